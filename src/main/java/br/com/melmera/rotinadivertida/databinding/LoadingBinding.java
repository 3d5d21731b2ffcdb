/*
 * Wraps the loading layout, a RelativeLayout root with a ProgressBar and a TextView for its
 * message. bind resolves the two children by ID. relativeLayoutProgressBar is not looked up but
 * taken from the root itself, so that field and getRoot return the same object.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * A view binding for {@link RelativeLayout} objects.
 */
public final class LoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayoutProgressBar;

  @NonNull
  public final TextView textViewProgressBar;

  private LoadingBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout relativeLayoutProgressBar,
      @NonNull TextView textViewProgressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.relativeLayoutProgressBar = relativeLayoutProgressBar;
    this.textViewProgressBar = textViewProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }

      // This cast sits between the two lookups. A root that is not a RelativeLayout therefore
      // throws ClassCastException once progressBar is found, before textViewProgressBar is even
      // checked.
      RelativeLayout relativeLayoutProgressBar = (RelativeLayout) rootView;

      TextView textViewProgressBar = ViewBindings.findChildViewById(rootView, R.id.textViewProgressBar);
      if (textViewProgressBar == null) {
        id = R.id.textViewProgressBar;
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as relativeLayoutProgressBar.
      return new LoadingBinding((RelativeLayout) rootView, progressBar,
          relativeLayoutProgressBar, textViewProgressBar);
    }
    // Reached only through a break, with id set to whichever of the two children was missing
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
