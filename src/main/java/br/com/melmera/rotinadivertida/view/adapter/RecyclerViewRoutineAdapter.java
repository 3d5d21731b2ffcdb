/*
 * Shows routines in a RecyclerView as cards with a color strip, name, task count and weekday, plus
 * a blinking marker on routines for today; null entries become progress rows. onBindViewHolder
 * fills the card straight from the Routine and hides the status, actions, read-only and tasks
 * views. It then plays a scale-in animation only for rows further down than any bound before.
 * mLastPosition is that shared high-water mark: it starts at 4 and only grows, so rows 0 to 4, and
 * any row scrolled back to, appear without animating. Clicks report the layout position to the
 * listener from setOnItemClickListener.
 */
package br.com.melmera.rotinadivertida.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import java.util.List;

public class RecyclerViewRoutineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private final String TAG = getClass().getSimpleName();
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Highest position animated so far; starting at 4 means the first five rows appear without
     * animation.
     */
    private int mLastPosition = 4;
    /**
     * Duration handed to ViewHelperAnimation.setAnimation for each newly reached row.
     */
    private final int ANIMATION_DURATION = 300;

    private List<Routine> items;
    private Context mContext;
    private MyOnItemClickListener mItemClickListener;


    public RecyclerViewRoutineAdapter(Context context, List<Routine> list) {
        this.items = list;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, or a position past the end of items, is shown as a loading row.
        Routine routine = items != null && items.size() > 0 && items.size() > position ? items.get(position) : null;

        return routine != null ? VIEW_TYPE_CARD_NORMAL : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_routine, parent, false);
            holder = new NormalCardViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder normalCardViewHolder = (NormalCardViewHolder) holder;

                // Any failure below, such as Color.parseColor rejecting the color string or a
                // weekday outside the array, goes to the outer handler, which skips the remaining
                // field updates for this row.
                Routine routine = items.get(position);

                // A missing or empty color leaves the strip's background as it was.
                if (!Util.isNullOrEmpty(routine.getColor())) {
                    normalCardViewHolder.viewColor.setBackgroundColor(Color.parseColor(routine.getColor()));
                }

                normalCardViewHolder.textViewTitle.setText(routine.getName(mContext));
                normalCardViewHolder.textViewSubtitle.setText(mContext.getString(R.string.title_screen_tasks_routine) + ": " + routine.getTotalTasks());

                // getWeekday is used directly as an index into this array, so its value must fall
                // within the array's bounds.
                String[] weekdayList = App.getWeekdayList(mContext);
                normalCardViewHolder.textViewWeekday.setText(weekdayList[routine.getWeekday()]);

                if (routine.isToday()) {
                    normalCardViewHolder.imageViewToday.setVisibility(View.VISIBLE);

                    // Fades the today marker from opaque to transparent over 800 ms and back,
                    // repeating forever, so one full blink takes 1.6 seconds.
                    Animation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(800); //You can manage the time of the blink with this parameter
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.REVERSE);
                    normalCardViewHolder.imageViewToday.startAnimation(anim);

                } else {
                    normalCardViewHolder.imageViewToday.setVisibility(View.GONE);
                }

                // These parts are hidden on every bind, so cards in this list never show status,
                // actions, read-only or task icons.
                normalCardViewHolder.textViewStatus.setVisibility(View.GONE);
                normalCardViewHolder.linearLayoutActions.setVisibility(View.GONE);

                normalCardViewHolder.imageViewReadOnly.setVisibility(View.GONE);
                normalCardViewHolder.imageViewRoutineTasks.setVisibility(View.GONE);

            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder)holder).progressBar.setIndeterminate(true);
            }

            // Here you apply the animation when the view is bound
            if (position > mLastPosition) {
                // With mLastPosition at 4, binding row 5 animates it and raises the mark to 5.
                // Binding row 3 later only clears any animation left on the recycled view. Loading
                // rows go through the same check.
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                ViewHelperAnimation.clear(holder.itemView);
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
        // Maps a clicked layout position back to its Routine; expects a non-null list.
        return items.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout relativeLayoutClick;
        View viewColor;
        TextView textViewTitle;
        TextView textViewSubtitle;
        TextView textViewWeekday;
        TextView textViewStatus;
        ImageView imageViewReadOnly;
        ImageView imageViewToday;
        ImageView imageViewRoutineTasks;
        LinearLayout linearLayoutActions;

        public NormalCardViewHolder(View view) {
            super(view);
            relativeLayoutClick = view.findViewById(R.id.relativeLayoutClick);
            viewColor = view.findViewById(R.id.viewColor);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewSubtitle = view.findViewById(R.id.textViewSubtitle);
            textViewWeekday = view.findViewById(R.id.textViewWeekday);
            textViewStatus = view.findViewById(R.id.textViewStatus);
            imageViewReadOnly = view.findViewById(R.id.imageViewReadOnly);
            imageViewToday = view.findViewById(R.id.imageViewToday);
            imageViewRoutineTasks = view.findViewById(R.id.imageViewRoutineTasks);
            linearLayoutActions = view.findViewById(R.id.linearLayoutActions);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v,getLayoutPosition());
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder sets this bar to indeterminate directly, since this holder has no bind
         * method.
         */
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBarLoading);
        }
    }
}
