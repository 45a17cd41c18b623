package app.common;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog __dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.__dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.__dialog.dismiss();
    }
}
