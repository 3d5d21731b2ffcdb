/*
 * Shows PECS cards in a RecyclerView, each as an image-and-name tile or, for a null entry, as an
 * indeterminate progress row. The list passed in stays in items, while filteredItems is the list
 * actually displayed. getItemViewType, onBindViewHolder, getItemCount and getItem all read
 * filteredItems, so they agree on positions. The PECSFilter from getFilter rebuilds filteredItems
 * from items by category id and refreshes the whole list when it publishes. Row clicks reach the
 * listener set through setOnItemClickListener as the row's layout position.
 */
package br.com.melmera.rotinadivertida.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPECSAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final String TAG = getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_CARD_COMPLETED = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    /**
     * Source list for filtering; nothing here modifies it, so each filter run starts from the full
     * set.
     */
    private List<PECSCard> items;
    /**
     * Starts as the same list object as items and is later replaced, not edited, by
     * PECSFilter.publishResults.
     */
    private List<PECSCard> filteredItems;
    private Context mContext;
    private MyOnItemClickListener mItemClickListener;
    /**
     * Created on the first getFilter call and returned again on every later call.
     */
    private PECSFilter pecsFilter;


    public RecyclerViewPECSAdapter(Context context, List<PECSCard> list) {
        this.items = list;
        this.filteredItems = list;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, or a position at or past the end of filteredItems, is shown as a loading
        // row; with 3 entries, position 3 yields VIEW_TYPE_LOADING.
        PECSCard card = filteredItems != null && filteredItems.size() > 0 && filteredItems.size() > position ? filteredItems.get(position) : null;

        return card != null ? VIEW_TYPE_CARD_NORMAL : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // getItemViewType yields only VIEW_TYPE_CARD_NORMAL or VIEW_TYPE_LOADING, so one of these
        // branches always runs.
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_pecs_card, parent, false);
            holder = new PECSCardViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            // The entry is read before the holder check; for a loading row it is null and unused.
            // Any exception while binding is printed, and the row keeps whatever it showed before.
            PECSCard pecsCard = filteredItems.get(position);
            if (holder instanceof PECSCardViewHolder) {
                ((PECSCardViewHolder)holder).bind(pecsCard);
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder)holder).bind();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    /**
     * Click positions index filteredItems, so resolve a clicked card here rather than in the
     * source list.
     */
    public Object getItem(int position){
        return filteredItems.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        if (pecsFilter == null) {
            pecsFilter = new PECSFilter();
        }
        return pecsFilter;
    }

    public class PECSCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout relativeLayoutGrid;
        ImageView imageViewImage;
        TextView textViewTask;

        public PECSCardViewHolder(View view) {
            super(view);
            relativeLayoutGrid = view.findViewById(R.id.relativeLayoutGrid);
            imageViewImage = view.findViewById(R.id.imageViewImage);
            textViewTask = view.findViewById(R.id.textViewTask);

            view.setOnClickListener(this);
        }

        public void bind(PECSCard pecsCard){
            // Cancelling first stops a pending load for the item this recycled holder showed
            // earlier from later replacing the placeholder.
            if (!Util.isNullOrEmpty(pecsCard.getImage())) {
                Picasso.get().load(pecsCard.getImage()).into(imageViewImage);
            } else {
                Picasso.get().cancelRequest(imageViewImage);
                imageViewImage.setImageResource(R.drawable.ic_image);
            }
            textViewTask.setText(pecsCard.getName(mContext));
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The layout position indexes the filtered list currently shown.
                mItemClickListener.onItemClick(v,getLayoutPosition());
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBarLoading);
        }

        public void bind(){
            progressBar.setIndeterminate(true);
        }
    }

    private class PECSFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty or null constraint restores the full list. Otherwise only items whose
            // category id, as a string, equals the lowercased constraint are kept, so "3" keeps
            // cards with category id 3 and drops null entries.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PECSCard> filterList = new ArrayList<PECSCard>();

                String filter = constraint.toString().toLowerCase();

                for (PECSCard item : items) {
                    if (item != null && (item.getPecsCategoryId() + "").equals(filter)) {
                        filterList.add(item);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = items.size();
                results.values = items;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering; swapping the reference and then
            // refreshing every row keeps positions in line with the new list.
            filteredItems = (ArrayList<PECSCard>)results.values;
            notifyDataSetChanged();
        }
    }
}
