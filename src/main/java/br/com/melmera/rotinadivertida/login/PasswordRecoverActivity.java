/*
 * Screen where a user types an email address to ask for password recovery. onCreate binds the
 * toolbar and the form only when the device is online. Otherwise it shows the no-connection notice
 * and returns before any view is bound, so the send button never gets a listener. A tap on send
 * validates the email in onClick and, if it passes, hands it to requestPasswordRecover. That
 * method swaps the button for a progress bar and sends the request through PremiumUpdateRequest,
 * whose callback either closes the screen on success or restores the button and shows the error.
 */
package br.com.melmera.rotinadivertida.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import app.shared.core.common.BaseActivity;
import app.shared.core.common.UserSession;
import app.shared.core.common.api.service.PremiumUpdateRequest;
import app.shared.core.common.api.service.ResponseCallback;
import app.shared.core.common.util.Analytics;
import app.shared.core.common.util.MessageUtil;
import app.shared.core.common.util.NetworkUtils;

import com.google.android.material.textfield.TextInputLayout;

import common.text.error.format.ErrorFormatter;

public class PasswordRecoverActivity extends BaseActivity implements View.OnClickListener {

    // components
    public Button buttonSend;
    public ProgressBar progressBar;
    public EditText editTextEmail;
    public TextInputLayout textInputLayoutEmail;

    // activity
    public Activity activity = this;
    /**
     * Both fields refer to this activity; the callbacks in requestPasswordRecover use them because
     * a bare this inside an anonymous class would mean the callback object.
     */
    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Called when the activity is first created.
         */
        //1
        setContentView(R.layout.activity_password_recover);
        Analytics.trackScreen(this, "app / password recover");
        //2
        if (!NetworkUtils.isConnected(context)) {
            NetworkUtils.showNoConnection(this, false, true);
            // Returning here skips binding the views and the click listener, so the send flow
            // cannot start from this instance.
            return;
        }
        //3
        Toolbar toolbar = findViewById(R.id.toolbar);
        y(toolbar);
        //4
        b.b.k.a_2 actionBar = v();
        actionBar.m(true);
        actionBar.q(getString(R.string.title_screen_password_recover));
        //5
        editTextEmail = findViewById(R.id.editTextEmail);
        textInputLayoutEmail = findViewById(R.id.textInputLayoutEmail);
        progressBar = findViewById(R.id.progressBarLoading);
        buttonSend = findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu holds no entries of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's home button goes through onBackPressed so it closes with the same
            // slide-out animation as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition follows finish so this screen leaves to the right while the previous one
        // enters from the left.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(buttonSend)){
            try {
                // error records whether either check failed; each branch sets the layout's error
                // itself, so only one message shows at a time.
                boolean error = false;
                String email = editTextEmail.getText().toString();
                if (MessageUtil.isEmpty(editTextEmail.getText().toString())) {
                    textInputLayoutEmail.setErrorEnabled(true);
                    textInputLayoutEmail.setError(getString(R.string.msg_error_required_field));
                    error = true;
                } else if (!MessageUtil.isValidEmail(editTextEmail.getText().toString())) {
                    textInputLayoutEmail.setErrorEnabled(true);
                    textInputLayoutEmail.setError(getString(R.string.msg_erro_invalid_email));
                    error = true;
                }else {
                    // Clearing the error on a valid value removes a message left over from an
                    // earlier failed attempt.
                    textInputLayoutEmail.setErrorEnabled(false);
                }
                MessageUtil.updateInputLayout(activity, textInputLayoutEmail);
                if(error){
                    MessageUtil.showWarning(activity, getString(R.string.msg_empty_fields));
                } else {
                    // email was read before validation, so it holds the same text that passed both
                    // checks.
                    requestPasswordRecover(email);
                }
            } catch (Exception e) {
                x.c1(e);
                // Any exception during validation or while starting the request ends in a generic
                // message and leaves the form as it was.
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    public final void requestPasswordRecover(String email) {
        try {
            // The connection is checked again at send time because onCreate checked it only once;
            // going offline later gives a warning and leaves the button visible.
            if (!NetworkUtils.isConnected(context)) {
                MessageUtil.showWarning(activity, getString(R.string.msg_error_internet_connection));
                return;
            }
            // The button stays hidden while the request runs, so it cannot be tapped again;
            // onError, onFailure and the catch block each make it visible again.
            buttonSend.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            Analytics.trackEvent(context, "PasswordRecover", "btn recover password");
            PremiumUpdateRequest serviceRequest = new PremiumUpdateRequest();
            serviceRequest.recoverPassword(context, email, new ResponseCallback<BaseResponse>() {
                @Override
                public void onError(int i, String s) {
                    Analytics.trackResult(context, "PasswordRecover", "result recover password error", null);
                    buttonSend.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // The code and text are joined with a dash, e.g. 404 and "not found" become
                    // "404 - not found".
                    MessageUtil.showWarning(activity, i + " - " + s);
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    Analytics.trackResult(context, "PasswordRecover", "result recover password success", null);
                    MessageUtil.showMessage(activity, baseResponse.message);
                    // The button is not restored on success because onBackPressed finishes the
                    // screen right after the message.
                    onBackPressed();
                }

                @Override
                public void onFailure(int i, String s) {
                    buttonSend.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    ErrorFormatter.showError(i, " - ", s, activity);
                    // Unlike onError, onFailure also passes the context to
                    // UserSession.handleFailure after showing the error.
                    UserSession.handleFailure(context);
                }
            });
        } catch (Exception e){
            x.c1(e);
            // An exception thrown while starting the request undoes the loading state set above.
            buttonSend.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
        }
    }
}
