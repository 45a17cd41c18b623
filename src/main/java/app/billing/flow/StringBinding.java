package app.billing.flow;

import e.r.t;

import f.b.a.a.g_2;
import f.b.a.a.i_2;

public final class StringBinding implements i_2 {

    public final t __owner;

    public StringBinding(t owner) {
        this.__owner = owner;
    }

    @Override
    public final void a(g_2 billingResult, String purchaseToken) {
        BillingHelper.StringBindingHelper.handleStringResult(
                this.__owner, billingResult, purchaseToken);
    }
}
