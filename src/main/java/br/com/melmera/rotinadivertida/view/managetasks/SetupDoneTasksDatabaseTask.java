/*
 * Copies each routine task that has an end date into the completed-task table on a background
 * thread. For each one, it looks up the stored row by routine task id. It inserts a row when none
 * exists, and updates the stored row only when the task carries a newer done date. One
 * CompletedTaskDao serves the whole run and is closed in the finally block, and any exception ends
 * the loop and goes to Crashlytics.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.content.Context;
import android.os.AsyncTask;

import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.CompletedTaskDao;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class SetupDoneTasksDatabaseTask extends AsyncTask<Void, Void, Void> {

    /**
     * Held weakly so the queued task does not keep the caller's Context alive; if the Context has
     * been collected, get() yields null and that null is what the DAO constructor receives.
     */
    private WeakReference<Context> context;
    private List<RoutineTask> mRoutineTaskList;

    public SetupDoneTasksDatabaseTask(Context context, List<RoutineTask> routineTaskList) {
        this.context = new WeakReference<>(context);
        this.mRoutineTaskList = routineTaskList;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // A null or empty list skips opening the DAO, so the task ends with nothing written.
        if (mRoutineTaskList != null && mRoutineTaskList.size() > 0) {

            CompletedTaskDao mCompletedTaskDao = null;
            try {
                mCompletedTaskDao = new CompletedTaskDao(context.get());

                for (RoutineTask routineTask : this.mRoutineTaskList) {

                    if (!Util.isNullOrEmpty(routineTask.getEndDate())) {
                        CompletedTask completedTask = mCompletedTaskDao.getByRoutineTaskId(routineTask.getId());

                        if (completedTask != null) {

                            Date newDoneDate = routineTask.getDoneDate();
                            Date storedDoneDate = DateUtil.stringToTimestamp(completedTask.getDoneDate());

                            // The row is updated only when the new done date exists and either no
                            // stored date parses or the new one is strictly later: stored 10:00
                            // and new 10:30 updates, while new 10:00 or 09:00 leaves the row as it
                            // is.
                            if (newDoneDate != null && (storedDoneDate == null || newDoneDate.after(storedDoneDate))) {
                                // atualiza
                                completedTask.setPoints(routineTask.getPoints());
                                completedTask.setStatus(routineTask.getStatus());
                                completedTask.setEndDate(DateUtil.dateAsStringSql(routineTask.getEndDateAsDate()));
                                completedTask.setDoneDate(routineTask.getEndDate());
                                mCompletedTaskDao.update(completedTask);
                            }
                        } else {
                            // insere
                            completedTask = new CompletedTask();
                            completedTask.setRoutineTaskId(routineTask.getId());
                            completedTask.setPoints(routineTask.getPoints());
                            completedTask.setStatus(routineTask.getStatus());
                            completedTask.setHour(routineTask.getHour());
                            completedTask.setEndDate(DateUtil.timestampToOnlyDate(routineTask.getEndDate()));
                            completedTask.setDoneDate(routineTask.getEndDate());
                            mCompletedTaskDao.insert(completedTask);
                        }
                    }
                }
            } catch (Exception e) {
                // Logging is the only handling, and the tasks after the failing one are not
                // processed in this run.
                CrashlyticsUtil.logException(e);
            } finally {
                // The DAO is still null here when its constructor threw, so the check keeps
                // finally from throwing a second exception.
                if(mCompletedTaskDao != null) {
                    mCompletedTaskDao.close();
                }
            }
        }
        return null;
    }
}
