/*
 * Shows one-time spotlight tutorials that point at a floating action button on different screens.
 * Each public screen method posts a task that runs 200 ms later. That task reads the persisted
 * SystemConfig through App and acts only if the flag it checks is unset. It then sets a tooltip,
 * draws the spotlight through showTutorial, marks the flag and writes the config back. reset lets
 * SystemConfig clear its tutorial state so the tutorials can appear again. Exceptions inside the
 * delayed task and inside reset are caught and printed, not thrown.
 */
package br.com.melmera.rotinadivertida.helpers.tutorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.SystemConfig;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wooplr.spotlight.SpotlightView;

public class Tutorial {

    private static final String TAG = "Tutorial";

    /**
     * Reads the config, lets SystemConfig clear its tutorial state, and writes it back through
     * App.setSystemConfig so the cleared state is stored. A null context does nothing, and any
     * exception is printed instead of reaching the caller.
     */
    public static void reset(Context context) {
        Log.d(TAG, "===> reset");
        try {
            if (context != null) {
                SystemConfig systemConfig = App.getSystemConfig(context);
                systemConfig.resetTutorial();
                App.setSystemConfig(context, systemConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the home-user tutorial once. new Handler() binds to the calling thread's Looper, so
     * this must be called from a thread that has one, such as the main thread; the lambda then
     * runs 200 ms later on that same thread. The view argument is only null-checked, so passing
     * null skips the tutorial.
     */
    public static void userHome(Activity activity, FloatingActionButton buttonIndicator, View view) {
        new Handler().postDelayed(() -> {
            try {
                if (activity != null && buttonIndicator != null && view != null) {
                    SystemConfig systemConfig = App.getSystemConfig(activity.getApplicationContext());
                    // A null config or a flag that is already set means nothing is shown and
                    // nothing is saved.
                    if (systemConfig != null && !systemConfig.isTutorialHomeUser()) {
                        Log.d(TAG, "===> newTask: SHOW");
                        // setTooltipText exists only from API 26 (Android O), so older devices get
                        // the spotlight without a tooltip.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            buttonIndicator.setTooltipText(activity.getText(R.string.tutorial_title_home_user));
                        }
                        // The flag is set and saved only after showTutorial returns. If building
                        // or showing the spotlight throws, the flag stays unset and the next call
                        // tries again.
                        showTutorial(activity, buttonIndicator, activity.getText(R.string.tutorial_title_home_user), activity.getString(R.string.tutorial_text_home_user));
                        systemConfig.setTutorialHomeUser(true);
                        App.setSystemConfig(activity, systemConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    /**
     * Same flow as userHome, gated by the home-dependent flag and using the home-dependent title
     * and text.
     */
    public static void dependentHome(Activity activity, FloatingActionButton buttonIndicator, View view) {
        new Handler().postDelayed(() -> {
            try {
                if (activity != null && buttonIndicator != null && view != null) {
                    SystemConfig systemConfig = App.getSystemConfig(activity.getApplicationContext());
                    if (systemConfig != null && !systemConfig.isTutorialHomeDependent()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            buttonIndicator.setTooltipText(activity.getText(R.string.tutorial_title_home_dependent));
                        }
                        showTutorial(activity, buttonIndicator, activity.getText(R.string.tutorial_title_home_dependent), activity.getString(R.string.tutorial_text_home_dependent));
                        systemConfig.setTutorialHomeDependent(true);
                        App.setSystemConfig(activity, systemConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    /**
     * Same flow as userHome, gated by the new-dependent flag and using the new-dependent title and
     * text.
     */
    public static void newDependent(Activity activity, FloatingActionButton buttonIndicator, View view) {
        new Handler().postDelayed(() -> {
            try {
                if (activity != null && buttonIndicator != null && view != null) {
                    SystemConfig systemConfig = App.getSystemConfig(activity.getApplicationContext());
                    if (systemConfig != null && !systemConfig.isTutorialNewDependent()) {
                        Log.d(TAG, "===> newTask: SHOW");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            buttonIndicator.setTooltipText(activity.getText(R.string.tutorial_title_new_dependent));
                        }
                        showTutorial(activity, buttonIndicator, activity.getText(R.string.tutorial_title_new_dependent), activity.getString(R.string.tutorial_text_new_dependent));
                        systemConfig.setTutorialNewDependent(true);
                        App.setSystemConfig(activity, systemConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    /**
     * Same flow as userHome for the PECS card screen, with the PECS card title and text; it reads
     * and sets the flag through isTutorialNewTask and setTutorialNewTask.
     */
    public static void newPECS(Activity activity, FloatingActionButton buttonIndicator, View view) {
        new Handler().postDelayed(() -> {
            try {
                if (activity != null && buttonIndicator != null && view != null) {
                    SystemConfig systemConfig = App.getSystemConfig(activity.getApplicationContext());
                    if (systemConfig != null && !systemConfig.isTutorialNewTask()) {
                        Log.d(TAG, "===> newPECS: SHOW");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            buttonIndicator.setTooltipText(activity.getText(R.string.tutorial_title_new_pecs_card));
                        }
                        showTutorial(activity, buttonIndicator, activity.getText(R.string.tutorial_title_new_pecs_card), activity.getString(R.string.tutorial_text_new_pecs_card));
                        systemConfig.setTutorialNewTask(true);
                        App.setSystemConfig(activity, systemConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }


    /**
     * Same flow as userHome, gated by the new-task flag and using the new-task title and text.
     */
    public static void newTask(Activity activity, FloatingActionButton buttonIndicator, View view) {
        new Handler().postDelayed(() -> {
            try {
                if (activity != null && buttonIndicator != null && view != null) {
                    SystemConfig systemConfig = App.getSystemConfig(activity.getApplicationContext());
                    if (systemConfig != null && !systemConfig.isTutorialNewTask()) {
                        Log.d(TAG, "===> newTask: SHOW");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            buttonIndicator.setTooltipText(activity.getText(R.string.tutorial_title_new_task));
                        }
                        showTutorial(activity, buttonIndicator, activity.getText(R.string.tutorial_title_new_task), activity.getString(R.string.tutorial_text_new_task));
                        systemConfig.setTutorialNewTask(true);
                        App.setSystemConfig(activity, systemConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    /**
     * Same flow as userHome, gated by the new-routine flag and using the new-routine title and
     * text.
     */
    public static void newRoutine(Activity activity, FloatingActionButton buttonIndicator, View view) {
        new Handler().postDelayed(() -> {
            try {
                if (activity != null && buttonIndicator != null && view != null) {
                    SystemConfig systemConfig = App.getSystemConfig(activity.getApplicationContext());
                    if (systemConfig != null && !systemConfig.isTutorialNewRoutine()) {
                        Log.d(TAG, "===> newTask: SHOW");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            buttonIndicator.setTooltipText(activity.getText(R.string.tutorial_title_new_routine));
                        }
                        showTutorial(activity, buttonIndicator, activity.getText(R.string.tutorial_title_new_routine), activity.getString(R.string.tutorial_text_new_routine));
                        systemConfig.setTutorialNewRoutine(true);
                        App.setSystemConfig(activity, systemConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    /**
     * Same flow as userHome, gated by the add-tasks flag and using the add-tasks title and text.
     */
    public static void addTasks(Activity activity, FloatingActionButton buttonIndicator, View view) {
        new Handler().postDelayed(() -> {
            try {
                if (activity != null && buttonIndicator != null && view != null) {
                    SystemConfig systemConfig = App.getSystemConfig(activity.getApplicationContext());
                    if (systemConfig != null && !systemConfig.isTutorialAddTasks()) {
                        Log.d(TAG, "===> newTask: SHOW");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            buttonIndicator.setTooltipText(activity.getText(R.string.tutorial_title_add_tasks));
                        }
                        showTutorial(activity, buttonIndicator, activity.getText(R.string.tutorial_title_add_tasks), activity.getString(R.string.tutorial_text_add_tasks));
                        systemConfig.setTutorialAddTasks(true);
                        App.setSystemConfig(activity, systemConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    /**
     * Builds and shows the spotlight over the button. It has a red heading and white text on a
     * mostly opaque black mask, with 400 ms intro, text-fade and line animations. A touch or the
     * back key dismisses it. usageId is the current time in milliseconds, a new value on each
     * call, so the library's own once-per-id record does not hold it back. Showing it only once is
     * left to the SystemConfig flags that the callers set.
     */
    private static void showTutorial(Activity act, FloatingActionButton buttonIndicator, CharSequence title, CharSequence msg) {
        new SpotlightView.Builder(act)
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(Color.parseColor("#eb273f"))
                .headingTvSize(32)
                .headingTvText(title)
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(24)
                .subHeadingTvText(msg)
                .maskColor(Color.parseColor("#dc000000"))
                .target(buttonIndicator)
                .lineAnimDuration(400)
                .lineAndArcColor(Color.parseColor("#eb273f"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(String.valueOf(System.currentTimeMillis()))
                .show();
    }
}
