/*
 * Holds one feeling a dependent recorded, tied to a routine and task, with the task's name,
 * category and status copied in. getIcon picks a drawable by comparing the slug against string
 * resources resolved through the given Context. getUid builds an id from the dependent id and the
 * current time. The nested Dependent is serialized with the object, while the two transient
 * routine objects are not.
 */
package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;

import java.io.Serializable;

public class Feeling implements Serializable {

    private int id;
    private int dependentId;
    private String feelingSlug;
    private String feelingName;
    private int routineId;
    private int routineTaskId;
    private int routineTaskStatus;
    private String taskName;
    private String taskCategory;
    private String createdAt;

    /**
     * Initialized so a fresh instance returns a Dependent rather than null, until setDependent
     * replaces it.
     */
    private Dependent dependent = new Dependent();
    /**
     * Transient, so left out of Java serialization; after deserialization these two fields are
     * null, because field initializers do not run for a deserialized Serializable class.
     */
    private transient TaskRoutine taskRoutine = new TaskRoutine();
    private transient RoutineTask routineTask = new RoutineTask();

    /**
     * Checks the slug against each feeling resource in turn and returns the first matching
     * drawable, falling back to the question icon when none match. The slug must be non-null,
     * since equals is called on it.
     */
    public int getIcon(Context context) {
        if (this.getFeelingSlug().equals(context.getString(R.string.feeling_happiness))) {
            return R.drawable.ic_feeling_happiness;

        } else if (this.getFeelingSlug().equals(context.getString(R.string.feeling_sadness))) {
            return R.drawable.ic_feeling_sadness;

        } else if (this.getFeelingSlug().equals(context.getString(R.string.feeling_fear))) {
            return R.drawable.ic_feeling_fear;

        } else if (this.getFeelingSlug().equals(context.getString(R.string.feeling_disgusted))) {
            return R.drawable.ic_feeling_disgusted;

        } else if (this.getFeelingSlug().equals(context.getString(R.string.feeling_worry))) {
            return R.drawable.ic_feeling_worry;

        } else if (this.getFeelingSlug().equals(context.getString(R.string.feeling_anger))) {
            return R.drawable.ic_feeling_anger;

        } else if (this.getFeelingSlug().equals(context.getString(R.string.feeling_upset))) {
            return R.drawable.ic_feeling_upset;

        } else if (this.getFeelingSlug().equals(context.getString(R.string.feeling_joy))) {
            return R.drawable.ic_feeling_joyful;

        } else if (this.getFeelingSlug().equals(context.getString(R.string.feeling_proud))) {
            return R.drawable.ic_feeling_proud;

        } else {
            return R.drawable.ic_emoticon_question;
        }
    }

    /**
     * Concatenates the dependent id with the current time string and no separator, so id 12 gives
     * "12" followed by the timestamp; it is recomputed on every call, not stored.
     */
    public String getUid() {
        return String.valueOf(this.dependentId) + DateUtil.getDateTimeNowFirebase();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDependentId() {
        return dependentId;
    }

    public void setDependentId(int dependentId) {
        this.dependentId = dependentId;
    }

    public String getFeelingSlug() {
        return feelingSlug;
    }

    public void setFeelingSlug(String feelingSlug) {
        this.feelingSlug = feelingSlug;
    }

    public String getFeelingName() {
        return feelingName;
    }

    public void setFeelingName(String feelingName) {
        this.feelingName = feelingName;
    }

    public int getRoutineId() {
        return routineId;
    }

    public void setRoutineId(int routineId) {
        this.routineId = routineId;
    }

    public int getRoutineTaskId() {
        return routineTaskId;
    }

    public void setRoutineTaskId(int routineTaskId) {
        this.routineTaskId = routineTaskId;
    }

    public int getRoutineTaskStatus() {
        return routineTaskStatus;
    }

    public void setRoutineTaskStatus(int routineTaskStatus) {
        this.routineTaskStatus = routineTaskStatus;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }

    public TaskRoutine getTaskRoutine() {
        return taskRoutine;
    }

    public void setTaskRoutine(TaskRoutine taskRoutine) {
        this.taskRoutine = taskRoutine;
    }

    public RoutineTask getRoutineTask() {
        return routineTask;
    }

    public void setRoutineTask(RoutineTask routineTask) {
        this.routineTask = routineTask;
    }
}
