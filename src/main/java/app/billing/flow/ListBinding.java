package app.billing.flow;

import f.b.a.a.g_2;
import f.b.a.a.p_2;

import java.util.ArrayList;
import java.util.List;

public final class ListBinding implements p_2 {

    public final boolean __premium;
    public final ArrayList __items;
    public final j.q.a.p_2 __callback;

    public ListBinding(boolean premium, ArrayList items, j.q.a.p_2 callback) {
        this.__premium = premium;
        this.__items = items;
        this.__callback = callback;
    }

    @Override
    public final void a(g_2 data, List list) {
        BillingHelper.handleListResult(this.__premium, this.__items, this.__callback, data, list);
    }
}
