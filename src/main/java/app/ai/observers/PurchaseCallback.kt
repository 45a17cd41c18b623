package app.ai.observers

/**
 * PurchaseCallback is the name the subscription popup uses for PremiumPlanAction.
 */
typealias PurchaseCallback = PremiumPlanAction
