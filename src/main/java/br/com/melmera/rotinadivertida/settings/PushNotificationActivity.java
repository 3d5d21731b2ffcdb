/*
 * Shows two on/off push-notification options and sends the changed choices to SettingsService.
 * onCreate binds the views, stops and closes the screen when offline, then shows the screen
 * spinner and calls SettingsService.loadSettings with a SettingsLoadListener bound to this
 * activity. buildSettingsList reads userSettings, so that field must hold a value before the first
 * build; a null makes the build throw inside its try block. Each toggle flips one flag on
 * userSettings and rebuilds the list and adapter. saveSettings then sends the whole userSettings
 * object through SettingsService.updateSettings.
 */
package br.com.melmera.rotinadivertida.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Setting;
import br.com.melmera.rotinadivertida.entity.UserSettings;

import app.core.common.base.BaseActivity;
import app.core.common.base.api.service.SettingsService;
import app.core.common.base.settings.SettingsAdapter;
import app.core.common.base.settings.SettingsLoadListener;
import app.core.common.base.settings.SettingsSaveListener;
import app.core.common.base.util.Analytics;
import app.core.common.base.util.MessageUtil;
import app.core.common.base.util.NetworkUtils;

import d.t.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationActivity extends BaseActivity
{

    /**
     * Both fields hold this activity, typed as Context and as Activity, and are set at
     * construction, so they can be used before onCreate runs.
     */
    public Context context = this;
    public Activity activity = this;

    public ProgressBar screenProgress;
    public RecyclerView recyclerView;
    public Button saveButton;
    public ProgressBar loadingProgress;

    /**
     * Replaced by setupRecyclerView on every rebuild; onSettingToggled reads rows through its
     * items list.
     */
    public SettingsAdapter settingsAdapter;
    public UserSettings userSettings;
    /**
     * Rebuilt from the current userSettings flags each time buildSettingsList runs.
     */
    public List<Setting> settingsList = new ArrayList<>();
    /**
     * Holds the row from the most recent toggle; it is overwritten on every tap.
     */
    public Setting selectedSetting;

    /**
     * When offline it shows a warning and returns without touching the views. Otherwise it swaps
     * the button for the progress bar before calling the service. The catch restores them only
     * when the call throws here, and this class never restores them after a call that returns
     * normally.
     */
    public void saveSettings(View view)
    {
        try
        {
            if (!NetworkUtils.isOnline(context))
            {
                MessageUtil.showWarning(activity, getString(R.string.msg_error_internet_connection));
                return;
            }

            saveButton.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);

            SettingsService.updateSettings(this.context, userSettings, new SettingsSaveListener(this));
        }
        catch (Exception ex)
        {
            x.c1(ex);

            saveButton.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);

            MessageUtil.showError(activity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * The row is found by adapter position, but the branch is chosen by Setting.id, so ids and
     * cases stay matched if rows are reordered. Ids other than 1 and 2 change nothing. Example:
     * tapping the row with id 1 while taskPushEnabled is true sets it to false and logs "btn
     * option enable task complete - disabled".
     */
    public void onSettingToggled(View view, int position)
    {
        selectedSetting = settingsAdapter.items.get(position);

        if (selectedSetting != null)
        {
            final String EVENT_PARAM_NAME = "value";

            switch (selectedSetting.id)
            {
                case 1:
                    String taskCompleteStatus = "";
                    if (userSettings.taskPushEnabled)
                    {
                        userSettings.taskPushEnabled = false;
                        taskCompleteStatus = "disabled";
                    }
                    else
                    {
                        userSettings.taskPushEnabled = true;
                        taskCompleteStatus = "enabled";
                    }

                    Analytics.logEvent(context, "SettingsNotifications", EVENT_PARAM_NAME, "btn option enable task complete - " + taskCompleteStatus);
                    // Rebuilding makes a new list and adapter, so the row shows the flipped value.
                    buildSettingsList();
                    break;
                case 2:
                    String feelingSelectedStatus = "";
                    if (userSettings.feelingsPushEnabled)
                    {
                        userSettings.feelingsPushEnabled = false;
                        feelingSelectedStatus = "disabled";
                    }
                    else
                    {
                        userSettings.feelingsPushEnabled = true;
                        feelingSelectedStatus = "enabled";
                    }

                    Analytics.logEvent(context, "SettingsNotifications", EVENT_PARAM_NAME, "btn option enable feeling selected - " + feelingSelectedStatus);
                    buildSettingsList();
                    break;
            }

        }
    }

    /**
     * Row ids 1 and 2 must match the cases in onSettingToggled, and each row's last argument is
     * its current flag.
     */
    public final void buildSettingsList()
    {
        try
        {
            settingsList = new ArrayList<Setting>();
            // Lembrar sobre a tarefa completa
            settingsList.add(new Setting(1, null, getString(R.string.setting_option_enable_push_task_complete), true, userSettings.taskPushEnabled));

            // Lembrar sobre o sentimento selecionado
            settingsList.add(new Setting(2, null, getString(R.string.setting_option_enable_push_feeling_selected), true, userSettings.feelingsPushEnabled));

            setupRecyclerView ();
        }
        catch (Exception ex)
        {
            x.c1(ex);
        }
    }

    /**
     * Each call creates a new layout manager and adapter and attaches the toggle listener again,
     * so earlier adapters receive no further taps.
     */
    public final void setupRecyclerView() {
        try
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);

            settingsAdapter = new SettingsAdapter(context, settingsList);
            recyclerView.setAdapter(settingsAdapter);

            settingsAdapter.onToggleListener = (View view, int position) -> onSettingToggled(view, position);
        }
        catch (Exception ex)
        {
            x.c1(ex);
        }
    }

    @Override
    public void onBackPressed()
    {
        // finish runs first so the slide animation applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_push_notification);

        try
        {
            Analytics.trackScreen(activity,"parent / settings / task reminder");

            setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
            ActionBar ab = getSupportActionBar();
            ab.m(true);
            ab.q(getString(R.string.title_screen_push_notifications));

            this.screenProgress = (ProgressBar)findViewById(R.id.progressBarLoadingScreen);

            this.recyclerView = (RecyclerView) findViewById(R.id.recyclerViewSettings);

            this.saveButton = (Button) findViewById(R.id.btnSave);
            this.loadingProgress = (ProgressBar)findViewById(R.id.progressBarLoading);

            c_2.a_2 dividerBuilder = new c_2.a_2(context);
            dividerBuilder.g = true;
            this.recyclerView.g(new c_2(dividerBuilder));

            // The reference fits OnClickListener because saveSettings takes a View.
            this.saveButton.setOnClickListener(this::saveSettings);

            // When offline the screen closes before any load starts, so the list is never built.
            if (!NetworkUtils.isOnline(this.context))
            {
                MessageUtil.showError(this.activity, getString(R.string.msg_error_internet_connection));
                onBackPressed();
                return;
            }

            // Shown just before the load request; this class never hides it again.
            this.screenProgress.setVisibility(View.VISIBLE);

            SettingsService.loadSettings(this.context, new SettingsLoadListener(this));
        }
        catch (Exception ex)
        {
            // Every setup failure shows the connection error message and closes the screen.
            x.c1(ex);
            MessageUtil.showError(this.activity, getString(R.string.msg_error_internet_connection));
            onBackPressed();
        }
    }

}
