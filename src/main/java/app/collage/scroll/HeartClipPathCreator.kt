/*
 * Builds a heart-shaped clip path scaled to the view's width and height. Four cubic curves run
 * from a notch at the top center down the left side to a bottom tip at the center, then up the
 * right side back to the notch, with every point a fraction of w or h.
 */
package app.collage.scroll

import android.graphics.Path
import io.github.florent37.shapeofview.manager.ClipPathManager

class HeartClipPathCreator : ClipPathManager.ClipPathCreator {

    override fun createClipPath(w: Int, h: Int): Path {

        // Heart control points (fractions of the view size)
        val halfWidth     = w / 2f
        // Example at w 280 and h 300: the notch sits at (140, 60), the lobes reach x 10 and 270 at
        // y 120, and the tip is at (140, 300).
        val topY          = h / 5f
        val leftX         = 5 * w / 14f
        val leftEdgeX     = w / 28f
        val controlY1     = h / 15f
        val controlY2     = 2 * h / 5f
        val controlY3     = 2 * h / 3f
        val rightX        = 9 * w / 14f
        val rightEdgeX    = 13 * w / 14f
        val rightBottomX  = 27 * w / 28f

        val path = Path()

        // Start from heart top center
        path.moveTo(halfWidth, topY)

        // Top-left curve
        path.cubicTo(
            leftX, 0f,
            0f, controlY1,
            leftEdgeX, controlY2
        )

        // Bottom-left curve
        path.cubicTo(
            w / 14f, controlY3,
            3 * w / 7f, 5 * h / 6f,
            halfWidth, h.toFloat()
        )

        // Bottom-right curve
        path.cubicTo(
            4 * w / 7f, 5 * h / 6f,
            rightEdgeX, controlY3,
            rightBottomX, controlY2
        )

        // Top-right curve
        path.cubicTo(
            w.toFloat(), controlY1,
            rightX, 0f,
            halfWidth, topY
        )

        // Close the path
        path.close()

        return path
    }

    override fun requiresBitmap(): Boolean {
        return true
    }
}
