/*
 * Lets the signed-in user change the password. onCreate checks the connection, loads the session
 * user and wires the save button. onClick validates the three fields and passes encoded passwords
 * to changePassword, which sends the request and reacts in three callbacks. The save button and
 * the progress bar swap places while a request runs, and every error path swaps them back. On
 * success the stored session user gets the new password and the screen closes; onFailure also logs
 * the session out through UserSession.
 */
package br.com.melmera.rotinadivertida.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import app.core.main.common.UserSession;
import app.core.main.common.BaseActivity;
import app.core.main.common.network.request.ResponseCallback;
import app.core.main.common.network.request.PremiumUpdateRequest;
import app.core.main.common.util.Analytics;
import app.core.main.common.util.MessageUtil;
import app.core.main.common.util.NetworkUtils;

import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

  // Referências
  public Activity hostActivity = this;
  /**
   * hostActivity and hostContext both hold this activity, so the anonymous ResponseCallback can
   * reach it without qualifying this.
   */
  public Context hostContext = this;
  /**
   * Filled from UserSession in onCreate; the success callback writes the new password into it and
   * saves it back to the session.
   */
  public User user = null;

  // Componentes
  public EditText currentPasswordInput;
  public EditText newPasswordInput;
  public EditText confirmPasswordInput;
  public ProgressBar progressBar;
  public Button saveButton;
  public TextInputLayout currentPasswordLayout;
  public TextInputLayout newPasswordLayout;
  public TextInputLayout confirmPasswordLayout;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);

    Analytics.logScreen(this, "parent / profile / change password");

    // Verifica conexão com internet
    if (!NetworkUtils.isConnected(hostContext))
    {
      // Without a connection onCreate returns here, before the toolbar, user and view fields are
      // set up, so those fields stay null and the save button gets no listener.
      NetworkUtils.showNoConnection(this, false, true);
      return;
    }

    // Toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    y(toolbar);
    b.b.k.a_2 abh = v();
    abh.m(true);
    abh.q(getString(R.string.title_screen_change_password));

    // Usuário na sessão
    this.user = UserSession.getUser(hostContext);

    // Componentes
    this.currentPasswordInput = findViewById(R.id.editTextCurrentPassword);
    this.newPasswordInput = findViewById(R.id.editTextPassword);
    this.confirmPasswordInput = findViewById(R.id.editTextConfirmPassword);
    this.currentPasswordLayout = findViewById(R.id.textInputLayoutCurrentPassword);
    this.newPasswordLayout = findViewById(R.id.textInputLayoutPassword);
    this.confirmPasswordLayout = findViewById(R.id.textInputLayoutConfirmPassword);
    this.progressBar = findViewById(R.id.progressBarLoading);
    this.saveButton = findViewById(R.id.btnSave);
    // Registra eventos
    this.saveButton.setOnClickListener(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Returns true without inflating anything, so no action items are added to the bar.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The toolbar's up arrow arrives as android.R.id.home and is handled the same way as the back
    // key.
    if (item.getItemId() == android.R.id.home)
    {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed()
  {
    // Hides the keyboard before finishing; the closing slide is the reverse of the
    // in_from_right/out_to_left transition the profile screen uses to open this one.
    MessageUtil.hideKeyboard(this);

    finish();
    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
  }

  @Override
  public void onClick(View view)
  {
    // Pressionou salvar
    if (view.equals(this.saveButton))
    {
      try {

        // Raw text is kept for the equality check and for sending; only the empty checks below
        // trim it, so a password of only spaces counts as empty, while "abc " and "abc" count as a
        // mismatch.
        String currentPassword  = this.currentPasswordInput.getText().toString();
        String newPassword    = this.newPasswordInput.getText().toString();
        String confirmPassword  = this.confirmPasswordInput.getText().toString();
        // Each check below only clears isValid and never returns early, so all fields are checked
        // and every error is shown in one pass.
        boolean isValid = true;

        MessageUtil.hideKeyboard(this.hostActivity);

        // Validações dos campos
        // Campo: senha atual
        if (MessageUtil.isEmpty(this.currentPasswordInput.getText().toString().trim())) {
          isValid = false;
          currentPasswordLayout.setErrorEnabled(true);
          currentPasswordLayout.setError(getString(R.string.register_msg_empty_current_password));
        } else
          currentPasswordLayout.setErrorEnabled(false);
        // Campo: senha
        if (MessageUtil.isEmpty(this.newPasswordInput.getText().toString().trim())) {
          isValid = false;
          newPasswordLayout.setErrorEnabled(true);
          newPasswordLayout.setError(getString(R.string.register_msg_empty_password));
        } else
          newPasswordLayout.setErrorEnabled(false);
        // Campo: confirm password
        if (MessageUtil.isEmpty(this.confirmPasswordInput.getText().toString().trim())) {
          isValid = false;
          confirmPasswordLayout.setErrorEnabled(true);
          confirmPasswordLayout.setError(getString(R.string.register_msg_empty_confirm_password));
        } else
          confirmPasswordLayout.setErrorEnabled(false);
        // Verifica se password e confirmação são iguais
        if (!newPassword.equals(confirmPassword)) {
          isValid = false;
          // Ativa linha de erro
          confirmPasswordLayout.setErrorEnabled(true);
          confirmPasswordLayout.setError(getString(R.string.register_msg_password_not_match));
        }else
          confirmPasswordLayout.setErrorEnabled(false);
        // Está válido
        if (isValid) {
          // Both passwords go through MessageUtil.encode here, so changePassword and the user
          // object it updates receive the encoded strings, not the typed ones.
          changePassword(MessageUtil.encode(currentPassword), MessageUtil.encode(newPassword));
        }
      } catch (Exception ex) {
        x.c1(ex);
        // Any exception thrown during validation ends in this generic message, and no request is
        // sent.
        MessageUtil.showMessage(this.hostActivity, getString(R.string.msg_error_complete_request));
      }
    }
  }

  public final void changePassword(String currentPassword, String newPassword)
  {
    try {

      // Connectivity is checked again at send time, since it may have dropped after onCreate.
      boolean connected = NetworkUtils.isConnected(this.hostContext);

      // Não está conectado
      if (!connected) {
        MessageUtil.showWarning(this.hostActivity, getString(R.string.msg_error_internet_connection));
        return;
      }

      // Analytics
      Analytics.logEvent(this.hostContext, "ChangePassword", "value", "password change confirm");

      // Esconde o botão salvar e mostra carregamento
      this.saveButton.setVisibility(View.GONE);
      // Hiding the button keeps a second request from starting until a callback or the catch below
      // brings it back.
      progressBar.setVisibility(View.VISIBLE);

      // Solicitação: Alterar senha
      new PremiumUpdateRequest().changePassword(
          this.hostContext,
          currentPassword,
          newPassword,
          new ResponseCallback() {
            // Casts the response to BaseResponse to read its message. newPassword here is the
            // encoded value; it becomes user.password and is saved through UserSession before
            // onBackPressed closes the screen.
            @Override
            public void onSuccess(Object response) {
              // Utilizar instancia correta para o metodo em questão
              BaseResponse baseResponse = (BaseResponse) response;
              // Analytics
              Analytics.logEvent(hostContext, "ChangePassword", "value", "password change success");
              // Atualiza objeto usuario em memoria
              user.password = newPassword;
              // Sobrescreve o usuario com novos dados
              UserSession.saveUser(hostContext, user);
              // Mensagem de alerta
              MessageUtil.showMessage(hostActivity, baseResponse.message);
              // Volta
              onBackPressed();
            }

            // Restores the form so the user can retry, and shows the code and text as one warning,
            // for example 400 - message.
            @Override
            public void onError(int httpErrorCode, String txtError) {
              // Esconde o progress e mostra o botão salvar
              saveButton.setVisibility(View.VISIBLE);
              progressBar.setVisibility(View.GONE);
              // Analytics
              Analytics.logEvent(hostContext, "ChangePassword", "value", "password change error - "+httpErrorCode+" - "+txtError);
              // Mensagem de alerta
              MessageUtil.showWarning(hostActivity, httpErrorCode+" - "+txtError);
            }

            // Restores the form like onError, but also logs the session out through UserSession.
            @Override
            public void onFailure(int code, String message) {
              // Esconde o progress e mostra o botão salvar
              saveButton.setVisibility(View.VISIBLE);
              progressBar.setVisibility(View.GONE);
              // Mostra erro formatado
              d.b.c.a.a_2.w(code, " - ", message, hostActivity);
              // Desconecta usuário
              UserSession.logout(hostContext);
            }
          }
      );
    } catch (Exception ex) {
      // Catches exceptions raised while starting the request; the form is restored because the
      // button may already be hidden at that point.
      x.c1(ex);
      // Esconde o progress e mostra o botão salvar
      this.saveButton.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.GONE);
      // Mensagem de alerta
      MessageUtil.showMessage(this.hostActivity, getString(R.string.msg_error_complete_request));
    }
  }
}
