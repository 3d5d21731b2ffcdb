/*
 * Explains the auto-start restriction and offers two actions: open the device's auto-start
 * settings through AutoStartPermissionHelper, and flip a stored flag recording whether the user
 * has dealt with it. The flag is read once in onCreate to label the second button. Each tap
 * inverts it and closes the screen, so the parent list shows the new value when it resumes.
 */
package br.com.melmera.rotinadivertida.view.settings.taskreminder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.judemanutd.autostarter.AutoStartPermissionHelper;

public class TaskReminderAutoStartActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext = this;
    private Activity mActivity = this;
    private Button buttonSettings;
    private Button buttonResolved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_task_reminder_auto_start);

        try {
            AnalyticsTracker.sendScreenName(this.mActivity, "parent / settings / task reminder auto start");
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title_screen_settings_task_reminder_auto_start));

            this.buttonSettings = findViewById(R.id.buttonSettings);
            this.buttonSettings.setOnClickListener(view -> {
                AnalyticsTracker.sendEvent(this.mContext, "SettingsTaskReminder", "value", "btn auto start open settings");
                // Opening the settings does not change the stored flag; the user records that
                // separately with the resolved button.
                AutoStartPermissionHelper.getInstance().getAutoStartPermission(this.mContext);
            });

            this.buttonResolved = findViewById(R.id.buttonResolved);
            // already resolved: the button offers to mark it as unresolved
            if (LocalSettingsStore.isAutoStartResolved(this.mContext)) {
                this.buttonResolved.setText(getString(R.string.setting_btn_mark_as_unresolved));
                this.buttonResolved.setBackground(getDrawable(R.drawable.button_grey));
            }
            this.buttonResolved.setOnClickListener(view -> {
                AnalyticsTracker.sendEvent(this.mContext, "SettingsTaskReminder", "value", "btn auto start marked as resolved");
                // Inverts the current stored value, so the same button both marks and unmarks; its
                // text only changes the next time the screen is created.
                LocalSettingsStore.setAutoStartResolved(this.mContext, !LocalSettingsStore.isAutoStartResolved(this.mContext));
                onBackPressed();
            });
        } catch (Exception e) {
            // Setup failures are logged and the screen closes.
            CrashlyticsUtil.logException(e);
            finish();
        }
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
        // Closes without the slide-out animation used by SpeechRateActivity and
        // TaskReminderActivity.
        finish();
    }
}
