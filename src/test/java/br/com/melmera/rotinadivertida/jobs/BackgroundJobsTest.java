/*
 * Exercises the app's background work under Robolectric: the splash starting the token-update
 * service, the scheduled reminder work turning into exact alarms and then notifications, and a
 * tapped OneSignal push opening an activity. The reminder tests follow one path: a parent and
 * child are registered, the splash enqueues the unique work "scheduleReminderWork",
 * runReminderWorker runs that worker by hand, and each alarm's PendingIntent is then sent to post
 * a notification. Robolectric's shadows record started services, activities and alarms as queues,
 * and most getNext calls remove the entry they return, so the order of those calls matters.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.Screens.beforeTheLastTasks;
import static br.com.melmera.rotinadivertida.jobs.Screens.registerParent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.push.OneSignalNotificationOpenedHandler;
import br.com.melmera.rotinadivertida.reminder.NotificationAlarmTaskReceiver;
import br.com.melmera.rotinadivertida.repository.local.dao.CompletedTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalUserStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.DependentWebClient;
import br.com.melmera.rotinadivertida.service.UpdateFcmTokenService;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;
import br.com.melmera.rotinadivertida.view.settings.taskreminder.TaskReminderSoundActivity;

/** The background work: token update, task reminders, a tapped push. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * The Robolectric application, used as the Context for WorkManager, the DAOs and the system
     * services in every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Makes the shadow AlarmManager report that the app may schedule exact alarms, set before
        // any test runs.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /**
     * The splash starts the token update for the user. (Its post of the push token is not shown
     * here: Firebase Messaging's getToken gets no token on this machine, so the service posts nothing.)
     */
    @Test
    public void splashStartsTheTokenUpdate() throws Exception {
        Intent splashIntent = registerParent("token");
        Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        // Advances the main looper's clock by five seconds so the splash's delayed steps run
        // before the started service is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedService removes and returns the first recorded startService intent, so the
        // first one started must be the token update.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateFcmTokenService.class.getName(), service.getComponent().getClassName());
        assertEquals(UpdateFcmTokenService.ACTION_UPDATE_FCM_TOKEN, service.getAction());
    }

    /**
     * The splash schedules the worker; one alarm per open task of today; the alarm posts a reminder
     * (hours in the chosen format, on the channel of the chosen sound) that opens the splash.
     */
    @Test
    public void remindersFromWorkerToNotification() throws Exception {
        beforeTheLastTasks();
        Intent splashIntent = registerParent("reminder");
        Dependent child = addChild("Ana");
        Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        // Waits for the splash to start its next activity before the unique work is looked up.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // get() blocks on the ListenableFuture; exactly one WorkInfo must exist under the unique
        // name.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("scheduleReminderWork").get();
        assertEquals(1, work.size());
        // The day's last task, done on this weekday a week ago, still gets today's reminder.
        RoutineTask last = new RoutineTaskDao(app).getAllByRoutineAndDependent(DateUtil.getWeekdayToday(), child.getId(),
                DateUtil.dateAsStringSql(new Date())).stream().max(Comparator.comparing(RoutineTask::getHour)).get();
        // A completion record for that task dated seven days back: a current time T gives an end
        // date of T minus 604,800,000 ms, formatted as an SQL date by DateUtil.
        CompletedTask lastWeek = new CompletedTask();
        lastWeek.setRoutineTaskId(last.getId());
        lastWeek.setStatus(App.TASK_STATUS_COMPLETE);
        lastWeek.setEndDate(DateUtil.dateAsStringSql(new Date(System.currentTimeMillis() - Duration.ofDays(7).toMillis())));
        assertTrue(new CompletedTaskDao(app).insert(lastWeek));

        // Runs the worker once; the helper stops polling as soon as the shadow AlarmManager holds
        // any alarm.
        runReminderWorker(work.get(0));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
        Set<Integer> taskIds = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // getSavedIntent reads back the Intent the PendingIntent was built from, giving the
            // receiver class and the task id extra, which is 0 when absent.
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(NotificationAlarmTaskReceiver.class.getName(), fired.getComponent().getClassName());
            taskIds.add(fired.getIntExtra(NotificationAlarmTaskReceiver.EXTRA_TASK_ID, 0));
        }
        // A set of ids as large as the alarm list means no task id appears twice, so there is one
        // alarm per task.
        assertEquals(shadowOf(alarms).getScheduledAlarms().size(), taskIds.size());
        assertTrue(taskIds.contains(last.getId()));

        // Removes the first alarm from the shadow's list and sends its PendingIntent, as the
        // system would when the alarm fires.
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).getNextScheduledAlarm();
        first.operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        // The reminder is looked up under a notification id equal to the child's id, and its text
        // must be the child's name.
        Notification reminder = shadowOf(notifications).getNotification(child.getId());
        assertEquals(child.getName(), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notifications.getNotificationChannel(reminder.getChannelId()));
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Under the default hour format the title starts with a 12-hour time, for example "07:30
        // PM - " followed by text.
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString().matches("\\d\\d:\\d\\d (AM|PM) - .+"));

        // The channel id is kept so the test can check that saving another sound deletes that
        // channel.
        String firstChannel = reminder.getChannelId();
        TaskReminderSoundActivity sound = Robolectric.buildActivity(TaskReminderSoundActivity.class).setup().get();
        sound.findViewById(R.id.radioButtonSound3).performClick();
        sound.findViewById(R.id.buttonSave).performClick();
        // After the third sound is picked and saved, the old channel is gone, so the next reminder
        // must use a new one.
        assertNull(notifications.getNotificationChannel(firstChannel));

        // Switches to 24-hour times before the next alarm is sent; the wait below ends once the
        // title no longer contains "M - ", the tail of "AM - " or "PM - ".
        LocalSettingsStore.setHourFormat(app, LocalSettingsStore.HOUR_FORMAT_24);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        AppHost.waitUntil(() -> !shadowOf(notifications).getNotification(child.getId()).extras
                .getCharSequence(Notification.EXTRA_TITLE).toString().contains("M - "));
        Notification next = shadowOf(notifications).getNotification(child.getId());
        // For example "19:30 - " followed by text, with no AM/PM part.
        assertTrue(next.extras.getCharSequence(Notification.EXTRA_TITLE).toString().matches("\\d\\d:\\d\\d - .+"));
        assertEquals(LocalSettingsStore.getTaskReminderSoundChannel(app, LocalSettingsStore.REMINDER_SOUND3), next.getChannelId());
        assertNotEquals(firstChannel, next.getChannelId());
        assertNotNull(notifications.getNotificationChannel(next.getChannelId()));

        // A second child's reminder leaves the tap on the first child's reminder for the first child.
        Dependent caio = addChild("Caio");
        // Synced before Caio's task ids are read from the local routine task table below.
        RoutineParent.sync();
        Set<Integer> caiosTasks = new HashSet<>();
        for (RoutineTask task : new RoutineTaskDao(app).getAllByRoutineAndDependent(DateUtil.getWeekdayToday(), caio.getId(), DateUtil.dateAsStringSql(new Date())))
            caiosTasks.add(task.getId());
        // The helper stops as soon as any alarm exists, and Ana's remaining alarms already satisfy
        // that, so the loop below waits on its own for an alarm whose task id is one of Caio's.
        runReminderWorker(work.get(0));
        // A one-element array lets the lambda store the alarm it finds.
        ShadowAlarmManager.ScheduledAlarm[] caiosAlarm = {null};
        AppHost.waitUntil(() -> {
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
                if (caiosTasks.contains(shadowOf(alarm.operation).getSavedIntent().getIntExtra(NotificationAlarmTaskReceiver.EXTRA_TASK_ID, 0)))
                    caiosAlarm[0] = alarm;
            return caiosAlarm[0] != null;
        });
        // Firing Caio's alarm posts his reminder under his own id while Ana's stays; her
        // reminder's tap intent must still carry her id in "extraDependentId".
        caiosAlarm[0].operation.send();
        AppHost.waitUntil(() -> shadowOf(notifications).getNotification(caio.getId()) != null);
        Intent anasTap = shadowOf(shadowOf(notifications).getNotification(child.getId()).contentIntent).getSavedIntent();
        assertEquals(child.getId(), anasTap.getIntExtra("extraDependentId", 0));
    }

    /** A tapped push: a link opens the browser, a price the plans, anything else the splash. */
    @Test
    public void tappedPushOpensLinkPricingOrSplash() throws Exception {
        // The handler is built directly on the application context; each notificationOpened call
        // below starts one activity, read back in order with getNextStartedActivity.
        OneSignalNotificationOpenedHandler handler = new OneSignalNotificationOpenedHandler(app);

        // A link payload must give an ACTION_VIEW intent whose data is that link.
        handler.notificationOpened(opened("{\"entityType\":\"TYPE_LINK\",\"entityLink\":\"https://example.org/news\"}"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/news"), browser.getData());

        handler.notificationOpened(opened("{\"entityType\":\"TYPE_PRICE\"}"));
        assertEquals(PricingPlansActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Any other entity type goes to the splash, with entityId passed on as the dependent id
        // extra, here 7.
        handler.notificationOpened(opened("{\"entityType\":\"TYPE_FEELING_SELECTED\",\"entityId\":7}"));
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(7, splash.getIntExtra(SplashActivity.EXTRA_DEPENDENT_ID, 0));
    }

    /** Rules of the reminders: a muted child gets no alarm; with reminders off an alarm posts nothing. */
    @Test
    public void mutedChildAndRemindersOffStaySilent() throws Exception {
        beforeTheLastTasks();
        Intent splashIntent = registerParent("muted");
        Dependent child = addChild("Bia");
        // The id of the stored user, which keys the per-child list of muted reminders.
        int userId = App.getUser(app).getId();
        LocalUserStore.addDependentReminderDisabled(app, userId, child.getId());
        Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("scheduleReminderWork").get().get(0);
        // With the only child muted no alarm is set, so the helper's polling runs all 100 rounds
        // before the empty check.
        runReminderWorker(work);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Unmuting the child and running the worker again must now yield alarms.
        LocalUserStore.removeDependentReminderDisabled(app, userId, child.getId());
        runReminderWorker(work);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // Reminders are switched off only after the alarm exists, so the check covers what happens
        // when the alarm fires; two seconds of looper time give the receiver room to post before
        // the empty check.
        LocalSettingsStore.setTaskReminderEnabled(app, false);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    // ---- helpers

    /**
     * Runs the enqueued work once, as WorkManager would (it leaves periodic work enqueued under
     * Robolectric): its worker class made by WorkManager's fallback (by class name), then the main looper run until
     * the receiver's background load has set the alarms.
     */
    private void runReminderWorker(WorkInfo work) throws Exception {
        // A factory that returns null for every class makes createWorkerWithDefaultFallback build
        // the worker by reflection from its class name.
        androidx.work.WorkerFactory byClassName = new androidx.work.WorkerFactory() {
            @Override
            public androidx.work.ListenableWorker createWorker(Context context, String className, androidx.work.WorkerParameters parameters) {
                return null;
            }
        };
        String workerClass = null;
        // WorkManager tags each request with its worker's class name, so the tag ending in
        // "Worker" names the class; the last such tag wins, and workerClass stays null if none
        // matches.
        for (String tag : work.getTags()) if (tag.endsWith("Worker")) workerClass = tag;
        // The request's own id and tags with empty input data; the Runnable::run executors run
        // anything sent through them inline on the calling thread.
        androidx.work.WorkerParameters parameters = new androidx.work.WorkerParameters(work.getId(), androidx.work.Data.EMPTY,
                work.getTags(), new androidx.work.WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run,
                kotlinx.coroutines.Dispatchers.getDefault(), new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(Runnable::run),
                byClassName, null, null);
        androidx.work.ListenableWorker worker = byClassName.createWorkerWithDefaultFallback(app, workerClass, parameters);
        // doWork is called directly on the test thread, so the worker must be a Worker subclass,
        // and its result must be success.
        assertEquals(androidx.work.ListenableWorker.Result.success(), ((androidx.work.Worker) worker).doWork());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Polls up to 100 times, each round advancing the looper clock by 100 ms and sleeping 20
        // ms for background threads, and stops at the first scheduled alarm.
        for (int i = 0; i < 100 && shadowOf(alarms).getScheduledAlarms().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A child with the default tasks, created on the server through the app's web client. */
    private Dependent addChild(String name) throws Exception {
        Dependent child = new Dependent();
        child.setName(name);
        child.setGender("F");
        child.setBirthday("2018-05-01");
        // Returns the dependent from the server's response, so its id is the server's.
        return RoutineParent.call(c -> DependentWebClient.postDependent(app, child, true, c)).getData().getDependent();
    }

    /**
     * Throws JSONException on malformed text; the JSON is wrapped as an OSNotification whose
     * getAdditionalData returns it, inside an Opened result with no action id.
     */
    private static OSNotificationOpenedResult opened(String additionalData) throws Exception {
        JSONObject data = new JSONObject(additionalData);
        OSNotification notification = new OSNotification() {
            @Override
            public JSONObject getAdditionalData() {
                return data;
            }
        };
        return new OSNotificationOpenedResult(notification, new OSNotificationAction(OSNotificationAction.ActionType.Opened, null));
    }
}
