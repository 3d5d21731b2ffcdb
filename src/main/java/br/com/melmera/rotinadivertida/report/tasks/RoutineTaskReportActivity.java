/*
 * Lists one dependent's routine task reports for a single month, read from the Firestore
 * collection "routineTaskReport". onCreate reads the user and the dependent, sets up the toolbar
 * and calls filterByMonth with the current year and month. filterByMonth turns these into the
 * startDate and endDate bounds and calls loadReport. loadReport runs the query asynchronously; its
 * ReportCallback adds up the points into the toolbar subtitle and calls setupList, which rebuilds
 * the RecyclerView. Tapping a row opens RoutineTasksReportEditActivity with request code 1, and a
 * RESULT_OK reply reruns loadReport with the dates already stored.
 */
package br.com.melmera.rotinadivertida.report.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.x;

import br.com.melmera.rotinadivertida.BaseActivity;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.UserSession;
import br.com.melmera.rotinadivertida.dao.firestore.ReportCallback;
import br.com.melmera.rotinadivertida.dao.firestore.ReportCallbackWrapper;
import br.com.melmera.rotinadivertida.dao.firestore.ReportRepository;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.RoutineTaskReport;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.util.Analytics;
import br.com.melmera.rotinadivertida.util.MessageUtil;
import br.com.melmera.rotinadivertida.util.MonthYearPickerDialog;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RoutineTaskReportActivity extends BaseActivity {

    public final String tag = RoutineTaskReportActivity.class.getSimpleName();
    public Context context = this;
    public Activity activity = this;

    public User user;
    public Dependent dependent;
    public ProgressBar progressBar;
    public View emptyView;

    public ActionBar actionBar;
    public RecyclerView recyclerView;

    public TasksReportAdapter adapter;
    /**
     * Replaced as a whole by each successful query and then handed to a freshly built adapter in
     * setupList.
     */
    public List<RoutineTaskReport> reports = new ArrayList<>();

    /**
     * startDate and endDate are exclusive string bounds on the "date" field; they stay empty until
     * filterByMonth fills them.
     */
    public String startDate = "";
    public String endDate = "";

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_filter) {
            Calendar calendar = Calendar.getInstance();
            MonthYearPickerDialog pickerDialog = new MonthYearPickerDialog(activity,
                    2019, 1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
            // The listener is built around this activity, and the picker dialog keeps a reference
            // to it.
            pickerDialog.listener = new DatePickerListener(this);

            // Monta o dialog de selecao de mes e ano
            AlertDialog.Builder builder = new AlertDialog.Builder(pickerDialog.activity);
            LayoutInflater inflater = pickerDialog.activity.getLayoutInflater();
            Calendar current = Calendar.getInstance();
            View dialogView = inflater.inflate(R.layout.date_picker_dialog, null);
            NumberPicker monthPicker = dialogView.findViewById(R.id.picker_month);
            NumberPicker yearPicker = dialogView.findViewById(R.id.picker_year);
            // The number pickers take their limits from the minimum and maximum fields of
            // pickerDialog.
            monthPicker.setMinValue(pickerDialog.minMonth);
            monthPicker.setMaxValue(pickerDialog.maxMonth + 1);
            // Calendar.MONTH counts from 0, so 1 is added to show the current month as a value
            // from 1 to 12.
            monthPicker.setValue(current.get(Calendar.MONTH) + 1);
            int year = current.get(Calendar.YEAR);
            yearPicker.setMinValue(pickerDialog.minYear);
            yearPicker.setMaxValue(pickerDialog.maxYear);
            yearPicker.setValue(year);
            // A year change is handed to the static onYearChanged together with the current date
            // and the month picker, so the helper can act on the month picker.
            yearPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                    MonthYearPickerDialog.onYearChanged(current, monthPicker, picker, oldVal, newVal));
            builder.setView(dialogView);
            // OK passes both pickers to pickerDialog.onConfirm, which reads the chosen month and
            // year from them.
            builder.setPositiveButton(R.string.btn_ok,
                    (dialog, which) -> pickerDialog.onConfirm(yearPicker, monthPicker, dialog, which));
            builder.setNegativeButton(R.string.btn_cancel, MonthYearPickerDialog::onCancel);
            (pickerDialog.dialog = builder.create()).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the action_filter item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.actions_routine_report, menu);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_task_report);

        try {
            Analytics.trackScreen(this, "parent / report / tasks list");

            // If no user comes back, loadReport skips the query and the list stays empty.
            user = UserSession.getUser(context);

            if (getIntent().getExtras() != null && getIntent().hasExtra("extraDependentObj")) {
                dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
            }

            // Instancia a toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();

            // Adiciona o botao de voltar
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Adiciona o titulo
            actionBar.setTitle(getString(R.string.title_screen_routine_task_report));

            recyclerView = findViewById(R.id.recyclerViewDependents);

            progressBar = findViewById(R.id.progressBarLoading);
            emptyView = findViewById(R.id.includeEmptyList);

            Calendar calendar = Calendar.getInstance();
            // Year and month are read through SimpleDateFormat with UserSession.locale; "MM"
            // yields 1 to 12, the 1-based month that filterByMonth expects.
            int iYear = Integer.parseInt(new SimpleDateFormat("yyyy", UserSession.locale)
                    .format(calendar.getTime()));

            calendar = Calendar.getInstance();
            int iMonth = Integer.parseInt(new SimpleDateFormat("MM", UserSession.locale)
                    .format(calendar.getTime()));

            filterByMonth(iYear, iMonth);

        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Its signature matches the adapter's clickListener; pos indexes the adapter's own list of
     * reports.
     */
    public void openEditScreen(View v, int pos){
        RoutineTaskReport report = adapter.reports.get(pos);

        Intent intent = new Intent(context, RoutineTasksReportEditActivity.class);
        intent.putExtra("extraRoutineTaskReportObj", report);
        intent.putExtra("extraDependentObj", dependent);
        // Request code 1 is the value that onActivityResult checks before reloading.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult - requestCode: " + requestCode + " - resultCode: "+resultCode);

        // Only request 1 with RESULT_OK reloads; the edit screen sets RESULT_OK only when its
        // changed flag is true.
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                try {
                    loadReport();
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageUtil.showErrorMessage(activity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    /**
     * Static helper that hides the progress bar and shows the message as "code - text";
     * loadReport's onError passes code 0.
     */
    public static void showError(RoutineTaskReportActivity formReportActivity, int errorCode, String s) {
        try {
            formReportActivity.progressBar.setVisibility(View.GONE);
            MessageUtil.showMessage(formReportActivity.activity, errorCode + " - "+s);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void filterByMonth(int iYear, int iMonth){

        // The month is zero-padded, so month 3 gives year followed by "0300", and month 10 gives
        // year followed by "1000".
        startDate = iYear+ String.format("%02d", iMonth)+"00";

        // December rolls over into January of the next year: month 12 gives (year + 1) followed by
        // "0100" as the end bound.
        if(iMonth >= 12){
            endDate =(iYear+1)+"0100";
        }else {
            endDate = iYear + String.format("%02d", iMonth + 1) + "00";
        }

        Log.d(tag, "==> filterDate startDate: "+startDate+" endDate: "+endDate);

        // Each change of month queries again right away, so the list always matches the stored
        // bounds.
        loadReport();
    }

    public final void loadReport() {
        // Without a user nothing is queried and the progress bar is left as it is.
        if (user != null) {
            Log.d(tag, "===> Firebase getReport: "+user.id);
            ReportRepository repository = new ReportRepository(activity);
            int userId = user.id;
            // The ids and bounds are copied into locals when the call starts, so the query uses
            // the values as they were at that moment.
            int dependentId = dependent.id;
            String start = startDate;
            String end = endDate;
            // The callback runs on the activity: onStart shows the spinner, onSuccess and
            // onComplete hide it, and onError shows a generic message.
            ReportCallback callback = new ReportCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onComplete(String result) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<?> result) {
                    progressBar.setVisibility(View.GONE);
                    Log.d(tag, "===> count:" + result.size());

                    // The result list is cast to RoutineTaskReport without a check.
                    reports = (List<RoutineTaskReport>) result;

                    // Points are the sum of report.points over every returned report; for reports
                    // worth 5, 3 and 2 the subtitle reads 10, and an empty result shows 0.
                    int points = 0;
                    for(RoutineTaskReport report : reports){
                        points += report.points;
                    }

                    actionBar.setSubtitle(getString(R.string.label_points)+": "+points);

                    setupList();
                }

                @Override
                public void onError(String errMsg) {
                    showError(RoutineTaskReportActivity.this, 0, getString(R.string.msg_error_complete_request));
                    progressBar.setVisibility(View.GONE);
                }
            };

            try {
                // onStart is called directly so the spinner appears before the query is sent.
                callback.onStart();
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                Log.d(repository.tag, "===========> FIRESTORE query: userId: " + userId + " dependentId: "
                        + dependentId + " startDate: " + start + " endDate: " + end);

                // Relatorios do dependente no periodo, do mais recente para o mais antigo
                Task<QuerySnapshot> task = firestore.collection("routineTaskReport")
                        .whereEqualTo("userId", userId)
                        .whereEqualTo("dependentId", dependentId)
                        .whereGreaterThan("date", start)
                        .whereLessThan("date", end)
                        .orderBy("date", Query.Direction.DESCENDING)
                        .get();
                // The result arrives later through ReportCallbackWrapper, which is given both the
                // repository and the callback; loadReport returns before it arrives.
                task.addOnCompleteListener(new ReportCallbackWrapper(repository, callback));
            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown while building the query is routed to onError, which hides
                // the spinner and shows the error message.
                callback.onError(repository.context.getString(R.string.msg_dao_query_fail));
            }
        }
    }

    private void setupList(){
        try {

            // A new layout manager and adapter are made on every call, so the list is rebuilt from
            // the current reports.
            LinearLayoutManager llManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(llManager);
            recyclerView.setHasFixedSize(false);

            adapter = new TasksReportAdapter(activity, reports);

            recyclerView.setAdapter(adapter);

            // Row taps go to openEditScreen with the tapped position.
            adapter.clickListener = this::openEditScreen;

            // A null or empty result hides the list and shows emptyView instead.
            if(reports != null && reports.size() > 0){
                if(activity != null) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }else {
                if(activity != null) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
