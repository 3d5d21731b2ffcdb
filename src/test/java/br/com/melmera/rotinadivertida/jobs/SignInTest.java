/*
 * Drives the sign-in screens end to end under Robolectric. Each test builds the login, register,
 * password-recover or contact activity, types into its fields through the Screens helpers and
 * clicks its buttons. It then follows the intent returned by next(...) into the next activity.
 * Accounts that must already exist are created first through the app's own UserWebClient, so the
 * taken-e-mail and wrong-password texts are real server answers shown as received. Assertions
 * check the UI (toasts, field errors, next screen) and what App keeps for the context: the stored
 * user, crystal count and last sync date.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.Screens.next;
import static br.com.melmera.rotinadivertida.jobs.Screens.passWalkthrough;
import static br.com.melmera.rotinadivertida.jobs.Screens.shows;
import static br.com.melmera.rotinadivertida.jobs.Screens.text;
import static br.com.melmera.rotinadivertida.jobs.Screens.throughSplash;
import static br.com.melmera.rotinadivertida.jobs.Screens.type;
import static br.com.melmera.rotinadivertida.jobs.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.contact.ContactActivity;
import br.com.melmera.rotinadivertida.view.login.LoginActivity;
import br.com.melmera.rotinadivertida.view.login.PasswordRecoverActivity;
import br.com.melmera.rotinadivertida.view.register.RegisterActivity;

/** Register, log in by e-mail and with Google, recover the password, contact form — from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Application context from Robolectric, which App reads the stored user, crystals and sync
     * date against, so the assertions see what the activities saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Called before every test; the refusal tests rely on App.getUser being null until a
        // sign-in succeeds.
        AppHost.start();
    }

    @Test
    public void registerSavesTheUserAndRestartsIntoTheParentMenu() throws Exception {
        // passWalkthrough is called only in the tests that follow the splash on to MainActivity or
        // end on the splash; the other tests skip it.
        passWalkthrough();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonRegister).performClick();
        // The register screen is built from the intent the login button started, so whatever the
        // login screen puts in it arrives as it would on a device.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
        // A fresh address, so the server never reports this one as taken.
        String email = newEmail();
        fillRegister(register, "Ana", email, "secret1", "secret1");
        register.findViewById(R.id.btnRegister).performClick();

        // A successful registration restarts through the splash rather than opening the menu
        // directly. The user is already stored at that point, so the checks below read it straight
        // from App.
        Intent splash = next(register);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("Cadastro realizado com sucesso.", ShadowToast.getTextOfLatestToast());
        User user = App.getUser(context);
        assertEquals(email, user.getUsername());
        assertEquals("Ana", user.getName());
        // A new account starts with two crystals; the Google registration below asserts the same
        // number.
        assertEquals(2, App.getCrystals(context));
        // throughSplash runs the splash intent and returns the intent it starts next.
        assertEquals(MainActivity.class.getName(), throughSplash(splash).getComponent().getClassName());
        assertTrue("the new account's token syncs", App.getLastSyncDate(context) > 0);
    }

    @Test
    public void registerRefusesEmptyNameDifferentPasswordsAndATakenEmail() throws Exception {
        // The taken address is created on the server first, so the third attempt fails with the
        // server's own 400 message rather than a local check.
        String taken = registerOnServer("secret1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // The same activity takes every attempt; fillRegister overwrites all five fields, so only
        // the field under test differs between attempts.
        fillRegister(register, "", newEmail(), "secret1", "secret1");
        register.findViewById(R.id.btnRegister).performClick();
        // until repeats the check until it holds, so the message may appear after the click
        // returns.
        until(() -> shows(register, register.getString(R.string.register_msg_empty_name)));

        fillRegister(register, "Ana", newEmail(), "secret1", "secret2");
        register.findViewById(R.id.btnRegister).performClick();
        until(() -> shows(register, register.getString(R.string.register_msg_password_not_match)));
        // A failed validation must leave no stored user.
        assertNull(App.getUser(context));

        fillRegister(register, "Ana", taken, "secret1", "secret1");
        register.findViewById(R.id.btnRegister).performClick();
        // The shown text is the server's status code followed by its message, unchanged.
        until(() -> shows(register, "400 - Este e-mail já está cadastrado."));
        assertNull(App.getUser(context));
        // Nothing was popped from the register screen's started-activity queue before this, so
        // null means none of the three attempts opened a screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void emailLoginWithTheRightPasswordLogsInAndSyncs() throws Exception {
        // Registered on the server with the same password that is typed below.
        String email = registerOnServer("secret1");
        passWalkthrough();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextUsername, email);
        type(login, R.id.editTextPassword, "secret1");
        login.findViewById(R.id.buttonLogin).performClick();

        // A successful login also goes through the splash, with the user already stored.
        Intent splash = next(login);
        assertEquals(email, App.getUser(context).getUsername());
        assertEquals(MainActivity.class.getName(), throughSplash(splash).getComponent().getClassName());
        assertTrue(App.getLastSyncDate(context) > 0);
    }

    @Test
    public void emailLoginWrongPasswordShowsTheServerMessageAndUnknownEmailOpensRegister() throws Exception {
        String email = registerOnServer("secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextUsername, email);
        type(login, R.id.editTextPassword, "wrong");
        login.findViewById(R.id.buttonLogin).performClick();
        // A wrong password shows the server's 400 text and stores no user.
        until(() -> shows(login, "400 - Senha incorreta."));
        assertNull(App.getUser(context));

        // The password field still holds "wrong"; only the e-mail changes, to one the server has
        // never seen.
        String unknown = newEmail();
        type(login, R.id.editTextUsername, unknown);
        login.findViewById(R.id.buttonLogin).performClick();
        // For an unknown e-mail, login opens the register screen instead of showing an error; the
        // test builds that screen from the started intent.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
        // The unknown address is carried over into the register form's e-mail field.
        assertEquals(unknown, ((EditText) register.findViewById(R.id.editTextEmail)).getText().toString());
        assertNull(App.getUser(context));
    }

    @Test
    public void googleSignInRegistersAnUnknownAccountThenLogsItIn() throws Exception {
        passWalkthrough();
        String email = newEmail();
        // A Google account with a fresh e-mail; the time argument is one hour ahead, in epoch
        // seconds (current milliseconds / 1000 + 3600). The other arguments are passed as they
        // stand.
        GoogleSignInAccount account = GoogleSignInAccount.zab("g" + System.nanoTime(), "google-id-token", email,
                "Gil Souza", "Gil", "Souza", null, System.currentTimeMillis() / 1000 + 3600, "obfuscated", new HashSet<>());

        googleSignIn(account); // 700: unknown → registered
        assertEquals("Cadastro realizado com sucesso.", ShadowToast.getTextOfLatestToast());
        User registered = App.getUser(context);
        assertEquals(email, registered.getUsername());
        assertEquals("Gil Souza", registered.getName());
        // Registering through Google grants the same two crystals as the form.
        assertEquals(2, App.getCrystals(context));

        // The same account object again: the server now knows the e-mail, so this is a login that
        // must give the same user id and no extra crystals.
        googleSignIn(account); // known account → login
        assertEquals(registered.getId(), App.getUser(context).getId());
        assertEquals(2, App.getCrystals(context));
    }

    /** Taps the Google button and hands the account picker's result back to onActivityResult. */
    private void googleSignIn(GoogleSignInAccount account) throws InterruptedException {
        // A fresh login screen on each call, so the picker intent read below is the one this click
        // started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonGoogle).performClick();
        Intent picker = shadowOf(login).getNextStartedActivity();
        // The result carries the account under the "googleSignInAccount" extra; receiveResult
        // hands it to the login screen as the picker would.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // Both outcomes, registration and login, must end on the splash.
        assertEquals(SplashActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void passwordRecoverSendsTheEmailAndShowsTheServerMessage() throws Exception {
        String email = registerOnServer("secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonForgotPassword).performClick();
        PasswordRecoverActivity recover = Robolectric.buildActivity(PasswordRecoverActivity.class, next(login)).setup().get();

        // Sending with the e-mail empty shows the required-field error on the e-mail layout.
        recover.findViewById(R.id.buttonSend).performClick();
        assertEquals(recover.getString(R.string.msg_error_required_field),
                ((TextInputLayout) recover.findViewById(R.id.textInputLayoutEmail)).getError().toString());

        type(recover, R.id.editTextEmail, email);
        recover.findViewById(R.id.buttonSend).performClick();
        // The screen finishes only after the server answers; the toast then holds a message with
        // the typed address inserted.
        AppHost.waitUntil(recover::isFinishing);
        assertEquals("Enviamos para " + email + " as instruções para criar uma nova senha.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactFormFromLoginSendsTheMessageAndShowsTheServerMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonContact).performClick();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, next(login)).setup().get();
        type(contact, R.id.editTextName, "Ana");
        type(contact, R.id.editTextEmail, newEmail());
        contact.findViewById(R.id.editTextSubject).performClick();
        // The subject is picked from a list dialog rather than typed. Choosing item 1 must put the
        // same entry of App's subject list into the field.
        AlertDialog subjects = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(subjects).clickOnItem(1);
        assertEquals(App.getContactSubjectList(context).get(1), text(contact, R.id.editTextSubject));

        contact.findViewById(R.id.buttonSend).performClick();
        // With the message left empty, the layout shows the required-field error and the form
        // stays open.
        assertEquals(contact.getString(R.string.msg_error_required_field),
                ((TextInputLayout) contact.findViewById(R.id.textInputLayoutMessage)).getError().toString());
        assertFalse(contact.isFinishing());

        type(contact, R.id.editTextMessage, "The routine screen is great.");
        contact.findViewById(R.id.buttonSend).performClick();
        // Waits for the form to finish, which follows the server's reply, before reading the
        // toast.
        AppHost.waitUntil(contact::isFinishing);
        assertEquals("Mensagem enviada. Obrigado pelo contato!", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    private static String newEmail() {
        // nanoTime gives a different address on each call within a run, so registrations never
        // collide.
        return "user" + System.nanoTime() + "@mail.example";
    }

    /** Registers an account through the app's web client, as another device would. */
    private String registerOnServer(String password) throws InterruptedException {
        // Creates the account through UserWebClient outside any screen, so it exists before the UI
        // under test looks for it.
        User user = new User();
        user.setName("Bia");
        user.setUsername(newEmail());
        user.setBirthday("1990-05-10");
        // The password is sent as its SHA-256 digest from Util.sha256, not as the plain text.
        user.setPassword(Util.sha256(password));
        // RoutineParent.call hands the web client a callback c; the e-mail is returned only after
        // call returns.
        RoutineParent.call(c -> new UserWebClient().postRegister(context, user, c));
        return user.getUsername();
    }

    /**
     * Fills all five register fields. The birthday is the same in every test and is typed as
     * day/month/year, while registerOnServer sends the same date as year-month-day.
     */
    private static void fillRegister(Activity register, String name, String email, String password, String confirm) {
        type(register, R.id.editTextName, name);
        type(register, R.id.editTextEmail, email);
        type(register, R.id.editTextBirthday, "10/05/1990");
        type(register, R.id.editTextPassword, password);
        type(register, R.id.editTextConfirmPassword, confirm);
    }
}
