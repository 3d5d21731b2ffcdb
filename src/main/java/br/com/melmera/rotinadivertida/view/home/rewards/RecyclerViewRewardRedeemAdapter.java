/*
 * Shows a list of reward redemptions as cards with image, title, category, date, points and a
 * colored status, plus an indeterminate progress-bar row for null entries. Row type selection,
 * inflation and binding follow the usual adapter path. onBindViewHolder also keeps mLastPosition,
 * the highest position animated so far, and gives a scale-in animation only to rows bound beyond
 * it. Taps on a card go to the listener set through setOnItemClickListener.
 */
package br.com.melmera.rotinadivertida.view.home.rewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.RewardRedemption;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;

public class RecyclerViewRewardRedeemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();
    private List<RewardRedemption> items;
    private Context mContext;
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Starts at 4, so positions 0 to 4 never animate. Only the first bind of a higher position
     * does, e.g. binding 5 animates and sets this to 5, and a later rebind of 5 or 3 does not
     * animate. It is never lowered.
     */
    private int mLastPosition = 4;
    /**
     * Passed to ViewHelperAnimation for each scale-in animation.
     */
    private final int ANIMATION_DURATION = 300;
    private MyOnItemClickListener mItemClickListener;

    public RecyclerViewRewardRedeemAdapter(Context ctx, List<RewardRedemption> items) {
        this.items = items;
        this.mContext = ctx;
    }

    @Override
    public int getItemViewType(int position) {
        // A loading row comes from a null entry, because getItemCount equals the list size and
        // every position is in range.
        RewardRedemption obj = items != null && items.size() > 0 && items.size() > position ? items.get(position) : null;
        if(obj == null){
            return VIEW_TYPE_LOADING;
        }else{
            return VIEW_TYPE_CARD_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View layoutView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_reward_redeem_list, parent, false);
            return new NormalCardViewHolder(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View layoutView = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            return new LoadingViewHolder(layoutView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            int adapterPos = position;
            if (holder instanceof NormalCardViewHolder) {
                // The entry is only read for card holders; loading rows need no data.
                RewardRedemption obj = items.get(adapterPos);
                ((NormalCardViewHolder) holder).bind(obj);
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }

            // Apply animation
            if (adapterPos > mLastPosition) {
                // The position is greater than every one animated before, so this is the first
                // time the row shows while scrolling forward.
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = adapterPos;
            } else {
                // Clears any animation left on a recycled view, so a row bound at an
                // already-passed position appears without one.
                ViewHelperAnimation.clear(holder.itemView);
            }
        } catch(Exception ex) {
            // Exceptions from binding are printed and not rethrown.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(final MyOnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // --- Normal CardView presentation ---
    public class NormalCardViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        RoundedImageView roundedImageViewImage;
        TextView textViewTitle;
        TextView textViewDate;
        TextView textViewCategory;
        TextView textViewPoints;
        TextView textViewStatus;

        public NormalCardViewHolder(View view) {
            super(view);
            roundedImageViewImage = view.findViewById(R.id.roundedImageViewImage);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewCategory = view.findViewById(R.id.textViewCategory);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewPoints = view.findViewById(R.id.textViewPoints);
            textViewStatus = view.findViewById(R.id.textViewStatus);
            // The whole card takes the click.
            view.setOnClickListener(this);
        }

        public void bind(RewardRedemption obj) {
            // Image
            if(!Util.isNullOrEmpty(obj.getReward().getImage())) {
                // Picasso loads the image asynchronously into this view.
                Picasso.get()
                        .load(obj.getReward().getImage())
                        .into(roundedImageViewImage);
            }else{
                // Image by category
                Picasso.get().cancelRequest(roundedImageViewImage);
                // The pending Picasso request is cancelled first, so a load started for the view's
                // previous entry cannot later replace this category icon.
                roundedImageViewImage.setImageResource(Util.getRewardIconByCategoryId(obj.getReward().getRewardCategoryId()));
            }
            // Title
            textViewTitle.setText(obj.getReward().getName());
            // Category
            if(obj.getReward().getRewardCategoryId() > 0) {
                textViewCategory.setText(Translate.getRewardCategory(mContext, obj.getReward().getRewardCategoryId()));
                textViewCategory.setVisibility(View.VISIBLE);
            } else {
                textViewCategory.setVisibility(View.GONE);
            }
            // Date
            textViewDate.setText(DateUtil.dateAsStringHHmm(DateUtil.stringToDate(obj.getCreatedAt())));
            // Format points
            textViewPoints.setText(NumberFormat.getInstance().format(obj.getPoints()));
            // Format status
            if(obj.getStatus() == App.REWARD_REDEEM_STATUS_ACCEPTED) {
                textViewStatus.setText(mContext.getString(R.string.label_accept));
                textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            }else if(obj.getStatus() == App.REWARD_REDEEM_STATUS_DENIED) {
                textViewStatus.setText(mContext.getString(R.string.label_denied));
                textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            }else {
                textViewStatus.setText(mContext.getString(R.string.label_awaiting_approval));
                textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_deep_purple_400));
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position passed on is the layout position at the moment of the tap.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    // --- Loading ProgressBar ---
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBarLoading);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
