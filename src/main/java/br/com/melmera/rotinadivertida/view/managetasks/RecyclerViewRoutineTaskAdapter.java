/*
 * Binds a routine's task list to a RecyclerView: each non-null RoutineTask becomes a card with
 * image, name, hour range, note, points and a coloured status, while a null entry becomes an
 * indeterminate progress row. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it from the same list object the caller passed in,
 * so the caller and this adapter share that list. Clicks on a card's action icons or body are
 * forwarded, with the clicked view and the row's layout position, to the listener given to
 * setOnItemClickListener. Rows scale in only when a position beyond the highest one animated so
 * far is bound.
 */
package br.com.melmera.rotinadivertida.view.managetasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter listing the tasks of a routine, with a loading row for missing items.
 */
public class RecyclerViewRoutineTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Length handed to ViewHelperAnimation for the scale-in of newly reached rows.
     */
    private final int ANIMATION_DURATION = 300;

    private Context mContext;

    private MyOnItemClickListener mItemClickListener;

    private List<RoutineTask> items;

    /**
     * Highest position animated so far; starting at 4 means positions 0 to 4 never scale in, and
     * the first animated bind is position 5.
     */
    private int mLastPosition = 4;

    /**
     * Routine whose weekday decides in onBindViewHolder whether the change-status icon is offered.
     */
    private Routine mRoutine;

    /**
     * Keeps the list by reference, so later changes to it appear once the caller notifies the
     * adapter.
     */
    public RecyclerViewRoutineTaskAdapter(Context context, Routine routine, List<RoutineTask> items) {
        this.mContext = context;
        this.mRoutine = routine;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, a position past the end or a null entry all yield the loading row; only a
        // real RoutineTask gets a card.
        RoutineTask item = (items != null && items.size() > 0 && items.size() > position) ? items.get(position) : null;
        return (item == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_routine_task, parent, false);
            return new NormalCardViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            return new LoadingViewHolder(v);
        }
        // Reached only for a view type other than the two codes above.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions thrown while binding are printed and not rethrown, so the row keeps whatever
        // was set before the failure.
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder cardViewHolder = (NormalCardViewHolder) holder;
                RoutineTask item = this.items.get(position);

                // Load image.
                if(!Util.isNullOrEmpty(item.getTask().getImage())) {
                    Picasso.get().load(item.getTask().getImage()).into(cardViewHolder.imageViewImage);
                } else {
                    // Holders are recycled, so a load still pending from an earlier binding is
                    // cancelled first; otherwise it could finish later and replace the
                    // placeholder.
                    Picasso.get().cancelRequest(cardViewHolder.imageViewImage);
                    cardViewHolder.imageViewImage.setImageResource(R.drawable.no_image);
                }

                cardViewHolder.textViewTitle.setText(item.getTask().getName(mContext));

                // Create hour string.
                String hour = item.getHourFormatted(mContext);

                // The end hour is appended only when set, giving "start - end"; otherwise only the
                // start hour is shown.
                if (!Util.isNullOrEmpty(item.getEndHour())) {
                    hour += " - " + item.getEndHourFormatted(mContext);
                }

                cardViewHolder.textViewHour.setText(hour);

                // Task note.
                if (!Util.isNullOrEmpty(item.getNote())) {
                    cardViewHolder.textViewNote.setText(item.getNote());
                    // Visibility is set in both branches because a reused holder may still be
                    // hidden or shown from its previous item.
                    cardViewHolder.textViewNote.setVisibility(View.VISIBLE);
                } else {
                    cardViewHolder.textViewNote.setVisibility(View.GONE);
                }

                // Points
                cardViewHolder.textViewPoints.setText(mContext.getString(R.string.label_points) + ": " + item.getPoints());

                // Open tasks show the opened label in light blue, with no date.
                if (item.getStatus() == App.TASK_STATUS_OPEN) {
                    cardViewHolder.textViewStatus.setText(mContext.getString(R.string.label_opened));
                    cardViewHolder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_light_blue_300));
                } else {
                    // Any status other than open shows as completed in green unless it is
                    // canceled, which shows in red; both append the end date converted by
                    // DateUtil.dateSqlToPtBrStr.
                    String status = mContext.getString(R.string.label_completed);

                    // Canceled.
                    if (item.getStatus() == App.TASK_STATUS_CANCELED) {
                        status = mContext.getString(R.string.label_canceled);
                        cardViewHolder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_300));
                    } else {
                        cardViewHolder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_300));
                    }

                    // Format date.
                    status += " - " + DateUtil.dateSqlToPtBrStr(item.getEndDate());
                    cardViewHolder.textViewStatus.setText(status);
                }

                // The read-only marker is hidden on every card.
                cardViewHolder.imageViewReadOnly.setVisibility(View.GONE);

                // Status can only be changed for today or earlier weekdays.
                int weekDay = DateUtil.getWeekdayToday() - 1;

                // Today's weekday is lowered by one before the comparison: if getWeekdayToday
                // returns 4, weekDay is 3, so routines with weekday 3 or lower show the icon and 4
                // or higher hide it.
                if (mRoutine.getWeekday() > weekDay) {
                    cardViewHolder.imageViewChangeStatus.setVisibility(View.GONE);
                } else {
                    cardViewHolder.imageViewChangeStatus.setVisibility(View.VISIBLE);
                }

                // The change-status icon is tinted by status: green for complete, red for
                // canceled, the default icon colour otherwise.
                if (item.getStatus() == App.TASK_STATUS_COMPLETE) {
                    cardViewHolder.imageViewChangeStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.md_green_300));
                } else if (item.getStatus() == App.TASK_STATUS_CANCELED) {
                    cardViewHolder.imageViewChangeStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.md_red_300));
                } else {
                    cardViewHolder.imageViewChangeStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.colorIcon));
                }

            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }

            // Set animation.
            if (position > mLastPosition) {
                // Only a position beyond the mark animates, and the mark then moves up, so each
                // position scales in at most once while scrolling down.
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                // Clearing removes an animation left on a recycled view, so positions at or below
                // the mark, e.g. when scrolling back up, appear without one.
                ViewHelperAnimation.clear(holder.itemView);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts null entries too, since they render as loading rows.
        return (this.items == null) ? 0 : this.items.size();
    }

    /**
     * Reads from the same list the rows are bound from, so a position from the click listener maps
     * straight to its task.
     */
    public Object getItem(int position) {
        return this.items.get(position);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Card holder that is also the single click handler for its four action icons and its body;
     * the listener tells them apart by the view it receives.
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageViewImage;
        TextView textViewTitle;
        TextView textViewHour;
        TextView textViewNote;
        TextView textViewPoints;
        TextView textViewStatus;
        ImageView imageViewReadOnly;

        RelativeLayout relativeLayoutClick;
        LinearLayout linearLayoutActions;

        ImageView imageViewChangeStatus;
        ImageView imageViewInfo;
        ImageView imageViewEdit;
        ImageView imageViewDelete;

        @Override
        public void onClick(View view) {
            // Send click to listener.
            if (mItemClickListener != null) {
                // Uses the position as currently laid out, so the listener gets the row the user
                // sees.
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        public NormalCardViewHolder(View v) {
            super(v);

            imageViewImage = v.findViewById(R.id.imageViewImage);
            textViewTitle = v.findViewById(R.id.textViewTitle);
            textViewHour = v.findViewById(R.id.textViewTime);
            textViewNote = v.findViewById(R.id.textViewNote);
            textViewPoints = v.findViewById(R.id.textViewPoints);
            textViewStatus = v.findViewById(R.id.textViewStatus);
            imageViewReadOnly = v.findViewById(R.id.imageViewReadOnly);

            relativeLayoutClick = v.findViewById(R.id.relativeLayoutClick);
            linearLayoutActions = v.findViewById(R.id.linearLayoutActions);
            imageViewChangeStatus = v.findViewById(R.id.imageViewChangeStatus);
            imageViewInfo = v.findViewById(R.id.imageViewInfo);
            imageViewEdit = v.findViewById(R.id.imageViewEdit);
            imageViewDelete = v.findViewById(R.id.imageViewDelete);

            imageViewChangeStatus.setOnClickListener(this);
            imageViewInfo.setOnClickListener(this);
            imageViewEdit.setOnClickListener(this);
            imageViewDelete.setOnClickListener(this);
            relativeLayoutClick.setOnClickListener(this);
        }
    }

    /**
     * Row shown for a null entry; binding only sets its progress bar to indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);

            progressBar = v.findViewById(R.id.progressBarLoading);
        }
    }
}
