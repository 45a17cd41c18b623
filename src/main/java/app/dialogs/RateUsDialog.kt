/*
 * Shows a non-cancelable rating dialog that sends users either to the store listing or to a
 * feedback email, depending on the star rating. The constructor inflates the layout and caches its
 * views. show() then displays the dialog, resets the rating and attaches every listener, so no
 * button responds until show() has run. Changing the rating swaps the message and emoji by star
 * band. The rate button sends ratings above three to the store and otherwise swaps in the feedback
 * panel. Every exit except the not-really button notifies the optional RateUsListener, and only
 * the never-ask and store paths mark the review as done in app settings.
 */
package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.R
import com.renlaria.thumbnail.maker.adsManager.AppOpenAdManager
import app.common.AppUtils
import app.common.EmailIntentHelper

class RateUsDialog(var activity: Activity, var listener: RateUsListener?) {

    /**
     * Created at construction so that init can attach the inflated view and reach the dialog's
     * window before anything is shown.
     */
    var dialog: AlertDialog = AlertDialog.Builder(activity).create()
    lateinit var dislikeText : String
    lateinit var likeYouTooText : String
    lateinit var thanksText : String
    lateinit var hostActivity: Activity
    lateinit var neverAskView: TextView
    lateinit var rateOnPlayStoreView: TextView
    lateinit var goToRateView: TextView
    lateinit var notReallyView: TextView
    lateinit var feedbackLayout: LinearLayout
    lateinit var noThanksView: ImageView
    lateinit var goToFeedbackButton: Button
    lateinit var ratingBar: RatingBar
    lateinit var rateLayout: RelativeLayout
    lateinit var emojiView: ImageView
    lateinit var messageView: TextView
    lateinit var detailTwoView: TextView
    lateinit var detailThreeView: TextView


    /**
     * The three messages are read once here, so the rating listener only has to assign the cached
     * strings.
     */
    init {
        dislikeText = activity.getString(R.string.top_dislike)
        likeYouTooText = activity.getString(R.string.we_like_you_too)
        thanksText = activity.getString(R.string.thanks_for_liking_our_app)
        val view = LayoutInflater.from(activity).inflate(R.layout.new_rate_us_design, null)
        dialog.setView(view)
        val window: Window? = dialog.getWindow()
        // A transparent window background lets the inflated layout's own shape and edges show
        // instead of the default dialog frame.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside touches cannot close the dialog, so the user must leave through
        // one of its buttons.
        dialog.setCancelable(false)

        hostActivity = activity
        neverAskView = view.findViewById(R.id.neverAsk)
        rateOnPlayStoreView = view.findViewById(R.id.rateUsOnPlayStore)
        goToRateView = view.findViewById(R.id.goToRate)
        notReallyView = view.findViewById(R.id.notReally)
        feedbackLayout = view.findViewById(R.id.feedBack)
        noThanksView = view.findViewById(R.id.noThanks)
        goToFeedbackButton = view.findViewById(R.id.goToFeedback)
        ratingBar = view.findViewById(R.id.ratingBar)
        rateLayout = view.findViewById(R.id.rate)
        emojiView = view.findViewById(R.id.image)
        messageView = view.findViewById(R.id.t_one)
        detailTwoView = view.findViewById(R.id.t_two)
        detailThreeView = view.findViewById(R.id.t_three)

    }

    /**
     * Each call shows the same dialog instance and replaces all of its listeners.
     */
    fun show(askLater : Boolean = false, launchCount : Int = 0) {

        // Any exception while showing or wiring the dialog is swallowed, so the listener then
        // receives no callback at all.
        try{
            dialog.show()
            // The rating is set before the change listener is attached, so this reset fires no
            // callback and the first message and emoji come from the layout.
            ratingBar.rating = 5f
            ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                TransitionManager.beginDelayedTransition(rateLayout)
                // Bands are checked in order with upper bounds included, so 2.5 stars falls in the
                // third band and shows the like-you-too text, while 0 stars falls in the first
                // band.
                when {
                    rating in 0f..1f -> {
                        messageView.text = dislikeText
                            emojiView.setImageResource(R.drawable.ohno_emoji)
                    }
                    rating > 1f && rating <= 2f -> {
                        messageView.text = dislikeText
                            emojiView.setImageResource(R.drawable.ohno_emojii)
                    }
                    rating > 2f && rating <= 3f -> {
                        messageView.text = likeYouTooText
                            emojiView.setImageResource(R.drawable.likeyouto_emoji)
                    }
                    rating > 3f && rating <= 4f -> {
                        messageView.text = likeYouTooText
                            emojiView.setImageResource(R.drawable.like_emoji)
                    }
                    rating > 4f && rating <= 5f -> {
                        messageView.text = thanksText
                            emojiView.setImageResource(R.drawable.thanks_emoji)

                    }

                }
            }

            neverAskView.setOnClickListener{
                AppUtils.logFirebaseEvent("reviewNeverAsk")
                App.appSettings.setReviewDone(true)
                listener?.onNeverAskAgain()
                dialog.dismiss()
            }
            rateOnPlayStoreView.setOnClickListener{
                AppUtils.logFirebaseEvent("reviewGoToPlayStore")
                App.appSettings.setReviewDone(true)
                // Cleared before the store opens, just as on the high-rating path and the feedback
                // path.
                AppOpenAdManager.shouldSwitchBack  = false
                listener?.onPlayStoreOpening()
                dialog.dismiss()
                App.appSettings.setReviewDone(true)

                 // If no app handles the market scheme, startActivity throws and the catch opens
                 // the web store page instead.
                 try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${App.instance.applicationContext.packageName}")))
                } catch (e: Exception) {
                    // No market app available, open the store page in a browser instead
                    activity.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.renlaria.thumbnail.maker")))
                }
                listener?.onRateFlowEnded()
            }


            goToRateView.setOnClickListener{
                // Only ratings strictly above three go to the store, so exactly 3 stars takes the
                // feedback branch.
                if (ratingBar.rating>3) {
                    AppUtils.logFirebaseEvent("reviewGoToRate45")
                    App.appSettings.setReviewDone(true)
                    AppOpenAdManager.shouldSwitchBack  = false
                    listener?.onPlayStoreOpening()
                    dialog.dismiss()
                    App.appSettings.setReviewDone(true)

                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${App.instance.applicationContext.packageName}")))
                    } catch (e: Exception) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.renlaria.thumbnail.maker")))
                    }
                    listener?.onRateFlowEnded()
                } else {
                    AppUtils.logFirebaseEvent("reviewGoToRate123")
                    // The dialog stays open here; the panels swap, and the feedback button then
                    // ends the flow.
                    rateLayout.visibility=View.GONE
                    feedbackLayout.visibility=View.VISIBLE

                }
            }

                // Closes the dialog without calling the listener and without marking the review
                // done.
                notReallyView.setOnClickListener{
                AppUtils.logFirebaseEvent("reviewNotReally")
                dialog.dismiss()
            }
            goToFeedbackButton.setOnClickListener{
                AppUtils.logFirebaseEvent("reviewGoToFeedback")
                AppOpenAdManager.shouldSwitchBack  = false

                dialog.dismiss()


                // The helper hands back the prepared email intent, and it is launched from the
                // host activity after the dialog has been dismissed.
                EmailIntentHelper.sendFeedbackEmail { intent ->
                    activity.startActivity(intent)
                }

                listener?.onRateFlowEnded()
            }
            // Dismisses and ends the flow without marking the review done.
            noThanksView.setOnClickListener{
                AppUtils.logFirebaseEvent("reviewNoThanks")
                dialog.dismiss()
                listener?.onRateFlowEnded()
            }
        }catch (e: Exception){

        }


    }

    /**
     * Callbacks for the host: onPlayStoreOpening fires before the dialog closes and the store
     * opens, and onRateFlowEnded fires last on the store, feedback and no-thanks paths.
     */
    interface RateUsListener {
        fun onNeverAskAgain()
        fun onPlayStoreOpening()
        fun onRateFlowEnded()
    }


}
