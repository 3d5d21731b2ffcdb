/*
 * Connects a MainBottomNavigationView to screen navigation for one screen, identified by
 * currentMenu. The constructor fetches the four menu items and installs one Runnable per menu on
 * the view. For a logged-in user, taps open the routine, rewards or PECS screens, or run
 * ParentalAuthentication for settings; for a user with no positive id they show a login prompt.
 * After a launch, the optional onFinishScreen Runnable lets the hosting screen close itself. When
 * a tap does not lead away, the code re-checks currentMenu's item, because the view marks any
 * tapped item as selected.
 */
package br.com.melmera.rotinadivertida.helpers.bottomnavigator;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.biometric.ParentalAuthentication;
import br.com.melmera.rotinadivertida.helpers.tutorial.Showcase;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalAppStore;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.dependent.DependentsActivity;
import br.com.melmera.rotinadivertida.view.home.PECSViewActivity;
import br.com.melmera.rotinadivertida.view.home.rewards.HomeRewardsViewActivity;
import br.com.melmera.rotinadivertida.view.home.tasks.ProfileRoutineViewActivity;
import br.com.melmera.rotinadivertida.view.login.LoginActivity;

public class MainBottomNavigationManager {

    public enum MainMenuType {
        ROUTINE, REWARDS, PECS, ADMIN
    }

    private final MainBottomNavigationView bottomNavigation;
    private final Activity activity;
    private final User user;
    /**
     * Not final because setDependent can replace it after construction; the listeners read it at
     * tap time, not when they are installed.
     */
    private Dependent dependent;
    /**
     * The menu belonging to the hosting screen; tapping it again does nothing, and it is the item
     * restored after a cancelled or failed navigation.
     */
    private final MainMenuType currentMenu;

    /**
     * Looked up once in init from the view's menu and used by setMenuItemChecked and
     * setMenuItemStatus.
     */
    MenuItem menuRoutine;
    MenuItem menuRewards;
    MenuItem menuPecs;
    MenuItem menuSettings;

    public MainBottomNavigationManager(MainBottomNavigationView bottomNavigation,
                                       Activity activity, User user, Dependent dependent,
                                       MainMenuType currentMenu) {
        this.bottomNavigation = bottomNavigation;
        this.activity = activity;
        this.user = user;
        this.dependent = dependent;
        this.currentMenu = currentMenu;

        // init runs in the constructor, so the menu items are cached before any public method can
        // be called.
        init();
    }

    private void init() {
        menuRoutine = bottomNavigation.getMenu().findItem(R.id.nav_routine);
        menuRewards = bottomNavigation.getMenu().findItem(R.id.nav_rewards);
        menuPecs = bottomNavigation.getMenu().findItem(R.id.nav_pecs);
        menuSettings = bottomNavigation.getMenu().findItem(R.id.nav_settings);

        // Only a non-null user with a positive id counts as logged in; null or id 0 takes the
        // restricted branch below.
        if (user != null && user.getId() > 0) {
            if (currentMenu != MainMenuType.ADMIN) {
                // The badge is skipped on the admin screen itself; elsewhere it shows the stored
                // home badge count on the settings item.
                bottomNavigation.updateBadge(LocalAppStore.getHomeBadgeCount(activity));
            }

            bottomNavigation.setOnMenuRoutineSelectedListener(() -> {
                if (currentMenu != MainMenuType.ROUTINE) {
                    // Routine and rewards need a selected dependent to pass along as
                    // extraDependentObj; without one, a dialog explains this instead of
                    // navigating.
                    if (dependent == null) {
                        showNoDependentDialog();
                    } else {
                        Intent intent = new Intent(activity, ProfileRoutineViewActivity.class);
                        intent.putExtra("extraDependentObj", dependent);
                        activity.startActivity(intent);

                        // Dispara callback de finalização da tela
                        if (onFinishScreen != null) {
                            // onFinishScreen is read when the tap happens, so setOnFinishScreen
                            // may be called after the constructor.
                            onFinishScreen.run();
                        }
                    }
                }
            });

            bottomNavigation.setOnMenuRewardsSelectedListener(() -> {
                if (currentMenu != MainMenuType.REWARDS) {
                    if (dependent == null) {
                        showNoDependentDialog();
                    } else {
                        Intent intent = new Intent(activity, HomeRewardsViewActivity.class);
                        intent.putExtra("extraDependentObj", dependent);
                        activity.startActivity(intent);

                        // Dispara callback de finalização da tela
                        if (onFinishScreen != null) {
                            onFinishScreen.run();
                        }
                    }
                }
            });

            bottomNavigation.setOnMenuPECSSelectedListener(() -> {
                if (currentMenu != MainMenuType.PECS) {
                    // PECS opens without a dependent extra, so it works even when dependent is
                    // null.
                    activity.startActivity(new Intent(activity, PECSViewActivity.class));

                    // Dispara callback de finalização da tela
                    if (onFinishScreen != null) {
                        onFinishScreen.run();
                    }
                }
            });

            bottomNavigation.setOnMenuSettingsSelectedListener(() -> {
                if (currentMenu != MainMenuType.ADMIN) {
                    // Only onFailed is overridden: on success ParentalAuthentication itself opens
                    // the target screen, and the default onSuccess does nothing.
                    ParentalAuthentication.checkUserBiometric(activity, new ParentalAuthentication.IParentalAuth() {
                        @Override
                        public void onFailed() {
                            // Mantém o menu atual selecionado
                            setMenuItemChecked(currentMenu);
                        }
                    });
                }
            });
        } else {
            // No PECS listener is set here, so for a logged-out user tapping PECS only moves the
            // highlight, since the view still accepts the selection.
            bottomNavigation.setOnMenuRoutineSelectedListener(this::showAskLoginDialog);
            bottomNavigation.setOnMenuRewardsSelectedListener(this::showAskLoginDialog);
            bottomNavigation.setOnMenuSettingsSelectedListener(this::showAskLoginDialog);
        }

        // Destaca o menu que a tela tem
        setMenuItemChecked(currentMenu);
    }

    private void showNoDependentDialog() {
        // user is non-null here, because this dialog is only reached from the logged-in branch of
        // init.
        if (user.isRegularUser()) {
            new CustomAlertDialog.Builder(activity, true)
                    .setTitle(R.string.msg_dependents_empty_list)
                    .setMessage(R.string.dialog_info_dependent)
                    .setType(CustomAlertDialog.Type.WARNING)
                    .setCancelable(true)
                    .setPositiveButton(R.string.btn_create, (dialogInterface) -> {
                        // Creating a dependent opens DependentsActivity on top of this screen;
                        // onFinishScreen is not run.
                        activity.startActivity(new Intent(activity, DependentsActivity.class));
                    })
                    .setNegativeButton(R.string.btn_exit, (dialogInterface) -> {
                        setMenuItemChecked(currentMenu);
                        dialogInterface.dismiss();
                    })
                    .show();
        } else {
            // Users who are not regular get only an acknowledgment button, which restores the
            // current highlight.
            new CustomAlertDialog.Builder(activity, true)
                    .setTitle(R.string.msg_dependents_empty_list)
                    .setMessage(R.string.dialog_info_dependent)
                    .setType(CustomAlertDialog.Type.WARNING)
                    .setCancelable(true)
                    .setPositiveButton(R.string.btn_ok, (dialogInterface) -> {
                        setMenuItemChecked(currentMenu);
                        dialogInterface.dismiss();
                    })
                    .show();
        }
    }

    private void showAskLoginDialog() {
        new CustomAlertDialog.Builder(activity, true)
                .setTitle(R.string.title_restricted_access)
                .setMessage(R.string.description_restricted_access)
                .setType(CustomAlertDialog.Type.WARNING)
                .setCancelable(true)
                .setPositiveButton(R.string.btn_login, (dialogInterface) -> {
                    // Going to login runs onFinishScreen so the restricted screen can close behind
                    // it.
                    activity.startActivity(new Intent(activity, LoginActivity.class));

                    // Dispara callback de finalização da tela
                    if (onFinishScreen != null) {
                        onFinishScreen.run();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, (dialogInterface) -> {
                    // Mantém o menu atual selecionado
                    setMenuItemChecked(currentMenu);
                    dialogInterface.dismiss();
                })
                .show();
    }

    public void showMenuRoutineShowcase() {
        Showcase.showSequenceHome(activity, bottomNavigation.findViewById(R.id.nav_routine), null);
    }

    public void showMenuAdminShowcase() {
        Showcase.showBottomNavMenuParentalControl(activity, bottomNavigation.findViewById(R.id.nav_settings));
    }

    /**
     * Clears all four items first, then checks the one for type; e.g. PECS leaves only menuPecs
     * checked.
     */
    public void setMenuItemChecked(MainMenuType type) {
        menuRoutine.setChecked(false);
        menuRewards.setChecked(false);
        menuPecs.setChecked(false);
        menuSettings.setChecked(false);

        switch (type) {
            case ROUTINE:
                menuRoutine.setChecked(true);
                break;
            case REWARDS:
                menuRewards.setChecked(true);
                break;
            case PECS:
                menuPecs.setChecked(true);
                break;
            case ADMIN:
                menuSettings.setChecked(true);
                break;
        }
    }

    /**
     * isEnabled drives visibility: false hides the item from the bar rather than greying it out.
     */
    public void setMenuItemStatus(MainMenuType type, boolean isEnabled) {
        switch (type) {
            case ROUTINE:
                menuRoutine.setVisible(isEnabled);
                break;
            case REWARDS:
                menuRewards.setVisible(isEnabled);
                break;
            case PECS:
                menuPecs.setVisible(isEnabled);
                break;
            case ADMIN:
                menuSettings.setVisible(isEnabled);
                break;
        }
    }

    /**
     * With false, both items are shown regardless of settings. With true, they follow the stored
     * rewards and PECS settings, and user must be non-null because the PECS check reads
     * user.getId().
     */
    public void checkShowHideMenuItems(boolean isApplyShowHideRules) {
        setMenuItemStatus(MainMenuType.REWARDS, !isApplyShowHideRules || LocalSettingsStore.isTaskRewardsEnabled(activity));
        setMenuItemStatus(MainMenuType.PECS, !isApplyShowHideRules || LocalSettingsStore.isPECSEnabled(activity, user.getId()));
    }

    /**
     * Optional hook, null by default, run after this manager starts another activity so the host
     * can finish itself.
     */
    private Runnable onFinishScreen;

    /**
     * Define a callback job that must be executed when we leave current screen.
     *
     * @param onFinishScreen - The callback of to handle this finish screen.
     */
    public void setOnFinishScreen(Runnable onFinishScreen) {
        this.onFinishScreen = onFinishScreen;
    }

    /**
     * Replaces the dependent used by the routine and rewards taps, from the next tap onward.
     */
    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }
}
