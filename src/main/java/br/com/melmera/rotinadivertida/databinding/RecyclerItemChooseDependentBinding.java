/*
 * Binds the "choose dependent" list item layout to typed fields for a list adapter. `inflate`
 * builds the tree from `R.layout.recycler_item_choose_dependent` and hands the root to `bind`.
 * `bind` checks twelve children by id, in declaration order, and throws for the first one not
 * found. The root `RelativeLayout` doubles as `layoutItem`. The other fields cover the avatar,
 * name, age, points, delayed and done task icons, a feeling icon, an alert row and an alignment
 * anchor view. Every public field is non-null once `bind` returns.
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

public final class RecyclerItemChooseDependentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView circleImageViewAvatar;

  @NonNull
  public final ImageView imageViewFeeling;

  @NonNull
  public final ImageView imageViewPoints;

  @NonNull
  public final ImageView imageViewTasksDelayed;

  @NonNull
  public final ImageView imageViewTasksDone;

  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final LinearLayout linearLayoutAlert;

  @NonNull
  public final RelativeLayout relativeLayoutInfo;

  @NonNull
  public final TextView textViewAge;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewTasksDelayed;

  @NonNull
  public final View viewBaseAlign;

  private RecyclerItemChooseDependentBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView circleImageViewAvatar, @NonNull ImageView imageViewFeeling,
      @NonNull ImageView imageViewPoints, @NonNull ImageView imageViewTasksDelayed,
      @NonNull ImageView imageViewTasksDone, @NonNull RelativeLayout layoutItem,
      @NonNull LinearLayout linearLayoutAlert, @NonNull RelativeLayout relativeLayoutInfo,
      @NonNull TextView textViewAge, @NonNull TextView textViewName,
      @NonNull TextView textViewPoints, @NonNull TextView textViewTasksDelayed,
      @NonNull View viewBaseAlign) {
    this.rootView = rootView;
    this.circleImageViewAvatar = circleImageViewAvatar;
    this.imageViewFeeling = imageViewFeeling;
    this.imageViewPoints = imageViewPoints;
    this.imageViewTasksDelayed = imageViewTasksDelayed;
    this.imageViewTasksDone = imageViewTasksDone;
    this.layoutItem = layoutItem;
    this.linearLayoutAlert = linearLayoutAlert;
    this.relativeLayoutInfo = relativeLayoutInfo;
    this.textViewAge = textViewAge;
    this.textViewName = textViewName;
    this.textViewPoints = textViewPoints;
    this.textViewTasksDelayed = textViewTasksDelayed;
    this.viewBaseAlign = viewBaseAlign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemChooseDependentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the item is inflated with no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemChooseDependentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The `false` flag keeps the returned value as the item's own root. Passing true would return
    // `parent`, and `bind` would search the container instead.
    View root = inflater.inflate(R.layout.recycler_item_choose_dependent, parent, false);
    // This assumes `parent` is non-null; the nullable parameter is only allowed to be null when
    // `attachToParent` is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemChooseDependentBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to `id` precedes its lookup, so a break always leaves `id` holding the id of
    // the view just found missing.
    missingId: {
      id = R.id.circleImageViewAvatar;
      // The result is cast to the declared type. A view with this id but of another class raises
      // `ClassCastException` here instead of the missing-id error.
      CircleImageView circleImageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (circleImageViewAvatar == null) {
        break missingId;
      }

      id = R.id.imageViewFeeling;
      ImageView imageViewFeeling = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFeeling == null) {
        break missingId;
      }

      id = R.id.imageViewPoints;
      ImageView imageViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPoints == null) {
        break missingId;
      }

      id = R.id.imageViewTasksDelayed;
      ImageView imageViewTasksDelayed = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTasksDelayed == null) {
        break missingId;
      }

      id = R.id.imageViewTasksDone;
      ImageView imageViewTasksDone = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTasksDone == null) {
        break missingId;
      }

      // This cast sits after the first five lookups. A missing avatar or icon is therefore
      // reported before a root of the wrong type would throw `ClassCastException`.
      RelativeLayout layoutItem = (RelativeLayout) rootView;

      id = R.id.linearLayoutAlert;
      LinearLayout linearLayoutAlert = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAlert == null) {
        break missingId;
      }

      id = R.id.relativeLayoutInfo;
      RelativeLayout relativeLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutInfo == null) {
        break missingId;
      }

      id = R.id.textViewAge;
      TextView textViewAge = ViewBindings.findChildViewById(rootView, id);
      if (textViewAge == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPoints;
      TextView textViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoints == null) {
        break missingId;
      }

      id = R.id.textViewTasksDelayed;
      TextView textViewTasksDelayed = ViewBindings.findChildViewById(rootView, id);
      if (textViewTasksDelayed == null) {
        break missingId;
      }

      id = R.id.viewBaseAlign;
      // This is the last required view. Passing this check means all twelve lookups succeeded and
      // the constructor receives no nulls.
      View viewBaseAlign = ViewBindings.findChildViewById(rootView, id);
      if (viewBaseAlign == null) {
        break missingId;
      }

      // The root is passed twice, as `rootView` and as `layoutItem`, so both fields point to one
      // view. The argument order must match the constructor's parameter order.
      return new RecyclerItemChooseDependentBinding((RelativeLayout) rootView,
          circleImageViewAvatar, imageViewFeeling, imageViewPoints, imageViewTasksDelayed,
          imageViewTasksDone, layoutItem, linearLayoutAlert, relativeLayoutInfo, textViewAge,
          textViewName, textViewPoints, textViewTasksDelayed, viewBaseAlign);
    }
    // `getResourceName` maps the int id to `package:id/name`. For example, with `textViewAge`
    // missing, the exception reads "Missing required view with ID: …:id/textViewAge".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
