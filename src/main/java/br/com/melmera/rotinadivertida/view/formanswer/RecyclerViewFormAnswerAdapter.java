package br.com.melmera.rotinadivertida.view.formanswer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.databinding.RecyclerItemAnswerBinding;
import br.com.melmera.rotinadivertida.databinding.RecyclerItemFormAnswerEntryBinding;
import br.com.melmera.rotinadivertida.entity.FormAnswer;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.util.List;

/**
 * Adapter for the form answers list. Each answer row lists its entries (label and value) in a
 * nested list.
 */
public class RecyclerViewFormAnswerAdapter extends RecyclerView.Adapter<RecyclerViewFormAnswerAdapter.AnswerViewHolder> {

    private final List<FormAnswer> items;
    private final Context mContext;

    public RecyclerViewFormAnswerAdapter(Context context, List<FormAnswer> items) {
        this.items = items;
        this.mContext = context;
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnswerViewHolder(RecyclerItemAnswerBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder holder, int position) {
        try {
            FormAnswer item = items.get(position);
            holder.binding.textViewTitle.setText(item.getTitle());
            Util.setTextOrHide(holder.binding.textViewSubtitle, item.getSubtitle());
            Util.setTextOrHide(holder.binding.textViewSummary, item.getSummary());
            holder.binding.textViewDate.setText(DateUtil.dateTimeSqlToPtBrStr(item.getCreatedAt()));
            holder.binding.recyclerViewFormAnswerEntries.setAdapter(new EntryAdapter(item.getEntries()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerItemAnswerBinding binding;

        public AnswerViewHolder(RecyclerItemAnswerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.recyclerViewFormAnswerEntries.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    private class EntryAdapter extends RecyclerView.Adapter<EntryViewHolder> {

        private final List<FormAnswer.Entry> entries;

        EntryAdapter(List<FormAnswer.Entry> entries) {
            this.entries = entries;
        }

        @NonNull
        @Override
        public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EntryViewHolder(RecyclerItemFormAnswerEntryBinding.inflate(LayoutInflater.from(mContext), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
            FormAnswer.Entry entry = entries.get(position);
            Util.setTextOrHide(holder.binding.textViewIcon, entry.getIcon());
            holder.binding.textViewLabel.setText(entry.getLabel());
            holder.binding.textViewValue.setText(entry.getValue());
        }

        @Override
        public int getItemCount() {
            return entries == null ? 0 : entries.size();
        }
    }

    private static class EntryViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerItemFormAnswerEntryBinding binding;

        EntryViewHolder(RecyclerItemFormAnswerEntryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
