/*
 * Shows a settings list whose rows are rebuilt from local preferences on every resume; each tap
 * flips a stored boolean, opens another screen or starts a dialog. onResume first refreshes
 * whether exact alarms may be scheduled. loadMenuSettings then builds the Setting rows, and
 * setupRecyclerView binds a fresh adapter whose click listener dispatches on each row's id. Toggle
 * rows write to LocalSettingsStore and redraw only their own row, while the hour-format and
 * start-module dialogs save a choice and rebuild the whole list. Account deletion collects a
 * reason, then makes a remote call whose success or unauthorized result logs the user out.
 */
package br.com.melmera.rotinadivertida.view.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Language;
import br.com.melmera.rotinadivertida.entity.Setting;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.BiometricUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.helpers.utils.TextToSpeechCustom;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.settings.taskreminder.TaskReminderActivity;
import br.com.melmera.rotinadivertida.view.walkthrough.WalkthroughActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Needs a logged-in user from App.getUser, because building the list calls mUser.getId() and
 * mUser.isRegularUser(). With no user, loadMenuSettings throws, and its catch only logs, so the
 * list is not rebound.
 */
public class SettingsActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * Both mContext and mActivity point at this activity; the code passes whichever type a helper
     * asks for.
     */
    private Context mContext = this;
    private Activity mActivity = this;

    private RecyclerView recyclerViewSettings;
    private ProgressBar progressBarLoading;
    /**
     * Holds the row most recently tapped; the toggle cases write the re-read preference into it
     * before redrawing that row.
     */
    private Setting setting;
    private RecyclerViewSettingAdapter adapter;
    private User mUser;
    private AlertDialog alertDialogFilter;
    /**
     * Replaced with a new list on each loadMenuSettings call, and the adapter is rebuilt around
     * the new list, so no code edits an old list in place.
     */
    private List<Setting> configuracoes = new ArrayList<>();
    /**
     * When true, loadMenuSettings leaves out the privacy-policy and delete-account rows; it
     * defaults to false when the starting intent does not carry the extra.
     */
    private boolean isFromHome = false;
    /**
     * Public so that a calling screen can put this boolean into the intent that starts this
     * activity.
     */
    public static final String EXTRA_IS_FROM_HOME = "extraIsFromHome";
    /**
     * Preselected index for the start-module dialog; it starts at 0 and is updated only by a
     * choice in that dialog, so it lasts only as long as this activity instance.
     */
    private int mSelectedCategoryPosition = 0;
    /**
     * Stays true on Android versions before S, where checkCanScheduleExactAlarms never overwrites
     * it; from S on it is re-read from AlarmManager on each resume.
     */
    private boolean canScheduleExactAlarms = true;

    /**
     * Row ids. They are matched in the click switch, so each must stay distinct. Rows appear in
     * the order of the add calls in loadMenuSettings, not in the order of these numbers.
     */
    private static final int MENU_LANGUAGE = 1;
    private static final int MENU_TASK_REMINDER = 2;
    private static final int MENU_BIOMETRIC_ENABLE = 3;
    private static final int MENU_PECS_ENABLE = 4;
    private static final int MENU_FEELINGS_ENABLE = 5;
    private static final int MENU_SPEECH_SPEED = 6;
    private static final int MENU_WALKTHROUGH = 7;
    private static final int MENU_PRIVACY_POLICY = 8;
    private static final int MENU_DELETE_ACCOUNT = 9;
    private static final int MENU_REWARDS_ENABLE = 10;
    private static final int MENU_START_MODULE = 11;
    private static final int MENU_DATE_FORMAT = 12;
    private static final int MENU_SPEECH_ENABLE = 13;
    private static final int MENU_NOTIFICATION = 14;
    private static final int MENU_SYNC_DATA = 15;
    private static final int MENU_LOGOUT = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Any exception during setup, including a null support action bar at setActionBarTitle
        // time, is logged and closes the activity instead of leaving a half-built screen.
        try {

            AnalyticsTracker.sendScreenName(mActivity, "parent / settings");

            // hasExtra is checked as well, so an intent with other extras still leaves isFromHome
            // at false.
            if ((getIntent().getExtras() != null) && (getIntent().hasExtra(EXTRA_IS_FROM_HOME))) {
                isFromHome = getIntent().getBooleanExtra(EXTRA_IS_FROM_HOME, false);
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.menu_advanced_settings));

            // Read once here and reused by every list build and PECS toggle; the PECS preference
            // is stored per user id.
            mUser = App.getUser(mContext);

            progressBarLoading = findViewById(R.id.progressBarLoading);
            recyclerViewSettings = findViewById(R.id.recyclerViewSettings);

            // Add a divider below each item.
            RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            recyclerViewSettings.addItemDecoration(itemDecoration);

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            finish();
        }

    }

    /**
     * The list is rebuilt on every resume, so values changed in child screens (language, task
     * reminder, speech rate, notifications) show up when the user returns. The alarm check must
     * run first, because the task-reminder row's status depends on it.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkCanScheduleExactAlarms();
        loadMenuSettings();
    }

    /**
     * Only updates canScheduleExactAlarms; failures, such as a missing AlarmManager, are logged
     * and leave the previous value unchanged.
     */
    private void checkCanScheduleExactAlarms() {
        try {

            AlarmManager alarmmgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                canScheduleExactAlarms = alarmmgr.canScheduleExactAlarms();
            }

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Builds every row in display order, then rebinds the RecyclerView. Row types follow the
     * Setting constructors used: id with title only for plain actions; with a detail text and/or
     * chevron for navigation rows; with a true flag and a current boolean for switch rows.
     */
    private void loadMenuSettings() {
        try {

            configuracoes = new ArrayList<>();

            /* Language */
            String currentLanguage = LocaleHelper.getLanguage(mContext);
            // When no flag entry matches the current language code, the row falls back to a plain
            // chevron with no language name or icon.
            Language language = LocaleHelper.getFlagByLanguage(mContext, currentLanguage);
            if (language != null) {
                configuracoes.add(new Setting(MENU_LANGUAGE, R.drawable.ic_earth, getString(R.string.setting_option_change_language), language.getName(), language.getIcon()));
            } else {
                configuracoes.add(new Setting(MENU_LANGUAGE, R.drawable.ic_earth, getString(R.string.setting_option_change_language), R.drawable.ic_chevron_right));
            }

            /* Hour format */
            String hourFormat = String.format(Locale.getDefault(), "%d %s", LocalSettingsStore.getHourFormat(SettingsActivity.this.mContext), getString(R.string.label_hours_lower));
            // The detail text joins the stored number and a localized unit, for example 24 becomes
            // "24 " followed by the hours label.
            configuracoes.add(new Setting(MENU_DATE_FORMAT, R.drawable.ic_clock_digital, getString(R.string.setting_option_hour_format), hourFormat));

            /* Task Reminder */
            String status = getString(R.string.label_disabled);
            int txtColor = R.color.md_red_700;
            // The row reads Enabled in green only when the stored preference is on and exact
            // alarms are allowed. If the preference is stored as on but the permission is revoked
            // on Android S or later, it shows Disabled in red.
            if ((this.canScheduleExactAlarms) && (LocalSettingsStore.isTaskReminderEnabled(SettingsActivity.this.mContext))) {
                status = getString(R.string.label_enabled);
                txtColor = R.color.md_green_700;
            } else {
                txtColor = R.color.md_red_700;
            }
            configuracoes.add(new Setting(MENU_TASK_REMINDER, R.drawable.ic_alarm, getString(R.string.setting_option_task_reminder), status, R.drawable.ic_chevron_right, txtColor));

            /* Push notifications */
            configuracoes.add(new Setting(MENU_NOTIFICATION, R.drawable.ic_notification_outline, getString(R.string.setting_option_push_notifications), getString(R.string.setting_push_notification), R.drawable.ic_chevron_right));

            /* Enable rewards */
            configuracoes.add(new Setting(MENU_REWARDS_ENABLE, R.drawable.ic_reward, getString(R.string.setting_option_enable_rewards), true, LocalSettingsStore.isTaskRewardsEnabled(SettingsActivity.this.mContext)));

            /* Biometric */
            if (BiometricUtil.isSensorAvialable(SettingsActivity.this.mContext)) {
                // This switch row is added only when BiometricUtil reports a sensor, so on devices
                // without one the row, and with it any way to change this preference here, is
                // absent.
                configuracoes.add(new Setting(MENU_BIOMETRIC_ENABLE, R.drawable.ic_fingerprint, getString(R.string.setting_option_enable_biometric_login), true, LocalSettingsStore.isBiometricLoginEnabled(SettingsActivity.this.mContext)));
            }

            /* Select if PECS enabled */
            configuracoes.add(new Setting(MENU_PECS_ENABLE, R.drawable.ic_pecs, getString(R.string.setting_option_enable_pecs), true, LocalSettingsStore.isPECSEnabled(SettingsActivity.this.mContext, mUser.getId())));

            /* Select if feelings enabled */
            configuracoes.add(new Setting(MENU_FEELINGS_ENABLE, R.drawable.ic_feelings, getString(R.string.setting_option_enable_feelings), true, LocalSettingsStore.isFeelingsEnabled(SettingsActivity.this.mContext)));

            /* Select if Voice Enable */
            configuracoes.add(new Setting(MENU_SPEECH_ENABLE, R.drawable.ic_voice, getString(R.string.setting_option_enable_assistent_voice), true, LocalSettingsStore.isVoiceEnabled(SettingsActivity.this.mContext)));

            /* Speech Rate */
            configuracoes.add(new Setting(MENU_SPEECH_SPEED, R.drawable.ic_volume_high, getString(R.string.setting_option_speech_speed), TextToSpeechCustom.getSpeechRateName(SettingsActivity.this.mContext), R.drawable.ic_chevron_right));

            /* Sync Data */
            configuracoes.add(new Setting(MENU_SYNC_DATA, R.drawable.ic_menu_sync, getString(R.string.label_sync_data)));

            // The sync and logout rows come before the conditional rows, so they stay in the same
            // places whether or not isFromHome removes the last two.
            configuracoes.add(new Setting(MENU_LOGOUT, R.drawable.ic_logout, getString(R.string.action_logout)));

            if (!isFromHome) {

                configuracoes.add(new Setting(MENU_PRIVACY_POLICY, R.drawable.ic_shield_lock_outline, getString(R.string.setting_privacy_policy)));

                // The delete-account row needs both conditions: the screen was not opened from
                // home, and the user is a regular user.
                if(mUser.isRegularUser()) {
                    configuracoes.add(new Setting(MENU_DELETE_ACCOUNT, R.drawable.ic_account_remove, getString(R.string.setting_delete_account)));
                }

            }

            // Called inside the try, so if a preference read above throws, the previous adapter
            // stays in place and the list shown is not refreshed.
            setupRecyclerView();

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Only asks for confirmation; App.logout runs only from the positive button, and the dialog
     * can also be dismissed with the back button because it is cancelable.
     */
    public void onLogout() {
        AnalyticsTracker.sendScreenName(mActivity, "dependent / home / confirm logout");

        CustomAlertDialog.Builder alertDialog = new CustomAlertDialog.Builder(mActivity);
        alertDialog
                .setTitle(R.string.dialog_title_logout)
                .setMessage(R.string.dialog_confirm_logout)
                .setType(CustomAlertDialog.Type.WARNING)
                .setCancelable(true)
                .setPositiveButton(R.string.btn_yes, (dialog) -> {
                    AnalyticsTracker.sendEventAction(mContext,"HomeChooseDependent","menu bottom logout confirm");
                    App.logout(mContext);
                })
                .setNegativeButton(R.string.btn_no, Dialog::dismiss)
                .show();

    }

    /**
     * Creates a new layout manager and adapter on each call. This is needed because
     * loadMenuSettings replaces configuracoes with a new list object rather than changing the one
     * the old adapter held.
     */
    private void setupRecyclerView() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerViewSettings.getContext());
            recyclerViewSettings.setLayoutManager(layoutManager);

            adapter = new RecyclerViewSettingAdapter(SettingsActivity.this.mContext, configuracoes);
            recyclerViewSettings.setAdapter(adapter);

            adapter.setOnItemClickListener((view, position) -> {

                // getItem returns an untyped object that is cast to Setting; a null item makes the
                // tap do nothing.
                setting = (Setting) adapter.getItem(position);
                if (setting != null) {
                    switch (setting.getId()) {

                        case MENU_WALKTHROUGH:
                            AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option open walkthrough");
                            startActivity(new Intent(SettingsActivity.this.mContext, WalkthroughActivity.class));
                            overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                            break;

                        case MENU_LANGUAGE:
                            AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option open change language");
                            startActivity(new Intent(SettingsActivity.this.mContext, SelectLanguageActivity.class));
                            overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                            break;

                        case MENU_TASK_REMINDER:
                            AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option open task reminder settings");
                            startActivity(new Intent(SettingsActivity.this.mContext, TaskReminderActivity.class));
                            overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                            break;

                        case MENU_BIOMETRIC_ENABLE:
                            // The same toggle pattern repeats for rewards, PECS, feelings and
                            // voice: read the stored value, store its opposite, then read it back
                            // into the row and redraw only this position. The row thus shows what
                            // the store actually holds.
                            if (LocalSettingsStore.isBiometricLoginEnabled(SettingsActivity.this.mContext)) {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option enable biometric - disabled");
                                LocalSettingsStore.setBiometricLoginEnabled(SettingsActivity.this.mContext, false);
                            } else {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option enable biometric - enabled");
                                LocalSettingsStore.setBiometricLoginEnabled(SettingsActivity.this.mContext, true);
                            }
                            setting.setChecked(LocalSettingsStore.isBiometricLoginEnabled(SettingsActivity.this.mContext));
                            adapter.notifyItemChanged(position);
                            break;

                        case MENU_PECS_ENABLE:
                            // PECS is keyed by the current user's id, so switching it affects only
                            // that user's preference.
                            if (LocalSettingsStore.isPECSEnabled(SettingsActivity.this.mContext, mUser.getId())) {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option enable pecs - disabled");
                                LocalSettingsStore.setPECSEnabled(SettingsActivity.this.mContext, mUser.getId(), false);
                            } else {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option enable pecs - enabled");
                                LocalSettingsStore.setPECSEnabled(SettingsActivity.this.mContext, mUser.getId(), true);
                            }
                            setting.setChecked(LocalSettingsStore.isPECSEnabled(SettingsActivity.this.mContext, mUser.getId()));
                            adapter.notifyItemChanged(position);
                            break;

                        case MENU_FEELINGS_ENABLE:
                            if (LocalSettingsStore.isFeelingsEnabled(SettingsActivity.this.mContext)) {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option enable feelings - disabled");
                                LocalSettingsStore.setFeelingsEnabled(SettingsActivity.this.mContext, false);
                            } else {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option enable feelings - enabled");
                                LocalSettingsStore.setFeelingsEnabled(SettingsActivity.this.mContext, true);
                            }
                            setting.setChecked(LocalSettingsStore.isFeelingsEnabled(SettingsActivity.this.mContext));
                            adapter.notifyItemChanged(position);
                            break;

                        case MENU_SPEECH_SPEED:
                            AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option open speech rate");
                            startActivity(new Intent(SettingsActivity.this.mContext, SpeechRateActivity.class));
                            overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                            break;

                        case MENU_PRIVACY_POLICY:
                            AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option open privacy policy");
                            // Opens the privacy policy page through Util.openExternalLink with a
                            // localized title.
                            Util.openExternalLink(mActivity, getString(R.string.label_privacy_policy), "https://www.app.example/privacy-policy.html");
                            break;

                        case MENU_DELETE_ACCOUNT:
                            AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option delete account");
                            confirmDeleteAccount();
                            break;

                        case MENU_REWARDS_ENABLE:
                            if (LocalSettingsStore.isTaskRewardsEnabled(SettingsActivity.this.mContext)) {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option enable rewards - disabled");
                                LocalSettingsStore.setTaskRewardsEnabled(SettingsActivity.this.mContext, false);
                            } else {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option enable rewards - enabled");
                                LocalSettingsStore.setTaskRewardsEnabled(SettingsActivity.this.mContext, true);
                            }
                            setting.setChecked(LocalSettingsStore.isTaskRewardsEnabled(SettingsActivity.this.mContext));
                            adapter.notifyItemChanged(position);
                            break;

                        case MENU_START_MODULE:
                            AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option start module");
                            chooseStartModule();
                            break;

                        // The hour-format row is stored under the MENU_DATE_FORMAT id.
                        case MENU_DATE_FORMAT:
                            AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option hour format");
                            selectHourFormat();
                            break;

                        case MENU_SPEECH_ENABLE:
                            if (LocalSettingsStore.isVoiceEnabled(SettingsActivity.this.mContext)) {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option voice - disabled");
                                LocalSettingsStore.setVoiceEnabled(SettingsActivity.this.mContext, false);
                            } else {
                                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option voice - enabled");
                                LocalSettingsStore.setVoiceEnabled(SettingsActivity.this.mContext, true);
                            }
                            setting.setChecked(LocalSettingsStore.isVoiceEnabled(SettingsActivity.this.mContext));
                            adapter.notifyItemChanged(position);
                            break;

                        case MENU_NOTIFICATION:
                            AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "btn option open notification settings");
                            startActivity(new Intent(SettingsActivity.this.mContext, PushNotificationActivity.class));
                            overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                            break;

                        case MENU_SYNC_DATA:
                            AnalyticsTracker.sendEventAction(SettingsActivity.this.mContext, "MainAdmin", "btn option sync data");
                            // Zeroes the stored last-sync value and then restarts at the splash
                            // screen with the go-to-main flag, which clears this task.
                            App.setLastSyncDate(SettingsActivity.this.mContext, 0);
                            goToSplash(true);
                            break;

                        case MENU_LOGOUT:
                            AnalyticsTracker.sendEventAction(SettingsActivity.this.mContext,"MainAdmin","btn option logout");
                            onLogout();
                            break;


                        default:
                            break;
                    }
                }

            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes this activity and everything below it, so
     * back cannot return here. The extra is added only when isGoToMain is true.
     */
    private void goToSplash(boolean isGoToMain) {

        try {
            Intent intent = new Intent(mContext, SplashActivity.class);
            if(isGoToMain) {
                intent.putExtra("extraIsGoToMain", true);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so both ways of leaving simply
            // finish this activity.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows a two-option single-choice dialog in which index 0 is the home module and index 1 is
     * the PECS view; the chosen index itself is what gets stored. Because the dialog is not
     * cancelable, only a choice or the cancel button closes it.
     */
    private void chooseStartModule() {
        try {
            final CharSequence[] items = {
                    getString(R.string.tutorial_title_home_dependent),
                    getString(R.string.title_screen_pecs_view)
            };

            // A second tap while the dialog is showing is ignored instead of stacking another
            // dialog; once the dialog is dismissed, a new one is built.
            if ((alertDialogFilter == null) || (!alertDialogFilter.isShowing())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);

                builder.setSingleChoiceItems(items, mSelectedCategoryPosition, (dialog, item) -> {

                    mSelectedCategoryPosition = item;

                    AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "start module selected - " +item);

                    LocalSettingsStore.setStartModule(SettingsActivity.this.mContext, item);

                    // Rebuilds the list so any row that depends on the stored module reflects the
                    // new value before the dialog closes.
                    loadMenuSettings();

                    dialog.dismiss();

                });

                builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> {
                    dialog.dismiss();
                });

                alertDialogFilter = builder.create();
                alertDialogFilter.setTitle(getString(R.string.setting_option_start_in));
                alertDialogFilter.show();

            }

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Offers 12 or 24 hours and stores the chosen number itself, not its index, so hourFormatList
     * maps dialog positions back to values.
     */
    private void selectHourFormat() {
        try {

            int currentHourFormat = LocalSettingsStore.getHourFormat(SettingsActivity.this.mContext);
            // Defaults to index 1 (24 hours) when the stored format matches neither option. A
            // stored 12 moves the check to index 0, and a stored 24 leaves it at 1.
            int checkedItem = 1;

            List<Integer> hourFormatList = new ArrayList<>();
            hourFormatList.add(12);
            hourFormatList.add(24);

            CharSequence[] hourFormatFilters = new CharSequence[hourFormatList.size()];

            for (int index = 0; index < hourFormatList.size(); index++) {
                hourFormatFilters[index] = String.format(Locale.getDefault(), "%d %s", hourFormatList.get(index), mContext.getString(R.string.label_hours_lower));

                if (currentHourFormat == hourFormatList.get(index)) {
                    checkedItem = index;
                }

            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);

            builder.setSingleChoiceItems(hourFormatFilters, checkedItem, (dialog, item) -> {

                // item is the tapped position, so tapping position 0 stores 12, and the row then
                // reads "12 " plus the hours label after the rebuild.
                int selectedHourFormat = hourFormatList.get(item);

                AnalyticsTracker.sendEvent(SettingsActivity.this.mContext, "Settings", "value", "hour format selected - " + selectedHourFormat);

                LocalSettingsStore.setHourFormat(SettingsActivity.this.mContext, selectedHourFormat);

                loadMenuSettings();

                dialog.dismiss();
            });

            builder.setNegativeButton(mContext.getString(R.string.btn_cancel), (dialog, which) -> {
                dialog.dismiss();
            });

            AlertDialog alertHourFormat = builder.create();
            alertHourFormat.setTitle(mContext.getString(R.string.setting_option_hour_format));
            alertHourFormat.show();

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Uses a custom layout with its own cancel and delete text buttons instead of dialog buttons.
     * Because the delete listener returns early on bad input, the dialog stays open until
     * validation passes.
     */
    private void confirmDeleteAccount() {
        try {
            AnalyticsTracker.sendScreenName(mActivity, "parent / settings / delete account");

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            LayoutInflater inflater = mActivity.getLayoutInflater();
            View convertView = inflater.inflate(R.layout.custom_dialog_delete_account, null, false);

            RadioGroup radioGroupReasons = convertView.findViewById(R.id.radioGroupReasons);
            TextInputLayout textInputLayoutReason = convertView.findViewById(R.id.textInputLayoutReason);

            EditText editTextReason = convertView.findViewById(R.id.editTextReason);
            TextView textViewBtnCancel = convertView.findViewById(R.id.textViewBtnCancel);
            TextView textViewBtnDelete = convertView.findViewById(R.id.textViewBtnDelete);

            builder.setView(convertView);

            AlertDialog dialog = builder.create();
            // Requested before show so the custom layout is not placed under an empty title bar.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.show();

            textViewBtnCancel.setOnClickListener(v -> {
                AnalyticsTracker.sendEvent(this.mContext, "SettingsDeleteAccount", "value", "delete account cancel");
                dialog.dismiss();
            });

            textViewBtnDelete.setOnClickListener(v -> {

                boolean isAllFieldsOK = true;
                String reason = editTextReason.getText().toString();

                String reasonTemp = null;
                boolean isCheckedSelected = false;
                boolean isAnotherSelected = false;

                // A written reason counts only at 10 or more characters; shorter text is treated
                // as no reason at all.
                boolean isOtherReasonOK = (reason.length() >= 10);

                switch (radioGroupReasons.getCheckedRadioButtonId()) {
                    case R.id.radioButtonReason1:
                    case R.id.radioButtonReason2:
                    case R.id.radioButtonReason3:
                        isCheckedSelected = true;
                        // The preset reasons take their text from each radio button's tag, not its
                        // label, so the tag is what is sent and logged.
                        RadioButton radioButton = radioGroupReasons.findViewById(radioGroupReasons.getCheckedRadioButtonId());
                        reasonTemp = (String) radioButton.getTag();
                        break;

                    case R.id.radioButtonAnother:
                        isAnotherSelected = true;
                        break;
                }

                // "Another" needs a written reason, as does having no option selected
                if (isAnotherSelected && !isOtherReasonOK) {
                    isAllFieldsOK = false;
                }

                // Nothing selected but 10 or more typed characters passes validation; the typed
                // text is then sent as the reason.
                if (!isCheckedSelected && !isAnotherSelected && !isOtherReasonOK) {
                    isAllFieldsOK = false;
                }

                if (!isAllFieldsOK) {
                    textInputLayoutReason.setError(getString(R.string.field_put_reason_error));
                    return;
                } else {
                    textInputLayoutReason.setErrorEnabled(false);

                    Util.hideKeyboard(this.mContext, editTextReason);

                    String defaultReason = getString(R.string.option_reason_another);
                    // Builds the reason sent to the server. For a preset with tag "T" and typed
                    // text "costly", the result is "T (costly)"; with no typed text it is just
                    // "T". With no preset, the typed text is sent unchanged.
                    if (!Util.isNullOrEmpty(reasonTemp)) {
                        if (!Util.isNullOrEmpty(reason)) {
                            reason = (reasonTemp + " (" + reason + ")");
                        } else {
                            reason = reasonTemp;
                        }
                    } else {
                        // The default reason only feeds the analytics label below; it does not
                        // replace the typed reason that was already passed to the server.
                        reasonTemp = defaultReason;
                    }

                    // Starts the request before the dialog closes; the result arrives later
                    // through the callback in deleteAccount.
                    deleteAccount(reason);

                    // Lowercased with accents removed so the analytics label uses one spelling per
                    // reason; after the branch above, reasonTemp holds either the preset's tag or
                    // the default reason.
                    String reasonAnalytics = StringUtils.stripAccents(reasonTemp.toLowerCase());

                    AnalyticsTracker.sendEvent(this.mContext, "SettingsDeleteAccount", "value", "delete account confirm");
                    AnalyticsTracker.sendEvent(this.mContext, "SettingsDeleteAccount", "content", "delete account reason - " + reasonAnalytics);

                    dialog.dismiss();

                }

            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hides the loading bar shown by deleteAccount and reports the failure as "code - message",
     * for example "500 - Server error".
     */
    private void showError(int errorCode, String errorMessage) {
        try {

            progressBarLoading.setVisibility(View.GONE);
            Util.showSnackbar(mActivity, errorCode + " - " + errorMessage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The progress bar shown here is hidden only by showError; the success and unauthorized paths
     * log the user out instead.
     */
    private void deleteAccount(String reason) {
        progressBarLoading.setVisibility(View.VISIBLE);

        UserWebClient.deleteRemoveAccount(mContext, reason, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Shows the server's message as a toast before logging out, so the user sees the
                // confirmation text.
                AnalyticsTracker.sendEvent(mContext, "SettingsDeleteAccount", "value", "delete account success");
                Util.showShortToastMessage(mActivity, response.getMessage());
                App.logout(mContext);
            }

            @Override
            public void onError(int code, String message) {
                SettingsActivity.this.showError(code, message);
                AnalyticsTracker.sendEvent(mContext, "SettingsDeleteAccount", "value", "delete account error - " + code + " - " + message);
            }

            @Override
            public void onUnauthorized(int code, String message) {
                // Shows the code and message, then logs out, as on success, because the session is
                // no longer accepted.
                Util.showShortToastMessage(mActivity, code + " - " + message);
                App.logout(mContext);
            }
        });
    }


}
