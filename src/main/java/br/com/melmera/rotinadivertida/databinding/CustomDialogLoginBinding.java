/*
 * Binds the custom_dialog_login layout: a RelativeLayout root with a divider View, a password
 * EditText, a Material TextInputLayout, an ImageView, a ScrollView and two TextViews. inflate
 * creates the tree and delegates to bind, which finds each of the seven children by id and builds
 * the object only when all are present. Otherwise it throws, naming the first absent id. Fields
 * are final and set once, so a binding stays tied to the one view tree it was built from.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.textfield.TextInputLayout;

public final class CustomDialogLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerTitle;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final ScrollView scrollViewContent;

  /**
   * TextInputLayout comes from the Material Components library, so inflating this layout needs
   * that library's classes.
   */
  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewTitle;

  private CustomDialogLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerTitle, @NonNull EditText editTextPassword,
      @NonNull ImageView imageViewImage, @NonNull ScrollView scrollViewContent,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView textViewEmail,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.dividerTitle = dividerTitle;
    this.editTextPassword = editTextPassword;
    this.imageViewImage = imageViewImage;
    this.scrollViewContent = scrollViewContent;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textViewEmail = textViewEmail;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach, leaving the caller to place getRoot in a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups follow field order. With editTextPassword absent, for instance, dividerTitle has
    // been found and id is R.id.editTextPassword at the break, so the five later children are
    // never searched.
    missingId: {
      id = R.id.dividerTitle;
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after all seven children were found, so a
      // wrong root type surfaces as ClassCastException rather than the missing-view message.
      return new CustomDialogLoginBinding((RelativeLayout) rootView, dividerTitle, editTextPassword,
          imageViewImage, scrollViewContent, textInputLayoutPassword, textViewEmail, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the resource name that getResourceName returns for id, in
    // package:type/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
