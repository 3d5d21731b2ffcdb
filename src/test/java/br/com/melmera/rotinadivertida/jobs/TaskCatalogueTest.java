/*
 * Covers the task catalogue screens under Robolectric. A registered, synced parent opens
 * TasksRoutineActivity, whose list already holds readonly tasks, then creates, edits and deletes
 * own tasks. Creating goes through createTask, which walks the form's image picker, the crop
 * screen and the record button before saving. Each change is checked on the server through
 * TaskWebClient (readonly tasks filtered out by ownTasks), in the local TaskDao, and in the list
 * after the form's result is handed back.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.Screens.rowOf;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.context;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.listShows;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.rows;
import static br.com.melmera.rotinadivertida.jobs.RoutineParent.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.TaskWebClient;
import br.com.melmera.rotinadivertida.view.task.TaskRoutineActivity;
import br.com.melmera.rotinadivertida.view.task.TasksRoutineActivity;

/** The task catalogue (own tasks with an image and a recorded name; the readonly ones stay as they are). */
@RunWith(RobolectricTestRunner.class)
public class TaskCatalogueTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery image is decoded and redrawn as on a device
    public void createEditAndDeleteOwnTaskWithImage() throws Exception {
        // The parent is kept for its id, which the recorded audio path must contain.
        User parent = RoutineParent.register();
        RoutineParent.sync();
        // Granted up front so the gallery step is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        TasksRoutineActivity list = Robolectric.buildActivity(TasksRoutineActivity.class).setup().get();
        RecyclerView tasks = list.findViewById(R.id.recyclerViewTasksRoutine);
        // The list is never empty at this point: the synced readonly tasks fill it.
        AppHost.waitUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 0);
        Intent create = createTask(list, "Swim");

        TaskRoutine swim = ownTasks().get(0);
        assertEquals("Swim", swim.getName(context()));
        // The image and the recorded name are both URIs of files that exist locally.
        assertTrue(new File(Uri.parse(swim.getImage()).getPath()).isFile());
        assertTrue(swim.getAudioNameUrl().contains("/audio/" + parent.getId() + "/"));
        assertTrue(new File(Uri.parse(swim.getAudioNameUrl()).getPath()).isFile());
        assertEquals("Swim", new TaskDao(context()).getById(swim.getId()).getName(context()));
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, null);
        // The list is switched with the action_all menu item before looking for the new row.
        shadowOf(list).clickMenuItem(R.id.action_all);
        AppHost.waitUntil(() -> listShows(tasks, "Swim"));

        // rowOf finds the row showing the given text.
        rowOf(tasks, "Swim").findViewById(R.id.imageViewEdit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        TaskRoutineActivity editing = Robolectric.buildActivity(TaskRoutineActivity.class, edit).setup().get();
        ((EditText) editing.findViewById(R.id.editTextName)).setText("Swimming");
        editing.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(editing::isFinishing);
        assertEquals("Swimming", ownTasks().get(0).getName(context()));
        // Renaming keeps the image the task already had.
        assertEquals(swim.getImage(), ownTasks().get(0).getImage());
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> listShows(tasks, "Swimming"));

        rowOf(tasks, "Swimming").findViewById(R.id.imageViewDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        // After the confirmed delete, the task is gone from the list, the server and the local
        // store.
        AppHost.waitUntil(() -> !listShows(tasks, "Swimming"));
        assertTrue(ownTasks().isEmpty());
        assertNull(new TaskDao(context()).getById(swim.getId()));

        // Two new tasks, each with a recording: neither overwrites the other's audio file.
        createTask(list, "Run");
        createTask(list, "Jump");
        List<TaskRoutine> both = ownTasks();
        // Only these two own tasks exist, since Swim was deleted.
        assertEquals(2, both.size());
        assertNotEquals(both.get(0).getAudioNameUrl(), both.get(1).getAudioNameUrl());
    }

    /** From the list's add button: a new task with that name, a gallery image and a recorded name, saved; returns the form's intent. */
    private static Intent createTask(TasksRoutineActivity list, String name) throws Exception {
        list.findViewById(R.id.fabAddTaskRoutine).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(TaskRoutineActivity.class.getName(), create.getComponent().getClassName());

        TaskRoutineActivity form = Robolectric.buildActivity(TaskRoutineActivity.class, create).setup().get();
        // Tapping the image opens a source dialog; choosing item 1 and idling the looper leads to
        // a chooser started for a result.
        form.findViewById(R.id.imageViewImage).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        // The chooser returns a file from RoutineParent.picture as a file URI, and the form then
        // starts a crop screen.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(RoutineParent.picture(name + ".png"))));
        Intent crop = shadowOf(form).getNextStartedActivity();
        // The crop screen's class is read from its intent and built for real, so the result handed
        // back is the one it actually produces.
        Activity cropper = Robolectric.buildActivity(Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Screens.galleryCancelled(form);
        ((EditText) form.findViewById(R.id.editTextName)).setText(name);
        ((EditText) form.findViewById(R.id.editTextNote)).setText("Pool at 5");
        // The record button is held down to record the name; the callers expect an audio file for
        // every task created this way.
        Screens.hold(form.findViewById(R.id.record_button));
        form.findViewById(R.id.btnSave).performClick();
        // Returns only after the save finishes and the form closes.
        AppHost.waitUntil(form::isFinishing);
        return create;
    }

    /** Rules: a readonly task shows the category that fits it, opens its details, not the editor, and has no actions; a new task needs a name and an image. */
    @Test
    public void readonlyTasksAndRequiredFields() throws Exception {
        RoutineParent.register();
        RoutineParent.sync();

        TasksRoutineActivity list = Robolectric.buildActivity(TasksRoutineActivity.class).setup().get();
        RecyclerView tasks = list.findViewById(R.id.recyclerViewTasksRoutine);
        AppHost.waitUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 0);
        // The first row is a readonly task, since a fresh account's list holds only synced
        // readonly tasks.
        View readonly = rows(tasks).get(0);
        // Each readonly task shows the category that fits it, such as studies or nutrition.
        assertTrue(shows(rowOf(tasks, context().getString(R.string.task_10)), context().getString(R.string.task_category_studies)));
        assertTrue(shows(rowOf(tasks, context().getString(R.string.task_7)), context().getString(R.string.task_category_nutrition)));
        assertEquals(View.GONE, readonly.findViewById(R.id.linearLayoutActions).getVisibility());
        // Tapping a readonly row opens a details dialog and starts no activity.
        readonly.findViewById(R.id.relativeLayoutClick).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TaskRoutineActivity form = Robolectric.buildActivity(TaskRoutineActivity.class).setup().get();
        // A save with nothing filled in stops at the empty-name message.
        form.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(form.getWindow().getDecorView(), context().getString(R.string.task_msg_empty_name)));
        ((EditText) form.findViewById(R.id.editTextName)).setText("Swim");
        // With a name but no image, the save stops at the empty-image message; the form stays open
        // and nothing reaches the server.
        form.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(form.getWindow().getDecorView(), context().getString(R.string.task_msg_empty_image)));
        assertFalse(form.isFinishing());
        assertTrue(ownTasks().isEmpty());
    }

    private static List<TaskRoutine> ownTasks() throws Exception {
        // Lists tasks from the server and removes the readonly ones in place, leaving only the
        // parent's own.
        List<TaskRoutine> list = RoutineParent.call(c -> TaskWebClient.getTasks(context(), c)).getData().getTasks();
        list.removeIf(TaskRoutine::isReadonly);
        return list;
    }
}
