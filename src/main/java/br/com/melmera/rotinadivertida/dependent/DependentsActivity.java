/*
 * Lists the logged-in user's dependents and routes each row action to other screens or service
 * calls. onCreate wires the toolbar, a scroll listener, the add button with a one-time tutorial
 * and swipe refresh, then LoadDependentsTask reads dependents and their routine counts from the
 * local DAOs off the main thread. updateList rebinds a fresh adapter and switches between the list
 * and the empty view. Row taps in onItemAction open the points, tasks or edit screens with request
 * code 1, toggle reminders, or confirm and delete through DependentService; any RESULT_OK coming
 * back triggers a reload. The shared dependents list is replaced by the load task and shrunk on
 * delete, and remindersChanged delays reminder rescheduling until onDestroy.
 */
package br.com.melmera.rotinadivertida.dependent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.managetasks.RoutineTasksActivity;

import app.routine.core.common.BaseActivity;
import app.routine.core.common.UserSession;
import app.routine.core.common.reminder.ReminderScheduler;
import app.routine.core.common.api.service.DependentService;
import app.routine.core.common.api.service.ResponseCallback;
import app.routine.core.common.tutorial.TutorialHelper;
import app.routine.core.common.util.Analytics;
import app.routine.core.common.util.DialogBuilder;
import app.routine.core.common.util.LimitDialog;
import app.routine.core.common.util.MessageUtil;
import app.routine.core.common.util.NetworkUtils;
import app.routine.core.common.dao.DependentDao;
import app.routine.core.common.dao.RoutineDao;
import app.routine.core.common.dependents.DependentsAdapter;
import app.routine.core.common.dependents.DependentsCallback;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import d.j.d.h0.f_2;

import java.util.ArrayList;
import java.util.List;

public class DependentsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public DependentsAdapter adapter;
    public ProgressBar progressBar;
    public ExtendedFloatingActionButton addButton;

    public View emptyView;

    /**
     * Aliases of this for lambdas, anonymous callbacks and the static helpers, which take the
     * activity as an argument.
     */
    public Context context = this;
    public Activity activity = this;
    /**
     * Set in onCreate and again in onResume; the limit checks read isPro and the loader and
     * reminder toggle read id.
     */
    public User user;
    /**
     * Starts empty and is replaced by a new list object in each LoadDependentsTask run, which is
     * why updateList builds a new adapter over the current reference each time.
     */
    public List<Dependent> dependents = new ArrayList<>();
    /**
     * Kept as a field so the asynchronous delete callbacks can reach the dialog created in
     * deleteDependent.
     */
    public ProgressDialog progressDialog;

    /**
     * Set by a reminder toggle and checked in onDestroy, so reminders are rescheduled once when
     * the screen closes, however many toggles happened.
     */
    public boolean remindersChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dependents);

        try {

            Analytics.logScreen(
                    DependentsActivity.this,
                    "parent / depentent / list");

            user = UserSession.getUser(context);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            y(toolbar);

            b.b.k.a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_dependents));

            recyclerView = (RecyclerView) findViewById(R.id.recyclerViewDependents);

            // Only the sign of dy matters: positive dy with addButton.E true calls p(), negative
            // dy with E false calls l(), and dy of 0 does nothing.
            recyclerView.h(new RecyclerView.q() {
                @Override
                public void b(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && addButton.E)
                        addButton.p();
                    else if (dy < 0 && !addButton.E)
                        addButton.l();
                }
            });

            progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
            emptyView = findViewById(R.id.includeEmptyList);
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

            addButton = (ExtendedFloatingActionButton) findViewById(R.id.fabAddDependent);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openNewDependent();
                }
            });

            // Show the tutorial for the add button only once
            if (!TutorialHelper.wasShown(activity, "key_button_add_new_dependent")) {
                addButton.p();
                TutorialHelper.show(activity,
                        TutorialHelper.createTarget(addButton,
                                activity.getString(R.string.tutorial_title_new_dependent),
                                activity.getString(R.string.tutorial_text_new_dependent), true, 40, true),
                        null);
                // The flag is saved right after the tutorial is started, under the same key tested
                // above, so later visits skip it.
                TutorialHelper.setShown(activity, "key_button_add_new_dependent", true);
            }

            swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

            swipeRefresh.setOnRefreshListener(this);

            // The first load reads only the local store; swipe refresh is what asks the server.
            new LoadDependentsTask().execute();

        } catch (Exception ex) {
            x.c1(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Re-read on every resume so the limit checks in openNewDependent use the session's
        // current user.
        user = UserSession.getUser(activity);
    }

    @Override
    public void onDestroy() {

        // Runs before super.onDestroy, at most once per screen visit.
        if (remindersChanged) {

            // Update reminders for the system
            ReminderScheduler.updateReminders(context);
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        try {

            // With at least one dependent, back leaves with RESULT_OK. With none, a non-cancelable
            // warning forces a choice between leaving with RESULT_OK or opening the create screen.
            if (dependents.size() > 0) {

                setResult(Activity.RESULT_OK);

                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

            } else {

                DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(activity);
                builder.setTitle(R.string.dialog_title_attention);
                builder.setMessage(R.string.dialog_info_dependent);
                builder.setType(DialogBuilder.DialogType.WARNING);
                builder.setNegativeButton(R.string.btn_exit, (dialog) -> {
                    setResult(Activity.RESULT_OK);

                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                });
                builder.setPositiveButton(R.string.btn_create, (dialog) -> openNewDependent());
                builder.cancelable = false;
                builder.show();
            }

        } catch (Exception ex) {
            x.c1(ex);
        }
    }

    /**
     * Free accounts are checked against "limit_dependents" and pro accounts against
     * "limit_dependents_pro", and >= blocks once the count reaches the limit. Example: a free user
     * with a limit of 2 and two dependents gets the LimitDialog whose text ends in " 2"; with one
     * dependent, DependentActivity opens with request code 1.
     */
    public final void openNewDependent() {

        try {

            f_2 remoteConfig = f_2.d();

            if (!user.isPro() && dependents.size() >= remoteConfig.e("limit_dependents")) {
                LimitDialog dlg = new LimitDialog();
                dlg.message = getString(R.string.msg_limit_register_free_account_is) + " "
                        + remoteConfig.e("limit_dependents");
                dlg.show(activity);
            } else if (user.isPro() && dependents.size() >= remoteConfig.e("limit_dependents_pro")) {
                MessageUtil.showMessage(
                        DependentsActivity.this,
                        getString(R.string.msg_error_limit_dependents));
            } else {

                Intent intent = new Intent(context, DependentActivity.class);
                startActivityForResult(intent, 1);

                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

        } catch (Exception ex) {
            x.c1(ex);
        }
    }

    /**
     * Each call rebuilds the layout manager and adapter, so the adapter always wraps the current
     * dependents object. Refreshing is stopped in every path; a null or empty list shows
     * emptyView, otherwise the RecyclerView.
     */
    public static void updateList(DependentsActivity activity) {
        try {

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.context);
            activity.recyclerView.setLayoutManager(layoutManager);
            activity.recyclerView.setHasFixedSize(true);

            activity.adapter = new DependentsAdapter(activity.activity, activity.dependents);

            activity.recyclerView.setAdapter(activity.adapter);

            // Assign action
            activity.adapter.actionListener = (v, position) ->
                    activity.onItemAction(v, position);

            activity.swipeRefresh.setRefreshing(false);

            if (activity.dependents != null && activity.dependents.size() > 0) {

                if (activity.activity != null) {

                    activity.progressBar.setVisibility(View.GONE);
                    activity.swipeRefresh.setRefreshing(false);

                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                }

            } else {

                if (activity.activity != null) {

                    activity.progressBar.setVisibility(View.GONE);
                    activity.swipeRefresh.setRefreshing(false);

                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception ex) {
            x.c1(ex);
        }
    }

    /**
     * position indexes adapter.items. Tasks, points, the click area and edit build an intent
     * carrying the dependent; reminder and delete act in place and leave intent null. The click
     * area keeps the default "edit" log label, and an unmatched id logs an empty label.
     */
    public void onItemAction(final View v, int position) {

        final Dependent data = adapter.items.get(position);

        Intent intent = null;
        String logAction = "edit";

        if (v.getId() == R.id.imageViewManageTasks) {
            intent = new Intent(context, RoutineTasksActivity.class);
            intent.putExtra("extraDependentObj", data);

            logAction = "manage tasks";

        } else if (v.getId() == R.id.imageViewReminder) {

            // Set before the toggle so onDestroy reschedules even if a later step throws.
            remindersChanged = true;

            if (x.I0(context, user.id, data.id)) {
                x.z1(context, user.id, data.id);
            } else {
                x.f(context, user.id, data.id);
            }

            // Refreshes only this row so its reminder state is redrawn without rebuilding the
            // list.
            adapter.c_4.c(position, 1);

            logAction = "reminder";

        } else if (v.getId() == R.id.imageViewManagePoints) {
            intent = new Intent(context, DependentPointsActivity.class);
            intent.putExtra("extraDependentObj", data);

            logAction = "points";

        } else if (v.getId() == R.id.relativeLayoutClickArea) {
            intent = new Intent(context, DependentActivity.class);
            intent.putExtra("extraDependentObj", data);

        } else if (v.getId() == R.id.imageViewEdit) {
            intent = new Intent(context, DependentActivity.class);
            intent.putExtra("extraDependentObj", data);

            logAction = "edit";

        } else if (v.getId() == R.id.imageViewDelete) {

            confirmDelete(data);

            logAction = "delete";
        } else {
            logAction = "";
        }

        Analytics.logEvent(DependentsActivity.this,
                          "Dependent",
                          "value",
                          "dependent list action " + logAction);

        // Request code 1 ties these screens to the reload in onActivityResult.
        if (intent != null) {

            activity.startActivityForResult(intent, 1);

            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Deletion only starts from the positive button. The dialog is non-cancelable, and it is
     * dismissed right after deleteDependent starts the asynchronous request.
     */
    public final void confirmDelete(final Dependent data) {

        try {

            Analytics.logScreen(
                    activity,
                    "parent / depentent / delete");

            DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(activity);
            builder.setTitle(R.string.dialog_title_confirmation);
            builder.setMessage(R.string.dialog_confirm_delete_register);
            builder.style = DialogBuilder.DialogStyle.SIDE;
            builder.setType(DialogBuilder.DialogType.CONFIRM);
            builder.setNegativeButton(R.string.btn_cancel, (dialog) -> {
                dialog.dismiss();
            });
            builder.setPositiveButton(R.string.btn_delete, (dialog) -> {

                Analytics.logEvent(DependentsActivity.this,
                               "Dependent",
                               "value",
                               "dependent delete confirm");

                deleteDependent(data);

                dialog.dismiss();
            });
            builder.cancelable = false;
            builder.show();

        } catch (Exception ex) {

            x.c1(ex);
        }
    }

    /**
     * The dialog is created before the request and passed to x.A in every callback. On success a
     * local delete failure is caught, yet the item is still removed from dependents and updateList
     * rebuilds the screen.
     */
    public final void deleteDependent(final Dependent data) {

        progressDialog = x.U1(
                context, getString(R.string.msg_removing_data));

        DependentService.deleteDependent(context, data.id, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {

                try {

                    DependentDao dependentDao = new DependentDao(context);

                    dependentDao.delete(data);

                } catch (Exception ex) {

                    x.c1(ex);

                }

                dependents.remove(data);

                x.A(progressDialog);

                DependentsActivity.updateList(DependentsActivity.this);
            }

            @Override
            public void onError(int errorCode, final String error) {

                x.A(progressDialog);

                DependentsActivity.showLoadError(DependentsActivity.this, errorCode, error);
            }

            @Override
            public void onSessionExpired(int errorCode, String error) {

                x.A(progressDialog);

                // Hides the progress bar before logging out so the screen is not left loading.
                progressBar.setVisibility(View.GONE);

                UserSession.logout(context);

                d.b.c.a.a_2.w(errorCode, " - ", error, activity);
            }
        });
    }

    /**
     * Used here for delete failures; code 404 with "Not found" shows "404 - Not found".
     */
    public static void showLoadError(final DependentsActivity activity, final int errorCode, final String sourceError) {
        try {
            activity.progressBar.setVisibility(View.GONE);

            MessageUtil.showMessage(
                    activity.activity,
                    errorCode + " - " + sourceError);
        } catch (Exception ex) {
            x.c1(ex);
        }
    }

    @Override
    public void onRefresh() {
        // Online, the bar is shown and the server result is handed to a DependentsCallback built
        // with this activity.
        if (NetworkUtils.isConnected(context)) {

            progressBar.setVisibility(View.VISIBLE);

            DependentService.getDependents(context, new DependentsCallback(this));

        } else {

            MessageUtil.showMessage(
                    activity,
                    getString(R.string.msg_error_internet_connection));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK reloads; a cancelled child screen keeps the current
        // list.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                try {

                    new LoadDependentsTask().execute();

                } catch (Exception ex) {

                    x.c1(ex);

                    MessageUtil.showErrorMessage(
                            DependentsActivity.this,
                            getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    /**
     * A non-static inner task, so it reads user and context and replaces dependents on the
     * enclosing activity. doInBackground runs the DAO work off the main thread, one routine-count
     * query per dependent, and onPostExecute updates the views on the main thread.
     */
    public class LoadDependentsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {

                DependentDao dependentDao = new DependentDao(context);
                RoutineDao routineDao = new RoutineDao(context);

                // user must already be set, which onCreate does before the first execute.
                dependents = dependentDao.getByUser(user.id);

                for (Dependent dep : dependents) {
                    dep.countRoutines = routineDao.countByDependent(dep.id);
                }

            } catch (Exception ex) {

                x.c1(ex);

                MessageUtil.showErrorMessage(
                        DependentsActivity.this,
                        getString(R.string.msg_error_complete_request));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            progressBar.setVisibility(View.GONE);

            // An empty result sends the user straight to openNewDependent, whose limit checks
            // still apply; with zero dependents, 0 >= limit blocks only when the configured limit
            // is 0 or less.
            if (dependents == null || dependents.size() <= 0) {

                openNewDependent();
            }

            // Runs after openNewDependent too, so the empty view is already in place when the user
            // returns.
            DependentsActivity.updateList(DependentsActivity.this);
        }
    }
}
