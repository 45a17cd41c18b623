/*
 * Serves as a no-argument callback: it opens the image editor for the stored URI string at the
 * owner's current ratio size, unless both size strings are empty, in which case it shows a toast.
 */
package app.home

import android.net.Uri
import android.widget.Toast
import com.renlaria.thumbnail.creatorpro.R

class ValidateSizeAction(
    private val owner: RatioPicker,
    private val uri: String
) : Function0<Unit> {
    override fun invoke() {
        if (!(owner.ratio.width.toString().length == 0 && owner.ratio.height.toString().length == 0)) {
            owner.callbacks?.openImageEditor(Uri.parse(uri), owner.ratio.width, owner.ratio.height)
        } else {
            Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.select_ratio), Toast.LENGTH_SHORT).show()
        }
    }
}
