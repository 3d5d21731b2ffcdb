/*
 * Lists the signed-in user's dependents so one can be picked and their routine profile opened. It
 * also routes parent-only screens through a parental check and shows an optional promo banner.
 * onCreate reads the session user, handles launch extras, sets up the banner, rating dialog and
 * bottom navigation, and may jump straight into PECS. Each onResume runs LoadDependentsTask, which
 * loads dependents and their overdue-task counts off the UI thread. It then fills the list, opens
 * a dependent requested by id, or falls through to MainActivity when there are none. Parent
 * actions try biometrics first and fall back to an arithmetic dialog.
 */
package br.com.melmera.rotinadivertida.home;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.AppUtils;

import br.com.melmera.rotinadivertida.MainActivity;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.home.tasks.ProfileRoutineViewActivity;
import br.com.melmera.rotinadivertida.settings.SettingsActivity;

import app.common.core.base.BaseActivity;
import app.common.core.base.UserSession;
import app.common.core.base.adapter.DependentAdapter;
import app.common.core.base.reminder.ReminderScheduler;
import app.common.core.base.tutorial.TutorialHelper;
import app.common.core.base.util.Analytics;
import app.common.core.base.util.DateFormatter;
import app.common.core.base.util.DialogBuilder;
import app.common.core.base.util.MessageUtil;
import app.common.core.base.database.DependentDao;
import app.common.core.base.database.RoutineTaskStore;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import g.a.a.e_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

public class ChooseDependentActivity  extends BaseActivity {

    public final String tag = ChooseDependentActivity.class.getSimpleName();
    /**
     * context and activity both alias this instance, so the anonymous listeners and the static
     * helpers below can reach it without qualified this.
     */
    public Context context = this;
    public Activity activity = this;

    public BottomNavigationView bottomNavigation;

    public User user;
    /**
     * Id of a dependent whose profile should open once the list has loaded; 0 means none is
     * pending, and onPostExecute resets it to 0 after one use.
     */
    public int selectedDependentId;
    /**
     * Dependent passed whole in the launch intent; onCreate opens its profile at once instead of
     * waiting for the list.
     */
    public Dependent selectedDependent;

    public Executor executor;
    public BiometricPrompt biometricPrompt;
    public BiometricPrompt.PromptInfo promptInfo;


    public RecyclerView recyclerView;
    /**
     * Replaced wholesale by LoadDependentsTask on every resume and shared by reference with the
     * adapter built in showDependentList.
     */
    public List<Dependent> dependents = new ArrayList<>();
    public DependentAdapter dependentAdapter;

    public ProgressBar loadingProgressBar;
    public View emptyListView;

    public CardView bannerCard;

    /**
     * Kept in a field because the rating configuration stores this listener only through a
     * WeakReference; without a strong reference here the lambda could be garbage collected while
     * the activity is alive.
     */
    private g.a.a.f_2 ratingListener;

    /**
     * Gates parent-only destinations: on success, fromSettings true opens SettingsActivity and
     * false opens MainActivity. When biometrics are off in the app or unavailable on the device,
     * it goes straight to the arithmetic dialog.
     */
    public final void authenticateWithBiometric(final boolean fromSettings) {
        try {
            // Both checks must pass; either one failing skips the prompt entirely, so the
            // arithmetic dialog is the only path on devices without biometrics.
            if (!AppUtils.isBiometricEnabled(context) || !AppUtils.isBiometricAvailable(context)) {
                showParentalDialog(fromSettings);
                return;
            }

            Analytics.logScreen(ChooseDependentActivity.this, "parent / parental login biometric");

            // The main-thread executor makes the callbacks below run on the UI thread, so they can
            // start activities and show dialogs directly.
            executor = ContextCompat.getMainExecutor(this);
            BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
            promptInfoBuilder.setTitle(getText(R.string.biometric_title));
            promptInfoBuilder.setSubtitle(getText(R.string.biometric_subtitle));
            promptInfoBuilder.setNegativeButtonText(getText(R.string.btn_cancel));
            promptInfo = promptInfoBuilder.build();

            biometricPrompt = new BiometricPrompt(ChooseDependentActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    Log.d(tag, "==> onAuthenticationError");

                    String fromLabel;
                    if (fromSettings) {
                        fromLabel = "settings";
                    } else {
                        fromLabel = "main";
                    }

                    Analytics.logEvent(context, "HomeChooseDependent", "parental login biometric error " + fromLabel);
                    showParentalDialog(fromSettings);
                }

                @Override
                public void onAuthenticationFailed() {
                    Log.d(tag, "==> onAuthenticationFailed");
                    Analytics.logEvent(ChooseDependentActivity.this.context, "HomeChooseDependent", "parental login biometric failed");
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    // The same fromSettings flag captured by the prompt decides the destination,
                    // matching what the arithmetic dialog does on a correct answer.
                    if (fromSettings) {
                        Analytics.logEvent(ChooseDependentActivity.this.context, "HomeChooseDependent", "parental login settings biometric success");
                        openSettings();
                    } else {
                        Analytics.logEvent(ChooseDependentActivity.this.context, "HomeChooseDependent", "parental login main biometric success");
                        openMainScreen(ChooseDependentActivity.this);
                    }
                }
            });

            // Displays the "log in" prompt.
            biometricPrompt.authenticate(promptInfo);

        } catch (Exception e) {
            // Any failure while building or showing the prompt is only logged; the user then gets
            // neither biometric nor dialog and can tap the menu item again.
            AppUtils.logException(e);
        }
    }
    /**
     * Builds the bottom menu from the current user and stored flags, then wires item taps. It
     * needs user to be set and the layout inflated first, which is why onCreate calls it after
     * UserSession.getUser and setContentView.
     */
    public final void setupBottomNavigation() {
        try {
            bottomNavigation = (BottomNavigationView)findViewById(R.id.bottomNavigationHome);

            // The PECS item stays visible either way; only its icon signals whether the module is
            // enabled, and the tap handler rechecks the flag.
            if (AppUtils.isPecsEnabled(context)) {
                bottomNavigation.getMenu().findItem(R.id.nav_pecs).setIcon(R.drawable.ic_pecs_outline);
            } else {
                bottomNavigation.getMenu().findItem(R.id.nav_pecs).setIcon(R.drawable.ic_pecs_off);
            }

            // A dependent account sees logout and settings, while a parent account sees the
            // parental-control and reminder items instead. These are the only two layouts.
            if (user.isDependent) {
                bottomNavigation.getMenu().findItem(R.id.nav_logout).setVisible(true);
                bottomNavigation.getMenu().findItem(R.id.nav_admin).setVisible(false);
                bottomNavigation.getMenu().findItem(R.id.nav_task_reminder).setVisible(false);
                bottomNavigation.getMenu().findItem(R.id.nav_settings).setVisible(true);
            } else {
                bottomNavigation.getMenu().findItem(R.id.nav_logout).setVisible(false);
                bottomNavigation.getMenu().findItem(R.id.nav_admin).setVisible(true);
                bottomNavigation.getMenu().findItem(R.id.nav_task_reminder).setVisible(true);
                bottomNavigation.getMenu().findItem(R.id.nav_settings).setVisible(false);

                //TUTORIAL
                View adminView = bottomNavigation.findViewById(R.id.nav_admin);
                // The parental-control tutorial is shown only while its key is unset and is marked
                // shown right after, so it appears at most once per install rather than on every
                // onCreate.
                if (!TutorialHelper.isShown(this.activity, "key_menu_bottom_parental_control")) {
                    TutorialHelper.showTarget(this.activity,
                            TutorialHelper.createTarget(adminView, this.activity.getString(R.string.tutorial_nav_parental_control_title),
                                    this.activity.getString(R.string.tutorial_nav_parental_control_description), true, 40, false), null);
                    TutorialHelper.setShown(this.activity, "key_menu_bottom_parental_control", true);
                }

            }

            // Reflects the persisted reminder flag at startup; the tap handler below flips the
            // flag and swaps the icon to keep the two in step.
            if (AppUtils.isTaskReminderEnabled(context)) {
                bottomNavigation.getMenu().findItem(R.id.nav_task_reminder).setIcon(R.drawable.ic_alarm_check);
            } else {
                bottomNavigation.getMenu().findItem(R.id.nav_task_reminder).setIcon(R.drawable.ic_alarm_off);
            }


            // Returning true marks the tapped item as handled; the default branch returns false
            // for ids not listed here.
            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.nav_pecs:
                            // The flag is read again at tap time rather than trusting the icon set
                            // at setup, so a change made in settings takes effect without
                            // rebuilding the menu.
                            if (AppUtils.isPecsEnabled(context)) {
                                Analytics.logEvent(context, "HomeChooseDependent", "menu bottom pecs");

                                Intent i = new Intent(context, PECSViewActivity.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            } else {
                                Analytics.logEvent(context, "HomeChooseDependent", "menu bottom pecs is disabled");
                                MessageUtil.showMessage(activity, getString(R.string.msg_pecs_disabled));
                            }
                            break;

                        case R.id.nav_logout:
                            Analytics.logEvent(context, "HomeChooseDependent", "menu bottom logout");
                            confirmLogout();
                            break;

                        case R.id.nav_admin:
                            Analytics.logEvent(context, "HomeChooseDependent", "menu bottom parental login");
                            authenticateWithBiometric(false);
                            break;

                        case R.id.nav_settings:
                            Analytics.logEvent(context, "MainAdmin", "menu bottom settings");
                            authenticateWithBiometric(true);
                            break;

                        case R.id.nav_task_reminder:
                            // Acts as a toggle on the stored flag. Disabling only clears the flag
                            // and switches the icon here, while enabling also reschedules
                            // reminders so they reflect the current routine.
                            if (AppUtils.isTaskReminderEnabled(context)) {
                                //alterar para desabilitar
                                Analytics.logEvent(context, "HomeChooseDependent", "menu bottom task reminder disabled");
                                AppUtils.setTaskReminderEnabled(context, false);
                                MessageUtil.showMessage(activity, getString(R.string.choose_dependent_msg_disable_task_notification));
                                bottomNavigation.getMenu().findItem(R.id.nav_task_reminder).setIcon(R.drawable.ic_alarm_off);
                            } else {
                                Analytics.logEvent(context, "HomeChooseDependent", "menu bottom task reminder enabled");
                                AppUtils.setTaskReminderEnabled(context, true);
                                MessageUtil.showMessage(activity, getString(R.string.choose_dependent_msg_enable_task_notification));

                                //atualizar o lembrete da rotina
                                ReminderScheduler.scheduleReminders(context);

                                bottomNavigation.getMenu().findItem(R.id.nav_task_reminder).setIcon(R.drawable.ic_alarm_check);
                            }
                            break;

                        default:
                            return false;
                    }

                    return true;
                }
            });

        } catch(Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Fallback parental check: the user must type the sum of two random numbers. Unlock either
     * opens settings or MainActivity depending on fromSettings; a wrong answer shows an error and
     * leaves the dialog open for another try.
     */
    public final void showParentalDialog(final boolean fromSettings) {
        try {
            Analytics.logScreen(ChooseDependentActivity.this, "parent / parental login");

            LayoutInflater li = activity.getLayoutInflater();
            View v = li.inflate(R.layout.custom_dialog_parental, null);

            TextView textViewValue1 = (TextView) v.findViewById(R.id.textViewValue1);
            TextView textViewValue2 = (TextView) v.findViewById(R.id.textViewValue2);
            final EditText editTextValorFinal = (EditText) v.findViewById(R.id.editTextResult);
            TextView textViewCancel = (TextView) v.findViewById(R.id.textViewCancel);
            TextView textViewUnlock = (TextView) v.findViewById(R.id.textViewUnlock);

            //se for para abrir pelo settings
            if (fromSettings) {
                // When opened for settings, the explanatory text is swapped for the
                // settings-specific one; the check itself is unchanged.
                v.findViewById(R.id.textViewInfo).setVisibility(View.GONE);
                v.findViewById(R.id.textViewInfoOpenSettings).setVisibility(View.VISIBLE);
            }

            //gerar valores aleatório para a conta de validação parental entre 10 e 30
            int valor1 = MessageUtil.randomInt(10, 30);

            //gerar valores aleatório para a conta de validação parental entre 5 e 9
            int valor2 = MessageUtil.randomInt(5, 9);

            //calcular resultado
            final int resultado = valor1 + valor2;

            //atualizar os valores a serem apresentados
            textViewValue1.setText(String.valueOf(valor1));
            textViewValue2.setText(String.valueOf(valor2));

            // Example: operands 17 and 6 are shown in the two text views and resultado is 23. Only
            // typing 23 then unlocks.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(v);
            final AlertDialog dialog = builder.create();

            // Called before show so the custom layout is not topped by a default title bar.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            textViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(context, "HomeChooseDependent", "parental login cancel");
                    dialog.dismiss();
                }
            });

            textViewUnlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(context, "HomeChooseDependent", "parental login unlock");

                    MessageUtil.hideKeyboard(context, editTextValorFinal);

                    // Starting at 0 means empty or non-numeric input, which makes parseInt throw,
                    // is compared as the answer 0 and handled like any wrong answer.
                    int resultadoFinal = 0;

                    try {
                        resultadoFinal = Integer.parseInt(editTextValorFinal.getText().toString());
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }

                    if(resultado == resultadoFinal) {
                        Analytics.logEvent(context, "HomeChooseDependent", "parental login unlock success");
                        if (fromSettings) {
                            openSettings();
                        } else {
                            goToMainScreen();
                        }

                        // Dismissed after starting the next activity, and only on success;
                        // failures keep the same numbers on screen.
                        dialog.dismiss();
                    } else {
                        //exibe mensagem de erro informando que o valor informado está incorreto
                        Analytics.logEvent(context, "HomeChooseDependent", "parental login unlock fail");
                        MessageUtil.showMessage(activity, getString(R.string.home_dialog_msg_error_result));
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Opens MainActivity the same way as the static openMainScreen; this instance version is used
     * by the arithmetic dialog.
     */
    public final void goToMainScreen() {
        Intent i = new Intent(context, MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public final void openSettings() {
        Intent i = new Intent(context, SettingsActivity.class);
        // Tells SettingsActivity it was reached from this home screen.
        i.putExtra("extraIsFromHome", true);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * position is the adapter position given by the click listener set in showDependentList, so it
     * indexes the adapter's own items list, not necessarily the dependents field if that was
     * replaced since.
     */
    public void onDependentClicked(View view, int position) {
        Dependent dependent = dependentAdapter.items.get(position);
        Analytics.logEventWithValue(context, "HomeChooseDependent", "dependent selected", "dep" + dependent.id);
        openDependentProfile(dependent, view);
    }

    /**
     * Asks for confirmation before ending the session; only the Yes button calls
     * UserSession.logout, and No just closes the dialog.
     */
    public void confirmLogout() {
        Analytics.logScreen(ChooseDependentActivity.this, "dependent / home / confirm logout");

        DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(activity);
        builder.setTitle(R.string.dialog_title_logout);
        builder.setMessage(R.string.dialog_confirm_logout);
        builder.setType(DialogBuilder.DialogType.WARNING);
        builder.cancelable = true;
        builder.setPositiveButton(R.string.btn_yes, dialog -> {
            Analytics.logEvent(context, "HomeChooseDependent", "menu bottom logout confirm");
            UserSession.logout(context);
        });
        builder.setNegativeButton(R.string.btn_no, Dialog::dismiss);

        builder.show();
    }

    /**
     * Opens the dependent's routine profile. With a list row view it runs a shared-element
     * transition on the avatar named "avatar"; callers without a view, such as launch extras or a
     * pending id, pass null and get a plain start.
     */
    public final void openDependentProfile(Dependent dependent, View view) {
        Intent intent = new Intent(context, ProfileRoutineViewActivity.class);
        intent.putExtra("extraDependentObj", dependent);

        // The avatar cast assumes view is a row inflated by DependentAdapter that contains
        // circleImageViewAvatar.
        if (view != null) {
            //aplicar animação de transição
            ActivityOptions transitionActivityOptions;
            transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(ChooseDependentActivity.this,
                    (CircleImageView)view.findViewById(R.id.circleImageViewAvatar),
                    "avatar");
            startActivity(intent, transitionActivityOptions.toBundle());
        } else {
            startActivity(intent);
        }

        // The slide animation is applied after both branches, so it also follows the
        // scene-transition start.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Shows the promo banner only when all three hold: the user lacks premium, the remote-config
     * flag home_show_banner is true, and the app was first installed more than 7 whole days ago.
     * Every other case hides the card.
     */
    public final void setupBanner() {
        try {
            //se o usuário tiver premium
            if (user.hasPremium()) {
                bannerCard.setVisibility(View.GONE);
            } else {
                //pegar o remote config
                final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // Reads whatever values the Remote Config instance currently holds; no fetch is
                // triggered here, so it may use cached or default values.
                if (mFirebaseRemoteConfig.getBoolean("home_show_banner")) {

                    Log.d(tag, "===> VALIDAR SHOW BANNER: " + mFirebaseRemoteConfig.getBoolean("home_show_banner"));

                    // firstInstallTime is kept across updates, so the age counts from the first
                    // install, not from the latest update.
                    long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
                    Date installDate = new Date(firstInstallTime);
                    Date thisDate = new Date(System.currentTimeMillis());

                    long diff = thisDate.getTime() - installDate.getTime();
                    // Integer division truncates. For example, 691,200,000 ms / 1000 / 86400 = 8
                    // days shows the banner, while 7 days 23 hours gives 7 and keeps it hidden.
                    int daysAgo = (int) (diff / 1000 / 86400);

                    Log.d(tag, "===> Days ago: " + daysAgo);
                    if (daysAgo > 7) {
                        //preparar o botão
                        bannerCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Launches the target package if it is installed; otherwise it
                                // opens its store listing.
                                String myAppPackage = "com.example.mathshot";
                                Intent intent = getPackageManager().getLaunchIntentForPackage(myAppPackage);
                                if (intent != null) {
                                    Analytics.logEvent(context, "HomeChooseDependent", "banner run mathshot");
                                    startActivity(intent);
                                } else {
                                    Analytics.logEvent(context, "HomeChooseDependent", "banner market mathshot");
                                    try {
                                        // A market: URI needs a store app to handle it;
                                        // ActivityNotFoundException means none is present, so the
                                        // web listing below is opened instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myAppPackage)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(myAppPackage).toString())));
                                    }
                                }
                            }
                        });

                        bannerCard.setVisibility(View.VISIBLE);
                    } else {
                        bannerCard.setVisibility(View.GONE);
                    }
                } else {
                    // Also hides a card that an earlier call may have made visible, since
                    // setupBanner runs on every onCreate.
                    bannerCard.setVisibility(View.GONE);
                    Log.d(tag, "===> NAO MOSTRAR BANNER");
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Loads dependents on a background thread and updates the list on the UI thread. It writes the
     * shared dependents field, which onPostExecute and showDependentList then read. Started from
     * every onResume, so returning from a profile refreshes the overdue counts.
     */
    public class LoadDependentsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            // Null checks guard against the views not being bound when onCreate failed partway,
            // since its exceptions are only logged.
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                DependentDao dependentDao = new DependentDao(context);
                RoutineTaskStore store = new RoutineTaskStore(context);

                // Replaces the list reference rather than clearing it. The existing adapter keeps
                // the old list until showDependentList builds a new one.
                dependents = dependentDao.listByUser(user.id);

                // vai mostrar as atividades em atraso do dia atual
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 for
                // Sunday up to 6 for Saturday, the form passed to countDelayedTasks. For example,
                // a Wednesday gives 4 - 1 = 3.
                int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                String onlyDateCurrent = DateFormatter.formatDate(calendar.getTime());

                // Counts only today's overdue tasks per dependent, using today's weekday and
                // formatted date, and stores each count on the entity for the adapter to show.
                for (Dependent dependent: dependents) {
                    int count = store.countDelayedTasks(dependent.id, weekday, onlyDateCurrent);
                    dependent.countTasksDelayed = count;
                }

            } catch (Exception e) {
                AppUtils.logException(e);

                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                // A null or empty list skips the list entirely and sends the user to MainActivity,
                // since there is no dependent to choose.
                if (dependents != null && dependents.size() > 0) {
                    if (loadingProgressBar != null) {
                        loadingProgressBar.setVisibility(View.GONE);
                    }

                    showDependentList(ChooseDependentActivity.this);

                    // Resolves the id passed in extraDependentId against the freshly loaded list;
                    // an id that matches no dependent is silently dropped.
                    if (selectedDependentId > 0) {
                        Dependent dSelected = null;

                        for (Dependent dependent: dependents) {
                            if (dependent.id == selectedDependentId) {
                                dSelected = dependent;
                                break;
                            }
                        }

                        //zerar
                        selectedDependentId = 0;

                        //se achou o dependente
                        if (dSelected != null) {
                            openDependentProfile(dSelected, null);
                        }
                    }
                } else {
                    // Runs on every resume with an empty list, so each return to this screen sends
                    // the user to MainActivity again.
                    openMainScreen(ChooseDependentActivity.this);
                }

            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * Static so it can be called from the biometric callback and the inner task with an explicit
     * activity; it uses activity.context as the intent's context.
     */
    public static void openMainScreen(ChooseDependentActivity activity) {
        Intent i = new Intent(activity.context, MainActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Rebuilds the layout manager and adapter from activity.dependents on every call, then toggles
     * between the list and the empty view. The click lambda captures activity, so taps reach
     * onDependentClicked on this instance.
     */
    public static void showDependentList(ChooseDependentActivity activity) {
        try{
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.context);
            activity.recyclerView.setLayoutManager(layoutManager);

            //adicionar os contatos obtidos na lista
            activity.recyclerView.setHasFixedSize(true);

            //setar o adapter para a lista
            activity.dependentAdapter = new DependentAdapter(activity.context, activity.dependents);
            // setHasFixedSize above tells RecyclerView the item count changes won't resize the
            // view itself, which suits this list filling its own layout area.
            activity.recyclerView.setAdapter(activity.dependentAdapter);

            //tratar o click do adapter
            activity.dependentAdapter.onItemClickListener = (v, position) -> activity.onDependentClicked(v, position);

            //validar se a lista não estiver vazia
            if (activity.dependents != null && activity.dependents.size() > 0) {
                // Each visibility block has its own catch, so a missing view in one branch is
                // logged without aborting the adapter setup already done.
                try {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.loadingProgressBar.setVisibility(View.GONE);
                    activity.emptyListView.setVisibility(View.GONE);
                }catch (Exception ex){
                    AppUtils.logException(ex);
                }
            }else{
                try {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.loadingProgressBar.setVisibility(View.GONE);
                    activity.emptyListView.setVisibility(View.VISIBLE);

                }catch (Exception ex){
                    AppUtils.logException(ex);
                }
            }

        }catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Back does not leave directly; it asks to close the app, and only Yes finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Analytics.logScreen(ChooseDependentActivity.this, "dependent / home / confirm close app");

        DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(activity);
        builder.setTitle(R.string.dialog_title_close_app);
        builder.setMessage(R.string.dialog_confirm_close_app);
        builder.setType(DialogBuilder.DialogType.WARNING);
        builder.cancelable = true;
        builder.setPositiveButton(R.string.btn_yes, dialog -> {
            Analytics.logEvent(context, "HomeChooseDependent", "menu bottom close app confirm");
            // finish runs first, then the call below receives this activity cast from context.
            finish();
            b.j.e.a_2.l((Activity) context);
        });
        builder.setNegativeButton(R.string.btn_no, Dialog::dismiss);

        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything after super.onCreate sits in one try, so a failure at any step logs and
        // leaves the remaining setup undone, with later views possibly left null.
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_choose_dependent);

            Analytics.logScreen(ChooseDependentActivity.this, "dependent / home / select dependent");

            //obter os dados do usuário em sessão
            user = UserSession.getUser(this.context);

            //Inicialização do AdMob
            AppUtils.initMobileAds(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d(tag, "===> MobileAds initializationStatus: " + initializationStatus.getAdapterStatusMap().toString());
                }
            });

            //tratar dos parâmetros
            if (getIntent().getExtras() != null) {
                //abrir direto um profile específico
                if (getIntent().hasExtra("extraDependentId")) {
                    //recuperar o id do dependente selecionado
                    selectedDependentId = getIntent().getIntExtra("extraDependentId", 0);
                }

                //abrir direto um profile específico
                if (getIntent().hasExtra("extraDependentObj")) {
                    //recuperar o dependente selecionado
                    selectedDependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");

                    // An object in extraDependentObj opens its profile right away, before the list
                    // loads. An id in extraDependentId is only stored and resolved later in
                    // LoadDependentsTask.onPostExecute.
                    if (selectedDependent != null) {
                        Analytics.logEvent(context, "HomeChooseDependent", "dependent selected from param");
                        openDependentProfile(selectedDependent, null);
                    }
                }
            }

            // The views are bound after the extras handling; setupBanner and the task rely on
            // these fields.
            bannerCard = (CardView) findViewById(R.id.cardViewBanner);

            recyclerView = findViewById(R.id.recyclerView);
            loadingProgressBar = findViewById(R.id.progressBarLoading);
            emptyListView = findViewById(R.id.includeEmptyList);

            //configurar o banner
            setupBanner();

            g.a.a.a_2 ratingDialog;
            // config dialog
            if (g.a.a.a_2.g_4 == null) {
                // Double-checked locking creates the shared instance only while the static field
                // is still null; later creations of this activity reuse it.
                synchronized (g.a.a.a_2.class) {
                    if (g.a.a.a_2.g_4 == null) {
                        g.a.a.a_2.g_4 = new g.a.a.a_2(ChooseDependentActivity.this);
                    }
                }
            }
            ratingDialog = g.a.a.a_2.g_4;
            ratingDialog.c = 2;
            ratingDialog.d = 3;
            ratingDialog.e = 2;
            ratingDialog.b.a = true;
            ratingDialog.f = false;

            g.a.a.f_2 listener = i -> Analytics.logEventWithValue(ChooseDependentActivity.this.context, "HomeChooseDependent", "ratting app", String.valueOf(i));
            // Stores the same lambda that is wrapped in the WeakReference below, so it stays
            // reachable.
            ratingListener = listener;
            e_2 configuration = ratingDialog.b;
            configuration.p = new WeakReference<>(listener);

            ratingDialog.b();
            g.a.a.a_2.c(ChooseDependentActivity.this);

            //criar a bottom navigation
            setupBottomNavigation();

            //verificar se tem que abrir no PECS
            if (AppUtils.isPecsEnabled(context)) {
                // When PECS is enabled and the stored start module is 1, the PECS screen is opened
                // on top right after creation. This activity stays underneath and still loads its
                // list on resume.
                if (1 == AppUtils.getStartModule(context)) {
                    //abrir o módulo do PECS
                    Analytics.logEvent(context, "HomeChooseDependent", "start module in pecs");

                    Intent i = new Intent(context, PECSViewActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        } catch(Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task instance is needed each time because an AsyncTask can execute only once; this
        // reloads dependents and overdue counts whenever the screen returns to the foreground.
        new ChooseDependentActivity.LoadDependentsTask().execute();
    }
}
