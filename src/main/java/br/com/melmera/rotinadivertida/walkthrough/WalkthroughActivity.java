/*
 * Runs a seven-slide fullscreen tutorial and then decides where the user goes next. onCreate reads
 * the stored user and the first-access flag from UserSession, fills slideLayouts, attaches
 * SlidePagerAdapter and wires the previous, next and home buttons. pageChangeListener keeps button
 * visibility in step with the current page, while onNextClick, the home button and onBackPressed
 * move between pages or leave. finishWalkthrough clears the first-access flag and, only when
 * hasAccount is true, opens another screen before finishing; backing out of page 0 closes without
 * it.
 */
package br.com.melmera.rotinadivertida.walkthrough;

import android.app.Activity;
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
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import b.a0.x;
import b.d0.a.a_2;

import br.com.melmera.rotinadivertida.MainActivity;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.login.SelectProfileActivity;

import c.a.a.a.BaseActivity;
import c.a.a.a.UserSession;
import c.a.a.a.q0.Analytics;
import c.a.a.a.q0.DialogBuilder;

import com.rd.PageIndicatorView;

public class WalkthroughActivity extends BaseActivity {

    public Context context       = this;
    public Activity activity     = this;

    /**
     * user and hasAccount are read once in onCreate and later decide both where finishWalkthrough
     * navigates and whether back on the first page asks for confirmation.
     */
    public User user             = null;
    /**
     * Holds exactly what UserSession.isFirstAccess returned, not a separate account check.
     */
    public boolean hasAccount    = false;

    public ViewPager viewPager;
    public PageIndicatorView pageIndicator;
    public SlidePagerAdapter slidePagerAdapter;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView homeButton;

    /**
     * Array order is the slide order; its length sets the page count, the last-page test in the
     * listener and the bound in onNextClick.
     */
    public int[] slideLayouts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_walkthrough);

        Analytics.trackScreen(activity, "app / walkthrough");

        //checamos se o usuário está logado no app.
        user = UserSession.getUser(this.context);
        // Read here, before finishWalkthrough can run, because that method sets the same flag to
        // false.
        hasAccount = UserSession.isFirstAccess(context);

        //instancia os componentes da tela.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);

        previousButton = (ImageView) findViewById(R.id.imageViewPrevious);
        nextButton = (ImageView) findViewById(R.id.imageViewNext);
        homeButton = (ImageView) findViewById(R.id.imageViewHome);

        //escondemos o botão de finalizar o tutorial.
        homeButton.setVisibility(View.GONE);

        Analytics.logEvent(this.context, "tutorial_begin", "event_tutorial_inicio");

        //carrega os layouts de cada slide/etapa do tutorial.
        slideLayouts = new int[]{
                R.layout.walkthroughslide_wellcome,
                R.layout.walkthrough_slide_create_dependent,
                R.layout.walkthrough_slide_admin_menu,
                R.layout.walkthrough_slide_create_routine,
                R.layout.walkthrough_slide_create_task,
                R.layout.walkthrough_slide_manage_task,
                R.layout.walkthrough_slide_create_reward
        };

        // The adapter reads slideLayouts, so the array must be filled before the adapter is
        // attached.
        slidePagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(slidePagerAdapter);
        viewPager.b(pageChangeListener);

        pageIndicator.setViewPager(viewPager);

        //inicia com botão "previous" invisível.
        previousButton.setVisibility(View.GONE);
        previousButton.setOnClickListener(this::onPreviousClick);

        //ativa a ação dos botões "next" e "home" (finalizar tutorial).
        nextButton.setOnClickListener(this::onNextClick);
        homeButton.setOnClickListener(view -> {
            Analytics.logEvent(this.context, "tutorial_complete", "event_tutorial_fim");
            finishWalkthrough();
        });

    }

    /**
     * With hasAccount true, opens MainActivity when a user is stored or SelectProfileActivity when
     * none is; with hasAccount false it only closes this screen.
     */
    public final void finishWalkthrough() {
        UserSession.setFirstAccess(context, false);

        if( hasAccount ) {
            Intent targetActivity = new Intent(context, SelectProfileActivity.class);
            if( user != null ) targetActivity = new Intent(context, MainActivity.class);
            startActivity(targetActivity);
        }

        finish();
    }

    public void onPreviousClick(View view) {
        // going back a page is handled by onBackPressed
        int current = viewPager.getCurrentItem() + 1;
        if ( current > slideLayouts.length ) {
            viewPager.setCurrentItem(current);
        } else this.onBackPressed();
    }

    public void onNextClick(View view) {
        // checking for last page
        // if last page home screen will be launched
        int current = viewPager.getCurrentItem() + 1;
        // Example with seven slides: page 5 gives 6 and moves to the last page; page 6 gives 7,
        // which fails the test, so the tutorial finishes as if home was tapped but without logging
        // tutorial_complete.
        if ( current < slideLayouts.length ) {
            // move to next screen
            viewPager.setCurrentItem(current);
        } else finishWalkthrough();
    }

    @Override
    public void onBackPressed() {
        int currentPage = viewPager.getCurrentItem();
        // Pre-decrement moves one page lower; only page 0 reaches the exit branch.
        if( currentPage > 0) viewPager.setCurrentItem( --currentPage);
        else {
            // With hasAccount true, leaving needs confirmation; answering yes finishes without
            // finishWalkthrough, so the first-access flag is left as it was.
            if (this.hasAccount) {
                DialogBuilder.ConfirmDialogBuilder confirmDialog = new DialogBuilder.ConfirmDialogBuilder(this.activity);
                confirmDialog.setTitle(R.string.dialog_title_close_app);
                confirmDialog.setMessage(R.string.dialog_confirm_close_app);
                confirmDialog.style = DialogBuilder.DialogStyle.SIDE;
                confirmDialog.setType(DialogBuilder.DialogType.WARNING);
                confirmDialog.setPositiveButton(R.string.btn_yes, (dialog) -> {
                    WalkthroughActivity.this.finish();
                    b.j.e.a_2.l((Activity) context);
                });
                confirmDialog.setNegativeButton(R.string.btn_no, (dialog) ->
                        dialog.dismiss()
                );
                confirmDialog.show();
            } else this.finish();
        }
    }

    /**
     * Its c method shows previous on every page but the first and swaps next for home on the last
     * page (index length - 1, so 6 with seven slides); a and b do nothing.
     */
    public ViewPager.i_2 pageChangeListener = new ViewPager.i_2()
    {
        @Override
        public void c(int position) {
            try {
                if (position == 0) previousButton.setVisibility(View.GONE);
                else previousButton.setVisibility(View.VISIBLE);

                if (position == slideLayouts.length - 1) {
                    nextButton.setVisibility(View.GONE);
                    homeButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    homeButton.setVisibility(View.GONE);
                }

            } catch( Exception e ) { x.c1(e); }
        }

        @Override
        public void a(int arg0, float arg1, int arg2)
        { }

        @Override
        public void b(int arg0)
        { }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if( id == android.R.id.home ) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each page is a freshly inflated layout: e inflates slideLayouts[position] and returns the
     * view as the page key, f matches a view to that key by identity, a removes it from the
     * container, and c reports the slide count.
     */
    public class SlidePagerAdapter extends a_2 {

        public LayoutInflater inflater;

        @Override
        public Object e(ViewGroup container, int position) {
            // The inflater is fetched again on every call; a position outside slideLayouts makes
            // the array lookup throw ArrayIndexOutOfBoundsException.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(slideLayouts[position], container, false);
            // The inflate call passes false for attachToRoot, so the view is added to the
            // container explicitly here.
            container.addView(view);

            return view;
        }

        @Override
        public int c() {
            return slideLayouts.length;
        }

        @Override
        public boolean f(View v, Object obj) { return v == obj; }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

}
