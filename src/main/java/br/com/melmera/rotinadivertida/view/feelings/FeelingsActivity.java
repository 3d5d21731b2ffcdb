/*
 * Screen that lists feelings fetched from a web service. Pulling to refresh runs the same fetch.
 * onCreate inflates the binding, sets up the toolbar and the refresh listener, then calls
 * getFeelingsWS. On success, the response list replaces mFeelingList, and entries that lack a task
 * name but have a routine task id get their name from the local TaskDao. setupRecyclerView then
 * builds a new adapter and switches between the list and the empty view. A failed request shows a
 * snackbar with its result code, and an unauthorized reply logs the user out.
 */
package br.com.melmera.rotinadivertida.view.feelings;

import android.app.Activity;
import android.content.Context;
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
import br.com.melmera.rotinadivertida.databinding.ActivityFeelingsBinding;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.FeelingsWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FeelingsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext = this;
    private Activity mActivity = this;

    private User mUser;
    private RecyclerViewFeelingAdapter mAdapter;
    /**
     * Replaced, not refilled, by each successful fetch. The adapter is rebuilt around the new list
     * reference.
     */
    private List<Feeling> mFeelingList = new ArrayList<>();
    private ActivityFeelingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup goes to CrashlyticsUtil.logException, and the screen stays as
        // far as it got.
        try {
            binding = ActivityFeelingsBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            AnalyticsTracker.sendScreenName(this, "parent / feelings");

            mUser = App.getUser(mContext);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_feelings));

            // The refresh listener is wired before the first fetch, so a pull during that request
            // starts another one.
            setupSwipeRefresh();

            getFeelingsWS();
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
        getFeelingsWS();
    }

    /**
     * Runs after every fetch and makes a new layout manager and adapter each time, rather than
     * notifying the old adapter.
     */
    private void setupRecyclerView() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            binding.recyclerList.setLayoutManager(layoutManager);
            binding.recyclerList.setHasFixedSize(false);

            mAdapter = new RecyclerViewFeelingAdapter(mActivity, mFeelingList);
            binding.recyclerList.setAdapter(mAdapter);

            binding.swipeRefreshLayout.setRefreshing(false);

            // A null list is possible: if the response has no feelings list, the loop in onSuccess
            // throws, and its catch still calls this method, so the empty view is shown.
            if (mFeelingList != null && mFeelingList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void haveResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.recyclerList.setVisibility(View.VISIBLE);
            binding.includeEmptyList.getRoot().setVisibility(View.GONE);
        }
    }

    private void noResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.recyclerList.setVisibility(View.GONE);
            binding.includeEmptyList.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar Up button goes through onBackPressed, so it gets the same slide-out
            // animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
            // Called right after finish so this exit uses these animations instead of the default
            // transition.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showError(int resultCode, String msg) {
        try {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            // The snackbar reads as the result code, then " - ", then the message.
            Util.showSnackbar(mActivity, resultCode + " - " + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFeelingsWS() {
        // When offline, no request is made and the refresh spinner is stopped.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            binding.swipeRefreshLayout.setRefreshing(false);
            return;
        }

        binding.progressBarLoading.setVisibility(View.VISIBLE);

        FeelingsWebClient.getFeelings(mContext, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse response) {
                try {
                    mFeelingList = response.getData().getFeelings();
                    TaskDao taskDao = new TaskDao(mContext);
                    for (Feeling feeling : mFeelingList) {
                        // Only entries with an empty task name and a positive routine task id are
                        // looked up. The lookup result is attached even when it is null, but the
                        // name is only set from a non-null result.
                        if (Util.isNullOrEmpty(feeling.getTaskName()) && feeling.getRoutineTaskId() > 0) {
                            TaskRoutine taskRoutine = taskDao.getByRoutineTaskId(feeling.getRoutineTaskId());
                            feeling.setTaskRoutine(taskRoutine);
                            if (taskRoutine != null) {
                                feeling.setTaskName(taskRoutine.getName(mContext));
                            }
                        }
                    }
                    taskDao.close();

                    setupRecyclerView();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Still builds the list, so the spinners stop and the screen shows whatever
                    // mFeelingList holds, which may be only partly filled in.
                    setupRecyclerView();
                }
            }

            @Override
            public void onError(int resultCode, String msg) {
                // The server's message is replaced by a generic string, and only the code is kept.
                showError(resultCode, getString(R.string.msg_error_complete_request));
            }

            @Override
            public void onUnauthorized(int resultCode, String msg) {
                binding.progressBarLoading.setVisibility(View.GONE);
                // Hides the loading bar before logging out. The swipe spinner is left as it was.
                App.logout(mContext);
            }

        });
    }
}
