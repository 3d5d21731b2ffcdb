package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.io.Serializable;

/**
 * A PECS picture card. Readonly cards are the app's own (R.raw.pecs_cards) and have no owner; the
 * others belong to the user.
 */
public class PECSCard implements Serializable {

    private int id;
    private int userId;
    private User user;
    private int pecsCategoryId;
    private int pecsActionId;
    private PECSCategory pecsCategory;
    private PECSAction pecsAction;
    private String name;
    /**
     * The name split into syllables with "-", e.g. CA-SA.
     */
    private String syllables;
    private String note;
    private String image;
    private String audioNameUrl;
    private String audioSyllablesUrl;
    private boolean readonly;
    private int position;
    private boolean active;
    private String createdAt;
    private String updatedAt;

    /**
     * A readonly card is named in the app's language; a user's card keeps its own name.
     */
    public String getName(Context context) {
        if (this.readonly) {
            String translated = Translate.getPECSCard(context, this.id);
            if (!Util.isNullOrEmpty(translated)) {
                return translated;
            }
        }
        return name;
    }

    /**
     * The syllables to show and read. The stored ones are written in the app's own language
     * (Portuguese), so a readonly card shown in another language, or a card without syllables,
     * gives its whole name instead.
     */
    public String getSyllables(Context context) {
        if (Util.isNullOrEmpty(this.syllables)
                || (this.readonly && !LocaleHelper.getLanguage(context).startsWith(LocaleHelper.LANGUAGE_PORTUGUESE))) {
            return getName(context);
        }
        return syllables;
    }

    /**
     * Name of the card's audio in the local file cache.
     */
    public String getPrefix(Context context) {
        return "pecs_card_" + this.id + "_" + LocaleHelper.getLanguage(context);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The server may send the owner either as userId or as a nested user.
     */
    public int getUserId() {
        if (userId == 0 && user != null) {
            return user.getId();
        }
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * A card read from SQLite carries only userId, so its owner is rebuilt from that id.
     */
    public User getUser() {
        if (user == null && userId > 0) {
            User owner = new User();
            owner.setId(userId);
            return owner;
        }
        return user;
    }

    public int getPecsCategoryId() {
        return pecsCategoryId;
    }

    public void setPecsCategoryId(int pecsCategoryId) {
        this.pecsCategoryId = pecsCategoryId;
    }

    public int getPecsActionId() {
        return pecsActionId;
    }

    public void setPecsActionId(int pecsActionId) {
        this.pecsActionId = pecsActionId;
    }

    public PECSCategory getPecsCategory() {
        return pecsCategory;
    }

    public void setPecsCategory(PECSCategory pecsCategory) {
        this.pecsCategory = pecsCategory;
    }

    public PECSAction getPecsAction() {
        return pecsAction;
    }

    public void setPecsAction(PECSAction pecsAction) {
        this.pecsAction = pecsAction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSyllables() {
        return syllables;
    }

    public void setSyllables(String syllables) {
        this.syllables = syllables;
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

    public String getAudioSyllablesUrl() {
        return audioSyllablesUrl;
    }

    public void setAudioSyllablesUrl(String audioSyllablesUrl) {
        this.audioSyllablesUrl = audioSyllablesUrl;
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
