/*
 * Inflates or wraps the inflate_language layout and exposes its single RadioButton child next to
 * the LinearLayout root. Either inflate overload inflates without attaching, optionally adds the
 * view to the parent, then hands it to bind. bind resolves the radio button by ID and throws
 * NullPointerException naming the ID if it is absent.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

/**
 * A view binding for {@link LinearLayout} objects.
 */
public final class InflateLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonLanguage;

  private InflateLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonLanguage) {
    this.rootView = rootView;
    this.radioButtonLanguage = radioButtonLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inflate_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateLanguageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break only when a lookup fails, so reaching the code after it
    // always means id holds the missing view's ID.
    missingId: {
      RadioButton radioButtonLanguage = ViewBindings.findChildViewById(rootView, R.id.radioButtonLanguage);
      if (radioButtonLanguage == null) {
        id = R.id.radioButtonLanguage;
        break missingId;
      }

      return new InflateLanguageBinding((LinearLayout) rootView, radioButtonLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
