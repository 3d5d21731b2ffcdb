/*
 * Shows a launch screen, runs app-wide setup and then routes to the walkthrough, profile
 * selection, dependent selection or main screen. onCreate reads routing flags from the launching
 * Intent, loads the signed-in user and styles the screen from config values. It then either
 * schedules startNextScreen after splashDelay milliseconds or, when a signed-in user is online and
 * a sync is due, starts a SyncRequest instead. ResponseSyncTask, given a BaseResponse, wipes the
 * local tables, refills them on a background thread, records the sync time when no step failed and
 * then calls proceed, which runs startNextScreen. The user, dependentId, dependent and isGoToMain
 * fields that onCreate writes are what startNextScreen later reads to choose and fill the next
 * Intent.
 */
package br.com.melmera.rotinadivertida;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.a0.x;

import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.DependentProgress;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.home.ChooseDependentActivity;
import br.com.melmera.rotinadivertida.login.SelectProfileActivity;
import br.com.melmera.rotinadivertida.walkthrough.WalkthroughActivity;

import app.shared.core.common.BaseActivity;
import app.shared.core.common.SyncCallback;
import app.shared.core.common.UserSession;
import app.shared.core.common.api.request.SyncRequest;
import app.shared.core.common.dao.DependentDao;
import app.shared.core.common.dao.DependentProgressDao;
import app.shared.core.common.dao.DependentRewardDao;
import app.shared.core.common.dao.PECSActionDao;
import app.shared.core.common.dao.PECSCardDao;
import app.shared.core.common.dao.PECSCategoryDao;
import app.shared.core.common.dao.RewardCategoryDao;
import app.shared.core.common.dao.RewardDao;
import app.shared.core.common.dao.RoutineDao;
import app.shared.core.common.dao.RoutineTaskDao;
import app.shared.core.common.dao.RoutineTaskStore;
import app.shared.core.common.reminder.ReminderScheduler;
import app.shared.core.common.task.RoutineTaskSaveTask;
import app.shared.core.common.util.Analytics;
import app.shared.core.common.util.AppInitializer;
import app.shared.core.common.util.CrashHandler;
import app.shared.core.common.util.MessageUtil;
import app.shared.core.common.util.NetworkUtils;

import d.j.d.h0.f_2;
import d.p.b.u;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Classe: SplashActivity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Intervalo tempo exibir splash.
     */
    public static int splashDelay = 300;

    /**
     * Both fields point at this same instance, so the activity can be passed wherever an Activity
     * or a Context is expected.
     */
    public Activity activity = this;
    public Context context = this;

    /**
     * Imagem: Logo.
     */
    public ImageView imageViewLogo;

    public RelativeLayout relativeLayoutSplash;

    /**
     * Barra Progresso: Carregando.
     */
    public ProgressBar progressBar;

    public TextView textViewMessage;

    /**
     * Identificador dependente.
     */
    public int dependentId;

    /**
     * Dependente.
     */
    public Dependent dependent;

    /**
     * Usuario.
     */
    public User user;

    /**
     * Log tag for every Log.d call in ResponseSyncTask, read there through getTag.
     */
    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Flag: Go to Main Screen (True: Main , False: Choose Dependent)
     */
    public boolean isGoToMain = false;

    /**
     * Flag: isChangeLanguage
     */
    public boolean isChangeLanguage = false;

    public static String getTag() {
        return TAG;
    }

    /**
     * Seguir para tela seguinte.
     */
    public static void proceed(final SplashActivity activity) {
        // Static entry point that takes the activity explicitly. ResponseSyncTask.onPostExecute
        // calls it with the outer instance, so navigation after a sync follows the same rules as
        // the delayed start.
        activity.startNextScreen();
    }

    /**
     * Start next screen.
     */
    public final void startNextScreen() {
        // Any exception here goes to x.c1 and the activity stays open without navigating.
        try {
            // Reminders are scheduled only for a signed-in user; with no session the launch goes
            // on without them.
            if (user != null) {
                ReminderScheduler.schedule(context);
            }

            progressBar.setVisibility(View.GONE);
            textViewMessage.setVisibility(View.GONE);

            // SelectProfileActivity is the default target and is kept when the walkthrough is not
            // due and there is no signed-in user.
            Intent intent = new Intent(context, SelectProfileActivity.class);

            // Exibir walkthrough
            if (UserSession.shouldShowWalkthrough(context)) {
                // The walkthrough check comes first, so it wins over everything else. Example:
                // user present, isGoToMain true, walkthrough due gives WalkthroughActivity, not
                // MainActivity.
                intent = new Intent(context, WalkthroughActivity.class);
            } else if (user != null) {
                // isGoToMain comes only from the extraIsGoToMain extra. Without that extra it
                // stays false, and a signed-in user lands on ChooseDependentActivity.
                if (isGoToMain) {
                    intent = new Intent(context, MainActivity.class);
                } else {
                    intent = new Intent(context, ChooseDependentActivity.class);

                    // A dependentId of zero, the default when no extra was passed, counts as
                    // absent and is not forwarded. The dependent object is forwarded independently
                    // of the id.
                    if (dependentId > 0) {
                        intent.putExtra("extraDependentId", dependentId);
                    }

                    // The object goes out under the same key name that onCreate reads it from, so
                    // the extra passes on to ChooseDependentActivity under that name.
                    if (dependent != null) {
                        intent.putExtra("extraDependentObj", dependent);
                    }
                }
            }

            // Calling finish after startActivity removes the splash from the back stack, so Back
            // from the next screen does not return here.
            startActivity(intent);

            finish();
        } catch (Exception ex) {
            x.c1(ex);
        }
    }

    /**
     * Schedule start.
     */
    public final void scheduleStart() {
        // Runs startNextScreen on splashHandler after splashDelay ms: 300 by default, or 2000 once
        // a logo value was applied. The posted run is dropped if the activity is destroyed first.
        splashHandler.postDelayed(this::startNextScreen, splashDelay);
    }

    /**
     * Created during construction on the main thread, so posted runs execute on the main thread,
     * where startNextScreen touches views.
     */
    private final Handler splashHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, so a delayed startNextScreen
        // cannot open a new screen after this activity is gone.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Must come before the findViewById calls below, which look up views of this layout.
            setContentView(R.layout.activity_splash);

            Analytics.trackScreen(activity, "app / splash");

            // Define Handler Excessoes
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

            // Init App
            AppInitializer.init(context);

            // Obter dados Intent de outras Activities
            if (getIntent().getExtras() != null) {
                // Each extra is read only when present, so the field defaults (false, 0, null)
                // stay when the launcher omitted it.
                if (getIntent().hasExtra("extraIsGoToMain")) {
                    this.isGoToMain = getIntent().getBooleanExtra("extraIsGoToMain", false);
                }

                if (getIntent().hasExtra("extraIsFromNotification")) {
                    getIntent().getBooleanExtra("extraIsFromNotification", false);
                }

                if (getIntent().hasExtra("extraDependentId")) {
                    this.dependentId = getIntent().getIntExtra("extraDependentId", 0);
                }

                if (getIntent().hasExtra("extraDependentObj")) {
                    // The cast needs the extra to be a Dependent. Any other Serializable throws
                    // ClassCastException, which reaches the outer catch; that catch shows the
                    // error and finishes.
                    this.dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                }

                if (getIntent().hasExtra("extraIsFromNotification")) {
                    getIntent().getBooleanExtra("extraIsFromNotification", false);
                }

                if (getIntent().hasExtra("extraIsChangeLanguage")) {
                    this.isChangeLanguage = getIntent().getBooleanExtra("extraIsChangeLanguage", false);
                }
            }

            // Failures in this block are caught here, so the launch goes on even when this setup
            // throws.
            try {
                // Remote Config
                f_2 remoteConfig = f_2.d();

                remoteConfig.g(R.xml.remote_config_defaults);

                remoteConfig.a();
            } catch (Exception ex) {
                x.c1(ex);
            }

            // Obter Usuario
            user = UserSession.getUser(context);

            // Primeira execucao do app
            boolean isFirstTime = true;
            // isFirstTime stays true if reading the preferences throws, so a read failure also
            // leads to setupFirstLaunch.
            try {
                SharedPreferences sharedPreferences = context.getApplicationContext()
                        .getSharedPreferences("rotinaDivertida", Context.MODE_PRIVATE);
                sharedPreferences.edit();
                isFirstTime = sharedPreferences.getBoolean("keyIsFirstTimeLaunchV2", true);
            } catch (Exception ex) {
                x.c1(ex);
            }

            // With no stored keyIsFirstTimeLaunchV2 value the default true applies, so a fresh
            // install runs setupFirstLaunch.
            if (isFirstTime) {
                UserSession.setupFirstLaunch(context);
            }

            // Mapear Layout
            relativeLayoutSplash = (RelativeLayout) findViewById(R.id.relativelayoutSplash);
            imageViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
            progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
            textViewMessage = (TextView) findViewById(R.id.textViewMessage);

            // One try covers both the color and the logo. An invalid color string makes
            // Color.parseColor throw IllegalArgumentException, so the logo and the longer delay
            // are skipped as well.
            try {
                // Remote Config
                f_2 remoteConfig = f_2.d();

                // Color Background
                String colorStr = remoteConfig.f("splash_background_color");

                // An empty value keeps the layout's own background and status bar color.
                if (!MessageUtil.isEmpty(colorStr)) {
                    relativeLayoutSplash.setBackgroundColor(Color.parseColor(colorStr));

                    // A status bar color only takes effect with FLAG_TRANSLUCENT_STATUS cleared
                    // and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, which is why both flag calls come
                    // before setStatusBarColor.
                    Window window = getWindow();

                    // clear FLAG_TRANSLUCENT_STATUS flag:
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag:
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    // finally change the color
                    window.setStatusBarColor(Color.parseColor(colorStr));
                }

                // Logo
                String logoUrl = remoteConfig.f("splash_image");

                // With a logo value the view is stretched to full width and splashDelay becomes
                // 2000. splashDelay is static, so the raised value stays for any later
                // SplashActivity in the same process.
                if (!MessageUtil.isEmpty(logoUrl)) {
                    u.d().e(logoUrl).c(imageViewLogo, null);
                    imageViewLogo.getLayoutParams().width = -1; // MATCH_PARENT
                    imageViewLogo.getLayoutParams().height = -2; // WRAP_CONTENT

                    // Splash Delay
                    splashDelay = 2000;
                }

            } catch (Exception ex) {
                x.c1(ex);
            }

            // Version Name
            String versionName = getString(R.string.label_version) + " 5.1.3";
            // Shows the label_version string followed by the fixed version text.
            TextView textViewVersionName = (TextView) findViewById(R.id.textViewVersionName);
            textViewVersionName.setText(versionName);

            // Usuario Ok
            if (user != null) {
                // Conexao Internet
                if (NetworkUtils.isConnected(context)) {
                    // Mudou idioma
                    if (isChangeLanguage) {
                        scheduleStart();
                    } else {
                        // A sync request is made only for a signed-in, online user who is not
                        // coming from a language change and for whom UserSession.needsSync is
                        // true. Every other path schedules the delayed start.
                        try {
                            // Nothing is scheduled on the sync path; navigation then depends on
                            // the SyncCallback built with this activity.
                            if (!UserSession.needsSync(context)) {
                                scheduleStart();
                            } else {
                                // Requisicao
                                SyncRequest.sync(context, user.dependentId, new SyncCallback(this));
                            }
                        } catch (Exception ex) {
                            // If starting the sync throws, the user sees the error message and
                            // moves on at once, without the splash delay.
                            x.c1(ex);

                            String errorMessage = getString(R.string.msg_error_complete_request);
                            MessageUtil.showMessage(activity, errorMessage);

                            startNextScreen();
                        }
                    }
                } else {
                    scheduleStart();
                }
            } else {
                scheduleStart();
            }
        } catch (Exception ex) {
            // A failure anywhere else in onCreate shows the error and closes the splash without
            // opening any next screen.
            x.c1(ex);

            String errorMessage = getString(R.string.msg_error_complete_request);
            MessageUtil.showMessage(activity, errorMessage);

            finish();
        }
    }

    /**
     * As an inner class it holds a reference to the outer SplashActivity, which onPostExecute
     * passes to proceed. hasError is set in doInBackground and read in onPostExecute, which
     * AsyncTask runs afterwards on the main thread.
     */
    public class ResponseSyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Context for every DAO and session call, read through get each time it is needed.
         */
        public WeakReference<Context> contextRef;
        public boolean hasError;
        public BaseResponse baseResponse;

        public ResponseSyncTask(final Context context, final BaseResponse baseResponse) {
            this.contextRef = new WeakReference<>(context);
            this.baseResponse = baseResponse;
        }

        @Override
        public Void doInBackground(final Void... params) {
            // With a null response nothing is deleted or inserted and hasError stays false.
            if (baseResponse != null) {
                try {
                    // All lists are read before any delete. If getData returns null, the first
                    // call throws, the outer catch sets hasError and no table is touched.
                    List<Dependent> dependents = baseResponse.getData().getDependents();
                    List<Routine> routines = baseResponse.getData().getRoutines();
                    List<TaskRoutine> tasks = baseResponse.getData().getTasks();
                    List taskStores = baseResponse.getData().getRoutineTasks();

                    // Recompensas
                    List<RewardCategory> rewardCategoryList = baseResponse.getData().getRewardCategories();
                    List<Reward> rewardList = baseResponse.getData().getRewards();

                    // PECS
                    List<PECSCategory> pecsCategoryList = baseResponse.getData().getPecsCategories();
                    List pecsCardList = baseResponse.getData().getPecsCards();
                    List<PECSAction> pecsActionList = baseResponse.getData().getPecsActions();

                    // DAOs
                    DependentDao dependentDao = new DependentDao(contextRef.get());
                    DependentProgressDao dependentProgressDao = new DependentProgressDao(contextRef.get());

                    // Rotinas / Tarefas
                    RoutineDao routineDao = new RoutineDao(contextRef.get());
                    RoutineTaskDao routineTaskDao = new RoutineTaskDao(contextRef.get());
                    RoutineTaskStore routineTaskStoreDao = new RoutineTaskStore(contextRef.get());

                    // Recompensas
                    RewardCategoryDao rewardCategoryDao = new RewardCategoryDao(contextRef.get());
                    RewardDao rewardDao = new RewardDao(contextRef.get());
                    DependentRewardDao dependentRewardDao = new DependentRewardDao(contextRef.get());

                    // PECS
                    PECSCategoryDao pecsCategoryDao = new PECSCategoryDao(contextRef.get());
                    PECSActionDao pecsActionDao = new PECSActionDao(contextRef.get());
                    PECSCardDao pecsCardDao = new PECSCardDao(contextRef.get());

                    // Exclui tarefas das rotinas
                    routineTaskStoreDao.deleteAll();
                    // Deletes run from link rows toward the rows they point to: routine-task links
                    // before tasks and routines, reward-dependent links before rewards and
                    // dependents, and progress before dependents.
                    Log.d(getTag(), "Excluiu tarefas das rotinas");

                    // Exclui tarefas
                    routineTaskDao.deleteAll();
                    Log.d(getTag(), "Excluiu tarefas");

                    // Exclui rotinas
                    routineDao.deleteAll();
                    Log.d(getTag(), "Excluiu rotinas");

                    // Exclui Recompensas - Dependentes
                    dependentRewardDao.deleteAll();
                    Log.d(getTag(), "Excluiu Rewards - Dependentes");

                    // Exclui Recompensas
                    rewardDao.deleteAll();
                    Log.d(getTag(), "Excluiu Rewards");

                    // Exclui Recompensas Categorias
                    rewardCategoryDao.deleteAll();
                    Log.d(getTag(), "Excluiu Reward Categorias");

                    // Exclui progress
                    dependentProgressDao.deleteAll();
                    Log.d(getTag(), "Excluiu progresso dos dependentes");

                    // Exclui dependentes
                    dependentDao.deleteAll();
                    // The wipe is not undone if a later insert fails; the tables then hold only
                    // the rows inserted before the failure.
                    Log.d(getTag(), "Excluiu dependentes");

                    // Exclui PECS - Cartoes
                    pecsCardDao.deleteAll();
                    Log.d(getTag(), "Excluiu PECS cartoes");

                    // Exclui PECS - Categorias
                    pecsCategoryDao.deleteAll();
                    Log.d(getTag(), "Excluiu PECS categorias");

                    // Exclui PECS - Acoes
                    pecsActionDao.deleteAll();
                    Log.d(getTag(), "Excluiu PECS acoes");

                    // Dependentes
                    if (dependents != null) {
                        // Dependents are stored under the session user's id. With no session user,
                        // no dependents or progress rows are inserted, although those tables were
                        // already cleared.
                        User user = UserSession.getUser(contextRef.get());

                        if (user != null) {
                            for (Dependent dependent : dependents) {
                                dependentDao.insert(user.getId(), dependent);

                                // Inserir Progress
                                DependentProgress dependentProgress = dependent.getProgress();

                                // A dependent without progress gets a new DependentProgress, so
                                // every inserted dependent also gets a progress row.
                                if (dependent.getProgress() == null) {
                                    dependentProgress = new DependentProgress();
                                }

                                // update runs before calculate(false), and the result is stored on
                                // the progress row keyed by the dependent's id.
                                dependentProgress.update();
                                dependentProgress.setCalculatedValue(dependentProgress.calculate(false));

                                dependentProgressDao.insert(dependent.getId(), dependentProgress);
                            }

                            Log.d(getTag(), "Inseriu dependentes: " + dependents.size());
                        }
                    }

                    // Rotinas
                    if (routines != null) {
                        for (Routine routine : routines) {
                            routineDao.insert(routine);
                        }

                        Log.d(getTag(), "Inseriu rotinas: " + routines.size());
                    }

                    // Tarefas
                    if (tasks != null) {
                        for (TaskRoutine taskRoutine : tasks) {
                            routineTaskDao.insert(taskRoutine);
                        }

                        Log.d(getTag(), "Inseriu tarefas: " + tasks.size());
                    }

                    // Rotinas - Tarefas
                    if (taskStores != null) {
                        routineTaskStoreDao.insertAll(taskStores);
                        Log.d(getTag(), "Inseriu tarefas das rotinas: " + taskStores.size());

                        // The same list also goes to a RoutineTaskSaveTask. execute returns
                        // without waiting, so onPostExecute can run before that task finishes.
                        RoutineTaskSaveTask task = new RoutineTaskSaveTask(contextRef.get(), taskStores);
                        task.execute();
                    }

                    // Rewards Categorias
                    if (rewardCategoryList != null) {
                        for (RewardCategory rewardCategory : rewardCategoryList) {
                            rewardCategoryDao.insert(rewardCategory);
                        }

                        Log.d(getTag(), "Inseriu Reward categories: " + rewardCategoryList.size());
                    }

                    // Rewards
                    if (rewardList != null) {
                        // This inner catch stops the remaining rewards and links on the first
                        // failure and sets hasError, so the sync is not recorded as done, while
                        // PECS data is still inserted.
                        try {
                            // count tallies reward-dependent links. Example: two rewards, the
                            // first with three dependents and the second with none, log 2 rewards
                            // and 3 links.
                            int count = 0;

                            for (Reward reward : rewardList) {
                                rewardDao.insert(reward);

                                // A null or empty dependent list stores the reward without links.
                                if (reward.getDependents() != null && reward.getDependents().size() > 0) {
                                    for (Dependent dependent : reward.getDependents()) {
                                        // Vinculo Reward - Dependentes
                                        dependentRewardDao.insert(reward.getId(), dependent.getId());
                                        count++;
                                    }
                                }
                            }

                            Log.d(getTag(), "Inseriu Rewards: " + rewardList.size());
                            Log.d(getTag(), "Inseriu Rewards - Dependents: " + count);
                        } catch (Exception ex) {
                            x.c1(ex);
                            hasError = true;
                        }
                    }

                    // PECS Categorias
                    if (pecsCategoryList != null) {
                        // PECS categories, actions and cards are still inserted after a rewards
                        // failure, because the rewards block has its own catch.
                        for (PECSCategory pecsCategory : pecsCategoryList) {
                            pecsCategoryDao.insert(pecsCategory);
                        }

                        Log.d(getTag(), "Inseriu PECS category: " + pecsCategoryList.size());
                    }

                    // PECS Acoes
                    if (pecsActionList != null) {
                        for (PECSAction pecsAction : pecsActionList) {
                            pecsActionDao.insert(pecsAction);
                        }

                        Log.d(getTag(), "Inseriu PECS action: " + pecsActionList.size());
                    }

                    // PECS Cartoes
                    if (pecsCardList != null) {
                        pecsCardDao.insertAll(pecsCardList);
                        Log.d(getTag(), "Inseriu PECS cards: " + pecsCardList.size());
                    }
                } catch (Exception ex) {
                    // An exception outside the rewards block skips every later insert, leaving the
                    // cleared tables empty or partly filled.
                    x.c1(ex);
                    hasError = true;
                }
            }

            // The result is always null and is not used by onPostExecute.
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so proceed can touch views and start the
         * next activity from here.
         */
        @Override
        public void onPostExecute(final Void result) {
            // The sync time is stored only if no insert step failed, but proceed runs
            // either way, so a failed sync never blocks the app.
            if (!hasError) {
                UserSession.setLastSyncTime(contextRef.get(), System.currentTimeMillis());
            }

            proceed(SplashActivity.this);
        }
    }
}
