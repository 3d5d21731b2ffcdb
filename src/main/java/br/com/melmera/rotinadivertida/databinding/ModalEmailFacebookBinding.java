/*
 * Wraps the modal_email_facebook layout, a LinearLayout holding a button, a Material
 * TextInputEditText, a ProgressBar and a TextInputLayout. Callers inflate it through either
 * overload or pass an existing view to bind. bind looks up the four children in the order button,
 * edit text, progress bar, input layout. Each lookup searches beneath the root by ID, and the
 * first one to return null stops the chain and is reported by resource name in a
 * NullPointerException.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding for {@link LinearLayout} objects.
 */
public final class ModalEmailFacebookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonModalCreateAccount;

  @NonNull
  public final TextInputEditText editTextModalEmail;

  @NonNull
  public final ProgressBar progressBarModalRegister;

  @NonNull
  public final TextInputLayout textInputLayoutEmail;

  private ModalEmailFacebookBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonModalCreateAccount, @NonNull TextInputEditText editTextModalEmail,
      @NonNull ProgressBar progressBarModalRegister,
      @NonNull TextInputLayout textInputLayoutEmail) {
    this.rootView = rootView;
    this.buttonModalCreateAccount = buttonModalCreateAccount;
    this.editTextModalEmail = editTextModalEmail;
    this.progressBarModalRegister = progressBarModalRegister;
    this.textInputLayoutEmail = textInputLayoutEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalEmailFacebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalEmailFacebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.modal_email_facebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalEmailFacebookBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order matters only for error reporting: the first ID that fails to resolve is the one
      // named in the exception.
      Button buttonModalCreateAccount = ViewBindings.findChildViewById(rootView, R.id.buttonModalCreateAccount);
      if (buttonModalCreateAccount == null) {
        id = R.id.buttonModalCreateAccount;
        break missingId;
      }

      // The variable is typed as TextInputEditText, so the layout must declare that class or a
      // subclass under this ID, or the assignment throws ClassCastException.
      TextInputEditText editTextModalEmail = ViewBindings.findChildViewById(rootView, R.id.editTextModalEmail);
      if (editTextModalEmail == null) {
        id = R.id.editTextModalEmail;
        break missingId;
      }

      ProgressBar progressBarModalRegister = ViewBindings.findChildViewById(rootView, R.id.progressBarModalRegister);
      if (progressBarModalRegister == null) {
        id = R.id.progressBarModalRegister;
        break missingId;
      }

      TextInputLayout textInputLayoutEmail = ViewBindings.findChildViewById(rootView, R.id.textInputLayoutEmail);
      if (textInputLayoutEmail == null) {
        id = R.id.textInputLayoutEmail;
        break missingId;
      }

      // Reached only with all four children resolved. Each is stored in its public final field,
      // and the root is cast to LinearLayout.
      return new ModalEmailFacebookBinding((LinearLayout) rootView, buttonModalCreateAccount,
          editTextModalEmail, progressBarModalRegister, textInputLayoutEmail);
    }
    // The message is the fixed prefix followed by a name of the form
    // package:id/buttonModalCreateAccount when the button is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
