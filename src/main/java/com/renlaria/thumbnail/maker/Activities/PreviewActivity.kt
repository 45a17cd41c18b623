/*
 * Decodes the file at the path in the intent extra and shows it full screen in a plain ImageView.
 */
package com.renlaria.thumbnail.maker.Activities

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/** Shows one saved thumbnail, the file named by the extra "imagePreviewActv". */
class PreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImageView(this).apply {
            // With no extra the path is empty, and opening the stream fails.
            setImageBitmap(File(intent.getStringExtra("imagePreviewActv").orEmpty()).inputStream().use(BitmapFactory::decodeStream))
        })
    }
}
