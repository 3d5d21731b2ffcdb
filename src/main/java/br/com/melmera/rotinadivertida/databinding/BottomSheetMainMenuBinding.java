/*
 * Holds direct references to the views of the bottom_sheet_main_menu layout, so callers can reach
 * the menu rows, their icons and arrows, and the user header without repeated lookups. Callers get
 * an instance from either inflate overload, which builds the view tree and hands its root to bind,
 * or by calling bind on a tree already built from that layout. bind looks up every required child
 * by resource ID and constructs the object only when all of them are found. Otherwise it throws,
 * naming the first ID it could not find. All fields are final, so an instance stays tied to the
 * one view tree it was bound to.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, since the constructor is private, and each public field points at
 * a view inside the tree whose root is rootView.
 */
public final class BottomSheetMainMenuBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given view to LinearLayout, so a
   * layout whose top element is another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView circleImageViewAvatar;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View dividerSpecialRoutine;

  @NonNull
  public final ImageView imageViewArrowRight;

  @NonNull
  public final ImageView imageViewBtnClose;

  @NonNull
  public final ImageView imageViewPro;

  @NonNull
  public final ImageView ivArrowFeelings;

  @NonNull
  public final ImageView ivArrowGenerateActivationCode;

  @NonNull
  public final ImageView ivArrowLogout;

  @NonNull
  public final ImageView ivArrowRoutines;

  @NonNull
  public final ImageView ivArrowSettings;

  @NonNull
  public final ImageView ivArrowSync;

  @NonNull
  public final ImageView ivIconFeelings;

  @NonNull
  public final ImageView ivIconGenerateActivationCode;

  @NonNull
  public final ImageView ivIconLogout;

  @NonNull
  public final ImageView ivIconRoutines;

  @NonNull
  public final ImageView ivIconSettings;

  @NonNull
  public final ImageView ivIconSync;

  /**
   * Same object as rootView: bind takes it by casting the root, not by an ID lookup, so it can
   * never be the missing view.
   */
  @NonNull
  public final LinearLayout linearLayoutBottomSheet;

  @NonNull
  public final RelativeLayout relativeLayoutFeelings;

  @NonNull
  public final RelativeLayout relativeLayoutGenerateActivationCode;

  @NonNull
  public final RelativeLayout relativeLayoutLogout;

  @NonNull
  public final RelativeLayout relativeLayoutRoutines;

  @NonNull
  public final RelativeLayout relativeLayoutSettings;

  @NonNull
  public final RelativeLayout relativeLayoutSync;

  /**
   * Container for the avatar, name and email header, looked up like the other rows.
   */
  @NonNull
  public final RelativeLayout relativeLayoutUser;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewName;

  /**
   * Only stores references; every null check has already happened in bind, its sole caller.
   */
  private BottomSheetMainMenuBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView circleImageViewAvatar, @NonNull View dividerSpecialRoutine,
      @NonNull ImageView imageViewArrowRight, @NonNull ImageView imageViewBtnClose,
      @NonNull ImageView imageViewPro, @NonNull ImageView ivArrowFeelings,
      @NonNull ImageView ivArrowGenerateActivationCode, @NonNull ImageView ivArrowLogout,
      @NonNull ImageView ivArrowRoutines, @NonNull ImageView ivArrowSettings,
      @NonNull ImageView ivArrowSync, @NonNull ImageView ivIconFeelings,
      @NonNull ImageView ivIconGenerateActivationCode, @NonNull ImageView ivIconLogout,
      @NonNull ImageView ivIconRoutines, @NonNull ImageView ivIconSettings,
      @NonNull ImageView ivIconSync, @NonNull LinearLayout linearLayoutBottomSheet,
      @NonNull RelativeLayout relativeLayoutFeelings,
      @NonNull RelativeLayout relativeLayoutGenerateActivationCode,
      @NonNull RelativeLayout relativeLayoutLogout, @NonNull RelativeLayout relativeLayoutRoutines,
      @NonNull RelativeLayout relativeLayoutSettings, @NonNull RelativeLayout relativeLayoutSync,
      @NonNull RelativeLayout relativeLayoutUser, @NonNull TextView textViewEmail,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.circleImageViewAvatar = circleImageViewAvatar;
    this.dividerSpecialRoutine = dividerSpecialRoutine;
    this.imageViewArrowRight = imageViewArrowRight;
    this.imageViewBtnClose = imageViewBtnClose;
    this.imageViewPro = imageViewPro;
    this.ivArrowFeelings = ivArrowFeelings;
    this.ivArrowGenerateActivationCode = ivArrowGenerateActivationCode;
    this.ivArrowLogout = ivArrowLogout;
    this.ivArrowRoutines = ivArrowRoutines;
    this.ivArrowSettings = ivArrowSettings;
    this.ivArrowSync = ivArrowSync;
    this.ivIconFeelings = ivIconFeelings;
    this.ivIconGenerateActivationCode = ivIconGenerateActivationCode;
    this.ivIconLogout = ivIconLogout;
    this.ivIconRoutines = ivIconRoutines;
    this.ivIconSettings = ivIconSettings;
    this.ivIconSync = ivIconSync;
    this.linearLayoutBottomSheet = linearLayoutBottomSheet;
    this.relativeLayoutFeelings = relativeLayoutFeelings;
    this.relativeLayoutGenerateActivationCode = relativeLayoutGenerateActivationCode;
    this.relativeLayoutLogout = relativeLayoutLogout;
    this.relativeLayoutRoutines = relativeLayoutRoutines;
    this.relativeLayoutSettings = relativeLayoutSettings;
    this.relativeLayoutSync = relativeLayoutSync;
    this.relativeLayoutUser = relativeLayoutUser;
    this.textViewEmail = textViewEmail;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_* attributes are not
   * turned into layout params and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static BottomSheetMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater only so the root gets layout params suited to it;
   * attachToRoot is always false so inflate returns the layout's own root, which bind needs,
   * rather than the parent.
   */
  @NonNull
  public static BottomSheetMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_main_menu, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order; the labelled block lets any failed lookup jump
   * to the shared error path while id still holds the ID that failed.
   */
  @NonNull
  public static BottomSheetMainMenuBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.circleImageViewAvatar;
      // findChildViewById returns null when rootView is not a ViewGroup or no child subtree holds
      // the ID; the result is cast to the declared type on assignment, so a view with the right ID
      // but the wrong class raises ClassCastException instead of the missing-ID error.
      CircleImageView circleImageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      // The search stops at the first absent view, so the error reports only that one ID even if
      // later ones are also absent.
      if (circleImageViewAvatar == null) {
        break missingId;
      }

      id = R.id.dividerSpecialRoutine;
      View dividerSpecialRoutine = ViewBindings.findChildViewById(rootView, id);
      if (dividerSpecialRoutine == null) {
        break missingId;
      }

      id = R.id.imageViewArrowRight;
      ImageView imageViewArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArrowRight == null) {
        break missingId;
      }

      id = R.id.imageViewBtnClose;
      ImageView imageViewBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBtnClose == null) {
        break missingId;
      }

      id = R.id.imageViewPro;
      ImageView imageViewPro = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPro == null) {
        break missingId;
      }

      id = R.id.ivArrowFeelings;
      ImageView ivArrowFeelings = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowFeelings == null) {
        break missingId;
      }

      id = R.id.ivArrowGenerateActivationCode;
      ImageView ivArrowGenerateActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowGenerateActivationCode == null) {
        break missingId;
      }

      id = R.id.ivArrowLogout;
      ImageView ivArrowLogout = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowLogout == null) {
        break missingId;
      }

      id = R.id.ivArrowRoutines;
      ImageView ivArrowRoutines = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRoutines == null) {
        break missingId;
      }

      id = R.id.ivArrowSettings;
      ImageView ivArrowSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowSettings == null) {
        break missingId;
      }

      id = R.id.ivArrowSync;
      ImageView ivArrowSync = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowSync == null) {
        break missingId;
      }

      id = R.id.ivIconFeelings;
      ImageView ivIconFeelings = ViewBindings.findChildViewById(rootView, id);
      if (ivIconFeelings == null) {
        break missingId;
      }

      id = R.id.ivIconGenerateActivationCode;
      ImageView ivIconGenerateActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (ivIconGenerateActivationCode == null) {
        break missingId;
      }

      id = R.id.ivIconLogout;
      ImageView ivIconLogout = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLogout == null) {
        break missingId;
      }

      id = R.id.ivIconRoutines;
      ImageView ivIconRoutines = ViewBindings.findChildViewById(rootView, id);
      if (ivIconRoutines == null) {
        break missingId;
      }

      id = R.id.ivIconSettings;
      ImageView ivIconSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivIconSettings == null) {
        break missingId;
      }

      id = R.id.ivIconSync;
      ImageView ivIconSync = ViewBindings.findChildViewById(rootView, id);
      if (ivIconSync == null) {
        break missingId;
      }

      // The bottom-sheet container is the root itself, so it comes from a cast rather than a
      // lookup among the children.
      LinearLayout linearLayoutBottomSheet = (LinearLayout) rootView;

      id = R.id.relativeLayoutFeelings;
      RelativeLayout relativeLayoutFeelings = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutFeelings == null) {
        break missingId;
      }

      id = R.id.relativeLayoutGenerateActivationCode;
      RelativeLayout relativeLayoutGenerateActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutGenerateActivationCode == null) {
        break missingId;
      }

      id = R.id.relativeLayoutLogout;
      RelativeLayout relativeLayoutLogout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutLogout == null) {
        break missingId;
      }

      id = R.id.relativeLayoutRoutines;
      RelativeLayout relativeLayoutRoutines = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutRoutines == null) {
        break missingId;
      }

      id = R.id.relativeLayoutSettings;
      RelativeLayout relativeLayoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSettings == null) {
        break missingId;
      }

      id = R.id.relativeLayoutSync;
      RelativeLayout relativeLayoutSync = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSync == null) {
        break missingId;
      }

      id = R.id.relativeLayoutUser;
      RelativeLayout relativeLayoutUser = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutUser == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; rootView is cast again for the root field, so
      // two fields refer to the same object.
      return new BottomSheetMainMenuBinding((LinearLayout) rootView, circleImageViewAvatar,
          dividerSpecialRoutine, imageViewArrowRight, imageViewBtnClose, imageViewPro,
          ivArrowFeelings, ivArrowGenerateActivationCode, ivArrowLogout, ivArrowRoutines,
          ivArrowSettings, ivArrowSync, ivIconFeelings, ivIconGenerateActivationCode, ivIconLogout,
          ivIconRoutines, ivIconSettings, ivIconSync, linearLayoutBottomSheet,
          relativeLayoutFeelings, relativeLayoutGenerateActivationCode, relativeLayoutLogout,
          relativeLayoutRoutines, relativeLayoutSettings, relativeLayoutSync, relativeLayoutUser,
          textViewEmail, textViewName);
    }
    // Converts the failing numeric ID into its full resource name in package:type/entry form so
    // the message is readable; getResourceName throws Resources.NotFoundException for an unknown
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only textViewName is absent, every earlier check passes, id equals
    // R.id.textViewName when the break fires, and the message ends with that entry's resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
