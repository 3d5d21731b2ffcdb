/*
 * Collects a name, email and password on a registration form, checks them in a fixed order and,
 * once all pass, builds a User with the encrypted password and hands it to registerUser.
 * registerUser hides the register button behind a progress bar and adds the app language, the
 * Firebase messaging token and the OneSignal player id to the user. It then submits the user
 * through PremiumUpdateRequest. On success the server's copy of the user replaces the user field,
 * is stored through UserDao and UserSession, and the screen hands over to SplashActivity. On error
 * or failure the button comes back and a text joining status and message is shown.
 */
package br.com.melmera.rotinadivertida.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import b.b.k.a_2;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.SplashActivity;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import common.app.core.base.BaseActivity;
import common.app.core.base.UserSession;
import common.app.core.base.api.request.PremiumUpdateRequest;
import common.app.core.base.api.request.ResponseCallback;
import common.app.core.base.dao.UserDao;
import common.app.core.base.util.Analytics;
import common.app.core.base.util.AppInitializer;
import common.app.core.base.util.MessageUtil;
import common.app.core.base.util.NetworkUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import d.n.e2;

/**
 * One listener serves both the register button and the privacy policy text; onClick tells them
 * apart by comparing the clicked view with the stored fields.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the Log calls in registerUser, taken from the class name.
     */
    public final String logTag = RegisterActivity.class.getSimpleName();
    /**
     * activity and context both hold this same instance, so the anonymous request callback in
     * registerUser can use them without qualifying RegisterActivity.this.
     */
    public Activity activity;
    public Context context;

    public EditText nameInput;
    public EditText emailInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public ProgressBar loadingProgress;
    public Button registerButton;
    public TextView privacyPolicyView;

    /**
     * Null until the first valid submit; then holds the user built from the form, and after a
     * successful request the user returned in the response.
     */
    public User user;

    public RegisterActivity() {
        this.activity = RegisterActivity.this;
        this.context = RegisterActivity.this;

        this.user = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything after setContentView runs in one try, so if a step throws, the steps after it
        // are skipped, including attaching the click listeners at the end, and the buttons stay
        // inert.
        try{
            setContentView(R.layout.activity_register);

            // register screen view
            Analytics.logScreen(this, "app / register");

            // Only a warning: the form still opens offline, and connectivity is checked again on
            // submit and inside registerUser.
            if(!NetworkUtils.isConnected(this.context)){
                MessageUtil.showWarning(this.activity, getString(R.string.msg_error_internet_connection));
            }

            //encaixa a toolbar
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            y(toolbar);

            // Add a back button to the action bar
            a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_register));

            nameInput = (EditText) findViewById(R.id.editTextName);
            emailInput = (EditText) findViewById(R.id.editTextEmail);
            passwordInput = (EditText) findViewById(R.id.editTextPassword);
            confirmPasswordInput = (EditText) findViewById(R.id.editTextConfirmPassword);
            loadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
            registerButton = (Button) findViewById(R.id.btnRegister);
            privacyPolicyView = (TextView) findViewById(R.id.textViewPrivacyPolicy);

            //capturando parametro passado
            Intent intent = getIntent();

            // A caller may pass an email under the field_email extra to prefill the form; an empty
            // or missing extra leaves the field blank.
            if(!MessageUtil.isEmpty(intent.getStringExtra("field_email"))){
                String email = intent.getStringExtra("field_email");

                emailInput.setText(email);
            }

            registerButton.setOnClickListener(this);
            privacyPolicyView.setOnClickListener(this);
        }catch (Exception e){
            x.c1(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; the only option handled is the home id in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is routed through onBackPressed, so both ways out hide the
        // keyboard and play the same slide animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        MessageUtil.hideKeyboard(this);
        finish();
        // Called after finish() to replace the default exit animation with a slide out to the
        // right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        // Views are compared with the stored fields; a click on any other view does nothing.
        if(v.equals(registerButton)){
            try{
                String name, email, password, confirmPassword;

                name = nameInput.getText().toString();
                email = emailInput.getText().toString();
                password = passwordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();

                // The checks run in a fixed order and only the first failing one is reported:
                // connection, empty name, empty email, email format, empty password, empty
                // confirmation, then equality. For example, a blank name together with a malformed
                // email only shows the empty-name warning.
                if(!NetworkUtils.isConnected(this.context)){
                    MessageUtil.showWarning(this.activity, getString(R.string.msg_error_internet_connection));
                }else{
                    if(MessageUtil.isEmpty(name)){
                        MessageUtil.showWarning(this.activity, getString(R.string.register_msg_empty_name));
                    }else{

                        if(MessageUtil.isEmpty(email)){
                            MessageUtil.showWarning(this.activity, getString(R.string.register_msg_empty_email));
                        }else{
                            if(!MessageUtil.isValidEmail(email)){
                                MessageUtil.showWarning(this.activity, getString(R.string.register_msg_invalid_email));
                            }else{

                                if(MessageUtil.isEmpty(password)){
                                    MessageUtil.showWarning(this.activity, getString(R.string.register_msg_empty_password));
                                }else{
                                    if(MessageUtil.isEmpty(confirmPassword)){
                                        MessageUtil.showWarning(this.activity, getString(R.string.register_msg_empty_confirm_password));
                                    }else{

                                        // Exact string comparison of the raw inputs, made before
                                        // any encryption, so case and spaces must match.
                                        if(!password.equals(confirmPassword)){
                                            MessageUtil.showWarning(this.activity, getString(R.string.register_msg_password_not_match));
                                        }else{
                                            user = new User();

                                            user.name = name;
                                            // The email doubles as the username sent to the
                                            // server.
                                            user.username = email;

                                            // encrypt password
                                            password = MessageUtil.encrypt(password);

                                            // Only the value returned by MessageUtil.encrypt is
                                            // placed on the user object that is sent.
                                            user.password = password;

                                            // register user
                                            this.registerUser(user);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                // A failure while reading or validating the form ends in a generic request error.
                // Button and progress bar are untouched because registerUser has not hidden them
                // yet.
                x.c1(e);
                MessageUtil.showMessage(this.activity, getString(R.string.msg_error_complete_request));
            }

        }else if(v.equals(privacyPolicyView)){

            // register analytics event
            Analytics.logEvent(this.context, "Register", "btn privacy policy");

            getString(R.string.label_privacy_policy);

            // open privacy policy url
            MessageUtil.openUrl(this.activity, "https://www.kids-schedule.example/index.php/politica-de-privacidade");
        }
    }

    /**
     * Register a new user
     */
    public final void registerUser(final User user){
        try{
            // Connectivity is checked again here; when offline nothing is sent and the register
            // button stays visible.
            if(!NetworkUtils.isConnected(this.context)){
                MessageUtil.showWarning(this.activity, getString(R.string.msg_error_internet_connection));
            }else{
                // register analytics event
                Analytics.logEvent(this.context, "Register", "register by email");

                // The button stays hidden while the request is pending so it cannot be pressed
                // again. The error, failure and exception paths below show it again and hide the
                // progress bar.
                registerButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);

                // get current app language and set it
                user.language = AppInitializer.getLanguage(this.context);

                // get firebase cloud messaging token (deviceToken)
                try{
                    // The token and the player id are each fetched in their own try, so a failure
                    // in either leaves that field unset without stopping the registration request.
                    String fcmToken = FirebaseInstanceId.a().b();
                    Log.i(logTag, "FCM Registration Token received");

                    // check token
                    if(MessageUtil.isEmpty(fcmToken)){
                        // An empty token is stored on the user as an empty string instead of the
                        // value that was returned.
                        fcmToken = "";
                    }

                    // set token
                    user.token = fcmToken;
                }catch (Exception e){
                    x.c1(e);
                }

                // get OneSignal player id
                try{
                    // The player id is saved in UserSession and copied onto the user. It is logged
                    // at debug level, while for the token only its arrival is logged.
                    String oneSignalPlayerId = e2.p().a.f;

                    Log.d(logTag, "OneSignal PlayerId: " + oneSignalPlayerId);

                    // save player id
                    UserSession.saveOneSignalPlayerId(this.context, oneSignalPlayerId);

                    // set player id
                    user.oneSignalPlayerId = oneSignalPlayerId;
                }catch (Exception e){
                    x.c1(e);
                }

                PremiumUpdateRequest premiumUpdateRequest = new PremiumUpdateRequest();
                // The outcome comes back through this callback: onSuccess with the response data,
                // or onError and onFailure with a status code and a message.
                premiumUpdateRequest.send(this.context, user, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object responseData) {
                        // The response data is cast to BaseResponse. The user it carries replaces
                        // the one built from the form, so the id logged and saved below comes from
                        // the response.
                        BaseResponse baseResponse = (BaseResponse) responseData;
                        RegisterActivity.this.user = baseResponse.data.user;

                        // register analytics event
                        Analytics.logEventWithLabel(context, "Register", "register by email success", String.valueOf(RegisterActivity.this.user.id * (100)));

                        // Local storage has its own try, so a failure here still shows the server
                        // message and moves on to the splash screen. The login type is recorded as
                        // 2 before the user is saved and put in the session.
                        try{
                            UserDao userDao = new UserDao(context);

                            UserSession.saveLoginType(context, 2L);

                            // save logged user
                            userDao.save(RegisterActivity.this.user);

                            // set user in session
                            UserSession.setUser(context, RegisterActivity.this.user);

                        }catch (Exception e){
                            x.c1(e);
                        }

                        // show message
                        MessageUtil.showMessage(activity, baseResponse.message);

                        // go to main activity
                        Intent intent = new Intent(context, SplashActivity.class);
                        // SplashActivity is started with extraIsGoToMain set to true.
                        intent.putExtra("extraIsGoToMain", true);

                        startActivity(intent);
                        // The form finishes after starting the splash screen, so pressing back
                        // there does not return to registration.
                        finish();
                        // Slides in from the right, the reverse of the back animation used by
                        // onBackPressed.
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }

                    @Override
                    public void onError(int status, String message) {
                        // register analytics event
                        Analytics.logEventWithLabel(context, "Register", "register by email error", status + " - " + message);

                        // The button is restored so the user can correct the data and retry. The
                        // warning joins status and message, for example status 400 with message
                        // "invalid" shows "400 - invalid".
                        registerButton.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);

                        MessageUtil.showWarning(activity, status + " - " + message);
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        // Unlike onError, this path shows an error rather than a warning, logs no
                        // analytics event and also clears the stored session.
                        registerButton.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);

                        MessageUtil.showError(activity, status + " - " + message);

                        UserSession.clearSession(context);
                    }
                });
            }
        }catch (Exception e){
            // Reached when preparing or sending the request throws. The button was already hidden,
            // so it is restored here.
            x.c1(e);

            registerButton.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);

            MessageUtil.showMessage(this.activity, getString(R.string.msg_error_complete_request));
        }
    }
}
