/*
 * Inflates or wraps the fragment_tasks_done layout and keeps typed, final references to its bar
 * chart, pie chart, navigation images, table and text views. Each of the two inflate overloads
 * passes the inflated root to bind, which is the only place instances are created. bind looks up
 * all fifteen public views as children of the root and constructs the binding only if each one is
 * present. The first absent id stops the process with an exception naming that id. Unlike the
 * grid-item bindings, no public field aliases the root; the root LinearLayout is reachable only
 * through getRoot.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public final class FragmentTasksDoneBinding implements ViewBinding {
  /**
   * The root view is private and returned by getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewPieChart;

  /**
   * This is a bar chart view from the MPAndroidChart library. Its field type must match the view
   * declared under chartTasksDone, or bind fails on the assignment.
   */
  @NonNull
  public final BarChart chartTasksDone;

  /**
   * This is a pie chart view from the same charting library, looked up third in bind.
   */
  @NonNull
  public final PieChart chartTasksDoneList;

  @NonNull
  public final ImageView imageViewNext;

  @NonNull
  public final ImageView imageViewPrevious;

  @NonNull
  public final LinearLayout linearLayoutLoaging;

  @NonNull
  public final LinearLayout linearLayoutLoagingList;

  @NonNull
  public final LinearLayout linearLayoutNavigation;

  @NonNull
  public final TableLayout tableLayoutTasks;

  @NonNull
  public final TextView textViewDailyAvegare;

  @NonNull
  public final TextView textViewDailyAvegareLabel;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewMonth;

  @NonNull
  public final TextView textViewTasksDone;

  @NonNull
  public final TextView textViewTasksDoneLabel;

  /**
   * Bind is the only caller, so each argument has already been checked for null before it arrives
   * here.
   */
  private FragmentTasksDoneBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardViewPieChart, @NonNull BarChart chartTasksDone,
      @NonNull PieChart chartTasksDoneList, @NonNull ImageView imageViewNext,
      @NonNull ImageView imageViewPrevious, @NonNull LinearLayout linearLayoutLoaging,
      @NonNull LinearLayout linearLayoutLoagingList, @NonNull LinearLayout linearLayoutNavigation,
      @NonNull TableLayout tableLayoutTasks, @NonNull TextView textViewDailyAvegare,
      @NonNull TextView textViewDailyAvegareLabel, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewMonth, @NonNull TextView textViewTasksDone,
      @NonNull TextView textViewTasksDoneLabel) {
    this.rootView = rootView;
    this.cardViewPieChart = cardViewPieChart;
    this.chartTasksDone = chartTasksDone;
    this.chartTasksDoneList = chartTasksDoneList;
    this.imageViewNext = imageViewNext;
    this.imageViewPrevious = imageViewPrevious;
    this.linearLayoutLoaging = linearLayoutLoaging;
    this.linearLayoutLoagingList = linearLayoutLoagingList;
    this.linearLayoutNavigation = linearLayoutNavigation;
    this.tableLayoutTasks = tableLayoutTasks;
    this.textViewDailyAvegare = textViewDailyAvegare;
    this.textViewDailyAvegareLabel = textViewDailyAvegareLabel;
    this.textViewEmpty = textViewEmpty;
    this.textViewMonth = textViewMonth;
    this.textViewTasksDone = textViewTasksDone;
    this.textViewTasksDoneLabel = textViewTasksDoneLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not generated for any container, and the view
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false even when a parent is given, so the inflater returns the layout root
    // itself. The parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_tasks_done, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This can also bind a view tree inflated elsewhere from this layout, as long as its root is a
   * LinearLayout.
   */
  @NonNull
  public static FragmentTasksDoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    missingId: {
      // The order of lookups decides which id gets reported. For example, if both chartTasksDone
      // and textViewMonth are absent, the message names chartTasksDone because it is checked
      // earlier. A view of the wrong class under a matching id throws ClassCastException instead.
      id = R.id.cardViewPieChart;
      CardView cardViewPieChart = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPieChart == null) {
        break missingId;
      }

      id = R.id.chartTasksDone;
      BarChart chartTasksDone = ViewBindings.findChildViewById(rootView, id);
      if (chartTasksDone == null) {
        break missingId;
      }

      id = R.id.chartTasksDoneList;
      PieChart chartTasksDoneList = ViewBindings.findChildViewById(rootView, id);
      if (chartTasksDoneList == null) {
        break missingId;
      }

      id = R.id.imageViewNext;
      ImageView imageViewNext = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNext == null) {
        break missingId;
      }

      id = R.id.imageViewPrevious;
      ImageView imageViewPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPrevious == null) {
        break missingId;
      }

      id = R.id.linearLayoutLoaging;
      LinearLayout linearLayoutLoaging = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLoaging == null) {
        break missingId;
      }

      id = R.id.linearLayoutLoagingList;
      LinearLayout linearLayoutLoagingList = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLoagingList == null) {
        break missingId;
      }

      id = R.id.linearLayoutNavigation;
      LinearLayout linearLayoutNavigation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNavigation == null) {
        break missingId;
      }

      // The field type is TableLayout, so a different kind of view under this id fails here and
      // not later in the caller.
      id = R.id.tableLayoutTasks;
      TableLayout tableLayoutTasks = ViewBindings.findChildViewById(rootView, id);
      if (tableLayoutTasks == null) {
        break missingId;
      }

      id = R.id.textViewDailyAvegare;
      TextView textViewDailyAvegare = ViewBindings.findChildViewById(rootView, id);
      if (textViewDailyAvegare == null) {
        break missingId;
      }

      id = R.id.textViewDailyAvegareLabel;
      TextView textViewDailyAvegareLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDailyAvegareLabel == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textViewMonth;
      TextView textViewMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonth == null) {
        break missingId;
      }

      id = R.id.textViewTasksDone;
      TextView textViewTasksDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewTasksDone == null) {
        break missingId;
      }

      id = R.id.textViewTasksDoneLabel;
      TextView textViewTasksDoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewTasksDoneLabel == null) {
        break missingId;
      }

      // The root is cast only here, after all fifteen lookups succeed. A root that is not a
      // LinearLayout is therefore detected only when every child was found.
      return new FragmentTasksDoneBinding((LinearLayout) rootView, cardViewPieChart, chartTasksDone,
          chartTasksDoneList, imageViewNext, imageViewPrevious, linearLayoutLoaging,
          linearLayoutLoagingList, linearLayoutNavigation, tableLayoutTasks, textViewDailyAvegare,
          textViewDailyAvegareLabel, textViewEmpty, textViewMonth, textViewTasksDone,
          textViewTasksDoneLabel);
    }
    // At this point, id holds the first id whose lookup returned null. Its resource name, in
    // package:type/entry form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
