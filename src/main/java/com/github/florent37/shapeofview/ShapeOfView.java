/*
 * Clips its child views to a shape by painting a mask over them after they draw. The shape comes
 * from a ClipManager, which defaults to a ClipPathManager, or from a drawable set in XML or
 * through a setter. Setters and layout changes only set needsUpdate and post an invalidate. The
 * next dispatchDraw rebuilds maskPath, outlinePath and, when needed, a cached mask bitmap, then
 * composites the mask onto the children. On API 27 and below the paint keeps pixels inside the
 * mask (DST_IN); above that it erases the area outside the shape (DST_OUT).
 */
package com.github.florent37.shapeofview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import io.github.florent37.shapeofview.R;
import io.github.florent37.shapeofview.manager.ClipManager;
import io.github.florent37.shapeofview.manager.ClipPathManager;

public class ShapeOfView extends FrameLayout {

    /**
     * Composites the mask onto the already drawn children; its xfermode is switched between DST_IN
     * and DST_OUT from one draw to the next.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path maskPath = new Path();

    /**
     * Sized to the canvas and rebuilt on each shape update that uses bitmap clipping; the previous
     * bitmap is recycled first.
     */
    public Bitmap cacheBitmap;
    /**
     * DST_OUT erases the destination wherever the source is drawn; on API 28 and above it is
     * paired with outlinePath.
     */
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    public Drawable drawable = null;

    public ClipManager clipPathCreator = new ClipPathManager();
    /**
     * Starts true so that the first dispatchDraw builds the mask; it is cleared after each
     * rebuild.
     */
    public boolean needsUpdate = true;

    /**
     * Holds the view rectangle; on API 28 and above the shape is subtracted from it, leaving only
     * the area outside the shape.
     */
    public final Path outlinePath = new Path();

    /**
     * For example, 10 dp at density 2.0 gives 20 px; pxToDp divides by the same factor.
     */
    public float dpToPx(float value) {
        return value * getContext().getResources().getDisplayMetrics().density;
    }

    public float pxToDp(float px) {
        return px / getContext().getResources().getDisplayMetrics().density;
    }

    public ShapeOfView(Context context) {
        super(context);
        init(context, null);
    }

    public ShapeOfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShapeOfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Each of the three constructors calls this, so the paint and layer setup happens before any
     * draw.
     */
    public final void init(Context context, AttributeSet attrs) {

        paint.setAntiAlias(true);

        setDrawingCacheEnabled(true);

        setWillNotDraw(false);

        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);

        // Up to API 27 the mask is applied with DST_IN on a software layer backed by the paint
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        } else {
            paint.setXfermode(this.xfermode);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // attrs is null only for the code-only constructor, so the clip drawable attribute is read
        // only when the view is inflated from XML.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeOfView);

            if (a.hasValue(R.styleable.ShapeOfView_shape_clip_drawable)) {
                int drawableShadowInt = a.getResourceId(R.styleable.ShapeOfView_shape_clip_drawable, -1);
                // -1 is the fallback that getResourceId returns when the attribute holds no
                // resource, so no drawable is set.
                if (-1 != drawableShadowInt) {
                    setDrawable(drawableShadowInt);
                }
            }
            a.recycle();
        }

    }


    /**
     * A bitmap mask is used when a drawable is set or in the layout editor. Otherwise it depends
     * on the clip creator's requiresBitmap().
     */
    public final boolean shouldClipWithBitmap() {
        return (clipPathCreator != null && clipPathCreator.requiresBitmap())
                || drawable != null
                || isInEditMode();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (needsUpdate) {
            // The mask is sized to the canvas, while the outline rectangle below uses the view's
            // own width and height.
            int w = canvas.getWidth();
            int h = canvas.getHeight();

            outlinePath.reset();
            // For example, a 200×100 view gives the rectangle (0,0)–(200,100).
            outlinePath.addRect(0, 0, 1.0f * getWidth(), 1.0f * getHeight(), Path.Direction.CW);

            // With a zero-sized canvas the mask is not rebuilt, but needsUpdate is still cleared
            // below, so only a later invalidateShape, such as one from a changed layout, rebuilds
            // it.
            if (clipPathCreator != null && w > 0 && h > 0) {

                // rebuild the clip path of the manager from its creator
                clipPathCreator.setupClipLayout(w, h);

                //update our maskPath
                maskPath.reset();
                maskPath.set(clipPathCreator.createMask(w, h));

                if (shouldClipWithBitmap()) {
                    if (cacheBitmap != null) {
                        cacheBitmap.recycle();
                    }
                    cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                    final Canvas cacheCanvas = new Canvas(cacheBitmap);
                    // A drawable takes priority over the path: it is stretched to w×h, and its
                    // drawn pixels become the mask.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, w, h);
                        drawable.draw(cacheCanvas);
                    } else {
                        cacheCanvas.drawPath(maskPath, clipPathCreator.getPaint());
                    }
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    // Subtracting the shape from the full rectangle leaves the region that DST_OUT
                    // will erase.
                    outlinePath.op(maskPath, Path.Op.DIFFERENCE);
                }

                // The outline is refreshed only for elevated views; failures are printed and
                // ignored, so drawing goes on.
                if (ViewCompat.getElevation(this) > 0) {
                    try {
                        setOutlineProvider(getOutlineProvider());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Schedules one more draw so that the newly built mask is shown.
            this.postInvalidate();

            needsUpdate = false;
        }

        //Draws the Bitmap {@param cacheBitmap}
        if (shouldClipWithBitmap()) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Keeps child pixels only where the cached bitmap is opaque. A zero-sized canvas made
            // no bitmap, and the next layout change builds it.
            if (this.cacheBitmap != null) {
                canvas.drawBitmap(this.cacheBitmap, 0, 0, paint);
            }
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                // On older APIs the paint still carries DST_IN, so filling maskPath keeps only the
                // child pixels inside the shape.
                canvas.drawPath(maskPath, paint);
            } else {
                // Back to erasing outside the shape, after a bitmap mask switched the paint.
                paint.setXfermode(this.xfermode);
                canvas.drawPath(outlinePath, paint);
            }
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // Every draw on API 27 and below replaces the software layer set in init with a
            // hardware layer.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Called by the setters and by onLayout; the rebuild itself happens lazily in dispatchDraw.
     */
    public void invalidateShape() {
        needsUpdate = true;
        postInvalidate();
    }

    /**
     * Each call returns a new provider that reads clipPathCreator when the outline is computed, so
     * it picks up the current creator.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewOutlineProvider getOutlineProvider() {
        // The outline is taken from the clip manager's path, and nothing is set
        // in the layout editor.
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (clipPathCreator != null && !isInEditMode()) {
                    Path path = clipPathCreator.getShadowConvexPath();
                    // A null convex path leaves the outline empty, so no shadow shape is cast.
                    if (path != null) {
                        try {
                            outline.setConvexPath(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only when the bounds actually changed, which avoids reallocating the mask
        // bitmap on every layout pass.
        if (changed) {
            invalidateShape();
        }
    }

    /**
     * The cast assumes the creator is still a ClipPathManager, as created in the field initializer.
     */
    public void setClipPathCreator(ClipPathManager.ClipPathCreator clipPathCreator) {
        ((ClipPathManager) this.clipPathCreator).setClipPathCreator(clipPathCreator);
        invalidateShape();
    }

    public void setDrawable(Drawable drawable) {
        // Passing null returns to path clipping, unless the manager requires a bitmap or the view
        // is in the layout editor.
        this.drawable = drawable;
        invalidateShape();
    }

    public void setDrawable(int drawableRes) {
        // Resolves the resource through AppCompatResources before delegating to the Drawable
        // overload.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), drawableRes);
        setDrawable(drawable);
    }

    // Backgrounds are ignored on this view
    @Override
    public void setBackgroundResource(int resid) {
    }

    @Override
    public void setBackground(Drawable background) {
    }

    @Override
    public void setBackgroundColor(int color) {
    }
}
