/*
 * Stand-in for the image cropper com.theartofdev.edmodo.cropper (Android-Image-Cropper), which no
 * registry here serves: the members that the app calls. CropImageActivity crops the image for
 * real, with Android's Bitmap, to the largest centred area of the requested aspect ratio.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {}

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result, or null without one. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() { return uri; }
        public Exception getError() { return error; }
    }

    /** Collects the crop options into the intent that starts CropImageActivity. */
    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri uri) {
            intent.setData(uri);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) { return this; }
        public ActivityBuilder setAllowFlipping(boolean allow) { return this; }
        public ActivityBuilder setAllowRotation(boolean allow) { return this; }
        /** The crop is always saved: the app asks for an output image. */
        public ActivityBuilder setNoOutputImage(boolean noOutput) { return this; }
        public ActivityBuilder setOutputCompressQuality(int quality) {
            intent.putExtra("quality", quality);
            return this;
        }
        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            intent.putExtra("format", format.name());
            return this;
        }
        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra("aspectX", x).putExtra("aspectY", y);
            return this;
        }
        public ActivityBuilder setActivityTitle(CharSequence title) {
            intent.putExtra("title", title);
            return this;
        }
        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            intent.putExtra("icon", drawableRes);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
