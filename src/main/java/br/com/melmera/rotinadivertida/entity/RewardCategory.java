package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.io.Serializable;

/**
 * A category of rewards. The app's categories (ids 1 to 9) have names in every language.
 */
public class RewardCategory implements Serializable {

    private int id;
    private String name;
    private String image;
    private int position;
    private boolean active;

    /**
     * The app's name for the category in its language; any other category keeps its stored name.
     */
    public String getName(Context context) {
        String translated = Translate.getRewardCategory(context, this.id);
        if (!Util.isNullOrEmpty(translated)) {
            return translated;
        }
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
}
