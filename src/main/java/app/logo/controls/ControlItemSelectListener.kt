/*
 * Responds to the slider selecting a control index. It swaps which control panel is visible, gives
 * the adapter the new index and redraws it, then wires listeners for that panel. Index 1 attaches
 * a new OpacitySeekListener to the opacity seek bar, replacing any earlier listener on it. Index 3
 * attaches click, long-click and touch handlers to the four arrow images. Any other index only
 * switches panels and updates the adapter. The handlers are set up again every time index 1 or 3
 * is selected.
 */
package app.logo.controls

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.renlaria.thumbnail.maker.CustomLayouts.LogoControlsView
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.R
import com.renlaria.thumbnail.maker.adapters.BottomControlsAdapter

class ControlItemSelectListener(
    private val logoView: LogoControlsView,
    private val adapter: BottomControlsAdapter,
    private val context: Context
) : SliderLayoutManager.OnItemSelectedListener {
    /**
     * newSelectedItem indexes logoView.controls directly, so it must be within that list's
     * bounds.
     */
    override fun onItemSelected(newSelectedItem: Int) {
        val newSelectedView = logoView.controls[newSelectedItem].view
        // Comparing the views first means that selecting the current control again leaves its
        // visibility alone; when no view is active yet, the ?. call skips hiding.
        if (logoView.activeView != newSelectedView) {
            logoView.activeView?.setVisibility(View.GONE)
            logoView.activeView = newSelectedView
            logoView.activeView?.setVisibility(View.VISIBLE)
        }
        adapter.setIndex(newSelectedItem)
        // Rebinds every item, so each item can reflect the index set on the line above.
        adapter.notifyDataSetChanged()
        Log.e("NudgeCalled", "Inside $newSelectedItem")
        // Example: selecting index 2 swaps panels and updates the adapter but attaches no
        // listeners.
        when (newSelectedItem) {
            1 -> {
                logoView.findViewById<SeekBar>(R.id.seekBar_opacity).setOnSeekBarChangeListener(
                    OpacitySeekListener(context, logoView)
                )
            }

            3 -> {
                // Wire the four nudge arrows; direction codes: 1 up, 2 left, 3 down, 4 right
                Log.e("logo", "nudge")
                logoView.setArrowClickListener(logoView.findViewById<ImageView>(R.id.arrow_control_up), 1)
                logoView.setArrowClickListener(logoView.findViewById<ImageView>(R.id.arrow_control_left), 2)
                logoView.setArrowClickListener(logoView.findViewById<ImageView>(R.id.arrow_control_down), 3)
                logoView.setArrowClickListener(logoView.findViewById<ImageView>(R.id.arrow_control_right), 4)
                logoView.setArrowLongClickListener(logoView.findViewById<ImageView>(R.id.arrow_control_up), 1)
                logoView.setArrowLongClickListener(logoView.findViewById<ImageView>(R.id.arrow_control_left), 2)
                logoView.setArrowLongClickListener(logoView.findViewById<ImageView>(R.id.arrow_control_down), 3)
                logoView.setArrowLongClickListener(logoView.findViewById<ImageView>(R.id.arrow_control_right), 4)
                logoView.setArrowTouchListener(logoView.findViewById<ImageView>(R.id.arrow_control_up), 1)
                logoView.setArrowTouchListener(logoView.findViewById<ImageView>(R.id.arrow_control_left), 2)
                logoView.setArrowTouchListener(logoView.findViewById<ImageView>(R.id.arrow_control_down), 3)
                logoView.setArrowTouchListener(logoView.findViewById<ImageView>(R.id.arrow_control_right), 4)
            }
        }


    }
}
