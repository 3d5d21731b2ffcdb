/*
 * Inflates or accepts the recycler_item_routine_manage layout and collects five required child
 * views into final fields. Both inflate overloads pass through bind, which returns a binding only
 * when all five views are found and otherwise throws naming the missing id. There is no other
 * state.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class RecyclerItemRoutineManageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayoutClick;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewWeekday;

  @NonNull
  public final View viewColor;

  /**
   * Private, so it only runs from bind after the five lookups have all succeeded; as a result, no
   * field is ever null.
   */
  private RecyclerItemRoutineManageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeLayoutClick, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle, @NonNull TextView textViewWeekday,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.relativeLayoutClick = relativeLayoutClick;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
    this.textViewWeekday = textViewWeekday;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemRoutineManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only for layout parameters. Attaching happens through addView,
   * and that requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static RecyclerItemRoutineManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_routine_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemRoutineManageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the missing view; the first
    // missing one in this order wins.
    missingId: {
      id = R.id.relativeLayoutClick;
      RelativeLayout relativeLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutClick == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewWeekday;
      TextView textViewWeekday = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeekday == null) {
        break missingId;
      }

      id = R.id.viewColor;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws a ClassCastException.
      return new RecyclerItemRoutineManageBinding((RelativeLayout) rootView, relativeLayoutClick,
          textViewSubtitle, textViewTitle, textViewWeekday, viewColor);
    }
    // Converts the id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
