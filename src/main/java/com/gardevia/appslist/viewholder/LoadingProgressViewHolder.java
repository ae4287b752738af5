/*
 * Holds one list row that shows either a loading indicator or an error message with a retry
 * control. Retry taps go to the listener given at construction. showLoading and showError each
 * make the whole row visible and toggle its three child views so that only one state shows.
 */
package com.gardevia.appslist.viewholder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardevia.appslist.R;
import com.gardevia.appslist.contract.LoadingProgressVHListener;

import org.jetbrains.annotations.NotNull;

public final class LoadingProgressViewHolder extends RecyclerView.ViewHolder {
    private LoadingProgressVHListener listener;

    private View loadingProgress;
    private TextView errorMessage;
    private View retry;

    private int textColor = Color.BLACK;
    private Typeface typeface;

    public LoadingProgressViewHolder(@NotNull final View view, @NotNull final LoadingProgressVHListener listener) {
        super(view);
        this.listener = listener;
        this.loadingProgress = itemView.findViewById(R.id.loading_progress);
        this.errorMessage = itemView.findViewById(R.id.error_message);
        this.retry = itemView.findViewById(R.id.retry);
        this.retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });
        // At construction typeface is still null and textColor is black, so only the color takes
        // effect here. A font is applied later through setTypeface.
        if (typeface != null) {
            errorMessage.setTypeface(typeface);
        }
        errorMessage.setTextColor(textColor);
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // A null argument clears the stored field but leaves the font already on the message
        // unchanged.
        if (typeface != null) errorMessage.setTypeface(typeface);
    }

    public final void showLoading() {
        this.itemView.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
        // With retry hidden while loading, onRetry can only fire from the error state.
        retry.setVisibility(View.GONE);
    }

    public final void showError() {
        itemView.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
        retry.setVisibility(View.VISIBLE);
    }
}
