package app.billing.flow;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

public final class ListBinding implements SkuDetailsResponseListener {

    public final boolean __premium;
    public final ArrayList __items;
    public final Function2 __callback;

    public ListBinding(boolean premium, ArrayList items, Function2 callback) {
        this.__premium = premium;
        this.__items = items;
        this.__callback = callback;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult data, List list) {
        BillingHelper.handleListResult(this.__premium, this.__items, this.__callback, data, list);
    }
}
