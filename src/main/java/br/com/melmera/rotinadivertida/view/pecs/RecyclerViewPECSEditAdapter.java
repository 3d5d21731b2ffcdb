/*
 * Adapter for a list of PECS cards in edit mode. It shows a card row for each list entry, or a
 * loading-spinner row for entries that are null. onCreateViewHolder inflates the layout for each
 * view type, and onBindViewHolder fills in the card's image, texts, read-only marker or action
 * bar, and colored status. Rows bound past the furthest position animated so far get a scale-in
 * animation. Every clickable view in a card row forwards to one MyOnItemClickListener with the row
 * position, so the listener tells the actions apart by the clicked view.
 */
package br.com.melmera.rotinadivertida.view.pecs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewPECSEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private MyOnItemClickListener mItemClickListener;
    private Context mContext;
    private List<PECSCard> items;
    /**
     * Starting at 4 means positions 0–4 never animate. For example, binding 5 then 6 animates both
     * and leaves the value at 6; binding 3 afterwards clears any animation instead.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    public RecyclerViewPECSEditAdapter(Context context, List<PECSCard> data) {
        this.items = data;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount equals items.size(), so position is normally in range. In practice a
        // loading row comes from a null entry in the list. Example: [cardA, null] gives types 0
        // and 1.
        PECSCard pecsCard = (this.items != null && this.items.size() > 0 && this.items.size() > position) ? this.items.get(position) : null;

        return (pecsCard != null) ? VIEW_TYPE_CARD_NORMAL : VIEW_TYPE_LOADING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_pecs, parent, false);

            return new NormalCardViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);

            return new LoadingViewHolder(v);
        } else {
            // getItemViewType only returns 0 or 1, so neither type reaches this branch.
            return null;
        }
    }

    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout relativeLayoutClick;

        ImageView imageViewImage;
        TextView textViewTitle;
        TextView textViewAction;
        TextView textViewCategory;
        ImageView imageViewReadOnly;
        TextView textViewStatus;

        LinearLayout linearLayoutActions;
        ImageView imageViewInfo;
        ImageView imageViewEdit;
        ImageView imageViewEnable;
        ImageView imageViewDisable;
        ImageView imageViewDelete;

        public NormalCardViewHolder(View itemView) {
            super(itemView);

            relativeLayoutClick = itemView.findViewById(R.id.relativeLayoutClick);

            imageViewImage = itemView.findViewById(R.id.imageViewImage);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewAction = itemView.findViewById(R.id.textViewAction);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            imageViewReadOnly = itemView.findViewById(R.id.imageViewReadOnly);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);

            linearLayoutActions = itemView.findViewById(R.id.linearLayoutActions);
            imageViewInfo = itemView.findViewById(R.id.imageViewInfo);
            imageViewEdit = itemView.findViewById(R.id.imageViewEdit);
            imageViewEnable = itemView.findViewById(R.id.imageViewEnable);
            imageViewDisable = itemView.findViewById(R.id.imageViewDisable);
            imageViewDelete = itemView.findViewById(R.id.imageViewDelete);

            // All six views share this holder as their click listener.
            relativeLayoutClick.setOnClickListener(this);
            imageViewInfo.setOnClickListener(this);
            imageViewEdit.setOnClickListener(this);
            imageViewEnable.setOnClickListener(this);
            imageViewDisable.setOnClickListener(this);
            imageViewDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The clicked view itself is passed on, so the caller can branch on its id, such
                // as edit, delete or info.
                mItemClickListener.onItemClick(view, getLayoutPosition());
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

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder normalCardViewHolder = (NormalCardViewHolder) holder;
                PECSCard pecsCard = items.get(position);

                // Without an image, any pending Picasso request on the recycled ImageView is
                // cancelled first, so an earlier card's image cannot overwrite the placeholder
                // once it loads.
                if (!Util.isNullOrEmpty(pecsCard.getImage())) {
                    Picasso.get().load(pecsCard.getImage()).into(normalCardViewHolder.imageViewImage);
                } else {
                    Picasso.get().cancelRequest(normalCardViewHolder.imageViewImage);
                    normalCardViewHolder.imageViewImage.setImageResource(R.drawable.ic_image);
                }

                normalCardViewHolder.textViewTitle.setText(pecsCard.getName(mContext));

                // Enable and disable icons are hidden for every card; state is shown only through
                // textViewStatus below.
                normalCardViewHolder.imageViewEnable.setVisibility(View.GONE);
                normalCardViewHolder.imageViewDisable.setVisibility(View.GONE);

                if (pecsCard.getPecsAction() != null && !Util.isNullOrEmpty(pecsCard.getPecsAction().getName())) {
                    normalCardViewHolder.textViewAction.setText(mContext.getString(R.string.label_action) + ": " + pecsCard.getPecsAction().getName());
                    normalCardViewHolder.textViewAction.setVisibility(View.VISIBLE);
                } else {
                    normalCardViewHolder.textViewAction.setVisibility(View.GONE);
                    // The text is cleared as well so a recycled holder does not keep the previous
                    // card's label.
                    normalCardViewHolder.textViewAction.setText("");
                }

                if (pecsCard.getPecsCategory() != null && !Util.isNullOrEmpty(pecsCard.getPecsCategory().getName())) {
                    normalCardViewHolder.textViewCategory.setText(mContext.getString(R.string.label_category) + ": " + pecsCard.getPecsCategory().getName());
                    normalCardViewHolder.textViewCategory.setVisibility(View.VISIBLE);
                } else {
                    normalCardViewHolder.textViewCategory.setVisibility(View.GONE);
                    normalCardViewHolder.textViewCategory.setText("");
                }

                // Read-only cards show the marker icon and hide the whole action bar, so their
                // buttons cannot be clicked.
                if (pecsCard.isReadonly()) {
                    normalCardViewHolder.imageViewReadOnly.setVisibility(View.VISIBLE);
                    normalCardViewHolder.linearLayoutActions.setVisibility(View.GONE);
                } else {
                    normalCardViewHolder.imageViewReadOnly.setVisibility(View.GONE);
                    normalCardViewHolder.linearLayoutActions.setVisibility(View.VISIBLE);
                }

                if (pecsCard.isActive()) {
                    normalCardViewHolder.textViewStatus.setText(mContext.getString(R.string.label_enabled));
                    normalCardViewHolder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_700));
                } else {
                    normalCardViewHolder.textViewStatus.setText(mContext.getString(R.string.label_disabled));
                    normalCardViewHolder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

            //animate
            if (position > mLastPosition) {
                // Runs for both view types. mLastPosition only grows, so each position animates at
                // most once, when it is first bound beyond the previous maximum.
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                // Clears any animation a recycled view may still carry from an earlier position.
                ViewHelperAnimation.clear(holder.itemView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the raw entry without bounds or null checks. It can be null for a loading row.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
