/*
 * Builds typed references to the thirteen required views of the activity_login layout. The inflate
 * overloads produce the view tree and pass its root to bind. bind resolves each child beneath that
 * root in alphabetical order of its id and forwards all of them, with the root, to the private
 * constructor. If any one is missing, bind throws a NullPointerException naming that id, so a
 * binding is never partly filled.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * Binds activity_login.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Outermost view of the layout; bind casts the given view to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonContact;

  @NonNull
  public final Button buttonFacebook;

  @NonNull
  public final Button buttonForgotPassword;

  @NonNull
  public final Button buttonGoogle;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonLoginDependent;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final EditText editTextUsername;

  @NonNull
  public final ImageView imagePro;

  @NonNull
  public final ImageView imageViewDialogIcon;

  /**
   * Named progressBarLogin, not progressBarLoading as in the other bindings here, so it is looked
   * up by a different id constant.
   */
  @NonNull
  public final ProgressBar progressBarLogin;

  @NonNull
  public final TextView textViewVersionName;

  /**
   * Arguments are positional and several share a type (seven Buttons, two EditTexts and two
   * ImageViews), so swapping two of the same type in the call from bind would compile yet wire
   * fields to the wrong views.
   */
  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView, @NonNull Button buttonContact,
      @NonNull Button buttonFacebook, @NonNull Button buttonForgotPassword,
      @NonNull Button buttonGoogle, @NonNull Button buttonLogin,
      @NonNull Button buttonLoginDependent, @NonNull Button buttonRegister,
      @NonNull EditText editTextPassword, @NonNull EditText editTextUsername,
      @NonNull ImageView imagePro, @NonNull ImageView imageViewDialogIcon,
      @NonNull ProgressBar progressBarLogin, @NonNull TextView textViewVersionName) {
    this.rootView = rootView;
    this.buttonContact = buttonContact;
    this.buttonFacebook = buttonFacebook;
    this.buttonForgotPassword = buttonForgotPassword;
    this.buttonGoogle = buttonGoogle;
    this.buttonLogin = buttonLogin;
    this.buttonLoginDependent = buttonLoginDependent;
    this.buttonRegister = buttonRegister;
    this.editTextPassword = editTextPassword;
    this.editTextUsername = editTextUsername;
    this.imagePro = imagePro;
    this.imageViewDialogIcon = imageViewDialogIcon;
    this.progressBarLogin = progressBarLogin;
    this.textViewVersionName = textViewVersionName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; parent only provides layout params, and addView
    // below does the attaching, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Example of the error path: with buttonContact through buttonLogin present and
    // buttonLoginDependent absent, the break occurs while id is R.id.buttonLoginDependent, the
    // seven remaining lookups are skipped, and the message ends with that view's resource name.
    missingId: {
      id = R.id.buttonContact;
      // findChildViewById returns its result typed to the local variable, so a view under this id
      // that is not a Button fails with ClassCastException here rather than at the null check.
      Button buttonContact = ViewBindings.findChildViewById(rootView, id);
      if (buttonContact == null) {
        break missingId;
      }

      id = R.id.buttonFacebook;
      Button buttonFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonFacebook == null) {
        break missingId;
      }

      id = R.id.buttonForgotPassword;
      Button buttonForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotPassword == null) {
        break missingId;
      }

      id = R.id.buttonGoogle;
      Button buttonGoogle = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoogle == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.buttonLoginDependent;
      Button buttonLoginDependent = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginDependent == null) {
        break missingId;
      }

      id = R.id.buttonRegister;
      Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editTextUsername;
      EditText editTextUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsername == null) {
        break missingId;
      }

      id = R.id.imagePro;
      ImageView imagePro = ViewBindings.findChildViewById(rootView, id);
      if (imagePro == null) {
        break missingId;
      }

      id = R.id.imageViewDialogIcon;
      ImageView imageViewDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDialogIcon == null) {
        break missingId;
      }

      id = R.id.progressBarLogin;
      ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLogin == null) {
        break missingId;
      }

      id = R.id.textViewVersionName;
      TextView textViewVersionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionName == null) {
        break missingId;
      }

      return new ActivityLoginBinding((CoordinatorLayout) rootView, buttonContact, buttonFacebook,
          buttonForgotPassword, buttonGoogle, buttonLogin, buttonLoginDependent, buttonRegister,
          editTextPassword, editTextUsername, imagePro, imageViewDialogIcon, progressBarLogin,
          textViewVersionName);
    }
    // getResourceName gives the package:id/name form of the id, so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
