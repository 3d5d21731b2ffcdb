package br.com.melmera.rotinadivertida.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import app.BaseActivity;
import app.UserSession;
import app.api.routine.ResponseCallback;
import app.api.routine.TaskRoutineService;
import app.dao.TaskRoutineDao;
import app.routine.RoutinesCallback;
import app.routine.TaskRoutineAdapter;
import app.routine.UpdateListRunnable;
import app.tutorial.TutorialHelper;
import app.util.Analytics;
import app.util.DialogBuilder;
import app.util.LimitDialog;
import app.util.MessageUtil;
import app.util.NetworkUtils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import d.j.d.h0.f_2;
import d.p.b.u;

import java.util.ArrayList;
import java.util.List;

public class TasksRoutineActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener {

    public Context context = this;
    public Activity activity = this;
    public ActionBar actionBar;
    public User user;
    public List<TaskRoutine> routines = new ArrayList<>();
    public TaskRoutineAdapter adapter;
    public Boolean showAll = false;

    public MenuItem allMenuItem;
    public MenuItem systemMenuItem;
    public RecyclerView recyclerView;
    public ExtendedFloatingActionButton addButton;
    public ProgressBar loadingProgressBar;
    public LinearLayout emptyListLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressDialog progressDialog;

    /**
     * Rebuilds the layout manager and adapter on every call, so any active search filter is
     * dropped and the adapter wraps the current routines list.
     */
    public static void updateList(TasksRoutineActivity instance) {
        try {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(instance.context);
            instance.recyclerView.setLayoutManager(mLayoutManager);
            instance.recyclerView.setHasFixedSize(false);
            instance.adapter = new TaskRoutineAdapter(instance.activity, instance.routines);
            instance.recyclerView.setAdapter(instance.adapter);
            // The position passed here indexes the adapter's items, which onItemAction reads, not
            // the routines field.
            instance.adapter.onItemClickListener = (view1, position) -> {
                instance.onItemAction(view1, position);
            };
            instance.swipeRefreshLayout.setRefreshing(false);
            // A null or empty list shows the empty-state layout. Both branches hide the loading
            // bar and stop the refresh spinner.
            if (instance.routines != null && instance.routines.size() > 0) {
                if (instance.activity != null) {
                    instance.loadingProgressBar.setVisibility(View.GONE);
                    instance.swipeRefreshLayout.setRefreshing(false);
                    instance.recyclerView.setVisibility(View.VISIBLE);
                    instance.emptyListLayout.setVisibility(View.GONE);
                }
            } else {
                if (instance.activity != null) {
                    instance.loadingProgressBar.setVisibility(View.GONE);
                    instance.swipeRefreshLayout.setRefreshing(false);
                    instance.recyclerView.setVisibility(View.GONE);
                    instance.emptyListLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showError(TasksRoutineActivity instance, int statusCode, String message) {
        try {
            instance.loadingProgressBar.setVisibility(View.GONE);
            // The warning reads as status and text joined by a dash, for example "404 - Not
            // found".
            MessageUtil.showWarning(instance.activity, statusCode + " - " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks);
        try {
            Analytics.logScreen(activity, "parent / task / task routine list");
            user = UserSession.getUser(context);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_tasks_routine));
            this.recyclerView = findViewById(R.id.recyclerViewTasksRoutine);

            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The isExtended checks keep shrink or extend from being called again on every
                    // scroll event. Scrolling down collapses the button and scrolling up expands
                    // it.
                    if (dy > 0 && addButton.isExtended()) {
                        addButton.shrink();
                    } else if (dy < 0 && !addButton.isExtended()) {
                        addButton.extend();
                    }
                }
            });
            loadingProgressBar = findViewById(R.id.progressBarLoading);
            emptyListLayout = findViewById(R.id.includeEmptyList);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            addButton = findViewById(R.id.fabAddTaskRoutine);
            addButton.setOnClickListener(this::onAddClick);
            // Show the add-task tutorial only once
            if (!TutorialHelper.wasShown(activity, "key_button_add_new_task")) {
                addButton.shrink();
                TutorialHelper.show(activity,
                        TutorialHelper.createTarget(addButton, activity.getString(R.string.tutorial_title_new_task),
                                activity.getString(R.string.tutorial_text_new_task), true, 40, true), null);
                TutorialHelper.setShown(activity, "key_button_add_new_task", true);
            }

            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            swipeRefreshLayout.setOnRefreshListener(this);
            // The first load reads the local store; pull-to-refresh is what fetches from the
            // server.
            new LoadRoutinesTask().execute();
        } catch (Exception e) {
            x.c1(e);
        }
    }

    public void onAddClick(View view) {
        try {
            TaskRoutineDao dao = new TaskRoutineDao(context);
            f_2 remoteConfig = f_2.d();
            int count = dao.countByUser(user.id);
            // Free and pro accounts are checked against separate limits. The check is count >=
            // limit, so a limit of 5 allows five routines and blocks the sixth.
            if (!user.isPro() && count >= remoteConfig.e("limit_tasks")) {
                LimitDialog limitDialog = new LimitDialog();
                limitDialog.message = getString(R.string.msg_limit_register_free_account_is) + " limit_tasks";
                limitDialog.show(activity);
            } else if (user.isPro() && count >= remoteConfig.e("limit_tasks_pro")) {
                MessageUtil.showMessage(activity, getString(R.string.msg_limit_register_is) + " limit_tasks_pro");
            } else {
                // Request code 1 is the one onActivityResult reloads on.
                startActivityForResult(new Intent(context, TaskRoutineActivity.class), 1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    public void onItemAction(View view, int position) {
        Intent intent = null;
        // Readonly routines open the detail dialog on a row tap, while the edit icon opens the
        // editor regardless of readonly.
        TaskRoutine routine = adapter.items.get(position);

        if (view.getId() == R.id.relativeLayoutClick) {
            if (!routine.readonly) {
                intent = new Intent(context, TaskRoutineActivity.class);
                intent.putExtra("extraTaskRoutineObj", routine);
            } else {
                showDetail(routine);
            }
        } else if (view.getId() == R.id.imageViewInfo) {
            showDetail(routine);
        } else if (view.getId() == R.id.imageViewEdit) {
            intent = new Intent(context, TaskRoutineActivity.class);
            intent.putExtra("extraTaskRoutineObj", routine);
        } else if (view.getId() == R.id.imageViewEnable) {
            // The new active value must be set before the dialog opens, because both the dialog
            // text and onStatusConfirmed read it.
            routine.active = true;
            confirmStatusChange(routine);
        } else if (view.getId() == R.id.imageViewDisable) {
            routine.active = false;
            confirmStatusChange(routine);
        } else if (view.getId() == R.id.imageViewDelete) {
            confirmDelete(routine);
        }

        if (intent != null) {
            activity.startActivityForResult(intent, 1);
            // Zero animation ids open the editor with no transition, unlike the slide used by the
            // add button.
            activity.overridePendingTransition(0, 0);
        }
    }

    public final void deleteRoutine(TaskRoutine routine) {
        progressDialog = x.U1(context, getString(R.string.msg_removing_data));

        // The local copy is deleted only after the server reports success. A failed local delete
        // is only printed, and the item is still removed from the list.
        TaskRoutineService.delete(context, routine.id, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                BaseResponse res = (BaseResponse) obj;
                try {
                    new TaskRoutineDao(context).delete(routine);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                routines.remove(routine);
                MessageUtil.showMessage(activity, res.message);
                x.A(progressDialog);
                updateList(TasksRoutineActivity.this);
            }

            @Override
            public void onError(int statusCode, String message) {
                x.A(progressDialog);
                showError(TasksRoutineActivity.this, statusCode, message);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                loadingProgressBar.setVisibility(View.GONE);
                d.b.c.a.a_2.w(statusCode, " - ", message, activity);
                // A failure is passed to the session's auth-error handling, unlike onError, which
                // only shows the message.
                UserSession.handleAuthError(context);
            }
        });
    }

    public void onStatusConfirmed(TaskRoutine routine, Dialog dialog) {
        // The event label records the state the user confirmed, taken from routine.active.
        Analytics.logEvent(context, "TaskRoutine", "value", d.b.c.a.a_2.r("task status confirm - ").append(routine.active ? "active" : "inative").toString());
        dialog.dismiss();
    }

    public class LoadRoutinesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                TaskRoutineDao dao = new TaskRoutineDao(context);
                // showAll decides which set of routines the local query returns. If this throws,
                // routines keeps its previous contents.
                routines = dao.list(null, showAll);
                runOnUiThread(new UpdateListRunnable(this));
            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // This runs on the UI thread after the background work. It refreshes the list again
            // after the runnable posted from doInBackground.
            updateList(TasksRoutineActivity.this);
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    public final void confirmDelete(TaskRoutine routine) {
        try {
            Analytics.logScreen(this, "parent / task / task routine delete");
            DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.dialog_title_confirmation);
            builder.setMessage(R.string.dialog_confirm_delete_register);
            builder.style = DialogBuilder.DialogStyle.SIDE;
            builder.setType(DialogBuilder.DialogType.CONFIRM);
            builder.setNegativeButton(R.string.btn_cancel, dialog -> {
                dialog.dismiss();
            });
            // The delete request starts before the dialog closes. The dialog is not cancelable, so
            // only its two buttons close it.
            builder.setPositiveButton(R.string.btn_delete, dialog -> {
                Analytics.logEvent(context, "TaskRoutine", "value", "task delete confirm");
                deleteRoutine(routine);
                dialog.dismiss();
            });
            builder.cancelable = false;
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showDetail(TaskRoutine routine) {
        try {
            Analytics.logScreen(this, "parent / task / task routine info");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater inflater = activity.getLayoutInflater();
            // The view is inflated with no parent because the dialog becomes its root.
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custom_dialog_detail, null);
            TextView title = view.findViewById(R.id.textViewTitle);
            title.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            title.setText(routine.getTitle(context));
            LinearLayout listContainer = view.findViewById(R.id.linearLayoutList);

            View layoutRoutine = activity.getLayoutInflater().inflate(R.layout.custom_dialog_task_routine_detail, null, false);
            ImageView image = layoutRoutine.findViewById(R.id.imageViewImage);
            TextView name = layoutRoutine.findViewById(R.id.textViewName);
            TextView status = layoutRoutine.findViewById(R.id.textViewStatus);

            // An image load is started only when the routine has an image value, so the view keeps
            // its layout default otherwise.
            if (!MessageUtil.isEmpty(routine.image)) {
                u.d().e(routine.image).c(image, null);
            }

            name.setText(routine.getTitle(context));
            if (routine.active) {
                status.setText(context.getString(R.string.label_enabled));
                status.setTextColor(ContextCompat.getColor(context, R.color.md_green_700));
            } else {
                status.setText(context.getString(R.string.label_disabled));
                status.setTextColor(ContextCompat.getColor(context, R.color.md_red_800));
            }

            listContainer.addView(layoutRoutine);

            builder.setView(view);
            builder.setNegativeButton(getString(R.string.btn_close), (dialog, which) -> {
                dialog.dismiss();
            });

            android.app.AlertDialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void confirmStatusChange(TaskRoutine routine) {
        try {
            Analytics.logScreen(this, "parent / task / task routine status");
            String status = getString(R.string.label_disable_lower);
            // The label names the state being switched to, since the caller has already set
            // routine.active.
            if (routine.active) status = getString(R.string.label_enable_lower);

            final DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(context);
            builder.setTitle(R.string.dialog_title_confirmation);
            builder.message = Html.fromHtml(getString(R.string.dialog_confirm_update_status)) + " " + status;
            builder.style = DialogBuilder.DialogStyle.SIDE;
            builder.setType(DialogBuilder.DialogType.CONFIRM);
            builder.setNegativeButton(R.string.btn_cancel, dialog -> {
                dialog.dismiss();
            });
            builder.setPositiveButton(R.string.btn_yes, dialog -> {
                onStatusConfirmed(routine, dialog);
            });
            builder.cancelable = false;
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateMenuItems() {
        try {
            // This is posted to the UI thread so it can be called from any thread.
            activity.runOnUiThread(() -> {
                // Both items stay null until onCreateOptionsMenu runs, so calls made earlier do
                // nothing.
                if (systemMenuItem != null && allMenuItem != null) {
                    // The menu offers whichever mode is not active: "all" while showAll is false,
                    // and "system" while it is true.
                    if (!showAll) {
                        allMenuItem.setVisible(true);
                        systemMenuItem.setVisible(false);
                    } else {
                        allMenuItem.setVisible(false);
                        systemMenuItem.setVisible(true);
                    }
                }
            });
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_select_task, menu);
        allMenuItem = menu.findItem(R.id.action_all);
        systemMenuItem = menu.findItem(R.id.action_system);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Configure the search info and add any event listeners...
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // adapter is null until the first updateList runs. Filtering before then
                    // throws and is only printed.
                    adapter.getFilter().filter(newText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Returning false leaves the submit to the SearchView's default handling after the
                // keyboard focus is cleared.
                return false;
            }
        });

        updateMenuItems();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;

            case R.id.action_all:
                // showAll is set before updateMenuItems and the reload because both read it.
                showAll = true;
                updateMenuItems();
                new LoadRoutinesTask().execute();
                return true;

            case R.id.action_system:
                showAll = false;
                updateMenuItems();
                new LoadRoutinesTask().execute();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {
        try {
            // When offline, only a warning is shown and no server fetch starts.
            if (!NetworkUtils.isConnected(context)) {
                MessageUtil.showWarning(activity, getString(R.string.msg_error_internet_connection));
            } else {
                loadingProgressBar.setVisibility(View.VISIBLE);
                TaskRoutineService.fetchAll(context, new RoutinesCallback(this));
            }
        } catch (Exception e) {
            x.c1(e);
            loadingProgressBar.setVisibility(View.GONE);
            MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // The reverse of the slide used when this screen's children open.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after a routine was created or edited
        switch (requestCode) {
            case 1:
                // Only a successful result from the editor reloads the list. A cancelled editor
                // leaves the list unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    new LoadRoutinesTask().execute();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is re-read on every resume, so a change in pro status takes effect in the limit
        // check in onAddClick.
        user = UserSession.getUser(activity);
    }
}
