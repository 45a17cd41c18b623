/*
 * Static bitmap and file helpers: decoding, scaling, rotating and capturing views as bitmaps,
 * saving PNGs and naming temporary JPEG files under CloudDownloader's storage directory, and
 * turning content, document and file URIs into filesystem paths. Path lookup either queries the
 * provider's _data column or, in getFilePath on Android 8.0 and later, copies the content into a
 * local temporary file. Many failures are reported by printing the stack trace and returning null
 * rather than by throwing, so callers must check for null.
 */
package app.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.cloudfront.download.CloudDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class ImageUtils {
    /**
     * Decodes the whole file at full size with default options; returns null if decoding throws or
     * runs out of memory, and BitmapFactory also yields null for a file it cannot decode.
     */
    public static Bitmap decodeBitmap(Context context, String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            return BitmapFactory.decodeFile(new File(path).getAbsolutePath(), options);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the _data column of the first matching row, or null when the query gives no cursor
     * or no rows; a missing _data column throws IllegalArgumentException from
     * getColumnIndexOrThrow.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            // The cursor is closed on every path, including when getString or
            // getColumnIndexOrThrow throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * On API 26 and later the content is copied into a local file, because a real path is not
     * assumed there; below that the provider's _data column is read, falling back to the URI's own
     * path.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (uri == null) {
                return null;
            }
            // copies the content into a temporary file named after the last path segment
            String path = uri.getPath();
            // For example "/external/images/media/42" yields the file name "42"; a path ending in
            // "/" gives an empty name and null is returned.
            int lastSlash = path.lastIndexOf('/');
            String fileName;
            if (lastSlash != -1) {
                fileName = path.substring(lastSlash + 1);
            } else {
                fileName = null;
            }
            if (!TextUtils.isEmpty(fileName)) {
                File directory;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From API 29 the copy goes to the app-specific "thumbnails/.temping"
                    // directory; below that, to "temping" at the external storage root.
                    directory = new File(new StringBuilder().append(context.getExternalFilesDir("thumbnails").getAbsolutePath()).append(File.separator).append(".temping").toString());
                } else {
                    directory = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append("temping").toString());
                }
                if (!directory.exists()) {
                    // Results of these calls are not checked; if the directory cannot be made,
                    // opening the output stream throws and the catch returns null.
                    directory.mkdir();
                    directory.mkdirs();
                }
                // A file of the same name in that directory is truncated and overwritten by the
                // copy.
                File tempFile = new File(directory + "/" + fileName);
                try (InputStream input = context.getContentResolver().openInputStream(uri);
                     FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = input.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    return String.valueOf(tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } else if (uri == null) {
            return null;
        } else {
            String[] projection = new String[]{"_data"};
            // Pre-API-26 path: if the cursor is null or has no rows, the URI path itself is
            // returned at the end.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        return cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
            return uri.getPath();
        }
    }

    public static String saveBitmap(Bitmap bitmap, Context context) {
        // The name uses the current time in milliseconds, so two saves in the same millisecond
        // target the same file.
        String fileName = new StringBuilder().append("thumb").append(System.currentTimeMillis()).append(".png").toString();
        String directoryPath = new StringBuilder().append(CloudDownloader.getStorageDirectory(context)).append("/Gallery").toString();
        File directory = new File(directoryPath);
        File imageFile = new File(directoryPath, fileName);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            // PNG is lossless, so the quality argument 75 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Returns only a File for an image path and does not create the file; any mediaType other than
     * 1, or a directory that cannot be made, gives null.
     */
    public static File createTempImageFile(int mediaType, Context context) {
        File directory = new File(CloudDownloader.getStorageDirectory(context), "Temporary");
        if (directory.exists() || directory.mkdirs()) {
            // The timestamp has one-second resolution, so two calls within the same second return
            // the same path.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            if (mediaType == 1) {
                return new File(directory.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            }
            return null;
        }
        Log.d("Thumbnail", "Oops! Failed create Temporary directory");
        return null;
    }

    /**
     * Resolves a URI to a filesystem path for three document providers, for content URIs through
     * their _data column and for file URIs directly; any other document authority gives null.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Uri contentUri = null;
        String[] split;
        String documentId;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // A document id like "primary:DCIM/a.jpg" becomes the external storage root plus
                // "/DCIM/a.jpg"; ids on non-primary volumes fall through to null.
                split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/").append(split[1]).toString();
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                documentId = DocumentsContract.getDocumentId(uri);
                // newer versions name a download by its path ("raw:/...") or by a non-numeric id
                if (documentId.startsWith("raw:")) {
                    // Strips the "raw:" prefix, leaving the absolute path that follows it.
                    return documentId.substring(4);
                }
                if (!TextUtils.isDigitsOnly(documentId)) {
                    return null;
                }
                // A numeric id such as "17" is appended to the public downloads URI and its _data
                // column is read.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // An id like "image:42" selects the images collection and queries the row with _id
                // 42.
                split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    // the aspect ratio is kept
    public static void scaleBitmapInPlace(int maxHeight, int maxWidth, AtomicReference bitmapRef) {
        // Fits the bitmap inside maxWidth by maxHeight keeping its ratio, e.g. a 2000x1000 bitmap
        // (ratio 2.0) in a 500x500 box: 1.0 is not above 2.0, so height becomes 500/2.0 = 250,
        // giving 500x250; a non-positive bound leaves the reference unchanged, and smaller bitmaps
        // are scaled up.
        if (maxHeight > 0 && maxWidth > 0) {
            float aspectRatio = ((float) ((Bitmap) bitmapRef.get()).getWidth()) / ((float) ((Bitmap) bitmapRef.get()).getHeight());
            if (((float) maxWidth) / ((float) maxHeight) > aspectRatio) {
                maxWidth = (int) (((float) maxHeight) * aspectRatio);
            } else {
                maxHeight = (int) (((float) maxWidth) / aspectRatio);
            }
            // Asks for a garbage collection before allocating the scaled copy.
            System.gc();
            bitmapRef.set(Bitmap.createScaledBitmap((Bitmap) bitmapRef.get(), maxWidth, maxHeight, true));
        }
    }

    // draws on the calling thread, which must be the view's (main) thread
    public static Bitmap captureView(View view) {
        // The bitmap is sized from the view's current width and height, so the view must already
        // be measured; a zero dimension makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Lays the view out at its current bounds before drawing it onto the bitmap's canvas.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scales so the longer side equals longSide, e.g. 1000x2000 with longSide 500 gives width
     * round(500 × 0.5) = 250, so 250x500; a square bitmap is returned unchanged, and smaller
     * bitmaps are scaled up.
     */
    public static Bitmap scaleBitmap(int longSide, Bitmap bitmap) {
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        if (height > width) {
            int scaledWidth = Math.round(((float) longSide) * (((float) bitmap.getWidth()) / ((float) bitmap.getHeight())));
            System.gc();
            try {
                // Only this portrait branch catches running out of memory, returning the original
                // bitmap.
                return Bitmap.createScaledBitmap(bitmap, scaledWidth, longSide, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            }
        } else if (width <= height) {
            return bitmap;
        } else {
            // Landscape case: e.g. 2000x1000 with longSide 500 gives 500 by round(500 × 0.5) =
            // 250.
            return Bitmap.createScaledBitmap(bitmap, longSide, Math.round(((float) longSide) * (((float) bitmap.getHeight()) / ((float) bitmap.getWidth()))), false);
        }
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        // Scales to exactly width by height first, without keeping the aspect ratio, then rotates
        // the scaled copy.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Marks the result as having alpha so areas outside the rotated image, left empty by
        // angles that aren't multiples of 90, draw as transparent.
        bitmap.setHasAlpha(true);
        return bitmap;
    }
}
