package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;

import java.io.Serializable;

/**
 * The outcome of one routine task on one day: completed, canceled or reopened. Stored locally in
 * completed_task, and sent to Firebase on its own and inside a RoutineTaskReport.
 */
public class CompletedTask implements Serializable {

    private int routineTaskId;
    private String name;
    private int status;
    private int points;
    private String hour;
    private int weekday;
    /**
     * The day the outcome counts for, yyyy-MM-dd.
     */
    private String endDate;
    /**
     * When the outcome was recorded.
     */
    private String doneDate;

    public CompletedTask() {
    }

    /**
     * The outcome is recorded on the day it counts for, so doneDate also gives the endDate.
     */
    public CompletedTask(int routineTaskId, String name, int status, String doneDate, String hour, int weekday, int points) {
        this.routineTaskId = routineTaskId;
        this.name = name;
        this.status = status;
        this.endDate = doneDate;
        this.doneDate = doneDate;
        this.hour = hour;
        this.weekday = weekday;
        this.points = points;
    }

    /**
     * Key of the completion in the Realtime Database: the routine task and the digits of its done
     * date, e.g. 25_20240131.
     */
    public String getUid() {
        return this.routineTaskId + "_" + (this.doneDate != null ? this.doneDate.replaceAll("\\D", "") : "");
    }

    public App.TaskStatus getTaskStatus() {
        return App.TaskStatus.getByValue(this.status);
    }

    public String getHourFormatted(Context context) {
        if (LocalSettingsStore.isHourFormatAmPm(context)) {
            return DateUtil.formatHourAmPm(this.hour);
        }
        return this.hour;
    }

    public int getRoutineTaskId() {
        return routineTaskId;
    }

    public void setRoutineTaskId(int routineTaskId) {
        this.routineTaskId = routineTaskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(String doneDate) {
        this.doneDate = doneDate;
    }
}
