/*
 * Lets the signed-in user change their account password through the remote user web client.
 * onCreate stops early when there is no connection, leaving the toolbar and save button unset.
 * Otherwise the save button runs validateForm, which checks the three fields, hashes the current
 * and new passwords with Util.sha256 and passes them to putChangePasswordWS. The request callbacks
 * update the local user on success, restore the button on error, and call App.logout on an
 * unauthorized answer. showLoading and hideLoading swap the save button and progress bar so that
 * only one of them is visible.
 */
package br.com.melmera.rotinadivertida.view.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityChangePasswordBinding;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    private final Activity mActivity = this;
    private final Context mContext = this;

    private ActivityChangePasswordBinding binding;
    /**
     * Loaded in onCreate only after the connection check, so it stays null when onCreate returned
     * early; onSuccess calls a setter on it.
     */
    private User mUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityChangePasswordBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        AnalyticsTracker.sendScreenName(this, "parent / profile / change password");

        // With no connection, the dialog is shown and onCreate returns before the click listener
        // is attached, so the save button on this instance never triggers validation.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            NetworkUtil.showDialogNotConected(this, false, true);
            return;
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_change_password));

        mUser = App.getUser(mContext);

        binding.btnSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.btnSave)) {
            validateForm();
        }
    }

    private void validateForm() {
        try {

            boolean isValid = true;

            // The raw text is read once; the emptiness checks below trim it, but the values later
            // hashed are not trimmed, so " abc " and "abc" produce different hashes.
            String currentPassword = binding.editTextCurrentPassword.getText().toString();
            String password = binding.editTextPassword.getText().toString();
            String confirmPassword = binding.editTextConfirmPassword.getText().toString();

            Util.hideKeyboard(mActivity);

            if (Util.isNullOrEmpty(binding.editTextCurrentPassword.getText().toString().trim())) {
                binding.textInputLayoutCurrentPassword.setErrorEnabled(true);
                binding.textInputLayoutCurrentPassword.setError(getString(R.string.register_msg_empty_current_password));
                isValid = false;
            } else {
                binding.textInputLayoutCurrentPassword.setErrorEnabled(false);
            }

            if (Util.isNullOrEmpty(binding.editTextPassword.getText().toString().trim())) {
                binding.textInputLayoutPassword.setErrorEnabled(true);
                binding.textInputLayoutPassword.setError(getString(R.string.register_msg_empty_password));
                isValid = false;
            } else {
                binding.textInputLayoutPassword.setErrorEnabled(false);
            }

            if (Util.isNullOrEmpty(binding.editTextConfirmPassword.getText().toString().trim())) {
                binding.textInputLayoutConfirmPassword.setErrorEnabled(true);
                binding.textInputLayoutConfirmPassword.setError(getString(R.string.register_msg_empty_confirm_password));
                isValid = false;
            } else {
                binding.textInputLayoutConfirmPassword.setErrorEnabled(false);
            }

            // This check runs after the emptiness check on the confirm field and sets its error
            // state last; when both new fields are empty, "".equals("") clears the error set
            // above, while isValid stays false from the password check.
            if (!password.equals(confirmPassword)) {
                binding.textInputLayoutConfirmPassword.setErrorEnabled(true);
                binding.textInputLayoutConfirmPassword.setError(getString(R.string.register_msg_password_not_match));
                isValid = false;
            } else {
                binding.textInputLayoutConfirmPassword.setErrorEnabled(false);
            }

            // Only hashed values go past this point, and the hashed new password is also what
            // onSuccess stores in the local user.
            if (isValid) {
                currentPassword = Util.sha256(currentPassword);
                password = Util.sha256(password);

                putChangePasswordWS(currentPassword, password);
            }

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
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

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void showLoading() {
        binding.btnSave.setVisibility(View.GONE);
        binding.progressBarLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        binding.btnSave.setVisibility(View.VISIBLE);
        binding.progressBarLoading.setVisibility(View.GONE);
    }

    /**
     * Both arguments arrive already hashed; the connection is checked again because it may have
     * dropped since onCreate, and without it no loading state is shown.
     */
    private void putChangePasswordWS(final String password, final String newPassword) {
        try {
            if (NetworkUtil.hasInternetConnection(mContext)) {

                AnalyticsTracker.sendEvent(mContext, "ChangePassword", "value", "password change confirm");

                // Each failure path (onError, onUnauthorized and the catch) calls hideLoading;
                // success does not, because that path closes the screen.
                showLoading();
                UserWebClient webClient = new UserWebClient();
                webClient.putChangePassword(mContext, password, newPassword, new ICallbackRequest<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        AnalyticsTracker.sendEvent(mContext, "ChangePassword", "value", "password change success");
                        // newPassword is the SHA-256 value from validateForm, so the user handed
                        // to App.setUser carries the hash rather than the typed text.
                        mUser.setPassword(newPassword);
                        App.setUser(mContext, mUser);
                        Util.showShortToastMessage(mActivity, result.getMessage());
                        // Closes the screen with the hidden keyboard and exit animation after the
                        // server's message is toasted.
                        onBackPressed();
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        hideLoading();
                        AnalyticsTracker.sendEvent(mContext, "ChangePassword", "value", "password change error - " + statusCode + " - " + message);
                        Util.showSnackbar(mActivity, statusCode + " - " + message);
                    }

                    @Override
                    public void onUnauthorized(int statusCode, String message) {
                        hideLoading();
                        Util.showShortToastMessage(mActivity, statusCode + " - " + message);
                        // After an unauthorized answer, the toast shows the status code and
                        // message before App.logout is called with this context.
                        App.logout(mContext);
                    }

                });
            } else {
                // No loading state was entered, so the save button stays visible and the user can
                // try again.
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            // If the client call throws before showLoading ran, hideLoading only resets the
            // visibilities that are already in place.
            hideLoading();
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }
}
