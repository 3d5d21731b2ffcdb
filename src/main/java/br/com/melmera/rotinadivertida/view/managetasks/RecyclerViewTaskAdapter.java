/*
 * Shows selectable tasks in a RecyclerView and narrows them by a case-insensitive search over task
 * name and category name. The constructor's list stays in items, while filteredItems holds what is
 * displayed; both start as the same list, and binding, counting and getItem all read
 * filteredItems. getFilter hands out one lazily created TaskFilter whose performFiltering builds
 * the matching list and whose publishResults swaps it in and redraws. A click on a card body goes
 * to the listener with the view and its layout position, which indexes filteredItems.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class RecyclerViewTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final String TAG = this.getClass().getSimpleName();

    private final int ANIMATION_DURATION = 300;

    private TaskFilter taskFilter;

    private Context mContext;

    private MyOnItemClickListener mItemClickListener;

    /**
     * items is never reassigned here; filteredItems is either items itself or a list built by
     * TaskFilter.
     */
    private List<TaskRoutine> items, filteredItems;

    /**
     * Highest position animated so far; from 4, positions 0 to 4 never scale in.
     */
    private int mLastPosition = 4;

    public RecyclerViewTaskAdapter(Context context, List<TaskRoutine> items) {
        this.items = items;
        this.filteredItems = items;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row kind exists, so viewType is not consulted.
        View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_select_task, parent, false);
        return new NormalCardViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            NormalCardViewHolder normalCardViewHolder = (NormalCardViewHolder) holder;
            // Position indexes the filtered list, not the full one.
            TaskRoutine taskRoutine = this.filteredItems.get(position);

            // Load image.
            if(!Util.isNullOrEmpty(taskRoutine.getImage())) {
                Picasso.get().load(taskRoutine.getImage()).into(normalCardViewHolder.imageViewImage);
            } else {
                // Cancels a load pending from this recycled holder's earlier item so it cannot
                // later replace the placeholder.
                Picasso.get().cancelRequest(normalCardViewHolder.imageViewImage);
                normalCardViewHolder.imageViewImage.setImageResource(R.drawable.no_image);
            }

            normalCardViewHolder.textViewTitle.setText(taskRoutine.getName(mContext));

            // A category id above zero means the task has a category; otherwise the empty-category
            // message is shown in red.
            if (taskRoutine.getTaskCategoryId() > 0) {
                normalCardViewHolder.textViewCategory.setText(taskRoutine.getTaskCategory().getName(mContext));
                normalCardViewHolder.textViewCategory.setTextColor(ContextCompat.getColor(mContext, R.color.colorSecondaryText));
            } else {
                normalCardViewHolder.textViewCategory.setText(mContext.getString(R.string.msg_empty_category));
                normalCardViewHolder.textViewCategory.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_300));
            }

            // Set animation.
            if (position > mLastPosition) {
                // Scales in only positions beyond the mark and raises it; lower positions have any
                // leftover animation cleared.
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                ViewHelperAnimation.clear(holder.itemView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so a search shrinks the list without touching items.
        return (this.filteredItems == null) ? 0 : this.filteredItems.size();
    }

    public Object getItem(int position) {
        // Positions from the click listener resolve here, against the filtered list.
        return this.filteredItems.get(position);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout relativeLayoutClick;
        ImageView imageViewImage;
        TextView textViewTitle;
        TextView textViewCategory;

        @Override
        public void onClick(View view) {
            // Send click to listener.
            if (mItemClickListener != null) {
                // The layout position is a position in filteredItems, so a receiver should resolve
                // it through getItem.
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        public NormalCardViewHolder(View v) {
            super(v);

            relativeLayoutClick = v.findViewById(R.id.relativeLayoutClick);
            imageViewImage = v.findViewById(R.id.imageViewImage);
            textViewTitle = v.findViewById(R.id.textViewTitle);
            textViewCategory = v.findViewById(R.id.textViewCategory);

            relativeLayoutClick.setOnClickListener(this);
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search goes through the same TaskFilter.
        if (taskFilter == null) {
            taskFilter = new TaskFilter();
        }
        return taskFilter;
    }

    private class TaskFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence search) {

            // Android's Filter calls performFiltering on a worker thread and publishResults on the
            // UI thread, so this method only builds results and leaves the displayed list alone.
            FilterResults filterResults = new FilterResults();

            // Check if there is a filter.
            if (search != null && search.length() > 0) {
                ArrayList<TaskRoutine> tempList = new ArrayList<TaskRoutine>();

                // Both sides are lowercased before contains, so "BA" matches a task named "Bath".
                String filterString = search.toString().toLowerCase();

                String itemName;
                String itemCategoryName;

                // Check filter.
                for (TaskRoutine rt : items) {
                    itemName = rt.getName(mContext).toLowerCase();
                    // Reset for each task so an uncategorised task can match only by name, never
                    // by the previous task's category.
                    itemCategoryName = "";

                    if (rt.getTaskCategoryId() > 0) {
                        itemCategoryName = rt.getTaskCategory().getName(mContext).toLowerCase();
                    }

                    // Check name.
                    if (itemName.contains(filterString)) {
                        tempList.add(rt);
                    }
                    // Check category.
                    else if (itemCategoryName.contains(filterString)) {
                        tempList.add(rt);
                    }
                }

                filterResults.count = tempList.size();
                filterResults.values = tempList;

            } else {
                // Remove filter.
                filterResults.count = items.size();
                // An empty or null search restores the full list object itself, not a copy.
                filterResults.values = items;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Publish filter results.
            filteredItems = (ArrayList<TaskRoutine>) results.values;
            // The whole displayed list is replaced, so every row is redrawn.
            notifyDataSetChanged();
        }
    }
}
