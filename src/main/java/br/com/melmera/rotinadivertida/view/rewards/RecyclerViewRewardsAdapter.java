/*
 * Binds a list of rewards to a RecyclerView. Each element becomes a card, and a null entry becomes
 * a spinner row. getItemViewType decides the row kind and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder fills in the image or category icon, name, category, points, an enabled
 * or disabled status and the dependent names. The card body and every action icon send their taps,
 * with the row position, to the listener given to setOnItemClickListener.
 */
package br.com.melmera.rotinadivertida.view.rewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;

public class RecyclerViewRewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Highest position animated so far. Starting at 4 leaves positions 0 to 4 unanimated, and each
     * later position animates only when bound beyond the current mark.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    private Context mContext;
    /**
     * The backing list is held by reference. A null element renders as a loading row, and a null
     * list as no rows.
     */
    private List<Reward> items;

    private MyOnItemClickListener mItemClickListener;

    public RecyclerViewRewardsAdapter(Context context, List<Reward> objects) {
        this.items = objects;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, an empty list, a position past the end or a null element all yield the
        // loading type. For example, with [a, null], positions 0 and 1 become a card and a
        // spinner.
        Reward item = (items != null && items.size() > 0 && items.size() > position) ? items.get(position) : null;
        return item == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_rewards, parent, false);
            return new NormalCardViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions during binding are printed and swallowed, leaving the row with whatever was
        // set before the failure.
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder view = (NormalCardViewHolder) holder;
                Reward reward = items.get(position);

                // With no image address, the Picasso request tied to this reused ImageView is
                // cancelled before the category icon is set. That way a load started for a
                // previous row cannot overwrite the icon.
                if (!Util.isNullOrEmpty(reward.getImage())) {
                    Picasso.get().load(reward.getImage()).into(view.imageViewImage);
                } else {
                    Picasso.get().cancelRequest(view.imageViewImage);
                    int id = Util.getRewardIconByCategoryId(reward.getRewardCategoryId());
                    view.imageViewImage.setImageResource(id);
                }

                view.textViewTitle.setText(reward.getName());
                // The enable and disable icons are hidden on every bind; nothing in this adapter
                // shows them again.
                view.imageViewEnable.setVisibility(View.GONE);
                view.imageViewDisable.setVisibility(View.GONE);

                // The label is shown only when the category object carries a non-empty name, and
                // its text is looked up by category id through Translate. Clearing the text on the
                // hidden path keeps a reused card from showing another reward's category.
                if (reward.getRewardCategory() != null && !Util.isNullOrEmpty(reward.getRewardCategory().getName())) {
                    String category = Translate.getRewardCategory(mContext, reward.getRewardCategoryId());
                    view.textViewCategory.setText(category);
                    view.textViewCategory.setVisibility(View.VISIBLE);
                } else {
                    view.textViewCategory.setVisibility(View.GONE);
                    view.textViewCategory.setText("");
                }

                // Points come first, grouped by the default locale, followed by the label in lower
                // case. For example, 2500 with a label "Points" gives "2,500 points" under an
                // English locale.
                NumberFormat nf = NumberFormat.getInstance();
                String formatedPoints = String.format("%s %s",
                        nf.format(reward.getPoints()), mContext.getString(R.string.label_points).toLowerCase());
                view.textViewPoints.setText(formatedPoints);

                // Active rewards read as enabled in green, and inactive ones as disabled in red.
                if (reward.isActive()) {
                    view.textViewStatus.setText(mContext.getString(R.string.label_enabled));
                    view.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_700));
                } else {
                    view.textViewStatus.setText(mContext.getString(R.string.label_disabled));
                    view.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
                }

                // Dependent names appear only when non-empty; otherwise the line is hidden.
                if (!Util.isNullOrEmpty(reward.getDependentNames())) {
                    view.textViewDependents.setText(reward.getDependentNames());
                    view.textViewDependents.setVisibility(View.VISIBLE);
                } else {
                    view.textViewDependents.setVisibility(View.GONE);
                }

            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

            // Example: from a mark of 4, binding position 6 animates it and sets the mark to 6.
            // Rebinding 2 afterwards clears any animation on the reused view.
            if (position > mLastPosition) {
                ViewHelperAnimation.setAnimation(holder.itemView,
                        ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                ViewHelperAnimation.clear(holder.itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the element at the position, which is null for a loading row. No bounds check is
     * made.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Spinner row holder; binding makes its bar indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBarLoading);
        }
    }

    /**
     * Reward card holder. The card body and the five action icons all share one click handler.
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout relativeLayoutClick;
        ImageView imageViewImage;
        TextView textViewTitle,
                textViewPoints,
                textViewCategory,
                textViewStatus,
                textViewDependents;

        LinearLayout linearLayoutActions;
        ImageView imageViewInfo, imageViewEdit, imageViewEnable, imageViewDisable, imageViewDelete;

        public NormalCardViewHolder(View itemView) {
            super(itemView);

            relativeLayoutClick = itemView.findViewById(R.id.relativeLayoutClick);
            imageViewImage = itemView.findViewById(R.id.imageViewImage);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewPoints = itemView.findViewById(R.id.textViewPoints);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);
            textViewDependents = itemView.findViewById(R.id.textViewDependents);

            linearLayoutActions = itemView.findViewById(R.id.linearLayoutActions);
            imageViewInfo = itemView.findViewById(R.id.imageViewInfo);
            imageViewEdit = itemView.findViewById(R.id.imageViewEdit);
            imageViewEnable = itemView.findViewById(R.id.imageViewEnable);
            imageViewDisable = itemView.findViewById(R.id.imageViewDisable);
            imageViewDelete = itemView.findViewById(R.id.imageViewDelete);

            relativeLayoutClick.setOnClickListener(this);
            imageViewInfo.setOnClickListener(this);
            imageViewEdit.setOnClickListener(this);
            imageViewEnable.setOnClickListener(this);
            imageViewDisable.setOnClickListener(this);
            imageViewDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tapped view and its current layout position so the listener can branch
            // on which icon was hit. Taps are ignored while no listener is set.
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    //setter listener
    public void setOnItemClickListener(MyOnItemClickListener mItemClickListener) {
        // Setting a listener replaces the previous one, and null turns click delivery off.
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
