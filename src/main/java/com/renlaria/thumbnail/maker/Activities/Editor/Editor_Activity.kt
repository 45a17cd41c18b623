package com.renlaria.thumbnail.maker.Activities.Editor

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.R

/**
 * The cover editor. The cover maker opens it with from = "cover", the chosen width and height,
 * and the cover itself, which CoverImageTask left in the app's settings as Base64 PNG; the cover
 * shows as the background, framed at the chosen width:height.
 */
class Editor_Activity : AppCompatActivity() {

    var primaryWidth: String? = null
    var primaryHeight: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cover_editor)
        primaryWidth = intent.getIntExtra("width", 0).toString()
        primaryHeight = intent.getIntExtra("height", 0).toString()
        val frame = findViewById<ImageView>(R.id.coverEditorBackground)
        (frame.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "$primaryWidth:$primaryHeight"
        if (intent.getStringExtra("from") == "cover") {
            val png = Base64.decode(App.appSettings.encodedCover ?: "", Base64.DEFAULT)
            frame.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.size))
        }
    }
}
