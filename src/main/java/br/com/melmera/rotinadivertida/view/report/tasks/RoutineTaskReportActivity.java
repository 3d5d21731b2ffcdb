/*
 * Shows one dependent's routine task reports for a single month, read from Firestore, and puts
 * their total points in the toolbar subtitle. onCreate reads the user and the optional dependent,
 * then calls filterDate with the current year and month. filterDate builds the date range and
 * calls getReport, whose query callback replaces the list, updates the points and rebuilds the
 * RecyclerView. The filter menu item opens a month/year picker that feeds filterDate again.
 * Tapping a report opens RoutineTasksReportEditActivity for a result, and an OK result runs
 * getReport again over the same range.
 */
package br.com.melmera.rotinadivertida.view.report.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.RoutineTaskReport;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MonthYearPickerDialog;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.CallbackDaoListener;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.RoutineTaskReportDaoFirestore;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RoutineTaskReportActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();

    public static final int PICK_RETURN_SCREEN_REQUEST = 1;
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";

    private Context mContext = this;
    private Activity mActivity = this;

    private User mUser;
    private Dependent mDependent;
    private ProgressDialog pDialog;

    private List<RoutineTaskReport> routineTaskReportList = new ArrayList<>();

    private RecyclerViewRoutineTaskReportAdapter mAdapter;
    private RecyclerView recyclerViewDependents;
    private ProgressBar progressBarLoading;
    private View includeEmptyList;

    ActionBar actionBar;

    /**
     * Range bounds passed as-is to the Firestore query: year, two-digit month and "00". filterDate
     * fills them and every later getReport reuses them.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * Last year and month given to filterDate, recorded on each call.
     */
    int monthSelected;
    int yearSelected;

    /**
     * Sets the range and queries at once, so each filter change reloads the list. With month 5,
     * startDate ends in "0500" and endDate in "0600". With month 12 or above, endDate becomes the
     * next year followed by "0100".
     */
    private void filterDate(int year, int month) {
        this.yearSelected = year;
        this.monthSelected = month;

        // %02d zero-pads the month, so 5 becomes "05" and the strings keep a fixed length.
        startDate = year + String.format("%02d", month) + "00";
        if (month >= 12) {
            endDate = (year + 1) + "0100";
        } else {
            endDate = year + String.format("%02d", (month + 1)) + "00";
        }

        Log.d(TAG, "==> filterDate startDate: " + startDate + " endDate: " + endDate);

        getReport();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_task_report);
        try {

            AnalyticsTracker.sendScreenName(this, "parent / report / tasks list");

            mUser = App.getUser(mContext);

            // The dependent is optional when the screen opens; without it getReport queries nothing.
            if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_routine_task_report));

            recyclerViewDependents = findViewById(R.id.recyclerViewDependents);
            progressBarLoading = findViewById(R.id.progressBarLoading);
            includeEmptyList = findViewById(R.id.includeEmptyList);

            // Starts the first load for the current month. An exception here, including a
            // non-numeric value reaching parseInt, goes to the catch below, and no query is made.
            filterDate(Integer.parseInt(DateUtil.getYear()), Integer.parseInt(DateUtil.getMonth()));
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Runs after every query result. Each call builds a new adapter over the current list and sets
     * its click listener again, instead of notifying an old adapter. It then picks the visible
     * views from the list size.
     */
    private void setupRecyclerView() {
        try {
            LinearLayoutManager linearLayoutManager= new LinearLayoutManager(mContext);
            this.recyclerViewDependents.setLayoutManager(linearLayoutManager);
            this.recyclerViewDependents.setHasFixedSize(false);

            this.mAdapter = new RecyclerViewRoutineTaskReportAdapter(mActivity, routineTaskReportList);
            this.recyclerViewDependents.setAdapter(this.mAdapter);

            // Passes the tapped report and the dependent to the edit screen. The request code lets
            // onActivityResult recognise the return and reload.
            this.mAdapter.setOnItemClickListener((view, position) -> {
                RoutineTaskReport item = (RoutineTaskReport) this.mAdapter.getItem(position);

                Intent intent = new Intent(this.mContext, RoutineTasksReportEditActivity.class);
                intent.putExtra(RoutineTasksReportEditActivity.EXTRA_ROUTINE_TASK_REPORT_OBJ, item);
                intent.putExtra(RoutineTasksReportEditActivity.EXTRA_DEPENDENT_OBJ, mDependent);
                startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            });

            // A null or empty list shows the empty placeholder instead of the list.
            if (routineTaskReportList != null && routineTaskReportList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Besides switching between list and placeholder, both view helpers hide the progress bar.
     */
    private void haveResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            recyclerViewDependents.setVisibility(View.VISIBLE);
            includeEmptyList.setVisibility(View.GONE);
        }
    }

    private void noResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            recyclerViewDependents.setVisibility(View.GONE);
            includeEmptyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions_routine_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_filter:
                showFilter();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showFilter() {
        Calendar cal = Calendar.getInstance();

        // Picker limits run from year 2019, month 1, up to the current Calendar year and
        // Calendar.MONTH value. The chosen values go straight to filterDate.
        MonthYearPickerDialog pd = new MonthYearPickerDialog(mActivity, 2019, 1, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
        pd.setListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedYear, int selectedMonth) {
                Log.d(TAG, "==> selectedMonth : " + selectedMonth + " selectedYear : " + selectedYear);
                filterDate(selectedYear, selectedMonth);
            }
        });
        pd.build().show();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * The snackbar text is the code, " - ", then the message. A failure while showing it is only
     * printed.
     */
    private void showError(int errorCode, String errorMsg) {
        try {
            progressBarLoading.setVisibility(View.GONE);
            Util.showSnackbar(mActivity, errorCode + " - " + errorMsg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Without a logged-in user or a dependent nothing is queried and the views keep their last state.
     */
    private void getReport() {
        if (mUser != null && mDependent != null) {

            Log.d(TAG, "===> Firebase getReport: "+ mUser.getId());

            RoutineTaskReportDaoFirestore routineTaskReportDaoFirestore = new RoutineTaskReportDaoFirestore(mActivity);
            // The query is keyed by user id, dependent id and the current range. Its callbacks
            // show the progress bar on start and hide it on success, error or result.
            routineTaskReportDaoFirestore.query(mUser.getId(), mDependent.getId(), startDate, endDate, new CallbackDaoListener() {
                @Override
                public void onStarted() {
                    super.onStarted();
                    progressBarLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(String msg) {
                    progressBarLoading.setVisibility(View.GONE);
                }

                @Override
                public void onError(String errorMsg) {
                    showError(0, getString(R.string.msg_error_complete_request));
                    progressBarLoading.setVisibility(View.GONE);
                }

                @Override
                public void onQueryListResult(List<?> list) {
                    progressBarLoading.setVisibility(View.GONE);
                    // A null result keeps the previous list, but setupRecyclerView still runs
                    // below, so the screen shows the old data again.
                    if(list != null) {
                        Log.d(TAG, "===> count:"+ list.size());

                        // The result list replaces the field, so the adapter built next wraps it.
                        // The cast is unchecked and trusts the DAO to return RoutineTaskReport
                        // items.
                        routineTaskReportList = (List<RoutineTaskReport>) list;

                        // Points are recomputed before the list is rebuilt, so the subtitle
                        // matches the new data.
                        updatePoints();
                    }
                    setupRecyclerView();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult - requestCode: " + requestCode + " - resultCode: " + resultCode);

        // The edit screen returns RESULT_OK only after a remote save has succeeded, so other
        // returns keep the current list without a reload.
        if (requestCode == PICK_RETURN_SCREEN_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                getReport();
            } catch (Exception ex) {
                ex.printStackTrace();
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    /**
     * Sums getPoints over the current list. Reports worth 3, 5 and 0 give the label followed by ":
     * 8", and an empty list gives 0.
     */
    private void updatePoints(){
        int points = 0;

        for(RoutineTaskReport reportItem: routineTaskReportList){
            points+= reportItem.getPoints();
        }

        actionBar.setSubtitle(getString(R.string.label_points) + ": " + points);
    }
}
