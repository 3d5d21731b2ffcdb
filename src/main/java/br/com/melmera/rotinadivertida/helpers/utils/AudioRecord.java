/*
 * Connects a press-and-hold record button to a MediaRecorder and uploads the recorded file to
 * Firebase Storage. The constructor loads the current user, starts a login, asks for microphone
 * permission and then finds its views. The activity must therefore be a FragmentActivity whose
 * layout already holds btnPlay, record_view and record_button. RecordView gestures call onRecord
 * and cancelRecording, which create, stop and release the single recorder field and report to the
 * AudioRecordListener. uploadAudio later sends the file at the static fileName path, so a
 * recording must have been started first.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.repository.remote.firebase.realtime.UserFirebaseDAO;
import br.com.melmera.rotinadivertida.view.pecs.AudioRecordActivity;

import com.devlomi.record_view.OnRecordActionListener;
import com.devlomi.record_view.OnRecordButtonClickListener;
import com.devlomi.record_view.RecordButton;
import com.devlomi.record_view.RecordView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AudioRecord {
    private final String TAG = this.getClass().getSimpleName();
    Activity mActivity;
    private RecordView recordView;
    private AudioRecordListener mAudioRecordListener;

    /**
     * Static, so the path of the latest temp file made by startRecording is shared by every
     * instance; uploadAudio reads it, and it stays null until some recording starts.
     */
    private static String fileName = null;
    private String audioNameUrl,audioSyllablesUrl;
    private File localFile =null;
    RecordButton recordButton;
    private Button btnPlay;

    /**
     * Non-null only between startRecording and a stop or cancel; those release it and set it back
     * to null, so a later stop or cancel skips the recorder calls.
     */
    private MediaRecorder recorder = null;

    private StorageReference mStorage;
    private User mUser;

    /**
     * The activity is cast to FragmentActivity for PermissionX, so a plain Activity throws
     * ClassCastException here.
     */
    public AudioRecord(Activity activity, AudioRecordListener audioRecordListener) {
        mActivity = activity;
        mAudioRecordListener = audioRecordListener;

        mUser = App.getUser(activity);

        mStorage = FirebaseStorage.getInstance().getReference();

        UserFirebaseDAO.login(activity);

        PermissionX.init((FragmentActivity)activity)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .request((allGranted, grantedList, deniedList) -> {
                });
        // setupUI runs last and needs the activity's content view already inflated; otherwise
        // findViewById returns null and setRecordView throws.
        setupUI();
    }

    private void setupUI() {
        btnPlay       = mActivity.findViewById(R.id.btnPlay);
        recordView    = mActivity.findViewById(R.id.record_view);
        recordButton  = mActivity.findViewById(R.id.record_button);

        // Linking the button to the RecordView lets the library turn the hold gesture into the
        // onStart, onFinish and onCancel callbacks below.
        recordButton.setRecordView(recordView);
        // Both handlers are empty; recording is driven only by the RecordView action listener.
        recordButton.setOnRecordButtonClickListener(new OnRecordButtonClickListener() {
            @Override
            public void onActionUp() {
            }
            @Override
            public void onClick(View v) {
            }
        });

        // onStart hides the play button, and this is one of the paths that shows it again, along
        // with finish, max duration and too-short releases.
        recordView.setOnBasketAnimationEndListener(() -> {
            btnPlay.setVisibility(View.VISIBLE);
        });

        recordView.setOnRecordActionListener(new OnRecordActionListener() {
            @Override
            public void onStart() {
                Log.d("RecordView", "onStart");
                onRecord(true);
                btnPlay.setVisibility(View.GONE);
            }
            @Override
            public void onCancel() {
                Log.d("RecordView", "onCancel");
                // false means stop() is called before release.
                cancelRecording(false);
            }
            @Override
            public void onMaxDurationReached() {
                Log.d("RecordView", "onMaxDurationReached");
                onRecord(false);
                btnPlay.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFinish(long recordTime) {
                String time = getHumanTimeText(recordTime);
                Log.d("RecordView", "onFinish");
                Log.d("RecordTime", time);
                onRecord(false);
                btnPlay.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLessThanMinimumDuration() {
                Log.d("RecordView", "onLessThanMinimumDuration");
                // true skips stop(): a release under one second may come before the delayed start
                // has even run, and MediaRecorder.stop throws when no valid data was captured.
                cancelRecording(true);
                if(btnPlay!=null) {
                    btnPlay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Releases under one second go to onLessThanMinimumDuration; the 10-second cap matches
        // setMaxDuration(10000) on the recorder.
        recordView.setRecordDurationBoundsInSeconds(1, 10);
    }

    /**
     * Takes whole minutes, then the seconds left over; e.g. 75300 ms gives 1 minute and 75 - 60 =
     * 15 seconds, so "01:15". Any part under a second is dropped.
     */
    public String getHumanTimeText(long milliseconds) {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    private void startRecording() {
        try {
            // Each call makes a new temp file and overwrites the shared fileName.
            localFile = File.createTempFile("temp_audio","wav");
            fileName  = localFile.getAbsolutePath();

            // Mono 44.1 kHz AAC at 24 kbps in an MPEG-4 container, capped at 10 seconds.
            recorder  = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(24000);
            recorder.setOutputFile(fileName);
            recorder.setMaxDuration(10000);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The recorder's own 10-second cap calls stopRecording(true), which reports through
            // listener.stop; the user-driven paths call stopRecording(false), which reports
            // through timeUp.
            recorder.setOnInfoListener((mediaRecorder, what, extra) -> {
                if(what ==  MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
                    Log.e(TAG,"Maximum Duration Reached");
                    stopRecording(true);
                }
                if(what ==  MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED){
                    Log.e(TAG,"Maximum File size Reached");
                    onRecord(false);
                }
            });

            // A prepare failure is only logged; the delayed start below then throws inside its own
            // try and goes to Crashlytics, not to listener.error.
            try {
                recorder.prepare();
            } catch (IOException e) {
                Log.e(TAG, "prepare() failed");
            }
            // The real start waits 500 ms on the main thread and is skipped if a stop or cancel in
            // that window already set recorder to null; listener.start fires only after
            // recorder.start succeeds.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    if (recorder != null && mAudioRecordListener!=null) {
                        recorder.start();
                        mAudioRecordListener.start();
                    }
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            }, 500);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            if (mAudioRecordListener != null)
                mAudioRecordListener.error(e.toString());
        }
    }

    /**
     * The finally block releases and nulls the recorder even when stop() throws, e.g. with no data
     * captured; that exception then reaches the outer catch and listener.error instead of stop or
     * timeUp.
     */
    private void stopRecording(boolean isTimeOut) {
        try {
            if(recorder != null) {
                try {
                    recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
            if(isTimeOut){
                mAudioRecordListener.stop(localFile);
            }else{
                mAudioRecordListener.timeUp(localFile);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            if (mAudioRecordListener!=null)
                mAudioRecordListener.error(e.toString());
        }
    }

    /**
     * Always ends by reporting "cancel" through listener.error, whether or not anything was
     * recording; less=true only releases, without stop().
     */
    public void cancelRecording(boolean less) {
        try {
            if (recorder != null) {
                try {
                    if(!less )recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
            if (mAudioRecordListener != null){
                mAudioRecordListener.error("cancel");
            }
        }catch (Exception e) {
            CrashlyticsUtil.logException(e);
            if (mAudioRecordListener!=null)
                mAudioRecordListener.error("cancel");
        }
    }

    /**
     * startRecording and stopRecording catch their own exceptions, so this catch sees only what
     * escapes from their error handling.
     */
    public void onRecord(boolean start) {
        try {
            if (start) {
                // start recording
                startRecording();
            } else {
                // stop recording
                stopRecording(false);
            }
        }catch (Exception e) {
            CrashlyticsUtil.logException(e);
            if (mAudioRecordListener!=null)
                mAudioRecordListener.error("cancel");
        }
    }

    /**
     * Each call makes a new MediaPlayer that releases itself on completion; if create returns
     * null, the NullPointerException from start() is caught and logged.
     */
    private void playStartRecordSound() {
        try{
            MediaPlayer mp = MediaPlayer.create(mActivity, R.raw.start_recording);
            mp.start();
            mp.setOnCompletionListener(mediaPlayer -> mediaPlayer.release());
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Same pattern as playStartRecordSound, with the stop sound.
     */
    private void playStopRecordSound() {
        try{
            MediaPlayer mp = MediaPlayer.create(mActivity, R.raw.stop_recording);
            mp.start();
            mp.setOnCompletionListener(mediaPlayer -> mediaPlayer.release());
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Uploads the file at the static fileName to audio/<user id>/<audioName>, then looks up its
     * download URL and passes it to onSuccess. A failure in setup, upload or URL lookup calls
     * onError once. With no recording started, fileName is null and new File(null) throws
     * NullPointerException, which the outer catch handles.
     */
    public void uploadAudio(String audioName, AudioRecordActivity.UploadListener uploadListener) {
        try {
            //upload audio
            StorageReference filepath = mStorage.child("audio/" + mUser.getId()).child(audioName);
            audioNameUrl=filepath.toString();
            audioSyllablesUrl=filepath.toString();
            Log.d(TAG, "===> GS audioNameUrl: "+audioNameUrl);
            Log.d(TAG, "===> GS audioSyllablesUrl: "+audioSyllablesUrl);
            filepath.putFile(Uri.fromFile(new File(fileName))).addOnSuccessListener(taskSnapshot -> {
                FirebaseStorage.getInstance().getReferenceFromUrl(audioNameUrl).getDownloadUrl().addOnSuccessListener(uri -> {
                    audioNameUrl=uri.toString();
                    audioSyllablesUrl=uri.toString();
                    Log.d(TAG, "===> URI audioNameUrl: "+audioNameUrl);
                    Log.d(TAG, "===> URI audioSyllablesUrl: "+audioSyllablesUrl);
                    uploadListener.onSuccess(audioNameUrl);
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure( Exception e) {
                        CrashlyticsUtil.logException(e);
                        uploadListener.onError();
                    }
                });
            }).addOnFailureListener(e -> {
                CrashlyticsUtil.logException(e);
                uploadListener.onError();
            });
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
            uploadListener.onError();
        }
    }

    /**
     * stop and timeUp carry the temp file; error gets either an exception string or the literal
     * "cancel".
     */
    public interface AudioRecordListener {
        void start();
        void stop(File outPutFile);
        void timeUp(File outPutFile);
        void error(String message);
    }
}
