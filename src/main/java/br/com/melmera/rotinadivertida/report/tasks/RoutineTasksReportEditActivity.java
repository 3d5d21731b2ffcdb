/*
 * Lets a parent change the status of each task inside one routine task report. onCreate takes the
 * dependent and the report from the intent, and leaves through onBackPressed when the dependent or
 * the report's routine is missing. After that checks passes, it colors the toolbar with the
 * routine's color and fills the list. Tapping the complete, reset or cancel icon on a row asks for
 * confirmation. On OK, updateTaskStatus writes the new status through CompletedTaskDao,
 * recalculates the report's points, sends the report through ReportRepository.updateReport and
 * syncs the task with RoutineTaskSync. On the way out, onBackPressed returns RESULT_OK only when
 * changed is true, which makes the calling list reload.
 */
package br.com.melmera.rotinadivertida.report.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.x;

import br.com.melmera.rotinadivertida.BaseActivity;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.api.sync.RoutineTaskSync;
import br.com.melmera.rotinadivertida.dao.CompletedTaskDao;
import br.com.melmera.rotinadivertida.dao.firestore.ReportRepository;
import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTaskReport;
import br.com.melmera.rotinadivertida.util.Analytics;
import br.com.melmera.rotinadivertida.util.DateFormatter;
import br.com.melmera.rotinadivertida.util.DialogBuilder;
import br.com.melmera.rotinadivertida.util.MessageUtil;
import br.com.melmera.rotinadivertida.util.NetworkUtils;
import br.com.melmera.rotinadivertida.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoutineTasksReportEditActivity extends BaseActivity {

    public Context context = this;
    public Activity activity = this;

    public ProgressBar progressBar;
    public TextView routineText;
    public TextView dependentText;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;

    public ActionBar actionBar;

    public RoutineTasksAdapter adapter;

    /**
     * Holds report.tasks itself, not a copy, so the adapter shows and edits the same task objects
     * that the report holds.
     */
    public List<CompletedTask> tasks = new ArrayList<>();
    public RoutineTaskReport report;
    public Dependent dependent;
    public Routine routine;
    /**
     * When true, leaving the screen reports RESULT_OK to the caller.
     */
    public boolean changed = false;

    @Override
    public void onBackPressed() {
        // setResult has to come before finish so the caller receives the result.
        if(changed) {
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_tasks_report);

        try {
            Analytics.trackScreen(this, "parent / report / tasks edit");

            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extraDependentObj")) {
                    dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                }

                // routine and tasks come only from the report; without this extra, routine stays
                // null and the check below closes the screen.
                if (getIntent().hasExtra("extraRoutineTaskReportObj")) {
                    report = (RoutineTaskReport) getIntent().getSerializableExtra("extraRoutineTaskReportObj");
                    routine = report.routine;
                    tasks = report.tasks;
                }
            }

            // Each failed check calls onBackPressed and then returns, so no view setup runs on
            // incomplete data.
            if (dependent == null) {
                MessageUtil.showErrorMessage(activity, getString(R.string.routine_msg_error_no_selected_dependent));
                onBackPressed();
                return;
            }

            if (routine == null) {
                MessageUtil.showErrorMessage(activity, getString(R.string.routine_msg_error_no_selected_routine));
                onBackPressed();
                return;
            }

            setupToolbar();

            routineText = findViewById(R.id.textViewRoutine);
            dependentText = findViewById(R.id.textViewDependent);
            recyclerView = findViewById(R.id.recyclerViewRoutineTasks);
            progressBar = findViewById(R.id.progressBarLoading);
            emptyView = findViewById(R.id.includeEmptyList);

            // report.date is parsed so that the header can show it as "display date - routine
            // name".
            Date date = DateFormatter.parseDate(report.date);

            routineText.setText(String.format("%s - %s", DateFormatter.formatDisplayDate(date), routine.getName(context)));
            dependentText.setText(dependent.name);

            // The progress bar is hidden at once because all the data arrived with the intent and
            // nothing is loaded.
            progressBar.setVisibility(View.GONE);

            setupList();

        } catch (Exception e) {
            x.c1(e);
            // Any failure during setup closes the screen.
            finish();
        }
    }

    public final void setupToolbar() {
        try {
            // Instancia a toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            actionBar = getSupportActionBar();

            // Adiciona o botao de voltar
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Adiciona o titulo
            actionBar.setTitle(getString(R.string.title_screen_routine_tasks));
            // Shows the points stored in the report when the screen opens; updateTaskStatus
            // refreshes this subtitle after each change.
            actionBar.setSubtitle(getString(R.string.label_points)+": "+report.points);

            if (routine != null) {
                // Toolbar e barra de status com a cor da rotina
                int color = Color.parseColor(routine.color);
                toolbar.setBackgroundColor(color);
                Window window = getWindow();
                // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set so
                // that setStatusBarColor takes effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showErrorMessage(activity, getString(R.string.msg_error_complete_request));
        }
    }

    public final void setupList(){
        try {

            LinearLayoutManager llManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(llManager);
            recyclerView.setHasFixedSize(false);

            adapter = new RoutineTasksAdapter(activity, tasks);

            recyclerView.setAdapter(adapter);

            adapter.clickListener = new OnItemClickListener() {
                // One value is shared by all rows: each click sets it before the dialog opens, and
                // OK reads it. Complete maps to 1, reset to 0 and cancel to 2; a click on any
                // other view keeps the last value and leaves the label empty.
                private int selectedStatus = 0;

                @Override
                public void onItemClick(View view, final int position) {
                    final CompletedTask task = adapter.tasks.get(position);
                    String statusMsg = "";

                    if (view.getId() == R.id.imageViewComplete) {
                        statusMsg = getString(R.string.label_completed);
                        selectedStatus = 1;
                    } else if (view.getId() == R.id.imageViewReset) {
                        statusMsg = getString(R.string.label_opened);
                        selectedStatus = 0;
                    } else if (view.getId() == R.id.imageViewCancel) {
                        statusMsg = getString(R.string.label_canceled);
                        selectedStatus = 2;
                    }

                    DialogBuilder.ConfirmDialogBuilder dialogBuilder = new DialogBuilder.ConfirmDialogBuilder(activity);
                    dialogBuilder.setTitle(R.string.dialog_title_confirmation);
                    dialogBuilder.message = getString(R.string.dialog_confirm_update_status) + " " + statusMsg + "?";
                    dialogBuilder.setType(DialogBuilder.DialogType.CONFIRM);
                    dialogBuilder.setNegativeButton(android.R.string.cancel, Dialog::dismiss);
                    dialogBuilder.setPositiveButton(android.R.string.ok, dialog -> {
                        // The status changes on the task object only when OK is pressed; Cancel
                        // just dismisses the dialog and leaves the task as it was.
                        task.status = selectedStatus;

                        updateTaskStatus(RoutineTasksReportEditActivity.this, task, position);

                        dialog.dismiss();
                    });

                    // With cancelable false, the dialog can be closed only through its two
                    // buttons.
                    dialogBuilder.cancelable = false;
                    dialogBuilder.show();

                }
            };

            // A null or empty task list shows emptyView instead of the list.
            if(tasks != null && tasks.size() > 0){
                if(activity != null) {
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
            x.c1(e);
        }
    }

    /**
     * Static entry point that works on the given activity's adapter, report and action bar; idx is
     * the row position to redraw.
     */
    public static void updateTaskStatus(RoutineTasksReportEditActivity editActivity, final CompletedTask task, final int idx) {

        // Verifica se tem conexao de rede
        if (!NetworkUtils.isNetworkAvailable(editActivity.context)) {

            // Exibe um dialog para ativar a rede
            NetworkUtils.showConnectionDialog(editActivity, false, false);

        } else {

            try {
                CompletedTaskDao completedTaskDao = new CompletedTaskDao(editActivity.context);

                // Status 1 e 2 sao gravados, status 0 remove o registro
                if(task.status == 1 || task.status == 2){
                    completedTaskDao.save(task);
                }else if(task.status == 0){
                    completedTaskDao.delete(task);
                }

                // Notifica a atualizacao da lista
                editActivity.adapter.notifyItemRangeChanged(idx, 1);
                // Points are recalculated after the local write so the subtitle matches the new
                // statuses.
                editActivity.report.calculatePoints();
                editActivity.actionBar.setSubtitle(editActivity.getString(R.string.label_points)+": "+editActivity.report.points);

            } catch (Exception e1) {
                x.c1(e1);
            }

            ReportRepository reportRepository = new ReportRepository(editActivity.activity);
            // The report with its recalculated points goes to ReportRepository, and
            // StatusUpdateListener receives the outcome.
            reportRepository.updateReport(editActivity.report, new StatusUpdateListener(editActivity));

            int taskId = task.routineTaskId;
            int routineId = editActivity.routine.id;

            // The network is checked again before the sync call; dateStr is today's date formatted
            // by DateFormatter.
            if (NetworkUtils.isNetworkAvailable(editActivity.context)) {
                String dateStr = DateFormatter.formatDate(new Date());
                RoutineTaskSync.syncTask(editActivity.context, routineId, taskId,
                        0, dateStr, null);

            }
        }
    }
}
