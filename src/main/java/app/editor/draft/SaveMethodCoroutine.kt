/*
 * Keeps saveImage's result for the save width and height in savedImagePath.
 */
package app.editor.draft

import com.renlaria.thumbnail.maker.Activities.Editor.SaveActivity

suspend fun SaveActivity.saveMethodCoroutine() {
    savedImagePath = saveImage(100, saveWidth, saveHeight, true)
}
