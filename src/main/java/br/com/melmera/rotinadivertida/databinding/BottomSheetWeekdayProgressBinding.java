/*
 * Holds direct references to the views of the bottom_sheet_weekday_progress layout. An inflate
 * overload builds the tree and passes its root to bind, or bind is called on a tree the caller
 * already built. bind looks up six required child views by ID and constructs the object only when
 * all are present. If any lookup returns null, construction is skipped and a NullPointerException
 * naming that view's resource is thrown.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * Only bind creates instances, so every field is non-null once an object exists.
 */
public final class BottomSheetWeekdayProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewBtnClose;

  /**
   * Same object as rootView; bind gets it by casting the root rather than by lookup.
   */
  @NonNull
  public final LinearLayout linearLayoutBottomSheet;

  @NonNull
  public final LinearLayout linearLayoutCount;

  @NonNull
  public final LinearLayout linearLayoutDaysInUse;

  @NonNull
  public final RelativeLayout relativeLayoutUser;

  @NonNull
  public final TextView textViewDaysInUse;

  @NonNull
  public final View viewDivider;

  private BottomSheetWeekdayProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewBtnClose, @NonNull LinearLayout linearLayoutBottomSheet,
      @NonNull LinearLayout linearLayoutCount, @NonNull LinearLayout linearLayoutDaysInUse,
      @NonNull RelativeLayout relativeLayoutUser, @NonNull TextView textViewDaysInUse,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imageViewBtnClose = imageViewBtnClose;
    this.linearLayoutBottomSheet = linearLayoutBottomSheet;
    this.linearLayoutCount = linearLayoutCount;
    this.linearLayoutDaysInUse = linearLayoutDaysInUse;
    this.relativeLayoutUser = relativeLayoutUser;
    this.textViewDaysInUse = textViewDaysInUse;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetWeekdayProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetWeekdayProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so bind receives the layout's own root; when asked,
    // attaching is done afterwards by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_weekday_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetWeekdayProgressBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, leaving id set to the view that was not found.
    missingId: {
      id = R.id.imageViewBtnClose;
      ImageView imageViewBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBtnClose == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      LinearLayout linearLayoutBottomSheet = (LinearLayout) rootView;

      id = R.id.linearLayoutCount;
      LinearLayout linearLayoutCount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCount == null) {
        break missingId;
      }

      id = R.id.linearLayoutDaysInUse;
      LinearLayout linearLayoutDaysInUse = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDaysInUse == null) {
        break missingId;
      }

      id = R.id.relativeLayoutUser;
      RelativeLayout relativeLayoutUser = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutUser == null) {
        break missingId;
      }

      id = R.id.textViewDaysInUse;
      TextView textViewDaysInUse = ViewBindings.findChildViewById(rootView, id);
      if (textViewDaysInUse == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all six lookups found their views.
      return new BottomSheetWeekdayProgressBinding((LinearLayout) rootView, imageViewBtnClose,
          linearLayoutBottomSheet, linearLayoutCount, linearLayoutDaysInUse, relativeLayoutUser,
          textViewDaysInUse, viewDivider);
    }
    // The resource name makes the error readable; for example, if viewDivider is absent, the
    // checks before it pass and the message names the viewDivider ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
