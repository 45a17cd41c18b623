/*
 * Callable that runs HomeActivity.runHomeAction on the held activity, printing and swallowing any
 * exception it throws.
 */
package app.ai.observers

import com.renlaria.thumbnail.maker.Activities.HomeActivity

class HomeActivityAction(
    private val activity: HomeActivity
) : () -> Unit {
    override fun invoke() {
        try {
            HomeActivity.runHomeAction(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
