/*
 * RecyclerView adapter that shows prescriptions as cards with an image, a "doctor - CRM" title and
 * the formatted appointment date, and shows a loading row for any null entry. It keeps the full
 * list in items and the displayed list in filteredItems; both start as the caller's list, and the
 * Filter replaces filteredItems with the entries whose doctor or description contains the search
 * text. Every position, in binding, getItem and clicks, indexes filteredItems. Holder clicks pass
 * the clicked view and its layout position to the registered MyOnItemClickListener. Rows past the
 * highest position animated so far get a scale-in animation.
 */
package br.com.melmera.rotinadivertida.view.prescription;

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
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Prescription;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.helpers.utils.animation.ViewHelperAnimation;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPrescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final String TAG = getClass().getSimpleName();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final int VIEW_TYPE_CARD_NORMAL = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private Context mContext;
    private List<Prescription> items;
    private List<Prescription> filteredItems;
    private MyOnItemClickListener mItemClickListener;
    /**
     * Starts at 4 so rows 0 to 4 bind without animation; a row animates only when its position
     * exceeds the highest seen so far, e.g. binding 5 animates and stores 5, while rebinding 3
     * clears any animation.
     */
    private int mLastPosition = 4;
    private final int ANIMATION_DURATION = 300;
    private PrescriptionFilter prescriptionFilter;

    public RecyclerViewPrescriptionAdapter(Context context, List<Prescription> list) {
        // Both fields hold the caller's list itself, so in-place changes such as the activity's
        // remove show up here until a filter publishes a new list.
        this.items = list;
        this.filteredItems = list;
        mContext = context;
    }

    /**
     * A null entry, or a position past the end of the filtered list, yields the loading row.
     */
    @Override
    public int getItemViewType(int position) {
        // The size check keeps get from throwing when the position is past the end.
        Prescription itemModel = filteredItems != null && filteredItems.size() > 0 && filteredItems.size() > position ? filteredItems.get(position) : null;
        if (itemModel == null) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_CARD_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_CARD_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_prescription, viewGroup, false);
            return new NormalCardViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loadmore_progressbar, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        // getItemViewType returns only the two handled types, so this line is not reached by the
        // view types it produces.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof NormalCardViewHolder) {
                NormalCardViewHolder viewHolder = ((NormalCardViewHolder) holder);

                // The same filtered list is used here as in getItem, so a click position maps to
                // the row that was drawn.
                Prescription item = filteredItems.get(position);
                String file = item.getFile();

                if (!Util.isNullOrEmpty(file)) {
                    //download image from url using picasso library
                    Picasso.get().load(item.getFile()).into(viewHolder.imageViewImage);
                } else {
                    // Recycled holders may still have a pending load from an earlier row;
                    // cancelling it stops that image from arriving over the placeholder.
                    Picasso.get().cancelRequest(viewHolder.imageViewImage);
                    viewHolder.imageViewImage.setImageResource(R.drawable.ic_image);
                }
                viewHolder.textViewTitle.setText(item.getDoctor() + " - " + item.getCrm());

                String date = DateUtil.dateSqlToPtBrStr(item.getAppointmentDate());
                viewHolder.textViewCategory.setText(date);
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
            // Here you apply the animation when the view is bound
            if (position > mLastPosition) {
                ViewHelperAnimation.setAnimation(holder.itemView, ViewHelperAnimation.AdapterAnimationType.ScaleIn, ANIMATION_DURATION);
                mLastPosition = position;
            } else {
                ViewHelperAnimation.clear(holder.itemView);
            }
        } catch (Exception e) {
            // An exception while binding is printed, and the row keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers a filter result whose values are null.
        return filteredItems == null ? 0 : filteredItems.size();
    }

    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    public void setOnItemClickListener(final MyOnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBarLoading);
        }
    }

    public class NormalCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageViewImage;
        RelativeLayout relativeLayoutClick;
        TextView textViewTitle, textViewCategory, textViewStatus;
        LinearLayout linearLayoutActions;
        ImageView imageViewInfo, imageViewEdit, imageViewDelete;

        public NormalCardViewHolder(View view) {
            super(view);
            relativeLayoutClick = view.findViewById(R.id.relativeLayoutClick);
            imageViewImage = view.findViewById(R.id.imageViewImage);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewCategory = view.findViewById(R.id.textViewCategory);
            textViewStatus = view.findViewById(R.id.textViewStatus);

            linearLayoutActions = view.findViewById(R.id.linearLayoutActions);
            imageViewInfo = view.findViewById(R.id.imageViewInfo);
            imageViewEdit = view.findViewById(R.id.imageViewEdit);
            imageViewDelete = view.findViewById(R.id.imageViewDelete);

            relativeLayoutClick.setOnClickListener(this);
            imageViewInfo.setOnClickListener(this);
            imageViewEdit.setOnClickListener(this);
            imageViewDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The layout position is passed so the activity's getItem call reads the row as
                // currently laid out.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created on first use and reused afterwards.
        if (prescriptionFilter == null) {
            prescriptionFilter = new PrescriptionFilter();
        }
        return prescriptionFilter;
    }

    private class PrescriptionFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence text) {

            FilterResults results = new FilterResults();
            // We implement here the filter logic
            if (text == null || text.length() <= 0) {
                // No filter implemented we return all the list
                results.values = items;
                results.count = items.size();
            } else {
                // We perform filtering operation
                ArrayList<Prescription> resultsDataModel = new ArrayList<>();
                // The text is lowercased once and each field is lowercased too, so matching
                // ignores case; e.g. "ab" matches a description "Abc".
                text = text.toString().toLowerCase();

                for (Prescription item : items) {
                    // Null entries, which render as loading rows, are left out of any filtered
                    // result.
                    if (item == null) continue;
                    String doctor = item.getDoctor().toLowerCase();
                    String description = item.getDescription().toLowerCase();

                    if (doctor.contains(text.toString()) || description.contains(text.toString())) {
                        resultsDataModel.add(item);
                    }
                }
                results.count = resultsDataModel.size();
                results.values = resultsDataModel;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; replacing filteredItems and calling notifyDataSetChanged
            // redraws every row from the new list.
            filteredItems = (ArrayList<Prescription>) results.values;
            notifyDataSetChanged();
        }
    }
}
