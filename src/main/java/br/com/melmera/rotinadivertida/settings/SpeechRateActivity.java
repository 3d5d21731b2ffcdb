/*
 * Lets the user choose one of three speech rates, slow 0.4, normal 0.7 and fast 1.0, speaking each
 * choice through SpeechRatePlayer as it is picked, and saving it only when Save is tapped.
 * onCreate preselects the radio button whose tag matches the current rate before attaching the
 * change listener, the listener updates the in-memory speechRate, and onClick writes it under
 * "keySpeechSpeed" in the "rotinaDivertida" preferences and closes the screen. The player is
 * stopped in onPause and in onDestroy, with a different second argument in each.
 */
package br.com.melmera.rotinadivertida.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;

import com.app.common.core.BaseActivity;
import com.app.common.core.util.Analytics;
import com.app.common.core.util.SpeechRatePlayer;

public class SpeechRateActivity extends BaseActivity implements View.OnClickListener {
    public Context context = this;
    public RadioGroup radioGroup;
    /**
     * The pending rate: starts as the value from x.q0, changes with the radio choice, and is
     * written only on Save.
     */
    public float speechRate;
    /**
     * Used only in the analytics event; it keeps its earlier value, initially null, if speechRate
     * matches none of the three rates.
     */
    public String speechRateLabel;
    public Button saveButton;
    public SpeechRatePlayer speechRateHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_speech_rate);

        // ANALYTICS
        Analytics.logScreen(this, "parent / settings / speech rate");

        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        y(toolbar);

        // enable back home button
        b.b.k.a_2 actionBar = v();
        actionBar.m(true);
        actionBar.q(getString(R.string.title_screen_speech_rate));

        // Starting from the current value means Save without a new choice writes the same rate
        // back.
        speechRate = x.q0(context);
        radioGroup = findViewById(R.id.radioGroupLanguage);
        saveButton = findViewById(R.id.buttonSave);
        speechRateHelper = new SpeechRatePlayer(this);

        // check current selection
        String speedTag = "normal";
        try {
            float speed = x.q0(context);
            if (speed == 0.4f) {
                speedTag = "slow";
            } else if (speed == 0.7f) {
                speedTag = "normal";
            } else if (speed == 1.0f) {
                speedTag = "fast";
            }
        } catch (Exception e) {
            x.c1(e);
        }
        RadioButton defaultButtonSelect = radioGroup.findViewWithTag(speedTag);
        if (defaultButtonSelect != null) {
            // Checked before the change listener is set, so the preselection is not spoken.
            radioGroup.check(defaultButtonSelect.getId());
        }

        // click listener
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            // These exact floats are what SettingsActivity compares against to pick its label, so
            // they must stay in step.
            switch (i) {
                case R.id.radioButtonFast:
                    speechRate = 1.0f;
                    speechRateHelper.speak(getString(R.string.label_speech_rate_fast), true, speechRate);
                    break;

                case R.id.radioButtonNormal:
                    speechRate = 0.7f;
                    speechRateHelper.speak(getString(R.string.label_speech_rate_normal), true, speechRate);
                    break;

                case R.id.radioButtonSlow:
                    speechRate = 0.4f;
                    speechRateHelper.speak(getString(R.string.label_speech_rate_slow), true, speechRate);
                    break;
            }
        });

        // handle click listener
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (speechRateHelper != null) {
                speechRateHelper.stop(null, false);
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (speechRateHelper != null) {
                speechRateHelper.stop(null, true);
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.equals(saveButton)) {
            // Exact comparison works because speechRate only ever holds a literal from the
            // listener or the value read at start.
            if (speechRate == 0.4f) {
                speechRateLabel = "slow speed";
            } else if (speechRate == 0.7f) {
                speechRateLabel = "normal speed";
            } else if (speechRate == 1.0f) {
                speechRateLabel = "fast speed";
            }
            Analytics.logEvent(context, "SettingsSpeedSpeech", "value", "btn save speech rate - " + speechRateLabel);

            // save key
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("rotinaDivertida", Context.MODE_PRIVATE).edit();
                editor.putFloat("keySpeechSpeed", speechRate);
                // commit writes synchronously, so the value is stored before onBackPressed
                // finishes the screen.
                editor.commit();
            } catch (Exception e) {
                x.c1(e);
            }
            // Leaves through onBackPressed so saving uses the same reverse slide as the back
            // button and toolbar arrow.
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Set right after finish, it reverses the right-to-left slide SettingsActivity uses when
        // opening this screen.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
