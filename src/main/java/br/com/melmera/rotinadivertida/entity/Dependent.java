/*
 * Holds one dependent's record as a Serializable bean. Most members only read or write their one
 * field. getAge is the one member that derives a value: it turns the birthday string into
 * localized age text.
 */
package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A child (or patient) looked after by the user. The counts and the progress are filled by the
 * screens and DAOs, and routineTasks comes only with the server's answer to a save.
 */
public class Dependent implements Serializable {

    private int id;
    /**
     * userId and user have setters but no getters, so nothing in this class reads either of them
     * back.
     */
    private int userId;
    private User user;
    private String name;
    /**
     * yyyy-MM-dd
     */
    private String birthday;
    private String gender;
    private String photo;
    private int points;
    private boolean active;
    private boolean selected;
    private String createdAt;
    private String updatedAt;

    private int countRoutines;
    private int countTasksDelayed;
    private DependentProgress dependentProgress;
    /**
     * Has a getter but no setter, so it stays null unless something writes the field directly.
     * Callers of getRoutineTasks should expect null.
     */
    private List<RoutineTask> routineTasks;

    /**
     * The age in whole years from the birthday, as display text; empty when there is no valid
     * birthday.
     */
    public String getAge(Context context) {
        try {
            // The parts go to calculateAge in reverse order, as date[2], date[1], date[0]. For
            // example, a birthday of 2015-03-20 split into 2015, 03 and 20 becomes
            // calculateAge(20, 3, 2015).
            String[] date = DateUtil.splitDateSql(this.birthday);
            // A null result, or one with a count other than three, skips straight to the
            // empty-string return and is not logged.
            if (date != null && date.length == 3) {
                // parseInt throws NumberFormatException when a part holds anything but digits, for
                // example an empty part. The catch below handles that.
                int age = DateUtil.calculateAge(Integer.parseInt(date[2]), Integer.parseInt(date[1]), Integer.parseInt(date[0]));
                return context.getString(R.string.label_age_years, age);
            }
        } catch (Exception e) {
            // Any exception in the block is reported through CrashlyticsUtil. The method then
            // falls through to the empty string, so a bad birthday gives "" instead of failing the
            // screen.
            CrashlyticsUtil.logException(e);
        }
        return "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public int getCountRoutines() {
        return countRoutines;
    }

    public void setCountRoutines(int countRoutines) {
        this.countRoutines = countRoutines;
    }

    public int getCountTasksDelayed() {
        return countTasksDelayed;
    }

    public void setCountTasksDelayed(int countTasksDelayed) {
        this.countTasksDelayed = countTasksDelayed;
    }

    public DependentProgress getDependentProgress() {
        return dependentProgress;
    }

    public void setDependentProgress(DependentProgress dependentProgress) {
        this.dependentProgress = dependentProgress;
    }

    public List<RoutineTask> getRoutineTasks() {
        return routineTasks;
    }
}
