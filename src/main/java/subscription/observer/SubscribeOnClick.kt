package subscription.observer

import android.util.Log
import app.billing.flow.BillingHelper
import com.renlaria.thumbnail.subscriptionModule.view.SubscriptionActivityView
import subscription.pricing.PlanType

/**
Starts the purchase for the plan currently selected in the view's subscription manager.
The lifetime plan is bought as an in-app product, every other plan as a subscription.
 **/
class SubscribeOnClick(val view: SubscriptionActivityView):Function0<Unit> {
    override fun invoke() {

        // Nothing is launched while no plan is selected.
        val plantype = view.subscriptionViewModel.selectedPlan ?: return

        // Matching uses the product id string, so only the LifeTimeNew id goes through
        // launchPurchase.
        if(plantype.planString == PlanType.LifeTimeNew.planString){
            Log.d("subscribePlan"," if calling"+plantype.planString)
            BillingHelper.launchPurchase(view, plantype.planString)

        }else {
            Log.d("subscribePlan"," else calling "+plantype.planString)
            BillingHelper.launchSubscription(view, plantype.planString)

        }
    }
}
