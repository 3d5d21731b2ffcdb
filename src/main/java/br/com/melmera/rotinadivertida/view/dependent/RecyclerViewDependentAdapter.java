/*
 * Shows a list of Dependent entities as cards in a RecyclerView. Any position whose entry is null
 * gets a spinner row instead of a card. The logged-in User is read once in the constructor, and
 * every card bind uses it to pick the reminder icon from LocalUserStore and to decide whether the
 * delete icon shows. Clicks on the card area and on the five action icons all go to one
 * MyOnItemClickListener, which gets the clicked view and its position and must tell the actions
 * apart by the view. mLastPosition is shared by all binds, so a row animates only when its
 * position is higher than any animated before.
 */
package br.com.melmera.rotinadivertida.view.dependent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalUserStore;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewDependentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Positions 0 to 4 never animate. The first binds past them animate at 5, then at 6. Scrolling
     * back to 5 clears the animation instead of replaying it.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    private List<Dependent> items;
    private Context mContext;
    private User mUser;
    private MyOnItemClickListener mItemClickListener;

    public RecyclerViewDependentAdapter(Context context, List<Dependent> items) {

        this.items = items;
        this.mContext = context;
        // Read once here and reused on every bind for the reminder lookup and the delete-icon
        // rule.
        mUser = App.getUser(mContext);
    }

    @Override
    public int getItemViewType(int position) {

        Dependent dependent = null;
        // The bounds check keeps this from throwing. A null entry or an out-of-range index gives
        // the spinner row type.
        if (items != null && items.size() > 0 && items.size() > position) {
            dependent = items.get(position);
        }

        if (dependent == null) {
            return VIEW_TYPE_LOADING;
        }

        return VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        if (viewType == VIEW_TYPE_CARD_NORMAL) {

            // attachToRoot is false because RecyclerView attaches the row itself. Passing the
            // parent still gives the row its layout params.
            v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_dependent, parent, false);
            return new NormalCardViewHolder(v);

        } else if (viewType == VIEW_TYPE_LOADING) {

            v = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            return new LoadingViewHolder(v);
        }

        // getItemViewType only returns the two types handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // An exception here skips every later step for this row, including the animation step, and
        // the row keeps its earlier content.
        try {
            if (viewHolder instanceof NormalCardViewHolder) {

                NormalCardViewHolder itemHolder = (NormalCardViewHolder) viewHolder;
                final Dependent dependent = items.get(position);

                if (!Util.isNullOrEmpty(dependent.getPhoto())) {
                    Picasso.get().load(dependent.getPhoto()).into(itemHolder.imageViewPhoto);
                } else {
                    // Holders are recycled. Cancelling stops a pending load from an earlier
                    // binding, which could otherwise finish later and replace the avatar.
                    Picasso.get().cancelRequest(itemHolder.imageViewPhoto);
                    itemHolder.imageViewPhoto.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.avatar));
                }

                itemHolder.textViewTitle.setText(dependent.getName());

                // The age row is only shown when a birthday string is present. GONE removes its
                // space from the card.
                if (!Util.isNullOrEmpty(dependent.getBirthday())) {
                    itemHolder.textViewAge.setText(dependent.getAge(mContext));
                    itemHolder.textViewAge.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.textViewAge.setVisibility(View.GONE);
                }

                // With 3 routines and 0 points the text is the routines label, ": 3" and a
                // newline. With 0 routines and 12 points it is the points label and ": 12". With
                // both at zero it stays empty and the view is hidden.
                String descriptionText = "";
                if (dependent.getCountRoutines() > 0) {
                    descriptionText += mContext.getString(R.string.label_routine_list) + ": " + dependent.getCountRoutines() + "\n";
                }
                if (dependent.getPoints() > 0) {
                    descriptionText += mContext.getString(R.string.label_points) + ": " + dependent.getPoints();
                }

                if (!Util.isNullOrEmpty(descriptionText)) {
                    itemHolder.textViewDescription.setText(descriptionText);
                    itemHolder.textViewDescription.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.textViewDescription.setVisibility(View.GONE);
                }

                // The match ignores case. Any other value, null included, gets the male icon with
                // the blue tint.
                if ("f".equalsIgnoreCase(dependent.getGender())) {
                    itemHolder.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_female));
                    itemHolder.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_pink_400));
                } else {
                    itemHolder.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_male));
                    itemHolder.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_blue_600));
                }

                // The reminder-off flag is stored per pair of user id and dependent id.
                if (LocalUserStore.isDependentReminderDisabled(mContext, mUser.getId(), dependent.getId())) {
                    itemHolder.imageViewReminder.setImageResource(R.drawable.ic_alarm_off);
                } else {
                    itemHolder.imageViewReminder.setImageResource(R.drawable.ic_alarm);
                }

                // Both branches set visibility, because a recycled card keeps whatever the
                // previous binding left.
                if (mUser.isProfessional()) {
                    itemHolder.imageViewDelete.setVisibility(View.GONE);
                } else {
                    itemHolder.imageViewDelete.setVisibility(View.VISIBLE);
                }

            } else if (viewHolder instanceof LoadingViewHolder) {

                LoadingViewHolder itemHolder = (LoadingViewHolder) viewHolder;
                itemHolder.progressBar.setIndeterminate(true);
            }

            //Animation
            if (position > mLastPosition) {

                // Only a position above mLastPosition gets the scale-in and raises the mark. Every
                // other bind clears leftover animation state from the recycled view.
                ViewHelperAnimation.setAnimation(viewHolder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;

            } else {
                ViewHelperAnimation.clear(viewHolder.itemView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows rather than throwing.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        // Returns Object, so callers must cast it. An index outside the list throws.
        return items.get(position);
    }

    public void setOnItemClickListener(final MyOnItemClickListener itemClickListener) {
        // May be set after the adapter is attached. The click handler checks for null at click
        // time, so clicks before then are ignored.
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Views are looked up once per holder. All six clickable children share this holder as their
     * listener.
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardViewDependent;
        RelativeLayout relativeLayoutClickArea;
        ImageView imageViewPhoto;
        TextView textViewTitle;
        TextView textViewAge;
        TextView textViewDescription;
        ImageView imageViewGender;
        ImageView imageViewManageTasks;
        ImageView imageViewReminder;
        ImageView imageViewManagePoints;
        ImageView imageViewEdit;
        ImageView imageViewDelete;


        public NormalCardViewHolder(View itemView) {
            super(itemView);

            cardViewDependent = itemView.findViewById(R.id.cardViewDependent);
            relativeLayoutClickArea = itemView.findViewById(R.id.relativeLayoutClickArea);
            imageViewPhoto = itemView.findViewById(R.id.imageViewPhoto);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewAge = itemView.findViewById(R.id.textViewAge);
            textViewDescription = itemView.findViewById(R.id.textViewDescription);
            imageViewGender = itemView.findViewById(R.id.imageViewGender);
            imageViewManageTasks = itemView.findViewById(R.id.imageViewManageTasks);
            imageViewReminder = itemView.findViewById(R.id.imageViewReminder);
            imageViewManagePoints = itemView.findViewById(R.id.imageViewManagePoints);
            imageViewEdit = itemView.findViewById(R.id.imageViewEdit);
            imageViewDelete = itemView.findViewById(R.id.imageViewDelete);

            relativeLayoutClickArea.setOnClickListener(this);

            imageViewManageTasks.setOnClickListener(this);
            imageViewReminder.setOnClickListener(this);
            imageViewManagePoints.setOnClickListener(this);
            imageViewEdit.setOnClickListener(this);
            imageViewDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            if (mItemClickListener != null) {
                // getLayoutPosition gives the row's place in the latest layout. The listener also
                // gets the child view, so it can tell which action was tapped by the view's id.
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // The spinner is made indeterminate on bind, not here.
            progressBar = itemView.findViewById(R.id.progressBarLoading);
        }
    }
}
