/*
 * Binds the custom_dialog_parental layout, a RelativeLayout root holding a divider View, one
 * EditText, a ScrollView and seven TextViews, into public final fields. Callers get an instance
 * from either inflate overload, which inflates the layout and delegates to bind, or by calling
 * bind on a tree they already have. bind resolves ten children in a fixed order and throws at the
 * first one missing, so a returned binding never has an unset field.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomDialogParentalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerTitle;

  /**
   * The only editable view in this layout; every other text field is a TextView.
   */
  @NonNull
  public final EditText editTextResult;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final TextView textViewCancel;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewInfoOpenSettings;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewUnlock;

  /**
   * textViewValue1 and textViewValue2 are separate ids, each checked on its own, so both must
   * exist in the layout.
   */
  @NonNull
  public final TextView textViewValue1;

  @NonNull
  public final TextView textViewValue2;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes only views it
   * actually found.
   */
  private CustomDialogParentalBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerTitle, @NonNull EditText editTextResult,
      @NonNull ScrollView scrollViewContent, @NonNull TextView textViewCancel,
      @NonNull TextView textViewInfo, @NonNull TextView textViewInfoOpenSettings,
      @NonNull TextView textViewTitle, @NonNull TextView textViewUnlock,
      @NonNull TextView textViewValue1, @NonNull TextView textViewValue2) {
    this.rootView = rootView;
    this.dividerTitle = dividerTitle;
    this.editTextResult = editTextResult;
    this.scrollViewContent = scrollViewContent;
    this.textViewCancel = textViewCancel;
    this.textViewInfo = textViewInfo;
    this.textViewInfoOpenSettings = textViewInfoOpenSettings;
    this.textViewTitle = textViewTitle;
    this.textViewUnlock = textViewUnlock;
    this.textViewValue1 = textViewValue1;
    this.textViewValue2 = textViewValue2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogParentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogParentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to compute the root's layout params. Attaching is left to
    // addView so inflate returns the binding either way, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.custom_dialog_parental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogParentalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Example: if textViewInfoOpenSettings is absent, the first five lookups succeed and id holds
    // R.id.textViewInfoOpenSettings at the break. textViewTitle, textViewUnlock and both value
    // views are then skipped.
    missingId: {
      id = R.id.dividerTitle;
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.editTextResult;
      EditText editTextResult = ViewBindings.findChildViewById(rootView, id);
      if (editTextResult == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.textViewCancel;
      TextView textViewCancel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCancel == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textViewInfoOpenSettings;
      TextView textViewInfoOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfoOpenSettings == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewUnlock;
      TextView textViewUnlock = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnlock == null) {
        break missingId;
      }

      id = R.id.textViewValue1;
      TextView textViewValue1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue1 == null) {
        break missingId;
      }

      id = R.id.textViewValue2;
      TextView textViewValue2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue2 == null) {
        break missingId;
      }

      // The cast is checked only at runtime; a layout root other than RelativeLayout throws
      // ClassCastException here.
      return new CustomDialogParentalBinding((RelativeLayout) rootView, dividerTitle,
          editTextResult, scrollViewContent, textViewCancel, textViewInfo,
          textViewInfoOpenSettings, textViewTitle, textViewUnlock, textViewValue1, textViewValue2);
    }
    // Only reachable via break, with id holding the id of the missing view; getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
