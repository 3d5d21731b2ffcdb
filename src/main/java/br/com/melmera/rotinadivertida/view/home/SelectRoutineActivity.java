/*
 * Lets the user pick one of a dependent's routines and returns it to the calling screen as an
 * activity result. On creation it reads the dependent from the intent, sets up the toolbar and
 * loads that dependent's routines from the local database on a background task. The list is then
 * bound to a RecyclerView, and tapping an item returns that routine with RESULT_OK and closes the
 * screen. Swipe-to-refresh fetches routines from the web service, stores each one in the local
 * database, and then reruns the same database load. The list shown is therefore read back from
 * local storage rather than taken straight from the response. mRoutineList is shared between the
 * background task, the web callback and the adapter setup.
 */
package br.com.melmera.rotinadivertida.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivitySelectRoutineBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewRoutineAdapter;

import java.util.List;

public class SelectRoutineActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = this.getClass().getSimpleName();
    private final Context mContext = SelectRoutineActivity.this;
    private final Activity mActivity = SelectRoutineActivity.this;

    /**
     * Intent key under which the caller passes the Dependent; it is read back with
     * getSerializableExtra.
     */
    public final static String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    /**
     * Result key under which the chosen Routine goes back to the caller through setResult.
     */
    public final static String EXTRA_ROUTINE_OBJ = "extraRoutineObj";

    private Dependent mDependent;
    private User mUser;

    private RecyclerViewRoutineAdapter mAdapter;
    /**
     * Written by the database task's worker thread and by the web success callback, then read by
     * setupRecyclerView on the UI thread.
     */
    private List<Routine> mRoutineList;

    private ActivitySelectRoutineBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            binding = ActivitySelectRoutineBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            //registra uma visualizacao na activity
            AnalyticsTracker.sendScreenName(this, "dependent / home / select routine");

            // When the extra is absent mDependent stays null, and the subtitle below shows the
            // no-dependent message instead of a name.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                    this.mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
                }
            }

            //retorna o usuário padrao logado atual
            mUser = App.getUser(mContext);

            //configuração inicial da action bar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_routines));
            if (this.mDependent != null) {
                actionBar.setSubtitle(mDependent.getName());
            } else {
                actionBar.setSubtitle(getString(R.string.main_msg_no_dependent_selected));
            }

            //esconde o floating actionbar para acoes nessa tela
            binding.fabAddRoutineTask.setVisibility(View.GONE);

            //configurando o swipe refresh
            setupSwipeRefresh();

            //obtem as rotinas do banco local
            new LoadDataFromDatabaseTask().execute();
        } catch (Exception e) {
            // A failure anywhere in setup is only reported to Crashlytics; the activity stays open
            // with whatever part of the layout was configured before the exception.
            CrashlyticsUtil.logException(e);
        }
    }

    private void setupSwipeRefresh() {
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        // The activity is its own listener, so a pull gesture calls onRefresh below.
        binding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped at once and a snackbar is shown, leaving the current
        // list untouched.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            binding.swipeRefreshLayout.setRefreshing(false);
            return;
        }

        //obtem as rotinas via webservice
        getRoutinesWS();
    }

    private void setupRecyclerView() {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            binding.recyclerViewRoutines.setLayoutManager(linearLayoutManager);
            binding.recyclerViewRoutines.setHasFixedSize(false);
            // A new adapter is built on every load, so after a refresh the RecyclerView gets a
            // fresh adapter over the reloaded list instead of a change notification.
            mAdapter = new RecyclerViewRoutineAdapter(mActivity, this.mRoutineList);
            binding.recyclerViewRoutines.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener((view, position) -> {
                Routine routine = (Routine) mAdapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra(EXTRA_ROUTINE_OBJ, routine);
                // The result is set before onBackPressed calls finish, so the caller receives
                // RESULT_OK with the routine; leaving through back or the up arrow sets no result
                // here.
                setResult(RESULT_OK, intent);
                onBackPressed();
            });

            binding.swipeRefreshLayout.setRefreshing(false);

            //if have data hide the empty list view else show it
            if (this.mRoutineList != null
                    && this.mRoutineList.size() > 0)
                this.haveResultView();
            else this.noResultView();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Used when the list holds at least one routine: clears both loading indicators and hides the
     * empty-state layout.
     */
    private void haveResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.includeEmptyList.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Used when the list is null or empty, which includes a first load whose database read threw
     * before filling the list.
     */
    private void noResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.includeEmptyList.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows only the up arrow enabled
        // in onCreate.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and is handled exactly like
            // back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish comes first and overridePendingTransition right after, so the slide-out animation
        // is applied to this closing screen.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Inner, non-static task so it can reach binding and mRoutineList; onPreExecute and
     * onPostExecute run on the UI thread, doInBackground on a worker thread.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RoutineDao dao = null;

            try {
                dao = new RoutineDao(mContext);
                // Replaces the shared list with whatever the DAO returns for this dependent.
                mRoutineList = dao.getAllByDependentId(mDependent.getId(), true);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                // The DAO is closed whether or not the query failed; it is still null only when
                // its constructor threw.
                if (dao != null) {
                    dao.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs even when the query failed, in which case mRoutineList keeps its previous value
            // and the empty view appears only if that value is null or empty.
            setupRecyclerView();
            binding.progressBarLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the code and message joined by a dash, e.g. code 500 with message "fail" shows "500 -
     * fail".
     */
    private void showError(int code, String message) {
        binding.progressBarLoading.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setRefreshing(false);
        Util.showSnackbar(mActivity, code + " - " + message);
    }

    private void getRoutinesWS() {
        try {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
            // The callback runs later; on success the loading indicators are cleared by the reload
            // task's setupRecyclerView, on error and unauthorized they are cleared directly.
            RoutineWebClient.getRoutines(mContext, mDependent.getId(), new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    RoutineDao dao = null;

                    try {
                        Util.showShortToastMessage(mActivity, result.getMessage());
                        // The response list replaces mRoutineList before saving; if it is null or
                        // empty nothing is written, and the reload that follows still shows the
                        // routines already stored locally.
                        mRoutineList = result.getData().getRoutines();

                        //if have data update local
                        if (mRoutineList != null && mRoutineList.size() > 0) {
                            dao = new RoutineDao(mContext);

                            //atualiza rotina por rotina
                            for (Routine routine : mRoutineList) {
                                // Routines are upserted one at a time; an exception stops the loop
                                // but keeps those already saved, and the reload after the finally
                                // block still runs.
                                dao.insertOrUpdate(routine);
                            }
                        }
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    } finally {
                        // Closed before the reload task starts, so the task opens its own DAO.
                        if (dao != null) {
                            dao.close();
                        }
                    }

                    //carrega as rotinas obtidas no banco e apresenta na interface
                    new LoadDataFromDatabaseTask().execute();
                }

                @Override
                public void onError(int code, String errorMessage) {
                    showError(code, errorMessage);
                }

                @Override
                public void onUnauthorized(int code, String errorMessage) {
                    binding.progressBarLoading.setVisibility(View.GONE);
                    binding.swipeRefreshLayout.setRefreshing(false);
                    // The stored session is cleared through App.logout before the code and message
                    // are shown as a toast.
                    App.logout(mContext);
                    Util.showShortToastMessage(mActivity, code + " - " + errorMessage);
                }
            });
        } catch (Exception e) {
            //envia o erro para o crash
            CrashlyticsUtil.logException(e);
            // Same cleanup as onError, but with a generic message toast instead of a coded
            // snackbar.
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);

            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }
}
