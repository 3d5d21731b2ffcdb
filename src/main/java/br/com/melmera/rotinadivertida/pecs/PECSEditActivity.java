package br.com.melmera.rotinadivertida.pecs;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import com.routine.app.core.BaseActivity;
import com.routine.app.core.UserSession;
import com.routine.app.core.dao.PECSActionDAO;
import com.routine.app.core.dao.PECSCardDAO;
import com.routine.app.core.dao.PECSCategoryDAO;
import com.routine.app.core.pecs.AudioUploadCallback;
import com.routine.app.core.pecs.CardUploadCallback;
import com.routine.app.core.pecs.CategoryCancelListener;
import com.routine.app.core.pecs.CategorySelectListener;
import com.routine.app.core.pecs.CreateCardCallback;
import com.routine.app.core.pecs.ImageSourceCancelListener;
import com.routine.app.core.pecs.ImageSourceListener;
import com.routine.app.core.pecs.RecordPermissionCallback;
import com.routine.app.core.util.Analytics;
import com.routine.app.core.util.AudioPlayer;
import com.routine.app.core.util.AudioRecorder;
import com.routine.app.core.util.MessageUtil;
import com.routine.app.core.util.NetworkUtils;
import com.routine.app.core.util.UploadCallback;
import com.routine.app.core.util.ValidationCallback;
import com.routine.app.core.webservice.pecs.CardUploader;
import com.routine.app.core.webservice.pecs.ResponseCallback;

import com.theartofdev.edmodo.cropper.CropImageView;

import d.j.b.d.i0.h_2;
import d.p.b.u;
import d.p.b.y;
import d.q.a.a.e_2;
import d.r.a.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen for creating a PECS card, or editing one passed in as "extraPECSCardObj". It handles
 * image capture or pick with cropping, audio recording and playback, and upload.
 */
public class PECSEditActivity extends BaseActivity implements View.OnClickListener {

	public final String TAG = PECSEditActivity.class.getSimpleName();
	/**
	 * Both fields refer to the activity itself, not the application context.
	 */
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
     * Stays null until a recording stops or times out. A non-null value routes saving through the
     * audio upload.
     */
    public String audioFileName = null;
	public User user;
	public List<PECSCategory> categoryList = new ArrayList<>();
	public List<PECSAction> actionList = new ArrayList<>();
	public PECSCard pecsCard;
	public PECSCategory selectedCategory = new PECSCategory();
	public PECSAction selectedAction = new PECSAction();
	/**
	 * True only when the intent carried a card to edit.
	 */
	public boolean isEditMode;
    public AudioPlayer audioPlayer;
    public AudioRecorder audioRecorder;
    /**
     * -1 means no item is checked when the choice dialog opens.
     */
    public int actionIndex = -1;
    public int categoryIndex = -1;
    public CharSequence[] actionNames;
    public CharSequence[] categoryNames;
	public Uri imageUri;
	/**
	 * The image pending upload. It is null when an existing card keeps its current picture.
	 */
	public File tempImageFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pecs_edit);

		try {
			// The screen needs a connection to work; without one it shows an error and closes
			// immediately.
			if(!NetworkUtils.isConnected(appContext)) {
				MessageUtil.showError(activityContext, getString(R.string.msg_error_internet_connection));
				finish();
				return;
			}

			Analytics.trackScreen(this, isEditMode ? "parent / pecs / edit" : "parent / pecs / create");
			user = UserSession.getUser(appContext);
			
			if(getIntent().getExtras() != null) {
				if(getIntent().hasExtra("extraPECSCardObj")) {
					pecsCard = (PECSCard) getIntent().getSerializableExtra("extraPECSCardObj");
					if(pecsCard != null) {
						Log.d(TAG, "===> mPECSCard.getAudioNameUrl(): " + pecsCard.audioNameUrl);
						Log.d(TAG, "===> mPECSCard.getAudioSyllablesUrl(): " + pecsCard.audioSyllablesUrl);
					}
				}
			}

			final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		    setSupportActionBar(toolbar);
			final ActionBar actionbar = getSupportActionBar();
            actionbar.m(true);
            actionbar.q(getString(R.string.title_screen_pecs_view));
		      
		    imageView = (ImageView) findViewById(R.id.imageViewImage);
		    nameText = (EditText) findViewById(R.id.editTextName);
			noteText = (EditText) findViewById(R.id.editTextNote);
			syllablesText = (EditText) findViewById(R.id.editTextSyllables);
			enableCheckBox = (CheckBox) findViewById(R.id.checkboxEnable);
			categoryText = (EditText) findViewById(R.id.editTextCategory);
			actionText = (EditText) findViewById(R.id.editTextAction);
			progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
		    saveButton = (Button) findViewById(R.id.btnSave);
            playButton = (Button) findViewById(R.id.btnPlay);
            recordButton = (Button) findViewById(R.id.btnRecord);
            
		    imageView.setOnClickListener(this);
			// Required so the crop result can be read back as a bitmap through getDrawingCache.
			imageView.setDrawingCacheEnabled(true);
            saveButton.setOnClickListener(this);
			enableCheckBox.setChecked(true);
            updateEnableColor();
            enableCheckBox.setOnClickListener(v -> updateEnableColor());
            if(pecsCard != null) {
		    	isEditMode = true;
		    	bindCardToViews();
                if(!MessageUtil.isEmpty(pecsCard.audioNameUrl)) {
                	markAudioAvailable();
				}
		    }

			playButton.setOnClickListener(this::onPlayClicked);
			recordButton.setOnClickListener(this::onRecordClicked);

            audioPlayer = new AudioPlayer(activityContext, new AudioPlayer.Listener() {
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
                public void onError(String error) {
                }
            });

            audioRecorder = new AudioRecorder(activityContext, new AudioRecorder.Listener() {
                @Override
                public void start() {
                    Log.d(TAG, "==> AudioRecord - start");
                }

                @Override
                public void onStop(File file) {
                    // Stop and time-up both keep the recorded file, so either ending makes it
                    // playable and uploadable.
                    if(file != null) {
                        audioFileName = file.getAbsolutePath();
                        markAudioAvailable();
                    }
                    Log.d(TAG, "==> AudioRecord - stop fileName: " + audioFileName);
                }

                @Override
                public void onTimeUp(File file) {
                    if(file != null) {
                        audioFileName = file.getAbsolutePath();
                        markAudioAvailable();
                    }
                    Log.d(TAG, "==> AudioRecord - timeup fileName: " + audioFileName);
                }

                @Override
                public void onError(String error) {
                    Log.d(TAG, "==> AudioRecord - error: " + error);
                }
            });

            markAudioAvailable();

			
		    new LoadDataTask().execute();
		} catch(Exception e) {
			x.c1(e);
			finish();
		}
	}

	public class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		public void onPreExecute() {
			Log.d(TAG, "LoadDataFromDatabaseTask - onPreExecute");
		}
	    @Override
	    public Void doInBackground(Void... params) {
	    	try {
	    		Log.d(TAG, "LoadDataFromDatabaseTask - doInBackground");
				PECSCategoryDAO pecsCategoryDao = new PECSCategoryDAO(appContext);
				PECSActionDAO pecsActionDao = new PECSActionDAO(appContext);
				
	    		// Both lists are read off the main thread and sorted by name; onPostExecute builds
	    		// the dialog labels from them.
	    		categoryList = pecsCategoryDao.list("name ASC");
				actionList = pecsActionDao.list("name ASC");
				// A blank action is appended after the sorted rows, so it is always the last entry
				// of actionNames.
				actionList.add(new PECSAction());
	    		
	    		Log.d(TAG, "LoadDataFromDatabaseTask - pecsCategoryList:" + categoryList.size());
	    		Log.d(TAG, "LoadDataFromDatabaseTask - pecsActionList:" + actionList.size());
	    	} catch (Exception e) {
	    		x.c1(e);
				MessageUtil.showError(activityContext, getString(R.string.msg_error_complete_request));
	        }
		return null;
	   }
	   
	    @Override
	    public void onPostExecute(Void result) {
	    	Log.d(TAG, "LoadDataFromDatabaseTask - onPostExecute");
			try {
				Log.d(TAG, "configSpinnerCategory:" + categoryList.size());
	            // Finds the preselected category by name so the single-choice dialog opens with it
	            // checked. It stays -1 (nothing checked) when there is no match.
	            categoryNames = new CharSequence[categoryList.size()];
	            int i = 0;
				for (PECSCategory category: categoryList) {
					if(selectedCategory != null) {
						if(category.name.equals(selectedCategory.name)) {
							categoryIndex = i;
						}
					}
	                categoryNames[i] = category.name;
	                i++;
			    }
	            // The click listener is attached only after the names exist, so the dialog cannot
	            // open before loading finishes.
	            categoryText.setOnClickListener(PECSEditActivity.this::showCategoryDialog);
			} catch (Exception e) {
				x.c1(e);
				x.c1(e);
			}
			try {
				Log.d(TAG, "configSpinnerAction:" + actionList.size());
	            actionNames = new CharSequence[actionList.size()];
	            int i = 0;
				for (PECSAction action: actionList) {
					if(selectedAction != null) {
						if(action.name.equals(selectedAction.name)) {
							actionIndex = i;
						}
					}

	                actionNames[i] = action.name;
	                i++;
				}
	            actionText.setOnClickListener(PECSEditActivity.this::showActionDialog);

			} catch (Exception e) {
				x.c1(e);
				x.c1(e);
			}
	    }
	}

    /**
     * The position indexes actionList directly, so actionNames and actionList must keep the same
     * order.
     */
    public final void selectAction(int position) {
		try {
			actionIndex = position;
			selectedAction = actionList.get(actionIndex);
			actionText.setText(actionList.get(actionIndex).toString());
		} catch (Exception e) {
			x.c1(e);
			x.c1(e);
		}
	}

    /**
     * A static form that takes the activity explicitly, for use by listener classes.
     */
    public static void selectCategory(PECSEditActivity activity, int position) {
		try {
			activity.categoryIndex = position;
			activity.selectedCategory = activity.categoryList.get(position);
			activity.categoryText.setText(activity.categoryList.get(activity.categoryIndex).toString());
		} catch (Exception e) {
			x.c1(e);
			x.c1(e);
		}
	}
	
	public final void bindCardToViews() {
		try {
			if(!MessageUtil.isEmpty(pecsCard.image)) {
                // load the card image from its URL
                y imageRequest = u.d().e(pecsCard.image);
                imageRequest.d(R.drawable.ic_account);
                imageRequest.c(imageView, null);
			}
			
			if(pecsCard.pecsCategory != null) {
				selectedCategory = pecsCard.pecsCategory;
				categoryText.setText(selectedCategory.toString());
			}
			if(pecsCard.pecsAction != null) {
				selectedAction = pecsCard.pecsAction;
				actionText.setText(selectedAction.toString());
			}
			nameText.setText(pecsCard.getDisplayName(appContext));
			noteText.setText(pecsCard.note);
			syllablesText.setText(pecsCard.getDisplaySyllables(appContext));
            enableCheckBox.setChecked(pecsCard.active);
            updateEnableColor();
		} catch (Exception e) {
			x.c1(e);
		}
	}

    public final void markAudioAvailable() {
        playButton.setBackgroundResource(R.drawable.button_green);
    }
	
	/**
	 * Checks run in this order and stop at the first failure: name, image (only when there is no
	 * card yet), category with a nonzero id. Each failure shows a message and calls onError with
	 * an empty string.
	 */
	public final void validateAndFill(ValidationCallback callback) {
		try {
			String name = nameText.getText().toString();
			String note = noteText.getText().toString();
			String syllables = syllablesText.getText().toString();

            MessageUtil.hideKeyboard(this);
			if(MessageUtil.isEmpty(name)) {
                MessageUtil.showMessage(activityContext, getString(R.string.pecs_msg_empty_name));
                callback.onError("");
			} else if((pecsCard == null && tempImageFile == null)) {
                MessageUtil.showMessage(activityContext, getString(R.string.pecs_msg_empty_image));
                callback.onError("");
			} else if(selectedCategory == null || selectedCategory.id == 0) {
                MessageUtil.showMessage(activityContext, getString(R.string.pecs_msg_empty_category));
                callback.onError("");
			}  else {
                MessageUtil.hideKeyboard(appContext, getCurrentFocus());
				// The card is created lazily here. After the first success pecsCard is non-null,
				// so later calls no longer require an image.
				if(pecsCard == null) {
					pecsCard = new PECSCard();
					pecsCard.active = true;
					pecsCard.user = user;
				}

				pecsCard.name = name;
				pecsCard.note = note;
				pecsCard.syllables = syllables;
				// Overrides the active=true default just set for a new card.
				pecsCard.active = enableCheckBox.isChecked();

                // The action is optional; a null selection keeps whatever action the card already
                // had.
                if(selectedAction != null) {
                    pecsCard.pecsAction = selectedAction;
                }
                if(selectedCategory != null) {
                    pecsCard.pecsCategory = selectedCategory;
                }
				callback.onSuccess("");
			}
		} catch (Exception e) {
			x.c1(e);
			MessageUtil.showMessage(activityContext, getString(R.string.msg_error_complete_request));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		try {
			if (requestCode == 3) {
				if (resultCode == Activity.RESULT_OK) {
					String audioNameUrl = imageReturnedIntent.getStringExtra("audioNameUrl");
					String audioSyllablesUrl = imageReturnedIntent.getStringExtra("audioSyllablesUrl");

					Log.d(TAG, "===> URI audioNameUrl: " + audioNameUrl);
					Log.d(TAG, "===> URI audioSyllablesUrl: " + audioSyllablesUrl);

					if (pecsCard != null) {
						// Only a card already stored on the server (id > 0) is re-uploaded with
						// the returned audio URLs; the result is ignored.
						if(pecsCard.id > 0) {
							pecsCard.audioNameUrl = audioNameUrl;
							pecsCard.audioSyllablesUrl = audioSyllablesUrl;

							uploadCard(pecsCard, new UploadCallback() {
								@Override
								public void onSuccess(String message) {

								}

								@Override
								public void onError(String error) {

								}
							});
						}
					}

				}

			} else if (requestCode == 1) {
				if (resultCode == Activity.RESULT_OK) {
					// The camera wrote straight into tempImageFile through EXTRA_OUTPUT, so the
					// result intent's data is not read; that file is the crop source.
					imageUri = Uri.fromFile(tempImageFile);
					e_2 cropBuilder = h_2.k(imageUri);
					// turn on a crop screen option before launching it
					cropBuilder.b.n = true;
					cropBuilder.a(this);

					Analytics.trackScreen(activityContext, "parent / pecs / picture crop");
				} else if (resultCode == Activity.RESULT_CANCELED) {
					// A cancelled capture discards the pending temp file so validation and upload
					// do not use a stale image.
					if(tempImageFile != null) {
						tempImageFile.delete();
						tempImageFile = null;
					}
				}
			} else if (requestCode == 2) {
				if (resultCode == Activity.RESULT_OK) {
					Uri selectedImage = imageReturnedIntent.getData();
					String extension = MessageUtil.getFileExtension(appContext, selectedImage);
					Log.d(TAG, "getFileExtension: " + extension);
					// Gallery picks get a fixed name in the cache dir, so each pick overwrites the
					// last. The crop reads the picked Uri, and the crop result is written into
					// this file.
					tempImageFile = new File(getCacheDir(), "task_routine_cropped" + "." + extension);
					imageUri = Uri.fromFile(tempImageFile);

					e_2 cropBuilder = h_2.k(selectedImage);
					// turn on a crop screen option before launching it
					cropBuilder.b.n = true;
					cropBuilder.a(this);
					Analytics.trackScreen(activityContext, "parent / pecs / picture crop");
				} else if (resultCode == Activity.RESULT_CANCELED) {
					if(tempImageFile != null) {
						tempImageFile.delete();
						tempImageFile = null;
					}
				}
			} else if (requestCode == 203) {

				CropImageView.b_2 result = h_2.D0(imageReturnedIntent);
				if (resultCode == Activity.RESULT_OK) {
					try {
						// The cropped image is shown first, then the view's drawing cache (enabled
						// in onCreate) is re-encoded as JPEG at quality 70 into tempImageFile,
						// which is what gets uploaded. This expects tempImageFile to have been set
						// by request 1 or 2.
						imageView.setImageURI(result.d);
						Bitmap bmp = imageView.getDrawingCache();
						FileOutputStream fos = new FileOutputStream(tempImageFile.getPath());
						bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
						fos.close();
					} catch (Exception e) {
						Log.e("error",e.toString());
					}
				} else if (resultCode == 204) {

					Exception error = result.e;
				}
			}
		} catch (Exception e) {
			x.c1(e);
			MessageUtil.showError(activityContext, getString(R.string.msg_error_complete_request));
		}

    }
	
	public final void showSaveProgress() {
    	saveButton.setVisibility(View.GONE);
    	progressBar.setVisibility(View.VISIBLE);
    	if(savingDialog != null) {
    		savingDialog = x.U1(appContext, getString(R.string.msg_saving_data));
    	}
    }
    
    public final void hideSaveProgress() {
    	saveButton.setVisibility(View.VISIBLE);
    	progressBar.setVisibility(View.GONE);
    	x.A(savingDialog);
    }
    
    /**
     * Always reports RESULT_OK, even when reached from the back button with an empty message.
     */
    public final void finishWithMessage(String message){
		MessageUtil.hideKeyboard(this);
		hideSaveProgress();
		
		MessageUtil.showError(activityContext, message);

		setResult(Activity.RESULT_OK);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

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

	public void showCategoryDialog(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setCancelable(false);
		builder.setSingleChoiceItems(categoryNames, categoryIndex, new CategorySelectListener(this));
		builder.setNegativeButton(getString(R.string.btn_cancel), new CategoryCancelListener(this));
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.label_category));
		alert.show();
	}

	/**
	 * Order of preference: a fresh local recording, then the card's remote audio fetched to its
	 * local audio path, else a "no recording" message.
	 */
	public void onPlayClicked(View view) {
		if(!MessageUtil.isEmpty(audioFileName)) {
			audioPlayer.playLocalFile(audioFileName);
		} else if(pecsCard != null && !MessageUtil.isEmpty(pecsCard.audioNameUrl)) {
			audioPlayer.playUrl(pecsCard.audioNameUrl, pecsCard.getAudioPath(appContext));
		} else {
            MessageUtil.showMessage(activityContext, getString(R.string.msg_no_recording));
		}
	}

	public void onRecordClicked(View view) {
		// Recording needs a saved card because the audio path comes from it. An unsaved card is
		// validated and created first through CreateCardCallback.
		if(pecsCard != null && pecsCard.id > 0) {
			String localAudioPath = pecsCard.getAudioPath(appContext);
			try {
				d.m.a.a.b_2.a(appContext, Manifest.permission.RECORD_AUDIO, null, new RecordPermissionCallback(this, localAudioPath));
			} catch (Exception e) {
				x.c1(e);
			}

		} else {
			validateAndFill(new CreateCardCallback(this));
		}
	}

    /**
     * Returns early when offline without calling the callback, so callers get neither onSuccess
     * nor onError. tempImageFile is sent as the image and is null when an existing card keeps its
     * picture.
     */
    public final void uploadCard(PECSCard card, final UploadCallback callback) {
		if(!NetworkUtils.isConnected(appContext)) {
			MessageUtil.showMessage(activityContext, getString(R.string.msg_error_internet_connection));
			return;
		}

		showSaveProgress();
		Analytics.trackEvent(appContext, "Pecs", "value", "pecs " + (isEditMode ? "edit" : "create") + " confirm");

        Log.d(TAG, "===> postTaskWS mPECSCard.getAudioNameUrl(): " + pecsCard.audioNameUrl);
        Log.d(TAG, "===> postTaskWS mPECSCard.getAudioSyllablesUrl(): " + pecsCard.audioSyllablesUrl);
        CardUploader.upload(appContext, card, tempImageFile, new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				BaseResponse response = (BaseResponse) result;
				Analytics.trackEvent(appContext, "Pecs", "value", "pecs " + (isEditMode ? "edit" : "create") + " success");
				try {
					Log.d(TAG, "===> postTaskWS response.getData(): " + response.data);
					// The card returned by the server replaces the local one and is saved with the
					// current user; if the response carries no card, pecsCard becomes null.
					pecsCard = response.data.pecsCard;
					if (pecsCard != null) {
						PECSCardDAO cardDao = new PECSCardDAO(appContext);
						pecsCard.user = user;
						cardDao.save(pecsCard);
					}
					callback.onSuccess(response.message);
				} catch (Exception e) {
					x.c1(e);
					callback.onError(e.toString());
				}
				// Progress is hidden only after the callback has run, whether it succeeded or
				// threw.
				hideSaveProgress();
			}

			@Override
			public void onError(int statusCode, String message) {
				Analytics.trackEvent(appContext, "Pecs", "value", "pecs " + (isEditMode ? "edit" : "create") + " error - " + statusCode + " - " + message);
				hideSaveProgress();
				try {
					progressBar.setVisibility(View.GONE);
					MessageUtil.showMessage(activityContext, statusCode + " - " + message);
				} catch (Exception e) {
					x.c1(e);
				}
				callback.onError(message);
			}

			// Unlike onError, this path clears the stored user session.
			@Override
			public void onFailure(int codeError, String message) {
				progressBar.setVisibility(View.GONE);
				callback.onError(message);
				UserSession.clear(appContext);
				MessageUtil.showMessage(activityContext, codeError + " - " + message);
			}
		});
    }

    public void updateEnableColor() {
		if (enableCheckBox.isChecked()) {
			enableCheckBox.setTextColor(ContextCompat.getColor(appContext, R.color.md_green_700));
		} else {
			enableCheckBox.setTextColor(ContextCompat.getColor(appContext, R.color.md_red_700));
		}
	}
    
    @Override
	public void onBackPressed() {
		MessageUtil.hideKeyboard(this);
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

			Analytics.trackScreen(activityContext, "parent / pecs / picture");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dialog_title_select_an_option));
			String[] items = {
					getString(R.string.btn_take_photo),
					getString(R.string.btn_open_gallery)
			};
			builder.setItems(items, new ImageSourceListener(this));
			builder.setNegativeButton(getString(R.string.btn_cancel), new ImageSourceCancelListener(this));
			builder.show();
		} else if(v.equals(saveButton)) {
			validateAndFill(new ValidationCallback() {
				@Override
				public void onSuccess(String message) {
					// Without a local recording, the card is uploaded at once. With one, the audio
					// is uploaded first from the card's audio path and AudioUploadCallback takes
					// over. Progress is shown here because uploadCard shows it itself only on the
					// other branch.
					if (audioFileName == null) {
						uploadCard(pecsCard, new CardUploadCallback(PECSEditActivity.this, true));
					} else {
						try {
							showSaveProgress();
							audioRecorder.uploadAudio(pecsCard.getAudioPath(appContext), new AudioUploadCallback(PECSEditActivity.this, true));
						} catch (Exception e) {
							x.c1(e);
							hideSaveProgress();
						}
					}
				}

				@Override
				public void onError(String error) {
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (tempImageFile != null) {
				tempImageFile.delete();
				tempImageFile = null;
			}
			super.onDestroy();
			c_2.b(appContext).a();
		} catch (Exception e) {
			x.c1(e);
		}
	}

	/**
	 * The name looks like "IMG_yyyyMMdd_HHmmss_" plus the random part added by createTempFile,
	 * then ".jpg". As a side effect, it becomes tempImageFile.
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
     * Does nothing when no camera app can handle the intent. The FileProvider authority must match
     * the provider declared for the app. Request code 1 is handled in onActivityResult.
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
            x.c1(e);
            MessageUtil.showError(activity.activityContext, activity.getString(R.string.msg_error_complete_request));
        }
    }

	public static void finishWithMessageFrom(PECSEditActivity activity, String message) {
		activity.finishWithMessage(message);
	}

	public static void endSaveProgressFrom(PECSEditActivity activity) {
		activity.hideSaveProgress();
	}
}
