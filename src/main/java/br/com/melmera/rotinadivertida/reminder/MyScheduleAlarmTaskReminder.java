/*
 * Schedules and cancels per-task reminder alarms. configScheduleReminder enqueues a 45-minute
 * periodic ReminderWorker job under one unique name, and sendBroadcastLoadTasksToReminder fires
 * LoadAlarmTaskReceiver, which reloads the day's tasks and calls the three-argument
 * setScheduleAlarmTaskReminder for each. That method cancels the task's earlier alarm, re-enables
 * NotificationAlarmTaskReceiver, and sets an AlarmManager alarm identified by the task id, exact
 * when the platform allows it. The two-argument overload reloads a single task in the background
 * before taking the same path.
 */
package br.com.melmera.rotinadivertida.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MyScheduleAlarmTaskReminder {

	public static final String TAG = MyScheduleAlarmTaskReminder.class.getSimpleName();

	/**
	 * The intent names the receiver class explicitly, so the broadcast is delivered only to
	 * LoadAlarmTaskReceiver.
	 */
	private static Intent getIntent(Context context){
		Intent intent = new Intent(context, LoadAlarmTaskReceiver.class);
		intent.setAction(LoadAlarmTaskReceiver.ACTION);
		return intent;
	}

	public static void sendBroadcastLoadTasksToReminder(Context context){
		Log.i(TAG, "==> Run sendBroadcastLoadTasksToReminder");
		context.sendBroadcast(getIntent(context));
	}

	public static void configScheduleReminder(Context context) {
        try {
            Log.i(TAG, "==> Iniciou configScheduleReminder");

            Constraints constraints = new Constraints.Builder().build();

            // The constraints are built empty, so the work runs with no conditions. 45 minutes is
            // above WorkManager's 15-minute minimum for periodic work.
            final PeriodicWorkRequest saveRequest =
                    new PeriodicWorkRequest.Builder(ReminderWorker.class, 45, TimeUnit.MINUTES)
                            .setConstraints(constraints)
                            .build();
            // CANCEL_AND_REENQUEUE replaces any existing "scheduleReminderWork" on each call, so
            // repeated calls keep a single job but restart its period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("scheduleReminderWork",
                    ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                    saveRequest);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

	/**
	 * The passed task may be outdated, so it is reloaded by id for today's weekday and date before
	 * scheduling. If the reload yields no task, nothing is scheduled.
	 */
	public static void setScheduleAlarmTaskReminder(Context context, RoutineTask routineTaskOld){
        new LoadRoutineTaskToReminderTask(context, routineTaskOld).execute();
    }

	public static void setScheduleAlarmTaskReminder(Context context, RoutineTask routineTask, long millisecTime){

		try {

			Log.i(TAG, "==> Iniciou scheduleAlarmSync - " + routineTask.getHour() + " - " + millisecTime);

			//Cancela o alarme anterior da tarefa e desliga o receiver
			cancelAlarm(context, NotificationAlarmTaskReceiver.class, routineTask.getId());

			ComponentName receiver = new ComponentName(context, NotificationAlarmTaskReceiver.class);
			PackageManager pm = context.getPackageManager();

			pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

			Intent intent = new Intent(context, NotificationAlarmTaskReceiver.class);
			// The action and the request code are both the task id. cancelAlarm rebuilds the same
			// action and code so that its PendingIntent matches this one.
			intent.setAction(String.valueOf(routineTask.getId()));
			intent.putExtra("extraTaskId", routineTask.getId());

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, routineTask.getId(), intent, Util.getFlagsUpdate());
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			boolean canScheduleExactAlarms = true;

			// canScheduleExactAlarms exists only from API 31 (S); earlier versions keep the
			// default of allowed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
			}

			if (canScheduleExactAlarms) {
				Log.d(TAG, "==> setScheduleAlarmTaskReminder - setAlarmClock");
				// setAlarmClock fires at the exact time even in Doze. The same PendingIntent also
				// serves as the show intent of the AlarmClockInfo.
				alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(millisecTime, pendingIntent), pendingIntent);
			} else {
				Log.d(TAG, "==> setScheduleAlarmTaskReminder - setAndAllowWhileIdle");
				// This fallback is used when exact alarms are not permitted: delivery may come
				// later than millisecTime, but it still happens while the device is idle.
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millisecTime, pendingIntent);
			}

		}catch (Exception e){
			CrashlyticsUtil.logException(e);
		}

	}

	/**
	 * Works for any receiver class, but only for NotificationAlarmTaskReceiver is the action set,
	 * mirroring how setScheduleAlarmTaskReminder built its intent. requestCode must equal the one
	 * used when scheduling, or the cancel matches nothing.
	 */
	public static void cancelAlarm(Context context, Class clazz, int requestCode){

		try {

			Log.d(TAG, "==> Cancel reminder " + requestCode + " - class: " + clazz.getSimpleName());

			//Disable receiver
			ComponentName receiver = new ComponentName(context, clazz);
			PackageManager pm = context.getPackageManager();

			// The component is disabled app-wide, not just for this request code;
			// setScheduleAlarmTaskReminder re-enables it right after cancelling.
			pm.setComponentEnabledSetting(receiver,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			//cancel alarm
			Intent cancelIntent = new Intent(context, clazz);
			if (clazz == NotificationAlarmTaskReceiver.class) {
				cancelIntent.setAction(String.valueOf(requestCode));
			}
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, cancelIntent, Util.getFlagsUpdate());
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			if(alarmManager!=null){
				alarmManager.cancel(pendingIntent);
			}

		}catch (Exception e){
			CrashlyticsUtil.logException(e);
		}

	}

	/**
	 * Does for a single task what ConfigureNotificationTask does for a list. The background step
	 * queries the task by id, weekday, user and date. onPostExecute schedules it if it is still
	 * open and its time lies ahead.
	 */
	static class LoadRoutineTaskToReminderTask extends AsyncTask<Void, Void, Void> {
		RoutineTask mRoutineTaskOld;
		RoutineTask mRoutineTask;
		WeakReference<Context> mContext;
		String currentDate;

		LoadRoutineTaskToReminderTask(Context context, RoutineTask routineTaskOld){
			this.mContext = new WeakReference<>(context);
			this.mRoutineTaskOld = routineTaskOld;
		}

		@Override
		protected Void doInBackground(Void... params) {

			RoutineTaskDao mRoutineTaskDao = null;

			try {

				//pegar o dia da semana
				mRoutineTaskDao = new RoutineTaskDao(mContext.get());
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				// Same 0-based weekday as in LoadAlarmTaskReceiver: Sunday is 0 and Saturday is 6.
				int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;

				currentDate = DateUtil.dateAsStringSql(calendar.getTime());

				// A null user makes the next query throw. The exception is logged and mRoutineTask
				// stays null, so nothing is scheduled.
				User user = App.getUser(mContext.get());

				//pegar a tarefa para defini-la para remeder
				mRoutineTask = mRoutineTaskDao.getByWeekdayAndUserToReminder(mRoutineTaskOld.getId(), weekday, user.getId(), currentDate);

			} catch (Exception e) {
				CrashlyticsUtil.logException(e);
			} finally {
				if (mRoutineTaskDao != null) mRoutineTaskDao.close();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mRoutineTask != null) {

				long millisec = System.currentTimeMillis();

				if (mRoutineTask.getStatus() != App.TASK_STATUS_COMPLETE && mRoutineTask.getStatus() != App.TASK_STATUS_CANCELED) {

					long taskTime = DateUtil.convertHourToMilliseconds(mRoutineTask.getHour());

					// When the time is not after now, the three-argument method is never called,
					// so no cancel happens and any earlier alarm for the task is left as it is.
					if (taskTime > millisec) {
						MyScheduleAlarmTaskReminder.setScheduleAlarmTaskReminder(mContext.get(), mRoutineTask, taskTime);
					}
				}
			}
		}
	}

}
