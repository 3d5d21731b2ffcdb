/*
 * Drives the account screens under Robolectric against the replacement API server. Each test
 * checks both what the screens show and what the server, App prefs and local DAOs hold afterwards.
 * Every test starts the host, passes the walkthrough and creates a parent with a unique username,
 * so tests share no account. Web answers arrive on other threads with callbacks posted to the main
 * looper, so results are awaited with AppHost.waitUntil. Screen hops are followed by building, by
 * hand, the Activity for the intent returned by next.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.RoutineParent.call;
import static br.com.melmera.rotinadivertida.jobs.Screens.next;
import static br.com.melmera.rotinadivertida.jobs.Screens.passWalkthrough;
import static br.com.melmera.rotinadivertida.jobs.Screens.shows;
import static br.com.melmera.rotinadivertida.jobs.Screens.text;
import static br.com.melmera.rotinadivertida.jobs.Screens.throughSplash;
import static br.com.melmera.rotinadivertida.jobs.Screens.type;
import static br.com.melmera.rotinadivertida.jobs.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Consumer;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Setting;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.UserDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.DependentWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.accesscode.AccessCodeGenerateActivity;
import br.com.melmera.rotinadivertida.view.accesscode.AccessCodeLoginActivity;
import br.com.melmera.rotinadivertida.view.accesscode.SelectDependentAccessCodeActivity;
import br.com.melmera.rotinadivertida.view.home.tasks.ProfileRoutineViewActivity;
import br.com.melmera.rotinadivertida.view.login.LoginActivity;
import br.com.melmera.rotinadivertida.view.profile.ChangePasswordActivity;
import br.com.melmera.rotinadivertida.view.profile.ProfileActivity;
import br.com.melmera.rotinadivertida.view.settings.RecyclerViewSettingAdapter;
import br.com.melmera.rotinadivertida.view.settings.SettingsActivity;

/**
 * For a logged-in parent: access code and the child's device, log out, delete account,
 * profile and photo, change password, sync. The parent registers and logs in through the app's own
 * web clients and the app stores the user as LoginActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * This plain password is what each parent here registers with. Every web call sends it through
     * Util.sha256, so later logins must hash it the same way to match.
     */
    private static final String PASSWORD = "secret1";
    /**
     * The application context is shared by the web clients, the DAOs and the App prefs helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts the server once per JVM and creates the manifest providers again; providers that
        // are already started keep their state.
        AppHost.start();
        passWalkthrough();
    }

    @Test
    public void accessCodeForAChildIsShownAndCanBeCopiedAndShared() throws Exception {
        logInNewParent();
        Dependent child = addDependentOnServer("Leo");
        throughSplash(new Intent());

        SelectDependentAccessCodeActivity select = Robolectric.buildActivity(SelectDependentAccessCodeActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerViewDependents);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativeLayoutClickArea).performClick();
        // The clicked row must pass the chosen Dependent as a serializable extra, and comparing
        // ids checks that it is the same child.
        Intent generateIntent = next(select);
        assertEquals(child.getId(), ((Dependent) generateIntent.getSerializableExtra(AccessCodeGenerateActivity.EXTRA_DEPENDENT_OBJ)).getId());

        AccessCodeGenerateActivity generate = Robolectric.buildActivity(AccessCodeGenerateActivity.class, generateIntent).setup().get();
        generate.findViewById(R.id.btnGenerateAccessCode).performClick();
        // The code comes back from the server later; six digits, such as 482913, means it has been
        // shown.
        AppHost.waitUntil(() -> text(generate, R.id.textViewAccessCode).matches("\\d{6}"));
        String code = text(generate, R.id.textViewAccessCode);

        generate.findViewById(R.id.buttonCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the code as the first item of the primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        generate.findViewById(R.id.buttonShare).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT wraps the real ACTION_SEND, and that send's
        // text must end with ": " followed by the code.
        Intent chooser = shadowOf(generate).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(": " + code));
    }

    @Test
    public void childDeviceLogsInWithTheCodeAndOpensThatChildsRoutine() throws Exception {
        logInNewParent();
        Dependent child = addDependentOnServer("Lia");
        // The code is taken straight from the web client, because only the child device's side is
        // driven through screens here.
        String code = call(c -> new UserWebClient().postAccessCodeGenerate(context, child.getId(), c))
                .getData().getAccessCode().getAccessCode();
        App.resetPrefsData(context); // the child's own device, past its first run, has nobody logged in

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonLoginDependent).performClick();
        AccessCodeLoginActivity codeLogin = Robolectric.buildActivity(AccessCodeLoginActivity.class, next(login)).setup().get();
        type(codeLogin, R.id.editTextAccessCode, code);
        codeLogin.findViewById(R.id.btnLogin).performClick();
        // The code login has already stored the dependent user by this point, so App.getUser is
        // checked before the splash runs.
        Intent splash = next(codeLogin);

        User user = App.getUser(context);
        assertTrue(user.isDependent());
        assertEquals(child.getId(), user.getDependentId());
        // For a dependent user the splash must route to the routine screen, not to MainActivity.
        Intent home = throughSplash(splash);
        assertEquals(ProfileRoutineViewActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(ProfileRoutineViewActivity.class, home).setup();
        // The routine screen loads the child asynchronously and stores it as the current
        // dependent.
        AppHost.waitUntil(() -> App.getDependent(context) != null);
        assertEquals(child.getId(), App.getDependent(context).getId());
    }

    @Test
    public void logoutFromSettingsResetsTheSessionAndOpensLogin() throws Exception {
        logInNewParent();
        throughSplash(new Intent());
        // A signed-in Firebase user is required first, so the null check at the end proves that
        // logout signed it out.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickSetting(settings, settings.getString(R.string.action_logout));
        // The positive button of the confirmation dialog is what performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();

        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        assertNull(App.getUser(context));
        // Logout must also reset the last sync date to 0, so the next login syncs from scratch.
        assertEquals(0, App.getLastSyncDate(context));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void deleteAccountWithAReasonRemovesItAndLoggingInAgainIsRefused() throws Exception {
        User parent = logInNewParent();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickSetting(settings, settings.getString(R.string.setting_delete_account));
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((RadioButton) dialog.findViewById(R.id.radioButtonAnother)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.editTextReason)).setText("too short");
        // Choosing "another" requires a written reason. "too short" gets field_put_reason_error,
        // and the dialog stays open with nothing sent.
        dialog.findViewById(R.id.textViewBtnDelete).performClick();
        assertEquals(settings.getString(R.string.field_put_reason_error),
                ((TextInputLayout) dialog.findViewById(R.id.textInputLayoutReason)).getError().toString());
        assertTrue(dialog.isShowing());

        ((RadioButton) dialog.findViewById(R.id.radioButtonReason1)).setChecked(true);
        // With a fixed reason checked, the same button now deletes the account and opens login.
        dialog.findViewById(R.id.textViewBtnDelete).performClick();
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        assertEquals("Conta excluída com sucesso.", ShadowToast.getTextOfLatestToast());
        assertNull(App.getUser(context));

        User again = new User();
        again.setUsername(parent.getUsername());
        again.setPassword(Util.sha256(PASSWORD));
        // The server refuses the deleted account's credentials with code 701, which refusal
        // captures from either failure callback.
        assertEquals(701, refusal(c -> new UserWebClient().postLogin(context, again, c)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen decodes the picked photo and saves it by drawing its view
    public void profileEditSavesNameCityBirthdayAndPhotoOnTheServer() throws Exception {
        logInNewParent();
        // The permission is granted up front so the gallery pick is not interrupted by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        type(profile, R.id.editTextName, "Carla Souza");
        type(profile, R.id.editTextCity, "Recife");
        // The birthday is typed as dd/MM/yyyy. The stored and server user hold it as 1985-03-02,
        // and the form shows it back as 02/03/1985.
        type(profile, R.id.editTextBirthday, "02/03/1985");

        profile.findViewById(R.id.imageViewImage).performClick();
        // Item 1 of the photo-source dialog is the gallery, which the ACTION_GET_CONTENT check
        // confirms.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AppHost.waitUntil(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Answers the gallery request with a real 40x40 PNG file. The screen reacts by starting
        // the cropper, whose intent is read next.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Runs the real cropper on that intent and hands its result code and intent back to the
        // profile screen.
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Screens.galleryCancelled(profile);
        assertTrue("the cropped photo is kept for the upload", profile.photoFile.length() > 0);

        profile.findViewById(R.id.btnUpdate).performClick();
        // Waits on the city because the stored user changes only once the update call answers.
        AppHost.waitUntil(() -> "Recife".equals(App.getUser(context).getCity()));
        User saved = App.getUser(context);
        assertEquals("Carla Souza", saved.getName());
        assertEquals("1985-03-02", saved.getBirthday());
        // For a user with id 42 the photo path contains user/42/, which shows the upload was
        // stored under this user.
        assertTrue(saved.getPhoto(), saved.getPhoto().contains("user/" + saved.getId() + "/"));

        // The server holds it: a fresh login answers the saved profile.
        User login = new User();
        login.setUsername(saved.getUsername());
        login.setPassword(Util.sha256(PASSWORD));
        // A fresh login reads the profile back from the server rather than from the local store.
        User fromServer = call(c -> new UserWebClient().postLogin(context, login, c)).getData().getUser();
        assertEquals("Carla Souza", fromServer.getName());
        assertEquals("Recife", fromServer.getCity());
        assertEquals(saved.getPhoto(), fromServer.getPhoto());

        // A new profile screen fills its fields from the stored user and turns the birthday back
        // into dd/MM/yyyy.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Carla Souza", text(again, R.id.editTextName));
        assertEquals("Recife", text(again, R.id.editTextCity));
        assertEquals("02/03/1985", text(again, R.id.editTextBirthday));
    }

    @Test
    public void changePasswordFromProfileLetsTheNewPasswordLogInAndRefusesTheOld() throws Exception {
        User parent = logInNewParent();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(profile).clickMenuItem(R.id.action_change_password);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next(profile)).setup().get();

        fillPasswords(change, "wrong1", "newpass1");
        // The server refuses a wrong current password with 400, and the screen shows the code with
        // the message.
        until(() -> shows(change, "400 - A senha atual está incorreta."));

        fillPasswords(change, PASSWORD, "newpass1");
        // A successful change finishes the screen.
        AppHost.waitUntil(change::isFinishing);
        assertEquals("Senha alterada com sucesso.", ShadowToast.getTextOfLatestToast());

        User login = new User();
        login.setUsername(parent.getUsername());
        login.setPassword(Util.sha256("newpass1"));
        assertEquals(parent.getId(), call(c -> new UserWebClient().postLogin(context, login, c)).getData().getUser().getId());
        login.setPassword(Util.sha256(PASSWORD));
        // The old password now gets 400, through onError or onUnauthorized.
        assertEquals(400, refusal(c -> new UserWebClient().postLogin(context, login, c)));
    }

    @Test
    public void syncFromSettingsBringsADependentAddedElsewhereAndRewritesTheTables() throws Exception {
        User parent = logInNewParent();
        throughSplash(new Intent());
        Dependent stale = new Dependent();
        // This dependent exists only locally. The sync must drop it, proving the tables are
        // rewritten rather than merged.
        stale.setId(999999);
        stale.setName("Gone");
        new DependentDao(context).insert(parent.getId(), stale);
        // The dependent is created on the server only, with nothing written to the local DAO, so
        // only the sync can bring it in.
        Dependent child = addDependentOnServer("Davi"); // as from the parent's other device

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickSetting(settings, settings.getString(R.string.label_sync_data));
        // The sync setting routes through the splash, which must end on MainActivity.
        assertEquals(MainActivity.class.getName(), throughSplash(next(settings)).getComponent().getClassName());

        List<Dependent> local = new DependentDao(context).getAllByUser(parent.getId());
        // Exactly one row remains: the stale one was removed and the server's one was inserted.
        assertEquals(1, local.size());
        assertEquals(child.getId(), local.get(0).getId());
        assertEquals("Davi", local.get(0).getName());
    }

    // ---- helpers

    /** Registers, then logs in through UserWebClient, and stores the user as LoginActivity does. */
    private User logInNewParent() throws InterruptedException {
        User form = new User();
        form.setName("Rita");
        // System.nanoTime keeps each username distinct, so repeated registrations on the shared
        // server never collide.
        form.setUsername("parent" + System.nanoTime() + "@mail.example");
        form.setBirthday("1980-01-20");
        form.setPassword(Util.sha256(PASSWORD));
        call(c -> new UserWebClient().postRegister(context, form, c));
        User user = call(c -> new UserWebClient().postLogin(context, form, c)).getData().getUser();
        // Both the DAO row and the App prefs are written, since screens read the user through
        // App.getUser.
        new UserDao(context).insertOrUpdate(user);
        App.setUser(context, user);
        return user;
    }

    private Dependent addDependentOnServer(String name) throws InterruptedException {
        Dependent dependent = new Dependent();
        dependent.setName(name);
        dependent.setGender("m");
        dependent.setBirthday("2018-04-01");
        return call(c -> DependentWebClient.postDependent(context, dependent, false, c)).getData().getDependent();
    }

    /**
     * Runs a request expected to fail and returns its code. A success stores the response instead,
     * and the Integer cast then throws ClassCastException.
     */
    private static int refusal(Consumer<ICallbackRequest<BaseResponse>> request) throws InterruptedException {
        // A one-element array lets the callback, run from the main looper, hand its answer back,
        // and waitUntil idles until it is set.
        Object[] answer = new Object[1];
        request.accept(answerTo(answer));
        AppHost.waitUntil(() -> answer[0] != null);
        return (Integer) answer[0];
    }

    /**
     * onSuccess stores the response and both failure callbacks store the int code, so the type of
     * the stored value tells success from failure.
     */
    private static ICallbackRequest<BaseResponse> answerTo(Object[] answer) {
        return new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse value) {
                answer[0] = value;
            }

            @Override
            public void onError(int code, String message) {
                answer[0] = code;
            }

            @Override
            public void onUnauthorized(int code, String message) {
                answer[0] = code;
            }
        };
    }

    /**
     * Keeps the last row whose label equals the text and asserts that one exists, so a renamed
     * string resource fails here.
     */
    private static void clickSetting(SettingsActivity settings, String label) throws InterruptedException {
        RecyclerView list = settings.findViewById(R.id.recyclerViewSettings);
        RecyclerViewSettingAdapter adapter = (RecyclerViewSettingAdapter) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (label.equals(((Setting) adapter.getItem(i)).getLabel()))
                position = i;
        }
        assertTrue(label, position >= 0);
        int at = position;
        // Scrolling does not bind the row at once, so the test waits for its holder to avoid
        // clicking a null.
        list.scrollToPosition(at);
        AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
    }

    private static void fillPasswords(Activity change, String current, String password) {
        type(change, R.id.editTextCurrentPassword, current);
        type(change, R.id.editTextPassword, password);
        type(change, R.id.editTextConfirmPassword, password);
        // The new password is typed into both the password and confirmation fields before saving.
        change.findViewById(R.id.btnSave).performClick();
    }

    /**
     * Writes a solid 40x40 ARGB PNG into the cache dir to serve as the gallery pick; PNG ignores
     * the quality value and stays lossless.
     */
    private File picture() throws Exception {
        File file = new File(context.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
