/*
 * Static helpers that build color filters for brightness, contrast and saturation, plus one that
 * darkens a bitmap's edges with a vignette. Each filter method returns a ColorMatrixColorFilter to
 * set on a Paint or view, so pixels change only when drawn through it. vignetteBitmap draws
 * straight into a new bitmap and returns that bitmap.
 */
package app.image.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class ImageFilters {

    public static ColorFilter brightnessFilter(int brightness) {
        // Adjust the brightness value to be within the range [-100, 100]
        brightness = Math.min(100, Math.max(-100, brightness));

        ColorMatrix colorMatrix = new ColorMatrix();

        // Adds the value to the red, green and blue channels on the 0 to 255 scale, so 50 lifts a
        // channel of 100 to 150. A value of zero leaves the identity matrix.
        if (brightness != 0) {
            float[] matrixValues = {
                    1, 0, 0, 0, brightness,
                    0, 1, 0, 0, brightness,
                    0, 0, 1, 0, brightness,
                    0, 0, 0, 1, 0
            };

            ColorMatrix brightnessMatrix = new ColorMatrix(matrixValues);
            colorMatrix.postConcat(brightnessMatrix);
        }

        return new ColorMatrixColorFilter(colorMatrix);
    }
    /**
     * Scales each channel around mid-grey 127.5, which stays fixed. Contrast 0.5 gives scale 1.5
     * and translate -63.75, so 200 maps to 236.25 and 127.5 stays 127.5. The input is not clamped,
     * and -1 gives scale 0, which turns every channel to 127.5.
     */
    public static ColorFilter contrastFilter(float contrast) {
        ColorMatrix contrastMatrix = new ColorMatrix();
        float scale = 1.f + contrast;
        float translate = (.5f * (1.f - scale)) * 255.f;
        contrastMatrix.set(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(contrastMatrix);
    }
    public static ColorFilter saturationFilter(int saturation) {
        saturation = Math.min(100, Math.max(-100, saturation));

        ColorMatrix colorMatrix = new ColorMatrix();

        if (saturation != 0) {
            float multiplier;

            // Positive values raise the multiplier, up to 4 at 100. Negative values lower it, down
            // to 0 at -100. With multiplier 0, every row takes the same weighted sum of red, green
            // and blue, which gives grey.
            if (saturation > 0) {
                multiplier = ((saturation * 3) / 100f) + 1f;
            } else {
                multiplier = (saturation / 100f) + 1f;
            }

            ColorMatrix saturationMatrix = new ColorMatrix(new float[]{
                    (0.3086f * (1f - multiplier)) + multiplier, 0.6094f * (1f - multiplier), 0.082f * (1f - multiplier), 0f, 0f,
                    0.3086f * (1f - multiplier), (0.6094f * (1f - multiplier)) + multiplier, 0.082f * (1f - multiplier), 0f, 0f,
                    0.3086f * (1f - multiplier), 0.6094f * (1f - multiplier), (0.082f * (1f - multiplier)) + multiplier, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 0f, 1f
            });
            colorMatrix.postConcat(saturationMatrix);
        }

        return new ColorMatrixColorFilter(colorMatrix);
    }

    public static Bitmap vignetteBitmap(Bitmap bitmap, int value) {
        // Zero returns the very same bitmap object, not a copy.
        if (value == 0) {
            return bitmap;
        }
        // The copy is drawn first, so the gradient darkens a new bitmap and the input is left as
        // it was.
        Bitmap source = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawBitmap(bitmap, 0f, 0f, new Paint());

        Rect rect;
        RectF rectF;

        int radius;

        // the radius shrinks from the longer side as the value grows
        if (bitmap.getWidth() < bitmap.getHeight()) {
            // Uses integer arithmetic. For a 1000x500 image at value 30, radius = 1000 -
            // ((2000/100)*30)/3 = 1000 - 600/3 = 800.
            radius = bitmap.getHeight() - (((2 * bitmap.getHeight()) / 100) * value) / 3;
        } else {
            radius = bitmap.getWidth() - (((2 * bitmap.getWidth()) / 100) * value) / 3;
        }

        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rectF = new RectF(rect);

        int[] colors = new int[3];
        colors[0] = Color.TRANSPARENT;
        colors[1] = Color.TRANSPARENT;
        colors[2] = Color.BLACK;

        float[] stops = new float[3];
        stops[0] = 0.0f;
        // The centre stays clear out to a tenth of the radius and then fades to black at the
        // radius. CLAMP keeps everything beyond the radius black.
        stops[1] = 0.1f;
        stops[2] = 1.0f;

        RadialGradient rg = new RadialGradient(rect.centerX(), rect.centerY(), radius, colors, stops, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(rg);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(255);
        canvas.drawRect(rectF, paint);

        return source;
    }
}
