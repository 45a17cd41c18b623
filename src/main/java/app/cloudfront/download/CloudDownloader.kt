/*
 * Fetches remote files over HTTP into the app's external files directory and reports each outcome
 * through DownloadCallback on the main thread. The public download methods run on the caller's
 * thread: they check for an existing copy, make the parent directory and reserve a file, then hand
 * the network transfer to the shared cached thread pool. The private task methods fetch with a
 * fresh OkHttpClient, stream the body into the reserved file and post onCompleted or onFailure
 * through mainHandler. downloadFile and downloadToPath write into a temporary .part file that is
 * renamed at the end, while downloadWithoutCheck deletes and rewrites the target in place. The
 * remaining functions only join the CDN address or a configured path prefix with category and name
 * segments.
 */
package app.cloudfront.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Downloads files from the CloudFront bucket into the app's external files directory
 * and builds the URLs of its thumbnails, stickers, emojis and overlays.
 */
object CloudDownloader {

    /** The CDN's address: the setting s3url_templates (the stand-in's), else the given one. */
    private val BASE_S3_URL: String
        get() = App.appContext?.getString(R.string.s3url_templates) ?: "https://cdn.example/"

    /**
     * fileAlreadyDownloaded reports an existing copy found before any network work, onCompleted a
     * fresh transfer, and onFailure everything else; every call site in this object posts them
     * through mainHandler, so they run on the main thread.
     */
    interface DownloadCallback {
        fun fileAlreadyDownloaded(file: File)
        fun onCompleted(file: File)
        fun onFailure()
    }

    /**
     * A cached pool gives each queued task an idle or new thread, so several downloads run at once
     * and nothing serializes two requests for the same path.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Bound to the main looper so callback code can touch UI state directly.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Download a file from an AWS S3 CloudFront path, creating directories as needed.
     * Cached files are detected and reported via fileAlreadyDownloaded().
     */
    fun downloadFile(s3Path: String, context: Context, callBack: DownloadCallback) {
        // The URL constructor throws MalformedURLException here, on the caller's thread, if the
        // joined string is not a valid address, and then nothing is queued.
        val fileUrl = URL(BASE_S3_URL + s3Path)
        // The S3 path is mirrored under the storage directory, e.g. "Overlays/neon/a.png" becomes
        // "<external files dir>/Overlays/neon/a.png" with parent "<external files
        // dir>/Overlays/neon".
        val localPath = getStorageDirectory(context) + "/" + s3Path

        if (File(localPath).exists()) {
            Log.d("AWSCF", "File already exists")
            mainHandler.post { callBack.fileAlreadyDownloaded(File(localPath)) }
            return
        }

        val parent = File(localPath).parent
        if (parent == null) {
            Log.d("AWSCF", "directory is null")
            mainHandler.post { callBack.onFailure() }
            return
        }

        // created records only whether mkdirs threw, for example a SecurityException; its Boolean
        // is ignored because mkdirs also returns false when the directory already exists. A
        // directory that really could not be made then surfaces as an IOException from
        // createTempFile.
        val created = try {
            File(parent).mkdirs()
            true
        } catch (e: RuntimeException) {
            e.printStackTrace()
            false
        }

        if (!created) {
            Log.d("AWSCF", "directory is not created")
            mainHandler.post { callBack.onFailure() }
            return
        }

        val part = try {
            // An empty placeholder of this download's own is created beside the file before the
            // download is queued; it becomes the file only when complete, so the existence check
            // above never takes a running or broken download for a cached file.
            File.createTempFile("download", ".part", File(parent))
        } catch (e: IOException) {
            Log.d("AWSCF", "An error occurred while creating the file: " + e.message)
            mainHandler.post { callBack.onFailure() }
            return
        }
        Log.d("AWSCF", "File created")
        // The cache check runs before queuing, so two calls for the same path made close together
        // can both pass it and both download, each into its own .part file.
        executor.execute { downloadToFile(fileUrl, localPath, part, callBack) }
    }

    /**
     * Download a file directly to the given path, creating parent directories as needed.
     * Cached files are detected and reported via fileAlreadyDownloaded().
     */
    fun downloadToPath(filePath: String, fileUrl: URL, callBack: DownloadCallback) {
        // Same sequence as downloadFile, but the caller supplies both the full destination path
        // and the complete URL, so neither BASE_S3_URL nor the storage directory is involved.
        if (File(filePath).exists()) {
            Log.d("AWSCF", "File already exists")
            mainHandler.post { callBack.fileAlreadyDownloaded(File(filePath)) }
            return
        }

        val parent = File(filePath).parent
        if (parent == null) {
            Log.d("AWSCF", "directory is null")
            mainHandler.post { callBack.onFailure() }
            return
        }

        val created = try {
            File(parent).mkdirs()
            true
        } catch (e: RuntimeException) {
            e.printStackTrace()
            false
        }

        if (!created) {
            Log.d("AWSCF", "directory is not created")
            mainHandler.post { callBack.onFailure() }
            return
        }

        val part = try {
            File.createTempFile("download", ".part", File(parent))
        } catch (e: IOException) {
            Log.d("AWSCF", "An error occurred while creating the file: " + e.message)
            mainHandler.post { callBack.onFailure() }
            return
        }
        Log.d("AWSCF", "File created")
        // The task renames the finished .part file onto filePath.
        executor.execute { downloadToPathTask(fileUrl, filePath, part, callBack) }
    }

    /**
     * Download a file from an S3 path, deleting any existing local copy first (always re-downloads).
     */
    fun downloadWithoutCheck(s3Path: String, context: Context, callBack: DownloadCallback) {
        val fileUrl = URL(BASE_S3_URL + s3Path)
        Log.d("withoutFileChecker", fileUrl.toString())
        val localPath = getStorageDirectory(context) + "/" + s3Path

        // Deleting first means a previous copy is gone even if the new download fails, because the
        // task also deletes localPath on failure.
        if (File(localPath).exists()) {
            Log.d("withoutFileChecker", "File already exists")
            File(localPath).delete()
        }

        val file = File(localPath)
        Log.d("withoutFileChecker", file.parent.toString())
        val parent = file.parent
        if (parent != null) {
            // Unlike the other two methods, the mkdirs result is checked here; this works because
            // it runs only when the directory is missing, so false really means it was not made.
            if (!File(parent).exists()) {
                if (File(parent).mkdirs()) {
                    Log.d("withoutFileChecker", "Directory created successfully")
                } else {
                    mainHandler.post { callBack.onFailure() }
                    return
                }
            }
        }

        // createNewFile reserves the target as an empty file and returns false if something
        // already exists there, such as a file made by another call between the delete above and
        // this line.
        if (File(localPath).createNewFile()) {
            Log.d("withoutFileChecker", "File created")
        } else {
            Log.d("withoutFileChecker", "Failed to create file")
            mainHandler.post { callBack.onFailure() }
            return
        }

        // No .part file is used: the task writes straight into localPath, so while it runs the
        // target exists but is incomplete.
        executor.execute { downloadWithoutCheckTask(fileUrl, localPath, callBack) }
    }

    // --- URL and path builders ---

    fun getStickerThumbnailUrl(category: String, name: String): String {
        // Only the logged string uses category; the returned address is built from name alone
        // under Stickers+Emojis/Thumbnail/.
        Log.e("StickerThumbs",
            BASE_S3_URL + "TemplatesThumbnails/" + category + "/stickers/thumbs/" + name)
        return BASE_S3_URL + "Stickers+Emojis/Thumbnail/" + name
    }

    fun getStickerUrl(category: String, name: String): String {
        return BASE_S3_URL + "Stickers/thumbs/" + category + "/" + name
    }

    fun getEmojiThumbnailUrl(category: String, name: String): String {
        return BASE_S3_URL + "Emojis/thumbnail/" + category + "/" + name
    }

    fun getGenericThumbnailUrl(innerCat: String, category: String, name: String): String {
        // Example: innerCat "A", category "B", name "c.png" gives BASE_S3_URL +
        // "Thumbnails/A/B/c.png"; segments are joined as given, without URL encoding.
        return BASE_S3_URL + "Thumbnails/" + innerCat + "/" + category + "/" + name
    }

    fun getOverlayUrl(category: String, name: String): String {
        return BASE_S3_URL + "Overlays/" + category + "/" + name
    }

    fun getTemplatePath(context: Context, folder: String, name: String): String {
        // Returns a relative path prefixed by the s3pathtemps resource rather than a full address.
        return context.getString(R.string.s3pathtemps) + "" + folder + "/" + name
    }

    @JvmStatic
    fun getStorageDirectory(context: Context): String {
        // If getExternalFilesDir returns null, the ?. call yields null and toString turns it into
        // the text "null", so callers build paths like "null/Overlays/a.png" instead of getting an
        // exception.
        return context.getExternalFilesDir(null)?.absolutePath.toString()
    }

    // --- Download tasks run on the executor ---

    private fun downloadToFile(fileUrl: URL, localPath: String, part: File, callBack: DownloadCallback) {
        // hasError gathers failures from both phases so that one cleanup path deletes the .part
        // file and posts onFailure.
        var hasError = false
        var fos: FileOutputStream? = null
        var fetchedBody: ResponseBody? = null
        try {
            // A new client per download means no connection pool or cache is shared between tasks.
            val fetchedClient = OkHttpClient()
            val request = Request.Builder().url(fileUrl).build()
            Log.d("myFile", "File is start to downloading")
            // execute blocks this pool thread until the response arrives; network errors throw and
            // land in the catch below.
            val response = fetchedClient.newCall(request).execute()
            // An error status (404) counts as a missing body.
            fetchedBody = if (response.isSuccessful) response.body else null
            fos = FileOutputStream(part)
        } catch (e: Exception) {
            hasError = true
        }
        // The placeholder, empty or partial, is deleted on failure, so that no broken copy stays
        // beside the file.
        if (hasError) {
            if (part.exists()) {
                part.delete()
            }
            mainHandler.post { callBack.onFailure() }
            return
        }
        if (fetchedBody == null) {
            if (part.exists()) part.delete()
            mainHandler.post { callBack.onFailure() }
            return
        }
        try {
            // fos is non-null here because it was assigned last in the first try, which finished
            // without error.
            val safeFos = fos as FileOutputStream
            val sink = safeFos.sink().buffer()
            // writeAll copies the whole body into the buffered sink; close flushes the buffer and
            // closes the underlying FileOutputStream.
            sink.writeAll(fetchedBody.source())
            sink.close()
            // Only a fully written file gets the final name; a false result from renameTo becomes
            // an exception so it joins the shared failure handling.
            if (!part.renameTo(File(localPath))) throw IOException("$part not renamed")
        } catch (e: Exception) {
            hasError = true
        } finally {
            // A failed transfer leaves neither the file nor the connection open.
            fos?.close()
            fetchedBody.close()
        }
        if (hasError) {
            if (part.exists()) {
                part.delete()
            }
            mainHandler.post { callBack.onFailure() }
            return
        }
        mainHandler.post {
            Log.d("myFile", "File is downloading now...")
            // onCompleted receives the final path, not the .part file, which no longer exists
            // after the rename.
            callBack.onCompleted(File(localPath))
        }
    }

    /**
     * Follows downloadToFile step for step, with filePath as the rename target.
     */
    private fun downloadToPathTask(fileUrl: URL, filePath: String, part: File, callBack: DownloadCallback) {
        var hasError = false
        var fos: FileOutputStream? = null
        var fetchedBody: ResponseBody? = null
        try {
            val fetchedClient = OkHttpClient()
            val request = Request.Builder().url(fileUrl).build()
            Log.d("myFile", "File is start to downloading")
            val response = fetchedClient.newCall(request).execute()
            // An error status (404) counts as a missing body.
            fetchedBody = if (response.isSuccessful) response.body else null
            fos = FileOutputStream(part)
        } catch (e: Exception) {
            hasError = true
        }
        if (hasError) {
            if (part.exists()) {
                part.delete()
            }
            mainHandler.post { callBack.onFailure() }
            return
        }
        if (fetchedBody == null) {
            if (part.exists()) part.delete()
            mainHandler.post { callBack.onFailure() }
            return
        }
        try {
            val safeFos = fos as FileOutputStream
            val sink = safeFos.sink().buffer()
            sink.writeAll(fetchedBody.source())
            sink.close()
            if (!part.renameTo(File(filePath))) throw IOException("$part not renamed")
        } catch (e: Exception) {
            hasError = true
        } finally {
            // A failed transfer leaves neither the file nor the connection open.
            fos?.close()
            fetchedBody.close()
        }
        if (hasError) {
            if (part.exists()) {
                part.delete()
            }
            mainHandler.post { callBack.onFailure() }
            return
        }
        mainHandler.post {
            Log.d("myFile", "File is downloading now...")
            callBack.onCompleted(File(filePath))
        }
    }

    /**
     * Same flow as the other tasks but without a temporary file: the stream is opened on localPath
     * itself, truncating the empty file made by downloadWithoutCheck.
     */
    private fun downloadWithoutCheckTask(fileUrl: URL, localPath: String, callBack: DownloadCallback) {
        var hasError = false
        var fos: FileOutputStream? = null
        var fetchedBody: ResponseBody? = null
        try {
            val fetchedClient = OkHttpClient()
            val request = Request.Builder().url(fileUrl).build()
            Log.d("myFile", "File is start to downloading")
            val response = fetchedClient.newCall(request).execute()
            // An error status (404) counts as a missing body.
            fetchedBody = if (response.isSuccessful) response.body else null
            fos = FileOutputStream(File(localPath))
        } catch (e: Exception) {
            hasError = true
        }
        if (hasError) {
            // Cleanup deletes the target itself, so after any failure nothing remains at
            // localPath.
            if (File(localPath).exists()) {
                File(localPath).delete()
            }
            mainHandler.post { callBack.onFailure() }
            return
        }
        if (fetchedBody == null) {
            if (File(localPath).exists()) File(localPath).delete()
            mainHandler.post { callBack.onFailure() }
            return
        }
        try {
            val safeFos = fos as FileOutputStream
            val sink = safeFos.sink().buffer()
            sink.writeAll(fetchedBody.source())
            sink.close()
        } catch (e: Exception) {
            hasError = true
        } finally {
            // A failed transfer leaves neither the file nor the connection open.
            fos?.close()
            fetchedBody.close()
        }
        if (hasError) {
            if (File(localPath).exists()) {
                File(localPath).delete()
            }
            mainHandler.post { callBack.onFailure() }
            return
        }
        // Completion is posted only after the finally block has closed both the stream and the
        // response body.
        mainHandler.post {
            Log.d("myFile", "File is downloading now...")
            callBack.onCompleted(File(localPath))
        }
    }
}
