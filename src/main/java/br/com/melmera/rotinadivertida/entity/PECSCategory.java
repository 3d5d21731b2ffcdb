/*
 * Holds one category with its owner, name, note, image, position and flags. getName(Context) and
 * getUser() are the only members that do more than read or write a field. getName swaps in a
 * translation for readonly categories, and getUser builds an owner from the bare id.
 */
package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.io.Serializable;

/**
 * A category of PECS cards. Readonly categories are the app's own (R.raw.pecs_categories) and
 * have no owner.
 */
public class PECSCategory implements Serializable {

    private int id;
    /**
     * Has no getter of its own. It is read only by getUser.
     */
    private int userId;
    private User user;
    private String name;
    private String note;
    private String image;
    private boolean readonly;
    private int position;
    private boolean active;
    private String createdAt;
    private String updatedAt;

    /**
     * A readonly category is named in the app's language; a user's category keeps its own name.
     */
    public String getName(Context context) {
        if (this.readonly) {
            // The translation is looked up by the category's id, not by its stored name.
            String translated = Translate.getPECSCategory(context, this.id);
            // A null or empty translation falls back to the stored name, so a readonly category
            // whose id has no translation still returns that name.
            if (!Util.isNullOrEmpty(translated)) {
                return translated;
            }
        }
        return name;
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
     * A category read from SQLite carries only userId, so its owner is rebuilt from that id.
     */
    public User getUser() {
        // For example, userId 12 with user null gives a new User whose id is 12. When userId is 0
        // or below and user is null, the method returns null. The built owner is not stored, so
        // each call makes a new object and changes to it are lost.
        if (user == null && userId > 0) {
            User owner = new User();
            owner.setId(userId);
            return owner;
        }
        return user;
    }

    public String getName() {
        return name;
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

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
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
