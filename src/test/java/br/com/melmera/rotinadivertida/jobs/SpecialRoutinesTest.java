/*
 * Exercises special routines through their screens under Robolectric. A parent account is
 * registered and synced through RoutineParent, then the list, form and task-management activities
 * are built and clicked. After each change the test checks the server, listing routines through
 * RoutineWebClient with readonly ones dropped, and the local RoutineDao, so a save must reach
 * both. Forms started for a result get it back through receiveResult, after which the test waits
 * for the list's count to change; waits go through AppHost.waitUntil because loading and saving
 * finish asynchronously.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.RoutineParent.context;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.rows;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineWebClient;
import br.com.melmera.rotinadivertida.view.managetasks.RoutineTasksActivity;
import br.com.melmera.rotinadivertida.view.managetasks.SelectDependentActivity;
import br.com.melmera.rotinadivertida.view.routine.RecyclerViewRoutineAdapter;
import br.com.melmera.rotinadivertida.view.routine.RoutineActivity;
import br.com.melmera.rotinadivertida.view.routine.RoutineListActivity;

/** Special routines. */
@RunWith(RobolectricTestRunner.class)
public class SpecialRoutinesTest {

    /** Create, edit (deactivate), manage its tasks, delete. */
    @Test
    public void createEditManageAndDeleteSpecialRoutine() throws Exception {
        // Order matters: register, then add a dependent on the server, then sync, so the app's
        // data already includes the dependent when the screens open.
        RoutineParent.register();
        Dependent ana = RoutineParent.dependentOnServer("Ana", false);
        RoutineParent.sync();

        RoutineListActivity list = Robolectric.buildActivity(RoutineListActivity.class).setup().get();
        RecyclerView routines = list.findViewById(R.id.recyclerViewRoutines);
        // The adapter is set only once loading finishes; a fresh account has no own special
        // routines, so the count is zero.
        AppHost.waitUntil(() -> routines.getAdapter() != null);
        assertEquals(0, routines.getAdapter().getItemCount());
        list.findViewById(R.id.fabAddNew).performClick();
        // The add button starts the form for a result; the intent is kept so the result can be
        // handed back later.
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(RoutineActivity.class.getName(), create.getComponent().getClassName());

        RoutineActivity form = Robolectric.buildActivity(RoutineActivity.class, create).setup().get();
        ((EditText) form.findViewById(R.id.editTextName)).setText("Holidays");
        ((EditText) form.findViewById(R.id.editTextNote)).setText("Beach days");
        form.findViewById(R.id.editTextWeekday).performClick();
        // The weekday is picked from a list dialog; item 6 is stored as weekday 6, as the
        // assertions below check.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(6);
        form.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(form::isFinishing);
        // Read from the server, not the screen: the only own routine is the one just saved.
        Routine holidays = ownRoutines().get(0);
        assertEquals("Holidays", holidays.getName(context()));
        assertEquals(6, holidays.getWeekday());
        assertTrue(holidays.isActive());
        // Finding the same id in RoutineDao shows the save also reached the local store.
        assertEquals("Holidays", new RoutineDao(context()).getById(holidays.getId()).getName(context()));
        // The list gains the new row only after the form's result is handed back.
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> routines.getAdapter().getItemCount() == 1);

        // The row's tasks icon starts SelectDependentActivity for a result.
        rows(routines).get(0).findViewById(R.id.imageViewTasks).performClick();
        Intent manage = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(SelectDependentActivity.class.getName(), manage.getComponent().getClassName());
        SelectDependentActivity select = Robolectric.buildActivity(SelectDependentActivity.class, manage).setup().get();
        // With one dependent, the select screen moves on to RoutineTasksActivity with no tap; the
        // test waits for that start.
        AppHost.waitUntil(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent tasks = shadowOf(select).getNextStartedActivity();
        assertEquals(RoutineTasksActivity.class.getName(), tasks.getComponent().getClassName());
        // The tasks screen receives the routine and the dependent as serialized extras, matched
        // here by id.
        assertEquals(holidays.getId(), ((Routine) tasks.getSerializableExtra("extraRoutineObj")).getId());
        assertEquals(ana.getId(), ((Dependent) tasks.getSerializableExtra("extraDependentObj")).getId());

        // The enable and disable icons both open a confirmation dialog. Cancelling each with the
        // negative button must leave the routine active.
        for (int icon : new int[] {R.id.imageViewEnable, R.id.imageViewDisable}) { // cancelled: stays active
            rows(routines).get(0).findViewById(icon).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNegative).performClick();
            assertTrue(((Routine) ((RecyclerViewRoutineAdapter) routines.getAdapter()).getItem(0)).isActive());
        }
        rows(routines).get(0).findViewById(R.id.imageViewEdit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        RoutineActivity editing = Robolectric.buildActivity(RoutineActivity.class, edit).setup().get();
        // The edit form opens filled with the saved name.
        assertEquals("Holidays", ((EditText) editing.findViewById(R.id.editTextName)).getText().toString());
        ((EditText) editing.findViewById(R.id.editTextName)).setText("Summer holidays");
        // One click on the checkbox clears it, because the routine being edited is active.
        editing.findViewById(R.id.checkboxEnable).performClick();
        assertFalse(((CheckBox) editing.findViewById(R.id.checkboxEnable)).isChecked());
        editing.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(editing::isFinishing);
        assertTrue(ownRoutines().isEmpty()); // the app asks the server for active routines only
        // The deactivated routine is still in the local store, with the new name.
        Routine changed = new RoutineDao(context()).getById(holidays.getId());
        assertEquals("Summer holidays", changed.getName(context()));
        assertFalse(changed.isActive());
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> routines.getAdapter().getItemCount() == 0);

        // A second routine, saved straight to the server. No form result arrives for it, so
        // onRefresh is what makes the list fetch it.
        saveRoutine("Weekend", 0);
        list.onRefresh();
        AppHost.waitUntil(() -> routines.getAdapter().getItemCount() == 1);
        rows(routines).get(0).findViewById(R.id.imageViewDelete).performClick();
        // The positive button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        AppHost.waitUntil(() -> routines.getAdapter().getItemCount() == 0);
        assertTrue(ownRoutines().isEmpty());
        // One row remains locally for this user: the deleted routine is gone while the deactivated
        // one stays.
        assertEquals(1, new RoutineDao(context()).getAllByReadOnly(false, br.com.melmera.rotinadivertida.App.getUser(context()).getId(), false).size());
    }

    /** Rules: an empty name shows the field error and saves nothing; at most 7 special routines. */
    @Test
    public void emptyNameAndLimitOfSeven() throws Exception {
        RoutineParent.register();
        RoutineParent.sync();

        // The form is opened with no intent, so it creates a new routine.
        RoutineActivity form = Robolectric.buildActivity(RoutineActivity.class).setup().get();
        form.findViewById(R.id.editTextWeekday).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        form.findViewById(R.id.btnSave).performClick();
        // Idling the main looper runs the UI work the save posted, so the error is on screen
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(form.getWindow().getDecorView(), context().getString(R.string.routine_msg_empty_name)));
        assertFalse(form.isFinishing());
        assertEquals(0, ownRoutines().size());

        // Seven routines on the server, weekdays 0 to 6, reach the limit.
        for (int i = 0; i < 7; i++) saveRoutine("Special " + i, i);
        RoutineListActivity list = Robolectric.buildActivity(RoutineListActivity.class).setup().get();
        RecyclerView routines = list.findViewById(R.id.recyclerViewRoutines);
        list.onRefresh();
        AppHost.waitUntil(() -> routines.getAdapter() != null && routines.getAdapter().getItemCount() == 7);
        // At the limit the add button starts nothing and toasts the limit message followed by "
        // 7".
        list.findViewById(R.id.fabAddNew).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(context().getString(R.string.msg_limit_pecs) + " 7", ShadowToast.getTextOfLatestToast());
    }

    /** A routine saved on the server through the app's web client (as another device would). */
    private static void saveRoutine(String name, int weekday) throws Exception {
        // Saved as active, so the list, which shows only active routines, includes it.
        Routine routine = new Routine();
        routine.setName(name);
        routine.setWeekday(weekday);
        routine.setColor("#E57373");
        routine.setActive(true);
        RoutineParent.call(c -> RoutineWebClient.postRoutine(context(), routine, c));
    }

    private static List<Routine> ownRoutines() throws Exception {
        // Lists routines from the server through RoutineWebClient, passing 0 as given.
        List<Routine> list = RoutineParent.call(c -> RoutineWebClient.getRoutines(context(), 0, c)).getData().getRoutines();
        // Readonly routines are removed in place, leaving only the parent's own.
        list.removeIf(Routine::isReadonly);
        return list;
    }
}
