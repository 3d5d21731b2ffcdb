/*
 * Lets the user pick the app language from radio rows and then apply it. onCreate reads the saved
 * language id, inflates one row per entry from AppInitializer.getLanguages, tags each row with its
 * language id and checks the row matching the saved one. Check-change listeners keep
 * selectedLanguage current. saveLanguage can be triggered by the save button or by the apply menu
 * action. It stores the id, applies it to the application context and marks the user session as
 * needing a refresh.
 */
package br.com.melmera.rotinadivertida.settings;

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

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Language;

import app.core.common.base.BaseActivity;
import app.core.common.base.UserSession;
import app.core.common.base.util.AppInitializer;
import app.core.common.base.util.Analytics;

import java.util.List;

public class SelectLanguageActivity extends BaseActivity implements View.OnClickListener
{
    public final String TAG = SelectLanguageActivity.class.getSimpleName();

    public Context context = this;

    public RadioGroup languageGroup;

    public Button saveButton;

    public String selectedLanguage;

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View view)
    {
        // Only the save button is handled, because it is the only view given this listener.
        if (view.equals(saveButton))
        {
            saveLanguage();
        }
    }

    /**
     * The screen stays open afterwards. The language is stored before it is applied, and the
     * session is flagged last. Example: choosing the language with id "es" logs "btn save language
     * - es".
     */
    public final void saveLanguage() {
        Analytics.logEvent(context, "SettingsLanguage", "value", "btn save language - " + selectedLanguage);

        AppInitializer.setLanguage(this.context, selectedLanguage);

        AppInitializer.applyLanguage(getApplicationContext());

        UserSession.setNeedsRefresh(this.context, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_select_language);

        try
        {
            Analytics.trackScreen(this,"parent / settings / select language");

            setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
            ActionBar ab = getSupportActionBar();
            ab.m(true);
            ab.q(getString(R.string.title_screen_select_language));

            selectedLanguage = AppInitializer.getSavedLanguage(this.context);

            languageGroup = (RadioGroup) findViewById(R.id.radioGroupLanguage);

            saveButton = (Button)findViewById(R.id.buttonSave);

            final List<Language> languages = AppInitializer.getLanguages(this.context);

            try
            {
                RadioButton ratioButton;

                for (Language language : languages)
                {
                    View v = ((LayoutInflater) this.context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inflate_language, null);

                    ratioButton = (RadioButton) v.findViewById(R.id.radioButtonLanguage);

                    // Lower-case the name and title-case its first letter
                    String languageName = language.name.toLowerCase().trim();
                    if (!languageName.isEmpty())
                    {
                        int firstCodePoint = languageName.codePointAt(0);
                        int titleCodePoint = Character.toTitleCase(firstCodePoint);
                        if (firstCodePoint != titleCodePoint)
                        {
                            languageName = new String(Character.toChars(titleCodePoint))
                                    + languageName.substring(Character.charCount(firstCodePoint));
                        }
                    }

                    ratioButton.setText( languageName );
                    ratioButton.setTag(language.id);
                    ratioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, language.icon, 0);

                    // selectedLanguage comes from getSavedLanguage; if it is null, equals throws
                    // and the catch below closes the screen.
                    if (selectedLanguage.equals(language.id))
                    {
                        ratioButton.setChecked(true);
                    }

                    // Unchecking the previous row fires this listener for that row, which sets
                    // selectedLanguage to that row's id. The outer call then sets it to the new
                    // row's id. Example: moving from A to B ends with B.
                    ratioButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                        try
                        {
                            RadioButton rb = (RadioButton) languageGroup.findViewWithTag(selectedLanguage);

                            if (rb != null)
                                rb.setChecked(false);

                            selectedLanguage = compoundButton.getTag().toString();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    });

                    languageGroup.addView(v);
                }

                languageGroup = (RadioGroup) findViewById(R.id.radioGroupLanguage);

                // Also records the tag of the row reported as checked.
                languageGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    RadioButton selected = (RadioButton) group.findViewById(checkedId);

                    Log.d(TAG, "==> TAG:" + selected.getTag().toString());

                    selectedLanguage = selected.getTag().toString();
                });

                saveButton.setOnClickListener(this);
            }
            catch (Exception ex)
            {
                // Any failure while building the rows closes the screen.
                x.c1(ex);
                finish();
            }
        }
        catch (Exception ex)
        {
            x.c1(ex);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the apply action, which onOptionsItemSelected handles as a second way to save.
        getMenuInflater().inflate(R.menu.actions_language, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_apply) {
            saveLanguage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
