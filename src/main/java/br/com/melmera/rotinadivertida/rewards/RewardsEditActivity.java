package br.com.melmera.rotinadivertida.rewards;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.utils.CenterZoomLayoutManager;

import app.BaseActivity;
import app.UserSession;
import app.adapter.DependentsAdapter;
import app.dao.DependentDao;
import app.dao.RewardCategoryDao;
import app.dao.RewardDependentDao;
import app.remote.service.RewardService;
import app.reward.CameraPermissionListener;
import app.reward.GalleryPermissionListener;
import app.reward.SaveCallback;
import app.util.Analytics;
import app.util.CategoryUtils;
import app.util.MessageUtil;
import app.util.NetworkUtils;

import com.theartofdev.edmodo.cropper.CropImageView;

import d.j.b.d.i0.h_2;
import d.p.b.u;
import d.p.b.y;
import d.q.a.a.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Create and edit screen for one reward. A Reward passed as "extraRewardObj" switches it to edit
 * mode. The picture can come from the camera or the gallery and is cropped before saving. A
 * successful save ends the screen with RESULT_OK.
 */
public class RewardsEditActivity extends BaseActivity implements ImageView.OnClickListener {

    public final String tag = RewardsEditActivity.class.getSimpleName();
    public Context context = this;
    public Activity activity = this;

    // GUI
    public ImageView imageView;
    public EditText nameEditText;
    public EditText noteEditText;
    public EditText categoryEditText;
    public EditText pointsEditText;
    public CheckBox enableCheckBox;
    public ProgressBar loadingProgressBar;
    public Button saveButton;
    public RecyclerView recyclerView;
    public DependentsAdapter dependentsAdapter;
    public ProgressDialog progressDialog;

    public Uri imageUri;
    public File tempImageFile;
    public CharSequence[] categoryNames;

    // Business
    public User user;
    public List<RewardCategory> categories = new ArrayList<>();
    /**
     * This starts as a non-null empty category. Save rejects a selectedCategory whose id is 0, so
     * a new reward needs a category picked from the dialog.
     */
    public RewardCategory selectedCategory = new RewardCategory();
    /**
     * -1 leaves no item checked when the category dialog opens. It is set only when a loaded
     * category has the same id as selectedCategory.
     */
    public int selectedCategoryIndex = -1;
    public Reward reward;
    public boolean isEditing;

    public List<Dependent> dependents = new ArrayList<>();
    /**
     * In edit mode this is loaded from the reward. On save it is rebuilt from the selected flags
     * in dependents.
     */
    public List<Dependent> selectedDependents = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_edit);

        try {

            // The screen needs a connection. Finishing before any view lookup means nothing below
            // runs offline.
            if (!NetworkUtils.isConnected(context)) {
                MessageUtil.showErrorMessage(activity, getString(R.string.msg_error_internet_connection));
                finish();
                return;
            }

            user = UserSession.getUser(context);

            // Extras / Arguments
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extraRewardObj")) {
                    this.reward = (Reward) getIntent().getSerializableExtra("extraRewardObj");
                }
            }

            // Toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);

            b.b.k.a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_reward));

            // Reference to GUI
            imageView = findViewById(R.id.imageViewImage);
            nameEditText = findViewById(R.id.editTextName);
            noteEditText = findViewById(R.id.editTextNote);
            pointsEditText = findViewById(R.id.editTextPoints);
            enableCheckBox = findViewById(R.id.checkboxEnable);
            recyclerView = findViewById(R.id.recyclerViewRewardDependent);

            categoryEditText = findViewById(R.id.editTextCategory);
            loadingProgressBar = findViewById(R.id.progressBarLoading);
            saveButton = findViewById(R.id.btnSave);

            imageView.setOnClickListener(this);
            // The cropped picture is later read back from this view's drawing cache, so the cache
            // must be on before any crop result arrives.
            imageView.setDrawingCacheEnabled(true);
            saveButton.setOnClickListener(this);

            enableCheckBox.setChecked(true);
            updateCheckBoxColor();
            enableCheckBox.setOnClickListener(v -> updateCheckBoxColor());

            // This must run before LoadDataTask finishes. configCategorySpinner needs the reward's
            // category in selectedCategory to find the checked index.
            if (reward != null) {
                isEditing = true;
                fillFields();
            }

            Analytics.logScreenView(this, isEditing ? "parent / reward / edit" : "parent / reward / create");

            // The category field gets its click listener only in onPostExecute, after the
            // background load.
            new LoadDataTask().execute();

        } catch (Exception e) {
            x.c1(e);
            finish();
        }

    }

    /**
     * Loads the categories, the user's dependents and, when editing, the dependents already tied
     * to the reward. If loading fails, the lists keep their earlier values, which are empty on
     * first load. onPostExecute still runs in that case.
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
                    // These dependents are shown as pre-selected in the list.
                    selectedDependents = rewardDependentDao.getDependentsByReward(reward.id);
                    // Set dependents to reward object
                    reward.dependents = selectedDependents;
                }

                categories = categoryDao.getCategories("name ASC");
                dependents = dependentDao.getDependentsByUser(user.id);

            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showErrorMessage(activity, getString(R.string.msg_error_complete_request));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            RewardsEditActivity.configCategorySpinner(RewardsEditActivity.this);

            if (dependents.size() > 0) {

                for (Dependent dependent : dependents) {
                    // The two lists come from separate queries, so this match depends on how
                    // Dependent defines equality.
                    if (selectedDependents.contains(dependent))
                        dependent.selected = true;
                }

                try {

                    new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(new CenterZoomLayoutManager(RewardsEditActivity.this, 0, false));
                    dependentsAdapter = new DependentsAdapter(activity, dependents);
                    recyclerView.setAdapter(dependentsAdapter);

                    // ClickListener
                    dependentsAdapter.onItemClickListener = RewardsEditActivity.this::onDependentClick;

                } catch (Exception e) {
                    x.c1(e);
                }
            }

        }

    }

    public void updateCheckBoxColor() {

        if (enableCheckBox.isChecked()) {
            enableCheckBox.setTextColor(b.j.f.a_2.c(context, R.color.md_green_700));

        } else {
            enableCheckBox.setTextColor(b.j.f.a_2.c(context, R.color.md_red_700));

        }

    }

    /**
     * Toggles the selected flag of the tapped dependent. Save reads these flags when it builds
     * selectedDependents.
     */
    public void onDependentClick(View view, int position) {

        dependentsAdapter.items.get(position).selected = !dependentsAdapter.items.get(position).selected;
        dependentsAdapter.c_4.c(position, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        try {

            // Request 1 is the camera request started in openCamera. The photo was written into
            // tempImageFile through EXTRA_OUTPUT, so the crop starts from that file.
            if (requestCode == 1) {

                if (resultCode == RESULT_OK) {

                    imageUri = Uri.fromFile(tempImageFile);

                    // Intent to crop
                    e_2 cropRequest = h_2.k(imageUri);
                    cropRequest.b.n = true;
                    cropRequest.a(this);

                    Analytics.logScreenView(activity, "parent / reward / picture crop");

                } else if (resultCode == RESULT_CANCELED && tempImageFile != null) {
                    // A cancelled capture leaves an unused temp file. Nulling it means save sends
                    // no picture file.
                    tempImageFile.delete();
                    tempImageFile = null;
                }

            } else if (requestCode == 2) {

                if (resultCode == RESULT_OK) {

                    // For request 2 the chosen picture arrives as the intent's data Uri.
                    Uri uri = intent.getData();

                    String fileExtension = MessageUtil.getFileExtension(context, uri);
                    Log.d(tag, "getFileExtension: " + fileExtension);

                    // The crop reads from the picked Uri, not from this file. The file only
                    // receives the cropped result, which is written as JPEG whatever extension the
                    // name carries.
                    tempImageFile = new File(getCacheDir(), "task_routine_cropped." + fileExtension);
                    imageUri = Uri.fromFile(tempImageFile);

                    // Intent to crop
                    e_2 cropRequest = h_2.k(uri);
                    cropRequest.b.n = true;
                    cropRequest.a(this);

                    Analytics.logScreenView(activity, "parent / reward / picture crop");

                } else if (resultCode == RESULT_CANCELED && tempImageFile != null) {
                    tempImageFile.delete();
                    tempImageFile = null;
                }

            } else if (requestCode == 203) {

                // Handle crop result
                CropImageView.b_2 cropResult = h_2.D0(intent);

                if (resultCode == RESULT_OK) {

                    try {

                        imageView.setImageURI(cropResult.d);

                        // This is the bitmap as the view renders it, not the cropped file itself.
                        // It is written into tempImageFile at JPEG quality 70, which is the file
                        // passed to save. In the camera case it overwrites the original photo.
                        Bitmap bitmap = imageView.getDrawingCache();
                        // Save image
                        FileOutputStream fos1 = new FileOutputStream(tempImageFile.getPath());
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos1);
                        fos1.close();


                    } catch (Exception e) {
                        // The failure is only logged here. The view still shows the crop, but
                        // tempImageFile may not hold it.
                        Log.e("error", e.toString());
                    }

                } else if (resultCode == 204) {
                    Exception error = cropResult.e;
                }

            }

        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showErrorMessage(activity, getString(R.string.msg_error_complete_request));
        }

    }

    /**
     * Creates a temporary JPEG file for the camera picture and keeps it as the current image file.
     */
    public final File createImageFile() throws IOException {

        // Create an image file name
        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        // createTempFile puts a unique number between the prefix and ".jpg", so two pictures taken
        // in the same second get different names.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        tempImageFile = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        );

        return tempImageFile;
    }

    @Override
    public void onBackPressed() {

        MessageUtil.hideKeyboard(this);

        finish();

        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {

        // imageView and saveButton share this listener.
        if (v.equals(imageView)) {

            Analytics.logScreenView(activity, "parent / reward / picture");

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_title_select_an_option));
            builder.setItems(new CharSequence[]
                {getString(R.string.btn_take_photo), getString(R.string.btn_open_gallery)}, (dialog, which) -> {

                switch (which) {
                    case 0: {

                        Analytics.logEvent(context, "Reward", "value", "picture choose camera");

                        d.m.a.a.b_2.a(context, Manifest.permission.CAMERA, null, new CameraPermissionListener(this));
                        break;
                    }
                    case 1: {

                        Analytics.logEvent(context, "Reward", "value", "picture choose gallery");

                        // Check permission
                        d.m.a.a.b_2.a(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                            null, new GalleryPermissionListener(this));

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
                    // Empty or unparseable text, including values too large for an int, falls back
                    // to 1 point. For example, "" saves as 1. Only "0" or a negative number fails
                    // the check below.
                    points = Integer.parseInt(pointsEditText.getText().toString());
                } catch (Exception e) {
                    x.c1(e);
                    points = 1;
                }

                MessageUtil.hideKeyboard(this);

                boolean valid = true;
                // Checks run in the order name, category, points. Only the first failing one shows
                // a message.
                if (MessageUtil.isEmpty(name)) {
                    MessageUtil.showMessage(activity, getString(R.string.pecs_msg_empty_name));
                    valid = false;

                } else if (selectedCategory == null || selectedCategory.id == 0) {
                    MessageUtil.showMessage(activity, getString(R.string.pecs_msg_empty_category));
                    valid = false;

                } else if (points <= 0) {
                    MessageUtil.showMessage(activity, getString(R.string.msg_error_required_field) + " " + getString(R.string.label_points));
                    valid = false;

                }

                if (valid) {

                    MessageUtil.hideKeyboardFromView(context, getCurrentFocus());

                    // Validate dependents selection
                    selectedDependents = new ArrayList<>();
                    for (Dependent dependent : dependents) {
                        if (dependent.selected)
                            selectedDependents.add(dependent);
                    }

                    // A reward must be assigned to at least one dependent.
                    if (selectedDependents.size() == 0) {
                        MessageUtil.showMessage(activity, getString(R.string.splash_msg_error_no_selected_dependent));

                    } else {

                        // Create reward to be saved
                        if (reward == null) {
                            // The Reward object is created only once. A second tap after a failed
                            // save reuses it. The owner user is set only for new rewards.
                            reward = new Reward();
                            reward.active = true;
                            reward.user = user;
                        }

                        reward.name = name;
                        reward.note = note;
                        reward.active = enableCheckBox.isChecked();
                        reward.points = points;

                        if (selectedCategory != null) {
                            reward.rewardCategory = selectedCategory;
                        }

                        reward.dependents = selectedDependents;

                        Reward rewardToSave = reward;

                        // The button stays hidden while the request runs. onSaveSuccess shows it
                        // again.
                        saveButton.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.VISIBLE);

                        if (progressDialog != null) {
                            progressDialog = x.U1(context, getString(R.string.msg_saving_data));
                        }

                        // tempImageFile is null when no picture was taken or picked on this
                        // screen.
                        RewardService.save(context, rewardToSave, tempImageFile, new SaveCallback(this));
                    }
                }

            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }

        }
    }

    /**
     * Restores the controls and stores an update count of 1 in the session. It then returns
     * RESULT_OK so the calling screen can reload.
     */
    public final void onSaveSuccess() {

        try {

            saveButton.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);

            x.A(progressDialog);

            UserSession.setUpdateCount(context, 1L);

            setResult(RESULT_OK);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {

        // Both the camera file and the cached crop file are deleted here, so the picture file
        // lasts only as long as this screen.
        if (tempImageFile != null) {
            tempImageFile.delete();
            tempImageFile = null;
        }

        super.onDestroy();

    }

    /**
     * Expects reward to be non-null. It is called only from onCreate when editing.
     */
    public final void fillFields() {

        try {

            // Image
            if (!MessageUtil.isEmpty(this.reward.image)) {
                y imageRequest = u.d().e(this.reward.image);
                imageRequest.d(R.drawable.ic_account);
                imageRequest.c(imageView, null);
            }

            if (reward.rewardCategory != null) {
                selectedCategory = reward.rewardCategory;
                categoryEditText.setText(selectedCategory.getLocalizedName(context));
            }

            nameEditText.setText(reward.name);
            noteEditText.setText(reward.note);
            enableCheckBox.setChecked(reward.active);
            // The int is turned into text on purpose: setText with an int argument is read as a
            // string resource id.
            pointsEditText.setText("" + reward.points);

            // Update checkbox color
            updateCheckBoxColor();

        } catch (Exception e) {
            x.c1(e);
        }

    }

    /**
     * Builds categoryNames in the same order as categories, so a dialog index i maps to
     * categories.get(i).
     */
    public static void configCategorySpinner(RewardsEditActivity activity) {

        try {

            Log.d(activity.tag, "configSpinnerCategory:" + activity.categories.size());

            activity.categoryNames = new CharSequence[activity.categories.size()];

            int i = 0;
            for (RewardCategory category : activity.categories) {

                // Get the index
                if (activity.selectedCategory != null) {
                    if (category.id == activity.selectedCategory.id) {
                        activity.selectedCategoryIndex = i;
                    }
                }

                String categoryName = CategoryUtils.getCategoryName(activity.context, category.id);
                activity.categoryNames[i] = categoryName;
                i++;

            }

            activity.categoryEditText.setOnClickListener(v -> {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setCancelable(false);
                // Picking an item selects and closes at once. Cancel keeps the previous category.
                builder.setSingleChoiceItems(activity.categoryNames, activity.selectedCategoryIndex, (dialog, i1) -> {
                    activity.selectCategory(i1);
                    dialog.dismiss();
                });
                builder.setNegativeButton(activity.getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss());
                AlertDialog alert = builder.create();
                alert.setTitle(activity.getString(R.string.label_category));
                alert.show();

            });

        } catch (Exception e) {
            x.c1(e);
            x.c1(e);
        }

    }

    public final void selectCategory(int index) {

        try {

            selectedCategoryIndex = index;
            selectedCategory = categories.get(index);

            String categoryName = CategoryUtils.getCategoryName(context, selectedCategory.id);
            categoryEditText.setText(categoryName);

        } catch (Exception e) {
            x.c1(e);
        }

    }

    /**
     * Does nothing when no app can handle the capture intent or the temp file can't be created.
     */
    public static void openCamera(RewardsEditActivity activity) {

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

                    Uri imageUri = FileProvider.b(activity.context, "br.com.melmera.rotinadivertida.provider", imageFile);
                    // The camera app writes the full picture to this Uri rather than returning a
                    // thumbnail.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Code 1 is matched in onActivityResult.
                    activity.startActivityForResult(intent, 1);

                }

            }

        } catch (Exception e) {
            x.c1(e);
            MessageUtil.showErrorMessage(activity.activity, activity.getString(R.string.msg_error_complete_request));
        }

    }

}
