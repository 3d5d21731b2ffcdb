/*
 * Lets the user hold a button to record a voice clip, tap another to play it back, and upload it,
 * then return the resulting URL to the calling screen. onCreate reads an optional file prefix,
 * loads the session user, asks for runtime permissions and builds the record and play buttons into
 * the layout. The recorder's callbacks store the finished file in audioFilePath, which both
 * playback and saving read. onSaveClicked hides the controls and starts the upload.
 * fetchDownloadUrl then resolves the stored reference into a URL and hands it to an UploadCallback
 * that sets RESULT_OK and finishes.
 */
package br.com.melmera.rotinadivertida.pecs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import app.shared.core.base.BaseActivity;
import app.shared.core.base.UserSession;
import app.shared.core.base.util.AudioPlayer;
import app.shared.core.base.util.AudioRecorder;
import app.shared.core.base.util.MessageUtil;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;

import com.google.firebase.auth.FirebaseAuth;

import d.j.b.c.l.g_2;
import d.j.b.c.l.l_2;
import d.j.d.i0.b0;
import d.j.d.i0.c_2;
import d.j.d.i0.i0;
import d.j.d.i0.j_2;
import d.j.d.q.o;

import java.io.File;

public class AudioRecordActivity extends BaseActivity {

    public final String TAG = AudioRecordActivity.class.getSimpleName();

    /**
     * Alias of this activity, used when building the buttons and reading the user session.
     */
    public Context context = this;

    /**
     * Null until a recording on this screen stops or times out; playing and saving both read it.
     */
    public String audioFilePath;
    /**
     * Replaced by the "extraPrefix" extra in onCreate; it is the last segment of the upload
     * reference, so two saves by one user with the same prefix target the same reference.
     */
    public String filePrefix = "audio_file";

    public RecordButton recordButton = null;
    public MediaRecorder recorder = null;
    public LinearLayout actionsLayout = null;

    public PlayButton playButton = null;
    public MediaPlayer player = null;
    public TextView recordLabel = null;
    public AppCompatButton saveButton = null;
    public AppCompatButton closeButton = null;

    public ProgressBar progressBar;

    /**
     * Set only from the first grant result of request code 200; the screen finishes when it ends
     * up false.
     */
    public boolean permissionGranted = false;
    /**
     * Requested together under code 200; RECORD_AUDIO is first, which is the result that decides
     * permissionGranted.
     */
    public String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public Activity activity = this;
    public FirebaseAuth auth;
    public o currentUser;
    public j_2 storageRef;
    /**
     * Its id forms the middle of the upload path in onSaveClicked.
     */
    public User appUser;

    // storage location of the uploaded audio, later its download url
    public String audioUrl, syllablesUrl;

    /**
     * onUploadSuccess is called only from fetchDownloadUrl with the resolved URL; onUploadFailed
     * is called from every failure path after the UI has already been restored.
     */
    public interface UploadCallback {
        void onUploadFailed();
        void onUploadSuccess(String audioUrl);
    }

    /**
     * An inner class because it writes recordLabel and reads activity and TAG from the activity,
     * so recordLabel must be looked up before construction, as onCreate does.
     */
    public class RecordButton extends AppCompatButton {
        /**
         * This recorder, not the activity's recorder field, is the one onDestroy stops.
         */
        public AudioRecorder recorder = null;

        public RecordButton(Context context) {
            super(context, null);
            setText(context.getString(R.string.btn_record_audio));
            recordLabel.setText(getString(R.string.btn_record_start));

            // Create the recording tool with callback
            recorder = new AudioRecorder(activity, new AudioRecorder.Listener() {
                @Override
                public void onError(String message) {
                    Log.d(TAG, "AudioRecord - error");
                }
                @Override
                public void onTimeUp(File file) {
                    // A null file leaves audioFilePath unchanged, so an earlier recording is still
                    // what play and save use.
                    if (file != null) {
                        audioFilePath = file.getAbsolutePath();
                    }
                    Log.d(TAG, "AudioRecord - timeup  fileName: " + audioFilePath);
                }
                @Override
                public void onStopped(File file) {
                    if (file != null) {
                        audioFilePath = file.getAbsolutePath();
                    }
                    Log.d(TAG, "AudioRecord - stop fileName: " + audioFilePath);
                }
                @Override
                public void start() {
                    Log.d(TAG, "AudioRecord - start");
                }
            });

            // Attach listeners to RecordButton
            OnTouchListener recorderTouchListener = new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Pressing starts recording and enlarges the button; lifting the finger or a
                    // cancelled gesture stops it and restores button_height, the same height
                    // onCreate sets.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        recordLabel.setText(getString(R.string.btn_recording_started));
                        recordButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.floatbutton_size);
                        recorder.setRecording(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        recordLabel.setText(getString(R.string.btn_recording_stoped));
                        recordButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.button_height);
                        recorder.setRecording(false);
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs.
                    return false;
                }
            };
            setOnTouchListener(recorderTouchListener);

        } // RecordButton's constructor
    } // RecordButton

    /**
     * Toggles playback of the last recording; its text follows the player listener, showing stop
     * while playing and play after a stop or an error.
     */
    public class PlayButton extends AppCompatButton {
        public AudioPlayer player = null;
        public View.OnClickListener clicker = v -> onPlayClicked(v);

        public PlayButton(Context context) {
            super(context, null);
            setText(getString(R.string.btn_play));
            setOnClickListener(clicker);

            // Create the player tool with callback
            player = new AudioPlayer(context, new AudioPlayer.Listener() {
                @Override
                public void start() {
                    setText(getString(R.string.btn_stop));
                }
                @Override
                public void stop() {
                    setText(getString(R.string.btn_play));
                }
                @Override
                public void onError(String message) {
                    setText(getString(R.string.btn_play));
                }
            });

        } // PlayButton's constructor

        public void onPlayClicked(View v) {
            try {
                // The player's playing flag chooses between play and stop; any exception, for
                // example with no recording yet, is only printed and the text stays as it was.
                if(!player.playing) {
                    player.play(audioFilePath);
                } else {
                    player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    } // PlayButton

    /**
     * Restores the four controls that onSaveClicked hides; both the success path and the failure
     * paths call it.
     */
    public void showActionButtons(){
        saveButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
    }

    public void onSaveClicked(View v) {
        final AudioRecordActivity.UploadCallback uploadCallback = new AudioRecordActivity.UploadCallback() {
            // Left empty because the caller has already reset the label, progress bar and buttons
            // before invoking it.
            @Override
            public void onUploadFailed() {
            }
            @Override
            public void onUploadSuccess(String audioUrl) {

                // Send audioUrl to previous Activity
                Intent result = new Intent();
                // Both extras carry the same value, since audioUrl and syllablesUrl are always
                // assigned together.
                result.putExtra("audioNameUrl", audioUrl);
                result.putExtra("audioSyllablesUrl", syllablesUrl);
                setResult(RESULT_OK, result);
                finish();

            } // finish
        };

        try {
            recordLabel.setText(getString(R.string.msg_upload_file_started));
            progressBar.setVisibility(View.VISIBLE);
            // Hiding the controls stops a second save or a new recording from starting while the
            // upload runs.
            saveButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            recordButton.setVisibility(View.INVISIBLE);

            // Create a storage references
            j_2 audioRef = storageRef.d("audio/" + appUser.id).d(filePrefix);
            // Build the audioNameUrl paths to save
            audioUrl = audioRef.toString();
            // audioUrl must hold the reference string before the upload starts, because
            // fetchDownloadUrl reads it back to resolve the URL. For user id 42 with the default
            // prefix, the strings used are "audio/42" and "audio_file".
            syllablesUrl = audioRef.toString();

            Log.d(TAG, "===> GS audioNameUrl: " + audioUrl);
            Log.d(TAG, "===> GS audioSyllablesUrl: " + syllablesUrl);

            // With no finished recording, audioFilePath is null and new File throws
            // NullPointerException, which the catch below turns into the failure message.
            b0 uploadTask = audioRef.m(Uri.fromFile(new File(audioFilePath)));
            // The snapshot lambda hands off to fetchDownloadUrl, and only that method reports
            // success; the exception lambda restores the UI and reports failure.
            uploadTask.v((g_2<i0.b_2>) snapshot -> {
                fetchDownloadUrl(uploadCallback, snapshot);
            });
            uploadTask.u(exception -> {
                // Handle unsuccessful uploads
                recordLabel.setText(getString(R.string.msg_upload_file_failure));
                progressBar.setVisibility(View.GONE);
                showActionButtons();
                uploadCallback.onUploadFailed();
            });

        } catch (Exception e) {
            // Covers exceptions thrown synchronously while building the reference or starting the
            // upload, with the same UI recovery as an asynchronous failure.
            e.printStackTrace();
            recordLabel.setText(getString(R.string.msg_upload_file_failure));
            progressBar.setVisibility(View.GONE);
            showActionButtons();
            uploadCallback.onUploadFailed();
        }
    }

    public void fetchDownloadUrl(final AudioRecordActivity.UploadCallback uploadCallback, i0.b_2 task){
        // Resolution starts from the reference string that onSaveClicked stored in audioUrl.
        d.j.b.c.l.j_2<Uri> urlTask = c_2.b().f(audioUrl).f();
        urlTask.h(l_2.a,
            (g_2<Uri>) result -> {
                // From here both fields hold the resolved value instead of the reference string,
                // and that value is what goes back to the caller.
                audioUrl = result.toString();
                syllablesUrl = result.toString();
                Log.d(TAG, "===> URI audioNameUrl: " + audioUrl);
                Log.d(TAG, "===> URI audioSyllablesUrl: " + syllablesUrl);

                recordLabel.setText(getString(R.string.msg_upload_file_success));
                progressBar.setVisibility(View.GONE);
                showActionButtons();
                uploadCallback.onUploadSuccess(audioUrl);
            });
        urlTask.f(l_2.a, exception -> {
            // Handle any errors
            recordLabel.setText(getString(R.string.msg_upload_file_failure));
            progressBar.setVisibility(View.GONE);
            showActionButtons();
            uploadCallback.onUploadFailed();
        });
    }

    /**
     * Go back to previous activity
     */
    @Override
    public void onBackPressed() {
        // No result is set, so the caller receives the default RESULT_CANCELED, the same as the
        // close button.
        MessageUtil.onLeave(this);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Create onBackPressed for menu
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            // The toolbar home button uses the same leave and animation path as the system back
            // key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiorecord);
        // A touch outside the window no longer finishes the screen, so a stray tap cannot drop an
        // unsaved recording.
        setFinishOnTouchOutside(false);

        // Initialize Firebase Auth
        auth = FirebaseAuth.getInstance();
        o signedInUser = auth.f;

        // Check if string extra was passed in from previous activity
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("extraPrefix")) {
                filePrefix = getIntent().getStringExtra("extraPrefix");
            }
        }

        // Get the currently logged user info
        appUser = UserSession.getUser(context);

        // Initialize Storage
        storageRef = c_2.b().d();

        // The upload runs under the user already signed in to the app.
        currentUser = signedInUser;

        // We need some permissions applied at runtime
        ActivityCompat.requestPermissions(this, permissions,
            200);

        d.m.a.a.b_2.a(context, Manifest.permission.RECORD_AUDIO, null,
            new d.m.a.a.a_2() {
                @Override
                public void b() {

                }
            });

        progressBar = (ProgressBar)findViewById(R.id.progressBarLoading);
        recordLabel = (TextView)findViewById(R.id.textViewRecordLabel);
        saveButton = (AppCompatButton)findViewById(R.id.buttonSave);

        // Close current screen
        closeButton = (AppCompatButton)findViewById(R.id.buttonClose);

        // Close without saving
        closeButton.setOnClickListener(v -> {
            // The caller gets an explicit cancel with no URL extras.
            setResult(RESULT_CANCELED);
            finish();
        });

        // Save file and return to previous screen
        saveButton.setOnClickListener(this::onSaveClicked);

        // Create RecordButton, PlayButton and add to UI
        actionsLayout = (LinearLayout)findViewById(R.id.linearLayoutRecordActions);
        // The label, save and close views are already assigned here, which the RecordButton
        // constructor relies on.
        recordButton = new RecordButton(context);
        actionsLayout.addView(recordButton,
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0));
        playButton = new PlayButton(context);
        actionsLayout.addView(playButton,
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0));

        // Heights are set after addView, because layout params exist only once each view is added;
        // RecordButton's touch listener later toggles the same params.
        recordButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.button_height);
        playButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.button_height);

    } // onCreate()

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 200:
                // Only the first result counts, for example [GRANTED, DENIED] still gives true,
                // and an empty array from an interrupted request gives false.
                permissionGranted = grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED;
                break;
        }
        // For any request code other than 200 the flag keeps its earlier value, which starts as
        // false.
        if (!permissionGranted) finish();

    } // onRequestPermissionsResult

    @Override
    public void onStop() {
        super.onStop();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The buttons' own recorder and player are stopped when the screen goes away.
     */
    @Override
    public void onDestroy() {
        if (recordButton != null) {
            // Recording is stopped unconditionally, whereas playback is stopped only when the
            // player reports it is playing.
            recordButton.recorder.setRecording(false);
        }
        if (playButton != null && playButton.player.playing) {
            playButton.player.stop();
        }
        super.onDestroy();
    }

} // calss AudioRecordActivity
