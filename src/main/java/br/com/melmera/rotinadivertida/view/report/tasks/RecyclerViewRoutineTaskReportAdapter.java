/*
 * Binds RoutineTaskReport entries to a RecyclerView, each card summarising one routine for one
 * dependent on one date. For each report, bind clears the task container and adds one row per
 * task, showing its name, a status coloured by status and its points. It then fills the open,
 * canceled, completed and points totals, the dependent's name, the date read from its stored
 * string, and the dependent's photo loaded with Picasso. Positions without a report get a
 * progress-bar row instead. A tap anywhere on a card goes to the listener given to
 * setOnItemClickListener, with the layout position, and rows past the highest position animated so
 * far scale in.
 */
package br.com.melmera.rotinadivertida.view.report.tasks;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.RoutineTaskReport;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

/**
 * Recycler adapter
 */
public class RecyclerViewRoutineTaskReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Highest position animated so far; because it starts at 4, positions 0 to 4 stay unanimated
     * on first display.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;
    private List<RoutineTaskReport> items;
    private Context mContext;
    /**
     * Set through setOnItemClickListener; while it is null, card taps are ignored.
     */
    private MyOnItemClickListener mItemClickListener;

    public RecyclerViewRoutineTaskReportAdapter(Context context, List<RoutineTaskReport> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position without an entry (a null list, an empty list, an index at or past the end,
        // or a null element) gives the loading type.
        RoutineTaskReport item = items != null && items.size() > 0 && items.size() > position ? items.get(position) : null;
        return item == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            // Passing parent with attachToRoot false applies the parent's layout params and leaves
            // attaching to RecyclerView.
            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_routine_task_report, parent, false);
            viewHolder = new NormalCardViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions from binding, including those from bind and Picasso, are printed and
        // swallowed, so a faulty report leaves its row partly filled rather than ending the app.
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder normal = (NormalCardViewHolder) holder;
                RoutineTaskReport item = items.get(position);
                normal.bind(item);
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
            // A row animates only when its position passes the highest one so far, for example 5
            // and then 6; rows at or below it clear any leftover animation.
            if (position > mLastPosition) {
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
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

    public Object getItem(int position) {
        // Returns the raw entry with no bounds check, so an out-of-range position throws from
        // List.get.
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

    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardViewDependent;
        RelativeLayout relativeLayoutClickArea;
        LinearLayout linearLayoutTasks;
        ImageView imageViewImage;
        TextView textViewTitle;
        TextView textViewTask;
        TextView textViewDependent;
        TextView textViewDate;
        TextView textViewTotalOpen;
        TextView textViewTotalCanceled;
        TextView textViewTotalCompleted;
        TextView textViewTotalPoints;

        public NormalCardViewHolder(View view) {
            super(view);
            cardViewDependent = view.findViewById(R.id.cardViewDependent);
            relativeLayoutClickArea = view.findViewById(R.id.relativeLayoutClickArea);
            linearLayoutTasks = view.findViewById(R.id.linearLayoutTasks);
            imageViewImage = view.findViewById(R.id.imageViewImage);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewDependent = view.findViewById(R.id.textViewDependent);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewTotalOpen = view.findViewById(R.id.textViewTotalOpen);
            textViewTotalCanceled = view.findViewById(R.id.textViewTotalCanceled);
            textViewTotalCompleted = view.findViewById(R.id.textViewTotalCompleted);
            textViewTotalPoints = view.findViewById(R.id.textViewTotalPoints);
            // The whole card is the click target, so the listener receives the card's root view
            // and not a particular child.
            view.setOnClickListener(this);
        }

        public void bind(RoutineTaskReport item) {
            Log.d(TAG, "#===> bind: " + item.getRoutine().getName(mContext));
            textViewTitle.setText(item.getRoutine().getName(mContext));
            // Removes the task rows left from the report this recycled card showed before, so rows
            // do not pile up across binds.
            linearLayoutTasks.removeAllViews();
            // A report with no tasks skips this block.
            if (item.getTasks().size() > 0) {
                String perform = "";
                for (CompletedTask task : item.getTasks()) {
                    perform += task.getName() + ": " + getStatus(task.getStatus()) + "\n";
                    // An inflater is fetched and one row inflated for each task; with a null root
                    // the row's XML layout params are not applied, and addView below gives it the
                    // container's defaults.
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View taskRow = inflater.inflate(R.layout.inflate_task_report, null);
                    TextView textViewTitle = taskRow.findViewById(R.id.textViewTitle);
                    TextView textViewStatus = taskRow.findViewById(R.id.textViewStatus);
                    TextView textViewPoints = taskRow.findViewById(R.id.textViewPoints);
                    ImageView imageViewImage = taskRow.findViewById(R.id.imageViewImage);
                    textViewTitle.setText(task.getName());
                    textViewStatus.setText(getStatus(task.getStatus()));
                    textViewPoints.setText(String.valueOf(task.getPoints()));
                    // Open is orange, canceled red, and every other status green, which matches
                    // getStatus labelling any other status as completed.
                    if (task.getStatus() == App.TASK_STATUS_OPEN) {
                        textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_orange_800));
                    } else if (task.getStatus() == App.TASK_STATUS_CANCELED) {
                        textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
                    } else {
                        textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_800));
                    }
                    linearLayoutTasks.addView(taskRow);
                }
            }
            textViewTotalOpen.setText(mContext.getString(R.string.label_opened) + ": " + item.getOpened());
            textViewTotalCanceled.setText(mContext.getString(R.string.label_canceled) + ": " + item.getCanceled());
            textViewTotalCompleted.setText(mContext.getString(R.string.label_completed) + ": " + item.getCompleted());
            textViewTotalPoints.setText(mContext.getString(R.string.label_points) + ": " + item.getPoints());
            textViewDependent.setText(item.getDependentName());
            // The date is stored as a string; it is parsed to a Date here and then formatted again
            // for display.
            Date date = DateUtil.stringFirebaseToDate(item.getDate());
            textViewDate.setText(DateUtil.dateToString(date));
            // With no photo the layout's avatar is shown, so a recycled card shows no earlier photo.
            if (!Util.isNullOrEmpty(item.getDependentPhoto())) {
                // Picasso loads the photo asynchronously, and a new load into the same view
                // replaces any request still pending for it.
                Picasso.get().load(item.getDependentPhoto()).into(imageViewImage);
            } else {
                // The pending request is cancelled first, so a late photo from the card's previous
                // report cannot overwrite the avatar.
                Picasso.get().cancelRequest(imageViewImage);
                imageViewImage.setImageResource(R.drawable.avatar);
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Maps a status code to its label: open and canceled have their own labels, and any other
     * value, including an unknown code, falls through to completed.
     */
    private String getStatus(int status) {
        if (status == App.TASK_STATUS_OPEN) {
            return mContext.getString(R.string.label_opened);
        } else if (status == App.TASK_STATUS_CANCELED) {
            return mContext.getString(R.string.label_canceled);
        } else
            return mContext.getString(R.string.label_completed);
    }
}
