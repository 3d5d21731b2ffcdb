/*
 * Holds one catalogue task and derives what screens and the audio cache need from it. getName
 * picks between a translation looked up by id and the stored name. getPrefix builds a cache file
 * name from the id and the current language, and getUser returns a User built from userId when no
 * nested user is set. The category and the owner each live as an id and as a nested object, and
 * the setters keep the two apart.
 */
package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.io.Serializable;

/**
 * A task of the catalogue. Readonly tasks are the app's own and have no owner; the others belong
 * to the user.
 */
public class TaskRoutine implements Serializable {

    private int id;
    private int taskCategoryId;
    private TaskCategory taskCategory;
    private int userId;
    private User user;
    private String name;
    private String note;
    private String image;
    private String audioNameUrl;
    private boolean readonly;
    private int points;
    private int position;
    private boolean active;
    private String createdAt;
    private String updatedAt;

    /**
     * A readonly task is named in the app's language; a user's task keeps its own name.
     */
    public String getName(Context context) {
        if (this.readonly) {
            // The lookup goes by id, not by name, so a readonly task keeps its translation even if
            // the stored name changes; a null or empty result falls through to the stored name.
            String translated = Translate.getTask(context, this.id);
            if (!Util.isNullOrEmpty(translated)) {
                return translated;
            }
        }
        return name;
    }

    /**
     * Name of the task's audio in the local file cache.
     */
    public String getPrefix(Context context) {
        // For example id 42 with language en gives task_42_en, so each language gets its own
        // cached audio and a change of language leads to a different file name.
        return "task_" + this.id + "_" + LocaleHelper.getLanguage(context);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskCategoryId() {
        return taskCategoryId;
    }

    public void setTaskCategoryId(int taskCategoryId) {
        this.taskCategoryId = taskCategoryId;
    }

    public TaskCategory getTaskCategory() {
        return taskCategory;
    }

    /**
     * Does not touch taskCategoryId, which keeps whatever value it had.
     */
    public void setTaskCategory(TaskCategory taskCategory) {
        this.taskCategory = taskCategory;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * A task read from SQLite carries only userId, so its owner is rebuilt from that id.
     */
    public User getUser() {
        // A new User is built on every call and not stored, so changes to it are lost and two
        // calls return different objects. With no nested user and a userId of zero or below, null
        // comes back.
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudioNameUrl() {
        return audioNameUrl;
    }

    public void setAudioNameUrl(String audioNameUrl) {
        this.audioNameUrl = audioNameUrl;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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
}
