package com.renlaria.thumbnail.maker.Activities.Editor

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * The template editor. Its full screen comes with the template editor's work; here it shows the
 * downloaded template's background, the file named by the extra "bgPath".
 */
class EditorScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImageView(this).apply {
            setImageBitmap(File(intent.getStringExtra("bgPath").orEmpty()).inputStream().use(BitmapFactory::decodeStream))
        })
    }
}
