/*
 * Shows and edits the session user's profile (photo, name, city, birthday) and opens the password
 * screen from the menu. A new photo comes from the camera (request 1) or the gallery (request 2)
 * and goes through the crop screen. The cropped image, as shown in photoView, is then written as
 * JPEG into photoFile. photoFile is the state these steps share: createImageFile or the gallery
 * branch sets it, the crop result fills it, updateProfile uploads it when it exists before posting
 * the profile, and onDestroy deletes it. Saving hides the button behind the progress bar until a
 * callback resets the form.
 */
package br.com.melmera.rotinadivertida.view.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DatePickerUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.ManageFirebaseStorage;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.UserFirebaseStorage;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.google.android.material.textfield.TextInputLayout;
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

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    // Referências
    public Activity hostActivity = this;
    /**
     * hostActivity and hostContext both hold this activity so the lambdas and anonymous callbacks
     * can reach it.
     */
    public Context hostContext = this;
    /**
     * Taken from App in onCreate. onClick edits it in place, and the update success callback
     * replaces it with the server's copy.
     */
    public User user = null;
    /**
     * Local image to upload, or null when no new photo was picked; deleted in onDestroy.
     */
    public File photoFile;
    /**
     * Set together with photoFile; the camera flow hands it to the crop screen.
     */
    public Uri photoUri;

    // Componentes
    public ProgressBar progressBar;
    public ImageView photoView;
    public EditText nameInput;
    public EditText cityInput;
    public EditText birthdayInput;
    public Button updateButton;
    public TextInputLayout nameLayout;
    public TextInputLayout cityLayout;
    public TextView privacyPolicyView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        AnalyticsTracker.sendScreenName(this, "parent / profile / edit");

        // Verifica conexão com internet
        if (!NetworkUtil.hasInternetConnection(hostContext))
        {
            // Only shows a toast: unlike the password screen, onCreate carries on without a
            // connection, and updateProfile checks again before sending.
            Util.showShortToastMessage(hostActivity, getString(R.string.msg_error_internet_connection));
        }

        // Usuário na sessão
        this.user = App.getUser(hostContext);

        // Without a session user the screen closes at once, before any view is looked up or any
        // listener is set.
        if (this.user == null) {
            Util.showShortToastMessage(hostActivity, getString(R.string.msg_error_complete_request));
            onBackPressed();
            return;
        }

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Home-as-up makes the arrow arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_profile));

        // Componentes
        this.progressBar = findViewById(R.id.progressBarLoading);
        this.photoView = findViewById(R.id.imageViewImage);
        this.nameInput = findViewById(R.id.editTextName);
        this.cityInput = findViewById(R.id.editTextCity);
        this.birthdayInput = findViewById(R.id.editTextBirthday);
        this.updateButton = findViewById(R.id.btnUpdate);
        this.nameLayout = findViewById(R.id.textInputLayoutName);
        this.cityLayout = findViewById(R.id.textInputLayoutCity);
        this.privacyPolicyView = findViewById(R.id.textViewPrivacyPolicy);

        // Registra eventos
        this.photoView.setOnClickListener(this);
        // The drawing cache must be on for getDrawingCache in the crop branch of onActivityResult
        // to return the displayed bitmap.
        this.photoView.setDrawingCacheEnabled(true);
        this.updateButton.setOnClickListener(this);
        this.privacyPolicyView.setOnClickListener(this);
        // The birthday field is not typed into; a tap opens the date picker in pickBirthday.
        this.birthdayInput.setOnClickListener(this::pickBirthday);

        // Exceptions while filling the form are only logged, so a bad value leaves the later
        // fields unfilled but keeps the screen open.
        try {
            // Há uma imagem
            if (this.user.getPhoto() != null) {
                Picasso.get().load(this.user.getPhoto()).placeholder(R.drawable.ic_account).into(this.photoView);
            }
            // Nome
            this.nameInput.setText(user.getName());
            // Aniversário
            if (!Util.isNullOrEmpty(user.getBirthday())) {
                // The stored birthday is converted by DateUtil for display; onClick converts the
                // text back before saving.
                this.birthdayInput.setText(DateUtil.dateSqlToPtBrStr(user.getBirthday()));
            }
            // Cidade
            if (!Util.isNullOrEmpty(user.getCity())) {
                this.cityInput.setText(user.getCity());
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_profile, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Removes the local photo file when the screen goes away, whether it was uploaded or not.
        if (this.photoFile != null) {
            this.photoFile.delete();
            this.photoFile = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Opens the password screen with a slide-in whose reverse ChangePasswordActivity plays
            // when it closes.
            case R.id.action_change_password:
                Intent intent = new Intent(this.hostContext, ChangePasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;

            default:break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static and given the activity, so the permission callback can call it with this. Nothing
     * happens when no camera app resolves the intent or the file cannot be created; the
     * IOException is only printed.
     */
    public static void captureImage(ProfileActivity activity)
    {
        try {

            File file = null;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Verifica se existe camera no celular
            if (intent.resolveActivity(activity.getPackageManager()) != null) {

                // Cria o arquivo
                try {
                    file = activity.createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // Há um arquivo
                if (file != null) {
                    // The camera app writes into the temp file through a content URI. The
                    // authority must match a FileProvider declared for the app or getUriForFile
                    // throws, which the outer catch turns into a toast.
                    Uri photoURI = FileProvider.getUriForFile(
                            activity.hostContext,
                            "br.com.melmera.rotinadivertida.provider",
                            file
                    );
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Request code 1 is matched by the camera branch in onActivityResult.
                    activity.startActivityForResult(intent, 1);
                }
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(activity.hostActivity, activity.getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * createTempFile creates an empty file at once in the app's external Pictures directory. Its
     * name is IMG_, the yyyyMMdd_HHmmss timestamp, the random part createTempFile adds, and .jpg.
     * It is kept in photoFile so onActivityResult and onDestroy can reach it, and each call
     * replaces photoFile without deleting the previous file.
     */
    public final File createImageFile() throws IOException
    {
        // Monta nome do arquivo
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        this.photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);

        return this.photoFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Three request codes share this method: 1 from captureImage, 2 from the gallery picker,
        // and the crop screen's own code. Both photo flows end in the crop branch.
        try {

            // Tirou uma foto da camera
            if (requestCode == 1) {
                // Realizou a operação corretamente
                if (resultCode == RESULT_OK) {
                    // Obtem a URI a partir do arquivo gerado
                    this.photoUri = Uri.fromFile(this.photoFile);
                    // Solicita o crop
                    CropImage.activity(this.photoUri).setFixAspectRatio(true).start(this);
                    // The camera has written into photoFile, which goes to the crop screen as a
                    // file URI; a successful crop later overwrites that same file.
                    AnalyticsTracker.sendScreenName(hostActivity, "parent / profile / picture crop");
                }
                else {
                    // Cancelou a operação, deleta o arquivo e limpa os dados
                    if (resultCode == RESULT_CANCELED && this.photoFile != null) {
                        // On cancel the empty temp file from createImageFile is deleted; any other
                        // non-OK code leaves it for onDestroy.
                        this.photoFile.delete();
                        this.photoFile = null;
                    }
                }
            }
            // Escolheu na galeria
            else if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    // Gallery images are not copied: the crop screen reads the picked content URI
                    // directly, and photoFile is only the target in the cache directory, not
                    // created yet.
                    Uri selectedImage = imageReturnedIntent.getData();
                    String fileExt = Util.getFileExtensionFromUri(hostContext, selectedImage);
                    // The name reuses the extension reported for the picked image, and the same
                    // name is used on every pick, so a new pick overwrites the last one.
                    this.photoFile = new File(getCacheDir(), "profile_cropped." + fileExt);
                    this.photoUri = Uri.fromFile(this.photoFile);
                    // Solicita o crop
                    CropImage.activity(selectedImage).setFixAspectRatio(true).start(this);
                    AnalyticsTracker.sendScreenName(hostActivity, "parent / profile / picture crop");
                }
                else {
                    // Cancelou a operação: só um arquivo nunca gravado é apagado e limpo
                    if (resultCode == RESULT_CANCELED && this.photoFile != null && !this.photoFile.exists()) {
                        this.photoFile.delete();
                        this.photoFile = null;
                    }
                }
            }
            // Retorno do crop
            else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                // The crop result comes back here for both the camera and the gallery flows.
                CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);

                // On success the cropped image is shown first. Then the view's drawing cache, its
                // rendered bitmap at view size, is compressed into photoFile, the file
                // updateProfile uploads.
                if (resultCode == RESULT_OK) {
                    try {
                        // Setar a imagem
                        this.photoView.setImageURI(result.getUri());
                        // Salva
                        Bitmap bmp = this.photoView.getDrawingCache();
                        try (FileOutputStream ostream = new FileOutputStream(this.photoFile.getPath())) {
                            // Quality
                            int imageQuality = 70;
                            // JPEG at quality 70 out of 100; try-with-resources closes the stream
                            // even if compress throws.
                            bmp.compress(Bitmap.CompressFormat.JPEG, imageQuality, ostream);
                        }
                    } catch (Exception ex) {
                        // A failure here is only logged, so the image stays displayed though
                        // photoFile may not hold it.
                        CrashlyticsUtil.logException(ex);
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // Crop errors are logged and reported; any other result code, such as a
                    // cancelled crop, matches neither branch and changes nothing.
                    Exception cropError = result.getError();
                    CrashlyticsUtil.logException(cropError);
                    Util.showShortToastMessage(this.hostActivity, getString(R.string.msg_error_complete_request));
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(this.hostActivity, getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public void onBackPressed()
    {
        Util.hideKeyboard(this);

        // Returns RESULT_OK with an empty intent every time, whether or not anything was saved.
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View view)
    {
        // Pressionou atualizar
        if (view.equals(this.updateButton))
        {
            try {

                // Values are read before validation. City is stored even when empty, while an
                // empty birthday leaves the stored one unchanged.
                String name = this.nameInput.getText().toString();
                String city = this.cityInput.getText().toString();
                String birthday = this.birthdayInput.getText().toString();
                // isValid becomes true only when the name is filled in, and only then does the
                // update go ahead.
                boolean isValid = false;

                // Validações dos campos
                // Campo: nome
                if (Util.isNullOrEmpty(this.nameInput.getText().toString().trim())) {
                    // Ativa linha de erro
                    this.nameLayout.setErrorEnabled(true);
                    this.nameLayout.setError(getString(R.string.msg_error_required_field));
                }
                else {
                    this.nameLayout.setErrorEnabled(false);
                    isValid = true;
                }
                // Campos inválidos
                if (!isValid) {
                    Util.showSnackbar(hostActivity, getString(R.string.msg_empty_fields));
                }
                else {
                    // Oculta o teclado
                    Util.hideKeyboard(this.hostActivity);

                    // Edits go into the in-memory session user, which is then sent as a whole.
                    this.user.setName(name);
                    this.user.setCity(city);

                    // Aniversário
                    if (!Util.isNullOrEmpty(birthday)) {
                        // The displayed date is converted back to the stored format by DateUtil.
                        this.user.setBirthday(DateUtil.datePtBrToSqlStr(birthday));
                    }

                    updateProfile(this.user);
                }

            } catch (Exception ex) {
                CrashlyticsUtil.logException(ex);
                Util.showShortToastMessage(hostActivity, getString(R.string.msg_error_complete_request));
            }
        }
        else if (view.equals(this.photoView)) {

            AnalyticsTracker.sendScreenName(hostActivity, "parent / profile / picture");

            // Imagem
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_title_select_an_option));
            // Item 0 is the camera and item 1 the gallery. Each asks for its permission through
            // PermissionX and starts only when every requested permission is granted; otherwise
            // nothing happens.
            builder.setItems(new String[] {
                    getString(R.string.btn_take_photo),
                    getString(R.string.btn_open_gallery)
            },
                    (dialog, which) -> {
                        switch (which) {
                            case 0:
                                AnalyticsTracker.sendEvent(hostContext, "Profile", "value", "picture choose camera");
                                PermissionX.init(this)
                                        .permissions(Manifest.permission.CAMERA)
                                        .request((allGranted, grantedList, deniedList) -> {
                                            // captureImage is static and receives this activity.
                                            if (allGranted) captureImage(this);
                                        });

                                break;
                            case 1:
                                AnalyticsTracker.sendEvent(hostContext, "Profile", "value", "picture choose gallery");
                                PermissionX.init(this)
                                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .request((allGranted, grantedList, deniedList) -> {
                                            // Request code 2 must match the gallery branch in onActivityResult.
                                            if (allGranted) startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
                                        });
                                break;
                            default:break;
                        }
                    }
            );
            builder.setNegativeButton(
                    getString(R.string.btn_cancel),
                    (dialog, which) -> dialog.dismiss()
            );
            builder.show();
        }
        // Pressionou link para privacidade
        else if (view.equals(this.privacyPolicyView)) {
            // Analytics
            AnalyticsTracker.sendEvent(hostContext, "Profile", "value", "btn privacy policy");
            // Abre o link
            String title = this.getString(R.string.label_privacy_policy);
            // Opens the privacy policy page through Util, with the translated label as title.
            Util.openExternalLink(this.hostActivity, title, "https://www.privacy-site.example/index.php/politica-de-privacidade");
        }

    }

    /**
     * Shows the update button and hides the progress bar, undoing the swap made in updateProfile.
     */
    public final void showForm()
    {
        this.updateButton.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Static wrapper that the anonymous callbacks use to restore the form on the outer activity.
     */
    public static void resetForm(ProfileActivity activity)
    {
        activity.showForm();
    }

    /**
     * Called only after onClick validation passes. Without a connection it returns before touching
     * the form; otherwise the button stays hidden until a callback or the catch calls showForm.
     */
    public final void updateProfile(User user)
    {
        try {

            boolean connected = NetworkUtil.hasInternetConnection(this.hostContext);

            // Não está conectado
            if (!connected) {
                Util.showSnackbar(this.hostActivity, getString(R.string.msg_error_internet_connection));
                return;
            }

            // Esconde o botão salvar e mostra carregamento
            this.updateButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // Analytics
            AnalyticsTracker.sendEvent(this.hostContext, "Profile", "value", "profile update confirm");

            // A new photo is uploaded first so the update already carries its URL. An upload
            // error stops the update.
            if (this.photoFile != null && this.photoFile.exists()) {
                // Runs asynchronously and is keyed by the user's id; only onSuccess goes on to the
                // web-service call, with the returned URL set as the user's photo.
                UserFirebaseStorage.uploadUserPhoto(this.hostContext, user.getId(), this.photoFile, new ManageFirebaseStorage.IUploadFirebaseStorageCallback() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onSuccess(String imageUrl) {
                        user.setPhoto(imageUrl);
                        postUpdateProfileWS(user);
                    }

                    @Override
                    public void onError(String message) {
                        resetForm(ProfileActivity.this);
                        Util.showSnackbar(hostActivity, message);
                    }
                });
            } else {
                // Without a new photo the profile is posted as it is, keeping the photo URL the
                // user already had.
                postUpdateProfileWS(user);
            }

        } catch (Exception ex) {
            // Exceptions thrown while starting the upload or the request land here and restore the
            // form.
            CrashlyticsUtil.logException(ex);
            // Esconde o progress e mostra o botão salvar
            showForm();
            Util.showShortToastMessage(this.hostActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Sends the edited user; each of the three callbacks calls resetForm so the button comes back.
     */
    private void postUpdateProfileWS(User user)
    {
        // Solicitação: Atualizar perfil
        new UserWebClient().postUpdateProfile(
                this.hostContext,
                user,
                new ICallbackRequest<BaseResponse>() {
                    // The reply's user replaces the in-memory one. The token is read from the old
                    // object first and copied over, so the user saved to App keeps the current
                    // session token whatever the reply holds.
                    @Override
                    public void onSuccess(BaseResponse userResponse) {
                        // Analytics
                        AnalyticsTracker.sendEvent(hostContext, "Profile", "value", "profile update success");
                        // Token da sessão atual
                        String tokenSession = ProfileActivity.this.user.getToken();
                        // Atualiza objeto usuario em memoria
                        ProfileActivity.this.user = userResponse.getData().getUser();
                        // Mantém o token da sessão
                        ProfileActivity.this.user.setToken(tokenSession);
                        // Sobrescreve o usuario com novos dados
                        App.setUser(hostContext, ProfileActivity.this.user);
                        // Reseta o form
                        resetForm(ProfileActivity.this);
                        // Mensagem de alerta
                        Util.showSnackbarGreen(hostActivity, getString(R.string.msg_dao_save_success));
                    }
                    // Restores the form and shows the code and text together, for example 500 -
                    // message.
                    @Override public void onError(int httpErrorCode, String txtError) {
                        // Analytics
                        AnalyticsTracker.sendEvent(hostContext, "Profile", "value", "profile update error - "+httpErrorCode+" - "+txtError);
                        // Mostra o form
                        resetForm(ProfileActivity.this);
                        // Mensagem de alerta
                        Util.showSnackbar(hostActivity, httpErrorCode+" - "+txtError);
                    }
                    // Unlike onError, an unauthorized reply also ends the user's session.
                    @Override public void onUnauthorized(int code, String message) {
                        // Mostra o form
                        resetForm(ProfileActivity.this);
                        // Desconecta usuário
                        App.logout(hostContext);
                        // Mostra erro formatado
                        Util.showShortToastMessage(hostActivity, code + " - " + message);
                    }
                }
        );
    }

    /**
     * Preselects the saved birthday, not the text in the field, so a date picked earlier but not
     * yet saved is not shown again. The picker gets the current time and that birthday in
     * milliseconds, or null when there is none.
     */
    public void pickBirthday(View view)
    {
        Long timeSelected = null;
        if (this.user != null && !Util.isNullOrEmpty(this.user.getBirthday())) {
            timeSelected = DateUtil.dateSqlToLong(this.user.getBirthday());
        }

        DatePickerUtil.showDatePickerDialog(
                getSupportFragmentManager(),
                null,
                Calendar.getInstance().getTimeInMillis(),
                timeSelected,
                selection ->  {
                    // The picked date only fills the field; it reaches the user object when the
                    // update button is pressed.
                    this.birthdayInput.setText(DateUtil.dateLongToPtBr(selection));
                }
        );
    }
}
