/*
 * Shows a list of Feeling entries as cards in a RecyclerView. Null entries get a spinner row
 * instead of a card. onBindViewHolder hands each card's content to the holder's bind method, then
 * applies the shared scale-in rule: mLastPosition records the highest position animated so far,
 * and only rows beyond it animate. The whole card is one click target, and its click is forwarded
 * to a MyOnItemClickListener with the card view and its layout position.
 */
package br.com.melmera.rotinadivertida.view.feelings;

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
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import java.util.List;

public class RecyclerViewFeelingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Starting at 4 means the first five rows never animate. The first bind at position 5 or
     * higher animates and moves the mark up.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    private List<Feeling> items;
    private Context mContext;
    private MyOnItemClickListener mItemClickListener;

    public RecyclerViewFeelingAdapter(Context context, List<Feeling> items) {

        this.items = items;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {

        Feeling item = null;
        // Guards the lookup so an index outside the list gives the spinner type instead of
        // throwing.
        if (items != null && items.size() > 0 && items.size() > position) {
            item = items.get(position);
        }

        if (item == null) {
            return VIEW_TYPE_LOADING;
        }

        return VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        if (viewType == VIEW_TYPE_CARD_NORMAL) {

            // The row is inflated against the parent for layout params but not attached, because
            // RecyclerView attaches it.
            v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_feeling, parent, false);
            return new NormalCardViewHolder(v);

        } else if (viewType == VIEW_TYPE_LOADING) {

            v = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            return new LoadingViewHolder(v);
        }

        // Not reached through getItemViewType, which only returns the two types above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Exceptions from binding are printed and swallowed.
        // The row keeps whatever it showed before.
        try {
            if (viewHolder instanceof NormalCardViewHolder) {

                NormalCardViewHolder itemHolder = (NormalCardViewHolder) viewHolder;

                final Feeling item = items.get(position);
                // All card content comes from bind, so a change to what a card shows belongs
                // there.
                itemHolder.bind(item);

            } else if (viewHolder instanceof LoadingViewHolder) {

                LoadingViewHolder itemHolder = (LoadingViewHolder) viewHolder;
                itemHolder.progressBar.setIndeterminate(true);
            }

            //Animation
            if (position > mLastPosition) {

                // Animates once per new highest position and records it. Scrolling back to that
                // row or earlier clears the animation instead.
                ViewHelperAnimation.setAnimation(viewHolder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;

            } else {
                // Clearing matters because recycled views can still carry an unfinished animation
                // from their last position.
                ViewHelperAnimation.clear(viewHolder.itemView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list, so the activity can pass a null list without a crash here.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        // Throws for an index outside the list. Callers cast the Object result.
        return items.get(position);
    }

    public void setOnItemClickListener(final MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only the root item view is clickable here, so a tap anywhere on the card reports the same
     * view.
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardViewItem;
        RelativeLayout relativeLayoutClickArea;
        ImageView imageViewImage;
        TextView textViewTitle;
        TextView textViewDependent;
        TextView textViewTask;
        TextView textViewStatus;
        TextView textViewDate;


        public NormalCardViewHolder(View itemView) {
            super(itemView);

            cardViewItem = itemView.findViewById(R.id.cardViewItem);
            relativeLayoutClickArea = itemView.findViewById(R.id.relativeLayoutClickArea);
            imageViewImage = itemView.findViewById(R.id.imageViewImage);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewDependent = itemView.findViewById(R.id.textViewDependent);
            textViewTask = itemView.findViewById(R.id.textViewTask);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);
            textViewDate = itemView.findViewById(R.id.textViewDate);

            itemView.setOnClickListener(this);
        }

        /**
         * Every view is set on each call, because a recycled holder otherwise keeps the previous
         * feeling's text and visibility.
         */
        public void bind(final Feeling feeling) {

            textViewTitle.setText(feeling.getFeelingName());
            // An empty string replaces any stale name when the feeling has no dependent.
            textViewDependent.setText(feeling.getDependent() != null ? feeling.getDependent().getName() : "");

            if (!Util.isNullOrEmpty(feeling.getTaskName())) {
                textViewTask.setText(feeling.getTaskName());
                textViewTask.setVisibility(View.VISIBLE);
            } else {
                textViewTask.setVisibility(View.GONE);
            }

            // Status 0 or less hides the label. A value equal to the CANCELED ordinal shows the
            // canceled label in red, and any other positive value shows completed in green. The
            // check uses enum ordinals, so reordering App.TaskStatus changes which label appears.
            if (feeling.getRoutineTaskStatus() > 0) {
                textViewStatus.setVisibility(View.VISIBLE);
                if (feeling.getRoutineTaskStatus() == App.TaskStatus.CANCELED.ordinal()) {
                    textViewStatus.setText(mContext.getString(R.string.label_canceled));
                    textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                } else {
                    textViewStatus.setText(mContext.getString(R.string.label_completed));
                    textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                }
            } else {
                textViewStatus.setVisibility(View.GONE);
            }

            // The creation time is shown as relative text from DateUtil.getTimeAgo.
            textViewDate.setText(DateUtil.getTimeAgo(feeling.getCreatedAt()));

            // getIcon supplies a resource id, which is applied directly.
            imageViewImage.setImageResource(feeling.getIcon(mContext));
        }

        @Override
        public void onClick(final View view) {
            if (mItemClickListener != null) {
                // getLayoutPosition is read at click time, so the position matches the current
                // layout even after other rows have moved.
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBarLoading);
        }
    }

}
