/*
 * Presents a contact form whose name and email fields are prefilled from the session user, with a
 * subject picked from a single-choice dialog built from a string array. On send, all four fields
 * are checked in turn and each failing field gets its own error, so the user sees every problem at
 * once. If they all pass, app and device details are attached and a Contact is sent through
 * ContactService, with a ContactCallback built on this activity receiving the outcome. While the
 * request runs, the send button is swapped for the progress bar, and the static showSendButton
 * swaps them back.
 */
package br.com.melmera.rotinadivertida.contact;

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

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Contact;
import br.com.melmera.rotinadivertida.entity.User;

import app.routine.shared.core.BaseActivity;
import app.routine.shared.core.UserSession;
import app.routine.shared.core.util.Analytics;
import app.routine.shared.core.util.AppInitializer;
import app.routine.shared.core.util.MessageUtil;
import app.routine.shared.core.util.NetworkUtils;
import app.routine.shared.core.api.service.ContactService;
import app.routine.shared.core.callback.ContactCallback;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    public Activity activity = this;
    public Context context = this;

    public EditText subjectField;
    public EditText nameField;
    public EditText emailField;
    public EditText messageField;

    public TextInputLayout subjectLayout;
    public TextInputLayout nameLayout;
    public TextInputLayout emailLayout;
    public TextInputLayout messageLayout;

    public Button sendButton;
    public ProgressBar progressBar;

    public AlertDialog dialog;
    /**
     * Index of the last subject picked, or -1 when none is picked. Passing -1 to the dialog leaves
     * every item unchecked, and a stored index makes a reopened dialog highlight the earlier
     * choice.
     */
    public int selectedSubjectIndex = -1;
    public User user;

    @Override
    public void onBackPressed() {
        try {
            // The slide-out transition is set after finish() so it applies to this exit. The Up
            // button reaches the same path through onOptionsItemSelected.
            MessageUtil.prepareExit(this);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        Analytics.logScreen(this, "parent / contact");

        // May be null. The prefill and the userId step below both check for it before use.
        user = UserSession.getCurrentUser(context);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.m(true);
        actionBar.q(getString(R.string.title_screen_contact));

        //input
        subjectField = findViewById(R.id.editTextSubject);
        nameField = findViewById(R.id.editTextName);
        emailField = findViewById(R.id.editTextEmail);
        messageField = findViewById(R.id.editTextMessage);

        //layouts / errors
        subjectLayout = findViewById(R.id.textInputLayoutSubject);
        nameLayout = findViewById(R.id.textInputLayoutName);
        emailLayout = findViewById(R.id.textInputLayoutEmail);
        messageLayout = findViewById(R.id.textInputLayoutMessage);

        //buttons
        sendButton = findViewById(R.id.buttonSend);

        //loading
        progressBar = findViewById(R.id.progressBarLoading);


        // Both views share onClick, which tells them apart by comparing the clicked view against
        // each field.
        subjectField.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        try {
            // The user's username is what fills the email field, so it is treated as an email
            // address here.
            if (user != null) {
                nameField.setText(user.name);
                emailField.setText(user.username);
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(subjectField)) {
            try {
                // Stops a second dialog from stacking on one that is still showing, for example
                // after a quick double tap.
                if (dialog == null || !dialog.isShowing()) {
                    CharSequence[] items;
                    List<String> itemsList = Arrays.asList(getResources().getStringArray(R.array.contact_subject_array));
                    items = itemsList.toArray(new CharSequence[itemsList.size()]);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    final CharSequence[] finalItems = items;
                    // The checked item starts at selectedSubjectIndex. A pick stores its index and
                    // copies that array entry into the read-only-style subject field. For example,
                    // i = 2 writes the third string of contact_subject_array and then closes the
                    // dialog.
                    builder.setSingleChoiceItems(items, selectedSubjectIndex, (d, i) -> {
                        try {
                            selectedSubjectIndex = i;
                            subjectField.setText(finalItems[i]);
                            d.dismiss();
                        } catch (Exception e) {
                            x.c1(e);
                        }
                    });

                    dialog = builder.create();
                    dialog.setTitle(getString(R.string.contact_label_select_subject));
                    dialog.show();
                }
            } catch (Exception e) {
                x.c1(e);
            }
        } else if (v.equals(sendButton)) {
            // Connectivity is checked here before any validation, and checked again just before
            // sending in case it changed in between.
            if (!NetworkUtils.isConnected(context)) {
                NetworkUtils.showConnectionError(this, false, false);
                return;
            }

            MessageUtil.hideKeyboard(this.context, getCurrentFocus());

            Contact obj = new Contact();
            // Each value is trimmed, so input made only of spaces reaches the checks as an empty
            // string.
            obj.name = nameField.getText().toString().trim();
            obj.email = emailField.getText().toString().trim();
            obj.subject = subjectField.getText().toString().trim();
            obj.message = messageField.getText().toString().trim();

            // isOk only ever flips to false. No check returns early, so a form with an empty name
            // and a bad email marks both fields. A passing field calls setErrorEnabled(false),
            // which clears an error left from an earlier attempt.
            boolean isOk = true;
            if (MessageUtil.isEmpty(obj.name)) {
                isOk = false;
                nameLayout.setErrorEnabled(true);
                nameLayout.setError(getString(R.string.msg_error_required_field));
            } else {
                nameLayout.setErrorEnabled(false);
            }

            // The required check runs before the format check, so an empty email shows only the
            // required-field message and never the invalid-email one.
            if (MessageUtil.isEmpty(obj.email)) {
                isOk = false;
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getString(R.string.msg_error_required_field));
            } else if (!MessageUtil.isValidEmail(obj.email)) {
                isOk = false;
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getString(R.string.msg_erro_invalid_email));
            } else {
                emailLayout.setErrorEnabled(false);
            }

            if (MessageUtil.isEmpty(obj.subject)) {
                isOk = false;
                subjectLayout.setErrorEnabled(true);
                subjectLayout.setError(getString(R.string.msg_error_required_field));
            } else {
                subjectLayout.setErrorEnabled(false);
            }


            if (MessageUtil.isEmpty(obj.message)) {
                isOk = false;
                messageLayout.setErrorEnabled(true);
                messageLayout.setError(getString(R.string.msg_error_required_field));
            } else {
                messageLayout.setErrorEnabled(false);
            }

            if (!isOk) {
                MessageUtil.showMessage(activity, getString(R.string.msg_empty_fields));
            } else {
                // The metadata step has its own try block. If it fails, the affected fields stay
                // unset, but the message is still sent.
                try {
                    obj.appLanguage = AppInitializer.getAppLanguage(context);
                    obj.appVersion = "5.1.3 (128)";
                    obj.deviceModel = MessageUtil.getDeviceModel();
                    obj.deviceOsVersion = MessageUtil.getOsVersion();
                    obj.deviceDensity = MessageUtil.getDeviceDensity(context);
                } catch (Exception e) {
                    x.c1(e);
                }

                // userId is set only when a session user exists. Otherwise the request goes out
                // without it.
                if (user != null) {
                    obj.userId = user.id;
                }

                try {
                    if (!NetworkUtils.isConnected(context)) {
                        MessageUtil.showMessage(activity, getString(R.string.msg_error_internet_connection));
                    } else {
                        // Hiding the button blocks a second tap while the request is in flight.
                        sendButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);

                        Analytics.logEvent(context, "Contact", "content", "contact sent - " + obj.subject);
                        ContactService.send(context, obj, new ContactCallback(this));
                    }
                } catch (Exception e) {
                    // This handles an exception thrown while starting the request. The button
                    // comes back so the user can retry, and a toast explains the failure.
                    x.c1(e);

                    sendButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    MessageUtil.showToast(activity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    // Shows the send button again and hides the loading indicator
    public static void showSendButton(ContactActivity activity) {
        activity.sendButton.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
    }
}
