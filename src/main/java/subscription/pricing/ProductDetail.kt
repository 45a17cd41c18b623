/*
 * Wraps one SkuDetails into the figures the subscription screen shows: a numeric base price, a
 * localized free-trial text, a per-week price and a plan label. weeklyPrice and discountPercent
 * start as the base price and 0, and SubscriptionManager.buildProductList resets them. Localized
 * strings come from the application context captured at construction.
 */
package subscription.pricing

import android.util.Log
import app.billing.flow.BillingHelper
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.android.billingclient.api.SkuDetails
import kotlin.math.roundToInt

class ProductDetail(billingSkuDetail: SkuDetails) {
    var skuDetail: SkuDetails = billingSkuDetail
    var basePrice: Float
    var weeklyPrice: Float
    var discountPercent = 0
    var context = App.instance.applicationContext
    /**
     * This is a plain field, so Kotlin generates no getFreeTrialText getter that would clash on
     * the JVM with the function below.
     */
    @JvmField
    var freeTrialText: String = ""

    init {
        basePrice = BillingHelper.parsePrice(billingSkuDetail.priceAmountMicros).toFloat()
        weeklyPrice = basePrice

        // A product without a trial has an empty period, so freeTrialText then stays empty.
        val trialDetails = skuDetail.freeTrialPeriod

        if (trialDetails != ""){
            Log.e("trialDetails",""+trialDetails)
            var freeTrialPeriod = trialDetails
            // Keeps only digits and dots, so a single-unit period such as P3D becomes 3.
            freeTrialPeriod = freeTrialPeriod.replace("[^0-9.]".toRegex(), "")
            var type: String = ""

            // Counts the distinct unit letters, not how often they occur; more than one means a
            // mixed period.
            var selector = 0
            if (trialDetails.contains("D")) {
                selector++
            }
            if (trialDetails.contains("W")) {
                selector++
            }
            if (trialDetails.contains("M")) {
                selector++
            }
            if (trialDetails.contains("Y")) {
                selector++
            }

            // A period made of several units (e.g. "P1W3D") is converted to a total number of days
            if (selector > 1) {
                // Example: P1W3D leaves 1W3D; the week step adds 7 and leaves 3D, and the day step
                // adds 3, giving 10. Units are consumed in Y, M, W, D order, with a year counted
                // as 365 days and a month as 30.
                var splitedString = trialDetails.split("P")[1]
                var days = 0
                if (splitedString.contains("Y")){
                    var year = splitedString.split("Y")
                    days += year[0].toInt() * 365
                    splitedString = year[1]
                }
                if (splitedString.contains("M")){
                    var month = splitedString.split("M")
                    days += month[0].toInt() * 30
                    splitedString = month[1]
                }
                if (splitedString.contains("W")){
                    var week = splitedString.split("W")
                    days += week[0].toInt() * 7
                    splitedString = week[1]
                }
                if (splitedString.contains("D")){
                    var day = splitedString.split("D")
                    days += day[0].toInt()
                }
                freeTrialPeriod = days.toString()
                type = if (freeTrialPeriod == "1") context.getString(R.string.str_day) else context.getString(R.string.Days)
            } else {
                when {
                    // Only days use a singular word for a count of 1; month, year and week use one
                    // string whatever the number.
                    trialDetails.contains("D") -> type = if (freeTrialPeriod == "1") context.getString(R.string.str_day) else context.getString(R.string.Days)
                    trialDetails.contains("M") -> type = context.getString(R.string.month)
                    trialDetails.contains("Y") -> type = context.getString(R.string.str_year)
                    trialDetails.contains("W") -> type = context.getString(R.string.week)
                }
            }
            freeTrialText = "$freeTrialPeriod $type"

        }
    }

    fun getFreeTrialText(): String {
        return if (freeTrialText.isEmpty()){
            ""
        }else{
            // Empty when there is no trial; otherwise the trial text, two spaces, then the
            // free-trial string.
            freeTrialText+"  "+context.getString(R.string.str_free_trial)
        }

    }

    val price: String
        get() = skuDetail.price



    /**
     * Rounds to two decimals through hundredths, so 1.4999 becomes 150 and then 1.5. The currency
     * code goes directly before the number, with no space.
     */
    val weeklyPriceText: String
        get() = skuDetail.priceCurrencyCode+"${(weeklyPrice * 100.0f).roundToInt() / 100.0f}" + "/" +  context.resources.getString(
                R.string.week)

    val planLabel: String
        get() = if (skuDetail.sku == PlanType.Weekly.planString) {
            context.getString(R.string.str_basic)
        } else "$discountPercent%\n" + context.getString(R.string.off_capital)

}
