/*
 * Shows one dependent's weekly routines as pages, one per routine, with a header, a
 * weekday-progress sheet, a feelings picker and a rewards shortcut. onCreate reads the dependent
 * and session user, binds the views, builds the bottom navigation, and then starts
 * RoutinesLoadTask. That task loads the routines off the main thread, picks today's routine and
 * totals each day's points. Its post-execute step then recolours the screen through applyRoutine
 * and builds the pager through setupRoutinePager. The pager adapter and the navigation arrows read
 * the shared routines list, currentIndex and currentRoutine, so setupRoutinePager has to run after
 * the list is filled. A tap on a feeling speaks it, saves it through FeelingSaveTask (database
 * insert plus sync service), closes the dialog, may show an interstitial, and sends a push
 * notification.
 */
package br.com.melmera.rotinadivertida.home.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.a0.x;
import b.n.d.r;
import b.n.d.w;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.DependentProgress;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.PushNotification;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.home.rewards.RewardsViewActivity;
import br.com.melmera.rotinadivertida.login.SelectProfileActivity;
import br.com.melmera.rotinadivertida.sync.SyncIntentService;
import br.com.melmera.rotinadivertida.utils.CustomViewPager;

import app.routine.shared.core.BaseActivity;
import app.routine.shared.core.UserSession;
import app.routine.shared.core.api.push.NotificationSender;
import app.routine.shared.core.api.push.ResponseCallback;
import app.routine.shared.core.dao.DependentProgressDao;
import app.routine.shared.core.dao.FeelingDao;
import app.routine.shared.core.dao.RoutineDao;
import app.routine.shared.core.home.routine.RoutineFragment;
import app.routine.shared.core.home.routine.RoutineFragmentListener;
import app.routine.shared.core.tutorial.TutorialHelper;
import app.routine.shared.core.utils.Analytics;
import app.routine.shared.core.utils.DateFormatter;
import app.routine.shared.core.utils.MessageUtil;
import app.routine.shared.core.utils.NetworkUtils;
import app.routine.shared.core.utils.SpeechRatePlayer;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import d.j.b.c.a.c_2;
import d.j.b.c.a.l_2;
import d.p.b.u;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity passes itself to every RoutineFragment as the listener, and its fields are public
 * and shared with the inner tasks, the static helpers and the pager adapter.
 */
public class ProfileRoutineViewActivity extends BaseActivity implements RoutineFragmentListener {
    //region Properties
    public final String logTag = ProfileRoutineViewActivity.class.getSimpleName();
    /**
     * context and activity both hold this activity, so lambdas and inner AsyncTask classes can
     * reach it without ProfileRoutineViewActivity.this.
     */
    public Context context = this;
    public Activity activity = this;
    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar toolbar;
    public LinearLayout headerLayout, routineInfoBar;
    public CircleImageView avatarImageView;
    public TextView nameTextView, pointsTextView, routineTextView, weekdayNameTextView, dailyPointsTextView;
    public ImageView previousImageView, nextImageView;
    public CustomViewPager viewPager;
    public BottomNavigationView bottomNavigation;
    public User user;
    public Dependent dependent;
    /**
     * Stays null when the dependent arrived without progress. In that case drawWeekdayProgress is
     * skipped and ProgressSaveTask builds a fresh record.
     */
    public DependentProgress dependentProgress = null;
    /**
     * Set in onCreate and updated by ProgressSaveTask. setupBottomNavigation creates the badge
     * only while this is non-null, and applyRoutine recolours it only while it is above zero.
     */
    public Integer daysInUse = null;
    /**
     * Assigned only in setupBottomNavigation, and only when daysInUse is non-null, so a non-null
     * badge implies daysInUse was set.
     */
    public d.j.b.d.o.a_2 progressBadge;
    public List<Routine> routines = new ArrayList<>();
    /**
     * currentIndex is the pager position of the shown routine and stays 0 if no routine matches
     * today. weekdayIndex is today's zero-based weekday and is used when recording a feeling.
     */
    public int currentIndex = 0, weekdayIndex;
    public w pagerAdapter;
    /**
     * Null until RoutinesLoadTask finds a routine for today or a page is selected. applyRoutine
     * returns at once on null.
     */
    public Routine currentRoutine;
    /**
     * The weekday-progress bottom sheet, built by drawWeekdayProgress and shown only from the
     * nav_progress item.
     */
    public d.j.b.d.s.d_2 dialog;
    public SpeechRatePlayer speaker;
    /**
     * analyticsId is the dependent id times 100 as text, for example id 42 gives "4200".
     * routineName is what a tap on the routine info bar speaks.
     */
    public String analyticsId, routineName = "";
    /**
     * Default volume handed to every speak call. onCreate replaces it with the value from
     * x.q0(context).
     */
    public Float speechVolume = 0.7f;
    public l_2 interstitialAd;
    //endregion

    //region Task class
    public class RoutinesLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs off the main thread. It replaces the shared routines list, marks today's routine
         * and writes each routine's point total for its date in the current week.
         */
        @Override
        public Void doInBackground(Void... params) {
            try {
                RoutineDao routineDao = new RoutineDao(context);

                routines = routineDao.getRoutinesByDependent(dependent.id);

                // Subtracting one makes the index comparable with routine.weekday, which the
                // Calendar step below treats as zero-based from Sunday (weekday 0 becomes
                // DAY_OF_WEEK 1).
                int weekdayIndex = DateFormatter.getWeekdayIndex(new Date()) - 1;

                // select the routine of the current weekday
                for (Routine routine : routines) {
                    // The first routine whose weekday equals today wins. Later duplicates for the
                    // same weekday are ignored.
                    if (weekdayIndex == routine.weekday) {
                        currentRoutine = routine;
                        break;
                    }
                }

                // totalize the points of each routine day of the current week
                // and mark the current routine (current = true)
                for (int i = 0; i < routines.size(); i++) {
                    Routine routine = routines.get(i);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    // Moves today's date to this routine's weekday inside the current week, so
                    // each routine is scored against its own date. For example, weekday 3 maps to
                    // DAY_OF_WEEK 4, the Wednesday of this week.
                    calendar.set(Calendar.DAY_OF_WEEK, routine.weekday + 1);

                    String routineDate = DateFormatter.formatDate(calendar.getTime());

                    // calculate the total points for this routine day
                    routine.countPoints = routineDao.getPointsCount(routine.id, dependent.id, routineDate);

                    // Matching by id replaces currentRoutine with the list's own object, so the
                    // current flag and countPoints set here are the ones later read by
                    // applyRoutine.
                    if (currentRoutine != null && currentRoutine.id == routine.id) {
                        currentIndex = i;
                        routine.current = true;
                        currentRoutine = routine;
                    }
                }
            } catch (Exception e) {
                // Errors leave routines and currentRoutine as far as they got, and onPostExecute
                // still runs with that state.
                x.c1(e);
                MessageUtil.showToast(activity, getString(R.string.msg_error_complete_request));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                // Runs on the main thread after loading. applyRoutine does nothing when no routine
                // matched today.
                applyRoutine(ProfileRoutineViewActivity.this, currentRoutine);

                if (currentRoutine != null) {
                    routineName = currentRoutine.getDisplayName(context);
                }

                // The pager must be built only now, because the adapter's page count and the arrow
                // visibility read the filled routines list.
                setupRoutinePager();

            } catch (Exception e) {
                x.c1(e);
            }
        }
    }

    /**
     * Counts one more day of use for the dependent, records the chosen feeling against today's
     * weekday, and stores the progress. It then rebuilds the bottom navigation so the badge and
     * weekday sheet show the new values.
     */
    public class ProgressSaveTask extends AsyncTask<Void, Void, Void> {
        public String feelingSlug;

        public ProgressSaveTask(String feelingSlug) {
            this.feelingSlug = feelingSlug;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                DependentProgressDao dependentProgressDao = new DependentProgressDao(context);

                // On first use a new record starts at one day in use and leaves the daysInUse
                // field untouched. Otherwise the count is recomputed with getDaysInUse(true) and
                // copied into both the record and the field.
                if (dependentProgress == null) {
                    dependentProgress = new DependentProgress();
                    dependentProgress.dependentId = dependent.id;
                    dependentProgress.daysInUse = 1;
                } else {
                    daysInUse = dependentProgress.getDaysInUse(true);
                    dependentProgress.daysInUse = daysInUse;
                }

                dependentProgress.recordFeeling(weekdayIndex, feelingSlug);

                dependent.setDependentProgress(dependentProgress);

                // The same object is attached to the dependent and saved, so in-memory and stored
                // progress match after this call.
                dependentProgressDao.saveProgress(dependent.id, dependentProgress);

            } catch (Exception e) {
                x.c1(e);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread even if saving failed, so the navigation is rebuilt from
            // whatever state the background step left.
            refreshNavigation(ProfileRoutineViewActivity.this);
        }
    }

    /**
     * Stamps the feeling with the current date-time and, when shouldInsert is true, inserts it
     * into the feelings table. It then hands the feeling to x.M1 and starts SyncIntentService.
     */
    public class FeelingSaveTask extends AsyncTask<Void, Void, Void> {
        public Feeling feeling;
        public boolean shouldInsert;

        public FeelingSaveTask(Feeling feeling, boolean shouldInsert) {
            this.feeling = feeling;
            this.shouldInsert = shouldInsert;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                FeelingDao feelingDao = new FeelingDao(context);

                // The timestamp is taken when the task runs, not when the feeling was tapped.
                final String dateCreated = DateFormatter.formatDateTime(new Date());

                feeling.createdAt = dateCreated;

                if (shouldInsert) {
                    Feeling newFeeling = feeling;
                    try {
                        ContentValues values = feelingDao.toContentValues(newFeeling, true);
                        // The row id returned by the insert is cast to int and written back into
                        // the feeling. The same object is later read by sendFeelingNotification.
                        newFeeling.id = (int) feelingDao.database.insert("feelings", null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                x.M1(context, dependent.id, feeling);

                // The sync service is started whether or not the insert succeeded, because the
                // inner catch swallows insert errors.
                activity.startService(new Intent(context, SyncIntentService.class));

            } catch (Exception e) {
                x.c1(e);
            }

            return null;
        }
    }
    //endregion

    //region Override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below. Everything after it sits in one
        // try block, so an exception skips the rest of setup, including the routine load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_routine_view);

        try {
            Analytics.trackScreen(this, "dependent / home / profile routine view");

            // The dependent comes only from the serialized "extraDependentObj" extra, the same key
            // used when opening RewardsViewActivity.
            if (getIntent().getExtras() != null && getIntent().hasExtra("extraDependentObj")) {
                dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
            }

            user = UserSession.getUser(context);

            // Without both a session user and a dependent, it opens profile selection and returns
            // before any view binding or loading.
            if (user == null || dependent == null) {
                Intent intent = new Intent(context, SelectProfileActivity.class);
                startActivity(intent);
                return;
            }

            // get dependent progress
            if (dependent.dependentProgress != null) {
                // An existing progress record becomes the shared dependentProgress, and its day
                // count is read with getDaysInUse(false).
                dependentProgress = dependent.dependentProgress;
                daysInUse = dependent.dependentProgress.getDaysInUse(false);
            } else {
                // With no stored progress, an empty record is attached to the dependent only. The
                // dependentProgress field stays null and daysInUse starts at 0.
                DependentProgress progress = new DependentProgress();
                progress.dependentId = dependent.id;
                dependent.dependentProgress = progress;
                daysInUse = 0;
            }

            // get the current weekday
            weekdayIndex = DateFormatter.getCurrentWeekday() - 1;

            // this value is for tracking the view events
            analyticsId = String.valueOf(dependent.id * 100);

            // Speech volume is read once here, and every later speakText call uses it.
            speechVolume = x.q0(context);

            collapsingToolbar = findViewById(R.id.collapsing_toolbar);

            // The expanded title gets a fully transparent ARGB colour, so only the collapsed
            // toolbar shows the title, in opaque white.
            collapsingToolbar.setExpandedTitleColor(0x00000000);
            collapsingToolbar.setCollapsedTitleTextColor(0xFFFFFFFF);

            toolbar = findViewById(R.id.toolbar);

            y(toolbar);

            speaker = new SpeechRatePlayer(activity);

            headerLayout = findViewById(R.id.linearlayoutHeader);
            nameTextView = findViewById(R.id.textViewName);
            pointsTextView = findViewById(R.id.textViewPoints);
            avatarImageView = findViewById(R.id.circleImageViewAvatar);
            routineInfoBar = findViewById(R.id.linearLayoutRoutineInfoBar);
            routineTextView = findViewById(R.id.textViewRoutine);
            weekdayNameTextView = findViewById(R.id.textViewWeekdayName);
            dailyPointsTextView = findViewById(R.id.textViewDailyPoints);
            previousImageView = findViewById(R.id.imageViewPrevious);
            nextImageView = findViewById(R.id.imageViewNext);
            viewPager = findViewById(R.id.viewPager);
            bottomNavigation = findViewById(R.id.bottomNavigationHome);

            // The same x.T0(context) check also decides whether the rewards item opens
            // RewardsViewActivity.
            if (x.T0(context)) {
                pointsTextView.setVisibility(View.VISIBLE);
                dailyPointsTextView.setVisibility(View.VISIBLE);
            } else {
                pointsTextView.setVisibility(View.GONE);
                dailyPointsTextView.setVisibility(View.GONE);
            }

            y(toolbar);

            v().m(true);

            if (dependent != null) {
                toolbar.setTitle(String.format("%s - %s", getString(R.string.title_screen_routine_view), dependent.name));

                if (!MessageUtil.isNullOrEmpty(dependent.photo)) {
                    u.d().e(dependent.photo).c(avatarImageView, null);
                }

                nameTextView.setText(String.format("%s %s", getString(R.string.label_hi), dependent.name));

                // get and show the current weekday
                int weekdayIndex = DateFormatter.getCurrentWeekday() - 1;
                // Shows today's weekday name using the same zero-based index as the routine
                // weekday values.
                String weekdayName = getString(R.string.label_today_is) + " " + DateFormatter.getWeekdayName(context, weekdayIndex, false);
                weekdayNameTextView.setText(weekdayName);

                // Fills the total-points header from dependent.points, before routines are loaded.
                updatePointsText();
            }

            Log.d(logTag, "===> User isPRO: " + user.isProUser());

            // The listener below logs load, close and failure events. On close it records the
            // last-shown time and repeats the b(...) call made just above with a new request
            // object.
            this.interstitialAd = new l_2(activity);
            this.interstitialAd.d("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            this.interstitialAd.b(new d.j.b.c.a.e_2(new d.j.b.c.a.e_2.a_2()));
            this.interstitialAd.c(new c_2() {
                @Override
                public void C() {
                    Log.d(logTag, "===> MobileAds onAdLoaded()");
                }

                @Override
                public void p() {

                    // The stored time is written through UserSession whenever the p() callback
                    // runs.
                    UserSession.setLastAdShownTime(context, System.currentTimeMillis());

                    Log.d(logTag, "===> MobileAds onAdClosed()");
                    interstitialAd.b(new d.j.b.c.a.e_2(new d.j.b.c.a.e_2.a_2()));
                }

                @Override
                public void s(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Log.d(logTag, "===> MobileAds onAdFailedToLoad() with error code: " + errorCode);
                }
            });

            // The navigation is set up before routines load, so the badge and weekday sheet rely
            // only on progress data, not on routines.
            setupBottomNavigation();

            // Started last, so every view it touches in onPostExecute is already bound.
            new RoutinesLoadTask().execute();

        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated, and returning true still lets the toolbar's home button
        // reach onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home button is routed to the same back handling as the system back key.
        // Other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back logs an analytics event after h.a().
        h.a();
        Analytics.logEvent(context, "ProfileRoutineView", "btn back");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. A null data intent throws inside the try
        // and ends in the error toast.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                if (data.getExtras() != null) {
                    if (data.hasExtra("extraRoutineObj")) {
                        Analytics.logEvent(context, "ProfileRoutineView", "menu open select routine success");

                        // The returned routine is matched by id against the loaded list, and the
                        // pager jumps to that index. The page listener then updates currentRoutine
                        // and the colours.
                        Routine routine = (Routine) data.getSerializableExtra("extraRoutineObj");

                        if (routine != null) {
                            for (int index = 0; index < routines.size(); index++) {
                                Routine r = routines.get(index);

                                if (routine.id == r.id) {
                                    currentIndex = index;
                                    viewPager.setCurrentItem(index);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showToast(activity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops playback and drops the player, so later speakText calls and applyRoutine skip
            // speech.
            if (speaker != null) {
                speaker.stop(null, true);
                speaker = null;
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pausing stops speech but keeps the player for when the activity resumes.
            if (speaker != null) {
                speaker.stop(null, false);
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }
    //endregion

    public void setupRoutinePager() {
        // The arrows move the pager one page from currentIndex. Page changes in this class come
        // only from these setCurrentItem calls and from onActivityResult.
        try {
            updateNavButtons(currentIndex);

            previousImageView.setOnClickListener(view -> {
                Analytics.logEvent(context, "ProfileRoutineView", "btn nav routines previous");
                viewPager.setCurrentItem(currentIndex - 1);
            });

            nextImageView.setOnClickListener(view -> {
                Analytics.logEvent(context, "ProfileRoutineView", "btn nav routines next");
                viewPager.setCurrentItem(currentIndex + 1);
            });

            // The adapter receives this activity as the listener for each fragment, and its page
            // count follows the shared routines list.
            pagerAdapter = new RoutinePagerAdapter(q(), 1, this);

            viewPager.setAdapter((RoutinePagerAdapter) pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            // Paging is switched off on the custom pager right after the start page is set.
            viewPager.setPagingEnabled(false);
            viewPager.b(new ViewPager.i_2() {
                @Override
                public void a(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Keeps currentIndex, currentRoutine and routineName in step with the given
                // position, then recolours the screen and refreshes the arrows. This also happens
                // when an arrow or onActivityResult changes the page.
                @Override
                public void c(int position) {
                    Analytics.logEvent(context, "ProfileRoutineView", "routine selected");

                    currentIndex = position;
                    currentRoutine = routines.get(position);
                    routineName = currentRoutine.getDisplayName(context);

                    applyRoutine(ProfileRoutineViewActivity.this, currentRoutine);
                    updateNavButtons(position);
                }

                @Override
                public void b(int state) {
                }
            });
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Both arrows start visible, and then at most one is hidden. For example, with 7 routines,
     * position 0 hides previous, position 6 hides next, and positions 1 to 5 show both.
     */
    public final void updateNavButtons(int position) {
        previousImageView.setVisibility(View.VISIBLE);
        nextImageView.setVisibility(View.VISIBLE);

        if (position <= 0) {
            previousImageView.setVisibility(View.INVISIBLE);
        } else if (position >= routines.size() - 1) {
            nextImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds its pages from the activity's live routines list and dependent. It reads the list at
     * call time rather than keeping a copy.
     */
    public class RoutinePagerAdapter extends w {
        public RoutineFragmentListener listener;

        public RoutinePagerAdapter(r fragmentManager, int behavior, RoutineFragmentListener listener) {
            super(fragmentManager, behavior);
            this.listener = listener;
        }

        /**
         * Page count is the size of the shared routines list.
         */
        @Override
        public int c() {
            return routines.size();
        }

        /**
         * Each page title is the routine's display name, localised through the activity context.
         */
        @Override
        public CharSequence d(int position) {
            Routine routine = routines.get(position);
            return routine.getDisplayName(context);
        }

        /**
         * Each page is a new RoutineFragment whose arguments hold the serialized dependent and
         * routine under "dependent" and "routine", with the adapter's listener attached directly.
         */
        @Override
        public Fragment k(int position) {
            Dependent dependentBinded = dependent;
            Routine routine = routines.get(position);

            RoutineFragment fragment = new RoutineFragment();
            Bundle args = new Bundle();
            args.putSerializable("dependent", dependentBinded);
            args.putSerializable("routine", routine);
            fragment.y0(args);

            fragment.listener = listener;

            return fragment;
        }
    }

    /**
     * Recolours the header, toolbar scrim, status bar, bottom navigation and routine label from
     * the routine's colour string, shows the routine's point total, and speaks its weekday name. A
     * null routine returns before anything changes.
     */
    public static void applyRoutine(ProfileRoutineViewActivity routineActivity, Routine routine) {
        if (routine == null) {
            return;
        }

        try {
            // Color.parseColor throws on a badly formed colour string. The catch then shows the
            // generic error toast and leaves the rest of the recolouring undone.
            int attrColor = Color.parseColor(routine.color);
            int statusBarColor = MessageUtil.darkerColor(attrColor);

            // Because progressBadge is created only when daysInUse is non-null, the unboxing of
            // daysInUse here runs only after that check. The badge gets the darker colour only for
            // a positive day count.
            if (routineActivity.progressBadge != null && routineActivity.dependentProgress != null && routineActivity.daysInUse > 0) {
                routineActivity.progressBadge.j(statusBarColor);
            }

            // The header fades from the darker status-bar shade at the top to the routine colour
            // at the bottom, with square corners.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{statusBarColor, attrColor});
            gradientDrawable.setCornerRadius(0f);

            routineActivity.headerLayout.setBackgroundDrawable(gradientDrawable);
            routineActivity.collapsingToolbar.setContentScrimColor(attrColor);

            Window window = routineActivity.getWindow();
            // Translucent status must be cleared and system-bar drawing enabled before
            // setStatusBarColor has a visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);

            routineActivity.bottomNavigation.setBackgroundColor(attrColor);

            routineActivity.routineTextView.setText(routine.getDisplayName(routineActivity.context));
            routineActivity.routineTextView.setTextColor(Color.parseColor(routine.color));

            // countPoints was filled by RoutinesLoadTask for this routine's date in the current
            // week.
            String pointsLabel = routineActivity.getString(R.string.label_points_accumulated) + " " + routine.countPoints;
            routineActivity.dailyPointsTextView.setText(pointsLabel);

            // speak the weekday name
            if (routineActivity.speaker != null) {
                // Speech is skipped once onDestroy has set the player to null.
                String weekdayName = DateFormatter.getWeekdayName(routineActivity.context, routine.weekday, false);
                routineActivity.speakText(routineActivity.speaker, weekdayName, false);
            }

        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showToast(routineActivity.activity, routineActivity.getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Each of the nine feeling handlers runs the same steps in the same order: set slug and
     * display name from resources, speak the name, save it, dismiss the dialog and queue the ad,
     * then send the notification. The slug and name overwrite whatever an earlier tap on the same
     * dialog set.
     */
    public void onFeelingDisgusted(Feeling feeling, SpeechRatePlayer speechRatePlayer, boolean shouldInsert, AlertDialog alertDialog, View view) {
        try {
            feeling.feelingSlug = getString(R.string.feeling_disgusted);
            feeling.feelingName = getString(R.string.label_feeling_disgusted);

            speakText(speechRatePlayer, feeling.feelingName, false);

            saveFeeling(feeling, shouldInsert, "feeling disgusted");

            dismissDialogAndShowAd(alertDialog);

            sendFeelingNotification(feeling);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the other feeling handlers, using the worry strings and the "feeling worry"
     * event.
     */
    public void onFeelingWorry(Feeling feeling, SpeechRatePlayer speechRatePlayer, boolean shouldInsert, AlertDialog alertDialog, View view) {
        try {
            feeling.feelingSlug = getString(R.string.feeling_worry);
            feeling.feelingName = getString(R.string.label_feeling_worry);

            speakText(speechRatePlayer, feeling.feelingName, false);

            saveFeeling(feeling, shouldInsert, "feeling worry");

            dismissDialogAndShowAd(alertDialog);

            sendFeelingNotification(feeling);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the other feeling handlers, using the anger strings and the "feeling anger"
     * event.
     */
    public void onFeelingAnger(Feeling feeling, SpeechRatePlayer speechRatePlayer, boolean shouldInsert, AlertDialog alertDialog, View view) {
        try {
            feeling.feelingSlug = getString(R.string.feeling_anger);
            feeling.feelingName = getString(R.string.label_feeling_anger);

            speakText(speechRatePlayer, feeling.feelingName, false);

            saveFeeling(feeling, shouldInsert, "feeling anger");

            dismissDialogAndShowAd(alertDialog);

            sendFeelingNotification(feeling);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the other feeling handlers, using the upset strings and the "feeling upset"
     * event.
     */
    public void onFeelingUpset(Feeling feeling, SpeechRatePlayer speechRatePlayer, boolean shouldInsert, AlertDialog alertDialog, View view) {
        try {
            feeling.feelingSlug = getString(R.string.feeling_upset);
            feeling.feelingName = getString(R.string.label_feeling_upset);

            speakText(speechRatePlayer, feeling.feelingName, false);

            saveFeeling(feeling, shouldInsert, "feeling upset");

            dismissDialogAndShowAd(alertDialog);

            sendFeelingNotification(feeling);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the other feeling handlers, using the happiness strings and the "feeling
     * happiness" event.
     */
    public void onFeelingHappiness(Feeling feeling, SpeechRatePlayer speechRatePlayer, boolean shouldInsert, AlertDialog alertDialog, View view) {
        try {
            feeling.feelingSlug = getString(R.string.feeling_happiness);
            feeling.feelingName = getString(R.string.label_feeling_happiness);

            speakText(speechRatePlayer, feeling.feelingName, false);

            saveFeeling(feeling, shouldInsert, "feeling happiness");

            dismissDialogAndShowAd(alertDialog);

            sendFeelingNotification(feeling);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFeelingJoy(Feeling feeling, SpeechRatePlayer speechRatePlayer, boolean shouldInsert, AlertDialog alertDialog, View view) {
        try {
            feeling.feelingSlug = getString(R.string.feeling_joy);
            feeling.feelingName = getString(R.string.label_feeling_joy);

            speakText(speechRatePlayer, feeling.feelingName, false);

            // The analytics event name here is "feeling joyful", while the resources use the joy
            // slug and label.
            saveFeeling(feeling, shouldInsert, "feeling joyful");

            dismissDialogAndShowAd(alertDialog);

            sendFeelingNotification(feeling);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the other feeling handlers, using the proud strings and the "feeling proud"
     * event.
     */
    public void onFeelingProud(Feeling feeling, SpeechRatePlayer speechRatePlayer, boolean shouldInsert, AlertDialog alertDialog, View view) {
        try {
            feeling.feelingSlug = getString(R.string.feeling_proud);
            feeling.feelingName = getString(R.string.label_feeling_proud);

            speakText(speechRatePlayer, feeling.feelingName, false);

            saveFeeling(feeling, shouldInsert, "feeling proud");

            dismissDialogAndShowAd(alertDialog);

            sendFeelingNotification(feeling);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the other feeling handlers, using the sadness strings and the "feeling
     * sadness" event.
     */
    public void onFeelingSadness(Feeling feeling, SpeechRatePlayer speechRatePlayer, boolean shouldInsert, AlertDialog alertDialog, View view) {
        try {
            feeling.feelingSlug = getString(R.string.feeling_sadness);
            feeling.feelingName = getString(R.string.label_feeling_sadness);

            speakText(speechRatePlayer, feeling.feelingName, false);

            saveFeeling(feeling, shouldInsert, "feeling sadness");

            dismissDialogAndShowAd(alertDialog);

            sendFeelingNotification(feeling);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the other feeling handlers, using the fear strings and the "feeling fear"
     * event.
     */
    public void onFeelingFear(Feeling feeling, SpeechRatePlayer speechRatePlayer, boolean shouldInsert, AlertDialog alertDialog, View view) {
        try {
            feeling.feelingSlug = getString(R.string.feeling_fear);
            feeling.feelingName = getString(R.string.label_feeling_fear);

            speakText(speechRatePlayer, feeling.feelingName, false);

            saveFeeling(feeling, shouldInsert, "feeling fear");

            dismissDialogAndShowAd(alertDialog);

            sendFeelingNotification(feeling);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the singular label for exactly one point and the plural for more. Zero or negative
     * points show the no-points message instead. For example, 5 points gives
     * "label_you_already_have 5 points" with the unit lowercased.
     */
    public final void updatePointsText() {
        String label;

        if (dependent.points > 0) {
            String labelPoints = getString(dependent.points == 1 ? R.string.label_point : R.string.label_points);
            label = String.format(Locale.getDefault(), "%s %d %s", getString(R.string.label_you_already_have), dependent.points, labelPoints.toLowerCase());
        } else {
            label = getString(R.string.label_you_dont_have_any_points_yet);
        }

        pointsTextView.setText(label);
    }

    /**
     * Builds a push payload from the feeling, the dependent and device identifiers, and sends it
     * through NotificationSender. Without a network nothing is sent or queued.
     */
    public final void sendFeelingNotification(Feeling feeling) {
        try {
            // The network check runs once, before the payload is built.
            if (NetworkUtils.isNetworkAvailable(context)) {
                PushNotification pushNotification = new PushNotification();

                pushNotification.routineTaskId = feeling.id;
                pushNotification.title = getString(R.string.push_feeling_title, dependent.name);
                pushNotification.message = feeling.feelingName;
                pushNotification.oneSignalPlayerId = UserSession.getOneSignalPlayerId(context);
                pushNotification.deviceId = MessageUtil.getDeviceId(context);
                pushNotification.dependentId = dependent.id;
                pushNotification.feeling = feeling.feelingSlug;

                x.E1(feeling);

                NotificationSender.send(context, pushNotification, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        BaseResponse baseResponse = (BaseResponse) response;
                    }

                    // An error response is wrapped in an Exception and passed to x.c1. A failure
                    // response is ignored.
                    @Override
                    public void onError(int responseCode, String message) {
                        x.c1(new Exception(message));
                    }

                    @Override
                    public void onFailure(int responseCode, String message) {
                    }
                });
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Fills the seven day slots of the progress bottom sheet from dependentProgress and builds,
     * but does not show, the dialog. It requires dependentProgress to be non-null, a day list with
     * at least seven entries, and seven child views in the layout.
     */
    public final void drawWeekdayProgress() {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);

            // inflate the bottom sheet layout
            View bottomSheetView = inflater.inflate(R.layout.bottom_sheet_weekday_progress, null);

            TextView daysInUseTextView = bottomSheetView.findViewById(R.id.textViewDaysInUse);
            LinearLayout daysInUseLinearLayout = bottomSheetView.findViewById(R.id.linearLayoutDaysInUse);

            // The loop walks slots from 6 down to 0 while stepping this weekday index backwards
            // with wrap-around. For example, today index 3 labels slots 6..0 as 3, 2, 1, 0, 6, 5,
            // 4, so slot 6 is today and slot 0 is six days ago.
            int index = DateFormatter.getCurrentWeekday() - 1;
            List<Date> daysInUseList = dependentProgress.getDaysInUseList();
            TextView currentDayTextView, dayTextView;
            ImageView uncheckedImageView, checkedImageView, errorImageView;

            // the last of the seven days is today
            for (int i = 6; i >= 0; i--) {

                // All five indicator views are hidden first, so each slot ends with exactly one
                // label and one icon visible.
                View dayInUseView = daysInUseLinearLayout.getChildAt(i);

                currentDayTextView = dayInUseView.findViewById(R.id.textViewCurrentDay);
                dayTextView = dayInUseView.findViewById(R.id.textViewDay);
                checkedImageView = dayInUseView.findViewById(R.id.imageViewChecked);
                errorImageView = dayInUseView.findViewById(R.id.imageViewError);
                uncheckedImageView = dayInUseView.findViewById(R.id.imageViewUnchecked);

                currentDayTextView.setVisibility(View.GONE);
                dayTextView.setVisibility(View.GONE);
                checkedImageView.setVisibility(View.GONE);
                errorImageView.setVisibility(View.GONE);
                uncheckedImageView.setVisibility(View.GONE);

                // show the weekday name
                String dayName = DateFormatter.getWeekdayName(context, index, true);

                // Only slot 6, today, uses the current-day label style.
                if (i == 6) {
                    currentDayTextView.setText(dayName);
                    currentDayTextView.setVisibility(View.VISIBLE);
                } else {
                    dayTextView.setText(dayName);
                    dayTextView.setVisibility(View.VISIBLE);
                }

                // show whether the day was in use
                if (daysInUseList.get(i) != null) {
                    // A non-null date in the list marks that day as used. A missing entry shows
                    // the unchecked icon for today and the error icon for past days.
                    checkedImageView.setVisibility(View.VISIBLE);
                } else {
                    if (i == 6) {
                        uncheckedImageView.setVisibility(View.VISIBLE);
                    } else {
                        errorImageView.setVisibility(View.VISIBLE);
                    }
                }

                // Wraps from -1 back to 6 so the labels cycle through the week.
                index--;

                if (index < 0) {
                    index = 6;
                }
            }

            // The day count is hidden when daysInUse is null, otherwise formatted with
            // MessageUtil.formatBadgeCount.
            if (daysInUseTextView != null) {
                if (daysInUse != null) {
                    daysInUseTextView.setText(MessageUtil.formatBadgeCount(daysInUse));
                    daysInUseTextView.setVisibility(View.VISIBLE);
                } else {
                    daysInUseTextView.setVisibility(View.GONE);
                }
            }

            // Each call replaces the shared dialog, so nav_progress shows the sheet from the most
            // recent redraw.
            dialog = new d.j.b.d.s.d_2(this, R.style.BottomSheetDialogThemeTransparent);
            dialog.setContentView(bottomSheetView);
            // When shown, the listener looks up the design_bottom_sheet frame and adjusts its
            // BottomSheetBehavior only if the frame exists.
            dialog.setOnShowListener(dialogInterface -> {
                d.j.b.d.s.d_2 bottomSheetDialog = (d.j.b.d.s.d_2) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.H(bottomSheet);
                    bottomSheetBehavior.M(3);
                }
            });
        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showToast(this, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * With a null dialog nothing happens, not even the ad. Otherwise the dialog closes after 600
     * ms and the ad attempt runs at 1200 ms, after the dialog is gone.
     */
    public final void dismissDialogAndShowAd(AlertDialog alertDialog) {
        if (alertDialog != null) {
            Handler handler = new Handler();

            // The Handler binds to the calling thread's looper, which is the main thread for the
            // click listeners that reach this method.
            handler.postDelayed(alertDialog::dismiss, 600);

            Handler handlerAd = new Handler();

            handlerAd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ProfileRoutineViewActivity) activity).showInterstitialAd();
                }
            }, 1200);
        }
    }

    /**
     * The analytics event is logged first, then the database save runs asynchronously. Callers
     * continue before the insert has finished.
     */
    public final void saveFeeling(Feeling feeling, boolean shouldInsert, String eventName) {
        Analytics.logEventWithValue(context, "ProfileRoutineView", eventName, analyticsId);
        new FeelingSaveTask(feeling, shouldInsert).execute();
    }

    /**
     * A null player turns speech into a no-op, and speech errors are passed to x.c1 instead of
     * being thrown.
     */
    public void speakText(SpeechRatePlayer speechRatePlayer, String text, boolean append) {
        if (speechRatePlayer != null) {
            try {
                speechRatePlayer.speak(text, speechVolume, append, null);
            } catch (Exception e) {
                x.c1(e);
            }
        }
    }

    /**
     * Rebinds the info-bar tap, shows the rewards tutorial once, configures the day-count badge,
     * sets the item listener and redraws the weekday sheet. It runs again from refreshNavigation
     * after progress is saved.
     */
    public final void setupBottomNavigation() {
        try {
            // The tap speaks whatever routineName holds at that moment, which follows the
            // currently selected page.
            routineInfoBar.setOnClickListener(v -> {
                try {
                    Analytics.logEvent(context, "ProfileRoutineView", "speak routine name");
                    speakText(speaker, routineName, false);
                } catch (Exception e) {
                    x.c1(e);
                }
            });

            Activity act = activity;
            View rewardsNavigator = bottomNavigation.findViewById(R.id.nav_rewards);

            // tutorial for the rewards navigator
            if (!TutorialHelper.hasSeenTutorial(act, "key_bottom_nav_routine_view_rewards")) {
                // The tutorial is shown and marked as seen in the same pass, so later rebuilds
                // from refreshNavigation do not repeat it.
                TutorialHelper.showTutorial(act,
                        TutorialHelper.buildTutorial(rewardsNavigator, act.getString(R.string.tutorial_nav_routine_view_rewards_title),
                                act.getString(R.string.tutorial_nav_routine_view_rewards_description), true, 60, false),
                        null);

                TutorialHelper.markTutorialSeen(act, "key_bottom_nav_routine_view_rewards", true);
            }

            // draw the days in use progress
            if (daysInUse != null) {
                // configure the days in use badge
                progressBadge = bottomNavigation.a(R.id.nav_progress);
                // A positive count is shown with the white and colorPrimary colours. A zero or
                // lower count passes 0 with red and white. applyRoutine later replaces the j
                // colour with the darker routine colour when the count is positive.
                progressBadge.k(3);
                progressBadge.m(10);

                if (daysInUse > 0) {
                    progressBadge.l(daysInUse);
                    progressBadge.h(b.j.f.a_2.c(context, R.color.white));
                    progressBadge.j(b.j.f.a_2.c(context, R.color.colorPrimary));
                } else {
                    progressBadge.l(0);
                    progressBadge.h(b.j.f.a_2.c(context, R.color.red));
                    progressBadge.j(b.j.f.a_2.c(context, R.color.white));
                }
            }

            // Every branch returns false, so BottomNavigationView never marks the tapped item as
            // selected and each item acts as a button.
            bottomNavigation.setOnNavigationItemSelectedListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.nav_progress:
                        // Shows the sheet built by drawWeekdayProgress. When no sheet was built,
                        // for example because progress was null, the tap does nothing.
                        Dialog progressDialog = dialog;
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                        // The feelings item opens the dialog with no routine, no task and
                        // shouldInsert false.
                        return false;
                    case R.id.nav_feelings:
                        showFeelingsDialog(speaker, null, null, false);
                        Analytics.logEvent(context, "ProfileRoutineView", "menu bottom feelings");
                        return false;
                    case R.id.nav_rewards:
                        // Rewards open only when x.T0(context) is true, passing the dependent
                        // under the same extra key this activity reads. Otherwise a toast explains
                        // they are disabled.
                        if (x.T0(context)) {
                            Analytics.logEvent(context, "ProfileRoutineView", "menu bottom rewards");

                            Intent intent = new Intent(context, RewardsViewActivity.class);
                            intent.putExtra("extraDependentObj", dependent);
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        } else {
                            Analytics.logEvent(context, "ProfileRoutineView", "menu bottom rewards is disabled");
                            MessageUtil.showToast(activity, getString(R.string.msg_reward_disabled));
                        }
                        return false;
                }
                return false;
            });

            // The weekday sheet is built only when progress exists, because drawWeekdayProgress
            // reads its day list.
            if (dependentProgress != null) {
                drawWeekdayProgress();
            }

        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Static entry used by ProgressSaveTask to rebuild the navigation on the given activity after
     * saving.
     */
    public static void refreshNavigation(ProfileRoutineViewActivity profileRoutineViewActivity) {
        profileRoutineViewActivity.setupBottomNavigation();
    }

    /**
     * Skips the ad for pro users or when ads are disabled in the session, logging a reason.
     * Otherwise it logs the attempt and calls f() only when a() returns true.
     */
    public void showInterstitialAd() {
        try {
            if (user.isProUser() || !UserSession.isAdsEnabled(context)) {
                String reason = "";

                // The logged reason checks isPro, then isProAdmin, then hasSignature, and takes
                // the first that is true.
                if (user.isPro) reason = "pro is premium";
                else if (user.isProAdmin) reason = "pro is admin";
                else if (user.hasSignature) reason = "pro has signature";

                Analytics.logEventWithValue(context, "ProfileRoutineView", reason, reason + " " + analyticsId);

                // PRO user or ads disabled, so skip the ad display.
                Log.d(logTag, "===> MobileAds User PRO");
                return;
            }

            Analytics.logEventWithValue(context, "ProfileRoutineView", "show interstitial ad", "show ad " + analyticsId);

            // Nothing is shown when interstitialAd is null or a() returns false. In that case only
            // a log line is written.
            if (this.interstitialAd != null && this.interstitialAd.a()) {
                this.interstitialAd.f();

                Log.d(logTag, "===> MobileAds Show");
            } else {
                Log.d(logTag, "===> MobileAds Ad did not load");
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Shows the nine-button feelings dialog and binds every button to one shared Feeling for the
     * dependent, optionally tied to a routine and task. shouldInsert is passed through to
     * FeelingSaveTask to decide whether a database row is written.
     */
    public void showFeelingsDialog(SpeechRatePlayer speaker, Routine routine, RoutineTask routineTask, boolean shouldInsert) {
        try {
            // When shouldInsert is true and x.K0(context) is false, it returns before anything is
            // shown or logged.
            if (!x.K0(context) && shouldInsert) {
                return;
            }

            Analytics.trackScreen(this, ("dependent / home / modal feelings"));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater inflater = activity.getLayoutInflater();
            View customDialog = inflater.inflate(R.layout.custom_dialog_feeling, null);

            ImageView happinessImageView = customDialog.findViewById(R.id.imageViewHappiness);
            ImageView joyImageView = customDialog.findViewById(R.id.imageViewJoy);
            ImageView proudImageView = customDialog.findViewById(R.id.imageViewProud);
            ImageView sadnessImageView = customDialog.findViewById(R.id.imageViewSadness);
            ImageView fearImageView = customDialog.findViewById(R.id.imageViewFear);
            ImageView disgustedImageView = customDialog.findViewById(R.id.imageViewEmbarrassment);
            ImageView worryImageView = customDialog.findViewById(R.id.imageViewWorry);
            ImageView angerImageView = customDialog.findViewById(R.id.imageViewAnger);
            ImageView upsetImageView = customDialog.findViewById(R.id.imageViewUpset);

            builder.setView(customDialog);
            AlertDialog alert = builder.create();
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.show();

            // One Feeling object serves all nine buttons, so each tap overwrites its slug and name
            // before saving.
            Feeling feeling = new Feeling();
            feeling.dependentId = dependent.id;
            feeling.dependent = dependent;

            // The routine and task ids are set only when those arguments are given.
            if (routine != null) {
                feeling.routineId = routine.id;
            }

            if (routineTask != null) {
                feeling.routineTaskId = routineTask.id;
            } else {
                speakText(speaker, getString(R.string.label_how_am_i_feeling_now), false);
            }

            // Each listener captures this dialog, the speaker and shouldInsert, so the matching
            // handler can dismiss the right dialog and save with the right mode.
            happinessImageView.setOnClickListener(v -> onFeelingHappiness(feeling, speaker, shouldInsert, alert, v));
            joyImageView.setOnClickListener(v -> onFeelingJoy(feeling, speaker, shouldInsert, alert, v));
            proudImageView.setOnClickListener(v -> onFeelingProud(feeling, speaker, shouldInsert, alert, v));
            sadnessImageView.setOnClickListener(v -> onFeelingSadness(feeling, speaker, shouldInsert, alert, v));
            fearImageView.setOnClickListener(v -> onFeelingFear(feeling, speaker, shouldInsert, alert, v));
            disgustedImageView.setOnClickListener(v -> onFeelingDisgusted(feeling, speaker, shouldInsert, alert, v));
            worryImageView.setOnClickListener(v -> onFeelingWorry(feeling, speaker, shouldInsert, alert, v));
            angerImageView.setOnClickListener(v -> onFeelingAnger(feeling, speaker, shouldInsert, alert, v));
            upsetImageView.setOnClickListener(v -> onFeelingUpset(feeling, speaker, shouldInsert, alert, v));

            builder.setView(customDialog);

        } catch (Exception e) {
            x.c1(e);
        }
    }

}
