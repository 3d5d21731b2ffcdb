/*
 * Robolectric tests that drive a parent's management of one child's routine tasks from end to end.
 * Each test registers a fresh parent through RoutineParent, creates a child on the server, syncs
 * it into the local database and opens RoutineTasksActivity for that child. It then taps rows,
 * dialogs and menu items and checks the result on the server through RoutineTaskWebClient, in the
 * local DAOs and in the weekday lists. Screens that an activity starts are not launched by
 * themselves: the test reads the started intent from the shadow, builds that activity itself and
 * passes its result back with receiveResult. Lists and server states are polled with
 * AppHost.waitUntil instead of being read at once.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.RoutineParent.context;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.rows;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.helpers.formsteps.SelectStarsStep;
import br.com.melmera.rotinadivertida.helpers.formsteps.TaskTimeStep;
import br.com.melmera.rotinadivertida.repository.local.dao.CompletedTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineTaskWebClient;
import br.com.melmera.rotinadivertida.view.managetasks.AddTaskActivity;
import br.com.melmera.rotinadivertida.view.managetasks.EditRoutineTaskActivity;
import br.com.melmera.rotinadivertida.view.managetasks.RoutineTasksActivity;
import br.com.melmera.rotinadivertida.view.managetasks.RoutineTasksFragment;
import br.com.melmera.rotinadivertida.view.managetasks.SelectTaskActivity;
import br.com.melmera.rotinadivertida.view.managetasks.StepSelectDependentActivity;
import br.com.melmera.rotinadivertida.view.managetasks.StepSelectTaskActivity;

/** A parent manages a child's routine tasks. */
@RunWith(RobolectricTestRunner.class)
public class RoutineTasksTest {

    /** The default routine of today (readonly routines 1–7, weekday 0 = Sunday). */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    /**
     * Wraps from 7 back to 1, so TOMORROW stays within 1 to 7. For example, 7 % 7 + 1 = 1, while 3
     * % 7 + 1 = 4.
     */
    private static final int TOMORROW = TODAY % 7 + 1;

    /** A tab a weekday shows the child's tasks of that day from the database; pull to refresh reads the server. */
    @Test
    public void tasksPerWeekdayFromDatabaseAndRefresh() throws Exception {
        // The child gets the default tasks, so today's tab is not empty, which the assertion after
        // it relies on.
        Dependent ana = parentWithChild("Ana", true);
        RoutineTasksActivity screen = open(ana);
        RecyclerView today = page(screen, TODAY);
        int before = today.getAdapter().getItemCount();
        // The tab's row count must equal the DAO's count for the same weekday and child, which
        // shows that the list is read from the database.
        assertEquals(new RoutineTaskDao(context()).getCountByRoutine(TODAY, ana.getId()), before);
        assertTrue(before > 0);
        // One ViewPager page for each weekday.
        assertEquals(7, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());

        // This task is posted straight to the server and not stored locally, so only the refresh
        // below can bring it into the list and the database.
        RoutineTask extra = new RoutineTask();
        extra.setTaskId(14);
        extra.setDependentId(ana.getId());
        extra.setHour("22:00");
        extra.setPoints(2);
        RoutineTask saved = RoutineParent.call(c -> RoutineTaskWebClient.postRoutineTask(context(), TODAY, extra, c)).getData().getRoutineTask();
        // Calls the fragment's refresh handler directly, as a pull-to-refresh gesture would.
        fragment(screen, TODAY).onRefresh();
        // count returns -1 while the page or its adapter is missing, so the wait keeps polling
        // until exactly one more row is shown.
        AppHost.waitUntil(() -> count(screen, TODAY) == before + 1);
        assertNotNull(new RoutineTaskDao(context()).getById(saved.getId()));
    }

    /** The wizard adds a task for two children (one picked twice) on two weekdays; the server creates four routine tasks and the day shows it. A free parent's add-child button in the picker gets the premium dialog. */
    @Test
    public void wizardAddsTaskToDependentsAndRoutines() throws Exception {
        // Without default tasks, today's list for Ana starts empty, as checked below, so the
        // single row at the end can only come from the wizard.
        Dependent ana = parentWithChild("Ana", false);
        Dependent bia = RoutineParent.dependentOnServer("Bia", false);
        // Bia exists only on the server until this sync stores her locally, which is why the
        // picker later lists two children.
        RoutineParent.sync();
        RoutineTasksActivity screen = open(ana);
        assertEquals(0, page(screen, TODAY).getAdapter().getItemCount());
        screen.findViewById(R.id.fabAddRoutineTask).performClick();
        // The tap only records an intent for a result. The wizard is built by hand from that
        // intent so that its result can be sent back to this screen later.
        Intent addIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddTaskActivity.class.getName(), addIntent.getComponent().getClassName());

        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, addIntent).setup().get();
        // Waits until the form's steps exist, because the calls below use stepperFormView and its
        // steps directly.
        AppHost.waitUntil(() -> add.stepperFormView != null && add.routineStep != null);
        add.openDependentSelection();
        Intent pickDependent = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(StepSelectDependentActivity.class.getName(), pickDependent.getComponent().getClassName());
        // Bia is handed back once as a made-up result and again below as the picker's own result.
        // The later check of one routine task per child and weekday means the repeated pick must
        // not produce a second copy.
        shadowOf(add).receiveResult(pickDependent, Activity.RESULT_OK, new Intent().putExtra(StepSelectDependentActivity.EXTRA_DEPENDENT_OBJ, bia));
        StepSelectDependentActivity picker = Robolectric.buildActivity(StepSelectDependentActivity.class, pickDependent).setup().get();
        RecyclerView children = picker.findViewById(R.id.recyclerViewDependents);
        AppHost.waitUntil(() -> children.getAdapter() != null && children.getAdapter().getItemCount() == 2);
        // A free parent's add-child tap opens the premium dialog instead of a new screen. The
        // trial button identifies that dialog.
        picker.findViewById(R.id.fabAddDependent).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textViewBtnTrial));
        Screens.rowOf(children, "Bia").findViewById(R.id.relativeLayoutClickArea).performClick();
        // Sends the picker's real result code and intent, set by the row tap, back to the wizard.
        shadowOf(add).receiveResult(pickDependent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        add.stepperFormView.goToNextStep(false);

        // No task has been chosen yet, so advancing must fail and show the select-task error
        // inside the form.
        add.stepperFormView.goToNextStep(false);
        assertTrue(shows(add.stepperFormView, context().getString(R.string.add_task_error_select_task)));
        add.openTaskSelection();
        Intent pickTask = shadowOf(add).getNextStartedActivityForResult().intent;
        StepSelectTaskActivity tasks = Robolectric.buildActivity(StepSelectTaskActivity.class, pickTask).setup().get();
        RecyclerView taskList = tasks.findViewById(R.id.recyclerViewTasksRoutine);
        AppHost.waitUntil(() -> taskList.getAdapter() != null && taskList.getAdapter().getItemCount() > 0);
        rows(taskList).get(0).findViewById(R.id.relativeLayoutClick).performClick();
        // Tapping a task row sets the result and finishes the picker, so the chosen task can be
        // read from the result intent.
        assertTrue(tasks.isFinishing());
        shadowOf(add).receiveResult(pickTask, shadowOf(tasks).getResultCode(), shadowOf(tasks).getResultIntent());
        TaskRoutine chosen = (TaskRoutine) shadowOf(tasks).getResultIntent().getSerializableExtra("extraTaskRoutineObj");
        add.stepperFormView.goToNextStep(false);
        // restoreStepData fills each step's value directly, without the time or star pickers. Each
        // goToNextStep then advances past the filled step.
        add.hourStep.restoreStepData(new TaskTimeStep.StepHolder(8, 30));
        add.stepperFormView.goToNextStep(false);
        add.endHourStep.restoreStepData(new TaskTimeStep.StepHolder(9, 0));
        add.stepperFormView.goToNextStep(false);
        add.pointsStep.restoreStepData(new SelectStarsStep.StepHolder(3));
        add.stepperFormView.goToNextStep(false);
        add.noteStep.restoreStepData("Bring the towel");
        add.stepperFormView.goToNextStep(false);
        // Two weekdays with two children (Ana, from the opened screen, and Bia) must give 2 × 2 =
        // 4 routine tasks.
        add.routineStep.restoreStepData(new ArrayList<>(List.of(TODAY, TOMORROW)));
        add.stepperFormView.goToNextStep(false);
        // The wizard finishes only after saving, so the server checks below run after the posts.
        AppHost.waitUntil(add::isFinishing);

        for (Dependent child : List.of(ana, bia)) {
            for (int routineId : List.of(TODAY, TOMORROW)) {
                // Each child and weekday pair must hold exactly one server task with the chosen
                // task, start hour and stars. The end hour and note are not checked here.
                List<RoutineTask> onServer = serverTasks(routineId, child.getId());
                assertEquals(1, onServer.size());
                assertEquals(chosen.getId(), onServer.get(0).getTaskId());
                assertEquals("08:30", onServer.get(0).getHour());
                assertEquals(3, onServer.get(0).getPoints());
                assertEquals(1, new RoutineTaskDao(context()).getCountByRoutine(routineId, child.getId()));
            }
        }
        // Plays the wizard's OK result back to the list screen, which must then reload today's tab
        // to one row.
        shadowOf(screen).receiveResult(addIntent, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> count(screen, TODAY) == 1);
    }

    /** Editing a routine task saves task, hour, stars and note on the server and locally, and reschedules its reminder. */
    @Test
    public void editRoutineTask() throws Exception {
        Dependent ana = parentWithChild("Ana", true);
        RoutineTasksActivity screen = open(ana);
        EditRoutineTaskActivity edit = editFirstTask(screen);
        // The edited routine task comes from the intent extra, so its id and task id can be
        // compared after saving.
        RoutineTask original = (RoutineTask) edit.getIntent().getSerializableExtra("extraRoutineTaskObj");
        LinearLayout routines = edit.findViewById(R.id.linearLayoutRoutines);
        // The weekday rows of the edit screen fill in later, so the test waits for them before
        // changing anything.
        AppHost.waitUntil(() -> routines.getChildCount() > 0);
        edit.findViewById(R.id.relativeLayoutTask).performClick();
        Intent selectIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        SelectTaskActivity select = Robolectric.buildActivity(SelectTaskActivity.class, selectIntent).setup().get();
        RecyclerView taskList = select.findViewById(R.id.recyclerViewTasksRoutine);
        AppHost.waitUntil(() -> taskList.getAdapter() != null && taskList.getAdapter().getItemCount() > 1);
        // Picks the second row, which the wait above guarantees exists, and keeps the chosen task
        // from the picker's result intent.
        rows(taskList).get(1).findViewById(R.id.relativeLayoutClick).performClick();
        TaskRoutine chosen = (TaskRoutine) shadowOf(select).getResultIntent().getSerializableExtra("extraTaskRoutineObj");
        shadowOf(edit).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        edit.findViewById(R.id.editTextHour).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button sets the start hour to 23:50, as a user
        // confirming the picker would.
        picker.updateTime(23, 50);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        saveUntil2355(edit, 4, "Slowly");

        // The edited task is looked up by its original id on today's weekday, so saving must keep
        // the id.
        RoutineTask onServer = serverTask(TODAY, ana.getId(), original.getId());
        assertEquals(chosen.getId(), onServer.getTaskId());
        assertEquals("23:50", onServer.getHour());
        assertEquals("23:55", onServer.getEndHour());
        assertEquals(4, onServer.getPoints());
        assertEquals("Slowly", onServer.getNote());
        RoutineTask local = new RoutineTaskDao(context()).getById(original.getId());
        assertEquals("23:50", local.getHour());
        assertEquals(chosen.getId(), local.getTaskId());
        // Passes once some alarm on the edit screen's AlarmManager carries this routine task's id
        // as its extraTaskId.
        AppHost.waitUntil(() -> alarmTaskIds(edit).contains(original.getId()));
    }

    /** A task deleted from several weekdays is gone from the server and the lists. */
    @Test
    public void deleteTaskFromSeveralWeekdays() throws Exception {
        Dependent ana = parentWithChild("Ana", true);
        RoutineTasksActivity screen = open(ana);
        RecyclerView today = page(screen, TODAY);
        int before = today.getAdapter().getItemCount();
        View first = rows(today).get(0);
        // The delete icon opens a dialog once its content is ready, so the wait checks that it is
        // showing and has the delete button.
        first.findViewById(R.id.imageViewDelete).performClick();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textViewBtnDelete) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Selecting all must add one row per weekday to the dialog, 7 in total.
        dialog.findViewById(R.id.checkboxSelectAll).performClick();
        LinearLayout days = dialog.findViewById(R.id.linearLayoutRoutines);
        assertEquals(7, days.getChildCount());
        dialog.findViewById(R.id.textViewBtnDelete).performClick();
        // Today's tab must lose exactly one row.
        AppHost.waitUntil(() -> count(screen, TODAY) == before - 1);
        AppHost.waitUntil(() -> {
            try {
                // Today's server count must drop by one. For tomorrow, the server count must match
                // the local count, so both sides agree after the multi-day delete.
                return serverTasks(TODAY, ana.getId()).size() == before - 1 && serverTasks(TOMORROW, ana.getId()).size()
                        == new RoutineTaskDao(context()).getCountByRoutine(TOMORROW, ana.getId());
            } catch (Exception e) {
                // Any exception from the server read becomes an AssertionError, which is
                // unchecked, so the condition only returns a boolean.
                throw new AssertionError(e);
            }
        });
    }

    /** A free parent's status change runs the no-ad path and is stored locally, in the Realtime DB and on the server. */
    @Test
    public void changeStatusAsFreeParent() throws Exception {
        Dependent ana = parentWithChild("Ana", true);
        RoutineTasksActivity screen = open(ana);
        View row = rows(page(screen, TODAY)).get(0);
        // Read from the fragment's own list, so it is the task behind the first row tapped on the
        // line above.
        RoutineTask routineTask = fragmentTasks(screen).get(0);
        row.findViewById(R.id.imageViewChangeStatus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // For a free parent, the status dialog shows the ad info text.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textViewAdInfo).getVisibility());
        ((RadioButton) dialog.findViewById(R.id.radioButtonDone)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the save, so the local record and the row label can
        // be checked at once.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(App.TASK_STATUS_COMPLETE, new CompletedTaskDao(context()).getByRoutineTaskId(routineTask.getId()).getStatus());
        assertTrue(shows(page(screen, TODAY), context().getString(R.string.label_completed)));
        AppHost.waitUntil(() -> status(TODAY, ana.getId(), routineTask.getId()) == App.TASK_STATUS_COMPLETE);
        // The Realtime Database content, as Screens reports it, must contain a record with this
        // routine task's id.
        assertTrue(Screens.realtimeDatabase().contains("\"routineTaskId\":" + routineTask.getId()));
    }

    /** Rules: a done task set back to open loses its completed record, here and on the server. */
    @Test
    public void statusBackToOpenRemovesTheRecord() throws Exception {
        Dependent ana = parentWithChild("Ana", true);
        RoutineTasksActivity screen = open(ana);
        RoutineTask routineTask = fragmentTasks(screen).get(0);
        // First marks the task done, then open again, waiting each time until the server reports
        // the matching status.
        for (int radio : new int[]{R.id.radioButtonDone, R.id.radioButtonOpen}) {
            rows(page(screen, TODAY)).get(0).findViewById(R.id.imageViewChangeStatus).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((RadioButton) dialog.findViewById(radio)).setChecked(true);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            int expected = radio == R.id.radioButtonDone ? App.TASK_STATUS_COMPLETE : App.TASK_STATUS_OPEN;
            AppHost.waitUntil(() -> status(TODAY, ana.getId(), routineTask.getId()) == expected);
        }
        // After going back to open, the completed record is gone locally and the row shows the
        // opened label.
        assertNull(new CompletedTaskDao(context()).getByRoutineTaskId(routineTask.getId()));
        assertTrue(shows(page(screen, TODAY), context().getString(R.string.label_opened)));
    }

    /** Resetting a day clears its statuses locally and on the server. */
    @Test
    public void resetDay() throws Exception {
        Dependent ana = parentWithChild("Ana", true);
        RoutineTasksActivity screen = open(ana);
        RoutineTask routineTask = fragmentTasks(screen).get(0);
        rows(page(screen, TODAY)).get(0).findViewById(R.id.imageViewChangeStatus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radioButtonDone)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The task must be complete on the server before the reset, so the reset has a status to
        // clear.
        AppHost.waitUntil(() -> status(TODAY, ana.getId(), routineTask.getId()) == App.TASK_STATUS_COMPLETE);

        shadowOf(screen).clickMenuItem(R.id.action_reset_tasks);
        // The menu item opens a confirmation dialog. The reset runs only after its positive button
        // is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        // The local completed record disappears first, then the server status returns to open,
        // then the completed label is gone from today's tab.
        AppHost.waitUntil(() -> new CompletedTaskDao(context()).getByRoutineTaskId(routineTask.getId()) == null);
        AppHost.waitUntil(() -> status(TODAY, ana.getId(), routineTask.getId()) == App.TASK_STATUS_OPEN);
        assertFalse(shows(page(screen, TODAY), context().getString(R.string.label_completed)));
    }

    /** With "every copy": all weekdays holding the same task at the same hour get the change. */
    @Test
    public void editEveryCopyOfRoutineTask() throws Exception {
        Dependent ana = parentWithChild("Ana", true);
        RoutineTasksActivity screen = open(ana);
        EditRoutineTaskActivity edit = editFirstTask(screen);
        RoutineTask original = (RoutineTask) edit.getIntent().getSerializableExtra("extraRoutineTaskObj");
        LinearLayout routines = edit.findViewById(R.id.linearLayoutRoutines);
        // Waits for all seven weekday rows, so that select-all covers every day.
        AppHost.waitUntil(() -> routines.getChildCount() == 7);
        edit.findViewById(R.id.checkboxSelectAll).performClick();
        saveUntil2355(edit, 5, "All days");

        // For each weekday 1 to 7, the copy is the server task with the original task id and start
        // hour, and the last match wins. A weekday without one leaves copy null, which fails at
        // the next assertion.
        for (int routineId = 1; routineId <= 7; routineId++) {
            RoutineTask copy = null;
            for (RoutineTask rt : serverTasks(routineId, ana.getId())) {
                if (rt.getTaskId() == original.getTaskId() && original.getHour().equals(rt.getHour())) copy = rt;
            }
            assertEquals("All days", copy.getNote());
            assertEquals("23:55", copy.getEndHour());
            assertEquals(5, copy.getPoints());
            // The changed stars must also be stored locally for each weekday's copy.
            assertEquals(5, new RoutineTaskDao(context()).getById(copy.getId()).getPoints());
        }
    }

    /** Rules: a free user past limit_routine_tasks gets the premium dialog instead of the wizard. */
    @Test
    public void freeLimitOfRoutineTasksShowsPremiumDialog() throws Exception {
        Dependent ana = parentWithChild("Ana", true);
        RoutineTasksActivity screen = open(ana);
        // Default tasks give at least ten tasks today, which this test takes as being past the
        // free limit.
        assertTrue(page(screen, TODAY).getAdapter().getItemCount() >= 10);
        screen.findViewById(R.id.fabAddRoutineTask).performClick();
        // No screen is started at all; the premium dialog with its trial button appears instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textViewBtnTrial));
    }

    // ---- helpers

    /** Taps the edit button of today's first task and opens the edit screen it asks for. */
    private static EditRoutineTaskActivity editFirstTask(RoutineTasksActivity screen) throws Exception {
        rows(page(screen, TODAY)).get(0).findViewById(R.id.imageViewEdit).performClick();
        // The intent is captured, not launched, and the edit screen is built from it so that its
        // extras match what the list sends.
        Intent editIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditRoutineTaskActivity.class, editIntent).setup().get();
    }

    /** On the edit screen: end hour 23:55, the stars and the note, then save and wait for the screen to close. */
    private static void saveUntil2355(EditRoutineTaskActivity edit, int stars, String note) throws Exception {
        edit.findViewById(R.id.editTextEndHour).performClick();
        // The tap opens a time picker. Setting 23:55 and confirming fills the end hour before the
        // stars and the note.
        TimePickerDialog endPicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        endPicker.updateTime(23, 55);
        endPicker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        ((RatingBar) edit.findViewById(R.id.ratingBarStars)).setRating(stars);
        ((EditText) edit.findViewById(R.id.editTextNote)).setText(note);
        edit.findViewById(R.id.btnSave).performClick();
        // The screen finishes only after the save, so callers can check the server right after
        // this returns.
        AppHost.waitUntil(edit::isFinishing);
    }

    /**
     * Returns the child as stored locally by the sync, not the server's answer, so tests pass the
     * same object the app would read.
     */
    private static Dependent parentWithChild(String name, boolean defaultTasks) throws Exception {
        RoutineParent.register();
        Dependent child = RoutineParent.dependentOnServer(name, defaultTasks);
        RoutineParent.sync();
        return new DependentDao(context()).getById(child.getId());
    }

    /** As DependentsActivity opens it from a child's "manage tasks" icon. */
    private static RoutineTasksActivity open(Dependent child) {
        // The child goes in under the extra key that RoutineTasksActivity reads to know whose
        // tasks to show.
        Intent intent = new Intent(context(), RoutineTasksActivity.class).putExtra("extraDependentObj", child);
        return Robolectric.buildActivity(RoutineTasksActivity.class, intent).setup().get();
    }

    /**
     * Searches the activity's fragments for the page whose Routine argument has this weekday id. A
     * page that does not exist or has no view yet gives null.
     */
    private static RoutineTasksFragment fragment(RoutineTasksActivity screen, int routineId) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof RoutineTasksFragment && f.getView() != null
                    && ((Routine) f.getArguments().getSerializable("ARG_ROUTINE")).getId() == routineId) {
                return (RoutineTasksFragment) f;
            }
        }
        return null;
    }

    /** The tab's list once its tasks are loaded from the database. */
    private static RecyclerView page(RoutineTasksActivity screen, int routineId) throws Exception {
        // Both the page and its adapter can appear later, so the wait needs both before the list
        // is returned.
        AppHost.waitUntil(() -> {
            RoutineTasksFragment f = fragment(screen, routineId);
            return f != null && ((RecyclerView) f.getView().findViewById(R.id.recyclerViewRoutineTasks)).getAdapter() != null;
        });
        return fragment(screen, routineId).getView().findViewById(R.id.recyclerViewRoutineTasks);
    }

    /**
     * Returns -1 instead of failing while the page, its list or its adapter is missing, so it can
     * be polled inside waitUntil.
     */
    private static int count(RoutineTasksActivity screen, int routineId) {
        RoutineTasksFragment f = fragment(screen, routineId);
        RecyclerView list = f == null ? null : f.getView().findViewById(R.id.recyclerViewRoutineTasks);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    private static List<RoutineTask> fragmentTasks(RoutineTasksActivity screen) throws Exception {
        // Reads the private mRoutineTaskList field of today's page by reflection. The list order
        // is the one its rows are shown in.
        java.lang.reflect.Field field = RoutineTasksFragment.class.getDeclaredField("mRoutineTaskList");
        field.setAccessible(true);
        return (List<RoutineTask>) field.get(fragment(screen, TODAY));
    }

    private static List<RoutineTask> serverTasks(int routineId, int dependentId) throws Exception {
        // A fresh server read of one weekday's tasks for one child. An error or refusal fails the
        // test through RoutineParent.call.
        return RoutineParent.call(c -> RoutineTaskWebClient.getRoutineTasks(context(), routineId, dependentId, c)).getData().getRoutineTasks();
    }

    /**
     * Returns the task with that id, or null when the weekday has none.
     */
    private static RoutineTask serverTask(int routineId, int dependentId, int id) throws Exception {
        for (RoutineTask routineTask : serverTasks(routineId, dependentId)) {
            if (routineTask.getId() == id) return routineTask;
        }
        return null;
    }

    private static int status(int routineId, int dependentId, int id) {
        try {
            // A task missing on the server makes serverTask return null, so the status read throws
            // and the test fails. Any other exception is also turned into an AssertionError.
            return serverTask(routineId, dependentId, id).getStatus();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The routine tasks with a reminder set through that context's AlarmManager. */
    private static List<Integer> alarmTaskIds(android.content.Context where) {
        List<Integer> ids = new ArrayList<>();
        // Reads the scheduled alarms through Robolectric's shadow of this context's AlarmManager.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) where.getSystemService(android.content.Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Takes the extraTaskId of each alarm's saved intent, or 0 when that extra is absent.
            ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("extraTaskId", 0));
        }
        return ids;
    }
}
