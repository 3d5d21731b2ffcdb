/*
 * Holds a user's notification preferences as separate switches for task and feelings pushes, with
 * an update time string and a reference to the User.
 */
package br.com.melmera.rotinadivertida.entity;

import java.io.Serializable;

public class UserSettings implements Serializable {

    private int userId;
    private boolean taskPushEnabled;
    private boolean feelingsPushEnabled;
    private String updatedAt;

    private User user;

    /**
     * Returns the int id despite the is prefix; the class has no getUserId, so callers read the id
     * through this method.
     */
    public int isUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isTaskPushEnabled() {
        return taskPushEnabled;
    }

    public void setTaskPushEnabled(boolean taskPushEnabled) {
        this.taskPushEnabled = taskPushEnabled;
    }

    public boolean isFeelingsPushEnabled() {
        return feelingsPushEnabled;
    }

    public void setFeelingsPushEnabled(boolean feelingsPushEnabled) {
        this.feelingsPushEnabled = feelingsPushEnabled;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
