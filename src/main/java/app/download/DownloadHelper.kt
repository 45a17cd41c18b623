/*
 * Downloads a file with an HTTP GET and writes it either into the app's own external files
 * directory or into the shared DCIM/ThumbnailMaker folder. Both functions run on the IO dispatcher
 * and treat any response other than 200 as failure. Both name the file after the text that follows
 * the URL's last slash and copy the body in 1024-byte chunks. Any exception is printed and becomes
 * a null result instead of reaching the caller.
 */
package app.download

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object DownloadHelper {

    val dcimPath =
        android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .toString()

    /**
     * Returns the absolute path of the saved file, or null on a non-200 response or any exception.
     */
    suspend fun downloadFile(context: Context, fileUrl: String, folderName: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(fileUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connect()

                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream: InputStream = connection.inputStream

                    // Use app-specific storage
                    val appSpecificStorage = context.getExternalFilesDir(null)
                    // folderName is taken relative to the app-specific directory and may name
                    // nested folders, which mkdirs creates along with any missing parents.
                    val folder = File(appSpecificStorage?.absolutePath.toString(), folderName)

                    if (!folder.exists()) {
                        folder.mkdirs()
                    }

                    // For a URL ending in a/b/pic.png the name is pic.png. A URL with no slash
                    // gives lastIndexOf -1, so the whole string becomes the name. An existing file
                    // with that name is overwritten.
                    val fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1)
                    val file = File(folder, fileName)

                    val outputStream = FileOutputStream(file)

                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    try {
                        // read returns -1 at end of stream. Only bytesRead bytes are written from
                        // each read, since the last chunk usually fills less than the buffer.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                    } finally {
                        // Closed on a failed copy too.
                        outputStream.close()
                        inputStream.close()
                    }

                     file.absolutePath
                } else {
                     null
                }
            } catch (e: Exception) {
                 e.printStackTrace()
                 null
            }
        }
    }

    /**
     * Returns the fixed text File is saved on success rather than a path. Returns null on a
     * non-200 response, a failed MediaStore insert, or any exception.
     */
    suspend fun downloadFileExternal(context: Context, fileUrl: String): String? {
        return try {
            withContext(Dispatchers.IO) {
                val url = URL(fileUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connect()

                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1)
                    val inputStream: InputStream = connection.inputStream

                    val outputStream = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // For Android 10 (Q) and above, use MediaStore API
                        val contentValues = ContentValues().apply {
                            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                            // RELATIVE_PATH puts the entry under DCIM/ThumbnailMaker in shared
                            // storage, the same folder the older branch builds by hand.
                            put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/ThumbnailMaker")
                        }
                        context.contentResolver?.let { resolver ->
                            val uri = resolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues
                            )
                            // A null uri from insert makes outputStream null, which in turn makes
                            // the whole result null without copying anything.
                            uri?.let { resolver.openOutputStream(it) }
                        }
                    } else {
                        // For Android versions below 10 (Q)
                        val dcimFolder = File(dcimPath)
                        if (!dcimFolder.exists()) {
                            dcimFolder.mkdirs()
                        }
                        val folder = File(dcimPath, "ThumbnailMaker")
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }

                        val file = File(folder, fileName)
                        FileOutputStream(file)
                    }

                    // use closes both streams even when the copy throws; closing the response
                    // stream releases its connection.
                    inputStream.use {
                        outputStream?.use { stream ->
                            val buffer = ByteArray(1024)
                            var bytesRead: Int
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                stream.write(buffer, 0, bytesRead)
                            }

                            "File is saved"
                        }
                    }
                } else {
                     null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
