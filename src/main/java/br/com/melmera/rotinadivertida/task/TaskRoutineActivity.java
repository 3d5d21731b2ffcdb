package br.com.melmera.rotinadivertida.task;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import b.a0.x;

import b.b.k.a_2;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import com.app.core.base.BaseActivity;
import com.app.core.base.UserSession;
import com.app.core.base.api.service.ResponseCallback;
import com.app.core.base.api.service.TaskRoutineApi;
import com.app.core.base.callback.CameraPermissionListener;
import com.app.core.base.callback.FinishActivityCallback;
import com.app.core.base.callback.SaveRoutineCallback;
import com.app.core.base.callback.StoragePermissionListener;
import com.app.core.base.storage.TaskRoutineStorage;
import com.app.core.base.util.Analytics;
import com.app.core.base.util.AudioPlayer;
import com.app.core.base.util.AudioRecorder;
import com.app.core.base.util.MessageUtil;
import com.app.core.base.util.NetworkUtils;
import com.app.core.base.util.TaskRoutineCallback;

import com.theartofdev.edmodo.cropper.CropImageView;

import d.j.b.d.i0.h_2;
import d.m.a.a.b_2;
import d.p.b.u;
import d.p.b.y;
import d.q.a.a.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Displays routine task data and also allows to create or edit an item
 */
public class TaskRoutineActivity extends BaseActivity implements View.OnClickListener {

    public final String tag = TaskRoutineActivity.class.getSimpleName();

    public User user;
    public TaskRoutine taskRoutine;
    public Activity activity = this;
    public Context context = activity;

    public ImageView imageView;
    public EditText nameEditText;
    public EditText noteEditText;
    public ProgressBar progressBar;

    public Button playButton;
    public Button saveButton;

    public ProgressDialog progressDialog;
    public boolean editing = false;

    public AudioRecorder audioRecorder;
    public AudioPlayer audioPlayer;

    public File imageFile;
    public Uri imageUri;

    public String audioFilePath = null;
    private static final int CAMERA_REQUEST = 1;
    public static final int PICK_IMAGE_REQUEST_CODE = 2;
    public static final int AUDIO_REQUEST = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // Without a connection the screen closes before any view is bound, so the rest of onCreate
        // may rely on the network.
        if(!NetworkUtils.isConnected(context)){
            MessageUtil.showMessage(
                this.activity,
                getString(R.string.msg_error_internet_connection)
            );
            finish();
            return;
        }

        // Analytics
        Analytics.logScreen(this, editing?"parent / manage tasks / routine task edit":"parent / manage tasks / routine task create");

        user = UserSession.getUser(context);
        if(getIntent().getExtras() != null &&
           getIntent().hasExtra("extraTaskRoutineObj")) {
            taskRoutine = (TaskRoutine) getIntent().getSerializableExtra("extraTaskRoutineObj");
            if(taskRoutine != null) {
                Log.d(tag, "===> mTaskRoutine.getAudioNameUrl(): " + taskRoutine.audioNameUrl);
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        y(toolbar);
        a_2 actionBar = v();
        actionBar.m(true);
        actionBar.q(getString(R.string.title_screen_task_routine));

        imageView = (ImageView) findViewById(R.id.imageViewImage);
        nameEditText = (EditText) findViewById(R.id.editTextName);
        noteEditText = (EditText) findViewById(R.id.editTextNote);
        progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
        playButton = (Button) findViewById(R.id.btnPlay);
        saveButton = (Button) findViewById(R.id.btnSave);

        imageView.setOnClickListener(this);
        // Needed so onActivityResult can take the cropped bitmap from this view with
        // getDrawingCache.
        imageView.setDrawingCacheEnabled(true);
        saveButton.setOnClickListener(this);
        // Only a TaskRoutine passed in the intent puts the screen in editing mode. If loading its
        // fields throws, the exception is reported and editing still becomes true.
        if(taskRoutine != null) {
            try {
                String imageUrl = taskRoutine.image;
                if (!MessageUtil.isEmpty(imageUrl)) {
                    y imageRequest = u.d().e(imageUrl);

                    imageRequest.d(R.drawable.ic_account);
                    imageRequest.c(imageView, null);
                }
                nameEditText.setText(taskRoutine.getDisplayName(context));
                noteEditText.setText(taskRoutine.note);
            } catch(Exception ex) {
                x.c1(ex);
            }
            editing = true;

            // The green background marks that a recording exists to play.
            if (!MessageUtil.isEmpty(taskRoutine.audioNameUrl)) {
                playButton.setBackgroundResource(R.drawable.button_green);
            }
        }

        playButton.setOnClickListener(this::playAudio);

        // Audio player
        audioPlayer = new AudioPlayer(activity, new AudioPlayer.Listener() {
            @Override
            public void start() {
                playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white, 0, 0, 0);
            }

            @Override
            public void stop() {
                playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_record, 0, 0, 0);
            }

            @Override
            public void onError(String message) {

            }

        });

        // Audio recorder
        audioRecorder = new AudioRecorder(activity, new AudioRecorder.Listener() {
            @Override public void start() {
                Log.d(tag, "AudioRecord - start");
            }

            @Override public void onStop(File file) {
                // Get the recording file name
                if(file != null) {
                    // Manual stop and time-up are handled alike. A null file keeps any earlier
                    // path.
                    audioFilePath = file.getAbsolutePath();
                    playButton.setBackgroundResource(R.drawable.button_green);
                }
                Log.d(tag, "AudioRecord - stop fileName: " + audioFilePath);
            }

            @Override public void onTimeUp(File file) {
                // Get the recording file name
                if(file != null) {
                    audioFilePath = file.getAbsolutePath();
                    playButton.setBackgroundResource(R.drawable.button_green);
                }
                Log.d(tag, "AudioRecord - timeup fileName: " + audioFilePath);
            }

            @Override public void onError(String message) {
                Log.d(tag, "AudioRecord - error: " + message);
            }
        });
    }

    public void playAudio(final View view) {
        // Local
        if(!MessageUtil.isEmpty(audioFilePath)) {
            audioPlayer.playFile(audioFilePath);
        } else {
            // Online
            if(taskRoutine != null &&
               !MessageUtil.isEmpty(taskRoutine.audioNameUrl)) {
                audioPlayer.playUrl(taskRoutine.audioNameUrl, taskRoutine.getAudioFileName(context));
            } else {
                MessageUtil.showWarning(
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
        hideLoading();
        MessageUtil.showMessage(activity, message);

        // The result carries the current taskRoutine. This is null when none was passed in and
        // nothing was saved, or the server copy after a save.
        Intent data = new Intent();
        data.putExtra("extraTaskRoutineObj", taskRoutine);
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public final void saveTaskRoutine(TaskRoutine task, final TaskRoutineCallback callback) {
        showSavingState();

        // Analytics
        Analytics.logEvent(context, "TaskRoutine", "value", "task " + (editing?"edit":"create") + " confirm");

        /*
         * Makes the api call save a routine task
         */
        TaskRoutineApi.save(context, task, imageFile, new ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                BaseResponse response = (BaseResponse) result;
                // Analytics
                Analytics.logEvent(context, "TaskRoutine", "value", "task " + (editing?"edit":"create") + " success");

                try {
                    // The local object is replaced by the server copy. The session user is
                    // attached, but userId only when the user id is positive, and the copy is then
                    // stored locally. An exception here sends the caller to onError instead of
                    // onSuccess.
                    taskRoutine = response.data.task;
                    if(taskRoutine != null) {
                        TaskRoutineStorage taskRoutineStorage = new TaskRoutineStorage(context);

                        taskRoutine.user = user;
                        if(user != null &&
                           user.id > 0) {
                            taskRoutine.userId = user.id;
                        }
                        taskRoutineStorage.save(taskRoutine);
                    }

                    callback.onSuccess(response.message);
                } catch (Exception ex) {
                    x.c1(ex);
                    callback.onError(ex.toString());
                }
                // Runs after either branch, so the save button comes back even when storing fails.
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Analytics
                Analytics.logEvent(context,
                    "TaskRoutine",
                    "value",
                    "task " + (editing?"edit":"create") + " error - " + errorCode + " - " + errorMessage
                );
                hideLoading();
                try {
                    progressBar.setVisibility(View.GONE);
                    MessageUtil.showWarning(activity, errorCode + " - " + errorMessage);
                } catch (Exception ex) {
                    x.c1(ex);
                }
                callback.onError(errorMessage);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                hideLoading();
                callback.onError(msg);

                MessageUtil.showWarning(activity, errorCode + " - " + msg);

                // A failure, unlike an error response, also signs the user out after the warning.
                UserSession.logout(context);
            }
        });
    }

    /**
     * Shows saving state
     */
    public final void showSavingState() {
        saveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        if(progressDialog != null) {
            progressDialog = x.U1(
                context, getString(R.string.msg_saving_data)
            );
        }
    }

    /**
     * Hides saving state
     */
    public final void hideLoading() {
        saveButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        x.A(progressDialog);
    }

    public final File createImageFile() throws IOException {
        try {
            Log.d(tag, "createImageFile");
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "IMG_" + timeStamp + "_";
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Failures return null instead of throwing, which openCamera checks before launching
            // the camera.
            imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
            );
        } catch(Exception ex) {
            x.c1(ex);
            return null;
        }

        return imageFile;
    }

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
                    Uri photoURI = FileProvider.getUriForFile(
                        act.context,
                        "br.com.melmera.rotinadivertida.provider",
                        photoFile
                    );
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // CAMERA_REQUEST routes the result back to the branch in onActivityResult that
                    // reads imageFile.
                    act.startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                }
            }
        } catch(Exception ex) {
            x.c1(ex);
            MessageUtil.showMessage(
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
                    // The camera wrote its full-size photo into imageFile, which createImageFile
                    // set and which was passed as EXTRA_OUTPUT, so the crop starts from that file
                    // rather than from the returned Intent.
                    imageUri = Uri.fromFile(imageFile);
                    // start cropping activity
                    e_2 cropBuilder = h_2.k(imageUri);
                    cropBuilder.b.n = true;
                    cropBuilder.a(TaskRoutineActivity.this);

                    // Analytics
                    Analytics.logScreen(activity, "parent / task / task routine picture crop");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Dropping the temp file and clearing imageFile means a new task again fails
                    // the image check in onClick.
                    if(imageFile != null) {
                        imageFile.delete();
                        imageFile = null;
                    }
                }
            } else if(requestCode == AUDIO_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    final String audioNameUrl = data.getStringExtra("audioNameUrl");
                    Log.d(tag, "===> URI audioNameUrl: " + audioNameUrl);

                    // The returned audio URL is saved at once only for a task that already has a
                    // server id above zero.
                    if(taskRoutine != null &&
                       taskRoutine.id > 0) {
                        // Updates the task with the audio file url
                        taskRoutine.audioNameUrl = audioNameUrl;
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
                    String imageExtension = MessageUtil.getFileExtension(context, uri);

                    // A picked image goes into one fixed file in the cache dir, so each new pick
                    // overwrites the last. The crop reads from the picked uri, and its result is
                    // later written into this file.
                    imageFile = new File(getCacheDir(), "task_routine_cropped." +
                        imageExtension);

                    imageUri = Uri.fromFile(imageFile);
                    // start cropping activity
                    e_2 cropBuilder = h_2.k(uri);
                    cropBuilder.b.n = true;
                    cropBuilder.a(TaskRoutineActivity.this);

                    // Analytics
                    Analytics.logScreen(activity, "parent / task / task routine picture crop");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if(imageFile != null) {
                        imageFile.delete();
                        imageFile = null;
                    }
                }
            } else if(requestCode == 203) {
                // Get the Crop result
                CropImageView.b_2 result = h_2.D0(data);
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        //Done. Use the crop bitmap and set it in the imageView
                        imageView.setImageURI(result.d);
                        // Reads back what the image view now shows, via the drawing cache enabled
                        // in onCreate, and writes it over imageFile as a JPEG at quality 70, so
                        // the file uploaded on save is the cropped picture. A null imageFile or
                        // bitmap throws here and is caught below, leaving the previous file
                        // unchanged.
                        Bitmap bitmap = imageView.getDrawingCache();
                        String filePath = imageFile.getPath();

                        FileOutputStream out = new FileOutputStream(filePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        out.close();
                    } catch (final Exception ex) {
                        x.c1(ex);
                    }
                } else if(resultCode == 204) {
                    Exception ex = result.e;
                }
            }
        } catch (Exception ex) {
            x.c1(ex);
            MessageUtil.showMessage(
                activity,
                getString(R.string.msg_error_complete_request)
            );
        }
    }

    @Override
    public void onBackPressed() {
        MessageUtil.closeKeyboard(activity);
        // Back always finishes with RESULT_OK and an empty message.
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
            Analytics.logScreen(activity, "parent / task / task routine picture");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.dialog_title_select_an_option));

            builder.setItems(
                new String[] {
                    getString(R.string.btn_take_photo),
                    getString(R.string.btn_open_gallery)
                }, (dialog, which) -> {
                    // The indexes follow the items array: 0 is the camera and 1 is the gallery.
                    // Each asks for the matching permission before anything is opened.
                    switch(which) {
                        case 0:
                            // Analytics
                            Analytics.logEvent(context, "TaskRoutine", "value", "picture choose camera");
                            b_2.a(
                                context,
                                Manifest.permission.CAMERA,
                                null,
                                new CameraPermissionListener(TaskRoutineActivity.this)
                            );
                            break;

                        case 1:
                            // Analytics
                            Analytics.logEvent(context, "TaskRoutine", "value", "picture choose camera");
                            b_2.a(
                                context,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                null,
                                new StoragePermissionListener(TaskRoutineActivity.this)
                            );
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

                MessageUtil.closeKeyboard(this);
                // The name is checked first. The image check runs only once a name is present.
                if (MessageUtil.isEmpty(name)) {
                    MessageUtil.showWarning(
                        activity,
                        getString(R.string.task_msg_empty_name)
                    );
                    getString(R.string.task_msg_empty_name);
                } else {
                    // A new task must have a picture, but an existing task may be saved with
                    // imageFile null and keep its image.
                    if (taskRoutine == null &&
                        imageFile == null) {
                        MessageUtil.showWarning(
                            activity,
                            getString(R.string.task_msg_empty_image)
                        );
                        getString(R.string.task_msg_empty_image);
                    } else {
                        MessageUtil.hideKeyboard(context, getCurrentFocus());
                        // The object is created only once, so a retry after a failed save reuses
                        // it with the new name and note.
                        if (taskRoutine == null) {
                            taskRoutine = new TaskRoutine();
                            taskRoutine.readonly = false;
                            taskRoutine.active = true;

                            taskRoutine.user = user;
                            if(user != null &&
                                user.id > 0) {
                                taskRoutine.userId = user.id;
                            }
                        }
                        taskRoutine.name = name;
                        taskRoutine.note = note;

                        // Without a local recording the task is saved at once. With one, the audio
                        // upload runs first and SaveRoutineCallback receives its result.
                        if(audioFilePath == null) {
                            saveTaskRoutine(taskRoutine, new FinishActivityCallback(this, true));
                        } else {
                            try {
                                // Shown before the upload so the save button stays hidden while it
                                // runs. If the upload call throws, hideLoading brings the button
                                // back.
                                showSavingState();

                                audioRecorder.uploadAudio(taskRoutine.getAudioFileName(context), new SaveRoutineCallback(this, true));
                            } catch(Exception ex) {
                                x.c1(ex);
                                hideLoading();
                            }
                        }
                    }
                }
            } catch(Exception ex) {
                x.c1(ex);
                MessageUtil.showWarning(
                    activity,
                    getString(R.string.msg_error_complete_request)
                );
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the camera or picked-image file when the screen goes, whether or not it was
        // saved.
        if(imageFile != null) {
            imageFile.delete();
            imageFile = null;
        }
        super.onDestroy();
    }

}
