/*
 * Drives the child's home, feelings, rewards and settings screens under Robolectric against the
 * server that the app's own web clients reach, and checks both the local DAO tables and what the
 * server returns. Each test starts with parentWithChild, which fills the parent and child fields
 * that the other helpers read. Actions are clicks on real views; results are awaited by polling
 * with AppHost.waitUntil or by idling the main looper. syncAgain reruns the splash to pull server
 * state into the local tables, and row, openTask and currentPage locate the views that each test
 * taps.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.RoutineParent.call;
import static br.com.melmera.rotinadivertida.jobs.Screens.realtimeDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.DependentProgress;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.Notification;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.RewardRedemption;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.TextToSpeechCustom;
import br.com.melmera.rotinadivertida.repository.local.dao.CompletedTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentProgressDao;
import br.com.melmera.rotinadivertida.repository.local.dao.FeelingsDao;
import br.com.melmera.rotinadivertida.repository.local.dao.FileCacheDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardCategoryDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.UserDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.DependentWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.FeelingsWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.NotificationWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RewardRedeemWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RewardWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineTaskWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.TaskWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.CallbackDaoListener;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.RoutineTaskReportDaoFirestore;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.ManageFirebaseStorage;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.RewardFirebaseStorage;
import br.com.melmera.rotinadivertida.service.SyncIntentService;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.home.SelectRoutineActivity;
import br.com.melmera.rotinadivertida.view.home.rewards.HomeRewardsListFragment;
import br.com.melmera.rotinadivertida.view.home.rewards.HomeRewardsRedeemFragment;
import br.com.melmera.rotinadivertida.view.home.rewards.HomeRewardsViewActivity;
import br.com.melmera.rotinadivertida.view.home.tasks.ProfileRoutineViewActivity;
import br.com.melmera.rotinadivertida.view.home.tasks.RecyclerViewDependentRoutineTaskAdapter;
import br.com.melmera.rotinadivertida.view.home.tasks.RoutineViewFragment;
import br.com.melmera.rotinadivertida.view.rewards.RecyclerViewRewardRedeemAdapter;
import br.com.melmera.rotinadivertida.view.rewards.RewardsActivity;
import br.com.melmera.rotinadivertida.view.rewards.RewardsListFragment;
import br.com.melmera.rotinadivertida.view.rewards.RewardsManageActivity;
import br.com.melmera.rotinadivertida.view.rewards.RewardsRedeemFragment;
import br.com.melmera.rotinadivertida.view.settings.PushNotificationActivity;

/** The child's routine, feelings and rewards, on a parent whose child got the server's default tasks. */
@RunWith(RobolectricTestRunner.class)
public class ChildHomeTest {

    /**
     * parent and child are set only by parentWithChild and hold the server's copies, whose ids the
     * DAO and web-client checks use.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private User parent;
    private Dependent child;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void todaysRoutineShowsTheChildsTasksAsListOrGridAndRefreshReadsTheServer() throws Exception {
        parentWithChild();
        ProfileRoutineViewActivity home = openHome().get();
        RoutineViewFragment page = currentPage(home);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerViewRoutineTasks);
        // The number of today's tasks in the local table for the child; the page must show exactly
        // as many rows.
        int today = todaysRoutineTasks().size();
        assertTrue(today > 0);
        assertEquals(today, list.getAdapter().getItemCount());

        // After switching to the grid, currentPage is looked up again rather than reusing page
        // before the layout manager is checked.
        shadowOf(home).clickMenuItem(R.id.action_change_view_grid);
        idle();
        assertTrue(((RecyclerView) currentPage(home).requireView().findViewById(R.id.recyclerViewRoutineTasks))
                .getLayoutManager() instanceof GridLayoutManager);

        // One task is deleted only locally; the refresh must fetch it back from the server, so the
        // count returns to today.
        new RoutineTaskDao(context).delete(todaysRoutineTasks().get(0));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        AppHost.waitUntil(() -> todaysRoutineTasks().size() == today);
        // The page is looked up again after the refresh, and its adapter is polled, because the
        // shown list may lag behind the table.
        RoutineViewFragment after = currentPage(home);
        AppHost.waitUntil(() -> ((RecyclerView) after.requireView().findViewById(R.id.recyclerViewRoutineTasks)).getAdapter().getItemCount() == today);
    }

    @Test
    public void pickingAnotherRoutineShowsItsTasks() throws Exception {
        parentWithChild();
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        shadowOf(home.get()).clickMenuItem(R.id.action_change_routine);
        // getNextStartedActivityForResult returns the intent the home started for a result; it is
        // later fed back through receiveResult.
        Intent pick = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(SelectRoutineActivity.class.getName(), pick.getComponent().getClassName());

        SelectRoutineActivity select = Robolectric.buildActivity(SelectRoutineActivity.class, pick).setup().get();
        RecyclerView routines = select.findViewById(R.id.recyclerViewRoutines);
        // Seven routines, one per weekday.
        AppHost.waitUntil(() -> routines.getAdapter() != null && routines.getAdapter().getItemCount() == 7);
        // For example, today 6 gives (6 + 2) % 7 = 1; the modulo keeps the position within 0 to 6.
        int other = (DateUtil.getWeekdayToday() + 2) % 7; // position = weekday, two days after today
        row(routines, other).performClick();
        // The chosen routine is read from the result intent's "extraRoutineObj", and the picker
        // must finish on the tap.
        Routine chosen = (Routine) shadowOf(select).getResultIntent().getSerializableExtra("extraRoutineObj");
        assertTrue(select.isFinishing());
        assertEquals(other, chosen.getWeekday());

        // Hands the picker's result back to the home, which must then show a page whose
        // EXTRA_ROUTINE argument has the chosen id and as many rows as the table holds for that
        // routine and child.
        shadowOf(home.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        AppHost.waitUntil(() -> currentPage(home.get()) != null && currentPage(home.get()).getView() != null
                && ((Routine) currentPage(home.get()).requireArguments().getSerializable(RoutineViewFragment.EXTRA_ROUTINE)).getId() == chosen.getId());
        RecyclerView list = currentPage(home.get()).requireView().findViewById(R.id.recyclerViewRoutineTasks);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount()
                == new RoutineTaskDao(context).getCountByRoutine(chosen.getId(), child.getId()));
    }

    @Test
    public void markingTodaysTaskDoneAddsPointsProgressReportsAndTellsTheServer() throws Exception {
        parentWithChild();
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        RoutineTask task = todaysRoutineTasks().get(0);
        // Taps the complete icon in the dialog of the page's first task.
        openTask(home.get(), 0).findViewById(R.id.imageViewComplete).performClick();
        idle();

        assertEquals(App.TASK_STATUS_COMPLETE, new CompletedTaskDao(context).getByRoutineTaskId(task.getId()).getStatus());
        // The child's stored points must come to the task's points.
        AppHost.waitUntil(() -> new DependentDao(context).getById(child.getId()).getPoints() == task.getPoints());
        AppHost.waitUntil(() -> {
            DependentProgress progress = new DependentProgressDao(context).getByDependentId(child.getId());
            // Index 6 of the days-in-use list must be set once today counts as a day of use.
            return progress != null && progress.getDaysInUseList().get(6) != null;
        });
        List<Object> reports = new ArrayList<>();
        // Reads the reports back through the app's Firestore DAO for this parent and child; the
        // callback adds each result list to reports, which must end up non-empty.
        new RoutineTaskReportDaoFirestore(home.get()).query(parent.getId(), child.getId(), "0", "99999999", new CallbackDaoListener() {
            @Override public void onQueryListResult(List<?> result) { reports.addAll(result); }
        });
        AppHost.waitUntil(() -> !reports.isEmpty());
        // The text of realtimeDatabase() must hold an entry with this task's id under
        // "routineTaskId".
        assertTrue(realtimeDatabase().contains("\"routineTaskId\":" + task.getId()));

        // The server's copy of the task must also reach the complete status, and a notification
        // titled with the child's name must carry the task name as its message.
        AppHost.waitUntil(() -> serverTask(task).getStatus() == App.TASK_STATUS_COMPLETE);
        AppHost.waitUntil(() -> notifications().stream().anyMatch(n -> n.getTitle().startsWith(child.getName())
                && task.getTask().getName(context).equals(n.getMessage())));
        syncAgain(); // the points survive "sync data"
        assertEquals(task.getPoints(), new DependentDao(context).getById(child.getId()).getPoints());
    }

    @Test
    public void feelingAfterATaskReachesTheServerAndTheParentsNotifications() throws Exception {
        parentWithChild();
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        RoutineTask task = todaysRoutineTasks().get(0);
        // Completing the first task brings up the feelings dialog, where the happiness face is
        // tapped.
        Dialog feelings = feelingsAfterFirstTask(home.get());
        assertTrue(feelings.isShowing());
        feelings.findViewById(R.id.imageViewHappiness).performClick();

        // Polls the server until exactly one feeling exists, tied to this task and carrying the
        // happiness slug string.
        AppHost.waitUntil(() -> {
            List<Feeling> sent = feelings();
            return sent.size() == 1 && sent.get(0).getRoutineTaskId() == task.getId()
                    && context.getString(R.string.feeling_happiness).equals(sent.get(0).getFeelingSlug());
        });
        // The feeling also records the slug of the task's category.
        assertEquals(task.getTask().getTaskCategory().getSlug(), feelings().get(0).getTaskCategory());
        // The parent's notification title is the child's name, a space and the feeling push title.
        AppHost.waitUntil(() -> notifications().stream().anyMatch(n -> n.getTitle().equals(child.getName() + " " + context.getString(R.string.push_feeling_title))));
    }

    @Test
    public void feelingPickedOfflineIsKeptAndTheSyncSendsItOnceOnline() throws Exception {
        parentWithChild();
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        Dialog feelings = feelingsAfterFirstTask(home.get());
        // The current network is saved so it can be restored; with the active network set to null
        // the fear face is tapped offline, and the feeling must land in the local feelings table.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        feelings.findViewById(R.id.imageViewFear).performClick();
        AppHost.waitUntil(() -> new FeelingsDao(context).getAll().size() == 1);

        // Restoring the network must lead to a start of SyncIntentService; getNextStartedService
        // removes entries, so any other started service is skipped while polling.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Intent[] sync = new Intent[1];
        AppHost.waitUntil(() -> (sync[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && new ComponentName(context, SyncIntentService.class).equals(sync[0].getComponent()));
        // Robolectric does not run started services by itself, so the sync intent is handed to the
        // IntentService directly; afterwards the server holds the one feeling and the local table
        // is empty.
        Robolectric.buildIntentService(SyncIntentService.class, sync[0]).create().handleIntent();
        AppHost.waitUntil(() -> feelings().size() == 1 && new FeelingsDao(context).getAll().isEmpty());
    }

    @Test
    public void streakSheetShowsTodayDoneAfterATask() throws Exception {
        parentWithChild();
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        openTask(home.get(), 0).findViewById(R.id.imageViewComplete).performClick();
        // Today must count as a day in use before the streak sheet is opened.
        AppHost.waitUntil(() -> new DependentProgressDao(context).getByDependentId(child.getId()).getDaysInUseList().get(6) != null);

        shadowOf(home.get()).clickMenuItem(R.id.action_progress);
        idle();
        // The latest dialog must be the bottom sheet; in its days row, child 6 is today and child
        // 5 is the day before.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        View today = ((LinearLayout) sheet.findViewById(R.id.linearLayoutDaysInUse)).getChildAt(6);
        assertEquals(View.VISIBLE, today.findViewById(R.id.imageViewChecked).getVisibility());
        assertEquals(View.GONE, today.findViewById(R.id.imageViewUnchecked).getVisibility());
        assertEquals(View.VISIBLE, ((LinearLayout) sheet.findViewById(R.id.linearLayoutDaysInUse)).getChildAt(5)
                .findViewById(R.id.imageViewError).getVisibility());
        // One day in use, shown with two digits as "01".
        assertEquals("01", ((TextView) sheet.findViewById(R.id.textViewDaysInUse)).getText().toString());
    }

    @Test
    public void listeningToATaskSpeaksItsName() throws Exception {
        parentWithChild();
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        RoutineTask task = todaysRoutineTasks().get(0);
        openTask(home.get(), 0).findViewById(R.id.imageViewAudio).performClick();
        idle();
        // The text handed to the page's speech engine is read back from its shadow.
        assertEquals(task.getTask().getName(context), speech(currentPage(home.get())).getLastSpokenText());
    }

    @Test
    public void manageRewardsListsThemRefreshesFromTheServerAndDeletesWithTheImage() throws Exception {
        parentWithChild();
        // The reward exists only on the server, with an uploaded image, so the manage list starts
        // empty until it is refreshed.
        Reward reward = rewardOnServer("Ice cream", 3, true);
        RewardsManageActivity manage = Robolectric.buildActivity(RewardsManageActivity.class).setup().get();
        RewardsListFragment tab = fragment(manage, RewardsListFragment.class);
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());

        tab.onRefresh();
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Deleting asks for confirmation; after the positive button the reward must be gone
        // locally and on the server.
        row(list, 0).findViewById(R.id.imageViewDelete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(new RewardDao(context).getAll(parent.getId(), -1, 0, false, null).isEmpty());
        assertTrue(call(cb -> RewardWebClient.getRewards(context, false, cb)).getData().getRewards().isEmpty());
        // The image URL is parsed and its path checked as a local file; polling ends once that
        // file no longer exists.
        AppHost.waitUntil(() -> !new File(Uri.parse(reward.getImage()).getPath()).exists());
    }

    @Test
    public void createAndEditARewardSavesItOnTheServerAndLocally() throws Exception {
        parentWithChild();
        RewardsManageActivity manage = Robolectric.buildActivity(RewardsManageActivity.class).setup().get();
        RewardsListFragment tab = fragment(manage, RewardsListFragment.class);
        AppHost.waitUntil(() -> ((RecyclerView) tab.requireView().findViewById(R.id.recyclerView)).getAdapter() != null);
        // The add button starts the reward editor for a result.
        tab.requireView().findViewById(R.id.fabAddNew).performClick();
        Intent create = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals(RewardsActivity.class.getName(), create.getComponent().getClassName());

        // Name "Park" and 5 points, with the first category and the child picked.
        RewardsActivity editor = fillReward(Robolectric.buildActivity(RewardsActivity.class, create).setup().get(), "Park", "5");
        editor.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Reward saved = call(cb -> RewardWebClient.getRewards(context, false, cb)).getData().getRewards().get(0);
        assertEquals("Park", saved.getName());
        assertEquals(5, saved.getPoints());
        // The saved reward lists the child as its first dependent.
        assertEquals(child.getId(), saved.getDependents().get(0).getId());
        // The editor's result is delivered by hand so the manage screen reloads and the reward
        // reaches the local table.
        shadowOf(manage).receiveResult(create, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> new RewardDao(context).getAll(parent.getId(), -1, 0, false, null).size() == 1);

        RecyclerView list = tab.requireView().findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.imageViewEdit).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivityForResult().intent;
        RewardsActivity editing = Robolectric.buildActivity(RewardsActivity.class, edit).setup().get();
        AppHost.waitUntil(() -> ((RecyclerView) editing.findViewById(R.id.recyclerViewRewardDependent)).getAdapter() != null);
        assertEquals("Park", ((EditText) editing.findViewById(R.id.editTextName)).getText().toString());
        ((EditText) editing.findViewById(R.id.editTextName)).setText("Zoo");
        // Only the name changed, so the server must still hold one reward, now named Zoo.
        editing.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(editing::isFinishing);
        List<Reward> onServer = call(cb -> RewardWebClient.getRewards(context, false, cb)).getData().getRewards();
        assertEquals(1, onServer.size());
        assertEquals("Zoo", onServer.get(0).getName());
        shadowOf(manage).receiveResult(edit, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> "Zoo".equals(new RewardDao(context).getById(saved.getId()).getName()));
    }

    @Test
    public void approveDenyAndDeleteRequestsAreStoredAndDenyOrDeleteGivePointsBack() throws Exception {
        parentWithChild();
        Reward reward = rewardOnServer("Cinema", 2, false);
        // Three requests for the same reward, each costing 2 points; their ids pick out rows in
        // the list.
        int approved = request(reward), denied = request(reward), deleted = request(reward);
        RewardsManageActivity manage = Robolectric.buildActivity(RewardsManageActivity.class).setup().get();
        RecyclerView list = fragment(manage, RewardsRedeemFragment.class).requireView().findViewById(R.id.recyclerViewTasksRoutine);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Approval must store status 1 on the server.
        tapRequest(list, approved, R.id.imageViewAccept);
        AppHost.waitUntil(() -> requestStatus(approved) == 1);
        // Denial must store status 2 and bring the child's points to 2; deleting the third request
        // adds 2 more, for 4.
        tapRequest(list, denied, R.id.imageViewDenied);
        AppHost.waitUntil(() -> requestStatus(denied) == 2);
        AppHost.waitUntil(() -> new DependentDao(context).getById(child.getId()).getPoints() == 2);
        tapRequest(list, deleted, R.id.imageViewDelete);
        AppHost.waitUntil(() -> new DependentDao(context).getById(child.getId()).getPoints() == 4);
        // The deleted request is gone, leaving two on the server and two rows.
        assertEquals(2, redemptions(null).size());
        assertEquals(2, list.getAdapter().getItemCount());
        syncAgain(); // the server gave them back too
        assertEquals(4, new DependentDao(context).getById(child.getId()).getPoints());
    }

    @Test
    public void childRedeemsARewardWithItsPointsAndACrystal() throws Exception {
        parentWithChild();
        // The reward costs 1 point; syncAgain brings it into the local tables before the child's
        // screens open.
        Reward reward = rewardOnServer("Ball", 1, false);
        syncAgain();
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        // Completing the first task gives the child 1 point, enough for the reward.
        openTask(home.get(), 0).findViewById(R.id.imageViewComplete).performClick();
        AppHost.waitUntil(() -> new DependentDao(context).getById(child.getId()).getPoints() == 1);

        HomeRewardsListFragment rewards = fragment(childRewards(), HomeRewardsListFragment.class);
        RecyclerView list = rewards.requireView().findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        idle();
        // Redeeming spends the point and one of the two crystals added in parentWithChild, leaving
        // 1, and stores a request for this reward with status 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutBtnRedeem).performClick();
        AppHost.waitUntil(() -> new DependentDao(context).getById(child.getId()).getPoints() == 0);
        assertEquals(1, App.getCrystals(context));
        List<RewardRedemption> stored = redemptions(child.getId());
        assertEquals(1, stored.size());
        assertEquals(reward.getId(), stored.get(0).getReward().getId());
        assertEquals(0, stored.get(0).getStatus());
    }

    @Test
    public void childsRequestHistoryShowsItsRequestsWithStatus() throws Exception {
        parentWithChild();
        Reward reward = rewardOnServer("Bike", 2, false);
        // Two requests: the second is accepted through the web client, the first stays awaiting
        // approval.
        request(reward);
        int accepted = request(reward);
        call(cb -> RewardRedeemWebClient.putUpdateRewardRedemptionStatus(context, accepted, "1", cb));
        openHome();

        RecyclerView list = fragment(childRewards(), HomeRewardsRedeemFragment.class).requireView().findViewById(R.id.recyclerViewTasksRoutine);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<String> statuses = new ArrayList<>();
        // Reads the status text of both rows; the order of the rows is not assumed.
        for (int i = 0; i < 2; i++)
            statuses.add(((TextView) row(list, i).findViewById(R.id.textViewStatus)).getText().toString());
        assertTrue(statuses.contains(context.getString(R.string.label_accept)));
        assertTrue(statuses.contains(context.getString(R.string.label_awaiting_approval)));
    }

    @Test
    public void listeningToATaskWithRecordedAudioDownloadsItIntoTheCache() throws Exception {
        parentWithChild();
        // A small temporary file is uploaded under audio/ and the parent's id as task_clip, and
        // its download URL becomes the task's audio.
        File clip = File.createTempFile("clip", ".wav");
        Files.write(clip.toPath(), new byte[]{82, 73, 70, 70});
        StorageReference stored = FirebaseStorage.getInstance().getReference().child("audio/" + parent.getId()).child("task_clip");
        stored.putFile(Uri.fromFile(clip)); // as the record screen uploads
        TaskRoutine form = new TaskRoutine();
        form.setName("Sing");
        form.setTaskCategoryId(1);
        form.setActive(true);
        form.setAudioNameUrl(stored.getDownloadUrl().getResult().toString());
        // A custom task with that audio is created, placed in today's routine for the child at
        // 00:01 and synced down.
        TaskRoutine task = call(cb -> TaskWebClient.postTaskRoutine(context, form, cb)).getData().getTask();
        RoutineTask placed = new RoutineTask();
        placed.setTaskId(task.getId());
        placed.setDependentId(child.getId());
        placed.setHour("00:01");
        placed.setPoints(1);
        call(cb -> RoutineTaskWebClient.postRoutineTask(context, DateUtil.getWeekdayToday(), placed, cb));
        syncAgain();

        // Every media source reports a 1000 ms duration and no preparation delay, so playback can
        // prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        openTask(home.get(), 0);
        // Opening the task must cache the audio under the task's prefix; the cached Base64 must
        // match the uploaded bytes, trimmed because Base64.DEFAULT ends with a line break.
        AppHost.waitUntil(() -> new FileCacheDao(context).getByPrefix(task.getPrefix(context)) != null);
        assertEquals(Base64.encodeToString(new byte[]{82, 73, 70, 70}, Base64.DEFAULT).trim(),
                new FileCacheDao(context).getByPrefix(task.getPrefix(context)).getEncodedBase64File().trim());
    }

    // ---- rules and error paths

    @Test
    public void onlyTodaysOpenTasksCanBeMarkedAndSkippingGivesNoPointsNorFeelingWhenOff() throws Exception {
        parentWithChild();
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        ViewPager pager = home.get().findViewById(R.id.viewPager);
        // The pager's current page is today; (today + 1) % 7 moves to the next weekday's page,
        // wrapping 6 to 0.
        int today = pager.getCurrentItem();
        pager.setCurrentItem((today + 1) % 7);
        AppHost.waitUntil(() -> currentPage(home.get()) != null && currentPage(home.get()).getView() != null
                && ((RecyclerView) currentPage(home.get()).getView().findViewById(R.id.recyclerViewRoutineTasks)).getAdapter() != null);
        RoutineTask otherDay = (RoutineTask) ((RecyclerViewDependentRoutineTaskAdapter) ((RecyclerView) currentPage(home.get())
                .requireView().findViewById(R.id.recyclerViewRoutineTasks)).getAdapter()).getItem(0);
        // On another day's task both complete and cancel are tapped, and neither may store a
        // completion.
        AlertDialog otherDialog = openTask(home.get(), 0);
        otherDialog.findViewById(R.id.imageViewComplete).performClick();
        otherDialog.findViewById(R.id.imageViewCancel).performClick();
        idle();
        assertNull(new CompletedTaskDao(context).getByRoutineTaskId(otherDay.getId()));

        // Feelings are switched off before today's first task is skipped.
        LocalSettingsStore.setFeelingsEnabled(context, false);
        pager.setCurrentItem(today);
        idle();
        RoutineTask task = todaysRoutineTasks().get(0);
        openTask(home.get(), 0).findViewById(R.id.imageViewCancel).performClick();
        idle();
        // Canceling needs confirmation; afterwards the status is canceled locally and on the
        // server, no points are given, and no dialog follows, since the latest dialog is still the
        // confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnDialogPositive).performClick();
        idle();
        assertEquals(App.TASK_STATUS_CANCELED, new CompletedTaskDao(context).getByRoutineTaskId(task.getId()).getStatus());
        assertSame(confirm, ShadowDialog.getLatestDialog()); // no feeling dialog
        AppHost.waitUntil(() -> serverTask(task).getStatus() == App.TASK_STATUS_CANCELED);
        assertEquals(0, new DependentDao(context).getById(child.getId()).getPoints());

        // A canceled task cannot be completed afterwards: its status and the points stay
        // unchanged.
        AlertDialog again = openTask(home.get(), 0);
        again.findViewById(R.id.imageViewComplete).performClick();
        idle();
        assertEquals(App.TASK_STATUS_CANCELED, new CompletedTaskDao(context).getByRoutineTaskId(task.getId()).getStatus());
        assertEquals(0, new DependentDao(context).getById(child.getId()).getPoints());
    }

    @Test
    public void withFeelingsPushOffTheFeelingIsStoredButTheParentIsNotNotified() throws Exception {
        parentWithChild();
        PushNotificationActivity settings = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recyclerViewSettings);
        // Two settings rows; tapping the second and saving must switch feelings push off in the
        // stored user settings.
        AppHost.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        row(rows, 1).performClick();
        settings.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(() -> !App.getUser(context).getUserSettings().isFeelingsPushEnabled());

        ActivityController<ProfileRoutineViewActivity> home = openHome();
        feelingsAfterFirstTask(home.get()).findViewById(R.id.imageViewSadness).performClick();
        AppHost.waitUntil(() -> feelings().size() == 1);
        // The feeling still reaches the server, but no notification title may end with the feeling
        // push title.
        assertTrue(notifications().stream().noneMatch(n -> n.getTitle().endsWith(context.getString(R.string.push_feeling_title))));
    }

    @Test
    public void rewardCreationNeedsANameAndFreeUsersMeetTheAdAndTheLimit() throws Exception {
        parentWithChild();
        RewardsManageActivity manage = Robolectric.buildActivity(RewardsManageActivity.class).setup().get();
        RewardsListFragment tab = fragment(manage, RewardsListFragment.class);
        tab.requireView().findViewById(R.id.fabAddNew).performClick();
        Intent create = shadowOf(manage).getNextStartedActivityForResult().intent;
        // An empty name with 5 points; saving must show the empty-name message in the snackbar,
        // keep the editor open and send nothing to the server.
        RewardsActivity editor = fillReward(Robolectric.buildActivity(RewardsActivity.class, create).setup().get(), "", "5");
        editor.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals(context.getString(R.string.pecs_msg_empty_name),
                ((TextView) editor.findViewById(R.id.snackbar_text)).getText().toString());
        assertTrue(!editor.isFinishing() && call(cb -> RewardWebClient.getRewards(context, false, cb)).getData().getRewards().isEmpty());

        // A first reward is created on the server and refreshed into the local table before the
        // crystals are removed.
        rewardOnServer("One", 1, false);
        tab.onRefresh();
        AppHost.waitUntil(() -> new RewardDao(context).getCount(parent.getId()) == 1);
        App.removeCrystal(context, App.getCrystals(context)); // both crystals spent
        tab.requireView().findViewById(R.id.fabAddNew).performClick();
        idle();
        assertEquals(1, App.getCrystals(context)); // the rewarded ad (none loads) came first
        assertEquals(RewardsActivity.class.getName(), shadowOf(manage).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // With three rewards stored, tapping add must show the dialog with the trial button
        // instead of the editor.
        rewardOnServer("Two", 1, false);
        rewardOnServer("Three", 1, false);
        tab.onRefresh();
        // Waits for three local rewards; the empty while loop after it drains every activity
        // started so far, so the check below sees only those started by the next tap.
        AppHost.waitUntil(() -> new RewardDao(context).getCount(parent.getId()) == 3);
        while (shadowOf(manage).getNextStartedActivity() != null) ;
        tab.requireView().findViewById(R.id.fabAddNew).performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textViewBtnTrial));
        // Each activity started by that tap is checked, and none may be the reward editor.
        for (Intent next; (next = shadowOf(manage).getNextStartedActivity()) != null; )
            assertNotEquals(RewardsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void redeemingNeedsEnoughPointsAndWithoutCrystalsTheAdComesFirst() throws Exception {
        parentWithChild();
        rewardOnServer("Kite", 1, false);
        syncAgain();
        ActivityController<ProfileRoutineViewActivity> home = openHome();
        HomeRewardsViewActivity screen = childRewards();
        RecyclerView list = fragment(screen, HomeRewardsListFragment.class).requireView().findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        idle();
        // With no points yet, the redeem tap must show the insufficient-points dialog and store no
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutBtnRedeem).performClick();
        idle();
        assertEquals(context.getString(R.string.label_insufficient_points),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialogTitle)).getText().toString());
        assertTrue(redemptions(child.getId()).isEmpty());

        // After one task the child has 1 point; with the crystals removed the request still goes
        // through.
        openTask(home.get(), 0).findViewById(R.id.imageViewComplete).performClick();
        AppHost.waitUntil(() -> new DependentDao(context).getById(child.getId()).getPoints() == 1);
        App.removeCrystal(context, App.getCrystals(context)); // both crystals spent
        // A new rewards screen is opened for the second attempt, and its list is polled until the
        // reward shows.
        HomeRewardsViewActivity again = childRewards();
        RecyclerView listAgain = fragment(again, HomeRewardsListFragment.class).requireView().findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> listAgain.getAdapter() != null && listAgain.getAdapter().getItemCount() == 1);
        row(listAgain, 0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutBtnRedeem).performClick();
        AppHost.waitUntil(() -> redemptions(child.getId()).size() == 1);
        AppHost.waitUntil(() -> new DependentDao(context).getById(child.getId()).getPoints() == 0);
        assertEquals(0, App.getCrystals(context)); // the ad's crystal was spent on the request
    }

    // ---- helpers

    /** Registers a parent and a child with the server's default tasks through the app's web clients, then lets the splash sync them. */
    private void parentWithChild() throws Exception {
        App.setShowWalkthrough(context, false);
        // The first splash run comes before the user and crystals are stored, so its reset of the
        // prefs cannot wipe them.
        splash();
        User parentForm = new User();
        parentForm.setName("Parent");
        // nanoTime gives each run its own username on the server.
        parentForm.setUsername("parent" + System.nanoTime() + "@jobs.test");
        parentForm.setPassword("5e8d4429dcf0d91fefd5339ec971b1781d339b12122d5eebe1fdfa6b2e1a61e7");
        BaseResponse registered = call(cb -> new UserWebClient().postRegister(context, parentForm, cb));
        parent = registered.getData().getUser();
        // The server's user is stored in the local user table and as the app's current user.
        new UserDao(context).insert(parent);
        App.setUser(context, parent);
        // Two crystals, the count the reward and crystal checks in this class start from.
        App.addCrystal(context, 2L);

        Dependent childForm = new Dependent();
        childForm.setName("Ana");
        // The child comes back from the server with its id, which every later lookup uses.
        child = call(cb -> DependentWebClient.postDependent(context, childForm, true, cb)).getData().getDependent();

        // The second splash run must end on MainActivity.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    /** Runs the splash (its first run resets the prefs, a later one syncs) and returns the screen it opens. */
    private static Intent splash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 100 rounds of 500 ms of looper time plus 20 ms of real sleep, ending once the
        // splash has started an activity; getNextStartedActivity then removes and returns it, or
        // null if none started.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Settings' "sync data": clears the last sync and restarts at the splash. */
    private static void syncAgain() throws InterruptedException {
        App.setLastSyncDate(RuntimeEnvironment.getApplication(), 0L);
        // The splash must open some screen, or the test fails here.
        assertNotNull(splash());
    }

    /** The child's rewards screen, opened as the bottom navigation opens it. */
    private HomeRewardsViewActivity childRewards() {
        Intent intent = new Intent(context, HomeRewardsViewActivity.class);
        // App.getDependent supplies the selected child as "extraDependentObj".
        intent.putExtra("extraDependentObj", App.getDependent(context));
        return Robolectric.buildActivity(HomeRewardsViewActivity.class, intent).setup().get();
    }

    private ActivityController<ProfileRoutineViewActivity> openHome() throws Exception {
        ActivityController<ProfileRoutineViewActivity> home = Robolectric.buildActivity(ProfileRoutineViewActivity.class,
                new Intent(context, ProfileRoutineViewActivity.class)).setup();
        // Polls until the pager shows a routine page whose task list has an adapter.
        AppHost.waitUntil(() -> currentPage(home.get()) != null && currentPage(home.get()).getView() != null
                && ((RecyclerView) currentPage(home.get()).getView().findViewById(R.id.recyclerViewRoutineTasks)).getAdapter() != null);
        return home;
    }

    /** A reward for the child, saved through the app's storage class (image) and web client. */
    private Reward rewardOnServer(String name, int points, boolean withImage) throws Exception {
        Reward reward = new Reward();
        reward.setName(name);
        reward.setPoints(points);
        reward.setActive(true);
        reward.setUserId(parent.getId());
        // Uses the first reward category in the local table, so categories must already be synced.
        reward.setRewardCategoryId(new RewardCategoryDao(context).getAll(null).get(0).getId());
        // List.of gives an immutable one-element list of dependents.
        reward.setDependents(List.of(child));
        if (withImage) {
            File image = File.createTempFile("reward", ".jpg");
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            AtomicReference<String> url = new AtomicReference<>();
            // The callback stores the URL on success or an "error" text on failure; either ends
            // the wait, and the stored text becomes the image.
            RewardFirebaseStorage.uploadRewardImage(context, parent.getId(), image, new ManageFirebaseStorage.IUploadFirebaseStorageCallback() {
                @Override public void onStarted() { }
                @Override public void onSuccess(String imageUrl) { url.set(imageUrl); }
                @Override public void onError(String message) { url.set("error " + message); }
            });
            AppHost.waitUntil(() -> url.get() != null);
            reward.setImage(url.get());
        }
        // Returns the reward as the server saved it, with its id.
        return call(cb -> RewardWebClient.postReward(context, reward, cb)).getData().getReward();
    }

    /** Types the name and points, picks the first category and the child on the reward screen. */
    private static RewardsActivity fillReward(RewardsActivity editor, String name, String points) throws Exception {
        RecyclerView children = editor.findViewById(R.id.recyclerViewRewardDependent);
        AppHost.waitUntil(() -> children.getAdapter() != null);
        ((EditText) editor.findViewById(R.id.editTextName)).setText(name);
        ((EditText) editor.findViewById(R.id.editTextPoints)).setText(points);
        // Tapping the category field opens a list dialog whose first item is picked; then the
        // first child row is tapped to select the child.
        editor.findViewById(R.id.editTextCategory).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        row(children, 0).performClick();
        return editor;
    }

    /** A request for the reward by the child, posted the way the child's rewards screen posts it. */
    private int request(Reward reward) throws Exception {
        RewardRedemption redemption = new RewardRedemption();
        redemption.setRewardId(reward.getId());
        redemption.setDependentId(child.getId());
        redemption.setReward(reward);
        redemption.setDependent(child);
        // The request costs the reward's points and starts at status 0.
        redemption.setPoints(reward.getPoints());
        redemption.setStatus(0);
        return call(cb -> RewardRedeemWebClient.postCreateRewardRedemption(context, redemption, cb)).getData().getRewardRedemption().getId();
    }

    /**
     * Called with null by the parent-side checks and with the child's id by the child-side ones;
     * any failure becomes an AssertionError, so the helper can be used inside waitUntil lambdas.
     */
    private List<RewardRedemption> redemptions(Integer dependentId) {
        try {
            return call(cb -> RewardRedeemWebClient.getRewardRedemption(context, dependentId, null, null, null, null, cb)).getData().getRewardsRedemptions();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private int requestStatus(int id) {
        // findFirst().get() throws if the id is not on the server.
        return redemptions(null).stream().filter(r -> r.getId() == id).findFirst().get().getStatus();
    }

    /** Taps that icon on the request's row and confirms. */
    private static void tapRequest(RecyclerView list, int id, int icon) {
        // Clicks the icon on every row whose request has that id, then confirms with the latest
        // dialog's positive button.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((RewardRedemption) ((RecyclerViewRewardRedeemAdapter) list.getAdapter()).getItem(i)).getId() == id)
                row(list, i).findViewById(icon).performClick();
        }
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        idle();
    }

    /**
     * Returns the first attached fragment of that type and fails the test if the activity has
     * none.
     */
    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RoutineViewFragment currentPage(ProfileRoutineViewActivity home) {
        // FragmentPagerAdapter makes the menu visible only for the page in front, so this finds
        // the shown page; null while no page is attached.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            if (fragment instanceof RoutineViewFragment && fragment.isMenuVisible())
                return (RoutineViewFragment) fragment;
        return null;
    }

    private List<RoutineTask> todaysRoutineTasks() {
        int routineId = DateUtil.getWeekdayToday(); // default routines: id = weekday + 1
        return new RoutineTaskDao(context).getAllByRoutineAndDependent(routineId, child.getId(),
                DateUtil.dateAsStringSql(new java.util.Date()));
    }

    /** Completes today's first task and waits for the feelings dialog that follows it. */
    private static Dialog feelingsAfterFirstTask(ProfileRoutineViewActivity home) {
        // ShadowDialog.getLatestDialog changes once the feelings dialog opens; up to 50 rounds of
        // 500 ms of looper time are allowed, and if it never changes the same dialog is returned.
        openTask(home, 0).findViewById(R.id.imageViewComplete).performClick();
        idle();
        Dialog completed = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == completed; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the task at that position of the page shown and returns the task dialog. */
    private static AlertDialog openTask(ProfileRoutineViewActivity home, int position) {
        RecyclerView list = currentPage(home).requireView().findViewById(R.id.recyclerViewRoutineTasks);
        row(list, position).performClick();
        idle();
        // The cast fails if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The row at that position, laid out. */
    private static View row(RecyclerView list, int position) {
        // A zero measure spec and a 1000 by 4000 layout make the RecyclerView bind its rows; a
        // position with no bound view holder gives null and the itemView access throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private RoutineTask serverTask(RoutineTask task) {
        try {
            // Finds the task by id in the server's list for its routine and child; a missing task
            // or a failed call fails the test.
            for (RoutineTask item : call(cb -> RoutineTaskWebClient.getRoutineTasks(context, task.getRoutineId(), child.getId(), cb)).getData().getRoutineTasks())
                if (item.getId() == task.getId())
                    return item;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no task " + task.getId());
    }

    private List<Notification> notifications() {
        try {
            // The notifications list from the server; any failure fails the test.
            return call(cb -> NotificationWebClient.getNotifications(context, cb)).getData().getNotifications();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<Feeling> feelings() {
        try {
            return call(cb -> FeelingsWebClient.getFeelings(context, cb)).getData().getFeelings();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The speech engine of the routine page. */
    private static ShadowTextToSpeech speech(RoutineViewFragment page) throws Exception {
        // Reaches the page's private textToSpeech field, then the TextToSpeech held inside
        // TextToSpeechCustom, and returns Robolectric's shadow of it.
        Field custom = RoutineViewFragment.class.getDeclaredField("textToSpeech");
        custom.setAccessible(true);
        Field engine = TextToSpeechCustom.class.getDeclaredField("textToSpeech");
        engine.setAccessible(true);
        return shadowOf((TextToSpeech) engine.get(custom.get(page)));
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
