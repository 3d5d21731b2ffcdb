/*
 * Reports the device's current network type through Android's ConnectivityManager, and shows a
 * warning dialog for when there is no connection. getConnectivityStatusInt is the single source of
 * the status code. The string and boolean helpers map that code to a text or to a yes/no answer.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.ActivityCompat;

import br.com.melmera.rotinadivertida.R;

public class NetworkUtil {

    public static int TYPE_WIFI = 1;

    public static int TYPE_MOBILE = 2;

    public static int TYPE_NOT_CONNECTED = 0;

    /**
     * Only Wi-Fi and mobile are recognised: no active network, or any other transport type, gives
     * TYPE_NOT_CONNECTED, and any exception (for example from a null context) gives -1.
     */
    public static int getConnectivityStatusInt(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return TYPE_WIFI;
                }
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return TYPE_MOBILE;
                }
            }
            return TYPE_NOT_CONNECTED;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A -1 failure code matches no branch, so the result is null in that case as well as when an
     * exception is caught.
     */
    public static String getConnectivityStatusString(Context context) {
        try {
            int conn = getConnectivityStatusInt(context);
            String status = null;
            if (conn == NetworkUtil.TYPE_WIFI) {
                status = "Wifi enabled";
            } else if (conn == NetworkUtil.TYPE_MOBILE) {
                status = "Mobile data enabled";
            } else if (conn == NetworkUtil.TYPE_NOT_CONNECTED) {
                status = "Not connected to Internet";
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the Wi-Fi and mobile codes count as connected; 0 and -1 both give false.
     */
    public static boolean hasInternetConnection(Context context) {
        try {
            int conn = getConnectivityStatusInt(context);
            if (conn == NetworkUtil.TYPE_WIFI) {
                return true;
            }

            if (conn == NetworkUtil.TYPE_MOBILE) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void showDialogNotConected(Activity activity, boolean finishAffinity, boolean finishActivity) {
        new CustomAlertDialog.Builder(activity)
                .setTitle(R.string.msg_error_internet_connection)
                .setMessage(R.string.msg_error_no_connection)
                .setAnimation(CustomAlertDialog.Animation.SIDE)
                .setType(CustomAlertDialog.Type.WARNING)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_close, dialog -> {
                    // finishAffinity takes precedence and finishes this activity together with the
                    // rest of its task affinity. Otherwise finishActivity finishes just this
                    // activity, and with both false only the dialog closes.
                    if (finishAffinity) {
                        activity.finish();
                        ActivityCompat.finishAffinity(activity);
                    } else if (finishActivity) {
                        activity.finish();
                    }
                    dialog.dismiss();
                })
                .show();
    }
}
