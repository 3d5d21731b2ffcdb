/*
 * Wraps the loadmore_progressbar layout, a RelativeLayout root whose only bound child is the
 * progressBarLoading ProgressBar. inflate inflates detached, adds the root to parent on request,
 * and calls bind. bind returns the binding if the progress bar is found and throws
 * NullPointerException with its resource name if not.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * A view binding for {@link RelativeLayout} objects.
 */
public final class LoadmoreProgressbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBarLoading;

  private LoadmoreProgressbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBarLoading) {
    this.rootView = rootView;
    this.progressBarLoading = progressBarLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadmoreProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadmoreProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the returned view the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.loadmore_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadmoreProgressbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so id can only be progressBarLoading when the throw below is
      // reached.
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, R.id.progressBarLoading);
      if (progressBarLoading == null) {
        id = R.id.progressBarLoading;
        break missingId;
      }

      // The root is cast only after the child lookup succeeds.
      return new LoadmoreProgressbarBinding((RelativeLayout) rootView, progressBarLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
