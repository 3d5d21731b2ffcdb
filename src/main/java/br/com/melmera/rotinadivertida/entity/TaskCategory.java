package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.entity.enums.TaskCategoryEnum;

import java.io.Serializable;

/**
 * A category of tasks, known to the app by its slug.
 */
public class TaskCategory implements Serializable {

    private int id;
    private String name;
    private String slug;
    private boolean active;

    /**
     * A known slug gives the app's own name for the category; any other keeps the stored name.
     */
    public String getName(Context context) {
        TaskCategoryEnum category = TaskCategoryEnum.fromSlug(this.slug);
        if (category != null) {
            return context.getString(category.getStringResId());
        }
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
