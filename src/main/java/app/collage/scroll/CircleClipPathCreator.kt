package app.collage.scroll

import android.graphics.Path
import f.e.a.a.a.b

class CircleClipPathCreator : b.a {

    override fun a(width: Int, height: Int): Path {

        val path = Path()

        // The circle spans a fixed 330×330-pixel box at the top-left, whatever the view's width
        // and height.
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

    override fun b(): Boolean {
        return true
    }
}
