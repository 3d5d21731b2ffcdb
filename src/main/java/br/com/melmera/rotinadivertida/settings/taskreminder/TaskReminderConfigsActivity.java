/*
 * Lists the auto start and battery optimization entries for task reminders and opens a separate
 * screen for each. onResume rebuilds the list every time. An auto start row (id 1) appears when
 * any installed package name is in a fixed list, and a battery optimization row (id 2) appears on
 * API 23 and above. Each row gets an icon resource, either a green check or a blank radio box,
 * chosen by x.F0 for row 1 and by PowerManager for row 2, so coming back from the detail screens
 * refreshes both. setupRecyclerView then replaces the adapter and routes taps through
 * onSettingClick by row id.
 */
package br.com.melmera.rotinadivertida.settings.taskreminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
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
import c.a.a.a.m0.SettingsAdapter;
import c.a.a.a.q0.Analytics;

import d.t.a.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class TaskReminderConfigsActivity extends BaseActivity {

    public Context context = this;
    public Activity activity = this;

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public SettingsAdapter adapter;

    /**
     * The list can end up empty: below API 23, with no matching package installed, neither row is
     * added.
     */
    public List<Setting> settings = new ArrayList<>();
    public Setting selectedSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_task_reminder_configs);

        try {

            Analytics.logScreen(activity, "parent / settings / task reminder configs");

            // toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);
            b.b.k.a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_settings_task_reminder_configs));

            progressBar = findViewById(R.id.progressBarLoading);

            // recycler view
            recyclerView = findViewById(R.id.recyclerViewSettings);
            final c_2.a_2 dividerBuilder = new c_2.a_2(context);
            dividerBuilder.g = true;
            recyclerView.g(new c_2(dividerBuilder));

            // Finishing inside onCreate means onResume does not run, so the package scan is
            // skipped for a logged-out user.
            if (UserSession.getUser(context) == null) {
                // user is not logged in
                startActivity(new Intent(context, SplashActivity.class));
                finish();
            }

        } catch (Exception e) {
            x.c1(e);
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // create list of settings
            settings = new ArrayList<>();

            // add auto start if device contains
            boolean hasAutoStart = false;
            // The scan below stops at the first installed package whose name appears in this list.
            // Any single match is enough to show the row.
            List<String> autoStartDeviceList = Arrays.asList(
                    "com.asus.mobilemanager",
                    "com.miui.securitycenter",
                    "com.letv.android.letvsafe",
                    "com.huawei.systemmanager",
                    "com.coloros.safecenter",
                    "com.oppo.safe",
                    "com.iqoo.secure",
                    "com.vivo.permissionmanager",
                    "com.evenwell.powersaving.g3",
                    "com.huawei.systemmanager",
                    "com.samsung.android.lool",
                    "com.oneplus.security");
            PackageManager pm = getPackageManager();
            // Flags 0 asks for no extra metadata, since only package names are compared.
            List<ApplicationInfo> packamgeInfos = pm.getInstalledApplications(0);
            for (ApplicationInfo applicationInfo : packamgeInfos) {
                if (autoStartDeviceList.contains(applicationInfo.packageName)) {
                    hasAutoStart = true;
                    break;
                }
            }
            // The icon shows the green check only when x.F0 returns true. The row's title and info
            // text are the same in both cases.
            if (hasAutoStart) {
                int iconResId = R.drawable.ic_radiobox_blank;
                if (x.F0(context))
                    iconResId = R.drawable.ic_check_circle_green;

                settings.add(
                        new Setting(1, null, getString(R.string.setting_option_auto_start),
                                getString(R.string.setting_option_auto_start_info), iconResId)
                );
            }

            // Battery Optimization (Android M or more)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // requireNonNull turns a missing PowerManager into a NullPointerException, which
                // the catch below passes to x.c1.
                PowerManager powerManager = getSystemService(PowerManager.class);
                boolean isIgnoringBatteryOptimizations =
                        Objects.requireNonNull(powerManager)
                                .isIgnoringBatteryOptimizations(getPackageName());

                // The green check shows when the app is already exempt from battery optimization.
                // TaskReminderBatteryActivity makes the same check to decide whether its resolve
                // button is enabled.
                int iconResId = R.drawable.ic_radiobox_blank;
                if (isIgnoringBatteryOptimizations)
                    iconResId = R.drawable.ic_check_circle_green;

                settings.add(
                        new Setting(2, null, getString(R.string.setting_option_battery_optimization),
                                getString(R.string.setting_option_battery_optimization_info), iconResId)
                );
            }

            // setup recycler view
            setupRecyclerView();

        } catch (Exception e) {
            // On failure setupRecyclerView is not reached, so the previous adapter stays, or the
            // list is blank if this is the first resume.
            x.c1(e);
        }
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
    }

    // onClick -----------------------------------------------

    public void onSettingClick(View view, int position) {
        // Rows are looked up by position but dispatched by id, since row 1 may be missing, and
        // then position 0 is id 2.
        selectedSetting = adapter.items.get(position);
        if (selectedSetting != null) {
            switch (selectedSetting.id) {
                case 1: // auto start
                    Analytics.logEvent(context, "Settings", "value", "btn task reminder auto start");
                    startActivity(new Intent(context, TaskReminderAutoStartActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;

                case 2: // battery opt
                    Analytics.logEvent(context, "Settings", "value", "btn task reminder battery otimization");
                    startActivity(new Intent(context, TaskReminderBatteryActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            }
        }
    }

    // methods -----------------------------------------------

    public final void setupRecyclerView() {

        // As in the task reminder list screen, each call builds a new layout manager and adapter
        // and then sets the click listener on the new adapter.
        try {

            // init layout manager
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);

            // init adapter
            adapter = new SettingsAdapter(context, settings);
            recyclerView.setAdapter(adapter);

            // listeners
            adapter.onItemClickListener = (v, position) -> onSettingClick(v, position);

        } catch (Exception e) {
            x.c1(e);
        }
    }
}
