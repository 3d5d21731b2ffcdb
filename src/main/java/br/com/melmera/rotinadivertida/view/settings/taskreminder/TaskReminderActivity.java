/*
 * Shows the task-reminder settings list: an on/off row, links to the reminder configs and sound
 * screens, and on Android 8+ a link to the system notification settings. Each onResume first
 * refreshes canScheduleExactAlarms and then rebuilds configs and a fresh adapter, so returning
 * from any child or system screen redraws the rows with current state. Taps are routed by Setting
 * id, not by position. The enable toggle depends on the exact-alarm permission: without it, a tap
 * opens the system permission screen instead of changing LocalSettingsStore.
 */
package br.com.melmera.rotinadivertida.view.settings.taskreminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Setting;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.reminder.MyScheduleAlarmTaskReminder;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.settings.RecyclerViewSettingAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskReminderActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Row ids matched in the click switch; their numbering differs from list order, which is
     * enable, configs, sound, then system settings.
     */
    private static final int MENU_TASK_REMINDER_ENABLE = 1;
    private static final int MENU_TASK_REMINDER_SOUND = 2;
    private static final int MENU_TASK_REMINDER_CONFIGS = 3;
    private static final int MENU_SYSTEM_SETTINGS_APP = 4;
    private Context mContext = this;
    private Activity mActivity = this;
    /**
     * Last tapped row, overwritten on every click.
     */
    private Setting setting;
    private List<Setting> configs = new ArrayList<>();
    private RecyclerViewSettingAdapter adapter;
    private ProgressBar progressBarLoading;
    private RecyclerView recyclerViewSettings;
    /**
     * Starts true and is only updated on Android 12+, so on older versions the enable toggle is
     * never blocked.
     */
    private boolean canScheduleExactAlarms = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_task_reminder);

        try {
            AnalyticsTracker.sendScreenName(this.mActivity, "parent / settings / task reminder");
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(this.getString(R.string.title_screen_task_reminder));

            this.progressBarLoading = findViewById(R.id.progressBarLoading);
            this.recyclerViewSettings = findViewById(R.id.recyclerViewSettings);
            this.recyclerViewSettings.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));

            // Without a logged-in user the screen sends the user to the splash screen and closes
            // itself.
            if (App.getUser(this.mContext) == null) {
                startActivity(new Intent(this.mContext, SplashActivity.class));
                finish();
            }
        } catch (Exception e) {
            // Any setup failure is logged and the screen closes rather than showing a half-built
            // layout.
            CrashlyticsUtil.logException(e);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission flag must be current before loadMenuSettings uses it to draw the enable
        // row, hence this order.
        this.checkCanScheduleExactAlarms();
        this.loadMenuSettings();
    }

    private void checkCanScheduleExactAlarms() {
        try {
            AlarmManager alarmManager = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
            // canScheduleExactAlarms exists only from Android 12 (S); if the call fails, the
            // previous value is kept and the error is logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) this.canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    /**
     * Opens the system screen where exact-alarm scheduling can be granted for this package; below
     * Android 12 it does nothing.
     */
    void askScheduleExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    private void loadMenuSettings() {
        try {
            // A new list on each load keeps rows from the previous load from being duplicated.
            this.configs = new ArrayList<>();
            boolean isEnabled = LocalSettingsStore.isTaskReminderEnabled(this.mContext);
            // The row is drawn off whenever exact alarms are not allowed, even if the stored flag
            // is on; for example, stored true with the permission missing shows the switch off.
            if (!this.canScheduleExactAlarms) isEnabled = false;
            this.configs.add(new Setting(MENU_TASK_REMINDER_ENABLE, R.drawable.ic_alarm, this.getString(R.string.setting_option_enable_task_reminder), true, isEnabled));

            this.configs.add(new Setting(MENU_TASK_REMINDER_CONFIGS, R.drawable.ic_alarm_snooze, this.getString(R.string.setting_option_task_reminder_configs), this.getString(R.string.setting_option_task_reminder_configs_info), R.drawable.ic_chevron_right));
            this.configs.add(new Setting(MENU_TASK_REMINDER_SOUND, R.drawable.ic_alarm_note, this.getString(R.string.setting_option_task_reminder_sound), this.getString(R.string.setting_option_label_choose_sound), R.drawable.ic_chevron_right));
            // This row is only added on Android 8+, matching the version check in its click
            // handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) this.configs.add(new Setting(MENU_SYSTEM_SETTINGS_APP, R.drawable.ic_cellphone_cog, this.getString(R.string.setting_option_device_settings_app), this.getString(R.string.setting_option_label_more_device_settings)));
            this.setupRecyclerView();
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    private void setupRecyclerView() {
        try {
            // set up the RecyclerView
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.recyclerViewSettings.getContext());
            this.recyclerViewSettings.setLayoutManager(linearLayoutManager);
            // Each reload binds a new adapter instead of updating the old one, and the click
            // listener is attached to that new adapter.
            this.adapter = new RecyclerViewSettingAdapter(this.mContext, this.configs);
            this.recyclerViewSettings.setAdapter(this.adapter);
            this.adapter.setOnItemClickListener((view, position) -> {
                this.setting = (Setting) this.adapter.getItem(position);
                if (this.setting != null) {
                    switch (setting.getId()) {
                        case MENU_TASK_REMINDER_ENABLE:
                            // Returning here leaves the stored flag unchanged; once the user
                            // grants the permission, onResume refreshes the flag and the next tap
                            // toggles normally.
                            if (!this.canScheduleExactAlarms) {
                                this.askScheduleExactAlarmPermission();
                                return;
                            }

                            String action;
                            // The toggle is based on the stored value, not on the switch as drawn.
                            boolean enabled = LocalSettingsStore.isTaskReminderEnabled(this.mContext);
                            if (enabled) {
                                action = "disabled";
                                LocalSettingsStore.setTaskReminderEnabled(this.mContext, false);
                            } else {
                                action = "enabled";
                                LocalSettingsStore.setTaskReminderEnabled(this.mContext, true);
                                // Only enabling schedules the reminder; disabling just clears the
                                // stored flag.
                                MyScheduleAlarmTaskReminder.configScheduleReminder(this.mContext);
                            }

                            AnalyticsTracker.sendEvent(this.mContext, "SettingsTaskReminder", "value", "btn option enable task reminder - " + action);
                            // Rebuilds the list so the switch shows the new stored value.
                            this.loadMenuSettings();
                            break;
                        case MENU_TASK_REMINDER_CONFIGS:
                            AnalyticsTracker.sendEvent(this.mContext, "SettingsTaskReminder", "value", "btn option open task reminder configs");
                            startActivity(new Intent(this.mContext, TaskReminderConfigsActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            break;
                        case MENU_TASK_REMINDER_SOUND:
                            AnalyticsTracker.sendEvent(this.mContext, "SettingsTaskReminder", "value", "btn option open task reminder sound");
                            startActivity(new Intent(this.mContext, TaskReminderSoundActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            break;
                        case MENU_SYSTEM_SETTINGS_APP:
                            AnalyticsTracker.sendEvent(this.mContext, "SettingsTaskReminder", "value", "btn option open device notifications");
                            // Notification settings open only when this package is not among the
                            // enabled notification listener packages; otherwise the tap only sends
                            // the analytics event.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !NotificationManagerCompat.getEnabledListenerPackages(this).contains(this.getPackageName())) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                // for Android 8 and above
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow goes through the same path as back, including the slide-out
                // animation.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
