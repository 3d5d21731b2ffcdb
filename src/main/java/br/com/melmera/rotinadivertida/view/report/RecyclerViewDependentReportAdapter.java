/*
 * Feeds a RecyclerView with a list of dependents, one card per dependent showing photo, name,
 * points, routine count and a gender icon. getItemViewType picks either a card or a loading row
 * for each position, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills
 * the row and plays a scale-in animation the first time a position beyond mLastPosition is bound.
 * Taps on a card's click area go to the listener set through setOnItemClickListener, together with
 * the row position.
 */
package br.com.melmera.rotinadivertida.view.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class RecyclerViewDependentReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();

    //Propriedades
    private MyOnItemClickListener mItemClickListener;
    /**
     * The caller's list is stored as given rather than copied. After changing it, the caller must
     * notify the adapter.
     */
    private List<Dependent> items;
    private Context mContext;

    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Highest position animated so far. Starting at 4 means positions 0 to 4 never animate, and
     * the first scale-in happens at position 5.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;

    public RecyclerViewDependentReportAdapter(Context mContext, List<Dependent> items) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // a missing item (null list or out of range) is shown as the loading row
        Dependent dependent = (this.items != null && this.items.size() > 0 && this.items.size() > position) ? this.items.get(position) : null;
        // RecyclerView only asks about positions below getItemCount, so the range checks always
        // pass there. The loading row therefore appears only for a null entry in the list.
        return dependent != null ? VIEW_TYPE_CARD_NORMAL : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_select_dependent, viewGroup, false);
            return new NormalCardViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, viewGroup, false);
            return new LoadingViewHolder(v);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            if (viewHolder instanceof NormalCardViewHolder) {
                NormalCardViewHolder holder = (NormalCardViewHolder) viewHolder;
                //dados do dependente
                Dependent dependent = this.items.get(position);

                // Photo
                if(!Util.isNullOrEmpty(dependent.getPhoto()))
                    Picasso.get().load(dependent.getPhoto()).into(holder.imageViewPhoto);
                else {
                    // A recycled holder may still have a Picasso load pending from an earlier
                    // dependent. Cancelling it stops that image from replacing the default avatar.
                    Picasso.get().cancelRequest(holder.imageViewPhoto);
                    holder.imageViewPhoto.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.avatar));
                }

                //Nome
                holder.textViewTitle.setText(dependent.getName());

                //Points
                String sPoints = String.format(Locale.getDefault(), "%s: %d", mContext.getString(R.string.label_points), dependent.getPoints());
                // The label and count are joined as "label: n" in the device locale. For example,
                // 12 points reads as the points label followed by ": 12".
                holder.textViewPoints.setText(sPoints);
                holder.textViewPoints.setVisibility(View.VISIBLE);

                //Tarefas
                String sCountRoutines = String.format(Locale.getDefault(), "%s: %d", mContext.getString(R.string.label_routine_list), dependent.getCountRoutines());
                holder.textViewStatus.setText(sCountRoutines);
                holder.textViewStatus.setVisibility(View.VISIBLE);

                //Gender (male, female)
                if ("f".equalsIgnoreCase(dependent.getGender())) {
                    // Only a gender of "f", in any letter case, selects the female icon and pink
                    // tint. Every other value, including null, gets the male icon and blue.
                    // Calling equalsIgnoreCase on the literal means a null gender causes no
                    // exception. Both branches set the icon and the tint, so a recycled view never
                    // keeps the previous row's look.
                    holder.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_female));
                    holder.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_pink_400));
                } else {
                    holder.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_male));
                    holder.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_blue_600));
                }

            } else if (viewHolder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

            //animate
            if (position > mLastPosition) {
                // Animates only positions beyond the highest one animated so far, then raises that
                // mark. Rows bound again after scrolling back just have their animation cleared.
                // For example, binding 5 animates and sets the mark to 5, then binding 3 only
                // clears.
                ViewHelperAnimation.setAnimation(viewHolder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                ViewHelperAnimation.clear(viewHolder.itemView);
            }

        } catch (Exception ex) {
            // A bind error is only printed, and the row keeps whatever it already showed.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        // Returns the raw element as an Object that the caller must cast.
        return items.get(position);
    }

    //Item Click Interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //Item Click Listener
    public void setOnItemClickListener(MyOnItemClickListener listener) {
        // Replaces any earlier listener. With null, taps on cards do nothing.
        this.mItemClickListener = listener;
    }

    /**
     * Holder
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardViewDependent;
        RelativeLayout relativeLayoutClickArea;
        CircleImageView imageViewPhoto;
        TextView textViewTitle, textViewPoints, textViewStatus;
        ImageView imageViewGender;

        public NormalCardViewHolder(View itemView) {
            super(itemView);

            cardViewDependent = itemView.findViewById(R.id.cardViewDependent);
            relativeLayoutClickArea = itemView.findViewById(R.id.relativeLayoutClickArea);
            imageViewPhoto = itemView.findViewById(R.id.imageViewPhoto);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewPoints = itemView.findViewById(R.id.textViewPoints);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);
            imageViewGender = itemView.findViewById(R.id.imageViewGender);

            //adiciona o evento click
            relativeLayoutClickArea.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Only the inner click area has this listener. The tapped view and
                // getLayoutPosition, the row's position in the current layout, are passed on.
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    /**
     * Simple ViewHolder
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBarLoading);
        }
    }
}
