/*
 * Binds the language-selection layout to final fields for its CoordinatorLayout root, a save
 * Button and a RadioGroup. inflate builds the tree from
 * R.layout.activity_settings_select_language, then bind finds both children and only then calls
 * the private constructor. If either ID is absent, bind throws a NullPointerException naming it.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivitySettingsSelectLanguageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final RadioGroup radioGroupLanguage;

  private ActivitySettingsSelectLanguageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonSave, @NonNull RadioGroup radioGroupLanguage) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.radioGroupLanguage = radioGroupLanguage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsSelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params, so the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsSelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent only supplies layout params, and the add is done
    // explicitly below when asked.
    View root = inflater.inflate(R.layout.activity_settings_select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsSelectLanguageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run buttonSave first, then radioGroupLanguage. The first null breaks out with id
    // still set to that view, so the message names it.
    missingId: {
      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.radioGroupLanguage;
      RadioGroup radioGroupLanguage = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupLanguage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout.
      return new ActivitySettingsSelectLanguageBinding((CoordinatorLayout) rootView, buttonSave,
          radioGroupLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
