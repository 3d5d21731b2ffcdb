/*
 * Shows one dependent's routines as swipeable weekday tabs, each page a fragment listing that
 * routine's tasks, and lets the user add tasks within account limits. onCreate reads the dependent
 * and an optional routine from the intent, bails out when no dependent was passed, wires the
 * toolbar and buttons, then starts a background load. The AsyncTask fills mRoutineList and picks
 * the routine and page index to open, and its onPostExecute rebuilds the pager and tabs on the
 * main thread. mRoutineList, mSelectedRoutine and mCurrentPage are shared by the loader, the
 * adapter, the page and tab listeners and addRoutine. Adding a task opens AddTaskActivity for a
 * result, and an OK result triggers a reload.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityRoutineTasksBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.tutorial.Showcase;
import br.com.melmera.rotinadivertida.helpers.utils.AlertDialogPremium;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.SplashActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoutineTasksActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Extra keys are read in onCreate and reused when forwarding the dependent and routine to
     * AddTaskActivity and SplashActivity.
     */
    public static final String EXTRA_ROUTINE_OBJ = "extraRoutineObj";
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    /**
     * Request code matched in onActivityResult to recognise the return from AddTaskActivity.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;
    private final Context mContext = this;
    private final Activity mActivity = this;
    private User mUser;
    private Dependent mDependent;
    /**
     * Comes from the intent or, if absent, is set by the loader to the routine for today's
     * weekday; it colors the toolbar only when present at setupToolbar time, which runs before the
     * load.
     */
    private Routine mRoutine;
    /**
     * Replaced as a whole by the background load; the adapter and both listeners index into it by
     * pager position, so positions and list order must match.
     */
    private List<Routine> mRoutineList = new ArrayList<>();
    /**
     * Routine of the page currently shown; addRoutine counts and adds tasks against it, and it
     * survives reloads so the same page reopens.
     */
    private Routine mSelectedRoutine;
    /**
     * Page index applied when the pager is rebuilt; set by the loader and by onPageSelected.
     */
    private int mCurrentPage = 0;
    private FragmentPagerAdapter adapterViewPager;
    private ActivityRoutineTasksBinding binding;
    protected RewardedAd rewardedAd;
    /**
     * True while an ad request is in flight; postValue lets the ad callbacks update it from any
     * thread.
     */
    MutableLiveData<Boolean> isLoadingAd = new MutableLiveData<>(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            binding = ActivityRoutineTasksBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            AnalyticsTracker.sendScreenName(mActivity, "parent / manage tasks / routine task list");

            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                    mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
                }
                if (getIntent().hasExtra(EXTRA_ROUTINE_OBJ)) {
                    mRoutine = (Routine) getIntent().getSerializableExtra(EXTRA_ROUTINE_OBJ);
                    mSelectedRoutine = mRoutine;
                }
            }
            // Nothing can load without a dependent, so the screen closes through onBackPressed and
            // the return skips all remaining setup.
            if (mDependent == null) {
                Util.showShortToastMessage(mActivity, getString(R.string.routine_msg_error_no_selected_dependent));
                onBackPressed();
                return;
            }

            mUser = App.getUser(mContext);
            // Rewarded ads are requested only for a known user who is not premium; a null user
            // skips the request.
            if (mUser != null && !mUser.isPremium(mContext)) {
                loadRewardedAd();
            }

            setupToolbar();

            binding.fabAddRoutineTask.setOnClickListener(view -> addRoutine());

            binding.fabHomeDependent.setOnClickListener(view -> goToDependentHome());

            binding.textViewDependent.setText(mDependent.getName());

            Showcase.showSequenceManageTasks(mActivity, binding.fabAddRoutineTask, binding.fabHomeDependent, null);

            // Started last so the views and toolbar exist before onPostExecute builds the pager.
            loadRoutineTaskData();

        } catch (Exception e) {
            // Any setup failure is logged, reported with a toast and closes the screen.
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            finish();
        }

    }

    /**
     * Requests a rewarded ad only when none is held; either callback clears the loading flag,
     * storing the ad on success and null on failure.
     */
    protected void loadRewardedAd() {
        if (rewardedAd == null) {
            isLoadingAd.postValue(true);
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(mContext, "ca-app-pub-0000000000000000/0000000000",
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, "==> loadAdError: " + loadAdError.getMessage());
                            rewardedAd = null;
                            isLoadingAd.postValue(false);
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            Log.d(TAG, "==> onAdLoaded");
                            rewardedAd = ad;
                            isLoadingAd.postValue(false);
                        }
                    });
        }
    }

    /**
     * Counts the tasks already registered for the selected routine and this dependent and compares
     * them with remote-config limits before opening AddTaskActivity. A free user is checked
     * against limit_routine_tasks and a premium user against limit_routine_tasks_pro. The DAO is
     * closed in finally whether the method returns early, navigates or throws.
     */
    private void addRoutine() {
        RoutineTaskDao routineTaskDao = null;
        try {
            routineTaskDao = new RoutineTaskDao(mContext);
            AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "btn add task to routine");

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            //Total of tasks already registered in this routine for this dependent
            int totalRegistered = routineTaskDao.getCountByRoutine(mSelectedRoutine.getId(), mDependent.getId());
            //Total task limit for free account
            long totalLimit = remoteConfig.getLong("limit_routine_tasks");
            //Total task limit for pro account
            long totalLimitPro = remoteConfig.getLong("limit_routine_tasks_pro");

            // The comparison is >=, so the limit is the largest allowed count: with a free limit
            // of 5, a count of 4 passes, while a count of 5 shows the offer dialog ending in "5"
            // and does not navigate.
            if (!mUser.isPremium(mContext) && totalRegistered >= totalLimit) {
                //show offer pro dialog message
                AlertDialogPremium alertDialogPremium = new AlertDialogPremium();
                alertDialogPremium.setMessage(getString(R.string.msg_limit_register_free_account_is) + " " + totalLimit).show(mActivity);
                return;
            }

            if (mUser.isPremium(mContext) && totalRegistered >= totalLimitPro) {
                Util.showDialogProLimit(mContext, totalLimitPro);
                return;
            }

            Intent intent = new Intent(mContext, AddTaskActivity.class);
            intent.putExtra(EXTRA_DEPENDENT_OBJ, mDependent);

            intent.putExtra(EXTRA_ROUTINE_OBJ, mSelectedRoutine);
            // The outcome returns through onActivityResult under PICK_RETURN_SCREEN_REQUEST.
            startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        } finally {
            if (routineTaskDao != null) {
                routineTaskDao.close();
            }
        }
    }

    /**
     * Closes this screen with RESULT_OK and opens SplashActivity carrying the dependent; finish()
     * only schedules the close, so the lines after it still run.
     */
    private void goToDependentHome() {
        try {
            AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "btn go to home dependent");

            setResult(RESULT_OK);
            finish();

            Intent intent = new Intent(mContext, SplashActivity.class);
            intent.putExtra(EXTRA_DEPENDENT_OBJ, mDependent);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Each call runs a new AsyncTask, and its completion rebuilds the whole pager from the fresh
     * list.
     */
    public void loadRoutineTaskData() {
        new LoadDataFromDatabaseTask().execute();
    }

    /**
     * Runs in onCreate before the data load, so the routine color is applied only when the routine
     * came from the intent. Color.parseColor throws on a malformed color string; the catch then
     * logs, shows a toast and skips showActionBarAvatar.
     */
    private void setupToolbar() {
        try {
            // Find the toolbar view inside the activity layout
            Toolbar toolbar = findViewById(R.id.toolbar);
            // Sets the Toolbar to act as the ActionBar for this Activity window.
            setSupportActionBar(toolbar);

            if (mRoutine != null) {

                int routineColor = Color.parseColor(mRoutine.getColor());
                // The darker shade colors the status bar while the toolbar keeps the base color.
                int routineColorDark = Util.colorGenerateDark(routineColor);
                toolbar.setBackgroundColor(routineColor);
                Window window = getWindow();
                // The status bar color takes effect only with the translucent flag cleared and
                // system bar background drawing enabled.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(routineColorDark);
            }

            showActionBarAvatar();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Fills the toolbar's custom back button, title, dependent-name subtitle and avatar.
     */
    protected void showActionBarAvatar() {
        try {
            getSupportActionBar().setDisplayUseLogoEnabled(false);

            ImageView imageViewBack = findViewById(R.id.imageViewBack);
            CircleImageView imageView = findViewById(R.id.circleImageViewAvatar);

            TextView textViewTitle = findViewById(R.id.textViewTitle);
            TextView textViewSubtitle = findViewById(R.id.textViewSubtitle);

            imageViewBack.setOnClickListener(v -> onBackPressed());

            textViewTitle.setText(getString(R.string.title_screen_routine_tasks));
            textViewSubtitle.setText(mDependent.getName());

            // The avatar view is optional; Picasso shows ic_user while loading and no_image if the
            // photo fails to load.
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(mDependent.getPhoto()).placeholder(R.drawable.ic_user).error(R.drawable.no_image).into(imageView);
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds a new adapter on each call. Both listener lists are cleared before adding, so
     * repeated reloads do not stack listeners. setCurrentItem runs before the page listener is
     * attached, so the initial page keeps the routine the loader chose. An empty mRoutineList
     * makes the indicator color lookup throw, which the catch logs, leaving the tabs uncustomized.
     */
    public void configViewPager() {
        try {
            adapterViewPager = new CustomPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            binding.viewPager.setAdapter(adapterViewPager);
            binding.viewPager.setCurrentItem(mCurrentPage);
            binding.viewPager.clearOnPageChangeListeners();
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mCurrentPage = position;
                    // Keeps mSelectedRoutine in step with the visible page so addRoutine targets
                    // the tab the user sees.
                    mSelectedRoutine = mRoutineList.get(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Give the TabLayout the ViewPager
            binding.tabLayoutWeekdays.clearOnTabSelectedListeners();
            // Creates one tab per adapter page, titled by getPageTitle; the loop below replaces
            // each tab's content with a custom view.
            binding.tabLayoutWeekdays.setupWithViewPager(binding.viewPager);
            binding.tabLayoutWeekdays.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The indicator takes the color of the routine whose tab was selected.
                    Routine routine = mRoutineList.get(tab.getPosition());
                    int routineColor = Color.parseColor(routine.getColor());
                    binding.tabLayoutWeekdays.setSelectedTabIndicatorColor(routineColor);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            //get default color in current position to customize the tabLayout indicator
            int mPeriodColor = Color.parseColor(mRoutineList.get(mCurrentPage).getColor());

            binding.tabLayoutWeekdays.setSelectedTabIndicatorColor(mPeriodColor);

            // Tabs and mRoutineList share positions, so index i names the routine for tab i.
            for (int i = 0; i < mRoutineList.size(); i++) {
                TabLayout.Tab tab = binding.tabLayoutWeekdays.getTabAt(i);
                if (tab != null) {
                    Routine routine = mRoutineList.get(i);
                    tab.setCustomView(R.layout.custom_manage_task_tab_layout);
                    View tabView = tab.getCustomView();
                    TextView tv = tabView.findViewById(R.id.tabTitle);
                    // Routine weekdays are one lower than the day number DateUtil takes, matching
                    // the -1 in the loader: weekday 0 becomes day 1.
                    int dayNumber = routine.getWeekday() + 1;

                    String weekdayName = DateUtil.getWeekdayName(dayNumber, true);
                    // Strips the periods from the short weekday name; the dot is escaped because
                    // replaceAll takes a regular expression.
                    weekdayName = weekdayName.replaceAll("\\.", "");
                    tv.setText(Util.capitalize(weekdayName, true));

                    // Marks today's tab in bold and in its routine's color.
                    if (DateUtil.isToday(dayNumber)) {
                        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                        tv.setTextColor(Color.parseColor(routine.getColor()));
                    }

                }
            }


        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * An OK result reloads the list to show the new task. RESULT_FIRST_USER makes this screen
     * finish as well, passing RESULT_CANCELED back to its own caller. Any other result code leaves
     * the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    //reload data
                    loadRoutineTaskData();
                } else if (resultCode == Activity.RESULT_FIRST_USER) {

                    //set the result of activity and finish current activity
                    setResult(RESULT_CANCELED);
                    finish();
                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    /**
     * Every exit through here reports RESULT_OK and slides out to the right; the toolbar back
     * image and the missing-dependent path also use it.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Shows the progress bar, reads the routines and works out the page to open off the main
     * thread, then hides the bar and rebuilds the pager on the main thread.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            RoutineDao routineDao = null;
            try {
                routineDao = new RoutineDao(mContext);
                mRoutineList = routineDao.getAll(true);

                //if undefined
                if (mRoutine == null) {
                    //set auto selected routine by today week
                    int weekday = DateUtil.getDayOfWeek(new Date()) - 1;
                    for (Routine routine : mRoutineList) {
                        //get routine by weekday
                        if (weekday == routine.getWeekday()) {
                            mRoutine = routine;
                            break;
                        }
                    }
                }

                // An existing selection wins, so a reload after adding a task reopens the same
                // page; only a null selection is filled from mRoutine.
                Routine selectedRoutine = mSelectedRoutine != null ? mSelectedRoutine : (mSelectedRoutine = mRoutine);

                if (selectedRoutine != null) {
                    //set the tab position of the selected routine
                    for (int i = 0; i < mRoutineList.size(); i++) {
                        Routine routine = mRoutineList.get(i);
                        // Routines are matched by id because the list holds freshly loaded
                        // objects; if none matches, mCurrentPage keeps its previous value.
                        if (selectedRoutine.getId() == routine.getId()) {
                            mCurrentPage = i;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));

            } finally {
                if (routineDao != null) {
                    // The DAO is closed in finally even when the query fails.
                    routineDao.close();
                }
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            try {
                binding.progressBarLoading.setVisibility(View.GONE);
                // Runs on the main thread, after the list and page index are ready.
                configViewPager();
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

        }
    }

    /**
     * Reads mRoutineList live rather than holding a copy, so it has to be rebuilt after the list
     * is replaced. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page's fragment.
     */
    public class CustomPagerAdapter extends FragmentPagerAdapter {

        public CustomPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        @Override
        public int getCount() {
            return mRoutineList.size();
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each page gets the dependent, its routine and the add-task button.
            return RoutineTasksFragment.newInstance(mDependent, mRoutineList.get(position), binding.fabAddRoutineTask);
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // The routine name becomes the default tab title before configViewPager sets the
            // custom tab views.
            return mRoutineList.get(position).getName(mContext);
        }

    }


}
