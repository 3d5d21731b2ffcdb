/*
 * Shows a screen with two buttons for the device auto start setting. The settings button compares
 * the lowercased Build.BRAND against fields of a new d.k.a.a_2 instance. For the first branch that
 * matches, it calls that instance's a with a candidate value, and only if a returns true does it
 * call b, trying fallback values in order while b keeps throwing. The resolved button writes the
 * negation of what x.F0 returns under keyAutoStartResolved in the rotinaDivertida preferences and
 * then closes the screen. onCreate also calls x.F0 to choose the resolved button's label and
 * background.
 */
package br.com.melmera.rotinadivertida.settings.taskreminder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;

import c.a.a.a.BaseActivity;
import c.a.a.a.q0.Analytics;

import java.util.Locale;

public class TaskReminderAutoStartActivity extends BaseActivity {

    public Button settingsButton;
    public Button resolvedButton;

    public Context context = this;
    public Activity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_task_reminder_auto_start);

        try {

            Analytics.logScreen(activity, "parent / settings / task reminder auto start");

            // toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);
            b.b.k.a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_settings_task_reminder_auto_start));

            settingsButton = findViewById(R.id.buttonSettings);
            settingsButton.setOnClickListener(this::onSettingsButtonClick);

            resolvedButton = findViewById(R.id.buttonResolved);
            // When x.F0 returns true, the button is relabelled to mark as unresolved and given the
            // grey background. Otherwise the text and background from the layout stay.
            if (x.F0(context)) {
                resolvedButton.setText(getString(R.string.setting_btn_mark_as_unresolved));
                resolvedButton.setBackground(getDrawable(R.drawable.button_grey));
            }
            // Listeners are attached only after the label is chosen.
            resolvedButton.setOnClickListener(this::onResolvedButtonClick);

        } catch (Exception e) {
            // Any exception in setup is passed to x.c1 and the screen closes.
            x.c1(e);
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
        // Unlike the task reminder list screen, closing here uses the default transition.
        finish();
    }

    // onClick -----------------------------------------------

    public void onSettingsButtonClick(View view) {
        Analytics.logEvent(context, "SettingsTaskReminder", "value", "btn auto start open settings");

        // open the auto start screen of the device manufacturer
        d.k.a.a_2 autoStartHelper = new d.k.a.a_2(null);
        // Lowercasing makes the match independent of how the brand is capitalised. Each field
        // below is compared by exact equality, and only the first matching branch runs.
        String brand = Build.BRAND.toLowerCase(Locale.getDefault());

        // In the branches with fallbacks (this one and those on o, s and y), b is retried with
        // another value only after the previous call throws. Each exception is printed and
        // otherwise swallowed, so a tap that matches no branch, or fails in every attempt, leaves
        // the user on this screen with no message.
        if (brand.equals(autoStartHelper.h)) {
            if (autoStartHelper.a(context, autoStartHelper.i)) {
                try {
                    autoStartHelper.b(context, autoStartHelper.i, autoStartHelper.j_3);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        autoStartHelper.b(context, autoStartHelper.i, autoStartHelper.k);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } else if (brand.equals(autoStartHelper.a) || brand.equals(autoStartHelper.b)) {
            if (autoStartHelper.a(context, autoStartHelper.c)) {
                try {
                    autoStartHelper.b(context, autoStartHelper.c, autoStartHelper.d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (brand.equals(autoStartHelper.e)) {
            if (autoStartHelper.a(context, autoStartHelper.f)) {
                try {
                    autoStartHelper.b(context, autoStartHelper.f, autoStartHelper.g);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (brand.equals(autoStartHelper.l)) {
            if (autoStartHelper.a(context, autoStartHelper.m)) {
                try {
                    autoStartHelper.b(context, autoStartHelper.m, autoStartHelper.n);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (brand.equals(autoStartHelper.o)) {
            if (autoStartHelper.a(context, autoStartHelper.p)) {
                try {
                    autoStartHelper.b(context, autoStartHelper.p, autoStartHelper.q);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        autoStartHelper.b(context, autoStartHelper.p, autoStartHelper.r);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } else if (brand.equals(autoStartHelper.s)) {
            // Here a is checked on two values, and b is tried up to three times: t with v, then u
            // with w, then t with x. Each step runs only if the one before it threw.
            if (autoStartHelper.a(context, autoStartHelper.t) || autoStartHelper.a(context, autoStartHelper.u)) {
                try {
                    autoStartHelper.b(context, autoStartHelper.t, autoStartHelper.v);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        autoStartHelper.b(context, autoStartHelper.u, autoStartHelper.w);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        try {
                            autoStartHelper.b(context, autoStartHelper.t, autoStartHelper.x);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        } else if (brand.equals(autoStartHelper.y)) {
            // This branch uses the same three-step chain as the s branch, trying z with B, A with
            // C, then z with D.
            if (autoStartHelper.a(context, autoStartHelper.z) || autoStartHelper.a(context, autoStartHelper.A)) {
                try {
                    autoStartHelper.b(context, autoStartHelper.z, autoStartHelper.B);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        autoStartHelper.b(context, autoStartHelper.A, autoStartHelper.C);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        try {
                            autoStartHelper.b(context, autoStartHelper.z, autoStartHelper.D);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        } else if (brand.equals(autoStartHelper.E)) {
            if (autoStartHelper.a(context, autoStartHelper.F)) {
                try {
                    autoStartHelper.b(context, autoStartHelper.F, autoStartHelper.G);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (brand.equals(autoStartHelper.H)) {
            if (autoStartHelper.a(context, autoStartHelper.I)) {
                try {
                    autoStartHelper.b(context, autoStartHelper.I, autoStartHelper.J);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (brand.equals(autoStartHelper.K) && autoStartHelper.a(context, autoStartHelper.L)) {
            try {
                autoStartHelper.b(context, autoStartHelper.L, autoStartHelper.M);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onResolvedButtonClick(View view) {
        Analytics.logEvent(context, "SettingsTaskReminder", "value", "btn auto start marked as resolved");

        // The value written is the negation of x.F0's result at tap time. If x.F0 returns true,
        // false is stored, and the other way round.
        boolean autoStartResolved = !x.F0(context);

        try {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("rotinaDivertida", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("keyAutoStartResolved", autoStartResolved);
            // commit writes synchronously before returning, so the value is saved before the
            // screen closes and the configs list rebuilds in its onResume.
            editor.commit();
        } catch (Exception e) {
            x.c1(e);
        }

        // The screen closes even if saving failed, after x.c1 receives the exception.
        onBackPressed();
    }
}
