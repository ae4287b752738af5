/*
 * Gives every RecyclerView item, the last one included, a fixed gap beneath it.
 */
package com.gardevia.appslist.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Puts space pixels below every item
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom inset is set, so the list ends with one extra gap after its last item.
        outRect.bottom = space;
    }
}
