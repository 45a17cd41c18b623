/*
 * Writes each non-null product status value to the debug log and skips null.
 */
package app.ai.observers

import android.util.Log
import androidx.lifecycle.Observer

class ProductStatusLogObserver : Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        t?.let {
            Log.d("myProduct", t.toString())
        }
    }
}
