/*
 * Keeps a parallax effect in step with scrolling. An internal scroll listener, registered by each
 * constructor, refreshes every visible ParallaxViewHolder on each scroll and then forwards the
 * event to at most one listener supplied by callers. The overridden add and remove methods divert
 * caller listeners into a single field, so only the internal listener is ever registered with the
 * base class.
 */
package com.gardevia.videoapp.parallax;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ParallaxRecyclerView extends RecyclerView {
    /**
     * This must be the exact instance passed to super, since addOnScrollListener recognises it by
     * identity.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only children currently attached are visited, and holders of other types are
            // skipped.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                ViewHolder viewHolder = recyclerView.getChildViewHolder(child);

                if (viewHolder instanceof ParallaxViewHolder) {
                    ((ParallaxViewHolder) viewHolder).refreshParallax();
                }
            }

            if (userScrollListener != null) {
                userScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }
    };

    private OnScrollListener userScrollListener;

    public ParallaxRecyclerView(Context context) {
        super(context);
        registerScrollListener();
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerScrollListener();
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerScrollListener();
    }

    private void registerScrollListener() {
        addOnScrollListener(scrollListener);
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        // Any listener other than the internal one replaces the stored user listener, so a second
        // call drops the first caller's listener instead of adding to it.
        if (listener != scrollListener) {
            userScrollListener = listener;
        } else {
            super.addOnScrollListener(listener);
        }
    }

    @Override
    public void removeOnScrollListener(OnScrollListener listener) {
        // The user listener was never handed to super, so it is dropped here.
        if (listener == userScrollListener) {
            userScrollListener = null;
        } else {
            super.removeOnScrollListener(listener);
        }
    }
}
