/*
 * Rebuilds today's reminder alarms when its broadcast arrives. The receiver loads the logged-in
 * user and the ids of dependents with disabled reminders, then starts ConfigureNotificationTask.
 * The task queries the tasks for the current weekday and date off the main thread. Back on the
 * main thread, it schedules an alarm through MyScheduleAlarmTaskReminder for each task that is
 * neither complete nor canceled and whose time is still ahead. Failures in either stage are logged
 * to CrashlyticsUtil.
 */
package br.com.melmera.rotinadivertida.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalUserStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LoadAlarmTaskReceiver extends BroadcastReceiver {
    /**
     * Action set by MyScheduleAlarmTaskReminder.getIntent on the explicit broadcast that reaches
     * this receiver.
     */
    public static final String ACTION = "br.com.melmera.rotinadivertida.LoadAlarmTaskReceiver";
    public static final int REQUEST_CODE = 12346;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            //pegar usuario logado
            User user = App.getUser(context);

            Log.d(getClass().getSimpleName(), "==> LoadAlarmTaskReceiver - onReceive startService.");

            // When App.getUser returns null, no task is started and nothing is scheduled.
            if (user != null) {
                //pegar ids de dependentes para ignorar
                List<Integer> dependentsToIgnore = LocalUserStore.getDependentDisabledReminderList(context, user.getId());

                //inicia task para montar notificacoes
                Log.d(getClass().getSimpleName(), "==> ConfigureNotificationTask - execute");
                new ConfigureNotificationTask(context, user, dependentsToIgnore).execute();
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Static nested, so it holds no implicit reference to the receiver, and the Context is held
     * weakly. Fields are written in doInBackground and read in onPostExecute, which AsyncTask runs
     * only after the background step finishes.
     */
    static class ConfigureNotificationTask extends AsyncTask<Void, Void, Void> {
        List<RoutineTask> routineTaskList = new ArrayList<>();
        WeakReference<Context> mContext;
        User mUser;
        List<Integer> dependentsToIgnore;
        String currentDate;

        ConfigureNotificationTask(Context context, User user, List<Integer> dependentsToIgnore) {
            this.mContext = new WeakReference<>(context);
            this.mUser = user;
            this.dependentsToIgnore = dependentsToIgnore;
        }

        @Override
        protected Void doInBackground(Void... params) {

            RoutineTaskDao mRoutineTaskDao = null;

            try {

                //pegar o dia da semana
                mRoutineTaskDao = new RoutineTaskDao(mContext.get());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Calendar.DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting one gives
                // 0 for Sunday through 6 for Saturday. For example, Wednesday (4) becomes 3, and
                // the DAO query receives this 0-based value.
                int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                // Today's date, formatted by DateUtil for SQL, is passed with the weekday to
                // filter the tasks.
                currentDate = DateUtil.dateAsStringSql(calendar.getTime());

                //pegar a lista de tasks do banco de dados e defini-la para remeder
                routineTaskList = mRoutineTaskDao.getAllTasksByWeekdayAndUserToReminder(weekday, mUser.getId(),
                        currentDate, dependentsToIgnore);

                Log.d(getClass().getSimpleName(), "==> RoutineTask List: " + routineTaskList.size());

            } catch (Exception e) {
                // If the query throws, routineTaskList keeps its empty initial list, so
                // onPostExecute schedules nothing.
                CrashlyticsUtil.logException(e);
            } finally {
                // Closed in finally, so the DAO is released whether the query succeeds or throws.
                if (mRoutineTaskDao != null) mRoutineTaskDao.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The null check also covers a DAO that returns null instead of an empty list.
            if (routineTaskList != null && routineTaskList.size() > 0) {

                // Current time is read once, so every task in the loop is compared against the
                // same instant.
                long millisec = System.currentTimeMillis();

                for (RoutineTask task : routineTaskList) {

                    if (task.getStatus() != App.TASK_STATUS_COMPLETE && task.getStatus() != App.TASK_STATUS_CANCELED) {

                        Log.d(getClass().getSimpleName(), "==> TASK TIME: "
                                + task.getId() + " - " + task.getHour() + " - " + task.getDependent().getName() + " - " + task.getTask().getName(mContext.get()));

                        // taskTime is compared with System.currentTimeMillis, so it is treated as
                        // an epoch time. A task whose time is not after now gets no alarm.
                        long taskTime = DateUtil.convertHourToMilliseconds(task.getHour());

                        if (taskTime > millisec) {
                            // Alarms are keyed by task id, so scheduling a task again replaces its
                            // earlier alarm instead of adding a second one.
                            MyScheduleAlarmTaskReminder.setScheduleAlarmTaskReminder(mContext.get(), task, taskTime);
                        }
                    }
                }
            }
        }
    }
}
