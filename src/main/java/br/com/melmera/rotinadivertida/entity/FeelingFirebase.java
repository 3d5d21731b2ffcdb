/*
 * A flattened feeling record with ids, slug, name and creation time, and none of the nested
 * objects that Feeling carries.
 */
package br.com.melmera.rotinadivertida.entity;

import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;

import java.io.Serializable;

public class FeelingFirebase implements Serializable {

    private int uid;

    private int dependentId;
    private int routineId;
    private int routineTaskId;
    private String feelingSlug;
    private String feelingName;
    private String createdAt;

    /**
     * Built from dependentId, an underscore and the current time string, not from the uid field.
     * Adding the char to a String concatenates it, so id 12 gives "12_" plus the timestamp.
     */
    public String getUid() {
        return String.valueOf(this.dependentId) + '_' + DateUtil.getDateTimeNowFirebase();
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDependentId() {
        return dependentId;
    }

    public void setDependentId(int dependentId) {
        this.dependentId = dependentId;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
