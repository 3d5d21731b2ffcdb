/*
 * Shows dependents in a RecyclerView. Each non-null entry is bound to an avatar card with a name
 * and a selection marker, and a null entry or out-of-range position gets an indeterminate spinner
 * instead. The type chosen in getItemViewType decides which holder onCreateViewHolder inflates and
 * which bind method onBindViewHolder calls. Taps are passed with their position to the listener
 * given through setOnItemClickListener, and getSelected collects the entries whose selected flag
 * is set. The adapter stores the caller's list itself, so changes to that list show up once the
 * adapter is notified.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHorizontalDependentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; for any
     * other value onCreateViewHolder returns null.
     */
    private final int VIEW_TYPE_CARD_NORMAL = 1;
    private final int VIEW_TYPE_LOADING = 2;

    private List<Dependent> items;
    private MyOnItemClickListener mItemClickListener;
    private Context mContext;

    public RecyclerViewHorizontalDependentAdapter(Context mContext, List<Dependent> items) {
        this.items = items;
        this.mContext = mContext;
    }

    /**
     * Builds a new list, in display order, of the entries whose selected flag is set, skipping
     * null placeholders; with nothing selected it returns an empty list.
     */
    public List<Dependent> getSelected() {
        List<Dependent> selectedList = new ArrayList<>();
        for (Dependent d : items) {
            if (d != null && d.isSelected())
                selectedList.add(d);
        }

        return selectedList;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end or a null entry maps to the loading type; with items [A, null],
        // position 1 gives VIEW_TYPE_LOADING.
        Dependent dependent = items != null && items.size() > 0 && items.size() > position ? items.get(position) : null;
        return dependent == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_horizontal_dependent, parent, false);
            viewHolder = new NormalViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The entry is read even for a loading holder; any exception while binding is printed
            // and the row is left as it was.
            Dependent model = items.get(position);
            if (holder instanceof NormalViewHolder) {
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                normalViewHolder.bind(model);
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
     * Returns the raw entry, which is null for a loading row; an out-of-range position throws from
     * List.get.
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

    public class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout relativeLayoutGrid;
        CircleImageView circleImageView;
        TextView textViewName;
        ImageView imageViewSelected;

        public NormalViewHolder(View itemView) {
            super(itemView);

            relativeLayoutGrid = itemView.findViewById(R.id.relativeLayoutGrid);
            circleImageView = itemView.findViewById(R.id.circleImageView);
            imageViewSelected = itemView.findViewById(R.id.imageViewSelected);
            textViewName = itemView.findViewById(R.id.textViewName);

            itemView.setOnClickListener(this); // bind the listener
        }

        public void bind(Dependent dependent) {
            // With a photo, Picasso loads it into the avatar. Otherwise any pending request for
            // this reused view is cancelled first, so a late load cannot overwrite the
            // placeholder.
            if (!Util.isNullOrEmpty(dependent.getPhoto()))
                Picasso.get().load(dependent.getPhoto()).into(circleImageView);
            else {
                Picasso.get().cancelRequest(circleImageView);
                circleImageView.setImageResource(R.drawable.avatar);
            }

            // Both branches set the border and the check icon, because the holder may be reused
            // from a row in the other state.
            if (dependent.isSelected()) {
                circleImageView.setBorderColor(ContextCompat.getColor(mContext, R.color.green));
                imageViewSelected.setVisibility(View.VISIBLE);
            } else {
                circleImageView.setBorderColor(ContextCompat.getColor(mContext, R.color.greyExtraLight));
                imageViewSelected.setVisibility(View.GONE);
            }

            textViewName.setText(dependent.getName());
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's position in the current layout, which the listener
            // uses to look the entry up.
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
            progressBar.setIndeterminate(true);
        }
    }
}
