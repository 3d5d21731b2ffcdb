/*
 * Lists dependents in a RecyclerView as photo-and-name tiles, with a check mark on those whose
 * isSelected() is true, and shows null entries as progress rows. Selection lives on the Dependent
 * objects, not in the adapter: bind only reads isSelected, and getSelected collects the selected
 * ones from the same list. A click handler, set with setOnItemClickListener, receives the layout
 * position. A caller that flips selection there has to notify the adapter so the check mark is
 * redrawn.
 */
package br.com.melmera.rotinadivertida.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewRewardDependentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 2;

    /**
     * Shared with the caller; the selection flags on these objects are what bind and getSelected
     * read.
     */
    private List<Dependent> items;
    private Context mContext;
    private MyOnItemClickListener mItemClickListener;


    public RecyclerViewRewardDependentAdapter(Context context, List<Dependent> list) {
        this.items = list;
        this.mContext = context;
    }

    /**
     * Returns a new list of the entries whose isSelected() is true, in list order, or an empty
     * list when none are selected. Loading (null) entries are skipped. Unlike getItemCount, this
     * expects items to be non-null.
     */
    public List<Dependent> getSelected() {
        List<Dependent> list = new ArrayList<>();
        for (Dependent dependent : items) {
            if (dependent != null && dependent.isSelected()) {
                list.add(dependent);
            }
        }
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, or a position past the end, becomes VIEW_TYPE_LOADING; a list [a, null]
        // shows a tile and then a progress row.
        Dependent dependent = items != null && items.size() > 0 && items.size() > position ? items.get(position) : null;

        return dependent != null ? VIEW_TYPE_CARD_NORMAL : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // getItemViewType returns only these two types, so holder is always set.
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_reward_dependent, parent, false);
            holder = new DependentViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            // Read before the type check; for loading rows it is null and ignored.
            Dependent dependent = items.get(position);
            if (holder instanceof DependentViewHolder) {
                ((DependentViewHolder)holder).bind(dependent);
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder)holder).bind();
            }
        } catch(Exception e) {
            // Binding errors are printed and swallowed, so one failing entry leaves the other rows
            // unaffected.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position){
        // Maps a clicked position back to its Dependent; expects a non-null list.
        return items.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class DependentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView imageViewImage;
        ImageView imageViewSelected;
        ImageView imageViewStatus;
        TextView textViewTask;

        public DependentViewHolder(View view) {
            super(view);
            imageViewImage = view.findViewById(R.id.imageViewImage);
            imageViewSelected = view.findViewById(R.id.imageViewSelected);
            imageViewStatus = view.findViewById(R.id.imageViewStatus);
            textViewTask = view.findViewById(R.id.textViewTask);

            view.setOnClickListener(this);
        }

        public void bind(Dependent dependent){
            // Without a photo URL the avatar drawable is shown. Cancelling the request first keeps
            // a slower load for this recycled view's previous dependent from replacing it.
            if (!Util.isNullOrEmpty(dependent.getPhoto())) {
                Picasso.get().load(dependent.getPhoto()).into(imageViewImage);
            } else {
                Picasso.get().cancelRequest(imageViewImage);
                imageViewImage.setImageResource(R.drawable.avatar);
            }

            // The check mark is set on every bind, shown or hidden, so a recycled tile never keeps
            // another dependent's mark.
            imageViewSelected.setVisibility(dependent.isSelected() ? View.VISIBLE : View.GONE);
            textViewTask.setText(dependent.getName());
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // This is the tapped tile's layout position, which getItem resolves to its
                // Dependent.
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
}
