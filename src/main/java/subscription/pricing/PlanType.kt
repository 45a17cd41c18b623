package subscription.pricing

/**
 * planInt restarts at 0 for lifetime plans; SubscriptionManager.selectPlan uses it as a
 * product-list index.
 */
enum class PlanType(val planString:String = "", val planInt:Int, val isSubscription:Boolean) {
    Weekly("weekly_id", 0, true),
    Monthly("monthly_id", 1, true),
    Yearly("yearly_id", 2, true),
    LifeTimeAlpha("life_time", 0, false),
    LifeTimeBeta("thumbnail_maker_inapp", 1, false),
    LifeTimeNew("life_time_id_new", 2, false)
}
