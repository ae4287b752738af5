/*
 * Backs the apps RecyclerView with one row per AppEntity, followed by at most one footer row. The
 * footer shows progress while loading or an error after a failure. The setters for apps, loading
 * and error keep those two flags exclusive and refresh the whole list. The styling fields are read
 * each time an app row binds.
 */
package com.gardevia.appslist.view;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardevia.appslist.R;
import com.gardevia.appslist.contract.AppVHListener;
import com.gardevia.appslist.contract.LoadingProgressVHListener;
import com.gardevia.appslist.model.AppEntity;
import com.gardevia.appslist.viewholder.AppViewHolder;
import com.gardevia.appslist.viewholder.LoadingProgressViewHolder;

import java.util.ArrayList;

/**
 * App rows, then a footer while loading or after an error.
 */
public final class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions below apps.size() use view type APP, and the single position after them uses
     * FOOTER.
     */
    private static final int APP = 0;
    private static final int FOOTER = 1;

    private ArrayList<AppEntity> apps;
    private final AppVHListener appListener;
    private final LoadingProgressVHListener loadingListener;
    private int background;
    private int textColor;
    private Typeface typeface;
    /**
     * After any setter here, loading and error are never both true. Either flag alone adds the
     * footer row.
     */
    private boolean loading;
    private boolean error;

    public AppsAdapter(ArrayList<AppEntity> apps, AppVHListener appListener, LoadingProgressVHListener loadingListener) {
        this.apps = apps;
        this.appListener = appListener;
        this.loadingListener = loadingListener;
    }

    /**
     * This does not call notifyDataSetChanged, so only rows bound after the call pick up the new
     * background. setTextColor works the same way.
     */
    public void setBackground(int background) {
        this.background = background;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    }

    public void setApps(ArrayList<AppEntity> apps) {
        this.apps = apps;
        loading = false;
        error = false;
        notifyDataSetChanged();
    }

    /**
     * setLoading(false) also clears error, so it removes the footer entirely.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        error = false;
        notifyDataSetChanged();
    }

    public void setError() {
        loading = false;
        error = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 apps while loading gives 4 items, with position 3 as the footer. 3 apps with
        // neither flag set gives exactly 3 items.
        return apps.size() + (loading || error ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < apps.size() ? APP : FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == APP) {
            return new AppViewHolder(inflater.inflate(R.layout.apps_item_app, parent, false), appListener);
        }
        return new LoadingProgressViewHolder(inflater.inflate(R.layout.apps_item_loading, parent, false), loadingListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is recognised by its holder type. Its content then follows error, which takes
        // precedence over loading, and only the error state receives the typeface.
        if (holder instanceof AppViewHolder) {
            ((AppViewHolder) holder).bind(apps.get(position), background, textColor, typeface);
        } else if (error) {
            ((LoadingProgressViewHolder) holder).setTypeface(typeface);
            ((LoadingProgressViewHolder) holder).showError();
        } else {
            ((LoadingProgressViewHolder) holder).showLoading();
        }
    }
}
