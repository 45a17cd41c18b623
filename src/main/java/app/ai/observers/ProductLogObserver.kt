package app.ai.observers

import android.util.Log
import e.r.u

class ProductLogObserver : u<Boolean?> {
    override fun a(aBoolean: Boolean?) {
        // Null values are skipped and produce no log line.
        aBoolean?.let {
            Log.d("myProduct", it.toString() )
        }


    }

}
