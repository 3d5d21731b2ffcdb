package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;

import java.io.Serializable;

/**
 * A routine of one weekday (0 = Sunday to 6 = Saturday). Readonly routines are the default ones
 * of the week and have no owner; the others are the user's special routines.
 */
public class Routine implements Serializable {

    private int id;
    private int userId;
    private User user;
    private String name;
    private int weekday;
    private String color;
    private String note;
    private boolean readonly;
    private boolean active;
    private String createdAt;
    private String updatedAt;

    private boolean selected;
    private boolean current;
    private int countPoints;
    private int totalTasks;

    /**
     * A default routine is named after its weekday, in the app's language; a special routine
     * keeps the name the user gave it.
     */
    public String getName(Context context) {
        if (this.readonly && this.weekday >= 0 && this.weekday <= 6) {
            return DateUtil.getNameOfWeekday(context, this.weekday);
        }
        return name;
    }

    public boolean isToday() {
        // Calendar counts the weekdays from 1 = Sunday.
        return DateUtil.isToday(this.weekday + 1);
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

    /**
     * A routine read from SQLite carries only userId, so its owner is rebuilt from that id.
     */
    public User getUser() {
        if (user == null && userId > 0) {
            User owner = new User();
            owner.setId(userId);
            return owner;
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setCountPoints(int countPoints) {
        this.countPoints = countPoints;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }
}
