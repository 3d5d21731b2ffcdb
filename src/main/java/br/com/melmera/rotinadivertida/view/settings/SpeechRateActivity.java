/*
 * Lets the user pick one of three speech rates, speaks each choice aloud as a preview and stores
 * the chosen rate on save. onCreate reads the stored speed and preselects the radio button whose
 * tag matches TextToSpeechCustom.getSpeechRateTag. The group listener keeps speechSpeed in step
 * with the selection, and onClick writes that field to LocalSettingsStore before leaving. The
 * TextToSpeechCustom instance is stopped in both onPause and onDestroy.
 */
package br.com.melmera.rotinadivertida.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.TextToSpeechCustom;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.BaseActivity;

public class SpeechRateActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext = this;
    private TextToSpeechCustom textToSpeech;
    /**
     * Current rate, starting as the stored value and replaced by 0.4, 0.7 or 1.0 when a radio
     * button is checked, so pressing Save without a change writes the stored value back.
     */
    private float speechSpeed;
    private String speechRateName;
    private RadioGroup radioGroupLanguage;
    private Button buttonSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_speech_rate);

        AnalyticsTracker.sendScreenName(this, "parent / settings / speech rate");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_screen_speech_rate));
        this.speechSpeed = LocalSettingsStore.getSpeechSpeed(this.mContext);
        this.radioGroupLanguage = findViewById(R.id.radioGroupLanguage);
        this.buttonSave = findViewById(R.id.buttonSave);
        this.textToSpeech = new TextToSpeechCustom(this);

        // The button is found by tag rather than by id; if no button carries the returned tag,
        // nothing is preselected.
        RadioButton button = this.radioGroupLanguage.findViewWithTag(TextToSpeechCustom.getSpeechRateTag(this.mContext));
        // This check runs before the listener below is attached, so opening the screen does not
        // speak a label; attaching the listener first would make this call trigger a preview.
        if (button != null)
            this.radioGroupLanguage.check(button.getId());

        // preview the chosen rate by speaking its label
        this.radioGroupLanguage.setOnCheckedChangeListener((group, checkedId) -> {
            // Each branch sets the rate first and passes that same value to the preview, so what
            // is heard matches what Save will store.
            if (checkedId == R.id.radioButtonSlow) {
                speechSpeed = 0.4f;
                textToSpeech.setTextToSpeech(getString(R.string.label_speech_rate_slow), true, speechSpeed);
            } else if (checkedId == R.id.radioButtonNormal) {
                speechSpeed = 0.7f;
                textToSpeech.setTextToSpeech(getString(R.string.label_speech_rate_normal), true, speechSpeed);
            } else if (checkedId == R.id.radioButtonFast) {
                speechSpeed = 1.0f;
                textToSpeech.setTextToSpeech(getString(R.string.label_speech_rate_fast), true, speechSpeed);
            }
        });

        this.buttonSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.buttonSave)) {
            // These exact float comparisons use the same literals the listener assigns; the
            // resulting name only feeds the analytics label.
            if (this.speechSpeed == 0.4f) this.speechRateName = "slow speed";
            else if (this.speechSpeed == 0.7f) this.speechRateName = "normal speed";
            else if (this.speechSpeed == 1.0f) this.speechRateName = "fast speed";

            AnalyticsTracker.sendEvent(this.mContext, "SettingsSpeedSpeech", "value", "btn save speech rate - " + this.speechRateName);

            LocalSettingsStore.setSpeechSpeed(this.mContext, this.speechSpeed);
            onBackPressed();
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
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops any preview still speaking when the screen loses focus; exceptions are logged
            // instead of being thrown.
            if (this.textToSpeech != null) this.textToSpeech.stopSpeech(null, false);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Same stop on destroy, but with true as the second argument instead of the false used
            // in onPause.
            if (this.textToSpeech != null) this.textToSpeech.stopSpeech(null, true);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }
}
