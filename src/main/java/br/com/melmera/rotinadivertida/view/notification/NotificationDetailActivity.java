package br.com.melmera.rotinadivertida.view.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityNotificationDetailBinding;
import br.com.melmera.rotinadivertida.entity.Notification;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.NotificationWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows one notification from EXTRA_NOTIFICATION_OBJ and marks it as read on the server. A link
 * opens in the browser, and a coupon opens the pricing plans with it.
 */
public class NotificationDetailActivity extends BaseActivity {

    public static final String EXTRA_NOTIFICATION_OBJ = "extraNotificationObj";

    private final Context mContext = this;
    private final Activity mActivity = this;

    private ActivityNotificationDetailBinding binding;
    private Notification mNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            binding = ActivityNotificationDetailBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            AnalyticsTracker.sendScreenName(this, "parent / notification detail");

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_notifications));

            mNotification = (Notification) getIntent().getSerializableExtra(EXTRA_NOTIFICATION_OBJ);
            if (mNotification == null) {
                finish();
                return;
            }

            binding.textViewTitle.setText(mNotification.getTitle());
            binding.textViewSummary.setText(mNotification.getSummary());
            binding.textViewMessage.setText(mNotification.getMessage());
            binding.textViewDate.setText(DateUtil.dateTimeSqlToPtBrStr(mNotification.getCreatedAt()));

            if (!Util.isNullOrEmpty(mNotification.getImage())) {
                Picasso.get().load(mNotification.getImage()).into(binding.imageViewNotification);
            } else {
                binding.imageViewNotification.setVisibility(View.GONE);
            }

            binding.btnOpenLink.setVisibility(Util.isNullOrEmpty(mNotification.getLink()) ? View.GONE : View.VISIBLE);
            binding.btnOpenLink.setOnClickListener(v ->
                    Util.openExternalLink(mActivity, mNotification.getTitle(), mNotification.getLink()));

            binding.btnApplyCoupon.setVisibility(Util.isNullOrEmpty(mNotification.getCoupon()) ? View.GONE : View.VISIBLE);
            binding.btnApplyCoupon.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PricingPlansActivity.class);
                intent.putExtra(PricingPlansActivity.EXTRA_NOTIFICATION_COUPON, mNotification.getCoupon());
                startActivity(intent);
            });

            if (!mNotification.isRead()) {
                markAsReadWS();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * RESULT_OK tells the list that a notification changed to read.
     */
    private void markAsReadWS() {
        setResult(RESULT_OK);
        NotificationWebClient.postMarkAsRead(mContext, mNotification, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                setResult(RESULT_OK);
            }

            @Override
            public void onError(int code, String msg) {
                CrashlyticsUtil.logException(new Exception(code + " - " + msg));
            }

            @Override
            public void onUnauthorized(int code, String msg) {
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
