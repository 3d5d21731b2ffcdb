/*
 * Holds typed references to the views of the activity_main layout, so callers reach them without
 * looking up ids themselves. Control runs from inflate to bind to the private constructor. inflate
 * builds the view tree from R.layout.activity_main. bind looks up each required id beneath the
 * root and stops at the first one that is absent. The constructor only stores the results in final
 * fields. The view with id bottomNavigation is wrapped by IncludeBottomNavigationHomeBinding.bind,
 * so its inner views are reached through that nested object rather than through fields here.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, because the constructor is private. A binding stays tied to the
 * one view tree it was bound to, so each call to inflate gives a new binding over freshly inflated
 * views.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and typed as CoordinatorLayout because bind casts the root to that type. getRoot is
   * the only way to read it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView badgeFormAnswerCount;

  @NonNull
  public final TextView badgeNotificationCount;

  @NonNull
  public final TextView badgeRedeemCount;

  /**
   * A binding object, not a View. bind builds it from the view with id bottomNavigation, so the
   * included layout's root and children are reached through this object.
   */
  @NonNull
  public final IncludeBottomNavigationHomeBinding bottomNavigation;

  @NonNull
  public final CardView cardViewEnableReminder;

  @NonNull
  public final CardView cardViewUser;

  /**
   * Typed as the imported CircleImageView class, so callers get that class's methods without a
   * cast. bind infers the type from this declaration when it looks the view up.
   */
  @NonNull
  public final CircleImageView circleImageViewAvatar;

  /**
   * The divider fields are plain View because bind asks only for View under these ids. Any view
   * class placed in the layout at these ids satisfies them.
   */
  @NonNull
  public final View dividerFormAnswer;

  @NonNull
  public final View dividerManageTasks;

  @NonNull
  public final View dividerPECS;

  @NonNull
  public final View dividerPrescription;

  @NonNull
  public final View dividerReport;

  @NonNull
  public final View dividerRewards;

  @NonNull
  public final View dividerRoutines;

  @NonNull
  public final View dividerTasks;

  @NonNull
  public final RelativeLayout formAnswerView;

  @NonNull
  public final ImageView imageViewPro;

  @NonNull
  public final RelativeLayout layoutContent;

  /**
   * The LinearLayout fields from here on are all required in the same way. None of them is
   * optional: bind rejects the whole layout if any one is absent.
   */
  @NonNull
  public final LinearLayout linearLayoutAccessCode;

  @NonNull
  public final LinearLayout linearLayoutContact;

  @NonNull
  public final LinearLayout linearLayoutDependents;

  @NonNull
  public final LinearLayout linearLayoutEnableReminder;

  @NonNull
  public final LinearLayout linearLayoutFeedback;

  @NonNull
  public final LinearLayout linearLayoutFeelings;

  @NonNull
  public final LinearLayout linearLayoutFormAnswer;

  @NonNull
  public final LinearLayout linearLayoutManageTasks;

  @NonNull
  public final LinearLayout linearLayoutNotification;

  @NonNull
  public final LinearLayout linearLayoutPECS;

  @NonNull
  public final LinearLayout linearLayoutPrescription;

  @NonNull
  public final LinearLayout linearLayoutPro;

  @NonNull
  public final LinearLayout linearLayoutReport;

  @NonNull
  public final LinearLayout linearLayoutRewards;

  @NonNull
  public final LinearLayout linearLayoutRoutines;

  @NonNull
  public final LinearLayout linearLayoutSettings;

  @NonNull
  public final LinearLayout linearLayoutShare;

  @NonNull
  public final LinearLayout linearLayoutTasks;

  @NonNull
  public final LinearLayout linearLayoutTheme;

  @NonNull
  public final LinearLayout linearLayoutTutorial;

  @NonNull
  public final RelativeLayout prescriptionView;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewProVersion;

  @NonNull
  public final TextView textViewProVersionInfo;

  @NonNull
  public final TextView textViewVersionName;

  /**
   * The two background images are held only as ImageView references. This class sets no drawable
   * or other content on them.
   */
  @NonNull
  public final ImageView viewBgGradient;

  @NonNull
  public final ImageView viewBgWave;

  /**
   * Receives every view that bind has already found and checked for null, in the same order as the
   * fields. The constructor does no lookup or checking itself. Adding a view means adding a field,
   * a parameter here, an assignment, a lookup in bind, and an argument at the matching position in
   * bind's constructor call.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView badgeFormAnswerCount, @NonNull TextView badgeNotificationCount,
      @NonNull TextView badgeRedeemCount,
      @NonNull IncludeBottomNavigationHomeBinding bottomNavigation,
      @NonNull CardView cardViewEnableReminder, @NonNull CardView cardViewUser,
      @NonNull CircleImageView circleImageViewAvatar, @NonNull View dividerFormAnswer,
      @NonNull View dividerManageTasks, @NonNull View dividerPECS,
      @NonNull View dividerPrescription, @NonNull View dividerReport, @NonNull View dividerRewards,
      @NonNull View dividerRoutines, @NonNull View dividerTasks,
      @NonNull RelativeLayout formAnswerView, @NonNull ImageView imageViewPro,
      @NonNull RelativeLayout layoutContent, @NonNull LinearLayout linearLayoutAccessCode,
      @NonNull LinearLayout linearLayoutContact, @NonNull LinearLayout linearLayoutDependents,
      @NonNull LinearLayout linearLayoutEnableReminder, @NonNull LinearLayout linearLayoutFeedback,
      @NonNull LinearLayout linearLayoutFeelings, @NonNull LinearLayout linearLayoutFormAnswer,
      @NonNull LinearLayout linearLayoutManageTasks, @NonNull LinearLayout linearLayoutNotification,
      @NonNull LinearLayout linearLayoutPECS, @NonNull LinearLayout linearLayoutPrescription,
      @NonNull LinearLayout linearLayoutPro, @NonNull LinearLayout linearLayoutReport,
      @NonNull LinearLayout linearLayoutRewards, @NonNull LinearLayout linearLayoutRoutines,
      @NonNull LinearLayout linearLayoutSettings, @NonNull LinearLayout linearLayoutShare,
      @NonNull LinearLayout linearLayoutTasks, @NonNull LinearLayout linearLayoutTheme,
      @NonNull LinearLayout linearLayoutTutorial, @NonNull RelativeLayout prescriptionView,
      @NonNull ScrollView scrollViewContent, @NonNull TextView textViewEmail,
      @NonNull TextView textViewName, @NonNull TextView textViewProVersion,
      @NonNull TextView textViewProVersionInfo, @NonNull TextView textViewVersionName,
      @NonNull ImageView viewBgGradient, @NonNull ImageView viewBgWave) {
    // Each parameter goes to the field of the same name. Because all fields are final, this is the
    // only place they are set.
    this.rootView = rootView;
    this.badgeFormAnswerCount = badgeFormAnswerCount;
    this.badgeNotificationCount = badgeNotificationCount;
    this.badgeRedeemCount = badgeRedeemCount;
    this.bottomNavigation = bottomNavigation;
    this.cardViewEnableReminder = cardViewEnableReminder;
    this.cardViewUser = cardViewUser;
    this.circleImageViewAvatar = circleImageViewAvatar;
    this.dividerFormAnswer = dividerFormAnswer;
    this.dividerManageTasks = dividerManageTasks;
    this.dividerPECS = dividerPECS;
    this.dividerPrescription = dividerPrescription;
    this.dividerReport = dividerReport;
    this.dividerRewards = dividerRewards;
    this.dividerRoutines = dividerRoutines;
    this.dividerTasks = dividerTasks;
    this.formAnswerView = formAnswerView;
    this.imageViewPro = imageViewPro;
    this.layoutContent = layoutContent;
    this.linearLayoutAccessCode = linearLayoutAccessCode;
    this.linearLayoutContact = linearLayoutContact;
    this.linearLayoutDependents = linearLayoutDependents;
    this.linearLayoutEnableReminder = linearLayoutEnableReminder;
    this.linearLayoutFeedback = linearLayoutFeedback;
    this.linearLayoutFeelings = linearLayoutFeelings;
    this.linearLayoutFormAnswer = linearLayoutFormAnswer;
    this.linearLayoutManageTasks = linearLayoutManageTasks;
    this.linearLayoutNotification = linearLayoutNotification;
    this.linearLayoutPECS = linearLayoutPECS;
    this.linearLayoutPrescription = linearLayoutPrescription;
    this.linearLayoutPro = linearLayoutPro;
    this.linearLayoutReport = linearLayoutReport;
    this.linearLayoutRewards = linearLayoutRewards;
    this.linearLayoutRoutines = linearLayoutRoutines;
    this.linearLayoutSettings = linearLayoutSettings;
    this.linearLayoutShare = linearLayoutShare;
    this.linearLayoutTasks = linearLayoutTasks;
    this.linearLayoutTheme = linearLayoutTheme;
    this.linearLayoutTutorial = linearLayoutTutorial;
    this.prescriptionView = prescriptionView;
    this.scrollViewContent = scrollViewContent;
    this.textViewEmail = textViewEmail;
    this.textViewName = textViewName;
    this.textViewProVersion = textViewProVersion;
    this.textViewProVersionInfo = textViewProVersionInfo;
    this.textViewVersionName = textViewVersionName;
    this.viewBgGradient = viewBgGradient;
    this.viewBgWave = viewBgWave;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same object bind received, cast to CoordinatorLayout. It is the top of the
    // hierarchy that every field lives in.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent. With a null parent, the inflater has no container to derive the
    // root's layout params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attach false lets the inflater create layout params for the root that
    // suit the parent's type, without adding the root to it. The inflater then returns the
    // layout's own root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching. If bind then fails on a missing view, the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null. That is why it is reassigned before every lookup.
    int id;
    // Ids are checked in a fixed order, and the first absent one ends the block. For example, if
    // badgeRedeemCount is missing, id equals R.id.badgeRedeemCount at the break. The two badges
    // before it were found, and no later id is looked up.
    missingId: {
      id = R.id.badgeFormAnswerCount;
      // ViewBindings.findChildViewById searches beneath rootView and returns null when no view
      // carries the id. The result is cast to the variable's declared type. So a view of another
      // class under this id fails here with a ClassCastException, not with the missing-view error.
      TextView badgeFormAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeFormAnswerCount == null) {
        break missingId;
      }

      id = R.id.badgeNotificationCount;
      TextView badgeNotificationCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeNotificationCount == null) {
        break missingId;
      }

      id = R.id.badgeRedeemCount;
      TextView badgeRedeemCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeRedeemCount == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      // Looked up as a plain View, because the nested binding deals with whatever type the
      // included layout's root has.
      View bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }
      // The nested bind runs only after the null check has passed. It runs at this point in the
      // sequence, before any of the later ids below are looked up.
      IncludeBottomNavigationHomeBinding binding_bottomNavigation = IncludeBottomNavigationHomeBinding.bind(bottomNavigation);

      id = R.id.cardViewEnableReminder;
      CardView cardViewEnableReminder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewEnableReminder == null) {
        break missingId;
      }

      id = R.id.cardViewUser;
      CardView cardViewUser = ViewBindings.findChildViewById(rootView, id);
      if (cardViewUser == null) {
        break missingId;
      }

      id = R.id.circleImageViewAvatar;
      CircleImageView circleImageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (circleImageViewAvatar == null) {
        break missingId;
      }

      id = R.id.dividerFormAnswer;
      // Fetched as View, so the lookup does not care which view class the layout uses for this
      // divider.
      View dividerFormAnswer = ViewBindings.findChildViewById(rootView, id);
      if (dividerFormAnswer == null) {
        break missingId;
      }

      id = R.id.dividerManageTasks;
      View dividerManageTasks = ViewBindings.findChildViewById(rootView, id);
      if (dividerManageTasks == null) {
        break missingId;
      }

      id = R.id.dividerPECS;
      View dividerPECS = ViewBindings.findChildViewById(rootView, id);
      if (dividerPECS == null) {
        break missingId;
      }

      id = R.id.dividerPrescription;
      View dividerPrescription = ViewBindings.findChildViewById(rootView, id);
      if (dividerPrescription == null) {
        break missingId;
      }

      id = R.id.dividerReport;
      View dividerReport = ViewBindings.findChildViewById(rootView, id);
      if (dividerReport == null) {
        break missingId;
      }

      id = R.id.dividerRewards;
      View dividerRewards = ViewBindings.findChildViewById(rootView, id);
      if (dividerRewards == null) {
        break missingId;
      }

      id = R.id.dividerRoutines;
      View dividerRoutines = ViewBindings.findChildViewById(rootView, id);
      if (dividerRoutines == null) {
        break missingId;
      }

      id = R.id.dividerTasks;
      View dividerTasks = ViewBindings.findChildViewById(rootView, id);
      if (dividerTasks == null) {
        break missingId;
      }

      id = R.id.formAnswerView;
      RelativeLayout formAnswerView = ViewBindings.findChildViewById(rootView, id);
      if (formAnswerView == null) {
        break missingId;
      }

      id = R.id.imageViewPro;
      ImageView imageViewPro = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPro == null) {
        break missingId;
      }

      // Shares its id name with the notification detail layout, but is typed RelativeLayout here.
      // Each binding resolves the id only inside its own root.
      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayoutAccessCode;
      LinearLayout linearLayoutAccessCode = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAccessCode == null) {
        break missingId;
      }

      id = R.id.linearLayoutContact;
      LinearLayout linearLayoutContact = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContact == null) {
        break missingId;
      }

      id = R.id.linearLayoutDependents;
      LinearLayout linearLayoutDependents = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDependents == null) {
        break missingId;
      }

      id = R.id.linearLayoutEnableReminder;
      LinearLayout linearLayoutEnableReminder = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEnableReminder == null) {
        break missingId;
      }

      id = R.id.linearLayoutFeedback;
      LinearLayout linearLayoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFeedback == null) {
        break missingId;
      }

      id = R.id.linearLayoutFeelings;
      LinearLayout linearLayoutFeelings = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFeelings == null) {
        break missingId;
      }

      id = R.id.linearLayoutFormAnswer;
      LinearLayout linearLayoutFormAnswer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFormAnswer == null) {
        break missingId;
      }

      id = R.id.linearLayoutManageTasks;
      LinearLayout linearLayoutManageTasks = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutManageTasks == null) {
        break missingId;
      }

      id = R.id.linearLayoutNotification;
      LinearLayout linearLayoutNotification = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNotification == null) {
        break missingId;
      }

      id = R.id.linearLayoutPECS;
      LinearLayout linearLayoutPECS = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPECS == null) {
        break missingId;
      }

      id = R.id.linearLayoutPrescription;
      LinearLayout linearLayoutPrescription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPrescription == null) {
        break missingId;
      }

      id = R.id.linearLayoutPro;
      LinearLayout linearLayoutPro = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPro == null) {
        break missingId;
      }

      id = R.id.linearLayoutReport;
      LinearLayout linearLayoutReport = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutReport == null) {
        break missingId;
      }

      id = R.id.linearLayoutRewards;
      LinearLayout linearLayoutRewards = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRewards == null) {
        break missingId;
      }

      id = R.id.linearLayoutRoutines;
      LinearLayout linearLayoutRoutines = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRoutines == null) {
        break missingId;
      }

      id = R.id.linearLayoutSettings;
      LinearLayout linearLayoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSettings == null) {
        break missingId;
      }

      id = R.id.linearLayoutShare;
      LinearLayout linearLayoutShare = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.linearLayoutTasks;
      LinearLayout linearLayoutTasks = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTasks == null) {
        break missingId;
      }

      id = R.id.linearLayoutTheme;
      LinearLayout linearLayoutTheme = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTheme == null) {
        break missingId;
      }

      id = R.id.linearLayoutTutorial;
      LinearLayout linearLayoutTutorial = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTutorial == null) {
        break missingId;
      }

      id = R.id.prescriptionView;
      RelativeLayout prescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionView == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewProVersion;
      TextView textViewProVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewProVersion == null) {
        break missingId;
      }

      id = R.id.textViewProVersionInfo;
      TextView textViewProVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewProVersionInfo == null) {
        break missingId;
      }

      id = R.id.textViewVersionName;
      TextView textViewVersionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionName == null) {
        break missingId;
      }

      id = R.id.viewBgGradient;
      ImageView viewBgGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewBgGradient == null) {
        break missingId;
      }

      id = R.id.viewBgWave;
      ImageView viewBgWave = ViewBindings.findChildViewById(rootView, id);
      if (viewBgWave == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no argument is null. The cast of rootView to
      // CoordinatorLayout happens here, so a root of another type throws ClassCastException even
      // after all children were found. Arguments must match the constructor's parameter order:
      // many neighbours share a type, so swapping two of them would still compile.
      return new ActivityMainBinding((CoordinatorLayout) rootView, badgeFormAnswerCount,
          badgeNotificationCount, badgeRedeemCount, binding_bottomNavigation,
          cardViewEnableReminder, cardViewUser, circleImageViewAvatar, dividerFormAnswer,
          dividerManageTasks, dividerPECS, dividerPrescription, dividerReport, dividerRewards,
          dividerRoutines, dividerTasks, formAnswerView, imageViewPro, layoutContent,
          linearLayoutAccessCode, linearLayoutContact, linearLayoutDependents,
          linearLayoutEnableReminder, linearLayoutFeedback, linearLayoutFeelings,
          linearLayoutFormAnswer, linearLayoutManageTasks, linearLayoutNotification, linearLayoutPECS,
          linearLayoutPrescription, linearLayoutPro, linearLayoutReport, linearLayoutRewards,
          linearLayoutRoutines, linearLayoutSettings, linearLayoutShare, linearLayoutTasks,
          linearLayoutTheme, linearLayoutTutorial, prescriptionView, scrollViewContent, textViewEmail,
          textViewName, textViewProVersion, textViewProVersionInfo, textViewVersionName,
          viewBgGradient, viewBgWave);
    }
    // Reached only through a break. getResourceName gives the full name, for example
    // "br.com.melmera.rotinadivertida:id/textViewName" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind and inflate get either a complete
    // binding or an exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
