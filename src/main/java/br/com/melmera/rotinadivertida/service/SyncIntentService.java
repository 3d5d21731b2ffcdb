/*
 * Uploads locally stored feelings to the web service in the background and removes them locally
 * once the server accepts them. Each start request passes through onStartCommand, which tags the
 * Intent with its start id. onHandleIntent then runs on the worker thread: it checks connectivity,
 * reads every stored feeling through FeelingsDao and hands the list to postSyncFeelingsWS. The web
 * callback decides what happens next: on success the feelings are deleted locally and notification
 * mNotificationId is cancelled, an error is only logged, and an unauthorized reply logs the user
 * out.
 */
package br.com.melmera.rotinadivertida.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.UnCaughtException;
import br.com.melmera.rotinadivertida.repository.local.dao.FeelingsDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.FeelingsWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;

import java.util.List;

public class SyncIntentService extends IntentService {

    public static final String ACTION_NOTIFY_STATUS_SYNC = "br.com.melmera.rotinadivertida.ACTION_NOTIFY_STATUS_SYNC";
    public static final String EXTRA_STATUS_SYNC_PROGRESS = "extraStatusSyncProgress";
    /**
     * Internal extra written by onStartCommand and read back in onHandleIntent's finally block, so
     * the worker can call stopSelf with the id of the request it served.
     */
    private static final String EXTRA_START_ID = "extraSyncStartId";
    private final String TAG = getClass().getSimpleName();
    private Context mContext = SyncIntentService.this;
    private String mChannelId = "channel-sync";
    private String mChannelName = "Sinchronization";
    /**
     * Fixed id shared by showNotification and the success path's closeNotification call; because
     * it never changes, each new notification replaces the previous one and a single cancel
     * removes it.
     */
    private int mNotificationId = 1;
    private String accessToken;

    public SyncIntentService() {
        super("SyncIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The start id is only known here on the main thread, so it travels with the Intent to
            // the worker; a null Intent gets no id and later skips stopSelf.
            intent.putExtra(EXTRA_START_ID, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            // Installs a process-wide default handler, replacing whatever was set before, each
            // time an Intent is handled.
            Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(SyncIntentService.this));
            Log.d(TAG, "==> onHandleIntent - Iniciou ");

            // Without a connection nothing is read or sent, so stored feelings stay for a later
            // run.
            if (NetworkUtil.hasInternetConnection(mContext)) {

                loadFeelingsToSync();

            } else {
                Log.d(TAG, getString(R.string.msg_error_internet_connection));
            }

            Log.d(TAG, "==> onHandleIntent - Executou ");

        } catch (Exception ex) {

            // Any exception from the sync steps is reported rather than propagated, so the finally
            // block below still runs.
            CrashlyticsUtil.logException(ex);

        } finally {
            // stopSelf(startId) stops the service only if startId belongs to the most recent start
            // request, so a newer queued request keeps it alive; the default 0 is never used
            // because hasExtra is checked first.
            if (intent != null && intent.hasExtra(EXTRA_START_ID)) {
                stopSelf(intent.getIntExtra(EXTRA_START_ID, 0));
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    private void showNotification(String title, String msg) {

        try {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, mChannelId);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //Android Oreo Api26
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Android 8.0 and later require a channel for notifications to appear; re-creating
                // the same channel id on each call is allowed.
                NotificationChannel notificationChannel = new NotificationChannel(mChannelId, mChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                //Boolean value to set if lights are enabled for Notifications from this Channel
                notificationChannel.enableLights(false);
                //Boolean value to set if vibration are enabled for Notifications from this Channel
                notificationChannel.enableVibration(false);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(msg);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            mBuilder.setSmallIcon(R.mipmap.ic_stat_rotina_divertida);
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mNotificationManager.notify(mNotificationId, mBuilder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashlyticsUtil.logException(ex);
        }
    }

    private void closeNotification(int id) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadFeelingsToSync() {
        FeelingsDao dao = null;
        try {
            dao = new FeelingsDao(mContext);
            List<Feeling> feelings = dao.getAll();
            // A null or empty result skips the network call entirely.
            if (feelings != null && feelings.size() > 0) {
                postSyncFeelingsWS(feelings);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dao != null)
                dao.close();
        }
    }

    private void postSyncFeelingsWS(List<Feeling> feelingList) {
        FeelingsWebClient.postCreateSync(mContext, feelingList, new ICallbackRequest<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                FeelingsDao dao = null;
                try {
                    dao = new FeelingsDao(mContext);
                    // Deletes exactly the feelings that were posted, held by the closure, so rows
                    // stored after getAll ran are kept for the next sync.
                    for (Feeling feeling : feelingList) {
                        dao.delete(feeling);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (dao != null)
                        dao.close();
                }
                closeNotification(mNotificationId);
            }

            @Override
            public void onError(int code, String message) {
                CrashlyticsUtil.logException(new Exception(message));
            }

            @Override
            public void onUnauthorized(int code, String message) {
                // An unauthorized reply ends the session through App.logout; the feelings are not
                // deleted, so they remain stored.
                App.logout(mContext);
                CrashlyticsUtil.logException(new Exception(message));
            }
        });
    }
}
