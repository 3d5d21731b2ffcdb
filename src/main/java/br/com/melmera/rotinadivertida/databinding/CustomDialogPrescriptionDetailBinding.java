/*
 * Binds the custom_dialog_prescription_detail layout, whose root is a LinearLayout, to seven typed
 * fields: one image, two layouts and four texts. Callers get an instance from one of the inflate
 * overloads, both of which pass through bind, or call bind directly on an existing view. bind
 * resolves each child by id, stops at the first one it cannot find, and only then builds the
 * object.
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

public final class CustomDialogPrescriptionDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  /**
   * This field refers to the same object as rootView, because bind assigns the root to it rather
   * than looking up a child.
   */
  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutNote;

  @NonNull
  public final TextView textViewAppointmentDate;

  @NonNull
  public final TextView textViewDoctor;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNote;

  private CustomDialogPrescriptionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewImage, @NonNull LinearLayout linearLayoutContent,
      @NonNull LinearLayout linearLayoutNote, @NonNull TextView textViewAppointmentDate,
      @NonNull TextView textViewDoctor, @NonNull TextView textViewName,
      @NonNull TextView textViewNote) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutNote = linearLayoutNote;
    this.textViewAppointmentDate = textViewAppointmentDate;
    this.textViewDoctor = textViewDoctor;
    this.textViewName = textViewName;
    this.textViewNote = textViewNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogPrescriptionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root receives no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogPrescriptionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can produce matching layout params; attaching
    // happens in the next step. A true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.custom_dialog_prescription_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogPrescriptionDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id it is about to look up before searching. A null result breaks out of
    // the block with id still naming that missing view, which the code after the block reports.
    missingId: {
      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is taken as the content layout, so this step
      // cannot fail, and id still holds R.id.imageViewImage.
      LinearLayout linearLayoutContent = (LinearLayout) rootView;

      id = R.id.linearLayoutNote;
      LinearLayout linearLayoutNote = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNote == null) {
        break missingId;
      }

      id = R.id.textViewAppointmentDate;
      TextView textViewAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppointmentDate == null) {
        break missingId;
      }

      id = R.id.textViewDoctor;
      TextView textViewDoctor = ViewBindings.findChildViewById(rootView, id);
      if (textViewDoctor == null) {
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

      // Both the root and linearLayoutContent receive the same cast view; a root that is not a
      // LinearLayout throws ClassCastException.
      return new CustomDialogPrescriptionDetailBinding((LinearLayout) rootView, imageViewImage,
          linearLayoutContent, linearLayoutNote, textViewAppointmentDate, textViewDoctor,
          textViewName, textViewNote);
    }
    // Example: if textViewDoctor is missing, the three earlier lookups have succeeded, id equals
    // R.id.textViewDoctor, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
