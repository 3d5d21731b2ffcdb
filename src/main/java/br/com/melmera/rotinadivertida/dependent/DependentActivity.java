/*
 * Creates or edits a Dependent. An "extraDependentObj" extra with a positive id switches the
 * screen to edit mode, and any passed dependent prefills the form. Tapping the picture offers
 * camera or gallery, each first going through a permission listener. The camera writes into a temp
 * file from createImageFile, the gallery targets a fixed cache file, and both then pass through a
 * cropper. The cropper result, request 203, is drawn into the image view and recompressed as JPEG
 * into photoFile. Saving checks name and gender and asks new dependents about default tasks. It
 * then sends the dependent and photoFile to DependentService, stores the returned dependent and
 * its tasks locally, and finishes. New dependents continue to RoutineTasksActivity.
 */
package br.com.melmera.rotinadivertida.dependent;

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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.managetasks.RoutineTasksActivity;

import app.routine.shared.core.BaseActivity;
import app.routine.shared.core.UserSession;
import app.routine.shared.core.api.service.DependentService;
import app.routine.shared.core.api.service.ResponseCallback;
import app.routine.shared.core.util.Analytics;
import app.routine.shared.core.util.DateFormatter;
import app.routine.shared.core.util.DatePickerHelper;
import app.routine.shared.core.util.MessageUtil;
import app.routine.shared.core.util.NetworkUtils;
import app.routine.shared.core.dao.DependentDao;
import app.routine.shared.core.dao.RoutineTaskStore;
import app.routine.shared.core.permission.CameraPermissionListener;
import app.routine.shared.core.permission.GalleryPermissionListener;

import com.theartofdev.edmodo.cropper.CropImageView;

import d.b.c.a.a_2;
import d.j.b.d.i0.h_2;
import d.m.a.a.b_2;
import d.p.b.u;
import d.p.b.y;
import d.q.a.a.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DependentActivity extends BaseActivity implements View.OnClickListener {

    public final String logTag = DependentActivity.class.getSimpleName();

    public Activity activity = this;
    public Context context = this;

    public ProgressDialog progressDialog;
    public ImageView pictureView;
    public EditText nameField;
    public RadioGroup genderGroup;
    public RadioButton maleButton;
    public RadioButton femaleButton;
    public ProgressBar progressBar;
    public EditText birthdayField;
    public Button saveButton;

    /**
     * True only when the passed dependent has an id above zero. It picks the create or edit
     * analytics labels and decides whether a successful save opens the tasks screen.
     */
    public boolean editing;

    /**
     * Analytics label set when a picture source is chosen. The crop outcome events in
     * onActivityResult reuse it as a prefix.
     */
    public String pendingAction;
    public Uri photoUri;
    /**
     * The picture file sent with the save, or null if no picture was chosen. It is deleted in
     * onDestroy.
     */
    public File photoFile;
    /**
     * The photoFile in place before the latest createImageFile call. It is restored if the camera
     * is cancelled, so an earlier picture is not lost.
     */
    private File previousPhotoFile;

    public User user;
    public Dependent dependent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dependent);

            user = UserSession.getCurrentUser(context);

            // A passed dependent with id 0 or less still prefills the form, but the screen stays
            // in create mode.
            if (getIntent().getExtras() != null && getIntent().hasExtra("extraDependentObj")) {
                dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                if (dependent != null && dependent.id > 0) {
                    editing = true;
                }
            }

            Analytics.logScreen(activity, editing ? "parent / dependent / edit" : "parent / dependent / create");

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_dependent));

            pictureView = findViewById(R.id.imageViewImage);
            nameField = findViewById(R.id.editTextName);
            genderGroup = findViewById(R.id.radioGroupGender);
            maleButton = findViewById(R.id.radioButtonMale);
            femaleButton = findViewById(R.id.radioButtonFemale);
            progressBar = findViewById(R.id.progressBarLoading);
            birthdayField = findViewById(R.id.editTextBirthday);
            saveButton = findViewById(R.id.btnSave);

            pictureView.setOnClickListener(this);
            // The drawing cache must be on so that getDrawingCache in the crop result branch
            // returns the rendered bitmap.
            pictureView.setDrawingCacheEnabled(true);
            saveButton.setOnClickListener(this);
            // Tapping the birthday field opens a date picker instead of relying on typed text.
            birthdayField.setOnClickListener(this::showBirthdayPicker);

            if (dependent != null) {
                fillForm();
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Builds a name like IMG_yyyyMMdd_HHmmss_, to which createTempFile adds a unique suffix and
     * ".jpg", inside the app's pictures directory. The current photoFile is saved as
     * previousPhotoFile first, so a cancelled capture can go back to it.
     */
    public final File createImageFile() throws IOException {
        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        previousPhotoFile = photoFile;
        photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return photoFile;
    }

    public void showBirthdayPicker(View v) {
        // The picker is preselected from the stored dependent.birthday, not from the field text. A
        // date picked earlier in this session but not yet saved is therefore not preselected.
        Long selected = dependent != null && !MessageUtil.isEmpty(dependent.birthday) ? DateFormatter.parseMillis(dependent.birthday) : null;
        DatePickerHelper.show(getSupportFragmentManager(), null, Calendar.getInstance().getTimeInMillis(), selected, value -> {
            // The field holds the display format. It is converted to the stored format only when
            // saving.
            this.birthdayField.setText(DateFormatter.formatMillis(value));
        });
    }

    public final void fillForm() {
        try {
            if (!MessageUtil.isEmpty(dependent.photo)) {
                y request = u.d().e(dependent.photo);
                request.d(R.drawable.ic_account);
                request.c(pictureView, null);
            }
            nameField.setText(dependent.name);
            // Gender is stored as "m" or "f". Any other value leaves both radio buttons unchecked,
            // and saving then asks for a gender.
            if ("m".equals(dependent.gender))
                maleButton.setChecked(true);
            else if ("f".equals(dependent.gender))
                femaleButton.setChecked(true);

            if (!MessageUtil.isEmpty(dependent.birthday))
                birthdayField.setText(DateFormatter.toDisplayDate(dependent.birthday));
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public void onDestroy() {
        // The local picture file is removed when the screen is destroyed, whether it came from the
        // camera or from the gallery cache.
        if (photoFile != null) {
            photoFile.delete();
            photoFile = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            Analytics.logAction(context, "dependent", editing ? "btn back edit" : "btn back create");
            // Tells the caller nothing was saved. A successful save sets RESULT_OK in
            // onSaveSucceeded instead.
            setResult(Activity.RESULT_CANCELED);
            MessageUtil.prepareExit(this);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(pictureView)) {
            Analytics.logScreen(activity, "parent / depentent / picture");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_title_select_an_option));
            String[] options = new String[2];
            options[0] = getString(R.string.btn_take_photo);
            options[1] = getString(R.string.btn_open_gallery);
            // Option 0 is the camera and option 1 is the gallery. Each asks for its permission and
            // hands the result to a listener that holds this activity.
            builder.setItems(options, (dialog, option) -> {
                switch (option) {
                    case 0:
                        pendingAction = "choose picture from camera " + (!editing ? "create" : "edit");
                        Analytics.logAction(context, "Dependent", pendingAction);
                        b_2.a(context, Manifest.permission.CAMERA, null, new CameraPermissionListener(this));
                        break;
                    case 1:
                        pendingAction = "choose picture from gallery " + (!editing ? "create" : "edit");
                        Analytics.logAction(context, "Dependent", pendingAction);
                        b_2.a(context, Manifest.permission.READ_EXTERNAL_STORAGE, null, new GalleryPermissionListener(this));
                        break;
                }
            });
            builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, option) -> {
                Analytics.logAction(context, "Dependent", "choose picture cancel " + (editing ? "edit" : "create"));
                dialog.dismiss();
            });
            builder.show();
        } else if (v.equals(saveButton)) {
            try {
                String name = nameField.getText().toString();
                String bday = birthdayField.getText().toString();
                // With no gender checked, getCheckedRadioButtonId returns View.NO_ID and
                // findViewById returns null. That null is what the gender check below detects.
                RadioButton genderButton = findViewById(this.genderGroup.getCheckedRadioButtonId());

                MessageUtil.hideKeyboard(this.context, getCurrentFocus());

                if (MessageUtil.isEmpty(name)) {
                    MessageUtil.showMessage(activity, getString(R.string.dependent_msg_empty_name));
                } else if (genderButton == null) {
                    MessageUtil.showMessage(activity, getString(R.string.dependent_msg_empty_gender));
                } else {
                    // The checked button's tag string becomes the stored gender, the same field
                    // fillForm compares with "m" and "f".
                    String gender = (String) genderButton.getTag();

                    // A new dependent is created as active and owned by the session user. It is
                    // kept on the field, so a repeated save tap reuses the same object.
                    if (dependent == null) {
                        dependent = new Dependent();
                        dependent.active = true;
                        dependent.user = user;
                    }

                    dependent.name = name;
                    dependent.gender = gender;
                    // An empty birthday field leaves any existing birthday on the object
                    // unchanged, so clearing the field while editing does not clear the stored
                    // date.
                    if (!MessageUtil.isEmpty(bday))
                        dependent.birthday = DateFormatter.toStoredDate(bday);

                    // Dependents without a server id go through the default-tasks dialog first.
                    // Existing ones are saved straight away and never get default tasks.
                    if (dependent.id <= 0) {
                        showCreateTasksDialog();
                    } else {
                        saveDependent(dependent, false);
                    }
                }
            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    public final void saveDependent(Dependent dependent, boolean createDefaultTasks) {
        // When offline, only a message is shown. The button stays visible and nothing is sent.
        if (!NetworkUtils.isConnected(context)) {
            MessageUtil.showMessage(activity, getString(R.string.msg_error_internet_connection));
        } else {
            Analytics.logAction(context, "Dependent", editing ? "dependent edit" : "dependent create");

            // The button, inline progress bar and progress dialog are all switched here. Every
            // callback path below switches them back.
            saveButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressDialog = x.U1(context, getString(R.string.msg_saving_data));

            DependentService.save(context, dependent, photoFile, createDefaultTasks, new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    BaseResponse response = (BaseResponse) result;
                    try {
                        // The local object is replaced by the server's copy, so the id and any
                        // created tasks come from the response. A null dependent skips local
                        // storage but still counts as success.
                        DependentActivity.this.dependent = response.data.dependent;

                        if (DependentActivity.this.dependent != null) {
                            // The logged value is the id times 100. For example, id 7 is logged as
                            // "700".
                            Analytics.logEventValue(context, "Dependent",
                                    editing ? "dependent edit success" : "dependent create success",
                                    String.valueOf((DependentActivity.this.dependent.id * 100)));

                            // The dependent is cached under the session user's id. Any returned
                            // routine tasks are then stored one by one, for example the default
                            // tasks when they were requested.
                            new DependentDao(context).save(user.id, DependentActivity.this.dependent);

                            if (DependentActivity.this.dependent.routineTasks != null && DependentActivity.this.dependent.routineTasks.size() > 0) {
                                RoutineTaskStore store = new RoutineTaskStore(context);
                                for (RoutineTask task : DependentActivity.this.dependent.routineTasks) {
                                    store.save(task);
                                }
                            }
                        }

                        onSaveSucceeded(DependentActivity.this, response.message);
                    } catch (Exception e) {
                        x.c1(e);
                    } finally {
                        // Runs even if local storage throws, so the button and spinner never stay
                        // stuck. The progress dialog is passed here too, as in the other
                        // callbacks.
                        saveButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        x.A(progressDialog);
                    }
                }

                @Override
                public void onError(int statusCode, String message) {
                    // The status code and server message are logged and also shown to the user as
                    // "code - message".
                    Analytics.logEventValue(context, "Dependent",
                            editing ? "dependent edit error" : "dependent create error",
                            statusCode + " - " + message);

                    saveButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    x.A(progressDialog);

                    try {
                        progressBar.setVisibility(View.GONE);
                        MessageUtil.showMessage(activity, statusCode + " - " + message);
                    } catch (Exception e) {
                        x.c1(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    // After restoring the UI, a transport-level failure clears the stored user
                    // session.
                    saveButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    x.A(progressDialog);
                    a_2.w(statusCode, " - ", message, activity);
                    UserSession.clearSession(context);
                }
            });
        }
    }


    public final void showCreateTasksDialog() {
        try {
            Analytics.logScreen(this, "parent / dependent / modal create tasks");

            View viewDialog = activity.getLayoutInflater().inflate(R.layout.custom_dialog_dependent_tasks, null);

            CheckBox checkbox = viewDialog.findViewById(R.id.checkbox);
            TextView txtCancel = viewDialog.findViewById(R.id.textViewCancel);
            TextView txtCreate = viewDialog.findViewById(R.id.textViewCreate);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(viewDialog);
            AlertDialog dialog = builder.create();
            // requestWindowFeature must be called before the dialog is shown, so it comes right
            // after create().
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            txtCancel.setOnClickListener(v -> {
                Analytics.logAction(context, "Dependent", "btn modal create default tasks cancel");
                dialog.dismiss();
            });

            // Create saves with the checkbox choice as the default-tasks flag. Cancel only closes
            // the dialog, so the dependent stays unsaved, although the form values were already
            // copied onto it.
            txtCreate.setOnClickListener(v -> {
                Analytics.logAction(context, "Dependent", "btn modal create default tasks yes");
                dialog.dismiss();
                saveDependent(dependent, checkbox.isChecked());
            });

            dialog.show();
        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // 1: camera, 2: gallery, 203: cropper result
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // photoFile was set by createImageFile before the camera opened. Its file URI
                    // is kept as photoUri, while the cropper is started from the same URI.
                    photoUri = Uri.fromFile(photoFile);

                    e_2 cropBuilder = h_2.k(photoUri);
                    cropBuilder.b.n = true;
                    cropBuilder.a(this);

                    Analytics.logScreen(activity, "parent / depentent / picture crop");
                } else if (resultCode == Activity.RESULT_CANCELED && photoFile != null) {
                    // Removes the unused temp file and goes back to the photo chosen before, if any.
                    photoFile.delete();
                    photoFile = previousPhotoFile;
                    previousPhotoFile = null;
                }
            } else if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    // Every gallery pick targets the same cache name, with the extension of the
                    // source. For example, a png source gives "dependent_cropped.png", and a later
                    // pick overwrites it.
                    Uri imageUri = data.getData();
                    String extension = MessageUtil.getFileExtension(context, imageUri);
                    Log.d(logTag, "getFileExtension: " + extension);

                    photoFile = new File(getCacheDir(), "dependent_cropped." + extension);
                    photoUri = Uri.fromFile(photoFile);

                    e_2 cropBuilder = h_2.k(imageUri);
                    cropBuilder.b.n = true;
                    cropBuilder.a(this);

                    Analytics.logScreen(activity, "parent / depentent / picture crop");
                }
            } else if (requestCode == 203) {
                // The crop result is read before resultCode is checked because both the success
                // and the error branches need it.
                CropImageView.b_2 result = h_2.D0(data);
                if (resultCode == Activity.RESULT_OK) {
                    try
                    {
                        Analytics.logEventValue(context, "Dependent", pendingAction + " crop success", null);

                        // The cropped image is shown first, then its rendered bitmap is taken from
                        // the drawing cache. It is written as JPEG at quality 70 into photoFile,
                        // whatever extension that file has.
                        pictureView.setImageURI(result.d);
                        Bitmap bitmap = pictureView.getDrawingCache();

                        FileOutputStream out = new FileOutputStream(photoFile.getPath());
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        } finally {
                            // Closing in finally releases the stream even if compression throws.
                            out.close();
                        }
                    } catch(Exception e) {
                        x.c1(e);

                        Analytics.logEventValue(context, "Dependent", pendingAction + " crop ok with error", e.getMessage());
                    }
                } else if (resultCode == 204) {
                    Exception error = result.e;
                    x.c1(error);

                    Analytics.logEventValue(context, "Dependent", pendingAction + " crop error", error.getMessage());
                }
            }
        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showToast(activity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Restores the UI and shows the server message. A newly created dependent is passed, now with
     * its server id, to RoutineTasksActivity. In both modes the screen then reports RESULT_OK and
     * finishes.
     */
    public static void onSaveSucceeded(DependentActivity activity, String message) {
        activity.saveButton.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        x.A(activity.progressDialog);

        MessageUtil.showToast(activity.activity, message);

        if (!activity.editing) {
            Intent intent = new Intent(activity.context, RoutineTasksActivity.class);
            intent.putExtra("extraDependentObj", activity.dependent);
            activity.startActivity(intent);
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    // Opens the camera app, writing the picture into a new temp file
    public static void launchCamera(DependentActivity activity) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Nothing happens when no app can handle the capture intent, or when createImageFile
            // fails and leaves photoFile null.
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = activity.createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                if (photoFile != null) {
                    // The camera app gets a FileProvider content URI for the temp file as
                    // EXTRA_OUTPUT. Request code 1 brings the result back to onActivityResult.
                    Uri photoUri = FileProvider.getUriForFile(activity.context, "br.com.example.rotinadivertida.provider", photoFile);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    activity.startActivityForResult(takePictureIntent, 1);
                }
            }
        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showToast(activity.activity, activity.getString(R.string.msg_error_complete_request));
        }
    }
}
