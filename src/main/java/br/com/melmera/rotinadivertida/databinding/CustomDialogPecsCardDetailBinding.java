/*
 * Binds the custom_dialog_pecs_card_detail layout, whose root is a RelativeLayout, to eleven child
 * views: six ImageViews, a LinearLayout, a nested RelativeLayout, a ScrollView and two TextViews.
 * Either inflate overload creates the tree and hands the root to bind, and bind can also wrap a
 * tree inflated elsewhere. bind looks up every child by id in declaration order and constructs the
 * binding only when all are found. Otherwise it throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class CustomDialogPecsCardDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is distinct from relativeLayoutHeader, a
   * child that is also typed RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewAudio;

  @NonNull
  public final ImageView imageViewAudioSyllables;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final ImageView imageViewNext;

  @NonNull
  public final LinearLayout linearLayoutActions;

  /**
   * Looked up by id like the other children, so the layout must give this inner RelativeLayout its
   * own id.
   */
  @NonNull
  public final RelativeLayout relativeLayoutHeader;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final TextView textViewSyllables;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private; bind is the only caller and supplies each view it has already found.
   */
  private CustomDialogPecsCardDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewAudio, @NonNull ImageView imageViewAudioSyllables,
      @NonNull ImageView imageViewBack, @NonNull ImageView imageViewClose,
      @NonNull ImageView imageViewImage, @NonNull ImageView imageViewNext,
      @NonNull LinearLayout linearLayoutActions, @NonNull RelativeLayout relativeLayoutHeader,
      @NonNull ScrollView scrollViewContent, @NonNull TextView textViewSyllables,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewAudio = imageViewAudio;
    this.imageViewAudioSyllables = imageViewAudioSyllables;
    this.imageViewBack = imageViewBack;
    this.imageViewClose = imageViewClose;
    this.imageViewImage = imageViewImage;
    this.imageViewNext = imageViewNext;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutHeader = relativeLayoutHeader;
    this.scrollViewContent = scrollViewContent;
    this.textViewSyllables = textViewSyllables;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogPecsCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent is consulted, and the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogPecsCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The optional addView below does the attaching, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_dialog_pecs_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogPecsCardDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Example: if imageViewClose is missing, the audio, audio-syllables and back images were found
    // and id is R.id.imageViewClose at the break. The seven views after it are never looked up.
    missingId: {
      id = R.id.imageViewAudio;
      // findChildViewById is generic, so each result is cast to the local variable's type. A view
      // of another class under this id throws ClassCastException rather than reaching the
      // missing-view path.
      ImageView imageViewAudio = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAudio == null) {
        break missingId;
      }

      id = R.id.imageViewAudioSyllables;
      ImageView imageViewAudioSyllables = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAudioSyllables == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.imageViewNext;
      ImageView imageViewNext = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNext == null) {
        break missingId;
      }

      id = R.id.linearLayoutActions;
      LinearLayout linearLayoutActions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutActions == null) {
        break missingId;
      }

      id = R.id.relativeLayoutHeader;
      RelativeLayout relativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.textViewSyllables;
      TextView textViewSyllables = ViewBindings.findChildViewById(rootView, id);
      if (textViewSyllables == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout root; any other root type throws ClassCastException
      // here.
      return new CustomDialogPecsCardDetailBinding((RelativeLayout) rootView, imageViewAudio,
          imageViewAudioSyllables, imageViewBack, imageViewClose, imageViewImage, imageViewNext,
          linearLayoutActions, relativeLayoutHeader, scrollViewContent, textViewSyllables,
          textViewTitle);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
