/*
 * Holds one payload returned from a data request: paging numbers, an optional token, two counters,
 * single entities and lists of entities. A given response fills only the parts it needs. Fields
 * start as zero, as null for the token, or as new empty objects and empty ArrayLists, so a getter
 * on a part that was not filled returns a usable value with no null check, unless a setter was
 * given null. Getters hand out the stored references and setters keep the references they receive,
 * so changes made through either side show up in this object.
 */
package br.com.melmera.rotinadivertida.entity.response;

import br.com.melmera.rotinadivertida.entity.AccessCode;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.FormAnswer;
import br.com.melmera.rotinadivertida.entity.Notification;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.Prescription;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.entity.RewardRedemption;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskCategory;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.UserSettings;
import br.com.melmera.rotinadivertida.entity.report.ReportTaskDoneCount;
import br.com.melmera.rotinadivertida.entity.report.ReportTaskDoneList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so it can pass through Java serialization. That only succeeds if every
 * entity type held in its fields is serializable as well.
 */
public class DataResponse implements Serializable {
    /**
     * Paging values are stored as given, with no check that page lies within totalPages or that
     * totalItems is non-negative. All three stay 0 when never set.
     */
    private int page;
    private int totalPages;
    private int totalItems;
    /**
     * This is the only object field without a default, so getCustomToken returns null until a
     * value is set.
     */
    private String customToken;
    /**
     * Plain counters kept apart from the lists, so they need not match the size of notifications
     * or rewardsRedemptions.
     */
    private int notificationCount;
    private int rewardRedeemOpenCount;
    /**
     * Each single entity starts as a fresh empty instance rather than null, so code that reads one
     * of its fields avoids a NullPointerException even when the response did not include that
     * entity.
     */
    private User user = new User();
    private Dependent dependent = new Dependent();
    private Routine routine = new Routine();
    /**
     * The field is named task but holds a TaskRoutine, while routineTask holds a RoutineTask. The
     * two types are distinct and are not converted into each other here.
     */
    private TaskRoutine task = new TaskRoutine();
    private RoutineTask routineTask = new RoutineTask();
    private AccessCode accessCode = new AccessCode();
    private UserSettings userSettings = new UserSettings();
    private PECSCard pecsCard = new PECSCard();
    private Reward reward = new Reward();
    private RewardRedemption rewardRedemption = new RewardRedemption();
    /**
     * Every list starts as an empty ArrayList, so iterating or calling size() works without a null
     * check and gives 0 when nothing was filled.
     */
    private List<Dependent> dependents = new ArrayList<>();
    private List<Routine> routines = new ArrayList<>();
    private List<TaskCategory> taskCategories = new ArrayList<>();
    private List<TaskRoutine> tasks = new ArrayList<>();
    private List<RoutineTask> routineTasks = new ArrayList<>();
    private List<Feeling> feelings = new ArrayList<>();
    private List<RewardCategory> rewardCategories = new ArrayList<>();
    private List<Reward> rewards = new ArrayList<>();
    private List<RewardRedemption> rewardsRedemptions = new ArrayList<>();
    private List<PECSCard> pecsCards = new ArrayList<>();
    private List<PECSCategory> pecsCategories = new ArrayList<>();
    private List<PECSAction> pecsActions = new ArrayList<>();
    private List<Notification> notifications = new ArrayList<>();
    /**
     * Stored under the name answers but exposed through getFormAnswers and setFormAnswers. Tools
     * that read bean properties see formAnswers, while anything that reads fields directly sees
     * answers.
     */
    private List<FormAnswer> answers = new ArrayList<>();
    private List<ReportTaskDoneCount> tasksDoneCount = new ArrayList<>();
    private List<ReportTaskDoneList> tasksDoneList = new ArrayList<>();
    private List<Prescription> prescriptions = new ArrayList<>();
    /**
     * A single prescription kept beside the prescriptions list. The two are separate fields, so
     * setting one leaves the other unchanged.
     */
    private Prescription prescription = new Prescription();

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public String getCustomToken() {
        return customToken;
    }

    public void setCustomToken(String customToken) {
        this.customToken = customToken;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public int getRewardRedeemOpenCount() {
        return rewardRedeemOpenCount;
    }

    public void setRewardRedeemOpenCount(int rewardRedeemOpenCount) {
        this.rewardRedeemOpenCount = rewardRedeemOpenCount;
    }

    /**
     * Returns the stored User itself, not a copy, so edits made by the caller change this
     * response.
     */
    public User getUser() {
        return user;
    }

    /**
     * Replaces the default instance. Passing null removes the non-null value the initializer gave,
     * so later getUser calls return null.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }

    public Routine getRoutine() {
        return routine;
    }

    public void setRoutine(Routine routine) {
        this.routine = routine;
    }

    public TaskRoutine getTask() {
        return task;
    }

    public void setTask(TaskRoutine task) {
        this.task = task;
    }

    public RoutineTask getRoutineTask() {
        return routineTask;
    }

    public void setRoutineTask(RoutineTask routineTask) {
        this.routineTask = routineTask;
    }

    public AccessCode getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(AccessCode accessCode) {
        this.accessCode = accessCode;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public PECSCard getPecsCard() {
        return pecsCard;
    }

    public void setPecsCard(PECSCard pecsCard) {
        this.pecsCard = pecsCard;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public RewardRedemption getRewardRedemption() {
        return rewardRedemption;
    }

    public void setRewardRedemption(RewardRedemption rewardRedemption) {
        this.rewardRedemption = rewardRedemption;
    }

    /**
     * Returns the live list, which is not wrapped as unmodifiable, so adding or removing items
     * through it changes this response.
     */
    public List<Dependent> getDependents() {
        return dependents;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list appear here. A null
     * argument makes getDependents return null.
     */
    public void setDependents(List<Dependent> dependents) {
        this.dependents = dependents;
    }

    public List<Routine> getRoutines() {
        return routines;
    }

    public void setRoutines(List<Routine> routines) {
        this.routines = routines;
    }

    public List<TaskCategory> getTaskCategories() {
        return taskCategories;
    }

    public void setTaskCategories(List<TaskCategory> taskCategories) {
        this.taskCategories = taskCategories;
    }

    public List<TaskRoutine> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskRoutine> tasks) {
        this.tasks = tasks;
    }

    public List<RoutineTask> getRoutineTasks() {
        return routineTasks;
    }

    public void setRoutineTasks(List<RoutineTask> routineTasks) {
        this.routineTasks = routineTasks;
    }

    public List<Feeling> getFeelings() {
        return feelings;
    }

    public void setFeelings(List<Feeling> feelings) {
        this.feelings = feelings;
    }

    public List<RewardCategory> getRewardCategories() {
        return rewardCategories;
    }

    public void setRewardCategories(List<RewardCategory> rewardCategories) {
        this.rewardCategories = rewardCategories;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public List<RewardRedemption> getRewardsRedemptions() {
        return rewardsRedemptions;
    }

    public void setRewardsRedemptions(List<RewardRedemption> rewardsRedemptions) {
        this.rewardsRedemptions = rewardsRedemptions;
    }

    public List<PECSCard> getPecsCards() {
        return pecsCards;
    }

    public void setPecsCards(List<PECSCard> pecsCards) {
        this.pecsCards = pecsCards;
    }

    public List<PECSCategory> getPecsCategories() {
        return pecsCategories;
    }

    public void setPecsCategories(List<PECSCategory> pecsCategories) {
        this.pecsCategories = pecsCategories;
    }

    public List<PECSAction> getPecsActions() {
        return pecsActions;
    }

    public void setPecsActions(List<PECSAction> pecsActions) {
        this.pecsActions = pecsActions;
    }

    /**
     * Report data: the count variant and the list variant are held in separate fields, and nothing
     * here keeps them consistent with each other.
     */
    public List<ReportTaskDoneCount> getTasksDoneCount() {
        return tasksDoneCount;
    }

    public void setTasksDoneCount(List<ReportTaskDoneCount> tasksDoneCount) {
        this.tasksDoneCount = tasksDoneCount;
    }

    public List<ReportTaskDoneList> getTasksDoneList() {
        return tasksDoneList;
    }

    public void setTasksDoneList(List<ReportTaskDoneList> tasksDoneList) {
        this.tasksDoneList = tasksDoneList;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public List<FormAnswer> getFormAnswers() {
        return answers;
    }

    /**
     * Assigns the given list to answers, so after this call getFormAnswers returns that same list
     * object.
     */
    public void setFormAnswers(List<FormAnswer> formAnswers) {
        this.answers = formAnswers;
    }

    public List<Prescription> getPrescriptions() {
        return prescriptions;
    }

    public void setPrescriptions(List<Prescription> prescriptions) {
        this.prescriptions = prescriptions;
    }

    public Prescription getPrescription() {
        return prescription;
    }

    /**
     * Overwrites the field with no check. A null here means getPrescription returns null rather
     * than an empty Prescription.
     */
    public void setPrescription(Prescription prescription) {
        this.prescription = prescription;
    }
}
