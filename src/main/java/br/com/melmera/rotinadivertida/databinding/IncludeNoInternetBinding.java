/*
 * Inflates or wraps the include_no_internet layout and holds typed references to its LinearLayout
 * root and three named children, so callers can reach them without their own lookups. Both inflate
 * overloads end in bind, which looks up each child by resource ID in a fixed order. bind either
 * builds the holder or throws, naming the first ID it could not find. The root view also serves as
 * emptyElement, so that field and getRoot return the same object.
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

/**
 * A view binding for {@link LinearLayout} objects.
 */
public final class IncludeNoInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyElement;

  @NonNull
  public final ImageView imageViewEmpty;

  @NonNull
  public final LinearLayout relativeLayoutNoResult;

  @NonNull
  public final TextView textViewEmptyElement;

  private IncludeNoInternetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyElement, @NonNull ImageView imageViewEmpty,
      @NonNull LinearLayout relativeLayoutNoResult, @NonNull TextView textViewEmptyElement) {
    this.rootView = rootView;
    this.emptyElement = emptyElement;
    this.imageViewEmpty = imageViewEmpty;
    this.relativeLayoutNoResult = relativeLayoutNoResult;
    this.textViewEmptyElement = textViewEmptyElement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that the parent only supplies layout
    // parameters. Attaching is then done separately by addView when the caller asks, and bind
    // receives the inflated root either way.
    View root = inflater.inflate(R.layout.include_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNoInternetBinding bind(@NonNull View rootView) {
    // emptyElement is the root itself, cast rather than looked up, so a root that is not a
    // LinearLayout fails here with ClassCastException before any child is searched.
    LinearLayout emptyElement = (LinearLayout) rootView;

    int id;
    missingId: {
      ImageView imageViewEmpty = ViewBindings.findChildViewById(rootView, R.id.imageViewEmpty);
      if (imageViewEmpty == null) {
        id = R.id.imageViewEmpty;
        break missingId;
      }

      LinearLayout relativeLayoutNoResult = ViewBindings.findChildViewById(rootView, R.id.relativeLayoutNoResult);
      if (relativeLayoutNoResult == null) {
        id = R.id.relativeLayoutNoResult;
        break missingId;
      }

      TextView textViewEmptyElement = ViewBindings.findChildViewById(rootView, R.id.textViewEmptyElement);
      if (textViewEmptyElement == null) {
        id = R.id.textViewEmptyElement;
        break missingId;
      }

      return new IncludeNoInternetBinding((LinearLayout) rootView, emptyElement, imageViewEmpty,
          relativeLayoutNoResult, textViewEmptyElement);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // names the missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
