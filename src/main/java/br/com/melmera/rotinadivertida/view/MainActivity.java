/*
 * The admin home screen. It checks that a user is stored and falls back to the splash screen when
 * none is. It wires every menu row to one click handler that picks the next screen, and shows or
 * hides rows by the user's role. On each resume it reloads the user, refreshes the premium label,
 * badges and exact-alarm card, and runs a background task that counts dependents and active
 * special routines and picks a current dependent; clicks then read these results. It also connects
 * to Play Billing and queries in-app and subscription purchases. Only after both answers arrive
 * does it work out the pro, lifetime and signature flags, save the user and report them to the web
 * service.
 */
package br.com.melmera.rotinadivertida.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityMainBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.bottomnavigator.MainBottomNavigationManager;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalAppStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.realtime.UserFirebaseDAO;
import br.com.melmera.rotinadivertida.view.accesscode.SelectDependentAccessCodeActivity;
import br.com.melmera.rotinadivertida.view.ads.CustomAdNativeActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;
import br.com.melmera.rotinadivertida.view.contact.ContactActivity;
import br.com.melmera.rotinadivertida.view.dependent.DependentsActivity;
import br.com.melmera.rotinadivertida.view.feelings.FeelingsActivity;
import br.com.melmera.rotinadivertida.view.formanswer.FormAnswerActivity;
import br.com.melmera.rotinadivertida.view.managetasks.RoutineTasksActivity;
import br.com.melmera.rotinadivertida.view.managetasks.SelectDependentActivity;
import br.com.melmera.rotinadivertida.view.notification.NotificationsActivity;
import br.com.melmera.rotinadivertida.view.pecs.PECSListActivity;
import br.com.melmera.rotinadivertida.view.prescription.SelectDependentPrescriptionActivity;
import br.com.melmera.rotinadivertida.view.profile.ProfileActivity;
import br.com.melmera.rotinadivertida.view.report.ReportActivity;
import br.com.melmera.rotinadivertida.view.report.SelectDependentReportActivity;
import br.com.melmera.rotinadivertida.view.rewards.RewardsManageActivity;
import br.com.melmera.rotinadivertida.view.routine.RoutineListActivity;
import br.com.melmera.rotinadivertida.view.settings.SettingsActivity;
import br.com.melmera.rotinadivertida.view.task.TasksRoutineActivity;
import br.com.melmera.rotinadivertida.view.walkthrough.WalkthroughActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Simple name of the runtime class, used as the log tag for every Log.d call here.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code for every screen opened for a result from here; onActivityResult refreshes the
     * user only for this code together with RESULT_OK.
     */
    public static final int PICK_RETURN_SCREEN_REFRESH = 1;
    /**
     * The activity itself as a Context, so lambdas and anonymous callbacks below can reach it
     * where `this` would mean the inner object.
     */
    private final Context mContext = this;
    private final Activity mActivity = this;
    private ActivityMainBinding binding;
    private BillingClient billingClient;
    // users
    private User mUser;
    /**
     * User id times 100 as text, appended to analytics values; for id 42 it is "4200".
     */
    private String mUserIdAnalytics;
    /**
     * Written by ValidateHasDependentTask on a worker thread and read by the click handlers to
     * route; it stays 0 until the first task finishes.
     */
    private int mCountDependents;
    /**
     * Dependent passed as an extra to single-dependent screens; cleared before each background
     * load and filled again by it and by onResume.
     */
    private Dependent mDependent;
    private MainBottomNavigationManager mManager;
    /**
     * Makes the automatic jump to the dependents screen, for a regular user with no dependents,
     * happen at most once per activity instance.
     */
    private boolean isFirstOpen = true;
    private BottomSheetDialog mBottomSheetDialog;
    // billing
    private boolean billingAvailable = true;
    private boolean canLoadPurchasesOnResume = false;
    /**
     * These two flags are each set once their query result is handled, and the premium decision
     * waits until both are true.
     */
    private boolean isQueryPurchaseInappLoaded = false;
    private boolean isQueryPurchaseSubsLoaded = false;
    /**
     * Filled from both purchase queries, so the final decision sees in-app and subscription
     * products together.
     */
    private final List<Purchase> mPurchaseList = new ArrayList<>();
    private final List<String> mProductIdList = new ArrayList<>();
    /**
     * Set by clicks that open the heavier screens; the next onResume shows the ad screen, which
     * clears it.
     */
    private boolean loadInterstitialAd = false;
    /**
     * Defaults to true, and the check only updates it on Android 12 (S) and above, so older
     * devices never see the reminder card.
     */
    private boolean canScheduleExactAlarms = true;
    /**
     * Limits the automatic jump to the exact-alarm settings page, made from onActivityResult, to
     * once per activity instance.
     */
    private boolean askedForPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup is in one try block, so any exception is logged to Crashlytics and the
        // remaining setup steps are skipped.
        try {
            binding = ActivityMainBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            AnalyticsTracker.sendScreenName(mActivity, "parent / main / menu admin");

            UserFirebaseDAO.login(mActivity);

            requestReviewApp();

            // Without a stored user the screen goes straight to splash and returns, so no
            // listeners are set and billing never starts.
            mUser = App.getUser(mContext);
            if (mUser == null) {
                goToSplash();
                return;
            }

            Log.d(TAG, "==> User: " + mUser.getUsername());
            Log.d(TAG, "==> User isPremium: " + mUser.isPremium(mContext));

            super.loadRewardedAd(mActivity);

            // Example: id 7 gives "700".
            mUserIdAnalytics = String.valueOf((mUser.getId() * 100));

            // Every menu row shares this activity as its listener, and onClick tells them apart by
            // view id.
            binding.linearLayoutPro.setOnClickListener(this);

            binding.linearLayoutNotification.setOnClickListener(this);
            binding.linearLayoutFormAnswer.setOnClickListener(this);
            binding.linearLayoutPrescription.setOnClickListener(this);
            binding.linearLayoutManageTasks.setOnClickListener(this);
            binding.linearLayoutDependents.setOnClickListener(this);
            binding.linearLayoutTasks.setOnClickListener(this);
            binding.linearLayoutRoutines.setOnClickListener(this);
            binding.linearLayoutRewards.setOnClickListener(this);
            binding.linearLayoutPECS.setOnClickListener(this);
            binding.linearLayoutReport.setOnClickListener(this);
            binding.linearLayoutTheme.setOnClickListener(this);
            binding.linearLayoutTutorial.setOnClickListener(this);
            binding.linearLayoutShare.setOnClickListener(this);
            binding.linearLayoutFeedback.setOnClickListener(this);
            binding.linearLayoutSettings.setOnClickListener(this);
            binding.linearLayoutFeelings.setOnClickListener(this);
            binding.linearLayoutAccessCode.setOnClickListener(this);
            binding.linearLayoutContact.setOnClickListener(this);

            String versionName = getString(R.string.label_version) + " 6.2.5";
            binding.textViewVersionName.setText(versionName);
            // Runs after mUser is set because both loadMenuInfo and the billing callbacks read it.
            loadMenuInfo();
            startBilling();

            // Row visibility is set after listeners are attached; setupMenu reads role flags from
            // mUser.
            setupBottomNavigation();
            setupMenu();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Form answer and prescription rows start hidden, then each role block adjusts them. Because
     * the parent block runs last, its choices override the professional block for any user for
     * whom both checks are true.
     */
    private void setupMenu() {
        binding.linearLayoutFormAnswer.setVisibility(View.GONE);
        binding.dividerFormAnswer.setVisibility(View.GONE);
        binding.linearLayoutPrescription.setVisibility(View.GONE);
        binding.dividerPrescription.setVisibility(View.GONE);
        // Only regular users keep the Pro upgrade row.
        if (!mUser.isRegularUser()) {
            binding.linearLayoutPro.setVisibility(View.GONE);
        }

        if (mUser.isProfessional()) {
            binding.linearLayoutDependents.setVisibility(View.VISIBLE);
            binding.linearLayoutReport.setVisibility(View.GONE);
            binding.linearLayoutPrescription.setVisibility(View.VISIBLE);
            binding.dividerPrescription.setVisibility(View.VISIBLE);
        }

        if (mUser.isParent()) {
            binding.linearLayoutManageTasks.setVisibility(View.GONE);
            binding.dividerManageTasks.setVisibility(View.GONE);
            binding.linearLayoutDependents.setVisibility(View.GONE);
            binding.linearLayoutReport.setVisibility(View.GONE);
            binding.dividerReport.setVisibility(View.GONE);
            binding.linearLayoutTasks.setVisibility(View.GONE);
            binding.dividerTasks.setVisibility(View.GONE);
            binding.linearLayoutRoutines.setVisibility(View.GONE);
            binding.dividerRoutines.setVisibility(View.GONE);
            binding.linearLayoutRewards.setVisibility(View.GONE);
            binding.dividerRewards.setVisibility(View.GONE);
            binding.linearLayoutPECS.setVisibility(View.GONE);
            binding.dividerPECS.setVisibility(View.GONE);

            binding.linearLayoutFormAnswer.setVisibility(View.VISIBLE);
            binding.dividerFormAnswer.setVisibility(View.VISIBLE);
            binding.linearLayoutPrescription.setVisibility(View.VISIBLE);
            binding.dividerPrescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the Play in-app review API for a ReviewInfo and, when the request succeeds, launches
     * the review flow at once. Play itself decides whether a dialog actually appears.
     */
    private void requestReviewApp() {
        try {
            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                // The review event is sent right after the launch call, whether or not the user
                // saw a dialog.
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    manager.launchReviewFlow(mActivity, reviewInfo);
                    AnalyticsTracker.sendEvent(mContext, "in_app_review");

                } else {
                    // There was some problem
                    int reviewErrorCode = ((ReviewException) task.getException()).getErrorCode();
                }
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds the bottom navigation in ADMIN mode with the user and the stored dependent, which may
     * still be empty until the background task picks one.
     */
    private void setupBottomNavigation() {
        try {
            mManager = new MainBottomNavigationManager(binding.bottomNavigation.bottomNavigationHome,
                    mActivity, mUser, App.getDependent(mContext), MainBottomNavigationManager.MainMenuType.ADMIN);
            // When the navigation manager moves to another main screen, this one finishes with no
            // exit animation.
            mManager.setOnFinishScreen(() -> {
                finish();
                overridePendingTransition(0, 0);
            });
            mManager.showMenuRoutineShowcase();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the stored user on every resume so changes saved by other screens appear in the
        // premium label and in later clicks.
        mUser = App.getUser(mContext);
        updateUIPRO();
        // The task runs asynchronously, so mCountDependents and mDependent are only fresh once it
        // finishes; a click made sooner sees the earlier values.
        new ValidateHasDependentTask().execute();
        // Shows the ad screen when coming back from a screen whose click set loadInterstitialAd.
        if (loadInterstitialAd) {
            showInterstitialAd();
        }
        setBadgeCounters();
        checkCanScheduleExactAlarms();

        // Passes the stored dependent to the bottom menu; the background task may later replace it
        // with one read from the database.
        if (mManager != null) {
            mManager.checkShowHideMenuItems(true);
            mDependent = App.getDependent(mContext);
            Log.d(TAG, "==> OnResume Main - mDependent: " + mDependent);
            mManager.setDependent(mDependent);
        }
    }

    @Override
    protected void onDestroy() {
        // billing is not started when there is no logged user
        if (billingClient != null) {
            // Ends the billing service connection opened in startBilling.
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * On Android 12 and above it asks AlarmManager whether exact alarms are allowed; below that
     * the field keeps its last value, which starts as true.
     */
    private void checkCanScheduleExactAlarms() {
        try {
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
            }

            // When exact alarms are not allowed, a reminder card is shown whose click opens the
            // system page for granting them.
            if (!canScheduleExactAlarms) {
                binding.cardViewEnableReminder.setVisibility(View.VISIBLE);
                binding.cardViewEnableReminder.setOnClickListener(view -> askScheduleExactAlarmPermission());
            } else {
                binding.cardViewEnableReminder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Opens the system page for this app's exact-alarm permission, addressed by a package URI;
     * below Android 12 it does nothing.
     */
    void askScheduleExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Each badge shows its stored count when above zero and is hidden otherwise, so 0 or a
     * negative count hides it.
     */
    private void setBadgeCounters() {
        try {
            int count = LocalAppStore.getNotificationCount(mContext);
            if (count > 0) {
                binding.badgeNotificationCount.setText(String.valueOf(count));
                binding.badgeNotificationCount.setVisibility(View.VISIBLE);
            } else {
                binding.badgeNotificationCount.setVisibility(View.GONE);
            }

            count = LocalAppStore.getRewardRedeemOpenCount(mContext);
            if (count > 0) {
                binding.badgeRedeemCount.setText(String.valueOf(count));
                binding.badgeRedeemCount.setVisibility(View.VISIBLE);
            } else {
                binding.badgeRedeemCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * For premium users or when ads are not allowed, it only sends an analytics event with a
     * reason label; otherwise it opens the native ad screen.
     */
    private void showInterstitialAd() {
        try {
            if (mUser.isPremium(mContext) || !App.isAdsAllowed(mContext)) {
                // The label stays empty when none of the three reasons holds, for example when ads
                // are disallowed for a user who is neither premium, pro admin nor subscribed.
                String ls = "";
                if (mUser.isPremium(mContext)) {
                    ls = "pro is premium";
                } else if (mUser.isProAdmin()) {
                    ls = "pro is web";
                } else if (mUser.hasSignature()) {
                    ls = "pro has signature";
                }

                AnalyticsTracker.sendEventLabelValue(mContext, "MainAdmin", ls, ls + " " + mUserIdAnalytics);
                Log.d(TAG, "==> MobileAds User PRO");
            } else {
                AnalyticsTracker.sendEventLabelValue(mContext, "MainAdmin", "show interstitial ad", "show ad " + mUserIdAnalytics);

                // The flag is cleared only on this branch, before the ad screen opens.
                loadInterstitialAd = false;
                Intent intent = new Intent(mContext, CustomAdNativeActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Fills the header card with photo, name and username; a null photo leaves the current image
     * in place, and Picasso shows the avatar drawable while loading or on error.
     */
    private void loadMenuInfo() {
        try {
            if (mUser != null) {
                if (mUser.getPhoto() != null) {
                    Picasso.get().load(mUser.getPhoto()).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(binding.circleImageViewAvatar);
                }
                binding.textViewName.setText(mUser.getName());
                binding.textViewEmail.setText(mUser.getUsername());
                // Profile opens for a result, so returning with RESULT_OK reloads the user and
                // redraws this card.
                binding.cardViewUser.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    startActivityForResult(intent, PICK_RETURN_SCREEN_REFRESH);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                });
                binding.cardViewUser.setVisibility(View.VISIBLE);
            } else {
                binding.cardViewUser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // cls left null means nothing is opened, because openActivity ignores null; the theme,
        // share, feedback and report rows rely on this.
        try {
            Class<?> cls = null;
            boolean hasObj = false;
            int id = v.getId();
            if (id == R.id.linearLayoutPro) {
                // With billing unavailable the Pro row only shows an error toast and opens
                // nothing.
                if (billingAvailable) {
                    cls = PricingPlansActivity.class;
                    AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu pro version");
                } else {
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
            } else if (id == R.id.linearLayoutNotification) {
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu notifications");
                cls = NotificationsActivity.class;
            } else if (id == R.id.linearLayoutFormAnswer) {
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu form answer");
                cls = FormAnswerActivity.class;
            } else if (id == R.id.linearLayoutPrescription) {
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu prescription");
                cls = SelectDependentPrescriptionActivity.class;
            } else if (id == R.id.linearLayoutManageTasks) {
                // Routing by dependent count: 0 opens the dependents screen to add one; exactly 1
                // with a known dependent opens its routine tasks with the dependent as an extra;
                // anything else, such as 3, or 1 before the task has filled mDependent, opens the
                // selection screen.
                loadInterstitialAd = true;
                if (mCountDependents <= 0) {
                    cls = DependentsActivity.class;
                } else if (mCountDependents == 1 && mDependent != null) {
                    cls = RoutineTasksActivity.class;
                    hasObj = true;
                } else {
                    cls = SelectDependentActivity.class;
                }
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu manage tasks");
            } else if (id == R.id.linearLayoutRewards) {
                loadInterstitialAd = true;
                cls = RewardsManageActivity.class;
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu rewards");
            } else if (id == R.id.linearLayoutDependents) {
                loadInterstitialAd = true;
                cls = DependentsActivity.class;
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu dependents");
            } else if (id == R.id.linearLayoutTasks) {
                loadInterstitialAd = true;
                cls = TasksRoutineActivity.class;
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu tasks");
            } else if (id == R.id.linearLayoutPECS) {
                loadInterstitialAd = true;
                cls = PECSListActivity.class;
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu pecs");
            } else if (id == R.id.linearLayoutReport) {
                // Report access: premium, at least one crystal, or first report opens it directly;
                // otherwise a rewarded ad runs first. The report opens whether the ad succeeds or
                // fails, so the ad never blocks it.
                if (mUser.isPremium(mContext) || App.getCrystals(mContext) >= 1 || App.isFirstTimeReport(mContext)) {
                    openReportScreen();
                } else {
                    super.showReward(mActivity, new RewardCallBack() {
                        @Override
                        public void onSuccess() {
                            openReportScreen();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Log.d(getClass().getSimpleName(), "==> Error Ads: " + errorMessage);
                            openReportScreen();
                        }
                    });
                }
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu report");
            } else if (id == R.id.linearLayoutTheme) {
                showInterstitialAd();
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu theme");
            } else if (id == R.id.linearLayoutTutorial) {
                cls = WalkthroughActivity.class;
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu tutorial");
            } else if (id == R.id.linearLayoutShare) {
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu share");
                AnalyticsTracker.sendEventAction(mContext, "share", "btn main menu share");
                shareApp();
            } else if (id == R.id.linearLayoutFeedback) {
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn menu Feedback");
                AnalyticsTracker.sendEventAction(mContext, "share", "btn main menu feedback");
                rateMyApp();
            } else if (id == R.id.linearLayoutSettings) {
                // These last branches start their screens themselves and return before
                // openActivity. Only settings is opened for a result, so only it can trigger the
                // refresh in onActivityResult.
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn option open settings");
                Intent intent = new Intent(mContext, SettingsActivity.class);
                startActivityForResult(intent, PICK_RETURN_SCREEN_REFRESH);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            } else if (id == R.id.linearLayoutFeelings) {
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn option open feelings");
                Intent intent = new Intent(mContext, FeelingsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            } else if (id == R.id.linearLayoutRoutines) {
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn option open special routines");
                Intent intent = new Intent(mContext, RoutineListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            } else if (id == R.id.linearLayoutAccessCode) {
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn option generate access code");
                Intent intent = new Intent(mContext, SelectDependentAccessCodeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            } else if (id == R.id.linearLayoutContact) {
                AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "menu bottom contact");
                Intent intent = new Intent(mContext, ContactActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            }

            openActivity(cls, hasObj);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Same single-dependent rule as manage tasks, but zero dependents also leads to the selection
     * screen. Example: count 1 and mDependent set opens ReportActivity with the dependent.
     */
    private void openReportScreen() {
        try {
            Class<?> cls;
            boolean hasObj;

            if (mCountDependents == 1 && mDependent != null) {
                cls = ReportActivity.class;
                hasObj = true;
            } else {
                cls = SelectDependentReportActivity.class;
                hasObj = false;
            }

            openActivity(cls, hasObj);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Starts the screen for a result under PICK_RETURN_SCREEN_REFRESH with the slide-in animation,
     * attaching mDependent under "extraDependentObj" when hasObj is true.
     */
    private void openActivity(Class<?> cls, boolean hasObj) {
        if (cls != null) {
            Intent intent = new Intent(mContext, cls);
            if (hasObj) {
                intent.putExtra("extraDependentObj", mDependent);
            }

            startActivityForResult(intent, PICK_RETURN_SCREEN_REFRESH);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only screens opened with the refresh code that finish with RESULT_OK trigger a reload of
        // the user and header.
        if (requestCode == PICK_RETURN_SCREEN_REFRESH) {
            if (resultCode == RESULT_OK) {
                try {
                    mUser = App.getUser(mContext);
                    loadMenuInfo();

                    // On the first such return while exact alarms are still not allowed, the
                    // permission page opens automatically; later returns do not repeat it.
                    if (!askedForPermission && !canScheduleExactAlarms) {
                        askedForPermission = true;
                        askScheduleExactAlarmPermission();
                    }
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    /**
     * AsyncTask whose doInBackground runs on a worker thread and writes activity fields, while
     * onPreExecute and onPostExecute run on the main thread and touch the views.
     */
    class ValidateHasDependentTask extends AsyncTask<Void, Void, Void> {
        /**
         * Count of the user's active special routines; each resume creates a new task, so it
         * starts at 0 each time.
         */
        int countRoutines = 0;

        @Override
        protected void onPreExecute() {
            // Cleared on the main thread before loading, so clicks during the load do not route as
            // a single known dependent.
            mDependent = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DependentDao dao = null;
            try {
                dao = new DependentDao(mContext);
                mCountDependents = dao.getCount(mUser.getId());
                // The stored dependent wins; only when none is stored is one read from the
                // database, then saved and handed to the bottom menu.
                mDependent = App.getDependent(mContext);
                if (mDependent == null) {
                    mDependent = dao.getOneByUser(mUser.getId());
                    App.setDependent(mContext, mDependent);
                    if (mManager != null) {
                        mManager.setDependent(mDependent);
                    }
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            } finally {
                // Each DAO is closed in its own finally, and the two queries have separate try
                // blocks, so a failure in the dependent query does not skip the routine count.
                if (dao != null) {
                    dao.close();
                }
            }

            RoutineDao routineDao = null;
            try {
                routineDao = new RoutineDao(mContext);
                countRoutines = routineDao.getCountActiveSpecial(mUser.getId());
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            } finally {
                if (routineDao != null) {
                    routineDao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // With dependents present, OneSignal's push permission prompt is requested each
                // time the task finishes. With none, a regular user is sent once to the dependents
                // screen by a simulated row click, which also sets loadInterstitialAd.
                if (mCountDependents > 0) {
                    OneSignal.promptForPushNotifications();
                } else if (isFirstOpen) {
                    isFirstOpen = false;
                    if (mUser.isRegularUser()) {
                        binding.linearLayoutDependents.performClick();
                    }
                }

                // Shows the special routines row when the user has at least one active special
                // routine; this code never hides it.
                if (countRoutines > 0) {
                    binding.dividerRoutines.setVisibility(View.VISIBLE);
                    binding.linearLayoutRoutines.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the action bar menu and tints the routine-view icon white.
        getMenuInflater().inflate(R.menu.actions_main, menu);

        Util.tintMenuIcon(mContext, menu.findItem(R.id.action_routine_view), android.R.color.white);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the home arrow and the routine-view action go through onBackPressed, which leads
        // back to the splash screen.
        if (id == android.R.id.home || id == R.id.action_routine_view) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the system chooser with a plain-text message made of the app name as subject, the
     * share text and a download address.
     */
    private void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.main_msg_share_app) + "\nhttps://www.app-site.example/download\n");
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.label_share_by)));
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, it logs the event and restarts
        // from splash.
        super.onBackPressed();
        AnalyticsTracker.sendEventAction(mContext, "MainAdmin", "btn back");
        goToSplash();
    }

    /**
     * NEW_TASK with CLEAR_TASK drops the whole back stack so splash becomes the only screen, then
     * this activity finishes.
     */
    private void goToSplash() {
        try {
            Intent intent = new Intent(mContext, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Does nothing while billing is unavailable, leaving the views as they were. Otherwise premium
     * users get the pro icon, a green enabled label and an accent avatar border, and everyone else
     * gets a red upgrade label and a white border.
     */
    private void updateUIPRO() {
        try {
            if (billingAvailable) {
                binding.textViewProVersionInfo.setVisibility(View.VISIBLE);
                binding.imageViewPro.setVisibility(View.GONE);

                if (mUser.isPremium(mContext)) {
                    binding.imageViewPro.setVisibility(View.VISIBLE);
                    binding.textViewProVersionInfo.setText(getText(R.string.label_enabled));
                    binding.textViewProVersionInfo.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    binding.circleImageViewAvatar.setBorderColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    // The upgrade string is reused with its leading bullet and space removed.
                    String info = getString(R.string.label_upgrade_remove_ads).replace("\u2022 ", "");
                    binding.textViewProVersionInfo.setText(info);
                    binding.textViewProVersionInfo.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    binding.circleImageViewAvatar.setBorderColor(getResources().getColor(R.color.white));
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }


    //region === Billing ===
    private void startBilling() {
        try {
            Log.d(TAG, "==> startBilling");
            // The purchase-update listener only logs; this screen reads existing purchases and
            // does not handle new ones.
            billingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases()
                    .setListener((billingResult, list) -> {
                        Log.d(TAG, "==> onPurchasesUpdated");
                    }).build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    try {
                        Log.d(TAG, "==> onBillingSetupFinished - " + billingResult);
                        // On a successful setup, users who are not pro admins get both purchase
                        // queries; pro admins skip them and only refresh the label, so their
                        // stored premium flags are not changed here.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            billingAvailable = true;
                            if (!mUser.isProAdmin()) {
                                queryPurchases(BillingClient.ProductType.INAPP);
                                queryPurchases(BillingClient.ProductType.SUBS);
                            } else {
                                updateUIPRO();
                            }
                            canLoadPurchasesOnResume = true;
                        } else {
                            // A failed setup turns billing off for this screen, which hides label
                            // changes and makes the Pro row show an error toast.
                            billingAvailable = false;
                            updateUIPRO();
                        }
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect only refreshes the label; no reconnection is attempted here.
                    Log.d(TAG, "==> onBillingServiceDisconnected");
                    updateUIPRO();
                }
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Runs one asynchronous query for the given product type. The result is moved to the UI thread
     * because managePurchaseList shows dialogs and updates shared lists and flags; isINApp is true
     * only for the INAPP type.
     */
    public void queryPurchases(String productType) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();

        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> runOnUiThread(() -> managePurchaseList(billingResult.getResponseCode(), purchases, BillingClient.ProductType.INAPP.equals(productType))));
    }

    /**
     * A failed query shows an error dialog but still marks its type as loaded, so the final
     * decision goes ahead with whatever the other query found.
     */
    public void managePurchaseList(int resultCode, List<Purchase> purchases, boolean isINApp) {
        try {
            if (resultCode != BillingClient.BillingResponseCode.OK) {
                purchaseFailed();
            } else {
                if (!purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        // Only purchases in the PURCHASED state count; pending ones are left out.
                        if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                            mPurchaseList.add(purchase);
                            mProductIdList.addAll(purchase.getProducts());
                        }
                    }
                }
            }

            printLog(mContext, "isINAPP: " + isINApp + " - Produtos: " + String.join(",", mProductIdList));
            if (isINApp) {
                isQueryPurchaseInappLoaded = true;
            } else {
                isQueryPurchaseSubsLoaded = true;
            }

            // Runs once both query types have answered. Example: in-app gives "app_pro_feature"
            // and subscriptions give nothing, so pro and lifetime are true and signature is false;
            // subscriptions giving "premium_upgrade_yearly" instead make pro and signature true
            // and lifetime false.
            if (isQueryPurchaseInappLoaded && isQueryPurchaseSubsLoaded) {
                printLog(mContext, "Produtos comprados: " + String.join(",", mProductIdList));
                boolean isLifetimeProduct = mProductIdList.contains("app_pro_feature");

                Set<String> premiumIds = new HashSet<>(Arrays.asList("premium_upgrade_monthly",
                        "premium_upgrade_semiannual",
                        "premium_upgrade_yearly",
                        "premium_upgrade_affiliate_monthly",
                        "premium_upgrade_affiliate_yearly"));

                boolean isPremiumProduct = false;
                for (String s : mProductIdList) {
                    if (premiumIds.contains(s)) {
                        isPremiumProduct = true;
                        break;
                    }
                }

                // Pro is true when any purchased product id was collected, whatever its id.
                updateUserPremium(mProductIdList.size() > 0, isLifetimeProduct, isPremiumProduct, mProductIdList);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Saves the flags on the stored user before reporting, then sends the server the values as
     * User computes them, with isPremium rather than the raw pro flag.
     */
    private void updateUserPremium(boolean isPro, boolean isLifetime, boolean isSignature, List<String> productList) {
        if (mUser != null) {
            mUser.setPro(isPro);
            mUser.setLifetime(isLifetime);
            mUser.setHasSignature(isSignature);
            App.setUser(mContext, mUser);
            updatePremiumWS(mUser.isPremium(mContext), mUser.isLifetime(), mUser.hasSignature(), productList);
        }
    }

    /**
     * Simple informational dialog whose OK button only closes it.
     */
    private void purchaseFailed() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.purchase_msg_fail))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Without an internet connection it returns silently and the server is not told. Success and
     * error only send analytics, while an unauthorized reply logs the user out.
     */
    private void updatePremiumWS(boolean isPro, boolean isLifetime, boolean isSignature, List<String> productList) {
        Log.d(TAG, "==> updatePremium isPremium:" + isPro + " - isLifetime:" + isLifetime + " hasSignature:" + isSignature);
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            return;
        }

        UserWebClient userWebClient = new UserWebClient();
        userWebClient.putUpdatePremium(mContext, isPro, isLifetime, isSignature, productList, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (mContext != null) {
                    AnalyticsTracker.sendEventLabelValue(mContext, "UpdatePremium", "result update premium", "success");
                }
            }

            @Override
            public void onError(int statusCode, String statusMessage) {
                if (mContext != null) {
                    AnalyticsTracker.sendEventLabelValue(mContext, "UpdatePremium", "result update premium", "fail");
                }
            }

            @Override
            public void onUnauthorized(int statusCode, String statusMessage) {
                if (mContext != null) {
                    App.logout(mContext);
                }
            }
        });
    }
    //endregion

    public void rateMyApp() {
        // Tries the Play Store app through a market URI first and falls back to the web store page
        // when no activity can handle it.
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
