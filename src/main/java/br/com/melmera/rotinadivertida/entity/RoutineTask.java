package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;

import java.io.Serializable;
import java.util.Date;

/**
 * A task placed in a routine for one dependent at an hour. The ids and the nested objects are
 * alternatives: the server may send either, and the DAO falls back to the nested object's id.
 */
public class RoutineTask implements Serializable {

    private int id;
    private int routineId;
    private int dependentId;
    private int taskId;
    private Routine routine;
    private Dependent dependent;
    private TaskRoutine task;
    /**
     * HH:mm
     */
    private String hour;
    private String endHour;
    private String note;
    private int points;
    /**
     * An App.TaskStatus ordinal.
     */
    private int status;
    /**
     * When the task was last done or skipped: yyyy-MM-dd HH:mm, or yyyy-MM-dd.
     */
    private String endDate;
    private String createdAt;
    private String updatedAt;

    /**
     * The moment the task was done, to the minute; a date-only endDate gives its midnight. Null
     * without an endDate.
     */
    public Date getDoneDate() {
        Date date = DateUtil.stringToTimestamp(this.endDate);
        return date != null ? date : getEndDateAsDate();
    }

    /**
     * The day of endDate, without its time.
     */
    public Date getEndDateAsDate() {
        return DateUtil.stringToDateSql(this.endDate);
    }

    public String getHourFormatted(Context context) {
        return formatHour(context, this.hour);
    }

    public String getEndHourFormatted(Context context) {
        return formatHour(context, this.endHour);
    }

    /**
     * Follows the hour format chosen in the settings, e.g. 14:30 or 02:30 PM.
     */
    private static String formatHour(Context context, String hour) {
        if (LocalSettingsStore.isHourFormatAmPm(context)) {
            return DateUtil.formatHourAmPm(hour);
        }
        return hour;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoutineId() {
        return routineId;
    }

    public void setRoutineId(int routineId) {
        this.routineId = routineId;
    }

    public int getDependentId() {
        return dependentId;
    }

    public void setDependentId(int dependentId) {
        this.dependentId = dependentId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public Routine getRoutine() {
        return routine;
    }

    public void setRoutine(Routine routine) {
        this.routine = routine;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }

    public TaskRoutine getTask() {
        return task;
    }

    public void setTask(TaskRoutine task) {
        this.task = task;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
