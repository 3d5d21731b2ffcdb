// Stand-in for VectorChildFinder (not served by any registry): shows a vector drawable whose named paths can be recoloured.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

public class VectorChildFinder {

    private final VectorDrawableCompat vectorDrawable;

    /**
     * Loads the vector drawable and shows it in imageView.
     */
    public VectorChildFinder(Context context, int vectorResId, ImageView imageView) {
        vectorDrawable = VectorDrawableCompat.create(context.getResources(), vectorResId);
        imageView.setImageDrawable(vectorDrawable);
    }

    /**
     * @return the path with this android:name, or null
     */
    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return vectorDrawable.findPath(pathName);
    }
}
