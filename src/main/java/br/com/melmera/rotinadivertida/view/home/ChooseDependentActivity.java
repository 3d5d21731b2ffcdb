/*
 * Home screen that lists the signed-in user's dependents and opens the routine screen for the one
 * picked. onCreate builds the views, signs in to Firebase, reads the user, handles the intent
 * extras, sets up the rating prompt and the bottom menu, and adds a badge. Each onResume re-checks
 * the exact-alarm permission and starts LoadDependentsFromDatabaseTask. That task replaces
 * mDependentList on a background thread and counts each dependent's delayed tasks for today. Its
 * onPostExecute then either leaves for the admin screen or builds a new adapter and resolves any
 * pending dependent id.
 */
package br.com.melmera.rotinadivertida.view.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityChooseDependentBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.biometric.ParentalAuthentication;
import br.com.melmera.rotinadivertida.helpers.tutorial.Showcase;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.reminder.MyScheduleAlarmTaskReminder;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalAppStore;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.remote.firebase.realtime.UserFirebaseDAO;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.home.tasks.ProfileRoutineViewActivity;

import com.google.android.material.badge.BadgeDrawable;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseDependentActivity extends BaseActivity {

    /**
     * Int extra naming a dependent to open once the list is loaded. It is kept in mDependentId and
     * resolved in onPostExecute, not in onCreate.
     */
    public static final String EXTRA_DEPENDENT_ID = "extraDependentId";
    /**
     * Serializable Dependent extra. If it is present, onCreate opens that dependent's routine at
     * once. openRoutineViewActivity also uses this key to hand the dependent to
     * ProfileRoutineViewActivity.
     */
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";

    private ActivityChooseDependentBinding binding;
    private final String TAG = getClass().getSimpleName();
    private final Context mContext = this;
    private final Activity mActivity = this;
    /**
     * The background task swaps in a new list object rather than filling this one. An adapter only
     * sees the list it was built with, so setupRecyclerView makes a new adapter after every load.
     */
    private List<Dependent> mDependentList = new ArrayList<>();
    private RecyclerViewDependentAdapter mAdapter;
    private User mUser;
    private Dependent mDependent;
    /**
     * Zero means no dependent is waiting to be opened. onPostExecute clears it after one lookup.
     */
    private int mDependentId;
    /**
     * Created only when the combined count is above zero; otherwise it stays null.
     */
    private BadgeDrawable mBadgeCount;
    // AppRate keeps only a weak reference to its listener, so the screen holds it.
    private final OnClickButtonListener mRateListener = which -> AnalyticsTracker.sendEventLabelValue(mContext, "HomeChooseDependent", "ratting app", String.valueOf(which));
    /**
     * Starts true and is only updated on Android 12 (S) and later. On older systems the warning
     * card therefore stays hidden.
     */
    private boolean canScheduleExactAlarms = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Add data binding to ui
            binding = ActivityChooseDependentBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            AnalyticsTracker.sendScreenName(mActivity, "dependent / home / select dependent");

            // Needs binding, so it must come after setContentView. It also calls
            // configReminderMenuItem, which reads mUser; it runs again from configBottomNavigation
            // and on every resume.
            checkCanScheduleExactAlarms();

            //Sign in firebase
            UserFirebaseDAO.login(mActivity);

            //Load objects from SharedPreferences
            mUser = App.getUser(mContext);

            //Load dependent ID from the intent extras
            if (getIntent().getExtras() != null) {

                if (getIntent().hasExtra(ChooseDependentActivity.EXTRA_DEPENDENT_ID)) {
                    // An id extra of 0 counts as none, because only ids above 0 are resolved
                    // later.
                    mDependentId = getIntent().getIntExtra(ChooseDependentActivity.EXTRA_DEPENDENT_ID, 0);
                }

                //Load dependent Object from the intent extras
                if (getIntent().hasExtra(ChooseDependentActivity.EXTRA_DEPENDENT_OBJ)) {
                    // A non-null object skips the list and opens the routine directly. The list
                    // still loads underneath in onResume.
                    mDependent = (Dependent) getIntent().getSerializableExtra(ChooseDependentActivity.EXTRA_DEPENDENT_OBJ);

                    if (mDependent != null) {
                        AnalyticsTracker.sendEventAction(mContext, "HomeChooseDependent", "dependent selected from param");
                        // Passing a null view opens the routine without the shared avatar
                        // transition.
                        openRoutineViewActivity(mDependent, null);
                    }
                }
            }

            // AppRate function for shows app rating
            AppRate.with(this)
                    .setInstallDays(2)                              // Minimum days passed before showing the prompt after installing app.
                    .setLaunchTimes(3)                              // Minimum number of times of app launch before showing the prompt.
                    .setRemindInterval(2)                           // Minimum interval between last launch and showing prompt. (days)
                    .setShowLaterButton(true)
                    .setDebug(false)
                    .setOnClickButtonListener(mRateListener)
                    .monitor();

            // Show a dialog if meets conditions
            AppRate.showRateDialogIfMeetsConditions(this);

            // Init the bottom menu
            configBottomNavigation();

            // The settings badge shows the sum of two locally stored counters. For example, 2
            // unread notifications plus 1 open reward redemption shows 3.
            int totalBadgeCount = LocalAppStore.getNotificationCount(mContext) +
                    LocalAppStore.getRewardRedeemOpenCount(mContext);

            if (totalBadgeCount > 0) {
                // Init the badge with initial value
                mBadgeCount = binding.bottomNavigation.bottomNavigationHome.getOrCreateBadge(R.id.nav_settings);
                // With three characters the Material badge caps the number at 99, so a total of
                // 150 shows as "99+".
                mBadgeCount.setMaxCharacterCount(3);
                mBadgeCount.setVerticalOffset(10);
                mBadgeCount.setNumber(totalBadgeCount);
                mBadgeCount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                mBadgeCount.setBadgeTextColor(ContextCompat.getColor(mContext, R.color.white));
            }

        } catch (Exception e) {
            // Any failure during setup is logged and swallowed, so the screen stays with whatever
            // parts were already set up.
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again here because the user may come back from the system exact-alarm settings
        // having changed the permission.
        checkCanScheduleExactAlarms();
        // Select nav_routine menu when returning to this activity
        binding.bottomNavigation.bottomNavigationHome.getMenu().findItem(R.id.nav_routine).setChecked(true);

        // Refresh the list of dependents
        new LoadDependentsFromDatabaseTask().execute();
    }

    /**
     * Shows the warning card when exact alarms are not allowed; tapping it opens the permission
     * screen. It then refreshes the reminder menu item so its visibility and icon match the
     * current user and setting.
     */
    private void checkCanScheduleExactAlarms() {
        try {
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // AlarmManager.canScheduleExactAlarms exists only from API 31 (S), hence the
                // version guard.
                canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
            }

            if (!canScheduleExactAlarms) {
                // Show a warning card enable permission
                binding.cardViewEnableReminder.setVisibility(View.VISIBLE);

                // Open the exact alarm permission settings
                binding.cardViewEnableReminder.setOnClickListener(view -> askScheduleExactAlarmPermission());
            } else {
                binding.cardViewEnableReminder.setVisibility(View.GONE);
            }

            configReminderMenuItem();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Opens the system screen where this package can be granted exact alarms. Below Android 12 it
     * does nothing, since the card never shows there.
     */
    void askScheduleExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startActivity(
                    new Intent(
                            "android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                            Uri.parse("package:" + getPackageName())
                    )
            );
        }
    }

    /**
     * Reads mUser, so the user must be loaded first. Any exception, including a null user, is
     * logged and the item is left as it was.
     */
    private void configReminderMenuItem() {
        try {
            MenuItem reminderItem = binding.bottomNavigation.bottomNavigationHome.getMenu().findItem(R.id.nav_task_reminder);
            // A dependent login has no reminder toggle; the icon follows the saved setting.
            reminderItem.setVisible(!mUser.isDependent());
            reminderItem.setIcon(LocalSettingsStore.isTaskReminderEnabled(mContext) ? R.drawable.ic_alarm_check : R.drawable.ic_alarm_off);

            // The tap is handled here and consumed, so the item toggles the setting without
            // becoming the selected one.
            reminderItem.setOnMenuItemClickListener(item -> {
                // The setting is read at tap time rather than captured when the listener was
                // attached, so repeated taps alternate reliably.
                if (LocalSettingsStore.isTaskReminderEnabled(mContext)) {
                    AnalyticsTracker.sendEventAction(mContext, "HomeChooseDependent", "menu bottom task reminder disabled");
                    LocalSettingsStore.setTaskReminderEnabled(mContext, false);
                    Util.showShortToastMessage(mActivity, getString(R.string.choose_dependent_msg_disable_task_notification));
                    item.setIcon(R.drawable.ic_alarm_off);
                } else {
                    AnalyticsTracker.sendEventAction(mContext, "HomeChooseDependent", "menu bottom task reminder enabled");
                    // Only enabling reschedules the reminders; disabling just clears the flag.
                    LocalSettingsStore.setTaskReminderEnabled(mContext, true);
                    Util.showShortToastMessage(mActivity, getString(R.string.choose_dependent_msg_enable_task_notification));
                    // Rebuilds the scheduled task reminders now that the setting is on.
                    MyScheduleAlarmTaskReminder.configScheduleReminder(mContext);
                    item.setIcon(R.drawable.ic_alarm_check);
                }
                return true;
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Sets the PECS icon for this user, shows the settings showcase for non-dependent accounts,
     * configures the reminder item, and installs the selection listener. It needs mUser loaded.
     */
    private void configBottomNavigation() {
        try {
            //Set the PECS icon according to the PECS setting
            if (LocalSettingsStore.isPECSEnabled(mContext, mUser.getId())) {
                binding.bottomNavigation.bottomNavigationHome.getMenu().findItem(R.id.nav_pecs).setIcon(R.drawable.ic_pecs_outline);
            } else {
                binding.bottomNavigation.bottomNavigationHome.getMenu().findItem(R.id.nav_pecs).setIcon(R.drawable.ic_pecs_off);
            }

            if (!mUser.isDependent()) {
                // The showcase points at the settings item and only appears for a non-dependent
                // login.
                Showcase.showBottomNavMenuParentalControl(mActivity, binding.bottomNavigation.bottomNavigationHome.findViewById(R.id.nav_settings));
            }

            configReminderMenuItem();

            //Bottom Navigation selected item
            binding.bottomNavigation.bottomNavigationHome.setOnNavigationItemSelectedListener(item -> {

                if (item.getItemId() == R.id.nav_pecs) {

                    if (LocalSettingsStore.isPECSEnabled(mContext, mUser.getId())) {
                        AnalyticsTracker.sendEventAction(mContext, "HomeChooseDependent", "menu bottom pecs");
                        startActivity(new Intent(mContext, PECSViewActivity.class));
                        // Zero animations make the PECS screen appear without a transition, like
                        // switching tabs.
                        overridePendingTransition(0, 0);
                    } else {
                        AnalyticsTracker.sendEventAction(mContext, "HomeChooseDependent", "menu bottom pecs is disabled");
                        Util.showShortToastMessage(mActivity, getString(R.string.msg_pecs_disabled));
                        // Returning false keeps the current selection while PECS is disabled.
                        return false;
                    }
                    // Returning true marks the item as selected.
                    // onResume puts the check back on nav_routine.
                    return true;
                } else if (item.getItemId() == R.id.nav_settings) {
                    AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "menu bottom settings");
                    // Settings is reached only through parental authentication, not by opening a
                    // screen directly here.
                    ParentalAuthentication.checkUserBiometric(mActivity, null);
                    return true;
                }

                // Any other item id, nav_routine included, is left unhandled and reports not
                // selected.
                return false;
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds a new adapter over the current mDependentList and wires row clicks to the routine
     * screen. It also stores the first dependent as the app's current one and switches between the
     * list and the empty view.
     */
    private void setupRecyclerView() {
        try {
            //Create and Configure RecyclerView Adapter
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            binding.recyclerView.setLayoutManager(layoutManager);
            // Declares that the RecyclerView's own size does not depend on its contents, letting
            // it skip re-layout when items change.
            binding.recyclerView.setHasFixedSize(true);

            //Initialize Adapter
            mAdapter = new RecyclerViewDependentAdapter(mContext, mDependentList);
            binding.recyclerView.setAdapter(mAdapter);

            // Set onItemClickListener on Adapter
            mAdapter.setOnItemClickListener((view, position) -> {

                // getItem returns Object, so the row is cast back to Dependent.
                Dependent dep = (Dependent) mAdapter.getItem(position);
                AnalyticsTracker.sendEventLabelValue(mContext, "HomeChooseDependent", "dependent selected", "dep" + dep.getId());
                openRoutineViewActivity(dep, view);
            });

            if (mDependentList != null && mDependentList.size() > 0) {
                // The first entry in DAO order becomes the app-wide dependent. With ids [3, 7]
                // loaded, 3 is stored.
                App.setDependent(mContext, mDependentList.get(0));
                haveResultView();
            } else {
                // onPostExecute handles an empty list itself before calling here, so from that
                // path this branch is not reached.
                noResultView();
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /***
     * Open the Routine View activity to the selected dependent
     *
     * @param dep Dependent object
     * @param view Clicked item view used for the avatar transition, or null
     */
    private void openRoutineViewActivity(Dependent dep, View view) {
        Intent i = new Intent(mContext, ProfileRoutineViewActivity.class);
        i.putExtra(EXTRA_DEPENDENT_OBJ, dep);

        if (view != null) {
            // The clicked row's avatar is the shared element, under the transition name "avatar".
            ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    ChooseDependentActivity.this,
                    view.findViewById(R.id.circleImageViewAvatar),
                    "avatar");

            startActivity(i, option.toBundle());
        } else {
            startActivity(i);
        }

        // The slide animation is applied in both branches, after startActivity.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Non-static inner task, so it reads and writes the activity's fields: mUser, mContext,
     * mDependentList and mDependentId.
     */
    class LoadDependentsFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            DependentDao dependentDao = null;
            RoutineTaskDao rtDao = null;

            try {
                dependentDao = new DependentDao(mContext);
                rtDao = new RoutineTaskDao(mContext);

                // Replaces the shared list field on the background thread. The UI only reads it
                // again in onPostExecute.
                mDependentList = dependentDao.getAllByUser(mUser.getId());

                Calendar now = Calendar.getInstance();
                now.setTime(new Date());
                // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1
                // gives 0 to 6 with Sunday as 0. For example, Wednesday (4) becomes 3.
                int dayOfWeek = now.get(Calendar.DAY_OF_WEEK) - 1;
                String today = DateUtil.dateAsStringSql(now.getTime());

                //Count the delayed tasks of each dependent for today
                for (Dependent dep : mDependentList) {
                    // One count query per dependent; the result is stored on the object for the
                    // adapter's delayed-tasks badge.
                    int countDelayed = rtDao.getCountTasksDelayed(dep.getId(), dayOfWeek, today);
                    dep.setCountTasksDelayed(countDelayed);
                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));

            } finally {
                // Both DAOs are closed whether the load succeeded or failed. A null check covers a
                // constructor that threw.
                if (dependentDao != null) {
                    dependentDao.close();
                }

                if (rtDao != null) {
                    rtDao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                binding.progressBarLoading.setVisibility(View.GONE);

                //Load data from dependent
                if (mDependentList == null || mDependentList.size() == 0) {
                    // With no dependents, the screen hands off to the admin area instead of
                    // showing the empty view.
                    goToMainAdmin(mContext);
                } else {
                    //Config adapter and area with the itens
                    setupRecyclerView();

                    //Open RoutineViewActivity for the dependent ID
                    if (mDependentId > 0) {
                        // Looks up the dependent whose id came in as EXTRA_DEPENDENT_ID. With id 7
                        // and loaded ids [3, 7], the second is opened.
                        Dependent dep = null;

                        for (Dependent i : mDependentList) {
                            if (i.getId() == mDependentId) {
                                dep = i;
                                break;
                            }
                        }

                        // Cleared before opening so later resumes do not reopen it. An id that is
                        // not in the list is also dropped, and nothing opens.
                        mDependentId = 0;

                        if (dep != null) {
                            openRoutineViewActivity(dep, null);
                        }
                    }
                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        }
    }

    /**
     * No result, show the empty view
     */
    private void noResultView() {
        // Swaps the list for the empty-state layout and hides the spinner.
        try {
            //Hide recyclerview
            binding.recyclerView.setVisibility(View.GONE);

            //Show empty list information
            binding.includeEmptyList.getRoot().setVisibility(View.VISIBLE);

            //Hide progressbar
            binding.progressBarLoading.setVisibility(View.GONE);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Has result, show the recyclerview
     */
    private void haveResultView() {
        // Shows the list, hides the empty-state layout, and hides the spinner.
        try {
            //Show recyclerview
            binding.recyclerView.setVisibility(View.VISIBLE);

            //Hide empty list information
            binding.includeEmptyList.getRoot().setVisibility(View.GONE);

            //Hide progressbar
            binding.progressBarLoading.setVisibility(View.GONE);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; it asks for confirmation first.
        AnalyticsTracker.sendScreenName(this, "dependent / home / confirm close app");

        new CustomAlertDialog.Builder(mActivity)
                .setTitle(R.string.dialog_title_close_app)
                .setMessage(R.string.dialog_confirm_close_app)
                .setType(CustomAlertDialog.Type.WARNING)
                .setCancelable(true)
                .setPositiveButton(R.string.btn_yes, dialog -> {
                    AnalyticsTracker.sendEventAction(mContext, "HomeChooseDependent", "menu bottom close app confirm");
                    finish();
                    // finishAffinity also closes the activities below this one in the task, so the
                    // whole app closes rather than returning to an earlier screen.
                    ActivityCompat.finishAffinity((Activity) mContext);
                })
                .setNegativeButton(R.string.btn_no, Dialog::dismiss)
                .show();
    }
}
