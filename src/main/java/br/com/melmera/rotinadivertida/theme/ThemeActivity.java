/*
 * Screen where the user types an e-mail address and asks for password recovery. onCreate checks
 * connectivity, sets up the toolbar and binds the input, progress bar and send button. A tap on
 * the button reaches onClick, which validates the address and passes it to sendPasswordRecovery.
 * That method swaps the button for the progress bar and sends a PremiumUpdateRequest; it brings
 * the button back only on the error paths, while success shows the server message and closes the
 * screen through onBackPressed. The view fields are shared by all these methods and are set only
 * once onCreate gets past the connection check.
 */
package br.com.melmera.rotinadivertida.theme;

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

import app.core.base.common.BaseActivity;
import app.core.base.common.UserSession;
import app.core.base.common.network.request.PremiumUpdateRequest;
import app.core.base.common.network.request.ResponseCallback;
import app.core.base.common.util.Analytics;
import app.core.base.common.util.MessageUtil;
import app.core.base.common.util.NetworkUtils;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import com.google.android.material.textfield.TextInputLayout;

import d.b.c.a.ErrorFormatter;

public class ThemeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both this field and appContext point to the activity itself, set in the constructor, and are
     * passed wherever an Activity or Context is needed.
     */
    public Activity hostActivity;
    public Context appContext;
    public EditText emailInput;
    public TextInputLayout emailLayout;
    public Button sendButton;
    public ProgressBar loadingBar;

    public ThemeActivity() {
        hostActivity = this;
        appContext = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recover);

        // registra a visualizacao da tela
        Analytics.trackScreen(ThemeActivity.this, "app / password recover");

        // When offline the method returns before any view is bound or the click listener is set,
        // so the send button never reaches onClick and the view fields stay null.
        if (!NetworkUtils.isConnected(appContext)) {
            NetworkUtils.showConnectionError(this, false, true);
            return;
        }

        // configura a toolbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        y(myToolbar);

        // configura o titulo da screen
        b.b.k.a_2 ab = v();
        ab.m(true);
        ab.q(getString(R.string.title_screen_password_recover));

        // binding dos componentes da tela
        emailInput = findViewById(R.id.editTextEmail);
        emailLayout = findViewById(R.id.textInputLayoutEmail);
        loadingBar = findViewById(R.id.progressBarLoading);
        sendButton = findViewById(R.id.buttonSend);
        sendButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home item is handled like the back key, so both leave with the same slide
        // animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the closing uses these animations instead of the default
        // transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(sendButton)) {
            try {
                String email = emailInput.getText().toString();

                boolean valid = true;
                // Checks run in order: an empty field reports the required-field error, otherwise
                // a malformed address reports the invalid-email error, and only an address that
                // passes both clears the error state.
                if (MessageUtil.isEmpty(emailInput.getText().toString())) {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(getString(R.string.msg_error_required_field));
                    valid = false;
                } else if (!MessageUtil.isValidEmail(emailInput.getText().toString())) {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(getString(R.string.msg_erro_invalid_email));
                    valid = false;
                } else {
                    emailLayout.setErrorEnabled(false);
                }
                // The keyboard is hidden whether or not the input passed, before either the
                // warning or the request.
                MessageUtil.hideKeyboard(hostActivity, emailLayout);
                if (!valid) {
                    MessageUtil.showWarning(hostActivity, getString(R.string.msg_empty_fields));
                    return;
                }
                sendPasswordRecovery(email);
            } catch (Exception ex) {
                // Any exception while reading or checking the input ends with a generic message,
                // and no request is sent.
                x.c1(ex);
                MessageUtil.showMessage(hostActivity,
                        getString(R.string.msg_error_complete_request));
            }
        }
    }

    public final void sendPasswordRecovery(final String email) {
        try {
            // Connectivity is checked again here; when it is missing only a warning appears and
            // the button stays visible.
            if (!NetworkUtils.isConnected(appContext)) {
                MessageUtil.showWarning(hostActivity,
                        getString(R.string.msg_error_internet_connection));
                return;
            }

            // configure the loading indicator
            sendButton.setVisibility(View.GONE);
            // Hiding the button while the progress bar shows keeps a second request from being
            // sent before a callback arrives.
            loadingBar.setVisibility(View.VISIBLE);

            // request new password
            new PremiumUpdateRequest().send(appContext, email, new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The result object is cast to BaseResponse and its message is shown before
                    // the screen closes. The button is not restored on this path because the
                    // activity finishes.
                    BaseResponse response = (BaseResponse) object;
                    MessageUtil.showMessage(hostActivity, response.message);
                    onBackPressed();
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    // Both failure callbacks put the button back and hide the progress bar so the
                    // user can try again.
                    sendButton.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);

                    ErrorFormatter.w(
                            errorCode, " - ", errorDesc, hostActivity);
                    UserSession.handleRequestError(appContext);
                }

                @Override
                public void onFailure(int httpErrorCode, String errorDesc) {
                    sendButton.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);

                    // Shows the code and the text joined, so 404 with "Not Found" gives "404 - Not
                    // Found".
                    MessageUtil.showWarning(hostActivity,
                            httpErrorCode + " - " + errorDesc);
                }
            });
        } catch (Exception ex) {
            // An exception while starting the request undoes the loading state the same way the
            // callbacks do.
            x.c1(ex);
            sendButton.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);

            MessageUtil.showMessage(hostActivity,
                    getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added; returning true still lets the options menu be created.
        return true;
    }
}
