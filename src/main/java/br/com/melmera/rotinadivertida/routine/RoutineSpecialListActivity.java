/*
 * Shows the user's special routines from the local RoutineDao and offers add, edit, task
 * selection, enable or disable, and delete. LoadRoutinesTask reads the database in the background
 * into the shared routines list, then setupRecyclerView rebuilds the adapter from it on the UI
 * thread. Deletes and pull-to-refresh go through RoutineApi. Child screens start with request code
 * 1, and a RESULT_OK from them triggers a reload. activeBeforeToggle keeps an item's previous
 * active flag while its status confirmation dialog is open.
 */
package br.com.melmera.rotinadivertida.routine;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.managetasks.SelectDependentActivity;

import common.app.shared.base.BaseActivity;
import common.app.shared.base.UserSession;
import common.app.shared.base.api.service.ResponseCallback;
import common.app.shared.base.api.service.RoutineApi;
import common.app.shared.base.dao.RoutineDao;
import common.app.shared.base.routine.RoutineAdapter;
import common.app.shared.base.routine.RoutineListCallback;
import common.app.shared.base.tutorial.TutorialHelper;
import common.app.shared.base.util.Analytics;
import common.app.shared.base.util.DialogBuilder;
import common.app.shared.base.util.MessageUtil;
import common.app.shared.base.util.NetworkUtils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that displays a list of special routines.
 */
public class RoutineSpecialListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public final String tag = RoutineSpecialListActivity.class.getSimpleName();
    public User user;
    public Context context = this;
    public Activity activity = this;
    public RecyclerView recyclerView;
    public RoutineAdapter adapter;
    /**
     * Replaced whole by each background load. The adapter is built on this list, and deletes
     * remove items from it before the adapter is rebuilt.
     */
    public List<Routine> routines = new ArrayList<>();
    public ProgressBar progressBar;
    public LinearLayout emptyListLayout;
    public SwipeRefreshLayout swipeRefresh;
    public ExtendedFloatingActionButton addButton;
    /**
     * Assigned by x.U1 when a delete starts and passed to x.A in each delete callback.
     */
    public ProgressDialog progressDialog;
    /**
     * The item's active flag before an enable or disable tap, restored if the user cancels the
     * confirmation.
     */
    private boolean activeBeforeToggle;

    /*
     * Asynchronous task used to load routine list,
     * along with its progress bar.
     */
    public class LoadRoutinesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Executes a load operation.
         */
        @Override
        public Void doInBackground(Void... params) {
            try {
                RoutineDao dao = new RoutineDao(context);
                // Runs off the UI thread. The result reaches onPostExecute only through the
                // routines field, because the task's own result is always null.
                routines = dao.findAll(false, user.id);
            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        /**
         * Runs on the UI thread after load {@code Routine}. The {@code result} is the value returned by {@link
         * #doInBackground}. This method won't be invoked if the task was cancelled.
         * <p>
         * Setup recyclerView and pass in view's widgets to be modified loaded data.
         *
         * @param result The result of the operation computed by doInBackground method.
         */
        @Override
        public void onPostExecute(Void result) {
            // Rebuilds the list and switches between the list and the empty layout once the load
            // ends.
            setupRecyclerView(RoutineSpecialListActivity.this);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         * <p>
         * Shows the progress bar indicating that the data is being loaded from the database.
         */
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the list of routines when a started activity returns successfully.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        // Add, edit and task selection all start with request code 1. Only RESULT_OK reloads, so
        // backing out of a child screen leaves the list untouched.
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // reload list of routines
                    new LoadRoutinesTask().execute();
                } catch (Exception e) {
                    x.c1(e);
                    MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    /**
     * Deletes the selected {@code Routine}.
     * <p>
     * Request the delete operation in the server, if it was successful, removes the data locally.
     */
    public final void deleteRoutine(final Routine routine) {
        // Offline, the delete is refused with an alert and neither server nor local data is
        // touched.
        if (!NetworkUtils.isConnected(context)) {
            MessageUtil.showAlert(activity, getString(R.string.msg_error_internet_connection));
        } else {
            progressDialog = x.U1(context, getString(R.string.msg_removing_data));
            // The server delete comes first. The local row and the list entry are removed only in
            // onSuccess, so a server error keeps the routine in both.
            RoutineApi.delete(context, routine.id, new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // The response is cast to BaseResponse only to show its message.
                    BaseResponse response = (BaseResponse) obj;
                    try {
                        RoutineDao dao = new RoutineDao(context);
                        // A failure in the local delete goes to x.c1, but the item is still
                        // removed from the in-memory list below, so it disappears from the screen.
                        dao.delete(routine);
                    } catch (Exception e) {
                        x.c1(e);
                    }
                    // Removes the item from the shared list; setupRecyclerView then builds a fresh
                    // adapter from the shortened list.
                    routines.remove(routine);
                    MessageUtil.showMessage(activity, response.message);
                    x.A(progressDialog);
                    setupRecyclerView(RoutineSpecialListActivity.this);
                }

                @Override
                public void onError(int code, String string) {
                    x.A(progressDialog);
                    showError(RoutineSpecialListActivity.this, code, string);
                }

                @Override
                public void onFailure(int code, String message) {
                    progressBar.setVisibility(View.GONE);
                    x.A(progressDialog);
                    // Unlike onError, this path also clears the stored user session before showing
                    // the code and message.
                    UserSession.clear(context);
                    MessageUtil.showAlert(activity, code + " - " + message);
                }
            });
        }
    }

    /**
     * Defines the default behavior when clicking on an item or one of its buttons.
     */
    public void onItemClick(View view, int position) {
        Intent intent = null;
        // The position indexes the adapter's own items list, which was built from routines in
        // setupRecyclerView.
        Routine item = adapter.items.get(position);
        Log.d(tag, "===> onItemClick: " + view.getId());
        if (view.getId() == R.id.imageViewEdit) { // edit routine
            intent = new Intent(context, RoutineSpecialEditActivity.class);
            intent.putExtra("extraRoutineObj", item);
        } else if (view.getId() == R.id.imageViewEnable) { // enable routine
            // The old value is saved and the new one written into the item before confirming, so
            // the dialog's wording reads the new value and cancelling can restore the old one.
            activeBeforeToggle = item.active;
            item.active = true;
            confirmStatusChange(item);
        } else if (view.getId() == R.id.imageViewDisable) { // disable routine
            activeBeforeToggle = item.active;
            item.active = false;
            confirmStatusChange(item);
        } else if (view.getId() == R.id.imageViewTasks) { // user selects tasks to routine
            intent = new Intent(context, SelectDependentActivity.class);
            intent.putExtra("extraRoutineObj", item);
        } else if (view.getId() == R.id.imageViewDelete) { // delete routine
            confirmDelete(item);
        }
        // Only the edit and tasks branches create an intent. Enable, disable and delete open
        // dialogs instead, so nothing is started for them.
        if (intent != null) {
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Logs the confirmed enable or disable of an item and closes the dialog.
     */
    public void onStatusConfirmed(Routine routine, Dialog dialog) {
        // Only logs the confirmed status and closes the dialog; the new active value was already
        // written into the item by onItemClick.
        String status = (routine.active ? "enabled" : "disabled");
        Analytics.sendEvent(context, "Routine", "value", "routine enable confirm - " + status);
        dialog.dismiss();
    }

    /**
     * Confirms the delete operation through the dialog. If yes, deletes.
     */
    public final void confirmDelete(final Routine routine) {
        try {
            Analytics.trackScreen(this, "parent / routine / routine delete");
            DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.dialog_title_confirmation);
            builder.setMessage(R.string.dialog_confirm_delete_register);
            builder.style = DialogBuilder.DialogStyle.SIDE;
            builder.setType(DialogBuilder.DialogType.CONFIRM);
            builder.setNegativeButton(R.string.btn_cancel, dialog -> dialog.dismiss());
            builder.setPositiveButton(R.string.btn_delete, dialog -> {
                Analytics.sendEvent(context, "RoutineTask", "value", "routine delete confirm");
                // The delete is started before the dialog closes, and its own progress dialog and
                // callbacks take over from there.
                deleteRoutine(routine);
                dialog.dismiss();
            });
            // Without a cancel-by-touch path, the user must choose a button, so a confirmed delete
            // runs only from the positive button.
            builder.cancelable = false;
            builder.show();
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Confirms the enable or disable operation through the dialog.
     */
    public final void confirmStatusChange(final Routine routine) {
        try {
            Analytics.trackScreen(this, "parent / routine / routine status");
            String disable = getString(R.string.label_disable_lower);
            // routine.active already holds the requested value. For example, tapping enable sets
            // it to true, so the message ends with the enable label.
            final String action = (routine.active ? getString(R.string.label_enable_lower) : disable);
            DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.dialog_title_confirmation);
            builder.message = getString(R.string.dialog_confirm_update_status) + " " + action;
            builder.style = DialogBuilder.DialogStyle.SIDE;
            builder.setType(DialogBuilder.DialogType.CONFIRM);
            builder.setNegativeButton(R.string.btn_cancel, dialog -> {
                // Cancelling puts back the flag saved in onItemClick, undoing the change made
                // before the dialog opened.
                routine.active = activeBeforeToggle;
                dialog.dismiss();
            });
            builder.setPositiveButton(R.string.btn_yes, dialog -> onStatusConfirmed(routine, dialog));
            // Not cancelable, so the dialog always ends through either the restore path or the
            // confirm path.
            builder.cancelable = false;
            builder.show();
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        try {
            if (!NetworkUtils.isConnected(context)) {
                MessageUtil.showAlert(activity, getString(R.string.msg_error_internet_connection));
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // Starts a server load with RoutineListCallback on this activity, and the progress
                // bar is shown first.
                RoutineApi.load(context, 0, new RoutineListCallback(this));
            }
        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Called when the user presses the back or home button.
     */
    @Override
    public void onBackPressed() {
        // Unlike the edit screen, back here finishes at once with no confirmation.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Initializes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routines);
        try {
            Analytics.trackScreen(this.activity, "parent / routine / routine list");
            user = UserSession.getCurrent(context);
            // toolbar with title
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.getString(R.string.label_special_routines));
            progressBar = findViewById(R.id.progressBarLoading);
            emptyListLayout = findViewById(R.id.includeEmptyList);
            // swipe refresh layout and listener
            swipeRefresh = findViewById(R.id.swipeRefreshLayout);
            addButton = findViewById(R.id.fabAddNew);
            // add new register
            addButton.setOnClickListener(view -> {
                try {
                    int maxRoutines = 7;
                    // At most 7 routines can be added. With 7 already in the list, 7 < 7 fails and
                    // the limit message shows with 7 appended; a null list also lands in that
                    // branch.
                    if (routines != null && routines.size() < maxRoutines) {
                        Analytics.sendEvent(context, "Routine", "value", "btn special routine create new");
                        Intent intent = new Intent(context, RoutineSpecialEditActivity.class);
                        startActivityForResult(intent, 1);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {
                        MessageUtil.showMessage(activity, getString(R.string.msg_limit_pecs) + " " + maxRoutines);
                    }
                } catch (Exception e) {
                    x.c1(e);
                }
            });
            // shrink the add button when scrolling down, extend it when scrolling up
            recyclerView = findViewById(R.id.recyclerViewRoutines);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A positive dy means scrolling down. Each state check keeps shrink or extend
                    // from being called again when the button is already in that state.
                    if (dy > 0 && addButton.isExtended()) {
                        addButton.shrink();
                    } else if (dy < 0 && !addButton.isExtended()) {
                        addButton.extend();
                    }
                }
            });
            // show tutorial for first time
            if (!TutorialHelper.isShown(activity, "key_button_add_new_routine")) {
                addButton.shrink();
                TutorialHelper.show(activity, TutorialHelper.build(addButton,
                        activity.getString(R.string.tutorial_title_new_routine),
                        activity.getString(R.string.tutorial_text_new_routine),
                        true,
                        40,
                        true), null);
                TutorialHelper.markShown(activity, "key_button_add_new_routine", true);
            }
            // signal the start of a refresh
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            swipeRefresh.setOnRefreshListener(this);
            // initialize list of routines
            new LoadRoutinesTask().execute();
        } catch (Exception e) {
            x.c1(e);
            // Any failure during setup closes the screen instead of leaving it half built.
            finish();
        }
    }

    /**
     * Shows the options menu without inflating any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Called when an item on menu was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Get hold of the selected menu item
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the {@code RecyclerView}.
     * <p>
     * The list of routines is loaded before this method is called.
     */
    public static void setupRecyclerView(RoutineSpecialListActivity activity) {
        try {
            Log.d(activity.tag, "setupRecyclerView");
            // Each call creates a new layout manager and adapter over activity.routines, so the
            // click listener must be set again on the new adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.context);
            activity.recyclerView.setLayoutManager(layoutManager);
            activity.recyclerView.setHasFixedSize(false);
            activity.adapter = new RoutineAdapter(activity.activity, activity.routines);
            activity.recyclerView.setAdapter(activity.adapter);
            activity.adapter.onItemClickListener = (view, position) -> activity.onItemClick(view, position);
            activity.swipeRefresh.setRefreshing(false);
            // A null or empty list shows the empty layout and a non-empty one hides it; both
            // branches hide the progress bar and stop the refresh spinner.
            if (activity.routines == null || activity.routines.size() <= 0) {
                if (activity.activity != null) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.swipeRefresh.setRefreshing(false);
                    activity.emptyListLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.activity != null) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.swipeRefresh.setRefreshing(false);
                    activity.emptyListLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Displays an error message to the user.
     */
    public static void showError(RoutineSpecialListActivity activity, int code, String message) {
        try {
            // Hides the progress bar, then shows the code and message joined by " - ", for example
            // 404 and "Not found" become "404 - Not found".
            activity.progressBar.setVisibility(View.GONE);
            MessageUtil.showAlert(activity.activity, code + " - " + message);
        } catch (Exception e) {
            x.c1(e);
        }
    }
}
