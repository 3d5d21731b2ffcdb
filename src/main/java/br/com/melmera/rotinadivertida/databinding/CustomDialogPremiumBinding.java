/*
 * Wraps the custom_dialog_premium layout, whose root is a LinearLayout, and holds its four
 * TextViews as final fields. Both inflate overloads end in bind, and bind also works on a view
 * that was inflated elsewhere. bind looks up each child by id and builds the instance only if all
 * four are found.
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

public final class CustomDialogPremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewBtnCancel;

  @NonNull
  public final TextView textViewBtnTrial;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  private CustomDialogPremiumBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewBtnCancel, @NonNull TextView textViewBtnTrial,
      @NonNull TextView textViewMessage, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewBtnCancel = textViewBtnCancel;
    this.textViewBtnTrial = textViewBtnTrial;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // from it, and the child is added separately below. If attachToParent is true while parent is
    // null, addView throws.
    View root = inflater.inflate(R.layout.custom_dialog_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogPremiumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and breaks out, it still
    // holds the missing view's id. Lookups run in a fixed order, and the first miss skips the
    // rest.
    missingId: {
      id = R.id.textViewBtnCancel;
      TextView textViewBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBtnCancel == null) {
        break missingId;
      }

      id = R.id.textViewBtnTrial;
      TextView textViewBtnTrial = ViewBindings.findChildViewById(rootView, id);
      if (textViewBtnTrial == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even if every child was found.
      return new CustomDialogPremiumBinding((LinearLayout) rootView, textViewBtnCancel,
          textViewBtnTrial, textViewMessage, textViewTitle);
    }
    // Example: if textViewBtnTrial is absent, id holds R.id.textViewBtnTrial and the message ends
    // with its full resource name in package:id/textViewBtnTrial form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
