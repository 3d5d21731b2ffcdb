/*
 * Runs the login screen and its three sign-in paths: username and password, Facebook, and Google.
 * All three end in postLoginWS, which adds the language, the FCM token and the OneSignal player id
 * to a User and posts it through UserWebClient. A successful login saves the returned user locally
 * and in App, then restarts through SplashActivity. Status 700 retries as a registration in
 * postRegisterWS, and 701 opens RegisterActivity. Social sign-ins that arrive without an email
 * first ask for one in a dialog. onCreate must run before any result arrives, because it builds
 * the Google client and the Facebook callbackManager that onActivityResult forwards to; fcmToken
 * is filled asynchronously and stays empty until its task succeeds.
 */
package br.com.melmera.rotinadivertida.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityLoginBinding;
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
import br.com.melmera.rotinadivertida.view.accesscode.AccessCodeLoginActivity;
import br.com.melmera.rotinadivertida.view.contact.ContactActivity;
import br.com.melmera.rotinadivertida.view.register.RegisterActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

/**
 * onClick tells its buttons apart by comparing the clicked view against the binding fields; any
 * view it does not match is ignored.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built from the runtime class's simple name and used as the Log tag for token, OneSignal and
     * premium-state messages.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Both this field and mContext point at this activity, so anonymous callbacks and lambdas can
     * pass it where their own this would be the callback object.
     */
    private final Activity mActivity = this;
    private final Context mContext = this;
    /**
     * Assigned in onCreate before any listener is registered; every later view access goes through
     * it.
     */
    private ActivityLoginBinding binding;

    /**
     * Created in configFacebookButton; onActivityResult hands every result to it so Facebook
     * logins can reach the registered FacebookCallback.
     */
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that marks the Google sign-in result in onActivityResult; results with other
     * codes only reach callbackManager.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Starts as the user App already holds, which is used only to prefill the username field; each
     * successful login or registration replaces it with the user returned by the server.
     */
    private User mUser = null;
    /**
     * Stays empty until loadFCMToken's task succeeds; postLoginWS and postRegisterWS send whatever
     * value it holds at that moment, so a request sent before the token arrives carries the empty
     * string.
     */
    private String fcmToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while building the screen is logged and the activity finishes, so a
        // half-configured login screen is never left on display.
        try {
            binding = ActivityLoginBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            AnalyticsTracker.sendScreenName(mActivity, "app / login");

            // Verify internet connection
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                // A missing connection only warns here and setup continues; the Facebook button
                // checks again on each tap.
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            }

            // Get user instance
            mUser = App.getUser(mContext);

            // The version label is a string resource followed by fixed text.
            String versionName = getString(R.string.label_version) + " 6.2.5";
            binding.textViewVersionName.setText(versionName);
            // The token is requested at creation so its asynchronous result has time to fill
            // fcmToken before the user submits a login.
            loadFCMToken();

            //Events
            binding.buttonFacebook.setOnClickListener(this);
            binding.buttonGoogle.setOnClickListener(this);
            binding.buttonLogin.setOnClickListener(this);
            binding.buttonForgotPassword.setOnClickListener(this);
            binding.buttonLoginDependent.setOnClickListener(this);
            binding.buttonRegister.setOnClickListener(this);
            binding.buttonContact.setOnClickListener(this);
            binding.imageViewDialogIcon.setOnClickListener(this);

            // Configure Google Sign In
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            configFacebookButton();

            // The pro badge is shown only when App reports a pro user.
            binding.imagePro.setVisibility(App.isPro(mContext) ? View.VISIBLE : View.GONE);

            // Prefills the username with the stored user's, so a returning user only types the
            // password.
            if (mUser != null) {
                binding.editTextUsername.setText(mUser.getUsername());
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            finish();
        }
    }

    /**
     * Failures of the token task are dropped silently, leaving fcmToken as it was; only an
     * exception thrown while starting the request is logged.
     */
    private void loadFCMToken() {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // A failed task returns early, so fcmToken keeps its previous value, which
                        // is the empty string on first load.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        fcmToken = task.getResult();
                        Log.i(TAG, "==> FCM Registration Token received");
                    });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.buttonLogin)) {
            AnalyticsTracker.sendButtonAnalytics(mContext, "login_button_login");
            validateFormLogin();
        }
        else if(view.equals(binding.imageViewDialogIcon)){// Splash Screen
            // The header icon leaves the login flow through SplashActivity and finishes this
            // screen, so Back does not return here.
            Intent intent = new Intent(this.mContext, SplashActivity.class);
            startActivity(intent);
            finish();
        }
        else if (view.equals(binding.buttonGoogle)) {
            AnalyticsTracker.sendButtonAnalytics(mContext, "login_button_google");
            signInGoogle();
        }
        else if (view.equals(binding.buttonForgotPassword)) {
            // The secondary screens below are started on top of this one without finishing it, so
            // Back returns to the login form.
            Intent intent = new Intent(this.mContext, PasswordRecoverActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            AnalyticsTracker.sendButtonAnalytics(mContext, "login_button_password_recover");
        }
        else if(view.equals(binding.buttonLoginDependent)){
            AnalyticsTracker.sendEventAction(mContext, "SelectProfile", "btn i am dependent");
            Intent intent = new Intent(this.mContext, AccessCodeLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        else if (view.equals(binding.buttonRegister)) {
            Intent intent = new Intent(this.mContext, RegisterActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            AnalyticsTracker.sendButtonAnalytics(mContext, "login_button_register");
        }
        else if(view.equals(binding.buttonContact)){
            Intent intent = new Intent(this.mContext, ContactActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            AnalyticsTracker.sendButtonAnalytics(mContext, "login_button_contact");
        }
    }

    private void configFacebookButton() {
        try {
            // Must run before any Facebook login starts, because onActivityResult forwards results
            // to this manager.
            callbackManager = CallbackManager.Factory.create();
            // Logging out first clears any earlier Facebook session, so
            // AccessToken.getCurrentAccessToken() in the click handler is null until a login
            // succeeds on this screen.
            LoginManager.getInstance().logOut();
            // onSuccess passes the new token on to the profile request; onCancel does nothing, and
            // since showLoading has not run yet, no buttons need re-enabling.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    loadFacebookData(accessToken);
                }

                @Override
                public void onCancel() {}

                @Override
                public void onError(FacebookException exception) {
                    exception.printStackTrace();
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
            });

            // This lambda replaces the onClick listener set in onCreate, so Facebook taps are
            // handled only here.
            binding.buttonFacebook.setOnClickListener(view -> {
                AnalyticsTracker.sendButtonAnalytics(mContext, "login_button_facebook");

                // When offline, a dialog is shown and no Facebook call is made.
                if (!NetworkUtil.hasInternetConnection(mContext)) {
                    NetworkUtil.showDialogNotConected(mActivity, false, false);
                    return;
                }

                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // A still-valid token from an earlier successful login on this screen skips the
                // login dialog and loads the profile directly.
                if (accessToken != null && !accessToken.isExpired()) {
                    loadFacebookData(accessToken);
                } else {
                    // Only email and public_profile are requested; the outcome comes back through
                    // onActivityResult to callbackManager and then to the registered onSuccess or
                    // onError.
                    LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("email", "public_profile"));
                }
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    //region Facebook

    private void loadFacebookData(AccessToken accessToken) {
        try {
            // Asks Graph API for the current user's profile and passes the JSON and the raw token
            // string to prepareLoginByFacebook.
            Bundle parameters = new Bundle();
            // The fields parameter limits the /me response to these four; a field the user did not
            // grant, such as email, is simply missing, and prepareLoginByFacebook checks each one
            // with has().
            parameters.putString("fields", "id,name,email,gender");

            // The callback receives a null JSON object when the request fails;
            // prepareLoginByFacebook turns that into an error toast.
            GraphRequest request = GraphRequest.newMeRequest(accessToken, (me, response) -> {
                prepareLoginByFacebook(accessToken.getToken(), me);
            });

            request.setParameters(parameters);
            request.executeAsync();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void prepareLoginByFacebook(String accessToken, JSONObject me) {
        try {
            // A null profile stops here with a toast and nothing is posted.
            if (me == null) {
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                return;
            }

            // Builds a Facebook-flagged User from whichever profile fields are present, keeping
            // the token so the server can check it.
            User user = new User();
            user.setFacebook(true);
            user.setFacebookToken(accessToken);
            if (me.has("id")) {
                user.setFacebookId(me.getString("id"));
                // The photo is the profile picture address built from the Facebook id, at the
                // large size.
                String photoURL = "http://graph.facebook.com/" + user.getFacebookId() + "/picture?type=large";
                user.setPhoto(photoURL);
            }

            // The email becomes the username; without one, loginUserBySocial asks for it in a
            // dialog before posting.
            if (me.has("email")) {
                user.setUsername(me.getString("email"));
            }

            if (me.has("name")) {
                String name = me.getString("name");
                user.setName(name);
            }

            // "male" maps to "m" and "female" to "f"; any other gender string is stored unchanged.
            if (me.has("gender")) {
                String gender = me.getString("gender");
                if ("male".equals(gender))
                    gender = "m";
                else if ("female".equals(gender))
                    gender = "f";
                user.setGender(gender);
            }

            loginUserBySocial(user);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    //endregion

    //region Google

    //Sign In and Out
    private void signInGoogle() {
        // Signing out first clears the client's remembered account, so the sign-in intent shows
        // the account chooser instead of reusing the last account.
        signOutGoogle();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result arrives in onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOutGoogle() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, task -> {
                });
    }

    //endregion

    //region Login

    //Validate Form Login
    private void validateFormLogin(){
        // Username is checked before password, so with both empty only the username message
        // appears and nothing is sent.
        try {
            String username = binding.editTextUsername.getText().toString();
            String password = binding.editTextPassword.getText().toString();
            if(Util.isNullOrEmpty(username)){// Username Validate
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_username));
            }
            else if(Util.isNullOrEmpty(password)) { // Password Validate
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_password));
            }else{
                // Only the SHA-256 hash returned by Util.sha256 goes into the User; the typed
                // password is not stored in it.
                String passwordHash = Util.sha256(password);

                User user = new User();
                user.setUsername(username);
                user.setPassword(passwordHash);
                // Both social flags false make postLoginWS use the email event labels.
                user.setFacebook(false);
                user.setGoogle(false);
                postLoginWS(user);
            }
        }catch(Exception ex){
            // An exception here shows a generic toast and is not sent to Crashlytics.
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    //Login by Social
    private void loginUserBySocial(User model) {
        try {
            // A social user with an email is posted at once; an empty or null username opens the
            // email dialog, which posts the same model after validation.
            if (!Util.isNullOrEmpty(model.getUsername())) { // Post social login
                postLoginWS(model);
            } else { // Show modal email
                showModalEmail(model);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    //Show Modal Email
    public void showModalEmail(User model) {
        try {
            // The dialog supplies the username that the social provider did not return; it can be
            // closed without posting.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // Inflated with a null parent because the AlertDialog becomes its container.
            View view = getLayoutInflater().inflate(R.layout.modal_email_facebook, null);

            TextInputLayout textInputLayoutEmail = view.findViewById(R.id.textInputLayoutEmail);
            EditText editTextEmail = view.findViewById(R.id.editTextModalEmail);
            Button buttonCreateAccount = view.findViewById(R.id.buttonModalCreateAccount);

            builder.setView(view);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Each tap clears the previous error and then validates; empty or malformed input
            // leaves the dialog open with an error, and a valid email sets the username, posts the
            // login and closes the dialog.
            buttonCreateAccount.setOnClickListener(v -> {
                String email = editTextEmail.getText().toString();
                textInputLayoutEmail.setError("");
                if(Util.isNullOrEmpty(email)){
                    textInputLayoutEmail.setError(getString(R.string.register_msg_empty_email));
                }
                else if(!Util.isValidEmail(email)){
                    textInputLayoutEmail.setError(getString(R.string.register_msg_invalid_email));
                }else{
                    model.setUsername(email);
                    postLoginWS(model);
                    alertDialog.dismiss();
                }
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // getResult(ApiException.class) throws when the user cancels or sign-in fails; that is
            // only logged, and the screen stays as it was.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try { // handle information
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if(account != null){
                    User model = new User();
                    model.setName(account.getDisplayName());
                    // A missing photo URL becomes the empty string.
                    model.setPhoto(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
                    model.setGoogleId(account.getId());
                    model.setGoogleToken(account.getIdToken());
                    model.setUsername(account.getEmail());
                    // The account is marked active and Google-flagged, so postLoginWS labels its
                    // events as a Google login.
                    model.setActive(true);
                    model.setGoogle(true);
                    if(account.getPhotoUrl() != null)
                        model.setPhoto(account.getPhotoUrl().toString());
                    loginUserBySocial(model);
                }
            } catch (ApiException e) {
                CrashlyticsUtil.logException(e);
            }
        }
        // Every result is also handed to callbackManager, including RC_SIGN_IN ones, so a finished
        // Facebook login dialog reaches the registered FacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    //Go to Main Activity
    private void goToMain(boolean isGoToMain){
        // Both success callbacks end here after the user has been saved.
        try{
            // The stored last sync date is reset to 0 before SplashActivity starts, so
            // SplashActivity reads the reset value.
            App.setLastSyncDate(mContext, 0);

            Intent intent = new Intent(mContext, SplashActivity.class);
            // Both callers pass true.
            intent.putExtra("extraIsGoToMain", isGoToMain);
            startActivity(intent);

            // finish runs before overridePendingTransition so the slide animation applies to
            // leaving this screen.
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }catch(Exception ex){
            CrashlyticsUtil.logException(ex);
        }
    }

    // Back Pressed
    @Override
    public void onBackPressed() {
        // Back only finishes this screen, sliding in the reverse direction of the forward
        // transitions; super.onBackPressed is not called.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    //show ProgressBar
    private void showLoading(boolean social, boolean google){
        // Disables every entry button and replaces the login button with the progress bar, so no
        // second request can start while one is pending; the same work happens whatever the
        // arguments are.
        try {
            binding.buttonGoogle.setEnabled(false);
            binding.buttonFacebook.setEnabled(false);
            binding.buttonLogin.setEnabled(false);
            binding.buttonLogin.setVisibility(View.GONE);
            binding.progressBarLogin.setVisibility(View.VISIBLE);

            binding.buttonForgotPassword.setEnabled(false);
            binding.buttonLoginDependent.setEnabled(false);
            binding.buttonRegister.setEnabled(false);
            binding.buttonContact.setEnabled(false);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    //hide ProgressBar
    private void hideLoading(boolean social){
        // Exact reverse of showLoading: re-enables the same buttons and shows the login button in
        // place of the progress bar.
        try {
            binding.buttonGoogle.setEnabled(true);
            binding.buttonFacebook.setEnabled(true);
            binding.buttonLogin.setEnabled(true);
            binding.buttonLogin.setVisibility(View.VISIBLE);
            binding.progressBarLogin.setVisibility(View.GONE);

            binding.buttonForgotPassword.setEnabled(true);
            binding.buttonLoginDependent.setEnabled(true);
            binding.buttonRegister.setEnabled(true);
            binding.buttonContact.setEnabled(true);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    //Insert or update user in local database after call in the WS
    private void postLoginWS(User model){
        // Shared by the email, Facebook and Google paths; the model is enriched in place with
        // language, token and player id, so the same object can be posted again unchanged by
        // postRegisterWS.
        try{
            Util.hideKeyboard(mActivity);
            // Loading starts before any network work, and each error path calls hideLoading.
            showLoading(model.isFacebook() || model.isGoogle(), model.isGoogle());
            model.setLanguage(LocaleHelper.getLanguage(mContext));
            model.setToken(fcmToken);

            // A separate try block means a null OneSignal device state, which requireNonNull turns
            // into an exception, is only logged; the login goes on without a player id.
            try {
                String oneSignalPlayerId = Objects.requireNonNull(OneSignal.getDeviceState()).getUserId();
                Log.d(TAG, "OneSignal PlayerId: " + oneSignalPlayerId);
                App.setOneSignalPlayerId(mContext, oneSignalPlayerId);
                model.setOneSignalPlayerId(oneSignalPlayerId);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            // Facebook is checked before Google, so the label follows the first true flag and
            // falls back to email.
            String eventLoginBy = "login by email";
            if (model.isFacebook()) {
                eventLoginBy = "login by facebook";
            } else if (model.isGoogle()) {
                eventLoginBy = "login by google";
            }
            AnalyticsTracker.sendEvent(mContext, "login", eventLoginBy);
            AnalyticsTracker.sendEventAction(mContext, "Login", eventLoginBy);

            UserWebClient client = new UserWebClient();
            final String finalEventLoginBy = eventLoginBy;
            client.postLogin(mContext, model, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The server's user replaces mUser; every later step uses this object, not the
                    // posted model.
                    mUser = response.getData().getUser();
                    // The label value is the user id times 100 as text, for example id 42 gives
                    // "4200".
                    AnalyticsTracker.sendEventLabelValue(mContext, "Login", finalEventLoginBy + " success", String.valueOf(mUser.getId() * 100));

                    // The DAO is closed in finally even when the insert throws; a storage failure
                    // is only logged, and navigation still happens.
                    UserDao dao = null;
                    try {
                        dao = new UserDao(mContext);
                        dao.insertOrUpdate(mUser);

                        Log.d(TAG, "==> isPro:" + mUser.isPremium(mContext));
                        Log.d(TAG, "==> isLifetime:" + mUser.isLifetime());
                        Log.d(TAG, "==> hasSignature:" + mUser.hasSignature());
                        Log.d(TAG, "==> isProAdmin:" + mUser.isProAdmin());
                        App.setUser(mContext, mUser);
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    } finally {
                        if (dao != null) {
                            dao.close();
                        }
                    }

                    // Loading is not hidden on success because goToMain finishes this activity.
                    goToMain(true);
                }

                @Override
                public void onError(int statusCode, String statusMessage) {
                    // The buttons are re-enabled first for every error code; the 700 branch then
                    // shows loading again inside postRegisterWS.
                    hideLoading(model.isFacebook() || model.isGoogle());

                    // 700: social e-mail not found, 701: e-mail not found
                    if (statusCode == 700) {
                        AnalyticsTracker.sendEventLabelValue(mContext, "Login", finalEventLoginBy + " fail email not found", "CODE_SOCIAL_EMAIL_NOT_FOUND");
                        // The same model, already carrying social ids, token and player id, is
                        // posted as a registration.
                        postRegisterWS(model);
                    } else if (statusCode == 701) {
                        // For 701 the typed email is passed to the register screen, and this
                        // screen stays underneath.
                        Intent intent = new Intent(mContext, RegisterActivity.class);
                        intent.putExtra("extra_field_email", model.getUsername());
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        AnalyticsTracker.sendButtonAnalytics(mContext, "login_email_not_found_register");
                    } else {
                        // The anonymous HashMap subclass is filled in its initializer so the
                        // status, message, username and provider flags go to Crashlytics as custom
                        // keys.
                        HashMap<String, String> customKeys = new HashMap<String, String>() {{
                            put("statusCode", String.valueOf(statusCode));
                            put("message", statusMessage);
                            put("username", model.getUsername());
                            put("facebook", String.valueOf(model.isFacebook()));
                            put("google", String.valueOf(model.isGoogle()));
                        }};
                        Exception exception = new Exception("Login Error: " + statusCode + " - " + statusMessage);
                        CrashlyticsUtil.logException(exception, customKeys);
                        AnalyticsTracker.sendEventLabelValue(mContext, "Login", finalEventLoginBy + " error", statusCode + " - " + statusMessage);

                        hideLoading(model.isFacebook() || model.isGoogle());
                        // The raw status code and message are shown to the user as "code -
                        // message".
                        Util.showSnackbar(mActivity, statusCode + " - " + statusMessage);
                    }
                }

                @Override
                public void onUnauthorized(int statusCode, String statusMessage) {
                    // An unauthorized reply clears the session through App.logout and shows the
                    // code and message as a toast.
                    hideLoading(model.isFacebook() || model.isGoogle());
                    App.logout(mContext);
                    Util.showShortToastMessage(mActivity, statusCode + " - " + statusMessage);
                }
            });
        }catch(Exception ex){
            // A failure while building or sending the request re-enables the buttons and shows a
            // generic message.
            CrashlyticsUtil.logException(ex);
            hideLoading(model.isFacebook() || model.isGoogle());
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Reached only from the 700 status of postLoginWS; it sends the same enriched model as a
     * registration, saves the returned user and then enters the app the same way a login does.
     */
    private void postRegisterWS(User model){
        try{
            // Loading is shown again because postLoginWS's error handler has just hidden it.
            showLoading(model.isFacebook() || model.isGoogle(), model.isGoogle());
            model.setLanguage(LocaleHelper.getLanguage(mContext));
            model.setToken(fcmToken);

            try {
                // As in postLoginWS, a failed OneSignal lookup is only logged and the registration
                // is still sent.
                String oneSignalPlayerId = Objects.requireNonNull(OneSignal.getDeviceState()).getUserId();
                Log.d(TAG, "OneSignal PlayerId: " + oneSignalPlayerId);
                App.setOneSignalPlayerId(mContext, oneSignalPlayerId);
                model.setOneSignalPlayerId(oneSignalPlayerId);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            // The labels follow the same Facebook-first order as the login labels.
            String eventLoginRegisterBy = "register by email";
            if (model.isFacebook()) {
                eventLoginRegisterBy = "register by facebook";
            } else if (model.isGoogle()) {
                eventLoginRegisterBy = "register by google";
            }
            AnalyticsTracker.sendEventAction(mContext, "LoginRegister", eventLoginRegisterBy);


            UserWebClient client = new UserWebClient();
            final String finalEventLoginRegisterBy = eventLoginRegisterBy;
            client.postRegister(mContext, model, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The registered user from the server replaces mUser before analytics and
                    // storage.
                    mUser = response.getData().getUser();
                    AnalyticsTracker.sendEvent(mContext, "sign_up", finalEventLoginRegisterBy);
                    AnalyticsTracker.sendEventLabelValue(mContext, "LoginRegister", finalEventLoginRegisterBy + " success", String.valueOf(mUser.getId() * 100));

                    UserDao dao = null;
                    try{
                        // Inside this try, the DAO is opened, two crystals are added, the user is
                        // inserted and then stored in App; an exception at any step skips the
                        // remaining ones, but goToMain still runs afterwards.
                        dao = new UserDao(mContext);
                        //Add crystals
                        App.addCrystal(mContext, 2);
                        //Insert or update in the local database
                        dao.insertOrUpdate(mUser);
                        App.setUser(mContext, mUser);
                    }catch(Exception ex){
                        CrashlyticsUtil.logException(ex);
                    } finally {
                        if (dao != null) {
                            dao.close();
                        }
                    }

                    // The server's message is shown as a toast before moving on to SplashActivity.
                    hideLoading(model.isFacebook() || model.isGoogle());
                    Util.showShortToastMessage(mActivity, response.getMessage());

                    goToMain(true);
                }

                @Override
                public void onError(int statusCode, String statusMessage) {
                    // Registration errors are reported like login errors, with the same custom
                    // keys under a different exception message.
                    HashMap<String, String> customKeys = new HashMap<String, String>() {{
                        put("statusCode", String.valueOf(statusCode));
                        put("message", statusMessage);
                        put("username", model.getUsername());
                        put("facebook", String.valueOf(model.isFacebook()));
                        put("google", String.valueOf(model.isGoogle()));
                    }};
                    Exception exception = new Exception("Login Register Error: " + statusCode + " - " + statusMessage);
                    CrashlyticsUtil.logException(exception, customKeys);
                    AnalyticsTracker.sendEventLabelValue(mContext, "LoginRegister", finalEventLoginRegisterBy + " error", statusCode + " - " + statusMessage);

                    hideLoading(model.isFacebook() || model.isGoogle());
                    Util.showSnackbar(mActivity, statusCode + " - " + statusMessage);
                }

                @Override
                public void onUnauthorized(int statusCode, String statusMessage) {
                    // The toast is shown before App.logout clears the session.
                    hideLoading(model.isFacebook() || model.isGoogle());
                    Util.showShortToastMessage(mActivity, statusCode + " - " + statusMessage);
                    App.logout(mContext);
                }
            });
        }catch(Exception ex){
            // A failure before the request is sent is logged and answered with the generic error
            // toast.
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    //endregion

}
