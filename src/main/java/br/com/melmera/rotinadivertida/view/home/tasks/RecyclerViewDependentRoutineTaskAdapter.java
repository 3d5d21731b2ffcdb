/*
 * Shows a list of routine tasks in a RecyclerView, picking one of three row kinds for each
 * position: a pending task, a finished task (completed or canceled) or a loading spinner.
 * getItemViewType picks the kind from the task's status. onCreateViewHolder inflates a card or
 * list layout for that kind, chosen by the isItemAsCard flag given at construction, and
 * onBindViewHolder hands the task at that position to the matching holder. Both task holders fill
 * in the image, time, name, note and points, read the rewards setting from LocalSettingsStore on
 * every bind, and report clicks through the listener set with setOnItemClickListener.
 */
package br.com.melmera.rotinadivertida.view.home.tasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewDependentRoutineTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * View type codes returned by getItemViewType and matched in onCreateViewHolder, so the three
	 * values must stay distinct.
	 */
	private final int VIEW_TYPE_CARD_NORMAL = 0;
	private final int VIEW_TYPE_CARD_COMPLETED = 1;
	private final int VIEW_TYPE_LOADING = 2;

	private int mLastPosition = 4;
	private final int ANIMATION_DURATION = 300;

	/**
	 * Held by reference, not copied, so changes to the caller's list show up on the next rebind; a
	 * null list makes getItemCount return 0.
	 */
	private List<RoutineTask> items;
	private MyOnItemClickListener mItemClickListener;
	private Context mContext;
	/**
	 * Set once at construction; true inflates the card layouts and false the list layouts, for
	 * both task view types.
	 */
	private boolean isItemAsCard;

	public RecyclerViewDependentRoutineTaskAdapter(Context mContext, List<RoutineTask> items, boolean isItemAsCard) {
		this.items = items;
		this.mContext = mContext;
		this.isItemAsCard = isItemAsCard;
	}

	@Override
	public int getItemViewType(int position) {
		RoutineTask item = null;
		// A null list, a position at or past the end, or a null entry all map to the loading row
		// type.
		if(items != null && items.size() > 0 && items.size() > position) {
			item = items.get(position);
		}
		if (item == null) {
			return VIEW_TYPE_LOADING;
		}
		// Completed and canceled tasks share one view type, and CompletedCardViewHolder later
		// tells them apart by status to pick colors and icon.
		if (item.getStatus() == App.TASK_STATUS_COMPLETE || item.getStatus() == App.TASK_STATUS_CANCELED){
			return VIEW_TYPE_CARD_COMPLETED;
		}else{
			return VIEW_TYPE_CARD_NORMAL;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if(viewType == VIEW_TYPE_CARD_NORMAL) {
			View view = LayoutInflater.from(mContext).inflate(isItemAsCard ? R.layout.grid_item_task_routine_card : R.layout.grid_item_task_routine_list, parent, false);
			return new NormalCardViewHolder(view);
		} if(viewType == VIEW_TYPE_CARD_COMPLETED) {
			View view = LayoutInflater.from(mContext).inflate(isItemAsCard ? R.layout.grid_item_task_routine_card_done : R.layout.grid_item_task_routine_list_done, parent, false);
			return new CompletedCardViewHolder(view);
		} else if(viewType == VIEW_TYPE_LOADING) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, parent, false);
			return new RecyclerViewDependentRoutineTaskAdapter.LoadingViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Any exception from fetching or binding is printed and swallowed, and the holder keeps
		// whatever it showed before.
		try {
			// The item is fetched before the holder type is checked, so even a loading row needs a
			// position inside the list.
			RoutineTask item = items.get(position);

			if(holder instanceof NormalCardViewHolder){
				((NormalCardViewHolder) holder).bind(item);
			}else if(holder instanceof CompletedCardViewHolder) {
				((CompletedCardViewHolder) holder).bind(item);
			} else if(holder instanceof RecyclerViewDependentRoutineTaskAdapter.LoadingViewHolder) {
                ((RecyclerViewDependentRoutineTaskAdapter.LoadingViewHolder) holder).bind();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns the entry with no bounds or null check, so callers must pass a position below
	 * getItemCount.
	 */
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Read at click time by both task holders, so it can be set or replaced after binding; null
	 * makes clicks do nothing.
	 */
	public void setOnItemClickListener(MyOnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

		public LoadingViewHolder(View view) {
			super(view);
			progressBar = view.findViewById(R.id.progressBarLoading);
		}

		/**
		 * Only switches the spinner to indeterminate mode; no task data is bound to this row.
		 */
		public void bind() {
			progressBar.setIndeterminate(true);
		}
	}

	public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		RelativeLayout relativeLayoutGrid;
		RoundedImageView roundedImageViewImage;
		ImageView imageViewStatus;
		ImageView imageViewStar;
		TextView textViewTask;
		TextView textViewHour;
		TextView textViewNote;
		TextView textViewPoints;

		public NormalCardViewHolder(View view) {
			super(view);
			relativeLayoutGrid = view.findViewById(R.id.relativeLayoutGrid);
			roundedImageViewImage = view.findViewById(R.id.roundedImageViewImage);
			imageViewStatus = view.findViewById(R.id.imageViewStatus);
			imageViewStar = view.findViewById(R.id.imageViewStar);
			textViewTask = view.findViewById(R.id.textViewTask);
			textViewHour = view.findViewById(R.id.textViewTime);
			textViewNote = view.findViewById(R.id.textViewNote);
			textViewPoints = view.findViewById(R.id.textViewPoints);
			// The whole row is the click target, handled by this holder's onClick.
			view.setOnClickListener(this);
		}

		public void bind(RoutineTask routineTask) {

			// With no image, any pending Picasso load into this recycled view is canceled first,
			// so a late download for a previous row cannot replace the placeholder.
			if(!Util.isNullOrEmpty(routineTask.getTask().getImage())){
				Picasso.get().load(routineTask.getTask().getImage()).into(roundedImageViewImage);
			}else{
				Picasso.get().cancelRequest(roundedImageViewImage);
				roundedImageViewImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.no_image));
			}

			// The rewards setting is read on each bind, so toggling it shows or hides points once
			// the rows rebind.
			if(LocalSettingsStore.isTaskRewardsEnabled(mContext)) {
				textViewPoints.setVisibility(View.VISIBLE);
				textViewPoints.setText(String.valueOf(routineTask.getPoints()));
			} else {
				textViewPoints.setVisibility(View.GONE);
			}

			// With an end hour the time reads as "start - end", for example formatted texts A and
			// B give "A - B"; otherwise only the start is shown.
			if(!Util.isNullOrEmpty(routineTask.getEndHour())){
				textViewHour.setText(routineTask.getHourFormatted(mContext) + " - " + routineTask.getEndHourFormatted(mContext));
			}else{
				textViewHour.setText(routineTask.getHourFormatted(mContext));
			}
			textViewTask.setText(routineTask.getTask().getName(mContext));

			// The null check lets a layout without R.id.textViewNote still bind; when the view
			// exists it is hidden for a null or empty note.
			if(textViewNote != null) {
				if(!Util.isNullOrEmpty(routineTask.getNote())) {
					textViewNote.setText(routineTask.getNote());
					textViewNote.setVisibility(View.VISIBLE);
				} else {
					textViewNote.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onClick(View view) {
			if (mItemClickListener != null) {
				// getLayoutPosition gives the row's position as currently laid out, which the
				// listener can pass to getItem.
				mItemClickListener.onItemClick(view, getLayoutPosition());
			}
		}
	}

	public class CompletedCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		RelativeLayout relativeLayoutGrid;
		CardView cardViewTask;
		RoundedImageView roundedImageViewImage;
		ImageView imageViewStar, imageViewStatus;
		TextView textViewTask;
		TextView textViewHour;
		TextView textViewNote;
		TextView textViewPoints;

		public CompletedCardViewHolder(View view) {
			super(view);
			relativeLayoutGrid = view.findViewById(R.id.relativeLayoutGrid);
			cardViewTask = view.findViewById(R.id.cardViewTask);
			roundedImageViewImage = view.findViewById(R.id.roundedImageViewImage);
			imageViewStar = view.findViewById(R.id.imageViewStar);
			textViewPoints = view.findViewById(R.id.textViewPoints);
			imageViewStatus = view.findViewById(R.id.imageViewStatus);
			textViewTask = view.findViewById(R.id.textViewTask);
			textViewHour = view.findViewById(R.id.textViewTime);
			textViewNote = view.findViewById(R.id.textViewNote);
			view.setOnClickListener(this);
		}

		public void bind(RoutineTask routineTask) {

			if(!Util.isNullOrEmpty(routineTask.getTask().getImage())){
				Picasso.get().load(routineTask.getTask().getImage()).into(roundedImageViewImage);
			}else{
				Picasso.get().cancelRequest(roundedImageViewImage);
				roundedImageViewImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.no_image));
			}

			// Unlike the pending row, the star icon is shown or hidden along with the points.
			if(LocalSettingsStore.isTaskRewardsEnabled(mContext)) {
				imageViewStar.setVisibility(View.VISIBLE);
				textViewPoints.setVisibility(View.VISIBLE);
				textViewPoints.setText(String.valueOf(routineTask.getPoints()));
			} else {
				imageViewStar.setVisibility(View.GONE);
				textViewPoints.setVisibility(View.GONE);
			}

			if(!Util.isNullOrEmpty(routineTask.getEndHour())){
				textViewHour.setText(routineTask.getHourFormatted(mContext) + " - " + routineTask.getEndHourFormatted(mContext));
			}else{
				textViewHour.setText(routineTask.getHourFormatted(mContext));
			}
			textViewTask.setText(routineTask.getTask().getName(mContext));

			if(textViewNote != null) {
				if(!Util.isNullOrEmpty(routineTask.getNote())) {
					textViewNote.setText(routineTask.getNote());
					textViewNote.setVisibility(View.VISIBLE);
				} else {
					textViewNote.setVisibility(View.GONE);
				}
			}

			// Canceled tasks get a red background, a grey star and a cancel icon, and every other
			// status bound here gets green. Both branches set all three, so a recycled view never
			// keeps the other state's look.
			if(routineTask.getStatus() == App.TASK_STATUS_CANCELED) {
				cardViewTask.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.md_red_50));
				imageViewStar.setColorFilter(ContextCompat.getColor(mContext, R.color.grey));
				imageViewStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_cancel_red));
			} else {
				cardViewTask.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.md_green_50));
				imageViewStar.setColorFilter(ContextCompat.getColor(mContext, R.color.green));
				imageViewStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check_circle_green));
			}
		}

		@Override
		public void onClick(View view) {
			if (mItemClickListener != null) {
				// Same click path as the pending row, so the listener cannot tell the two row
				// kinds apart from the callback alone.
				mItemClickListener.onItemClick(view, getLayoutPosition());
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
