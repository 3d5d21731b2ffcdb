package br.com.melmera.rotinadivertida.view.formanswer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.FormAnswer;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DatePickerUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.FormAnswerWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the form answers received in a date range, the last 30 days until the user picks another
 * period. A swipe to refresh repeats the request for the same period.
 */
public class FormAnswerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final Context mContext = this;
    private final Activity mActivity = this;

    private EditText editTextPeriod;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerList;
    private LinearLayout includeEmptyList;
    private ProgressBar progressBarLoading;

    private List<FormAnswer> mFormAnswerList = new ArrayList<>();
    // SQL dates (yyyy-MM-dd) sent to the web service.
    private String mBeginDate = DateUtil.getDateInPast(30);
    private String mEndDate = DateUtil.getDateNow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_answer);

        try {
            AnalyticsTracker.sendScreenName(this, "parent / form answer");

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_form_answer));

            editTextPeriod = findViewById(R.id.editTextPeriod);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            recyclerList = findViewById(R.id.recyclerList);
            includeEmptyList = findViewById(R.id.includeEmptyList);
            progressBarLoading = findViewById(R.id.progressBarLoading);

            recyclerList.setLayoutManager(new LinearLayoutManager(mContext));
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            swipeRefreshLayout.setOnRefreshListener(this);

            editTextPeriod.setOnClickListener(v ->
                    DatePickerUtil.showDatePickerRangeDialog(getSupportFragmentManager(),
                            DateUtil.dateSqlToLong(mBeginDate), DateUtil.dateSqlToLong(mEndDate), pair -> {
                                // A range needs both ends; an open end keeps the previous period.
                                if (pair.first != null && pair.second != null) {
                                    mBeginDate = DateUtil.dateLongToSql(pair.first);
                                    mEndDate = DateUtil.dateLongToSql(pair.second);
                                    getFormAnswersWS();
                                }
                            }));

            getFormAnswersWS();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onRefresh() {
        getFormAnswersWS();
    }

    private void setupRecyclerView() {
        recyclerList.setAdapter(new RecyclerViewFormAnswerAdapter(mActivity, mFormAnswerList));

        swipeRefreshLayout.setRefreshing(false);
        progressBarLoading.setVisibility(View.GONE);

        // A null or empty list shows the empty-state layout.
        boolean hasResult = mFormAnswerList != null && mFormAnswerList.size() > 0;
        recyclerList.setVisibility(hasResult ? View.VISIBLE : View.GONE);
        includeEmptyList.setVisibility(hasResult ? View.GONE : View.VISIBLE);
    }

    private void showError(int code, String msg) {
        progressBarLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        Util.showSnackbar(mActivity, code + " - " + msg);
    }

    private void getFormAnswersWS() {
        editTextPeriod.setText(DateUtil.dateSqlToPtBrStr(mBeginDate) + " - " + DateUtil.dateSqlToPtBrStr(mEndDate));

        if (!NetworkUtil.hasInternetConnection(mContext)) {
            swipeRefreshLayout.setRefreshing(false);
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            return;
        }

        progressBarLoading.setVisibility(View.VISIBLE);

        FormAnswerWebClient.getFormAnswer(mContext, mBeginDate, mEndDate, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                mFormAnswerList = response.getData().getFormAnswers();
                setupRecyclerView();
            }

            @Override
            public void onError(int code, String msg) {
                showError(code, msg);
            }

            @Override
            public void onUnauthorized(int code, String msg) {
                progressBarLoading.setVisibility(View.GONE);
                Util.showShortToastMessage(mActivity, code + " - " + msg);
                App.logout(mContext);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
