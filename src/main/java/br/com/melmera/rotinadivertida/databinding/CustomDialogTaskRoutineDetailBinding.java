/*
 * Holds typed references to the views of the custom_dialog_task_routine_detail layout, whose root
 * is a LinearLayout. Both inflate overloads end in bind, and callers may also pass an already
 * inflated root to bind directly. bind resolves each child id in a fixed order and builds the
 * holder only when all lookups succeed. The first failed lookup ends in a NullPointerException
 * that names that id. The fields are final and public, so callers read the views straight from the
 * instance once it is built.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomDialogTaskRoutineDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutNote;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewStatus;

  private CustomDialogTaskRoutineDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewImage, @NonNull LinearLayout linearLayoutContent,
      @NonNull LinearLayout linearLayoutNote, @NonNull TextView textViewCategory,
      @NonNull TextView textViewName, @NonNull TextView textViewNote,
      @NonNull TextView textViewStatus) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutNote = linearLayoutNote;
    this.textViewCategory = textViewCategory;
    this.textViewName = textViewName;
    this.textViewNote = textViewNote;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogTaskRoutineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogTaskRoutineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so bind always receives the inflated root
    // itself; a parent, when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.custom_dialog_task_routine_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogTaskRoutineDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still names the view that was not
      // found.
      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is the content layout, and the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout linearLayoutContent = (LinearLayout) rootView;

      id = R.id.linearLayoutNote;
      LinearLayout linearLayoutNote = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNote == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNote;
      TextView textViewNote = ViewBindings.findChildViewById(rootView, id);
      if (textViewNote == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      return new CustomDialogTaskRoutineDetailBinding((LinearLayout) rootView, imageViewImage,
          linearLayoutContent, linearLayoutNote, textViewCategory, textViewName, textViewNote,
          textViewStatus);
    }
    // For example, if textViewNote is absent, id still holds R.id.textViewNote and its full
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
