/*
 * Holds typed references to the views of the activity_walkthrough layout, including a ViewPager
 * and the WormDotsIndicator that accompanies it. Both inflate methods inflate the layout and pass
 * the root to bind. bind looks up eight required children by id, casts each one to its field type,
 * and builds the instance only when all of them are present. The root must be a RelativeLayout,
 * and it is exposed through getRoot.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.melmera.rotinadivertida.R;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class ActivityWalkthroughBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final ImageView imageViewHome;

  @NonNull
  public final ImageView imageViewNext;

  @NonNull
  public final ImageView imageViewPrevious;

  @NonNull
  public final RelativeLayout relativeLayoutNavigation;

  /**
   * Unlike the field of the same name in ActivityThemeBinding, this one is cast to ImageView. The
   * view with this id must therefore be an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView viewBgGradient;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Filled from the view whose id is worm_dots_indicator; the field name and the resource name
   * differ.
   */
  @NonNull
  public final WormDotsIndicator wormDotsIndicator;

  private ActivityWalkthroughBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewClose, @NonNull ImageView imageViewHome,
      @NonNull ImageView imageViewNext, @NonNull ImageView imageViewPrevious,
      @NonNull RelativeLayout relativeLayoutNavigation, @NonNull ImageView viewBgGradient,
      @NonNull ViewPager viewPager, @NonNull WormDotsIndicator wormDotsIndicator) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.imageViewHome = imageViewHome;
    this.imageViewNext = imageViewNext;
    this.imageViewPrevious = imageViewPrevious;
    this.relativeLayoutNavigation = relativeLayoutNavigation;
    this.viewBgGradient = viewBgGradient;
    this.viewPager = viewPager;
    this.wormDotsIndicator = wormDotsIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root itself. Attaching
    // happens below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_walkthrough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalkthroughBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, from imageViewClose to worm_dots_indicator. If both
    // imageViewNext and viewPager were missing, only imageViewNext would be named, because the
    // first null breaks out before viewPager is searched.
    missingId: {
      id = R.id.imageViewClose;
      ImageView imageViewClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.imageViewHome;
      ImageView imageViewHome = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewHome == null) {
        break missingId;
      }

      id = R.id.imageViewNext;
      ImageView imageViewNext = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewNext == null) {
        break missingId;
      }

      id = R.id.imageViewPrevious;
      ImageView imageViewPrevious = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewPrevious == null) {
        break missingId;
      }

      id = R.id.relativeLayoutNavigation;
      RelativeLayout relativeLayoutNavigation = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutNavigation == null) {
        break missingId;
      }

      id = R.id.viewBgGradient;
      ImageView viewBgGradient = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewBgGradient == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.worm_dots_indicator;
      // A view that has this id but is not a WormDotsIndicator causes a ClassCastException here
      // instead of the missing-view message.
      WormDotsIndicator wormDotsIndicator = (WormDotsIndicator) ViewBindings.findChildViewById(rootView, id);
      if (wormDotsIndicator == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout comes only after all eight lookups have succeeded.
      return new ActivityWalkthroughBinding((RelativeLayout) rootView, imageViewClose, imageViewHome,
          imageViewNext, imageViewPrevious, relativeLayoutNavigation, viewBgGradient, viewPager,
          wormDotsIndicator);
    }
    // Reports the full resource name of the id from the failed step, for example one ending in
    // :id/worm_dots_indicator when the indicator is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
