/*
 * Plain Serializable holder for one reward, with no logic: the category appears both as an id and
 * as a nested object, and the dependents both as a list of objects and as one string of names from
 * the local database. Each setter writes only its own field, so setting the nested category or the
 * list does not update rewardCategoryId or dependentNames, and callers fill whichever form they
 * read.
 */
package br.com.melmera.rotinadivertida.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A reward the user offers to some of the dependents, redeemable with points.
 */
public class Reward implements Serializable {

    private int id;
    private int userId;
    /**
     * Kept beside rewardCategory and never derived from it, so a reward can carry one without the
     * other.
     */
    private int rewardCategoryId;
    private RewardCategory rewardCategory;
    private String name;
    private String note;
    private int points;
    private String image;
    private int position;
    private boolean active;
    private boolean removed;
    private String createdAt;
    private String updatedAt;

    /**
     * Starts empty, so a new reward can be added to without a null check; setDependents swaps in
     * the given list itself, which may be null.
     */
    private List<Dependent> dependents = new ArrayList<>();
    /**
     * The names of the dependents, as read from the local database.
     */
    private String dependentNames;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRewardCategoryId() {
        return rewardCategoryId;
    }

    public void setRewardCategoryId(int rewardCategoryId) {
        this.rewardCategoryId = rewardCategoryId;
    }

    public RewardCategory getRewardCategory() {
        return rewardCategory;
    }

    public void setRewardCategory(RewardCategory rewardCategory) {
        this.rewardCategory = rewardCategory;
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

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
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

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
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

    /**
     * Returns the live list, so adding to or removing from it changes this reward.
     */
    public List<Dependent> getDependents() {
        return dependents;
    }

    /**
     * Replaces the reference without copying, so later changes to the caller's list show up here.
     */
    public void setDependents(List<Dependent> dependents) {
        this.dependents = dependents;
    }

    public String getDependentNames() {
        return dependentNames;
    }

    public void setDependentNames(String dependentNames) {
        this.dependentNames = dependentNames;
    }
}
