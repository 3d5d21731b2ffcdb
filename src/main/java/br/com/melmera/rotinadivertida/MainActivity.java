/*
 * Main administrator screen: a grid of menu buttons and a bottom-sheet options menu that open the
 * app's other screens, with each tap logged through Analytics, plus tracking of the user's premium
 * status through the Play Billing client. onCreate loads the session user, binds the views, fills
 * the user card and the options sheet, starts billing, and sets up the bottom navigation and a
 * one-time tutorial. Each onResume redraws the PRO area, recounts dependents in a background task,
 * and may show an ad that an earlier menu tap requested. Billing results pass through
 * processPurchases or handlePurchase, which change the shared user field, save it with
 * UserSession, send it to the server through updatePremiumStatus and redraw through updateProUi.
 * Screens started with request code 1 that return RESULT_OK make the activity reload the user and
 * rebuild the card and the sheet.
 */
package br.com.melmera.rotinadivertida;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import b.a0.x;

import br.com.melmera.rotinadivertida.accesscode.SelectDependentAccessCodeActivity;
import br.com.melmera.rotinadivertida.ads.CustomAdNativeActivity;
import br.com.melmera.rotinadivertida.billing.PricingPlansActivity;
import br.com.melmera.rotinadivertida.contact.ContactActivity;
import br.com.melmera.rotinadivertida.dependent.DependentsActivity;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.feelings.FeelingsActivity;
import br.com.melmera.rotinadivertida.managetasks.RoutineTasksActivity;
import br.com.melmera.rotinadivertida.managetasks.SelectDependentActivity;
import br.com.melmera.rotinadivertida.pecs.PECSListActivity;
import br.com.melmera.rotinadivertida.profile.ProfileActivity;
import br.com.melmera.rotinadivertida.report.ReportActivity;
import br.com.melmera.rotinadivertida.report.SelectDependentReportActivity;
import br.com.melmera.rotinadivertida.rewards.RewardsManageActivity;
import br.com.melmera.rotinadivertida.routine.RoutineSpecialListActivity;
import br.com.melmera.rotinadivertida.settings.SettingsActivity;
import br.com.melmera.rotinadivertida.task.TasksRoutineActivity;
import br.com.melmera.rotinadivertida.walkthrough.WalkthroughActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.app.common.shared.BaseActivity;
import core.app.common.shared.UserSession;
import core.app.common.shared.api.request.PremiumUpdateRequest;
import core.app.common.shared.api.request.ResponseCallback;
import core.app.common.shared.database.DependentDao;
import core.app.common.shared.tutorial.TutorialHelper;
import core.app.common.shared.util.Analytics;
import core.app.common.shared.util.MessageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Serves as the single click listener for every grid button, which onClick tells apart by view
 * identity, and as the billing client's listener for purchase updates.
 */
public class MainActivity extends BaseActivity
        implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Loaded from UserSession in onCreate and reloaded in onActivityResult. Billing callbacks
     * change its isPro and hasSignature flags and save it back. Most methods use it without a null
     * check.
     */
    public User user;
    /**
     * The user id times 100 as text, e.g. id 7 gives "700". It is only appended to analytics
     * labels in showInterstitialAd.
     */
    public String userCode;

    /**
     * Built in startBilling. It is queried once the connection is set up and used by
     * handlePurchase to acknowledge purchases.
     */
    public BillingClient billingClient;
    /**
     * Assigned in startBilling after the connection request. handlePurchase passes it to
     * acknowledgePurchase, so acknowledgement results land there.
     */
    public AcknowledgePurchaseResponseListener purchaseListener;

    public BottomNavigationView bottomNavigation;
    /**
     * Replaced by every showMainMenu call. The options item of the bottom navigation only shows it
     * when it is non-null.
     */
    public BottomSheetDialog optionsDialog;

    /**
     * Makes the automatic jump to the dependents screen, taken when there are no dependents,
     * happen once per activity instance and not on every resume.
     */
    public boolean firstLaunch = true;
    public final String logTag = MainActivity.class.getSimpleName();
    public Context context = this;
    public Activity activity = this;
    /**
     * Reset to null before each dependent load and set again only when exactly one dependent
     * exists. It is sent as "extraDependentObj" to screens that skip dependent selection.
     */
    public Dependent dependent = new Dependent();
    /**
     * Written by LoadDependentsTask and read when routing the manage-tasks button, the reports
     * screen and the home-dependent navigation item. It stays 0 until the first load finishes.
     */
    public int dependentCount;
    /**
     * Set when billing setup returns a code other than OK, and cleared on a later OK. While it is
     * set, updateProUi hides the PRO button.
     */
    public boolean billingUnavailable = false;
    /**
     * Set by menu taps that open screens such as dependents, rewards or PECS. The next onResume
     * then calls showInterstitialAd, which clears the flag only when it actually starts the ad
     * screen, so for premium users it stays set.
     */
    public boolean showAdOnResume = false;

    /** UI */
    public CardView userCard;
    public ImageView proBadge;
    public TextView proInfoText;
    public LinearLayout manageTasksButton;
    public LinearLayout shareButton;
    public LinearLayout tutorialButton;
    public LinearLayout rewardsButton;
    public LinearLayout dependentsButton;
    public LinearLayout tasksButton;
    public LinearLayout pecsButton;
    public LinearLayout reportButton;
    public LinearLayout proButton;
    public LinearLayout themeButton;
    public LinearLayout accountButton;

    /**
     * Counts the session user's dependents in doInBackground, fetches the dependent only when the
     * count is exactly 1, and after finishing opens the dependents screen once when none exist.
     */
    public class LoadDependentsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            // Clearing first means that if the count moved from 1 to 2, the old dependent can't be
            // sent on by the single-dependent shortcuts.
            dependent = null;
        }
        @Override
        public Void doInBackground(Void[] params) {
            try {
                DependentDao dependentDao = new DependentDao(context);
                // If the count or lookup throws, dependentCount keeps its previous value and
                // dependent stays null, so the shortcuts are off for this load.
                dependentCount = dependentDao.countByUserId(user.id);
                if (dependentCount == 1) {
                    // Only the single-dependent case is loaded. With 2 or more, the user picks one
                    // on a selection screen instead.
                    dependent = dependentDao.findByUserId(user.id);
                }
            } catch (Exception e) {
                x.c1(e);
            }
            return null;
        }
        @Override
        public void onPostExecute(Void param) {
            try {
                // Zero dependents on the first load simulates a tap, so the route goes through
                // onClick, which also sets showAdOnResume.
                if (dependentCount <= 0 && firstLaunch) {
                    firstLaunch = false;
                    dependentsButton.performClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup shares one try block, so an exception at any step skips every later step, such
        // as attaching listeners or building billing.
        try {
            setContentView(R.layout.activity_main);
            // The screen name is only an analytics label.
            Analytics.logScreen(activity, "parent / main / menu admin");

            // The user must be loaded before userCode, updateUserCard and showMainMenu, which all
            // read it.
            user = UserSession.getUser(context);
            Log.d(logTag, "===> User isPRO: "+user.isPremium());
            initBase(activity);

            // Example: a user id of 12 gives userCode "1200".
            userCode = String.valueOf((user.id * 100));

            // These fields must be bound before updateUserCard and updateProUi run, because both
            // use them directly.
            userCard = findViewById(R.id.cardViewUser);
            proBadge = findViewById(R.id.imageViewPro);
            tutorialButton = findViewById(R.id.linearLayoutTutorial);
            rewardsButton = findViewById(R.id.linearLayoutRewards);
            shareButton = findViewById(R.id.linearLayoutShare);
            manageTasksButton = findViewById(R.id.linearLayoutManageTasks);
            dependentsButton = findViewById(R.id.linearLayoutDependents);
            tasksButton = findViewById(R.id.linearLayoutTasks);
            pecsButton = findViewById(R.id.linearLayoutPECS);
            reportButton = findViewById(R.id.linearLayoutReport);
            proButton = findViewById(R.id.linearLayoutPro);
            themeButton = findViewById(R.id.linearLayoutTheme);
            accountButton = findViewById(R.id.linearLayoutAccount);

            proInfoText = findViewById(R.id.textViewProVersionInfo);

            // Events
            rewardsButton.setOnClickListener(this);
            tutorialButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            manageTasksButton.setOnClickListener(this);
            dependentsButton.setOnClickListener(this);
            tasksButton.setOnClickListener(this);
            pecsButton.setOnClickListener(this);
            reportButton.setOnClickListener(this);
            proButton.setOnClickListener(this);
            themeButton.setOnClickListener(this);
            accountButton.setOnClickListener(this);

            // The card and the options sheet are filled from the user loaded above.
            // onActivityResult rebuilds them the same way.
            updateUserCard();
            showMainMenu();

            // Billing connects asynchronously, so the PRO area is first drawn by onResume and
            // redrawn when the billing callbacks arrive.
            startBilling();

            bottomNavigation = findViewById(R.id.bottomNavigationHome);
            // Every branch returns false, so no item stays selected and the bar works as three
            // action buttons.
            bottomNavigation.setOnNavigationItemSelectedListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menu_nav_options:
                        Analytics.logEvent(context, "MainAdmin", "menu bottom options");
                        // optionsDialog is null if showMainMenu failed before creating it. In that
                        // case the tap only logs.
                        if (optionsDialog != null)
                            optionsDialog.show();
                        return false;
                    case R.id.nav_home_dependent:
                        Analytics.logEvent(context, "MainAdmin", "menu bottom home dependent");
                        try {
                            // With at least one dependent, this goes through onBackPressed, which
                            // restarts the app through the splash screen. With none, it opens the
                            // dependents screen as if that button were tapped.
                            if (dependentCount > 0)
                                onBackPressed();
                            else
                                dependentsButton.performClick();
                        } catch (Exception e) {
                            x.c1(e);
                        }
                        return false;
                    case R.id.nav_contact:
                        Analytics.logEvent(context, "MainAdmin", "menu bottom contact");
                        // The contact screen is started without a request code, so returning from
                        // it does not reload the user.
                        startActivity(new Intent(context, ContactActivity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        return false;
                }
                return false;
            });

            Activity activity = this.activity;
            // The key records that this tutorial has already been shown, so the sequence of two
            // targets (options item, then home-dependent item) appears once.
            String tutorialKeyMainActivity = "key_sequence_main_activity";
            String title = activity.getString(R.string.tutorial_nav_admin_menu_title);
            String description = activity.getString(R.string.tutorial_nav_admin_menu_description);
            // The targets are looked up inside the bottom navigation view, so it must be bound
            // first, as above.
            View menuOptions = bottomNavigation.findViewById(R.id.menu_nav_options);
            View menuNavHomeDependent = bottomNavigation.findViewById(R.id.nav_home_dependent);

            if (!TutorialHelper.hasShown(activity, tutorialKeyMainActivity)) {
                // SEQUENCIA
                TutorialHelper.showSequence(activity, tutorialKeyMainActivity, null,
                        TutorialHelper.buildTarget(menuOptions, title, description, true, 40, false),
                        TutorialHelper.buildTarget(menuNavHomeDependent,
                                activity.getString(R.string.tutorial_title_home_dependent),
                                activity.getString(R.string.tutorial_text_home_dependent),
                                true,
                                40,
                                false)
                );
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Fills the header card from the user. Picasso loads the photo asynchronously and uses the
     * avatar drawable as placeholder and on error. When photo is null, the avatar view is left as
     * the layout defines it.
     */
    public final void updateUserCard() {
        try {
            if (user != null) {
                if (user.photo != null) {
                    RequestCreator requestCreator = Picasso.get().load(user.photo);
                    requestCreator.placeholder(R.drawable.avatar);
                    requestCreator.error(R.drawable.avatar);
                    requestCreator.into((ImageView) findViewById(R.id.circleImageViewAvatar), null);
                }

                ((TextView)findViewById(R.id.textViewName)).setText(user.name);
                ((TextView)findViewById(R.id.textViewEmail)).setText(user.username);

                // Opens the profile with request code 1, so a RESULT_OK return refreshes the card
                // and the sheet through onActivityResult.
                userCard.setOnClickListener(view -> {
                    startActivityForResult(new Intent(context, ProfileActivity.class), 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                });

                // With no user, the card is hidden and no click handler is attached.
                userCard.setVisibility(View.VISIBLE);
            }
            else
                userCard.setVisibility(View.GONE);
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Builds a new options bottom sheet from its layout and stores it in optionsDialog. The
     * earlier dialog is simply replaced, which lets onActivityResult refresh name, photo and PRO
     * state by calling this again.
     */
    public final void showMainMenu() {
        try {
            View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_main_menu, null);
            optionsDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogThemeTransparent);
            optionsDialog.setContentView(bottomSheetView);

            // Forces the sheet fully expanded each time it shows, so every option is visible
            // without dragging. design_bottom_sheet is the Material library's container id for the
            // sheet.
            optionsDialog.setOnShowListener(dialogInterface -> {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = bottomSheetDialog
                        .findViewById(R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });

            ImageView close = bottomSheetView.findViewById(R.id.imageViewBtnClose);

            // This local view shadows the user field, so the user's data below is read through
            // this.user.
            RelativeLayout user = bottomSheetView.findViewById(R.id.relativeLayoutUser);
            RelativeLayout routines = bottomSheetView.findViewById(R.id.relativeLayoutRoutines);
            RelativeLayout feelings = bottomSheetView.findViewById(R.id.relativeLayoutFeelings);
            RelativeLayout sync = bottomSheetView.findViewById(R.id.relativeLayoutSync);
            RelativeLayout settings = bottomSheetView.findViewById(R.id.relativeLayoutSettings);
            RelativeLayout logout = bottomSheetView.findViewById(R.id.relativeLayoutLogout);
            RelativeLayout accessCode = bottomSheetView.findViewById(R.id.relativeLayoutGenerateActivationCode);

            if (this.user != null) {
                if (this.user.photo != null) {
                    RequestCreator requestCreator = Picasso.get().load(this.user.photo);
                    requestCreator.placeholder(R.drawable.avatar);
                    requestCreator.error(R.drawable.avatar);
                    requestCreator.into((ImageView) bottomSheetView.findViewById(R.id.circleImageViewAvatar), null);
                }

                // Premium users get the PRO badge and an amber avatar border. Others get no badge
                // and a white border, the same rule updateProUi applies to the main card.
                if (this.user.isPremium()) {
                    bottomSheetView.findViewById(R.id.imageViewPro).setVisibility(View.VISIBLE);
                    ((CircleImageView)bottomSheetView.findViewById(R.id.circleImageViewAvatar)).setBorderColor(getResources().getColor(R.color.amber));
                } else {
                    bottomSheetView.findViewById(R.id.imageViewPro).setVisibility(View.GONE);
                    ((CircleImageView)bottomSheetView.findViewById(R.id.circleImageViewAvatar)).setBorderColor(getResources().getColor(R.color.white));
                }

                ((TextView)bottomSheetView.findViewById(R.id.textViewName)).setText(this.user.name);
                ((TextView)bottomSheetView.findViewById(R.id.textViewEmail)).setText(this.user.username);

                // Profile is opened with request code 1 so that saved changes come back through
                // onActivityResult.
                user.setOnClickListener(view -> {
                    Analytics.logEvent(context, "MainAdmin", "btn option open profile");
                    startActivityForResult(new Intent(context, ProfileActivity.class), 1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    optionsDialog.dismiss();
                });

                // Without a session user the profile row is hidden. The other options are still
                // wired below.
                user.setVisibility(View.VISIBLE);
            }
            else
                user.setVisibility(View.GONE);

            // Each option below logs the tap, opens its screen with the slide animation and
            // dismisses the sheet.
            accessCode.setOnClickListener(view -> {
                Analytics.logEvent(context, "MainAdmin", "btn option generate access code");
                startActivity(new Intent(context, SelectDependentAccessCodeActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                optionsDialog.dismiss();
            });

            routines.setOnClickListener(view -> {
                Analytics.logEvent(context, "MainAdmin", "btn option open special routines");
                startActivity(new Intent(context, RoutineSpecialListActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                optionsDialog.dismiss();
            });

            feelings.setOnClickListener(view -> {
                Analytics.logEvent(context, "MainAdmin", "btn option open feelings");
                startActivity(new Intent(context, FeelingsActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                optionsDialog.dismiss();
            });

            sync.setOnClickListener(view -> {
                Analytics.logEvent(context, "MainAdmin", "btn option sync data");
                // Schedules a sync with zero delay, then restarts through the splash screen with
                // the extra that returns to the main screen.
                UserSession.scheduleSync(context, 0L);
                restartApp(true);
                optionsDialog.dismiss();
            });

            settings.setOnClickListener(view -> {
                Analytics.logEvent(context, "MainAdmin", "btn option open settings");
                // Settings uses request code 1 as well, so a RESULT_OK return reloads the user and
                // rebuilds the card and sheet.
                startActivityForResult(new Intent(context, SettingsActivity.class), 1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                optionsDialog.dismiss();
            });

            logout.setOnClickListener(view -> {
                Analytics.logEvent(context, "MainAdmin", "btn option logout");
                // The sheet is dismissed here, but this activity is not finished.
                UserSession.logout(context);
                optionsDialog.dismiss();
            });

            close.setOnClickListener(view -> optionsDialog.dismiss());
        } catch (Exception e) {
            x.c1(e);
            // A failure while building the sheet shows a generic error message. optionsDialog may
            // then be unset or only partly wired.
            MessageUtil.showMessage(this, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Only request code 1 is handled: profile, settings and screens opened through openActivity.
     * On RESULT_OK the user is reloaded from UserSession so that changes saved there appear on the
     * card and in the sheet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        this.user = UserSession.getUser(context);
                        updateUserCard();
                        showMainMenu();
                    } catch (Exception e) {
                        x.c1(e);
                        MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_main, menu);

        // The local context shadows the field. Both refer to this activity.
        Context context = this.context;
        // The tint step runs only if the inflated menu has the routine-view item.
        MenuItem item = menu.findItem(R.id.action_routine_view);

        if (item != null) {
            try {
                // The icon is wrapped before tinting and then set back on the item. Any exception
                // leaves the original icon in place.
                Drawable wrapped = a.a.b.b.a_2.I0(item.getIcon());
                wrapped.setTint(context.getResources().getColor(android.R.color.white));
                item.setIcon(wrapped);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Both the routine-view icon and the home arrow lead to onBackPressed, which restarts the app.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // RESPOND TO CLICK ON THE ICONS
            case R.id.action_routine_view:
                onBackPressed();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each resume redraws the PRO area and recounts dependents in a new task. The ad check runs
     * right away, before the count finishes.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateProUi();

        new LoadDependentsTask().execute();

        if (showAdOnResume)
            showInterstitialAd();
    }

    /**
     * super is not called. Instead the app restarts through the splash screen without the
     * main-screen extra, clearing the task.
     */
    @Override
    public void onBackPressed() {
        BackPressHandler.handle();
        Analytics.logEvent(context, "MainAdmin", "btn back");
        restartApp(false);
    }

    /**
     * activityClass stays null for actions handled inline, such as share, account, report and ad.
     * Only a non-null class reaches openActivity at the end.
     */
    @Override
    public void onClick(View view) {
        try {
            boolean goDependentSelection = false;
            Class<?> activityClass = null;
            if (view.equals(manageTasksButton)) {
                // GERENCIAR ATIVIDADES
                activityClass = SelectDependentActivity.class;

                showAdOnResume = true;
                if (dependentCount <= 0)
                    activityClass = DependentsActivity.class;
                else if (dependentCount == 1 && dependent != null) {
                    activityClass = RoutineTasksActivity.class;
                    goDependentSelection = true;
                }

                Analytics.logEvent(context, "MainAdmin", "btn menu manage tasks");
            }
            else if (view.equals(tutorialButton)) {
                // TUTORIAL
                activityClass = WalkthroughActivity.class;
                Analytics.logEvent(context, "MainAdmin", "btn menu tutorial");
            }
            else if (view.equals(rewardsButton)) {
                // RECOMPENSA
                showAdOnResume = true;
                activityClass = RewardsManageActivity.class;
                Analytics.logEvent(context, "MainAdmin", "btn menu rewards");
            }
            else if (view.equals(shareButton)) {
                // COMPARTILHAR
                Analytics.logEvent(context, "MainAdmin", "btn menu share");
                Analytics.logEvent(context, "share", "btn main menu share");
                shareApp();
            }
            else if (view.equals(dependentsButton)) {
                // DEPENDENTES
                showAdOnResume = true;
                activityClass = DependentsActivity.class;
                Analytics.logEvent(context, "MainAdmin", "btn menu dependents");
            }
            else if (view.equals(tasksButton)) {
                // ROTINAS
                showAdOnResume = true;
                activityClass = TasksRoutineActivity.class;
                Analytics.logEvent(context, "MainAdmin", "btn menu tasks");
            }
            else if (view.equals(pecsButton)) {
                // PECS
                showAdOnResume = true;
                activityClass = PECSListActivity.class;
                Analytics.logEvent(context, "MainAdmin", "btn menu pecs");
            }
            else if (view.equals(accountButton)) {
                // USER
                startActivityForResult(new Intent(context, ProfileActivity.class), 1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                Analytics.logEvent(context, "MainAdmin", "btn menu account");
            }
            else if (view.equals(reportButton)) {
                // RELATORIOS
                if (!user.isPremium() && UserSession.getReportCount(context) < 1L) {
                    boolean confirm1 = true;
                    try {
                        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("rotinaDivertida", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // If reading preferences throws, confirm1 stays true and the report opens
                        // without a dialog.
                        confirm1 = sharedPref.getBoolean("keyIsFirstReport", true);
                    } catch (Exception e) {
                        x.c1(e);
                    }
                    if (confirm1) {
                        this.openReportScreen();
                    }
                    else {
                        this.showConfirmDialog(activity, new BaseActivity.ConfirmListener() {

                            @Override
                            public void onConfirm() {
                                // Confirming reaches openReportScreen through the static helper.
                                // Cancelling does nothing.
                                startReportFrom(MainActivity.this);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
                else {
                    openReportScreen();
                }
                Analytics.logEvent(context, "MainAdmin", "btn menu report");
            }
            else if (view.equals(proButton)) {
                // UPGRADE PRO
                activityClass = PricingPlansActivity.class;
                Analytics.logEvent(context, "MainAdmin", "btn menu pro version");
            }
            else if (view.equals(themeButton)) {
                // ANUNCIO
                showInterstitialAd();
                Analytics.logEvent(context, "MainAdmin", "btn menu theme");
            }

            // All class-based routes use openActivity, so the dependent extra and request code 1
            // are applied the same way.
            if (activityClass != null) {
                openActivity(activityClass, goDependentSelection);
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the back stack before the splash screen starts, and
     * finishing this activity makes sure it is not left behind.
     */
    public final void restartApp(boolean goToMain) {
        try {
            Intent restartIntent = new Intent(context, SplashActivity.class);
            if (goToMain) {
                // goToMain is true only for the sync option. onBackPressed passes false.
                restartIntent.putExtra("extraIsGoToMain", true);
            }
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(restartIntent);
            this.finish();
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Uses the same single-dependent shortcut as manage tasks: with exactly one dependent loaded,
     * it opens the report directly with the dependent attached; otherwise it opens report
     * dependent selection.
     */
    public final void openReportScreen() {
        try {
            boolean confirm = false;
            Class<?> activityClass = SelectDependentReportActivity.class;
            if (dependentCount == 1 && dependent != null) {
                activityClass = ReportActivity.class;
                confirm = true;
            }
            openActivity(activityClass, confirm);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts every screen with request code 1, so a RESULT_OK return reloads the user. The
     * dependent extra is added only on request and may be null if it was not loaded.
     */
    public final void openActivity(Class<?> activityClass, boolean putExtraDependent) {
        if (activityClass != null) {
            Intent intent = new Intent(context, activityClass);
            if (putExtraDependent) {
                intent.putExtra("extraDependentObj", dependent);
            }
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Static entry point so the anonymous confirm listener in onClick can open the report screen
     * on this instance.
     */
    public static void startReportFrom(MainActivity ob) {
        ob.openReportScreen();
    }

    /**
     * Shares a plain-text message through the system chooser. The text is the string resource
     * followed by a store listing address built from this app's package name.
     */
    public final void shareApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            String text = getString(R.string.main_msg_share_app);

            sendIntent.putExtra(Intent.EXTRA_TEXT, text + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n");

            startActivity(Intent.createChooser(sendIntent, getString(R.string.label_share_by)));
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * No ad is shown when the user is premium or ads are disabled for the session. In that case
     * only an analytics label is logged.
     */
    public final void showInterstitialAd() {
        try {
            if (user.isPremium() || !UserSession.isAdsEnabled(context)) {
                // The label takes the first matching case: premium, then isProAdmin, then
                // hasSignature. If ads are off and none of these holds, it stays empty.
                String label = "";
                if (user.isPremium())
                    label = "pro is premium";
                else if (user.isProAdmin)
                    label = "pro is web";
                else if (user.hasSignature)
                    label = "pro has signature";

                Analytics.logEventWithLabel(context, "MainAdmin", label, label + " " + userCode);
                Log.d(logTag, "===> MobileAds User PRO");
            } else {
                Analytics.logEventWithLabel(context, "MainAdmin", "show interstitial ad", "show ad " + userCode);
                // The flag is cleared only here, when the ad screen actually starts, so a skipped
                // ad is asked for again on the next resume.
                showAdOnResume = false;
                startActivity(new Intent(context, CustomAdNativeActivity.class));
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Creates the billing client with this activity as purchase listener and pending purchases
     * enabled, then connects asynchronously. Owned purchases are checked only when setup reports
     * OK.
     */
    public final void startBilling() {
        try {
            Log.d(logTag, "===> startBilling");

            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }

            billingClient = BillingClient.newBuilder(context)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();

            // Start the setup of billing flow
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    try {
                        // On OK, both one-time and subscription purchases are queried, and each
                        // list goes through processPurchases.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            billingUnavailable = false;

                            // The BillingClient is ready. You can query purchases here
                            Log.d(logTag, "===> onBillingSetupFinished");

                            // Calls getPurchasesList on both results without a null check. An
                            // exception here is caught below and the rest of the handler is
                            // skipped.
                            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                            Purchase.PurchasesResult subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

                            Log.d(logTag, "===> purchasesResult.getPurchasesList():"+purchasesResult.getPurchasesList().size());
                            Log.d(logTag, "===> subsResult.getPurchasesList():"+subsResult.getPurchasesList().size());

                            processPurchases(purchasesResult.getBillingResult().getResponseCode(), purchasesResult.getPurchasesList());
                            processPurchases(purchasesResult.getBillingResult().getResponseCode(), subsResult.getPurchasesList());

                            // When neither list holds a purchase, the user is downgraded: both
                            // flags are cleared, saved, reported to the server and redrawn. An
                            // expired subscription therefore removes PRO at the next launch.
                            if (purchasesResult.getPurchasesList().size() == 0 && subsResult.getPurchasesList().size() == 0) {
                                user.isPro = false;
                                user.hasSignature = false;
                                UserSession.saveUser(context, user);
                                updatePremiumStatus(user.isPro, user.hasSignature);
                                updateProUi();
                            }
                        } else {
                            // Any other setup code marks billing unavailable, and updateProUi then
                            // hides the PRO button.
                            billingUnavailable = true;
                            updateProUi();
                        }
                    } catch (Exception e) {
                        x.c1(e);
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    // No reconnect is tried. The UI is just redrawn with the state it already has.
                    Log.d(logTag, "===> onBillingServiceDisconnected");
                    updateProUi();
                }
            });

            // Result of acknowledging a purchase. OK sets isPro and saves locally; no server
            // update is sent from here. Every other code only redraws.
            purchaseListener = billingResult -> {
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.OK: {
                        Log.d(logTag, "===> acknowledgePurchaseResponseListener - OK");
                        User user = this.user;
                        user.isPro = true;
                        UserSession.saveUser(context, user);
                        updateProUi();
                        break;
                    }
                    case BillingClient.BillingResponseCode.USER_CANCELED: {
                        Log.d(logTag, "===> acknowledgePurchaseResponseListener - USER_CANCELED");
                        updateProUi();
                        break;
                    }
                    // Handle any other error codes.
                    default: {
                        Log.d(logTag, "===> acknowledgePurchaseResponseListener - CODE" + billingResult.getResponseCode());
                        updateProUi();
                    }
                }
            };
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Acknowledges a purchase only when its state is PURCHASED and it is not yet acknowledged.
     * Pending and already acknowledged purchases are skipped.
     */
    public void handlePurchase(Purchase purchase) {
        try {
            Log.d(logTag, "==> handlePurchase");
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    Log.d(logTag, "==> purchase.isAcknowledged");
                    String purchaseToken = purchase.getPurchaseToken();
                    if (purchaseToken == null) {
                        // A missing token throws. The exception is caught below, so that purchase
                        // stays unacknowledged.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
                }
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Purchases that arrive while the app runs are only acknowledged here. Their SKUs are mapped
     * to user flags by processPurchases during the next billing setup, or by the acknowledgement
     * listener's isPro step.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            Log.d(logTag, "==> onPurchasesUpdated");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Redraws the PRO button, info text, badge and avatar border from user.isPremium(). When
     * billing is unavailable, only the button is hidden and everything else is left as it was.
     */
    public final void updateProUi() {
        Log.d(logTag, "===> updateUIPRO - billingUnavailable: "+billingUnavailable);
        try {
            if (billingUnavailable) {
                proButton.setVisibility(View.GONE);
                return;
            }

            proButton.setVisibility(View.VISIBLE);
            proInfoText.setVisibility(View.VISIBLE);
            // The badge is hidden first and shown again only in the premium branch, so no earlier
            // state carries over.
            proBadge.setVisibility(View.GONE);

            if (user.isPremium()) {
                proBadge.setVisibility(View.VISIBLE);
                proInfoText.setText(getText(R.string.label_enabled));
                ((CircleImageView)findViewById(R.id.circleImageViewAvatar)).setBorderColor(getResources().getColor(R.color.amber));
            }
            else {
                // Strips the "• " bullet prefix so the upgrade line reads as plain text under the
                // button.
                String extraText = getString(R.string.label_upgrade_line0).replace("\u2022 ", "");
                proInfoText.setText(extraText);
                ((CircleImageView)findViewById(R.id.circleImageViewAvatar)).setBorderColor(getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * A code other than OK shows a failure alert. On OK, each purchase is matched by SKU: the
     * one-time SKU gives PRO without a signature, and any of the three subscription SKUs gives PRO
     * with a signature.
     */
    public void processPurchases(int resultCode, List<Purchase> purchasesList) {
        try {
            Log.d(logTag, "===> onPurchasesUpdated size:"+purchasesList.size());

            if (resultCode != BillingClient.BillingResponseCode.OK) {
                Log.d(logTag, "==> purchaseFailed");
                new AlertDialog.Builder(this)
                        .setMessage("Falha ao fazer a compra da vers\u00e3o PRO")
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            } else {
                for (Purchase purchase : purchasesList) {
                    Log.d(logTag, "===> purchase json: "+purchase.getOriginalJson());

                    // Each match saves, reports to the server and redraws, so a list with two
                    // matching purchases does all of this twice, and the later one wins. Example:
                    // [app_pro_feature, premium_upgrade_yearly] ends with hasSignature true.
                    if (purchase.getSku().equals("app_pro_feature")) {
                        Log.d(logTag, "===> Purchase INAPP: SKU_UNLOCK_APP_PRO_FEATURES");
                        user.isPro = true;
                        user.hasSignature = false;
                        UserSession.saveUser(context, user);
                        updatePremiumStatus(user.isPro, user.hasSignature);
                        updateProUi();
                    }

                    if (purchase.getSku().equals("premium_upgrade_monthly")) {
                        Log.d(logTag, "===> Purchase INAPP: SKU_UNLIMITED_MONTHLY");
                        user.isPro = true;
                        user.hasSignature = true;
                        UserSession.saveUser(context, user);
                        updatePremiumStatus(user.isPro, user.hasSignature);
                        updateProUi();
                    }

                    if (purchase.getSku().equals("premium_upgrade_semiannual")) {
                        Log.d(logTag, "===> Purchase INAPP: SKU_UNLIMITED_SEMIANNUAL");
                        user.isPro = true;
                        user.hasSignature = true;
                        UserSession.saveUser(context, user);
                        updatePremiumStatus(user.isPro, user.hasSignature);
                        updateProUi();
                    }

                    if (purchase.getSku().equals("premium_upgrade_yearly")) {
                        Log.d(logTag, "===> Purchase INAPP: SKU_UNLIMITED_YEARLY");
                        user.isPro = true;
                        user.hasSignature = true;
                        UserSession.saveUser(context, user);
                        updatePremiumStatus(user.isPro, user.hasSignature);
                        updateProUi();
                    }
                }
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Sends the flags to the server. The local user has already been saved, so a failed request
     * does not roll it back. Success and failure are only logged to analytics, and an expired
     * session logs the user out.
     */
    public final void updatePremiumStatus(boolean isPro, boolean hasSignature) {
        try {
            Log.d(logTag, "==> updatePremium isPro:"+isPro+" hasSignature:"+hasSignature);

            PremiumUpdateRequest onlineRequest = new PremiumUpdateRequest();
            onlineRequest.updatePremium(context, isPro, hasSignature, new ResponseCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse data) {
                    if (context != null) {
                        Analytics.logEventWithLabel(context, "UpdatePremium", "result update premium", "success");
                    }
                }

                @Override
                public void onError(int status, String message) {
                    if (context != null) {
                        Analytics.logEventWithLabel(context, "UpdatePremium", "result update premium", "fail");
                    }
                }

                @Override
                public void onSessionExpired(int status, String message) {
                    if (context != null) {
                        UserSession.logout(context);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
