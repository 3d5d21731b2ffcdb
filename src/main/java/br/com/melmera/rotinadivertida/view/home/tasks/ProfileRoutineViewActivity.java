/*
 * Shows the chosen dependent's weekly routines as a pager with one fragment per routine. It also
 * shows weekday tabs, a points label, a weekly usage bottom sheet and a feelings dialog that
 * speaks the choices aloud. onCreate sets up the user, dependent, toolbar, speech, bottom
 * navigation and the exact-alarm card. Each resume then runs LoadDependents, showDependentInfo,
 * LoadRoutinesFromDatabaseTask and configViewPager in that order. Background tasks and the UI
 * share fields such as mDependent, mRoutineList, mCurrentRoutine, mCurrentPage and
 * mDependentProgress, so each step reads what the previous step left. Fragments call back through
 * IRoutineViewListener, and feelings are saved locally and posted to web services.
 */
package br.com.melmera.rotinadivertida.view.home.tasks;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityProfileRoutineViewBinding;
import br.com.melmera.rotinadivertida.entity.DateStruct;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.DependentProgress;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.PushNotification;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.bottomnavigator.MainBottomNavigationManager;
import br.com.melmera.rotinadivertida.helpers.bottomnavigator.MainBottomNavigationView;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.TextToSpeechCustom;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentProgressDao;
import br.com.melmera.rotinadivertida.repository.local.dao.FeelingsDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalFeelingStore;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.FeelingsWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PushWebClient;
import br.com.melmera.rotinadivertida.service.SyncIntentService;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.home.SelectRoutineActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The activity is its own IRoutineViewListener. configViewPager hands `this` to the pager adapter,
 * which gives it to every RoutineViewFragment it creates. Those fragments then use it to report
 * points, open the progress sheet, switch dependent or open the routine picker.
 */
public class ProfileRoutineViewActivity extends BaseActivity implements IRoutineViewListener {

    private final String TAG = getClass().getSimpleName();

    private final Context mContext = this;
    private final Activity mActivity = this;
    private User mUser;

    private ActivityProfileRoutineViewBinding binding;
    MainBottomNavigationManager mManager;
    private MainBottomNavigationView bottomNavigationHome;

    private Dependent mDependent = null;
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public static final String EXTRA_DEPENDENT_ID = "extraDependentId";
    private DependentProgress mDependentProgress = null;
    /**
     * Stays null until a progress record has been read. A null value hides the days-in-use counter
     * in the progress sheet.
     */
    private Integer mDaysInUse = null;

    private List<Routine> mRoutineList = new ArrayList<>();
    /**
     * Keyed by Calendar-style weekday, 1 to 7, which is a routine's 0-based weekday plus one.
     * configViewPager rebuilds it on each reload, and the tab subtitles read their day of month
     * from it.
     */
    private HashMap<Integer, DateStruct> mWeekDateMap = new HashMap<>();
    /**
     * Null while the dependent has no progress. openDependentProgress then does nothing. Each
     * configBottomDependentProgressDialog call replaces it with a new sheet.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * 0-based weekday of today, taken as DateUtil.getWeekdayToday() minus one. If that call
     * returns 1, this holds 0. UpdateDependentProgressTask uses it as the slot index when it marks
     * today's date.
     */
    private int mCurrentWeekday;
    private InterstitialAd interstitialAd;
    private TextToSpeechCustom mTextToSpeech;
    /**
     * Index into mRoutineList of the page to show. LoadRoutinesFromDatabaseTask sets it to today's
     * routine, onPageSelected updates it, and a routine chosen in the picker also moves it.
     * configViewPager restores the pager to it on every rebuild.
     */
    private int mCurrentPage = 0;
    private String mRoutineName = "";
    /**
     * The default is replaced in onCreate by the stored setting. Every speakOut call made through
     * setTextToSpeech uses this speed.
     */
    private Float speechSpeed = 0.7f;
    private Routine mCurrentRoutine;
    private List<Dependent> mDependentList = new ArrayList<>();
    /**
     * The dependent id times 100, as a string; for example, id 12 gives "1200". It is sent as the
     * label value of every feeling analytics event. It stays null if no dependent was known in
     * onCreate.
     */
    private String mDependentIdAnalytics;
    /**
     * Three states. Null means no task feeling has been shown yet. True means a task feeling
     * dialog is open. False means the progress sheet was already opened by it. The value only
     * moves null, then true, then false, so the sheet opens on its own at most once for each
     * activity instance.
     */
    private Boolean showProgress = null;

    /**
     * Provider for all fragments.
     */
    private FragmentPagerAdapter adapterViewPager;
    /**
     * These two request codes tell the two kinds of result apart in onActivityResult.
     */
    public final static int REQUEST_CHANGE_ROUTINE = 1;
    public final static int REQUEST_TASK_REMINDER = 2;

    /**
     * Only the screen is set up here. The dependent list and routines are loaded in onResume,
     * which runs after onCreate and again on every return to this screen. Any exception inside the
     * try is logged and the rest of the setup is skipped.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            binding = ActivityProfileRoutineViewBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            AnalyticsTracker.sendScreenName(this, "dependent / home / profile routine view");
            // A dependent passed in the intent wins over the stored one, and it is saved through
            // App so later loads select it too.
            if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
                App.setDependent(mContext, mDependent);
            }

            if (mDependent == null) {
                mDependent = App.getDependent(mContext);
            }

            // Get /  Check user
            mUser = App.getUser(mContext);
            // Without a signed-in user the session is ended and the rest of setup is skipped, so
            // toolbar, speech and navigation are left unset.
            if (mUser == null) {
                App.logout(mContext);
                return;
            }

            // Converts today's weekday to the 0-based numbering that routines use.
            mCurrentWeekday = DateUtil.getWeekdayToday() - 1;

            if (mDependent != null)
                mDependentIdAnalytics = String.valueOf(mDependent.getId() * 100);

            speechSpeed = LocalSettingsStore.getSpeechSpeed(mContext);

            bottomNavigationHome = binding.bottomNavigation.bottomNavigationHome;

            // The expanded header hides the title by making it transparent, so the title text only
            // appears once the toolbar has collapsed.
            binding.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
            binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
            setSupportActionBar(binding.toolbar);
            // setSupportActionBar was just called, so getSupportActionBar returns the toolbar here
            // and the up arrow can be turned off.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            mTextToSpeech = new TextToSpeechCustom(mActivity);

            // Tasks points
            if (LocalSettingsStore.isTaskRewardsEnabled(mContext)) {
                binding.textViewPoints.setVisibility(View.VISIBLE);
            } else {
                binding.textViewPoints.setVisibility(View.GONE);
            }

            // Bottom navigation
            setupBottomNavigation();

            // Runs last, once the binding and navigation are ready, because it changes the
            // visibility of the reminder card.
            checkCanScheduleExactAlarms();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Shows a card that opens the system screen for granting exact alarms whenever this app may
     * not schedule them. The card is hidden otherwise.
     */
    private void checkCanScheduleExactAlarms() {
        try {
            // Hiding the card first makes a re-check after the permission was granted remove it.
            // Below Android 12 the card therefore always stays hidden.
            binding.cardViewEnableReminder.setVisibility(View.GONE);

            // canScheduleExactAlarms exists only from API level 31 (S), so older systems skip the
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                if (!alarmManager.canScheduleExactAlarms()) {
                    binding.cardViewEnableReminder.setVisibility(View.VISIBLE);
                    binding.cardViewEnableReminder.setOnClickListener(view -> {
                        // The settings screen returns with REQUEST_TASK_REMINDER, and
                        // onActivityResult then calls this method again to update the card.
                        startActivityForResult(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + mContext.getPackageName())), REQUEST_TASK_REMINDER);
                    });
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Runs on every return to the screen, so a dependent switched or removed elsewhere is picked
     * up again. It then rebuilds the header and pager through LoadDependents.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mManager != null) {
            // mManager stays null when onCreate stopped early or setupBottomNavigation threw an
            // exception, hence the check.
            mManager.checkShowHideMenuItems(true);
        }

        // Check switch profile (mDependent)
        if (mContext != null) {
            // Starts the load chain. LoadDependents.onPostExecute calls showDependentInfo, which
            // starts LoadRoutinesFromDatabaseTask, which calls configViewPager.
            new LoadDependents().execute();
        }
    }

    /**
     * Fills the header from mDependent, prepares the progress sheet, and then reloads the routines
     * in the background.
     */
    private void showDependentInfo() {
        try {
            // Get all routines
            mRoutineList = new ArrayList<>();
            if (adapterViewPager != null) {
                adapterViewPager.notifyDataSetChanged();
            }

            if (mDependent != null) {
                // If a stored progress exists, its day count is computed and the sheet is built.
                // Otherwise the dependent gets an empty progress object and the sheet reference is
                // dropped, so tapping progress shows nothing until UpdateDependentProgressTask
                // creates a record.
                if (mDependent.getDependentProgress() != null) {
                    mDependentProgress = mDependent.getDependentProgress();
                    mDaysInUse = mDependent.getDependentProgress().getCalcDaysInUse(false);
                    if (mDependentProgress != null) {
                        configBottomDependentProgressDialog();
                    }
                } else {
                    mDependent.setDependentProgress(new DependentProgress());
                    mDaysInUse = 0;
                    mDependentProgress = null;
                    mBottomSheetDialog = null;
                }

                getSupportActionBar().setTitle(String.format("%s - %s", getString(R.string.title_screen_routine_view), mDependent.getName()));
                if (!Util.isNullOrEmpty(mDependent.getPhoto())) {
                    Picasso.get().load(mDependent.getPhoto()).into(binding.circleImageViewAvatar);
                } else {
                    binding.circleImageViewAvatar.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.avatar));
                }
                binding.textViewName.setText(String.format("%s %s", getString(R.string.label_hi), mDependent.getName()));

                // The 0-based weekday index is passed, the same numbering that routines use.
                String todayString = getString(R.string.label_today_is) + " " + DateUtil.getNameOfWeekday(mContext, (DateUtil.getWeekdayToday() - 1));
                binding.textViewWeekdayName.setText(todayString);

                // The points line depends on mDependent, so it is refreshed only inside this
                // non-null branch.
                loadTotalPoints();
            }

            binding.circleImageViewAvatar.setOnClickListener(v -> {
                showSwitchDependentDialog();
            });
            // The change-profile icon appears only when the user has two or more dependents.
            binding.imageViewChangeDependent.setVisibility(mDependentList.size() > 1 ? View.VISIBLE : View.GONE);

            // The routine load runs last. Its onPostExecute reads the mDependent chosen above and
            // builds the pager.
            new LoadRoutinesFromDatabaseTask().execute();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Lists mDependentList in a dialog. Picking an entry stores it as the current dependent and
     * reruns showDependentInfo, which reloads routines for it. The dependent list itself is not
     * reloaded here.
     */
    private void showSwitchDependentDialog() {
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            View mView = getLayoutInflater().inflate(R.layout.custom_dialog_switch_dependent, null);

            mBuilder.setView(mView);
            // The dialog is created before the adapter so the selection callback can dismiss it.
            AlertDialog dialog = mBuilder.create();

            RecyclerView recyclerView = mView.findViewById(R.id.recyclerViewProfiles);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            RecyclerViewProfileAdapter adapter = new RecyclerViewProfileAdapter(mContext, mDependentList, dependent -> {
                mDependent = dependent;
                App.setDependent(mContext, mDependent);
                dialog.dismiss();

                showDependentInfo();
            });
            recyclerView.setAdapter(adapter);

            // requestWindowFeature must come before show, which is why the order is title removal,
            // background, then show.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);
            dialog.show();

            ImageView imageViewClose = mView.findViewById(R.id.imageViewClose);
            imageViewClose.setOnClickListener(btn -> dialog.dismiss());
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds the points sentence from mDependent's total. A total of 1 uses the singular label. A
     * total of 5 gives "<you already have> 5 <points>", with the unit in lower case. A total of
     * zero or less uses the no-points message. mDependent must not be null.
     */
    private void loadTotalPoints() {
        String text;

        if (mDependent.getPoints() > 0) {
            String pointPluralString = getString(mDependent.getPoints() == 1 ? R.string.label_point : R.string.label_points);
            text = String.format(Locale.getDefault(), "%s %d %s", getString(R.string.label_you_already_have), mDependent.getPoints(), pointPluralString.toLowerCase());
        } else {
            text = getString(R.string.label_you_dont_have_any_points_yet);
        }

        binding.textViewPoints.setText(text);
    }

    /**
     * Replaces the dependent's total with the value the fragment reports, redraws the label, and
     * saves the dependent so a later reload keeps the new total.
     */
    @Override
    public void updateCountPoints(Routine routine, int points) {
        mDependent.setPoints(points);

        loadTotalPoints();

        App.setDependent(mContext, mDependent);
    }

    /**
     * Setup and Listener of Bottom Navigation
     */
    private void setupBottomNavigation() {
        // The navigation manager gets the stored dependent, which may differ from mDependent when
        // the dependent came from the intent. Its finish callback closes this screen without a
        // transition animation.
        try {
            mManager = new MainBottomNavigationManager(
                    bottomNavigationHome,
                    mActivity,
                    mUser,
                    App.getDependent(mContext),
                    MainBottomNavigationManager.MainMenuType.ROUTINE);
            mManager.setOnFinishScreen(() -> {
                finish();
                overridePendingTransition(0, 0);
            });

            // The admin showcase is shown only to users who are not dependents.
            if (!mUser.isDependent()) {
                mManager.showMenuAdminShowcase();
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Stops any speech in progress when the screen leaves the foreground, so speech does not
     * continue over another screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mTextToSpeech != null) {
                mTextToSpeech.stopSpeech(null, false);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Stops speech with the second flag set to true and then drops the reference. Later
     * setTextToSpeech calls made from setupToolbar then do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mTextToSpeech != null) {
                mTextToSpeech.stopSpeech(null, true);
                mTextToSpeech = null;
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * No menu is inflated, so the options menu stays empty while still counting as created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Colors the header, toolbar scrim, avatar border and status bar from the routine's color,
     * then speaks the routine's weekday name. A null routine leaves everything unchanged.
     */
    private void setupToolbar(Routine routine) {
        if (routine != null) {
            try {
                // Color.parseColor throws IllegalArgumentException on a malformed color string.
                // That case lands in the catch below, which logs it and shows an error toast.
                int routineColor = Color.parseColor(routine.getColor());
                int darkerColor = Util.colorGenerateDark(routineColor);

                binding.circleImageViewAvatar.setBorderColor(darkerColor);

                // Cria cor do gradiente escurecido
                int[] colors = {
                        darkerColor,
                        routineColor
                };
                // The gradient runs from the darker shade at the top to the routine color at the
                // bottom, with square corners.
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gd.setCornerRadius(0f);

                binding.linearlayoutHeader.setBackgroundDrawable(gd);
                binding.collapsingToolbar.setContentScrimColor(routineColor);
                Window window = getWindow();
                // setStatusBarColor only takes effect when the translucent status flag is cleared
                // and the window draws the system bar backgrounds.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(darkerColor);

                // Speech title
                if (mTextToSpeech != null) {
                    // Each time the toolbar is updated, including each page selection, the weekday
                    // name is spoken, so the child hears which day is open.
                    String weekdayName = DateUtil.getNameOfWeekday(mContext, routine.getWeekday());
                    setTextToSpeech(mTextToSpeech, weekdayName, false);
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    /**
     * Builds the bottom sheet with the last seven days and the days-in-use counter from
     * mDependentProgress. The caller must make sure it is non-null. Any failure, such as fewer
     * than seven list entries or layout children, is logged and shown as a toast.
     */
    private void configBottomDependentProgressDialog() {
        try {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_weekday_progress, null);
            TextView textViewDaysInUse = view.findViewById(R.id.textViewDaysInUse);
            LinearLayout linearLayoutDaysInUse = view.findViewById(R.id.linearLayoutDaysInUse);

            int currentDay = DateUtil.getWeekdayToday() - 1;
            TextView textViewCurrentDay;
            TextView textViewDay;
            ImageView imageViewChecked;
            ImageView imageViewError;
            ImageView imageViewUnchecked;
            View mainView;
            String nameWeekDay;
            // Entry j in this list belongs to layout child j. Entry 6 is today, entry 5 is
            // yesterday, and so on back to entry 0, six days ago.
            List<Date> mDaysInUseList = mDependentProgress.getDaysInUseList();

            // The loop walks back from today. If today's index is 2, children 6 down to 0 get the
            // weekday indexes 2, 1, 0, 6, 5, 4, 3.
            for (int j = 6; j >= 0; j--) {
                mainView = linearLayoutDaysInUse.getChildAt(j);

                textViewCurrentDay = mainView.findViewById(R.id.textViewCurrentDay);
                textViewDay = mainView.findViewById(R.id.textViewDay);
                imageViewChecked = mainView.findViewById(R.id.imageViewChecked);
                imageViewError = mainView.findViewById(R.id.imageViewError);
                imageViewUnchecked = mainView.findViewById(R.id.imageViewUnchecked);

                textViewCurrentDay.setVisibility(View.GONE);
                textViewDay.setVisibility(View.GONE);
                imageViewChecked.setVisibility(View.GONE);
                imageViewError.setVisibility(View.GONE);
                imageViewUnchecked.setVisibility(View.GONE);

                // Passing true requests the short form of the weekday name.
                nameWeekDay = DateUtil.getNameOfWeekday(mContext, currentDay, true);

                if (j == 6) {
                    // today
                    textViewCurrentDay.setText(nameWeekDay);
                    textViewCurrentDay.setVisibility(View.VISIBLE);
                } else {
                    textViewDay.setText(nameWeekDay);
                    textViewDay.setVisibility(View.VISIBLE);
                }

                // A non-null date means the app was used that day, so the day gets a check mark. A
                // missing past day gets the error icon. A missing today only gets the unchecked
                // icon, because today is not over yet.
                if (mDaysInUseList.get(j) != null) {
                    imageViewChecked.setVisibility(View.VISIBLE);
                } else {
                    if (j == 6) {
                        // today
                        imageViewUnchecked.setVisibility(View.VISIBLE);
                    } else {
                        imageViewError.setVisibility(View.VISIBLE);
                    }
                }

                // Wraps from 0 back to 6, so the days before the start of the week continue at the
                // end of the previous one.
                currentDay--;
                if (currentDay < 0) {
                    currentDay = 6;
                }
            }

            if (textViewDaysInUse != null) {
                // A null mDaysInUse hides the counter. Otherwise the count is shown with zero
                // padding through Util.formatZeroLeftUnit.
                if (mDaysInUse != null) {
                    textViewDaysInUse.setText(Util.formatZeroLeftUnit(mDaysInUse));
                    textViewDaysInUse.setVisibility(View.VISIBLE);
                } else {
                    textViewDaysInUse.setVisibility(View.GONE);
                }
            }

            // init the bottom sheet dialog
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogThemeTransparent);


            // materialize the bottom sheet view
            mBottomSheetDialog.setContentView(view);


            // expand the bottom sheet when shown
            mBottomSheetDialog.setOnShowListener(dialog -> {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bs = d.findViewById(br.com.melmera.rotinadivertida.R.id.design_bottom_sheet);
                if (bs != null) {
                    BottomSheetBehavior.from(bs).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(this, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Records that the dependent used the app on the given date string. The update runs in a
     * background task.
     */
    public void updateDependentProgress(String actualDateString) {
        new UpdateDependentProgressTask(actualDateString).execute();
    }

    /**
     * Creates or updates the dependent's progress record in the background, saves it through App
     * and the DAO, and then rebuilds the sheet on the main thread.
     */
    class UpdateDependentProgressTask extends AsyncTask<Void, Void, Void> {
        private String dateStr;

        UpdateDependentProgressTask(String dateStr) {
            this.dateStr = dateStr;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DependentProgressDao dao = null;
            try {
                dao = new DependentProgressDao(mContext);

                // Check first dependent Progress (if not yet load)
                if (mDependentProgress == null) {
                    mDependentProgress = new DependentProgress();
                    mDependentProgress.setDependentId(mDependent.getId());
                    mDependentProgress.setDaysInUse(1);
                } else {
                    mDaysInUse = mDependentProgress.getCalcDaysInUse(true);
                    mDependentProgress.setDaysInUse(mDaysInUse);
                }

                // Marks today's slot, indexed by the 0-based mCurrentWeekday, with the given date.
                // configBottomDependentProgressDialog later reads this as a used day.
                mDependentProgress.setCurrentDate(mCurrentWeekday, dateStr);

                mDependent.setDependentProgress(mDependentProgress);
                // The progress is written both to the stored dependent and to the database, so a
                // later read from either source sees the update.
                App.setDependent(mContext, mDependent);

                dao.insertOrUpdate(mDependent.getId(), mDependentProgress);

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            } finally {
                if (dao != null) {
                    dao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Rebuilds the sheet only when a progress object exists, so the next tap on progress
            // shows the new check marks.
            if (mDependentProgress != null) {
                configBottomDependentProgressDialog();
            }
        }
    }

    /**
     * Opens the splash screen as the only activity and closes this one. The routine load uses it
     * when the dependent has no routines.
     */
    private void goToSplash() {
        try {
            Intent intent = new Intent(mContext, SplashActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
            // return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    //-----------------------------------------
    // TASK: Routine Tasks
    //-----------------------------------------

    @Override
    public void configViewPager() {
        // Rebuilds the pager, tabs and indicator color from mRoutineList and mCurrentRoutine. Both
        // must be filled, otherwise the lookups below throw and the exception is logged. The
        // method runs after every routine reload.
        try {
            // Get the ViewPager and set it's PagerAdapter so that it can display items
            adapterViewPager = new RoutinePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this);
            // A new adapter is made on each reload. Its count and pages read the current
            // mRoutineList.
            binding.viewPager.setAdapter(adapterViewPager);

            // The page is restored before the listeners are attached, so this first selection does
            // not run onPageSelected. LoadRoutinesFromDatabaseTask has already updated the toolbar
            // for it.
            binding.viewPager.setCurrentItem(mCurrentPage);

            binding.viewPager.setPagingEnabled(false);
            // This method runs again on each reload, so old listeners are removed first. Otherwise
            // the callbacks would stack up and fire several times.
            binding.viewPager.clearOnPageChangeListeners();
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    AnalyticsTracker.sendEventAction(mContext, "ProfileRoutineView", "routine selected");

                    mCurrentPage = position;
                    // Keeps the current routine, name and toolbar in step with the visible page.
                    // setupToolbar also speaks the weekday.
                    mCurrentRoutine = mRoutineList.get(position);
                    mRoutineName = mCurrentRoutine.getName(mContext);
                    setupToolbar(mCurrentRoutine);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            // setupWithViewPager rebuilds the tabs from the adapter's pages. It runs before the
            // custom tab views are set below.
            binding.tabLayoutWeekdays.clearOnTabSelectedListeners();
            binding.tabLayoutWeekdays.setupWithViewPager(binding.viewPager);

            binding.tabLayoutWeekdays.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Only the indicator color follows the tapped tab. The page change itself
                    // comes from the pager listener.
                    Routine routine = mRoutineList.get(tab.getPosition());

                    int color = Color.parseColor(routine.getColor());
                    binding.tabLayoutWeekdays.setSelectedTabIndicatorColor(color);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Sets the starting indicator color for the restored page. An empty list throws here
            // and the exception is logged.
            int color = Color.parseColor(mRoutineList.get(mCurrentPage).getColor());
            binding.tabLayoutWeekdays.setSelectedTabIndicatorColor(color);

            // The week map is built around the current routine's Calendar-style weekday, and every
            // tab subtitle is then read from it.
            mWeekDateMap = DateUtil.getWeekDatesMapBasedOnDay(mCurrentRoutine.getWeekday() + 1);

            for (int i = 0; i < mRoutineList.size(); i++) {
                TabLayout.Tab tabAt = binding.tabLayoutWeekdays.getTabAt(i);
                if (tabAt != null) {
                    Routine routine = mRoutineList.get(i);

                    tabAt.setCustomView(R.layout.custom_tab_layout);
                    LinearLayout root = tabAt.getCustomView().findViewById(R.id.tabViewRoot);
                    TextView tabTitle = tabAt.getCustomView().findViewById(R.id.tabTitle);
                    TextView tabSubtitle = tabAt.getCustomView().findViewById(R.id.tabSubtitle);

                    // Converts the routine's 0-based weekday to the 1 to 7 map key. For example,
                    // weekday 0 gives key 1.
                    int weekday = routine.getWeekday() + 1;
                    // The short weekday name loses every period before it is capitalized, so an
                    // abbreviation ending in a dot shows without it.
                    String title = DateUtil.getWeekdayName(weekday, true).replaceAll("\\.", "");
                    tabTitle.setText(Util.capitalize(title, true));
                    // The map must hold this key. A missing key throws, and the remaining tabs
                    // then keep the default layout.
                    tabSubtitle.setText(String.valueOf(mWeekDateMap.get(weekday).getDay()));

                    // Today's tab gets bold text in the routine's color, for both the title and
                    // the subtitle.
                    if (DateUtil.isToday(weekday)) {
                        tabTitle.setTypeface(tabTitle.getTypeface(), Typeface.BOLD);
                        tabTitle.setTextColor(Color.parseColor(routine.getColor()));

                        tabSubtitle.setTypeface(tabTitle.getTypeface(), Typeface.BOLD);
                        tabSubtitle.setTextColor(Color.parseColor(routine.getColor()));
                    }
                }
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Check for our custom IDs
        switch (item.getItemId()) {
            // The toolbar's up button behaves like the back key, including its analytics event.
            case android.R.id.home: // Navigation Back arrow
                onBackPressed();
                return true;

            default:
                // If we got here, the user's action was not recognized. Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * A fragment asks to switch dependent. This opens the same dialog as tapping the avatar.
     */
    @Override
    public void openSwitchDependent() {
        showSwitchDependentDialog();
    }

    /**
     * Shows the progress sheet only if one was built. The sheet is null while the dependent has no
     * progress record.
     */
    @Override
    public void openDependentProgress() {
        try {
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.show();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void openSelectRoutine() {
        try {
            AnalyticsTracker.sendEventAction(mContext, "ProfileRoutineView", "menu open select routine");

            // Start activity
            Intent intent = new Intent(mContext, SelectRoutineActivity.class);
            // The key is the same string as EXTRA_DEPENDENT_OBJ. The picker returns its choice as
            // REQUEST_CHANGE_ROUTINE.
            intent.putExtra("extraDependentObj", mDependent);
            startActivityForResult(intent, REQUEST_CHANGE_ROUTINE);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Handles two results: the return from the exact-alarm settings screen and a routine chosen in
     * SelectRoutineActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Re-checks the permission, which hides the card once exact alarms are allowed.
            if (requestCode == REQUEST_TASK_REMINDER) {
                checkCanScheduleExactAlarms();
            }
            // Change Routine from SelectRoutine Activity
            else if (requestCode == REQUEST_CHANGE_ROUTINE && resultCode == Activity.RESULT_OK) {

                // The chosen routine is matched to a page by id. The loop does not stop at the
                // first match, so with repeated ids the last one wins. setCurrentItem then runs
                // onPageSelected, which updates the toolbar.
                if (data.getExtras() != null && data.hasExtra("extraRoutineObj")) {
                    AnalyticsTracker.sendEventAction(mContext, "ProfileRoutineView", "menu open select routine success");

                    Routine routine = (Routine) data.getSerializableExtra("extraRoutineObj");
                    if (routine != null) {
                        for (int i = 0; i < mRoutineList.size(); i++) {
                            Routine itemRoutine = mRoutineList.get(i);

                            if (routine.getId() == itemRoutine.getId()) {
                                mCurrentPage = i;
                                binding.viewPager.setCurrentItem(mCurrentPage);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * The analytics event is sent after super.onBackPressed has already begun closing the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        AnalyticsTracker.sendEventAction(mContext, "ProfileRoutineView", "btn back");
    }

    /**
     * Opens the feelings dialog for a routine, a task or neither. One Feeling object is filled in,
     * and the tapped image decides the feeling that is saved, spoken and sent. isTaskEvent also
     * decides whether an offline feeling is stored in the database.
     */
    public void showModalFeeling(TextToSpeechCustom textToSpeech, Routine routine, RoutineTask task, boolean isTaskEvent) {
        try {
            // The feelings setting applies only to task events. A dialog opened by other means
            // always appears.
            if (!LocalSettingsStore.isFeelingsEnabled(mContext) && isTaskEvent)
                return;

            AnalyticsTracker.sendScreenName(this, "dependent / home / modal feelings");

            AlertDialog dialog;
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            View mView = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_feeling, null);

            ImageView imageViewHappiness = mView.findViewById(R.id.imageViewHappiness);
            ImageView imageViewJoy = mView.findViewById(R.id.imageViewJoy);
            ImageView imageViewProud = mView.findViewById(R.id.imageViewProud);
            ImageView imageViewSadness = mView.findViewById(R.id.imageViewSadness);
            ImageView imageViewFear = mView.findViewById(R.id.imageViewFear);
            ImageView imageViewEmbarrassment = mView.findViewById(R.id.imageViewEmbarrassment);
            ImageView imageViewWorry = mView.findViewById(R.id.imageViewWorry);
            ImageView imageViewAnger = mView.findViewById(R.id.imageViewAnger);
            ImageView imageViewUpset = mView.findViewById(R.id.imageViewUpset);

            mBuilder.setView(mView);
            dialog = mBuilder.create();

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);

            dialog.show();

            // Object to db and web service
            Feeling feeling = new Feeling();
            feeling.setDependentId(mDependent.getId());
            feeling.setDependent(mDependent);
            if (routine != null)
                feeling.setRoutineId(routine.getId());

            if (task != null) {
                // Only the first task feeling turns this on. dismissFeelingDialog then opens the
                // progress sheet once and sets it to false.
                if (showProgress == null)
                    showProgress = true;

                feeling.setRoutineTaskId(task.getId());
                feeling.setRoutineTaskStatus(task.getStatus());
                feeling.setTaskName(task.getTask().getName(mContext));

                if (task.getTask().getTaskCategory() != null)
                    feeling.setTaskCategory(task.getTask().getTaskCategory().getSlug());
            } else {
                // Speech subtitle
                String title = getString(R.string.label_how_am_i_feeling_now);
                // Without a task, the dialog speaks its own prompt so the child hears the
                // question.
                setTextToSpeech(textToSpeech, title, false);
            }

            // Click listeners

            // Happiness
            imageViewHappiness.setOnClickListener(view -> {
                try {
                    feeling.setFeelingSlug(getString(R.string.feeling_happiness));
                    feeling.setFeelingName(getString(R.string.label_feeling_happiness));

                    setTextToSpeech(textToSpeech, feeling.getFeelingName(), false);
                    // isTaskEvent becomes saveFeeling's isSaveDatabase argument, so only task
                    // feelings can be queued in the database while offline.
                    saveFeeling(feeling, isTaskEvent, "feeling happiness");
                    dismissFeelingDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Joy
            imageViewJoy.setOnClickListener(view -> {
                try {
                    feeling.setFeelingSlug(getString(R.string.feeling_joy));
                    feeling.setFeelingName(getString(R.string.label_feeling_joy));
                    setTextToSpeech(textToSpeech, feeling.getFeelingName(), false);

                    saveFeeling(feeling, isTaskEvent, "feeling joyful");
                    dismissFeelingDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Proud
            imageViewProud.setOnClickListener(view -> {
                try {
                    feeling.setFeelingSlug(getString(R.string.feeling_proud));
                    feeling.setFeelingName(getString(R.string.label_feeling_proud));
                    setTextToSpeech(textToSpeech, feeling.getFeelingName(), false);

                    saveFeeling(feeling, isTaskEvent, "feeling proud");
                    dismissFeelingDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Sadness
            imageViewSadness.setOnClickListener(view -> {
                try {
                    feeling.setFeelingSlug(getString(R.string.feeling_sadness));
                    feeling.setFeelingName(getString(R.string.label_feeling_sadness));
                    setTextToSpeech(textToSpeech, feeling.getFeelingName(), false);

                    saveFeeling(feeling, isTaskEvent, "feeling sadness");
                    dismissFeelingDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Fear
            imageViewFear.setOnClickListener(view -> {
                try {
                    feeling.setFeelingSlug(getString(R.string.feeling_fear));
                    feeling.setFeelingName(getString(R.string.label_feeling_fear));
                    setTextToSpeech(textToSpeech, feeling.getFeelingName(), false);

                    saveFeeling(feeling, isTaskEvent, "feeling fear");
                    dismissFeelingDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Embarrassment
            imageViewEmbarrassment.setOnClickListener(view -> {
                try {
                    feeling.setFeelingSlug(getString(R.string.feeling_disgusted));
                    feeling.setFeelingName(getString(R.string.label_feeling_disgusted));
                    setTextToSpeech(textToSpeech, feeling.getFeelingName(), false);

                    saveFeeling(feeling, isTaskEvent, "feeling disgusted");
                    dismissFeelingDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Worry
            imageViewWorry.setOnClickListener(view -> {
                try {
                    feeling.setFeelingSlug(getString(R.string.feeling_worry));
                    feeling.setFeelingName(getString(R.string.label_feeling_worry));
                    setTextToSpeech(textToSpeech, feeling.getFeelingName(), false);

                    saveFeeling(feeling, isTaskEvent, "feeling worry");
                    dismissFeelingDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Anger
            imageViewAnger.setOnClickListener(view -> {
                try {
                    feeling.setFeelingSlug(getString(R.string.feeling_anger));
                    feeling.setFeelingName(getString(R.string.label_feeling_anger));
                    setTextToSpeech(textToSpeech, feeling.getFeelingName(), false);

                    saveFeeling(feeling, isTaskEvent, "feeling anger");
                    dismissFeelingDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Upset
            imageViewUpset.setOnClickListener(view -> {
                try {
                    feeling.setFeelingSlug(getString(R.string.feeling_upset));
                    feeling.setFeelingName(getString(R.string.label_feeling_upset));
                    setTextToSpeech(textToSpeech, feeling.getFeelingName(), false);

                    saveFeeling(feeling, isTaskEvent, "feeling upset");
                    dismissFeelingDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            mBuilder.setView(mView);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Delay feeling content (colored)
     * @param dialog AlertDialog
     */
    private void dismissFeelingDialog(AlertDialog dialog) {
        // The dialog closes after 600 ms, so the spoken choice can begin before it disappears.
        // When showProgress is true, the progress sheet opens after 800 ms, 200 ms after the
        // dialog has gone.
        if (dialog != null) {
            new android.os.Handler().postDelayed(dialog::dismiss, 600);

            if (Boolean.TRUE.equals(showProgress)) {
                showProgress = false;
                new android.os.Handler().postDelayed(this::openDependentProgress, 800);
            }
        }
    }

    /**
     * Speaks the text at the stored speed. A null engine is ignored, and errors are logged.
     * isQueue is passed through as the third argument of speakOut.
     */
    public void setTextToSpeech(TextToSpeechCustom tts, String text, boolean isQueue) {
        if (tts != null) {
            try {
                tts.speakOut(text, speechSpeed, isQueue, null);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        }
    }

    //-----------------------------------------
    // FEELING
    //-----------------------------------------

    /**
     * Save Feeling locally and send it to the web service
     *
     * @param feeling       Feeling - Feeling object
     * @param isSaveDatabase boolean
     * @param eventName     String
     */
    private void saveFeeling(Feeling feeling, boolean isSaveDatabase, String eventName) {
        // A null feeling is ignored. Otherwise the feeling is timestamped, stored as the
        // dependent's last feeling, handed to SaveFeelingAsyncTask, and posted to one of two
        // endpoints.
        if (feeling != null) {
            AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", eventName, mDependentIdAnalytics);

            // The timestamp has SQL date format with hours and minutes.
            String nowString = DateUtil.dateAsStringSqlHHmm(new Date());
            feeling.setCreatedAt(nowString);

            // Update User Shared preference
            LocalFeelingStore.setLastFeeling(mContext, mDependent.getId(), feeling);

            // Offline, a task's feeling is kept in the database. The sync service that the task
            // starts sends the stored ones once it runs with a connection.
            new SaveFeelingAsyncTask(feeling, isSaveDatabase && !NetworkUtil.hasInternetConnection(mContext)).execute();

            // Sync feelings
            if (feeling.getRoutineTaskId() <= 0) {
                // A routine task id of zero or less means the feeling is not tied to a task, so it
                // goes out as a push notification. A task feeling is posted to the feelings
                // endpoint instead. Both calls do nothing while offline.
                postSendPushFeelingWS(feeling);
            } else {
                postFeelingWS(feeling);
            }
        }
    }

    /**
     * Stores the feeling in the database when asked to, refreshes the last stored feeling, and
     * starts SyncIntentService, all on a background thread.
     */
    private class SaveFeelingAsyncTask extends AsyncTask<Void, Void, Void> {

        private final Feeling feeling;
        private final boolean isSaveDatabase;

        public SaveFeelingAsyncTask(Feeling feeling, boolean isSaveDatabase) {
            this.feeling = feeling;
            this.isSaveDatabase = isSaveDatabase;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FeelingsDao mDao = null;
            try {
                mDao = new FeelingsDao(mContext);

                // The timestamp is set again here, so the stored value reflects when the
                // background task ran.
                String nowString = DateUtil.dateAsStringSqlHHmm(new Date());
                feeling.setCreatedAt(nowString);

                // Insertion happens only when the caller asked for it, which means a task feeling
                // while offline. The record then waits for the sync service.
                if (isSaveDatabase)
                    mDao.insert(feeling);

                // Update User Shared preference
                LocalFeelingStore.setLastFeeling(mContext, mDependent.getId(), feeling);

                // The sync service is started after every feeling, whether or not anything was
                // inserted.
                mActivity.startService(new Intent(mContext, SyncIntentService.class));

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            } finally {
                if (mDao != null)
                    mDao.close();
            }
            return null;
        }

    }

    /**
     * Posts a task feeling when a connection is available, passing the user's push setting for
     * feelings. Errors are logged, while a success or an unauthorized response is ignored.
     */
    private void postFeelingWS(Feeling feeling) {
        try {
            if (NetworkUtil.hasInternetConnection(mContext)) {
                boolean push = mUser.getUserSettings().isFeelingsPushEnabled();
                FeelingsWebClient.postFeeling(mContext, feeling, push, new ICallbackRequest<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        CrashlyticsUtil.logException(new Exception(message));
                    }

                    @Override
                    public void onUnauthorized(int code, String message) {

                    }
                });
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Sends a non-task feeling as a push notification when online. The notification carries the
     * dependent, the device, the OneSignal player id and the feeling slug. Errors are logged.
     */
    private void postSendPushFeelingWS(Feeling feeling) {
        try {
            if (NetworkUtil.hasInternetConnection(mContext)) {

                PushNotification pushNotification = new PushNotification();
                pushNotification.setRoutineTaskId(feeling.getId());
                // The title joins the dependent's name, the push title text and the feeling name,
                // each separated by a space.
                pushNotification.setTitle(mDependent.getName() + " " + getString(R.string.push_feeling_title) + " " + feeling.getFeelingName());
                pushNotification.setMessage(feeling.getFeelingName());
                pushNotification.setOneSignalPlayerId(App.getOneSignalPlayerId(mContext));
                pushNotification.setDeviceId(Util.getDeviceId(mContext));
                pushNotification.setDependentId(mDependent.getId());
                pushNotification.setFeeling(feeling.getFeelingSlug());

                PushWebClient.postSendPushFeelingSelected(mContext, pushNotification, new ICallbackRequest<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        CrashlyticsUtil.logException(new Exception(message));
                    }

                    @Override
                    public void onUnauthorized(int code, String message) {

                    }
                });
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Creates one RoutineViewFragment per routine in mRoutineList and gives each one the
     * activity's listener. The count and items read the activity's fields live, so a changed list
     * needs notifyDataSetChanged or a new adapter.
     */
    public class RoutinePagerAdapter extends FragmentPagerAdapter {
        IRoutineViewListener iRoutineViewListener;

        public RoutinePagerAdapter(FragmentManager fragmentManager, int behavior, IRoutineViewListener iRoutineViewListener) {
            super(fragmentManager, behavior);
            this.iRoutineViewListener = iRoutineViewListener;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return mRoutineList.size();
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each page gets the dependent that is current when the fragment is created, together
            // with its routine.
            RoutineViewFragment fragment = RoutineViewFragment.newInstance(mDependent, mRoutineList.get(position));
            fragment.setRoutineViewListener(iRoutineViewListener);
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags its fragments by this id. A routine id that is already
            // present reuses the existing fragment instead of calling getItem again.
            return mRoutineList.get(position).getId();
        }
    }

    class LoadRoutinesFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null if the query throws. onPostExecute then keeps the previous mRoutineList.
         */
        private List<Routine> routineList;

        @Override
        protected Void doInBackground(Void... voids) {
            RoutineDao mDao = null;
            try {
                mDao = new RoutineDao(mContext);

                // The list is loaded from the database for the current dependent and becomes
                // mRoutineList in onPostExecute. Both loops below read this new list.
                routineList = mDao.getByDependent(mDependent.getId());

                // A dependent without routines sends the app to the splash screen, which loads
                // synced data again.
                if (!routineList.isEmpty()) {
                    // Today's weekday in the routines' 0-based numbering.
                    int todayWeekday = DateUtil.getDayOfWeek(new Date()) - 1;
                    int i = 0;
                    Routine currentRoutine = null;

                    // Check TODAY Routine
                    for (Routine routine : routineList) {
                        if (todayWeekday == routine.getWeekday()) {
                            currentRoutine = routine;
                            break;
                        }
                    }
                    // When no routine falls on today, the first one in the list becomes the
                    // current routine.
                    if (currentRoutine == null) {
                        currentRoutine = routineList.get(0);
                    }

                    // Count points from tasks done
                    for (i = 0; i < routineList.size(); i++) {
                        Routine itemRoutine = routineList.get(i);
                        // Moves today's date to the routine's weekday within the current week. For
                        // example, weekday 3 becomes DAY_OF_WEEK 4, which is Wednesday, and that
                        // date is used to count the points earned on it.
                        Calendar today = Calendar.getInstance();
                        today.setTime(new Date());
                        today.set(Calendar.DAY_OF_WEEK, itemRoutine.getWeekday() + 1);
                        String dateFormatted = DateUtil.dateAsStringSql(today.getTime());
                        itemRoutine.setCountPoints(mDao.getCountPoints(itemRoutine.getId(), mDependent.getId(), dateFormatted));

                        // The matching routine sets the starting page and is flagged as current.
                        // mCurrentRoutine is the one the pager and toolbar use afterwards.
                        if (currentRoutine.getId() == itemRoutine.getId()) {
                            mCurrentPage = i;
                            itemRoutine.setCurrent(true);

                            mCurrentRoutine = itemRoutine;
                        }
                    }

                } else {
                    // Go Splash load sync data
                    goToSplash();
                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));

            } finally {
                if (mDao != null)
                    mDao.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // A failed load leaves the previous list in place rather than clearing it.
                if (routineList != null) {
                    mRoutineList = routineList;
                }
                // setupToolbar ignores a null routine, so an empty or failed load leaves the
                // toolbar unchanged.
                setupToolbar(mCurrentRoutine);
                if (mCurrentRoutine != null) {
                    mRoutineName = mCurrentRoutine.getName(mContext);
                }

                // Builds the pager from the list just set.
                configViewPager();

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        }
    }

    /**
     * Reloads the user's dependents and chooses the current one: the stored dependent if it is
     * still in the list, otherwise the first one. The chosen dependent is saved, and onPostExecute
     * shows its info.
     */
    class LoadDependents extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DependentDao mDao = null;
            try {
                mDao = new DependentDao(mContext);

                // This replaces the list that the switch dialog and the change icon read.
                mDependentList = mDao.getAll(mUser.getId());

                if (!mDependentList.isEmpty()) {
                    Dependent dependent = App.getDependent(mContext);

                    Dependent selected = null;
                    if (dependent != null) {
                        // The loop does not break, so with repeated ids the last matching entry is
                        // selected.
                        for (Dependent item : mDependentList) {
                            if (item.getId() == dependent.getId()) {
                                selected = item;
                            }
                        }
                    }

                    if (selected == null) {
                        // A stored dependent that no longer exists falls back to the first entry.
                        selected = mDependentList.get(0);
                    }
                    mDependent = selected;

                    App.setDependent(mContext, mDependent);

                } else {
                    // With no dependents, the stored dependent is cleared.
                    App.setDependent(mContext, null);
                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            } finally {
                if (mDao != null)
                    mDao.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The icon visibility is set here too, because the list may have changed since
            // showDependentInfo last ran.
            binding.imageViewChangeDependent.setVisibility(mDependentList.size() > 1 ? View.VISIBLE : View.GONE);

            // The header and routines are only rebuilt when a dependent is available.
            if (mDependent != null)
                showDependentInfo();
        }
    }

}
