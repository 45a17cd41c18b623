/*
 * Supplies a clip path that is a full circle inside a fixed 330 by 330 square at the top-left
 * corner, ignoring the width and height passed in.
 */
package app.collage.scroll

import android.graphics.Path
import io.github.florent37.shapeofview.manager.ClipPathManager

class CircleClipPathCreator : ClipPathManager.ClipPathCreator {

    override fun createClipPath(width: Int, height: Int): Path {

        val path = Path()

        path.addArc(
            0f,
            0f,
            330f,
            330f,
            0f,
            360f
        )

        path.close()

        return path
    }

    override fun requiresBitmap(): Boolean {
        return true
    }
}
