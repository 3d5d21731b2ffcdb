/*
 * Shows task routines as cards in a RecyclerView and supports a text search over task names and
 * category names. A null entry in the list is shown as a loading spinner row. The adapter keeps
 * the caller's list in items and the list currently shown in filteredItems; both start as the same
 * reference. TaskFilter builds a new list from items, and publishResults swaps it into
 * filteredItems and redraws everything. Clicks on a card or its action icons are forwarded to
 * MyOnItemClickListener with the row's layout position. That position indexes filteredItems, so
 * callers should resolve it through getItem.
 */
package br.com.melmera.rotinadivertida.view.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements Filterable {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    /**
     * This is the caller's own list, not a copy. Changes the caller makes to it are seen by the
     * next filter pass.
     */
    private List<TaskRoutine> items; // ORIGINAL LIST
    private List<TaskRoutine> filteredItems; // FILTERED LIST
    private MyOnItemClickListener mItemClickListener;
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;
    // ANIMATION
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;
    // FILTER
    private TaskFilter taskFilter;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, or a position past the end of filteredItems, is shown as the loading row.
        TaskRoutine item = (filteredItems != null && filteredItems.size() > 0 && filteredItems.size() > position ? filteredItems.get(position) : null);
        return item == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    /**
     * Both lists point at the given list until a filter result replaces filteredItems.
     */
    public RecyclerViewTaskAdapter(Context context, List<TaskRoutine> items) {
        this.items = items;
        this.filteredItems = items;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_task, parent, false);
            return new NormalCardViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            return new LoadingViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder normalCardViewHolder = (NormalCardViewHolder) holder;
                // Positions always refer to filteredItems, the list getItemCount reports.
                TaskRoutine item = filteredItems.get(position);
                if (!Util.isNullOrEmpty(item.getImage())) {
                    Picasso.get().load(item.getImage()).into(normalCardViewHolder.imageViewImage);
                } else {
                    // A recycled holder may still have a Picasso load pending from its previous
                    // item. Cancelling it stops that image from overwriting the placeholder.
                    Picasso.get().cancelRequest(normalCardViewHolder.imageViewImage);
                    normalCardViewHolder.imageViewImage.setImageResource(R.drawable.ic_image);
                }
                normalCardViewHolder.textViewTitle.setText(item.getName(mContext));
                // ALWAYS HIDE ENABLE / DISABLE IMAGES
                normalCardViewHolder.imageViewEnable.setVisibility(View.GONE);
                normalCardViewHolder.imageViewDisable.setVisibility(View.GONE);
                // A category id of zero or less means the task has no category. In that case a red
                // empty-category message replaces the name.
                if (item.getTaskCategoryId() > 0) {
                    normalCardViewHolder.textViewCategory.setText(item.getTaskCategory().getName(mContext));
                    normalCardViewHolder.textViewCategory.setTextColor(ContextCompat.getColor(mContext, R.color.colorSecondaryText));
                } else {
                    normalCardViewHolder.textViewCategory.setText(mContext.getString(R.string.msg_empty_category));
                    normalCardViewHolder.textViewCategory.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
                }
                if (item.isActive()) {
                    normalCardViewHolder.textViewStatus.setText(mContext.getString(R.string.label_enabled));
                    normalCardViewHolder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_700));
                } else {
                    normalCardViewHolder.textViewStatus.setText(mContext.getString(R.string.label_disabled));
                    normalCardViewHolder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
                }
                // Read-only tasks show a lock-style icon and hide the whole action row, so they
                // offer no info, edit or delete buttons.
                if (item.isReadonly()) {
                    normalCardViewHolder.imageViewReadOnly.setVisibility(View.VISIBLE);
                    normalCardViewHolder.linearLayoutActions.setVisibility(View.GONE);
                } else {
                    normalCardViewHolder.imageViewReadOnly.setVisibility(View.GONE);
                    normalCardViewHolder.linearLayoutActions.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
            // Because mLastPosition only ever grows, each position is animated at most once until
            // it is passed again by a higher one.
            if (position > mLastPosition) {
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                ViewHelperAnimation.clear(holder.itemView);
            }
        } catch (Exception e) {
            // Any binding error is printed and ignored, which can leave the row partly filled with
            // the previous item's content.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    /**
     * This reads from the filtered list, matching the positions handed to the click listener.
     */
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    public void setOnItemClickListener(MyOnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout relativeLayoutClick;
        ImageView imageViewImage;
        TextView textViewTitle;
        TextView textViewCategory;
        TextView textViewStatus;
        ImageView imageViewReadOnly;
        LinearLayout linearLayoutActions;
        ImageView imageViewInfo;
        ImageView imageViewEdit;
        ImageView imageViewEnable;
        ImageView imageViewDisable;
        ImageView imageViewDelete;

        public NormalCardViewHolder(View view) {
            super(view);
            relativeLayoutClick = view.findViewById(R.id.relativeLayoutClick);
            imageViewImage = view.findViewById(R.id.imageViewImage);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewCategory = view.findViewById(R.id.textViewCategory);
            textViewStatus = view.findViewById(R.id.textViewStatus);
            imageViewReadOnly = view.findViewById(R.id.imageViewReadOnly);
            linearLayoutActions = view.findViewById(R.id.linearLayoutActions);
            imageViewInfo = view.findViewById(R.id.imageViewInfo);
            imageViewEdit = view.findViewById(R.id.imageViewEdit);
            imageViewEnable = view.findViewById(R.id.imageViewEnable);
            imageViewDisable = view.findViewById(R.id.imageViewDisable);
            imageViewDelete = view.findViewById(R.id.imageViewDelete);
            relativeLayoutClick.setOnClickListener(this);
            imageViewInfo.setOnClickListener(this);
            imageViewEdit.setOnClickListener(this);
            imageViewEnable.setOnClickListener(this);
            imageViewDisable.setOnClickListener(this);
            imageViewDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The layout position is sent together with the clicked view, so the receiver can
                // tell which icon was tapped by its id.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBarLoading);
        }
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for every search.
        if (taskFilter == null) {
            taskFilter = new TaskFilter();
        }
        return taskFilter;
    }

    private class TaskFilter extends Filter {

        // INSIDE THIS METHOD WE WILL PERFORM OUR FILTER (SEARCH)
        @Override
        protected FilterResults performFiltering(CharSequence charString) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query restores the full list itself as the result, including any
            // null loading entries.
            if (charString != null && charString.length() > 0) {
                List<TaskRoutine> tempList = new ArrayList<>();
                // SEARCH CRITERIA AS LOWER CASE
                charString = charString.toString().toLowerCase();
                for (TaskRoutine item : items) {
                    // Null placeholder entries never survive a non-empty search, so filtered
                    // results have no loading row.
                    if (item == null) continue;
                    String name = item.getName(mContext).toLowerCase();
                    String category = "";
                    if (item.getTaskCategoryId() > 0) {
                        category = item.getTaskCategory().getName(mContext).toLowerCase();
                    }
                    // Using else-if adds an item at most once. For example, query "bath" with a
                    // name of "Bath time" and a category of "Bath" adds that task one time.
                    if (name.contains(charString)) {
                        tempList.add(item);
                    } else if (category.contains(charString)) {
                        tempList.add(item);
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                filterResults.count = items.size();
                filterResults.values = items;
            }
            return filterResults;
        }

        // WILL BE CALLED AFTER PERFORMFILTERING(...) METHOD
        // INSIDE THIS METHOD WILL PUT THE FILTERED RESULTS INTO THE FILTERED LIST
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and this method on the main thread.
            // That makes this the place where the shown list is replaced and the whole view is
            // redrawn.
            filteredItems = (ArrayList<TaskRoutine>) results.values;
            notifyDataSetChanged();
        }
    }
}
