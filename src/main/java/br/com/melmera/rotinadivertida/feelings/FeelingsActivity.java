/*
 * Shows the feelings list fetched from the server, with pull-to-refresh and an empty-state view.
 * onCreate finds the views and then calls loadFeelings, and onRefresh calls it again on each pull.
 * loadFeelings checks connectivity, shows the progress bar and asks FeelingService for the list.
 * On success it stores the list in the shared feelings field, attaches local routine tasks, and
 * calls showFeelings to build a new adapter and switch between the list and the empty view.
 * Failures show a code-and-message text, and auth errors go to UserSession.
 */
package br.com.melmera.rotinadivertida.feelings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a0.x;
import b.b.k.a_2;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import app.core.shared.base.BaseActivity;
import app.core.shared.base.UserSession;
import app.core.shared.base.adapter.FeelingsAdapter;
import app.core.shared.base.data.RepeatDayStore;
import app.core.shared.base.data.RoutineTaskStore;
import app.core.shared.base.network.request.FeelingService;
import app.core.shared.base.network.request.ResponseCallback;
import app.core.shared.base.util.Analytics;
import app.core.shared.base.util.MessageUtil;
import app.core.shared.base.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class FeelingsActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    //region ATTRIBUTES

    public Context context = this;
    public Activity activity = this;
    /**
     * Replaced by each successful load. A failed load leaves the previous list and adapter on
     * screen.
     */
    public List<Feeling> feelings = new ArrayList<>();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public FeelingsAdapter adapter;
    public View emptyListView;

    //endregion

    //region LIFE CYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feelings);

        // Any exception here is caught so creation does not throw. The steps after the failing
        // one, including the first load, are skipped.
        try {

            Analytics.logScreen(this, "parent / feelings");
            UserSession.checkSession(context);

            final Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);
            final a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_feelings));

            recyclerView = findViewById(R.id.recyclerViewDependents);
            progressBar = findViewById(R.id.progressBarLoading);
            emptyListView = findViewById(R.id.includeEmptyList);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            // Routes the pull gesture to onRefresh, which reloads the same way as the first load.
            swipeRefreshLayout.setOnRefreshListener(this);

            // Must come after the view lookups, because loadFeelings uses swipeRefreshLayout and
            // progressBar directly.
            loadFeelings();

        } catch (Exception ex) {
            x.c1(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // android.R.id.home is the action bar's Up button. It is handled like Back so the same
        // slide-out animation plays.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        loadFeelings();
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
            // Called right after finish so the left-to-right slide replaces the default exit
            // transition.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //endregion

    //region PRIVATE METHODS

    public final void loadFeelings() {

        // When offline, a message is shown, the refresh indicator is stopped, and no request is made.
        if (!NetworkUtils.isConnected(context)) {
            // A pull gesture may have started the spinner, so it is stopped here. progressBar has
            // not been shown yet on this path.
            swipeRefreshLayout.setRefreshing(false);
            MessageUtil.showMessage(activity, getString(R.string.msg_error_internet_connection));
            return;
        }

        // Hidden again only by showFeelings, showError or onAuthError.
        progressBar.setVisibility(View.VISIBLE);

        FeelingService.listFeelings(context,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        // Assumes the service hands a BaseResponse to onSuccess. Any other type
                        // throws outside the try below.
                        final BaseResponse br = (BaseResponse) response;

                        try {
                            // If br.data.feelings is null, the for-each below throws, and the
                            // catch replaces it with an empty list so the empty view appears.
                            feelings = br.data.feelings;

                            // Both stores are created once per response, not once per feeling.
                            final RoutineTaskStore routineTaskStore = new RoutineTaskStore(context);
                            final RepeatDayStore repeatDayStore = new RepeatDayStore(context);

                            for (Feeling obj : feelings) {
                                // An id of 0 or below means no linked task. For example, id 0 is
                                // skipped and id 5 is looked up locally.
                                if (obj.routineTaskId > 0) {
                                    obj.routineTask = routineTaskStore.findById(obj.routineTaskId, null);
                                }
                            }

                            showFeelings();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Keeps a list from a partial failure, such as one failed lookup,
                            // while avoiding a null adapter list.
                            if (feelings == null) {
                                feelings = new ArrayList<>();
                            }
                            showFeelings();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The server's message is dropped. The user sees the code with a fixed
                        // text, e.g. "500 - " followed by the generic request-error string.
                        showError(code, getString(R.string.msg_error_complete_request));
                    }

                    @Override
                    public void onAuthError(int code, String message) {
                        // Only the progress bar is hidden here; the swipe indicator is left as it
                        // is.
                        progressBar.setVisibility(View.GONE);
                        UserSession.handleExpiredSession(context);
                    }
                });
    }

    private void showFeelings() {
        try {

            // A fresh layout manager and adapter are set on every load instead of updating the
            // existing adapter.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);

            adapter = new FeelingsAdapter(activity, feelings);

            recyclerView.setAdapter(adapter);

            swipeRefreshLayout.setRefreshing(false);

            // The null check also covers a list left null when the response lacked data. Both
            // branches hide the progress bar and stop the spinner, and they differ only in which
            // view is visible.
            if (feelings == null || feelings.size() <= 0) {
                if (activity != null) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    emptyListView.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity != null) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyListView.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showError(int code, String msg) {
        try {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // Shows the code and text joined by " - ", and hides both loading indicators first.
            MessageUtil.showMessage(activity, code + " - " + msg);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //endregion

}
