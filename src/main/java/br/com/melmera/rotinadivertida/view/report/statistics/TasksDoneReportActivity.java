/*
 * Shows one dependent's completed-task reports as two swipeable tabs, one weekly and one monthly.
 * onCreate checks the network first and closes the screen if there is none. Otherwise it reads the
 * dependent from the intent, puts the dependent's name in the toolbar subtitle and calls
 * configViewPager. configViewPager builds two TasksDoneFragment pages for that dependent that
 * differ only in a boolean flag, adds them to the nested adapter in tab order and binds the tab
 * strip to the pager. Back navigation, from the toolbar or the device key, closes the screen with
 * a slide animation.
 */
package br.com.melmera.rotinadivertida.view.report.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TasksDoneReportActivity extends BaseActivity {
    /**
     * Intent key for the Dependent; the value must be Serializable, because it is read back with
     * getSerializableExtra.
     */
    public final static String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public final static int PICK_RETURN_SCREEN_REQUEST = 1;
    private final String TAG = getClass().getSimpleName();

    /**
     * This field and the next both refer to this activity, typed as Context and as Activity for
     * the helper calls that need each.
     */
    private Context mContext = this;
    private Activity mActivity = this;
    private User mUser;
    private Dependent mDependent;
    private int mCurrentPage = 0;

    private ProgressBar progressBarLoading;
    private ViewPager viewPager;
    private TabLayout tabs;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks_done_report);

        // Any exception during setup is logged and swallowed, so the activity stays open with only
        // the steps done before the failure.
        try {
            // With no connection, a toast is shown and finish is called before any view or
            // fragment setup; finish only schedules the close, so onCreate still returns normally.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_internet_connection));
                finish();
            } else {
                AnalyticsTracker.sendScreenName(this, "parent / reports / tasks performed");

                mUser = App.getUser(mContext);

                // The dependent is read only when the intent carries extras and this key;
                // otherwise mDependent stays null, and the subtitle line below dereferences it, so
                // callers must pass it.
                if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                    mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
                }

                // Enabling Toolbar back button
                Toolbar toolbar = findViewById(R.id.toolbar);
                // The toolbar has to be installed as the support action bar before
                // getSupportActionBar can return it; its up arrow then reaches
                // onOptionsItemSelected as android.R.id.home.
                setSupportActionBar(toolbar);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.title_screen_report_tasks_done));
                actionBar.setSubtitle(mDependent.getName());

                progressBarLoading = findViewById(R.id.progressBarLoading);
                tabs = findViewById(R.id.tabs);
                viewPager = findViewById(R.id.viewPager);

                // Runs after the three views are looked up, since it uses viewPager and tabs.
                configViewPager();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * The fragment created with true is added first under label_weekly and the one with false
     * second under label_monthly, so they sit at positions 0 and 1 of the pager.
     */
    private void configViewPager() {
        try {
            TasksDoneFragment weeklyFragment = TasksDoneFragment.newInstance(mDependent, true);
            TasksDoneFragment monthlyFragment = TasksDoneFragment.newInstance(mDependent, false);

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the
            // resumed state; off-screen pages stay at most started.
            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            viewPagerAdapter.addFrag(weeklyFragment, getString(R.string.label_weekly));
            viewPagerAdapter.addFrag(monthlyFragment, getString(R.string.label_monthly));

            viewPager.setAdapter(viewPagerAdapter);

            // setupWithViewPager creates one tab per adapter page and takes each label from
            // getPageTitle, so it has to come after setAdapter.
            tabs.setupWithViewPager(viewPager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true without adding any items, so the options menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes through onBackPressed, so both ways out share the same finish and
        // animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish, so the closing transition uses these slide animations instead
        // of the default ones.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Hides the loading bar and shows the code and message joined by " - "; for example, 404 and
     * "Not found" become "404 - Not found".
     */
    private void showError(int errorCode, String errorMessage) {
        try {
            progressBarLoading.setVisibility(View.GONE);
            Util.showSnackbar(mActivity, errorCode + " - " + errorMessage);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Keeps pages and titles in two parallel lists; addFrag appends to both, so index i in each
     * refers to the same tab.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // A position past the end of the list returns null instead of throwing.
                if (mFragmentList.size() > position) {
                    return mFragmentList.get(position);
                } else {
                    return null;
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                return null;
            }
        }

        @Override
        public int getCount() {
            // The count is the number of added pages; configViewPager adds both before setAdapter,
            // so the pager sees 2 from the start.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            try {
                mFragmentList.add(fragment);
                mFragmentTitleList.add(title);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // An out-of-range position is caught and gives an empty title.
                return mFragmentTitleList.get(position);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                return "";
            }
        }
    }

}
