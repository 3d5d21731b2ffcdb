/*
 * Shows two tabbed lists, rewards and requests, in a ViewPager backed by TabsPagerAdapter, and
 * sends toolbar actions to whichever tab is visible. onCreate finds the views first and then calls
 * setupViewPager. setupViewPager puts listeners into the fragments' static listener fields,
 * creates both fragments and keeps currentTab in step with the visible page. The rewards listener
 * asks for confirmation before deleting the selected rewards, and the requests listener marks the
 * requests tab with a count. A result with request code 1 and RESULT_OK reloads both lists, and
 * onDestroy clears the static listeners again.
 */
package br.com.melmera.rotinadivertida.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.a0.x;

import b.n.d.r;
import b.n.d.w;

import br.com.melmera.rotinadivertida.R;

import app.BaseActivity;
import app.reward.FragmentListener;
import app.reward.RequestsFragment;
import app.reward.RewardsFragment;
import app.util.Analytics;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RewardsManageActivity extends BaseActivity {

    /**
     * Simple class name, used as the Log tag for debug messages.
     */
    public final String tag = RewardsManageActivity.class.getSimpleName();
    public Context context = this;
    /**
     * Alias of this, so code inside the anonymous listeners can pass the activity to
     * showConfirmationDialog.
     */
    public Activity activity = this;

    public TabsPagerAdapter tabsAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public RewardsFragment rewardsFragment;
    public RequestsFragment requestsFragment;

    /**
     * Kept so onDestroy can check whether the static listener fields still hold this instance's
     * listeners.
     */
    private FragmentListener rewardsListener;
    private FragmentListener requestsListener;

    public b.b.k.a_2 actionBar;
    public static int TAB_REWARDS = 0;
    public static int TAB_REQUESTS = 1;

    /**
     * Index of the visible page, starting at TAB_REWARDS. The page callback updates it, and the
     * filter menu action reads it to choose a fragment.
     */
    public int currentTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Any exception during setup is caught and passed to x.c1, so onCreate returns normally
        // instead of throwing.
        try {

            setContentView(R.layout.activity_rewards_parent_view);

            // Analytics
            Analytics.logScreenView(this, "parent / reward / view");

            // Toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);

            configureActivity(activity);

            actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_rewards));

            // Reference to GUI
            viewPager = findViewById(R.id.viewPager);
            tabLayout = findViewById(R.id.tabs);

            setupViewPager();

        } catch (Exception e) {
            x.c1(e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(tag, "==> onActivityResult");

        try {

            // Only request code 1 with RESULT_OK refreshes the lists; any other code or result
            // leaves them as they are. The requests reload reuses that fragment's current filter
            // and order, so the user's choices survive the refresh.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    rewardsFragment.h();
                    requestsFragment.loadRequests(requestsFragment.currentFilter, requestsFragment.currentOrder);
                }
            }

        } catch (Exception e) {
            x.c1(e);
        }

    }

    public void setupViewPager() {

        try {

            // Listener
            RewardsFragment.listener = rewardsListener = new FragmentListener() {

                @Override
                public void onItemSelected(int index) {

                }

                @Override
                public void onConfirmRequested() {

                    final RewardsManageActivity activity = RewardsManageActivity.this;
                    activity.showConfirmationDialog(activity.activity, new ConfirmationCallback() {
                        @Override
                        public void onConfirm() {
                            // Runs only from the dialog's onConfirm; onCancel does nothing, so
                            // cancelling leaves the selection in place.
                            rewardsFragment.deleteSelected();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }

                @Override
                public void onUpdateTabCount(int tabIndex) {

                }
            };

            rewardsFragment = new RewardsFragment();

            RequestsFragment.listener = requestsListener = new FragmentListener() {
                @Override
                public void onItemSelected(int position) {
                }

                @Override
                public void onConfirmRequested() {
                }

                @Override
                public void onUpdateTabCount(int count) {
                    try {

                        // Update tab badge
                        Log.d(tag, "==> onUpdateTabCount:" + count);

                        // With count 3, l(3) and then n(true) are called on the TAB_REQUESTS
                        // entry. With count 0, l is skipped and only n(false) runs.
                        if (count > 0) {
                            tabLayout.g(TAB_REQUESTS).a().l(count);
                        }

                        // Show list count
                        tabLayout.g(TAB_REQUESTS).a().n(count > 0);

                    } catch (Exception e) {
                        x.c1(e);
                    }
                }

            };
            requestsFragment = new RequestsFragment();

            // Prepare adapter
            tabsAdapter = new TabsPagerAdapter(q(), 1);

            // Fragments and titles are added in the same order, so index 0 is rewards and index 1
            // is requests, matching TAB_REWARDS and TAB_REQUESTS.
            String rewardsTitle = getString(R.string.label_rewards);
            try {
                tabsAdapter.fragments.add(rewardsFragment);
                tabsAdapter.titles.add(rewardsTitle);
            } catch (Exception e) {
                x.c1(e);
            }

            String requestsTitle = getString(R.string.label_requests);
            try {
                tabsAdapter.fragments.add(requestsFragment);
                tabsAdapter.titles.add(requestsTitle);
            } catch (Exception e) {
                x.c1(e);
            }

            viewPager.setAdapter(tabsAdapter);
            // currentTab is 0 when the pager is first built, so it opens on rewards.
            viewPager.setCurrentItem(currentTab);

            viewPager.b(new ViewPager.i_2() {

                @Override
                public void c(int position) {

                    try {

                        // Recorded so the filter action targets the page now showing. The null
                        // check means the title only changes once actionBar has been assigned.
                        currentTab = position;

                        if (actionBar != null) {

                            if (position == TAB_REWARDS) {
                                actionBar.q(getString(R.string.label_rewards));
                            } else if (position == TAB_REQUESTS) {
                                actionBar.q(getString(R.string.label_requests));
                            }

                        }

                    } catch (Exception e) {
                        x.c1(e);
                    }
                }

                @Override
                public void a(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void b(int state) {
                }
            });

            // Linked after the adapter is set, so the tabs at TAB_REWARDS and TAB_REQUESTS already
            // exist when the icons are attached below.
            tabLayout.setupWithViewPager(viewPager);

            // Tabs
            tabLayout.g(TAB_REWARDS).b(R.drawable.ic_reward);
            tabLayout.g(TAB_REQUESTS).b(R.drawable.ic_cart);

        } catch (Exception e) {
            x.c1(e);
        }

    }

    @Override
    public void onDestroy() {
        // The field is cleared only if it still holds this instance's listener, so a listener set
        // by a newer instance is left alone. The anonymous listeners hold a reference to this
        // activity, so leaving them in static fields would keep it reachable after it is
        // destroyed.
        if (RewardsFragment.listener == rewardsListener) {
            RewardsFragment.listener = null;
        }
        if (RequestsFragment.listener == requestsListener) {
            RequestsFragment.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Finishes directly and replaces the exit transition with a slide toward the right.
        finish();

        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.actions_pecs_list, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar home button takes the same path as back, including the slide animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;

        } else if (id == R.id.action_filter) {

            try {

                // Any other currentTab value opens no dialog, but the event is still consumed by
                // returning true.
                if (currentTab == TAB_REWARDS) {
                    rewardsFragment.showFilterDialog();

                } else if (currentTab == TAB_REQUESTS) {
                    requestsFragment.showFilterDialog();

                }

            } catch (Exception e) {
                x.c1(e);
            }

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter do ViewPager
     */
    public static class TabsPagerAdapter extends w {

        /**
         * These are parallel lists: titles.get(i) labels fragments.get(i).
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(r fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int c() {
            // The page count is the number of fragments, not the number of titles.
            return fragments.size();
        }

        @Override
        public CharSequence d(int position) {
            try {
                // An index outside titles throws; the exception is caught and an empty title is
                // returned.
                return titles.get(position);
            } catch (Exception e) {
                x.c1(e);
                return "";
            }
        }

        @Override
        public Fragment k(int position) {

            try {

                // A position at or past the end returns null. A negative position makes get throw,
                // which is caught and also returns null.
                if (fragments.size() > position) {
                    return fragments.get(position);

                } else {
                    return null;
                }

            } catch (Exception e) {
                x.c1(e);

                return null;
            }

        }

    }

}
