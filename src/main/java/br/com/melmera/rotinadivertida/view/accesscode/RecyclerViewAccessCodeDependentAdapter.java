/*
 * Binds a list of Dependent entries to a RecyclerView with two row types: a card for each non-null
 * item, and a progress row for a null entry or an out-of-range position. Taps on a card's click
 * area go to MyOnItemClickListener with the layout position. Card binding follows the same rules
 * as the generate screen: a positive id loads the photo and shows a gender icon, and other ids
 * show the group icon with the gender icon hidden. Rows past the highest position animated so far
 * scale in once.
 */
package br.com.melmera.rotinadivertida.view.accesscode;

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

public class RecyclerViewAccessCodeDependentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder; any other value makes
     * onCreateViewHolder return null.
     */
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private Context mContext;
    /**
     * May be null, and then card taps do nothing.
     */
    private MyOnItemClickListener mItemClickListener;

    /**
     * The list is held by reference from the constructor. A null entry renders as a loading row.
     */
    private List<Dependent> items;

    /**
     * Starting at 4 means positions 0 to 4 never animate. Each new highest position animates and
     * raises the mark: binding 5 animates and sets it to 5, and rebinding 3 later only clears the
     * animation.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardViewDependent;
        RelativeLayout relativeLayoutClickArea;
        CircleImageView imageViewPhoto;
        TextView textViewTitle;
        TextView textViewStatus;
        ImageView imageViewGender;

        public NormalCardViewHolder(View itemView) {
            super(itemView);
            cardViewDependent = itemView.findViewById(R.id.cardViewDependent);
            relativeLayoutClickArea = itemView.findViewById(R.id.relativeLayoutClickArea);
            imageViewPhoto = itemView.findViewById(R.id.imageViewPhoto);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);
            imageViewGender = itemView.findViewById(R.id.imageViewGender);

            // Only the inner click area reacts to taps, not the whole card.
            relativeLayoutClickArea.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getLayoutPosition is the position in the current layout, which can briefly
                // differ from the adapter position while updates are pending.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBarLoading);
        }
    }

    public RecyclerViewAccessCodeDependentAdapter(Context mContext, List<Dependent> items) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(final int position) {
        // A null list, an empty list, a position at or past the size, or a null element all yield
        // the loading type.
        Dependent dependent = items != null && items.size() > 0 && items.size() > position ?
                this.items.get(position) : null;

        if (dependent == null) {
            return VIEW_TYPE_LOADING;
        }

        return VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_select_dependent, parent, false);

            return new NormalCardViewHolder(v);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);

            return new LoadingViewHolder(v);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder normalCardViewHolder = (NormalCardViewHolder) holder;

                // Safe here because a NormalCardViewHolder is only created for a position holding
                // a non-null item.
                Dependent dependent = items.get(position);

                if(dependent.getId() > 0){
                    if(!Util.isNullOrEmpty(dependent.getPhoto()))
                        Picasso.get().load(dependent.getPhoto()).into(normalCardViewHolder.imageViewPhoto);
                    else {
                        // Holders are recycled, so a pending load for an earlier item must be
                        // cancelled, or it could overwrite the avatar placeholder.
                        Picasso.get().cancelRequest(normalCardViewHolder.imageViewPhoto);
                        normalCardViewHolder.imageViewPhoto.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.avatar));
                    }
                } else {
                    Picasso.get().cancelRequest(normalCardViewHolder.imageViewPhoto);
                    normalCardViewHolder.imageViewPhoto.setImageResource(R.drawable.ic_account_group);
                }

                normalCardViewHolder.textViewTitle.setText(dependent.getName());
                normalCardViewHolder.textViewStatus.setVisibility(View.GONE);

                if(dependent.getId() > 0){
                    // Reset to VISIBLE because a recycled holder may still be GONE from an item
                    // with a non-positive id.
                    normalCardViewHolder.imageViewGender.setVisibility(View.VISIBLE);
                    if ("f".equalsIgnoreCase(dependent.getGender())) {
                        normalCardViewHolder.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_female));
                        normalCardViewHolder.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_pink_400));
                    }
                    else{
                        normalCardViewHolder.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_male));
                        normalCardViewHolder.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_blue_600));
                    }
                } else
                    normalCardViewHolder.imageViewGender.setVisibility(View.GONE);
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

            //Animations
            if (position > mLastPosition) {
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else
                ViewHelperAnimation.clear(holder.itemView);
        } catch (Exception ex) {
            // Binding errors are only printed, and the row keeps whatever state it had.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        // Returns the raw element, which may be null; a position out of range throws.
        return items.get(position);
    }

    public void setOnItemClickListener(final MyOnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
