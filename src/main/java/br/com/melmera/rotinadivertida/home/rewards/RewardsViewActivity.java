/*
 * Shows a dependent's rewards and redemptions as two swipeable tabs, with the dependent's point
 * balance as the toolbar subtitle. onCreate reads the dependent from the intent, fills the toolbar
 * and calls setupTabs. setupTabs installs static listeners on RewardsFragment and
 * RedemptionsFragment, creates both fragments with the dependent as an argument, and links a
 * RewardsPagerAdapter to the ViewPager and TabLayout. A change in points updates the subtitle and
 * reloads the redemptions tab. A redemption count sets a badge, and a redeem request asks for
 * confirmation before refreshing the rewards. currentTab, updated on each page change, decides
 * when the filter menu item is shown and used; onDestroy clears the static listeners.
 */
package br.com.melmera.rotinadivertida.home.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;

import com.app.core.shared.BaseActivity;
import com.app.core.shared.UserSession;
import com.app.core.shared.home.rewards.RedemptionsFragment;
import com.app.core.shared.home.rewards.RewardsFragment;
import com.app.core.shared.listener.FragmentListener;
import com.app.core.shared.util.Analytics;

import com.google.android.material.tabs.TabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to manage rewards details tab
 */
public class RewardsViewActivity extends BaseActivity {

    public Context context = this;
    public Activity activity = this;

    public Dependent dependent;
    public ActionBar actionBar;
    public TabLayout tabs;
    public ViewPager viewPager;
    public RewardsPagerAdapter pagerAdapter;
    public RewardsFragment rewardsFragment;
    public RedemptionsFragment redemptionsFragment;
    public MenuItem filterItem;
    /**
     * Position of the selected page; it starts on the rewards tab and is read by the menu code.
     */
    public int currentTab = 0;
    /**
     * These two indices must match the order in which setupTabs adds the fragments to the pager
     * adapter.
     */
    public static int rewardsTabIndex = 0;
    public static int redemptionsTabIndex = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // The layout is set inside the try block, so a failure here reaches the catch and
            // closes the activity.
            setContentView(R.layout.activity_rewards_dependent_view);

            // Analytics
            Analytics.trackScreen(RewardsViewActivity.this, "dependent / home / reward view");

            // Check user session
            UserSession.checkSession(context);

            // Helper
            setupActivity(this.activity);

            // Retrieve dependent
            if (getIntent().getExtras() != null) {

                if (getIntent().hasExtra("extraDependentObj")) {
                    // The extra must hold a Serializable Dependent; if it is missing, dependent
                    // stays null.
                    dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                }

            }

            // Prepare toolbar
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            // dependent is read without a null check, so a missing extra throws here, and the
            // catch below finishes the activity.
            actionBar.setTitle(dependent.name);
            // NumberFormat uses the default locale's grouping, so 1234 points are shown as "1,234"
            // in a US English locale.
            actionBar.setSubtitle(getString(R.string.label_points) + ": " + NumberFormat.getInstance().format(dependent.points));

            // Init tabs views
            tabs = findViewById(R.id.tabs);
            viewPager = findViewById(R.id.viewPager);

            // Initialise tabs
            setupTabs();

        } catch(Exception e) {
            b.a0.x.c1(e);
            // Any setup error closes the screen instead of leaving a half-built one.
            finish();
        }

    }


    /**
     * Initialise tabs
     */
    public void setupTabs() {

        try {

            // Listener for rewards fragment events
            RewardsFragment.pointsListener = new FragmentListener() {

                // The body is posted with runOnUiThread because it touches the action bar and a
                // fragment's views.
                @Override
                public void onPointsChanged(int points) {

                    // Execute on UI thread
                    runOnUiThread(() -> {

                        try {

                            // Skips the update if the callback arrives before the action bar has
                            // been set.
                            if (activity == null || actionBar == null) {
                                return;
                            }

                            // After the subtitle is updated, the redemptions tab is reloaded
                            // through the fragment held in the adapter at redemptionsTabIndex.
                            actionBar.setSubtitle(
                                    getString(R.string.label_points) + ": " + NumberFormat.getInstance().format(points));

                            // Reload redemptions list
                            ((RedemptionsFragment) pagerAdapter.fragments.get(redemptionsTabIndex)).reload();

                        } catch (Exception e) {
                            b.a0.x.c1(e);
                        }

                    });

                }

                // The rewards tab has no badge, so counts from the rewards fragment are ignored.
                @Override
                public void onCountChanged(int count) {

                }

                @Override
                public void onRedeemRequested() {
                    // Confirming refreshes the rewards list through the adapter's stored fragment,
                    // and cancelling does nothing.
                    showConfirmDialog(activity, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ((RewardsFragment) pagerAdapter.fragments.get(rewardsTabIndex)).refreshRewards();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            };

            // Rewards fragment
            rewardsFragment = new RewardsFragment();
            Bundle rewardsExtras = new Bundle();
            rewardsExtras.putSerializable("extraDependentObj", dependent);
            // The dependent is handed to the fragment under the same key the activity read from
            // its intent.
            rewardsFragment.setArguments(rewardsExtras);

            // Redemptions listener
            RedemptionsFragment.redemptionsListener = new FragmentListener() {

                @Override
                public void onRedeemRequested() {

                }

                @Override
                public void onPointsChanged(int points) {

                }

                @Override
                public void onCountChanged(int count) {

                    try {

                        if (count > 0) {
                            // The badge number is only set for positive counts. A count of 0 hides
                            // the badge through setVisible below and leaves the old number in
                            // place.
                            tabs.getTabAt(redemptionsTabIndex).getOrCreateBadge().setNumber(count);
                        }
                        tabs.getTabAt(redemptionsTabIndex).getOrCreateBadge().setVisible((count > 0));

                    } catch (Exception e) {
                        b.a0.x.c1(e);
                    }

                }
            };
            redemptionsFragment = new RedemptionsFragment();
            Bundle couponsExtras = new Bundle();
            couponsExtras.putSerializable("extraDependentObj", dependent);
            // The redemptions fragment receives the same dependent argument as the rewards
            // fragment.
            redemptionsFragment.setArguments(couponsExtras);


            // Prepare pager adapter
            pagerAdapter = new RewardsPagerAdapter(getSupportFragmentManager());
            // Fragments and titles are added in the same order, so index i in both lists describes
            // the same tab and defines the tab indices.
            pagerAdapter.fragments.add(rewardsFragment);
            pagerAdapter.titles.add(getString(R.string.label_rewards));
            pagerAdapter.fragments.add(redemptionsFragment);
            pagerAdapter.titles.add(getString(R.string.label_redemptions));

            viewPager.setAdapter(pagerAdapter);
            // On first creation currentTab is 0, so the pager opens on the rewards tab.
            viewPager.setCurrentItem(currentTab);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int position) {

                    try {

                        currentTab = position;
                        // Keeps the tab strip in step when the user swipes the pager instead of
                        // tapping a tab.
                        tabs.selectTab(tabs.getTabAt(currentTab), true);

                        // The toolbar title follows the selected tab, replacing the dependent's
                        // name set in onCreate.
                        if (position == rewardsTabIndex) {
                            actionBar.setTitle(getString(R.string.label_rewards));
                        } else if (position == redemptionsTabIndex) {
                            actionBar.setTitle(getString(R.string.label_redemptions));
                        }

                        // Show filter item only on redemptions tab
                        if(filterItem != null) {
                            // filterItem is null until the options menu exists, so the check above
                            // avoids touching it before then.
                            if (currentTab == redemptionsTabIndex) {
                                filterItem.setVisible(true);
                            } else {
                                filterItem.setVisible(false);
                            }
                        }

                    } catch (Exception e) {
                        b.a0.x.c1(e);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Link tabs with the pager and set icons
            tabs.setupWithViewPager(viewPager);
            // Icons are set after setupWithViewPager, because that call creates the tabs from the
            // adapter's titles.
            tabs.getTabAt(rewardsTabIndex).setIcon(R.drawable.ic_reward);
            tabs.getTabAt(redemptionsTabIndex).setIcon(R.drawable.ic_cart);

        } catch(Exception e) {
            b.a0.x.c1(e);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_pecs_list, menu);

        // The menu may be built after the pager, so visibility is set here from currentTab and
        // then kept current by onPageSelected.
        filterItem = menu.findItem(R.id.action_filter);
        if(currentTab == redemptionsTabIndex) {
            filterItem.setVisible(true);
        } else {
            filterItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if(id == R.id.action_filter) {

            try {

                // The filter action only opens the dialog while the redemptions tab is selected.
                if(currentTab == redemptionsTabIndex) {
                    ((RedemptionsFragment) pagerAdapter.fragments.get(redemptionsTabIndex)).showFilterDialog();
                }

            } catch (Exception e) {
                b.a0.x.c1(e);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; this screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // The anonymous listeners keep a reference to this activity, so clearing the static fields
        // stops fragments from calling back into a destroyed screen.
        RewardsFragment.pointsListener = null;
        RedemptionsFragment.redemptionsListener = null;
        super.onDestroy();
    }


    /**
     * Class to organise tabs fragments
     */
    public static class RewardsPagerAdapter extends FragmentPagerAdapter {

        /**
         * These lists run in parallel with titles, and both are filled by setupTabs before the
         * adapter is attached.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public RewardsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the number of added fragments, two as set up in setupTabs.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead
            // of the new one. Storing that instance keeps the casts in the listeners pointing at
            // the fragment actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }
    }


}
