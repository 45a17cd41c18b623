/*
 * Forwards a received Intent to the view's handlePaymentResult when a view is attached.
 */
package app.home

import android.content.Intent

class HomeIntentCallback(
    val presenter: HomePresenter
) : (Intent) -> Unit {
    override fun invoke(data: Intent) {
        presenter.view?.handlePaymentResult(data)
    }

}
