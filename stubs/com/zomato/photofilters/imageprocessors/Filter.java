package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import app.image.effects.ImageFilters;

/**
 * Stand-in for the photo-filter library's Filter (the library is not served): brightness
 * (-100..100), contrast (0 = none), saturation (-100..100) and vignette, applied in that order with
 * the app's ImageFilters. All zero leaves the image as it is.
 */
public class Filter {
    public String name = "";
    public int brightness;
    public float contrast;
    public int saturation;
    public int vignette;

    /** Returns a filtered copy; the input is left as it is. */
    public Bitmap processFilter(Bitmap image) {
        Bitmap out = apply(image, ImageFilters.brightnessFilter(brightness));
        out = apply(out, ImageFilters.contrastFilter(contrast));
        out = apply(out, ImageFilters.saturationFilter(saturation));
        return ImageFilters.vignetteBitmap(out, vignette);
    }

    private static Bitmap apply(Bitmap image, ColorFilter filter) {
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        new Canvas(out).drawBitmap(image, 0f, 0f, paint);
        return out;
    }
}
