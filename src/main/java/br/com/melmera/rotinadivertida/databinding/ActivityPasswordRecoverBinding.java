/*
 * Gives typed references to the views of the activity_password_recover layout: a Button, an
 * EditText with a TextInputLayout, a LinearLayout and a ProgressBar. Instances come from inflate,
 * which inflates the layout and passes the root to bind, or from bind on a tree already inflated
 * from that layout; bind checks every view before calling the private constructor.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPasswordRecoverBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final TextInputLayout textInputLayoutEmail;

  /**
   * Only bind calls this, so the final fields hold views that were all found non-null.
   */
  private ActivityPasswordRecoverBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonSend, @NonNull EditText editTextEmail,
      @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressBarLoading,
      @NonNull TextInputLayout textInputLayoutEmail) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.editTextEmail = editTextEmail;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.textInputLayoutEmail = textInputLayoutEmail;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordRecoverBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to take layout params from, and the root is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root for bind; a non-null parent
    // still supplies its layout params, and addView below requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_password_recover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordRecoverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from buttonSend to textInputLayoutEmail; if editTextEmail is missing, the block
    // exits with id set to R.id.editTextEmail and the three views after it are never checked.
    missingId: {
      id = R.id.buttonSend;
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEmail;
      TextInputLayout textInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutEmail == null) {
        break missingId;
      }

      return new ActivityPasswordRecoverBinding((CoordinatorLayout) rootView, buttonSend,
          editTextEmail, layoutContent, progressBarLoading, textInputLayoutEmail);
    }
    // getResourceName turns the numeric ID into its resource name, so the NullPointerException
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
