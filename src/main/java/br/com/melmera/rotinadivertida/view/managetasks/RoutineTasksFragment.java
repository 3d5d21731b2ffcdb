/*
 * Screen fragment that lists the tasks of one routine for one dependent and lets a parent view,
 * edit, delete, change the status of, or reset those tasks. Data comes from the local database
 * through background tasks, and each load rebuilds the list adapter and then chooses the list or
 * the empty view. A swipe refresh fetches the tasks from the web client, writes them into the
 * database and reloads from there, so the screen always shows the database contents. Status
 * changes and deletions are first written locally, then sent to the server, and status changes
 * also go to Firebase. Shared fields such as the task list, the delete candidates and the selected
 * items carry state between the background tasks, the dialogs and the click handlers.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.CompletedTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineTaskWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.realtime.FirebaseDAO;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment to manage routine's tasks
 *
 */

public class RoutineTasksFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Bundle keys for the Serializable dependent and routine. newInstance writes them and onCreate
     * reads them back.
     */
    private static final String ARG_DEPENDENT = "ARG_DEPENDENT";
    private static final String ARG_ROUTINE = "ARG_ROUTINE";

    private Context mContext;
    private RoutineTasksActivity mActivity;
    private Routine mRoutine;
    private Dependent mDependent;
    private User mUser;
    /**
     * Tasks currently shown. Each database load or server response replaces this reference, and
     * the adapter is rebuilt over the new list.
     */
    private List<RoutineTask> mRoutineTaskList = new ArrayList<>();
    /**
     * Checkboxes built for the delete dialog, one per candidate routine task, so that "select all"
     * can reach them. showModalDelete clears this list each time the dialog opens.
     */
    private List<CheckBox> mCheckBoxList = new ArrayList<>();
    /**
     * Routine tasks of this dependent that share the clicked task's task and hour, across
     * routines, loaded before the delete dialog is shown.
     */
    private List<RoutineTask> mRoutineTaskToDeleteList = new ArrayList<>();
    /**
     * Delete candidates that are checked in the dialog. Checkbox listeners add and remove items,
     * and the delete button removes each remaining item.
     */
    private List<RoutineTask> mSelectedRoutineTaskList = new ArrayList<>();
    private RecyclerViewRoutineTaskAdapter mAdapter;

    private ProgressBar progressBarLoading;
    private RecyclerView recyclerViewRoutineTasks;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout includeEmptyList;
    private ExtendedFloatingActionButton fabAddRoutineTask;

    /**
     * Request code for the edit screen. onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    public RoutineTasksFragment() {}

    /**
     * Factory that packs the dependent and routine into the arguments. The button is a plain field
     * and is not part of the Bundle, so a fragment recreated by the framework has a null button;
     * the scroll listener checks for this.
     */
    public static RoutineTasksFragment newInstance(Dependent dependent, Routine routine, ExtendedFloatingActionButton fab) {
        RoutineTasksFragment fragment = new RoutineTasksFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DEPENDENT, dependent);
        args.putSerializable(ARG_ROUTINE, routine);
        fragment.setArguments(args);
        // The button is held by this instance. Its scroll listener shrinks and extends it.
        fragment.fabAddRoutineTask = fab;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mContext = getContext();
        // The host must be a RoutineTasksActivity, because its ad state, its activity launching
        // and its reload method are used below. Any other host fails this cast.
        mActivity = (RoutineTasksActivity) getActivity();
        // Both arguments are required. A missing dependent or routine leaves a null that the loads
        // dereference.
        mDependent = (Dependent) getArguments().getSerializable(ARG_DEPENDENT);
        mRoutine = (Routine) getArguments().getSerializable(ARG_ROUTINE);
        mUser = App.getUser(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_routine_tasks, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            // Views are bound before the first load, because LoadDataFromDatabaseTask touches the
            // progress bar in onPreExecute and the recycler in onPostExecute.
            recyclerViewRoutineTasks = view.findViewById(R.id.recyclerViewRoutineTasks);
            progressBarLoading = view.findViewById(R.id.progressBarLoading);
            includeEmptyList = view.findViewById(R.id.includeEmptyList);
            swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

            //setup layout
            setupSwipeRefresh();

            //load data
            new LoadDataFromDatabaseTask().execute();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes to the server. The spinner stops in showError, in the offline
        // branch, or when the reload reaches setupRecyclerView.
        getRoutineTasksWS();
    }

    private void setupRecyclerView() {
        try {
            // This runs after every database load. Because mRoutineTaskList is reassigned on each
            // load, a fresh adapter is created over the current list instead of notifying the old
            // one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerViewRoutineTasks.setLayoutManager(layoutManager);
            recyclerViewRoutineTasks.setHasFixedSize(false);
            mAdapter = new RecyclerViewRoutineTaskAdapter(mActivity, mRoutine, mRoutineTaskList);
            recyclerViewRoutineTasks.setAdapter(mAdapter);
            recyclerViewRoutineTasks.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        if (fabAddRoutineTask != null) {
                            // dy is the vertical scroll delta. For example, dy = 15 (moving toward
                            // the end of the list) shrinks an extended button, and dy = -15
                            // extends a shrunk one. Zero leaves the button as it is.
                            if (dy > 0 && fabAddRoutineTask.isExtended()) {
                                fabAddRoutineTask.shrink();
                            } else if (dy < 0 && !fabAddRoutineTask.isExtended()) {
                                fabAddRoutineTask.extend();
                            }
                        }
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    }
                }
            });
            // Clicks are routed by the id of the child view that was tapped. The info and status
            // icons open dialogs, the delete icon first loads the related routine tasks, and the
            // edit icon or a tap anywhere else opens the edit screen.
            mAdapter.setOnItemClickListener((view, position) -> {
                RoutineTask routineTask = (RoutineTask) mAdapter.getItem(position);
                Intent intent = null;
                if (view.getId() == R.id.imageViewInfo) {
                    showModalInfo(routineTask);
                } else if (view.getId() == R.id.imageViewChangeStatus) {
                    changeTaskStatusModal(position, routineTask);
                } else if (view.getId() == R.id.imageViewEdit) {
                    intent = new Intent(mContext, EditRoutineTaskActivity.class);
                    intent.putExtra("extraRoutineObj", mRoutine);
                    intent.putExtra("extraDependentObj", mDependent);
                    intent.putExtra("extraRoutineTaskObj", routineTask);
                } else if (view.getId() == R.id.imageViewDelete) {
                    new LoadRoutineTasksToDeleteFromDatabaseTask(routineTask, position).execute();
                } else {
                    intent = new Intent(mContext, EditRoutineTaskActivity.class);
                    intent.putExtra("extraRoutineObj", mRoutine);
                    intent.putExtra("extraDependentObj", mDependent);
                    intent.putExtra("extraRoutineTaskObj", routineTask);
                }
                //launch
                if (intent != null) {
                    // The activity starts the edit screen, so the result arrives with
                    // PICK_RETURN_SCREEN_REQUEST, and onActivityResult reloads the list when the
                    // result is OK.
                    mActivity.startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                    mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
            // Stops any refresh spinner left from a pull. Then a non-empty list shows the recycler
            // and a null or empty list shows the empty-state layout.
            swipeRefreshLayout.setRefreshing(false);
            //set recyclerview or empty list
            if (mRoutineTaskList != null && mRoutineTaskList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Read-only detail dialog. The layout's action row is hidden and only a close button is
     * offered. The same points value fills both point labels.
     */
    private void showModalInfo(RoutineTask routineTask) {
        try {
            AnalyticsTracker.sendScreenName(mActivity, "parent / manage tasks / routine task info");

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            View viewDialog = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_routine_task_detail, null);
            TextView title = viewDialog.findViewById(R.id.textViewTitle);
            RoundedImageView imageView = viewDialog.findViewById(R.id.roundedImageViewImage);
            TextView points = viewDialog.findViewById(R.id.textViewPoints);
            TextView taskPoints = viewDialog.findViewById(R.id.textViewTaskPoints);
            TextView time = viewDialog.findViewById(R.id.textViewTime);
            TextView note = viewDialog.findViewById(R.id.textViewNote);
            TextView status = viewDialog.findViewById(R.id.textViewStatus);
            LinearLayout linearLayoutActions = viewDialog.findViewById(R.id.linearLayoutActions);

            title.setText(routineTask.getTask().getName(mContext));
            //hide actions
            linearLayoutActions.setVisibility(View.GONE);

            //image
            if (!Util.isNullOrEmpty(routineTask.getTask().getImage())) {
                // Picasso loads the image only when a path or URL is present, so a task without an
                // image keeps the layout's default.
                Picasso.get().load(routineTask.getTask().getImage()).into(imageView);
            }
            //start time
            String startTime = routineTask.getHourFormatted(mContext);
            //if have end time get it too
            if (!Util.isNullOrEmpty(routineTask.getEndHour())) {
                // A time range is shown only when an end hour exists. For example, start "08:00"
                // with end "08:30" gives "08:00 - 08:30", and with no end hour just "08:00".
                startTime += " - " + routineTask.getEndHourFormatted(mContext);
            }
            time.setText(startTime);
            //note
            note.setText(routineTask.getNote());
            points.setText(String.valueOf(routineTask.getPoints()));
            taskPoints.setText(String.valueOf(routineTask.getPoints()));
            //status
            if (routineTask.getStatus() > App.TASK_STATUS_OPEN) {
                //canceled
                if (routineTask.getStatus() == App.TASK_STATUS_CANCELED) {
                    // Any status above open counts as finished. It is labeled canceled in red when
                    // it equals the canceled value and completed in green otherwise. Open uses the
                    // primary color.
                    status.setText(mContext.getString(R.string.label_canceled));
                    status.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
                } else {//complete
                    status.setText(mContext.getString(R.string.label_completed));
                    status.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_800));
                }
            } else {//open
                status.setText(mContext.getString(R.string.label_opened));
                status.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }

            alertDialog.setView(viewDialog);
            alertDialog.setNegativeButton(getString(R.string.btn_close), ((dialog, which) -> dialog.dismiss()));
            final AlertDialog dialog = alertDialog.create();
            // FEATURE_NO_TITLE is requested after create() and before show(), since window
            // features must be set before the content is shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Offers a status change through a radio group. The current status is pre-checked and
     * disabled, and the Update button reads the checked button's tag as the new status code.
     */
    private void changeTaskStatusModal(int position, RoutineTask routineTask) {
        try {
            AnalyticsTracker.sendScreenName(mActivity, "parent / manage tasks / routine task change status");

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            View viewDialog = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_routine_task_change_status, null);
            //static components
            TextView subtitle = viewDialog.findViewById(R.id.textViewSubtitle);
            //change status
            RadioGroup radioGroupStatus = viewDialog.findViewById(R.id.radioGroupStatus);

            subtitle.setText(routineTask.getTask().getName(mContext));

            //mark radio
            switch (routineTask.getStatus()) {
                //open
                case 0:
                    // The status code doubles as the child index. Status 0 checks and disables
                    // child 0, 1 does so for child 1, and 2 for child 2, so the group's first
                    // three children must be in open, done, canceled order. Any other status
                    // leaves the group as inflated.
                    radioGroupStatus.check(R.id.radioButtonOpen);
                    radioGroupStatus.getChildAt(0).setEnabled(false);
                    break;
                //done
                case 1:
                    radioGroupStatus.check(R.id.radioButtonDone);
                    radioGroupStatus.getChildAt(1).setEnabled(false);
                    break;
                //canceled
                case 2:
                    radioGroupStatus.check(R.id.radioButtonCanceled);
                    radioGroupStatus.getChildAt(2).setEnabled(false);
                    break;
            }
            alertDialog.setView(viewDialog);
            alertDialog.setPositiveButton(getString(R.string.btn_update), ((dialog, which) -> {
                // Each radio button's tag holds its numeric status. For example, a tag of "2"
                // yields 2. A tag that is not numeric throws here, inside the click handler.
                // Pressing Update while the pre-checked status is still selected yields the
                // current status, and checkUpdateRoutineTaskStatus then does nothing.
                int status = Integer.parseInt(((RadioButton) radioGroupStatus.findViewById(radioGroupStatus.getCheckedRadioButtonId())).getTag().toString());
                checkUpdateRoutineTaskStatus(position, routineTask, status);
                dialog.dismiss();
            }));
            alertDialog.setNegativeButton(getString(R.string.btn_cancel), ((dialog, which) -> dialog.dismiss()));
            final AlertDialog dialog = alertDialog.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            // For premium users the ad notice is hidden, and the Update button follows the
            // activity's isLoadingAd: it is disabled while the value is true. The observer removes
            // itself the first time it sees false.
            if (mUser.isPremium(mContext)) {
                viewDialog.findViewById(R.id.textViewAdInfo).setVisibility(View.GONE);
                mActivity.isLoadingAd.observe(mActivity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isLoadingAd) {
                        Log.d(TAG, "==> isLoadingAd.observe: " + isLoadingAd);
                        //disable button while loading ad
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!isLoadingAd);
                        if (!isLoadingAd) {
                            mActivity.isLoadingAd.removeObserver(this);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Shows the list and hides the loader, spinner and empty state. Nothing is done once the
     * fragment has no stored activity.
     */
    private void haveResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewRoutineTasks.setVisibility(View.VISIBLE);
            includeEmptyList.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of haveResultView, showing the empty-state layout instead of the list.
     */
    private void noResultView() {
        if (mActivity != null) {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            recyclerViewRoutineTasks.setVisibility(View.GONE);
            includeEmptyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen triggers a reload from the database.
        // Cancels and other request codes are ignored.
        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    //reload data form database
                    new LoadDataFromDatabaseTask().execute();
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    /*
    MENU
    */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actions_routine_task, menu);
        MenuItem actionResetTask = menu.findItem(R.id.action_reset_tasks);
        if (actionResetTask != null) {
            // Resetting is offered only for a routine whose isToday() is true, so past or future
            // routines never show the action.
            actionResetTask.setVisible(mRoutine.isToday());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //reset tasks
            case R.id.action_reset_tasks:
                resetAllTasks();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void resetAllTasks() {
        AnalyticsTracker.sendScreenName(mActivity, "parent / task / task routine reset");
        // A confirmation dialog is shown first. Only the positive button starts the database
        // reset, and the negative button only logs an event and dismisses.
        new CustomAlertDialog.Builder(mContext)
                .setTitle(R.string.dialog_title_reset_all_tasks)
                .setMessage(R.string.dialog_confirm_reset_all_tasks)
                .setType(CustomAlertDialog.Type.CONFIRM)
                .setPositiveButton(R.string.btn_yes, dialog -> {
                    AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "task reset confirm");
                    // The reset clears local completion records in the background, then reloads
                    // and notifies the server from onPostExecute.
                    new ResetAllRoutineTasksDatabaseTask().execute();
                })
                .setNegativeButton(R.string.btn_cancel, dialog -> {
                    AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "task reset cancel");
                    dialog.dismiss();
                })
                .show();
    }

    /*
    Modal delete
    */
    private void showModalDelete(RoutineTask routineTask, int position) {
        // Runs after LoadRoutineTasksToDeleteFromDatabaseTask has filled mRoutineTaskToDeleteList.
        // The dialog lists every routine that holds the same task at the same hour, so one delete
        // can cover several routines.
        try {

            AnalyticsTracker.sendScreenName(mActivity, "parent / manage tasks / routine task delete");
            //init
            mSelectedRoutineTaskList = new ArrayList<>();
            // Both lists are recreated for each dialog, so selections and checkboxes from an
            // earlier dialog cannot leak into this one.
            mCheckBoxList = new ArrayList<>();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            View viewDialog = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_routine_task_delete, null);
            ImageView imageViewTaskImage = viewDialog.findViewById(R.id.imageViewTaskImage);
            TextView textViewTaskName = viewDialog.findViewById(R.id.textViewTaskName);
            TextView textViewTaskHour = viewDialog.findViewById(R.id.textViewTaskHour);
            CheckBox checkboxSelectAll = viewDialog.findViewById(R.id.checkboxSelectAll);
            LinearLayout linearLayoutRoutine = viewDialog.findViewById(R.id.linearLayoutRoutines);
            TextView textViewBtnCancel = viewDialog.findViewById(R.id.textViewBtnCancel);
            TextView textViewBtnDelete = viewDialog.findViewById(R.id.textViewBtnDelete);

            //load visual information
            if (!Util.isNullOrEmpty(routineTask.getTask().getImage())) {
                Picasso.get().load(routineTask.getTask().getImage()).into(imageViewTaskImage);
            }
            //load task name
            textViewTaskName.setText(routineTask.getTask().getName(mContext));
            //start time
            String startTime = routineTask.getHourFormatted(mContext);
            //if have end time get it too
            if (!Util.isNullOrEmpty(routineTask.getEndHour())) {
                startTime += " - " + routineTask.getEndHourFormatted(mContext);
            }
            textViewTaskHour.setText(startTime);

            alertDialog.setView(viewDialog);

            final AlertDialog dialog = alertDialog.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();

            //get and load all routine with the same tasks to check
            //clear list first
            linearLayoutRoutine.removeAllViews();
            // One checkbox per candidate. The clicked routine task is matched by id inside
            // addRoutineToCheckbox and comes out checked and locked.
            for (RoutineTask item : mRoutineTaskToDeleteList) {
                addRoutineToCheckbox(linearLayoutRoutine, routineTask.getId(), item);
            }
            //SELECT ALL ROUTINE TASK
            checkboxSelectAll.setOnClickListener(v -> {
                // Only enabled boxes follow "select all", so the locked box of the clicked task
                // stays checked even when "select all" is cleared.
                for (CheckBox checkBox : mCheckBoxList) {
                    if (checkBox.isEnabled()) {
                        checkBox.setChecked(checkboxSelectAll.isChecked());
                    }
                }
            });

            //actions
            //DELETE
            textViewBtnDelete.setOnClickListener(v -> {
                AnalyticsTracker.sendEventAction(mContext, "Dependent", "btn modal task delete confirm");
                try {
                    // Each selected routine task is deleted locally and on the server. The clicked
                    // one is always among them because its locked checkbox was checked after the
                    // listener was attached. The activity then reloads its own data.
                    for (RoutineTask item : mSelectedRoutineTaskList) {
                        deleteRoutineTaskWS(item, position);
                    }
                    ((RoutineTasksActivity) getActivity()).loadRoutineTaskData();
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
                // The dialog closes even if a deletion threw, since the exception is caught inside
                // the handler.
                dialog.dismiss();
            });
            //CANCEL
            textViewBtnCancel.setOnClickListener(v -> dialog.dismiss());
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds one checkbox labeled with the candidate's routine name. The listener is attached
     * before the checkbox is enabled or checked, so pre-checking the clicked task also adds it to
     * mSelectedRoutineTaskList.
     */
    private void addRoutineToCheckbox(LinearLayout rootLayout, int taskId, RoutineTask item) {
        try {
            //creating checkbox component
            CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.list_item_checkbox, null);
            checkBox.setText(item.getRoutine().getName(mContext));
            // Checking adds the item only once, avoiding duplicates. Unchecking removes it when
            // the list is non-empty.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!mSelectedRoutineTaskList.contains(item)) {
                        mSelectedRoutineTaskList.add(item);
                    }
                } else if (mSelectedRoutineTaskList.size() > 0) {
                    mSelectedRoutineTaskList.remove(item);
                }
            });
            mCheckBoxList.add(checkBox);
            rootLayout.addView(checkBox);
            //mark as checked and not allow change because is the task to delete
            if (taskId == item.getId()) {
                // The task the user clicked cannot be unchecked. It is disabled and then checked,
                // which fires the listener above.
                checkBox.setEnabled(false);
                checkBox.setChecked(true);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Clears the loading indicators and shows the code and message together. For example, code 404
     * with "Not found" shows "404 - Not found".
     */
    private void showError(int code, String message) {
        try {
            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            Util.showSnackbar(mActivity, code + " - " + message);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /*
    ASYNC TASKS - DATABASE
    */

    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        /**
         * Loads this routine's tasks for the dependent from the database. The progress bar is
         * shown on the UI thread before the query and hidden afterwards, when the list is rebuilt.
         */
        @Override
        protected void onPreExecute() {
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            RoutineTaskDao dao = null;
            try {
                dao = new RoutineTaskDao(mContext);
                //get all routines
                Calendar calendar = Calendar.getInstance();
                // The date is built from the current date with the routine's weekday, giving that
                // weekday within the current week.
                calendar.setTime(new Date());
                //need +1 because the app saved weekday starting with Sunday = 0 but on calendar Sunday is 1
                calendar.set(Calendar.DAY_OF_WEEK, mRoutine.getWeekday() + 1);
                // Example: the routine's weekday 3 becomes Calendar value 4 (Wednesday). On a
                // Friday, the calendar moves back to that week's Wednesday, and that date, as an
                // SQL date string, picks the day the tasks are loaded for.
                String today = DateUtil.dateAsStringSql(calendar.getTime());
                // The query result replaces the shared list. If it throws, the previous list stays
                // and setupRecyclerView still runs with it.
                mRoutineTaskList = dao.getAllByRoutineAndDependent(mRoutine.getId(), mDependent.getId(), today);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                //close database
                if (dao != null) {
                    // The DAO is closed in finally, whether the query succeeded or failed.
                    dao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, so building the adapter and switching views is
            // done here rather than in doInBackground.
            progressBarLoading.setVisibility(View.GONE);
            //load recyclerview
            setupRecyclerView();
        }
    }

    /**
     * Loads every routine task of this dependent with the same task and hour, passing null for the
     * last filter, and then opens the delete dialog with the result.
     */
    class LoadRoutineTasksToDeleteFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        private RoutineTask mRoutineTask;
        private int mPosition;

        public LoadRoutineTasksToDeleteFromDatabaseTask(RoutineTask routineTask, int position) {
            mRoutineTask = routineTask;
            mPosition = position;
        }

        @Override
        protected void onPreExecute() {
            progressBarLoading.setVisibility(View.VISIBLE);
            // The candidate list is reset before the query, so a failed query opens the dialog
            // with no candidates rather than stale ones.
            mRoutineTaskToDeleteList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            RoutineTaskDao dao = null;
            try {
                dao = new RoutineTaskDao(mContext);
                //get all routines
                mRoutineTaskToDeleteList = dao.getAllByDependentAndTaskAndHour(mDependent.getId(), mRoutineTask.getTask().getId(), mRoutineTask.getHour(), null);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                //close database
                if (dao != null) {
                    dao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog opens only after the query, because showModalDelete builds its checkboxes
            // from mRoutineTaskToDeleteList.
            progressBarLoading.setVisibility(View.GONE);
            //show modal for delete task
            showModalDelete(mRoutineTask, mPosition);
        }
    }

    /**
     * Deletes the local completion records of every task in the current list, which returns the
     * tasks to their stored status, then reloads and tells the server that all of this routine's
     * tasks are open.
     */
    class ResetAllRoutineTasksDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            CompletedTaskDao completedTaskDao = null;
            try {
                // Records are removed one routine task at a time. An empty list deletes nothing,
                // and the reload and server update still run.
                completedTaskDao = new CompletedTaskDao(mContext);
                //delete the completed tasks of every routine task
                for (RoutineTask routineTask : mRoutineTaskList) {
                    //remove old data
                    completedTaskDao.deleteByRoutineTask(routineTask.getId());
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            } finally {
                //close database
                if (completedTaskDao != null) {
                    completedTaskDao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Reloading and notifying the server happen on the UI thread after the deletions
            // finish, so the reload sees the cleared records.
            progressBarLoading.setVisibility(View.GONE);
            //reload data form database
            new LoadDataFromDatabaseTask().execute();
            //update server
            updateRoutineTaskAllStatusWS();
        }
    }

    /*
    ASYNC TASKS - WEBSERVICE
    */
    private void getRoutineTasksWS() {
        //check connection
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            // Offline: a dialog is shown and the pull spinner is stopped, since no response will
            // arrive to stop it.
            NetworkUtil.showDialogNotConected(mActivity, false, false);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        progressBarLoading.setVisibility(View.VISIBLE);
        // On success the server list is merged into the database and the screen reloads from the
        // database. Errors show code and message, and an unauthorized response logs the user out.
        RoutineTaskWebClient.getRoutineTasks(mContext, mRoutine.getId(), mDependent.getId(), new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The server data briefly becomes the shown list, and the database reload at the
                // end then replaces it.
                mRoutineTaskList = response.getData().getRoutineTasks();
                //update database
                RoutineTaskDao routineTaskDao = null;
                try {
                    if (mRoutineTaskList != null && mRoutineTaskList.size() > 0) {
                        // Each server task is inserted or updated locally. A
                        // SetupDoneTasksDatabaseTask is started with the same list only when it is
                        // non-empty, and an empty or null response leaves the database unchanged.
                        routineTaskDao = new RoutineTaskDao(mContext);
                        for (RoutineTask item : mRoutineTaskList) {
                            //add or update
                            routineTaskDao.insertOrUpdate(item);
                        }
                        //execute verification done tasks
                        new SetupDoneTasksDatabaseTask(mContext, mRoutineTaskList).execute();
                    }
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                } finally {
                    //close database
                    if (routineTaskDao != null) {
                        // The DAO is closed before the reload, and the reload runs in every
                        // success case, including an empty response.
                        routineTaskDao.close();
                    }
                }
                //load recyclerview in other thread
                new LoadDataFromDatabaseTask().execute();
            }

            @Override
            public void onError(int code, String message) {
                showError(code, message);
            }

            @Override
            public void onUnauthorized(int statusCode, String message) {
                // Only the progress bar is hidden here. App.logout then clears the session and the
                // code and message are shown in a toast.
                progressBarLoading.setVisibility(View.GONE);
                //logout
                App.logout(mContext);
                Util.showShortToastMessage(mActivity, statusCode + " - " + message);
            }
        });
    }

    /**
     * Deletes one routine task from the database, from the shown list if it is there, and on the
     * server. Offline, it returns before any step, so the local and remote copies stay consistent.
     */
    private void deleteRoutineTaskWS(RoutineTask routineTask, int position) {
        //check connection
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            NetworkUtil.showDialogNotConected(mActivity, false, false);
            return;
        }
        RoutineTaskDao dao = null;
        try {
            dao = new RoutineTaskDao(mContext);
            // The local row is deleted first. An exception here is logged, and the server request
            // below is still sent.
            dao.delete(routineTask);
            //update recycleview
            if (mRoutineTaskList.remove(routineTask)) {
                // Candidates from other routines are not in the shown list, so remove returns
                // false and no adapter update is made. Only a removed item is notified, at the
                // clicked position.
                mAdapter.notifyItemRemoved(position);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        } finally {
            //close database
            if (dao != null) {
                dao.close();
            }
        }
        // The server request passes a null callback, so its outcome is not handled here.
        RoutineTaskWebClient.postDeleteRoutineTask(mContext, routineTask.getRoutineId(), routineTask.getId(), null);
    }

    /**
     * Offline, nothing is sent. Otherwise the server is told that every task of this routine and
     * dependent is open, stamped with the current timestamp.
     */
    private void updateRoutineTaskAllStatusWS() {
        //check connection
        if (NetworkUtil.hasInternetConnection(mContext)) {
            //post status
            String todayDate = DateUtil.dateAsStringTimestamp(new Date());
            RoutineTaskWebClient.putUpdateRoutineTaskAllStatus(mContext, mRoutine.getId(), mDependent.getId(), App.TASK_STATUS_OPEN, todayDate, null);
        }
    }

    /**
     * Acts only when the chosen status differs from the current one. Offline shows a dialog.
     * Online, premium users update directly and other users go through the rewarded ad first.
     */
    private void checkUpdateRoutineTaskStatus(int position, RoutineTask routineTask, int status) {
        //check differency
        if (routineTask.getStatus() != status) {
            //check connection
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                NetworkUtil.showDialogNotConected(mActivity, false, false);
                return;
            }
            if (mUser.isPremium(mContext)) {
                updateRoutineTaskStatus(position, routineTask, status);
            } else {
                showRewardedVideo(position, routineTask, status);
            }
        }
    }

    /**
     * With an ad loaded, the status update runs only from the reward callback. If the ad fails to
     * show or is closed before the reward, no update is made here. Without a loaded ad, the update
     * runs at once.
     */
    private void showRewardedVideo(int position, RoutineTask routineTask, int status) {
        //show rewarded ad
        if (mActivity.rewardedAd != null) {
            // Both the failure callback and the dismissal callback clear the activity's ad
            // reference so the same ad object is not shown again. After a dismissal a new ad is
            // loaded.
            mActivity.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "==> onAdShowedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.d(TAG, "==> onAdFailedToShowFullScreenContent");
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mActivity.rewardedAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    mActivity.rewardedAd = null;
                    Log.d(TAG, "==> onAdDismissedFullScreenContent");
                    mActivity.loadRewardedAd();
                }
            });
            Activity activityContext = mActivity;
            // The activity shows the ad. The reward amount and type are only logged and do not
            // change what is updated.
            mActivity.rewardedAd.show(activityContext, rewardItem -> {
                Log.d(TAG, "==> The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                Log.d(TAG, "==> rewardAmount: " + rewardAmount);
                Log.d(TAG, "==> rewardType: " + rewardType);
                updateRoutineTaskStatus(position, routineTask, status);
            });
        } else {
            Log.d(TAG, "==> The rewarded ad wasn't ready yet.");
            updateRoutineTaskStatus(position, routineTask, status);
        }
    }

    /**
     * Records a status change for today's routine date. From open, a new completion record is
     * inserted. From done or canceled, the stored record is read and updated. The result is then
     * sent to Firebase and the server, and the list item is refreshed.
     */
    private void updateRoutineTaskStatus(int position, RoutineTask routineTask, int status) {
        CompletedTaskDao completedTaskDao = null;
        try {
            completedTaskDao = new CompletedTaskDao(mContext);
            //check if already have one in the database
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            //need +1 because the app saved weekday starting with Sunday = 0 but on calendar Sunday is 1
            calendar.set(Calendar.DAY_OF_WEEK, mRoutine.getWeekday() + 1);
            // Same date rule as in LoadDataFromDatabaseTask: the routine's weekday within the
            // current week, as an SQL date. This date is stored as the end date.
            String today = DateUtil.dateAsStringSql(calendar.getTime());
            //create or update completed task
            CompletedTask completedTask;
            // An open task has no completion record yet, so one is created from the task's id,
            // name, hour and points, the routine's weekday and the new status.
            if (routineTask.getStatus() == App.TASK_STATUS_OPEN) {
                completedTask = new CompletedTask(
                        routineTask.getId(),
                        routineTask.getTask().getName(mActivity),
                        status,
                        today,
                        routineTask.getHour(),
                        mRoutine.getWeekday(),
                        routineTask.getPoints());
                completedTaskDao.insert(completedTask);
            } else {
                // A finished task already has a record, looked up by routine task id. If none is
                // found this returns null, and the next call throws into the catch below.
                completedTask = completedTaskDao.getByRoutineTaskId(routineTask.getId());
                completedTask.setStatus(status);
                completedTask.setEndDate(today);
                //complete or canceled, update
                if (status == App.TASK_STATUS_COMPLETE || status == App.TASK_STATUS_CANCELED) {
                    // A move between completed and canceled only updates the stored record.
                    completedTaskDao.update(completedTask);
                } else {//open, delete
                    if (completedTask.getStatus() == App.TASK_STATUS_OPEN) {
                        completedTaskDao.delete(completedTask);
                    }
                }
            }
            //update firebase
            FirebaseDAO.saveCompleteTask(completedTask);
            //update web service
            updateRoutineTaskStatusWS(routineTask.getRoutineId(), completedTask);
            //update recycleview
            routineTask.setStatus(status);
            // The in-memory task is changed only after the local, Firebase and server calls, so a
            // failure earlier leaves the row unchanged. Only the clicked position is redrawn.
            routineTask.setEndDate(today);
            mAdapter.notifyItemChanged(position);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        } finally {
            //close database
            if (completedTaskDao != null) {
                completedTaskDao.close();
            }
        }
    }

    /**
     * Sends the record's routine task id, status and done date for the given routine with a null
     * callback, so failures are not reported back to this screen.
     */
    private void updateRoutineTaskStatusWS(int routineId, CompletedTask completedTask) {
        RoutineTaskWebClient.putUpdateRoutineTaskStatus(mContext,
                routineId,
                completedTask.getRoutineTaskId(),
                completedTask.getTaskStatus(),
                completedTask.getDoneDate(),
                null);
    }
}
