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
    public static Bitmap decodeBitmap(Context context, String str) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            return BitmapFactory.decodeFile(new File(str).getAbsolutePath(), options);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public static String getDataColumn(Context context, Uri uri, String str, String[] strArr) {
        Cursor cursor = null;
        String[] strArr2 = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, strArr2, str, strArr, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getFilePath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (uri == null) {
                return null;
            }
            // copies the content into a temporary file named after the last path segment
            String path = uri.getPath();
            int lastIndexOf = path.lastIndexOf('/');
            String fileName;
            if (lastIndexOf != -1) {
                fileName = path.substring(lastIndexOf + 1);
            } else {
                fileName = null;
            }
            if (!TextUtils.isEmpty(fileName)) {
                File file;
                if (Build.VERSION.SDK_INT >= 29) {
                    file = new File(new StringBuilder().append(context.getExternalFilesDir("thumbnails").getAbsolutePath()).append(File.separator).append(".temping").toString());
                } else {
                    file = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append("temping").toString());
                }
                if (!file.exists()) {
                    file.mkdir();
                    file.mkdirs();
                }
                File file2 = new File(file + "/" + fileName);
                try (InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                     FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = openInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    return String.valueOf(file2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } else if (uri == null) {
            return null;
        } else {
            String[] strArr = new String[]{"_data"};
            Cursor query = context.getContentResolver().query(uri, strArr, null, null, null);
            if (query != null) {
                try {
                    int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
                    if (query.moveToFirst()) {
                        return query.getString(columnIndexOrThrow);
                    }
                } finally {
                    query.close();
                }
            }
            return uri.getPath();
        }
    }

    public static String saveBitmap(Bitmap bitmap, Context context) {
        String stringBuilder = new StringBuilder().append("thumb").append(System.currentTimeMillis()).append(".png").toString();
        String stringBuilder2 = new StringBuilder().append(CloudDownloader.getStorageDirectory(context)).append("/Gallery").toString();
        File file = new File(stringBuilder2);
        File file2 = new File(stringBuilder2, stringBuilder);
        if (!file.exists()) {
            file.mkdirs();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        return file2.getAbsolutePath();
    }

    public static File createTempImageFile(int i, Context context) {
        File file = new File(CloudDownloader.getStorageDirectory(context), "Temporary");
        if (file.exists() || file.mkdirs()) {
            String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            if (i == 1) {
                return new File(file.getPath() + File.separator + "IMG_" + format + ".jpg");
            }
            return null;
        }
        Log.d("Thumbnail", "Oops! Failed create Temporary directory");
        return null;
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        Uri uri2 = null;
        String[] split;
        String str;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/").append(split[1]).toString();
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                str = DocumentsContract.getDocumentId(uri);
                // newer versions name a download by its path ("raw:/...") or by a non-numeric id
                if (str.startsWith("raw:")) {
                    return str.substring(4);
                }
                if (!TextUtils.isDigitsOnly(str)) {
                    return null;
                }
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(str).longValue()), null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                split = DocumentsContract.getDocumentId(uri).split(":");
                str = split[0];
                if ("image".equals(str)) {
                    uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(str)) {
                    uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(str)) {
                    uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, uri2, "_id=?", new String[]{split[1]});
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

    // i is the maximum height and i2 the maximum width; the aspect ratio is kept
    public static void scaleBitmapInPlace(int i, int i2, AtomicReference atomicReference) {
        if (i > 0 && i2 > 0) {
            float width = ((float) ((Bitmap) atomicReference.get()).getWidth()) / ((float) ((Bitmap) atomicReference.get()).getHeight());
            if (((float) i2) / ((float) i) > width) {
                i2 = (int) (((float) i) * width);
            } else {
                i = (int) (((float) i2) / width);
            }
            System.gc();
            atomicReference.set(Bitmap.createScaledBitmap((Bitmap) atomicReference.get(), i2, i, true));
        }
    }

    // draws on the calling thread, which must be the view's (main) thread
    public static Bitmap captureView(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        View view2 = view;
        view2.layout(view2.getLeft(), view2.getTop(), view2.getRight(), view2.getBottom());
        view2.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    public static Bitmap scaleBitmap(int i, Bitmap bitmap) {
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        if (height > width) {
            int round = Math.round(((float) i) * (((float) bitmap.getWidth()) / ((float) bitmap.getHeight())));
            System.gc();
            try {
                return Bitmap.createScaledBitmap(bitmap, round, i, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            }
        } else if (width <= height) {
            return bitmap;
        } else {
            return Bitmap.createScaledBitmap(bitmap, i, Math.round(((float) i) * (((float) bitmap.getHeight()) / ((float) bitmap.getWidth()))), false);
        }
    }

    public static Bitmap rotateBitmap(int i, Bitmap bitmap, int i2, int i3) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) i);
        bitmap = Bitmap.createScaledBitmap(bitmap, i2, i3, true);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.setHasAlpha(true);
        return bitmap;
    }
}
