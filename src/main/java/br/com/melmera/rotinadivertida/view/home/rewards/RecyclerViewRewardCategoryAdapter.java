/*
 * Turns a list of reward categories into RecyclerView rows, with a card per category and an
 * indeterminate progress-bar row for any null entry. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the list
 * entry at that position. A tap on a card is forwarded to the listener stored by
 * setOnItemClickListener, together with the holder's layout position.
 */
package br.com.melmera.rotinadivertida.view.home.rewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.util.List;

public class RecyclerViewRewardCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();
    private List<RewardCategory> items;
    private Context mContext;
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 2;
    private MyOnItemClickListener mItemClickListener;

    public RecyclerViewRewardCategoryAdapter(Context ctx, List<RewardCategory> items) {
        this.items = items;
        this.mContext = ctx;
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position and a null element both count as loading. Because getItemCount
        // equals the list size, in practice a loading row comes from a null entry, e.g. a list [A,
        // B, null] gives card, card, loading.
        RewardCategory obj = items != null && items.size() > 0 && items.size() > position ? items.get(position) : null;
        if(obj == null){
            return VIEW_TYPE_LOADING;
        }else{
            return VIEW_TYPE_CARD_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View layoutView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_filter_category, parent, false);
            return new CategoryViewHolder(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View layoutView = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            return new LoadingViewHolder(layoutView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The entry is read before the holder type is checked, so for a loading row this is
            // the null entry and it goes unused.
            RewardCategory obj = items.get(position);
            if (holder instanceof CategoryViewHolder) {
                ((CategoryViewHolder) holder).bind(obj);
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).bind();
            }
        } catch(Exception ex) {
            // Exceptions from binding are printed and not rethrown, so one bad entry does not stop
            // the list from rendering.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(final MyOnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // --- Normal CardView presentation ---
    public class CategoryViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        RelativeLayout relativeLayoutGrid;
        ImageView imageViewImage;
        ImageView imageViewStatus;
        TextView textViewName;

        public CategoryViewHolder(View view) {
            super(view);
            relativeLayoutGrid = view.findViewById(R.id.relativeLayoutGrid);
            imageViewImage = view.findViewById(R.id.imageViewImage);
            imageViewStatus = view.findViewById(R.id.imageViewStatus);
            textViewName = view.findViewById(R.id.textViewName);
            // The whole item view takes the click, not only the icon or the name.
            view.setOnClickListener(this);
        }

        public void bind(RewardCategory obj) {
            // Id 0 always gets the fixed all-inclusive drawable; every other id gets its icon from
            // Util.getRewardIconByCategoryId.
            if(obj.getId() == 0) {
                imageViewImage.setImageResource(R.drawable.ic_all_inclusive);
            }else {
                imageViewImage.setImageResource(Util.getRewardIconByCategoryId(obj.getId()));
            }
            // Show name
            textViewName.setText(obj.getName(mContext));
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The listener is read at click time, so one set after the holders exist still
                // gets clicks, and a null listener makes the tap do nothing.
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

        public void bind() {
            progressBar.setIndeterminate(true);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
