/*
 * Shows the parent's list of special routines, loading them from the local database in a
 * background task and refreshing them from the web service when the user swipes down. A swipe
 * calls getRoutinesWS, which writes the returned routines into RoutineDao and then reruns
 * LoadDataFromDatabaseTask, whose onPostExecute rebuilds the adapter through setupRecyclerView.
 * Tapping a row icon opens the edit or task-assignment screen for a result, flips the active flag
 * behind a confirmation dialog, or asks to delete, which calls the delete endpoint, removes the
 * local row and rebuilds the list. A RESULT_OK return for PICK_RETURN_SCREEN_REQUEST reloads from
 * the database. mRoutineList is shared state: the background task replaces it, the add button
 * reads its size, and a delete removes from it.
 */
package br.com.melmera.rotinadivertida.view.routine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityRoutineListBinding;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.tutorial.Showcase;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.managetasks.SelectDependentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so that setupSwipeRefresh can register the activity itself as the
 * swipe layout's listener.
 */
public class RoutineListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    //Codes parameters request (sent to the called Activity)
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    /**
     * Taken from the runtime class's simple name and used only as the Log.d tag.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Both fields point to this activity, so lambdas and anonymous callbacks can reach it where a
     * bare this would mean the inner object.
     */
    private Context mContext = this;
    private Activity mActivity = this;

    private ActivityRoutineListBinding binding;

    //RecyclerView adapter
    private RecyclerViewRoutineAdapter mAdapter;

    /**
     * Starts empty so the add-button limit check works before the first load finishes;
     * doInBackground later swaps in the DAO's list, and only a new setupRecyclerView call hands
     * the new list to an adapter.
     */
    private List<Routine> mRoutineList = new ArrayList<>();
    private ProgressDialog pDialog;

    private User mUser;
    /**
     * Holds the active flag as it was before a row's enable or disable icon changed it, so the
     * dialog's Cancel button can put it back.
     */
    private boolean activeBeforeToggle;

    /**
     * Cap on the number of routines: with 7, the add button opens the form while the list holds 0
     * to 6 entries, and at 7 or more it shows the limit message followed by " 7".
     */
    private final int LIMIT = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure while building the screen is logged and the activity finishes instead of
        // staying half set up.
        try {
            binding = ActivityRoutineListBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            AnalyticsTracker.sendScreenName(mActivity, "parent / routine / routine list");
            mUser = App.getUser(mContext);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            // A null action bar here would throw, which the surrounding catch turns into a logged
            // exception and finish().
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.label_special_routines));

            //Floating action button event
            //Open Form for insert new routine
            binding.fabAddNew.setOnClickListener(v -> {

                try {
                    // For example, 6 loaded routines pass the check and open RoutineActivity,
                    // while 7 fall through to the toast.
                    if(mRoutineList != null && mRoutineList.size() < LIMIT){
                        AnalyticsTracker.sendEvent(
                                mContext,
                                "Routine",
                                "value",
                                "btn special routine create new");

                        Intent intent = new Intent(mContext, RoutineActivity.class);
                        // Started for a result so that saving in the form and returning RESULT_OK
                        // triggers a reload in onActivityResult.
                        startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);

                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                    } else {
                        Util.showShortToastMessage(mActivity, getString(R.string.msg_limit_pecs) + " " + LIMIT);
                    }

                } catch (Exception exr){
                    CrashlyticsUtil.logException(exr);
                }
            });

            binding.recyclerViewRoutines.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scrolling down (dy > 0) collapses the extended button and scrolling up
                    // expands it again; the isExtended checks keep each scroll event from
                    // restarting an animation already in that state.
                    if (dy > 0 && binding.fabAddNew.isExtended()) {
                        binding.fabAddNew.shrink();
                    } else if (dy < 0 && !binding.fabAddNew.isExtended()) {
                        binding.fabAddNew.extend();
                    }
                }
            });

            Showcase.showButtonAddNewRoutine(mActivity, binding.fabAddNew);
            setupSwipeRefresh();
            // The first load reads only the local database; the web service is contacted only from
            // onRefresh.
            new LoadDataFromDatabaseTask().execute();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            finish();
        }
    }

    private void setupSwipeRefresh() {
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorAccent);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches from the server; the reload after it clears the spinner through
        // setupRecyclerView.
        getRoutinesWS();
    }

    /**
     * Called after every database load and after a delete; it builds a new adapter over the
     * current mRoutineList reference each time, clears the refresh spinner and picks the empty or
     * filled view.
     */
    private void setupRecyclerView() {

        try {
            Log.d(TAG, "setupRecyclerView");

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);

            binding.recyclerViewRoutines.setLayoutManager(mLayoutManager);
            binding.recyclerViewRoutines.setHasFixedSize(false);

            mAdapter = new RecyclerViewRoutineAdapter(mActivity, mRoutineList);

            // Set CustomAdapter as the adapter for RecyclerView.
            binding.recyclerViewRoutines.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((view, position) -> {

                Routine item = (Routine) mAdapter.getItem(position);
                Log.d(TAG, "===> onItemClick: " + view.getId());
                Intent intent = null;

                // The id of the tapped child view selects the action: edit and tasks build an
                // intent, while enable, disable and delete open dialogs and leave the intent null.
                if(view.getId() == R.id.imageViewEdit) {
                    intent = new Intent(mContext, RoutineActivity.class);
                    intent.putExtra("extraRoutineObj", item);

                } else if(view.getId() == R.id.imageViewEnable) {
                    // The flag is changed before the dialog opens so its message names the new
                    // state; Cancel restores activeBeforeToggle, and Yes keeps the change in
                    // memory and sends an analytics event.
                    activeBeforeToggle = item.isActive();
                    item.setActive(true);
                    showModalStatus(item);

                } else if(view.getId() == R.id.imageViewDisable) {
                    activeBeforeToggle = item.isActive();
                    item.setActive(false);
                    showModalStatus(item);

                } else if(view.getId() == R.id.imageViewTasks) {
                    intent = new Intent(mContext, SelectDependentActivity.class);
                    intent.putExtra("extraRoutineObj", item);

                } else if(view.getId() == R.id.imageViewDelete) {
                	showModalDelete(item);
            	}

                // Only the edit and tasks branches reach here; the zero transition arguments turn
                // off the open animation.
                if (intent != null) {
                    mActivity.startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                    mActivity.overridePendingTransition(0, 0);
                }
            });

            binding.swipeRefreshLayout.setRefreshing(false);

            //Validate if exists result to change the status view
            if (mRoutineList != null && mRoutineList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }

        } catch (Exception e) {
	        CrashlyticsUtil.logException(e);
        }
    }

    private void haveResultView(){

        if(mActivity != null){
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.includeEmptyList.getRoot().setVisibility(View.GONE);
        }
    }

    private void noResultView(){

        if(mActivity != null){
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.includeEmptyList.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show Modal Message to confirm enabling/disabling a routine
     *
     * @param item Routine
     */
    private void showModalStatus(Routine item) {
        try {
            AnalyticsTracker.sendScreenName(this, "parent / routine / routine status");

            final String status_disable = getString(R.string.label_disable_lower);

            // Read after the click handler has already set the flag, so enabling a routine shows
            // the enable label.
            final String statusLabel = item.isActive()? getString(R.string.label_enable_lower) : status_disable;

            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_confirmation)
                    .setMessage(getString(R.string.dialog_confirm_update_status) + " " + statusLabel)
                    .setAnimation(CustomAlertDialog.Animation.SIDE)
                    .setType(CustomAlertDialog.Type.CONFIRM);

            // Cancel undoes the optimistic flag change made in the click handler.
            builder.setNegativeButton(R.string.btn_cancel, (dialog) -> {
                item.setActive(activeBeforeToggle);
                dialog.dismiss();
            });

            builder.setPositiveButton(R.string.btn_yes, (dialog) -> {
                String value = item.isActive() ?"enabled":"disabled";

                AnalyticsTracker.sendEvent(mContext, "Routine", "value", "routine enable confirm - "+value);
                dialog.dismiss();
            });

            // Not cancelable, so the dialog closes only through its two buttons and the Cancel
            // restore cannot be skipped.
            builder.setCancelable(false);
            builder.show();

        } catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    private void showModalDelete(Routine item) {
        try {
            AnalyticsTracker.sendScreenName(this, "parent / routine / routine delete");

            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_confirmation)
                    .setMessage(R.string.dialog_confirm_delete_register)
                    .setAnimation(CustomAlertDialog.Animation.SIDE)
                    .setType(CustomAlertDialog.Type.CONFIRM);

            builder.setNegativeButton(R.string.btn_cancel, (dialog) -> {
                dialog.dismiss();
            });

            builder.setPositiveButton(R.string.btn_delete, (dialog) -> {

                AnalyticsTracker.sendEvent(mContext, "RoutineTask", "value", "routine delete confirm");

                // The dialog is dismissed right away; the progress dialog inside deleteRoutineWS
                // covers the request.
                deleteRoutineWS(item);
                dialog.dismiss();
            });

            builder.setCancelable(false);
            builder.show();

        } catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a return without RESULT_OK, leaves the list as it is.
        if (requestCode == PICK_RETURN_SCREEN_REQUEST && RESULT_OK == resultCode) {
            try {
                new LoadDataFromDatabaseTask().execute();

            } catch (Exception e){
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The slide-in-from-left transition runs the forward animation used when opening the form
        // in reverse.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items beyond the
        // up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow behaves exactly like the back button, including the closing
        // animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showError(int code, String error){

        try {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);

            // The code and text are joined, so code 500 with "Server error" shows as "500 - Server
            // error".
            String msgError = code + " - " + error;
            Util.showSnackbar(mActivity, msgError);

        } catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    private void getRoutinesWS() {

        try {
            // Without a connection the spinner is stopped here, since no callback will arrive to
            // stop it.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                binding.swipeRefreshLayout.setRefreshing(false);
                return;
            }

            binding.progressBarLoading.setVisibility(View.VISIBLE);

            RoutineWebClient.getRoutines(mContext, 0, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {

                    RoutineDao dao = null;

                    try {
                        List<Routine> routineList = response.getData().getRoutines();
                        // A null or empty response leaves the database untouched; the reload below
                        // still runs.
                        if(routineList != null && routineList.size() > 0){

                            dao = new RoutineDao(mContext);

                            for(Routine routine : routineList){
                                // Only inserts or updates; routines missing from the response stay
                                // in the local database on this path.
                                dao.insertOrUpdate(routine);
                            }
                        }

                    } catch (Exception e){
                        CrashlyticsUtil.logException(e);

                    } finally {
                        // Closed in finally so the database is released even when a write throws.
                        if(dao != null) dao.close();
                    }

                    // Runs even if persisting failed, so the list shows whatever the database now
                    // holds and the progress bar is hidden.
                    new LoadDataFromDatabaseTask().execute();
                }

                @Override
                public void onError(int errorCode, String message) {
                    showError(errorCode, message);
                }

                @Override
                public void onUnauthorized(int code, String message) {
                    binding.progressBarLoading.setVisibility(View.GONE);
                    // An unauthorized reply ends the session through App.logout before the code
                    // and message are shown.
                    App.logout(mContext);
                    Util.showShortToastMessage(mActivity, code + " - " + message);
                }
            });

        } catch (Exception e){
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    private void deleteRoutineWS(Routine routine) {

        if (!NetworkUtil.hasInternetConnection(mContext)) {
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            return;
        }

        // Kept in a field so each of the three callbacks can close the same progress dialog.
        pDialog = AlertUtil.showDialog(mContext, getString(R.string.msg_removing_data));

        RoutineWebClient.postDeleteRoutine(mContext, routine.getId(), new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                RoutineDao dao = null;

                try {
                    dao = new RoutineDao(mContext);
                    // The local row is removed only after the server reports success; on error or
                    // unauthorized it stays.
                    dao.delete(routine);

                } catch (Exception e){
                    CrashlyticsUtil.logException(e);

                } finally {
                    if(dao != null) dao.close();
                }

                // List.remove(Object) drops the first element equal to the routine;
                // setupRecyclerView then rebuilds the adapter and shows the empty view if it was
                // the last one.
                mRoutineList.remove(routine);

                Util.showShortToastMessage(mActivity, response.getMessage());
                AlertUtil.closeDialog(pDialog);

                setupRecyclerView();
            }

            @Override
            public void onError(int errorCode, String message) {
                AlertUtil.closeDialog(pDialog);
                showError(errorCode, message);
            }

            @Override
            public void onUnauthorized(int code, String message) {
                AlertUtil.closeDialog(pDialog);
                binding.progressBarLoading.setVisibility(View.GONE);
                App.logout(mContext);
                Util.showShortToastMessage(mActivity, code + " - " + message);
            }
        });
    }

    /**
     * An inner, non-static class, so it reads and replaces the activity's mRoutineList and binding
     * directly.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... param) {

            RoutineDao dao = null;

            try {
                dao = new RoutineDao(mContext);
                // Replaces the list reference on the background thread; the main thread uses it in
                // onPostExecute, which AsyncTask runs after this method returns.
                mRoutineList = dao.getAllByReadOnly(false, mUser.getId(), true);

            } catch (Exception ex){
                CrashlyticsUtil.logException(ex);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));

            } finally {
                if(dao != null) dao.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so rebuilding the adapter and changing visibility here is
            // allowed.
            setupRecyclerView();
            binding.progressBarLoading.setVisibility(View.GONE);
        }
    }
}
