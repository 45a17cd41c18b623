package subscription.pricing

/**
 * planInt restarts at 0 for lifetime plans: an index into the one-time list, as the others index
 * the subscription list. SubscriptionManager.selectPlan finds a plan by planString in its list.
 */
enum class PlanType(val planString:String = "", val planInt:Int, val isSubscription:Boolean) {
    Weekly("weekly_id", 0, true),
    Monthly("monthly_id", 1, true),
    Yearly("yearly_id", 2, true),
    LifeTimeAlpha("life_time", 0, false),
    LifeTimeBeta("thumbnail_maker_inapp", 1, false),
    LifeTimeNew("life_time_id_new", 2, false)
}
