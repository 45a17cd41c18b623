package app.collage.scroll

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import io.github.florent37.shapeofview.manager.ClipPathManager
import com.sdsmdg.harjot.vectormaster.models.PathModel

class MaskedClipPathCreator(
    private val shapePath: PathModel?
) : ClipPathManager.ClipPathCreator {

    /**
     * The drawable's path is taken as drawn in a 740×600 space and stretched to width×height. A
     * 370×300 view scales it by 0.5 on both axes. A null drawable gives an empty path.
     */
    override fun createClipPath(width: Int, height: Int): Path {

        val path = Path()

        // Add the shape path from the drawable
        if (shapePath != null) {
            path.addPath(shapePath.path)
        }

        // Original reference size of the shape
        val originalWidth  = 740f
        val originalHeight = 600f

        // Scale factors based on ShapeOfView size
        val scaleX = width / originalWidth
        val scaleY = height / originalHeight

        // Create transformation matrix
        val matrix = Matrix()

        // Calculate bounds of original path
        val bounds = RectF()
        path.computeBounds(bounds, /* exact = */ true)

        // Apply scaling (keeping transform origin at 0,0)
        matrix.setScale(scaleX, scaleY, 0f, 0f)

        // Scale the path accordingly
        path.transform(matrix)

        return path
    }

    override fun requiresBitmap(): Boolean {
        return true
    }
}
