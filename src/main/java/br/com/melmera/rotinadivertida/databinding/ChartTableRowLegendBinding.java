/*
 * Holds direct references to the four child views of the chart_table_row_legend layout, one legend
 * row of a chart table. inflate builds the row and passes its root to bind, which looks up each
 * child by ID and constructs the object only when all are present. A missing child makes bind
 * throw with that view's resource name.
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

public final class ChartTableRowLegendBinding implements ViewBinding {
  /**
   * The layout's top element must be a LinearLayout, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewChecked;

  /**
   * A container rather than a text or image, looked up by ID like the other children.
   */
  @NonNull
  public final LinearLayout linearLayoutColor;

  @NonNull
  public final TextView textViewTask;

  @NonNull
  public final TextView textViewTotal;

  private ChartTableRowLegendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewChecked, @NonNull LinearLayout linearLayoutColor,
      @NonNull TextView textViewTask, @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.imageViewChecked = imageViewChecked;
    this.linearLayoutColor = linearLayoutColor;
    this.textViewTask = textViewTask;
    this.textViewTotal = textViewTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartTableRowLegendBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is built without a parent, so the caller must add getRoot() to its table.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartTableRowLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind gets the row's root, then attaches it by addView
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.chart_table_row_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartTableRowLegendBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still naming the missing view.
    missingId: {
      id = R.id.imageViewChecked;
      ImageView imageViewChecked = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChecked == null) {
        break missingId;
      }

      id = R.id.linearLayoutColor;
      LinearLayout linearLayoutColor = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutColor == null) {
        break missingId;
      }

      id = R.id.textViewTask;
      TextView textViewTask = ViewBindings.findChildViewById(rootView, id);
      if (textViewTask == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ChartTableRowLegendBinding((LinearLayout) rootView, imageViewChecked,
          linearLayoutColor, textViewTask, textViewTotal);
    }
    // For example, if textViewTotal is absent, the three earlier checks pass and the message names
    // the textViewTotal resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
