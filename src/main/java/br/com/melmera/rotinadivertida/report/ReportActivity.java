/*
 * Shows one dependent's report: a header with name, photo and points, and a strip of the last
 * seven days marking which had progress, with bottom navigation leading to task and statistics
 * reports. onCreate reads the dependent from the extraDependentObj extra and the user from
 * UserSession, fills the header and wires the navigation. It also records in UserSession and
 * shared preferences that a report was opened. onResume then redraws the day strip from
 * dependentProgress and progressTotal, which onCreate sets. When the dependent has no progress
 * yet, dependentProgress stays null and the strip is left as laid out.
 */
package br.com.melmera.rotinadivertida.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import b.b.k.a_2;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.DependentProgress;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.report.statistics.TasksDoneReportActivity;
import br.com.melmera.rotinadivertida.report.tasks.RoutineTaskReportActivity;

import common.app.core.base.BaseActivity;
import common.app.core.base.UserSession;
import common.app.core.base.util.Analytics;
import common.app.core.base.util.DateFormatter;
import common.app.core.base.util.MessageUtil;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import d.p.b.u;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportActivity extends BaseActivity {

    public Activity activity;
    public Context context;
    public Dependent dependent;
    public User user;
    /**
     * Set only when the dependent already carries progress; while it is null, onResume skips the
     * day strip entirely.
     */
    public DependentProgress dependentProgress = null;
    /**
     * Day count shown under the strip: 0 for a dependent without progress, and still null if
     * onCreate returned early.
     */
    public Integer progressTotal = null;

    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar toolbar;
    public LinearLayout headerLayout;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView pointsView;
    public BottomNavigationView bottomNavigation;

    @Override
    public void onBackPressed() {
        h.a();
    }

    /**
     * activity and context both point at this instance, so the anonymous navigation listener can
     * use context directly.
     */
    public ReportActivity() {
        this.activity = ReportActivity.this;
        this.context = ReportActivity.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the try, so the views exist even if reading the extras or the
        // session fails.
        setContentView(R.layout.activity_report);

        try{
            // register screen view
            Analytics.logScreen(this, "parent / reports");

            // get parameters
            Bundle extras = this.getIntent().getExtras();

            // The dependent is read only when extras exist and contain the key. Otherwise it stays
            // null and the check below stops setup.
            if(extras != null && this.getIntent().hasExtra("extraDependentObj")){
                this.dependent = (Dependent) this.getIntent().getSerializableExtra("extraDependentObj");
            }

            this.user = UserSession.getUser(this.context);

            // Without a logged-in user or a dependent the method returns after the message,
            // leaving toolbar, header and navigation unset while the activity stays open.
            if (this.user == null || this.dependent == null){
                MessageUtil.showMessage(this.activity, getString(R.string.msg_error_complete_request));

                return;
            }

            if (this.dependent.dependentProgress != null){
                this.dependentProgress = this.dependent.dependentProgress;

                // getDaysInUse(false) supplies the total that onResume writes into
                // textViewDaysInUse.
                this.progressTotal = this.dependent.dependentProgress.getDaysInUse(false);
            }else{
                // A dependent without progress gets an empty DependentProgress tied to its id, so
                // the dependent passed on to the task and statistics screens carries a progress
                // object. This screen keeps dependentProgress null and shows 0 days.
                DependentProgress progress = new DependentProgress();
                progress.dependentId = this.dependent.id;
                this.dependent.dependentProgress = progress;

                this.progressTotal = 0;
            }

            DateFormatter.getDayOfWeek();

            this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            // The title is transparent while expanded and white while collapsed, so it only
            // appears once the header has scrolled away.
            this.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
            this.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);

            //encaixa a toolbar
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);

            y(this.toolbar);

            // Add a back button to the action bar
            a_2 actionBar = v();
            actionBar.m(true);

            this.headerLayout = (LinearLayout) findViewById(R.id.linearlayoutHeader);
            this.nameView = (TextView) findViewById(R.id.textViewName);
            this.pointsView = (TextView) findViewById(R.id.textViewPoints);
            this.avatarView = (CircleImageView) findViewById(R.id.circleImageViewAvatar);
            this.bottomNavigation = (BottomNavigationView)findViewById(R.id.bottomNavigationReport);

            // Both this visibility and the points text built further down follow the same x.T0
            // check on the context.
            if(x.T0(this.context)){
                this.pointsView.setVisibility(View.VISIBLE);
            }else{
                this.pointsView.setVisibility(View.GONE);
            }

            // Inside this block the toolbar title is set to the screen title, a dash and the
            // dependent's name.
            if(this.dependent != null){
                // set title
                this.toolbar.setTitle(String.format("%s - %s", this.getString(R.string.title_screen_routine_view), this.dependent.name));

                // The photo is loaded only when the dependent has one; otherwise the avatar keeps
                // the image from the layout.
                if (!MessageUtil.isEmpty(this.dependent.photo)){
                    // load image
                    u
                            .d()
                            .e(dependent.photo)
                            .c(avatarView, null);
                }

                // set data
                this.nameView.setText(this.dependent.name);

                if(x.T0(this.context)){
                    // The singular label is used for exactly one point and the plural for every
                    // other count, including zero.
                    String pointsDescription = (this.dependent.points == 1 ? this.getString(R.string.label_point) : this.getString(R.string.label_points));

                    // The number comes first, then the lowercased label, for example 5 points
                    // gives "5 " followed by label_points in lower case.
                    pointsDescription = String.format(Locale.getDefault(), "%d %s", this.dependent.points, pointsDescription.toLowerCase());

                    this.pointsView.setText(pointsDescription);
                }
            }

            // Navigation menu
            try{
                // Each item opens its report screen with the same dependent extra and a slide-in
                // animation, leaving this screen underneath.
                this.bottomNavigation.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.nav_tasks:
                                        // register analytics event
                                        Analytics.logEvent(context, "Report", "menu bottom tasks");

                                        Intent tasksIntent = new Intent(context, RoutineTaskReportActivity.class);
                                        tasksIntent.putExtra("extraDependentObj", dependent);

                                        startActivity(tasksIntent);
                                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                                        break;

                                    case R.id.nav_statistics:
                                        // register analytics event
                                        Analytics.logEvent(context, "Report", "menu bottom statistics");

                                        Intent statisticsIntent = new Intent(context, TasksDoneReportActivity.class);
                                        statisticsIntent.putExtra("extraDependentObj", dependent);

                                        startActivity(statisticsIntent);
                                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                                        break;
                                }

                                // Returning false keeps the tapped item from being marked as
                                // selected, so the bar looks unchanged when the user comes back.
                                return false;
                            }
                        });
            }catch (Exception e){
                x.c1(e);
            }

            // The report flag is stored in the session with value 1 before the first-report
            // preference below is cleared.
            UserSession.saveReportFlag(this.context, 1L);

            // the first report has been opened
            try{
                // keyIsFirstReport is set to false in the rotinaDivertida preferences (mode 0,
                // private to the app). commit writes synchronously, so the value is stored before
                // this method continues.
                SharedPreferences.Editor editor = this.context.getApplicationContext().getSharedPreferences("rotinaDivertida", 0)
                        .edit();
                editor.putBoolean("keyIsFirstReport", false);
                editor.commit();
            }catch (Exception e){
                x.c1(e);
            }
        }catch (Exception e){
            x.c1(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Relies on the progress set in onCreate; without it the day strip and the day count are
        // left untouched.
        if(this.dependentProgress != null){
            try{
                // get views
                TextView textViewDaysInUse = (TextView) this.findViewById(R.id.textViewDaysInUse);
                LinearLayout linearLayoutDaysInUse = (LinearLayout) this.findViewById(R.id.linearLayoutDaysInUse);

                View layout = null;
                TextView textViewCurrentDay = null;
                TextView textViewDay = null;
                ImageView imageViewChecked = null;
                ImageView imageViewError = null;
                ImageView imageViewUnchecked = null;

                // index of the current day of the week, 0 to 6
                int currentDay = DateFormatter.getDayOfWeek() - 1;

                // getWeekDays is indexed like the strip: entry i belongs to child i, and a null
                // entry means no progress that day. Fewer than seven entries or children make get
                // or findViewById throw, and the catch below shows an error.
                List<Date> progressDays = dependentProgress.getWeekDays();

                // Walks the children from the last to the first while stepping currentDay back one
                // day each time, so child 6 is today and child 0 is six days ago. For example,
                // with today at index 2 the children 6 down to 0 get day indices 2, 1, 0, 6, 5, 4,
                // 3.
                for(int i = 6; i >= 0; i--) {

                    layout = linearLayoutDaysInUse.getChildAt(i);

                    textViewCurrentDay = (TextView) layout.findViewById(R.id.textViewCurrentDay);
                    textViewDay = (TextView) layout.findViewById(R.id.textViewDay);
                    imageViewChecked = (ImageView) layout.findViewById(R.id.imageViewChecked);
                    imageViewError = (ImageView) layout.findViewById(R.id.imageViewError);
                    imageViewUnchecked = (ImageView) layout.findViewById(R.id.imageViewUnchecked);

                    // reset visibility
                    textViewCurrentDay.setVisibility(View.GONE);
                    // Every marker is hidden first because each cell's views come from the layout,
                    // and exactly one label and one icon are turned back on below.
                    textViewDay.setVisibility(View.GONE);
                    imageViewChecked.setVisibility(View.GONE);
                    imageViewError.setVisibility(View.GONE);
                    imageViewUnchecked.setVisibility(View.GONE);

                    String day = DateFormatter.getDayName(this, currentDay, true);

                    // Today's cell writes its name into textViewCurrentDay; every other cell uses
                    // the plain textViewDay.
                    if (i == 6){
                        textViewCurrentDay.setText(day);

                        textViewCurrentDay.setVisibility(View.VISIBLE);
                    }else{
                        textViewDay.setText(day);

                        textViewDay.setVisibility(View.VISIBLE);
                    }

                    // A day with progress is checked. A missing day shows as unchecked when it is
                    // today, since the day is not over, and as an error for past days.
                    if(progressDays.get(i) != null){
                        imageViewChecked.setVisibility(View.VISIBLE);
                    }else{
                        if(i == 6){
                            imageViewUnchecked.setVisibility(View.VISIBLE);
                        }else{
                            imageViewError.setVisibility(View.VISIBLE);
                        }
                    }

                    currentDay--;

                    // Wraps from the first weekday index back to 6, so the walk crosses the start
                    // of the week.
                    if(currentDay < 0){
                        currentDay = 6;
                    }
                }

                // The day count is shown only when the view exists in the layout and progressTotal
                // is set.
                if (textViewDaysInUse != null){
                    if(this.progressTotal != null){
                        textViewDaysInUse.setText(MessageUtil.formatDays(this.progressTotal));
                        textViewDaysInUse.setVisibility(View.VISIBLE);
                    }else{
                        textViewDaysInUse.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){
                x.c1(e);
                // Any failure while drawing the strip shows a generic error but leaves the
                // activity open.
                MessageUtil.showMessage(this, getString(R.string.msg_error_complete_request));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; only the home id is handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes through onBackPressed, so both ways out behave the same.
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
