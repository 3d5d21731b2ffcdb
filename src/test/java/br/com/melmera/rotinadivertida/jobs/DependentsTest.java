/*
 * Robolectric tests that drive the dependents screens end to end. Each test registers a parent
 * with RoutineParent, seeds dependents on the server with dependentOnServer, and calls sync before
 * opening any screen. It then builds activities, clicks views and dialogs, and waits with
 * AppHost.waitUntil for the asynchronous loads and server calls to settle. Results are checked in
 * the views, in the local DAOs and LocalUserStore, and on the server through serverDependents. The
 * helpers hourOf and uploadPhoto read back tasks and create a stored photo for those checks.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.Screens.beforeTheLastTasks;
import static br.com.melmera.rotinadivertida.jobs.Screens.rowOf;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.context;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.rows;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.reminder.MyScheduleAlarmTaskReminder;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalUserStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.DependentWebClient;
import br.com.melmera.rotinadivertida.view.dependent.DependentActivity;
import br.com.melmera.rotinadivertida.view.dependent.DependentPointsActivity;
import br.com.melmera.rotinadivertida.view.dependent.DependentsActivity;
import br.com.melmera.rotinadivertida.view.home.tasks.ProfileRoutineViewActivity;
import br.com.melmera.rotinadivertida.view.managetasks.RoutineTasksActivity;

/** A parent's dependents. */
@RunWith(RobolectricTestRunner.class)
public class DependentsTest {

    /** The stored dependents show with their routines; pull to refresh brings the server's. */
    @Test
    public void listShowsStoredDependentsAndRefreshReadsTheServer() throws Exception {
        RoutineParent.register();
        RoutineParent.dependentOnServer("Ana", true);
        // Syncing pulls the seeded dependent into local storage before the list screen opens.
        RoutineParent.sync();

        DependentsActivity screen = Robolectric.buildActivity(DependentsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewDependents);
        // The adapter is filled asynchronously, so the test polls until it exists and holds
        // exactly one row.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View ana = rows(list).get(0);
        assertEquals("Ana", ((TextView) ana.findViewById(R.id.textViewTitle)).getText().toString());
        // The description is the routine-count label followed by ": 7". It is compared after
        // trimming surrounding whitespace.
        assertEquals(context().getString(R.string.label_routine_list) + ": 7",
                ((TextView) ana.findViewById(R.id.textViewDescription)).getText().toString().trim());

        // Bia is added on the server only after the list has loaded. Her appearance after the
        // refresh shows that onRefresh reads the server rather than the stored rows.
        RoutineParent.dependentOnServer("Bia", false);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(shows(list, "Bia"));
        // Two stored dependents show that the refresh also wrote the server's rows into the local
        // database.
        assertEquals(2, new DependentDao(context()).getAll(App.getUser(context()).getId()).size());
    }

    /** With none, the add screen opens; a new dependent with a gallery photo and default tasks is saved and goes on to its tasks; then edited. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery image is decoded and redrawn as on a device
    public void addWithPhotoAndDefaultTasksThenEdit() throws Exception {
        User parent = RoutineParent.register();
        RoutineParent.sync();
        // The image-read permission is granted up front, so the gallery path below does not stop
        // at a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        DependentsActivity list = Robolectric.buildActivity(DependentsActivity.class).setup().get();
        // With no dependents, the list screen starts the add form by itself once its load
        // finishes, so the test waits for that start.
        AppHost.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(DependentActivity.class.getName(), add.getComponent().getClassName());

        DependentActivity form = Robolectric.buildActivity(DependentActivity.class, add).setup().get();
        form.findViewById(R.id.imageViewImage).performClick();
        // Clicking the photo opens a list dialog. Position 1 is the entry this test uses as the
        // gallery.
        ListView options = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(options).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery request is answered with a file URI to a test picture, standing in for the
        // picker's result.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(RoutineParent.picture("gallery.png"))));
        // After the gallery result the form starts a crop activity. The test builds that activity
        // from the intent's class name and hands its result code and data back to the form, so the
        // crop really runs.
        Intent crop = shadowOf(form).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Screens.galleryCancelled(form);

        ((EditText) form.findViewById(R.id.editTextName)).setText("Caio");
        form.findViewById(R.id.radioButtonMale).performClick();
        ((EditText) form.findViewById(R.id.editTextBirthday)).setText("10/05/2019");
        // Saving a new dependent opens the default-tasks dialog. Checking its box and pressing
        // create is what adds the sample routine tasks.
        form.findViewById(R.id.btnSave).performClick();
        Dialog tasks = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) tasks.findViewById(R.id.checkbox)).setChecked(true);
        tasks.findViewById(R.id.textViewCreate).performClick();
        // The form finishes only after the save completes, so everything checked below is in place
        // by then.
        AppHost.waitUntil(form::isFinishing);

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RoutineTasksActivity.class.getName(), next.getComponent().getClassName());
        // Index 0 is the new dependent because this parent started with none.
        Dependent saved = new DependentDao(context()).getAll(parent.getId()).get(0);
        assertEquals("Caio", saved.getName());
        // The male radio button is stored as "m".
        assertEquals("m", saved.getGender());
        assertEquals("2019-05-10", saved.getBirthday());
        // The photo is checked as a local file under a /dependent/<parentId>/ path, and the server
        // copy must carry the same photo string.
        assertTrue(new File(Uri.parse(saved.getPhoto()).getPath()).isFile());
        assertTrue(new File(Uri.parse(saved.getPhoto()).getPath()).getPath().contains("/dependent/" + parent.getId() + "/"));
        // Saving a new dependent makes it the app's current dependent.
        assertEquals(saved.getId(), App.getDependent(context()).getId());
        assertFalse(new RoutineTaskDao(context()).getAll().isEmpty());
        // the sample day in order, Monday (routine 2) and Sunday (routine 1): breakfast, school on weekdays, homework, dinner
        assertEquals("07:30", hourOf(2, saved, R.string.task_5));
        assertEquals("07:50", hourOf(2, saved, R.string.task_9));
        assertEquals("14:00", hourOf(2, saved, R.string.task_10));
        assertEquals("19:30", hourOf(2, saved, R.string.task_7));
        assertEquals("07:30", hourOf(1, saved, R.string.task_5));
        // Sunday has no school task, so hourOf finds no match there and returns null.
        assertNull(hourOf(1, saved, R.string.task_9));
        assertEquals("19:30", hourOf(1, saved, R.string.task_7));
        Dependent onServer = serverDependents().get(0);
        assertEquals(saved.getPhoto(), onServer.getPhoto());

        // Clears the activities started so far, so the null check after the edit sees only what
        // the edit itself starts.
        RoutineParent.forgetStartedActivities();
        // Passing the saved dependent under "extraDependentObj" opens the form in edit mode with
        // its fields filled.
        Intent edit = new Intent(context(), DependentActivity.class).putExtra("extraDependentObj", saved);
        DependentActivity editing = Robolectric.buildActivity(DependentActivity.class, edit).setup().get();
        assertEquals("Caio", ((EditText) editing.findViewById(R.id.editTextName)).getText().toString());
        ((EditText) editing.findViewById(R.id.editTextName)).setText("Caio Lima");
        editing.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(editing::isFinishing);
        // Unlike adding, saving an edit starts no tasks screen. It also updates both the local row
        // and the server.
        assertNull(shadowOf(editing).getNextStartedActivity());
        assertEquals("Caio Lima", new DependentDao(context()).getById(saved.getId()).getName());
        assertEquals("Caio Lima", serverDependents().get(0).getName());
    }

    /** The hour of the child's task with that name on a routine, or null. */
    private static String hourOf(int routineId, Dependent child, int name) {
        for (RoutineTask task : new RoutineTaskDao(context()).getAllByRoutineAndDependent(routineId, child.getId(), "")) {
            if (task.getTask().getName(context()).equals(context().getString(name))) return task.getHour();
        }
        return null;
    }

    /** Rules: an empty name is refused on the form; a free user at limit_dependents gets the premium dialog. */
    @Test
    public void emptyNameAndFreeLimitAreRefused() throws Exception {
        RoutineParent.register();
        RoutineParent.dependentOnServer("Ana", false);
        RoutineParent.sync();

        // The form is opened without a dependent extra. Gender and birthday are filled, so the
        // name is the only field left missing.
        DependentActivity form = Robolectric.buildActivity(DependentActivity.class).setup().get();
        form.findViewById(R.id.radioButtonFemale).performClick();
        ((EditText) form.findViewById(R.id.editTextBirthday)).setText("10/05/2019");
        form.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal message is searched for anywhere in the window. The server count of 1
        // confirms nothing was sent.
        assertTrue(shows(form.getWindow().getDecorView(), context().getString(R.string.dependent_msg_empty_name)));
        assertEquals(1, serverDependents().size());

        DependentsActivity list = Robolectric.buildActivity(DependentsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerViewDependents);
        AppHost.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The parent already has Ana, so the add button shows the premium dialog with its trial
        // button instead of starting the form.
        list.findViewById(R.id.fabAddDependent).performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        assertNotNull(premium.findViewById(R.id.textViewBtnTrial));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Deleting a dependent removes it from the server, the list, the database and its photo. */
    @Test
    public void deleteRemovesDependentAndPhoto() throws Exception {
        User parent = RoutineParent.register();
        // The photo is uploaded first and its URL given to Ana, so deleting her can be checked
        // against a real file.
        File photo = uploadPhoto(parent);
        Dependent ana = RoutineParent.dependentOnServer("Ana", false, Uri.fromFile(photo).toString());
        RoutineParent.dependentOnServer("Bia", false);
        RoutineParent.sync();
        assertTrue(photo.isFile());

        DependentsActivity screen = Robolectric.buildActivity(DependentsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewDependents);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Deleting takes two clicks: the row's delete icon, then the positive button of the
        // confirmation dialog.
        rowOf(list, "Ana").findViewById(R.id.imageViewDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1);

        assertFalse(shows(list, "Ana"));
        assertNull(new DependentDao(context()).getById(ana.getId()));
        assertEquals(1, serverDependents().size());
        // Deleting the dependent also removed the photo file from disk.
        assertFalse(photo.exists());
    }

    /** Error path: a dependent the server no longer has is not removed locally, and the error shows. */
    @Test
    public void deleteRefusedByServerKeepsDependent() throws Exception {
        RoutineParent.register();
        Dependent ana = RoutineParent.dependentOnServer("Ana", false);
        RoutineParent.sync();
        // Ana is deleted on the server without the app knowing, so the app's own delete request
        // below gets a 404.
        RoutineParent.call(c -> DependentWebClient.postDeleteDependent(context(), ana.getId(), c));

        DependentsActivity screen = Robolectric.buildActivity(DependentsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewDependents);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        rowOf(list, "Ana").findViewById(R.id.imageViewDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        // The error is found by the "404 - " prefix anywhere in the window. The row count and the
        // DAO lookup then show nothing was removed locally.
        AppHost.waitUntil(() -> shows(screen.getWindow().getDecorView(), "404 - "));
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(new DependentDao(context()).getById(ana.getId()));
    }

    /** Points set by hand are saved on the server and locally. */
    @Test
    public void setPointsByHand() throws Exception {
        RoutineParent.register();
        Dependent ana = RoutineParent.dependentOnServer("Ana", false);
        RoutineParent.sync();

        DependentsActivity screen = Robolectric.buildActivity(DependentsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewDependents);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        rows(list).get(0).findViewById(R.id.imageViewManagePoints).performClick();
        // The points icon starts the points screen, and its intent is used to build that activity.
        Intent open = shadowOf(screen).getNextStartedActivity();

        DependentPointsActivity points = Robolectric.buildActivity(DependentPointsActivity.class, open).setup().get();
        ((EditText) points.findViewById(R.id.editTextCurrentPoints)).setText("");
        points.findViewById(R.id.btnSave).performClick();
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) points.findViewById(R.id.textInputLayoutCurrentPoints)).getError());

        ((EditText) points.findViewById(R.id.editTextCurrentPoints)).setText("25");
        points.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(points::isFinishing);
        assertEquals(25, new DependentDao(context()).getById(ana.getId()).getPoints());
        assertEquals(25, serverDependents().get(0).getPoints());
    }

    /** The alarm icon mutes one child; the reminders that follow skip that child's tasks. */
    @Test
    public void muteOneChildsReminders() throws Exception {
        User parent = RoutineParent.register();
        Dependent ana = RoutineParent.dependentOnServer("Ana", true);
        Dependent bia = RoutineParent.dependentOnServer("Bia", true);
        RoutineParent.sync();

        ActivityController<DependentsActivity> controller = Robolectric.buildActivity(DependentsActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerViewDependents);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        rowOf(list, "Ana").findViewById(R.id.imageViewReminder).performClick();
        // The mute flag is stored per parent and dependent pair. Only Ana is flagged, and Bia
        // stays enabled.
        assertTrue(LocalUserStore.isDependentReminderDisabled(context(), parent.getId(), ana.getId()));
        assertFalse(LocalUserStore.isDependentReminderDisabled(context(), parent.getId(), bia.getId()));
        // The screen is closed before reminders are scheduled.
        controller.pause().stop().destroy();

        beforeTheLastTasks();
        // This broadcast makes the app load tasks and schedule alarms in the background. The
        // pause, sleep and main-looper idle that follow let that work and its posted callbacks
        // finish.
        MyScheduleAlarmTaskReminder.sendBroadcastLoadTasksToReminder(context());
        AppHost.waitUntil(() -> true);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> dependentsWithAlarm = new ArrayList<>();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(android.content.Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's saved intent carries the routine task id under "extraTaskId", with 0 if
            // it is absent. That id is mapped to the owning dependent through the DAO.
            int routineTaskId = shadowOf(alarm.operation).getSavedIntent().getIntExtra("extraTaskId", 0);
            RoutineTask routineTask = new RoutineTaskDao(context()).getById(routineTaskId);
            dependentsWithAlarm.add(routineTask.getDependentId());
        }
        assertFalse(dependentsWithAlarm.contains(ana.getId()));
        assertTrue(dependentsWithAlarm.contains(bia.getId()));
    }

    /** Choosing another child in the routine screen's dialog shows that child. */
    @Test
    public void switchCurrentChild() throws Exception {
        RoutineParent.register();
        RoutineParent.dependentOnServer("Ana", true);
        RoutineParent.dependentOnServer("Bia", true);
        RoutineParent.sync();

        // The home screen starts with Ana, the first dependent seeded. Tapping the avatar opens
        // the profile dialog that lists both children.
        ProfileRoutineViewActivity home = Robolectric.buildActivity(ProfileRoutineViewActivity.class).setup().get();
        AppHost.waitUntil(() -> shows(home.findViewById(R.id.textViewName), "Ana"));
        home.findViewById(R.id.circleImageViewAvatar).performClick();
        RecyclerView profiles = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewProfiles);
        rowOf(profiles, "Bia").performClick();
        AppHost.waitUntil(() -> shows(home.findViewById(R.id.textViewName), "Bia"));
        // Choosing Bia updates the current dependent kept by App as well as the screen's name
        // field and action-bar title.
        assertEquals("Bia", App.getDependent(context()).getName());
        assertTrue(home.getSupportActionBar().getTitle().toString().endsWith("Bia"));
    }

    /**
     * Uploads a test picture through the app's storage code and waits for the callback. The
     * returned URL is parsed as a file URI to reach the stored file.
     */
    private static File uploadPhoto(User parent) throws Exception {
        // The callback may arrive on another thread, so the URL is handed over through an
        // AtomicReference that waitUntil polls.
        AtomicReference<String> url = new AtomicReference<>();
        br.com.melmera.rotinadivertida.repository.remote.firebase.storage.DependentFirebaseStorage.uploadDependentPhoto(context(), parent.getId(),
                RoutineParent.picture("photo.png"), new br.com.melmera.rotinadivertida.repository.remote.firebase.storage.ManageFirebaseStorage.IUploadFirebaseStorageCallback() {
                    public void onStarted() {
                    }

                    public void onSuccess(String imageUrl) {
                        url.set(imageUrl);
                    }

                    public void onError(String message) {
                        // An upload error fails the test with the message it was given.
                        throw new AssertionError(message);
                    }
                });
        AppHost.waitUntil(() -> url.get() != null);
        return new File(Uri.parse(url.get()).getPath());
    }

    /**
     * Fetches the parent's dependents straight from the server, used to check that screen actions
     * reached it.
     */
    static List<Dependent> serverDependents() throws Exception {
        return RoutineParent.call(c -> DependentWebClient.getDependents(context(), c)).getData().getDependents();
    }
}
