/*
 * Shows rewards as cards in a RecyclerView and filters them by reward category id through
 * android.widget.Filter. items holds the full list and filteredItems the shown subset. Both point
 * to the same list until a filter publishes a result, and then publishResults swaps filteredItems
 * and redraws. Null entries become loading rows with a progress bar. Card taps are forwarded to
 * the MyOnItemClickListener with the row's layout position, which indexes filteredItems.
 */
package br.com.melmera.rotinadivertida.view.home.rewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * View type codes, compared only inside this adapter by getItemViewType and
     * onCreateViewHolder.
     */
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 2;

    private List<Reward> items;
    private List<Reward> filteredItems;
    private Context mContext;
    private Filter filter;

    private MyOnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * The list is not copied, so changes the caller makes to it appear here after a notify call.
     */
    public RecyclerViewRewardAdapter(Context context, List<Reward> items) {
        this.items = items;
        this.filteredItems = items;
        mContext = context;
    }

    /**
     * Positions are looked up in filteredItems. A null entry, or a position at or past its size, gives the
     * loading row.
     */
    @Override
    public int getItemViewType(int position) {
        Reward reward = null;
        if (filteredItems != null && filteredItems.size() > 0 && filteredItems.size() > position) {
            reward =  this.filteredItems.get(position);
        }

        if(reward == null){
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_CARD_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_reward_list, viewGroup, false);
            return new CardViewHolder(view);
        } else if(viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, viewGroup, false);
            return new LoadingViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // For a loading row, reward is null and LoadingViewHolder.bind ignores it. Binding
            // errors are printed instead of thrown, which leaves the row unbound.
            Reward reward = filteredItems.get(position);

            if (viewHolder instanceof CardViewHolder) {
                ((CardViewHolder) viewHolder).bind(reward);
            } else if (viewHolder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) viewHolder).bind();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as empty rather than failing.
        return (filteredItems==null) ? 0 : filteredItems.size();
    }

    /**
     * Looks up the filtered list, so positions from click callbacks map to the reward that was
     * shown.
     */
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar =  view.findViewById(R.id.progressBarLoading);
        }

        public void bind(){
            progressBar.setIndeterminate(true);
        }

    }

    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RoundedImageView roundedImageViewImage;
        TextView textViewTitle;
        TextView textViewCategory;
        TextView textViewNote;
        TextView textViewPoints;

        public CardViewHolder(View itemView) {
            super(itemView);

            roundedImageViewImage = itemView.findViewById(R.id.roundedImageViewImage);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            textViewNote = itemView.findViewById(R.id.textViewNote);
            textViewPoints = itemView.findViewById(R.id.textViewPoints);

            itemView.setOnClickListener(this);
        }

        /**
         * Holders are reused, so the color filter is cleared first. Cancelling the Picasso request
         * keeps a pending image load from an earlier reward overwriting the category icon set
         * here.
         */
        public void bind(Reward reward) {
            roundedImageViewImage.clearColorFilter();
            if ( !Util.isNullOrEmpty(reward.getImage()) ) {
                Picasso.get().load(reward.getImage())
                        .into(roundedImageViewImage);
            } else {
                Picasso.get().cancelRequest(roundedImageViewImage);
                roundedImageViewImage.setImageResource(Util.getRewardIconByCategoryId(reward.getRewardCategoryId()));
            }

            textViewTitle.setText(reward.getName());
            textViewCategory.setText(reward.getRewardCategory().getName(mContext));
            textViewNote.setText(reward.getNote());
            // Uses the default locale's grouping, for example 1500 becomes "1,500" in an English
            // locale.
            textViewPoints.setText(NumberFormat.getInstance().format(reward.getPoints()));
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    @Override
    public android.widget.Filter getFilter() {
        if (filter == null) {
            filter  = new Filter();
        }

        return filter;
    }

    private class Filter extends android.widget.Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // We implement here the filter logic
            if (charSequence == null || charSequence.length() <= 0) {
                // No filter implemented we return all the list
                filterResults.count = items.size();
                filterResults.values = items;
            }
            else {
                // We perform filtering operation
                List<Reward> filterResultsData = new ArrayList<>();

                for (Reward s : items) {
                    if (s != null && String.valueOf(s.getRewardCategoryId()).equals(charSequence.toString().toLowerCase()) ) {
                        filterResultsData.add(s);
                    }
                }

                filterResults.count = filterResultsData.size();
                filterResults.values = filterResultsData;
            }

            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter delivers results on the UI thread, so the list can be swapped and the view
            // notified here. With no constraint, filteredItems becomes items again.
            filteredItems = (ArrayList<Reward>) filterResults.values;
            notifyDataSetChanged();
        }

    }

}
