/*
 * A WorkManager worker whose only job is to call
 * MyScheduleAlarmTaskReminder.sendBroadcastLoadTasksToReminder; it reports success once that call
 * returns, so WorkManager does not retry it.
 */
package br.com.melmera.rotinadivertida.reminder;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ReminderWorker extends Worker {

    Context mContext;

    public ReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
    }

    @NonNull
    @Override
    public Result doWork() {

        Log.d(getClass().getSimpleName(), "==> ReminderWorker - doWork");

        MyScheduleAlarmTaskReminder.sendBroadcastLoadTasksToReminder(mContext);

        return Result.success();
    }
}
