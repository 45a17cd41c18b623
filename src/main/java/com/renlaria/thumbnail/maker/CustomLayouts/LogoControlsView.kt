/*
 * Inflates its layout, registers each panel under a strip name, and wires the size slider and flip
 * button to whichever view is selected, so the host must set selectedView and callBack first or
 * these controls do nothing. The arrows move the selected view by a fixed step, and holding one
 * repeats that move from a runnable posted on this view until the touch ends.
 */
package com.renlaria.thumbnail.maker.CustomLayouts

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.logo.controls.ControlClickListener
import app.logo.controls.ControlItemSelectListener
import app.logo.controls.LogoControlCallback
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.Models.BottomControlModel
import com.renlaria.thumbnail.maker.R
import com.renlaria.thumbnail.maker.adapters.BottomControlsAdapter

/**
 * The logo (clip-art) controls: a strip of control names over their panels, size, opacity, flip and
 * the nudge arrows, in that order. They change selectedView, a ClipArtTemplate, through callBack;
 * the strip swaps the panels (ControlItemSelectListener); the host sets selectedView and callBack.
 */
class LogoControlsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val controls = ArrayList<BottomControlModel>()
    var activeView: View? = null
    var selectedView: View? = null
    var callBack: LogoControlCallback? = null
    val adapter: BottomControlsAdapter
    private var repeating: Runnable? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.logo_controls_view, this)
        // The order added here is the strip order, and index 0, the size panel, is the active one
        // at start.
        controls.add(BottomControlModel("Size", findViewById(R.id.seekBar_size)))
        controls.add(BottomControlModel("Opacity", findViewById(R.id.seekBar_opacity)))
        controls.add(BottomControlModel("Flip", findViewById(R.id.logo_flip)))
        controls.add(BottomControlModel("Nudge", findViewById(R.id.logo_nudge)))
        activeView = controls[0].view
        adapter = BottomControlsAdapter(controls, ControlClickListener(this))
        findViewById<RecyclerView>(R.id.bottomControlsLogo).apply {
            // The centred or tapped strip item is reported through this listener.
            layoutManager = SliderLayoutManager(context).apply { callback = ControlItemSelectListener(this@LogoControlsView, this@LogoControlsView.adapter, context) }
            adapter = this@LogoControlsView.adapter
        }
        // Like opacity, sizes below 10 % are dropped.
        findViewById<SeekBar>(R.id.seekBar_size).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Size acts only on a ClipArtTemplate selection, while nudge moves any selected
                // view; progress 50 asks for half the base size.
                if (progress >= 10 && selectedView is ClipArtTemplate) callBack?.onSizeChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // A flip with no clip-art selected does nothing.
        findViewById<View>(R.id.logo_flip).setOnClickListener { (selectedView as? ClipArtTemplate)?.flip() }
    }

    /** Moves the selected view one step: 1 up, 2 left, 3 down, 4 right. */
    private fun nudge(direction: Int) {
        val view = selectedView ?: return
        // Screen y grows downward, so up subtracts; a direction outside 1 to 4 is ignored.
        when (direction) {
            1 -> view.y -= NUDGE_STEP
            2 -> view.x -= NUDGE_STEP
            3 -> view.y += NUDGE_STEP
            4 -> view.x += NUDGE_STEP
        }
    }

    fun setArrowClickListener(arrow: ImageView, direction: Int) = arrow.setOnClickListener { nudge(direction) }

    /** Holding an arrow keeps nudging until it is let go. */
    fun setArrowLongClickListener(arrow: ImageView, direction: Int) = arrow.setOnLongClickListener {
        // The runnable reposts itself, so one long press keeps nudging every REPEAT_MS until the
        // touch listener removes it.
        repeating = object : Runnable {
            override fun run() {
                nudge(direction)
                postDelayed(this, REPEAT_MS)
            }
        }.also { post(it) }
        true
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setArrowTouchListener(arrow: ImageView, direction: Int) = arrow.setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Removing the pending callback ends the repeat chain; clearing the field lets the
            // next long press start a new one.
            repeating?.let { removeCallbacks(it) }
            repeating = null
        }
        // Returning false passes the event on, so the arrow's click and long-click listeners still
        // fire.
        false
    }

    private companion object {
        /**
         * At 5 px every 50 ms, a held arrow moves the view about 100 px per second.
         */
        const val NUDGE_STEP = 5f
        const val REPEAT_MS = 50L
    }
}
