/*
 * Shows PECS categories in a RecyclerView as image-and-name tiles, with null entries shown as
 * indeterminate progress rows. getItemViewType picks the row kind from the list entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the same
 * list. All three therefore rely on the list changing only together with a notify call. A tapped
 * tile reaches the listener set with setOnItemClickListener as its layout position, which getItem
 * maps back to its category.
 */
package br.com.melmera.rotinadivertida.view.adapter;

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
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewPECSCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_CARD_COMPLETED = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    /**
     * The caller's own list object is kept, so changes the caller makes show up here after a
     * notify call.
     */
    private List<PECSCategory> items;
    private Context mContext;
    private MyOnItemClickListener mItemClickListener;


    public RecyclerViewPECSCategoryAdapter(Context context, List<PECSCategory> list) {
        this.items = list;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries both become loading rows; an empty list is never
        // asked about, since getItemCount returns 0.
        PECSCategory category = items != null && items.size() > 0 && items.size() > position ? items.get(position) : null;

        return category != null ? VIEW_TYPE_CARD_NORMAL : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // Only the two types from getItemViewType arrive here, so holder is always set.
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_pecs_category, parent, false);
            holder = new PECSCategoryViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception during binding is printed and swallowed, so the row keeps its previous
            // content.
            PECSCategory category = items.get(position);
            if (holder instanceof PECSCategoryViewHolder) {
                ((PECSCategoryViewHolder)holder).bind(category);
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder)holder).bind();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position){
        // Throws if the list is null or the position is out of range, unlike getItemCount.
        return items.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class PECSCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout relativeLayoutGrid;
        ImageView imageViewImage;
        ImageView imageViewStatus;
        TextView textViewTask;

        public PECSCategoryViewHolder(View view) {
            super(view);
            relativeLayoutGrid = view.findViewById(R.id.relativeLayoutGrid);
            imageViewImage = view.findViewById(R.id.imageViewImage);
            imageViewStatus = view.findViewById(R.id.imageViewStatus);
            textViewTask = view.findViewById(R.id.textViewTask);

            view.setOnClickListener(this);
        }

        public void bind(PECSCategory category){
            // A missing or empty image URL shows the ic_image placeholder. The request is
            // cancelled first so a slower load for this recycled view's earlier category cannot
            // overwrite it.
            if (!Util.isNullOrEmpty(category.getImage())) {
                Picasso.get().load(category.getImage()).into(imageViewImage);
            } else {
                Picasso.get().cancelRequest(imageViewImage);
                imageViewImage.setImageResource(R.drawable.ic_image);
            }
            textViewTask.setText(category.getName(mContext));
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is set.
            if (mItemClickListener != null) {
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
            // A loading row has no data to bind; it only keeps its bar spinning without a fixed
            // end.
            progressBar.setIndeterminate(true);
        }
    }
}
