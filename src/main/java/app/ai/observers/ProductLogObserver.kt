/*
 * Logs each non-null Boolean it observes under the tag myProduct and does nothing else.
 */
package app.ai.observers

import android.util.Log
import androidx.lifecycle.Observer

class ProductLogObserver : Observer<Boolean?> {
    override fun onChanged(aBoolean: Boolean?) {
        aBoolean?.let {
            Log.d("myProduct", it.toString() )
        }


    }

}
