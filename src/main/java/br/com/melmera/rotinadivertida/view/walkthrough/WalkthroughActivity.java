/*
 * Runs a six-slide onboarding tutorial in a ViewPager, then sends the user to the next screen.
 * onCreate captures the user, the show-walkthrough flag and a remote-config billing switch, then
 * wires the arrows, close icon and dot indicator to the pager. Page changes drive the arrow and
 * home-icon visibility, and onBackPressed steps back one page. Leaving through the last slide, the
 * close icon or the home icon goes through closeActivity, which picks the destination activity and
 * finishes this one.
 */
package br.com.melmera.rotinadivertida.view.walkthrough;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityWalkthroughBinding;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;
import br.com.melmera.rotinadivertida.view.home.PECSViewActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class WalkthroughActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    private final Activity mActivity = this;
    private final Context mContext = this;
    private ActivityWalkthroughBinding binding;

    private MyViewPagerAdapter mAdapter;
    private int[] layouts;
    private boolean mIsShowWalkthrough;
    private User mUser;
    /**
     * Stays false unless the remote-config key "android_enable_onboard_billing" is true;
     * closeActivity reads it to route users to the pricing screen.
     */
    boolean enableOnboardBilling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this line has
        // to stay ahead of the inflate below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = ActivityWalkthroughBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AnalyticsTracker.sendScreenName(mActivity, "app / walkthrough");

        // Reads the flag once, so a remote-config change only takes effect the next time the
        // activity is created.
        this.enableOnboardBilling = FirebaseRemoteConfig.getInstance().getBoolean("android_enable_onboard_billing");
        printLog(mContext, "==> enableOnboardBilling:"+this.enableOnboardBilling);

        mUser = App.getUser(this.mContext);
        // Captured here, before closeActivity stores false, so onBackPressed still knows whether
        // this is the first-run walkthrough.
        mIsShowWalkthrough = App.isShowWalkthrough(this.mContext);

        // The home icon starts hidden because onPageSelected only runs on page changes; the
        // previous arrow is hidden below for the same reason, matching the state set for position
        // 0.
        binding.imageViewHome.setVisibility(View.GONE);

        AnalyticsTracker.sendEvent(mContext, "tutorial_begin");
        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.walkthroughslide_wellcome,
                R.layout.walkthrough_slide_create_dependent,
                R.layout.walkthrough_slide_admin_menu,
                R.layout.walkthrough_slide_create_task,
                R.layout.walkthrough_slide_manage_task,
                R.layout.walkthrough_slide_create_reward};

        mAdapter = new MyViewPagerAdapter();
        binding.viewPager.setAdapter(mAdapter);
        binding.viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        binding.viewPager.setOnClickListener(v -> this.nextPage());

        binding.imageViewClose.setOnClickListener(v -> this.closeActivity());

        binding.wormDotsIndicator.setViewPager(binding.viewPager);

        binding.imageViewPrevious.setVisibility(View.GONE);
        // getItem(1) is at most layouts.length, so this compares against the page count and
        // otherwise hands off to onBackPressed, which moves back one slide.
        binding.imageViewPrevious.setOnClickListener(v -> {
            int current = getItem(1);
            if (current > layouts.length) {
                // move to next screen
                binding.viewPager.setCurrentItem(current);
            } else {
                onBackPressed();
            }
        });

        binding.imageViewNext.setOnClickListener(v -> nextPage());
        binding.imageViewHome.setOnClickListener(v -> {
            AnalyticsTracker.sendEvent(mContext, "tutorial_complete");
            closeActivity();
        });
    }

    /**
     * Advances one slide or leaves on the last one: with 6 layouts, on index 4 getItem(1) gives 5
     * < 6 and moves to slide 5; on index 5 it gives 6, which is not less than 6, so closeActivity
     * runs.
     */
    private void nextPage(){
        int current = getItem(1);
        if (current < layouts.length) {
            // move to next screen
            binding.viewPager.setCurrentItem(current);
        } else {
            this.closeActivity();
        }
    }

    /**
     * Each later check overrides the intent chosen before it, so a premium user goes to
     * MainActivity even when onboard billing is on; otherwise billing-enabled users go to
     * PricingPlansActivity, and everyone else goes to PECSViewActivity.
     */
    private void closeActivity() {
        App.setShowWalkthrough(mContext, false);

        Intent intent = new Intent(mContext, PECSViewActivity.class);

        if(this.enableOnboardBilling){
            intent = new Intent(mContext, PricingPlansActivity.class);
            // Tells the pricing screen it was opened from the walkthrough.
            intent.putExtra("extraIsFromWalkthrough", true);
        }

        if(mUser != null && mUser.isPremium(mContext)){
            intent = new Intent(mContext, MainActivity.class);
        }
        this.startActivity(intent);
        // Finishing here keeps the walkthrough out of the back stack of the next screen.
        this.finish();
    }

    /**
     * Returns the current page index plus an offset; callers pass 1 to get the index of the
     * following page.
     */
    private int getItem(int i) {
        return binding.viewPager.getCurrentItem() + i;
    }


    /**
     * Clears the translucent-status flag and lets the window draw the system bar background, so
     * the transparent colour applies and the layout extends under the status bar; any failure is
     * reported to Crashlytics instead of thrown.
     */
    protected void setStatusBarTransparent() {
        try{
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        } catch (Exception ex){
            CrashlyticsUtil.logException(ex);
        }
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            try{
                // The previous arrow is shown on every page but the first.
                if (position == 0) {
                    binding.imageViewPrevious.setVisibility(View.GONE);
                } else {
                    binding.imageViewPrevious.setVisibility(View.VISIBLE);
                }

                // On the last index (5 for six layouts) the next arrow is replaced by the home
                // icon, which logs tutorial_complete before closing.
                if (position == layouts.length - 1) {
                    // last page
                    binding.imageViewNext.setVisibility(View.GONE);
                    binding.imageViewHome.setVisibility(View.VISIBLE);
                } else {
                    // still pages are left
                    binding.imageViewNext.setVisibility(View.VISIBLE);
                    binding.imageViewHome.setVisibility(View.GONE);
                }
            } catch (Exception ex){
                CrashlyticsUtil.logException(ex);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home button behaves like the system back key, stepping back through slides.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true without inflating anything gives the activity an empty options menu.
        return true;
    }

    @Override
    public void onBackPressed() {
        int current = binding.viewPager.getCurrentItem();
        // Back first walks backward through the slides; only on the first slide does it leave the
        // activity.
        if (current > 0) {
            // move to previous screen
            binding.viewPager.setCurrentItem(current - 1);
        } else {
            // On a first-run walkthrough, backing out asks for confirmation and closes the whole
            // task; otherwise it just finishes this activity.
            if(mIsShowWalkthrough){

                new CustomAlertDialog.Builder(mActivity)
                        .setTitle(R.string.dialog_title_close_app)
                        .setMessage(R.string.dialog_confirm_close_app)
                        .setAnimation(CustomAlertDialog.Animation.SIDE)
                        .setType(CustomAlertDialog.Type.WARNING)
                        .setPositiveButton(R.string.btn_yes, dialogInterface -> {
                            finish();
                            // finishAffinity also finishes the activities below this one with the
                            // same affinity, so confirming exits the app's task rather than
                            // returning to a previous screen.
                            ActivityCompat.finishAffinity((Activity) mContext);
                        })
                        .setNegativeButton(R.string.btn_no, Dialog::dismiss)
                        .show();

            } else {
                this.finish();
            }
        }
    }

    /**
     * Non-static inner class so it can read layouts and getSystemService from the activity; its
     * page count comes straight from layouts.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        public MyViewPagerAdapter() {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with attachToRoot false and adds the view itself, because the returned view
            // is also the key that isViewFromObject and destroyItem match against.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the page the pager discarded; the view is inflated again if the user returns
            // to that position.
            container.removeView(view);
        }
    }

}
