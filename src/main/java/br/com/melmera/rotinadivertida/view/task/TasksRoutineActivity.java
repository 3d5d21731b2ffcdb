/*
 * Shows the user's task routines from the local TaskDao store in a RecyclerView, and lets the user
 * add, edit, view, enable or disable, and delete them. LoadRoutinesTask reads the store off the
 * main thread, and the static updateList rebuilds the adapter and switches between the list and
 * the empty-state layout. A swipe refresh downloads tasks through TaskWebClient, writes them into
 * the store and then reloads from it. Adding and editing open TaskRoutineActivity with request
 * code 1, and onActivityResult reloads the list when that screen returns RESULT_OK. The routines
 * list, showAll and activeBeforeToggle are shared between the menu, the item actions and the
 * background load.
 */
package br.com.melmera.rotinadivertida.view.task;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.tutorial.Showcase;
import br.com.melmera.rotinadivertida.helpers.utils.AlertDialogPremium;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.TaskWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TasksRoutineActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Alias for this, so that anonymous callbacks and the static helpers can reach the activity as
     * a Context without a qualified this.
     */
    public Context context = this;
    /**
     * Same alias typed as Activity; updateList and showError use it as their target for UI calls
     * and snackbars.
     */
    public Activity activity = this;
    public ActionBar actionBar;
    public User user;
    /**
     * Holds a routine's active flag from before an enable or disable tap, so that cancelling the
     * confirmation can put it back. Only one value is kept, which works because the confirmation
     * dialog cannot be dismissed without choosing a button.
     */
    private boolean activeBeforeToggle;
    /**
     * Replaced by each LoadRoutinesTask run and trimmed in place by a successful delete; the
     * adapter is built over this list.
     */
    public List<TaskRoutine> routines = new ArrayList<>();
    public RecyclerViewTaskAdapter adapter;
    /**
     * Starts false, so the first load uses the narrower query, and the menu shows the "all" item
     * as the way to widen it.
     */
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
     * Static and given the activity explicitly, so it can be called the same way from the
     * background task, the UI-thread runnable and the web callbacks. Each call builds a new layout
     * manager and adapter over the current routines instead of notifying the old adapter, so a
     * search filter in use is not carried over.
     */
    public static void updateList(TasksRoutineActivity instance) {
        try {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(instance.context);
            instance.recyclerView.setLayoutManager(mLayoutManager);
            instance.recyclerView.setHasFixedSize(false);
            instance.adapter = new RecyclerViewTaskAdapter(instance.activity, instance.routines);
            instance.recyclerView.setAdapter(instance.adapter);
            // Every row click goes to onItemAction with the view that was tapped, and that method
            // branches on the view's id.
            instance.adapter.setOnItemClickListener((view, position) -> {
                instance.onItemAction(view, position);
            });
            // The refresh spinner is stopped before the branch as well as inside it, so it also
            // stops if activity is null.
            instance.swipeRefreshLayout.setRefreshing(false);
            // A null list is treated like an empty one: the empty-state layout is shown instead of
            // the RecyclerView.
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

    /**
     * Hides the loading bar and shows the status code and message as a snackbar, for example 500
     * and "fail" become "500 - fail". Exceptions, such as views not yet found, are only printed.
     */
    public static void showError(TasksRoutineActivity instance, int statusCode, String message) {
        try {
            instance.loadingProgressBar.setVisibility(View.GONE);
            Util.showSnackbar(instance.activity, statusCode + " - " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks);
        try {
            // Everything after setContentView sits in one try, so an exception part way through
            // leaves the rest of the setup undone and is only sent to Crashlytics.
            AnalyticsTracker.sendScreenName(activity, "parent / task / task routine list");
            user = App.getUser(context);
            setSupportActionBar(findViewById(R.id.toolbar));
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_tasks_routine));
            this.recyclerView = findViewById(R.id.recyclerViewTasksRoutine);

            // The extended FAB shrinks while the list scrolls down (dy > 0) and extends again
            // while it scrolls up. The isExtended checks avoid starting the animation again when
            // the button is already in that state.
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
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
            Showcase.showButtonAddNewTask(activity, addButton);

            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            swipeRefreshLayout.setOnRefreshListener(this);
            // First load from the local store; the loading bar shows in onPreExecute, before any
            // server refresh has happened.
            new LoadRoutinesTask().execute();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Limits come from the Firebase Remote Config keys limit_tasks and limit_tasks_pro and are
     * compared with the user's stored task count. With limit_tasks at 5, a free user with 5 tasks
     * sees the premium dialog and one with 4 goes on to the editor. A premium user is only held
     * back when the count reaches limit_tasks_pro.
     */
    public void onAddClick(View view) {
        try {
            TaskDao dao = new TaskDao(context);
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            int count = dao.getCount(user.getId());
            if (!user.isPremium(context) && count >= remoteConfig.getLong("limit_tasks")) {
                new AlertDialogPremium()
                        .setMessage(getString(R.string.msg_limit_register_free_account_is) + " " + remoteConfig.getLong("limit_tasks"))
                        .show(activity);
            } else if (user.isPremium(context) && count >= remoteConfig.getLong("limit_tasks_pro")) {
                Util.showDialogProLimit(context, remoteConfig.getLong("limit_tasks_pro"));
            } else {
                // Request code 1 is the one onActivityResult handles, so a successful save there
                // reloads this list.
                startActivityForResult(new Intent(context, TaskRoutineActivity.class), 1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * The row click opens the editor for editable routines and the detail dialog for readonly
     * ones. The edit icon opens the editor without checking isReadonly.
     */
    public void onItemAction(View view, int position) {
        Intent intent = null;
        TaskRoutine routine = (TaskRoutine) adapter.getItem(position);

        if (view.getId() == R.id.relativeLayoutClick) {
            if (!routine.isReadonly()) {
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
            activeBeforeToggle = routine.isActive();
            // The new state is set on the routine before confirmation, so confirmStatusChange
            // builds its wording from it, and the cancel button restores activeBeforeToggle.
            routine.setActive(true);
            confirmStatusChange(routine);
        } else if (view.getId() == R.id.imageViewDisable) {
            activeBeforeToggle = routine.isActive();
            routine.setActive(false);
            confirmStatusChange(routine);
        } else if (view.getId() == R.id.imageViewDelete) {
            confirmDelete(routine);
        }

        // Only the row click and edit branches set an intent; detail, status and delete actions
        // open dialogs instead.
        if (intent != null) {
            activity.startActivityForResult(intent, 1);
            // Passing 0 for both animations turns off the transition for these launches, unlike
            // the slide used by onAddClick.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * The progress dialog is kept in a field so that each callback can close it. The local row is
     * removed only after the server confirms the delete.
     */
    public final void deleteRoutine(TaskRoutine routine) {
        progressDialog = AlertUtil.showDialog(context, getString(R.string.msg_removing_data));

        TaskWebClient.postDeleteTaskRoutine(context, routine.getId(), new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse res) {
                // A failure in the local delete is only printed, so the routine still leaves the
                // on-screen list even if it stays in the store.
                try {
                    new TaskDao(context).delete(routine);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Removes the routine from the backing list, and updateList then rebuilds the
                // adapter so the row disappears.
                routines.remove(routine);
                Util.showShortToastMessage(activity, res.getMessage());
                AlertUtil.closeDialog(progressDialog);
                updateList(TasksRoutineActivity.this);
            }

            @Override
            public void onError(int statusCode, String message) {
                // On a plain error nothing is removed locally or from the list.
                AlertUtil.closeDialog(progressDialog);
                showError(TasksRoutineActivity.this, statusCode, message);
            }

            @Override
            public void onUnauthorized(int statusCode, String message) {
                AlertUtil.closeDialog(progressDialog);
                loadingProgressBar.setVisibility(View.GONE);
                Util.showShortToastMessage(activity, statusCode + " - " + message);
                // An unauthorized reply ends the session, unlike onError, which only shows the
                // message.
                App.logout(context);
            }
        });
    }

    /**
     * Called from the positive button of the status dialog. It sends an analytics event naming the
     * routine's new state ("active" or "inative") and closes the dialog.
     */
    public void onStatusConfirmed(TaskRoutine routine, Dialog dialog) {
        AnalyticsTracker.sendEvent(context, "TaskRoutine", "value", "task status confirm - " + (routine.isActive() ? "active" : "inative"));
        dialog.dismiss();
    }

    /**
     * Declared as an inner class so it can read and replace the activity's fields. Each menu
     * toggle, refresh and editor result starts a new instance.
     */
    public class LoadRoutinesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                TaskDao dao = new TaskDao(context);
                // showAll decides which set of routines the local query returns: all of them, or
                // only the system (readonly) ones. If this throws, routines keeps its previous
                // contents.
                routines = dao.getAll(showAll ? null : true);
                // The list is refreshed on the UI thread right after the query, and onPostExecute
                // refreshes it again on the same thread once this method returns.
                runOnUiThread(() -> updateList(TasksRoutineActivity.this));
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                // This catch runs on the background thread; after a failed query onPostExecute
                // still rebuilds the list from the previous routines.
                Util.showShortToastMessage(activity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            updateList(TasksRoutineActivity.this);
            // Hides the loading bar even after a failed query, since updateList only hides it when
            // activity is non-null.
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * setCancelable(false) means the dialog only closes through Cancel or Delete. Delete logs an
     * analytics event and then starts the server call in deleteRoutine.
     */
    public final void confirmDelete(TaskRoutine routine) {
        try {
            AnalyticsTracker.sendScreenName(this, "parent / task / task routine delete");
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title_confirmation);
            builder.setMessage(R.string.dialog_confirm_delete_register);
            builder.setAnimation(CustomAlertDialog.Animation.SIDE);
            builder.setType(CustomAlertDialog.Type.CONFIRM);
            builder.setNegativeButton(R.string.btn_cancel, dialog -> {
                dialog.dismiss();
            });
            builder.setPositiveButton(R.string.btn_delete, dialog -> {
                AnalyticsTracker.sendEvent(context, "TaskRoutine", "value", "task delete confirm");
                deleteRoutine(routine);
                dialog.dismiss();
            });
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a read-only dialog: the generic detail layout gets the name as its title, and one
     * routine row with image, name and status is added into its list container.
     */
    public final void showDetail(TaskRoutine routine) {
        try {
            AnalyticsTracker.sendScreenName(this, "parent / task / task routine info");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custom_dialog_detail, null);
            TextView title = view.findViewById(R.id.textViewTitle);
            title.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            title.setText(routine.getName(context));
            LinearLayout listContainer = view.findViewById(R.id.linearLayoutList);

            View layoutRoutine = activity.getLayoutInflater().inflate(R.layout.custom_dialog_task_routine_detail, null, false);
            ImageView image = layoutRoutine.findViewById(R.id.imageViewImage);
            TextView name = layoutRoutine.findViewById(R.id.textViewName);
            TextView status = layoutRoutine.findViewById(R.id.textViewStatus);

            // The image is loaded only when a non-empty image value is present, otherwise the row
            // keeps the layout's own image.
            if (!Util.isNullOrEmpty(routine.getImage())) {
                Picasso.get().load(routine.getImage()).into(image);
            }

            name.setText(routine.getName(context));
            // Green "enabled" or red "disabled" text reflects the routine's current flag, which
            // onItemAction may already have changed before a status dialog.
            if (routine.isActive()) {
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

            // The title bar is switched off because the inflated layout has its own title view.
            android.app.AlertDialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The routine already carries its new state when this runs, so status is the word for the
     * change being confirmed, for example the enable word after an enable tap.
     */
    public final void confirmStatusChange(TaskRoutine routine) {
        try {
            AnalyticsTracker.sendScreenName(this, "parent / task / task routine status");
            String status = getString(R.string.label_disable_lower);
            if (routine.isActive()) status = getString(R.string.label_enable_lower);

            final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
            builder.setTitle(R.string.dialog_title_confirmation);
            // Concatenating the parsed HTML with a String turns it into plain text, so tags are
            // stripped and no styling reaches the dialog.
            builder.setMessage(Html.fromHtml(getString(R.string.dialog_confirm_update_status)) + " " + status);
            builder.setAnimation(CustomAlertDialog.Animation.SIDE);
            builder.setType(CustomAlertDialog.Type.CONFIRM);
            builder.setNegativeButton(R.string.btn_cancel, dialog -> {
                routine.setActive(activeBeforeToggle);
                dialog.dismiss();
            });
            builder.setPositiveButton(R.string.btn_yes, dialog -> {
                onStatusConfirmed(routine, dialog);
            });
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the item that switches to the other mode: while showAll is false the "all" item
     * is visible, and while true the "system" item is. The null check covers calls made before
     * onCreateOptionsMenu has found the items.
     */
    public final void updateMenuItems() {
        try {
            activity.runOnUiThread(() -> {
                if (systemMenuItem != null && allMenuItem != null) {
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
            CrashlyticsUtil.logException(e);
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
        // The search box filters the current adapter on each keystroke. If the adapter has not
        // been built yet, the exception is caught and printed.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    adapter.getFilter().filter(newText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Returning false hands the submit to the SearchView's default handling, which
                // uses the searchable info set above, after the keyboard focus is cleared.
                return false;
            }
        });

        // Called here because showAll may have been set before the menu existed, and
        // updateMenuItems skips the items while they are null.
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

            // Both toggles set showAll first, update the menu and then reload, so the new task
            // reads the new mode.
            case R.id.action_all:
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
            // When offline, a warning is shown, the spinner stops and no server fetch starts.
            if (!NetworkUtil.hasInternetConnection(context)) {
                Util.showSnackbar(activity, getString(R.string.msg_error_internet_connection));
                swipeRefreshLayout.setRefreshing(false);
            } else {
                // The loading bar shown here is hidden again by the reload in onSuccess, by
                // showError, or by the unauthorized branch.
                loadingProgressBar.setVisibility(View.VISIBLE);
                TaskWebClient.getTasks(context, new ICallbackRequest<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The server tasks are stored locally, and the list is then reloaded from
                        // the local store.
                        try {
                            TaskDao dao = new TaskDao(context);
                            // Each downloaded task goes through insertOrUpdate, so tasks already
                            // stored are updated. If one write throws, the remaining ones are
                            // skipped but the reload below still runs.
                            for (TaskRoutine task : response.getData().getTasks()) {
                                dao.insertOrUpdate(task);
                            }
                        } catch (Exception e) {
                            CrashlyticsUtil.logException(e);
                        }
                        // The reload's updateList also stops the swipe spinner.
                        new LoadRoutinesTask().execute();
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        showError(TasksRoutineActivity.this, statusCode, message);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onUnauthorized(int statusCode, String message) {
                        // As in deleteRoutine, an unauthorized reply logs the user out instead of
                        // only showing the message.
                        loadingProgressBar.setVisibility(View.GONE);
                        Util.showShortToastMessage(activity, statusCode + " - " + message);
                        App.logout(context);
                    }
                });
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            loadingProgressBar.setVisibility(View.GONE);
            Util.showShortToastMessage(activity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Finishes with the left-to-right slide, the reverse of the forward animation used when
     * onAddClick opens the editor.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after a routine was created or edited
        switch (requestCode) {
            // Request code 1 is used by both the add button and the edit actions; results other
            // than RESULT_OK leave the list as it is.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    new LoadRoutinesTask().execute();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is read again on every resume, so onAddClick's premium check uses the latest
        // stored user, including changes made while another screen was open.
        user = App.getUser(activity);
    }
}
