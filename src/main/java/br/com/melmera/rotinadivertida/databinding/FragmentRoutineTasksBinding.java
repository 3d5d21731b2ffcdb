/*
 * Binds fragment_routine_tasks, whose root is a RelativeLayout that also serves as the content
 * layout. inflate creates the root and calls bind. bind finds the included empty-list block, the
 * loading ProgressBar, the task RecyclerView and the SwipeRefreshLayout in that order. A missing
 * id stops the lookups and yields a NullPointerException naming it; only a complete set produces
 * the holder.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class FragmentRoutineTasksBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IncludeEmptyListBinding includeEmptyList;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewRoutineTasks;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentRoutineTasksBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeEmptyListBinding includeEmptyList,
      @NonNull RelativeLayout layoutContent, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerViewRoutineTasks,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.includeEmptyList = includeEmptyList;
    this.layoutContent = layoutContent;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewRoutineTasks = recyclerViewRoutineTasks;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoutineTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutineTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here, with a manual attach below, so bind gets the inflated layout root; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_routine_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutineTasksBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is set before each search so the throw at the end reports the failed one.
      id = R.id.includeEmptyList;
      View includeEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyList == null) {
        break missingId;
      }
      // The nested binding resolves the included block's own views against the included root.
      IncludeEmptyListBinding binding_includeEmptyList = IncludeEmptyListBinding.bind(includeEmptyList);

      // There is no lookup by the layoutContent id; if the root is not a RelativeLayout, this cast
      // throws ClassCastException before any later lookup runs.
      RelativeLayout layoutContent = (RelativeLayout) rootView;

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.recyclerViewRoutineTasks;
      RecyclerView recyclerViewRoutineTasks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRoutineTasks == null) {
        break missingId;
      }

      // Checked last, so a layout missing both the list and this view reports
      // recyclerViewRoutineTasks.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentRoutineTasksBinding((RelativeLayout) rootView, binding_includeEmptyList,
          layoutContent, progressBarLoading, recyclerViewRoutineTasks, swipeRefreshLayout);
    }
    // Only reached through a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
