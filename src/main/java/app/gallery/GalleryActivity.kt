/*
 * Shows exactly one fragment that fills the content view, chosen by the drafts extra.
 */
package app.gallery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Home's "My Thumbnails" (SavedFragment) and, with the extra "drafts", its "Drafts". */
class GalleryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the earlier fragment, so replacing it again
        // here would reset it.
        if (savedInstanceState == null) {
            val fragment = if (intent.getBooleanExtra("drafts", false)) IncompleteDraftsFragment() else SavedFragment()
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
