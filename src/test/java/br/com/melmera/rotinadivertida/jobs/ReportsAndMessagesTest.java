/*
 * End-to-end Robolectric tests for the report, feelings, prescription, form-answer, notification,
 * tasks-done and day-report screens. Each test signs up a parent through signUpAndSync, which runs
 * the splash, the register screen, posts dependents through the web client and runs the splash
 * again. It then seeds data through the web clients, DAOs or Firestore DAO and builds each screen
 * with Robolectric. It moves from screen to screen by popping the intent each click started and
 * rebuilding the target activity from it. Because lists fill asynchronously, it waits with
 * AppHost.waitUntil before asserting. The helpers pickPicture and pickPeriod drive the
 * gallery-and-crop and date-range flows, and texts flattens a row's text for substring checks.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.Screens.holder;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.call;
import static br.com.melmera.rotinadivertida.jobs.Screens.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.Gson;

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
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.RoutineTaskReport;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.repository.local.dao.CompletedTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineTaskWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.CallbackDaoListener;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.RoutineTaskReportDaoFirestore;
import br.com.melmera.rotinadivertida.view.report.statistics.TasksDoneReportActivity;
import br.com.melmera.rotinadivertida.view.report.tasks.RoutineTaskReportActivity;
import br.com.melmera.rotinadivertida.view.report.tasks.RoutineTasksReportEditActivity;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.Notification;
import br.com.melmera.rotinadivertida.entity.Prescription;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.DependentWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.FeelingsWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.NotificationWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PrescriptionWebClient;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;
import br.com.melmera.rotinadivertida.view.feelings.FeelingsActivity;
import br.com.melmera.rotinadivertida.view.formanswer.FormAnswerActivity;
import br.com.melmera.rotinadivertida.view.notification.NotificationDetailActivity;
import br.com.melmera.rotinadivertida.view.notification.NotificationsActivity;
import br.com.melmera.rotinadivertida.view.prescription.PrescriptionActivity;
import br.com.melmera.rotinadivertida.view.prescription.PrescriptionsActivity;
import br.com.melmera.rotinadivertida.view.prescription.SelectDependentPrescriptionActivity;
import br.com.melmera.rotinadivertida.view.report.ReportActivity;
import br.com.melmera.rotinadivertida.view.report.SelectDependentReportActivity;

/** Reports from the menu, feelings, prescriptions, form answers and notifications. */
@RunWith(RobolectricTestRunner.class)
public class ReportsAndMessagesTest {

    /**
     * Application context shared by every DAO, web client and App accessor used below, so data
     * seeded through it is what the built activities read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so AppHost is started before any splash, register screen or web
     * client call.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * Each report opening costs a crystal: the count goes 2, 1, 0 across the three openings and
     * ends at 0, so the crystal the third opening receives is spent on that same opening.
     */
    @Test
    public void reportsOpenWithCrystalsThenAfterTheRewardedAdAndAskForTheDependent() throws Exception {
        signUpAndSync("reports@example.com", "Ana", "Bia");
        // Registration leaves the account with exactly two crystals, the starting value for the
        // loop.
        assertEquals(2L, App.getCrystals(app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets work MainActivity posted during setup finish before the
        // first click.
        shadowOf(Looper.getMainLooper()).idle();
        // Two crystals from the register, then none: the third opening goes through the rewarded
        // ad, which loads nowhere and still gives its crystal.
        for (long crystalsBefore : new long[]{2, 1, 0}) {
            // Checked before each click, so a missed deduction on any earlier opening fails here
            // rather than at the end.
            assertEquals(crystalsBefore, App.getCrystals(app));
            main.findViewById(R.id.linearLayoutReport).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the shadow's queue, so each iteration
            // reads only the intent its own click started.
            Intent select = shadowOf(main).getNextStartedActivity();
            assertEquals(SelectDependentReportActivity.class.getName(), select.getComponent().getClassName());
            SelectDependentReportActivity chooser = Robolectric.buildActivity(SelectDependentReportActivity.class, select).setup().get();
            RecyclerView dependents = chooser.findViewById(R.id.recyclerViewDependents);
            // The adapter is set and filled asynchronously; exactly two items matches the two
            // dependents added at sign-up.
            AppHost.waitUntil(() -> dependents.getAdapter() != null && dependents.getAdapter().getItemCount() == 2);
            // The second row is clicked, and the dependent is read back from the extra instead of
            // assumed by name, because the screen decides the list order.
            holder(dependents, 1).findViewById(R.id.relativeLayoutClickArea).performClick();
            Intent report = shadowOf(chooser).getNextStartedActivity();
            // The whole Dependent travels as a serializable extra, so the report screen can show
            // its name without another lookup.
            Dependent chosen = (Dependent) report.getSerializableExtra(ReportActivity.EXTRA_DEPENDENT_OBJ);
            ReportActivity opened = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
            assertEquals(chosen.getName(), ((TextView) opened.findViewById(R.id.textViewName)).getText().toString());
            // Any completed opening clears the first-time flag; the final test shows it stays set
            // when the report opens without a dependent.
            assertFalse(App.isFirstTimeReport(app));
        }
        assertEquals(0L, App.getCrystals(app));
    }

    /**
     * A feeling posted through the web client for a dependent's routine task shows up in the
     * feelings list with the feeling name, the dependent name and the task name.
     */
    @Test
    public void feelingsHistoryShowsTheFeelingWithItsTaskName() throws Exception {
        User user = signUpAndSync("feelings@example.com", "Caio");
        Dependent caio = new DependentDao(app).getOneByUser(user.getId());
        // The routine tasks were created with the dependent at sign-up, so the first one is always
        // present.
        RoutineTask routineTask = new RoutineTaskDao(app).getAll().get(0);
        Feeling feeling = new Feeling();
        feeling.setDependentId(caio.getId());
        feeling.setFeelingSlug("happy");
        feeling.setFeelingName("Feliz");
        feeling.setRoutineTaskId(routineTask.getId());
        // call passes the lambda a callback and returns the response delivered to it, so the
        // feeling is stored before the screen is built.
        call(cb -> FeelingsWebClient.postFeeling(app, feeling, false, cb));

        FeelingsActivity feelings = Robolectric.buildActivity(FeelingsActivity.class).setup().get();
        RecyclerView list = feelings.findViewById(R.id.recyclerList);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // texts joins every TextView in the row, so the checks find each value whatever view shows
        // it; the joined text doubles as the failure message.
        String shown = texts(holder(list, 0));
        assertTrue(shown, shown.contains("Feliz") && shown.contains("Caio"));
        // The task name is resolved through TaskDao from the routine task id, the same link the
        // list needs to show it.
        assertTrue(shown, shown.contains(new TaskDao(app).getByRoutineTaskId(routineTask.getId()).getName(app)));
    }

    /**
     * Covers the prescription life cycle: validation of the four required fields, adding with a
     * cropped picture, editing without replacing the picture, and deleting, which also removes the
     * picture file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form draws the cropped picture into its file
    public void prescriptionsAreListedAddedEditedAndDeletedAndRequireTheirFields() throws Exception {
        signUpAndSync("prescriptions@example.com", "Davi");
        // Built with no intent; the screen picks the dependent itself when there is only one.
        SelectDependentPrescriptionActivity select = Robolectric.buildActivity(SelectDependentPrescriptionActivity.class).setup().get();
        // The only dependent is chosen at once.
        AppHost.waitUntil(select::isFinishing);
        // The intent started after the automatic choice carries what the list screen needs to load
        // that dependent's prescriptions.
        Intent listIntent = shadowOf(select).getNextStartedActivity();
        PrescriptionsActivity prescriptions = Robolectric.buildActivity(PrescriptionsActivity.class, listIntent).setup().get();
        RecyclerView list = prescriptions.findViewById(R.id.recyclerView);
        // The empty-list view turning visible marks the first load as finished with no
        // prescriptions.
        AppHost.waitUntil(() -> prescriptions.findViewById(R.id.includeEmptyList).getVisibility() == View.VISIBLE);

        // Add: every empty required field shows its error, then the filled form is saved.
        prescriptions.findViewById(R.id.fabAddNew).performClick();
        Intent addIntent = shadowOf(prescriptions).getNextStartedActivity();
        PrescriptionActivity add = Robolectric.buildActivity(PrescriptionActivity.class, addIntent).setup().get();
        // Saving with every field empty must set the errors instead of finishing the screen.
        add.findViewById(R.id.btnSave).performClick();
        String required = add.getString(R.string.msg_error_required_field);
        assertEquals(required, ((EditText) add.findViewById(R.id.editTextCRM)).getError().toString());
        assertEquals(required, ((EditText) add.findViewById(R.id.editTextDoctor)).getError().toString());
        // Date and description report their error on the TextInputLayout, not on the EditText, so
        // they are read from the layout.
        assertEquals(required, ((com.google.android.material.textfield.TextInputLayout) add.findViewById(R.id.textInputLayoutAppointmentDate)).getError().toString());
        assertEquals(required, ((com.google.android.material.textfield.TextInputLayout) add.findViewById(R.id.textInputLayoutDescription)).getError().toString());
        ((EditText) add.findViewById(R.id.editTextAppointmentDate)).setText("10/03/2025");
        ((EditText) add.findViewById(R.id.editTextCRM)).setText("CRM 1234");
        ((EditText) add.findViewById(R.id.editTextDoctor)).setText("Dra. Helena");
        ((EditText) add.findViewById(R.id.editTextDescription)).setText("Vitamina D");
        // A crop answered with RESULT_OK stores the picture, which the native graphics mode lets
        // the form draw into its file.
        pickPicture(add, Activity.RESULT_OK);
        add.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(add::isFinishing);
        // Robolectric does not deliver results on finish, so the list's result is sent by hand;
        // RESULT_OK is what makes it reload.
        shadowOf(prescriptions).receiveResult(addIntent, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Page 0 of the prescriptions, read straight from the web client to check what was stored
        // rather than what is shown.
        BaseResponse saved = call(cb -> PrescriptionWebClient.getPrescriptions(app, 0, cb));
        // The date typed as day/month/year is stored in ISO order: "10/03/2025" becomes
        // "2025-03-10".
        assertEquals("2025-03-10", saved.getData().getPrescriptions().get(0).getAppointmentDate());
        // The stored file field is a URI, and its path must name an existing file written by the
        // form.
        File picture = new File(Uri.parse(saved.getData().getPrescriptions().get(0).getFile()).getPath());
        assertTrue(picture.isFile());

        // Edit the doctor.
        holder(list, 0).findViewById(R.id.imageViewEdit).performClick();
        Intent editIntent = shadowOf(prescriptions).getNextStartedActivity();
        PrescriptionActivity edit = Robolectric.buildActivity(PrescriptionActivity.class, editIntent).setup().get();
        // The edit form is filled from the prescription passed in the intent, so the CRM typed on
        // add is back.
        assertEquals("CRM 1234", ((EditText) edit.findViewById(R.id.editTextCRM)).getText().toString());
        ((EditText) edit.findViewById(R.id.editTextDoctor)).setText("Dr. Paulo");
        // A picture picked but not cropped leaves the saved one as it is.
        pickPicture(edit, Activity.RESULT_CANCELED);
        // Only the doctor changes; the picture step ended with a cancelled crop.
        edit.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(edit::isFinishing);
        // Same manual result delivery as after adding, so the list reloads with the edit.
        shadowOf(prescriptions).receiveResult(editIntent, Activity.RESULT_OK, null);
        Prescription edited = call(cb -> PrescriptionWebClient.getPrescriptions(app, 0, cb)).getData().getPrescriptions().get(0);
        assertEquals("Dr. Paulo", edited.getDoctor());
        // The path matches the one saved on add, so a cancelled crop neither replaced nor removed
        // the picture.
        assertEquals(picture.getPath(), Uri.parse(edited.getFile()).getPath());

        // Delete it.
        AppHost.waitUntil(() -> texts(holder(list, 0)).contains("Dr. Paulo"));
        // Waiting for "Dr. Paulo" first makes sure row 0 is the reloaded holder before its delete
        // icon is clicked.
        holder(list, 0).findViewById(R.id.imageViewDelete).performClick();
        // Deleting asks for confirmation; the positive button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // The backend is empty too, not just the adapter.
        assertTrue(call(cb -> PrescriptionWebClient.getPrescriptions(app, 0, cb)).getData().getPrescriptions().isEmpty());
        // Its picture leaves storage too.
        assertFalse(picture.exists());
    }

    /**
     * The default period returns none of this account's form answers; choosing March 2024 shows
     * the one answer this account has there, with its form title and question text.
     */
    @Test
    public void formAnswersOfTheUserAreListedForThePickedPeriod() throws Exception {
        signUpAndSync("responsavel@example.com");
        FormAnswerActivity answers = Robolectric.buildActivity(FormAnswerActivity.class).setup().get();
        RecyclerView list = answers.findViewById(R.id.recyclerList);
        // The last 30 days hold none of this user's answers.
        AppHost.waitUntil(() -> answers.findViewById(R.id.includeEmptyList).getVisibility() == View.VISIBLE);
        // The adapter exists once the empty view shows, so its count can be read without a null
        // check.
        assertEquals(0, list.getAdapter().getItemCount());

        // Both ends of the range are passed as dates; pickPeriod turns them into the picker's UTC
        // day values.
        pickPeriod(answers, LocalDate.of(2024, 3, 1), LocalDate.of(2024, 3, 31));
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        String shown = texts(holder(list, 0));
        assertTrue(shown, shown.contains("Avaliação da rotina") && shown.contains("Dormiu no horário"));
        // The period field shows the chosen start in day/month/year form.
        assertTrue(((TextView) answers.findViewById(R.id.editTextPeriod)).getText().toString().startsWith("01/03/2024"));
    }

    /**
     * A feeling posted with the flag true yields one notification naming the dependent; opening it
     * marks it read, and a notification carrying a coupon opens the pricing plans with that
     * coupon.
     */
    @Test
    public void notificationsAreListedMarkedReadAndACouponOpensThePricing() throws Exception {
        User user = signUpAndSync("notifications@example.com", "Eva");
        Dependent eva = new DependentDao(app).getOneByUser(user.getId());
        Feeling feeling = new Feeling();
        feeling.setDependentId(eva.getId());
        feeling.setDependent(eva);
        feeling.setFeelingSlug("sad");
        feeling.setFeelingName("Triste");
        // Unlike the feelings test, the Dependent object is attached too, and the flag is true;
        // the list below expects exactly one notification naming Eva.
        call(cb -> FeelingsWebClient.postFeeling(app, feeling, true, cb));

        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.recyclerList);
        // Exactly one item means only the notification from this feeling exists for the new
        // account.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(texts(holder(list, 0)).contains("Eva"));
        holder(list, 0).findViewById(R.id.relativeLayoutClickArea).performClick();
        Intent detailIntent = shadowOf(notifications).getNextStartedActivity();
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, detailIntent).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString().contains("Eva"));
        assertFalse(((TextView) detail.findViewById(R.id.textViewDate)).getText().toString().isEmpty());
        // Without a coupon the apply button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnApplyCoupon).getVisibility());
        // Marking as read happens in the background after the detail opens, so the unread count is
        // polled until it reaches 0.
        AppHost.waitUntil(() -> call(cb -> NotificationWebClient.getNotifications(app, cb)).getData().getNotificationCount() == 0);
        assertTrue(call(cb -> NotificationWebClient.getNotifications(app, cb)).getData().getNotifications().get(0).isRead());

        // A notification from the team with a coupon.
        Notification offer = new Gson().fromJson("{\"id\":9,\"title\":\"Oferta\",\"message\":\"Desconto\",\"coupon\":\"PROMO10\","
                + "\"read\":true,\"createdAt\":\"2026-01-02 10:00:00\"}", Notification.class);
        // The detail screen is built straight from an intent holding a notification parsed by
        // Gson, so the coupon branch runs without any server data.
        NotificationDetailActivity couponDetail = Robolectric.buildActivity(NotificationDetailActivity.class,
                new Intent(app, NotificationDetailActivity.class).putExtra(NotificationDetailActivity.EXTRA_NOTIFICATION_OBJ, offer)).setup().get();
        couponDetail.findViewById(R.id.btnApplyCoupon).performClick();
        Intent pricing = shadowOf(couponDetail).getNextStartedActivity();
        assertEquals(PricingPlansActivity.class.getName(), pricing.getComponent().getClassName());
        // The coupon code from the notification is forwarded unchanged as an extra.
        assertEquals("PROMO10", pricing.getStringExtra(PricingPlansActivity.EXTRA_NOTIFICATION_COUPON));
    }

    /**
     * The monthly count keeps only the last status a task got on each day, and month navigation
     * goes back at most six months.
     */
    @Test
    public void tasksDoneByMonthCountTheLastStatusOfEachDayAndNavigateBackSixMonths() throws Exception {
        User user = signUpAndSync("tasks-done@example.com", "Gabi");
        Dependent gabi = new DependentDao(app).getOneByUser(user.getId());
        List<RoutineTask> routineTasks = new RoutineTaskDao(app).getAll();
        RoutineTask first = routineTasks.get(0);
        RoutineTask second = routineTasks.get(1);
        // LocalDate.toString gives year-month-day, so these are "yyyy-MM-dd 09:00:00" timestamps
        // for today and the first of the month.
        String today = LocalDate.now() + " 09:00:00";
        String firstOfMonth = LocalDate.now().withDayOfMonth(1) + " 09:00:00";
        setStatus(first, App.TaskStatus.COMPLETE, today);
        setStatus(second, App.TaskStatus.COMPLETE, firstOfMonth);
        setStatus(second, App.TaskStatus.COMPLETE, today);
        setStatus(second, App.TaskStatus.OPEN, today); // reopened: not done today

        TasksDoneReportActivity report = Robolectric.buildActivity(TasksDoneReportActivity.class,
                new Intent(app, TasksDoneReportActivity.class).putExtra(TasksDoneReportActivity.EXTRA_DEPENDENT_OBJ, gabi)).setup().get();
        // Idling lets the activity attach its fragments so the monthly one can be fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // The second fragment in the manager is the one holding the monthly views used below.
        View monthly = report.getSupportFragmentManager().getFragments().get(1).requireView();
        TextView total = monthly.findViewById(R.id.textViewTasksDone);
        // First task: complete today. Second task: complete on the first, then complete and
        // reopened today, so its last status today is open. That gives 2 done days in total.
        AppHost.waitUntil(() -> "2".equals(total.getText().toString()));
        // The average may be formatted with a decimal comma, so it is swapped for a point before
        // parsing and compared within 0.01.
        assertEquals(1f, Float.parseFloat(((TextView) monthly.findViewById(R.id.textViewDailyAvegare)).getText().toString().replace(',', '.')), 0.01);
        // The table below the chart lists task names, so the first task's name must appear in it.
        String legend = texts(monthly.findViewById(R.id.tableLayoutTasks));
        assertTrue(legend, legend.contains(new TaskDao(app).getByRoutineTaskId(first.getId()).getName(app)));

        // Month navigation: back to the previous month (nothing done), at most six months back.
        TextView month = monthly.findViewById(R.id.textViewMonth);
        String thisMonth = month.getText().toString();
        View previous = monthly.findViewById(R.id.imageViewPrevious);
        View next = monthly.findViewById(R.id.imageViewNext);
        // On the current month there is no later month to go to, so the next arrow starts hidden.
        assertEquals(View.INVISIBLE, next.getVisibility());
        previous.performClick();
        // The previous month holds no statuses, so the total falls to 0.
        AppHost.waitUntil(() -> "0".equals(total.getText().toString()));
        assertFalse(thisMonth.equals(month.getText().toString()));
        assertEquals(View.VISIBLE, next.getVisibility());
        // Six more clicks reach the limit, where the previous arrow is hidden.
        for (int i = 0; i < 6; i++)
            previous.performClick();
        assertEquals(View.INVISIBLE, previous.getVisibility());
    }

    /**
     * A day report saved to Firestore is listed for the dependent, and completing its task in the
     * edit screen updates the local completed task and the points shown.
     */
    @Test
    public void dayReportIsQueriedBackAndFixingAStatusUpdatesTheCompletedTasks() throws Exception {
        User user = signUpAndSync("day-report@example.com", "Hugo");
        Dependent hugo = new DependentDao(app).getOneByUser(user.getId());
        RoutineTask routineTask = new RoutineTaskDao(app).getAll().get(0);
        // The day's report as the routine screen saves it when a task is marked.
        List<CompletedTask> tasks = new ArrayList<>();
        // The task starts open, so the edit screen has something to mark complete.
        tasks.add(new CompletedTask(routineTask.getId(), new TaskDao(app).getByRoutineTaskId(routineTask.getId()).getName(app),
                App.TASK_STATUS_OPEN, null, routineTask.getHour(), 1, 3));
        // The report is dated now with DateUtil's Firestore date, so it falls in the listed period
        // as one day.
        RoutineTaskReport day = new RoutineTaskReport(user, hugo, new RoutineDao(app).getById(routineTask.getRoutineId()), tasks, DateUtil.getDateNowFirebase());
        // A one-element array lets the anonymous callback set a flag the test can then poll.
        boolean[] saved = {false};
        // The Firestore DAO takes an Activity, so a bare one is built just to hand it over.
        new RoutineTaskReportDaoFirestore(Robolectric.buildActivity(Activity.class).setup().get()).createOrUpdateRoutineTaskReport(day, new CallbackDaoListener() {
            @Override public void onSuccess(String message) { saved[0] = true; }
            // A save error fails the test at once instead of leaving waitUntil to wait on a flag
            // that never flips.
            @Override public void onError(String message) { throw new AssertionError(message); }
        });
        AppHost.waitUntil(() -> saved[0]);

        RoutineTaskReportActivity reports = Robolectric.buildActivity(RoutineTaskReportActivity.class,
                new Intent(app, RoutineTaskReportActivity.class).putExtra(RoutineTaskReportActivity.EXTRA_DEPENDENT_OBJ, hugo)).setup().get();
        RecyclerView days = reports.findViewById(R.id.recyclerViewDependents);
        AppHost.waitUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 1);
        // The row itself is the click target and opens the edit screen for that day.
        holder(days, 0).performClick();
        Intent editIntent = shadowOf(reports).getNextStartedActivity();
        assertEquals(RoutineTasksReportEditActivity.class.getName(), editIntent.getComponent().getClassName());
        RoutineTasksReportEditActivity edit = Robolectric.buildActivity(RoutineTasksReportEditActivity.class, editIntent).setup().get();
        RecyclerView list = edit.findViewById(R.id.recyclerViewRoutineTasks);
        // Marking complete asks for confirmation, which the positive button gives.
        holder(list, 0).findViewById(R.id.imageViewComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        // Idling lets the confirmed change be written before the local table is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The local completed-task table is keyed by routine task id, so the fix is read back from
        // the same id.
        CompletedTask fixed = new CompletedTaskDao(app).getByRoutineTaskId(routineTask.getId());
        assertNotNull(fixed);
        assertEquals(App.TASK_STATUS_COMPLETE, fixed.getStatus());
        // The action bar subtitle is rebuilt from the report's points after the change.
        assertEquals(edit.getString(R.string.label_points) + ": 3", edit.getSupportActionBar().getSubtitle().toString());
    }

    /**
     * Opening the report without a dependent shows the request error and changes nothing, and the
     * March 2024 answers of another account stay hidden from this one.
     */
    @Test
    public void reportWithoutADependentTakesNoCrystalAndOtherUsersFormAnswersStayHidden() throws Exception {
        signUpAndSync("report-rules@example.com");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // No dependent extra is given, so the screen shows its error toast.
        assertEquals(report.getString(R.string.msg_error_complete_request), ShadowToast.getTextOfLatestToast());
        // Crystals and the first-time flag are unchanged, so the failed opening cost nothing.
        assertEquals(2L, App.getCrystals(app));
        assertTrue(App.isFirstTimeReport(app));

        // The period holding another user's answers shows none to this one.
        FormAnswerActivity answers = Robolectric.buildActivity(FormAnswerActivity.class).setup().get();
        RecyclerView list = answers.findViewById(R.id.recyclerList);
        // The adapter must exist before the period changes, so the later count reads a set
        // adapter.
        AppHost.waitUntil(() -> list.getAdapter() != null);
        pickPeriod(answers, LocalDate.of(2024, 3, 1), LocalDate.of(2024, 3, 31));
        AppHost.waitUntil(() -> ((TextView) answers.findViewById(R.id.editTextPeriod)).getText().toString().startsWith("01/03/2024"));
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for the new start date, then for the progress bar to hide, makes sure the zero
        // count comes from the March query and not from the earlier load.
        AppHost.waitUntil(() -> answers.findViewById(R.id.progressBarLoading).getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, answers.findViewById(R.id.includeEmptyList).getVisibility());
    }

    // ---- helpers

    private void setStatus(RoutineTask routineTask, App.TaskStatus status, String when) {
        // Posts the status with an explicit timestamp, so tests can place statuses on chosen days
        // and in a set order.
        call(cb -> RoutineTaskWebClient.putUpdateRoutineTaskStatus(app, routineTask.getRoutineId(), routineTask.getId(), status, when, cb));
    }

    /** Picks a picture from the gallery and hands it to the cropper, which answers cropResult. */
    private static void pickPicture(Activity form, int cropResult) throws Exception {
        // Granting the media permission first keeps the form from stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        form.findViewById(R.id.imageViewImage).performClick();
        // Item 1 of the source dialog is the one that starts the gallery intent read next.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = shadowOf(form).getNextStartedActivity();
        // A real 8×8 PNG in the cache dir serves as the picked image, so later steps read an
        // actual file.
        File file = new File(form.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file URI as the gallery result makes the form start the cropper, whose
        // intent is read next.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(form).getNextStartedActivity();
        // The crop answers with its own data URI, so RESULT_OK makes the form use that image and
        // RESULT_CANCELED leaves it unused.
        shadowOf(form).receiveResult(crop, cropResult, new Intent().setData(crop.getData()));
    }

    /** Chooses a period in the app's range picker and confirms it, as a user taps two days and OK. */
    @SuppressWarnings("unchecked")
    private static void pickPeriod(FragmentActivity screen, LocalDate first, LocalDate last) throws Exception {
        // Clicking the period field shows the range picker; idling lets the dialog fragment be
        // added.
        screen.findViewById(R.id.editTextPeriod).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) screen.getSupportFragmentManager().findFragmentByTag("MaterialDateRangePicker");
        // The picker offers no public call to select dates, so its private dateSelector is reached
        // by reflection and its select(long) is called once per end of the range.
        Field selector = MaterialDatePicker.class.getDeclaredField("dateSelector");
        selector.setAccessible(true);
        Object dateSelector = selector.get(picker);
        java.lang.reflect.Method select = dateSelector.getClass().getMethod("select", long.class);
        // The picker works in UTC milliseconds, so each date is turned into UTC midnight; for
        // 2024-03-01 that is the start of that day in UTC.
        select.invoke(dateSelector, first.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        select.invoke(dateSelector, last.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        // Confirming runs the picker's positive listeners, which the screen uses to take the
        // range.
        picker.requireView().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first, each TextView, EditText included, adding its text and a
     * newline, and other views adding nothing. A row with "Feliz" and "Caio" gives
     * "Feliz\nCaio\n", so the newline keeps texts from different views from joining into false
     * matches.
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /**
     * Installs the app (first splash), registers a parent on the register screen, adds the
     * dependents through the app's web client (with the default tasks) and lets the splash sync.
     */
    private User signUpAndSync(String email, String... dependents) throws Exception {
        // The first splash starts the app before the register screen.
        splash();
        // Screens.register fills the register form with the name, e-mail and birth date.
        Screens.register("Parent", email, "01/02/1990");
        for (String name : dependents) {
            Dependent dependent = new Dependent();
            dependent.setName(name);
            dependent.setGender("F");
            dependent.setBirthday("2018-05-04");
            // Each dependent is posted with the flag true, which the javadoc ties to creating the
            // default tasks.
            call(cb -> DependentWebClient.postDependent(app, dependent, true, cb));
        }
        // The second splash runs the sync, so local DAOs hold the dependents and their routine
        // tasks before the test reads them.
        splash();
        // Returns the user App stored at registration; tests take its id to look up dependents.
        return App.getUser(app);
    }
}
