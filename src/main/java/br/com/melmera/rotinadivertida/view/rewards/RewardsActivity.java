/*
 * Creates a new reward or edits one passed in the intent, with its name, note, points, enabled
 * flag, category, picture and the dependents it applies to. onCreate binds the views and fills
 * them from the passed reward, then LoadDataTask reads categories and dependents from the local
 * database off the main thread and wires the category dialog and dependent list when it finishes.
 * A picture from the camera or the gallery goes through the crop screen, and the cropped view is
 * written as JPEG into tempImageFile. The save button validates the input and fills the Reward
 * object. If tempImageFile is set, the picture is uploaded before the reward is posted, and
 * success returns RESULT_OK and closes the screen.
 */
package br.com.melmera.rotinadivertida.view.rewards;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityRewardsBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CenterZoomLayoutManager;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardCategoryDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardDependentDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RewardWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.ManageFirebaseStorage;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.RewardFirebaseStorage;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewRewardDependentAdapter;

import com.permissionx.guolindev.PermissionX;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * onClick serves both the picture and the save button, telling them apart by comparing the clicked
 * view with each field.
 */
public class RewardsActivity extends BaseActivity implements ImageView.OnClickListener {

    public final String tag = RewardsActivity.class.getSimpleName();
    /**
     * Both fields hold this instance, so lambdas, the inner task and the static helpers can reach
     * the activity as a Context or as an Activity.
     */
    public Context context = this;
    public Activity activity = this;

    // GUI
    public ActivityRewardsBinding binding;
    public ImageView imageView;
    public EditText nameEditText;
    public EditText noteEditText;
    public EditText categoryEditText;
    public EditText pointsEditText;
    public CheckBox enableCheckBox;
    public ProgressBar loadingProgressBar;
    public Button saveButton;
    public RecyclerView recyclerView;
    public RecyclerViewRewardDependentAdapter dependentsAdapter;
    public ProgressDialog progressDialog;

    /**
     * A file URI built from tempImageFile; for camera results it is the source handed to the crop
     * screen.
     */
    public Uri imageUri;
    /**
     * The picture that saveReward uploads. The camera branch creates it before capture and the
     * gallery branch names a cache file, and a successful crop writes JPEG bytes into it. A
     * cancelled capture, a crop error and onDestroy delete it and reset it to null.
     */
    public File tempImageFile;
    /**
     * Built by configCategorySpinner in the same order as categories, so an index chosen in the
     * dialog is also an index into categories.
     */
    public CharSequence[] categoryNames;

    // Business
    public User user;
    public List<RewardCategory> categories = new ArrayList<>();
    /**
     * Replaced by fillFields for an edited reward or by selectCategory. Save refuses a null
     * category or one whose id is 0.
     */
    public RewardCategory selectedCategory = new RewardCategory();
    /**
     * -1 leaves no item checked when the single-choice dialog opens.
     */
    public int selectedCategoryIndex = -1;
    /**
     * Null while creating. On save a new Reward is made only when this is null, so a retry after a
     * failed post reuses and resends the same object.
     */
    public Reward reward;
    /**
     * True only when a reward arrived in the intent; it picks the analytics labels for screen and
     * save.
     */
    public boolean isEditing;

    public List<Dependent> dependents = new ArrayList<>();
    /**
     * Holds the links loaded for an edited reward, and on save it is rebuilt from the selected
     * flags of dependents.
     */
    public List<Dependent> selectedDependents = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before anything else, because every view field below is read
        // from it.
        binding = ActivityRewardsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {

            // Without a connection the screen closes at once. The return skips the rest of the
            // setup, so no view or listener is wired.
            if (!NetworkUtil.hasInternetConnection(context)) {
                Util.showShortToastMessage(activity, getString(R.string.msg_error_internet_connection));
                finish();
                return;
            }

            user = App.getUser(context);

            // Extras / Arguments
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extraRewardObj")) {
                    this.reward = (Reward) getIntent().getSerializableExtra("extraRewardObj");
                }
            }

            // Toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_reward));

            // Reference to GUI
            imageView = binding.imageViewImage;
            nameEditText = binding.editTextName;
            noteEditText = binding.editTextNote;
            pointsEditText = binding.editTextPoints;
            enableCheckBox = binding.checkBoxEnable;
            recyclerView = binding.recyclerViewRewardDependent;

            categoryEditText = binding.editTextCategory;
            loadingProgressBar = binding.progressBarLoading;
            saveButton = binding.btnSave;

            imageView.setOnClickListener(this);
            // With the drawing cache on, the crop handler can read the displayed picture back as a
            // bitmap through getDrawingCache.
            imageView.setDrawingCacheEnabled(true);
            saveButton.setOnClickListener(this);

            // New rewards start enabled; fillFields overwrites this with the stored flag when
            // editing.
            enableCheckBox.setChecked(true);
            updateCheckBoxColor();
            enableCheckBox.setOnClickListener(v -> updateCheckBoxColor());

            // fillFields runs before the loader, so selectedCategory is already set when
            // configCategorySpinner looks for its index.
            if (reward != null) {
                isEditing = true;
                fillFields();
            }

            AnalyticsTracker.sendScreenName(this, isEditing ? "parent / reward / edit" : "parent / reward / create");

            // The database reads run in doInBackground and the views are wired in onPostExecute on
            // the main thread.
            new LoadDataTask().execute();

        } catch (Exception e) {
            // Any failure during setup is logged and the screen is closed.
            CrashlyticsUtil.logException(e);
            finish();
        }

    }

    /**
     * Loads the dependent links of an edited reward, all categories by name and the user's
     * dependents, then builds the category dialog and the dependent list.
     */
    public class LoadDataTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public Void doInBackground(Void... params) {

            try {

                DependentDao dependentDao = new DependentDao(context);
                RewardCategoryDao categoryDao = new RewardCategoryDao(context);
                RewardDependentDao rewardDependentDao = new RewardDependentDao(context);

                // If it is necessary to edit reward
                if (reward != null) {
                    // The stored links of the edited reward become the preselection that
                    // onPostExecute marks on the dependents list.
                    selectedDependents = rewardDependentDao.getAllByReward(reward.getId());
                    // Set dependents to reward object
                    reward.setDependents(selectedDependents);
                }

                // Both fields are replaced here from the worker thread and read only in
                // onPostExecute, which runs after this method returns.
                categories = categoryDao.getAll("name ASC");
                dependents = dependentDao.getAllByUser(user.getId());

            } catch (Exception e) {
                // On failure the fields keep whatever they held before, empty lists on a first
                // load, so onPostExecute still runs on empty data.
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(activity, getString(R.string.msg_error_complete_request));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            // Runs even with no categories; the dialog then lists nothing and save keeps refusing
            // for lack of a category.
            RewardsActivity.configCategorySpinner(RewardsActivity.this);

            // With no dependents the list gets no adapter, and every save attempt stops at the
            // no-dependent message, because nothing can be selected.
            if (dependents.size() > 0) {

                for (Dependent dependent : dependents) {
                    // The two lists come from separate queries, and the reward's links carry only
                    // the dependent id, so they are matched by id.
                    for (Dependent selectedDependent : selectedDependents)
                        if (selectedDependent.getId() == dependent.getId())
                            dependent.setSelected(true);
                }

                try {

                    new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(new CenterZoomLayoutManager(RewardsActivity.this, 0, false));
                    // The adapter gets the same list instance, so the selected flags toggled on
                    // its items are the ones the save handler reads from dependents.
                    dependentsAdapter = new RecyclerViewRewardDependentAdapter(activity, dependents);
                    recyclerView.setAdapter(dependentsAdapter);

                    // ClickListener
                    dependentsAdapter.setOnItemClickListener(RewardsActivity.this::onDependentClick);

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            }

        }

    }

    /**
     * Green when checked and red when not; it is called at creation, after fillFields and on every
     * click of the box.
     */
    public void updateCheckBoxColor() {

        if (enableCheckBox.isChecked()) {
            enableCheckBox.setTextColor(ContextCompat.getColor(context, R.color.md_green_700));

        } else {
            enableCheckBox.setTextColor(ContextCompat.getColor(context, R.color.md_red_700));

        }

    }

    /**
     * Flips the flag on the item in place; nothing is saved until the save button collects the
     * flagged dependents.
     */
    public void onDependentClick(View view, int position) {

        Dependent dependent = (Dependent) dependentsAdapter.getItem(position);
        dependent.setSelected(!dependent.isSelected());
        // A range of one item redraws only the touched row.
        dependentsAdapter.notifyItemRangeChanged(position, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        try {

            if (requestCode == 1) {

                if (resultCode == RESULT_OK) {

                    // The camera wrote into tempImageFile through the content URI passed as
                    // EXTRA_OUTPUT, and the crop screen reads the same file through a file URI.
                    imageUri = Uri.fromFile(tempImageFile);

                    // Intent to crop
                    CropImage.activity(imageUri)
                            .setFixAspectRatio(true)
                            .start(this);

                    AnalyticsTracker.sendScreenName(activity, "parent / reward / picture crop");

                } else if (resultCode == RESULT_CANCELED && tempImageFile != null) {
                    tempImageFile.delete();
                    tempImageFile = null;
                }

            } else if (requestCode == 2) {

                if (resultCode == RESULT_OK) {

                    // The picked content URI is cropped directly. tempImageFile here only names
                    // the cache file that the crop result will be written to.
                    Uri uri = intent.getData();

                    String fileExtension = Util.getFileExtensionFromUri(context, uri);
                    Log.d(tag, "getFileExtension: " + fileExtension);

                    // The fixed name means each gallery pick overwrites the same cache file.
                    tempImageFile = new File(getCacheDir(), "task_routine_cropped." + fileExtension);
                    imageUri = Uri.fromFile(tempImageFile);

                    // Intent to crop
                    CropImage.activity(uri)
                            .setFixAspectRatio(true)
                            .start(this);

                    AnalyticsTracker.sendScreenName(activity, "parent / reward / picture crop");

                }

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                // Handle crop result
                CropImage.ActivityResult cropResult = CropImage.getActivityResult(intent);

                if (resultCode == RESULT_OK) {

                    try {

                        // The crop output is shown first, and then the view's drawing cache is
                        // compressed. The uploaded file therefore holds what the view renders, at
                        // JPEG quality 70, and not the crop output file itself.
                        imageView.setImageURI(cropResult.getUri());

                        Bitmap bitmap = imageView.getDrawingCache();
                        // Save image
                        try (FileOutputStream fos = new FileOutputStream(tempImageFile.getPath())) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                        }


                    } catch (Exception e) {
                        // A failure here is only logged; no message is shown to the user.
                        Log.e("error", e.toString());
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // After a crop error the temp file is dropped, so a later save posts the
                    // reward without a new picture.
                    Exception error = cropResult.getError();
                    Log.e(tag, "crop error", error);
                    if (tempImageFile != null) {
                        tempImageFile.delete();
                        tempImageFile = null;
                    }
                    Util.showShortToastMessage(activity, getString(R.string.msg_error_complete_request));
                }

            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(activity, getString(R.string.msg_error_complete_request));
        }

    }

    /**
     * Creates a temporary JPEG file for the camera picture and keeps it as the current image file.
     */
    public final File createImageFile() throws IOException {

        // Create an image file name
        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        // An app-specific directory. If it is null, File.createTempFile falls back to the default
        // temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random characters between prefix and suffix and creates the empty
        // file, so two captures in the same second still get distinct files.
        tempImageFile = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        );

        // The file is both stored in tempImageFile and returned, so openCamera can turn it into a
        // content URI.
        return tempImageFile;
    }

    @Override
    public void onBackPressed() {

        // The keyboard is hidden before finish, and the transition call after finish makes the
        // screen slide out to the right.
        Util.hideKeyboard(this);

        finish();

        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {

        if (v.equals(imageView)) {

            AnalyticsTracker.sendScreenName(activity, "parent / reward / picture");

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_title_select_an_option));
            // The item order fixes the value of which: 0 is the camera and 1 is the gallery.
            builder.setItems(new CharSequence[]
                {getString(R.string.btn_take_photo), getString(R.string.btn_open_gallery)}, (dialog, which) -> {

                switch (which) {
                    case 0: {

                        AnalyticsTracker.sendEvent(context, "Reward", "value", "picture choose camera");

                        // If the camera permission is denied, nothing happens and no message is
                        // shown.
                        PermissionX.init(this)
                                .permissions(Manifest.permission.CAMERA)
                                .request((allGranted, grantedList, deniedList) -> {
                                    if (allGranted) {
                                        openCamera(this);
                                    }
                                });
                        break;
                    }
                    case 1: {

                        AnalyticsTracker.sendEvent(context, "Reward", "value", "picture choose gallery");

                        // Check permission
                        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                        PermissionX.init(this)
                                .permissions(permission)
                                .request((allGranted, grantedList, deniedList) -> {
                                    if (allGranted) {
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("image/*");
                                        // Code 2 is matched in onActivityResult.
                                        startActivityForResult(Intent.createChooser(intent, getString(R.string.btn_open_gallery)), 2);
                                    }
                                });

                        break;
                    }
                }

            });
            builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss());

            builder.show();

        } else if (v.equals(saveButton)) {

            String name;
            String note;
            int points;

            try {

                name = nameEditText.getText().toString();
                note = noteEditText.getText().toString();

                // Get points
                try {
                    // Empty or non-numeric text makes the parse throw, and points falls back to 1.
                    // For example "" and "abc" both give 1, while "0" and "-5" parse and are then
                    // rejected by the check below.
                    points = Integer.parseInt(pointsEditText.getText().toString());
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                    points = 1;
                }

                Util.hideKeyboard(this);

                boolean valid = true;
                // Checks run in order: name, then category, then points. Only the first failure is
                // shown.
                if (Util.isNullOrEmpty(name)) {
                    Util.showSnackbar(activity, getString(R.string.pecs_msg_empty_name));
                    valid = false;

                } else if (selectedCategory == null || selectedCategory.getId() == 0) {
                    Util.showSnackbar(activity, getString(R.string.pecs_msg_empty_category));
                    valid = false;

                } else if (points <= 0) {
                    Util.showSnackbar(activity, getString(R.string.msg_error_required_field) + " " + getString(R.string.label_points));
                    valid = false;

                }

                if (valid) {

                    Util.hideKeyboard(context, getCurrentFocus());

                    // Validate dependents selection
                    selectedDependents = new ArrayList<>();
                    for (Dependent dependent : dependents) {
                        if (dependent.isSelected())
                            selectedDependents.add(dependent);
                    }

                    // With no dependent selected, nothing is saved and the controls stay as they
                    // are.
                    if (selectedDependents.size() == 0) {
                        Util.showSnackbar(activity, getString(R.string.splash_msg_error_no_selected_dependent));

                    } else {

                        // Create reward to be saved
                        if (reward == null) {
                            // A new reward is tied to the signed-in user. Its active flag is
                            // overwritten from the checkbox a few lines below.
                            reward = new Reward();
                            reward.setActive(true);
                            reward.setUserId(user.getId());
                        }

                        reward.setName(name);
                        reward.setNote(note);
                        reward.setActive(enableCheckBox.isChecked());
                        reward.setPoints(points);

                        if (selectedCategory != null) {
                            reward.setRewardCategory(selectedCategory);
                            // The web client sends the category by its id.
                            reward.setRewardCategoryId(selectedCategory.getId());
                        }

                        reward.setDependents(selectedDependents);

                        Reward rewardToSave = reward;

                        // The save button is hidden while saving; onSaveError and onSaveSuccess
                        // show it again.
                        saveButton.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.VISIBLE);

                        // A dialog that is already showing is reused rather than stacked.
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            progressDialog = AlertUtil.showDialog(context, getString(R.string.msg_saving_data));
                        }

                        // With no new picture, tempImageFile is null and the reward is posted
                        // directly, so an edited reward keeps the image URL it already had.
                        saveReward(rewardToSave, tempImageFile);
                    }
                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showSnackbar(activity, getString(R.string.msg_error_complete_request));
            }

        }
    }

    /**
     * Uploads the picture first, when there is one, so the reward is posted with its URL. An
     * upload or post error brings the save button back.
     */
    public final void saveReward(Reward rewardToSave, File imageFile) {

        // The post waits for the upload, so the reward is sent with the URL that onSuccess
        // receives.
        if (imageFile != null) {
            RewardFirebaseStorage.uploadRewardImage(context, user.getId(), imageFile, new ManageFirebaseStorage.IUploadFirebaseStorageCallback() {
                @Override
                public void onStarted() {
                    Log.d(tag, "==> OnStarted");
                }

                @Override
                public void onSuccess(String imageUrl) {
                    rewardToSave.setImage(imageUrl);
                    postReward(rewardToSave);
                }

                @Override
                public void onError(String message) {
                    onSaveError(message);
                }
            });
        } else {
            postReward(rewardToSave);
        }
    }

    public final void postReward(Reward rewardToSave) {

        // The event is sent on every attempt, retries included.
        AnalyticsTracker.sendEvent(context, "Reward", "value", isEditing ? "reward edit" : "reward create");

        RewardWebClient.postReward(context, rewardToSave, new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The server's message is shown before the screen closes.
                Util.showShortToastMessage(activity, response.getMessage());
                onSaveSuccess();
            }

            @Override
            public void onError(int code, String message) {
                onSaveError(code + " - " + message);
            }

            @Override
            public void onUnauthorized(int code, String message) {
                // An unauthorized answer shows the error and then signs the user out through
                // App.logout.
                onSaveError(code + " - " + message);
                App.logout(context);
            }
        });
    }

    /**
     * Restores the save button, removes the progress bar and dialog and shows the message. The
     * filled Reward stays in place, so the user can retry.
     */
    public final void onSaveError(String message) {
        saveButton.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        AlertUtil.closeDialog(progressDialog);
        Util.showSnackbar(activity, message);
    }

    /**
     * Restores the controls, then returns RESULT_OK so the calling screen can reload.
     */
    public final void onSaveSuccess() {

        try {

            saveButton.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);

            AlertUtil.closeDialog(progressDialog);

            // The result is set before finish, which delivers it to the caller.
            setResult(RESULT_OK);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true without inflating a menu; the toolbar's up arrow is still handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow takes the same path as the back key, with the keyboard hidden and the
        // slide-out transition.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {

        // The temp file is deleted whether or not the reward was saved. A save only finishes the
        // screen after the upload and post succeed.
        if (tempImageFile != null) {
            tempImageFile.delete();
            tempImageFile = null;
        }

        super.onDestroy();

    }

    /**
     * Copies the passed reward into the views and sets selectedCategory. It leaves tempImageFile
     * unset, so an unchanged picture is not uploaded again.
     */
    public final void fillFields() {

        try {

            // Image
            if (!Util.isNullOrEmpty(this.reward.getImage())) {
                // The stored image URL is loaded by Picasso, with a placeholder shown until it
                // arrives.
                Picasso.get()
                        .load(this.reward.getImage())
                        .placeholder(R.drawable.ic_account)
                        .into(imageView);
            }

            // Only the category object is taken here; its index in the dialog is found later by id
            // in configCategorySpinner.
            if (reward.getRewardCategory() != null) {
                selectedCategory = reward.getRewardCategory();
                categoryEditText.setText(selectedCategory.getName(context));
            }

            nameEditText.setText(reward.getName());
            noteEditText.setText(reward.getNote());
            enableCheckBox.setChecked(reward.isActive());
            // Concatenating with "" passes a string; setText with a bare int would be read as a
            // string resource id.
            pointsEditText.setText("" + reward.getPoints());

            // Update checkbox color
            updateCheckBoxColor();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    /**
     * Builds the category names in the order of categories and finds the current category's index.
     * It then makes the category field open a single-choice dialog whose pick goes to
     * selectCategory.
     */
    public static void configCategorySpinner(RewardsActivity activity) {

        try {

            Log.d(activity.tag, "configSpinnerCategory:" + activity.categories.size());

            activity.categoryNames = new CharSequence[activity.categories.size()];

            int i = 0;
            for (RewardCategory category : activity.categories) {

                // Get the index
                if (activity.selectedCategory != null) {
                    // Matched by id because the selected category and the loaded ones are separate
                    // objects; with no match the index stays -1 and nothing is checked.
                    if (category.getId() == activity.selectedCategory.getId()) {
                        activity.selectedCategoryIndex = i;
                    }
                }

                activity.categoryNames[i] = category.getName(activity.context);
                i++;

            }

            // The index is read when the field is clicked, so the dialog checks the latest
            // selection.
            activity.categoryEditText.setOnClickListener(v -> {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                // Not cancelable, so only a choice or the Cancel button closes the dialog.
                builder.setCancelable(false);
                builder.setSingleChoiceItems(activity.categoryNames, activity.selectedCategoryIndex, (dialog, which) -> {
                    activity.selectCategory(which);
                    dialog.dismiss();
                });
                builder.setNegativeButton(activity.getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss());
                AlertDialog alert = builder.create();
                alert.setTitle(activity.getString(R.string.label_category));
                alert.show();

            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            CrashlyticsUtil.logException(e);
        }

    }

    /**
     * Sets both the index and the category, so the next dialog checks this item; an index outside
     * categories is logged.
     */
    public final void selectCategory(int index) {

        try {

            selectedCategoryIndex = index;
            selectedCategory = categories.get(index);

            categoryEditText.setText(selectedCategory.getName(context));

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    /**
     * Launches the camera only if some app handles the capture intent and the temp file could be
     * created; otherwise nothing happens and no message is shown.
     */
    public static void openCamera(RewardsActivity activity) {

        try {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(activity.getPackageManager()) != null) {

                File imageFile = null;
                try {
                    imageFile = activity.createImageFile();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Continue only if the File was successfully created
                if (imageFile != null) {

                    // The FileProvider content URI lets the camera app write into this app's file.
                    // The authority string must match the provider declared in the manifest.
                    Uri imageUri = FileProvider.getUriForFile(activity.context, "br.com.melmera.rotinadivertida.provider", imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 1 is the camera branch in onActivityResult.
                    activity.startActivityForResult(intent, 1);

                }

            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(activity.activity, activity.getString(R.string.msg_error_complete_request));
        }

    }

}
