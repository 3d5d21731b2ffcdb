/*
 * Shows routines as cards in a RecyclerView, with a progress-bar row at any position whose list
 * element is null or past the end of the list. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills each card's color
 * strip, title, weekday, active status and read-only state. Rows are scaled in the first time a
 * position beyond the highest one seen so far is bound. Taps on the card or on any of its action
 * icons go to the listener given to setOnItemClickListener, along with the row's layout position.
 */
package br.com.melmera.rotinadivertida.view.routine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import java.util.List;

public class RecyclerViewRoutineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Normal card view type.
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    // Loading (progress bar) view type;
    private final int VIEW_TYPE_LOADING = 1;

    private final String TAG = this.getClass().getSimpleName();

    private Context mContext;
    private List<Routine> items;
    /**
     * Highest position already animated; starting at 4 means positions 0 to 4 are never scaled in,
     * so the first animated row is position 5.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    private MyOnItemClickListener mItemClickListener;

    public RecyclerViewRoutineAdapter(Context context, List<Routine> items){
        this.items = items;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        Routine routine = null;

        // A null element yields the loading row, so a caller shows a progress bar by adding null
        // to the list.
        if(items != null && items.size() > 0 && items.size() > position)
            routine = items.get(position);

        return routine == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if ( viewType == VIEW_TYPE_CARD_NORMAL ) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_routine, parent, false);
            holder = new NormalCardViewHolder(view);
        } else if( viewType == VIEW_TYPE_LOADING ){
            View view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
            holder = new LoadingViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {

            if(holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder normalHolder = (NormalCardViewHolder) holder;
                Routine item = items.get(position);

                // The color is only applied when the string is non-empty. A string parseColor
                // cannot read makes it throw, and the catch below then leaves the remaining fields
                // of this row unbound.
                if(!Util.isNullOrEmpty(item.getColor()))
                    normalHolder.viewColor.setBackgroundColor(Color.parseColor(item.getColor()));

                normalHolder.textViewTitle.setText(item.getName(mContext));

                String weekdaysList[] = App.getWeekdayList(mContext);
                // The routine's weekday is used directly as an index into the localized weekday
                // array, so it must lie within that array's bounds.
                normalHolder.textViewWeekday.setText(weekdaysList[item.getWeekday()]);

                // Both branches set text and color because holders are recycled and would
                // otherwise keep the previous routine's status; the read-only block below does the
                // same for its two views.
                if(item.isActive()) {
                    normalHolder.textViewStatus.setText(mContext.getString(R.string.label_enabled));
                    normalHolder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_700));
                } else {
                    normalHolder.textViewStatus.setText(mContext.getString(R.string.label_disabled));
                    normalHolder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
                }

                //não permite editar rotinas somente leitura
                if(item.isReadonly()){
                    normalHolder.imageViewReadOnly.setVisibility(View.VISIBLE);
                    normalHolder.linearLayoutActions.setVisibility(View.GONE);
                } else {
                    normalHolder.imageViewReadOnly.setVisibility(View.GONE);
                    normalHolder.linearLayoutActions.setVisibility(View.VISIBLE);
                }

            } else if(holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder)holder).progressBar.setIndeterminate(true);
            }

            // Example: scrolling down to position 5 (greater than 4) animates it and raises
            // mLastPosition to 5. Scrolling back to 3, or rebinding 5, clears any running
            // animation instead of replaying it.
            if (position > mLastPosition) {
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                ViewHelperAnimation.clear(holder.itemView);
            }

        } catch (Exception e) {
            // Any binding failure is only printed, so the row stays partly filled rather than
            // crashing the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows at all.
        return items == null ? 0 : items.size();
    }

    /**
     * Unlike getItemCount, this does not guard against a null list, and it returns the element as
     * Object.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * One OnClickListener serves the card area and all five action icons.
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout relativeLayoutClick;
        View viewColor;
        TextView textViewTitle;
        TextView textViewWeekday;
        TextView textViewStatus;
        ImageView imageViewReadOnly;
        LinearLayout linearLayoutActions;
        ImageView imageViewTasks;
        ImageView imageViewEdit;
        ImageView imageViewEnable;
        ImageView imageViewDisable;
        ImageView imageViewDelete;

        public NormalCardViewHolder(View view){
            super(view);
            relativeLayoutClick = view.findViewById(R.id.relativeLayoutClick);
            viewColor = view.findViewById(R.id.viewColor);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewWeekday = view.findViewById(R.id.textViewWeekday);
            textViewStatus = view.findViewById(R.id.textViewStatus);
            imageViewReadOnly = view.findViewById(R.id.imageViewReadOnly);
            linearLayoutActions = view.findViewById(R.id.linearLayoutActions);
            imageViewTasks = view.findViewById(R.id.imageViewTasks);
            imageViewEdit = view.findViewById(R.id.imageViewEdit);
            imageViewEnable = view.findViewById(R.id.imageViewEnable);
            imageViewDisable = view.findViewById(R.id.imageViewDisable);
            imageViewDelete = view.findViewById(R.id.imageViewDelete);

            relativeLayoutClick.setOnClickListener(this);
            imageViewTasks.setOnClickListener(this);
            imageViewEdit.setOnClickListener(this);
            imageViewEnable.setOnClickListener(this);
            imageViewDisable.setOnClickListener(this);
            imageViewDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tapped view itself is forwarded, so the receiver can tell the card area from
            // each icon. Taps are ignored until a listener is set.
            if(mItemClickListener != null)
                mItemClickListener.onItemClick(view, getLayoutPosition());
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBarLoading);
        }
    }

    /**
     * Interface to implement onClick in activity that list the data
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnItemClickListener(MyOnItemClickListener clickListener){
        this.mItemClickListener = clickListener;
    }
}
