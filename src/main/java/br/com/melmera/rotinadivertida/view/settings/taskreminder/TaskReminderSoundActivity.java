/*
 * Lets the user pick a task reminder sound from a radio group in which each button's tag is the
 * sound key that gets stored. Tapping a button plays a preview of that sound, and a separate
 * check-change listener records the key in taskReminderSound. Saving stores that key and returns
 * to the previous screen. On Android O and later, saving first deletes the notification channel
 * tied to the sound that was stored when the screen opened. That earlier sound is kept in
 * taskReminderSoundOld.
 */
package br.com.melmera.rotinadivertida.view.settings.taskreminder;

import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.BaseActivity;

public class TaskReminderSoundActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext = this;
    private RadioGroup radioGroup;
    private RadioButton radioButtonSound1;
    private RadioButton radioButtonSound2;
    private RadioButton radioButtonSound3;
    private RadioButton radioButtonSound4;
    private RadioButton radioButtonSoundDefault;
    private Button buttonSave;
    private String taskReminderSound;
    /**
     * Holds the key loaded in onCreate. Save uses it to find the channel to delete, however many
     * times the selection changes.
     */
    private String taskReminderSoundOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_task_reminder_sound);
        AnalyticsTracker.sendScreenName(TaskReminderSoundActivity.this, "parent / settings / task reminder sound");
        // INIT TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // LINK TOOLBAR BACK-BUTTON TO PARENT ACTIVITY
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_task_reminder_sound));
        radioGroup = findViewById(R.id.radioGroup);
        radioButtonSound1 = findViewById(R.id.radioButtonSound1);
        radioButtonSound2 = findViewById(R.id.radioButtonSound2);
        radioButtonSound3 = findViewById(R.id.radioButtonSound3);
        radioButtonSound4 = findViewById(R.id.radioButtonSound4);
        radioButtonSoundDefault = findViewById(R.id.radioButtonSoundDefault);
        buttonSave = findViewById(R.id.buttonSave);
        taskReminderSound = LocalSettingsStore.getTaskReminderSound(mContext);
        taskReminderSoundOld = taskReminderSound;
        // The stored key is matched against button tags. If no tag matches, no button is checked
        // and taskReminderSound keeps the stored value until the user picks one.
        RadioButton radioButton = radioGroup.findViewWithTag(taskReminderSound);
        if (radioButton != null) {
            radioGroup.check(radioButton.getId());
        }
        // This is registered after the initial check, so it only tracks changes the user makes.
        // Each change overwrites taskReminderSound with the checked button's tag.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> taskReminderSound = ((RadioButton) group.findViewById(checkedId)).getTag().toString());
        // A click on a radio button fires both this listener, which plays a preview, and the
        // check-change listener above, which records the selection.
        radioButtonSound1.setOnClickListener(this);
        radioButtonSound2.setOnClickListener(this);
        radioButtonSound3.setOnClickListener(this);
        radioButtonSound4.setOnClickListener(this);
        radioButtonSoundDefault.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
    }

    /**
     * Maps a sound key to one of four raw resources. Any other key plays the system's default
     * notification sound through a Ringtone instead. Failures are logged and swallowed, so a
     * preview that cannot play leaves the screen usable.
     */
    private void playReminderSound(String sound) {
        try {
            int soundFile;
            switch (sound) {
                case "reminder_sound1":
                    soundFile = R.raw.reminder_sound1;
                    break;
                case "reminder_sound2":
                    soundFile = R.raw.reminder_sound2;
                    break;
                case "reminder_sound3":
                    soundFile = R.raw.reminder_sound3;
                    break;
                case "reminder_sound4":
                    soundFile = R.raw.reminder_sound4;
                    break;
                default:
                    soundFile = -1;
            }
            if (soundFile != -1) {
                MediaPlayer player = MediaPlayer.create(mContext, soundFile);
                player.start();
                // The player is not kept in a field, so releasing it when playback ends is what
                // frees it. A second tap creates another player, and the two play over each other.
                player.setOnCompletionListener(MediaPlayer::release);
            } else { // DEFAULT SOUND
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
                if (r != null) {
                    r.play();
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(buttonSave)) {
            AnalyticsTracker.sendEvent(mContext, "SettingsTaskReminder", "value", "btn sound save selected " + taskReminderSound);
            // Notification channels exist only from API 26, and a channel's sound cannot be
            // changed by the app after it is created. For that reason the channel built for the
            // old sound is removed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager =
                        (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    // The channel id comes from the old key, not the new one. If the user saves
                    // without changing anything, the channel for the current sound is still
                    // deleted.
                    String channelId = LocalSettingsStore.getTaskReminderSoundChannel(mContext, taskReminderSoundOld);
                    mNotificationManager.deleteNotificationChannel(channelId);
                }
            }
            LocalSettingsStore.setTaskReminderSound(mContext, taskReminderSound);
            onBackPressed();
        } else if (
                v.equals(radioButtonSound1) ||
                        v.equals(radioButtonSound2) ||
                        v.equals(radioButtonSound3) ||
                        v.equals(radioButtonSound4) ||
                        v.equals(radioButtonSoundDefault)
        ) {
            RadioButton radioButtonSoundSelected = radioGroup.findViewById(v.getId());
            String sound = radioButtonSoundSelected.getTag().toString();
            playReminderSound(sound);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save, the toolbar up button and the system back button all end here. The activity closes
     * with a slide-to-the-right transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
