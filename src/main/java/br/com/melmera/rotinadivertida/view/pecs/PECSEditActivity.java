/*
 * Creates or edits a picture card with a name, syllables, note, active flag, category, action,
 * image and recorded audio. onCreate checks connectivity, reads an optional card from the intent
 * and binds the views. It then starts LoadDataTask, which reads categories and actions from local
 * storage and builds the choices for the two picker dialogs. A camera or gallery picture goes
 * through the crop screen, and the cropped result is written to tempImageFile. Saving runs
 * validateAndFill, then an optional audio upload, then uploadCard. uploadCard stores the image in
 * Firebase Storage, posts the card to the web service and saves the returned card locally.
 */
package br.com.melmera.rotinadivertida.view.pecs;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityPecsEditBinding;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.AudioPlay;
import br.com.melmera.rotinadivertida.helpers.utils.AudioRecord;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSActionDao;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSCardDao;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSCategoryDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PECSWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.ManageFirebaseStorage;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.PECSFirebaseStorage;
import br.com.melmera.rotinadivertida.view.BaseActivity;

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
import java.util.Objects;
import java.util.UUID;

/**
 * Handles clicks on the image and the save button through onClick. The play and record buttons use
 * method references, and the two picker fields get theirs only after loading finishes.
 */
public class PECSEditActivity extends BaseActivity implements View.OnClickListener {

	public final String TAG = PECSEditActivity.class.getSimpleName();
	public Activity activityContext = this;
    public Context appContext = this;
	public ImageView imageView;
	public EditText nameText;
	public EditText syllablesText;
	public EditText noteText;
	public CheckBox enableCheckBox;
	public EditText categoryText;
	public EditText actionText;
	public ProgressDialog savingDialog;
	public ProgressBar progressBar;
	public Button saveButton;
	public Button playButton;
	public Button recordButton;
    /**
     * Absolute path of the latest local recording. It stays null until the recorder reports stop
     * or timeUp, and a non-null value makes saving upload the audio before the card.
     */
    public String audioFileName = null;
	public User user;
	public List<PECSCategory> categoryList = new ArrayList<>();
	public List<PECSAction> actionList = new ArrayList<>();
	/**
	 * Null in create mode until validateAndFill builds a card. After each successful post it is
	 * replaced by the card the server returns, so an id above 0 marks a card that has been saved.
	 */
	public PECSCard pecsCard;
	/**
	 * Both selections start as fresh objects rather than null. bindCardToViews swaps in the edited
	 * card's own objects, and the picker dialogs swap in list entries.
	 */
	public PECSCategory selectedCategory = new PECSCategory();
	public PECSAction selectedAction = new PECSAction();
	public boolean isEditMode;
    public AudioPlay audioPlayer;
    public AudioRecord audioRecorder;
    /**
     * -1 passed to setSingleChoiceItems leaves no item checked when a dialog first opens.
     */
    public int actionIndex = -1;
    public int categoryIndex = -1;
    public CharSequence[] actionNames;
    public CharSequence[] categoryNames;
	public Uri imageUri;
	/**
	 * The local picture to upload. The camera and gallery branches set it, the crop result
	 * overwrites its contents, and it is deleted on cancel, crop error and onDestroy.
	 */
	public File tempImageFile;

	private ActivityPecsEditBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityPecsEditBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		try {
			// Checked before any view setup, and the return stops onCreate, so the screen closes
			// without building anything when offline.
			if(!NetworkUtil.hasInternetConnection(appContext)) {
				Util.showShortToastMessage(activityContext, getString(R.string.msg_error_internet_connection));
				finish();
				return;
			}

			user = App.getUser(appContext);
			
			// An edit caller passes the card as a serializable extra. Without it the screen stays
			// in create mode with pecsCard null.
			if(getIntent().getExtras() != null) {
				if(getIntent().hasExtra("extraPECSCardObj")) {
					pecsCard = (PECSCard) getIntent().getSerializableExtra("extraPECSCardObj");
					if(pecsCard != null) {
						Log.d(TAG, "===> mPECSCard.getAudioNameUrl(): " + pecsCard.getAudioNameUrl());
						Log.d(TAG, "===> mPECSCard.getAudioSyllablesUrl(): " + pecsCard.getAudioSyllablesUrl());
					}
				}
			}

			final Toolbar toolbar = findViewById(R.id.toolbar);
		    setSupportActionBar(toolbar);
			final ActionBar actionbar = getSupportActionBar();
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(getString(R.string.title_screen_pecs_view));
		      
		    imageView = binding.imageViewImage;
		    nameText = binding.editTextName;
			noteText = binding.editTextNote;
			syllablesText = binding.editTextSyllables;
			enableCheckBox = binding.checkboxEnable;
			categoryText = binding.editTextCategory;
			actionText = binding.editTextAction;
			progressBar = binding.progressBarLoading;
		    saveButton = binding.btnSave;
            playButton = binding.includeAudioBar.btnPlay;
            recordButton = binding.includeAudioBar.btnRecord;
            
		    imageView.setOnClickListener(this);
			// The drawing cache must be on because the crop branch of onActivityResult reads the
			// view's bitmap from it to write the JPEG.
			imageView.setDrawingCacheEnabled(true);
            saveButton.setOnClickListener(this);
			// New cards default to active. In edit mode bindCardToViews later sets the box from
			// the card.
			enableCheckBox.setChecked(true);
            updateEnableColor();
            enableCheckBox.setOnClickListener(v -> updateEnableColor());
            if(pecsCard != null) {
		    	isEditMode = true;
		    	bindCardToViews();
                // The play button turns green here only for a stored remote recording. A new local
                // recording marks it through the recorder callbacks.
                if(!Util.isNullOrEmpty(pecsCard.getAudioNameUrl())) {
                	markAudioAvailable();
				}
		    }

			AnalyticsTracker.sendScreenName(this, isEditMode ? "parent / pecs / edit" : "parent / pecs / create");
			playButton.setOnClickListener(this::onPlayClicked);
			recordButton.setOnClickListener(this::onRecordClicked);

            // Swaps the play icon for a stop icon while audio plays, and back when it stops.
            audioPlayer = new AudioPlay(activityContext, new AudioPlay.AudioPlayListener() {
                @Override
                public void start() {
                    Log.d(TAG, "==> AudioPlay - start");
                    playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white, 0, 0, 0);
                }

                @Override
                public void stop() {
                    Log.d(TAG, "==> AudioPlay - stop");
                    playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_record, 0, 0, 0);
                }

                @Override
                public void error(String error) {
                }

                @Override
                public void update(boolean isPlaying) {
                }
            });

            // stop and timeUp both record the file path, so a recording cut off by the time limit
            // is still uploaded on save. A null file keeps the earlier path.
            audioRecorder = new AudioRecord(activityContext, new AudioRecord.AudioRecordListener() {
                @Override
                public void start() {
                    Log.d(TAG, "==> AudioRecord - start");
                }

                @Override
                public void stop(File file) {
                    if(file != null) {
                        audioFileName = file.getAbsolutePath();
                        markAudioAvailable();
                    }
                    Log.d(TAG, "==> AudioRecord - stop fileName: " + audioFileName);
                }

                @Override
                public void timeUp(File file) {
                    if(file != null) {
                        audioFileName = file.getAbsolutePath();
                        markAudioAvailable();
                    }
                    Log.d(TAG, "==> AudioRecord - timeup fileName: " + audioFileName);
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "==> AudioRecord - error: " + error);
                }
            });

			
		    // Runs after bindCardToViews, so selectedCategory and selectedAction already hold the
		    // edited card's values when onPostExecute looks for their positions.
		    new LoadDataTask().execute();
		} catch(Exception e) {
			// Any failure during setup is logged and the screen closes, rather than being left
			// half built.
			CrashlyticsUtil.logException(e);
			finish();
		}
	}

	/**
	 * Reads both lists on a background thread. It then builds the dialog name arrays on the UI
	 * thread and only then attaches the field click listeners, so the pickers do nothing until
	 * loading ends.
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		public void onPreExecute() {
			Log.d(TAG, "LoadDataFromDatabaseTask - onPreExecute");
		}
	    @Override
	    public Void doInBackground(Void... params) {
	    	try {
	    		Log.d(TAG, "LoadDataFromDatabaseTask - doInBackground");
				PECSCategoryDao pecsCategoryDao = new PECSCategoryDao(appContext);
				PECSActionDao pecsActionDao = new PECSActionDao(appContext);
				
	    		// Both lists are sorted by name ascending, and these assignments replace the empty
	    		// lists held in the fields.
	    		categoryList = pecsCategoryDao.getAll("name ASC");
				actionList = pecsActionDao.getAll("name ASC");
				// The empty action goes last, so the action dialog offers an extra choice with no
				// named action. For example, three stored actions give four choices.
				actionList.add(new PECSAction());
	    		
	    		Log.d(TAG, "LoadDataFromDatabaseTask - pecsCategoryList:" + categoryList.size());
	    		Log.d(TAG, "LoadDataFromDatabaseTask - pecsActionList:" + actionList.size());
	    	} catch (Exception e) {
	    		CrashlyticsUtil.logException(e);
				Util.showShortToastMessage(activityContext, getString(R.string.msg_error_complete_request));
	        }
		return null;
	   }
	   
	    @Override
	    public void onPostExecute(Void result) {
	    	Log.d(TAG, "LoadDataFromDatabaseTask - onPostExecute");
			try {
				Log.d(TAG, "configSpinnerCategory:" + categoryList.size());
	            // Each array slot i matches list position i, so the dialog's which index can be
	            // used directly as a list index in selectCategory and selectAction.
	            categoryNames = new CharSequence[categoryList.size()];
	            int i = 0;
				for (PECSCategory category: categoryList) {
					// Matching is by name and the loop does not stop at a match, so the last equal
					// name wins. For example, with names [A, B, A] and A selected, categoryIndex
					// becomes 2.
					if(selectedCategory != null) {
						if(category.getName().equals(selectedCategory.getName())) {
							categoryIndex = i;
						}
					}
	                categoryNames[i] = category.getName();
	                i++;
			    }
	            categoryText.setOnClickListener(PECSEditActivity.this::showCategoryDialog);
			} catch (Exception e) {
				CrashlyticsUtil.logException(e);
			}
			try {
				Log.d(TAG, "configSpinnerAction:" + actionList.size());
	            actionNames = new CharSequence[actionList.size()];
	            int i = 0;
				for (PECSAction action: actionList) {
					if(selectedAction != null) {
						// The blank action has no name, so the names are compared null-safely.
						if(Objects.equals(action.getName(), selectedAction.getName())) {
							actionIndex = i;
						}
					}

	                // The appended empty action has a null name, which Util.setNotNull handles
	                // before it goes into the dialog array.
	                actionNames[i] = Util.setNotNull(action.getName());
	                i++;
				}
	            actionText.setOnClickListener(PECSEditActivity.this::showActionDialog);

			} catch (Exception e) {
				CrashlyticsUtil.logException(e);
			}
	    }
	}

    /**
     * Stores the index, so the dialog shows this choice checked when it reopens, and the object
     * that validateAndFill copies onto the card. An out-of-range position is caught and only
     * logged.
     */
    public final void selectAction(int position) {
		try {
			actionIndex = position;
			selectedAction = actionList.get(actionIndex);
			actionText.setText(actionList.get(actionIndex).getName());
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}
	}

    /**
     * Same steps as selectAction, but for categories, written as a static method that takes the
     * activity.
     */
    public static void selectCategory(PECSEditActivity activity, int position) {
		try {
			activity.categoryIndex = position;
			activity.selectedCategory = activity.categoryList.get(position);
			activity.categoryText.setText(activity.categoryList.get(activity.categoryIndex).getName());
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}
	}
	
	/**
	 * Fills the form from pecsCard once, in edit mode. The category and action are replaced only
	 * when the card has them, so the default objects remain otherwise.
	 */
	public final void bindCardToViews() {
		try {
			if(!Util.isNullOrEmpty(pecsCard.getImage())) {
                // load the card image from its URL
                Picasso.get().load(pecsCard.getImage()).placeholder(R.drawable.ic_account).into(imageView);
			}
			
			if(pecsCard.getPecsCategory() != null) {
				selectedCategory = pecsCard.getPecsCategory();
				categoryText.setText(selectedCategory.getName());
			}
			if(pecsCard.getPecsAction() != null) {
				selectedAction = pecsCard.getPecsAction();
				actionText.setText(selectedAction.getName());
			}
			nameText.setText(pecsCard.getName(appContext));
			noteText.setText(pecsCard.getNote());
			syllablesText.setText(pecsCard.getSyllables(appContext));
            enableCheckBox.setChecked(pecsCard.isActive());
            updateEnableColor();
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}
	}

    /**
     * Only the background changes. Nothing in this class sets it back to the plain style.
     */
    public final void markAudioAvailable() {
        playButton.setBackgroundResource(R.drawable.button_green);
    }
	
	/**
	 * Checks run in this order and stop at the first failure: name, image (only when there is no
	 * card yet), category with a nonzero id. Each failure shows a message and returns false.
	 */
	public final boolean validateAndFill() {
		// Stays false on every failed check and on any exception, so callers never act on a partly
		// filled card.
		boolean isValid = false;
		try {
			String name = nameText.getText().toString();
			String note = noteText.getText().toString();
			String syllables = syllablesText.getText().toString();

            Util.hideKeyboard(this);
			if(Util.isNullOrEmpty(name)) {
                Util.showShortToastMessage(activityContext, getString(R.string.pecs_msg_empty_name));
			} else if((pecsCard == null && tempImageFile == null)) {
                Util.showShortToastMessage(activityContext, getString(R.string.pecs_msg_empty_image));
			} else if(selectedCategory == null || selectedCategory.getId() == 0) {
                Util.showShortToastMessage(activityContext, getString(R.string.pecs_msg_empty_category));
			}  else {
                Util.hideKeyboard(appContext, getCurrentFocus());
				// The card is created only after all checks pass, so a failed validation in create
				// mode leaves pecsCard null.
				if(pecsCard == null) {
					pecsCard = new PECSCard();
					pecsCard.setActive(true);
					pecsCard.setUserId(user.getId());
				}

				pecsCard.setName(name);
				pecsCard.setNote(note);
				pecsCard.setSyllables(syllables);
				pecsCard.setActive(enableCheckBox.isChecked());

                // The object and its id are both set because the card carries them as separate
                // fields. Picking the empty action copies that object's id as well.
                if(selectedAction != null) {
                    pecsCard.setPecsAction(selectedAction);
                    pecsCard.setPecsActionId(selectedAction.getId());
                }
                if(selectedCategory != null) {
                    pecsCard.setPecsCategory(selectedCategory);
                    pecsCard.setPecsCategoryId(selectedCategory.getId());
                }
				isValid = true;
			}
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
			Util.showShortToastMessage(activityContext, getString(R.string.msg_error_complete_request));
		}
		return isValid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		try {
			// When the audio screen returns, a card that is already saved is re-posted at once
			// with the new URLs. Its listener is empty, so the screen stays open afterwards.
			if (requestCode == 3) {
				if (resultCode == Activity.RESULT_OK) {
					String audioNameUrl = imageReturnedIntent.getStringExtra("audioNameUrl");
					String audioSyllablesUrl = imageReturnedIntent.getStringExtra("audioSyllablesUrl");

					Log.d(TAG, "===> URI audioNameUrl: " + audioNameUrl);
					Log.d(TAG, "===> URI audioSyllablesUrl: " + audioSyllablesUrl);

					if (pecsCard != null) {
						if(pecsCard.getId() > 0) {
							pecsCard.setAudioNameUrl(audioNameUrl);
							pecsCard.setAudioSyllablesUrl(audioSyllablesUrl);

							uploadCard(pecsCard, new AudioRecordActivity.UploadListener() {
								@Override
								public void onSuccess(@NonNull String message) {

								}

								@Override
								public void onError() {

								}
							});
						}
					}

				}

			} else if (requestCode == 1) {
				if (resultCode == Activity.RESULT_OK) {
					// The camera wrote into tempImageFile through EXTRA_OUTPUT, so the crop screen
					// reads from that file.
					imageUri = Uri.fromFile(tempImageFile);
					// a fixed aspect ratio on the crop screen
					CropImage.activity(imageUri).setFixAspectRatio(true).start(this);

					AnalyticsTracker.sendScreenName(activityContext, "parent / pecs / picture crop");
				} else if (resultCode == Activity.RESULT_CANCELED) {
					// Removes the file prepared for a photo that was never taken and clears the
					// field, so validation does not treat it as a picked image.
					if(tempImageFile != null) {
						tempImageFile.delete();
						tempImageFile = null;
					}
				}
			} else if (requestCode == 2) {
				if (resultCode == Activity.RESULT_OK) {
					Uri selectedImage = imageReturnedIntent.getData();
					String extension = Util.getFileExtensionFromUri(appContext, selectedImage);
					Log.d(TAG, "getFileExtension: " + extension);
					// The crop output is later written to this cache file. Its name is fixed, so
					// each gallery pick reuses it, and the extension comes from the source. For
					// example, a png source gives task_routine_cropped.png.
					tempImageFile = new File(getCacheDir(), "task_routine_cropped" + "." + extension);
					imageUri = Uri.fromFile(tempImageFile);

					// a fixed aspect ratio on the crop screen
					CropImage.activity(selectedImage).setFixAspectRatio(true).start(this);
					AnalyticsTracker.sendScreenName(activityContext, "parent / pecs / picture crop");
				} else if (resultCode == Activity.RESULT_CANCELED) {
					// The earlier picture, if any, stays as the one shown and uploaded.
				}
			} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

				CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
				if (resultCode == Activity.RESULT_OK) {
					try {
						// The cropped picture is shown first. Then the view's rendered bitmap is
						// compressed as JPEG at quality 70 into tempImageFile, so the uploaded
						// file matches what the view displays.
						imageView.setImageURI(result.getUri());
						Bitmap bmp = imageView.getDrawingCache();
						try (FileOutputStream fos = new FileOutputStream(tempImageFile.getPath())) {
							bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
						}
					} catch (Exception e) {
						Log.e("error",e.toString());
					}
				} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

					// A crop error drops the pending picture, so the user has to pick again.
					Exception error = result.getError();
					Util.showShortToastMessage(activityContext, getString(R.string.msg_error_complete_request));
					if(tempImageFile != null) {
						tempImageFile.delete();
						tempImageFile = null;
					}
				}
			}
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
			Util.showShortToastMessage(activityContext, getString(R.string.msg_error_complete_request));
		}

    }
	
	/**
	 * Hiding the save button blocks a second tap. The dialog is created only when none is showing,
	 * so calls from both onClick and uploadCard do not stack dialogs.
	 */
	public final void showSaveProgress() {
    	saveButton.setVisibility(View.GONE);
    	progressBar.setVisibility(View.VISIBLE);
    	if(savingDialog == null || !savingDialog.isShowing()) {
    		savingDialog = AlertUtil.showDialog(appContext, getString(R.string.msg_saving_data));
    	}
    }
    
    public final void hideSaveProgress() {
    	saveButton.setVisibility(View.VISIBLE);
    	progressBar.setVisibility(View.GONE);
    	AlertUtil.closeDialog(savingDialog);
    }
    
    /**
     * Returns RESULT_OK in every case, including a back press with an empty message.
     */
    public final void finishWithMessage(String message){
		Util.hideKeyboard(this);
		hideSaveProgress();
		
		Util.showShortToastMessage(activityContext, message);

		setResult(Activity.RESULT_OK);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * Not cancelable, so only picking an entry or the cancel button closes it. actionIndex marks
	 * the current choice.
	 */
	public void showActionDialog(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setCancelable(false);
		builder.setSingleChoiceItems(actionNames, actionIndex, (dialog, which) -> {
			selectAction(which);
			dialog.dismiss();
		});
		builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, id) -> dialog.dismiss());
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.label_action));
		alert.show();
	}

	/**
	 * Works like showActionDialog, with categoryNames, categoryIndex and selectCategory.
	 */
	public void showCategoryDialog(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setCancelable(false);
		builder.setSingleChoiceItems(categoryNames, categoryIndex, (dialog, which) -> {
			selectCategory(this, which);
			dialog.dismiss();
		});
		builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, id) -> dialog.dismiss());
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.label_category));
		alert.show();
	}

	/**
	 * Plays a fresh local recording first, then the card's stored URL together with its local
	 * prefix, and shows a message when neither exists.
	 */
	public void onPlayClicked(View view) {
		if(!Util.isNullOrEmpty(audioFileName)) {
			audioPlayer.play(audioFileName);
		} else if(pecsCard != null && !Util.isNullOrEmpty(pecsCard.getAudioNameUrl())) {
			audioPlayer.playUrl(pecsCard.getAudioNameUrl(), pecsCard.getPrefix(appContext));
		} else {
            Util.showShortToastMessage(activityContext, getString(R.string.msg_no_recording));
		}
	}

	public void onRecordClicked(View view) {
		// Recording needs a saved card because the audio path comes from it. An unsaved card is
		// validated and created first, and the recorder opens once it is saved.
		if(pecsCard != null && pecsCard.getId() > 0) {
			// The card's prefix is handed to the recorder screen as the file prefix for its audio.
			String localAudioPath = pecsCard.getPrefix(appContext);
			try {
				Intent intent = new Intent(appContext, AudioRecordActivity.class);
				intent.putExtra(AudioRecordActivity.EXTRA_FILE_PREFIX, localAudioPath);
				// Request code 3 must match the check in onActivityResult.
				startActivityForResult(intent, 3);
			} catch (Exception e) {
				CrashlyticsUtil.logException(e);
			}

		} else if(validateAndFill()) {
			uploadCard(pecsCard, new AudioRecordActivity.UploadListener() {
				@Override
				public void onSuccess(@NonNull String message) {
					// After a successful post pecsCard holds the server's card, so this second
					// call can take the branch that opens the recorder.
					onRecordClicked(view);
				}

				@Override
				public void onError() {
				}
			});
		}
	}

    /**
     * Returns early when offline without calling the callback, so callers get neither onSuccess
     * nor onError. tempImageFile is uploaded as the image first and is null when an existing card
     * keeps its picture.
     */
    public final void uploadCard(PECSCard card, final AudioRecordActivity.UploadListener callback) {
		if(!NetworkUtil.hasInternetConnection(appContext)) {
			Util.showShortToastMessage(activityContext, getString(R.string.msg_error_internet_connection));
			hideSaveProgress();
			return;
		}

		showSaveProgress();
		// The event label records whether the screen is editing or creating.
		AnalyticsTracker.sendEvent(appContext, "Pecs", "value", "pecs " + (isEditMode ? "edit" : "create") + " confirm");

        Log.d(TAG, "===> postTaskWS mPECSCard.getAudioNameUrl(): " + pecsCard.getAudioNameUrl());
        Log.d(TAG, "===> postTaskWS mPECSCard.getAudioSyllablesUrl(): " + pecsCard.getAudioSyllablesUrl());
        if (tempImageFile != null) {
			// The image goes to storage first so the card is posted with its URL. An upload error
			// stops the save.
			PECSFirebaseStorage.uploadPECSImage(appContext, user.getId(), tempImageFile, new ManageFirebaseStorage.IUploadFirebaseStorageCallback() {
				@Override
				public void onStarted() {
				}

				@Override
				public void onSuccess(String imageUrl) {
					// The storage URL is set on the passed card before posting, so the server
					// receives it with the rest of the card.
					card.setImage(imageUrl);
					postPECSCardWS(card, callback);
				}

				@Override
				public void onError(String message) {
					hideSaveProgress();
					Util.showShortToastMessage(activityContext, message);
					callback.onError();
				}
			});
		} else {
			postPECSCardWS(card, callback);
		}
    }

    /**
     * On success the server's card replaces pecsCard and is stored locally under the current
     * user's id, and the caller receives the server's message. A missing data object throws inside
     * the try, so the caller gets onError instead.
     */
    private void postPECSCardWS(PECSCard card, final AudioRecordActivity.UploadListener callback) {
        PECSWebClient.postPECSCard(appContext, card, new ICallbackRequest<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				AnalyticsTracker.sendEvent(appContext, "Pecs", "value", "pecs " + (isEditMode ? "edit" : "create") + " success");
				try {
					Log.d(TAG, "===> postTaskWS response.getData(): " + response.getData());
					pecsCard = response.getData().getPecsCard();
					if (pecsCard != null) {
						PECSCardDao cardDao = new PECSCardDao(appContext);
						pecsCard.setUserId(user.getId());
						cardDao.insertOrUpdate(pecsCard);
					}
					callback.onSuccess(response.getMessage());
				} catch (Exception e) {
					CrashlyticsUtil.logException(e);
					callback.onError();
				}
				// Runs after the callback, even though the save path's success callback may
				// already have closed the screen through finishWithMessage.
				hideSaveProgress();
			}

			@Override
			public void onError(int statusCode, String message) {
				AnalyticsTracker.sendEvent(appContext, "Pecs", "value", "pecs " + (isEditMode ? "edit" : "create") + " error - " + statusCode + " - " + message);
				hideSaveProgress();
				try {
					progressBar.setVisibility(View.GONE);
					Util.showShortToastMessage(activityContext, statusCode + " - " + message);
				} catch (Exception e) {
					CrashlyticsUtil.logException(e);
				}
				callback.onError();
			}

			@Override
			public void onUnauthorized(int codeError, String message) {
				progressBar.setVisibility(View.GONE);
				callback.onError();
				App.logout(appContext);
				Util.showShortToastMessage(activityContext, codeError + " - " + message);
			}
		});
    }

    /**
     * Colors the checkbox label green when checked and red when not.
     */
    public void updateEnableColor() {
		if (enableCheckBox.isChecked()) {
			enableCheckBox.setTextColor(ContextCompat.getColor(appContext, R.color.md_green_700));
		} else {
			enableCheckBox.setTextColor(ContextCompat.getColor(appContext, R.color.md_red_700));
		}
	}
    
    @Override
	public void onBackPressed() {
		Util.hideKeyboard(this);
    	finishWithMessage("");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:
	            onBackPressed();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(imageView)) {

			AnalyticsTracker.sendScreenName(activityContext, "parent / pecs / picture");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dialog_title_select_an_option));
			String[] items = {
					getString(R.string.btn_take_photo),
					getString(R.string.btn_open_gallery)
			};
			// 0 is the camera, 1 is the gallery; request code 2 must match the gallery branch in
			// onActivityResult.
			builder.setItems(items, (dialog, which) -> {
				if (which == 0) {
					// Camera permission is requested first. launchCamera runs only when it is
					// granted, and a denial does nothing further.
					PermissionX.init(this).permissions(Manifest.permission.CAMERA).request((allGranted, grantedList, deniedList) -> {
						if (allGranted) launchCamera(this);
					});
				} else {
					startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
				}
			});
			builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss());
			builder.show();
		} else if(v.equals(saveButton)) {
			if (validateAndFill()) {
				// Without a local recording, the card is uploaded at once. With one, the audio is
				// uploaded first under a name of its own and the card follows with its URL.
				// Progress is shown here because uploadCard shows it itself only on the other
				// branch.
				AudioRecordActivity.UploadListener cardUploadListener = new AudioRecordActivity.UploadListener() {
					@Override
					public void onSuccess(@NonNull String message) {
						finishWithMessageFrom(PECSEditActivity.this, message);
					}

					@Override
					public void onError() {
						endSaveProgressFrom(PECSEditActivity.this);
					}
				};
				if (audioFileName == null) {
					uploadCard(pecsCard, cardUploadListener);
				} else {
					try {
						showSaveProgress();
						// A random UUID names the uploaded audio, so each save produces a new
						// remote file.
						audioRecorder.uploadAudio(UUID.randomUUID().toString(), new AudioRecordActivity.UploadListener() {
							@Override
							public void onSuccess(@NonNull String audioUrl) {
								// The same URL is stored for both the name audio and the syllables
								// audio.
								pecsCard.setAudioNameUrl(audioUrl);
								pecsCard.setAudioSyllablesUrl(audioUrl);
								uploadCard(pecsCard, cardUploadListener);
							}

							@Override
							public void onError() {
								endSaveProgressFrom(PECSEditActivity.this);
								Util.showShortToastMessage(activityContext, getString(R.string.msg_upload_file_failure));
							}
						});
					} catch (Exception e) {
						// If uploadAudio throws before any callback, the progress opened just
						// above is closed here.
						CrashlyticsUtil.logException(e);
						hideSaveProgress();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		try {
			AlertUtil.closeDialog(savingDialog);
			if (tempImageFile != null) {
				tempImageFile.delete();
				tempImageFile = null;
			}
			super.onDestroy();
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}
	}

	/**
	 * Creates a uniquely named temporary file in the app's external pictures folder, shaped like
	 * IMG_<timestamp>_<random digits>.jpg. It also stores the file in tempImageFile so
	 * onActivityResult knows where the camera wrote.
	 */
	public final File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		String imageFileName = "IMG_" +  timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		tempImageFile = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);

		return tempImageFile;
	}

    /**
     * Goes on only when some app can handle the capture intent and the file was created. The
     * camera app receives a content URI from the FileProvider authority, and the request code 1
     * matches the camera branch of onActivityResult.
     */
    public static void launchCamera(PECSEditActivity activity) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = activity.createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(activity.appContext,
                            "br.com.melmera.rotinadivertida.provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    activity.startActivityForResult(takePictureIntent, 1);
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(activity.activityContext, activity.getString(R.string.msg_error_complete_request));
        }
    }

	/**
	 * Static helpers that the anonymous listeners in onClick call to finish the screen or close
	 * the progress.
	 */
	public static void finishWithMessageFrom(PECSEditActivity activity, String message) {
		activity.finishWithMessage(message);
	}

	public static void endSaveProgressFrom(PECSEditActivity activity) {
		activity.hideSaveProgress();
	}
}
