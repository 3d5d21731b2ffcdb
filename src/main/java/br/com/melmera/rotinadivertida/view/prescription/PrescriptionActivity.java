/*
 * Edits or creates a prescription for a dependent, with an optional photo of it. onCreate reads
 * the launch extras, sets up the toolbar and wires the picture, save and date fields, and fills
 * the form in edit mode. A tap on the picture asks for camera or gallery, then requests the needed
 * permission and starts that intent. onActivityResult sends each picture on to the crop screen and
 * writes the crop into mFilePhoto as JPEG. Save runs validateForm, then persistPrescription, which
 * uploads mFilePhoto when set and then posts through postPrescriptionWS. mFilePhoto and
 * mPreviousFilePhoto are shared across these callbacks, and onDestroy deletes mFilePhoto.
 */
package br.com.melmera.rotinadivertida.view.prescription;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityPrescriptionBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Prescription;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DatePickerUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PrescriptionWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.ManageFirebaseStorage;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.PrescriptionFirebaseStorage;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.permissionx.guolindev.PermissionX;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a prescription for the dependent in EXTRA_DEPENDENT_OBJ, or edits the one in
 * EXTRA_PRESCRIPTION_OBJ. The picture of the prescription is uploaded to Firebase Storage before
 * the prescription is posted; a successful save ends the screen with RESULT_OK.
 */
public class PrescriptionActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public static final String EXTRA_PRESCRIPTION_OBJ = "extraPrescriptionObj";
    /**
     * Both request codes are tested before CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE in
     * onActivityResult, so neither may equal it.
     */
    private static final int REQUEST_IMAGE_CAMERA = 1;
    private static final int REQUEST_IMAGE_GALLERY = 2;
    private final String TAG = this.getClass().getSimpleName();
    private final Activity mActivity = this;
    private final Context mContext = this;

    private ActivityPrescriptionBinding binding;
    private User mUser;
    private Dependent mDependent;
    private Prescription mPrescription;
    /**
     * This is the picture sent on save. While it is null, no upload happens, and in edit mode the
     * prescription keeps the file URL it was loaded with.
     */
    private File mFilePhoto;
    /**
     * This holds the picture chosen before the current attempt. onActivityResult restores it when
     * a shot or crop does not complete.
     */
    private File mPreviousFilePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure anywhere in setup is only logged. The screen stays open, possibly with some
        // views not wired.
        try {
            binding = ActivityPrescriptionBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            mUser = App.getUser(mContext);

            if (getIntent().getExtras() != null) {
                // getSerializableExtra gives null for a missing key, so either field may stay null
                // here.
                mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
                mPrescription = (Prescription) getIntent().getSerializableExtra(EXTRA_PRESCRIPTION_OBJ);
            }
            // The edit launch passes only the prescription, which carries its dependent.
            if (mPrescription != null && mDependent == null) {
                mDependent = mPrescription.getDependent();
            }

            AnalyticsTracker.sendScreenName(mActivity, mPrescription != null ? "parent / prescription / edit" : "parent / prescription / create");

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_prescriptions));
            if (mDependent != null) {
                actionBar.setSubtitle(mDependent.getName());
            }

            binding.imageViewImage.setOnClickListener(this);
            // The crop result is read back with getDrawingCache().
            binding.imageViewImage.setDrawingCacheEnabled(true);
            binding.btnSave.setOnClickListener(this);

            // The field's pt-BR text goes to the SQL form and then to a long, which becomes the
            // picker's starting date. The picked long is written back in pt-BR form.
            binding.editTextAppointmentDate.setOnClickListener(v ->
                    DatePickerUtil.showDatePickerDialog(getSupportFragmentManager(),
                            DateUtil.dateSqlToLong(DateUtil.datePtBrToSqlStr(binding.editTextAppointmentDate.getText().toString())),
                            selectedDate -> binding.editTextAppointmentDate.setText(DateUtil.dateLongToPtBr(selectedDate))));

            if (mPrescription != null) {
                loadScreenData();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void loadScreenData() {
        // With no stored URL, the view keeps the image set in its layout.
        if (!Util.isNullOrEmpty(mPrescription.getFile())) {
            Picasso.get().load(mPrescription.getFile()).into(binding.imageViewImage);
        }
        // The prescription stores the date in SQL form and the field shows pt-BR. validateForm
        // converts it back.
        binding.editTextAppointmentDate.setText(DateUtil.dateSqlToPtBrStr(mPrescription.getAppointmentDate()));
        binding.editTextCRM.setText(mPrescription.getCrm());
        binding.editTextDoctor.setText(mPrescription.getDoctor());
        binding.editTextDescription.setText(mPrescription.getDescription());
    }

    @Override
    public void onClick(View view) {
        // The picture and the save button share this listener.
        if (view.equals(binding.imageViewImage)) {
            showOptionChoosePictureDialog();
        } else if (view.equals(binding.btnSave)) {
            validateForm();
        }
    }

    private void showOptionChoosePictureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.dialog_title_select_an_option));
        String[] options = {getString(R.string.btn_take_photo), getString(R.string.btn_open_gallery)};
        builder.setItems(options, (dialog, which) -> {
            // Index 0 is the first option, take photo. Any other index opens the gallery.
            if (which == 0) {
                PermissionX.init(PrescriptionActivity.this)
                        .permissions(Manifest.permission.CAMERA)
                        .request((allGranted, grantedList, deniedList) -> {
                            // A denied permission ends the flow without a message.
                            if (allGranted) {
                                takePhotoFromCamera();
                            }
                        });
            } else {
                // API 33 and later use READ_MEDIA_IMAGES. Older versions use
                // READ_EXTERNAL_STORAGE.
                String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                PermissionX.init(PrescriptionActivity.this)
                        .permissions(permission)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                startActivityForResult(Intent.createChooser(intent, getString(R.string.btn_open_gallery)), REQUEST_IMAGE_GALLERY);
                            }
                        });
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void takePhotoFromCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app handles the capture intent, nothing happens and both file fields stay
            // unchanged.
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                mPreviousFilePhoto = mFilePhoto;
                // createTempFile adds a unique number between the prefix and ".jpg", so two shots
                // in the same second still get different files.
                mFilePhoto = File.createTempFile("IMG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                // FileProvider turns the private file into a content Uri the camera app can write
                // to. The authority must match a provider declared for this app.
                Uri photoURI = FileProvider.getUriForFile(mContext, "br.com.melmera.rotinadivertida.provider", mFilePhoto);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAMERA);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_IMAGE_CAMERA || requestCode == REQUEST_IMAGE_GALLERY) {
                if (resultCode == RESULT_OK) {
                    Uri uriImage;
                    if (requestCode == REQUEST_IMAGE_CAMERA) {
                        // The camera wrote the full photo into mFilePhoto through EXTRA_OUTPUT.
                        // The crop reads that file, and the crop result later overwrites it.
                        uriImage = Uri.fromFile(mFilePhoto);
                    } else {
                        // For the gallery, the chosen picture arrives as the intent's data Uri.
                        uriImage = data.getData();
                        // The crop output is written into this cache file.
                        mPreviousFilePhoto = mFilePhoto;
                        // The name is fixed, so two gallery picks give mFilePhoto and
                        // mPreviousFilePhoto the same path. This is why a failed crop compares
                        // them before deleting. The content is written as JPEG whatever the
                        // extension.
                        mFilePhoto = new File(getCacheDir(), "prescription_cropped." + Util.getFileExtensionFromUri(mContext, uriImage));
                    }
                    // The crop result comes back through this same method under
                    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(uriImage).start(this);
                } else if (requestCode == REQUEST_IMAGE_CAMERA && mFilePhoto != null) {
                    // A cancelled shot is dropped, and saving keeps the photo chosen before, if any.
                    mFilePhoto.delete();
                    mFilePhoto = mPreviousFilePhoto;
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The result is read before resultCode is checked, so the error branch can reach
                // its exception.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    binding.imageViewImage.setImageURI(result.getUri());
                    // The drawing cache is the view as rendered, so the saved JPEG has the view's
                    // size, not the cropped file's pixel size.
                    Bitmap bitmap = binding.imageViewImage.getDrawingCache();
                    // try-with-resources closes the stream even if compress throws. The outer
                    // catch then logs the error and shows a toast.
                    try (FileOutputStream out = new FileOutputStream(mFilePhoto.getPath())) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    CrashlyticsUtil.logException(result.getError());
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
                // This covers every result other than RESULT_OK, including a plain cancel, not
                // only the error code.
                if (resultCode != RESULT_OK && mFilePhoto != null) {
                    // Without a crop, the source is not uploaded and saving keeps the photo chosen
                    // before, if any.
                    if (!mFilePhoto.equals(mPreviousFilePhoto)) mFilePhoto.delete();
                    mFilePhoto = mPreviousFilePhoto;
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Every empty required field shows its error; the save goes on only when none is empty.
     */
    private void validateForm() {
        try {
            // Text is trimmed, so a field holding only spaces counts as empty.
            String appointmentDate = binding.editTextAppointmentDate.getText().toString().trim();
            String crm = binding.editTextCRM.getText().toString().trim();
            String doctor = binding.editTextDoctor.getText().toString().trim();
            String description = binding.editTextDescription.getText().toString().trim();
            String required = getString(R.string.msg_error_required_field);

            // Date and description show their error on the TextInputLayout, while CRM and doctor
            // show it on the EditText. Passing null clears an error from an earlier attempt.
            binding.textInputLayoutAppointmentDate.setError(Util.isNullOrEmpty(appointmentDate) ? required : null);
            binding.editTextCRM.setError(Util.isNullOrEmpty(crm) ? required : null);
            binding.editTextDoctor.setError(Util.isNullOrEmpty(doctor) ? required : null);
            binding.textInputLayoutDescription.setError(Util.isNullOrEmpty(description) ? required : null);

            // The errors are set before this check, so every empty field is flagged at once rather
            // than only the first.
            if (Util.isNullOrEmpty(appointmentDate) || Util.isNullOrEmpty(crm)
                    || Util.isNullOrEmpty(doctor) || Util.isNullOrEmpty(description)) {
                return;
            }

            Util.hideKeyboard(mContext, getCurrentFocus());

            // A new object is built only when creating. In edit mode the loaded prescription is
            // updated in place and keeps what it already carries, such as its file URL. A second
            // tap after a failed save reuses the same object.
            if (mPrescription == null) {
                mPrescription = new Prescription();
            }
            mPrescription.setDependent(mDependent);
            // The date is converted back from pt-BR to SQL form before posting.
            mPrescription.setAppointmentDate(DateUtil.datePtBrToSqlStr(appointmentDate));
            mPrescription.setCrm(crm);
            mPrescription.setDoctor(doctor);
            mPrescription.setDescription(description);

            persistPrescription();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showSnackbar(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    private void startLoading() {
        // Hiding the button keeps a second save from starting while the upload or post runs.
        binding.btnSave.setVisibility(View.GONE);
        binding.progressBarLoading.setVisibility(View.VISIBLE);
    }

    private void finishLoading() {
        binding.btnSave.setVisibility(View.VISIBLE);
        binding.progressBarLoading.setVisibility(View.GONE);
    }

    private void persistPrescription() {
        // The check runs before startLoading, so offline the button is never hidden.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            return;
        }

        startLoading();

        // The file is uploaded first, so the post already carries its URL.
        if (mFilePhoto != null) {
            PrescriptionFirebaseStorage.uploadImage(mContext, mUser.getId(), mFilePhoto, new ManageFirebaseStorage.IUploadFirebaseStorageCallback() {
                @Override
                public void onStarted() {
                    Log.d(TAG, "==> OnStarted");
                }

                @Override
                public void onSuccess(String imageUrl) {
                    // The new URL replaces any earlier one before the post.
                    mPrescription.setFile(imageUrl);
                    postPrescriptionWS();
                }

                @Override
                public void onError(String message) {
                    // On an upload error the post is skipped and the button comes back. The form
                    // values already copied into mPrescription stay there.
                    finishLoading();
                    Util.showShortToastMessage(mActivity, message);
                }
            });
        } else {
            postPrescriptionWS();
        }
    }

    private void postPrescriptionWS() {
        PrescriptionWebClient.postPrescription(mContext, mPrescription, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                finishLoading();
                Util.showShortToastMessage(mActivity, response.getMessage());
                // The caller sees RESULT_OK only here. Back and up finish without setting a
                // result, which leaves the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                finishLoading();
                Util.showSnackbar(mActivity, code + " - " + msg);
            }

            @Override
            public void onUnauthorized(int code, String msg) {
                finishLoading();
                Util.showShortToastMessage(mActivity, code + " - " + msg);
                // The message is shown before App.logout runs.
                App.logout(mContext);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty. Home is still
        // handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as the back key, including the slide animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        // This deletes the current picture file, whether it is the camera temp file or the gallery
        // crop cache file, once the screen is destroyed.
        if (mFilePhoto != null) {
            mFilePhoto.delete();
            mFilePhoto = null;
        }
        super.onDestroy();
    }
}
