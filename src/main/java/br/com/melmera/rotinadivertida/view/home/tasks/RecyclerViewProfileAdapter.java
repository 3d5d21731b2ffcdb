/*
 * Lists dependents in a RecyclerView, one row per entry, each showing an avatar photo, a name and,
 * when a birthday is known, an age. onBindViewHolder fills a DependentViewHolder from the entry at
 * that position and attaches a click handler that passes that Dependent to the
 * OnDependentClickListener given at construction. A null entry binds as a blank row that ignores
 * clicks and clears every field a previous binding set.
 */
package br.com.melmera.rotinadivertida.view.home.tasks;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewProfileAdapter extends RecyclerView.Adapter<RecyclerViewProfileAdapter.DependentViewHolder> {

    /**
     * Held by reference, not copied; a null list makes getItemCount return 0.
     */
    private final List<Dependent> dependents;
    private final Context mContext;
    private final OnDependentClickListener onDependentClickListener;

    public RecyclerViewProfileAdapter(Context context, List<Dependent> dependents, OnDependentClickListener onDependentClickListener) {
        this.dependents = dependents;
        this.mContext = context;
        this.onDependentClickListener = onDependentClickListener;
    }

    public static class DependentViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewName, textViewAge;

        public DependentViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.circleImageViewAvatar);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewAge = itemView.findViewById(R.id.textViewAge);
        }
    }

    @Override
    public DependentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_switch_dependent, parent, false);
        return new DependentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DependentViewHolder holder, int position) {
        Dependent dependent = dependents.get(position);
        // Recycled holders may carry a previous dependent's data, so each branch sets or clears
        // every view.
        if(dependent != null) {
            Log.d("DependentAdapter", "==> " + dependent.getName() + dependent.getPhoto());
            // Picasso shows the avatar drawable while loading and when the load fails; with no
            // photo, pending loads into this view are canceled so a late result cannot replace the
            // default avatar.
            if(!Util.isNullOrEmpty(dependent.getPhoto())){
                Picasso.get().load(dependent.getPhoto())
                        .placeholder(R.drawable.avatar)
                        .error(R.drawable.avatar)
                        .into(holder.imageView);
            } else {
                Picasso.get().cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.avatar));
            }
            holder.textViewName.setText(dependent.getName());

            // The age text comes from Dependent.getAge and is shown only when a birthday is set;
            // otherwise the view is hidden, not left with stale text.
            if(!Util.isNullOrEmpty(dependent.getBirthday())) {
                holder.textViewAge.setText(dependent.getAge(mContext));
                holder.textViewAge.setVisibility(View.VISIBLE);
            } else {
                holder.textViewAge.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind and captures this row's Dependent, so clicks
            // report the bound object rather than a position; a null listener makes clicks do
            // nothing.
            holder.itemView.setOnClickListener(v -> {
                if (onDependentClickListener != null) {
                    onDependentClickListener.onDependentClick(dependent);
                }
            });
        } else {
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.textViewName.setText(null);
            holder.textViewAge.setVisibility(View.GONE);
            // Removing the listener keeps a blank row from reporting a dependent bound earlier to
            // this holder.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return dependents != null ? dependents.size() : 0;
    }

    public interface OnDependentClickListener {
        void onDependentClick(Dependent dependent);
    }
}
