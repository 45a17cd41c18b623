/*
 * Shows a screen of five fixed step images with a back button. onCreate binds the views, wires the
 * back button to the normal back action, and then loads each picture from a drawable resource.
 */
package com.renlaria.thumbnail.maker.Activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.renlaria.thumbnail.creatorpro.R;

import androidx.appcompat.app.AppCompatActivity;

public class YoutubeSteps extends AppCompatActivity {
    public ImageView backButton, stepImage1, stepImage2, stepImage3, stepImage4, stepImage5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thumbnail_upload_streps);
        // findViewById returns null if an id is not in the inflated layout, and the next
        // statements would then throw.
        backButton = findViewById(com.renlaria.thumbnail.maker.R.id.back_btn);
        stepImage1 = findViewById(com.renlaria.thumbnail.maker.R.id.youtubeDialogImage1);
        stepImage2 = findViewById(com.renlaria.thumbnail.maker.R.id.youtubeDialogImage2);
        stepImage3 = findViewById(com.renlaria.thumbnail.maker.R.id.youtubeDialogImage3);
        stepImage4 = findViewById(com.renlaria.thumbnail.maker.R.id.youtubeDialogImage4);
        stepImage5 = findViewById(com.renlaria.thumbnail.maker.R.id.youtubeDialogImage5);
        backButton.setOnClickListener(view ->
                onBackPressed());

        // Images load one after another. An Exception or OutOfMemoryError is swallowed silently,
        // so the image that failed and all later ones stay empty while the screen still opens.
        try {

            stepImage1.setImageResource(R.drawable.img1);
            stepImage2.setImageResource(R.drawable.img2);
            stepImage3.setImageResource(R.drawable.img3);
            stepImage4.setImageResource(R.drawable.img4);
            stepImage5.setImageResource(R.drawable.img5);
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }
}
