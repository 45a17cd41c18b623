package app.ai.observers

import com.renlaria.thumbnail.maker.Activities.HomeActivity
import e.r.u

class HomeProStatusObserver(private val activity: HomeActivity) : u<Boolean?> {
    /**
     * Null and false are ignored; only true refreshes the pro status.
     */
    override fun a(aBoolean: Boolean?) {
        aBoolean?.let {
            if (it) {
                activity.refreshProStatus()
            }
        }
    }
}
