/*
 * Shows the task reminder settings as a list and routes each tap by row id. onResume calls
 * loadSettings, which builds a fresh list of Setting rows and passes it to setupRecyclerView,
 * which replaces the adapter and attaches onSettingClick as its item listener. Tapping id 1 flips
 * the value reported by x.S0 and rebuilds the list. Ids 2 and 3 open the sound and configs
 * screens, and id 4 may open the system notification settings for this app. Rows 3 and 4 are added
 * only on newer API levels, so the list holds two to four rows.
 */
package br.com.melmera.rotinadivertida.settings.taskreminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.SplashActivity;
import br.com.melmera.rotinadivertida.entity.Setting;

import c.a.a.a.BaseActivity;
import c.a.a.a.UserSession;
import c.a.a.a.h0.ReminderScheduler;
import c.a.a.a.m0.SettingsAdapter;
import c.a.a.a.q0.Analytics;

import d.t.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class TaskReminderActivity extends BaseActivity {

    public Context context = this;
    public Activity activity = this;

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public SettingsAdapter adapter;

    /**
     * Replaced, not cleared, on every loadSettings call, and setupRecyclerView builds a new
     * adapter from it each time.
     */
    public List<Setting> settings = new ArrayList<>();
    /**
     * In this class it is only read inside onSettingClick, right after being set from the tapped
     * position.
     */
    public Setting selectedSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_task_reminder);

        try {

            Analytics.logScreen(activity, "parent / settings / task reminder");

            // toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);
            b.b.k.a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_task_reminder));

            progressBar = findViewById(R.id.progressBarLoading);

            // recycler view
            recyclerView = findViewById(R.id.recyclerViewSettings);
            final c_2.a_2 dividerBuilder = new c_2.a_2(context);
            dividerBuilder.g = true;
            recyclerView.g(new c_2(dividerBuilder));

            // When no user is found, the splash screen is started and this activity finishes. A
            // finish() inside onCreate makes Android skip onStart and onResume, so loadSettings
            // does not run for a logged-out user.
            if (UserSession.getUser(context) == null) {
                // user is not logged in
                startActivity(new Intent(context, SplashActivity.class));
                finish();
            }

        } catch (Exception e) {
            // Any failure during setup closes the screen after the exception is passed to x.c1.
            x.c1(e);
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume means row state, such as the value x.S0 gives for row 1, is
        // read again each time the screen returns to the foreground.
        loadSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // The left-to-right transition reverses the in_from_right animation used when this screen
        // opens the sound and configs screens.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    // onClick -----------------------------------------------

    public void onSettingClick(View view, int position) {
        // Dispatch goes by the row's id, not its position, because rows 3 and 4 are missing on
        // older API levels. On API 23 to 25 the list is ids 1, 3, 2, so position 1 is id 3 and
        // position 2 is id 2.
        selectedSetting = adapter.items.get(position);
        if (selectedSetting != null) {
            String status;

            switch (selectedSetting.id) {
                case 1:

                    // Whatever x.S0 reports, the opposite is passed to x.R1, and only the enabling
                    // branch calls ReminderScheduler.schedule. The status text sent with the event
                    // records which way the toggle went.
                    if (x.S0(context)) {
                        x.R1(context, false);
                        status = "disabled";
                    } else {
                        x.R1(context, true);
                        ReminderScheduler.schedule(context);
                        status = "enabled";
                    }

                    Analytics.logEvent(context, "SettingsTaskReminder", "value", "btn option enable task reminder - " + status);
                    // The list and adapter are rebuilt so row 1 shows the value x.S0 gives after
                    // the toggle.
                    loadSettings();

                break;

                case 2:
                    Analytics.logEvent(context, "SettingsTaskReminder", "value", "btn option open task reminder sound");
                    startActivity(new Intent(context, TaskReminderSoundActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;

                case 3:
                    Analytics.logEvent(context, "SettingsTaskReminder", "value", "btn option open task reminder configs");
                    startActivity(new Intent(context, TaskReminderConfigsActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;

                case 4:

                    Analytics.logEvent(context, "SettingsTaskReminder", "value", "btn option open device notifications");

                    // Row 4 is only added on API 26 and above, so this check matches that. When
                    // the collection from b.j.e.q.b already contains this package name, the tap
                    // does nothing beyond logging the event.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean isEnabledListener = b.j.e.q.b(this).contains(getPackageName());
                        if (!isEnabledListener) {
                            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            // FLAG_ACTIVITY_NEW_TASK starts the system settings screen in its own
                            // task instead of on this activity's back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                break;
            }
        }
    }

    // methods -----------------------------------------------

    public final void loadSettings() {
        try {

            // create list of settings
            settings = new ArrayList<>();

            // Insertion order is display order: id 1, then 3, then 2, then 4, so ids do not match
            // positions.
            settings.add(
                    new Setting(1, R.drawable.ic_alarm, getString(R.string.setting_option_enable_task_reminder),
                            true, x.S0(context))
            );

            // Below API 23 the configs row is left out, and the list is id 1 followed by id 2.
            if (Build.VERSION.SDK_INT >= 23) {
                settings.add(
                        new Setting(3, R.drawable.ic_alarm_snooze, getString(R.string.setting_option_task_reminder_configs),
                                getString(R.string.setting_option_task_reminder_configs_info), R.drawable.ic_chevron_right)
                );
            }

            settings.add(
                    new Setting(2, R.drawable.ic_alarm_note, getString(R.string.setting_option_task_reminder_sound),
                            getString(R.string.setting_option_label_choose_sound), R.drawable.ic_chevron_right)
            );

            if (Build.VERSION.SDK_INT >= 26) {
                settings.add(
                        new Setting(4, R.drawable.ic_cellphone_cog, getString(R.string.setting_option_device_settings_app),
                                getString(R.string.setting_option_label_more_device_settings))
                );
            }

            // setup recycler view
            setupRecyclerView();

        } catch (Exception e) {
            // Because settings was already reassigned, a failure here leaves the field holding a
            // new, partial list. setupRecyclerView is skipped, so the recycler keeps the previous
            // adapter and its old list.
            x.c1(e);
        }
    }

    /**
     * A new layout manager and adapter are created on every call. The click listener must be set
     * again each time because it belongs to the adapter being replaced.
     */
    public final void setupRecyclerView() {

        try {

            // init layout manager
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);

            // init adapter
            adapter = new SettingsAdapter(context, settings);
            // The listener set after this forwards the adapter position to onSettingClick, which
            // looks the row up in adapter.items.
            recyclerView.setAdapter(adapter);

            // listeners
            adapter.onItemClickListener = (v, position) -> onSettingClick(v, position);

        } catch (Exception e) {
            x.c1(e);
        }
    }
}
