/*
 * Binds activity_splash, whose RelativeLayout root holds a LottieAnimationView, a ProgressBar and
 * a message TextView. bind casts the root first, then looks up the three children by id. It throws
 * a NullPointerException naming the first child that is absent. Otherwise it stores the root in
 * both root fields.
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

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binds activity_splash. Its root carries the id rootView, so the root is also the public rootView
 * field and the private root field is named rootView_.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Backs getRoot and refers to the same object as the public rootView field.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final ProgressBar progressBarLoading;

  /**
   * Not looked up by id: bind passes the cast root here, because the child search covers only
   * views under rootView.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView textViewMessage;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView_,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull ProgressBar progressBarLoading,
      @NonNull RelativeLayout rootView, @NonNull TextView textViewMessage) {
    this.rootView_ = rootView_;
    this.lottieAnimationView = lottieAnimationView;
    this.progressBarLoading = progressBarLoading;
    this.rootView = rootView;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any id is checked.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      // rootView_ is passed twice, once for the private root and once for the public rootView
      // field.
      return new ActivitySplashBinding(rootView_, lottieAnimationView, progressBarLoading,
          rootView_, textViewMessage);
    }
    // Only the three child ids can reach this point, since the root itself is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
