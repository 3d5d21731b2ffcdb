/*
 * Explains the battery optimization exemption and lets the user request it. The resolve button
 * starts disabled. It is enabled with a click handler only on API 23 and above, and only when
 * PowerManager reports the app is not yet exempt. The handler opens the system request for this
 * package with request code 1. onActivityResult checks the exemption again for that code and
 * closes the screen once it is granted, so a declined request leaves the screen open.
 */
package br.com.melmera.rotinadivertida.view.settings.taskreminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivitySettingsTaskReminderBatteryBinding;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import java.util.Objects;

public class TaskReminderBatteryActivity extends BaseActivity {

    public Button resolveButton;

    public Context context = this;
    public Activity activity = this;

    private ActivitySettingsTaskReminderBatteryBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsTaskReminderBatteryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {

            AnalyticsTracker.sendScreenName(activity, "parent / settings / task reminder battery");

            // toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_settings_task_reminder_battery));

            // reset button
            resolveButton = binding.buttonResolve;
            // Below API 23, or when the app is already exempt, the button stays disabled and has
            // no listener.
            resolveButton.setEnabled(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = getSystemService(PowerManager.class);
                boolean isIgnoringBatteryOptimizations = Objects.requireNonNull(powerManager)
                        .isIgnoringBatteryOptimizations(getPackageName());

                if (!isIgnoringBatteryOptimizations) {
                    resolveButton.setEnabled(true);
                    resolveButton.setOnClickListener(view -> {
                        AnalyticsTracker.sendEvent(context, "SettingsTaskReminder", "value", "btn battery optimization resolve");
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        // The package: URI names this app as the one to exempt.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // Request code 1 is what onActivityResult matches on.
                        startActivityForResult(intent, 1);
                    });
                }
            }

        } catch (Exception e) {
            // Any failure during setup closes the screen after CrashlyticsUtil.logException
            // receives the exception.
            CrashlyticsUtil.logException(e);
            finish();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not used. The outcome is taken from PowerManager instead, by reading the
        // exemption state again.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // do an extra check to see if granted permission
                PowerManager powerManager = getSystemService(PowerManager.class);
                boolean isIgnoringBatteryOptimizations =
                        Objects.requireNonNull(powerManager)
                        .isIgnoringBatteryOptimizations(getPackageName());

                if (isIgnoringBatteryOptimizations) {
                    AnalyticsTracker.sendEvent(context, "SettingsTaskReminder", "value", "btn battery optimization is resolved");
                    // When opened from the configs list, closing returns there, and its onResume
                    // rebuilds row 2 with the green check.
                    onBackPressed();
                }
            }
        }
    }
}
