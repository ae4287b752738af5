/*
 * Base holder for rows that contain a ParallaxTextureView. It finds that view by the id subclasses
 * give, registers itself as the view's offset source, and reports the row's and the parent
 * RecyclerView's screen positions when the view asks.
 */
package com.gardevia.videoapp.parallax;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder
        implements ParallaxTextureView.ParallaxListener  {
    private ParallaxTextureView parallaxView;

    public ParallaxViewHolder(View parent) {
        super(parent);
        // getParallaxViewId runs inside this constructor, before subclass fields are set, so it
        // should return a constant id, and the view must exist in the row.
        parallaxView = parent.findViewById(getParallaxViewId());
        parallaxView.setListener(this);
    }

    public abstract int getParallaxViewId();

    public void refreshParallax() {
        getParallaxView().applyParallax();
    }

    public ParallaxTextureView getParallaxView() {
        return parallaxView;
    }

    @Override
    public int[] getOffsets() {
        // A detached row yields null, which makes applyParallax return false.
        if (itemView.getParent() == null) {
            return null;
        }

        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int[] locationRecycler = new int[2];
        ((RecyclerView) itemView.getParent()).getLocationOnScreen(locationRecycler);

        // The parent is cast to RecyclerView, and the order here must match the fields read in
        // ParallaxTextureView.getValues.
        return new int[] {
                location[1],
                ((RecyclerView) itemView.getParent()).getMeasuredHeight(),
                locationRecycler[1],
                location[0],
                ((RecyclerView) itemView.getParent()).getMeasuredWidth(),
                locationRecycler[0]

        };
    }
}
