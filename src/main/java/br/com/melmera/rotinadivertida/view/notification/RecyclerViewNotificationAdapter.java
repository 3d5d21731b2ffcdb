/*
 * Shows a list of Notification entities as rows of a RecyclerView. onCreateViewHolder inflates one
 * RecyclerItemNotificationBinding per row, and onBindViewHolder hands the item at that position to
 * the holder's bind. The holder fills the title, summary, time-ago date, unread mark and picture.
 * A tap on a row's click area goes to the listener set through setOnItemClickListener, together
 * with the row's layout position.
 */
package br.com.melmera.rotinadivertida.view.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.RecyclerItemNotificationBinding;
import br.com.melmera.rotinadivertida.entity.Notification;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.MyOnItemClickListener;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for the notifications list. The status mark shows while a notification is unread.
 */
public class RecyclerViewNotificationAdapter extends RecyclerView.Adapter<RecyclerViewNotificationAdapter.NotificationViewHolder> {

    /**
     * The caller's own list instance is kept, not a copy, so changes the caller makes show up once
     * the adapter is notified.
     */
    private final List<Notification> items;
    private final Context mContext;
    /**
     * This stays null until setOnItemClickListener is called, and onClick ignores taps while it is
     * null.
     */
    private MyOnItemClickListener mItemClickListener;

    public RecyclerViewNotificationAdapter(Context context, List<Notification> items) {
        this.items = items;
        this.mContext = context;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationViewHolder(RecyclerItemNotificationBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        // A bind that throws is only printed. The row then keeps whatever the recycled holder
        // showed before, from the point where bind stopped.
        try {
            holder.bind(items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RecyclerItemNotificationBinding binding;

        public NotificationViewHolder(RecyclerItemNotificationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Only this inner area listens for taps, not the whole row root.
            binding.relativeLayoutClickArea.setOnClickListener(this);
        }

        public void bind(Notification notification) {
            binding.textViewTitle.setText(notification.getTitle());
            binding.textViewSummary.setText(notification.getSummary());
            binding.textViewDate.setText(DateUtil.getTimeAgo(notification.getCreatedAt()));
            // GONE rather than INVISIBLE, so a read row leaves no empty space where the mark was.
            binding.imageViewStatus.setVisibility(notification.isRead() ? View.GONE : View.VISIBLE);
            if (!Util.isNullOrEmpty(notification.getImage())) {
                Picasso.get().load(notification.getImage()).into(binding.imageViewImage);
            } else {
                // Holders are recycled, so a load started for an earlier item could finish later
                // and overwrite this row. Cancelling it first keeps the placeholder.
                Picasso.get().cancelRequest(binding.imageViewImage);
                binding.imageViewImage.setImageResource(R.drawable.ic_image);
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is handed to the listener, which can fetch the item through
                // getItem.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
