/*
 * Shows a two-tab rewards screen: one tab lists rewards and the other lists redeem requests, each
 * shown by its own fragment inside a ViewPager linked to the tab layout. onCreate inflates the
 * binding, sets up the toolbar, starts loading a rewarded ad and then calls configViewPager.
 * configViewPager builds both fragments with listener callbacks, registers them with the adapter
 * and records the selected page in mCurrentPage. That page index decides which fragment the filter
 * menu action calls, and a successful result for the pick request code refreshes both fragments.
 * Errors along these paths are caught and passed to CrashlyticsUtil instead of being thrown.
 */
package br.com.melmera.rotinadivertida.view.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import br.com.melmera.rotinadivertida.databinding.ActivityRewardsParentViewBinding;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RewardsManageActivity extends BaseActivity {
    /**
     * These tab indexes must match the order in which configViewPager adds fragments to the
     * adapter: rewards first, then redeem requests.
     */
    public static int TAB_REWARD_LIST = 0;
    public static int TAB_REWARD_REDEEM_LIST = 1;
    /**
     * onActivityResult compares against this code, and only a RESULT_OK return carrying it
     * refreshes the lists.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1; //Number for activity request code.
    private final Context mContext = this;
    private final Activity mActivity = this;

    private ActionBar actionBar;
    private ViewPager viewPager;
    private RewardsManageActivity.ViewPagerAdapter viewPagerAdapter;
    private RewardsListFragment fragmentRewardsList;
    private RewardsRedeemFragment fragmentRewardsRedeemList;

    private ActivityRewardsParentViewBinding binding;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Index of the selected page, written by onPageSelected and read by the filter action; it
     * starts at 0, the reward list.
     */
    private int mCurrentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure anywhere in setup is logged, leaving the screen partly built instead of
        // crashing the activity.
        try {
            binding = ActivityRewardsParentViewBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            AnalyticsTracker.sendScreenName(mActivity, "parent / reward / view");

            // Configura o toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            //carrega o anuncio
            super.loadRewardedAd(mActivity);

            // Quando o toolbar/ActionBar é criado, mostra o botão voltar
            actionBar = getSupportActionBar();
            // This depends on setSupportActionBar above; if the action bar is null, the exception
            // lands in the catch below and configViewPager is never reached.
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(getString(R.string.title_screen_rewards));

            // viewPager must be assigned before configViewPager runs, because that method calls
            // setAdapter on it.
            viewPager = findViewById(R.id.viewPager);
            configViewPager();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }
    /*
     * Configura os dados do viewpager
     */
    public void configViewPager() {
        try {
            // The reward list's listener only handles requestReward, and it ignores tab count and
            // point updates.
            fragmentRewardsList = RewardsListFragment.newInstance(new IRewardsFragmentListener() {
                @Override
                public void onUpdateTabCount(int pTabCount) {

                }
                @Override
                public void onUpdatePoints(int pTotalPoints) {

                }
                @Override
                public void requestReward() {
                    // The new-reward flow opens after the ad on both success and error, so a
                    // failed ad never blocks creating a reward.
                    showReward(mActivity, new RewardCallBack() {
                        @Override
                        public void onSuccess() {
                            fragmentRewardsList.createNew();
                        }
                        @Override
                        public void onError(String errorMessage) {
                            Log.d(this.getClass().getSimpleName(), "==> Error Ads: "+errorMessage);
                            fragmentRewardsList.createNew();
                        }
                    });

                }
            });

            // The redeem list reports its count through onUpdateTabCount, and that count drives
            // the badge on the second tab.
            fragmentRewardsRedeemList = RewardsRedeemFragment.newInstance(new IRewardsFragmentListener() {
                @Override
                public void onUpdateTabCount(int pTabCount) {
                    try {
                        Log.d(TAG, "==> onUpdateTabCount:"+pTabCount);
                        // The number is set only for positive counts, and the next line hides the
                        // badge otherwise; for example, 3 shows a badge reading 3, while 0 hides
                        // it.
                        if (pTabCount > 0) {
                            binding.tabs.getTabAt(TAB_REWARD_REDEEM_LIST).getOrCreateBadge().setNumber(pTabCount);
                        }
                        binding.tabs.getTabAt(TAB_REWARD_REDEEM_LIST).getOrCreateBadge().setVisible((pTabCount > 0));
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    }
                }
                @Override
                public void onUpdatePoints(int pTotalPoints) {

                }
                @Override
                public void requestReward() {

                }
            });

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment on the visible page
            // reaches the resumed state.
            viewPagerAdapter = new RewardsManageActivity.ViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // The pager may hand back fragments restored by the fragment manager, so the
                    // fields follow the instances it actually shows.
                    Object item = super.instantiateItem(container, position);
                    if (item instanceof RewardsListFragment) {
                        fragmentRewardsList = (RewardsListFragment) item;
                    } else if (item instanceof RewardsRedeemFragment) {
                        fragmentRewardsRedeemList = (RewardsRedeemFragment) item;
                    }
                    return item;
                }
            };
            // The order of these addFrag calls fixes each tab's position, so it has to stay in
            // step with TAB_REWARD_LIST and TAB_REWARD_REDEEM_LIST.
            viewPagerAdapter.addFrag(fragmentRewardsList, getString(R.string.label_rewards));
            viewPagerAdapter.addFrag(fragmentRewardsRedeemList, getString(R.string.label_requests));

            // Atribui o adaptador para o view
            viewPager.setAdapter(viewPagerAdapter);

            // On first creation mCurrentPage is 0, so the reward list is selected.
            viewPager.setCurrentItem(mCurrentPage);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }
                @Override
                public void onPageSelected(int position) {
                    try {
                        // Saved so the filter action knows which fragment to call; the title
                        // switches to the matching tab label.
                        mCurrentPage = position;
                        if (actionBar != null) {
                            if (position == TAB_REWARD_LIST) {
                                actionBar.setTitle(getString(R.string.label_rewards));
                            } else if (position == TAB_REWARD_REDEEM_LIST) {
                                actionBar.setTitle(getString(R.string.label_requests));
                            }
                        }
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Atribui o viewpager para as abas
            binding.tabs.setupWithViewPager(viewPager);
            // Adiciona icones
            binding.tabs.getTabAt(TAB_REWARD_LIST).setIcon(R.drawable.ic_reward);
            // Tabs exist only after setupWithViewPager creates one per adapter page, so the icons
            // must be set after that call.
            binding.tabs.getTabAt(TAB_REWARD_REDEEM_LIST).setIcon(R.drawable.ic_cart);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "==> onActivityResult");
        // Both fragments are refreshed, not only the visible one; an exception from either refresh
        // is logged.
        if (requestCode == PICK_RETURN_SCREEN_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                fragmentRewardsList.onRefresh();
                fragmentRewardsRedeemList.onRefresh();
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        }
    }
    //Cria menu de config.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Coloca os itens na action bar, se houver
        getMenuInflater().inflate(R.menu.actions_pecs_list, menu);
        return true;
    }

    //Listener do click do menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case handles the up arrow enabled in onCreate and sends it down the same path
        // as the back button.
        switch (item.getItemId()) {
            // Listener do botao voltar
            case android.R.id.home:
                onBackPressed();
                return true;

            // Listener do botao filter
            case R.id.action_filter: {
                try {
                    // The filter is routed by mCurrentPage, and each fragment exposes its own
                    // filter method with a different name.
                    if (mCurrentPage == TAB_REWARD_LIST) {
                        fragmentRewardsList.showFilter();
                    } else if (mCurrentPage == TAB_REWARD_REDEEM_LIST) {
                        fragmentRewardsRedeemList.showFilterDialog();
                    }
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden right after finish so the closing screen slides out to the
        // right.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Adapter para o viewpager
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in parallel lists that addFrag fills together, so index i
         * in each refers to the same page.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager, int behavior) {
            super(manager, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // getItem é chamado para instanciar o fragmento do item atual
                if (mFragmentList.size()>position) {
                    return mFragmentList.get(position);
                } else {
                    return null;
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                return null;
            }
        }

        // Retorna o numero total de paginas
        @Override
        public int getCount() {
            // The page count equals the number of fragments added; for example, after the two
            // addFrag calls in configViewPager this is 2.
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

        // Retorna o titulo para o fragmento nessa posição
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // A position with no title throws, and the catch returns an empty string for it.
                return mFragmentTitleList.get(position);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                return "";
            }
        }
    }
}
