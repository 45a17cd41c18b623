/*
 * Stand-in for the image cropper com.theartofdev.edmodo.cropper (Android-Image-Cropper), which no
 * registry here serves. Shows the crop of the image, the largest centred area of the requested
 * aspect ratio, made for real with Android's Bitmap; its crop button saves it in the cache folder
 * and hands its file URI back. No crop window to drag: the area is always the centred one.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.renlaria.thumbnail.maker.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * onCreate decodes the intent's image, crops it at once and shows the result, or finishes with the
 * error code if that fails. The crop button then compresses the kept bitmap into the cache folder
 * and returns its file URI.
 */
public class CropImageActivity extends Activity {
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        if (in.hasExtra("title")) setTitle(in.getCharSequenceExtra("title"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setAdjustViewBounds(true);
        Button crop = new Button(this);
        crop.setId(R.id.crop_image_menu_crop);
        crop.setText(R.string.crop_button);
        crop.setCompoundDrawablesWithIntrinsicBounds(in.getIntExtra("icon", 0), 0, 0, 0);
        root.addView(crop);
        root.addView(preview);
        setContentView(root);
        try {
            // Without setAspectRatio this stub crops a centred square, whereas the library then
            // lets the user crop freely.
            cropped = crop(in.getData(), in.getIntExtra("aspectX", 1), in.getIntExtra("aspectY", 1));
            preview.setImageBitmap(cropped);
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            return;
        }
        crop.setOnClickListener(v -> save());
    }

    private Bitmap crop(Uri uri, int x, int y) throws Exception {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) throw new IllegalArgumentException("not an image: " + uri);
        int w = source.getWidth();
        int h = (int) ((long) w * y / x);
        if (h > source.getHeight()) {
            h = source.getHeight();
            w = (int) ((long) h * x / y);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
    }

    private void save() {
        Intent in = getIntent();
        Intent result = new Intent();
        try {
            String name = in.getStringExtra("format");
            Bitmap.CompressFormat format = name == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(name);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + "." + format.name().toLowerCase());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(format, in.getIntExtra("quality", 90), out);
            }
            result.setData(Uri.fromFile(file));
            finishWith(RESULT_OK, result);
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra(CropImage.EXTRA_ERROR, e));
        }
    }

    private void finishWith(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
