/*
 * Contact form screen that prefills name and email from the stored user and lets the user pick a
 * subject from a single-choice dialog. On send it checks connectivity, validates all four fields,
 * and adds locale and device details to the contact. It then posts the contact through
 * ContactWebClient. While the request runs, the send button is swapped for a progress bar, and
 * each callback swaps them back before showing its result. Success closes the screen, and an
 * unauthorized response logs the user out.
 */
package br.com.melmera.rotinadivertida.view.contact;

import android.app.Activity;
import android.app.AlertDialog;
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
import br.com.melmera.rotinadivertida.entity.Contact;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ContactWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private Activity mActivity = this;
    private Context mContext = this;
    private AlertDialog mAlertDialogSubject;
    private User mUser;
    /**
     * Index of the chosen subject in the dialog list. The value -1 is what setSingleChoiceItems
     * takes for no checked item. It is kept between dialog openings, so the previous pick shows as
     * checked.
     */
    private int mCurrentSubject = -1;

    private EditText editTextSubject;
    private EditText editTextName;
    private EditText editTextEmail;
    private EditText editTextMessage;
    private TextInputLayout textInputLayoutSubject;
    private TextInputLayout textInputLayoutName;
    private TextInputLayout textInputLayoutEmail;
    private TextInputLayout textInputLayoutMessage;

    private Button buttonSend;
    private ProgressBar mProgressBarLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        AnalyticsTracker.sendScreenName(this, "parent / contact");

        // May be null; setDataToForm and the send path both check it before use.
        mUser = App.getUser(mContext);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_contact));

        editTextSubject = findViewById(R.id.editTextSubject);
        editTextName = findViewById(R.id.editTextName);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextMessage = findViewById(R.id.editTextMessage);
        textInputLayoutSubject = findViewById(R.id.textInputLayoutSubject);
        textInputLayoutName = findViewById(R.id.textInputLayoutName);
        textInputLayoutEmail = findViewById(R.id.textInputLayoutEmail);
        textInputLayoutMessage = findViewById(R.id.textInputLayoutMessage);

        buttonSend = findViewById(R.id.buttonSend);
        mProgressBarLoading = findViewById(R.id.progressBarLoading);

        // Both listeners point to this activity, and onClick tells the two views apart by
        // identity.
        editTextSubject.setOnClickListener(this);
        buttonSend.setOnClickListener(this);

        setDataToForm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no option items appear; the Up arrow still
        // reaches onOptionsItemSelected.
        return true;
    }

    /**
     * Prefills only name and email, and the email field takes the user's username. Any exception
     * is logged and leaves the form as it is.
     */
    private void setDataToForm() {

        try {
            if(mUser != null) {
                editTextName.setText(mUser.getName());
                editTextEmail.setText(mUser.getUsername());
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(editTextSubject)) {

            showDialogSubject();

        } else if (v.equals(buttonSend)) {

            // The offline check comes before validation, so no field errors are shown without a
            // connection; postContactWS checks again before posting.
            if(!NetworkUtil.hasInternetConnection(mContext)) {

                NetworkUtil.showDialogNotConected(this,false, false);

            } else {

                Util.hideKeyboard(mContext, getCurrentFocus());

                // Every value is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                Contact contact = new Contact();
                contact.setName(editTextName.getText().toString().trim());
                contact.setEmail(editTextEmail.getText().toString().trim());
                contact.setSubject(editTextSubject.getText().toString().trim());
                contact.setMessage(editTextMessage.getText().toString().trim());

                // Each field is checked even after an earlier one fails, so all error messages
                // show at once rather than one per tap.
                boolean allFieldsValid = true;

                if (Util.isNullOrEmpty(contact.getName())) {
                    allFieldsValid = false;
                    textInputLayoutName.setErrorEnabled(true);
                    textInputLayoutName.setError(getString(R.string.msg_error_required_field));
                } else {
                    // Turning the error off on a valid field clears any message left from an
                    // earlier attempt.
                    textInputLayoutName.setErrorEnabled(false);
                }

                // An empty email gets the required-field message, and only a non-empty one is
                // tested for format, so at most one message shows.
                if (Util.isNullOrEmpty(contact.getEmail())) {

                    allFieldsValid = false;
                    textInputLayoutEmail.setErrorEnabled(true);
                    textInputLayoutEmail.setError(getString(R.string.msg_error_required_field));

                } else if (!Util.isValidMail(contact.getEmail())) {

                    allFieldsValid = false;
                    textInputLayoutEmail.setErrorEnabled(true);
                    textInputLayoutEmail.setError(getString(R.string.msg_erro_invalid_email));

                } else {
                    textInputLayoutEmail.setErrorEnabled(false);
                }

                if (Util.isNullOrEmpty(contact.getSubject())) {
                    allFieldsValid = false;
                    textInputLayoutSubject.setErrorEnabled(true);
                    textInputLayoutSubject.setError(getString(R.string.msg_error_required_field));
                } else {
                    textInputLayoutSubject.setErrorEnabled(false);
                }

                if (Util.isNullOrEmpty(contact.getMessage())) {
                    allFieldsValid = false;
                    textInputLayoutMessage.setErrorEnabled(true);
                    textInputLayoutMessage.setError(getString(R.string.msg_error_required_field));
                } else {
                    textInputLayoutMessage.setErrorEnabled(false);
                }

                if(!allFieldsValid) {

                    Util.showSnackbar(mActivity, getString(R.string.msg_empty_fields));

                } else {

                    // Device and app details are best effort: if one getter throws, the exception
                    // is logged and the contact is still sent with the fields set before the
                    // failure.
                    try {
                        contact.setAppLanguage(LocaleHelper.getLanguage(mContext));
                        contact.setAppVersion("6.2.5 (223)");
                        contact.setDeviceModel(Util.getDeviceModel());
                        contact.setDeviceOsVersion(Util.getAndroidVersion());
                        contact.setDeviceDensity(Util.getDensityName(mContext));
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    }

                    // Without a stored user, the contact is sent with no user id.
                    if(mUser != null) {
                        contact.setUserId(mUser.getId());
                    }

                    postContactWS(contact);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow takes the same path as the back button, including its
            // animation.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Does not call super; finish followed by overridePendingTransition plays the slide-out
        // animation. The success callback also calls this method to close the screen.
        try {

            Util.hideKeyboard(mActivity);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void showDialogSubject() {

        try {

            // Returns early so a second tap on the field while the dialog is open does not stack
            // another dialog.
            if (mAlertDialogSubject != null && mAlertDialogSubject.isShowing()) {
                return;
            }

            // The subject list is read again from App on every opening, and its items are
            // converted to the CharSequence array that setSingleChoiceItems needs.
            List<String> subjects = App.getContactSubjectList(mContext);
            CharSequence[] sequences = subjects.toArray(new CharSequence[subjects.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(true);
            builder.setSingleChoiceItems(sequences, mCurrentSubject, (dialog, which) -> {
                try {
                    // For example, tapping the third item stores 2, puts that item's text in the
                    // field, and closes the dialog; the next opening shows item 2 as checked.
                    mCurrentSubject = which;
                    editTextSubject.setText(sequences[which]);
                    dialog.dismiss();

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            mAlertDialogSubject = builder.create();
            mAlertDialogSubject.setTitle(getString(R.string.contact_label_select_subject));
            mAlertDialogSubject.show();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Hiding the send button also stops a second submit while a request runs. finishLoading
     * reverses this and runs on every callback and on the catch path.
     */
    private void startLoading() {
        buttonSend.setVisibility(View.GONE);
        mProgressBarLoading.setVisibility(View.VISIBLE);
    }

    private void finishLoading() {
        buttonSend.setVisibility(View.VISIBLE);
        mProgressBarLoading.setVisibility(View.GONE);
    }

    private void postContactWS(Contact contact) {

        try {

            if(!NetworkUtil.hasInternetConnection(mContext)) {
                // When offline at this point, a snackbar is shown instead of the dialog used in
                // onClick.
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));

            } else {

                startLoading();

                // The event label carries the chosen subject, for example "contact sent - "
                // followed by the subject text.
                AnalyticsTracker.sendEvent(mContext, "Contact", "content", "contact sent - " + contact.getSubject());

                ContactWebClient.postContact(mContext, contact, new ICallbackRequest<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse result) {
                        finishLoading();
                        // Shows the server's message, then closes the screen through
                        // onBackPressed.
                        Util.showShortToastMessage(mActivity, result.getMessage());
                        onBackPressed();
                    }

                    @Override
                    public void onError(int status, String message) {
                        finishLoading();

                        // Shows the status code and server message together, for example "500 - "
                        // followed by the message. The form stays filled so the user can resend.
                        String info = status + " - " + message;
                        Util.showSnackbar(mActivity, info);
                    }

                    @Override
                    public void onUnauthorized(int status, String message) {
                        finishLoading();

                        String info = status + " - " + message;
                        Util.showShortToastMessage(mActivity, info);
                        // After the toast, the user is logged out through App.
                        App.logout(mContext);
                    }
                });
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);

            // Restores the send button in case the exception came after startLoading, for example
            // from the analytics call or the client call, so the user can try again.
            finishLoading();
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

}
