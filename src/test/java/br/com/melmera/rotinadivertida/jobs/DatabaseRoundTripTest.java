/*
 * Stores a parent, a server-side dependent, a routine, a task and a routine-task link through the
 * local DAOs. It then reads each row back by id, deletes it, and inserts the read-back object
 * again. Finally it checks that the reinserted rows keep their name, hour and owning parent, and
 * that the parent still has one dependent. A return of -1 from insert or insertOrUpdate is treated
 * as failure throughout.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.RoutineParent.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.UserDao;

/** Rows read back from the app's SQLite (user_id as a plain column) save again through its DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRoundTripTest {

    @Test
    public void rowsReadBackSaveAgainWithTheirOwner() throws Exception {
        User parent = RoutineParent.register();
        Dependent ana = RoutineParent.dependentOnServer("Ana", false);
        UserDao users = new UserDao(context());
        assertNotEquals(-1, users.insertOrUpdate(parent));

        DependentDao dependents = new DependentDao(context());
        RoutineDao routines = new RoutineDao(context());
        TaskDao tasks = new TaskDao(context());
        RoutineTaskDao routineTasks = new RoutineTaskDao(context());
        assertNotEquals(-1, dependents.insertOrUpdate(parent.getId(), ana));
        Routine holidays = new Routine();
        // Fixed ids 9001, 9002 and 9003 tie the rows together. The link row names routine 9001 and
        // task 9002, and each row is later fetched by the same ids.
        holidays.setId(9001);
        holidays.setUser(parent);
        holidays.setName("Holidays");
        holidays.setWeekday(8);
        holidays.setActive(true);
        assertNotEquals(-1, routines.insert(holidays));
        TaskRoutine swim = new TaskRoutine();
        swim.setId(9002);
        swim.setUser(parent);
        swim.setName("Swim");
        swim.setActive(true);
        assertNotEquals(-1, tasks.insert(swim));
        RoutineTask atTen = new RoutineTask();
        atTen.setId(9003);
        // The link holds the routine, dependent and task ids as plain numbers rather than object
        // references.
        atTen.setRoutineId(9001);
        atTen.setDependentId(ana.getId());
        atTen.setTaskId(9002);
        atTen.setHour("10:00");
        assertNotEquals(-1, routineTasks.insert(atTen));

        // The objects reinserted below are these read-back copies, not the ones built above. The
        // test therefore covers whatever getById fills in, such as the user rebuilt from the
        // stored user_id.
        Dependent anaBack = dependents.getById(ana.getId());
        Routine holidaysBack = routines.getById(9001);
        TaskRoutine swimBack = tasks.getById(9002);
        RoutineTask atTenBack = routineTasks.getById(9003);
        // The link is deleted before the rows it names and reinserted after them.
        routineTasks.delete(atTenBack);
        tasks.delete(swimBack);
        routines.delete(holidaysBack);
        dependents.delete(anaBack);

        // As with insertOrUpdate, the dependent DAO takes the parent id separately from the
        // dependent.
        assertNotEquals(-1, dependents.insert(parent.getId(), anaBack));
        assertNotEquals(-1, routines.insert(holidaysBack));
        assertNotEquals(-1, tasks.insert(swimBack));
        assertNotEquals(-1, routineTasks.insert(atTenBack));
        assertEquals("Ana", dependents.getById(ana.getId()).getName());
        assertEquals(parent.getId(), routines.getById(9001).getUser().getId());
        assertEquals(parent.getId(), tasks.getById(9002).getUser().getId());
        assertEquals("10:00", routineTasks.getById(9003).getHour());
        // A count of exactly 1 shows the delete and reinsert left no second copy of Ana under this
        // parent.
        assertEquals(1, dependents.getAll(parent.getId()).size());
    }
}
