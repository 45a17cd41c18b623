/*
 * Ends a cloud download for the editor: whether the file was just fetched or was already present,
 * the loading indicator is hidden and the editor loads the file by its path; on failure the
 * indicator is hidden and a toast says the download failed.
 */
package app.editor.draft

import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import app.cloudfront.download.CloudDownloader
import app.common.AppUtils
import java.io.File

class DownloadCallback(val editorScreen: EditorScreen) :
    CloudDownloader.DownloadCallback {
    override fun onCompleted(file: File) {
        EditorScreen.showLoading(editorScreen,false)
        editorScreen.loadFromPath(file.toString(),null,null)
    }

    override fun fileAlreadyDownloaded(file: File) {
        EditorScreen.showLoading(editorScreen,false)
        editorScreen.loadFromPath(file.toString(),null,null)
    }

    override fun onFailure() {
        EditorScreen.showLoading(editorScreen,false)
        AppUtils.showToast(editorScreen,"Failed to download")
    }
}
