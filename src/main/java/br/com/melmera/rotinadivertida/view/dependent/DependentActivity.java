/*
 * Lets the user create or edit a Dependent through a form with a name, a gender radio choice, a
 * birthday picker and a photo. The photo path runs from an option dialog through a permission
 * request and a camera or gallery activity into onActivityResult, then through a crop activity,
 * and ends with a compressed JPEG written to mFilePhoto. Saving runs validateFormLogin, then an
 * optional default-tasks modal for new records, then persistDependent, which uploads the photo
 * before postDependentWS sends the record. A successful post is stored through the local DAOs and
 * closes the screen. The fields isEdit, mDependent, mFilePhoto and mPreviousFilePhoto carry state
 * between these callbacks.
 */
package br.com.melmera.rotinadivertida.view.dependent;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityDependentBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DatePickerUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RoutineTaskDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.DependentWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.DependentFirebaseStorage;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.ManageFirebaseStorage;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.managetasks.RoutineTasksActivity;

import com.permissionx.guolindev.PermissionX;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Both clickable targets, the photo view and the save button, share one listener, and onClick
 * tells them apart by view identity.
 */
public class DependentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key read in onCreate to receive the dependent to edit, and reused when the saved
     * dependent is handed to RoutineTasksActivity.
     */
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    /**
     * Request codes that tell camera results from gallery results in onActivityResult; the crop
     * step returns under CropImage's own request code.
     */
    private static final int REQUEST_IMAGE_CAMERA = 1;
    private static final int REQUEST_IMAGE_GALLERY = 2;
    private final String TAG = this.getClass().getSimpleName();
    private final Activity mActivity = DependentActivity.this;
    private final Context mContext = DependentActivity.this;

    private ActivityDependentBinding binding;
    private User mUser;
    private Dependent mDependent;
    private ProgressDialog pDialog;
    /**
     * True only when the incoming dependent has an id above zero; it picks the analytics labels
     * and decides whether finishing opens RoutineTasksActivity.
     */
    private boolean isEdit;
    /**
     * Photo file that persistDependent uploads on save; null means no new photo, so the stored
     * photo URL is sent unchanged. onDestroy deletes it.
     */
    private File mFilePhoto;
    /**
     * File that mFilePhoto held before the latest camera or gallery attempt, restored when that
     * attempt is cancelled or its crop fails.
     */
    private File mPreviousFilePhoto;
    /**
     * Photo URL the dependent had when the screen opened; after a successful post that uploaded a
     * new file, this old image is deleted from storage.
     */
    private String oldPhotoUrl;
    /**
     * Analytics label set when an option is picked in the photo dialog, reused as the prefix of
     * the crop success and error events.
     */
    private String mChoosePictureFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            binding = ActivityDependentBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            this.mUser = App.getUser(mContext);

            // A dependent passed with id 0 still fills the form but counts as a create, so saving
            // it shows the default-tasks modal.
            if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
                if (mDependent != null && mDependent.getId() > 0) {
                    isEdit = true;
                }
            }

            // isEdit has to be settled above, because it picks the screen name sent here.
            AnalyticsTracker.sendScreenName(mActivity, isEdit ? "parent / dependent / edit" : "parent / dependent / create");

            //Defines the top toolbar, title and home button
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.title_screen_dependent));

            // The photo view opens the camera/gallery choice dialog when clicked.
            binding.imageViewImage.setOnClickListener(this);
            // Enables the view's drawing cache, which the crop handler reads to get the shown
            // image as a bitmap.
            binding.imageViewImage.setDrawingCacheEnabled(true);
            binding.btnSave.setOnClickListener(this);

            //Listeners
            binding.editTextBirthday.setOnClickListener(v -> {
                Long minDate = null;
                // The current time is passed as the upper limit, and the lower limit is left null.
                Long maxDate = Calendar.getInstance().getTimeInMillis();

                Long lDate = null;
                // The preselected date comes from the stored birthday in SQL form, not from the
                // text field, so a date picked but not yet saved is not preselected again.
                if (mDependent != null && !Util.isNullOrEmpty(mDependent.getBirthday()))
                    lDate = DateUtil.dateSqlToLong(mDependent.getBirthday());

                DatePickerUtil.showDatePickerDialog(getSupportFragmentManager(),
                        minDate,
                        maxDate,
                        lDate,
                        selectedDate -> {
                            // The field holds the pt-BR text form, which validateFormLogin
                            // converts back with datePtBrToSqlStr.
                            binding.editTextBirthday.setText(DateUtil.dateLongToPtBr(selectedDate));
                        });
            });

            //Fills the form when a dependent was passed
            if (mDependent != null) {
                // Captured before any save replaces the dependent's photo, so the old image can
                // still be found and deleted after a new upload.
                oldPhotoUrl = mDependent.getPhoto();
                loadScreenData();
            }
        } catch (Exception e) {
            // Any setup failure is only logged, and the activity stays open in whatever state it
            // reached.
            CrashlyticsUtil.logException(e);
        }
    }

    private void loadScreenData() {
        try {
            // Picasso runs only for a non-empty URL; otherwise the view keeps the image set in the
            // layout.
            if (!Util.isNullOrEmpty(mDependent.getPhoto()))
                Picasso.get()
                        .load(mDependent.getPhoto())
                        .placeholder(R.drawable.ic_account)
                        .into(binding.imageViewImage);

            binding.editTextName.setText(mDependent.getName());

            //Gender
            if ("m".equals(mDependent.getGender())) {
                binding.radioButtonMale.setChecked(true);
            } else if ("f".equals(mDependent.getGender())) {
                binding.radioButtonFemale.setChecked(true);
            }

            //Birthday
            if (!Util.isNullOrEmpty(mDependent.getBirthday()))
                binding.editTextBirthday.setText(DateUtil.dateSqlToPtBrStr(mDependent.getBirthday()));
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.imageViewImage)) {
            //Choose a photo or camera to take a photo
            showOptionChoosePictureDialog();
        } else if (view.equals(binding.btnSave)) {
            //Start the saving process
            validateFormLogin();
        }
    }

    private void showOptionChoosePictureDialog() {
        AnalyticsTracker.sendScreenName(mActivity, "parent / depentent / picture");

        AlertDialog.Builder builder = new AlertDialog.Builder(DependentActivity.this);

        builder.setTitle(getString(R.string.dialog_title_select_an_option));
        // The listener below relies on this order: index 0 opens the camera, index 1 the gallery.
        String[] options = {getString(R.string.btn_take_photo), getString(R.string.btn_open_gallery)};
        builder.setItems(options, (dialog, which) -> {
            String modeAction = !isEdit ? "create" : "edit";

            //Option clicked
            if (which == 0) {
                mChoosePictureFrom = "choose picture from camera " + modeAction;
                AnalyticsTracker.sendEventAction(mContext, "Dependent", mChoosePictureFrom);

                PermissionX.init(DependentActivity.this)
                        .permissions(Manifest.permission.CAMERA)
                        .request((allGranted, grantedList, deniedList) -> {
                            // When the permission is denied nothing more happens and no message is
                            // shown.
                            if (allGranted) {
                                takePhotoFromCamera();
                            }
                        });

            } else if (which == 1) {
                mChoosePictureFrom = "choose picture from gallery " + modeAction;
                AnalyticsTracker.sendEventAction(mContext, "Dependent", mChoosePictureFrom);

                String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                // From API 33 the gallery read needs READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= 33) {
                    permission = Manifest.permission.READ_MEDIA_IMAGES;
                }
                PermissionX.init(DependentActivity.this)
                        .permissions(permission)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                choosePhotoFromGallery();
                            }
                        });
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> {
            String modeAction = isEdit ? "edit" : "create";
            AnalyticsTracker.sendEventAction(mContext, "Dependent", "choose picture cancel " + modeAction);
            dialog.dismiss();
        });
        builder.show();
    }

    public void choosePhotoFromGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.dependent_msg_empty_image)), REQUEST_IMAGE_GALLERY);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    private void takePhotoFromCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no app able to handle the capture intent, the call quietly does nothing.
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    // On failure the trace is printed, photoFile stays null, and the camera is not
                    // started.
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (photoFile != null) {
                    // FileProvider builds a content URI for this authority, which the camera app
                    // can write to without direct file access.
                    Uri photoURI = FileProvider.getUriForFile(mContext,
                            "br.com.melmera.rotinadivertida.provider",
                            photoFile);
                    // With EXTRA_OUTPUT the camera writes the image into photoFile, so the result
                    // handler reads mFilePhoto and not the returned data.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(cameraIntent, REQUEST_IMAGE_CAMERA);
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    private File createImageFile() throws IOException {
        //Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        String imageFileName = "IMG_" + timeStamp + "_";
        // App-specific external pictures directory; files there are removed with the app.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // The current file is kept so a cancelled shot or failed crop can restore it.
        mPreviousFilePhoto = mFilePhoto;
        mFilePhoto = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return mFilePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == REQUEST_IMAGE_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    // Starts cropping the captured file with a fixed aspect ratio; its outcome
                    // comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(Uri.fromFile(mFilePhoto))
                            .setFixAspectRatio(true)
                            .start(this);
                    AnalyticsTracker.sendScreenName(mActivity, "parent / depentent / picture crop");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Dropping the file means a cancelled shot is not uploaded, and saving keeps
                    // the photo chosen before, if any.
                    if (mFilePhoto != null) {
                        mFilePhoto.delete();
                        mFilePhoto = mPreviousFilePhoto;
                    }
                }
            } else if (requestCode == REQUEST_IMAGE_GALLERY) {
                if (resultCode == Activity.RESULT_OK) {
                    // The content URI of the picked image.
                    Uri uriImage = data.getData();

                    String ext = Util.getFileExtensionFromUri(mContext, uriImage);
                    mPreviousFilePhoto = mFilePhoto;
                    // Each pick points at the same cache path with only the extension varying, and
                    // nothing is written to it until a crop succeeds.
                    mFilePhoto = new File(getCacheDir(), "dependent_cropped." + ext);

                    CropImage.activity(uriImage)
                            .setFixAspectRatio(true)
                            .start(this);
                    AnalyticsTracker.sendScreenName(mActivity, "parent / depentent / picture crop");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Nothing was created for this pick, so the current photo file is kept.
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Parsed before checking the code, since the success branch needs its URI and the
                // error branch its exception.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    try {
                        AnalyticsTracker.sendEventLabelValue(mContext, "Dependent", mChoosePictureFrom + " crop success", null);

                        // Shows the cropped image; the drawing cache read next holds this view's
                        // rendering, so the saved JPEG is the image as drawn in the view.
                        binding.imageViewImage.setImageURI(result.getUri());

                        // Works only because the drawing cache was enabled in onCreate.
                        Bitmap bitmap = binding.imageViewImage.getDrawingCache();

                        //Save in the image file (bytes)
                        // JPEG at quality 70 overwrites mFilePhoto. This file is what
                        // persistDependent uploads.
                        try (FileOutputStream out = new FileOutputStream(mFilePhoto.getPath())) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        }
                    } catch (Exception e) {
                        // A failure here is logged with a distinct event, and mFilePhoto stays set
                        // for upload.
                        CrashlyticsUtil.logException(e);
                        AnalyticsTracker.sendEventLabelValue(mContext, "Dependent", mChoosePictureFrom + " crop ok with error", e.getMessage());
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    CrashlyticsUtil.logException(error);
                    AnalyticsTracker.sendEventLabelValue(mContext, "Dependent", mChoosePictureFrom + " crop error", error.getMessage());
                }
                // Covers both cancel and crop error. File.equals compares paths, and two gallery
                // picks with the same extension leave both fields on the same dependent_cropped
                // path, so deleting it would erase the photo being restored.
                if (resultCode != RESULT_OK && mFilePhoto != null) {
                    // Without a crop, the source is not uploaded and saving keeps the photo chosen
                    // before, if any.
                    if (!mFilePhoto.equals(mPreviousFilePhoto)) mFilePhoto.delete();
                    mFilePhoto = mPreviousFilePhoto;
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            // Any failure while handling a result ends in a generic error toast.
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    //region "Save data"
    private void validateFormLogin() {
        try {
            // The name is trimmed before the empty check, so a name of only spaces is rejected;
            // the birthday is not trimmed.
            String sName = binding.editTextName.getText().toString().trim();
            String sBirthday = binding.editTextBirthday.getText().toString();

            // With nothing checked the group returns -1, findViewById gives null, and the gender
            // check below catches it.
            RadioButton radioButtonTmp = findViewById(binding.radioGroupGender.getCheckedRadioButtonId());

            Util.hideKeyboard(mContext, getCurrentFocus());

            // Checks run in the order name, gender, birthday, and the first failure shows its
            // snackbar and stops the save.
            if (Util.isNullOrEmpty(sName)) {
                Util.showSnackbar(mActivity, getString(R.string.dependent_msg_empty_name));
                return;
            }
            if (radioButtonTmp == null) {
                Util.showSnackbar(mActivity, getString(R.string.dependent_msg_empty_gender));
                return;
            }
            if (Util.isNullOrEmpty(sBirthday)) {
                Util.showSnackbar(mActivity, getString(R.string.message_empty_birthday));
                return;
            }
            // loadScreenData only re-selects "m" and "f", so a tag holding any other value would
            // not show as checked when the record is edited.
            String sGender = (String) radioButtonTmp.getTag();

            if (mDependent == null) {
                // A new record starts active and owned by the logged-in user.
                mDependent = new Dependent();
                mDependent.setActive(true);
                mDependent.setUser(mUser);
            }

            mDependent.setName(sName);
            mDependent.setGender(sGender);
            // Converts the pt-BR text back to the SQL string the record stores.
            mDependent.setBirthday(DateUtil.datePtBrToSqlStr(sBirthday));

            // An id of zero or less means the server has no record yet, so only creates are asked
            // about default tasks; updates always post with false.
            if (mDependent.getId() <= 0) {
                showModalCreateTasks();
            } else {
                persistDependent(mDependent, false);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showSnackbar(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    private void showModalCreateTasks() {
        try {
            AnalyticsTracker.sendScreenName(DependentActivity.this, "parent / dependent / modal create tasks");

            LayoutInflater factory = mActivity.getLayoutInflater();
            // Inflated with a null root because the dialog supplies the parent when it is shown.
            final View dialogLayout = factory.inflate(R.layout.custom_dialog_dependent_tasks, null);

            CheckBox checkBox = dialogLayout.findViewById(R.id.checkbox);
            TextView tvCancel = dialogLayout.findViewById(R.id.textViewCancel);
            TextView tvCreate = dialogLayout.findViewById(R.id.textViewCreate);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(dialogLayout);

            AlertDialog dialog = builder.create();
            // Must be requested before show, to drop the dialog's title bar.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            tvCancel.setOnClickListener(v -> {
                AnalyticsTracker.sendEventAction(mContext, "Dependent", "btn modal create default tasks cancel");
                // Cancel closes the modal without saving; the form stays filled and can be saved
                // again.
                dialog.dismiss();
            });
            tvCreate.setOnClickListener(v -> {
                AnalyticsTracker.sendEventAction(mContext, "Dependent", "btn modal create default tasks yes");
                dialog.dismiss();
                // The checkbox state is passed down as the flag that asks the server to create
                // default tasks.
                persistDependent(mDependent, checkBox.isChecked());
            });

            dialog.show();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void finishAndCloseActivity(String msg) {
        finishLoading();
        Util.showShortToastMessage(mActivity, msg);
        // Stores the saved dependent, now carrying its server id, as the app's current dependent.
        App.setDependent(mContext, mDependent);
        // Only a create continues to RoutineTasksActivity with the new record; an edit just
        // returns RESULT_OK to the caller.
        if (!isEdit) {
            Intent intent = new Intent(mContext, RoutineTasksActivity.class);
            intent.putExtra(EXTRA_DEPENDENT_OBJ, mDependent);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }
    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through the same back handling, including its analytics
            // event and animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items.
        return true;
    }

    @Override
    public void onBackPressed() {
        try {
            String modeAction = isEdit ? "edit" : "create";
            AnalyticsTracker.sendEventAction(mContext, "dependent", "btn back " + modeAction);
            // RESULT_CANCELED tells the caller nothing was saved by this screen.
            setResult(RESULT_CANCELED);
            Util.hideKeyboard(DependentActivity.this);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    //region "Loading|Error"
    private void startLoading() {
        // The save button is hidden while a request runs, so it cannot be tapped a second time.
        binding.btnSave.setVisibility(View.GONE);
        binding.progressBarLoading.setVisibility(View.VISIBLE);
        // A new dialog is opened only when none is showing, so repeated calls do not stack
        // dialogs.
        if (pDialog == null || !pDialog.isShowing())
            pDialog = AlertUtil.showDialog(mContext, getString(R.string.msg_saving_data));
    }

    private void finishLoading() {
        binding.btnSave.setVisibility(View.VISIBLE);
        binding.progressBarLoading.setVisibility(View.GONE);

        AlertUtil.closeDialog(pDialog);
    }

    private void showError(int code, String msg) {
        try {
            binding.progressBarLoading.setVisibility(View.GONE);
            // The snackbar shows the code before the message, for example a 400 code with the
            // server text becomes "400 - " followed by that text.
            Util.showSnackbar(mActivity, code + " - " + msg);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }
    //endregion

    //region "Webservice"
    private void persistDependent(Dependent dependent, boolean isCreateDefaultTasks) {
        // The connection check runs before any loading UI, so an offline tap only shows a
        // snackbar.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            return;
        }

        startLoading();

        // A new photo is uploaded first, and its returned URL is set on the dependent before the
        // post; without a new file the photo field is posted unchanged.
        if (mFilePhoto != null) {
            //Upload photo to firebase and return image URL
            DependentFirebaseStorage.uploadDependentPhoto(mContext, mUser.getId(), mFilePhoto, new ManageFirebaseStorage.IUploadFirebaseStorageCallback() {
                @Override
                public void onStarted() {
                    Log.d(TAG, "==> OnStarted");
                }

                @Override
                public void onSuccess(String urlImage) {
                    Log.d(TAG, "==> Image URL: " + urlImage);
                    dependent.setPhoto(urlImage);

                    // The post starts only after the upload succeeds, so it always carries the new
                    // URL.
                    postDependentWS(dependent, isCreateDefaultTasks);
                }

                @Override
                public void onError(String msg) {
                    // An upload failure ends the save here; no post is made and the form stays
                    // open.
                    finishLoading();
                    Util.showShortToastMessage(mActivity, msg);
                }
            });
        } else {
            postDependentWS(dependent, isCreateDefaultTasks);
        }
    }

    private void postDependentWS(Dependent dependent, boolean isCreateDefaultTasks) {
        AnalyticsTracker.sendEventAction(mContext, "Dependent", isEdit ? "dependent edit" : "dependent create");

        DependentWebClient.postDependent(mContext, dependent, isCreateDefaultTasks, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                DependentDao dependentDao = null;
                try {
                    // The old image is deleted only when one existed and a new file was uploaded
                    // in its place.
                    if (oldPhotoUrl != null && mFilePhoto != null)
                        DependentFirebaseStorage.deleteDependentPhoto(mUser.getId(), oldPhotoUrl);

                    // The server's copy replaces the local object, bringing its id and any tasks
                    // it created.
                    mDependent = response.getData().getDependent();

                    if (mDependent != null) {
                        // The analytics value is the id times 100, so id 7 is sent as "700".
                        AnalyticsTracker.sendEventLabelValue(mContext, "Dependent", isEdit ? "dependent edit success" : "dependent create success", String.valueOf(mDependent.getId() * 100));

                        dependentDao = new DependentDao(mContext);
                        // Saved under the current user's id, updating the row when it already
                        // exists.
                        dependentDao.insertOrUpdate(mUser.getId(), mDependent);

                        //Save created tasks
                        if (mDependent.getRoutineTasks() != null && mDependent.getRoutineTasks().size() > 0) {
                            RoutineTaskDao routineTaskDao = new RoutineTaskDao(mContext);
                            for (RoutineTask routineTask : mDependent.getRoutineTasks())
                                routineTaskDao.insert(routineTask);
                        }
                    }

                    // If anything above throws, this is skipped and the screen stays open, with
                    // loading closed by the call after the block.
                    finishAndCloseActivity(response.getMessage());
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                } finally {
                    // The DAO is closed whether or not storing succeeded.
                    if (dependentDao != null)
                        dependentDao.close();
                }

                // Runs on every success path, also after a failure inside the try.
                finishLoading();
            }

            @Override
            public void onError(int code, String msg) {
                AnalyticsTracker.sendEventLabelValue(mContext, "Dependent", isEdit ? "dependent edit error" : "dependent create error", code + " - " + msg);
                // Loading is closed before the error is shown, so the save button comes back for a
                // retry.
                finishLoading();
                showError(code, msg);
            }

            @Override
            public void onUnauthorized(int code, String msg) {
                // The progress bar and dialog are hidden, because App.logout leaves the session.
                binding.progressBarLoading.setVisibility(View.GONE);
                AlertUtil.closeDialog(pDialog);
                Util.showShortToastMessage(mActivity, code + " - " + msg);
                // Logs the user out after the message; the screen is not finished here.
                App.logout(mContext);
            }
        });
    }
    //endregion

    @Override
    protected void onDestroy() {
        // Removes the last camera or cropped file when the screen goes away, whether or not it was
        // uploaded.
        if (mFilePhoto != null) {
            mFilePhoto.delete();
            mFilePhoto = null;
        }

        super.onDestroy();
    }

}
