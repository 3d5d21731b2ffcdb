/*
 * Shows the rewards screen for the dependent currently stored in App: a header with name, avatar,
 * weekday and point total, a two-tab pager with a reward list and a redemption list, and the
 * bottom navigation. onCreate reads the user and dependent from App and starts a background load
 * of all the user's dependents. It then calls showDependentInfo, which fills the header and also
 * rebuilds the pager and the bottom navigation each time it runs. Picking another dependent in the
 * avatar dialog, or a points update from the reward list fragment, re-reads state and calls
 * showDependentInfo again. mCurrentPage is shared by the pager listener and the options menu so
 * the filter action appears only on the redemption tab.
 */
package br.com.melmera.rotinadivertida.view.home.rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityRewardsDependentViewBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.bottomnavigator.MainBottomNavigationManager;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.home.tasks.RecyclerViewProfileAdapter;
import br.com.melmera.rotinadivertida.view.rewards.IRewardsFragmentListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class HomeRewardsViewActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();
    public static final String EXTRA_DEPENDENT_OBJ ="extraDependentObj";

    private ActivityRewardsDependentViewBinding binding;
    private MenuItem mActionFilter;
    private Dependent mDependent;
    /**
     * Starts empty so size checks made before LoadDependents finishes hide the switch icon; the
     * background task replaces the whole list rather than adding to it.
     */
    private List<Dependent> mDependentList = new ArrayList<>();
    private User mUser;
    private HomeRewardsListFragment fragmentRewardsDependentList;
    private HomeRewardsRedeemFragment fragmentRewardsRedeemList;
    private MainBottomNavigationManager mManager;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Aliases of this, used inside lambdas and anonymous classes where this would refer to the
     * inner object.
     */
    private final Context mContext = this;
    private final Activity mActivity = this;
    /**
     * Index of the selected pager page. configViewPager restores it after every rebuild, so
     * switching dependents keeps the same tab.
     */
    private int mCurrentPage = 0;
    /**
     * Tab indices must match the order of the addFrag calls in configViewPager: rewards first,
     * redemptions second.
     */
    public static int TAB_REWARD_LIST = 0;
    public static int TAB_REWARD_REDEEM_LIST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is logged and the activity closes instead of showing a
        // half-built screen.
        try {
            binding = ActivityRewardsDependentViewBinding.inflate(getLayoutInflater());
            View view = binding.getRoot();
            setContentView(view);

            AnalyticsTracker.sendScreenName(this,"dependent / home / reward view");

            mUser = App.getUser(mContext);
            mDependent = App.getDependent(mContext);

            // Runs asynchronously, so showDependentInfo below usually sees an empty list; the task
            // sets the switch icon's visibility again when it finishes.
            new LoadDependents().execute();

            super.loadRewardedAd(mActivity);

            // A transparent expanded title means the toolbar title only shows once the toolbar
            // collapses; the expanded header shows the name instead.
            binding.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
            binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);

            setSupportActionBar(binding.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            showDependentInfo();

            // showDependentInfo already called setupBottomNavigation, so on create the manager is
            // built twice and this second instance is the one kept.
            setupBottomNavigation();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            finish();
        }
    }

    /**
     * Builds the navigation manager for the REWARDS menu, reading the dependent fresh from App,
     * and replaces any earlier manager. When the manager asks to finish the screen, the activity
     * closes with no transition animation (0, 0).
     */
    private void setupBottomNavigation() {
        try {
            mManager = new MainBottomNavigationManager(binding.bottomNavigation.bottomNavigationHome, this,
                    mUser,
                    App.getDependent(mContext),
                    MainBottomNavigationManager.MainMenuType.REWARDS);
            mManager.setOnFinishScreen(() -> {
                finish();
                overridePendingTransition(0,0);
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // mManager stays null if setupBottomNavigation threw, so the menu refresh is skipped in
        // that case.
        if (mManager!=null) mManager.checkShowHideMenuItems(true);
    }

    /**
     * Refreshes the screen for mDependent. When it is null, the header fields keep their old
     * content, but the avatar listener, switch icon, pager and navigation are still set up. Called
     * from onCreate, after a dependent switch and after a points update.
     */
    private void showDependentInfo() {
        if (mDependent != null) {
            getSupportActionBar().setTitle( String.format("%s - %s",
                    getString(R.string.title_screen_rewards),
                    mDependent.getName()) );

            if (!Util.isNullOrEmpty(mDependent.getPhoto())) {
                Picasso.get().load(mDependent.getPhoto())
                        .into(binding.circleImageViewAvatar);
            } else {
                binding.circleImageViewAvatar.setImageDrawable( ContextCompat.getDrawable(
                        getApplicationContext(),
                        R.drawable.avatar ) );
            }
            binding.textViewName.setText(String.format("%s %s",
                            getString(R.string.label_hi),
                            mDependent.getName()));
            String dayName = DateUtil.getNameOfWeekday(mContext, (DateUtil.getWeekdayToday() - 1));
            String weekdayName =  getString(R.string.label_today_is) + " " + dayName;
            binding.textViewWeekdayName.setText(weekdayName);

            loadTotalPoints();
        }

        binding.circleImageViewAvatar.setOnClickListener(view -> {
            showSwitchDependentDialog();
        });
        // The switch icon is shown only when there are at least two dependents to choose between;
        // with 0 or 1 there is nothing to switch to.
        binding.imageViewChangeDependent.setVisibility((mDependentList.size() <= 1) ? View.GONE : View.VISIBLE);

        // Rebuilds both fragments so they are bound to the current mDependent.
        configViewPager();

        setupBottomNavigation();
    }

    /**
     * Lists mDependentList in a dialog. Tapping a profile stores it in App and redraws the whole
     * screen for it; the close icon dismisses without changing anything.
     */
    private void showSwitchDependentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View customLayout = getLayoutInflater().inflate(R.layout.custom_dialog_switch_dependent, null);
        builder.setView(customLayout);
        final AlertDialog dialog = builder.create();

        RecyclerView recyclerView = customLayout.findViewById(R.id.recyclerViewProfiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerViewProfileAdapter dependentsAdapter = new RecyclerViewProfileAdapter(mContext, mDependentList, clickedDependent -> {
            mDependent = clickedDependent;
            App.setDependent(mContext, mDependent);
            dialog.dismiss();
            showDependentInfo();
        });
        recyclerView.setAdapter(dependentsAdapter);


        // Title removal is requested before show, when window features can still be changed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow())
                .setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);
        dialog.show();

        ImageView imageViewClose = customLayout.findViewById(R.id.imageViewClose);
        imageViewClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Needs mDependent to be non-null; it is only called inside showDependentInfo's null check.
     * With 1 point it uses the singular label and with 5 the plural, both lower-cased after the
     * count. A value of 0 or below uses the no-points text.
     */
    private void loadTotalPoints() {
        String textPoints;

        if (mDependent.getPoints() > 0) {
            String sPoint = getString( (mDependent.getPoints()==1) ? R.string.label_point : R.string.label_points );
            textPoints = String.format(Locale.getDefault(), "%s %d %s",
                    getString(R.string.label_you_already_have),
                    mDependent.getPoints(),
                    sPoint.toLowerCase()
            );
        } else {
            textPoints = getString(R.string.label_you_dont_have_any_points_yet);
        }

        binding.textViewPoints.setText(textPoints);
    }

    /**
     * Each call creates two new fragments bound to mDependent and a new adapter, then returns to
     * mCurrentPage. Because adapter ids come from a static counter, the new adapter gets fresh ids
     * and does not reattach the previous fragments.
     */
    public void  configViewPager(){
        try {
            // create fragment objects
            fragmentRewardsDependentList = HomeRewardsListFragment.newInstance(
                    mDependent,
                    new IRewardsFragmentListener() {
                        @Override
                        public void onUpdateTabCount(int count) {
                        }

                        @Override
                        public void onUpdatePoints(int points) {
                            // Posted to the UI thread because the handler redraws views.
                            runOnUiThread(() -> {
                                try {
                                    if (mActivity != null) {
                                        // The points argument is not used; the dependent is read
                                        // again from App and the whole screen is rebuilt from it.
                                        mDependent = App.getDependent(mContext);
                                        showDependentInfo();
                                        // showDependentInfo has just reassigned
                                        // fragmentRewardsRedeemList through configViewPager, so
                                        // this refreshes the newly created redemption fragment.
                                        fragmentRewardsRedeemList.onRefresh();
                                    }
                                } catch (Exception ex) {
                                    CrashlyticsUtil.logException(ex);
                                }
                            });
                        }

                        @Override
                        public void requestReward() {
                            // The ad outcome does not block redemption: both onSuccess and onError
                            // go on to confirmRedemption on the reward list fragment.
                            showReward(
                                    mActivity,
                                    new BaseActivity.RewardCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            fragmentRewardsDependentList.confirmRedemption();
                                        }

                                        @Override
                                        public void onError(String error) {
                                            Log.d(this.getClass().getSimpleName(), "==> Error Ads: " + error);
                                            fragmentRewardsDependentList.confirmRedemption();
                                        }
                                    }
                            );
                        }
                    }
            );
            fragmentRewardsRedeemList = HomeRewardsRedeemFragment.newInstance(
                    mDependent,
                    new IRewardsFragmentListener() {
                        @Override
                        public void onUpdateTabCount(int count) {
                            try {
                                // The number is only set for a positive count, and visibility
                                // follows count > 0. A count of 0 hides the badge and keeps its
                                // last number.
                                if (count>0) binding.tabs.getTabAt(TAB_REWARD_REDEEM_LIST).getOrCreateBadge().setNumber(count);
                                binding.tabs.getTabAt(TAB_REWARD_REDEEM_LIST).getOrCreateBadge().setVisible(count>0);
                            } catch (Exception ex) {
                                CrashlyticsUtil.logException(ex);
                            }
                        }

                        @Override
                        public void onUpdatePoints(int points) {

                        }

                        @Override
                        public void requestReward() {

                        }
                    }
            );

            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPagerAdapter.addFrag(fragmentRewardsDependentList, getString(R.string.label_rewards));
            viewPagerAdapter.addFrag(fragmentRewardsRedeemList, getString(R.string.label_redemptions));
            binding.viewPager.setAdapter(viewPagerAdapter);
            binding.viewPager.setCurrentItem(mCurrentPage);

            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        mCurrentPage = position;
                        binding.tabs.selectTab(binding.tabs.getTabAt(mCurrentPage));

                        if (mActionFilter!=null) {
                            if ( mCurrentPage==TAB_REWARD_REDEEM_LIST ) {
                                mActionFilter.setVisible(true);
                            } else {
                                mActionFilter.setVisible(false);
                            }
                        }
                    } catch (Exception ex) {
                        CrashlyticsUtil.logException(ex);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // setupWithViewPager creates the tabs from the adapter's page titles, so the icons can
            // only be set after this call.
            binding.tabs.setupWithViewPager(binding.viewPager);
            binding.tabs.getTabAt(TAB_REWARD_LIST).setIcon(R.drawable.ic_reward);
            binding.tabs.getTabAt(TAB_REWARD_REDEEM_LIST).setIcon(R.drawable.ic_cart);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * The filter action's first visibility comes from mCurrentPage. Later page changes update it
     * in onPageSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_pecs_list, menu);

        mActionFilter = menu.findItem(R.id.action_filter);
        if (mCurrentPage==TAB_REWARD_REDEEM_LIST) {
            mActionFilter.setVisible(true);
        } else {
            mActionFilter.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_filter) {
            try {
                // The filter action only does something on the redemption tab, because only that
                // fragment has a filter dialog.
                if ( mCurrentPage==TAB_REWARD_REDEEM_LIST ) fragmentRewardsRedeemList.showFilterDialog();
            } catch (Exception ex) {
                CrashlyticsUtil.logException(ex);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads every dependent of mUser off the UI thread. If the user has none, the dependent stored
     * in App is cleared. The finally block closes the DAO and updates the switch icon on the UI
     * thread, even when loading failed.
     */
    class LoadDependents extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            DependentDao dDao = null;
            try {
                dDao = new DependentDao(mActivity);
                mDependentList = dDao.getAll(mUser.getId());
                if (mDependentList.size()==0) App.setDependent(mContext, null);
            } catch (Exception ex) {
                CrashlyticsUtil.logException(ex);
            } finally {
                if (dDao!=null) dDao.close();
                runOnUiThread(() -> {
                    if (binding.imageViewChangeDependent!=null)
                        binding.imageViewChangeDependent.setVisibility( (mDependentList.size() <= 1) ? View.GONE : View.VISIBLE );
                });
            }

            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with a slide-out-to-the-right animation.
        finish();

        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Keeps three parallel lists in which the index is the page position. addFrag must be called
     * before the adapter is attached to the pager.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        // Each added fragment gets its own id, so a rebuilt adapter never reuses fragments by tag.
        private final List<Long> mFragmentIdList = new ArrayList<>();
        /**
         * Static, so ids keep rising across adapter instances: the first adapter uses ids 0 and 1,
         * a rebuilt one uses 2 and 3. FragmentPagerAdapter builds fragment tags from getItemId, so
         * new ids make it call getItem again.
         */
        private static long sNextFragmentId = 0;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public long getItemId(int position) {
            return mFragmentIdList.get(position);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mFragmentIdList.add(sNextFragmentId++);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

}
