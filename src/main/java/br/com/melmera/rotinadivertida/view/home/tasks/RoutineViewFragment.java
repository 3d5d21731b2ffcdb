/*
 * Shows one routine's tasks for a dependent and lets the dependent hear, complete or cancel them.
 * Each result is passed on to local storage, the host screen and remote services. onViewCreated
 * starts LoadDataFromDatabaseTask, which reads the tasks and the routine's point count for the
 * matching day of the current week; setupRecyclerView then builds the list. A tap opens
 * showModalTaskInfo; completing or cancelling goes through completeTask, which inserts a
 * CompletedTask row and, only when that succeeds, updates points, dialogs, the host listener,
 * Firestore, the realtime database and the web service. The menu switches between a stored grid or
 * list layout, or reloads tasks from the server into the local database before reading them again.
 */
package br.com.melmera.rotinadivertida.view.home.tasks;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.PushNotification;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.RoutineTaskReport;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.AudioPlay;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.TextToSpeechCustom;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.CompletedTaskDao;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PushWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RoutineTaskWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.CallbackDaoListener;
import br.com.melmera.rotinadivertida.repository.remote.firebase.firestore.RoutineTaskReportDaoFirestore;
import br.com.melmera.rotinadivertida.repository.remote.firebase.realtime.FirebaseDAO;
import br.com.melmera.rotinadivertida.view.managetasks.SetupDoneTasksDatabaseTask;

import com.airbnb.lottie.LottieAnimationView;
import com.devs.vectorchildfinder.VectorChildFinder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

/**
 * Fragment driven by a host that implements IRoutineViewListener; when no listener is set,
 * progress updates, the feeling dialog, point totals and navigation requests are skipped, while
 * storage and network updates still run.
 */
public class RoutineViewFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private Activity mActivity;
    /**
     * Dependent whose tasks are shown; taken from App when App has one, else from the arguments,
     * and replaced again in onViewCreated and updatePoints.
     */
    private Dependent mDependent;
    /**
     * Routine from the arguments; its weekday picks the colors and the query date, and isToday
     * decides whether tasks can be completed or cancelled.
     */
    private Routine mRoutine;
    private User mUser;
    /**
     * Tasks currently shown; each database load or server reload assigns a new list instead of
     * changing this one, so setupRecyclerView must build a new adapter afterwards.
     */
    private List<RoutineTask> mRoutineTaskList = new ArrayList<>();
    private RecyclerViewDependentRoutineTaskAdapter mAdapter;
    /**
     * Dependent id times 100 as text, sent as the analytics value; a dependent with id 7 is sent
     * as "700".
     */
    private String mDependentIdAnalytics;
    private ImageView viewBgWave, viewBgGradient;
    private ImageView imageViewAudioEmpty;

    private TextToSpeechCustom textToSpeech;
    private AudioPlay audioPlay;
    private LinearLayout linearLayoutEmptyList;
    private ProgressBar progressBarLoading;
    private CardView cardViewEnableReminder;
    /**
     * Holds only the completion dialog, so showModalCompleted can refuse to open a second one
     * while it shows; the task-info dialog is a local variable and is not tracked here.
     */
    private AlertDialog dialog;
    public static final String EXTRA_DEPENDENT  = "dependent";
    public static final String EXTRA_ROUTINE    = "routine";
    /**
     * True when tasks are shown as a two-column grid of cards, false for a single-column list;
     * kept in step with LocalSettingsStore.
     */
    private boolean mListItemAsCard;
    private RecyclerView recyclerViewRoutineTasks;
    /**
     * Speech rate passed to every speakOut call; overwritten from LocalSettingsStore in onCreate.
     */
    private Float speechSpeed = 0.7f;
    /**
     * Points earned in this routine on the loaded date: set by the database load, then raised by
     * each completed task in updatePoints.
     */
    private int mPoints = 0;
    private MenuItem menuItemChangeViewList, menuItemChangeViewGrid;
    /**
     * Host callbacks; may be null, so every use is guarded.
     */
    private IRoutineViewListener iRoutineViewListener;

    /**
     * Puts dependent and routine into the arguments as Serializable values; onCreate and
     * onViewCreated read them back under the same keys.
     */
    public static RoutineViewFragment newInstance(Dependent pDependent, Routine pRoutine) {
        RoutineViewFragment fragment = new RoutineViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DEPENDENT, pDependent);
        args.putSerializable(EXTRA_ROUTINE, pRoutine);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRoutineViewListener(IRoutineViewListener pRoutineViewListener) {
        this.iRoutineViewListener = pRoutineViewListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_routine_view, container, false);
    }

    /**
     * Reads user, dependent, routine and display settings before any view exists. A dependent
     * stored in App wins over the argument, and mDependent must be non-null here because its id is
     * used for analytics right away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu add the routine menu.
        setHasOptionsMenu(true);
        this.mContext = getContext();
        this.mActivity = getActivity();
        this.mUser = App.getUser(mContext);
        this.mDependent = App.getDependent(mContext);
        if (mDependent == null) {
            this.mDependent = (Dependent) getArguments().getSerializable(EXTRA_DEPENDENT);
        }
        this.mRoutine   = (Routine) getArguments().getSerializable(EXTRA_ROUTINE);
        this.mDependentIdAnalytics = String.valueOf(mDependent.getId() * 100);
        this.mListItemAsCard = LocalSettingsStore.isTaskViewItemAsCard(mContext);
        speechSpeed = LocalSettingsStore.getSpeechSpeed(mContext);
        // The speech engine is made once here and lives until onDestroy, so it outlasts view
        // recreation.
        this.textToSpeech = new TextToSpeechCustom(mActivity);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // A failure while binding views is only logged, and the data load at the end of this block
        // is then never started.
        try {

            this.recyclerViewRoutineTasks = view.findViewById(R.id.recyclerViewRoutineTasks);
            this.progressBarLoading = view.findViewById(R.id.progressBarLoading);
            this.linearLayoutEmptyList = view.findViewById(R.id.linearLayoutEmptyList);
            imageViewAudioEmpty = view.findViewById(R.id.imageViewAudioEmpty);
            this.viewBgWave = view.findViewById(R.id.viewBgWave);
            this.viewBgGradient = view.findViewById(R.id.viewBgGradient);

            this.cardViewEnableReminder = view.findViewById(R.id.cardViewEnableReminder);

            // Re-read from App each time the view is created. The arguments fallback from onCreate
            // is repeated here.
            this.mUser = App.getUser(mContext);
            this.mDependent = App.getDependent(mContext);
            if (mDependent == null) {
                this.mDependent = (Dependent) getArguments().getSerializable(EXTRA_DEPENDENT);
            }

            // The routine's weekday picks a light color that fills the vector path named "wave" in
            // bg_wave and also the gradient background.
            int iColorRoutine = Color.parseColor(Util.getColorLightByWeekday(mRoutine.getWeekday()));
            VectorChildFinder vector = new VectorChildFinder(mContext, R.drawable.bg_wave, viewBgWave);
            vector.findPathByName("wave").setFillColor(iColorRoutine);

            this.viewBgGradient.setBackgroundColor(iColorRoutine);

            // Tapping the empty-list icon reads the empty-state title and message aloud, with the
            // force flag set.
            if (imageViewAudioEmpty != null) {
                imageViewAudioEmpty.setOnClickListener(view1 -> {
                    String sTitle = getString(R.string.no_result_task_view_title) + " " + getString(R.string.no_result_task_view_message);
                    setTextToSpeech(sTitle, true, null);
                });
            }

            // The database read runs in the background; the list is built afterwards in
            // onPostExecute on the main thread.
            new LoadDataFromDatabaseTask().execute();

        }catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops speech when the screen leaves the foreground; the engine is kept for when it
        // returns.
        try {
            if (textToSpeech != null) {
                this.textToSpeech.stopSpeech(null, false);
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (textToSpeech != null) {
                // Nulling the engine makes later setTextToSpeech calls do nothing.
                this.textToSpeech.stopSpeech(null, true);
                textToSpeech = null;
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Rebuilds the layout manager and adapter from the current mRoutineTaskList and the stored
     * layout setting, then shows either the list or the empty state. Runs after every load and
     * after a layout switch.
     */
    private void setupRecyclerView() {

        try {

            this.mListItemAsCard = LocalSettingsStore.isTaskViewItemAsCard(mContext);
            // Two columns in card mode, one in list mode; only the grid branch uses this count.
            int iSpanCount = mListItemAsCard ? 2 : 1;

            if (mListItemAsCard) {
                recyclerViewRoutineTasks.setLayoutManager(new GridLayoutManager(mContext, iSpanCount));
            } else {
                recyclerViewRoutineTasks.setLayoutManager(new LinearLayoutManager(mContext));
            }

            this.mAdapter = new RecyclerViewDependentRoutineTaskAdapter(mContext, mRoutineTaskList, mListItemAsCard);
            recyclerViewRoutineTasks.setAdapter(mAdapter);

            // A click logs the routine weekday, the task id times 100 and the dependent, then
            // opens the detail dialog; getRoutine() must be set on the task, which the database
            // load does.
            mAdapter.setOnItemClickListener((view, position) -> {

                RoutineTask mRoutineTask = (RoutineTask) mAdapter.getItem(position);

                AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "open routine task - routine",   String.valueOf(mRoutineTask.getRoutine().getWeekday()));
                AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "open routine task - task",      String.valueOf(mRoutineTask.getId() * 100));
                AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "open routine task - dependent", this.mDependentIdAnalytics);

                showModalTaskInfo(mRoutineTask);

            });

            // A null list and an empty list both count as empty and log an event whose label
            // carries the weekday.
            if (mRoutineTaskList != null && mRoutineTaskList.size() > 0) {
                haveResultView();
            } else {
                AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "routine task empty list " + mRoutine.getWeekday(), this.mDependentIdAnalytics);
                noResultView();
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    /**
     * Both view switches do nothing when mActivity, captured in onCreate, is null.
     */
    private void haveResultView() { if (mActivity != null) { recyclerViewRoutineTasks.setVisibility(View.VISIBLE); progressBarLoading.setVisibility(View.GONE); linearLayoutEmptyList.setVisibility(View.GONE); } }
    private void noResultView() { if (mActivity != null) { recyclerViewRoutineTasks.setVisibility(View.GONE); progressBarLoading.setVisibility(View.GONE); linearLayoutEmptyList.setVisibility(View.VISIBLE); } }

    /**
     * Builds and shows the detail dialog for one task with image, time span, note, points, status
     * and the speak, complete, cancel and close controls. The dialog is local, so every tap
     * creates a new one.
     */
    @SuppressLint("SetTextI18n")
    private void showModalTaskInfo(final RoutineTask pRoutineTask) {

        try {


            Log.d(TAG, "==> pRoutineTask - id: " + pRoutineTask.getId());

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            AnalyticsTracker.sendScreenName(mActivity, "dependent / home / modal task info");

            LayoutInflater inflater = mActivity.getLayoutInflater();
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.custom_dialog_routine_task_detail, null);

            TextView textViewTitle      = view.findViewById(R.id.textViewTitle);
            RoundedImageView roundedImageViewImage = view.findViewById(R.id.roundedImageViewImage);

            TextView textViewTime       = view.findViewById(R.id.textViewTime);
            TextView textViewPoints     = view.findViewById(R.id.textViewPoints);
            TextView textViewTaskPoints = view.findViewById(R.id.textViewTaskPoints);
            TextView textViewNote       = view.findViewById(R.id.textViewNote);
            TextView textViewStatus     = view.findViewById(R.id.textViewStatus);

            ImageView imageViewAudio    = view.findViewById(R.id.imageViewAudio);
            ImageView imageViewComplete = view.findViewById(R.id.imageViewComplete);
            ImageView imageViewCancel   = view.findViewById(R.id.imageViewCancel);
            ImageView imageViewClose    = view.findViewById(R.id.imageViewClose);

            // AudioPlay is created and tied to the audio icon only when the task has a recorded
            // audio URL; speechTask uses audioPlay under the same condition, so both checks must
            // stay alike.
            if (!Util.isNullOrEmpty(pRoutineTask.getTask().getAudioNameUrl())) {
                setAudioPlayListener(imageViewAudio);
            }

            // Speaks the task as soon as the dialog opens, unforced, so recorded audio plays only
            // when voice is enabled in settings.
            speechTask(pRoutineTask, false, imageViewAudio);

            // The image is loaded by Picasso only when the task has a non-empty image value.
            if (!Util.isNullOrEmpty(pRoutineTask.getTask().getImage())) {
                Picasso.get().load(pRoutineTask.getTask().getImage()).into(roundedImageViewImage);
            }

            // Tapping the image speaks the task again, unforced, as on opening.
            roundedImageViewImage.setOnClickListener(v -> {
                try {
                    AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "speak task name image", mDependentIdAnalytics);
                    speechTask(pRoutineTask, false, imageViewAudio);

                }catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            String iTimeBegin = pRoutineTask.getHourFormatted(mContext);
            // With an end hour the time reads as "start - end"; without one only the start is
            // shown.
            iTimeBegin = !Util.isNullOrEmpty(pRoutineTask.getEndHour()) ? iTimeBegin + " - " + pRoutineTask.getEndHourFormatted(mContext) : iTimeBegin;

            textViewTitle.setText(pRoutineTask.getTask().getName(mContext));
            textViewTime.setText(iTimeBegin);
            textViewNote.setText(pRoutineTask.getNote());

            // The point views appear only when task rewards are enabled.
            if (LocalSettingsStore.isTaskRewardsEnabled(mContext)) {
                textViewPoints.setText(String.valueOf(pRoutineTask.getPoints()));
                textViewTaskPoints.setText(String.valueOf(pRoutineTask.getPoints()));
                textViewPoints.setVisibility(View.VISIBLE);
                textViewTaskPoints.setVisibility(View.VISIBLE);

            } else {
                textViewPoints.setVisibility(View.GONE);
                textViewTaskPoints.setVisibility(View.GONE);
            }

            // Any status above open counts as finished: canceled shows in red, every other
            // finished status shows as completed in green, and open or lower shows the primary
            // color.
            if (pRoutineTask.getStatus() > App.TASK_STATUS_OPEN) {
                if (pRoutineTask.getStatus() == App.TASK_STATUS_CANCELED) {
                    textViewStatus.setText(mContext.getString(R.string.label_canceled));
                    textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));

                } else {
                    textViewStatus.setText(mContext.getString(R.string.label_completed));
                    textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_800));
                }
            } else {
                textViewStatus.setText(mContext.getString(R.string.label_opened));
                textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }

            builder.setView(view);

            AlertDialog dialog = builder.create();
            // requestWindowFeature is called before show, as the framework requires.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);
            dialog.show();

            // Tapping the points stops any ongoing speech, then speaks the count, singular for 1
            // or less and plural above 1; 3 points gives "3 " plus label_points plus "!".
            textViewPoints.setOnClickListener(v -> {

                try {

                    AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "speak points start", mDependentIdAnalytics);

                    stopSpeech(imageViewAudio);

                    String sSpeak = pRoutineTask.getPoints() + " " + getString(R.string.label_point) + "!";

                    if (pRoutineTask.getPoints() > 1)
                        sSpeak = pRoutineTask.getPoints() + " " + getString(R.string.label_points) + "!";

                    setTextToSpeech(sSpeak, true, null);

                }catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            // The audio icon passes true, so playback happens even when voice is disabled in
            // settings.
            imageViewAudio.setOnClickListener(v -> {
                try {
                    AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "speak points icon audio", mDependentIdAnalytics);
                    speechTask(pRoutineTask, true, imageViewAudio);

                }catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            // Closing stops speech before dismissing, so reading does not continue after the
            // dialog is gone.
            imageViewClose.setOnClickListener(v -> {
                try {
                    AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "speak points icon close", mDependentIdAnalytics);

                    stopSpeech(imageViewAudio);

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            // Complete and cancel only work for today's routine and a task still open; otherwise
            // both icons are greyed and get no listener.
            if (mRoutine.isToday() && pRoutineTask.getStatus() <= App.TASK_STATUS_OPEN) {

                imageViewComplete.setOnClickListener(v -> {
                    AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "btn complete task - task",      String.valueOf(pRoutineTask.getId() * 100));
                    AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "btn complete task - routine",   String.valueOf(pRoutineTask.getRoutine().getWeekday() * 100));
                    AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "btn complete task - dependent", mDependentIdAnalytics);
                    // The detail dialog is passed on so completeTask can close it after a
                    // successful save.
                    completeTask(dialog, pRoutineTask, true);
                });

                // Cancelling asks for confirmation first.
                imageViewCancel.setOnClickListener(v -> showModalConfirmCancel(dialog, pRoutineTask));

            } else {
                imageViewComplete.setColorFilter(ContextCompat.getColor(mContext, R.color.greyLight));
                imageViewCancel.setColorFilter(ContextCompat.getColor(mContext, R.color.greyLight));
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    /**
     * Creates one AudioPlay on first use and points its callbacks at the given icon, replacing any
     * listener set by an earlier dialog; start shows the playing icon, stop and error reset it.
     */
    private void setAudioPlayListener(final ImageView imageViewPlay) {
        try {
            if (this.audioPlay == null) {
                this.audioPlay = new AudioPlay(mContext);
            }

            this.audioPlay.setAudioPlayListener(new AudioPlay.AudioPlayListener() {
                @Override public void start() { textToSpeech.changeIconAudio(imageViewPlay, true); }
                @Override public void stop() { textToSpeech.changeIconAudio(imageViewPlay, false); }
                @Override public void error(String pErrorMessage) { textToSpeech.changeIconAudio(imageViewPlay, false); }
                @Override public void update(boolean pStatusLess5Seconds) { }
            });

        }catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Recorded audio wins over synthesized speech. With an audio URL the file plays when forced or
     * when voice is enabled. Without one the call toggles: while speaking it stops, otherwise it
     * speaks the task name, adding ". " and the note when there is one.
     */
    private void speechTask(RoutineTask mRoutineTask, boolean pForceTextToSpeech, final ImageView pImageViewIconAudio) {

        try {
            if (!Util.isNullOrEmpty(mRoutineTask.getTask().getAudioNameUrl())) {
                if (pForceTextToSpeech || LocalSettingsStore.isVoiceEnabled(mActivity)) {
                    this.audioPlay.playUrl(mRoutineTask.getTask().getAudioNameUrl(), mRoutineTask.getTask().getPrefix(mContext));
                }
            } else {
                if (textToSpeech.isSpeaking()) {
                    stopSpeech(pImageViewIconAudio);
                } else {
                    String sTask = mRoutineTask.getTask().getName(mContext);

                    if (!Util.isNullOrEmpty(mRoutineTask.getNote())) {
                        sTask = sTask + ". " + mRoutineTask.getNote();
                    }

                    setTextToSpeech(sTask, pForceTextToSpeech, pImageViewIconAudio);
                }
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Acts only while something is speaking, and resets the icon when one is given.
     */
    private void stopSpeech(ImageView pImageViewIconAudio) {
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stopSpeech(null, false);

            if (pImageViewIconAudio != null) {
                textToSpeech.changeIconAudio(pImageViewIconAudio, false);
            }
        }
    }

    /**
     * Hands the text, the stored speech rate, the force flag and the icon to the engine; does
     * nothing once onDestroy has released it.
     */
    private void setTextToSpeech(String pText, boolean pForceTextToSpeech, ImageView pImageViewIconAudio) {
        try {
            if (textToSpeech != null) {
                textToSpeech.speakOut(pText, speechSpeed, pForceTextToSpeech, pImageViewIconAudio);
            }

        }  catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Shows the celebration dialog with a random encouraging message and, when rewards are on, the
     * points earned; speaks it, and when the animation ends or is canceled closes the dialog and
     * asks the host for the feeling dialog.
     */
    private void showModalCompleted(final RoutineTask pRoutineTask) {

        try {

            // A completion dialog that is still showing blocks a second one.
            if (dialog != null && dialog.isShowing())
                return;

            AnalyticsTracker.sendScreenName(mActivity, "dependent / home / modal task completed");

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_dialog_task_routine_completed, null, false);

            String encouragingMessage = randEncouragingMessage();
            String text2Speak = getString(R.string.routine_view_done) + " " + encouragingMessage;
            String textPoints = "";

            if (LocalSettingsStore.isTaskRewardsEnabled(mContext)) {
                String pointsText = pRoutineTask.getPoints() > 1 ? getString(R.string.label_points) : getString(R.string.label_point);
                // With rewards on, the text becomes label_points_you_win without its "!", the
                // points and the matching singular or plural label, then a final "!", capitalized
                // by Util.capitalize; 2 points uses label_points.
                textPoints = String.format(Locale.getDefault(), "%s %d %s!", getString(R.string.label_points_you_win).replace("!", ""), pRoutineTask.getPoints(), pointsText);
                textPoints = Util.capitalize(textPoints, true);
                text2Speak = textPoints + " " + encouragingMessage;
            }

            if (textToSpeech != null) {
                setTextToSpeech(text2Speak, false, null);
            }

            LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottieAnimationView);
            TextView textViewSubtitle   = view.findViewById(R.id.textViewSubtitle);
            TextView textViewPoints     = view.findViewById(R.id.textViewPoints);
            TextView textViewDone       = view.findViewById(R.id.textViewDone);

            textViewPoints.setText(String.valueOf(pRoutineTask.getPoints()));
            textViewDone.setText(encouragingMessage);

            // Without rewards the subtitle is the done text with its periods removed, and the
            // points text is cleared.
            if (!LocalSettingsStore.isTaskRewardsEnabled(mContext)) {
                textViewSubtitle.setText(getString(R.string.routine_view_done).replace(".",""));
                textViewPoints.setText("");
            } else {
                textViewSubtitle.setText(textPoints);
            }

            builder.setView(view);

            // End and cancel both close the dialog and go on to the feeling dialog, so the flow
            // continues even if the animation is interrupted.
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    dialog.dismiss();
                    showFeelingDialog(pRoutineTask);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    dialog.dismiss();
                    showFeelingDialog(pRoutineTask);
                }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });

            // Kept in the field so the guard above and the animation listener reach this dialog.
            dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);
            dialog.show();

            // Tapping the dialog content closes it directly.
            view.setOnClickListener(v -> dialog.dismiss());

            final Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            neutralButton.setTextColor(ContextCompat.getColor(mContext, R.color.transparent));
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    /**
     * Confirmation dialog: yes logs the cancel, runs completeTask with pComplete false and the
     * detail dialog so that one closes too, then closes itself; no only closes.
     */
    private void showModalConfirmCancel(final AlertDialog pFromDialog, final RoutineTask pRoutineTask) {
        try {
            AnalyticsTracker.sendScreenName(mActivity, "dependent / home / modal task confirm cancel");

            new CustomAlertDialog.Builder(mContext)
                    .setTitle(R.string.dialog_title_cancel_task)
                    .setMessage(R.string.dialog_confirm_cancel_task)
                    .setType(CustomAlertDialog.Type.WARNING)
                    .setPositiveButton(R.string.btn_yes, dialog -> {

                        AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "btn cancel task id",         String.valueOf(pRoutineTask.getId() * 100));
                        AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "btn cancel task routine",    String.valueOf(pRoutineTask.getRoutine().getWeekday() * 100));
                        AnalyticsTracker.sendEventLabelValue(mContext, "ProfileRoutineView", "btn cancel task dependent",  mDependentIdAnalytics);

                        completeTask(pFromDialog, pRoutineTask, false);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.btn_no, DialogInterface::dismiss)
                    .show();

        }catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Records a task as completed (pComplete true) or canceled. Status and end date are set on the
     * task object first, then a CompletedTask row is inserted, and every later step runs only when
     * the insert reports success. The DAO is closed in finally even if a step throws.
     */
    private void completeTask(AlertDialog pFromDialog, final RoutineTask pRoutineTask, final boolean pComplete) {

        CompletedTaskDao completedTaskDao = null;
        try {

            completedTaskDao = new CompletedTaskDao(mContext);

            int taskStatus  = pComplete ? App.TASK_STATUS_COMPLETE : App.TASK_STATUS_CANCELED;
            // The done date is now in DateUtil's SQL form; the same value goes to the task, the
            // row, the host and the web service.
            String doneDate = DateUtil.dateAsStringSql(new Date());

            pRoutineTask.setStatus(taskStatus);
            pRoutineTask.setEndDate(doneDate);

            // The row carries task id, localized task name, new status, done date, hour, routine
            // weekday and points, the same fields the Firestore report builds for each task.
            CompletedTask completedTask = new CompletedTask(pRoutineTask.getId(), pRoutineTask.getTask().getName(mActivity), taskStatus, doneDate, pRoutineTask.getHour(), mRoutine.getWeekday(), pRoutineTask.getPoints());

            boolean isOk = completedTaskDao.insert(completedTask);

            if (isOk) {

                String textToSpeech = getString(R.string.routine_view_done) + " " + randEncouragingMessage();
                if (!pComplete) {
                    textToSpeech = getString(R.string.routine_view_canceled) + " " + randCancel();
                }

                // Completing adds the points and leaves the speaking to showModalCompleted;
                // cancelling speaks the canceled text plus a random cancel phrase right away.
                if (pComplete) {
                    updatePoints(pRoutineTask.getPoints());
                } else {
                    setTextToSpeech(textToSpeech, false, null);
                }

                if (pFromDialog != null) {
                    pFromDialog.dismiss();
                }

                // Redraws the list so the status just set on the task shows.
                mAdapter.notifyDataSetChanged();

                // Completion shows the celebration and sends the push, and the feeling dialog
                // follows the animation; cancelling goes straight to the feeling dialog.
                if (pComplete) {
                    showModalCompleted(pRoutineTask);
                    pushTaskWS(pRoutineTask);

                } else {
                    showFeelingDialog(pRoutineTask);
                }

                if (iRoutineViewListener != null) {
                    iRoutineViewListener.updateDependentProgress(doneDate);
                }

                // The report is rebuilt from the whole task list in the background, then the
                // completion goes to the realtime database and the new status to the web service.
                new UpdateRoutineTaskReportFirebaseAsyncTask().execute();
                FirebaseDAO.saveCompleteTask(completedTask);

                updateRoutineTaskStatusWS(mRoutine.getId(), completedTask);

            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        } finally {
            if (completedTaskDao != null) {
                completedTaskDao.close();
            }
        }
    }

    /**
     * Asks the host to show the feeling dialog with the shared speech engine; nothing happens
     * without a listener.
     */
    private void showFeelingDialog(RoutineTask pRoutineTask) {
        if (iRoutineViewListener != null) {
            this.iRoutineViewListener.showModalFeeling(textToSpeech, mRoutine, pRoutineTask, true);
        }
    }

    /**
     * Adds a task's points to the routine total and to the dependent's total. The dependent is
     * re-read from App for its latest stored points: with 40 stored and 5 earned, 45 is written by
     * UpdateDependentPointsAsyncTask and passed to the host with the routine.
     */
    private void updatePoints(final int pPoints) {

        try {

            this.mPoints += pPoints;

            this.mRoutine.setCountPoints(mPoints);
            this.mDependent = App.getDependent(mContext);

            int dependentPoints = mDependent.getPoints() + pPoints;

            new UpdateDependentPointsAsyncTask(dependentPoints).execute();

            if (iRoutineViewListener != null) {
                iRoutineViewListener.updateCountPoints(mRoutine, dependentPoints);
            }

        }catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Inflates the menu and keeps the two layout items so updateUIActionList can show the one that
     * switches away from the current layout.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actions_routine_view, menu);

        this.menuItemChangeViewList = menu.findItem(R.id.action_change_view_list);
        this.menuItemChangeViewGrid = menu.findItem(R.id.action_change_view_grid);

        updateUIActionList();
    }

    /**
     * In card mode the list item is shown and the grid item hidden, and the reverse in list mode;
     * the change is posted to the UI thread.
     */
    private void updateUIActionList() {
        try {
            mActivity.runOnUiThread(() -> {
                if (mListItemAsCard) {
                    if (this.menuItemChangeViewList != null) {
                        this.menuItemChangeViewList.setVisible(true);
                        this.menuItemChangeViewGrid.setVisible(false);
                    }
                } else {
                    if (this.menuItemChangeViewGrid != null) {
                        this.menuItemChangeViewList.setVisible(false);
                        this.menuItemChangeViewGrid.setVisible(true);
                    }
                }
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Stores the choice first, because setupRecyclerView reads it back from LocalSettingsStore,
     * then rebuilds list and menu and lets the host reconfigure its pager.
     */
    private void updateCardTypeList(boolean pItemAsCard) {
        LocalSettingsStore.setTaskViewItemAsCard(mContext, pItemAsCard);
        this.mListItemAsCard = pItemAsCard;
        setupRecyclerView();
        updateUIActionList();

        if (iRoutineViewListener != null)
            iRoutineViewListener.configViewPager();
    }

    /**
     * Each known item returns true even when no listener is there to act on it; other items go to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.action_progress) {
            if (iRoutineViewListener != null)
                iRoutineViewListener.openDependentProgress();
            return true;

        } else if (item.getItemId() == R.id.action_change_view_list) {
            AnalyticsTracker.sendEventAction(mContext, "ProfileRoutineView", "menu tasks as list");
            updateCardTypeList(false);
            return true;

        } else if (item.getItemId() == R.id.action_change_view_grid) {
            AnalyticsTracker.sendEventAction(mContext, "ProfileRoutineView", "menu tasks as grid");
            updateCardTypeList(true);
            return true;

        } else if (item.getItemId() == R.id.action_change_dependent) {
            if (iRoutineViewListener != null)
                iRoutineViewListener.openSwitchDependent();
            return true;

        } else if (item.getItemId() == R.id.action_change_routine) {
            AnalyticsTracker.sendEventAction(mContext, "ProfileRoutineView", "menu change routine");

            if (iRoutineViewListener != null)
                iRoutineViewListener.openSelectRoutine();
            return true;

        } else if (item.getItemId() == R.id.action_refresh) {
            AnalyticsTracker.sendEventAction(mContext, "ProfileRoutineView", "menu reload");
            // Refresh asks the server, not just the local database.
            getRoutineTasksWS();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns a random done message, or an empty string if reading the resource fails.
     */
    private String randEncouragingMessage() {
        String message = "";
        try {
            int num     = new Random().nextInt(4) + 1;

            switch (num) {
                case 1: message = getString(R.string.done_1); break;
                case 2: message = getString(R.string.done_2); break;
                case 3: message = getString(R.string.done_3); break;
                case 4: message = getString(R.string.done_4); break;
                case 5: message = getString(R.string.done_5); break;
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

        return message;
    }

    /**
     * Returns one of the four cancel messages; nextInt(4) + 1 yields 1 to 4, one value per case.
     * Returns empty on failure.
     */
    private String randCancel() {
        String message = "";
        try {
            int num     = new Random().nextInt(4) + 1;

            switch (num) {
                case 1: message = getString(R.string.cancel_1); break;
                case 2: message = getString(R.string.cancel_2); break;
                case 3: message = getString(R.string.cancel_3); break;
                case 4: message = getString(R.string.cancel_4); break;
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

        return message;
    }

    /**
     * Builds a report of every task in the current list with its status, end date, hour and
     * points, plus user, dependent, routine and the current Firebase date, and stores it through
     * RoutineTaskReportDaoFirestore. Skipped when user, dependent or routine is null; the callback
     * results are ignored.
     */
    private class UpdateRoutineTaskReportFirebaseAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                if (mUser != null && mDependent != null && mRoutine != null) {

                    List<CompletedTask> completedTaskList = new ArrayList<>();

                    for (RoutineTask routineTask : mRoutineTaskList) {
                        CompletedTask completedTask = new CompletedTask(
                                routineTask.getId(),
                                routineTask.getTask().getName(mActivity),
                                routineTask.getStatus(),
                                routineTask.getEndDate(),
                                routineTask.getHour(),
                                mRoutine.getWeekday(),
                                routineTask.getPoints()
                        );
                        completedTaskList.add(completedTask);
                    }

                    RoutineTaskReport mRoutineTaskReport4Store = new RoutineTaskReport(
                            mUser,
                            mDependent,
                            mRoutine,
                            completedTaskList,
                            DateUtil.getDateNowFirebase()
                    );

                    RoutineTaskReportDaoFirestore routineTaskReportDaoFirestore = new RoutineTaskReportDaoFirestore(mActivity);

                    routineTaskReportDaoFirestore.createOrUpdateRoutineTaskReport(mRoutineTaskReport4Store, new CallbackDaoListener() {
                        @Override public void onError(String pErrorMessage) { }
                        @Override public void onSuccess(String pMessage) { }
                    });

                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            return null;
        }
    }

    /**
     * Writes the dependent's new point total to the local database in the background; the
     * dependent id is read from mDependent when the task runs.
     */
    private class UpdateDependentPointsAsyncTask extends AsyncTask<Void, Void, Void> {
        int mDependentPoints;

        UpdateDependentPointsAsyncTask(int pDependentPoints) {
            this.mDependentPoints = pDependentPoints;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                DependentDao dependentDao = new DependentDao(mContext);
                dependentDao.updatePoints(mDependent.getId(), mDependentPoints);
                dependentDao.close();
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }

            return null;
        }
    }

    /**
     * Loads the routine's tasks and point count for the dependent from the local database, then
     * rebuilds the list on the main thread.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Shows the spinner before the background read starts.
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            RoutineDao routineDao       = null;
            RoutineTaskDao routineTaskDao = null;

            try {
                routineDao   = new RoutineDao(mContext);
                routineTaskDao = new RoutineTaskDao(mContext);

                // The query date is the day of the current week that matches the routine's
                // weekday: weekday w becomes DAY_OF_WEEK w + 1, and with Sunday counted as 1,
                // weekday 3 gives 4, the Wednesday of this week, at the current time of day.
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(new Date());
                mCalendar.set(Calendar.DAY_OF_WEEK, mRoutine.getWeekday() + 1);
                String sDoneDate = DateUtil.dateAsStringSql(mCalendar.getTime());

                // Both reads use the same date, so the point total and the task statuses describe
                // the same day.
                mPoints = routineDao.getCountPoints(mRoutine.getId(), mDependent.getId(), sDoneDate);
                mRoutineTaskList = routineTaskDao.getAllByRoutineAndDependent(mRoutine.getId(), mDependent.getId(), sDoneDate);
                // The query gives the tasks without their routine, which the task taps read.
                for (RoutineTask routineTask : mRoutineTaskList) routineTask.setRoutine(mRoutine);

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));

            }  finally {
                if (routineDao != null)     { routineDao.close();   }
                if (routineTaskDao != null)   { routineTaskDao.close(); }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A new adapter is needed because mRoutineTaskList now refers to a new list.
            progressBarLoading.setVisibility(View.GONE);

            setupRecyclerView();
        }
    }

    /**
     * Only with a connection, sends the server a completed-task notice: the title is the
     * dependent's name followed by push_task_title, the message is the task name, along with the
     * OneSignal player id, device id and dependent id. Errors are logged; success and unauthorized
     * replies are ignored.
     */
    private void pushTaskWS(RoutineTask pRoutineTask) {

        try {
            if (NetworkUtil.hasInternetConnection(mContext)) {

                PushNotification mPush = new PushNotification();
                mPush.setRoutineTaskId(pRoutineTask.getId());
                mPush.setTitle(mDependent.getName() + " " + getString(R.string.push_task_title));
                mPush.setMessage(pRoutineTask.getTask().getName(mContext));
                mPush.setOneSignalPlayerId(App.getOneSignalPlayerId(mContext));
                mPush.setDeviceId(Util.getDeviceId(mContext));
                mPush.setDependentId(mDependent.getId());

                PushWebClient.postSendPushTaskComplete(mContext, mPush, new ICallbackRequest<BaseResponse>() {
                    @Override public void onSuccess(BaseResponse value) { }
                    @Override public void onError(int code, String message) { CrashlyticsUtil.logException(new Exception(message)); }
                    @Override public void onUnauthorized(int code, String message) { }
                });
            }

        }catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * When online, sends routine id, task id, status and done date to the server with no callback,
     * so the result is not observed; offline nothing is sent from here.
     */
    private void updateRoutineTaskStatusWS(int pIdRoutine, CompletedTask pCompletedTask) {
        if (NetworkUtil.hasInternetConnection(mContext)) {
            RoutineTaskWebClient.putUpdateRoutineTaskStatus(mContext, pIdRoutine, pCompletedTask.getRoutineTaskId(), pCompletedTask.getTaskStatus(), pCompletedTask.getDoneDate(), null);
        }
    }

    /**
     * Fetches the routine's tasks for the dependent from the server, stores each in the local
     * database, runs SetupDoneTasksDatabaseTask on them, then reloads from the database so the
     * screen shows what was stored. Offline only the not-connected dialog appears.
     */
    private void getRoutineTasksWS() {
        if (NetworkUtil.hasInternetConnection(mContext)) {
            progressBarLoading.setVisibility(View.VISIBLE);

            RoutineTaskWebClient.getRoutineTasks(mContext, mRoutine.getId(), mDependent.getId(), new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse value) {

                    // The server list replaces mRoutineTaskList only until
                    // LoadDataFromDatabaseTask below replaces it again.
                    mRoutineTaskList = value.getData().getRoutineTasks();

                    RoutineTaskDao routineTaskDao = null;
                    try {

                        if (mRoutineTaskList != null && mRoutineTaskList.size() > 0) {
                            routineTaskDao = new RoutineTaskDao(mContext);

                            for (RoutineTask mRoutineTask : mRoutineTaskList) {
                                routineTaskDao.insertOrUpdate(mRoutineTask);
                            }

                            SetupDoneTasksDatabaseTask mSetupDatabaseTask = new SetupDoneTasksDatabaseTask(mContext, mRoutineTaskList);
                            mSetupDatabaseTask.execute();
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    } finally {
                        if (routineTaskDao != null) { routineTaskDao.close(); }
                    }

                    // The reload runs even when the server list is empty or storing failed, so the
                    // screen always ends on the database content.
                    new LoadDataFromDatabaseTask().execute();
                }

                // On error the spinner is hidden and a toast is shown; the current list stays as
                // it was.
                @Override public void onError(int code, String message) {
                    progressBarLoading.setVisibility(View.GONE);
                    Util.showShortToastMessage(mActivity, mContext.getString(R.string.msg_error_complete_request));
                }
                @Override public void onUnauthorized(int code, String message) { }
            });

        } else {
            NetworkUtil.showDialogNotConected(mActivity, false, false);
        }
    }
}
