/*
 * Shows the report home for one dependent passed in through the intent: the header with name,
 * photo and optional points, a seven-day strip of the days the app was used, and a bottom bar that
 * opens the task and statistics reports. onCreate reads the dependent and the logged-in user,
 * fills the header and wires the bottom bar. onResume redraws the day strip each time the screen
 * comes back to the front, but only when the dependent arrived with progress data. The same
 * dependent object is forwarded unchanged to both sub-screens under EXTRA_DEPENDENT_OBJ.
 */
package br.com.melmera.rotinadivertida.view.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityReportBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.DependentProgress;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.report.statistics.TasksDoneReportActivity;
import br.com.melmera.rotinadivertida.view.report.tasks.RoutineTaskReportActivity;

import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private final Context mContext = this;
    private final Activity mActivity = this;
    /**
     * Intent key for the serialized Dependent; the selection screen uses it to send the dependent
     * here, and this screen reuses it for the tasks and statistics screens.
     */
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";

    private Dependent mDependent;
    /**
     * Stays null unless the incoming dependent already had progress; onResume treats null as
     * "nothing to draw" and skips the day strip.
     */
    private DependentProgress mDependentProgress = null;
    /**
     * Days-in-use count for the counter text; null hides the counter, and 0 is used when the
     * dependent had no progress.
     */
    private Integer mDaysInUse = null;
    private User mUser;
    private ActivityReportBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            binding = ActivityReportBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            AnalyticsTracker.sendScreenName(this, "parent / reports");

            if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
            }

            mUser = App.getUser(mContext);

            // Without a user or a dependent the screen stays inflated but empty;
            // mDependentProgress is still null, so onResume draws nothing either.
            if (mUser == null || mDependent == null) {
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                return;
            }

            if (mDependent.getDependentProgress() != null) {
                mDependentProgress = mDependent.getDependentProgress();
                mDaysInUse = mDependent.getDependentProgress().getCalcDaysInUse(false);
            } else {
                // The dependent forwarded to the sub-screens then carries an empty progress object
                // instead of null, while mDependentProgress stays null, so the day strip is not
                // filled.
                mDependent.setDependentProgress(new DependentProgress());
                mDaysInUse = 0;
            }

            // A transparent expanded title shows the title only once the toolbar is collapsed.
            binding.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
            binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);

            setSupportActionBar(binding.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The points label is shown only while task rewards are enabled, and its text is set
            // under the same check further down.
            if (LocalSettingsStore.isTaskRewardsEnabled(mContext)) {
                binding.textViewPoints.setVisibility(View.VISIBLE);
            } else {
                binding.textViewPoints.setVisibility(View.GONE);
            }
            if (mDependent != null) {
                // The title is the routine-view label and the name joined by " - "; with the
                // transparent expanded title it only appears once the toolbar collapses.
                binding.toolbar.setTitle(String.format("%s - %s", getString(R.string.title_screen_routine_view), mDependent.getName()));

                // A null or empty photo skips loading, so the avatar keeps whatever the layout
                // defines.
                if (!Util.isNullOrEmpty(mDependent.getPhoto())) {
                    Picasso.get().load(mDependent.getPhoto()).into(binding.circleImageViewAvatar);
                }
                binding.textViewName.setText(mDependent.getName());

                if (LocalSettingsStore.isTaskRewardsEnabled(mContext)) {
                    // Singular label only for exactly 1: 1 point gives "1 " plus the lowercased
                    // singular label, and 0 or 5 points use the plural label.
                    String pointsStr = (mDependent.getPoints() == 1) ? getString(R.string.label_point) : getString(R.string.label_points);
                    String points = String.format(Locale.getDefault(), "%d %s", mDependent.getPoints(), pointsStr.toLowerCase());
                    binding.textViewPoints.setText(points);
                }
            }

            // These last calls run only when everything above succeeded; an early return or an
            // exception skips them.
            setupBottomNavigation();
            App.removeCrystal(mContext, 1L);
            App.setFirstReport(mContext, false);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void setupBottomNavigation() {
        try {
            // Each tap starts the chosen report with the same dependent and a right-to-left slide;
            // the screen itself stays on the back stack.
            binding.bottomNavigationReport.setOnNavigationItemSelectedListener(item -> {
                if (item.getItemId() == R.id.nav_tasks) {
                    AnalyticsTracker.sendEventAction(mContext, "Report", "menu bottom tasks");

                    Intent intent = new Intent(mContext, RoutineTaskReportActivity.class);
                    intent.putExtra(EXTRA_DEPENDENT_OBJ, mDependent);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if (item.getItemId() == R.id.nav_statistics) {
                    AnalyticsTracker.sendEventAction(mContext, "Report", "menu bottom statistics");

                    Intent intent = new Intent(mContext, TasksDoneReportActivity.class);
                    intent.putExtra(EXTRA_DEPENDENT_OBJ, mDependent);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                // Returning false tells the bottom bar not to mark the item as selected, so the
                // same item can be tapped again to reopen its screen.
                return false;
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again after returning from a sub-screen, so the strip is rebuilt
        // from the stored progress each time.
        if (mDependentProgress != null) {
            loadDependentProgress();
        }
    }

    /**
     * Fills the seven day cells of linearLayoutDaysInUse, one per entry of the progress's
     * days-in-use list, with cell 6 being today and cell 0 six days ago.
     */
    private void loadDependentProgress() {
        try {
            TextView textViewDaysInUse = findViewById(R.id.textViewDaysInUse);
            LinearLayout linearLayoutDaysInUse = findViewById(R.id.linearLayoutDaysInUse);
            // Moves the weekday into a 0..6 index for getNameOfWeekday; the loop below counts it
            // down and wraps it.
            int day = DateUtil.getWeekdayToday() - 1;
            List<Date> daysInUseList = mDependentProgress.getDaysInUseList();

            // Loop dos 7 últimos dias
            // --------------------------------------------------------------------------------
            for (int i = 6; i >= 0; i--) {
                View child = linearLayoutDaysInUse.getChildAt(i);

                TextView textViewCurrentDay = child.findViewById(R.id.textViewCurrentDay);
                TextView textViewDay = child.findViewById(R.id.textViewDay);
                ImageView imageViewChecked = child.findViewById(R.id.imageViewChecked);
                ImageView imageViewError = child.findViewById(R.id.imageViewError);
                ImageView imageViewUnchecked = child.findViewById(R.id.imageViewUnchecked);

                // Each cell is reset first so that redrawing on every resume never leaves an icon
                // or label from the previous pass.
                textViewCurrentDay.setVisibility(View.GONE);
                textViewDay.setVisibility(View.GONE);
                imageViewChecked.setVisibility(View.GONE);
                imageViewError.setVisibility(View.GONE);
                imageViewUnchecked.setVisibility(View.GONE);

                // Configura o nome do dia da semana
                // --------------------------------------------------------------------------------
                String dayName = DateUtil.getNameOfWeekday(mContext, day, true);

                // Today's cell uses its own label view; the other six share the plain day label.
                if (i == 6) {
                    textViewCurrentDay.setText(dayName);
                    textViewCurrentDay.setVisibility(View.VISIBLE);
                } else {
                    textViewDay.setText(dayName);
                    textViewDay.setVisibility(View.VISIBLE);
                }

                // Description: Show icon that represents if dependent use it this day
                // --------------------------------------------------------------------------------
                if (daysInUseList.get(i) != null) {
                    imageViewChecked.setVisibility(View.VISIBLE);
                } else {
                    // A missing today shows the neutral unchecked icon, because the day is not
                    // over; a missing past day shows the error icon.
                    if (i == 6) {
                        imageViewUnchecked.setVisibility(View.VISIBLE);
                    } else {
                        imageViewError.setVisibility(View.VISIBLE);
                    }
                }

                // Configura para pegar o nome do dia anterior
                day--;
                // Wraps from index 0 back to 6, so the names keep cycling through the week.
                if (day < 0) {
                    day = 6;
                }
            }

            // The counter is formatted with a leading zero by Util.formatZeroLeftUnit.
            if (textViewDaysInUse != null) {
                if (mDaysInUse != null) {
                    textViewDaysInUse.setText(Util.formatZeroLeftUnit(mDaysInUse));
                    textViewDaysInUse.setVisibility(View.VISIBLE);
                } else {
                    textViewDaysInUse.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(this, getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
