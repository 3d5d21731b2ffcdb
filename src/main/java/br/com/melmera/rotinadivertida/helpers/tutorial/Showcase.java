/*
 * Shows one-time tutorial overlays that highlight a view with a circle, title and description,
 * using TapTargetView. Each public show method checks a boolean flag in shared preferences, shows
 * its overlay if the flag is not set, and marks it as displayed. Single overlays are marked as
 * soon as they are shown, while multi-target sequences are marked only when the whole sequence
 * finishes. All styling comes from getTapTarget. reset clears every flag so each tutorial can
 * appear again, and any flag read that throws counts as already displayed.
 */
package br.com.melmera.rotinadivertida.helpers.tutorial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.PreferencesStorageUtil;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class Showcase {

    private static final String TAG = "Showcase";
    /**
     * Passed to TapTarget.targetRadius: the small size is used for the home button on the
     * manage-tasks screen, the large one for the routine rewards nav item, and the medium one
     * everywhere else.
     */
    private static final int TARGET_RADIUS_SMALL = 28;
    private static final int TARGET_RADIUS_MEDIUM = 40;
    private static final int TARGET_RADIUS_LARGE = 60;

    /**
     * Preference keys, one per tutorial; each must also be cleared in reset, or that tutorial can
     * never be shown again.
     */
    private static final String KEY_BOTTOM_NAV_ADMIN_HOME = "key_bottom_nav_admin_home";
    private static final String KEY_BOTTOM_NAV_ADMIN_MENU = "key_bottom_nav_admin_menu";
    private static final String KEY_BOTTOM_NAV_PARENTAL_CONTROL = "key_menu_bottom_parental_control";
    private static final String KEY_BOTTOM_NAV_ROUTINE_VIEW_REWARDS = "key_bottom_nav_routine_view_rewards";
    private static final String KEY_BUTTON_ADD_NEW_DEPENDENT = "key_button_add_new_dependent";
    private static final String KEY_BUTTON_ADD_NEW_TASK = "key_button_add_new_task";
    private static final String KEY_BUTTON_ADD_NEW_ROUTINE = "key_button_add_new_routine";
    private static final String KEY_BUTTON_ADD_NEW_REWARD = "key_button_add_new_reward";
    private static final String KEY_BUTTON_ADD_NEW_PECS = "key_button_add_new_pecs";
    private static final String KEY_BUTTON_HOME_ON_MANAGE_TASKS = "key_button_home_on_manage_tasks";
    private static final String KEY_BUTTON_ADD_TASK_ON_MANAGE_TASKS = "key_button_add_task_on_manage_tasks";
    private static final String KEY_BUTTON_CREATE_NEW_TASK_ON_MANAGE_TASKS = "key_button_create_new_task_on_manage_tasks";
    private static final String KEY_SEQUENCE_MAIN_ACTIVITY = "key_sequence_main_activity";
    private static final String KEY_SEQUENCE_MANAGE_TASKS_ACTIVITY = "key_sequence_manage_tasks_activity";

    public static void showBottomNavMenuParentalControl(Activity activity, View anchor){
        if(!isDisplayed(activity, KEY_BOTTOM_NAV_PARENTAL_CONTROL)){
            // These are the only overlays that pass a click listener through show; in the other
            // single overlays a tap just dismisses the overlay.
            show(activity, getTapTarget(anchor,
                    activity.getString(R.string.tutorial_nav_parental_control_title),
                    activity.getString(R.string.tutorial_nav_parental_control_description),
                    true, TARGET_RADIUS_MEDIUM, false), null);
            // The flag is set right after the overlay starts showing, not when the user dismisses
            // it, so leaving the screen mid-tutorial still counts as seen.
            setDisplayed(activity, KEY_BOTTOM_NAV_PARENTAL_CONTROL, true);
        }
    }

    public static void showBottomNavMenuRoutineViewRewards(Activity activity, View anchor){
        if(!isDisplayed(activity, KEY_BOTTOM_NAV_ROUTINE_VIEW_REWARDS)){
            show(activity, getTapTarget(anchor,
                    activity.getString(R.string.tutorial_nav_routine_view_rewards_title),
                    activity.getString(R.string.tutorial_nav_routine_view_rewards_description),
                    true, TARGET_RADIUS_LARGE, false), null);
            setDisplayed(activity, KEY_BOTTOM_NAV_ROUTINE_VIEW_REWARDS, true);
        }
    }

    public static void showAdminMenu(Activity activity, View anchor, OnClickListener listener){
        if(!isDisplayed(activity, KEY_BOTTOM_NAV_ADMIN_MENU)){
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_nav_admin_menu_title),
                    activity.getString(R.string.tutorial_nav_admin_menu_description),
                    true, TARGET_RADIUS_MEDIUM, false), listener);
            setDisplayed(activity, KEY_BOTTOM_NAV_ADMIN_MENU, true);
        }
    }

    public static void showAdminHome(Activity activity, View anchor){
        if(!isDisplayed(activity, KEY_BOTTOM_NAV_ADMIN_HOME)){
            // Uses the same text as the home target in showSequenceHome but a separate key, so the
            // user can see both.
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_title_home_dependent),
                    activity.getString(R.string.tutorial_text_home_dependent),
                    true, TARGET_RADIUS_MEDIUM, false), null);
            setDisplayed(activity, KEY_BOTTOM_NAV_ADMIN_HOME, true);
        }
    }

    public static void showButtonAddNewDependent(Activity activity, View anchor){
        if(!isDisplayed(activity, KEY_BUTTON_ADD_NEW_DEPENDENT)){
            ((ExtendedFloatingActionButton)anchor).shrink();
            // The button is shrunk first so the highlight circle fits it. transparentTarget is
            // true, so the real button shows through the circle instead of a white disc. The
            // anchor must be an ExtendedFloatingActionButton or the cast throws.
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_title_new_dependent),
                    activity.getString(R.string.tutorial_text_new_dependent),
                    true, TARGET_RADIUS_MEDIUM, true), null);
            setDisplayed(activity, KEY_BUTTON_ADD_NEW_DEPENDENT, true);
        }
    }

    public static void showButtonAddNewTask(Activity activity, View anchor){
        if(!isDisplayed(activity, KEY_BUTTON_ADD_NEW_TASK)){
            ((ExtendedFloatingActionButton)anchor).shrink();
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_title_new_task),
                    activity.getString(R.string.tutorial_text_new_task),
                    true, TARGET_RADIUS_MEDIUM, true), null);
            setDisplayed(activity, KEY_BUTTON_ADD_NEW_TASK, true);
        }
    }

    public static void showButtonAddNewRoutine(Activity activity, View anchor){
        if(!isDisplayed(activity, KEY_BUTTON_ADD_NEW_ROUTINE)){
            ((ExtendedFloatingActionButton)anchor).shrink();
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_title_new_routine),
                    activity.getString(R.string.tutorial_text_new_routine),
                    true, TARGET_RADIUS_MEDIUM, true), null);
            setDisplayed(activity, KEY_BUTTON_ADD_NEW_ROUTINE, true);
        }
    }

    public static void showButtonAddNewReward(Activity activity, View anchor) {
        if(!isDisplayed(activity, KEY_BUTTON_ADD_NEW_REWARD)){
            ((ExtendedFloatingActionButton)anchor).shrink();
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_add_new_reward_title),
                    activity.getString(R.string.tutorial_add_new_reward_description),
                    true, TARGET_RADIUS_MEDIUM, true), null);
            setDisplayed(activity, KEY_BUTTON_ADD_NEW_REWARD, true);
        }
    }

    public static void showButtonAddNewPECS(Activity activity, View anchor) {
        if(!isDisplayed(activity, KEY_BUTTON_ADD_NEW_PECS)){
            ((ExtendedFloatingActionButton)anchor).shrink();
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_title_new_pecs_card),
                    activity.getString(R.string.tutorial_text_new_pecs_card),
                    true, TARGET_RADIUS_MEDIUM, true), null);
            setDisplayed(activity, KEY_BUTTON_ADD_NEW_PECS, true);
        }
    }

    public static void showManageTasksButtonCreateNewTask(Activity activity, View anchor){
        if(!isDisplayed(activity, KEY_BUTTON_CREATE_NEW_TASK_ON_MANAGE_TASKS)){
            ((ExtendedFloatingActionButton)anchor).shrink();
            // The description joins two strings with a single space between them.
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_title_new_task),
                    activity.getString(R.string.message_did_not_found_what_looking_for) + " " +
                            activity.getString(R.string.tutorial_text_new_task),
                    true, TARGET_RADIUS_MEDIUM, true), null);
            setDisplayed(activity, KEY_BUTTON_CREATE_NEW_TASK_ON_MANAGE_TASKS, true);
        }
    }

    public static void showManageTasksButtonHome(Activity activity, View anchor){
        if(!isDisplayed(activity, KEY_BUTTON_HOME_ON_MANAGE_TASKS)){
            // Here the anchor is not cast or shrunk, so any View works; it gets the small radius.
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_title_home_dependent),
                    activity.getString(R.string.tutorial_text_home_dependent),
                    true, TARGET_RADIUS_SMALL, true), null);
            setDisplayed(activity, KEY_BUTTON_HOME_ON_MANAGE_TASKS, true);
        }
    }

    public static void showManageTasksButtonAddTask(Activity activity, View anchor){
        if(!isDisplayed(activity, KEY_BUTTON_ADD_TASK_ON_MANAGE_TASKS)){
            ((ExtendedFloatingActionButton)anchor).shrink();
            show(activity, getTapTarget(anchor, activity.getString(R.string.tutorial_title_add_tasks),
                    activity.getString(R.string.tutorial_text_add_tasks),
                    true, TARGET_RADIUS_MEDIUM, true), null);
            setDisplayed(activity, KEY_BUTTON_ADD_TASK_ON_MANAGE_TASKS, true);
        }
    }

    public static void showSequenceHome(Activity activity, View anchor, OnSequenceListener listener){
        if(!isDisplayed(activity, KEY_SEQUENCE_MAIN_ACTIVITY)){
            // A sequence with one target; unlike the single overlays, its flag is set only in
            // onSequenceFinish.
            final TapTarget targetHome = getTapTarget(anchor, activity.getString(R.string.tutorial_title_home_dependent),
                    activity.getString(R.string.tutorial_text_home_dependent),
                    true, TARGET_RADIUS_MEDIUM, false);

            showSequence(activity, KEY_SEQUENCE_MAIN_ACTIVITY, listener,
                targetHome);
        }
    }

    /**
     * Targets are shown in argument order: add-task first, then home. addTaskAnchor must be an
     * ExtendedFloatingActionButton.
     */
    public static void showSequenceManageTasks(Activity activity, View addTaskAnchor, View homeAnchor, OnSequenceListener listener){
        // The shrink happens only when the sequence will be shown, so an already-seen tutorial
        // leaves the button extended.
        if(!isDisplayed(activity, KEY_SEQUENCE_MANAGE_TASKS_ACTIVITY)){
            ((ExtendedFloatingActionButton)addTaskAnchor).shrink();

            final TapTarget targetCreateTask = getTapTarget(addTaskAnchor, activity.getString(R.string.tutorial_title_add_tasks),
                    activity.getString(R.string.tutorial_text_add_tasks),
                    true, TARGET_RADIUS_MEDIUM, true);
            final TapTarget targetHome = getTapTarget(homeAnchor, activity.getString(R.string.tutorial_title_home_dependent),
                    activity.getString(R.string.tutorial_text_home_dependent),
                    true, TARGET_RADIUS_SMALL, true);

            // Varargs order sets the display order: add-task first, then home.
            showSequence(activity, KEY_SEQUENCE_MANAGE_TASKS_ACTIVITY, listener,
                    targetCreateTask, targetHome);
        }
    }

    public static void show(Activity activity, TapTarget target, OnClickListener listener){
        // TapTargetView draws the overlay on the activity's window.
        TapTargetView.showFor(activity, target, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                // The library's default handling dismisses the overlay; the caller's listener runs
                // after that, with the same view.
                super.onTargetClick(view);
                if(listener != null){
                    listener.onClick(view);
                }
            }
        });
    }
    /**
     * Shows the targets one after another as a single tutorial identified by key.
     */
    private static void showSequence(final Activity activity, final String key, final OnSequenceListener listener, final TapTarget... target) {
        new TapTargetSequence(activity)
                .targets(target)
                .continueOnCancel(true)
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // This is the only place a sequence key is set. If the sequence never
                        // finishes, its tutorial is shown again next time.
                        setDisplayed(activity, key, true);
                        if (listener != null) {
                            listener.onFinishSequence();
                        }
                    }

                    // Neither per-step progress nor cancellation is tracked; only the finish
                    // matters.
                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {

                    }
                }).start();
    }

    /**
     * Every caller passes cancelable true, so a tap outside the circle can dismiss any overlay.
     * transparentTarget is true for buttons and false for nav items.
     */
    private static TapTarget getTapTarget(View anchor, String title, String description,
                                          boolean cancelable, int targetRadius, boolean transparentTarget){
        return TapTarget.forView(anchor, title, description)
                .outerCircleColor(R.color.colorPrimary)
                .outerCircleAlpha(0.92f)
                .targetCircleColor(R.color.white)
                .titleTextDimen(R.dimen.text_size_xx_large)
                .titleTextColor(R.color.white)
                .descriptionTextDimen(R.dimen.text_size_normal)
                .descriptionTextColor(R.color.white)
                .descriptionTextAlpha(0.80f)
                .cancelable(cancelable)
                .transparentTarget(transparentTarget)
                .targetRadius(targetRadius);
    }

    /**
     * Covers all fourteen keys, so after this every tutorial above is shown again on its next
     * trigger.
     */
    public static void reset(Context context){
        try {
            setDisplayed(context, KEY_BOTTOM_NAV_PARENTAL_CONTROL, false);
            setDisplayed(context, KEY_BOTTOM_NAV_ROUTINE_VIEW_REWARDS, false);
            setDisplayed(context, KEY_BOTTOM_NAV_ADMIN_MENU, false);
            setDisplayed(context, KEY_BOTTOM_NAV_ADMIN_HOME, false);
            setDisplayed(context, KEY_BUTTON_ADD_NEW_DEPENDENT, false);
            setDisplayed(context, KEY_BUTTON_ADD_NEW_TASK, false);
            setDisplayed(context, KEY_BUTTON_ADD_NEW_ROUTINE, false);
            setDisplayed(context, KEY_BUTTON_ADD_NEW_REWARD, false);
            setDisplayed(context, KEY_BUTTON_ADD_NEW_PECS, false);
            setDisplayed(context, KEY_BUTTON_HOME_ON_MANAGE_TASKS, false);
            setDisplayed(context, KEY_BUTTON_ADD_TASK_ON_MANAGE_TASKS, false);
            setDisplayed(context, KEY_BUTTON_CREATE_NEW_TASK_ON_MANAGE_TASKS, false);
            setDisplayed(context, KEY_SEQUENCE_MAIN_ACTIVITY, false);
            setDisplayed(context, KEY_SEQUENCE_MANAGE_TASKS_ACTIVITY, false);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static void setDisplayed(Context context, String key, boolean displayed) {
        try {
            // Creates a new storage helper on each call with the application context, so no
            // activity reference is kept.
            PreferencesStorageUtil storageUtil = new PreferencesStorageUtil(context.getApplicationContext());
            storageUtil.setBoolean(key, displayed);
            // save() persists the change; setBoolean is followed by it on every call. Errors are
            // logged and ignored, so a failed write leaves the old flag in place.
            storageUtil.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static boolean isDisplayed(Context context, String key) {
        try {
            PreferencesStorageUtil storageUtil = new PreferencesStorageUtil(context.getApplicationContext());
            // A missing key reads as false, so a tutorial that has never been recorded is shown.
            return storageUtil.getBoolean(key, false);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            // On a read error the tutorial counts as already shown, so a preference failure
            // suppresses overlays instead of repeating them.
            return true;
        }
    }

    /**
     * Called only after every target of a sequence has finished, never on partial progress.
     */
    public interface OnSequenceListener{
        void onFinishSequence();
    }
    /**
     * Receives the overlay view that was tapped.
     */
    public interface OnClickListener{
        void onClick(View view);
    }
}
