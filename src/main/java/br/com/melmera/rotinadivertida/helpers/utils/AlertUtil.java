/*
 * Creates, shows and closes indeterminate progress dialogs, returning the dialog so callers can
 * keep it and later pass it to closeDialog.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import br.com.melmera.rotinadivertida.R;

public class AlertUtil {

    public static ProgressDialog showDialog(Context context, String message) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            progressDialog.setIcon(R.mipmap.ic_launcher);
            // The context is cast to Activity, so a non-Activity context throws, is caught and
            // makes the method return null. A finishing activity gets the dialog back, but it is
            // not shown.
            if(!((Activity)context).isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            progressDialog = null;
            e.printStackTrace();
        }
        return progressDialog;
    }

    /**
     * Returns null after dismissing, so callers can write the result back to clear their
     * reference. If dismiss throws, the original dialog is returned.
     */
    public static ProgressDialog closeDialog(ProgressDialog progressDialog) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressDialog;
    }
}
