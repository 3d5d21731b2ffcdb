/*
 * Wraps the inflate_task_report layout, exposing its LinearLayout root and three TextView children
 * for points, status and title. inflate inflates and optionally attaches the root, then delegates
 * to bind, which resolves the three children in the order points, status, title.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * A view binding for {@link LinearLayout} objects.
 */
public final class InflateTaskReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  private InflateTaskReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewPoints, @NonNull TextView textViewStatus,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewPoints = textViewPoints;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateTaskReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateTaskReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inflate_task_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateTaskReportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, if both textViewStatus
    // and textViewTitle are absent, id ends up as textViewStatus and only that name appears in the
    // message.
    missingId: {
      TextView textViewPoints = ViewBindings.findChildViewById(rootView, R.id.textViewPoints);
      if (textViewPoints == null) {
        id = R.id.textViewPoints;
        break missingId;
      }

      TextView textViewStatus = ViewBindings.findChildViewById(rootView, R.id.textViewStatus);
      if (textViewStatus == null) {
        id = R.id.textViewStatus;
        break missingId;
      }

      TextView textViewTitle = ViewBindings.findChildViewById(rootView, R.id.textViewTitle);
      if (textViewTitle == null) {
        id = R.id.textViewTitle;
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a root of another
      // type fails with ClassCastException rather than with the missing-view message.
      return new InflateTaskReportBinding((LinearLayout) rootView, textViewPoints, textViewStatus,
          textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
