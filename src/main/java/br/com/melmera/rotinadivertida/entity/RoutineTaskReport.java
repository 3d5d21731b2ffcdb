/*
 * Builds a per-day summary of a dependent's tasks in one routine and keeps it ready for Firestore.
 * The full constructor copies names and photo from the user and dependent, forms the uid from the
 * ids and the date, and calls calculate, which derives the points and the three status counts from
 * tasks. getPointsUpdated recalculates on demand, while getPoints and the count getters return
 * whatever was last calculated or set. After task statuses change, or after loading through the
 * setters, the counts are current only once getPointsUpdated has run.
 */
package br.com.melmera.rotinadivertida.entity;

import br.com.melmera.rotinadivertida.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a dependent did in one routine on one day, kept in Firestore (one document per uid). The
 * no-argument constructor and the setters are there for Firestore's toObject.
 */
public class RoutineTaskReport implements Serializable {

    private String uid;
    private int userId;
    private String userName;
    private int dependentId;
    private String dependentName;
    private String dependentPhoto;
    private Routine routine;
    private List<CompletedTask> tasks = new ArrayList<>();
    /**
     * yyyyMMdd
     */
    private String date;
    private int points;
    private int opened;
    private int canceled;
    private int completed;

    public RoutineTaskReport() {
    }

    public RoutineTaskReport(User user, Dependent dependent, Routine routine, List<CompletedTask> tasks, String date) {
        // For example user 3, dependent 7 and routine 12 give 3_7_12_ followed by the yyyyMMdd
        // date, so the same dependent, routine and day always map to the same uid and so to the
        // same document.
        this.uid = user.getId() + "_" + dependent.getId() + "_" + routine.getId() + "_" + date;
        this.userId = user.getId();
        this.userName = user.getName();
        this.dependentId = dependent.getId();
        this.dependentName = dependent.getName();
        this.dependentPhoto = dependent.getPhoto();
        this.routine = routine;
        this.tasks = tasks;
        this.date = date;
        // Must come after tasks is assigned, since it reads that list.
        calculate();
    }

    /**
     * Counts the tasks by status again and sums the points of the completed ones, so the report
     * follows status changes made after it was built.
     */
    public int getPointsUpdated() {
        calculate();
        return points;
    }

    /**
     * Resets all four totals first, so repeated calls do not add up. Each task counts in exactly
     * one bucket: complete adds to completed and to the points, canceled adds to canceled, and any
     * other status adds to opened. For example, completed tasks worth 5 and 3, one canceled task
     * and one open task give points 8, completed 2, canceled 1 and opened 1.
     */
    private void calculate() {
        points = 0;
        opened = 0;
        canceled = 0;
        completed = 0;
        // A null list leaves every total at zero.
        if (tasks == null) {
            return;
        }
        for (CompletedTask task : tasks) {
            if (task.getStatus() == App.TASK_STATUS_COMPLETE) {
                completed++;
                points += task.getPoints();
            } else if (task.getStatus() == App.TASK_STATUS_CANCELED) {
                canceled++;
            } else {
                opened++;
            }
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDependentId() {
        return dependentId;
    }

    public void setDependentId(int dependentId) {
        this.dependentId = dependentId;
    }

    public String getDependentName() {
        return dependentName;
    }

    public void setDependentName(String dependentName) {
        this.dependentName = dependentName;
    }

    public String getDependentPhoto() {
        return dependentPhoto;
    }

    public void setDependentPhoto(String dependentPhoto) {
        this.dependentPhoto = dependentPhoto;
    }

    public Routine getRoutine() {
        return routine;
    }

    public void setRoutine(Routine routine) {
        this.routine = routine;
    }

    public List<CompletedTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<CompletedTask> tasks) {
        this.tasks = tasks;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getOpened() {
        return opened;
    }

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public int getCanceled() {
        return canceled;
    }

    public void setCanceled(int canceled) {
        this.canceled = canceled;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }
}
