/*
 * Shows PECS actions as grid cards with an image and a name, and shows an indeterminate spinner
 * for a null entry or an out-of-range position. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder passes the entry to that holder's bind
 * method. Taps on a card go to the listener set through setOnItemClickListener, together with the
 * card's layout position. The adapter reads directly from the list it was given.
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
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewPECSActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = getClass().getSimpleName();

    /**
     * getItemViewType returns only VIEW_TYPE_CARD_NORMAL or VIEW_TYPE_LOADING, and
     * onCreateViewHolder inflates a holder only for those two values.
     */
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_CARD_COMPLETED = 1;
    private final int VIEW_TYPE_LOADING = 2;

    private List<PECSAction> items;
    private MyOnItemClickListener mItemClickListener;
    private Context mContext;

    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    public RecyclerViewPECSActionAdapter(Context mContext, List<PECSAction> items) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry or a position past the end becomes a spinner row; with items [A, B] and
        // position 2, the result is VIEW_TYPE_LOADING.
        PECSAction item = items != null && items.size() > 0 && items.size() > position ? items.get(position) : null;
        return item == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_pecs_action, parent, false);
            viewHolder = new PECSActionViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The entry is fetched before the holder type is checked; any binding exception is
            // printed and the row keeps its previous content.
            PECSAction model = items.get(position);
            if (holder instanceof PECSActionViewHolder) {
                PECSActionViewHolder pecsActionViewHolder = (PECSActionViewHolder) holder;
                pecsActionViewHolder.bind(model);
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.bind();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * May return null for a spinner row; callers cast the result themselves.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class PECSActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout relativeLayoutGrid;
        ImageView imageViewImage;
        ImageView imageViewStatus;
        TextView textViewTask;

        public PECSActionViewHolder(View itemView) {
            super(itemView);

            relativeLayoutGrid = itemView.findViewById(R.id.relativeLayoutGrid);
            imageViewImage = itemView.findViewById(R.id.imageViewImage);
            imageViewStatus = itemView.findViewById(R.id.imageViewStatus);
            textViewTask = itemView.findViewById(R.id.textViewTask);

            itemView.setOnClickListener(this); // bind the listener
        }

        public void bind(PECSAction model) {
            // Without an image, any pending Picasso load for this recycled view is cancelled
            // before the placeholder is set, so an older image cannot replace it later.
            if (!Util.isNullOrEmpty(model.getImage()))
                Picasso.get().load(model.getImage()).into(imageViewImage);
            else {
                Picasso.get().cancelRequest(imageViewImage);
                imageViewImage.setImageResource(R.drawable.ic_image);
            }

            // The name is taken from the model with the adapter's context passed in, rather than
            // read as a plain field.
            textViewTask.setText(model.getName(mContext));
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener has been set.
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBarLoading);
        }

        public void bind() {
            // The spinner is indeterminate because the row stands for content with no known
            // progress.
            progressBar.setIndeterminate(true);
        }
    }
}
