/*
 * Binds a list of CompletedTask entries to a RecyclerView, one card per task, showing its name, an
 * optional hour, its points and a coloured status. getItemViewType treats any position without a
 * task as a loading row, so onCreateViewHolder inflates either a task card or a progress-bar row.
 * The action icons on a card depend on the status: an open task offers cancel and complete, a
 * canceled one offers reset and complete, and a completed one offers reset and cancel. Icon taps
 * are passed, with the tapped view and the layout position, to the listener given to
 * setOnItemClickListener, which tells the actions apart by that view. Rows past the highest
 * position animated so far scale in.
 */
package br.com.melmera.rotinadivertida.view.report.tasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import java.util.List;

/**
 * Recycler adapter
 */
public class RecyclerViewCompleteTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Highest position animated so far; because it starts at 4, positions 0 to 4 never animate,
     * and the first bind at position 5 animates and raises it to 5.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;
    /**
     * The caller's list is stored by reference, so changes the caller makes to it show up once the
     * adapter is notified.
     */
    private List<CompletedTask> items;
    private Context mContext;
    /**
     * Set through setOnItemClickListener; while it is null, icon taps are ignored.
     */
    private MyOnItemClickListener mItemClickListener;

    public RecyclerViewCompleteTaskAdapter(Context context, List<CompletedTask> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, an empty list, a position at or past the end, or a null element all give
        // the loading type; for example, with 3 items, position 3 would be a loading row.
        CompletedTask item = items != null && items.size() > 0 && items.size() > position ? items.get(position) : null;
        return item == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the view, because RecyclerView attaches it itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_complete_task, parent, false);
            viewHolder = new NormalCardViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is printed and ignored, so the row keeps whatever was
        // already set on it.
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder normal = (NormalCardViewHolder) holder;
                CompletedTask completedTask = items.get(position);
                normal.textViewTitle.setText(completedTask.getName());
                // The hour line is hidden when the task has no hour, and made visible again
                // otherwise, because a recycled card may have been hidden by an earlier bind.
                if (!Util.isNullOrEmpty(completedTask.getHour())) {
                    String hour = mContext.getString(R.string.label_hour) + ": " + completedTask.getHourFormatted(mContext);
                    normal.textViewHour.setText(hour);
                    normal.textViewHour.setVisibility(View.VISIBLE);
                } else {
                    normal.textViewHour.setVisibility(View.GONE);
                }
                String points = mContext.getString(R.string.label_points) + ": " + completedTask.getPoints();
                normal.textViewPoints.setText(points);
                // An open task gets blue status text and the cancel and complete icons, with reset
                // hidden.
                if (completedTask.getStatus() == App.TASK_STATUS_OPEN) {
                    String status = mContext.getString(R.string.label_status) + ": " + mContext.getString(R.string.label_opened);
                    normal.textViewStatus.setText(status);
                    normal.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_light_blue_300));
                    normal.imageViewReset.setVisibility(View.GONE);
                    normal.imageViewCancel.setVisibility(View.VISIBLE);
                    normal.imageViewComplete.setVisibility(View.VISIBLE);
                } else {
                    // The label starts as completed and only the canceled branch replaces it, so
                    // any status other than open or canceled is labelled completed.
                    String statusLabel = mContext.getString(R.string.label_completed);
                    // A canceled task gets red text and offers reset and complete.
                    if (completedTask.getStatus() == App.TASK_STATUS_CANCELED) {
                        statusLabel = mContext.getString(R.string.label_canceled);
                        normal.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_300));
                        normal.imageViewReset.setVisibility(View.VISIBLE);
                        normal.imageViewCancel.setVisibility(View.GONE);
                        normal.imageViewComplete.setVisibility(View.VISIBLE);
                    } else if (completedTask.getStatus() == App.TASK_STATUS_COMPLETE) {
                        normal.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_300));
                        normal.imageViewReset.setVisibility(View.VISIBLE);
                        normal.imageViewCancel.setVisibility(View.VISIBLE);
                        normal.imageViewComplete.setVisibility(View.GONE);
                    }
                    String status = mContext.getString(R.string.label_status) + ": " + statusLabel;
                    normal.textViewStatus.setText(status);
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
            // A row animates only the first time the list reaches a new highest position; for
            // example, after position 7 animates, binding 6 clears the animation and 8 animates
            // next.
            if (position > mLastPosition) {
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                // Clearing removes any animation a recycled view still carries from its earlier
                // position.
                ViewHelperAnimation.clear(holder.itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.items == null ? 0 : items.size();
    }

    /**
     * Returns the raw entry with no bounds check, so an out-of-range position throws from
     * List.get.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(MyOnItemClickListener myClickListener) {
        this.mItemClickListener = myClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBarLoading);
        }
    }

    /**
     * Holds the card's views; the three action icons share this holder as their click handler, so
     * one callback serves complete, cancel and reset.
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageViewImage;
        TextView textViewTitle;
        TextView textViewHour;
        TextView textViewPoints;
        TextView textViewStatus;
        LinearLayout linearLayoutActions;
        ImageView imageViewComplete;
        ImageView imageViewCancel;
        ImageView imageViewReset;

        public NormalCardViewHolder(View view) {
            super(view);
            imageViewImage = view.findViewById(R.id.imageViewImage);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewHour = view.findViewById(R.id.textViewHour);
            textViewPoints = view.findViewById(R.id.textViewPoints);
            textViewStatus = view.findViewById(R.id.textViewStatus);
            linearLayoutActions = view.findViewById(R.id.linearLayoutActions);
            imageViewComplete = view.findViewById(R.id.imageViewComplete);
            imageViewCancel = view.findViewById(R.id.imageViewCancel);
            imageViewReset = view.findViewById(R.id.imageViewReset);
            imageViewComplete.setOnClickListener(this);
            imageViewCancel.setOnClickListener(this);
            imageViewReset.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getLayoutPosition gives the position as currently laid out, which can differ
                // from the adapter position while updates are pending.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

}
