/*
 * Routes exit-dialog choices to the presenter: confirming exits the app, and choosing draft opens
 * rate-us.
 */
package app.home

import app.dialogs.ExitDialog

class HomeExitListener(
    val presenter: HomePresenter
) : ExitDialog.ExitCallback {
    override fun onExitConfirmed() {
        presenter.view?.exitApp()
    }

    override fun onDraftChosen() {
        presenter.showRateUsDialog()
    }

}
