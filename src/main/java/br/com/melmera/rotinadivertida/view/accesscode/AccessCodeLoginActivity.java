/*
 * Logs a dependent in with a six-character access code. onCreate starts an asynchronous FCM token
 * fetch that fills fcmToken. The login button runs validateFormLogin, which builds a User flagged
 * as a dependent and passes it to postLoginWS. postLoginWS adds the language, the FCM token and
 * the OneSignal player id before posting. On success the returned user is saved through UserDao
 * and App.setUser, and SplashActivity restarts. If the user taps before the token arrives, the
 * empty string is sent.
 */
package br.com.melmera.rotinadivertida.view.accesscode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityAccessCodeLoginBinding;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.UserDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.SplashActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

import java.util.Objects;

public class AccessCodeLoginActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();
    private Activity mActivity = this;
    private Context mContext = this;

    ActivityAccessCodeLoginBinding binding;

    /**
     * Set only in onSuccess to the user the server returns; validateFormLogin builds its own local
     * User instead.
     */
    private User mUser = null;
    /**
     * Stays empty until the FCM task succeeds; a failed task leaves it empty.
     */
    private String fcmToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAccessCodeLoginBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);

        AnalyticsTracker.sendScreenName(mActivity, "app / login / access code");

        if (!NetworkUtil.hasInternetConnection(mContext))
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));

        // Runs asynchronously, and its completion listener writes fcmToken only when the task
        // succeeds.
        loadFCMToken();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_login));

        binding.btnLogin.setOnClickListener((v) -> {
            AnalyticsTracker.sendEventAction(mContext, "AccessCodeLogin", "btn login");
            validateFormLogin();
        });
    }

    private void loadFCMToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    fcmToken = task.getResult();

                    Log.i(TAG, "==> FCM Registration Token received");
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    private void validateFormLogin() {
        try {
            String accessCode = binding.editTextAccessCode.getText().toString();

            // The length must be exactly 6, so "12345" and "1234567" are both rejected. The
            // characters themselves are not checked.
            if (Util.isNullOrEmpty(accessCode) || accessCode.length() != 6) {
                Util.showSnackbar(mActivity, getString(R.string.access_code_msg_invalid_code));
                return;
            }

            User mUser = new User();
            mUser.setDependent(true);
            mUser.setAccessCode(accessCode);
            postLoginWS(mUser);
        } catch (Exception ex) {
            // This catch only shows a toast and does not log to Crashlytics, unlike the other
            // handlers.
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showLoading() {
        try {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
            binding.btnLogin.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    private void hideLoading() {
        try {
            binding.progressBarLoading.setVisibility(View.INVISIBLE);
            binding.btnLogin.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    private void postLoginWS(final User user) {
        try {
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                return;
            }

            showLoading();

            // The token is read at send time, so it carries the FCM value if that has arrived, or
            // "" otherwise.
            user.setLanguage(LocaleHelper.getLanguage(mContext));
            user.setToken(fcmToken);

            // The inner try makes the OneSignal id optional. If getDeviceState returns null,
            // requireNonNull throws, the error is logged and login goes on without a player id.
            // Otherwise the id is saved in App before the request.
            try {
                String playerId = Objects.requireNonNull(OneSignal.getDeviceState()).getUserId();

                Log.d(TAG, "OneSignal PlayerId: " + playerId);

                App.setOneSignalPlayerId(mContext, playerId);

                user.setOneSignalPlayerId(playerId);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            UserWebClient client = new UserWebClient();
            client.postAccessCodeLogin(mContext, user, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    AnalyticsTracker.sendEventLabelValue(mContext, "AccessCodeLogin", "login access code success", user.getAccessCode());
                    AnalyticsTracker.sendEvent(mContext, "login", "login by access code");

                    // Replaces the field with the server's user. Loading stays visible because the
                    // activity is about to finish.
                    mUser = response.getData().getUser();

                    UserDao mDao = null;
                    try {
                        mDao = new UserDao(mContext);

                        // The dependent flag is set again on the returned user so the locally
                        // stored record is marked as a dependent whatever the payload holds.
                        mUser.setDependent(true);
                        mDao.insertOrUpdate(mUser);

                        // If saving fails, the exception is only logged and goToDependent still
                        // runs.
                        App.setUser(mContext, mUser);
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    } finally {
                        // The DAO is closed even if insertOrUpdate or setUser throws.
                        if (mDao != null) mDao.close();
                    }

                    goToDependent();
                }

                @Override
                public void onError(int statusCode, String msg) {
                    hideLoading();
                    AnalyticsTracker.sendEventLabelValue(mContext, "AccessCodeLogin", "login access code error", statusCode + " - " + msg);
                    // The user sees a generic failure text, while the status and server message go
                    // only to analytics.
                    Util.showSnackbar(mActivity, mContext.getString(R.string.access_code_msg_login_fail));
                }

                @Override
                public void onUnauthorized(int statusCode, String msg) {
                    hideLoading();
                    App.logout(mContext);
                    Util.showShortToastMessage(mActivity, statusCode + " - " + msg);
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            hideLoading();
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    private void goToDependent() {
        try {
            // Resets the last sync date to 0 before reopening SplashActivity with extraIsGoToMain
            // set to false. finish() removes this screen from the back stack.
            App.setLastSyncDate(mContext, 0);

            Intent intent = new Intent(mContext, SplashActivity.class);
            intent.putExtra("extraIsGoToMain", false);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the generate screen, this sets no activity result before finishing.
        AnalyticsTracker.sendEventAction(mContext, "AccessCodeLogin", "btn back");
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
