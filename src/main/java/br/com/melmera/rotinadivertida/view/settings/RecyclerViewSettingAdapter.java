/*
 * Binds a list of Setting rows to a RecyclerView, drawing for each an optional left icon, a label,
 * optional value text, an optional switch with an enabled/disabled status and an optional right
 * icon. The adapter keeps the caller's list reference instead of its own copy, so it reads
 * whatever the owner puts there. Row clicks go to a single OnItemClickListener with the position,
 * and the owner reads the row back through getItem.
 */
package br.com.melmera.rotinadivertida.view.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Setting;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.util.List;

public class RecyclerViewSettingAdapter extends RecyclerView.Adapter<RecyclerViewSettingAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller; getItemCount treats null as an empty list.
     */
    private List<Setting> arrayItens;

    public List<Setting> getArrayItens() {
        return arrayItens;
    }

    public void setArrayItens(List<Setting> arrayItens) {
        this.arrayItens = arrayItens;
    }

    public RecyclerViewSettingAdapter(Context context, List<Setting> arrayItens) {
        this.arrayItens = arrayItens;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the RecyclerView without attaching, so the root's layout_* attributes
        // are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_settings, parent, false);

        return new ItemViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Set by the owning screen; while null, row clicks are ignored.
     */
    OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Returns Object, so callers cast to Setting; a position outside the list throws.
     */
    public Object getItem(int position) {
        return this.arrayItens.get(position);
    }

    /**
     * Replaces the backing list instead of appending to it, then redraws every row.
     */
    public void add(List<Setting> items) {
        this.arrayItens = items;
        notifyDataSetChanged();
    }

    /**
     * Inserts into the current list, which must be non-null and mutable, and animates only that
     * row.
     */
    public void add(int position, Setting item) {
        this.arrayItens.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // Each visual property is set in both branches below because holders are recycled;
            // skipping one would leave the previous row's icon, value or switch on screen.
            Setting item = this.arrayItens.get(position);

            if (item != null) {
                // Rows with an icon use the regular font; rows without one switch to the medium
                // font.
                Typeface fontLabel = ResourcesCompat.getFont(mContext, R.font.roboto_regular);
                if (item.getIcon() != null) {
                    holder.imageViewIcon.setImageResource(item.getIcon());
                    holder.imageViewIcon.setColorFilter(ContextCompat.getColor(this.mContext, R.color.colorIconDark));
                    holder.imageViewIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewIcon.setVisibility(View.GONE);
                    fontLabel = ResourcesCompat.getFont(mContext, R.font.roboto_medium);
                }

                holder.textViewLabel.setTypeface(fontLabel);
                holder.textViewLabel.setText(item.getLabel());

                // The value line appears only for non-empty text, coloured by the item's colour
                // resource or else the default secondary text colour.
                if (!Util.isNullOrEmpty(item.getValue())) {
                    holder.textViewValue.setText(item.getValue());
                    holder.textViewValue.setVisibility(View.VISIBLE);
                    if (item.getColorText() != null) {
                        holder.textViewValue.setTextColor(ContextCompat.getColor(this.mContext, item.getColorText()));
                    } else {
                        holder.textViewValue.setTextColor(ContextCompat.getColor(this.mContext, R.color.colorSecondaryText));
                    }
                } else {
                    holder.textViewValue.setVisibility(View.GONE);
                }

                // Boolean rows show the switch and a status label, the enabled text in green when
                // checked and the disabled text in red otherwise; other rows hide both.
                if (item.isBoolean()) {
                    holder.textViewStatus.setVisibility(View.VISIBLE);
                    holder.switchButton.setVisibility(View.VISIBLE);
                    holder.switchButton.setChecked(item.isChecked());

                    if (item.isChecked()) {
                        holder.textViewStatus.setText(this.mContext.getString(R.string.label_enabled));
                        holder.textViewStatus.setTextColor(ContextCompat.getColor(this.mContext, R.color.md_green_700));
                    } else {
                        holder.textViewStatus.setText(this.mContext.getString(R.string.label_disabled));
                        holder.textViewStatus.setTextColor(ContextCompat.getColor(this.mContext, R.color.md_red_700));
                    }
                } else {
                    holder.textViewStatus.setVisibility(View.GONE);
                    holder.switchButton.setVisibility(View.GONE);
                }

                if (item.getIconRight() != null) {
                    holder.imageViewSecondIcon.setImageResource(item.getIconRight());
                    holder.imageViewSecondIcon.setVisibility(View.VISIBLE);
                } else
                    holder.imageViewSecondIcon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // A failing bind is only logged, so that row keeps whatever it showed before.
            CrashlyticsUtil.logException(ex);
        }
    }

    @Override
    public int getItemCount() {
        return this.arrayItens != null ? this.arrayItens.size() : 0;
    }

    /**
     * Looks up the row's child views once and registers itself as the click listener for the whole
     * row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageViewIcon;
        TextView textViewLabel;
        TextView textViewValue;
        TextView textViewStatus;
        SwitchCompat switchButton;
        ImageView imageViewSecondIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            this.textViewLabel = itemView.findViewById(R.id.textViewLabel);
            this.textViewValue = itemView.findViewById(R.id.textViewValue);
            this.textViewStatus = itemView.findViewById(R.id.textViewStatus);
            this.switchButton = itemView.findViewById(R.id.switchButton);
            this.imageViewSecondIcon = itemView.findViewById(R.id.imageViewSecondIcon);

            itemView.setOnClickListener(this);
        }

        /**
         * Passes the position the holder occupies at click time, so the owner's getItem call finds
         * the clicked row.
         */
        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getPosition());
            }
        }

    }

}
