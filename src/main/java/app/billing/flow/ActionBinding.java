package app.billing.flow;

import f.b.a.a.b;
import f.b.a.a.g_2;
import f.b.a.a.k_2;

public final class ActionBinding implements b {

    public final String __key;
    public final k_2 __payload;

    public ActionBinding(String key, k_2 payload) {
        this.__key = key;
        this.__payload = payload;
    }

    @Override
    public final void a(g_2 data) {
        BillingHelper.handleResult(this.__key, this.__payload, data);
    }
}
