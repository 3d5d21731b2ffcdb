/*
 * Lets the user record a short audio clip by holding a button, play it back, and save it. Saving
 * uploads the file to Firebase Storage under audio/<user id>/<prefix>, resolves its download URL,
 * stores a Base64 copy in the local file cache, and then returns the URL to the caller as the
 * activity result. The recorder and player callbacks share the fileName field: recording writes it
 * when it stops, and Save and Play read it. While an upload runs, disableButtons hides every
 * control, and each outcome restores them with enableButtons before notifying the UploadListener.
 * Close ends the activity with RESULT_CANCELED.
 */
package br.com.melmera.rotinadivertida.view.pecs;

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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityAudioRecordBinding;
import br.com.melmera.rotinadivertida.entity.FileCache;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.utils.AudioPlay;
import br.com.melmera.rotinadivertida.helpers.utils.AudioRecord;
import br.com.melmera.rotinadivertida.helpers.utils.Base64ToAudio;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.FileCacheDao;
import br.com.melmera.rotinadivertida.repository.remote.firebase.realtime.UserFirebaseDAO;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.permissionx.guolindev.PermissionX;

import java.io.File;

@SuppressWarnings("FieldCanBeLocal")
public class AudioRecordActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private final Context mContext = this;
    private final Activity mActivity = this;
    private static final String LOG_TAG = "AudioRecordTest";
    private String fileName = null;
    private RecordButton recordButton = null;
    private MediaRecorder recorder = null;
    private PlayButton playButton = null;
    private MediaPlayer mediaPlayer = null;
    private boolean permissionToRecordAccepted = false;
    /**
     * The whole array is requested at startup, but onRequestPermissionsResult checks only index 0,
     * the RECORD_AUDIO result.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    private User mUser;
    public static final String EXTRA_FILE_PREFIX = "extraPrefix";
    /**
     * Default prefix, replaced by EXTRA_FILE_PREFIX when present. It serves both as the storage
     * object name inside the user's folder and as the cache prefix, so recordings with the same
     * prefix map to the same storage path.
     */
    private String mPrefix = "audio_file";
    private StorageReference mStorage;
    public static final String EXTRA_AUDIO_NAME = "audioNameUrl";
    private String audioNameUrl;
    public static final String EXTRA_AUDIO_SYLLABLES = "audioSyllablesUrl";
    /**
     * Both URL fields are always assigned together, from the same value.
     */
    private String audioSyllablesUrl;

    private ActivityAudioRecordBinding binding;

    public interface UploadListener {
        void onSuccess(@NonNull String audioUrl);

        void onError();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAudioRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setFinishOnTouchOutside(false);

        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra(EXTRA_FILE_PREFIX)) {
                mPrefix = getIntent().getStringExtra(EXTRA_FILE_PREFIX);
            }
        }

        mUser = App.getUser(mContext);
        mStorage = FirebaseStorage.getInstance().getReference();

        UserFirebaseDAO.login(mActivity);

        // This request uses code 200 and is the one whose answer reaches
        // onRequestPermissionsResult. The PermissionX request below ignores its result.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_RECORD_AUDIO_PERMISSION);

        PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO)
                .request((allGranted, grantedList, deniedList) -> {
                });

        binding.buttonClose.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // Save runs the upload first. The result is set and the activity finished only inside the
        // encode callback, after the Base64 copy is written to the cache.
        binding.buttonSave.setOnClickListener(v -> {
            uploadAudio(new UploadListener() {
                @Override
                public void onSuccess(@NonNull String audioUrl) {
                    File encodedFile = new File(fileName);
                    Base64ToAudio base64ToAudio = new Base64ToAudio();
                    base64ToAudio.encode(encodedFile, new Base64ToAudio.EncodeListener() {
                        @Override
                        public void encode(String encoded) {
                            FileCacheDao fileCacheDao = new FileCacheDao(mContext);

                            Log.d(TAG, "===> encodedfile: " + encoded);

                            FileCache fileCache = new FileCache();
                            fileCache.setUserId(mUser.getId());
                            fileCache.setPrefix(mPrefix);
                            fileCache.setSuffix("wav");
                            fileCache.setEncodedBase64File(encoded);

                            fileCacheDao.insertOrUpdate(mUser.getId(), fileCache);
                            // The DAO is created per save and closed right after its single write.
                            fileCacheDao.close();

                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_AUDIO_NAME, audioUrl);
                            // Carries the same download URL as EXTRA_AUDIO_NAME, because
                            // uploadAudio assigns both fields from one Uri.
                            intent.putExtra(EXTRA_AUDIO_SYLLABLES, audioSyllablesUrl);

                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void error(String mensage) {

                        }
                    });
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, getString(R.string.msg_dao_save_error), Toast.LENGTH_SHORT).show();
                }
            });
        });

        recordButton = new RecordButton(mContext);
        binding.linearLayoutRecordActions.addView(recordButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

        playButton = new PlayButton(mContext);
        binding.linearLayoutRecordActions.addView(playButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

        // Heights are adjusted only after addView, because that call is what gives each button its
        // LayoutParams.
        recordButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.button_height);
        playButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.button_height);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // An interrupted request delivers empty results
            permissionToRecordAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        // permissionToRecordAccepted starts false and is set only for code 200, so a result for
        // any other request code also closes the activity unless recording was already granted.
        if (!permissionToRecordAccepted) finish();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void uploadAudio(UploadListener listener) {
        try {
            binding.textViewRecordLabel.setText(getString(R.string.msg_upload_file_started));
            binding.progressBarLoading.setVisibility(View.VISIBLE);

            disableButtons();

            StorageReference pictureNameReference = mStorage.child("audio/" + mUser.getId()).child(mPrefix);
            audioNameUrl = pictureNameReference.toString();
            audioSyllablesUrl = pictureNameReference.toString();

            Log.d(TAG, "===> GS audioNameUrl: " + audioNameUrl);
            Log.d(TAG, "===> GS audioSyllablesUrl: " + audioSyllablesUrl);

            // If nothing has been recorded, fileName is still null, so new File throws here and
            // the catch block reports the error.
            pictureNameReference.putFile(Uri.fromFile(new File(fileName)))
                    .addOnSuccessListener(taskSnapshot -> {
                        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                        StorageReference storageReference = firebaseStorage.getReferenceFromUrl(audioNameUrl);

                        storageReference.getDownloadUrl().addOnSuccessListener(uri -> {
                            audioNameUrl = uri.toString();
                            audioSyllablesUrl = uri.toString();

                            Log.d(TAG, "===> URI audioNameUrl: " + audioNameUrl);
                            Log.d(TAG, "===> URI audioSyllablesUrl: " + audioSyllablesUrl);

                            binding.textViewRecordLabel.setText(getString(R.string.msg_upload_file_success));
                            binding.progressBarLoading.setVisibility(View.GONE);

                            enableButtons();

                            listener.onSuccess(audioNameUrl);
                        }).addOnFailureListener(e -> {
                            CrashlyticsUtil.logException(e);

                            binding.textViewRecordLabel.setText(getString(R.string.msg_upload_file_failure));
                            binding.progressBarLoading.setVisibility(View.GONE);

                            enableButtons();

                            listener.onError();
                        });

                    }).addOnFailureListener(e -> {
                CrashlyticsUtil.logException(e);

                binding.textViewRecordLabel.setText(getString(R.string.msg_upload_file_failure));
                binding.progressBarLoading.setVisibility(View.GONE);

                enableButtons();

                listener.onError();
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);

            binding.textViewRecordLabel.setText(getString(R.string.msg_upload_file_failure));
            binding.progressBarLoading.setVisibility(View.GONE);

            enableButtons();

            listener.onError();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting while the upload runs.
     */
    public void disableButtons() {
        binding.buttonSave.setVisibility(View.INVISIBLE);
        binding.buttonClose.setVisibility(View.INVISIBLE);

        playButton.setVisibility(View.INVISIBLE);
        recordButton.setVisibility(View.INVISIBLE);
    }

    public void enableButtons() {
        binding.buttonSave.setVisibility(View.VISIBLE);
        binding.buttonClose.setVisibility(View.VISIBLE);

        playButton.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);

        finish();
        // Called after finish to replace the default exit animation with a slide to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Push-to-talk button: recording runs only while the button is held. The AudioRecord callbacks
     * store the produced file path in the activity's fileName.
     */
    class RecordButton extends androidx.appcompat.widget.AppCompatButton {
        AudioRecord audioRecord = null;

        public RecordButton(Context ctx) {
            super(ctx);
            setText(mContext.getString(R.string.btn_record_audio));
            binding.textViewRecordLabel.setText(getString(R.string.btn_record_start));

            audioRecord = new AudioRecord(mActivity, new AudioRecord.AudioRecordListener() {
                @Override
                public void start() {
                    Log.d(TAG, "AudioRecord - start");
                }

                @Override
                public void stop(File recordFile) {
                    if (recordFile != null) {
                        // A null file keeps the previous fileName, so an earlier recording stays
                        // available for Play and Save.
                        fileName = recordFile.getAbsolutePath();
                    }
                    Log.d(TAG, "AudioRecord - stop fileName: " + fileName);
                }

                @Override
                public void timeUp(File recordFile) {
                    if (recordFile != null) {
                        fileName = recordFile.getAbsolutePath();
                    }
                    Log.d(TAG, "AudioRecord - timeup  fileName: " + fileName);
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "AudioRecord - error");
                }
            });

            // DOWN starts recording and enlarges the button; UP or CANCEL stops it and restores
            // the normal height. Returning false lets the button still process the touch itself.
            setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.textViewRecordLabel.setText(getString(R.string.btn_recording_started));

                    recordButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.floatbutton_size);

                    audioRecord.onRecord(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    binding.textViewRecordLabel.setText(getString(R.string.btn_recording_stoped));

                    recordButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.button_height);

                    audioRecord.onRecord(false);
                }
                return false;
            });
        }
    }

    /**
     * Toggles playback of the file at fileName. The label is driven by the AudioPlay callbacks
     * rather than by the click itself.
     */
    class PlayButton extends androidx.appcompat.widget.AppCompatButton {
        AudioPlay mAudioPlay = null;
        /**
         * This field is initialized before the constructor body runs, while mAudioPlay is assigned
         * later. A click can only arrive once construction is done. Errors from play, for example
         * when no file has been recorded, are only printed.
         */
        OnClickListener clicker = v -> {
            try {
                if (!mAudioPlay.isPlaying()) {
                    mAudioPlay.play(fileName);
                } else {
                    mAudioPlay.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        public PlayButton(Context ctx) {
            super(ctx);
            setText(getString(R.string.btn_play));
            setOnClickListener(clicker);

            mAudioPlay = new AudioPlay(mContext, new AudioPlay.AudioPlayListener() {
                @Override
                public void start() {
                    setText(getString(R.string.btn_stop));
                }

                @Override
                public void stop() {
                    setText(getString(R.string.btn_play));
                }

                @Override
                public void error(String error) {
                    setText(getString(R.string.btn_play));
                }

                @Override
                public void update(boolean isPlaying) {
                    setText((isPlaying) ? getString(R.string.btn_stop) : getString(R.string.btn_play));
                }
            });
        }
    }
}
