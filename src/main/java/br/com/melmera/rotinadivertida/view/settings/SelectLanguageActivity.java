/*
 * Lets the user pick the app language from the list LocaleHelper provides, then stores it and
 * restarts the app so the new locale takes effect. onCreate inflates one radio button per
 * language, tagging each with the language id and pre-checking the current one. Check-change
 * listeners keep the field language equal to the tag of the selected button. The Save button and
 * the apply menu action both run changeLanguage with that value.
 */
package br.com.melmera.rotinadivertida.view.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Language;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class SelectLanguageActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();

    private Context mContext = this;

    /**
     * Id of the selected language; starts as the stored locale and is what changeLanguage saves.
     */
    private String language;

    private Button buttonSave;
    private RadioGroup radioGroupLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_select_language);

        try {
            AnalyticsTracker.sendScreenName(this, "parent / settings / select language");

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.getString(R.string.title_screen_select_language));

            this.language = LocaleHelper.getLanguage(this.mContext);
            this.radioGroupLanguage = findViewById(R.id.radioGroupLanguage);
            this.buttonSave = findViewById(R.id.buttonSave);

            List<Language> languageList = LocaleHelper.getLanguageList(this.mContext);

            for (Language item : languageList) {
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each button sits inside its own layout, inflated without a parent and then added
                // to the group.
                @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.inflate_language, null);

                RadioButton radioButtonLanguage = contentView.findViewById(R.id.radioButtonLanguage);
                // Normalises the display name, so " ENGLISH " becomes "English".
                radioButtonLanguage.setText(StringUtils.capitalize(item.getName().toLowerCase().trim()));
                radioButtonLanguage.setTag(item.getId());
                radioButtonLanguage.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIcon(), 0);

                // Checked before the listener is attached, so the initial selection does not
                // trigger it. If language is null this throws and the catch closes the screen.
                if (this.language.equals(item.getId()))
                    radioButtonLanguage.setChecked(true);

                // Because each button is wrapped in its own layout, this listener itself unchecks
                // the button tagged with the previous id, then records the new tag, keeping one
                // button checked.
                radioButtonLanguage.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    try {
                        RadioButton radioButton = radioGroupLanguage.findViewWithTag(language);
                        if (radioButton != null)
                            radioButton.setChecked(false);

                        language = buttonView.getTag().toString();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });

                radioGroupLanguage.addView(contentView);
            }

            this.radioGroupLanguage = findViewById(R.id.radioGroupLanguage);
            // Also records the tag of whichever button the group reports as checked.
            this.radioGroupLanguage.setOnCheckedChangeListener((group, checkedId) -> {
                RadioButton radioButton = group.findViewById(checkedId);
                Log.d(TAG, "==> TAG:" + radioButton.getTag().toString());

                this.language = radioButton.getTag().toString();
            });

            this.buttonSave.setOnClickListener(this);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.buttonSave)) {
            this.changeLanguage();
        }
    }

    private void changeLanguage() {
        // Logs the chosen id before applying it.
        AnalyticsTracker.sendEvent(this.mContext, "SettingsLanguage", "value", "btn save language - " + this.language);

        // Order matters: the choice is stored first, then applied to the application context, and
        // the restart recreates the screens with the new resources.
        LocaleHelper.setLocale(this.mContext, this.language);
        LocaleHelper.changeAppLocale(this.getApplicationContext());

        App.restartApp(this.mContext, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions_language, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
            // The toolbar action does the same as the Save button.
            case R.id.action_apply: {
                this.changeLanguage();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
