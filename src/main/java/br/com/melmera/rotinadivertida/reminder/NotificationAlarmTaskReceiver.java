/*
 * Turns a broadcast carrying a routine-task id into a reminder notification for that task's
 * dependent. onReceive checks the reminder setting and the id, calls goAsync and starts
 * LoadRoutineTask. Its doInBackground loads today's task from the database and, when online,
 * downloads the task image and the dependent photo into fields. onPostExecute then calls
 * sendNotification and finishes the pending result. The receiver's fields carry the context, id,
 * task and bitmaps between these steps, so the steps must run in that order on the same receiver
 * instance.
 */
package br.com.melmera.rotinadivertida.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.SplashActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.Date;

public class NotificationAlarmTaskReceiver extends BroadcastReceiver {

    public static final String ACTION = "br.com.melmera.rotinadivertida.NotificationAlarmTaskReceiver";
    /**
     * Intent extra key for the routine-task id; a missing extra reads as 0, which onReceive
     * rejects, so nothing is loaded.
     */
    public static final String EXTRA_TASK_ID = "extraTaskId";
    public static final int REQUEST_CODE = 12345;

    /**
     * These fields pass data from onReceive to doInBackground and from there to onPostExecute;
     * each bitmap stays null when offline or when its download fails, and sendNotification then
     * leaves out the large icon or the big picture.
     */
    private Context mContext;
    private int mRoutineTaskId;
    private RoutineTask mRoutineTask;
    private Bitmap imageTaskBitmap;
    private Bitmap photoBitmap;
    private PendingResult mPendingResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            mContext = context;
            mRoutineTaskId = intent.getIntExtra(EXTRA_TASK_ID, 0);

            Log.d(getClass().getSimpleName(), "==> NotificationAlarmTaskReceiver - onReceive startService. ID: " + mRoutineTaskId);

            // The async load starts only with a context, the user's reminder setting enabled and a
            // positive id; otherwise the broadcast ends at once without a notification.
            if (mContext != null && LocalSettingsStore.isTaskReminderEnabled(mContext) && mRoutineTaskId > 0) {
                // Keeps the broadcast alive until onPostExecute has posted the reminder.
                mPendingResult = goAsync();
                new LoadRoutineTask().execute();
            }

        } catch (Exception e) {
            // Exceptions are logged instead of propagated out of the receiver.
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * An inner class so it can read and write the receiver's fields; doInBackground runs off the
     * main thread, which the database query and Glide's blocking get() calls require, and
     * onPostExecute runs back on the main thread.
     */
    class LoadRoutineTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            RoutineTaskDao routineTaskDao = null;

            try {

                // Returning here leaves mRoutineTask null, so onPostExecute posts nothing.
                if (mContext == null) {
                    return null;
                }

                routineTaskDao = new RoutineTaskDao(mContext);

                String today = DateUtil.dateAsStringSql(new Date());
                // The task is looked up by its id together with today's date string from
                // DateUtil.dateAsStringSql; the status tested below comes from this result.
                mRoutineTask = routineTaskDao.getByIdAllInfos(mRoutineTaskId, today);

                // Both the task and the dependent are needed: the title uses the task name, and
                // the text and notification id use the dependent.
                if (mRoutineTask != null && mRoutineTask.getTask() != null && mRoutineTask.getDependent() != null) {

                    // Completed or cancelled tasks skip the downloads; onPostExecute repeats this
                    // test, and that is where the notification is actually held back.
                    if (mRoutineTask.getStatus() != App.TASK_STATUS_COMPLETE && mRoutineTask.getStatus() != App.TASK_STATUS_CANCELED) {

                        // Offline, the images are skipped but the notification is still posted,
                        // just without pictures.
                        if (NetworkUtil.hasInternetConnection(mContext)) {
                            try {

                                // Each image sits in its own try, so a failed task image does not
                                // stop the dependent photo from loading; get() blocks this
                                // background thread until Glide delivers the bitmap.
                                if (!Util.isNullOrEmpty(mRoutineTask.getTask().getImage())) {
                                    FutureTarget<Bitmap> futureBitmap = Glide.with(mContext).asBitmap().load(mRoutineTask.getTask().getImage()).submit();
                                    imageTaskBitmap = futureBitmap.get();
                                }

                            } catch (Exception e) {
                                CrashlyticsUtil.logException(e);
                            }

                            try {
                                if (!Util.isNullOrEmpty(mRoutineTask.getDependent().getPhoto())) {
                                    FutureTarget<Bitmap> futureBitmap = Glide.with(mContext).asBitmap().load(mRoutineTask.getDependent().getPhoto()).submit();
                                    photoBitmap = futureBitmap.get();
                                }
                            } catch (Exception e) {
                                CrashlyticsUtil.logException(e);
                            }

                            Log.d(getClass().getSimpleName(), "==> doInBackground - Carregou as imagens");

                        } else {
                            Log.d(getClass().getSimpleName(), "==> doInBackground - Nao carregou as imagens - Sem internet");
                        }
                    }
                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            } finally {
                if (routineTaskDao != null) {
                    routineTaskDao.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {

                // Repeats the background checks because mRoutineTask can be set even when the
                // status test there failed.
                if (mRoutineTask != null && mRoutineTask.getTask() != null && mRoutineTask.getDependent() != null) {

                    Log.d(getClass().getSimpleName(), "RoutineTask Task: " + mRoutineTask.getHour() + " - " + mRoutineTask.getId() + " - " + mRoutineTask.getTask().getName(mContext));
                    Log.d(getClass().getSimpleName(), "RoutineTask Task: " + mRoutineTask.getDependent().getName());

                    if (mRoutineTask.getStatus() != App.TASK_STATUS_COMPLETE && mRoutineTask.getStatus() != App.TASK_STATUS_CANCELED) {
                        sendNotification(mRoutineTask);
                    }
                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
            // Kept outside the try so the pending result from goAsync is finished even when
            // building the notification throws; otherwise the broadcast would stay pending.
            mPendingResult.finish();
        }
    }

    /**
     * Builds and posts the reminder from mRoutineTask and the bitmaps loaded in the background;
     * when called from onPostExecute, routineTask is the same object as mRoutineTask.
     */
    private void sendNotification(RoutineTask routineTask) {

        try {

            if (mContext == null || mRoutineTask == null) {
                return;
            }

            // A tap opens SplashActivity with extras marking it as opened from a notification and
            // naming the dependent; FLAG_ACTIVITY_NEW_TASK is needed because the start comes from
            // a non-activity context.
            final Intent iStartHomeActivity = new Intent(mContext, SplashActivity.class);
            iStartHomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iStartHomeActivity.putExtra("extraIsFromNotification", true);
            iStartHomeActivity.putExtra("extraDependentId", routineTask.getDependent().getId());

            // The channel id comes from the chosen reminder sound; on Android O and later the
            // channel created below carries that sound, and a channel's sound cannot be changed
            // after the channel is created.
            String CHANNEL_ID = LocalSettingsStore.getTaskReminderSoundChannel(mContext, LocalSettingsStore.getTaskReminderSound(mContext));
            CharSequence name = mContext.getString(R.string.task_reminder_channel_name);
            // The request code is the dependent id, as the notification id is, so each dependent's
            // reminder keeps its own extras.
            PendingIntent piStartHomeActivity = PendingIntent.getActivity(mContext, routineTask.getDependent().getId(), iStartHomeActivity, Util.getFlagsUpdate());

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);

            String hour = mRoutineTask.getHourFormatted(mContext);
            String title = "";

            // With formatted hours 08:00 and 08:30 and a task named Brush teeth, the title is
            // "08:00 - 08:30 - Brush teeth"; with no end hour it is "08:00 - Brush teeth".
            title = !Util.isNullOrEmpty(mRoutineTask.getEndHour()) ? hour + " - " + mRoutineTask.getEndHourFormatted(mContext) : hour;
            title += " - " + mRoutineTask.getTask().getName(mContext);

            mBuilder.setContentTitle(title)
                    .setContentText(mRoutineTask.getDependent().getName())
                    .setSmallIcon(R.mipmap.ic_stat_rotina_divertida)
                    .setContentIntent(piStartHomeActivity)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setGroup("br.com.rotinadivertida.TASK_REMINDER")
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS);

            // The sound set on the builder applies before Android O; from O on, the sound set on
            // the channel below is used instead.
            Uri alarmSound = LocalSettingsStore.getTaskReminderSoundUri(mContext);
            mBuilder.setSound(alarmSound);

            // The dependent's photo becomes the large icon, and the task image becomes the
            // expanded big picture.
            if (photoBitmap != null)
                mBuilder.setLargeIcon(photoBitmap);

            if (imageTaskBitmap != null)
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imageTaskBitmap));

            NotificationManager mNotificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; creating a channel with an id that already
            // exists leaves its importance, sound and vibration as they were, so these settings
            // take effect only when the channel is first created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                mNotificationChannel.enableLights(true);
                mNotificationChannel.enableVibration(true);
                // Values are milliseconds that alternate between delay and vibration: start at
                // once, vibrate 500, pause 300, vibrate 500.
                mNotificationChannel.setVibrationPattern(new long[]{0, 500, 300, 500});
                mNotificationChannel.setShowBadge(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mNotificationChannel.setAllowBubbles(true);
                }

                mNotificationChannel.setSound(alarmSound, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }

            // The dependent id serves as the notification id, so a new reminder for the same
            // dependent replaces the one still shown instead of stacking.
            mNotificationManager.notify(routineTask.getDependent().getId(), mBuilder.build());

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }
}
