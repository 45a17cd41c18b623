/*
 * Callable that starts the purchase for one plan and logs an event named for it. Indices 0, 1 and
 * 2 launch the weekly, monthly and yearly subscriptions, and 3 launches a one-time in-app purchase
 * for the lifetime product. In each case the product id comes from a string resource when the
 * "UsaInAppExp" setting is true, and from AppUtils otherwise.
 */
package app.ai.observers

import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.NewPremium
import app.billing.flow.BillingHelper
import app.common.AppUtils
import app.common.Helpers

class PremiumPlanAction(
    private val planIndex: Int,
    private val activity: NewPremium
) : () -> Unit {
    override fun invoke() {
        // An index outside 0 to 3 matches no branch, so nothing is launched or logged.
        when (planIndex) {
            0 -> {
                BillingHelper.launchSubscription(
                    activity,
                    if (App.appSettings.getBooleanForKey("UsaInAppExp")) activity.resources.getString(
                        R.string.weekly_id
                    ) else AppUtils.weeklyProductId
                )
                // Logged after the launch call returns; the same name is passed for both
                // arguments.
                Helpers.logEvent(
                    activity,
                    "premium_manual_weekly_sub",
                    "premium_manual_weekly_sub"
                )

            }

            // Example: index 1 with "UsaInAppExp" false launches AppUtils.monthlyProductId and
            // logs "premium_manual_monthly_sub".
            1 -> {
                BillingHelper.launchSubscription(
                    activity,
                    if (App.appSettings.getBooleanForKey("UsaInAppExp")) activity.resources.getString(
                        R.string.monthly_id
                    ) else AppUtils.monthlyProductId
                )
                Helpers.logEvent(
                    activity,
                    "premium_manual_monthly_sub",
                    "premium_manual_monthly_sub"
                )
            }

            2 -> {
                BillingHelper.launchSubscription(
                    activity,
                    if (App.appSettings.getBooleanForKey("UsaInAppExp")) activity.resources.getString(
                        R.string.yearly_id
                    ) else AppUtils.yearlyProductId
                )
                Helpers.logEvent(
                    activity,
                    "premium_manual_yearly_sub",
                    "premium_manual_yearly_sub"
                )
            }

            3 -> {
                // Index 3 goes through launchInAppPurchase rather than launchSubscription.
                BillingHelper.launchInAppPurchase(
                    activity,
                    if (App.appSettings.getBooleanForKey("UsaInAppExp")) activity.resources.getString(
                        R.string.life_time
                    ) else AppUtils.lifetimeProductId
                )
                Helpers.logEvent(
                    activity,
                    "premium_manual_life_time",
                    "premium_manual_life_time"
                )
            }

        }
    }
}
