/*
 * Shows a report of tasks done for one dependent, on two tabs. onCreate stops with an error
 * message when no network is available. Otherwise it reads the dependent from the intent, puts its
 * name in the toolbar subtitle and calls loadFragments. loadFragments builds two DoneTasksFragment
 * instances that differ only in the "isWeekly" argument and registers them with TabPagerAdapter,
 * which the TabLayout reads for its tab labels. The adapter keeps fragments and titles in two
 * parallel lists indexed by tab position, so pages must be added through addPage to keep the lists
 * aligned.
 */
package br.com.melmera.rotinadivertida.report.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import b.a0.x;

import br.com.melmera.rotinadivertida.BaseActivity;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.UserSession;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.util.Analytics;
import br.com.melmera.rotinadivertida.util.MessageUtil;
import br.com.melmera.rotinadivertida.util.NetworkUtils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TasksDoneReportActivity extends BaseActivity {

    public Context context = this;
    public Activity activity = this;

    /**
     * Dependent received in the intent under "extraDependentObj"; it is passed unchanged into both
     * fragments' arguments.
     */
    public Dependent dependent;

    public ProgressBar progressBar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    /**
     * Finishing before overridePendingTransition makes the exit use the left-to-right slide
     * instead of the default transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so both ways out of the screen use the
        // same slide animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating any menu, so the toolbar shows no action items besides the up
     * arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks_done_report);

        try {
            // The network check runs first; on failure the activity finishes and returns before
            // any toolbar or page is built.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                MessageUtil.showErrorMessage(activity, getString(R.string.msg_error_internet_connection));
                finish();
                return;
            }

            Analytics.trackScreen(this, "parent / reports / tasks performed");

            UserSession.getUser(context);

            // The dependent is read only when the extra is present; otherwise the field keeps its
            // previous value, null on a fresh instance.
            if (getIntent().getExtras() != null && getIntent().hasExtra("extraDependentObj")) {
                dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
            }

            // Instancia a toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();

            // Adiciona o botao de voltar
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Adiciona o titulo
            actionBar.setTitle(getString(R.string.title_screen_report_tasks_done));

            actionBar.setSubtitle(dependent.name);

            progressBar = findViewById(R.id.progressBarLoading);

            tabLayout = findViewById(R.id.tabs);
            viewPager = findViewById(R.id.viewPager);

            // Must run after viewPager and tabLayout are looked up, because loadFragments sets the
            // adapter on one and links the other to it.
            loadFragments();

        } catch (Exception e) {
            x.c1(e);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public final void loadFragments() {
        try {
            Fragment frmWeekly = new DoneTasksFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("extraDependentObj", dependent);
            bundle.putBoolean("isWeekly", true);
            frmWeekly.setArguments(bundle);

            Fragment frmMonthly = new DoneTasksFragment();
            // A new Bundle is created for the monthly page so its "isWeekly" false does not
            // overwrite the weekly fragment's arguments.
            bundle = new Bundle();
            bundle.putSerializable("extraDependentObj", dependent);
            bundle.putBoolean("isWeekly", false);
            frmMonthly.setArguments(bundle);

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the
            // resumed state; the other page stops at started.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            // The order of the addPage calls fixes the tab order: position 0 is weekly and
            // position 1 is monthly.
            pagerAdapter.addPage(frmWeekly, getString(R.string.label_weekly));
            pagerAdapter.addPage(frmMonthly, getString(R.string.label_monthly));
            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager creates one tab per adapter page and labels it with getPageTitle,
            // so it has to follow setAdapter.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments alone, so titles must hold at least as many
            // entries for every tab to get a label.
            return fragments.size();
        }

        void addPage(Fragment fragment, String title) {
            try {
                fragments.add(fragment);
                titles.add(title);
            } catch (Exception e) {
                x.c1(e);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty string is returned when no title exists at the position.
            String title = "";
            try {
                title = titles.get(position);

            } catch (Exception e) {
                x.c1(e);
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                // A position at or beyond the list size returns null instead of throwing.
                if (fragments.size() > position) {
                    fragment = fragments.get(position);
                }
            } catch (Exception e) {
                x.c1(e);
            }
            return fragment;
        }
    }
}
