package br.com.melmera.rotinadivertida.view.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.google.android.material.textfield.TextInputLayout;

public class PasswordRecoverActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private Activity mActivity = this;
    private Context mContext = this;

    private EditText editTextEmail;
    private TextInputLayout textInputLayoutEmail;
    private ProgressBar progressBarLoading;
    private Button buttonSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recover);

        AnalyticsTracker.sendScreenName(this, "app / password recover");

        // Without a connection the screen stops here and shows the dialog instead, so the toolbar,
        // form and send button are never bound.
        if(!NetworkUtil.hasInternetConnection(mContext)){
            NetworkUtil.showDialogNotConected(this, false, true);
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_password_recover));

        editTextEmail = findViewById(R.id.editTextEmail);

        textInputLayoutEmail = findViewById(R.id.textInputLayoutEmail);
        progressBarLoading = findViewById(R.id.progressBarLoading);

        buttonSend = findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.equals(buttonSend)){
            this.validateForm();
        }
    }

    private void validateForm() {
        try{

            boolean isValid = true;

            String email = this.editTextEmail.getText().toString();

            if (Util.isNullOrEmpty(this.editTextEmail.getText().toString())) {
                isValid = false;
                textInputLayoutEmail.setErrorEnabled(true);
                textInputLayoutEmail.setError(getString(R.string.msg_error_required_field));
            } else if (!Util.isValidMail(this.editTextEmail.getText().toString())) {
                isValid = false;
                textInputLayoutEmail.setErrorEnabled(true);
                textInputLayoutEmail.setError(getString(R.string.msg_erro_invalid_email));
            } else {
                textInputLayoutEmail.setErrorEnabled(false);
            }

            // The keyboard is hidden whether or not the form passed, so the error or snackbar is
            // not covered.
            Util.hideKeyboard(mActivity, textInputLayoutEmail);

            if(!isValid){
                Util.showSnackbar(mActivity, getString(R.string.msg_empty_fields));
            } else {
                // Only an address that is non-empty and matches the mail check reaches the web
                // call.
                this.postPasswordRecoverWS(email);
            }
        } catch (Exception ex){
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(this.mActivity, this.getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The transition override must directly follow finish() to replace the default exit
        // animation with a slide to the right.
        this.finish();
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void showLoading(){
        buttonSend.setVisibility(View.GONE);
        progressBarLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        buttonSend.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
    }

    private void postPasswordRecoverWS(final String email){
        try{
            // Connectivity is checked again at send time because it can drop after onCreate passed
            // its own check.
            if(!NetworkUtil.hasInternetConnection(mContext)){
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                return;
            }

            // Swapping the button for the spinner blocks a second send until a failure path calls
            // hideLoading.
            this.showLoading();

            new UserWebClient().postPasswordRecover(mContext, email, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Loading is not hidden on success because the screen closes right after the
                    // message.
                    Util.showShortToastMessage(mActivity, response.getMessage());
                    onBackPressed();
                }
                @Override
                public void onError(int code, String errorMessage) {
                    hideLoading();
                    Util.showSnackbar(mActivity, code+" - "+errorMessage);
                }
                @Override
                public void onUnauthorized(int code, String errorMessage) {
                    // An unauthorized reply restores the button, shows the code and message, then
                    // logs the user out.
                    hideLoading();
                    Util.showShortToastMessage(mActivity, code+" - "+errorMessage);
                    App.logout(mContext);
                }
            });
        } catch (Exception ex){
            CrashlyticsUtil.logException(ex);
            // showLoading may already have run before the exception, so the button is restored
            // here.
            hideLoading();
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

}
