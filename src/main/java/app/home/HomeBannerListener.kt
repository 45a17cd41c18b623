package app.home

import app.dialogs.ExitDialog

/**
 * Maps exit-dialog choices onto the presenter. Exit confirmation is dropped while the view is
 * null.
 */
class HomeBannerListener(
    val presenter: HomePresenter
) : ExitDialog.ExitCallback {
    override fun onExitConfirmed() {
        presenter.view?.onAdFinished()
    }

    override fun onDraftChosen() {
        presenter.refreshBanner()
    }

}
