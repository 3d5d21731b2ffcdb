/*
 * Inflates the recycler_item_routine_task_report layout, or takes an existing root, and binds
 * twelve required child views, including a CardView, to final fields. Both inflate overloads
 * delegate to bind, which checks every id in a fixed order. It builds the binding through the
 * private constructor only when all twelve views exist, and otherwise throws with the first
 * missing id's resource name. No state is kept beyond these view references.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class RecyclerItemRoutineTaskReportBinding implements ViewBinding {
  /**
   * The view bind was given. Because bind casts it, the layout's top element must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below comes from a successful lookup of the id of the same name and is
   * non-null for the life of the binding.
   */
  @NonNull
  public final CardView cardViewDependent;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final LinearLayout linearLayoutTasks;

  @NonNull
  public final RelativeLayout relativeLayoutClickArea;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDependent;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTotalCanceled;

  @NonNull
  public final TextView textViewTotalCompleted;

  @NonNull
  public final TextView textViewTotalOpen;

  @NonNull
  public final TextView textViewTotalPoints;

  /**
   * Private, so instances come only from bind, after all twelve lookups succeed.
   */
  private RecyclerItemRoutineTaskReportBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardViewDependent, @NonNull ImageView imageViewEdit,
      @NonNull ImageView imageViewImage, @NonNull LinearLayout linearLayoutTasks,
      @NonNull RelativeLayout relativeLayoutClickArea, @NonNull TextView textViewDate,
      @NonNull TextView textViewDependent, @NonNull TextView textViewTitle,
      @NonNull TextView textViewTotalCanceled, @NonNull TextView textViewTotalCompleted,
      @NonNull TextView textViewTotalOpen, @NonNull TextView textViewTotalPoints) {
    this.rootView = rootView;
    this.cardViewDependent = cardViewDependent;
    this.imageViewEdit = imageViewEdit;
    this.imageViewImage = imageViewImage;
    this.linearLayoutTasks = linearLayoutTasks;
    this.relativeLayoutClickArea = relativeLayoutClickArea;
    this.textViewDate = textViewDate;
    this.textViewDependent = textViewDependent;
    this.textViewTitle = textViewTitle;
    this.textViewTotalCanceled = textViewTotalCanceled;
    this.textViewTotalCompleted = textViewTotalCompleted;
    this.textViewTotalOpen = textViewTotalOpen;
    this.textViewTotalPoints = textViewTotalPoints;
  }

  /**
   * Returns the same RelativeLayout on every call; the twelve bound views are inside it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout parameters from a parent and is left
   * unattached.
   */
  @NonNull
  public static RecyclerItemRoutineTaskReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only for layout parameters, and addView attaches the root
   * afterwards. That call needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static RecyclerItemRoutineTaskReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_routine_task_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root added to parent above stays attached.
    return bind(root);
  }

  /**
   * Looks up all twelve required ids inside rootView, in the order below.
   */
  @NonNull
  public static RecyclerItemRoutineTaskReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is assigned before each lookup, a break carries the failing id out of this
    // labeled block. With several missing, the earliest in this order is reported, starting with
    // cardViewDependent.
    missingId: {
      id = R.id.cardViewDependent;
      CardView cardViewDependent = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDependent == null) {
        break missingId;
      }

      id = R.id.imageViewEdit;
      ImageView imageViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEdit == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.linearLayoutTasks;
      LinearLayout linearLayoutTasks = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTasks == null) {
        break missingId;
      }

      id = R.id.relativeLayoutClickArea;
      RelativeLayout relativeLayoutClickArea = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutClickArea == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewDependent;
      TextView textViewDependent = ViewBindings.findChildViewById(rootView, id);
      if (textViewDependent == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewTotalCanceled;
      TextView textViewTotalCanceled = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalCanceled == null) {
        break missingId;
      }

      id = R.id.textViewTotalCompleted;
      TextView textViewTotalCompleted = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalCompleted == null) {
        break missingId;
      }

      id = R.id.textViewTotalOpen;
      TextView textViewTotalOpen = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalOpen == null) {
        break missingId;
      }

      id = R.id.textViewTotalPoints;
      TextView textViewTotalPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPoints == null) {
        break missingId;
      }

      // Only reached once every lookup returned a view. A root that is not a RelativeLayout throws
      // a ClassCastException at this cast.
      return new RecyclerItemRoutineTaskReportBinding((RelativeLayout) rootView, cardViewDependent,
          imageViewEdit, imageViewImage, linearLayoutTasks, relativeLayoutClickArea, textViewDate,
          textViewDependent, textViewTitle, textViewTotalCanceled, textViewTotalCompleted,
          textViewTotalOpen, textViewTotalPoints);
    }
    // Resolves the failing id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view with a NullPointerException, so bind never returns an incomplete
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
