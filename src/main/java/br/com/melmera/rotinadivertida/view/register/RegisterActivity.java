/*
 * Shows a sign-up form, checks its fields and posts a new user to the web service. onCreate binds
 * the layout, starts an asynchronous FCM token fetch that later fills fcmToken, and wires up the
 * register button, the privacy-policy link and the birthday picker. The register button runs
 * validateForm, which builds a User with a hashed password and passes it to postRegisterWS. That
 * method adds the language, the FCM token and the OneSignal player id, shows the progress bar and
 * posts the user. On success the returned user is stored locally and in preferences and the splash
 * screen opens; on failure the button comes back and the error is shown.
 */
package br.com.melmera.rotinadivertida.view.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityRegisterBinding;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DatePickerUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra whose value, when present and non-empty, pre-fills the email field in onCreate.
     */
    public static final String EXTRA_FIELD_EMAIL = "extra_field_email";
    private final String TAG = this.getClass().getSimpleName();
    private final Activity mActivity = this;
    private final Context mContext = this;

    //views
    private ActivityRegisterBinding binding;

    //data
    private User mUser = null;
    /**
     * Filled later by loadFCMToken's listener. Until that task succeeds it keeps this initial
     * value, and postRegisterWS sends whatever the field holds when the user submits.
     */
    private String fcmToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure during setup is only logged to Crashlytics, so the screen can stay partly
        // wired instead of crashing.
        try {
            this.binding = ActivityRegisterBinding.inflate(getLayoutInflater());
            setContentView(this.binding.getRoot());

            // GA - screen name
            AnalyticsTracker.sendScreenName(RegisterActivity.this, "app / register");

            //Verifica conexão com a internet
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                // A missing connection is only reported here and the form stays usable.
                // validateForm and postRegisterWS check the connection again before anything is
                // sent.
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            }

            loadFCMToken();

            //Toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_register));

            //dados extra
            Intent thisIntent = getIntent();
            // Both checks are needed because the extra may be absent, or present but empty. Only a
            // non-empty value replaces the field text.
            if (thisIntent.hasExtra(EXTRA_FIELD_EMAIL) && !Util.isNullOrEmpty(thisIntent.getStringExtra(EXTRA_FIELD_EMAIL))) {
                String sEmail = thisIntent.getStringExtra(EXTRA_FIELD_EMAIL);
                binding.editTextEmail.setText(sEmail);
            }

            binding.btnRegister.setOnClickListener(this);
            binding.textViewPrivacyPolicy.setOnClickListener(this);
            // Tapping the birthday field opens a date picker seeded with the current time. The
            // chosen date in milliseconds is written back as text through dateLongToPtBr.
            // validateForm later converts that text with datePtBrToSqlStr, so the two formats must
            // stay in step.
            binding.editTextBirthday.setOnClickListener(v ->
                    DatePickerUtil.showDatePickerDialog(getSupportFragmentManager(), null, Calendar.getInstance().getTimeInMillis(), null, date -> {
                        binding.editTextBirthday.setText(DateUtil.dateLongToPtBr(date));
                    })
            );

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Requests the current FCM registration token. The listener runs later, so fcmToken may still
     * be unset when the user submits, and a failed task leaves the field unchanged.
     */
    private void loadFCMToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new FCM registration token
                fcmToken = task.getResult();

                // Log
                Log.i(TAG, "==> FCM Registration Token received");
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    @Override
    public void onClick(View view) {
        // Both click targets share this listener. Views are matched against the binding's views,
        // and taps on any other view are ignored.
        if (view.equals(binding.btnRegister))
            validateForm();
        else if (view.equals(binding.textViewPrivacyPolicy)) {
            AnalyticsTracker.sendEventAction(mContext, "Register", "btn privacy policy");
            Util.openExternalLink(mActivity, getString(R.string.label_privacy_policy), "https://www.kids-app.example/privacy-policy.html");
        }
    }

    /**
     * Reads every field and checks them in a fixed order, stopping at the first failure with that
     * field's message. The password must equal its confirmation exactly. For example, a valid name
     * with an empty email shows the empty-email message, and the birthday and passwords are never
     * checked. The User is built and posted only when every check passes.
     */
    private void validateForm() {
        try {
            String name = binding.editTextName.getText().toString();
            String email = binding.editTextEmail.getText().toString();
            String birthday = binding.editTextBirthday.getText().toString();
            String password = binding.editTextPassword.getText().toString();
            String confirmPassword = binding.editTextConfirmPassword.getText().toString();

            // With no connection only the snackbar is shown. Because this is the head of the
            // else-if chain, none of the later checks and no post run.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            } else if (Util.isNullOrEmpty(name)) {
                Util.showSnackbar(mActivity, getString(R.string.register_msg_empty_name));
                return;
            } else if (Util.isNullOrEmpty(email)) {
                Util.showSnackbar(mActivity, getString(R.string.register_msg_empty_email));
                return;
            } else if (!Util.isValidMail(email)) {
                Util.showSnackbar(mActivity, getString(R.string.register_msg_invalid_email));
                return;
            } else if (Util.isNullOrEmpty(birthday)) {
                Util.showSnackbar(mActivity, getString(R.string.message_empty_birthday));
                return;
            } else if (Util.isNullOrEmpty(password)) {
                Util.showSnackbar(mActivity, getString(R.string.register_msg_empty_password));
                return;
            } else if (Util.isNullOrEmpty(confirmPassword)) {
                Util.showSnackbar(mActivity, getString(R.string.register_msg_empty_confirm_password));
                return;
            } else if (!password.equals(confirmPassword)) {
                Util.showSnackbar(mActivity, getString(R.string.register_msg_password_not_match));
                return;
            } else {
                //preenche a entidade
                this.mUser = new User();
                this.mUser.setName(name);
                // The email is stored as the username. The server's response later replaces this
                // whole object.
                this.mUser.setUsername(email);
                this.mUser.setBirthday(DateUtil.datePtBrToSqlStr(birthday));

                //security
                String passwordHash = Util.sha256(password);
                // Only the Util.sha256 result is put in the User, so the request carries the hash
                // instead of the typed text.
                this.mUser.setPassword(passwordHash);

                //enviar ao WebService
                postRegisterWS(mUser);
            }
        } catch (Exception ex) {
            // Errors raised while reading fields, hashing or converting the date are logged and
            // answered with a generic toast. postRegisterWS handles its own errors in its own
            // catch.
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows no extra items. The home
        // arrow still reaches onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow reuses the back-press path, so both close the screen the same
            // way.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing, then plays a slide to the right as this screen
        // closes.
        Util.hideKeyboard(this);
        this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     *  LOADS: *****************************************************
     * */
    private void showLoading() {
        // Replacing the button with the progress bar prevents a second submit while the request is
        // running. Each failure path below calls hideLoading, and the success path finishes the
        // screen instead.
        binding.btnRegister.setVisibility(View.GONE);
        binding.progressBarLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        binding.btnRegister.setVisibility(View.VISIBLE);
        binding.progressBarLoading.setVisibility(View.GONE);
    }

    /**
     *  WEBSERVICE: *****************************************************
     * */
    private void postRegisterWS(User userData) {
        // One try guards everything from the connectivity check to the post. A throw that happens
        // after showLoading is undone by hideLoading in the catch.
        try {
            //Verifica conexão com a internet
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                return;
            }

            // GA - Evento
            AnalyticsTracker.sendEventAction(mContext, "Register", "register by email");

            showLoading();

            //Obtém o idioma
            userData.setLanguage(LocaleHelper.getLanguage(mContext));

            //FCM Token for Notification
            userData.setToken(this.fcmToken);

            //OneSignal Player Id
            try {
                // requireNonNull turns a missing device state into an exception that is caught
                // just below. Registration then continues without a player id instead of stopping.
                String oneSignalPlayerId = Objects.requireNonNull(OneSignal.getDeviceState()).getUserId();
                Log.d(TAG, "OneSignal PlayerId: " + oneSignalPlayerId);
                // The player id is saved to app preferences as well as sent with the user.
                App.setOneSignalPlayerId(mContext, oneSignalPlayerId);
                userData.setOneSignalPlayerId(oneSignalPlayerId);
            } catch (Exception exOneSignal) {
                CrashlyticsUtil.logException(exOneSignal);
            }

            //Response from WebService
            UserWebClient userWebClient = new UserWebClient();
            userWebClient.postRegister(mContext, userData, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {

                    //configura o Usuário
                    mUser = response.getData().getUser();

                    // GA - Sucesso
                    AnalyticsTracker.sendEventLabelValue(mContext, "Register", "register by email success", String.valueOf(mUser.getId() * 100));

                    // GA - Sign_up
                    AnalyticsTracker.sendEventAction(mContext, "sign_up", "register by email");

                    //save user on database
                    UserDao dao = null;
                    // All local save steps share one try. If any step fails the error is only
                    // logged, the remaining steps in the block are skipped, and the splash screen
                    // still opens. The finally closes the DAO whenever it was created.
                    try {
                        dao = new UserDao(mContext);

                        //Adiciona cristais ao usuário
                        App.addCrystal(mContext, 2L);

                        //add user
                        dao.insert(mUser);

                        //set user on preferences
                        App.setUser(mContext, mUser);

                        //reset dependent preference
                        App.setDependent(mContext, null);

                    } catch (Exception ex) {
                        CrashlyticsUtil.logException(ex);
                    } finally {
                        if (dao != null)
                            dao.close();
                    }

                    Util.showShortToastMessage(mActivity, response.getMessage());
                    //abre a splash, seguindo para a tela principal
                    Intent intent = new Intent(mContext, SplashActivity.class);
                    // This extra is what tells SplashActivity to go on to the main screen. finish
                    // removes this form, so back does not return to it.
                    intent.putExtra("extraIsGoToMain", true);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

                @Override
                public void onError(int statusCode, String msg) {
                    //register exception
                    HashMap<String, String> params = new HashMap<String, String>() {{
                        put("statusCode", String.valueOf(statusCode));
                        put("message", msg);
                        put("name", userData.getName());
                        put("username", userData.getUsername());
                    }};
                    // The status, message, name and username are attached to the Crashlytics
                    // report as custom keys. The user sees the same status and message joined by a
                    // dash, for example status 500 with message "x" shows "500 - x".
                    CrashlyticsUtil.logException(new Exception("Register Error: " + statusCode + " - " + msg), params);

                    // GA - Error
                    AnalyticsTracker.sendEventLabelValue(mContext, "Register", "register by email error", statusCode + " - " + msg);

                    hideLoading();
                    Util.showSnackbar(mActivity, statusCode + " - " + msg);
                }

                @Override
                public void onUnauthorized(int statusCode, String msg) {
                    hideLoading();
                    Util.showShortToastMessage(mActivity, statusCode + " - " + msg);

                    //limpa os dados
                    App.logout(mContext);
                }
            });
        } catch (Exception ex) {
            // Reached by any exception thrown outside the callbacks. hideLoading only sets
            // visibilities, so it is harmless even when showLoading never ran.
            CrashlyticsUtil.logException(ex);
            hideLoading();
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }
}
