/*
 * Binds a list of Dependent to RecyclerView cards showing avatar, last recorded feeling, name,
 * age, points and today's delayed-task count. The list is the caller's own object, and
 * getItemCount follows its size. A null entry is drawn as a loading row instead of a card. Row
 * clicks go to the listener set through setOnItemClickListener as the clicked view and its layout
 * position.
 */
package br.com.melmera.rotinadivertida.view.home;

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
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalFeelingStore;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;

/**
 * Adapter for the list of dependents
 *
 */
public class RecyclerViewDependentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private MyOnItemClickListener mItemClickListener;
    private List<Dependent> items;
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;
    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;

    @Override
    public int getItemViewType(int position) {
        // A position holding null, or past the end of the list, becomes a loading row. For
        // example, with [dep, null], position 1 shows a progress bar.
        Dependent item = (items != null && items.size() > 0 && items.size() > position ? items.get(position) : null);
        return item == null ? VIEW_TYPE_LOADING : VIEW_TYPE_CARD_NORMAL;
    }

    public RecyclerViewDependentAdapter(Context context, List<Dependent> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            final View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.recycler_item_choose_dependent, parent, false);
            return new NormalCardViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            final View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.loadmore_progressbar, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof NormalCardViewHolder) {
                // Normal card object
                NormalCardViewHolder cardHolder = (NormalCardViewHolder) holder;
                // Holders are recycled, so every field below is set or hidden on each bind to
                // avoid showing a previous dependent's values.
                Dependent item = items.get(position);

                // Avatar
                if (!Util.isNullOrEmpty(item.getPhoto())) {
                    Picasso
                            .get()
                            .load(item.getPhoto())
                            .placeholder(R.drawable.avatar)
                            .error(R.drawable.avatar)
                            .into(cardHolder.circleImageViewAvatar);
                } else {
                    // The pending request is cancelled so an earlier load for a recycled view
                    // cannot overwrite the default avatar afterwards.
                    Picasso.get().cancelRequest(cardHolder.circleImageViewAvatar);
                    cardHolder.circleImageViewAvatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.avatar));
                }

                // Feelings
                Feeling feeling;
                feeling = LocalFeelingStore.getLastFeeling(mContext, item.getId(), true);
                if (feeling != null) {
                    // Shows the icon of the dependent's last stored feeling; with none stored, a
                    // question-mark emoticon appears.
                    cardHolder.imageViewFeeling.setImageResource(feeling.getIcon(mContext));
                } else {
                    cardHolder.imageViewFeeling.setImageResource(R.drawable.ic_emoticon_question);
                }

                // Name
                cardHolder.textViewName.setText(item.getName());

                // Age
                if (!Util.isNullOrEmpty(item.getBirthday())) {
                    // Age text appears only when a birthday is set; otherwise the field is removed
                    // from the layout.
                    cardHolder.textViewAge.setText(item.getAge(mContext));
                    cardHolder.textViewAge.setVisibility(View.VISIBLE);
                } else {
                    cardHolder.textViewAge.setVisibility(View.GONE);
                }

                // Points and their icon appear only while task rewards are enabled in settings.
                if (LocalSettingsStore.isTaskRewardsEnabled(mContext)) {
                    // Number of points
                    cardHolder.imageViewPoints.setVisibility(View.VISIBLE);
                    cardHolder.textViewPoints.setVisibility(View.VISIBLE);
                    // Formatted with the default locale's grouping. For example, 1234 points shows
                    // as "1,234" in a US locale.
                    cardHolder.textViewPoints.setText(NumberFormat.getInstance().format(item.getPoints()));
                } else {
                    cardHolder.imageViewPoints.setVisibility(View.GONE);
                    cardHolder.textViewPoints.setVisibility(View.GONE);
                }

                // Number of tasks delayed
                cardHolder.textViewTasksDelayed.setVisibility(View.GONE);
                cardHolder.imageViewTasksDelayed.setVisibility(View.GONE);
                cardHolder.imageViewTasksDone.setVisibility(View.GONE);

                // The count comes from ChooseDependentActivity's load of today's delayed tasks.
                // For example, 2 shows "2" with the delayed icon, and 0 shows only the done icon.
                if (item.getCountTasksDelayed() > 0) {
                    cardHolder.textViewTasksDelayed.setText(String.valueOf(item.getCountTasksDelayed()));
                    cardHolder.textViewTasksDelayed.setVisibility(View.VISIBLE);
                    cardHolder.imageViewTasksDelayed.setVisibility(View.VISIBLE);
                } else {
                    cardHolder.imageViewTasksDone.setVisibility(View.VISIBLE);
                }

            } else if (holder instanceof LoadingViewHolder) {
                // Loading view (progress bar)
                LoadingViewHolder loadmoreHolder = (LoadingViewHolder) holder;
                loadmoreHolder.progressBar.setIndeterminate(true);
            }

        } catch (Exception e) {
            // A failure while binding one row is logged, and that row keeps whatever was already
            // set.
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Class with the Normal card object
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Views looked up once per holder. The whole row view is the click target.
         */
        RelativeLayout layoutItem;
        ImageView circleImageViewAvatar;
        ImageView imageViewFeeling;
        ImageView imageViewPoints;
        TextView textViewName;
        TextView textViewAge;
        TextView textViewPoints;
        ImageView imageViewTasksDelayed;
        ImageView imageViewTasksDone;
        TextView textViewTasksDelayed;

        public NormalCardViewHolder(View view) {
            super(view);
            this.layoutItem = view.findViewById(R.id.layoutItem);
            this.circleImageViewAvatar = view.findViewById(R.id.circleImageViewAvatar);
            this.imageViewFeeling = view.findViewById(R.id.imageViewFeeling);
            this.imageViewPoints = view.findViewById(R.id.imageViewPoints);
            this.textViewName = view.findViewById(R.id.textViewName);
            this.textViewAge = view.findViewById(R.id.textViewAge);
            this.textViewPoints = view.findViewById(R.id.textViewPoints);
            this.imageViewTasksDelayed = view.findViewById(R.id.imageViewTasksDelayed);
            this.imageViewTasksDone = view.findViewById(R.id.imageViewTasksDone);
            this.textViewTasksDelayed = view.findViewById(R.id.textViewTasksDelayed);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is read at click time, so it reflects the current layout even if
                // rows moved after binding.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.progressBarLoading);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    /**
     * @param position Item position in list
     * @return Item object
     */
    public Object getItem(int position) {
        // Returns the raw entry as Object, so callers cast it. An out-of-range position throws
        // from List.get.
        return items.get(position);
    }

    /**
     * Configure the onItemClickListener
     *
     * @param itemClickListener OnClickListener object
     **/
    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        // The activity registers its row-click handler here; with none set, clicks are ignored.
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Listener for Click IN item
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
