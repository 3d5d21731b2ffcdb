/*
 * Shows dependents as cards in a RecyclerView and uses a progress row for any position whose entry
 * is null. A card shows the photo, name, routine count with points, and a gender icon. Items above
 * mLastPosition get a scale-in animation the first time they are bound. A tap on a card's click
 * area reports the holder's layout position to the listener given through setOnItemClickListener.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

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

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *
 * RecyclerViewDependentAdapter
 *
 * - Setup recycler adapter for Dependent list
 *
 */

public class RecyclerViewDependentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private List<Dependent> items;
    private MyOnItemClickListener mItemClickListener;

    /**
     * Only these two view types come from getItemViewType, and onCreateViewHolder handles both.
     */
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /* Animation */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    /**
     * Keeps the caller's list reference rather than a copy, so changes to that list appear after
     * the adapter is notified.
     */
    public RecyclerViewDependentAdapter(Context context, List<Dependent> dependents) {
        items = dependents;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        Dependent dependent = null;
        // A null entry, such as one appended as a load-more footer, gives the loading type. The
        // bounds check also covers positions past the end of the list.
        if ((items != null) && (items.size() > 0) && (items.size() > position)) {
            dependent = items.get(position);
        }

        return dependent == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        if(viewType == VIEW_TYPE_CARD_NORMAL) {
            itemView = inflater.inflate(R.layout.recycler_item_select_dependent, parent, false);
            holder = new NormalCardViewHolder(itemView);
        } else if(viewType == VIEW_TYPE_LOADING) { // Loading
            itemView = inflater.inflate(R.layout.loadmore_progressbar, parent, false);
            holder = new LoadingViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder normalHolder = (NormalCardViewHolder) holder;
                Dependent dependent = items.get(position);

                // With a photo URL, Picasso loads it. Without one, any pending request on this
                // recycled view is cancelled, so an earlier load cannot overwrite the default
                // avatar.
                if(!Util.isNullOrEmpty(dependent.getPhoto())){
                    String imageUrl = dependent.getPhoto();
                    Picasso.get().load(imageUrl).into(normalHolder.imageViewPhoto);
                } else {
                    Picasso.get().cancelRequest(normalHolder.imageViewPhoto);
                    normalHolder.imageViewPhoto.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.avatar));
                }

                // Set Views
                normalHolder.textViewTitle.setText(dependent.getName());

                // Builds two lines, for example "<routines label>: 3\n<points label>: 120 " with a
                // trailing space.
                String status = mContext.getString(R.string.label_routine_list) + ": " + dependent.getCountRoutines() + "\n";
                status += mContext.getString(R.string.label_points) + ": " + dependent.getPoints() + " ";
                normalHolder.textViewStatus.setText(status);
                normalHolder.textViewStatus.setVisibility(View.VISIBLE);

                // The literal "f" is the receiver, so a null gender returns false instead of
                // throwing. Only "f" or "F" gives the pink female icon; any other value, null
                // included, gets the blue male icon.
                if("f".equalsIgnoreCase(dependent.getGender())) {
                    normalHolder.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_female));
                    normalHolder.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_pink_400));
                } else {
                    normalHolder.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_male));
                    normalHolder.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_blue_600));
                }

            } else if(holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

            // Here you apply the animation when the view is bound
            if (position > mLastPosition) {
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else  {
                ViewHelperAnimation.clear(holder.itemView);
            }

        } catch (Exception e) {
            // Errors while binding are only printed, which can leave a recycled view showing the
            // previous item's data.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the raw entry, which may be null for a loading row; an index outside the list
     * throws.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(final MyOnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Save reference for recycler item
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardViewDependent;
        CircleImageView imageViewPhoto;
        TextView textViewTitle;
        TextView textViewStatus;
        ImageView imageViewGender;
        RelativeLayout relativeLayoutClickArea;

        public NormalCardViewHolder(View itemView) {
            super(itemView);
            cardViewDependent = itemView.findViewById(R.id.cardViewDependent);
            relativeLayoutClickArea = itemView.findViewById(R.id.relativeLayoutClickArea);
            imageViewPhoto = itemView.findViewById(R.id.imageViewPhoto);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);
            imageViewGender = itemView.findViewById(R.id.imageViewGender);
            // Only the click area listens, not the whole card.
            relativeLayoutClickArea.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Reports the layout position at the time of the click rather than the position
                // bound earlier; the listener is optional.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBarLoading);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

}
