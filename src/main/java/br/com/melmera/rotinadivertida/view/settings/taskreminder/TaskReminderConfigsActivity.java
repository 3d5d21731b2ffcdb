/*
 * Lists device settings that affect task reminders: an auto-start row, shown only where
 * AutoStartPermissionHelper reports the setting exists, and a battery-optimization row that is
 * always shown. Each row's trailing icon is a green check or an empty circle, taken from
 * LocalSettingsStore for auto-start and from PowerManager for battery. onResume rebuilds the list
 * and adapter, so after the user returns from either sub-screen the icons show the updated state.
 * Taps open those screens, chosen by row id.
 */
package br.com.melmera.rotinadivertida.view.settings.taskreminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Setting;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.settings.RecyclerViewSettingAdapter;

import com.judemanutd.autostarter.AutoStartPermissionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TaskReminderConfigsActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Row ids used by the click switch; the auto-start row may be absent, so positions cannot
     * identify rows.
     */
    private static final int MENU_AUTO_START = 1;
    private static final int MENU_BATTERY_OTIMIZATION = 2;
    private Context mContext = this;
    private Activity mActivity = this;
    private Setting setting;
    private List<Setting> configs = new ArrayList<>();
    private RecyclerViewSettingAdapter adapter;
    private ProgressBar progressBarLoading;
    private RecyclerView recyclerViewSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_task_reminder_configs);

        try {
            AnalyticsTracker.sendScreenName(this.mActivity, "parent / settings / task reminder configs");
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title_screen_settings_task_reminder_configs));

            this.progressBarLoading = findViewById(R.id.progressBarLoading);
            this.recyclerViewSettings = findViewById(R.id.recyclerViewSettings);
            this.recyclerViewSettings.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));

            // Same guard as the parent screen: with no user, redirect to the splash screen and
            // close.
            if (App.getUser(this.mContext) == null) {
                startActivity(new Intent(this.mContext, SplashActivity.class));
                finish();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.loadMenuSettings();
    }

    private void loadMenuSettings() {
        try {
            this.configs = new ArrayList<>();
            // Where the helper reports no auto-start setting, the list holds only the battery row.
            if (AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(this)) {
                // This icon reflects the user's own mark, not a system state; for example, after
                // tapping the resolved button on TaskReminderAutoStartActivity, returning here
                // shows the green check.
                int icon = LocalSettingsStore.isAutoStartResolved(this.mContext) ? R.drawable.ic_check_circle_green : R.drawable.ic_radiobox_blank;
                this.configs.add(new Setting(MENU_AUTO_START, null, this.getString(R.string.setting_option_auto_start), this.getString(R.string.setting_option_auto_start_info), icon));
            }

            PowerManager powerManager = getSystemService(PowerManager.class);
            // This reads system state; if the power service is missing, requireNonNull throws, the
            // catch logs it and setupRecyclerView is skipped, so the list is not bound.
            boolean isIgnoring = Objects.requireNonNull(powerManager).isIgnoringBatteryOptimizations(getPackageName());
            int icon = isIgnoring ? R.drawable.ic_check_circle_green : R.drawable.ic_radiobox_blank;
            this.configs.add(new Setting(MENU_BATTERY_OTIMIZATION, null, this.getString(R.string.setting_option_battery_optimization), this.getString(R.string.setting_option_battery_optimization_info), icon));
            this.setupRecyclerView();
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    private void setupRecyclerView() {
        try {
            // set up the RecyclerView
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.recyclerViewSettings.getContext());
            this.recyclerViewSettings.setLayoutManager(linearLayoutManager);
            // As in the parent screen, every reload creates a new adapter and click listener.
            this.adapter = new RecyclerViewSettingAdapter(this.mContext, this.configs);
            this.recyclerViewSettings.setAdapter(this.adapter);
            this.adapter.setOnItemClickListener((view, position) -> {
                this.setting = (Setting) this.adapter.getItem(position);
                if (this.setting != null) {
                    switch (setting.getId()) {
                        // Both rows open another activity with the slide-in animation; any change
                        // made there shows up through the next onResume.
                        case MENU_AUTO_START:
                            AnalyticsTracker.sendEvent(this.mContext, "Settings", "value", "btn task reminder auto start");
                            startActivity(new Intent(this.mContext, TaskReminderAutoStartActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            break;
                        case MENU_BATTERY_OTIMIZATION:
                            AnalyticsTracker.sendEvent(this.mContext, "Settings", "value", "btn task reminder battery otimization");
                            startActivity(new Intent(this.mContext, TaskReminderBatteryActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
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
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes without an exit animation, like TaskReminderAutoStartActivity.
        finish();
    }
}
