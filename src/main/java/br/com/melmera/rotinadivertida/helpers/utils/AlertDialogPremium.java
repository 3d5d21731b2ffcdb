/*
 * Shows a custom dialog that offers premium plans, with an optional message, a cancel button and a
 * button that opens PricingPlansActivity. The instance keeps the current dialog so that show
 * ignores repeat calls while it is on screen. Both buttons dismiss the dialog and clear that
 * reference.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;

public class AlertDialogPremium {

    private String mMessage;
    /**
     * Null until the first show, and null again after a button dismisses it. A dialog closed by
     * back or by an outside touch stays referenced but is no longer showing, so the next show
     * builds a new one.
     */
    private AlertDialog dialog = null;

    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public AlertDialogPremium setMessage(String message) {
        this.mMessage = message;
        return this;
    }

    public void show(Activity act) {
        try {
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            LayoutInflater inflater = act.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.custom_dialog_premium, null, false);
            TextView txtMessage = dialogView.findViewById(R.id.textViewMessage);
            TextView txtBtnCancel = dialogView.findViewById(R.id.textViewBtnCancel);
            TextView txtBtnTrial = dialogView.findViewById(R.id.textViewBtnTrial);

            // With no message the text view is made INVISIBLE rather than GONE, so it still takes
            // up its space in the layout.
            if (!Util.isNullOrEmpty(mMessage)) {
                txtMessage.setText(mMessage);
                txtMessage.setVisibility(View.VISIBLE);
            } else {
                txtMessage.setVisibility(View.INVISIBLE);
            }

            builder.setView(dialogView);
            dialog = builder.create();
            // The no-title feature is requested before show, because window features cannot be
            // changed once the window is displayed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();

            // Dismisses first, then starts the pricing screen from the given activity; any error
            // goes to Crashlytics.
            txtBtnTrial.setOnClickListener(v -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    act.startActivity(new Intent(act, PricingPlansActivity.class));
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            txtBtnCancel.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }
}
