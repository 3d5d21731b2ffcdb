/*
 * Drives the app's settings-related screens under Robolectric, one scenario per test, each
 * beginning with AppHost.start() and a parent registered through the first-launch screens. Tests
 * move from screen to screen by pulling started intents off the application's shadow and building
 * the matching activity with follow, and they tap settings rows with clickRow, which finds a row
 * by its label in the adapter of R.id.recyclerViewSettings. Results are checked through
 * LocalSettingsStore, App, the DAOs, WorkManager, toasts and started intents rather than through
 * view state alone. The nested ShadowReviewManagerFactory is enabled only for shareAndRateTheApp
 * and keeps the review flow's task so that test can check it.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.Setting;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserSettingsWebClient;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;
import br.com.melmera.rotinadivertida.view.home.PECSViewActivity;
import br.com.melmera.rotinadivertida.view.pecs.PECSListActivity;
import br.com.melmera.rotinadivertida.view.register.RegisterActivity;
import br.com.melmera.rotinadivertida.view.settings.PushNotificationActivity;
import br.com.melmera.rotinadivertida.view.settings.SelectLanguageActivity;
import br.com.melmera.rotinadivertida.view.settings.SettingsActivity;
import br.com.melmera.rotinadivertida.view.settings.SpeechRateActivity;
import br.com.melmera.rotinadivertida.view.settings.taskreminder.TaskReminderActivity;
import br.com.melmera.rotinadivertida.view.settings.taskreminder.TaskReminderBatteryActivity;
import br.com.melmera.rotinadivertida.view.settings.taskreminder.TaskReminderConfigsActivity;
import br.com.melmera.rotinadivertida.view.settings.taskreminder.TaskReminderSoundActivity;

/** Settings, parent area, premium without a store, crystal, share, tutorial, privacy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The application context every assertion reads stores through; it is the same application the
     * helpers reach with RuntimeEnvironment.getApplication(), so values the screens write are
     * visible here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test; every test then registers a parent, which relies on this having
        // run first.
        AppHost.start();
    }

    /** English chosen in a Portuguese app, restart through the splash without sync. */
    @Test
    @Config(qualifiers = "pt-rBR")
    public void changeLanguageRestartsInEnglishWithoutSync() throws Exception {
        // This is the private registerParent below, not Screens.registerParent; the register
        // screen it leaves behind has started the splash, which follow picks up next.
        registerParent("lang");
        // The splash must be built and run from the intent the register screen started, because
        // that run is the one whose sync the next lines check.
        follow(SplashActivity.class);
        MainActivity main = follow(MainActivity.class);
        // A last sync date above zero proves the first splash synced; the value is kept to show
        // the language change does not sync again.
        long lastSync = App.getLastSyncDate(app);
        assertTrue("the first splash synced", lastSync > 0);
        // Weekday 0 maps to routine id 1; its name is resolved through the context, so the same
        // row reads in Portuguese here and in English after the restart.
        Routine sunday = readonlyRoutine(0);
        assertEquals("Domingo", sunday.getName(main));
        assertEquals("Acordar", new TaskDao(main).getById(1).getName(main));

        SettingsActivity settings = open(SettingsActivity.class);
        // The label is a literal because the test runs with the pt-rBR qualifier; the other tests
        // look labels up through string resources instead.
        clickRow(settings, "Idioma");
        SelectLanguageActivity language = follow(SelectLanguageActivity.class);
        ((RadioButton) language.findViewById(R.id.radioGroupLanguage).findViewWithTag("en")).performClick();
        language.findViewById(R.id.buttonSave).performClick();
        // Saving restarts through the splash, and the intent must carry EXTRA_IS_CHANGE_LANGUAGE
        // set to true.
        SplashActivity splash = follow(SplashActivity.class);
        assertTrue(splash.getIntent().getBooleanExtra(SplashActivity.EXTRA_IS_CHANGE_LANGUAGE, false));
        MainActivity english = follow(MainActivity.class);
        // An unchanged last sync date shows the restart skipped synchronisation.
        assertEquals(lastSync, App.getLastSyncDate(app));
        // getString now returning English shows the new locale reached the resources, not only the
        // stored setting.
        assertEquals("Language", english.getString(R.string.setting_option_change_language));
        assertEquals("Sunday", readonlyRoutine(0).getName(english));
        assertEquals("Wake up", new TaskDao(english).getById(1).getName(english));
    }

    /** A rate is spoken when picked, saved on Save, and shown on the settings list. */
    @Test
    public void speechRateIsSampledAndSaved() throws Exception {
        registerParent("speech");
        SettingsActivity settings = open(SettingsActivity.class);
        clickRow(settings, settings.getString(R.string.setting_option_speech_speed));
        SpeechRateActivity rate = follow(SpeechRateActivity.class);
        ((RadioButton) rate.findViewById(R.id.radioButtonSlow)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rate.getString(R.string.label_speech_rate_slow),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        rate.findViewById(R.id.buttonSave).performClick();
        // Save stores the rate and finishes the screen; slow is stored as exactly 0.4f, hence the
        // zero delta.
        assertTrue(rate.isFinishing());
        assertEquals(0.4f, LocalSettingsStore.getSpeechSpeed(app), 0f);

        // A fresh settings screen must show the slow label as the row's value, proving the list
        // reads the stored rate.
        SettingsActivity again = open(SettingsActivity.class);
        assertEquals(again.getString(R.string.label_speech_rate_slow),
                row(again, again.getString(R.string.setting_option_speech_speed)).getValue());
    }

    /** Reminders switched on schedule the worker; configs lead to battery; the chosen sound is saved. */
    @Test
    public void taskRemindersSwitchConfigsAndSound() throws Exception {
        registerParent("remind");
        // Exact alarms are allowed so the switch can turn on; the next test covers the denied
        // case.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        SettingsActivity settings = open(SettingsActivity.class);
        clickRow(settings, settings.getString(R.string.setting_option_task_reminder));
        TaskReminderActivity reminder = follow(TaskReminderActivity.class);

        // The starting state is not assumed: off means one tap turns it on; on means the first tap
        // turns it off and a second turns it back on. Either path ends enabled.
        boolean before = LocalSettingsStore.isTaskReminderEnabled(app);
        String toggle = reminder.getString(R.string.setting_option_enable_task_reminder);
        clickRow(reminder, toggle);
        if (!before) {
            assertTrue(LocalSettingsStore.isTaskReminderEnabled(app));
        } else {
            assertFalse(LocalSettingsStore.isTaskReminderEnabled(app));
            clickRow(reminder, toggle);
            assertTrue(LocalSettingsStore.isTaskReminderEnabled(app));
        }
        assertTrue(row(reminder, toggle).isChecked());
        // Exactly one WorkInfo must exist under the unique name "scheduleReminderWork" once
        // reminders end up on.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("scheduleReminderWork").get();
        assertEquals(1, work.size());

        // The reminder activity is still usable after the configs screen was started, so later
        // rows are tapped on it again.
        clickRow(reminder, reminder.getString(R.string.setting_option_task_reminder_configs));
        TaskReminderConfigsActivity configs = follow(TaskReminderConfigsActivity.class);
        clickRow(configs, configs.getString(R.string.setting_option_battery_optimization));
        TaskReminderBatteryActivity battery = follow(TaskReminderBatteryActivity.class);
        // The resolve button must start the system request to ignore battery optimizations.
        battery.findViewById(R.id.buttonResolve).performClick();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(battery).getNextStartedActivity().getAction());

        // The channel of the current sound is kept so the change can be checked against it.
        String oldChannel = LocalSettingsStore.getTaskReminderSoundChannel(app, LocalSettingsStore.getTaskReminderSound(app));
        clickRow(reminder, reminder.getString(R.string.setting_option_task_reminder_sound));
        TaskReminderSoundActivity sound = follow(TaskReminderSoundActivity.class);
        sound.findViewById(R.id.radioButtonSound2).performClick();
        sound.findViewById(R.id.buttonSave).performClick();
        assertEquals(LocalSettingsStore.REMINDER_SOUND2, LocalSettingsStore.getTaskReminderSound(app));
        // Choosing sound 2 must give it a notification channel different from the old sound's.
        assertNotEquals(oldChannel, LocalSettingsStore.getTaskReminderSoundChannel(app, LocalSettingsStore.REMINDER_SOUND2));
    }

    /** Rule: without the exact-alarm permission the switch shows off and a tap asks for the permission instead. */
    @Test
    public void reminderSwitchWithoutExactAlarmsAsksThePermission() throws Exception {
        registerParent("exact");
        // With exact alarms denied, the switch must read off whatever value is stored.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // The stored flag is kept to prove the tap below leaves it unchanged.
        boolean stored = LocalSettingsStore.isTaskReminderEnabled(app);
        TaskReminderActivity reminder = open(TaskReminderActivity.class);
        String toggle = reminder.getString(R.string.setting_option_enable_task_reminder);
        assertFalse(row(reminder, toggle).isChecked());
        clickRow(reminder, toggle);
        // The tap starts the system screen that asks for the exact-alarm permission instead of
        // toggling.
        assertEquals(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(reminder).getNextStartedActivity().getAction());
        assertEquals(stored, LocalSettingsStore.isTaskReminderEnabled(app));
    }

    /** Push preferences come from the server and are saved back to it. */
    @Test
    public void pushPreferencesAreReadAndSavedOnTheServer() throws Exception {
        registerParent("push");
        SettingsActivity settings = open(SettingsActivity.class);
        clickRow(settings, settings.getString(R.string.setting_option_push_notifications));
        PushNotificationActivity push = follow(PushNotificationActivity.class);
        String taskRow = push.getString(R.string.setting_option_enable_push_task_complete);
        // The settings list has no adapter at first, so row lookups wait until one is set.
        AppHost.waitUntil(() -> adapter(push) != null);
        // The value as loaded is kept and flipped, so the test works whichever way the server
        // starts.
        boolean served = row(push, taskRow).isChecked();
        clickRow(push, taskRow);
        assertEquals(!served, row(push, taskRow).isChecked());
        push.findViewById(R.id.btnSave).performClick();
        // Saving finishes the screen, but not at once, so the test waits for isFinishing.
        AppHost.waitUntil(push::isFinishing);

        // The settings are read back from the web client, and the cached user must hold the
        // flipped value too.
        assertEquals(!served, RoutineParent.call(c -> UserSettingsWebClient.getUserSettings(app, c)).getData().getUserSettings().isTaskPushEnabled());
        assertEquals(!served, App.getUser(app).getUserSettings().isTaskPushEnabled());
    }

    /** Toggles are saved, rewards and PECS leave the bottom navigation, the hour format is shown as chosen. */
    @Test
    public void togglesAndHourFormatAreSavedAndFollowed() throws Exception {
        // The user's id is needed because the PECS flag is stored per user.
        User user = registerParentUser("toggles");
        SettingsActivity settings = open(SettingsActivity.class);
        // Rewards and PECS must start enabled so one tap surely turns them off; feelings and voice
        // are only checked against their flipped start values.
        boolean rewards = LocalSettingsStore.isTaskRewardsEnabled(app);
        boolean pecs = LocalSettingsStore.isPECSEnabled(app, user.getId());
        boolean feelings = LocalSettingsStore.isFeelingsEnabled(app);
        boolean voice = LocalSettingsStore.isVoiceEnabled(app);
        assertTrue(rewards && pecs);
        clickRow(settings, settings.getString(R.string.setting_option_enable_rewards));
        clickRow(settings, settings.getString(R.string.setting_option_enable_pecs));
        clickRow(settings, settings.getString(R.string.setting_option_enable_feelings));
        clickRow(settings, settings.getString(R.string.setting_option_enable_assistent_voice));
        assertFalse(LocalSettingsStore.isTaskRewardsEnabled(app));
        assertFalse(LocalSettingsStore.isPECSEnabled(app, user.getId()));
        assertEquals(!feelings, LocalSettingsStore.isFeelingsEnabled(app));
        assertEquals(!voice, LocalSettingsStore.isVoiceEnabled(app));

        String hourRow = settings.getString(R.string.setting_option_hour_format);
        clickRow(settings, hourRow);
        // The hour-format row opens a list dialog; item 1 is the 24-hour choice, shown back as "24
        // " plus the hours label.
        AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(formats).clickOnItem(1);
        assertEquals(24, LocalSettingsStore.getHourFormat(app));
        assertEquals("24 " + settings.getString(R.string.label_hours_lower), row(settings, hourRow).getValue());

        // A board opened after the changes must hide the rewards and PECS items but keep settings
        // visible.
        PECSViewActivity board = open(PECSViewActivity.class);
        BottomNavigationView navigation = board.findViewById(R.id.bottomNavigation);
        assertFalse(navigation.getMenu().findItem(R.id.nav_rewards).isVisible());
        assertFalse(navigation.getMenu().findItem(R.id.nav_pecs).isVisible());
        assertTrue(navigation.getMenu().findItem(R.id.nav_settings).isVisible());
    }

    /** From a child's screen the parent area asks for the biometric when set, else the sum; a wrong sum keeps it closed. */
    @Test
    public void parentAreaAsksBiometricOrTheRightSum() throws Exception {
        registerParent("parental");
        PECSViewActivity board = open(PECSViewActivity.class);
        BottomNavigationView navigation = board.findViewById(R.id.bottomNavigation);
        // Right after registration, choosing settings on the child's screen shows the biometric
        // prompt, found by its fragment tag, and no dialog.
        navigation.setSelectedItemId(R.id.nav_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(board.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
        assertNull(ShadowDialog.getLatestDialog());

        SettingsActivity settings = open(SettingsActivity.class);
        // One tap leaves biometric login off, so it was on before.
        clickRow(settings, settings.getString(R.string.setting_option_enable_biometric_login));
        assertFalse(LocalSettingsStore.isBiometricLoginEnabled(app));
        while (shadowOf(board).getNextStartedActivity() != null) ;
        navigation.setSelectedItemId(R.id.nav_settings);
        shadowOf(Looper.getMainLooper()).idle();
        // With biometric off, the same choice now shows the sum dialog; its two values are read
        // from its views.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int value1 = Integer.parseInt(((TextView) dialog.findViewById(R.id.textViewValue1)).getText().toString());
        int value2 = Integer.parseInt(((TextView) dialog.findViewById(R.id.textViewValue2)).getText().toString());
        EditText result = dialog.findViewById(R.id.editTextResult);

        // A wrong answer, for example 8 for 3 and 4, keeps the dialog open, starts nothing and
        // shows the error toast.
        result.setText(String.valueOf(value1 + value2 + 1));
        dialog.findViewById(R.id.textViewUnlock).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(board).getNextStartedActivity());
        assertEquals(board.getString(R.string.home_dialog_msg_error_result), ShadowToast.getTextOfLatestToast());

        // The right answer, 7 in that example, closes the dialog and starts MainActivity.
        result.setText(String.valueOf(value1 + value2));
        dialog.findViewById(R.id.textViewUnlock).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without a store: the Pro entry refuses, the plans close unbought and the user stays free (isPremium only with a flag). */
    @Test
    public void premiumWithoutStoreLeavesTheUserFree() throws Exception {
        registerParent("free");
        MainActivity main = open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.linearLayoutPro).performClick();
        // Every start the Pro entry caused is drained and none may be the pricing plans screen;
        // the refusal shows the request error toast instead.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            assertNotEquals(PricingPlansActivity.class.getName(), started.getComponent().getClassName());
        }
        assertEquals(main.getString(R.string.msg_error_complete_request), ShadowToast.getTextOfLatestToast());

        // Built directly, the plans screen finishes itself, and neither App.isPro nor the user's
        // isPremium turns true.
        PricingPlansActivity pricing = Robolectric.buildActivity(PricingPlansActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pricing.isFinishing());
        assertFalse(App.isPro(app));
        assertFalse(App.getUser(app).isPremium(app));
    }

    /** With no ad loaded the parent still earns one crystal and the caller hears the ad failed. */
    @Test
    public void rewardedAdWithoutAdStillGivesACrystal() throws Exception {
        registerParent("crystal");
        long crystals = App.getCrystals(app);
        MainActivity main = open(MainActivity.class);
        // A one-element array lets the anonymous callback record what happened.
        String[] outcome = new String[1];
        // Both checks below run right after showReward returns, so the callback has already been
        // called by then.
        main.showReward(main, new br.com.melmera.rotinadivertida.view.BaseActivity.RewardCallBack() {
            @Override
            public void onSuccess() {
                outcome[0] = "shown";
            }

            @Override
            public void onError(String error) {
                outcome[0] = error;
            }
        });
        // One crystal is added even though no ad could be shown.
        assertEquals(crystals + 1, App.getCrystals(app));
        assertNotNull(outcome[0]);
        // The callback reported an error text, not success.
        assertNotEquals("shown", outcome[0]);
    }

    /** The menu shows the in-app review; share sends the app's text; rating opens the store page. */
    @Test
    @Config(shadows = ShadowReviewManagerFactory.class)
    public void shareAndRateTheApp() throws Exception {
        registerParent("share");
        MainActivity main = open(MainActivity.class);
        // Opening the main screen launches the review flow; the shadow keeps that task, and
        // success means it ran with the ReviewInfo its manager handed out.
        Task<Void> review = ShadowReviewManagerFactory.launched;
        assertTrue(review != null && review.isSuccessful());
        main.findViewById(R.id.linearLayoutShare).performClick();
        // Share starts a chooser that wraps an ACTION_SEND intent whose text begins with the app's
        // share message.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.main_msg_share_app)));

        main.findViewById(R.id.linearLayoutFeedback).performClick();
        // The feedback entry opens an ACTION_VIEW whose data names this app's package.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getData().toString().contains(app.getPackageName()));
    }

    /** A spotlight shows the first time its screen opens, not the second. */
    @Test
    public void tutorialSpotlightShowsOnce() throws Exception {
        registerParent("tutorial");
        PECSListActivity first = open(PECSListActivity.class);
        // The first open of the PECS list shows a TapTargetView somewhere under the window; a
        // second open must show none.
        assertTrue(hasSpotlight(first.getWindow().getDecorView()));
        PECSListActivity second = open(PECSListActivity.class);
        assertFalse(hasSpotlight(second.getWindow().getDecorView()));
    }

    /** The privacy policy opens in the browser; settings opened from a child's screen offer neither it nor account deletion. */
    @Test
    public void privacyPolicyOpensTheBrowser() throws Exception {
        registerParent("privacy");
        SettingsActivity settings = open(SettingsActivity.class);
        clickRow(settings, settings.getString(R.string.setting_privacy_policy));
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The exact policy address is compared as a Uri.
        assertEquals(Uri.parse("https://www.app.example/privacy-policy.html"), browser.getData());

        // EXTRA_IS_FROM_HOME set to true opens settings as from a child's screen.
        Intent fromHome = new Intent(app, SettingsActivity.class).putExtra(SettingsActivity.EXTRA_IS_FROM_HOME, true);
        SettingsActivity childDevice = Robolectric.buildActivity(SettingsActivity.class, fromHome).setup().get();
        RecyclerView.Adapter<?> rows = adapter(childDevice);
        // Rows are checked through the adapter's items, so off-screen rows count too; neither the
        // privacy policy nor account deletion may appear.
        for (int i = 0; i < rows.getItemCount(); i++) {
            String label = ((Setting) ((br.com.melmera.rotinadivertida.view.settings.RecyclerViewSettingAdapter) rows).getItem(i)).getLabel();
            assertNotEquals(childDevice.getString(R.string.setting_privacy_policy), label);
            assertNotEquals(childDevice.getString(R.string.setting_delete_account), label);
        }
    }

    // ---- helpers

    /** First launch (splash, walkthrough closed), then a parent registered on the register screen, which is returned. */
    private RegisterActivity registerParent(String name) throws Exception {
        // The splash is built, then the clock runs 5 seconds so it starts the walkthrough, which
        // follow finds and closes. Unlike Screens.registerParent, later starts stay queued for
        // follow to pass over.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        follow(br.com.melmera.rotinadivertida.view.walkthrough.WalkthroughActivity.class).findViewById(R.id.imageViewClose).performClick();
        // System.nanoTime makes each email unique, so registrations never share an address.
        return Screens.register(name, name + System.nanoTime() + "@mail.example", "01/02/1985");
    }

    private User registerParentUser(String name) throws Exception {
        registerParent(name);
        // Screens.register waits until the app stores the user, so this is not null here.
        return App.getUser(app);
    }

    /** Opens the next screen of the given type that the app started (earlier starts are passed over). */
    private <T extends Activity> T follow(Class<T> type) throws Exception {
        // A one-element array holds the match so the loop condition can test it.
        Intent[] next = new Intent[1];
        for (int tries = 0; next[0] == null; tries++) {
            // Gives up after 200 rounds, each with 100 ms of looper time and a 20 ms real sleep
            // for background threads.
            assertTrue("not started: " + type.getSimpleName(), tries < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Starts are drained from the application's shadow; those of other types are
            // discarded, and draining stops at the first match, so later starts stay queued.
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && next[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (type.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            Thread.sleep(20);
        }
        // The activity is built from the found intent so its extras arrive; the idle lets its
        // first posted work run.
        T activity = Robolectric.buildActivity(type, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Routine readonlyRoutine(int weekday) {
        // Weekday 0 maps to id 1; the routine must be read-only.
        Routine routine = new RoutineDao(app).getById(weekday + 1);
        assertTrue(routine.isReadonly());
        return routine;
    }

    /**
     * May return null while a screen is still loading, as the push test relies on.
     */
    private static RecyclerView.Adapter<?> adapter(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewSettings);
        return list.getAdapter();
    }

    /**
     * Returns the first row whose label equals the given one, reading items through the settings
     * adapter; no match fails the test.
     */
    private static Setting row(Activity activity, String label) {
        RecyclerView.Adapter<?> adapter = adapter(activity);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Setting setting = (Setting) ((br.com.melmera.rotinadivertida.view.settings.RecyclerViewSettingAdapter) adapter).getItem(i);
            if (label.equals(setting.getLabel())) return setting;
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps a settings row by its label, laying the whole list out so every row has a view. */
    private static void clickRow(Activity activity, String label) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewSettings);
        Setting setting = row(activity, label);
        // The row's position is found by indexOf on the adapter's item list, so the row object
        // must be among them.
        int position = ((br.com.melmera.rotinadivertida.view.settings.RecyclerViewSettingAdapter) list.getAdapter()).getArrayItens().indexOf(setting);
        // Exact 1080 by 8000 measuring gives every row a view holder; a row without one would make
        // findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling lets the work the click posts run before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands out the review library's FakeReviewManager, keeping the launch of its review flow. */
    @Implements(value = ReviewManagerFactory.class, isInAndroidSdk = false)
    public static class ShadowReviewManagerFactory {
        /**
         * Holds the task of the latest review launch, for shareAndRateTheApp to read.
         */
        static Task<Void> launched;

        @Implementation
        protected static ReviewManager create(Context context) {
            // The library's FakeReviewManager is subclassed so each launch of its review flow is
            // kept.
            return new FakeReviewManager(context) {
                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                    // Succeeds only with the ReviewInfo this manager handed out.
                    launched = super.launchReviewFlow(activity, reviewInfo);
                    return launched;
                }
            };
        }
    }

    private static boolean hasSpotlight(View view) {
        // Depth-first search of the view tree; true as soon as any TapTargetView is found.
        if (view instanceof TapTargetView) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasSpotlight(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
