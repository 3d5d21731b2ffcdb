/*
 * Shows the splash animation, then decides which screen the app opens. onCreate reads the launch
 * extras, starts Remote Config, loads the stored user and dependent, and registers an animation
 * listener. When the animation ends, initValidation may refresh the FCM token and sync from the
 * web service. Except for the unauthorized callback, each path shown here ends in loadedData,
 * which sets a flag and calls redirect. redirect acts only once the animation flag and the data
 * flag are both true. A successful sync is handed to PersistSyncDatabaseTask, which replaces the
 * local tables off the main thread and then calls loadedData from onPostExecute.
 */
package br.com.melmera.rotinadivertida.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivitySplashBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.DependentProgress;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskCategory;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.LocaleHelper;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.UnCaughtException;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.reminder.MyScheduleAlarmTaskReminder;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentProgressDao;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSActionDao;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSCardDao;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSCategoryDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardCategoryDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardDependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskCategoryDao;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalAppStore;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalUserStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.SyncDataWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.realtime.UserFirebaseDAO;
import br.com.melmera.rotinadivertida.service.UpdateFcmTokenService;
import br.com.melmera.rotinadivertida.view.home.PECSViewActivity;
import br.com.melmera.rotinadivertida.view.home.tasks.ProfileRoutineViewActivity;
import br.com.melmera.rotinadivertida.view.managetasks.SetupDoneTasksDatabaseTask;
import br.com.melmera.rotinadivertida.view.walkthrough.WalkthroughActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Entry screen. Its state lives in the fields below and is touched on the main thread, except that
 * PersistSyncDatabaseTask.doInBackground also reads mUser and mActivity.
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    private static final int REQUIRE_ALL_PERMISSION = 2;
    private static int SPLASH_TIME_WAIT = 100;

    private ActivitySplashBinding binding;

    /**
     * Intent extra keys read in onCreate. A missing key leaves the matching field at its default
     * of false, 0 or null.
     */
    public static final String EXTRA_IS_GO_TO_MAIN = "extraIsGoToMain";
    public static final String EXTRA_IS_FROM_NOTIFICATION = "extraIsFromNotification";
    public static final String EXTRA_DEPENDENT_ID = "extraDependentId";
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public static final String EXTRA_IS_CHANGE_LANGUAGE = "extraIsChangeLanguage";

    /**
     * Both refer to this activity, so anonymous callbacks and the inner task can pass it without
     * qualifying this.
     */
    private final Activity mActivity = this;
    private final Context mContext = this;

    private boolean isGoToMain = false;
    private boolean isFromNotification = false;
    private int mDependentId;
    private Dependent mDependent;
    private User mUser;
    private boolean isChangeLanguage = false;
    /**
     * These two flags gate redirect. finishedAnimation is set when the Lottie animation ends, and
     * loadedData when validation or sync finishes. Navigation happens only when both are true.
     */
    private boolean loadedData = false;
    private boolean finishedAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is logged and shown as a generic error toast, and the splash
        // is finished.
        try {
            binding = ActivitySplashBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            AnalyticsTracker.sendScreenName(mActivity, "app / splash");

            // Installs UnCaughtException as the handler for uncaught exceptions on every thread of
            // the process, not just this screen.
            Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
            LocaleHelper.changeAppLocale(mContext);

            // Extras are read only when the intent carries a bundle.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra(EXTRA_IS_GO_TO_MAIN))
                    isGoToMain = getIntent().getBooleanExtra(EXTRA_IS_GO_TO_MAIN, false);

                if (getIntent().hasExtra(EXTRA_IS_FROM_NOTIFICATION))
                    isFromNotification = getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false);

                if (getIntent().hasExtra(EXTRA_DEPENDENT_ID))
                    mDependentId = getIntent().getIntExtra(EXTRA_DEPENDENT_ID, 0);

                if (getIntent().hasExtra(EXTRA_DEPENDENT_OBJ))
                    mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);

                if (getIntent().hasExtra(EXTRA_IS_FROM_NOTIFICATION))
                    isFromNotification = getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false);

                if (getIntent().hasExtra(EXTRA_IS_CHANGE_LANGUAGE))
                    isChangeLanguage = getIntent().getBooleanExtra(EXTRA_IS_CHANGE_LANGUAGE, false);

            }

            // Called before the listener is registered and before the background color is read
            // further down.
            initRemoteConfig();

            mUser = App.getUser(mContext);
            mDependent = App.getDependent(mContext);

            if (App.isFirstTimeLaunch(mContext))
                App.resetPrefsData(mContext);

            // Validation and sync start only after the animation ends, so even a fast network
            // waits for the full animation. onAnimationEnd marks the animation done and hands over
            // to initValidation.
            binding.lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Shows the loading indicators while data is still pending.
                    if (!loadedData) {
                        binding.progressBarLoading.setVisibility(View.VISIBLE);
                        binding.textViewMessage.setVisibility(View.VISIBLE);
                    }
                    finishedAnimation = true;
                    initValidation();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });


            try {
                // Reads whatever value Remote Config has active now. Because setDefaultsAsync and
                // fetchAndActivate complete asynchronously, a freshly fetched color may only apply
                // on a later launch. An empty or missing value leaves the layout's own background.
                String splashBackgroundColor = FirebaseRemoteConfig.getInstance().getString("splash_background_color");
                if (!Util.isNullOrEmpty(splashBackgroundColor)) {
                    // Color.parseColor throws on a malformed string before anything is changed.
                    // The inner catch logs it, and the splash keeps its default colors.
                    binding.rootView.setBackgroundColor(Color.parseColor(splashBackgroundColor));

                    // The translucent-status flag is cleared and system-bar background drawing is
                    // enabled, because the window only paints setStatusBarColor with the flags in
                    // that state.
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.parseColor(splashBackgroundColor));
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            // The version label is the localized prefix followed by a fixed version text.
            String appVersionName = getString(R.string.label_version) + " 6.2.5";
            TextView textViewVersionName = findViewById(R.id.textViewVersionName);
            textViewVersionName.setText(appVersionName);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            finish();
        }

    }

    /**
     * Decides whether to sync before navigating. Example: a logged-in user who is online and not
     * coming from the language screen gets the FCM token check, the Firebase login, then
     * getSyncDataWS. When offline, or with no stored user, loadedData runs at once and the data
     * already stored locally is used.
     */
    private void initValidation() {
        if (mUser != null) {
            // Atualiza o token do usuário, quando houver
            if(LocalUserStore.shouldUpdateFcmTokenOnServer(mContext, mUser.getId())) {
                // The token refresh runs in UpdateFcmTokenService, which is started and not
                // awaited, so navigation does not depend on it.
                Intent mIntent = new Intent(mContext, UpdateFcmTokenService.class);
                mIntent.setAction("br.com.melmera.rotinadivertida.ACTION_UPDATE_FCM_TOKEN");
                startService(mIntent);
            }

            // Called on every logged-in launch, online or not, before the sync decision.
            UserFirebaseDAO.login(mActivity);

            if (NetworkUtil.hasInternetConnection(mContext)) {
                if (isChangeLanguage) // Tela para alterar o idioma do app, depois de logado
                    loadedData();
                else // Sincroniza
                    getSyncDataWS();
            } else {
                loadedData();
            }
        } else {
            loadedData();
        }
    }

    /**
     * Registers the XML defaults and starts a fetch-and-activate without waiting for either.
     * Failures are only logged, so the splash never blocks on Remote Config.
     */
    private void initRemoteConfig() {
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            mFirebaseRemoteConfig.fetchAndActivate();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Marks the data as ready. Success and error paths both go through here so redirect can run.
     */
    private void loadedData() {
        loadedData = true;
        redirect();
    }

    /**
     * Does nothing until both flags are true, then picks a screen. The walkthrough comes first.
     * Otherwise a stored user gets the routine screen when a dependent is stored or the user is a
     * dependent account, else MainActivity. With no user, PECSViewActivity opens. Each branch
     * finishes the splash, so back does not return to it.
     */
    private void redirect() {
        try {
            if (finishedAnimation && loadedData) {

                // Inicia o serviço para enviar lembretes
                if(mUser != null)
                    MyScheduleAlarmTaskReminder.configScheduleReminder(mContext);

                if (App.isShowWalkthrough(mContext)) {
                    Intent mIntent = new Intent(mContext, WalkthroughActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    if (mUser != null) {

                        // The dependent is read again instead of using mDependent because the sync
                        // may have cleared it when the server returned no dependent list. A child's
                        // device (access code login) always opens the routine screen, which picks
                        // the child from the synced list.
                        if (App.getDependent(mContext) != null || mUser.isDependent()) {
                            Intent intent = new Intent(mContext, ProfileRoutineViewActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent mIntent = new Intent(mContext, MainActivity.class);
                            startActivity(mIntent);
                            finish();
                        }

                    } else {
                        Intent mIntent = new Intent(mContext, PECSViewActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                }

            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Shows the message and still continues as loaded, so a sync failure falls back to local data
     * instead of stopping the app.
     */
    public void showError(String message) {
        Util.showShortToastMessage(mActivity, message);
        loadedData();
    }

    /**
     * Fetches sync data for mUser's dependent id when App allows sync, and otherwise continues
     * with local data. On success the response is persisted in the background. On error the code
     * and message are shown and the flow continues. An exception while starting the call is logged
     * and handled like an error.
     */
    private void getSyncDataWS() {
        try {

            if (!App.isSyncAllowed(mContext))
                loadedData();
            else
                SyncDataWebClient.getSyncData(mContext, mUser.getDependentId(), new ICallbackRequest<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse value) {
                        // The database work moves off the main thread, and the task calls
                        // loadedData when it finishes.
                        new PersistSyncDatabaseTask(mContext, value).execute();
                    }

                    @Override
                    public void onError(int code, String message) {
                        showError(code + " - " + message);
                    }

                    // Unlike onError, this path does not call loadedData, so redirect is not
                    // reached from here. The session is cleared through App.logout.
                    @Override
                    public void onUnauthorized(int code, String message) {
                        Util.showShortToastMessage(mActivity, code + " - " + message);
                        App.logout(mContext);
                    }

                });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            showError(getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Replaces the local copy of every synced table with the server response. As an inner class it
     * reads mUser and mActivity from the activity and calls loadedData when done. The error field
     * records whether any step failed.
     */
    class PersistSyncDatabaseTask extends AsyncTask<Void, Void, Void> {

        /**
         * Held weakly. context.get() returns null once the activity is collected, and the stores
         * and DAOs are then given null.
         */
        private WeakReference<Context> context;
        private BaseResponse response;
        /**
         * Set by the outer catch or by a failed reward insert, and read in onPostExecute.
         */
        private boolean error;

        PersistSyncDatabaseTask(Context context, BaseResponse response) {
            this.context = new WeakReference<>(context);
            this.response = response;
        }

        protected Void doInBackground(Void... params) {
            // All twelve DAOs are declared here so the finally block can close whichever were
            // created, whether the body completed or threw.
            DependentDao dependentDao = null;
            RoutineDao routineDao = null;
            TaskDao taskDao = null;
            RoutineTaskDao routineTaskDao = null;
            RewardCategoryDao rewardCategoryDao = null;
            RewardDao rewardDao = null;
            RewardDependentDao rewardDependentDao = null;
            PECSActionDao pecsActionDao = null;
            PECSCategoryDao pecsCategoryDao = null;
            PECSCardDao pecsCardDao = null;
            DependentProgressDao dependentProgressDao = null;
            TaskCategoryDao taskCategoryDao = null;

            try {

                // With a null response nothing is touched and error stays false, so onPostExecute
                // still records a sync date.
                if (response != null) {

                    // getData() is called before any delete. If it returns null, the exception
                    // reaches the outer catch with every table intact and error set.
                    int notificationCount = response.getData().getNotificationCount();
                    int rewardRedeemOpenCount = response.getData().getRewardRedeemOpenCount();
                    List<Dependent> dependentList = response.getData().getDependents();
                    List<Routine> routineList = response.getData().getRoutines();
                    List<TaskCategory> taskCategoryList = response.getData().getTaskCategories();
                    List<TaskRoutine> taskList = response.getData().getTasks();
                    List<RoutineTask> routineTaskList = response.getData().getRoutineTasks();
                    List<RewardCategory> rewardCategoryList = response.getData().getRewardCategories();
                    List<Reward> rewardList = response.getData().getRewards();
                    List<PECSCategory> pecsCategoryList = response.getData().getPecsCategories();
                    List pecsCardList = response.getData().getPecsCards();
                    List<PECSAction> pecsActionList = response.getData().getPecsActions();

                    // The counters are saved before any table is cleared.
                    LocalAppStore.setNotificationCount(context.get(), notificationCount);
                    LocalAppStore.setRewardRedeemOpenCount(context.get(), rewardRedeemOpenCount);
                    Log.d(TAG, "Inseriu os contadores");

                    dependentDao = new DependentDao(context.get());
                    dependentProgressDao = new DependentProgressDao(context.get());
                    routineDao = new RoutineDao(context.get());
                    taskCategoryDao = new TaskCategoryDao(context.get());
                    taskDao = new TaskDao(context.get());
                    routineTaskDao = new RoutineTaskDao(context.get());
                    rewardCategoryDao = new RewardCategoryDao(context.get());
                    rewardDao = new RewardDao(context.get());
                    rewardDependentDao = new RewardDependentDao(context.get());
                    pecsCategoryDao = new PECSCategoryDao(context.get());
                    pecsActionDao = new PECSActionDao(context.get());
                    pecsCardDao = new PECSCardDao(context.get());

                    // Every table is cleared before any insert, so afterwards the local data
                    // mirrors only this response, and a table whose list is null stays empty. Rows
                    // that name others by id are deleted before the rows they name:
                    // reward–dependent pairs before rewards and dependents, and dependent progress
                    // before dependents.
                    routineTaskDao.deleteAll();
                    Log.d(TAG, "Excluiu tarefas das rotinas");

                    taskDao.deleteAll();
                    Log.d(TAG, "Excluiu tarefas");

                    routineDao.deleteAll();
                    Log.d(TAG, "Excluiu rotinas");

                    taskCategoryDao.deleteAll();
                    Log.d(TAG, "Excluiu categorias das tarefas");

                    rewardDependentDao.deleteAll();
                    Log.d(TAG, "Excluiu Rewards - Dependentes");

                    rewardDao.deleteAll();
                    Log.d(TAG, "Excluiu Rewards");

                    rewardCategoryDao.deleteAll();
                    Log.d(TAG, "Excluiu Reward Categorias");

                    dependentProgressDao.deleteAll();
                    Log.d(TAG, "Excluiu progresso dos dependentes");

                    dependentDao.deleteAll();
                    Log.d(TAG, "Excluiu dependentes");

                    pecsCardDao.deleteAll();
                    Log.d(TAG, "Excluiu PECS cartoes");

                    pecsCategoryDao.deleteAll();
                    Log.d(TAG, "Excluiu PECS categorias");

                    pecsActionDao.deleteAll();
                    Log.d(TAG, "Excluiu PECS acoes");

                    // Dependents and their progress are inserted only when a user is stored. With
                    // no user, the dependents table stays empty.
                    if (dependentList != null) {
                        User user = App.getUser(context.get());
                        if (user != null) {
                            for (Dependent dependent : dependentList) {
                                dependentDao.insert(user.getId(), dependent);

                                // A dependent without progress gets a new DependentProgress, so
                                // each inserted dependent has a progress row. Weekday usage and
                                // days in use are recomputed locally before saving.
                                DependentProgress dependentProgress = dependent.getDependentProgress();
                                if(dependent.getDependentProgress() == null)
                                    dependentProgress = new DependentProgress();

                                dependentProgress.updateWeekdaysInUse();
                                dependentProgress.setDaysInUse(dependentProgress.getCalcDaysInUse(false));
                                dependentProgressDao.insert(dependent.getId(), dependentProgress);
                            }
                            dependentDao.close();
                            Log.d(TAG, "Inseriu dependentes: " + dependentList.size());
                        }

                    } else App.setDependent(mContext, null);

                    if (taskCategoryList != null) {
                        for(TaskCategory taskCategory : taskCategoryList) {
                            taskCategoryDao.insert(taskCategory);
                        }

                        taskCategoryDao.close();
                        Log.d(TAG, "Inseriu Task categories: " + taskCategoryList.size());
                    }

                    if (routineList != null) {
                        for (Routine routine : routineList) {
                            routineDao.insert(routine);
                        }

                        routineDao.close();
                        Log.d(TAG, "Inseriu rotinas: " + routineList.size());
                    }

                    // Tasks that are not read-only are tied to the activity's mUser before insert.
                    // Read-only tasks are inserted as received.
                    if (taskList != null) {
                        for (TaskRoutine task : taskList) {
                            if(!task.isReadonly())
                                task.setUser(mUser);
                            taskDao.insert(task);
                        }

                        taskDao.close();
                        Log.d(TAG, "Inseriu tarefas: " + taskList.size());
                    }

                    // Routine tasks are bulk-inserted in one call, and the same list is then
                    // passed to SetupDoneTasksDatabaseTask.
                    if (routineTaskList != null) {
                        List<RoutineTask> finalRoutineTaskList = routineTaskList;
                        routineTaskDao.bulkInsert(finalRoutineTaskList);
                        routineTaskDao.close();

                        Log.d(TAG, "Inseriu tarefas das rotinas: " + finalRoutineTaskList.size());

                        // The follow-up AsyncTask is started through runOnUiThread because
                        // AsyncTask.execute must be called on the main thread. It receives the
                        // list captured here.
                        mActivity.runOnUiThread(() -> new SetupDoneTasksDatabaseTask(context.get(), finalRoutineTaskList).execute());
                    }

                    if (rewardCategoryList != null) {
                        for(RewardCategory rewardCategory : rewardCategoryList) {
                            rewardCategoryDao.insert(rewardCategory);
                        }

                        rewardCategoryDao.close();
                        Log.d(TAG, "Inseriu Reward categories: " + rewardCategoryList.size());
                    }

                    // Reward inserts have their own catch. A failure sets error, but the PECS
                    // steps below still run. Each reward adds one reward–dependent row per
                    // dependent: for example, rewards with 3 and 0 dependents give 3 rows and a
                    // logged total of 3.
                    if (rewardList != null) {
                        int totalDependents = 0;
                        try {
                            for (Reward reward : rewardList) {
                                rewardDao.insert(reward);
                                if (reward.getDependents() != null && reward.getDependents().size() > 0) {
                                    for (Dependent dependent : reward.getDependents()) {
                                        rewardDependentDao.insert(reward.getId(), dependent.getId());
                                        ++totalDependents;
                                    }
                                }
                            }

                            rewardDao.close();
                            rewardDependentDao.close();
                            Log.d(TAG, "Inseriu Rewards: " + rewardList.size());
                            Log.d(TAG, "Inseriu Rewards - Dependents: " + totalDependents);

                        } catch (Exception e) {
                            CrashlyticsUtil.logException(e);
                            error = true;
                        }
                    }

                    // Each PECS list is serialized with Gson and logged in full before it is
                    // inserted.
                    if(pecsCategoryList != null) {
                        String json = new com.google.gson.Gson().toJson(pecsCategoryList);
                        Log.d(TAG, "#pecsCategory:" + json);

                        for (PECSCategory pecsCategory : pecsCategoryList) {
                            pecsCategoryDao.insert(pecsCategory);
                        }

                        pecsCategoryDao.close();
                        Log.d(TAG, "Inseriu PECS category: " + pecsCategoryList.size());
                    }

                    if(pecsActionList != null) {
                        String json = new com.google.gson.Gson().toJson(pecsActionList);
                        Log.d(TAG, "#pecsAction:" + json);

                        for(PECSAction pecsAction : pecsActionList) {
                            pecsActionDao.insert(pecsAction);
                        }

                        pecsActionDao.close();
                        Log.d(TAG, "Inseriu PECS action: " + pecsActionList.size());
                    }

                    // PECS cards arrive as a raw List and are bulk-inserted as a whole.
                    if (pecsCardList != null) {
                        String json = new com.google.gson.Gson().toJson(pecsCardList);
                        Log.d(TAG, "#pecsCardList:" + json);

                        pecsCardDao.bulkInsert(pecsCardList);
                        pecsCardDao.close();
                        Log.d(TAG, "Inseriu PECS cards: " + pecsCardList.size());
                    }

                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                error = true;
            } finally {
                if (dependentDao != null)
                    dependentDao.close();

                if (routineDao != null) {
                    routineDao.close();
                }

                if (taskDao != null) {
                    taskDao.close();
                }

                if (routineTaskDao != null) {
                    routineTaskDao.close();
                }

                if (rewardCategoryDao != null) {
                    rewardCategoryDao.close();
                }

                if (rewardDao != null) {
                    rewardDao.close();
                }

                if (rewardDependentDao != null) {
                    rewardDependentDao.close();
                }

                if (pecsCategoryDao != null) {
                    pecsCategoryDao.close();
                }

                if(pecsActionDao != null) {
                    pecsActionDao.close();
                }

                if(pecsCardDao != null) {
                    pecsCardDao.close();
                }

                if (dependentProgressDao != null) {
                    dependentProgressDao.close();
                }

                if (taskCategoryDao != null) {
                    taskCategoryDao.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The last sync date is recorded only when no step set error (outer catch or reward insert).
            if(!error)
                App.setLastSyncDate(context.get(), System.currentTimeMillis());

            loadedData();
        }

    }

}
