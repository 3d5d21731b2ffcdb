/*
 * Runs the login screen, where a user signs in with email and password, Google or Facebook, and
 * each path is turned into a `User` that `submitLogin` sends through `PremiumUpdateRequest.login`.
 * A successful response is stored in `UserStore` and `UserSession`, and then `SplashActivity`
 * opens. Error code 700 starts a registration with the same `User`, and 701 opens
 * `RegisterActivity` with the email filled in. `setLoadingState` and `updateLoginViewState` switch
 * the same buttons and progress bars off and back on around each request. `onCreate` must map the
 * views and build `googleSignInClient` and `callbackManager` before clicks or `onActivityResult`
 * can use them. A social user with no email goes through `showEmailDialog` before `submitLogin`.
 */
package br.com.melmera.rotinadivertida.login;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.ErrorFormatter;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.SplashActivity;
import br.com.melmera.rotinadivertida.contact.ContactActivity;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.register.RegisterActivity;

import app.core.api.request.ResponseCallback;
import app.core.api.request.PremiumUpdateRequest;
import app.core.UserSession;
import app.core.BaseActivity;
import app.core.register.RegisterResponseCallback;
import app.core.store.UserStore;
import app.core.util.AppInitializer;
import app.core.util.NetworkUtils;
import app.core.util.MessageUtil;
import app.core.util.Analytics;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import d.g.a0;
import d.g.f_2;
import d.g.h_2;
import d.g.m0.r;
import d.g.m0.v;
import d.g.s;
import d.j.b.c.d.r.c_2;
import d.j.b.c.l.j_2;
import d.n.e2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * DIAGRAMA DA TELA: Login
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the `Log` calls in `submitLogin`; it holds the simple class name, "LoginActivity".
     */
    public final String logTag = LoginActivity.class.getSimpleName();
    /**
     * Request code used to start the Google sign-in intent and matched in `onActivityResult`. That
     * method also passes every result, this one included, to the Facebook callback lookup, so a
     * callback registered under the same code would also run.
     */
    private static final int RC_SIGN_IN = 9001;

    /** Campos de Form **/
    public EditText usernameInput, passwordInput;

    /** Botoes **/
    public Button loginButton; // Button Login
    /**
     * `facebookButton` first gets this activity as its listener in `onCreate`, but
     * `setupFacebookLogin` then replaces that listener, so `onClick` never sees Facebook taps.
     */
    public Button facebookButton, googleButton, registerButton; // Button Facebook, Google e Registrar
    /**
     * Tapping it opens `PasswordRecoverActivity` through `onClick`.
     */
    public TextView passwordRecoverText; // Textview Recuperar senha
    /**
     * Tapping it opens `ContactActivity` through `onClick`; it is disabled together with the other
     * links while a request runs.
     */
    public LinearLayout contactLayout; // Layout Contato

    /** Progress Bars **/
    public ProgressBar facebookProgress, googleProgress, loginProgress, registerProgress;

    /**
     * Assigned in `setupFacebookLogin` and cast to `d.g.l0.d_2` in `onActivityResult`, where its
     * map `a` is searched by request code.
     */
    public f_2 callbackManager; // Gerenciador de callbacks do Facebook
    /**
     * Built in `onCreate` from the rebuilt Google options. `onClick` uses it to sign out and reads
     * its fields `a` and `c` to build the sign-in intent.
     */
    public d.j.b.c.b.a.d.a_2 googleSignInClient; // Conector para login google
    /**
     * Both fields point at this activity: `hostActivity` is passed where an `Activity` is expected
     * (messages, the Facebook permission request) and `context` where a `Context` is.
     */
    public Activity hostActivity = this; // Apontando para a atividade
    public Context context = this; // (Apontando para ele(o contexto))
    /**
     * Loaded from `UserSession` in `onCreate` only to prefill the username. It is replaced by the
     * server's user after a successful login.
     */
    public User currentUser = null; // usuário atual

    /**
     * Inicia a requisição do perfil do Facebook para a atividade informada.
     */
    public static void startFacebookProfileRequest(LoginActivity activity, d.g.a_2 token) {
        // Static entry point that only forwards the token to the instance method
        // `requestFacebookProfile`.
        activity.requestFacebookProfile(token);
    }

    /**
     * Monta o usuário a partir do perfil retornado pelo Facebook e continua o fluxo de login.
     */
    public static void onFacebookProfileLoaded(LoginActivity activity, String facebookToken, JSONObject object) {
        // Any exception here, for example from `getString` on a malformed value, is only logged,
        // so the user sees no message and login does not continue.
        try {
            // A null profile object shows the generic request error and stops; no `User` is built.
            if(object == null) {
                MessageUtil.showErrorMessage(activity.hostActivity, activity.getString(R.string.msg_error_complete_request));
            } else {
                User user = new User();
                user.isFacebook = true;
                user.facebookToken = facebookToken;

                // Each field is copied only when its key is present, so a profile without "email"
                // leaves `username` unset and `continueWithSocialUser` opens the email dialog.
                if (object.has("id")) {
                    user.facebookId = object.getString("id");
                    // The photo address is built from the Facebook id, so it is set only when an
                    // id was returned.
                    user.photo = "http://graph.facebook.com/" + user.facebookId + "/picture?type=large";
                }

                if (object.has("email")) {
                    user.username = object.getString("email");
                }

                if (object.has("name")) {
                    user.name = object.getString("name");
                }

                if (object.has("gender")) {
                    String gender = object.getString("gender");

                    // Only the exact values "male" and "female" become "m" and "f"; any other
                    // value, such as "custom", is stored unchanged.
                    if ("male".equals(gender)) {
                        gender = "m";
                    } else if ("female".equals(gender)) {
                        gender = "f";
                    }

                    user.gender = gender;
                }

                activity.continueWithSocialUser(user);
            }
        } catch(Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Abre a Splash após o login.
     */
    public static void goToSplash(LoginActivity activity, boolean anim) {

        // Stores 0 as the last login time, starts `SplashActivity` with `extraIsGoToMain` set from
        // `anim`, and then finishes this screen so Back does not return to it. The slide
        // transition is applied after `finish()`.
        try {
            UserSession.setLastLoginTime(activity.context, 0L);

            Intent intent = new Intent(activity.context, SplashActivity.class);
            intent.putExtra("extraIsGoToMain", anim);
            activity.startActivity(intent);

            activity.finish();
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch(Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Static wrapper used by the `onFailure` callback in `submitLogin` to reach
     * `updateLoginViewState`.
     */
    public static void restoreLoginView(LoginActivity activity, boolean fromSocialLogin) {
        activity.updateLoginViewState(fromSocialLogin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is logged and the activity finishes (see the catch below), so
        // a failed view lookup or Google option check closes the screen rather than leaving it
        // half wired.
        try {

            //Apontando o LAYOUT referente ao XML
            this.setContentView(R.layout.activity_login);

            //Salvando análise
            Analytics.logScreenView(hostActivity, "app / login");

            //Validando conexão com a net
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // With no network the screen only shows a message; setup still continues, and the
                // Facebook button checks the connection again when tapped.
                MessageUtil.showMessage(hostActivity, this.getString(R.string.msg_error_internet_connection));
            }

            //Carregando dados do usuário atual (já logado)
            currentUser = UserSession.getUser(context);

            //Intenção de entrar no login
            Intent sourceIntent = getIntent();

            //Capturando dados para mostrar algum plano
            boolean showPricingPlans = sourceIntent.getBooleanExtra("princing_plans", false);
            if (showPricingPlans) {
                Boolean goToMain = sourceIntent.getBooleanExtra("princing_plans", false);
            }

            /** Mapeando views **/
            this.usernameInput = (EditText) findViewById(R.id.editTextUsername);
            this.passwordInput = (EditText) findViewById(R.id.editTextPassword);
            this.facebookButton = (Button) findViewById(R.id.buttonFacebook);
            this.googleButton = (Button) findViewById(R.id.buttonGoogle);
            this.loginButton = (Button) findViewById(R.id.buttonLogin);
            this.googleProgress = (ProgressBar) findViewById(R.id.progressBarGoogle);
            this.facebookProgress = (ProgressBar) findViewById(R.id.progressBarFacebook);
            this.loginProgress = (ProgressBar) findViewById(R.id.progressBarLogin);
            this.registerProgress = (ProgressBar) findViewById(R.id.progressBarRegister);
            this.passwordRecoverText = (TextView) findViewById(R.id.textViewActionPassword);
            this.registerButton = (Button) findViewById(R.id.buttonRegister);
            this.contactLayout = (LinearLayout) findViewById(R.id.linearLayoutContact);

            String versionName = this.getString(R.string.label_version) + " 5.1.3";
            TextView versionTextView = (TextView) findViewById(R.id.textViewVersionName);
            versionTextView.setText(versionName);


            /** Setando os cliques **/
            //Facebook
            facebookButton.setOnClickListener(this);

            //Button google
            googleButton.setOnClickListener(this);

            //Botão Login
            loginButton.setOnClickListener(this);

            //Texto para recuperar senha
            passwordRecoverText.setOnClickListener(this);

            //Button registrar
            registerButton.setOnClickListener(this);

            //Layout de contato
            contactLayout.setOnClickListener(this);

            /** Configure Google Sign In que solicita o ID token e o e-mail a partir das opções padrão **/
            GoogleSignInOptions defaultSignInOptions = GoogleSignInOptions.r;
            new HashSet<>();
            new HashMap<>();
            // The default options held in `GoogleSignInOptions.r` are copied field by field into
            // locals, so a new options object can be built with the app's web client id added.
            AppUtils.checkNotNull(defaultSignInOptions);
            ArrayList defaultScopes = defaultSignInOptions.d;
            Set scopes = new HashSet<>(defaultScopes);
            boolean serverAuthCodeRequested = defaultSignInOptions.g;
            boolean forceCodeForRefreshToken = defaultSignInOptions.h;
            boolean idTokenRequested = defaultSignInOptions.f;
            String serverClientId = defaultSignInOptions.i;
            Account account = defaultSignInOptions.e;
            String hostedDomain = defaultSignInOptions.j;
            Map<Integer, d.j.b.c.b.a.d.c.a_2> extensions = GoogleSignInOptions.q(defaultSignInOptions.k);
            String logSessionId = defaultSignInOptions.l;
            String webClientId = getString(R.string.default_web_client_id); //Pega o token único
            // `default_web_client_id` must be non-empty.
            AppUtils.checkNotEmpty(webClientId);
            // A server client id already present in the defaults must equal that web client id;
            // when the defaults carry none (null), the check passes.
            AppUtils.checkArgument(serverClientId == null || serverClientId.equals(webClientId), "two different server client ids provided");
            scopes.add(GoogleSignInOptions.n); //Pega o e-mail do login
            // When scopes `q` and `p` are both in the set, `p` is removed so only `q` remains.
            if (scopes.contains(GoogleSignInOptions.q) && scopes.contains(GoogleSignInOptions.p)) {
                scopes.remove(GoogleSignInOptions.p);
            }
            if (account == null || !scopes.isEmpty()) {
                scopes.add(GoogleSignInOptions.o);
            }
            ArrayList scopeList = new ArrayList<>(scopes);
            // Builds the final options from the adjusted scope list, the copied default values and
            // `webClientId`. The result is checked for null before the client is created from it.
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, scopeList, account, true,
                    serverAuthCodeRequested, forceCodeForRefreshToken, webClientId, hostedDomain, extensions, logSessionId);
            AppUtils.checkNotNull(googleSignInOptions);


            /** SetUp do cliente Google para acessar a API **/
            googleSignInClient = new d.j.b.c.b.a.d.a_2(this, googleSignInOptions);

            /** SetUp do login com o FACEBOOK **/
            setupFacebookLogin();

            /** Verifica se existe usuario logado **/
            if(currentUser != null) {
                // Only the username is prefilled from the stored session user; the password field
                // stays empty.
                usernameInput.setText(currentUser.username);
            }

        } catch (Exception e) {
            //Registra a exceção
            AppUtils.logException(e);
            finish();
        }
    }

    /** Trata o retorno dos logins do Google e do Facebook **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result passes through both blocks below: the Google block runs only for
        // `RC_SIGN_IN`, and the Facebook lookup runs for every request code.
        super.onActivityResult(requestCode, resultCode, data);


        /** Resultado do login com Google **/
        if(requestCode == RC_SIGN_IN) {

            /** Objetos Tasks possuem métodos assíncronos para assim dar o sucesso/fracasso **/
            d.j.b.c.b.a.d.b_2 signInResult = d.j.b.c.b.a.d.c.h_2.a(data);
            // The result becomes a task: a completed one carrying the account when `c.j()` passes
            // and an account is present, otherwise a failed one built from the status through
            // `AppUtils.toApiException`.
            GoogleSignInAccount signedInAccount = signInResult.d;
            j_2 task = signInResult.c.j() && signedInAccount != null
                    ? c_2.u(signedInAccount)
                    : c_2.t(AppUtils.toApiException(signInResult.c));

            // If `o` throws `d.j.b.c.d.n.b_2`, the exception is only logged and the user sees no
            // message; the buttons stay enabled because no loading state was set yet.
            try {
                /** Significa que o login foi com sucesso **/
                GoogleSignInAccount acc = (GoogleSignInAccount) task.o(d.j.b.c.d.n.b_2.class);

                // A null account ends the Google path without any message.
                if(acc != null) {
                    User user = new User();
                    user.name = acc.g;
                    user.googleId = acc.d_5;
                    user.googleToken = acc.e;
                    // This value becomes `username`, which `continueWithSocialUser` checks to
                    // choose between submitting now and asking for an email.
                    user.username = acc.f;
                    // The photo is an empty string when `acc.h` is null, otherwise its string
                    // form.
                    user.photo = (acc.h != null ? acc.h.toString() : "");
                    user.active = true;
                    user.isGoogle = true;

                    if(acc.h != null) {
                        user.photo = acc.h.toString();
                    }

                    this.continueWithSocialUser(user);
                }

            } catch (d.j.b.c.d.n.b_2 e) {
                //Código de erro caso login não seja realizado
                AppUtils.logException(e);
            }
        }

        // The callback is looked up by request code, first in the instance map `a`, then, while
        // holding the lock on `d.g.l0.d_2`, in the static map `b`. A result with no callback in
        // either map is ignored.
        d.g.l0.d_2 facebookCallbackManager = (d.g.l0.d_2) callbackManager;

        d.g.l0.d_2.a_2 facebookCallback = facebookCallbackManager.a.get(requestCode);
        if (facebookCallback != null) {
            facebookCallback.a(resultCode, data);
        } else {
            Integer valueOf = requestCode;
            synchronized (d.g.l0.d_2.class) {
                facebookCallback = d.g.l0.d_2.b.get(valueOf);
            }
            if (facebookCallback != null) {
                facebookCallback.a(resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the login screen with the slide reversed from the one used when moving
        // forward.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick( View v) {
        // Views are matched with `equals` against the mapped fields. `facebookButton` never
        // arrives here because `setupFacebookLogin` gives it its own listener.
        if (v.equals(loginButton)) {
            Analytics.logClick(context, "login_button_login");
            try{
                String username = usernameInput.getText().toString();
                String password = passwordInput.getText().toString();

                boolean hasErrors = false;

                // Username is checked before password, so when both are empty only the username
                // message is shown.
                if(MessageUtil.isEmpty(username)) {
                    MessageUtil.showMessage(hostActivity, this.getString(R.string.login_msg_empty_username));
                    hasErrors = true;
                } else if(MessageUtil.isEmpty(password)) {
                    MessageUtil.showMessage(hostActivity, this.getString(R.string.login_msg_empty_password));
                    hasErrors = true;
                }

                if(!hasErrors) {
                    // The `User` sent to the server carries the value returned by
                    // `MessageUtil.hashPassword`, not the typed text.
                    password = MessageUtil.hashPassword(password);

                    User user = new User();
                    user.username = username;
                    user.password = password;
                    user.isFacebook = false;
                    user.isGoogle = false;

                    this.submitLogin(user);
                }
            } catch(Exception e) {
                // Any exception while reading fields or submitting shows the generic request error
                // instead of crashing.
                MessageUtil.showErrorMessage(hostActivity, this.getString(R.string.msg_error_complete_request));
            }


        } else if(v.equals(googleButton)) {

            Analytics.logClick(context, "login_button_google");
            /** Desloga a conta Google atual antes de um novo login **/
            googleSignInClient.g().c(this, task -> {});

            /** Monta a intent de login conforme a implementação disponível no aparelho **/
            d.j.b.c.b.a.d.a_2 client = googleSignInClient;
            Context clientContext = client.a;
            Intent signInIntent;
            // `client.h()` minus one indexes the array `d.j.b.c.b.a.d.h_2.a` to pick a case. All
            // three cases build the intent from the same context and options and differ only in
            // the action: APPAUTH_SIGN_IN for case 1, none for case 2, NO_IMPL otherwise.
            switch (d.j.b.c.b.a.d.h_2.a[client.h() - 1]) {
                case 1:
                    {
                        GoogleSignInOptions clientOptions = client.c;
                        d.j.b.c.b.a.d.c.h_2.a.a("getFallbackSignInIntent()");
                        signInIntent = d.j.b.c.b.a.d.c.h_2.b(clientContext, clientOptions);
                        signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        break;
                    }
                case 2:
                    signInIntent = d.j.b.c.b.a.d.c.h_2.b(clientContext, client.c);
                    break;
                default:
                    {
                        GoogleSignInOptions clientOptions = client.c;
                        d.j.b.c.b.a.d.c.h_2.a.a("getNoImplementationSignInIntent()");
                        signInIntent = d.j.b.c.b.a.d.c.h_2.b(clientContext, clientOptions);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                        break;
                    }
            }

            /** Inicia a atividade para o usuário logar
             * Prenchendo no sistema o Result do usuário (token, etc)
             * Em seguida redirecionando para a verificação de resultado
             * do Task que executará assim "sucesso" ou "falha"
             * */
            startActivityForResult(signInIntent,  RC_SIGN_IN);

        } else if(v.equals(passwordRecoverText)) {
            // Recovery, registration and contact screens are opened without finishing login, so
            // Back from them returns here.
            Intent intent = new Intent(context, PasswordRecoverActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            Analytics.logClick(context, "login_button_password_recover");
        } else if(v.equals(registerButton)) {
            Intent intent = new Intent(context, RegisterActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            Analytics.logClick(context, "login_button_register");
        } else if(v.equals(contactLayout)) {
            Intent intent = new Intent(context, ContactActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            Analytics.logClick(context, "login_button_contact");
        }
    }


// ==========================================================================================================
// Facebook
// ==========================================================================================================


    /**
     * Login com facebook
     */
    public final void setupFacebookLogin() {
        try {

            // The manager must exist before it is registered with `r.a().f` below and before
            // `onActivityResult` casts it.
            callbackManager = new d.g.l0.d_2();
            r loginManager = r.a();

            /**
             * Limpa a sessão anterior do Facebook
             * */
            d.g.a_2.f(null);
            a0.c(null);
            // Writes false under "express_login_allowed" in the preferences held by
            // `loginManager`. `apply()` saves asynchronously.
            SharedPreferences.Editor editor = loginManager.c_4.edit();
            editor.putBoolean("express_login_allowed", false);
            editor.apply();

            // The anonymous `h_2<v>` passed here declares no members of its own.
            r.a().f(callbackManager, new h_2<v>() {});

            // This listener replaces the one set in `onCreate`, so Facebook taps are handled here
            // and not in `onClick`.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logClick(context, "login_button_facebook");
                    // When offline, only the connection error is shown and no Facebook call is
                    // made.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        NetworkUtils.showConnectionError(hostActivity, false, false);
                    } else {
                        boolean facebookSessionIsValid = false;
                        d.g.a_2 accessToken = d.g.a_2.b();

                        // An existing token for which `e()` returns false is used to request the
                        // profile at once. Otherwise `r.a().d` is called with the "email" and
                        // "public_profile" permissions.
                        if (accessToken != null && !accessToken.e()) {
                            facebookSessionIsValid = true;
                            requestFacebookProfile(accessToken);
                        }

                        if (!facebookSessionIsValid) {

                            ArrayList<String> perms = new ArrayList<String>();
                            perms.add("email");
                            perms.add("public_profile");

                            r.a().d(hostActivity, perms);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Setup failures are only logged, so the Facebook button may be left with the
            // `onCreate` listener, which `onClick` does not handle.
            AppUtils.logException(e);
        }
    }

    /**
     * Requisita ao Facebook as informações de perfil do usuário (id, nome, e-mail e gênero).
     */
    public final void requestFacebookProfile(d.g.a_2 token) {

        try {
            Bundle parameters = new Bundle();
            // The requested fields match the keys that `onFacebookProfileLoaded` reads: "id",
            // "name", "email" and "gender".
            parameters.putString("fields", "id,name,email,gender");

            s.e_2 profileCallback = new s.e_2() {};
            d.g.r requestCallback = new d.g.r(profileCallback);
            // The request targets the "me" path with the given token; `requestCallback` wraps the
            // empty-bodied `profileCallback`.
            s request = new s(token, "me", null, null, requestCallback);

            // The fields bundle is attached before `e()` is called on the request.
            request.f = parameters;
            request.e();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Atualiza a view de acordo com o tipo de login utilizado.
     */
    public final void updateLoginViewState(boolean isSocial) {
        // Undoes `setLoadingState`. The social branch restores both social buttons and hides both
        // social spinners, whichever provider was used. The email branch only needs to show
        // `loginButton` again, because loading hid it without disabling it.
        try {
            if(isSocial) {
                googleButton.setEnabled(true);
                facebookButton.setEnabled(true);
                loginButton.setEnabled(true);
                googleButton.setVisibility(View.VISIBLE);
                facebookButton.setVisibility(View.VISIBLE);

                googleProgress.setVisibility(View.GONE);
                facebookProgress.setVisibility(View.GONE);
            } else {
                loginProgress.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                facebookButton.setEnabled(true);
                googleButton.setEnabled(true);
            }

            // The three links are re-enabled in both branches, matching their unconditional
            // disabling in `setLoadingState`.
            passwordRecoverText.setEnabled(true);
            registerButton.setEnabled(true);
            contactLayout.setEnabled(true);
        } catch(Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Dá continuidade no fluxo de login validando se o usuário possui
     * e-mail, caso uma das condições não se cumpra uma requisição é feita
     * ou o modal será exibido.
     */
    public final void continueWithSocialUser(User user) {
        try {
            // Shared next step for Google and Facebook users, and for users whose email came from
            // the dialog. A non-empty username is submitted at once; an empty one opens the email
            // dialog.
            if (!MessageUtil.isEmpty(user.username)) {
                this.submitLogin(user);
            } else {
                showEmailDialog(user);
            }
        } catch(Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Dados do usuário incluindo e-mail são enviados para autenticar o usuário.
     */
    public final void submitLogin(final User user) {
        try
        {
            // The first flag is true for any social user, and the second picks the provider. For
            // example, a Facebook user gives (true, false), which hides the Facebook button behind
            // its spinner; email login gives (false, false).
            this.setLoadingState((user.isFacebook || user.isGoogle), user.isGoogle);
            user.language = AppInitializer.getLanguage(context);

            try {
                // A failure to fetch the token is only logged, and login continues without setting
                // `user.token`.
                String token = FirebaseInstanceId.a().b();

                Log.i(logTag, "FCM Registration Token received");

                if(MessageUtil.isEmpty(token)) {
                    token = "";
                }

                user.token = token;
            } catch(Exception e) {
                AppUtils.logException(e);
            }

            try {
                // The player id is also saved to `UserSession`. A failure is logged and login
                // continues without it.
                String oneSignalPlayerId = e2.p().a.f;
                Log.d(logTag, "OneSignal PlayerId: " + oneSignalPlayerId);

                UserSession.saveOneSignalPlayerId(context, oneSignalPlayerId);

                user.oneSignalPlayerId = oneSignalPlayerId;
            } catch(Exception e) {
                AppUtils.logException(e);
            }

            String label;

            // `isFacebook` is checked first, so a user with both flags set is labelled as
            // Facebook.
            if(user.isFacebook) {
                label = "login by facebook";
            } else if(user.isGoogle) {
                label = "login by google";
            } else {
                label = "login by email";
            }

            Analytics.logEvent(context, "login", label);
            Analytics.logCustomEvent(context, "Login", label);

            PremiumUpdateRequest request = new PremiumUpdateRequest();

            // Exactly one of `onSuccess`, `onError` or `onFailure` is expected to run later. Each
            // one ends the loading state, either by leaving the screen or by restoring the view.
            request.login(context, user, new ResponseCallback() {
                @Override
                public void onSuccess(Object responseEntity) {
                    BaseResponse response = (BaseResponse) responseEntity;
                    // The server's user replaces `currentUser`; the one built on this screen is no
                    // longer used after this.
                    currentUser = response.data.user;

                    // The logged value is the user id times 100 as text; for example, id 42 gives
                    // "4200".
                    Analytics.logEventWithValue(context, "Login", label + " success", String.valueOf(currentUser.id*100));

                    /** SALVA OS DADOS RELACIONADOS AO LOGIN */
                    try {
                        // A failure to save to `UserStore` or `UserSession` is only logged; the
                        // splash still opens below.
                        new UserStore(context).saveUser(currentUser);

                        /* Log */
                        Log.d(logTag, "===> isPro:" + currentUser.isPro());
                        Log.d(logTag, "===> hasSignature:" + currentUser.hasSignature);
                        Log.d(logTag, "===> isProWeb:" + currentUser.isProAdmin);

                        UserSession.saveUser(context, currentUser);
                    } catch(Exception e) {
                        AppUtils.logException(e);
                    }

                    goToSplash(LoginActivity.this, true);
                }

                @Override
                public void onError(int code, String message) {
                    // Code 700 registers the same `User`. It repeats the loading-state, token and
                    // player-id steps of `submitLogin`, then calls `register` with a
                    // `RegisterResponseCallback` holding this activity, the label and the user.
                    if(code == 700) {
                        Analytics.logEventWithValue(context, "Login", label + " fail email not found", "CODE_SOCIAL_EMAIL_NOT_FOUND");

                        /** E-mail da rede social não cadastrado: registra o usuário **/
                        try {
                            setLoadingState((user.isFacebook || user.isGoogle), user.isGoogle);
                            user.language = AppInitializer.getLanguage(context);

                            try {
                                String token = FirebaseInstanceId.a().b();

                                Log.i(logTag, "FCM Registration Token received");

                                user.token = MessageUtil.isEmpty(token) ? "" : token;
                            } catch(Exception e) {
                                AppUtils.logException(e);
                            }

                            try {
                                String oneSignalPlayerId = e2.p().a.f;
                                Log.d(logTag, "OneSignal PlayerId: " + oneSignalPlayerId);

                                UserSession.saveOneSignalPlayerId(context, oneSignalPlayerId);

                                user.oneSignalPlayerId = oneSignalPlayerId;
                            } catch(Exception e) {
                                AppUtils.logException(e);
                            }

                            String registerLabel;

                            if(user.isFacebook) {
                                registerLabel = "register by facebook";
                            } else if(user.isGoogle) {
                                registerLabel = "register by google";
                            } else {
                                registerLabel = "register by email";
                            }

                            Analytics.logEvent(context, "login", registerLabel);
                            Analytics.logCustomEvent(context, "LoginRegister", registerLabel);

                            new PremiumUpdateRequest().register(context, user,
                                    new RegisterResponseCallback(LoginActivity.this, registerLabel, user));
                        } catch(Exception e) {
                            AppUtils.logException(e);
                            MessageUtil.showErrorMessage(hostActivity, getString(R.string.msg_error_complete_request));
                        }
                    } else if(code == 701) {
                        updateLoginViewState((user.isFacebook || user.isGoogle));
                        Intent intent = new Intent(context, RegisterActivity.class);
                        intent.putExtra("field_email", user.username);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                        Analytics.logClick(context, "login_email_not_found_register");
                    } else {
                        Analytics.logEventWithValue(context, "Login", label + " error", code + " - " + message);
                        updateLoginViewState((user.isFacebook || user.isGoogle));
                        MessageUtil.showMessage(hostActivity, code + " - " + message);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // On failure the view is restored, the stored session user is cleared, and
                    // `ErrorFormatter` shows the code and message.
                    restoreLoginView(LoginActivity.this, (user.isFacebook || user.isGoogle));
                    UserSession.clearUser(context);
                    ErrorFormatter.showError(code, " - ", message, hostActivity);
                }
            });

        } catch(Exception e) {
            // Reached only for exceptions thrown before the asynchronous callbacks take over; the
            // view is restored and the generic error is shown.
            AppUtils.logException(e);
            updateLoginViewState((user.isFacebook || user.isGoogle));
            MessageUtil.showErrorMessage(hostActivity, this.getString(R.string.msg_error_complete_request));
        }
    }

    /** fromGoogle: True - Google | False - Facebook **/
    public final void setLoadingState(boolean fromSocialLogin, boolean fromGoogle) {
        // Social login disables all three login buttons and swaps only the chosen provider's
        // button for its spinner. Email login hides the login button behind its spinner and
        // disables both social buttons.
        try {
            if(fromSocialLogin) {
                googleButton.setEnabled(false);
                facebookButton.setEnabled(false);
                loginButton.setEnabled(false);

                if(fromGoogle) {
                    googleButton.setVisibility(View.GONE);
                    googleProgress.setVisibility(View.VISIBLE);
                } else {
                    facebookButton.setVisibility(View.GONE);
                    facebookProgress.setVisibility(View.VISIBLE);
                }
            } else {
                googleButton.setEnabled(false);
                facebookButton.setEnabled(false);
                loginButton.setVisibility(View.GONE);
                loginProgress.setVisibility(View.VISIBLE);
            }

            // The links are disabled in both modes, so disabled views ignore taps while a request
            // runs; `updateLoginViewState` turns them back on.
            passwordRecoverText.setEnabled(false);
            registerButton.setEnabled(false);
            contactLayout.setEnabled(false);
        } catch(Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Modal que exibe campo de e-mail quando não existe e-mail para o usuário
     * na plaforma social.
     */
    public void showEmailDialog(final User user) {
        try {
            // The dialog is shown before the submit listener is attached. It has no other button,
            // so it stays open until a valid email is submitted or it is dismissed by the system.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater = this.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.modal_email_facebook, null);

            final TextInputLayout emailInputLayout = (TextInputLayout) dialogView.findViewById(R.id.textInputLayoutEmail);
            final EditText emailInput = (EditText) dialogView.findViewById(R.id.editTextModalEmail);
            final Button submit = (Button) dialogView.findViewById(R.id.buttonModalCreateAccount);

            dialogBuilder.setView(dialogView);

            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation and submission happen in `onEmailDialogSubmit`, which receives
                    // the views, the pending user and the dialog itself.
                    onEmailDialogSubmit(emailInput, emailInputLayout, user, alertDialog, view);
                }
            });
        } catch(Exception e) {
            AppUtils.logException(e);
        }
    }

    public void onEmailDialogSubmit(EditText emailInput, TextInputLayout emailInputLayout, User user, AlertDialog alertDialog, View view) {
        String email = emailInput.getText().toString();
        boolean hasErrors = false;

        // The previous error is cleared first, so a mistake corrected on retry no longer shows.
        emailInputLayout.setError("");

        // An empty value is reported before the format check, so only one error message appears at
        // a time.
        if(MessageUtil.isEmpty(email)) {
            emailInputLayout.setError(this.getString(R.string.register_msg_empty_email));
            hasErrors = true;
        } else if(!MessageUtil.isValidEmail(email)) {
            emailInputLayout.setError(this.getString(R.string.register_msg_invalid_email));
            hasErrors = true;
        }

        // Only valid input sets the username, submits the login and closes the dialog. On an error
        // the dialog stays open for another try.
        if(!hasErrors) {
            user.username = email;
            this.submitLogin(user);

            alertDialog.dismiss();
        }
    }
}
