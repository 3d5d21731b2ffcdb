/*
 * Shows the signed-in user's dependents from the local database and lets the user add, open, edit
 * or delete each one, or toggle its reminder. LoadDataFromDatabaseTask reads the dependents and
 * their routine counts off the main thread. Its onPostExecute stores them in mDependentList,
 * adjusts the active dependent held by App, and rebuilds the RecyclerView. A swipe refresh fetches
 * the list from the web service, writes it into the local table, then reruns the same task.
 * Deletes go to the web service first and change the local table, the in-memory list and the
 * active dependent only on success. mDependentList is shared by every path and drives the empty
 * view, the add limits and back navigation.
 */
package br.com.melmera.rotinadivertida.view.dependent;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityDependentsBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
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
import br.com.melmera.rotinadivertida.reminder.MyScheduleAlarmTaskReminder;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalUserStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.DependentWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.DependentFirebaseStorage;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.managetasks.RoutineTasksActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe layout can call onRefresh directly, which routes every
 * pull-to-refresh to the server fetch.
 */
public class DependentsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Both fields are this activity, kept as typed references for use inside lambdas, anonymous
     * callbacks and the inner AsyncTask.
     */
    private final Context mContext = this;
    private final Activity mActivity = this;

    /**
     * Single request code for every child screen started here; onActivityResult reloads from the
     * database only when this code comes back with RESULT_OK.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    private ActivityDependentsBinding binding;
    private ProgressDialog pDialog;

    private User mUser;
    /**
     * Starts as an empty list, so size checks made before the first load see 0. Loads and server
     * fetches replace it wholesale; only a successful delete removes items from it in place.
     */
    private List<Dependent> mDependentList = new ArrayList<>();

    /**
     * Recreated by each setupRecyclerView call over the current list. onResume treats null as
     * "first database load not finished yet".
     */
    private RecyclerViewDependentAdapter mAdapter;

    /**
     * Set by any reminder icon tap and read only in onDestroy, so the alarm schedule is rebuilt
     * once on leaving rather than after each toggle.
     */
    private boolean isReloadTaskReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            binding = ActivityDependentsBinding.inflate(getLayoutInflater());
            View view = binding.getRoot();
            setContentView(view);

            AnalyticsTracker.sendScreenName(mActivity, "parent / depentent / list");

            // mUser must be set before the showcase check below and before the task starts,
            // because doInBackground reads mUser.getId().
            mUser = App.getUser(mContext);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // The home arrow enabled here reaches onOptionsItemSelected, which sends it through
            // onBackPressed and its empty-list dialog.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_dependents));

            // A positive dy means the list scrolled toward later items, which shrinks the FAB; a
            // negative dy extends it again. The isExtended checks avoid restarting the animation
            // on every scroll event.
            binding.recyclerViewDependents.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0 && binding.fabAddDependent.isExtended()) {
                        binding.fabAddDependent.shrink();
                    } else if (dy < 0 && !binding.fabAddDependent.isExtended()) {
                        binding.fabAddDependent.extend();
                    }
                }
            });

            binding.fabAddDependent.setOnClickListener((view1 -> addDependent()));
            // Only regular users get the add button and its tutorial. Other users have the button
            // hidden, and onPostExecute also limits its automatic add prompt to regular users.
            if (mUser.isRegularUser()) {
                Showcase.showButtonAddNewDependent(mActivity, binding.fabAddDependent);
            } else {
                binding.fabAddDependent.setVisibility(View.GONE);
            }

            setupSwipeRefresh();

            // The first display comes from the local database only; the server is contacted only
            // on a swipe refresh or a delete.
            new LoadDataFromDatabaseTask().execute();

        } catch (Exception e) {
            // Any failure during setup is logged and the screen stays as far as it was built.
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user on every resume so later premium and regular-user checks use the
        // stored user rather than the one from onCreate.
        mUser = App.getUser(mActivity);
        // Skipped until the first load has built the adapter; before that mDependentList is still
        // the initial empty list, and updateDependent would clear the active dependent.
        if (mAdapter != null) {
            updateDependent();
        }
    }

    @Override
    protected void onDestroy() {
        if (isReloadTaskReminder) {
            MyScheduleAlarmTaskReminder.configScheduleReminder(mContext);
        }
        super.onDestroy();
    }

    /**
     * With zero dependents it logs and clears the active dependent; with exactly one it makes that
     * one active. With two or more it leaves the current choice alone, since the database task
     * already swaps in the fresh object for a matching id.
     */
    private void updateDependent() {
        if (this.mDependentList.size() == 0) {
            Dependent dependent = App.getDependent(mContext);
            Log.d(TAG, "==> OnResume Dependents - dependent: "+ dependent);
            App.setDependent(mContext, null);
        }
        else if (this.mDependentList.size() == 1) {
            App.setDependent(mContext, this.mDependentList.get(0));
        }
    }

    /**
     * Limits come from the Remote Config keys limit_dependents and limit_dependents_pro, compared
     * against the in-memory count. Example: with limit_dependents = 2, a non-premium user with 2
     * dependents gets the premium dialog, while one with 1 dependent opens DependentActivity.
     * Premium users are checked against the pro limit instead.
     */
    private void addDependent() {
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            int countRegister = mDependentList.size();
            long LIMIT_REGISTER_FREE_ACCOUNT = firebaseRemoteConfig.getLong("limit_dependents");
            long LIMIT_REGISTER_PRO_ACCOUNT = firebaseRemoteConfig.getLong("limit_dependents_pro");

            if (!mUser.isPremium(mContext) && countRegister >= LIMIT_REGISTER_FREE_ACCOUNT) {
                new AlertDialogPremium()
                        .setMessage(getString(R.string.msg_limit_register_free_account_is) + " " + LIMIT_REGISTER_FREE_ACCOUNT)
                        .show(mActivity);
            }
            else if (mUser.isPremium(mContext) && countRegister >= LIMIT_REGISTER_PRO_ACCOUNT) {
                Util.showDialogProLimit(mContext, LIMIT_REGISTER_PRO_ACCOUNT);
            }
            else {
                Intent intent = new Intent(mContext, DependentActivity.class);
                // The creation screen reports back through onActivityResult, where RESULT_OK
                // triggers a database reload.
                startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void setupSwipeRefresh() {
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
       // Only starts the server fetch. The spinner is stopped later by showError, the network
       // check, or the empty or result views shown after the reload.
       getDependentsWS();
    }

    /**
     * Builds a new layout manager and adapter on every call, so it also acts as the list refresh
     * after each load or delete. It ends by choosing the empty view or the list view from
     * mDependentList.
     */
    private void setupRecyclerView() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            binding.recyclerViewDependents.setLayoutManager(layoutManager);
            binding.recyclerViewDependents.setHasFixedSize(true);

            mAdapter = new RecyclerViewDependentAdapter(mActivity, this.mDependentList);
            binding.recyclerViewDependents.setAdapter(mAdapter);

            // One listener serves every clickable sub-view of a row, told apart by view id.
            // Navigation actions only prepare an intent that is started at the end. Reminder and
            // delete are handled in place.
            mAdapter.setOnItemClickListener((view, position) -> {
                Intent intent = null;
                Dependent dependentItem = (Dependent) mAdapter.getItem(position);
                // Stays empty when the clicked id matches no branch; the analytics event is still
                // sent, with an empty action suffix.
                String action = "";

                if (view.getId() == R.id.imageViewManageTasks) {
                    intent = new Intent(mContext, RoutineTasksActivity.class);
                    intent.putExtra("extraDependentObj", dependentItem);
                    action = "manage tasks";
                }
                else if (view.getId() == R.id.imageViewReminder) {
                    isReloadTaskReminder = true;
                    // Toggles a per-user, per-dependent flag in local prefs: a disabled reminder
                    // is re-enabled by removing the entry, otherwise an entry is added to disable
                    // it.
                    if (LocalUserStore.isDependentReminderDisabled(mContext, mUser.getId(), dependentItem.getId())) {
                        LocalUserStore.removeDependentReminderDisabled(mContext, mUser.getId(), dependentItem.getId());
                    }
                    else {
                        LocalUserStore.addDependentReminderDisabled(mContext, mUser.getId(), dependentItem.getId());
                    }
                    // Rebinds only the tapped row so its reminder icon is redrawn without
                    // rebuilding the whole list.
                    mAdapter.notifyItemChanged(position);
                    action = "reminder";
                }
                else if (view.getId() == R.id.imageViewManagePoints) {
                    intent = new Intent(mContext, DependentPointsActivity.class);
                    intent.putExtra("extraDependentObj", dependentItem);
                    action = "points";
                }
                else if (view.getId() == R.id.relativeLayoutClickArea) {
                    intent = new Intent(mContext, DependentActivity.class);
                    intent.putExtra("extraDependentObj", dependentItem);
                    action = "edit";
                }
                else if (view.getId() == R.id.imageViewEdit) {
                    intent = new Intent(mContext, DependentActivity.class);
                    intent.putExtra("extraDependentObj", dependentItem);
                    action = "edit";
                }
                else if (view.getId() == R.id.imageViewDelete) {
                    showModalDelete(dependentItem);
                    action = "delete";
                }

                AnalyticsTracker.sendEvent(mContext, "Dependent", "value", "dependent list action " + action);

                // Every screen opened from a row uses the shared request code, so any of them
                // returning RESULT_OK reloads the list.
                if (intent != null) {
                    mActivity.startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                    mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });

            binding.swipeRefreshLayout.setRefreshing(false);
            if (mDependentList == null || mDependentList.isEmpty()) {
                noResultView();
            }
            else {
                haveResultView();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and RESULT_CANCELED are ignored, and the current list is kept.
        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            if(resultCode == Activity.RESULT_OK){
                try {

                    new LoadDataFromDatabaseTask().execute();

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    /**
     * Mirror of noResultView; both also stop the progress bar and the swipe spinner, so either one
     * ends a load.
     */
    private void haveResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.recyclerViewDependents.setVisibility(View.VISIBLE);
            binding.includeEmptyList.getRoot().setVisibility(View.GONE);
        }
    }

    private void noResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.recyclerViewDependents.setVisibility(View.GONE);
            binding.includeEmptyList.getRoot().setVisibility(View.VISIBLE);
        }
    }

    private void showModalDelete(Dependent dependent) {
        try {
            AnalyticsTracker.sendScreenName(mActivity, "parent / depentent / delete");

            // The dialog cannot be cancelled from outside, so the user must choose. Only the
            // positive button reaches the web service delete.
            new CustomAlertDialog.Builder(mActivity)
                    .setTitle(R.string.dialog_title_confirmation)
                    .setMessage(R.string.dialog_confirm_delete_register)
                    .setAnimation(CustomAlertDialog.Animation.SIDE)
                    .setType(CustomAlertDialog.Type.CONFIRM)
                    .setNegativeButton(R.string.btn_cancel, dialog -> dialog.dismiss())
                    .setPositiveButton(R.string.btn_delete, dialog -> {
                        AnalyticsTracker.sendEvent(mContext, "Dependent", "value", "dependent delete confirm");
                        deleteDependentWS(dependent);
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With at least one dependent it returns RESULT_OK and closes. With none it asks the user
     * either to leave with RESULT_CANCELED or to create one through addDependent, which still
     * applies the account limits.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mDependentList.size() > 0) {
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
            else {
                new CustomAlertDialog.Builder(mActivity)
                        .setTitle(R.string.dialog_title_attention)
                        .setMessage(R.string.dialog_info_dependent)
                        .setType(CustomAlertDialog.Type.WARNING)
                        .setNegativeButton(R.string.btn_exit, dialog -> {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        })
                        .setPositiveButton(R.string.btn_create, dialog -> {
                            addDependent();
                        })
                        .setCancelable(false)
                        .show();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Inner class, so it reads the activity's mUser, mContext and binding and writes
     * mDependentList from onPostExecute on the main thread.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null when the background load throws, so onPostExecute keeps the previous list
         * instead of wiping it.
         */
        private List<Dependent> loadedList;

        @Override
        protected void onPreExecute() {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            DependentDao dependentDao = null;
            RoutineDao routineDao = null;

            try {
                dependentDao = new DependentDao(mContext);
                routineDao = new RoutineDao(mContext);

                List<Dependent> dependentList = dependentDao.getAll(mUser.getId());

                Dependent dependentCurrent = App.getDependent(mContext);
                for (Dependent dependent : dependentList) {

                    // Replaces the stored active dependent with the freshly loaded object that has
                    // the same id, so App holds the current database values for it.
                    if (dependentCurrent != null && dependentCurrent.getId() == dependent.getId()) {
                        App.setDependent(mContext, dependent);
                    }

                    // Routines
                    int countRoutines = routineDao.getCountByDependent(dependent.getId());
                    // Each dependent carries its routine count for the list rows; one count query
                    // runs per dependent.
                    dependent.setCountRoutines(countRoutines);
                }

                loadedList = dependentList;

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                // Closes both DAOs whether or not loading failed; the null checks cover a failure
                // inside either constructor.
                if (dependentDao != null) dependentDao.close();
                if (routineDao != null) routineDao.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            binding.progressBarLoading.setVisibility(View.GONE);
            if (loadedList != null) {
                mDependentList = loadedList;
                // Runs updateDependent only after the list has been replaced, so the zero and one
                // dependent rules apply to the fresh data.
                updateDependent();
            }
            // Example: a regular user whose load returns no rows is sent to the creation flow
            // right away, subject to the same limits as the FAB.
            if ((mDependentList == null || mDependentList.isEmpty()) && mUser.isRegularUser()) {
                addDependent();
            }
            // Rebuilt whether or not loading succeeded, so the empty view appears after a failed
            // first load.
            setupRecyclerView();

        }
    }

    private void showError(int code, String error) {
        try {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            // Shows the code and the message joined by a dash, for example "500 - message".
            Util.showSnackbar(mActivity, code + " - " + error);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /*
     * WEB SERVICE
     */

    private void getDependentsWS() {

        // Without a connection no request is made; the swipe spinner is stopped here because no
        // callback will stop it.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            binding.swipeRefreshLayout.setRefreshing(false);
            return;
        }

        binding.progressBarLoading.setVisibility(View.VISIBLE);

        // Every outcome ends UI loading on its own: success through the database reload, and error
        // or unauthorized through their handlers.
        DependentWebClient.getDependents(mContext, new ICallbackRequest<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse result) {
                DependentDao dependentDao = null;
                try {
                    // The server list is authoritative. A non-empty list is upserted locally, local
                    // rows missing from it are deleted, and a single entry becomes active. A null
                    // or empty list clears the active
                    // dependent and calls deleteAll on the local table.
                    mDependentList = result.getData().getDependents();
                    if (mDependentList != null && mDependentList.size() > 0) {
                        dependentDao = new DependentDao(mContext);

                        for (Dependent dependent : mDependentList) {
                            dependentDao.insertOrUpdate(mUser.getId(), dependent);
                        }

                        // Reads the table back after the upserts. Example: server ids [3, 5] and
                        // local ids [3, 4, 5] delete row 4, and if 4 was active, dependent 3
                        // becomes active.
                        for (Dependent local : dependentDao.getAll(mUser.getId())) {
                            boolean found = false;
                            for (Dependent dependent : mDependentList) {
                                if (dependent.getId() == local.getId()) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                dependentDao.delete(local);
                                Dependent current = App.getDependent(mContext);
                                if (current != null && current.getId() == local.getId()) {
                                    App.setDependent(mContext, mDependentList.get(0));
                                }
                            }
                        }

                        // Atribui o dependente ativo
                        if (mDependentList.size() == 1) {
                            App.setDependent(mContext, mDependentList.get(0));
                        }
                    }
                    else {
                        App.setDependent(mContext, null);
                        dependentDao = new DependentDao(mContext);
                        dependentDao.deleteAll();
                    }

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                } finally {
                    if (dependentDao != null) dependentDao.close();
                }
                // Reloads from the database even if the sync threw, so the screen shows what the
                // local table actually holds rather than the raw server list.
                new LoadDataFromDatabaseTask().execute();
            }

            @Override
            public void onError(int code, String error) {
                showError(code, error);
            }

            @Override
            public void onUnauthorized(int code, String error) {
                // An unauthorized answer logs the user out and shows the code and message; the
                // swipe spinner is not stopped here.
                binding.progressBarLoading.setVisibility(View.GONE);
                App.logout(mContext);
                Util.showShortToastMessage(mActivity, code + " - " + error);
            }
        });
    }

    private void deleteDependentWS(Dependent dependent) {

        // The progress dialog opened here is closed in each of the three callbacks.
        pDialog = AlertUtil.showDialog(mContext, getString(R.string.msg_removing_data));

        DependentWebClient.postDeleteDependent(mContext, dependent.getId(), new ICallbackRequest<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse result) {
                DependentDao dependentDao = null;
                try {
                    dependentDao = new DependentDao(mContext);
                    // The local row is deleted only after the server confirms, so a failed request
                    // leaves local data and the list unchanged.
                    dependentDao.delete(dependent);

                    // Remove da lista
                    mDependentList.remove(dependent);

                    // Atribui outro dependente ativo
                    Dependent current = App.getDependent(mContext);
                    // When the deleted dependent was active and others remain, the first remaining
                    // one becomes active; if none remain, the active dependent is not changed
                    // here.
                    if (current != null && current.getId() == dependent.getId() && mDependentList.size() > 0) {
                        App.setDependent(mContext, mDependentList.get(0));
                    }

                    // Exclui a foto
                    if (dependent.getPhoto() != null) {
                        // Removes the stored photo under the user's id only when the dependent had
                        // one.
                        DependentFirebaseStorage.deleteDependentPhoto(mUser.getId(), dependent.getPhoto());
                    }

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                } finally {
                    if (dependentDao != null) dependentDao.close();
                }
                AlertUtil.closeDialog(pDialog);

                // Rebuilds the list from the in-memory list without a database reload; when the
                // last dependent was deleted, the empty view appears.
                setupRecyclerView();
            }

            @Override
            public void onError(int code, String error) {
                AlertUtil.closeDialog(pDialog);
                showError(code, error);
            }

            @Override
            public void onUnauthorized(int code, String error) {
                AlertUtil.closeDialog(pDialog);
                binding.progressBarLoading.setVisibility(View.GONE);
                App.logout(mContext);
                Util.showShortToastMessage(mActivity, code + " - " + error);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; returning true keeps the options menu enabled even though it is empty.
        return true;
    }

}
