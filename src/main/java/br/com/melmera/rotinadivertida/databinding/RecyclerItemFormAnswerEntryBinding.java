/*
 * Wraps the recycler_item_form_answer_entry layout, whose LinearLayout root holds three text views
 * for an icon, a label and a value. Callers get an instance from inflate, which inflates the
 * layout and then delegates to bind, or from bind directly on an existing view. bind either finds
 * all three views or throws, so every field is non-null once constructed.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class RecyclerItemFormAnswerEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewIcon;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewValue;

  private RecyclerItemFormAnswerEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewIcon, @NonNull TextView textViewLabel,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.textViewIcon = textViewIcon;
    this.textViewLabel = textViewLabel;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemFormAnswerEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without a container for its layout parameters
    // and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemFormAnswerEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added below, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.recycler_item_form_answer_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemFormAnswerEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checked in the order icon, label, value. If several are missing, the message names the
      // earliest of these.
      id = R.id.textViewIcon;
      TextView textViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (textViewIcon == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textViewValue;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new RecyclerItemFormAnswerEntryBinding((LinearLayout) rootView, textViewIcon,
          textViewLabel, textViewValue);
    }
    // id still holds the failed lookup here, because every successful path returns above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
