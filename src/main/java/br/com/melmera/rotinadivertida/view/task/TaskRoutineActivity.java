/*
 * Lets a parent create a routine task, or edit one passed in under the "extraTaskRoutineObj"
 * extra, with a name, note, picture and audio recording. onCreate leaves at once without a network
 * connection; otherwise it fills the form and wires an audio player and recorder whose callbacks
 * update the play button and audioFilePath. Pictures come from the camera or a gallery through
 * onActivityResult, are cropped, and are rewritten as JPEG into imageFile. Saving runs in a chain:
 * an optional audio upload, then an optional image upload, then the web post, then a local DAO
 * write, and finally finishWithResult hands the saved task back to the caller. The fields
 * taskRoutine, imageFile and audioFilePath are the state these asynchronous callbacks share.
 */
package br.com.melmera.rotinadivertida.view.task;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.AudioPlay;
import br.com.melmera.rotinadivertida.helpers.utils.AudioRecord;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.TaskDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.TaskWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.ManageFirebaseStorage;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.TaskFirebaseStorage;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.pecs.AudioRecordActivity;

import com.permissionx.guolindev.PermissionX;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Displays routine task data and also allows to create or edit an item
 */
public class TaskRoutineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by every Log.d call in this class.
     */
    public final String tag = TaskRoutineActivity.class.getSimpleName();

    public User user;
    /**
     * Null means create mode. It is set from the intent extra in edit mode, and after a successful
     * post it is replaced by the task the server returns.
     */
    public TaskRoutine taskRoutine;
    /**
     * Both references point to this instance and are set at field initialisation, so they are
     * usable from the very start of onCreate.
     */
    public Activity activity = this;
    public Context context = activity;

    public ImageView imageView;
    public EditText nameEditText;
    public EditText noteEditText;
    public ProgressBar progressBar;

    public Button playButton;
    public Button saveButton;

    public ProgressDialog progressDialog;
    /**
     * True only when a task arrived in the intent. It chooses the "edit" or "create" labels sent
     * to analytics.
     */
    public boolean editing = false;

    public AudioRecord audioRecorder;
    public AudioPlay audioPlayer;

    /**
     * Holds the picture captured or picked for upload; non-null means saveTaskRoutine uploads it
     * first. It is removed again on camera cancel, crop error and onDestroy.
     */
    public File imageFile;
    public Uri imageUri;

    /**
     * Stays null until the recorder reports a finished file. Once set, playAudio plays it locally
     * and saving uploads it before the task.
     */
    public String audioFilePath = null;
    /**
     * Request codes told apart in onActivityResult. They must differ from each other and from the
     * crop library's CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private static final int CAMERA_REQUEST = 1;
    public static final int PICK_IMAGE_REQUEST_CODE = 2;
    public static final int AUDIO_REQUEST = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // Runs before any view lookup, so the finish and return leave the screen without touching
        // unset fields.
        if(!NetworkUtil.hasInternetConnection(context)){
            Util.showShortToastMessage(
                this.activity,
                getString(R.string.msg_error_internet_connection)
            );
            finish();
            return;
        }

        user = App.getUser(context);
        // Only a serialized TaskRoutine under this key switches the screen into edit mode; any
        // other extras leave it in create mode.
        if(getIntent().getExtras() != null &&
           getIntent().hasExtra("extraTaskRoutineObj")) {
            taskRoutine = (TaskRoutine) getIntent().getSerializableExtra("extraTaskRoutineObj");
            if(taskRoutine != null) {
                Log.d(tag, "===> mTaskRoutine.getAudioNameUrl(): " + taskRoutine.getAudioNameUrl());
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_task_routine));

        imageView = findViewById(R.id.imageViewImage);
        nameEditText = findViewById(R.id.editTextName);
        noteEditText = findViewById(R.id.editTextNote);
        progressBar = findViewById(R.id.progressBarLoading);
        playButton = findViewById(R.id.btnPlay);
        saveButton = findViewById(R.id.btnSave);

        imageView.setOnClickListener(this);
        imageView.setDrawingCacheEnabled(true);
        saveButton.setOnClickListener(this);
        if(taskRoutine != null) {
            // A failure loading the picture or text is only logged, so the screen still opens in
            // edit mode with whatever was filled in.
            try {
                String imageUrl = taskRoutine.getImage();
                if (!Util.isNullOrEmpty(imageUrl)) {
                    Picasso.get()
                            .load(imageUrl)
                            .placeholder(R.drawable.ic_account)
                            .into(imageView);
                }
                nameEditText.setText(taskRoutine.getName(context));
                noteEditText.setText(taskRoutine.getNote());
            } catch(Exception ex) {
                CrashlyticsUtil.logException(ex);
            }
            editing = true;

            // A green play button signals that a saved recording exists on the server.
            if (!Util.isNullOrEmpty(taskRoutine.getAudioNameUrl())) {
                playButton.setBackgroundResource(R.drawable.button_green);
            }
        }

        // Analytics
        AnalyticsTracker.sendScreenName(this, editing?"parent / manage tasks / routine task edit":"parent / manage tasks / routine task create");

        // The play button goes to playAudio, not onClick, so onClick only has to tell the picture
        // and save button apart.
        playButton.setOnClickListener(this::playAudio);

        // Audio player
        audioPlayer = new AudioPlay(activity, new AudioPlay.AudioPlayListener() {
            @Override
            public void start() {
                playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white, 0, 0, 0);
            }

            @Override
            public void stop() {
                playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_record, 0, 0, 0);
            }

            @Override
            public void error(String message) {

            }

            @Override
            public void update(boolean status) {

            }

        });

        // Audio recorder
        audioRecorder = new AudioRecord(activity, new AudioRecord.AudioRecordListener() {
            @Override public void start() {
                Log.d(tag, "AudioRecord - start");
            }

            @Override public void stop(File file) {
                // Get the recording file name
                if(file != null) {
                    audioFilePath = file.getAbsolutePath();
                    playButton.setBackgroundResource(R.drawable.button_green);
                }
                Log.d(tag, "AudioRecord - stop fileName: " + audioFilePath);
            }

            @Override public void timeUp(File file) {
                // Get the recording file name
                if(file != null) {
                    audioFilePath = file.getAbsolutePath();
                    playButton.setBackgroundResource(R.drawable.button_green);
                }
                Log.d(tag, "AudioRecord - timeup fileName: " + audioFilePath);
            }

            @Override public void error(String message) {
                Log.d(tag, "AudioRecord - error: " + message);
            }
        });
    }

    /**
     * A local recording takes priority over the server URL, so a fresh, not yet uploaded recording
     * is what gets played. With neither, a snackbar reports that nothing is recorded.
     */
    public void playAudio(final View view) {
        // Local
        if(!Util.isNullOrEmpty(audioFilePath)) {
            audioPlayer.play(audioFilePath);
        } else {
            // Online
            if(taskRoutine != null &&
               !Util.isNullOrEmpty(taskRoutine.getAudioNameUrl())) {
                audioPlayer.playUrl(taskRoutine.getAudioNameUrl(), taskRoutine.getPrefix(context));
            } else {
                Util.showSnackbar(
                    activity,
                    getString(R.string.msg_no_recording)
                );
            }
        }
    }

    /**
     * Finish activity with message.
     * Backs to parent activity.
     *
     * @param message Message
     */
    public final void finishWithResult(String message) {
        // Clears the saving state before leaving so the progress dialog does not outlive the
        // activity.
        hideLoading();
        Util.showShortToastMessage(activity, message);

        Intent data = new Intent();
        // Returns the current task under the same key the screen reads on entry, so the caller can
        // update its list with the saved copy.
        data.putExtra("extraTaskRoutineObj", taskRoutine);
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Entry point for both the save button and the audio-result auto-save. It shows the saving
     * state itself, and it posts straight away when no new picture is waiting.
     */
    public final void saveTaskRoutine(TaskRoutine task, final TaskRoutineCallback callback) {
        showSavingState();

        // Analytics
        AnalyticsTracker.sendEvent(context, "TaskRoutine", "value", "task " + (editing?"edit":"create") + " confirm");

        // The picture, when there is one, is uploaded first, so the task is posted with its URL.
        if (imageFile != null) {
            TaskFirebaseStorage.uploadTaskImage(context, user.getId(), imageFile, new ManageFirebaseStorage.IUploadFirebaseStorageCallback() {
                @Override
                public void onStarted() {
                    Log.d(tag, "==> OnStarted");
                }

                @Override
                public void onSuccess(String imageUrl) {
                    // The storage URL replaces the task's image before the post, so the server
                    // receives the uploaded picture and not the local file.
                    task.setImage(imageUrl);
                    postTaskRoutine(task, callback);
                }

                @Override
                public void onError(String message) {
                    // An upload failure stops the chain here: the task is not posted and the
                    // callback gets only the message.
                    hideLoading();
                    Util.showSnackbar(activity, message);
                    callback.onError(message);
                }
            });
        } else {
            postTaskRoutine(task, callback);
        }
    }

    public final void postTaskRoutine(TaskRoutine task, final TaskRoutineCallback callback) {
        /*
         * Makes the api call save a routine task
         */
        TaskWebClient.postTaskRoutine(context, task, new ICallbackRequest<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                // Analytics
                AnalyticsTracker.sendEvent(context, "TaskRoutine", "value", "task " + (editing?"edit":"create") + " success");

                try {
                    // Adopts the server's task as the screen's task, so finishWithResult and later
                    // saves use the stored copy. The user is attached again before it is written
                    // to the local DAO.
                    taskRoutine = response.getData().getTask();
                    if(taskRoutine != null) {
                        TaskDao taskDao = new TaskDao(context);

                        taskRoutine.setUser(user);
                        if(user != null &&
                           user.getId() > 0) {
                            taskRoutine.setUserId(user.getId());
                        }
                        taskDao.insertOrUpdate(taskRoutine);
                    }

                    // Any exception in this block, including a failure thrown from
                    // callback.onSuccess, is logged and also passed to callback.onError.
                    // hideLoading then runs on both paths.
                    callback.onSuccess(response.getMessage());
                } catch (Exception ex) {
                    CrashlyticsUtil.logException(ex);
                    callback.onError(ex.toString());
                }
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Analytics
                AnalyticsTracker.sendEvent(context,
                    "TaskRoutine",
                    "value",
                    "task " + (editing?"edit":"create") + " error - " + errorCode + " - " + errorMessage
                );
                hideLoading();
                try {
                    progressBar.setVisibility(View.GONE);
                    // Shows the server code and text together, for example "500 - message".
                    Util.showSnackbar(activity, errorCode + " - " + errorMessage);
                } catch (Exception ex) {
                    CrashlyticsUtil.logException(ex);
                }
                callback.onError(errorMessage);
            }

            @Override
            public void onUnauthorized(int errorCode, String msg) {
                hideLoading();
                callback.onError(msg);

                Util.showShortToastMessage(activity, errorCode + " - " + msg);

                // Unauthorized, unlike an error response, also signs the user out after the
                // warning.
                App.logout(context);
            }
        });
    }

    /**
     * Shows saving state
     */
    public final void showSavingState() {
        saveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // A dialog is created only if none is showing. The audio path calls showSavingState before
        // the upload and saveTaskRoutine calls it again, and this check keeps that from stacking
        // two dialogs.
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = AlertUtil.showDialog(
                context, getString(R.string.msg_saving_data)
            );
        }
    }

    /**
     * Hides saving state
     */
    public final void hideLoading() {
        // Undoes showSavingState on every finishing path so the user can retry the save.
        saveButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        AlertUtil.closeDialog(progressDialog);
    }

    /**
     * Builds a name from the "yyyyMMdd_HHmmss" pattern, giving "IMG_<timestamp>_", and
     * createTempFile adds unique digits and ".jpg". Any failure, including a missing external
     * files directory, is caught and yields null, so the declared IOException never escapes.
     */
    public final File createImageFile() throws IOException {
        try {
            Log.d(tag, "createImageFile");
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "IMG_" + timeStamp + "_";
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Storing the file in the field as well as returning it lets onActivityResult find the
            // camera output later.
            imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
            );
        } catch(Exception ex) {
            CrashlyticsUtil.logException(ex);
            return null;
        }

        return imageFile;
    }

    /**
     * Static but bound to one activity instance. It does nothing when no camera app resolves the
     * intent or the file cannot be created, and any other failure is logged and shown as a toast.
     */
    public static void openCamera(final TaskRoutineActivity act) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if(takePictureIntent.resolveActivity(act.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = act.createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if(photoFile != null) {
                    // The camera app writes through a content URI rather than a file path. The
                    // authority must match a FileProvider the app declares, otherwise
                    // getUriForFile throws and the outer catch shows the error toast.
                    Uri photoURI = FileProvider.getUriForFile(
                        act.context,
                        "br.com.melmera.rotinadivertida.provider",
                        photoFile
                    );
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    act.startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                }
            }
        } catch(Exception ex) {
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(
                act.activity,
                act.getString(R.string.msg_error_complete_request)
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(requestCode == CAMERA_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    // The camera has already written into imageFile through EXTRA_OUTPUT, so
                    // cropping starts from that file, and the crop result is later written back
                    // into the same file.
                    imageUri = Uri.fromFile(imageFile);
                    // start cropping activity
                    CropImage.activity(imageUri)
                            .setFixAspectRatio(true)
                            .start(TaskRoutineActivity.this);

                    // Analytics
                    AnalyticsTracker.sendScreenName(activity, "parent / task / task routine picture crop");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelling leaves only the empty temp file behind, so it is deleted and the
                    // picture state is reset.
                    if(imageFile != null) {
                        imageFile.delete();
                        imageFile = null;
                    }
                }
            } else if(requestCode == AUDIO_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    final String audioNameUrl = data.getStringExtra("audioNameUrl");
                    Log.d(tag, "===> URI audioNameUrl: " + audioNameUrl);

                    // Only a task already stored on the server, with an id above zero, is saved
                    // right away. Its callback does nothing, so the screen stays open, and a new
                    // task keeps the URL unset.
                    if(taskRoutine != null &&
                       taskRoutine.getId() > 0) {
                        // Updates the task with the audio file url
                        taskRoutine.setAudioNameUrl(audioNameUrl);
                        saveTaskRoutine(taskRoutine, new TaskRoutineCallback() {
                            @Override
                            public void onSuccess(String msg) {}

                            @Override
                            public void onError(String errorMessage) {}
                        });
                    }
                }
            } else if(requestCode == PICK_IMAGE_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String imageExtension = Util.getFileExtensionFromUri(context, uri);

                    // The cache copy has a fixed name plus the source extension; a picked PNG, for
                    // example, becomes task_routine_cropped.png. A later pick therefore reuses the
                    // same file.
                    imageFile = new File(getCacheDir(), "task_routine_cropped." +
                        imageExtension);

                    imageUri = Uri.fromFile(imageFile);
                    // start cropping activity
                    CropImage.activity(uri)
                            .setFixAspectRatio(true)
                            .start(TaskRoutineActivity.this);

                    // Analytics
                    AnalyticsTracker.sendScreenName(activity, "parent / task / task routine picture crop");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // The earlier picture, if any, stays as the one shown and uploaded.
                }
            } else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Get the Crop result
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        //Done. Use the crop bitmap and set it in the imageView
                        imageView.setImageURI(result.getUri());
                        Bitmap bitmap = imageView.getDrawingCache();
                        // try-with-resources closes the stream even when compress fails, and that
                        // failure is only logged.
                        try (FileOutputStream out = new FileOutputStream(imageFile.getPath())) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        }
                    } catch (final Exception ex) {
                        CrashlyticsUtil.logException(ex);
                    }
                } else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception ex = result.getError();
                    CrashlyticsUtil.logException(ex);
                    // On a crop error the pending file is dropped, so a later save does not upload
                    // a half-made picture.
                    if(imageFile != null) {
                        imageFile.delete();
                        imageFile = null;
                    }
                    Util.showShortToastMessage(
                        activity,
                        getString(R.string.msg_error_complete_request)
                    );
                }
            }
        } catch (Exception ex) {
            // Any other failure in a result branch, such as a null data intent, ends in the
            // generic error toast instead of a crash.
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(
                activity,
                getString(R.string.msg_error_complete_request)
            );
        }
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(activity);
        // Back always reports RESULT_OK with the current task, which is still null when a new task
        // was never saved.
        finishWithResult("");
    }

    /**
     * Method invoked when a view is clicked.
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Select image button behavior
        if(v.equals(imageView)) {
            // Analytics
            AnalyticsTracker.sendScreenName(activity, "parent / task / task routine picture");
            // Item index 0 is the camera and index 1 is the gallery. Each runs only when its
            // permission is granted, and a denial does nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.dialog_title_select_an_option));

            builder.setItems(
                new String[] {
                    getString(R.string.btn_take_photo),
                    getString(R.string.btn_open_gallery)
                }, (dialog, which) -> {
                    switch(which) {
                        case 0:
                            // Analytics
                            AnalyticsTracker.sendEvent(context, "TaskRoutine", "value", "picture choose camera");
                            PermissionX.init(TaskRoutineActivity.this)
                                .permissions(Manifest.permission.CAMERA)
                                .request((allGranted, grantedList, deniedList) -> {
                                    if (allGranted) {
                                        openCamera(TaskRoutineActivity.this);
                                    }
                                });
                            break;

                        case 1:
                            // Analytics
                            AnalyticsTracker.sendEvent(context, "TaskRoutine", "value", "picture choose gallery");
                            // Android 13 (API 33) and later use the media-images permission, and
                            // older versions use external storage read access.
                            PermissionX.init(TaskRoutineActivity.this)
                                .permissions(Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE)
                                .request((allGranted, grantedList, deniedList) -> {
                                    if (allGranted) {
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("image/*");
                                        startActivityForResult(Intent.createChooser(intent, getString(R.string.btn_open_gallery)), PICK_IMAGE_REQUEST_CODE);
                                    }
                                });
                            break;
                    }
                }
            );
            builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> {
                dialog.dismiss();
            });
            builder.show();
        } // Save button behavior
        else if(v.equals(saveButton)) {
            try {
                String name = nameEditText.getText().toString();
                String note = noteEditText.getText().toString();

                Util.hideKeyboard(this);
                // Checks run in order: the name first, then a picture, which only a new task must
                // have. An existing task keeps its stored image.
                if (Util.isNullOrEmpty(name)) {
                    Util.showSnackbar(
                        activity,
                        getString(R.string.task_msg_empty_name)
                    );
                } else {
                    if (taskRoutine == null &&
                        imageFile == null) {
                        Util.showSnackbar(
                            activity,
                            getString(R.string.task_msg_empty_image)
                        );
                    } else {
                        Util.hideKeyboard(context, getCurrentFocus());
                        if (taskRoutine == null) {
                            // A new task starts editable and active and belongs to the current
                            // user, whose id is set only when it is positive.
                            taskRoutine = new TaskRoutine();
                            taskRoutine.setReadonly(false);
                            taskRoutine.setActive(true);

                            taskRoutine.setUser(user);
                            if(user != null &&
                                user.getId() > 0) {
                                taskRoutine.setUserId(user.getId());
                            }
                        }
                        taskRoutine.setName(name);
                        taskRoutine.setNote(note);

                        // Without a local recording the task is saved at once. Otherwise the audio
                        // is uploaded first under a random UUID name, and its URL is set on the
                        // task before saving.
                        if(audioFilePath == null) {
                            saveTaskRoutine(taskRoutine, finishActivityCallback);
                        } else {
                            try {
                                showSavingState();

                                audioRecorder.uploadAudio(UUID.randomUUID().toString(), new AudioRecordActivity.UploadListener() {
                                    @Override
                                    public void onSuccess(@NonNull String audioUrl) {
                                        taskRoutine.setAudioNameUrl(audioUrl);
                                        saveTaskRoutine(taskRoutine, finishActivityCallback);
                                    }

                                    @Override
                                    public void onError() {
                                        // An audio upload failure ends the save before any image
                                        // upload or post takes place.
                                        hideLoading();
                                        Util.showSnackbar(activity, getString(R.string.msg_error_complete_request));
                                    }
                                });
                            } catch(Exception ex) {
                                CrashlyticsUtil.logException(ex);
                                hideLoading();
                            }
                        }
                    }
                }
            } catch(Exception ex) {
                CrashlyticsUtil.logException(ex);
                Util.showSnackbar(
                    activity,
                    getString(R.string.msg_error_complete_request)
                );
            }
        }
    }

    /**
     * Ends the screen with the saved task once a save succeeds.
     */
    public final TaskRoutineCallback finishActivityCallback = new TaskRoutineCallback() {
        @Override
        public void onSuccess(String msg) {
            finishWithResult(msg);
        }

        @Override
        public void onError(String errorMessage) {}
    };

    /**
     * Reports the outcome of one save chain to whoever started it.
     */
    public interface TaskRoutineCallback {
        void onSuccess(String msg);

        void onError(String errorMessage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up arrow takes the same path as the back key, finishing with RESULT_OK.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the camera temp file or the cache copy, whichever imageFile points to, when the
        // screen is destroyed.
        if(imageFile != null) {
            imageFile.delete();
            imageFile = null;
        }
        super.onDestroy();
    }

}
