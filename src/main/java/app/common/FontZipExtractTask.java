/*
 * Unpacks a zip stream into a target directory on a background thread while a non-cancelable
 * progress dialog is shown, then tells the hosting editor screen that fonts are ready. AsyncTask
 * calls onPreExecute on the UI thread, doInBackground on a worker thread, then onPostExecute on
 * the UI thread. The caller shares two one-element arrays with the task. Slot 0 of progressDialogs
 * receives the dialog built before extraction and is dismissed afterwards. Slot 0 of doneFlags
 * reports whether every entry was read without an exception.
 */
package app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen;
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FontZipExtractTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    /**
     * Slot 0 is filled in onPreExecute and dismissed in onPostExecute, so the caller can also
     * reach the dialog through its own reference to this array.
     */
    public final ProgressDialog[] progressDialogs;
    public final ZipInputStream zipStream;
    public final File targetDir;
    /**
     * Slot 0 is set true only after the whole archive has been walked; on any failure it is left
     * as the caller set it.
     */
    public final boolean[] doneFlags;

    public FontZipExtractTask(Context context,
                              ProgressDialog[] progressDialogs,
                              ZipInputStream zipStream,
                              File targetDir,
                              boolean[] doneFlags) {
        this.context = context;
        this.progressDialogs = progressDialogs;
        this.zipStream = zipStream;
        this.targetDir = targetDir;
        this.doneFlags = doneFlags;
    }

    @Override
    public Void doInBackground(Void[] params) {
        try {
            ZipEntry entry;
            // One buffer is reused for every entry, because writes copy only the first len bytes
            // of each read.
            byte[] buffer = new byte[8192];

            // getNextEntry moves the stream to the start of the next entry's data and returns null
            // once the archive is exhausted.
            while ((entry = zipStream.getNextEntry()) != null) {
                File entryFile = new File(targetDir, entry.getName());
                // Canonical paths resolve "..", so the entry name "../x.ttf" under /data/fonts
                // becomes /data/x.ttf.
                String canonicalPath = entryFile.getCanonicalPath();
                String targetPath = targetDir.getCanonicalPath() + File.separator;

                // skip entries that would land outside the target directory
                if (!canonicalPath.startsWith(targetPath)) {
                    Log.d("securityException", "Occur");
                    continue;
                } else {
                    Log.d("securityException", "Not Occur");
                }

                // A file entry needs its parent folder, because archives may list files without
                // separate directory entries.
                File dir = entry.isDirectory() ? entryFile : entryFile.getParentFile();
                // A failed mkdirs is only logged here. The FileOutputStream below then throws for
                // the missing folder, and the outer catch ends the whole loop.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    try {
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Directory entries carry no data, so nothing is written once the folder exists.
                if (entry.isDirectory()) continue;

                // An existing file at this path is overwritten.
                FileOutputStream out = new FileOutputStream(entryFile);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((len = zipStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Only the per-entry output is closed here; the zip stream must stay open for
                    // the next entry.
                    out.close();
                }
            }

            doneFlags[0] = true;

        } catch (Exception e) {
            // Any failure stops extraction part-way. Files already written remain, and
            // doneFlags[0] is not set.
            e.printStackTrace();
        } finally {
            try {
                zipStream.close(); // ensure stream closes always
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        try {
            // The two instanceof checks are independent, so each matching screen type gets the
            // callback.
            if (context instanceof EditorScreen) {
                ((EditorScreen) context).onFontAssetsConverted();
            }
            if (context instanceof Editor_Activity) {
                ((Editor_Activity) context).onFontAssetsConverted();
            }

            // The null check covers the case where onPreExecute returned early or failed before it
            // stored a dialog.
            if (progressDialogs[0] != null && progressDialogs[0].isShowing()) {
                progressDialogs[0].dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            // A dialog cannot be shown on a finishing activity, so no dialog is built. The early
            // return leaves slot 0 holding whatever the caller put there.
            if (context instanceof Activity &&
                    ((Activity) context).isFinishing()) return;
            progressDialogs[0] = new ProgressDialog(context);
            progressDialogs[0].setTitle("Converting Fonts Assets");
            progressDialogs[0].setCancelable(false);
            if (progressDialogs[0] != null)
                progressDialogs[0].show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
