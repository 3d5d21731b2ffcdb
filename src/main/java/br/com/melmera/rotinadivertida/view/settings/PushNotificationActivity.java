/*
 * Loads the user's notification preferences from the web service, shows them as on/off rows, lets
 * the user toggle them locally and sends the edited object back when Save is pressed. Data flows
 * from getUserSettingsWS, whose onSuccess stores userSettings, to loadMenuSettings, which builds
 * the rows, to setupRecyclerView, which binds them. Each row click flips a flag in that same
 * userSettings object and rebuilds the rows. Nothing reaches the server until
 * putUpdateUserSettingsWS runs, which on success also writes the settings into the cached User and
 * closes the screen. A missing connection or a failed load closes the screen through
 * onBackPressed.
 */
package br.com.melmera.rotinadivertida.view.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Setting;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.UserSettings;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserSettingsWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Row ids stored in each Setting and matched in the click handler's switch to decide which
     * flag to flip.
     */
    private static final int MENU_TASK_COMPLETE_ENABLE = 1;
    private static final int MENU_FEELING_SELECTED_ENABLE = 2;

    /**
     * Hold the activity itself so the anonymous web-service callbacks below can pass it to
     * helpers.
     */
    private Context mContext = this;
    private Activity mActivity = this;

    private ProgressBar progressBarLoadingScreen;
    private RecyclerView recyclerViewSettings;
    private RecyclerViewSettingAdapter adapter;
    private Button btnSave;
    private ProgressBar progressBarLoading;

    /**
     * Replaced by a fresh list on every loadMenuSettings call and handed to a new adapter.
     */
    private List<Setting> configs = new ArrayList<>();
    /**
     * Null until the load request succeeds; row clicks mutate this object directly and the save
     * request sends it as it stands.
     */
    private UserSettings userSettings;
    /**
     * Most recently clicked row, fetched from the adapter by position.
     */
    private Setting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_push_notification);

        // Any exception during setup, including a missing action bar, is logged, shows the
        // connection error and closes the screen.
        try {
            AnalyticsTracker.sendScreenName(mActivity, "parent / settings / task reminder");

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_push_notifications));

            this.progressBarLoadingScreen = findViewById(R.id.progressBarLoadingScreen);
            this.recyclerViewSettings = findViewById(R.id.recyclerViewSettings);
            this.btnSave = findViewById(R.id.btnSave);
            this.progressBarLoading = findViewById(R.id.progressBarLoading);

            this.recyclerViewSettings.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));
            // Save is wired before loading starts; pressing it before the settings arrive does
            // nothing because putUpdateUserSettingsWS returns while userSettings is null.
            this.btnSave.setOnClickListener(view -> this.putUpdateUserSettingsWS());

            // Starts the asynchronous load; the list stays empty and the full-screen spinner
            // visible until onSuccess fills it.
            this.getUserSettingsWS();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(mActivity, this.getString(R.string.msg_error_internet_connection));
            this.onBackPressed();
        }
    }

    /**
     * Builds the rows, each with its checked state read from userSettings at that moment, then
     * recreates the adapter. It runs after the load and after every toggle, so the switches and
     * status text follow the in-memory object. If userSettings is null the exception is only
     * logged and no rows appear.
     */
    private void loadMenuSettings() {
        try {
            this.configs = new ArrayList<>();
            this.configs.add(new Setting(MENU_TASK_COMPLETE_ENABLE, null, this.getString(R.string.setting_option_enable_push_task_complete), true, this.userSettings.isTaskPushEnabled()));
            this.configs.add(new Setting(MENU_FEELING_SELECTED_ENABLE, null, this.getString(R.string.setting_option_enable_push_feeling_selected), true, this.userSettings.isFeelingsPushEnabled()));

            this.setupRecyclerView();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    private void setupRecyclerView() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerViewSettings.getContext());
            recyclerViewSettings.setLayoutManager(layoutManager);

            this.adapter = new RecyclerViewSettingAdapter(this.mContext, this.configs);
            recyclerViewSettings.setAdapter(this.adapter);

            // Looks up the clicked Setting by position and toggles the flag matching its id.
            // Example: if task push is true it becomes false and the event reports "disabled"; if
            // false it becomes true and reports "enabled". The event records the new state, not
            // the old one.
            this.adapter.setOnItemClickListener((view, position) -> {
                setting = (Setting) adapter.getItem(position);

                if (this.setting != null) {
                    switch (this.setting.getId()) {
                        case MENU_TASK_COMPLETE_ENABLE:
                            String status = "disabled";
                            if (this.userSettings.isTaskPushEnabled())
                                this.userSettings.setTaskPushEnabled(false);
                            else {
                                this.userSettings.setTaskPushEnabled(true);
                                status = "enabled";
                            }

                            AnalyticsTracker.sendEvent(this.mContext, "SettingsNotifications", "value", "btn option enable task complete - " + status);

                            // Rebuilding is needed because each row took its checked value from
                            // userSettings when it was built; without it the switch would keep
                            // showing the previous state.
                            this.loadMenuSettings();
                            break;
                        case MENU_FEELING_SELECTED_ENABLE:
                            status = "disabled";
                            if (this.userSettings.isFeelingsPushEnabled())
                                this.userSettings.setFeelingsPushEnabled(false);
                            else {
                                this.userSettings.setFeelingsPushEnabled(true);
                                status = "enabled";
                            }

                            AnalyticsTracker.sendEvent(this.mContext, "SettingsNotifications", "value", "btn option enable feeling selected - " + status);

                            this.loadMenuSettings();
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes without calling super and plays a slide-out animation; it is also the exit path after
     * load errors.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Replaces the Save button with the small spinner so it cannot be pressed again while the
     * update request is pending; hideUpdating restores it after failures.
     */
    private void showUpdating() {
        btnSave.setVisibility(View.GONE);
        progressBarLoading.setVisibility(View.VISIBLE);
    }

    private void hideUpdating() {
        btnSave.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
    }

    /**
     * Without connectivity the screen shows a toast and closes at once, since there is nothing to
     * edit.
     */
    private void getUserSettingsWS() {
        if (!NetworkUtil.hasInternetConnection(this.mContext)) {
            Util.showShortToastMessage(mActivity, this.getString(R.string.msg_error_internet_connection));
            this.onBackPressed();
            return;
        }

        this.progressBarLoadingScreen.setVisibility(View.VISIBLE);

        UserSettingsWebClient.getUserSettings(this.mContext, new ICallbackRequest<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    // If the response carries no data, the resulting exception sends the user back
                    // with the connection error.
                    userSettings = response.getData().getUserSettings();
                    loadMenuSettings();

                    progressBarLoadingScreen.setVisibility(View.GONE);
                } catch (Exception ex) {
                    CrashlyticsUtil.logException(ex);
                    Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                    onBackPressed();
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                onBackPressed();
            }

            @Override
            public void onUnauthorized(int responseCode, String message) {
                // Rejected session: logs out without closing this screen itself.
                App.logout(mContext);
            }
        });
    }

    /**
     * Sends the edited userSettings to the server. Returns silently if nothing has been loaded
     * yet, and keeps the screen open with a snackbar when offline.
     */
    private void putUpdateUserSettingsWS() {
        try {
            if (this.userSettings == null) {
                return;
            }

            if (!NetworkUtil.hasInternetConnection(this.mContext)) {
                Util.showSnackbar(mActivity, this.getString(R.string.msg_error_internet_connection));
                return;
            }

            this.showUpdating();

            UserSettingsWebClient.putUpdateUserSettingsFeeling(this.mContext, this.userSettings, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Also updates the locally cached User so other screens see the new flags
                    // without reloading; if no user is cached only the server copy changes.
                    User user = App.getUser(mContext);
                    if (user != null) {
                        user.setUserSettings(userSettings);
                        App.setUser(mContext, user);
                    }

                    Util.showShortToastMessage(mActivity, getString(R.string.msg_dao_save_success));
                    onBackPressed();
                }

                @Override
                public void onError(int statusCode, String message) {
                    // Restore the Save button so the user can retry after reading the status code
                    // and message.
                    hideUpdating();
                    Util.showSnackbar(mActivity, statusCode + " - " + message);
                }

                @Override
                public void onUnauthorized(int responseCode, String message) {
                    hideUpdating();
                    Util.showShortToastMessage(mActivity, responseCode + " - " + message);
                    App.logout(mContext);
                }
            });
        } catch (Exception ex) {
            // Restores the button so a failure while starting the request does not leave the
            // spinner showing.
            CrashlyticsUtil.logException(ex);
            this.hideUpdating();
            Util.showShortToastMessage(mActivity, this.getString(R.string.msg_error_complete_request));
        }
    }

}
