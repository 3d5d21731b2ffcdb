/*
 * Lets a parent pick one of the signed-in user's dependents and opens that dependent's
 * prescriptions screen. A background task reads the stored user's dependents from the local
 * database and attaches each one's routine count. It then either opens the prescriptions screen at
 * once when there is exactly one dependent, or builds the list and switches between the list and
 * the empty view. The list reloads on pull-to-refresh and when the prescriptions screen returns
 * RESULT_OK, while a canceled return closes this screen as well. mDependentList is shared between
 * the task's worker thread and the UI-thread callbacks.
 */
package br.com.melmera.rotinadivertida.view.prescription;

import android.annotation.SuppressLint;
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
import br.com.melmera.rotinadivertida.databinding.ActivitySelectDependentPrescriptionBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.accesscode.RecyclerViewAccessCodeDependentAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectDependentPrescriptionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = getClass().getSimpleName();
    private Context mContext = this;
    private Activity mActivity = this;

    private RecyclerViewAccessCodeDependentAdapter mAdapter;
    private List<Dependent> mDependentList = new ArrayList<>();
    private User mUser;

    ActivitySelectDependentPrescriptionBinding binding;
    /**
     * Request code given to startActivityForResult in selectDependent; onActivityResult ignores
     * results that do not carry it.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            binding = ActivitySelectDependentPrescriptionBinding.inflate(getLayoutInflater());
            View view = binding.getRoot();
            setContentView(view);

            AnalyticsTracker.sendScreenName(this, "parent / access code / select dependent");

            // mUser must be set before the load task below starts, because doInBackground reads
            // mUser.getId().
            mUser = App.getUser(mContext);

            final Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // Any exception in this block is only logged at the catch, so a failure here also
            // skips the swipe setup and the first data load.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_select_dependent));

            setupSwipeRefresh();
            new SelectDependentPrescriptionActivity.LoadDataFromDatabaseTask().execute();

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }

    }

    private void setupSwipeRefresh() {
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        new SelectDependentPrescriptionActivity.LoadDataFromDatabaseTask().execute();
    }

    /**
     * Builds a new adapter over whatever list object the latest task assigned to mDependentList,
     * then stops the refresh spinner and picks the list or empty view.
     */
    private void setupRecyclerView() {
        try {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            binding.recyclerViewDependents.setLayoutManager(linearLayoutManager);
            binding.recyclerViewDependents.setHasFixedSize(false);
            mAdapter = new RecyclerViewAccessCodeDependentAdapter(mActivity, mDependentList);
            binding.recyclerViewDependents.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener((view, position) -> {
                AnalyticsTracker.sendEvent(mContext, "PrescriptionSelectDependent", "value", "select dependent");
                // Passing false keeps this screen on the back stack so onActivityResult can react
                // when the prescriptions screen returns.
                selectDependent((Dependent) mAdapter.getItem(position), false);
            });

            binding.swipeRefreshLayout.setRefreshing(false);

            // For example, zero dependents shows the empty view and three shows the list; a single
            // dependent does not reach here from onPostExecute, because that case is opened
            // directly.
            if (mDependentList != null && mDependentList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * When finish is true, this screen closes right after launching, so no result from the
     * prescriptions screen is handled here.
     */
    private void selectDependent(Dependent dependent, boolean finish) {

        Intent intent = new Intent(mContext, PrescriptionsActivity.class);
        intent.putExtra("extraDependentObj", dependent);
        startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        if (finish) finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            try {
                if (resultCode == RESULT_OK) {
                    new SelectDependentPrescriptionActivity.LoadDataFromDatabaseTask().execute();
                } else if (resultCode == RESULT_CANCELED) {
                    onBackPressed();
                }
            } catch (Exception ex) {
                CrashlyticsUtil.logException(ex);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    /**
     * Inner task bound to this activity: onPreExecute shows the spinner, doInBackground refills
     * mDependentList off the UI thread, and onPostExecute decides between navigating and showing
     * the list.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            DependentDao dao = null;

            try {

                dao = new DependentDao(mContext);
                RoutineDao routineDao = new RoutineDao(mContext);
                // A new list is assigned rather than clearing the old one, so the adapter built
                // earlier keeps its previous list until setupRecyclerView creates a new adapter.
                mDependentList = new ArrayList<>();
                mDependentList.addAll(dao.getAll(mUser.getId()));
                // One count query runs per dependent; for example, three dependents cost one
                // getAll plus three getCountByDependent calls.
                for (Dependent dependent : mDependentList)
                    dependent.setCountRoutines(routineDao.getCountByDependent(dependent.getId()));

            } catch (Exception ex) {
                CrashlyticsUtil.logException(ex);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                // The dependent DAO is closed in finally, so it is released even when the query
                // throws.
                if (dao != null) {
                    dao.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            binding.progressBarLoading.setVisibility(View.GONE);

            // a single dependent is opened directly
            if (mDependentList != null && mDependentList.size() == 1) {
                // Passing true removes this screen, so backing out of the prescriptions screen
                // does not land on a picker with one entry.
                selectDependent(mDependentList.get(0), true);
            } else {
                setupRecyclerView();
            }

        }
    }

    /**
     * Hides both spinners and shows the list; noResultView below is the same with the list and
     * empty views swapped.
     */
    private void haveResultView() {
        if (mActivity == null) return;

        binding.progressBarLoading.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setRefreshing(false);
        binding.recyclerViewDependents.setVisibility(View.VISIBLE);
        binding.includeEmptyList.getRoot().setVisibility(View.GONE);
    }

    private void noResultView() {
        if (mActivity == null) return;

        binding.progressBarLoading.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setRefreshing(false);
        binding.recyclerViewDependents.setVisibility(View.GONE);
        binding.includeEmptyList.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the toolbar shows only the up arrow enabled
        // in onCreate.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow is routed through onBackPressed, so up and hardware back share the
            // analytics event and the slide-out animation.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        AnalyticsTracker.sendEventAction(mContext, "PrescriptionSelectDependent", "btn back");
        finish();
        // This animation pair mirrors the in_from_right/out_to_left pair used when selectDependent
        // opens the prescriptions screen.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
