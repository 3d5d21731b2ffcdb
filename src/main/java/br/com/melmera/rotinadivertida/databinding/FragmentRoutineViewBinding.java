/*
 * Inflates or wraps the fragment_routine_view layout and keeps typed, final references to its
 * views for the caller. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor, so a binding exists only when every required view was found. Otherwise bind
 * throws with the resource name of the first absent id. The root RelativeLayout is held twice, as
 * the private rootView returned by getRoot and as the public layoutContent.
 */
package br.com.melmera.rotinadivertida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.rotinadivertida.R;

public final class FragmentRoutineViewBinding implements ViewBinding {
  /**
   * Root of the tree. It is private and exposed only through getRoot, which narrows the return
   * type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewAudioEmpty;

  @NonNull
  public final ImageView imageViewEmpty;

  /**
   * This is the same object as rootView. bind takes it by casting the root instead of by a child
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout linearLayoutEmptyList;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewRoutineTasks;

  @NonNull
  public final TextView textViewEmptyElement;

  @NonNull
  public final ImageView viewBgGradient;

  @NonNull
  public final ImageView viewBgWave;

  /**
   * Callers cannot build a binding directly, so every argument here has already passed a null
   * check in bind.
   */
  private FragmentRoutineViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewAudioEmpty, @NonNull ImageView imageViewEmpty,
      @NonNull RelativeLayout layoutContent, @NonNull LinearLayout linearLayoutEmptyList,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerViewRoutineTasks,
      @NonNull TextView textViewEmptyElement, @NonNull ImageView viewBgGradient,
      @NonNull ImageView viewBgWave) {
    this.rootView = rootView;
    this.imageViewAudioEmpty = imageViewAudioEmpty;
    this.imageViewEmpty = imageViewEmpty;
    this.layoutContent = layoutContent;
    this.linearLayoutEmptyList = linearLayoutEmptyList;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewRoutineTasks = recyclerViewRoutineTasks;
    this.textViewEmptyElement = textViewEmptyElement;
    this.viewBgGradient = viewBgGradient;
    this.viewBgWave = viewBgWave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoutineViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params for, and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to that container. Attachment is
    // still false because with true the inflater would return the parent rather than the layout
    // root that bind needs.
    View root = inflater.inflate(R.layout.fragment_routine_view, parent, false);
    // A true attachToParent requires a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This also accepts a view that was inflated elsewhere from this layout. Its root must be a
   * RelativeLayout, or the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentRoutineViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null. For example, if both
      // progressBarLoading and viewBgWave are absent, the message names progressBarLoading. A view
      // found under an id but of another type fails the typed assignment with ClassCastException.
      id = R.id.imageViewAudioEmpty;
      ImageView imageViewAudioEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAudioEmpty == null) {
        break missingId;
      }

      id = R.id.imageViewEmpty;
      ImageView imageViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEmpty == null) {
        break missingId;
      }

      // id is not updated here because this step cannot fail. If the next lookup fails, id will
      // name that view.
      RelativeLayout layoutContent = (RelativeLayout) rootView;

      id = R.id.linearLayoutEmptyList;
      LinearLayout linearLayoutEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEmptyList == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.recyclerViewRoutineTasks;
      RecyclerView recyclerViewRoutineTasks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRoutineTasks == null) {
        break missingId;
      }

      id = R.id.textViewEmptyElement;
      TextView textViewEmptyElement = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmptyElement == null) {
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

      // This is reached only after all eight lookups returned a view.
      return new FragmentRoutineViewBinding((RelativeLayout) rootView, imageViewAudioEmpty,
          imageViewEmpty, layoutContent, linearLayoutEmptyList, progressBarLoading,
          recyclerViewRoutineTasks, textViewEmptyElement, viewBgGradient, viewBgWave);
    }
    // id still holds the value of the failed lookup. getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
