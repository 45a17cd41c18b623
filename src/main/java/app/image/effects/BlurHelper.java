/*
 * Blurs a bitmap on a background thread with RenderScript's intrinsic blur and puts the result
 * into an ImageView. A BlurTask is made from a BlurHelper instance, since it reads the helper's
 * context, scale and radius, and it runs with the source bitmap. The image is first resized to the
 * scale bound, then blurred into a new ARGB_8888 bitmap. ImageViewTask delivers the result on the
 * UI thread only if the view still exists.
 */
package app.image.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BlurHelper {

    public Context context;
    /**
     * Target size in pixels for the larger side before blurring. A value of zero or less makes
     * BlurTask blur the image at its own size.
     */
    public float scale;
    public int radius;

    public BlurHelper(Context context){
        this.context = context;
        radius = 25; // max value
        scale = 800f;
    }

    /**
     * Resizes the image so its larger side equals scale, keeping the aspect ratio, and it can
     * enlarge. With scale 800, a 1600x1200 image gets factor min(0.5, 0.667) = 0.5 and becomes
     * 800x600. A 400x200 image gets factor 2 and becomes 800x400. Returns null if scaling throws.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        Bitmap bmpRet = null;
        try {
            // get the original width and height
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();

            // scale factor that fits the bitmap within the target size
            float dimension = Math.min(scale / bmpWidth, scale / bmpHeight);

            // scale by the same amount
            bmpWidth = Math.round(bmpWidth * dimension);
            bmpHeight = Math.round(bmpHeight * dimension);

            bmpRet = Bitmap.createScaledBitmap(bitmap, bmpWidth, bmpHeight, true);
        } catch (Exception e) {
            System.out.printf("Error Blur " + e);
        }

        return bmpRet;
    }

    public abstract class ImageViewTask<T> extends AsyncTask<T, Void, Bitmap> {
        /**
         * Held weakly so that a pending task does not keep a discarded view in memory.
         */
        public final WeakReference<ImageView> imageRef;

        public ImageViewTask(ImageView image) {
            imageRef = new WeakReference<>(image);
        }

        @Override
        public void onPostExecute(Bitmap data) {
            if (imageRef != null && data != null) {
                final ImageView image = imageRef.get();
                if (image != null) {
                    image.setImageBitmap(data);
                }
            }
        }
    }

   public class BlurTask extends ImageViewTask<Bitmap> {

        public BlurTask(ImageView image) {
            super(image);
        }

        @Override
        public Bitmap doInBackground(Bitmap[] data) {
            Bitmap image = data[0];

            // A null input gives back a 50x50 fully transparent bitmap instead of a blur.
            if (image == null) {
                image = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);

                Canvas c = new Canvas(image);
                c.drawColor(android.graphics.Color.TRANSPARENT);
            }else {
                RenderScript rs = null;
                try {
                    rs = RenderScript.create(context);

                    // scale down first when a target size is set
                    Bitmap bmpToBlur;
                    if (scale > 0) {
                        bmpToBlur = scaleBitmap(image);
                    } else {
                        bmpToBlur = image;
                    }

                    Bitmap bluredImage = Bitmap.createBitmap(bmpToBlur.getWidth(), bmpToBlur.getHeight(), Bitmap.Config.ARGB_8888);

                    //Allocate memory for Renderscript to work with
                    Allocation allocationIn = Allocation.createFromBitmap(rs, bmpToBlur, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE);
                    Allocation allocationOut = Allocation.createFromBitmap(rs, bluredImage);

                    //Create an Intrinsic Blur Script using the Renderscript
                    ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, allocationIn.getElement());

                    //Set the radius of the blur: 0 < radius <= 25
                    blurScript.setRadius(radius);
                    //Perform the Renderscript
                    blurScript.setInput(allocationIn);
                    blurScript.forEach(allocationOut);

                    //Copy the final bitmap created by the out Allocation to the outBitmap
                    allocationOut.copyTo(bluredImage);

                    rs.destroy();

                    image = bluredImage;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (rs != null) {
                        rs.destroy();
                    }
                }
            }
            return image;
        }
    }

}
