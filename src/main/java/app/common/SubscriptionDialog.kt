/*
 * Builds and shows a plan-picker popup with four choices (weekly, monthly, yearly and lifetime),
 * fills in their prices from two store queries and starts a purchase for the chosen plan. The
 * click listeners share the local currentSelectedType and the selected states of the plan views,
 * and the purchase click reads that index when it is tapped. Subscription prices arrive through
 * BillingHelper.querySkuDetails and the lifetime price through queryInAppDetails, each callback
 * writing into the views it captured. Cancelling the popup finishes its NewPremium host, while
 * starting a purchase dismisses it without doing so.
 */
package app.common

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.ai.observers.PurchaseCallback
import app.billing.flow.BillingHelper
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.NewPremium

/**
 * Purchasing and finishing happen only when the context is NewPremium; with any other context the
 * popup still shows, but its purchase button does nothing.
 */
fun showSubscriptionDialog(lifecycleOwner: LifecycleOwner, context: Context) {
    try {
        // Plan index read by the purchase click: 0 is weekly, 1 monthly, 2 yearly and 3 lifetime.
        // It starts at 1 to match the monthly plan preselected below.
        var currentSelectedType = 1

        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.pro_popup_subscription, null)  // Inflate your custom layout

        val dialog = AlertDialog.Builder(context).create()
        dialog.setView(dialogView)

        // Set a transparent background
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Reference the views in your custom dialog layout
        val crossBtn = dialogView.findViewById<ImageView>(R.id.cross_btn)
        var btnPurchase: RelativeLayout = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.area_purchase)
        var weeklyPlanBG: RelativeLayout = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.weekly_plan)
        var monthlyPlanBG: RelativeLayout = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.monthly_plan)
        var yearlyPlanBG: RelativeLayout = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.yearly_plan)
        var lifetimePlanBG: RelativeLayout = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.life_time_plan)

        var priceName1: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.price_name_1)
        var priceName2: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.price_name_2)
        var priceName3: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.price_name_3)
        var priceName4: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.price_name_4)

        var freeTrialAfterText1: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.freeTrialAfterText1)
        var freeTrialAfterText: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.freeTrialAfterText)

        var tvFreeTrialWeekly: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.free_trial)

        var tvWeeklyPerWeek1: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.typing2)
        var tvMonthlyPerWeek: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.bablu_1)
        var tvYearlyPerWeek: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.bablu_2)
        var tvYearlyTotal: TextView = dialogView.findViewById(com.renlaria.thumbnail.maker.R.id.bablu_3)
        // Assigning paintFlags replaces every flag the view had with these two, giving
        // struck-through, anti-aliased text for the lifetime comparison price that is filled in
        // later.
        tvYearlyTotal!!.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        monthlyPlanBG!!.isSelected = true
        tvMonthlyPerWeek!!.isSelected = true

        // Placeholder trial label with a fixed amount; the subscription callback replaces it with
        // the store price of the monthly product when that product is returned.
        tvFreeTrialWeekly!!.visibility = View.VISIBLE
        tvFreeTrialWeekly!!.text =
            context.resources.getString(R.string.free_trial_bablu) + " $5.99/" + context.resources.getString(R.string.month)

        // Each of the four plan listeners marks its own background selected and clears the other
        // three, so only one plan stays highlighted; the trial label is visible only for monthly.
        weeklyPlanBG!!.setOnClickListener {
            weeklyPlanBG!!.isSelected = true
            currentSelectedType = 0
            tvMonthlyPerWeek!!.isSelected = false
            tvYearlyPerWeek!!.isSelected = false
            tvYearlyTotal!!.isSelected = false

            monthlyPlanBG!!.isSelected = false
            yearlyPlanBG!!.isSelected = false
            lifetimePlanBG!!.isSelected = false
            tvFreeTrialWeekly!!.visibility = View.GONE
            freeTrialAfterText1.text =
                context.getString(R.string.str_subscription_free_trial_auto_renew_text)
            freeTrialAfterText.text = context.getString(R.string.str_managed_and_canceled)
            Helpers.show(freeTrialAfterText1)
        }

        monthlyPlanBG!!.setOnClickListener {
            monthlyPlanBG!!.isSelected = true
            tvMonthlyPerWeek!!.isSelected = true
            currentSelectedType = 1
            tvYearlyPerWeek!!.isSelected = false
            tvYearlyTotal!!.isSelected = false

            weeklyPlanBG!!.isSelected = false
            yearlyPlanBG!!.isSelected = false
            lifetimePlanBG!!.isSelected = false
            tvFreeTrialWeekly!!.visibility = View.VISIBLE
            freeTrialAfterText1.text =
                context.getString(R.string.str_subscription_free_trial_auto_renew_text)
            freeTrialAfterText.text = context.getString(R.string.str_managed_and_canceled)
            Helpers.show(freeTrialAfterText1)
        }

        yearlyPlanBG.setOnClickListener {
            yearlyPlanBG!!.isSelected = true
            tvYearlyPerWeek!!.isSelected = true
            currentSelectedType = 2
            tvMonthlyPerWeek!!.isSelected = false
            tvYearlyTotal!!.isSelected = false

            weeklyPlanBG!!.isSelected = false
            monthlyPlanBG!!.isSelected = false
            lifetimePlanBG!!.isSelected = false
            tvFreeTrialWeekly!!.visibility = View.GONE
            freeTrialAfterText1.text =
                context.getString(R.string.str_subscription_free_trial_auto_renew_text)
            freeTrialAfterText.text = context.getString(R.string.str_managed_and_canceled)
            Helpers.show(freeTrialAfterText1)
        }

        // Lifetime is a one-time purchase, so this listener swaps the renewal note for the
        // lifetime text and hides freeTrialAfterText1, which the three subscription listeners show
        // again.
        lifetimePlanBG.setOnClickListener {
            lifetimePlanBG!!.isSelected = true
            tvYearlyTotal!!.isSelected = true
            currentSelectedType = 3
            tvMonthlyPerWeek!!.isSelected = false
            tvYearlyPerWeek!!.isSelected = false

            weeklyPlanBG.isSelected = false
            monthlyPlanBG.isSelected = false
            yearlyPlanBG!!.isSelected = false
            tvFreeTrialWeekly!!.visibility = View.GONE
            freeTrialAfterText.text = context.getString(R.string.str_unlock_everything_lifetime)
            Helpers.hide(freeTrialAfterText1)
        }

        // Product ids in weekly, monthly, yearly order, taken from string resources when the
        // UsaInAppExp setting is on and from AppConfig otherwise.
        val weeklyPlansLbl = ArrayList<String>()
        if (App.appSettings.getBooleanForKey("UsaInAppExp")) {
            weeklyPlansLbl.add(context.resources.getString(R.string.weekly_id))
            weeklyPlansLbl.add(context.resources.getString(R.string.monthly_id))
            weeklyPlansLbl.add(context.resources.getString(R.string.yearly_id))
        } else {
            weeklyPlansLbl.add(AppConfig.instance.weeklyProductId)
            weeklyPlansLbl.add(AppConfig.instance.monthlyProductId)
            weeklyPlansLbl.add(AppConfig.instance.yearlyProductId)
        }

        try {
            BillingHelper.querySkuDetails(weeklyPlansLbl, false, lifecycleOwner) { skuDetailsList ->
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    // Results are read by position, not by sku: entry 1 fills priceName1 and is
                    // divided as a monthly amount, entry 0 fills priceName2 and supplies the
                    // currency code, and entry 2 is divided as a yearly amount.
                    priceName1.text = skuDetailsList[1].price
                    priceName2.text = skuDetailsList[0].price
                    priceName3.text = skuDetailsList[2].price

                    skuDetailsList[0].sku

                    // The monthly amount a week, to the cent: 4.99 / 4 gives 1.25.
                    tvMonthlyPerWeek.text =
                        skuDetailsList[0].priceCurrencyCode +
                                " " + Helpers.roundToTwoPlaces(
                            skuDetailsList[1].priceAmountMicros
                                .toDouble() / 1000000 / 4
                        ) + " / " + context.getString(R.string.week)

                    // Uses the currency text from entry 0 but the amount from entry 2, divided by
                    // 52 to the cent: 29.99 gives 0.58.
                    tvYearlyPerWeek.text =
                        skuDetailsList[0].priceCurrencyCode + " " + Helpers.roundToTwoPlaces(
                            skuDetailsList[2].priceAmountMicros
                                .toDouble() / 1000000 / 52
                        ) + " / " + context.getString(R.string.week)

                    // priceAmountMicros is divided by 1,000,000, so 4990000 gives 4.99.
                    val monthly =
                        ((skuDetailsList[1].priceAmountMicros.toDouble() / 1000000).toInt() * 52)

                    val yearly =
                        Helpers.roundToTwoPlaces(skuDetailsList[2].priceAmountMicros.toDouble() / 1000000)
                            .toInt() * 100

                    // Worked example: monthly 4.99 truncates to 4, and times 52 gives 208; yearly
                    // 29.99 truncates to 29, and times 100 gives 2900; 2900 / 208 is 13 in integer
                    // division, so the label reads 87%. A monthly amount under 1 makes monthly 0,
                    // and this division then throws ArithmeticException.
                    val yearlyPercent = 100 - (yearly / monthly)

                    tvWeeklyPerWeek1.text = yearlyPercent.toString() + "%"

                    // Matches the monthly product against both id sources, so it works with either
                    // branch above, and puts that product's formatted store price into the trial
                    // label in place of the fixed placeholder.
                    for (skuDetails in skuDetailsList) {
                        if (skuDetails.sku == context.resources.getString(R.string.monthly_id) || skuDetails.sku == AppConfig.instance
                                .monthlyProductId
                        ) {
                            tvFreeTrialWeekly!!.text =
                                context.resources.getString(R.string.free_trial_bablu) + " " + skuDetails.price + "/" + context.resources.getString(
                                    R.string.month
                                )
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // The lifetime product is a one-time item, so it is looked up with queryInAppDetails
        // rather than the subscription query; its id source follows the same UsaInAppExp setting.
        val lifetimePlansLbl = ArrayList<String>()
        if (App.appSettings.getBooleanForKey("UsaInAppExp")) {
            lifetimePlansLbl.add(context.resources.getString(R.string.life_time))
        } else {
            lifetimePlansLbl.add(AppConfig.instance.lifetimeProductId)
        }

        BillingHelper.queryInAppDetails(lifetimePlansLbl, false, lifecycleOwner) { skuDetailsList ->
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                priceName4!!.text = skuDetailsList[0].price
                // Struck-through comparison price: the lifetime amount is doubled and then
                // truncated, so 49.99 becomes 99.98 and shows as the currency code followed by 99.
                tvYearlyTotal!!.text = skuDetailsList[0].priceCurrencyCode + " " + (Helpers.roundToTwoPlaces(
                    skuDetailsList[0].priceAmountMicros.toDouble() / 1000000
                ) * 2).toInt()

                priceName4.invalidate()
                tvYearlyTotal.invalidate()
            }
        }

        btnPurchase.setOnClickListener {
            if (context is NewPremium) {
                // PurchaseCallback receives the index as it stands at click time, which is the
                // last plan tapped.
                AppConfig.checkInternetWithCallback(
                    false,
                    PurchaseCallback(currentSelectedType, context)
                )
                // dismiss does not fire the cancel listener below, so NewPremium stays open while
                // the purchase proceeds.
                dialog.dismiss()
            }
        }

        crossBtn.setOnClickListener {
            dialog.cancel()
        }
        // Closing the popup (its cross, Back) closes NewPremium, which shows nothing else.
        dialog.setOnCancelListener { if (context is NewPremium) context.finish() }

        dialog.show()
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}
