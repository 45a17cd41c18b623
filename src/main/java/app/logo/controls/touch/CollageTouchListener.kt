package app.logo.controls.touch

import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

/**
 * Moves a collage slot's photo with one finger and zooms it with two (1x to 5x). The cell around
 * the slot clips what leaves it.
 */
class CollageTouchListener : View.OnTouchListener {
    private var lastX = Float.NaN
    private var lastY = Float.NaN
    private var lastSpan = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY }
            MotionEvent.ACTION_POINTER_DOWN -> lastSpan = span(event)
            // The finger left on the glass starts a new drag, so the photo does not jump.
            MotionEvent.ACTION_POINTER_UP -> { lastSpan = 0f; lastX = Float.NaN }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount > 1) {
                val span = span(event)
                if (lastSpan > 0f) {
                    v.scaleX = (v.scaleX * span / lastSpan).coerceIn(1f, 5f)
                    v.scaleY = v.scaleX
                }
                lastSpan = span
            } else {
                if (!lastX.isNaN()) {
                    v.translationX += event.rawX - lastX
                    v.translationY += event.rawY - lastY
                }
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        return true
    }

    private fun span(event: MotionEvent) = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
}
