/*
 * Fills each list row with one Dependent: its photo loaded through Picasso or a default avatar,
 * its name, and its age, which is hidden when no birthday is set. Rows are reused across
 * positions, so both branches of each choice reset whatever a previous item left on the views.
 */
package br.com.melmera.rotinadivertida.view.home.tasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.squareup.picasso.Picasso;

import java.util.List;

public class DependentAdapter extends ArrayAdapter<Dependent> {
    private int resourceLayout;
    private Context mContext;

    public DependentAdapter(Context context, int resource, List<Dependent> items) {
        super(context, resource, items);
        this.resourceLayout = resource;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only when none is given is the layout inflated, without
        // attaching it to the parent.
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            view = vi.inflate(resourceLayout, null);
        }

        Dependent dependent = getItem(position);

        if (dependent != null) {
            ImageView imageAvatar = view.findViewById(R.id.circleImageViewAvatar);
            TextView textName = view.findViewById(R.id.textViewName);
            TextView textAge = view.findViewById(R.id.textViewAge);

            if(!Util.isNullOrEmpty(dependent.getPhoto())) {
                Picasso
                        .get()
                        .load(dependent.getPhoto())
                        .placeholder(R.drawable.avatar)
                        .error(R.drawable.avatar)
                        .into(imageAvatar);
            }
            else {
                // Cancelling stops a load started for an earlier item on this reused view from
                // later replacing the default avatar.
                Picasso.get().cancelRequest(imageAvatar);
                imageAvatar.setImageResource(R.drawable.avatar);
            }

            textName.setText(dependent.getName());

            if(Util.isNullOrEmpty(dependent.getBirthday())) {
                textAge.setVisibility(View.GONE);
            }
            else {
                textAge.setText(dependent.getAge(mContext));
                // Visibility is set again because a reused row may have been hidden for an item
                // without a birthday.
                textAge.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
}
