/*
 * Shows a color picker with a brightness slider in a relative layout and reports picks through the
 * optional callBacks listener. The one- and two-argument constructors pass null and 0 down to the
 * three-argument one. That constructor inflates the layout into this view and connects the slider.
 * It sends color changes to onColorPicked and taps on the colorPicked label to onCancelClick. Both
 * handlers skip the call when callBacks is null, so the listener can be assigned at any time after
 * construction.
 */
package com.renlaria.thumbnail.maker.CustomLayouts.TextControl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.logo.listeners.ProgressListener
import com.renlaria.thumbnail.maker.R
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar

class CustomPaletteView : RelativeLayout {

    private lateinit var rootLayout:View
    private lateinit var colorPickerView:ColorPickerView
    var callBacks:ProgressListener?=null
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        rootLayout = LayoutInflater.from(context)
            .inflate(com.renlaria.thumbnail.creatorpro.R.layout.custom_palette_view, this, true);
        colorPickerView = rootLayout.findViewById(R.id.customColorPickerView)
        var brightnessSlideBar= findViewById<BrightnessSlideBar>(R.id.brightnessSlideBar);
        // Attaching the slider makes the picker's reported color include the brightness chosen on
        // the slider, not only the hue.
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);
        colorPickerView.setColorListener (
            ColorEnvelopeListener { envelope, fromUser ->
                onColorPicked(envelope,fromUser)
            }
        )
        findViewById<TextView>(R.id.colorPicked).setOnClickListener (){
            onCancelClick(it)
        }

    }

    // Only user-driven picks update the hex label and notify the listener
    private fun onColorPicked(envelope: ColorEnvelope, fromUser:Boolean) {
        if (fromUser)
        {
            rootLayout.findViewById<TextView>(R.id.textView).text = "#" + envelope.hexCode
            callBacks?.onStep(envelope.color)
        }
    }
    /**
     * A tap sends onStart with no color value, which keeps it apart from the onStep calls made for
     * each picked color.
     */
    private fun onCancelClick(it:View){
        callBacks?.onStart()
    }
}
