/*
 * Lets the parent choose which dependent to generate an access code for. onCreate inflates the
 * layout, sets up the toolbar and pull-to-refresh, then starts LoadDataFromDatabaseTask. The task
 * rebuilds mDependentList off the main thread as an "all" entry with id 0 followed by the user's
 * dependents, each given its routine count. Its onPostExecute then either opens the generate
 * screen directly or builds the list. Tapping a row starts AccessCodeGenerateActivity for a
 * result: RESULT_OK reloads the list and RESULT_CANCELED leaves this screen. The list field is
 * written by the task and read by the UI callbacks after the task ends.
 */
package br.com.melmera.rotinadivertida.view.accesscode;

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
import br.com.melmera.rotinadivertida.databinding.ActivitySelectDependentAccessCodeBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectDependentAccessCodeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Activity mActivity;

    ActivitySelectDependentAccessCodeBinding binding;

    private User mUser;
    private RecyclerViewAccessCodeDependentAdapter mAdapter;
    private List<Dependent> mDependentList;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; results for
     * other request codes are left to the superclass.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    /**
     * The list starts empty, so the size checks have a list to read before the first load
     * finishes.
     */
    public SelectDependentAccessCodeActivity() {
        mContext = this;
        mActivity = this;
        mDependentList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure while building the screen is only logged, so the activity stays open with
        // whatever was set up before the failure.
        try {
            binding = ActivitySelectDependentAccessCodeBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            AnalyticsTracker.sendScreenName(this, "parent / access code / select dependent");

            // mUser is read later by the background task to fetch this user's dependents.
            mUser = App.getUser(mContext);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.btn_generate_access_code));

            setupSwipeRefresh();

            // Loading runs off the main thread; the progress bar shown in onPreExecute is hidden
            // again in onPostExecute.
            new LoadDataFromDatabaseTask().execute();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    private void setupSwipeRefresh() {
        binding.swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorAccent);
        // Pull-to-refresh reruns the same load task through onRefresh.
        binding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        new LoadDataFromDatabaseTask().execute();
    }

    /**
     * Builds a new adapter over the list the task just produced on every call, then ends the
     * refresh spinner and switches between the list and the empty view.
     */
    private void setupRecyclerView() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            binding.recyclerViewDependents.setLayoutManager(layoutManager);
            binding.recyclerViewDependents.setHasFixedSize(false);
            mAdapter = new RecyclerViewAccessCodeDependentAdapter(mActivity, this.mDependentList);
            binding.recyclerViewDependents.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((view, position) -> {
                AnalyticsTracker.sendEvent(mContext, "AccessCodeSelectDependent", "value", "select dependent");
                // The cast relies on the adapter returning the Dependent stored at that position,
                // which may be the id-0 "all" entry.
                Dependent d = (Dependent) mAdapter.getItem(position);
                selectDependent(d, false);
            });

            binding.swipeRefreshLayout.setRefreshing(false);

            // This is called only when the list does not hold exactly one entry, so here it holds
            // either none or at least two.
            if (mDependentList != null && mDependentList.size() > 0) haveResultView();
            else noResultView();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Opens the generate screen for the given dependent with a slide-in animation; finishAfter
     * also closes this screen, and is used when there is nothing to choose between.
     */
    private void selectDependent(Dependent d, boolean finishAfter) {
        Intent intent = new Intent(mContext, AccessCodeGenerateActivity.class);
        // The generate screen has to read the dependent back under this same extra key.
        intent.putExtra("extraDependentObj", d);
        startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        if (finishAfter) finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            try {
                // RESULT_OK reruns the load. RESULT_CANCELED closes this screen through
                // onBackPressed, which logs the back event and plays the exit animation. Any other
                // result code does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    new LoadDataFromDatabaseTask().execute();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    this.onBackPressed();
                }
            } catch (Exception ex) {
                CrashlyticsUtil.logException(ex);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            }
        }
    }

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super and plays the reverse of the slide used when opening the
        // generate screen.
        AnalyticsTracker.sendEventAction(mContext, "AccessCodeSelectDependent", "btn back");
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu stays empty; the up arrow is handled in
        // onOptionsItemSelected.
        return true;
    }

    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DependentDao db = null;
            RoutineDao dbRoutine = null;

            try {
                db = new DependentDao(mContext);
                dbRoutine = new RoutineDao(mContext);

                // A new list replaces the old one on each load, so reloads do not pile up entries.
                mDependentList = new ArrayList<>();

                // First entry stands for "all dependents"
                Dependent dependent = new Dependent();
                // Id 0 marks the "all" entry; the loop below also passes it to getCountByDependent
                // like a real dependent id.
                dependent.setId(0);
                dependent.setName(getString(R.string.label_all));
                dependent.setActive(true);
                mDependentList.add(dependent);
                mDependentList.addAll(db.getAll(mUser.getId()));

                // Runs one count query per entry: with 3 dependents this makes 4 queries, the
                // first for id 0.
                for (Dependent d : mDependentList) {
                    d.setCountRoutines(dbRoutine.getCountByDependent(d.getId()));
                }

                return null;
            } catch (Exception ex) {
                CrashlyticsUtil.logException(ex);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                // Each DAO is null-checked, because a failing first constructor leaves both unset
                // and a failing second one leaves only the first set.
                if (db != null) {
                    db.close();
                }
                if (dbRoutine != null) {
                    dbRoutine.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            binding.progressBarLoading.setVisibility(View.GONE);

            // Exactly one entry means only the "all" entry and no dependents from the database, so
            // the generate screen opens with it and this screen finishes. For example, getAll
            // returning 2 dependents gives a size of 3, and the list is shown.
            if (mDependentList != null && mDependentList.size() == 1) {
                selectDependent(mDependentList.get(0), true);
            } else {
                setupRecyclerView();
            }
        }
    }
}
