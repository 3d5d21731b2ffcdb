/*
 * Wraps the list_item_switch_dependent layout: a ConstraintLayout root holding a CardView, a
 * CircleImageView, and two TextViews for name and age. Both inflate overloads funnel into bind,
 * which resolves the four children in the order card, avatar, age, name. A binding is returned
 * only when all four are found. The first missing one aborts with a NullPointerException naming
 * it.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding for {@link ConstraintLayout} objects.
 */
public final class ListItemSwitchDependentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewEnableReminder;

  @NonNull
  public final CircleImageView circleImageViewAvatar;

  @NonNull
  public final TextView textViewAge;

  @NonNull
  public final TextView textViewName;

  private ListItemSwitchDependentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewEnableReminder, @NonNull CircleImageView circleImageViewAvatar,
      @NonNull TextView textViewAge, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.cardViewEnableReminder = cardViewEnableReminder;
    this.circleImageViewAvatar = circleImageViewAvatar;
    this.textViewAge = textViewAge;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSwitchDependentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSwitchDependentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_switch_dependent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSwitchDependentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the card and the avatar are both absent, the card is checked first, so the error names
      // cardViewEnableReminder only.
      CardView cardViewEnableReminder = ViewBindings.findChildViewById(rootView, R.id.cardViewEnableReminder);
      if (cardViewEnableReminder == null) {
        id = R.id.cardViewEnableReminder;
        break missingId;
      }

      // The variable is typed as CircleImageView, so the layout must declare that class or a
      // subclass under this ID, or the typed assignment fails with ClassCastException.
      CircleImageView circleImageViewAvatar = ViewBindings.findChildViewById(rootView, R.id.circleImageViewAvatar);
      if (circleImageViewAvatar == null) {
        id = R.id.circleImageViewAvatar;
        break missingId;
      }

      TextView textViewAge = ViewBindings.findChildViewById(rootView, R.id.textViewAge);
      if (textViewAge == null) {
        id = R.id.textViewAge;
        break missingId;
      }

      TextView textViewName = ViewBindings.findChildViewById(rootView, R.id.textViewName);
      if (textViewName == null) {
        id = R.id.textViewName;
        break missingId;
      }

      // Only a fully resolved set of children reaches this constructor, and the root is cast to
      // ConstraintLayout here.
      return new ListItemSwitchDependentBinding((ConstraintLayout) rootView,
          cardViewEnableReminder, circleImageViewAvatar, textViewAge, textViewName);
    }
    // The resource name comes from the root's own Resources, so the message shows the
    // package-qualified ID name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
