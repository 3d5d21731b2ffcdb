/*
 * Binds the speech-rate settings layout to final fields for its CoordinatorLayout root and six
 * children: a save Button, a LinearLayout, three RadioButtons and a RadioGroup. inflate creates
 * the tree from R.layout.activity_settings_speech_rate and passes the root to bind. bind searches
 * beneath the root, skipping the root itself, so children nested inside other children, such as
 * buttons within a group, are still found by ID. All six must be present before the object is
 * built; otherwise a NullPointerException names the first one missing.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class ActivitySettingsSpeechRateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final LinearLayout linearLayoutContent;

  /**
   * Each RadioButton is bound to its own field, so a caller can check or read one option directly
   * without going through the group.
   */
  @NonNull
  public final RadioButton radioButtonFast;

  @NonNull
  public final RadioButton radioButtonNormal;

  @NonNull
  public final RadioButton radioButtonSlow;

  @NonNull
  public final RadioGroup radioGroupLanguage;

  private ActivitySettingsSpeechRateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonSave, @NonNull LinearLayout linearLayoutContent,
      @NonNull RadioButton radioButtonFast, @NonNull RadioButton radioButtonNormal,
      @NonNull RadioButton radioButtonSlow, @NonNull RadioGroup radioGroupLanguage) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.linearLayoutContent = linearLayoutContent;
    this.radioButtonFast = radioButtonFast;
    this.radioButtonNormal = radioButtonNormal;
    this.radioButtonSlow = radioButtonSlow;
    this.radioGroupLanguage = radioGroupLanguage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsSpeechRateBinding inflate(@NonNull LayoutInflater inflater) {
    // Using a null parent means no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsSpeechRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; if requested, the add below is the only attach.
    View root = inflater.inflate(R.layout.activity_settings_speech_rate, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsSpeechRateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Six lookups in fixed order: buttonSave, linearLayoutContent, radioButtonFast,
    // radioButtonNormal, radioButtonSlow, radioGroupLanguage. For example, if radioButtonNormal
    // and radioGroupLanguage were both missing, only radioButtonNormal would be reported.
    missingId: {
      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.linearLayoutContent;
      LinearLayout linearLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.radioButtonFast;
      RadioButton radioButtonFast = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonFast == null) {
        break missingId;
      }

      id = R.id.radioButtonNormal;
      RadioButton radioButtonNormal = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonNormal == null) {
        break missingId;
      }

      id = R.id.radioButtonSlow;
      RadioButton radioButtonSlow = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSlow == null) {
        break missingId;
      }

      id = R.id.radioGroupLanguage;
      RadioGroup radioGroupLanguage = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupLanguage == null) {
        break missingId;
      }

      // The cast requires the root element to be a CoordinatorLayout, or it throws
      // ClassCastException.
      return new ActivitySettingsSpeechRateBinding((CoordinatorLayout) rootView, buttonSave,
          linearLayoutContent, radioButtonFast, radioButtonNormal, radioButtonSlow,
          radioGroupLanguage);
    }
    // id holds the ID whose lookup failed; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
