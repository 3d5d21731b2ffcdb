/*
 * Binds the answer list item layout to typed fields for use by a `RecyclerView` adapter. `inflate`
 * creates the tree from `R.layout.recycler_item_answer` and passes the root to `bind`. `bind`
 * resolves six required children by id, in a fixed order, and fails fast on the first one missing.
 * The root is a `RelativeLayout` exposed both as `getRoot()` and as `layoutItem`. The item also
 * holds its own nested `RecyclerView` for answer entries.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class RecyclerItemAnswerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final RecyclerView recyclerViewFormAnswerEntries;

  @NonNull
  public final RelativeLayout relativeLayoutClickArea;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewSummary;

  @NonNull
  public final TextView textViewTitle;

  private RecyclerItemAnswerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutItem, @NonNull RecyclerView recyclerViewFormAnswerEntries,
      @NonNull RelativeLayout relativeLayoutClickArea, @NonNull TextView textViewDate,
      @NonNull TextView textViewSubtitle, @NonNull TextView textViewSummary,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.recyclerViewFormAnswerEntries = recyclerViewFormAnswerEntries;
    this.relativeLayoutClickArea = relativeLayoutClickArea;
    this.textViewDate = textViewDate;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewSummary = textViewSummary;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached item with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with `attachToRoot` false keeps the returned view as the item root, which `bind`
    // needs. With true, the inflater would return `parent` instead.
    View root = inflater.inflate(R.layout.recycler_item_answer, parent, false);
    // The manual add requires a non-null `parent` whenever `attachToParent` is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id to `id`, so breaking out of this block leaves the offending
    // id ready for the error message below.
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // `ClassCastException` rather than a missing-id error.
      RelativeLayout layoutItem = (RelativeLayout) rootView;
      id = R.id.recyclerViewFormAnswerEntries;
      // The lookup's result type is inferred from the variable. A view with this id but another
      // class would fail with `ClassCastException` at this assignment.
      RecyclerView recyclerViewFormAnswerEntries = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFormAnswerEntries == null) {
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

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewSummary;
      TextView textViewSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewSummary == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new RecyclerItemAnswerBinding((RelativeLayout) rootView, layoutItem,
          recyclerViewFormAnswerEntries, relativeLayoutClickArea, textViewDate, textViewSubtitle,
          textViewSummary, textViewTitle);
    }
    // Reached only through a break. For example, if `textViewSummary` is the first view absent,
    // the message names `id/textViewSummary`, even though `textViewTitle` was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
