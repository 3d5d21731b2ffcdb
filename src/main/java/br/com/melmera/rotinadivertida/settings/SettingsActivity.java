/*
 * Shows the settings list in a RecyclerView and reacts to taps by flipping on/off values, opening
 * sub-screens, or showing choice dialogs. onCreate reads whether the screen was opened from home
 * and sets up the toolbar and list decoration, while onResume rebuilds the whole list so values
 * changed in the sub-screens it starts show up on return. refreshSettings builds Setting rows with
 * fixed numeric ids, setupAdapter attaches a fresh adapter, and onSettingClick dispatches on those
 * ids rather than on positions, because some rows are left out depending on isFromHome and x.R0.
 * Account deletion collects a reason in a custom dialog and passes the built message to
 * deleteAccount, whose callbacks end the session on success or failure and only show an alert on
 * error.
 */
package br.com.melmera.rotinadivertida.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Language;
import br.com.melmera.rotinadivertida.entity.Setting;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.settings.taskreminder.TaskReminderActivity;
import br.com.melmera.rotinadivertida.walkthrough.WalkthroughActivity;

import com.app.common.core.BaseActivity;
import com.app.common.core.UserSession;
import com.app.common.core.api.request.PremiumUpdateRequest;
import com.app.common.core.api.request.ResponseCallback;
import com.app.common.core.adapter.SettingsAdapter;
import com.app.common.core.util.AppInitializer;
import com.app.common.core.util.Analytics;
import com.app.common.core.util.MessageUtil;

import com.google.android.material.textfield.TextInputLayout;

import d.t.a.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import k.g0.f.f_2;

public class SettingsActivity extends BaseActivity {

    /**
     * Both fields alias this, so lambdas and the anonymous callback can use the activity as a
     * Context or an Activity without qualifying SettingsActivity.this.
     */
    public Context context = this;
    public Activity activity = this;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public SettingsAdapter adapter;
    /**
     * Replaced by a new list on every refreshSettings call, and each new list goes to a new
     * adapter.
     */
    public List<Setting> settingsList = new ArrayList<>();
    /**
     * Last row the user tapped; set on each click before the switch on its id.
     */
    public Setting selectedSetting;

    /**
     * When true, refreshSettings leaves out the start-module row and the walkthrough,
     * privacy-policy and delete-account rows.
     */
    public boolean isFromHome = false;
    /**
     * Preselected index in the start-module dialog: 0 for home, 1 for PECS. refreshSettings sets
     * it to 1 when x.r0 returns 1, and the dialog sets it to the chosen index.
     */
    public int startModuleIndex = 0;
    /**
     * Kept so showStartModuleDialog can tell whether its dialog is still showing and avoid opening
     * a second one.
     */
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Any exception during setup goes to x.c1 and the activity finishes, so a half-built
        // screen is not left open.
        try {
            // ANALYTICS
            Analytics.logScreen(activity, "parent / settings");

            // get activity arguments
            if (getIntent().getExtras() != null && getIntent().hasExtra("extraIsFromHome")) {
                // The hasExtra check keeps the false default when the caller sends no extra.
                isFromHome = getIntent().getBooleanExtra("extraIsFromHome", false);
            }

            // toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);

            // enable back home button
            b.b.k.a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_settings));

            progressBar = findViewById(R.id.progressBarLoading);
            recyclerView = findViewById(R.id.recyclerViewSettings);

            // RecyclerView item decoration
            c_2 decoration = new c_2(new c_2.a_2(context));
            // Set up once here rather than in refreshSettings, which runs again on every resume.
            recyclerView.g(decoration);

        } catch (Exception e) {
            x.c1(e);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume lets values changed in SelectLanguageActivity,
        // TaskReminderActivity, SpeechRateActivity or PushNotificationActivity show up when the
        // user comes back.
        refreshSettings();
    }

    @Override
    public void onBackPressed() {
        // Only finishes, with no custom transition, unlike the slide animations used when opening
        // sub-screens.
        finish();
    }

    /**
     * Action bar button handler
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow goes through onBackPressed, so both ways of leaving
                // behave the same.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Create the list for settings and configure RecyclerView
     */
    public final void refreshSettings() {
        try {
            // create setting list
            settingsList = new ArrayList<>();
            String languageId = AppInitializer.getLanguageId(context);

            // get current language name to show on screen
            Language language = new Language();
            try {
                // A ClassCastException here, if getLanguages returns another List type, is caught
                // by the inner catch, and the default Language is used.
                ArrayList<Language> languageList = (ArrayList<Language>) AppInitializer.getLanguages(context);
                for(Language l:languageList) {
                    // Matching uses contains, and the first match wins, so an id such as "pt-BR"
                    // matches a languageId of "pt". A null languageId throws here and falls to the
                    // inner catch.
                    if (l.id.contains(languageId)) {
                        language = l;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String languageName = language.name;
            Integer languageIcon = language.icon;
            settingsList.add(new Setting(1, R.drawable.ic_earth,getString(R.string.setting_option_change_language), languageName, languageIcon));

            // start module
            if (!isFromHome) {
                // Only the value 1 selects the PECS title and preselects index 1 in the dialog;
                // any other value shows the home title.
                int startModule = x.r0(context);
                String moduleName = getString(R.string.tutorial_title_home_dependent);
                if (startModule == 1) {
                    startModuleIndex = 1;
                    moduleName = getString(R.string.title_screen_pecs_view);
                }
                settingsList.add(new Setting(11, R.drawable.ic_home, getString(R.string.setting_option_start_in) + ": " + moduleName));
            }

            // hour format
            String hourFormatText = String.format(Locale.getDefault(), "%d %s", x.i0(context), getString(R.string.label_hours_lower));
            settingsList.add(new Setting(12, R.drawable.ic_clock_digital,getString(R.string.setting_option_hour_format), hourFormatText));

            // task reminder push notification
            String taskReminderMessage = getString(R.string.label_disabled);
            int taskReminderColor = R.color.md_red_700;
            // Text and colour change together: the enabled label in green when x.S0 is true,
            // otherwise the disabled label in red.
            if (x.S0(context)) {
                taskReminderMessage = getString(R.string.label_enabled);
                taskReminderColor = R.color.md_green_700;
            }
            settingsList.add(new Setting(2, R.drawable.ic_alarm,getString(R.string.setting_option_task_reminder), taskReminderMessage, R.drawable.ic_chevron_right, taskReminderColor));

            // settings push notification
            settingsList.add(new Setting(14, R.drawable.ic_notification_outline,getString(R.string.setting_option_push_notifications),
                    getString(R.string.setting_push_notification), R.drawable.ic_chevron_right));

            // enable / disable rewards
            settingsList.add(new Setting(10, R.drawable.ic_reward, getString(R.string.setting_option_enable_rewards), true, x.T0(context)));

            // enable / disable biometric login
            if (x.R0(context)) {
                // Added only when x.R0 is true, so the biometric row's position varies; this is
                // why clicks are handled by id.
                settingsList.add(new Setting(3, R.drawable.ic_fingerprint, getString(R.string.setting_option_enable_biometric_login), true, x.G0(context)));
            }

            // enable / disable PECS
            settingsList.add(new Setting(4, R.drawable.ic_pecs, getString(R.string.setting_option_enable_pecs), true, x.N0(context)));

            // enable / disable Feeling Scale
            settingsList.add(new Setting(5, R.drawable.ic_feelings, getString(R.string.setting_option_enable_feelings), true, x.K0(context)));

            // enable / disable assistant voice
            settingsList.add(new Setting(13, R.drawable.ic_voice, getString(R.string.setting_option_enable_assistent_voice), true, x.W0(context)));

            // speech rate
            String speechDescription = getString(R.string.label_speech_rate_normal);
            try {
                // Exact float comparison works here because 0.4f, 0.7f and 1.0f are the literal
                // values SpeechRateActivity stores. Any other value keeps the normal label.
                float speechSpeed = x.q0(context);
                if (speechSpeed == 0.4f) {
                    speechDescription = context.getString(R.string.label_speech_rate_slow);
                } else if (speechSpeed == 0.7f) {
                    speechDescription = context.getString(R.string.label_speech_rate_normal);
                } else if (speechSpeed == 1.0f) {
                    speechDescription = context.getString(R.string.label_speech_rate_fast);
                }
            } catch (Exception e) {
                x.c1(e);
            }
            settingsList.add(new Setting(6, R.drawable.ic_volume_high,getString(R.string.setting_option_speech_speed), speechDescription, R.drawable.ic_chevron_right));

            // walkthrough, privacy policy and delete account
            if (!isFromHome) {
                // Rows 7, 8 and 9 are only offered when the screen was not opened from home.
                settingsList.add(new Setting(7, R.drawable.ic_presentation, getString(R.string.setting_walkthrough)));
                settingsList.add(new Setting(8, R.drawable.ic_shield_lock_outline, getString(R.string.setting_privacy_policy)));
                settingsList.add(new Setting(9, R.drawable.ic_account_remove,getString(R.string.setting_delete_account)));
            }

            // If any step above throws, the catch below runs before this line, so the previous
            // adapter and its list stay on screen.
            setupAdapter();

        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Init RecyclerView with the custom adapter
     */
    public final void setupAdapter() {
        try {
            // define an adapter
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            // A new layout manager and adapter are created on every refresh rather than updating
            // the existing adapter's data.
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SettingsAdapter(context, settingsList);
            recyclerView.setAdapter(adapter);

            // The adapter calls back with an adapter position, which onSettingClick uses to index
            // adapter.items.
            adapter.clickListener = this::onSettingClick;

        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Handles a click on a setting of the list
     */
    public void onSettingClick(View view, int position) {
        // Read from the adapter's own items rather than settingsList, so the row matches what the
        // adapter is showing.
        selectedSetting = adapter.items.get(position);
        if (selectedSetting != null) {
            // Toggle cases (3, 4, 5, 10, 13) pass the opposite of the current getter value to the
            // paired setter, then re-read the getter into isChecked so the row shows the value
            // read back, not the assumed one.
            switch (selectedSetting.id) {
                case 1:
                    // change language
                    Analytics.logEvent(context, "Settings", "value", "btn option open change language");
                    Intent intent = new Intent(context, SelectLanguageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 2:
                    // task reminder
                    Analytics.logEvent(context, "Settings", "value", "btn option open task reminder settings");
                    intent = new Intent(context, TaskReminderActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 3:
                    // biometric login
                    if (x.G0(context)) {
                        Analytics.logEvent(context, "Settings", "value", "btn option enable biometric - disabled");
                        x.H1(context, false);
                    } else {
                        Analytics.logEvent(context, "Settings", "value", "btn option enable biometric - enabled");
                        x.H1(context, true);
                    }
                    // Re-read after the write so the row reflects what x.G0 now returns.
                    selectedSetting.isChecked = x.G0(context);
                    adapter.c_4.c(position, 1);
                    break;
                case 4:
                    // PECS
                    if (x.N0(context)) {
                        Analytics.logEvent(context, "Settings", "value", "btn option enable pecs - disabled");
                        x.N1(context, false);
                    } else {
                        Analytics.logEvent(context, "Settings", "value", "btn option enable pecs - enabled");
                        x.N1(context, true);
                    }
                    selectedSetting.isChecked = x.N0(context);
                    adapter.c_4.c(position, 1);
                    break;
                case 5:
                    // Feeling Scale
                    if (x.K0(context)) {
                        Analytics.logEvent(context, "Settings", "value", "btn option enable feelings - disabled");
                        x.K1(context, false);
                    } else {
                        Analytics.logEvent(context, "Settings", "value", "btn option enable feelings - enabled");
                        x.K1(context, true);
                    }
                    selectedSetting.isChecked = x.K0(context);
                    adapter.c_4.c(position, 1);
                    break;
                case 6:
                    // open speech speed activity
                    Analytics.logEvent(context, "Settings", "value", "btn option open speech rate");
                    intent = new Intent(context, SpeechRateActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 7:
                    // walkthrough
                    Analytics.logEvent(context, "Settings", "value", "btn option open walkthrough");
                    intent = new Intent(context, WalkthroughActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 8:
                    // open privacy policy web page
                    Analytics.logEvent(context, "Settings", "value", "btn option open privacy policy");
                    getString(R.string.label_privacy_policy);
                    String url = "https://www.company.example/index.php/politica-de-privacidade";
                    MessageUtil.openUrl(activity, url);
                    break;
                case 9:
                    // delete account
                    Analytics.logEvent(context, "Settings", "value", "btn option delete account");
                    // Analytics is logged here and again, as a screen, inside the dialog method.
                    showDeleteAccountDialog();
                    break;
                case 10:
                    // reward
                    if (x.T0(context)) {
                        Analytics.logEvent(context, "Settings", "value", "btn option enable rewards - disabled");
                        x.S1(context, false);
                    } else {
                        Analytics.logEvent(context, "Settings", "value", "btn option enable rewards - enabled");
                        x.S1(context, true);
                    }
                    selectedSetting.isChecked = x.T0(context);
                    adapter.c_4.c(position, 1);
                    break;
                case 11:
                    Analytics.logEvent(context, "Settings", "value", "btn option start module");
                    // Hour format and start module are changed in dialogs on this screen rather
                    // than in separate activities.
                    showStartModuleDialog();
                    break;
                case 12:
                    Analytics.logEvent(context, "Settings", "value", "btn option hour format");
                    showHourFormatDialog();
                    break;
                case 13:
                    // assistant voice
                    if (x.W0(context)) {
                        Analytics.logEvent(context, "Settings", "value", "btn option voice - disabled");
                        x.T1(context, false);
                    } else {
                        Analytics.logEvent(context, "Settings", "value", "btn option voice - enabled");
                        x.T1(context, true);
                    }
                    selectedSetting.isChecked = x.W0(context);
                    adapter.c_4.c(position, 1);
                    break;
                case 14:
                    // push notifications
                    Analytics.logEvent(context, "Settings", "value", "btn option open notification settings");
                    intent = new Intent(context, PushNotificationActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
            }
        }
    }

    /**
     * Hour format screen / dialog
     */
    public final void showHourFormatDialog() {
        try {
            // Two fixed choices, 12 and 24, and the list index is the dialog choice index.
            int hourFormat = x.i0(context);
            List<Integer> list = new ArrayList<>();
            list.add(12);
            list.add(24);

            // Defaults to index 1 (24) when the stored format is neither 12 nor 24; a stored 12
            // makes it 0.
            int checkedItem = 1;
            CharSequence[] items = new CharSequence[list.size()];
            for (int i=0; i<list.size(); i++) {
                items[i] = String.format(Locale.getDefault(), "%d %s", list.get(i), getString(R.string.label_hours_lower));
                if (hourFormat == list.get(i)) {
                    checkedItem = i;
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so only picking an item or Cancel closes it.
            builder.setCancelable(false);
            builder.setSingleChoiceItems(items, checkedItem, (dialog, choice) -> {
                // The tapped index maps back through the list, so choice 0 saves 12 and choice 1
                // saves 24. The list is refreshed before dismissing so the row text updates.
                int hourFormatSelected = list.get(choice);
                Analytics.logEvent(context, "Settings", "value", "hour format selected - " + hourFormatSelected);
                x.L1(context, hourFormatSelected);
                refreshSettings();
                dialog.dismiss();
            });

            builder.setNegativeButton(context.getString(R.string.btn_cancel), (dialog, i) -> dialog.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(context.getString(R.string.setting_option_hour_format));
            alertDialog.show();

        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Start module screen / dialog
     */
    public final void showStartModuleDialog() {
        try {
            CharSequence[] items = {getString(R.string.tutorial_title_home_dependent), getString(R.string.title_screen_pecs_view)};

            // Repeated taps while the dialog is up do nothing, because the shown dialog is kept in
            // the field.
            if (dialog == null || !dialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                // Choice 0 is home and 1 is PECS, matching the items order, and the index itself
                // is what x.Q1 saves.
                builder.setSingleChoiceItems(items, startModuleIndex, (dialog, choice) -> {
                    // Updated before refreshSettings so the next opening preselects the new
                    // choice.
                    startModuleIndex = choice;
                    Analytics.logEvent(context, "Settings", "value", "start module selected - " + choice);

                    // save key
                    x.Q1(context, choice);

                    // refresh list
                    refreshSettings();

                    // close dialog
                    dialog.dismiss();
                });

                builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, i) -> dialog.dismiss());
                dialog = builder.create();
                dialog.setTitle(getString(R.string.setting_option_start_in));
                dialog.show();
            }

        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * DIALOG DELETE ACCOUNT
     */
    public final void showDeleteAccountDialog() {
        try {
            // ANALYTICS
            Analytics.logScreen(activity, "parent / settings / delete account");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated without a parent because AlertDialog.Builder.setView takes the view and
            // places it in the dialog.
            View dialogView = inflater.inflate(R.layout.custom_dialog_delete_account, null, false);

            // Components
            RadioGroup radioGroupReason = dialogView.findViewById(R.id.radioGroupReasons);
            TextInputLayout textInputLayoutReason = dialogView.findViewById(R.id.textInputLayoutReason);
            EditText editTextReason = dialogView.findViewById(R.id.editTextReason);
            TextView buttonCancel = dialogView.findViewById(R.id.textViewBtnCancel);
            TextView buttonDelete = dialogView.findViewById(R.id.textViewBtnDelete);

            // set layout
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            // Requested before show, since window features must be set before the dialog's content
            // is installed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();

            ///////////////////////////////////////////
            // bottons action
            ///////////////////////////////////////////

            /**
             * Cancel button
             */
            buttonCancel.setOnClickListener(view -> {
                Analytics.logEvent(context, "SettingsDeleteAccount", "value", "delete account cancel");
                dialog.dismiss();
            });

            /**
             * Send button
             */
            buttonDelete.setOnClickListener(view -> {
                boolean isReasonChecked = false;
                boolean isAnotherChecked = false;
                boolean isDescriptionValid = false;
                String reason = null;

                // The free-text description counts as valid only from 10 characters up.
                if (editTextReason.getText().toString().length() >= 10) {
                    isDescriptionValid = true;
                }

                // check if reason is selected
                switch (radioGroupReason.getCheckedRadioButtonId()) {
                    // The three fixed reasons carry their reason text in the radio button's tag,
                    // which must be a String for this cast.
                    case R.id.radioButtonReason1:
                    case R.id.radioButtonReason2:
                    case R.id.radioButtonReason3:
                        isReasonChecked = true;
                        View radioButtonCurrentReason = radioGroupReason.findViewById(radioGroupReason.getCheckedRadioButtonId());
                        reason = (String) radioButtonCurrentReason.getTag();
                        break;

                    case R.id.radioButtonAnother:
                        isAnotherChecked = true;
                        break;
                }

                // set error mensages
                if ((isAnotherChecked && !isDescriptionValid) || (!isReasonChecked && !isDescriptionValid)) {
                    // The error shows when "another" is chosen or nothing is chosen and the text
                    // has fewer than 10 characters; a fixed reason passes even with empty text.
                    textInputLayoutReason.setError(getString(R.string.field_put_reason_error));
                } else {
                    textInputLayoutReason.setErrorEnabled(false);

                    // hide keyboard
                    MessageUtil.hideKeyboard(context, editTextReason);

                    // build the reason message
                    String anotherReason = getString(R.string.option_reason_another);
                    String text = editTextReason.getText().toString();
                    String message = text;
                    // With a fixed reason and text, the message is the reason followed by the text
                    // in parentheses, for example a tag "A" and text "B" give "A (B)"; a fixed
                    // reason alone gives just the reason. Without a fixed reason the message is
                    // the text alone, and reason becomes the "another" label only for analytics
                    // below.
                    if (!MessageUtil.isEmpty(reason)) {
                        if (!MessageUtil.isEmpty(text)) {
                            message = reason + " (" + text + ")";
                        } else {
                            message = reason;
                        }
                    } else {
                        reason = anotherReason;
                    }

                    // Sent before the analytics and the dismiss; the result arrives later in
                    // deleteAccount's callback.
                    deleteAccount(message);

                    /**
                     * Analytics
                     */
                    String reasonName = f_2.d(reason.toLowerCase());
                    // The reason logged is the lowercased reason passed through f_2.d, not the
                    // full message sent.
                    Analytics.logEvent(context, "SettingsDeleteAccount", "value", "delete account confirm");
                    Analytics.logEvent(context, "SettingsDeleteAccount", "content", "delete account reason - " + reasonName);

                    // Reached only with valid input, so a validation error leaves the dialog open
                    // for correction.
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete account
     */
    public final void deleteAccount(String text) {
        // Hidden again on every result, on the error path through showErrorMessage.
        progressBar.setVisibility(View.VISIBLE);

        // The reason text is passed as the request's argument, and one of the three callbacks
        // handles the result.
        PremiumUpdateRequest.send(context, text, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to BaseResponse so its message can be shown before the
                // session is cleared.
                BaseResponse result = (BaseResponse) response;
                Analytics.logEvent(context, "SettingsDeleteAccount", "value", "delete account success");
                MessageUtil.showMessage(activity, result.message);

                // clear all user session
                UserSession.clear(context);
                // The session is cleared before logout, as in onFailure.
                progressBar.setVisibility(View.GONE);
                UserSession.logout(context);
            }

            @Override
            public void onError(int statusCode, String message) {
                // On error the session is kept, and only the progress bar is hidden and the status
                // and message are shown.
                showErrorMessage(SettingsActivity.this, statusCode, message);
                Analytics.logEvent(context, "SettingsDeleteAccount", "value", "delete account error - " + statusCode + " - " + message);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                d.b.c.a.a_2.w(statusCode, " - ", message, activity);

                // clear all user session
                UserSession.clear(context);
                // Failure ends the session the same way as success does.
                progressBar.setVisibility(View.GONE);
                UserSession.logout(context);
            }
        });
    }

    /**
     * Static, so the anonymous callback passes SettingsActivity.this explicitly; exceptions here
     * are printed and dropped.
     */
    public static void showErrorMessage(SettingsActivity activity, int statusCode, String message) {
        try {
            activity.progressBar.setVisibility(View.GONE);
            MessageUtil.showAlert(activity.activity, statusCode + " - " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
