/*
 * Binds a list of reward redemptions to a RecyclerView. Each element becomes a card, and any null
 * entry becomes an indeterminate spinner row. getItemViewType picks the row kind and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills the card with the
 * image or category icon, date, names, category, points and a status colored by its code. Action
 * buttons are hidden when a dependent id above zero was passed in, and cards still awaiting
 * approval show accept and deny icons. Every tappable view in a card forwards to the single
 * listener set through setOnItemClickListener, along with the row position.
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
import br.com.melmera.rotinadivertida.entity.RewardRedemption;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;

public class RecyclerViewRewardRedeemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Highest position that has run the entry animation. Starting at 4 means positions 0 through 4
     * are never animated. The value only grows, so a position animates only when it is bound past
     * the previous maximum.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    private Context mContext;
    /**
     * The backing list is held by reference, not copied here. A null element renders as a loading
     * row, and a null list counts as no rows.
     */
    private List<RewardRedemption> items;

    private MyOnItemClickListener mItemClickListener;

    /**
     * Compared with zero in onBindViewHolder: a value above zero hides each card's action bar.
     */
    private int mDependentId;

    public RecyclerViewRewardRedeemAdapter(Context context, List<RewardRedemption> objects, int dependentId) {
        this.items = objects;
        this.mContext = context;
        this.mDependentId = dependentId;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, an empty list, a position past the end and a null element all resolve to
        // null and so to the loading type. For example, items [a, b, null] give card, card,
        // loading.
        RewardRedemption item = (items != null && items.size() > 0 && items.size() > position) ? items.get(position) : null;
        return item == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_reward_redeem, parent, false);
            return new NormalCardViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so a failing row keeps whatever
        // earlier steps had already set instead of stopping the list.
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder view = (NormalCardViewHolder) holder;
                RewardRedemption reward = items.get(position);

                // A non-empty image address is loaded by Picasso. Otherwise the pending request on
                // this reused ImageView is cancelled first, so a load started for an earlier row
                // cannot later replace the category icon set below.
                if (!Util.isNullOrEmpty(reward.getReward().getImage())) {
                    Picasso.get().load(reward.getReward().getImage()).into(view.imageViewImage);
                } else {
                    Picasso.get().cancelRequest(view.imageViewImage);
                    int id = Util.getRewardIconByCategoryId(reward.getReward().getRewardCategoryId());
                    view.imageViewImage.setImageResource(id);
                }

                // createdAt is parsed by DateUtil and then re-formatted for display.
                String createdDate = DateUtil.dateAsStringHHmm(DateUtil.stringToDate(reward.getCreatedAt()));
                view.textViewDate.setText(createdDate);
                view.textViewTitle.setText(reward.getReward().getName());
                view.textViewDependent.setText(reward.getDependent().getName());

                // Category ids of zero or below hide the label. The text is also cleared so a
                // reused holder does not keep another row's category.
                if (reward.getReward().getRewardCategoryId() > 0) {
                    String category = Translate.getRewardCategory(mContext, reward.getReward().getRewardCategoryId());
                    view.textViewCategory.setText(category);
                    view.textViewCategory.setVisibility(View.VISIBLE);
                } else {
                    view.textViewCategory.setVisibility(View.GONE);
                    view.textViewCategory.setText("");
                }

                // NumberFormat follows the device's default locale. For example, 1500 points with
                // a label "Points" reads "Points: 1,500" under an English locale and is grouped
                // differently elsewhere.
                NumberFormat nf = NumberFormat.getInstance();
                String formatedPoints = String.format("%s: %s", mContext.getString(R.string.label_points), nf.format(reward.getPoints()));
                view.textViewPoints.setText(formatedPoints);

                // A positive dependent id hides the whole action bar, while zero or a negative id
                // shows it.
                if (mDependentId > 0) {
                    view.linearLayoutActions.setVisibility(View.GONE);
                } else {
                    view.linearLayoutActions.setVisibility(View.VISIBLE);
                }

                // Both decision icons are reset to hidden first because holders are reused. Only
                // the awaiting branch below turns them back on.
                view.imageViewAccept.setVisibility(View.GONE);
                view.imageViewDenied.setVisibility(View.GONE);

                // Status 1 shows as accepted in green and 2 as denied in red. Any other value
                // shows as awaiting approval, with the accept and deny icons visible.
                if (reward.getStatus() == 1) {
                    view.textViewStatus.setText(mContext.getString(R.string.label_accept));
                    view.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_700));
                } else if (reward.getStatus() == 2) {
                    view.textViewStatus.setText(mContext.getString(R.string.label_denied));
                    view.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_700));
                } else {
                    view.textViewStatus.setText(mContext.getString(R.string.label_awaiting_approval));
                    view.imageViewAccept.setVisibility(View.VISIBLE);
                    view.imageViewDenied.setVisibility(View.VISIBLE);
                    view.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_deep_purple_400));
                }

            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

            // Example: with the mark at 4, binding position 5 animates it and raises the mark to
            // 5. Binding 3, or 5 again, afterwards clears any animation on the reused view
            // instead.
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
        // A null list reports zero rows, so the adapter can exist before data is assigned.
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the raw element, which is null for a loading row. No bounds check is made.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Holder for the spinner row; binding only switches its bar to indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBarLoading);
        }
    }

    /**
     * Holder for a redemption card. The card area and the accept, deny and delete icons all route
     * their clicks through onClick.
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout relativeLayoutClick;
        ImageView imageViewImage;
        TextView textViewDate,
                textViewTitle,
                textViewDependent,
                textViewCategory,
                textViewPoints,
                textViewStatus;

        LinearLayout linearLayoutActions;
        ImageView imageViewAccept, imageViewDenied, imageViewDelete;


        public NormalCardViewHolder(View itemView) {
            super(itemView);

            relativeLayoutClick = itemView.findViewById(R.id.relativeLayoutClick);
            imageViewImage = itemView.findViewById(R.id.imageViewImage);
            textViewDate = itemView.findViewById(R.id.textViewDate);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewDependent = itemView.findViewById(R.id.textViewDependent);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            textViewPoints = itemView.findViewById(R.id.textViewPoints);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);

            linearLayoutActions = itemView.findViewById(R.id.linearLayoutActions);
            imageViewAccept = itemView.findViewById(R.id.imageViewAccept);
            imageViewDenied = itemView.findViewById(R.id.imageViewDenied);
            imageViewDelete = itemView.findViewById(R.id.imageViewDelete);

            relativeLayoutClick.setOnClickListener(this);
            imageViewAccept.setOnClickListener(this);
            imageViewDenied.setOnClickListener(this);
            imageViewDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The clicked view is passed along so the listener can tell card, accept, deny and
            // delete taps apart. getLayoutPosition gives the row as currently laid out. Taps are
            // dropped while no listener is set.
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    //setter listener
    public void setOnItemClickListener(MyOnItemClickListener mItemClickListener) {
        // A new listener replaces the old one, and passing null stops click delivery.
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
