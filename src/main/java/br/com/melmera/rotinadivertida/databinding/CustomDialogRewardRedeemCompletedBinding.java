/*
 * Wraps the custom_dialog_reward_redeem_completed layout, whose root is a LinearLayout, exposing
 * an image, a close-button layout, the root as linearLayoutContent, and four texts. The inflate
 * overloads inflate the layout and hand the result to bind; bind also accepts a view inflated
 * elsewhere. bind looks up the children by id in order and builds the instance only when none is
 * missing.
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

public final class CustomDialogRewardRedeemCompletedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewCategory;

  @NonNull
  public final LinearLayout linearLayoutBtnClose;

  /**
   * This holds the root view, the same object getRoot() returns; it is not a separate child
   * layout.
   */
  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewCongrats;

  @NonNull
  public final TextView textViewDone;

  @NonNull
  public final TextView textViewWin;

  private CustomDialogRewardRedeemCompletedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewCategory, @NonNull LinearLayout linearLayoutBtnClose,
      @NonNull LinearLayout linearLayoutContent, @NonNull TextView textViewCategory,
      @NonNull TextView textViewCongrats, @NonNull TextView textViewDone,
      @NonNull TextView textViewWin) {
    this.rootView = rootView;
    this.imageViewCategory = imageViewCategory;
    this.linearLayoutBtnClose = linearLayoutBtnClose;
    this.linearLayoutContent = linearLayoutContent;
    this.textViewCategory = textViewCategory;
    this.textViewCongrats = textViewCongrats;
    this.textViewDone = textViewDone;
    this.textViewWin = textViewWin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRewardRedeemCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false: no parent layout
    // params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRewardRedeemCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive layout params while
    // keeping the decision to add the view to attachToParent. A null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.custom_dialog_reward_redeem_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRewardRedeemCompletedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress. Breaking out on a null result leaves it pointing at the
    // missing view, so the error reports exactly that view.
    missingId: {
      id = R.id.imageViewCategory;
      ImageView imageViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCategory == null) {
        break missingId;
      }

      id = R.id.linearLayoutBtnClose;
      LinearLayout linearLayoutBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBtnClose == null) {
        break missingId;
      }

      // No lookup is needed because the root is reused as the content layout, so there is no null
      // check, and id still holds R.id.linearLayoutBtnClose.
      LinearLayout linearLayoutContent = (LinearLayout) rootView;

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.textViewCongrats;
      TextView textViewCongrats = ViewBindings.findChildViewById(rootView, id);
      if (textViewCongrats == null) {
        break missingId;
      }

      id = R.id.textViewDone;
      TextView textViewDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewDone == null) {
        break missingId;
      }

      id = R.id.textViewWin;
      TextView textViewWin = ViewBindings.findChildViewById(rootView, id);
      if (textViewWin == null) {
        break missingId;
      }

      // The root is cast twice over, once as the root and once as the content layout; if it is not
      // a LinearLayout, ClassCastException is thrown.
      return new CustomDialogRewardRedeemCompletedBinding((LinearLayout) rootView,
          imageViewCategory, linearLayoutBtnClose, linearLayoutContent, textViewCategory,
          textViewCongrats, textViewDone, textViewWin);
    }
    // Example: a layout without textViewCongrats passes the first three checks, breaks at the
    // fourth, and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
