/*
 * Holds six tutorial flags, named by app area, with getters, setters and a reset. Every flag
 * starts false, and resetTutorial puts each back to false, so a new instance and a reset one share
 * the same state.
 */
package br.com.melmera.rotinadivertida.entity;

import java.io.Serializable;

public class SystemConfig implements Serializable {

    //---------------- TUTORIAL ----------------------------

    private boolean tutorialNewRoutine = false;
    /**
     * Because the class is Serializable, a deserialized instance keeps the stored flag values
     * rather than these initializers.
     */
    private boolean tutorialNewTask = false;
    private boolean tutorialNewDependent = false;
    private boolean tutorialHomeDependent = false;
    private boolean tutorialHomeUser = false;
    private boolean tutorialAddTasks = false;

    /**
     * Clears all six flags; a flag added to the class stays set across a reset unless it is also
     * cleared here.
     */
    public void resetTutorial() {
        this.tutorialNewRoutine = false;
        this.tutorialNewTask = false;
        this.tutorialNewDependent = false;
        this.tutorialHomeDependent = false;
        this.tutorialHomeUser = false;
        this.tutorialAddTasks = false;
    }

    public boolean isTutorialNewTask() {
        return tutorialNewTask;
    }

    public void setTutorialNewTask(boolean tutorialNewTask) {
        this.tutorialNewTask = tutorialNewTask;
    }

    public boolean isTutorialNewDependent() {
        return tutorialNewDependent;
    }

    public void setTutorialNewDependent(boolean tutorialNewDependent) {
        this.tutorialNewDependent = tutorialNewDependent;
    }

    public boolean isTutorialHomeDependent() {
        return tutorialHomeDependent;
    }

    public void setTutorialHomeDependent(boolean tutorialHomeDependent) {
        this.tutorialHomeDependent = tutorialHomeDependent;
    }

    public boolean isTutorialHomeUser() {
        return tutorialHomeUser;
    }

    public void setTutorialHomeUser(boolean tutorialHomeUser) {
        this.tutorialHomeUser = tutorialHomeUser;
    }

    public boolean isTutorialNewRoutine() {
        return tutorialNewRoutine;
    }

    public void setTutorialNewRoutine(boolean tutorialNewRoutine) {
        this.tutorialNewRoutine = tutorialNewRoutine;
    }

    public boolean isTutorialAddTasks() {
        return tutorialAddTasks;
    }

    public void setTutorialAddTasks(boolean tutorialAddTasks) {
        this.tutorialAddTasks = tutorialAddTasks;
    }
}
