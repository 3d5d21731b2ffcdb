/*
 * Inflates the recycler_item_routine layout, or takes a root inflated elsewhere, and looks up
 * seventeen child views by id, holding them in final fields so callers reach them without lookups
 * of their own. Both inflate overloads end in bind, and bind is the only path to an instance. bind
 * either returns a binding whose fields are all non-null or throws with the name of the first id
 * it could not find. Apart from these view references the object keeps no state, so one binding
 * belongs to exactly one inflated root.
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

public final class RecyclerItemRoutineBinding implements ViewBinding {
  /**
   * Holds the view bind was given, so getRoot can return it. bind casts it to RelativeLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view below is found by the id of the same name. None can be null once the
   * constructor runs, because bind throws before constructing if any lookup fails.
   */
  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewDisable;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final ImageView imageViewEnable;

  @NonNull
  public final ImageView imageViewReadOnly;

  @NonNull
  public final ImageView imageViewRoutineTasks;

  @NonNull
  public final ImageView imageViewTasks;

  @NonNull
  public final ImageView imageViewToday;

  @NonNull
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final LinearLayout linearLayoutIcons;

  @NonNull
  public final RelativeLayout relativeLayoutClick;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewWeekday;

  @NonNull
  public final View viewColor;

  @NonNull
  public final View viewColor2;

  /**
   * Private, so an instance can only come from bind, and only after all seventeen lookups have
   * succeeded.
   */
  private RecyclerItemRoutineBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewDelete, @NonNull ImageView imageViewDisable,
      @NonNull ImageView imageViewEdit, @NonNull ImageView imageViewEnable,
      @NonNull ImageView imageViewReadOnly, @NonNull ImageView imageViewRoutineTasks,
      @NonNull ImageView imageViewTasks, @NonNull ImageView imageViewToday,
      @NonNull LinearLayout linearLayoutActions, @NonNull LinearLayout linearLayoutIcons,
      @NonNull RelativeLayout relativeLayoutClick, @NonNull TextView textViewStatus,
      @NonNull TextView textViewSubtitle, @NonNull TextView textViewTitle,
      @NonNull TextView textViewWeekday, @NonNull View viewColor, @NonNull View viewColor2) {
    this.rootView = rootView;
    this.imageViewDelete = imageViewDelete;
    this.imageViewDisable = imageViewDisable;
    this.imageViewEdit = imageViewEdit;
    this.imageViewEnable = imageViewEnable;
    this.imageViewReadOnly = imageViewReadOnly;
    this.imageViewRoutineTasks = imageViewRoutineTasks;
    this.imageViewTasks = imageViewTasks;
    this.imageViewToday = imageViewToday;
    this.linearLayoutActions = linearLayoutActions;
    this.linearLayoutIcons = linearLayoutIcons;
    this.relativeLayoutClick = relativeLayoutClick;
    this.textViewStatus = textViewStatus;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
    this.textViewWeekday = textViewWeekday;
    this.viewColor = viewColor;
    this.viewColor2 = viewColor2;
  }

  /**
   * Returns the same RelativeLayout on every call; every view in the public fields lives inside
   * it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent until something adds it.
   */
  @NonNull
  public static RecyclerItemRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets the inflater build layout parameters for that
   * parent while still returning the inflated root rather than parent; addView then attaches it by
   * hand. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static RecyclerItemRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required id, bind throws here, and with attachToParent true the root
    // has already been added to parent by then.
    return bind(root);
  }

  /**
   * Looks up each required view by id inside rootView in the fixed order below, and builds the
   * binding only if every one is present.
   */
  @NonNull
  public static RecyclerItemRoutineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set just before each lookup, so when a break leaves this labeled block it still holds
    // the id that was not found. If two ids are missing, the one earlier in this order is the one
    // reported.
    missingId: {
      id = R.id.imageViewDelete;
      ImageView imageViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.imageViewDisable;
      ImageView imageViewDisable = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDisable == null) {
        break missingId;
      }

      id = R.id.imageViewEdit;
      ImageView imageViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEdit == null) {
        break missingId;
      }

      id = R.id.imageViewEnable;
      ImageView imageViewEnable = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEnable == null) {
        break missingId;
      }

      id = R.id.imageViewReadOnly;
      ImageView imageViewReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (imageViewReadOnly == null) {
        break missingId;
      }

      id = R.id.imageViewRoutineTasks;
      ImageView imageViewRoutineTasks = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRoutineTasks == null) {
        break missingId;
      }

      id = R.id.imageViewTasks;
      ImageView imageViewTasks = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTasks == null) {
        break missingId;
      }

      id = R.id.imageViewToday;
      ImageView imageViewToday = ViewBindings.findChildViewById(rootView, id);
      if (imageViewToday == null) {
        break missingId;
      }

      id = R.id.linearLayoutActions;
      LinearLayout linearLayoutActions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutActions == null) {
        break missingId;
      }

      id = R.id.linearLayoutIcons;
      LinearLayout linearLayoutIcons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutIcons == null) {
        break missingId;
      }

      id = R.id.relativeLayoutClick;
      RelativeLayout relativeLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutClick == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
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

      id = R.id.viewColor2;
      View viewColor2 = ViewBindings.findChildViewById(rootView, id);
      if (viewColor2 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. A root that is not a
      // RelativeLayout fails at this cast with a ClassCastException.
      return new RecyclerItemRoutineBinding((RelativeLayout) rootView, imageViewDelete,
          imageViewDisable, imageViewEdit, imageViewEnable, imageViewReadOnly, imageViewRoutineTasks,
          imageViewTasks, imageViewToday, linearLayoutActions, linearLayoutIcons,
          relativeLayoutClick, textViewStatus, textViewSubtitle, textViewTitle, textViewWeekday,
          viewColor, viewColor2);
    }
    // Turns the failing id into its resource name, so the message names the view instead of giving
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means any binding bind hands back is complete.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
