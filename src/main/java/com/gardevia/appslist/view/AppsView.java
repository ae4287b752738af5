/*
 * A RecyclerView that lists apps and hands all loading to a presenter backed by a repository built
 * from local and remote data sources. Construction reads the XML attributes first, then builds the
 * presenter and an adapter styled with those values. Attaching to a window passes the view and a
 * one-element list holding the host package name to the presenter, and detaching releases it. The
 * presenter calls back through setApps, setLoading, setError and openApp. Item clicks and retry
 * taps from the adapter's rows go back to the presenter.
 */
package com.gardevia.appslist.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.gardevia.appslist.R;
import com.gardevia.appslist.contract.AppVHListener;
import com.gardevia.appslist.contract.AppsContract;
import com.gardevia.appslist.contract.LoadingProgressVHListener;
import com.gardevia.appslist.data.AppsRepository;
import com.gardevia.appslist.data.local.LocalDataSource;
import com.gardevia.appslist.data.remote.RemoteDataSource;
import com.gardevia.appslist.model.AppEntity;
import com.gardevia.appslist.util.AppLauncher;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppsView extends RecyclerView implements
        AppVHListener,
        AppsContract.View,
        LoadingProgressVHListener {

    /**
     * These defaults apply when no attributes are given. The background starts as a theme
     * attribute id unless the XML supplies a resource id.
     */
    private int background = android.R.attr.selectableItemBackground;
    @ColorInt
    private int textColor = Color.BLACK;
    /**
     * The hosting application's package name, sent to the presenter on attach and on retry. Only
     * fetchAttributes sets it, so it stays "" when the view is built from code without an
     * AttributeSet.
     */
    private String packageName = "";
    /**
     * While false, which is the default, the layout manager refuses vertical scrolling.
     */
    private boolean scrollVertically;

    @Nullable
    private AppsContract.Presenter presenter;
    @Nullable
    private AppsAdapter adapter;

    public AppsView(@NotNull Context context) {
        super(context);
        init(null);
    }

    public AppsView(@NotNull final Context context, @NotNull final AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    public AppsView(@NotNull final Context context, @NotNull final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(attributeSet);
    }

    private void init(@Nullable final AttributeSet attributeSet) {
        // This must run before the adapter is created, because the adapter is given background and
        // textColor right after construction.
        fetchAttributes(attributeSet);

        presenter = new AppsPresenter(this,
                AppsRepository.Companion.getInstance(LocalDataSource.Companion.getInstance(getContext()),
                        RemoteDataSource.Companion.getInstance(getContext())));

        ArrayList<AppEntity> apps = new ArrayList<>();
        AppsAdapter adapter = new AppsAdapter(apps, this, this);
        adapter.setBackground(background);
        adapter.setTextColor(textColor);
        this.adapter = adapter;
        initLayoutManager(LinearLayoutManager.VERTICAL);
        setAdapter(this.adapter);

        // Example: 12 dp at a density of 2.0 gives 24 px of spacing between items.
        int space = dpToPx(12);
        addItemDecoration(new SpacingItemDecoration(space));
    }


    private int dpToPx(int dp) {
        // Stays 0 px if the system display metrics cannot be read.
        int r = 0;
        try {
            final float density = Resources.getSystem().getDisplayMetrics().density;
            r = (int) (dp * density);
        } catch (Exception ignored) {
        }
        return r;
    }

    private void fetchAttributes(@Nullable AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.AppsView, 0, 0);
            try {
                textColor = a.getColor(R.styleable.AppsView_av_textColor, Color.BLACK);
                background = a.getResourceId(R.styleable.AppsView_av_appBackground, android.R.attr.selectableItemBackground);
                String packageNameAttr = getContext().getApplicationInfo().packageName;
                scrollVertically = a.getBoolean(R.styleable.AppsView_av_scrollable, false);
                if (packageNameAttr != null) packageName = packageNameAttr;
            } finally {
                // The finally block recycles the TypedArray even when reading an attribute throws.
                a.recycle();
            }
        }
    }

    private void initLayoutManager(final int orientation) {
        // The anonymous manager reads scrollVertically on each query, so the value from the
        // attributes decides whether the list scrolls.
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return scrollVertically;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppsContract.Presenter p = presenter;
        if (p != null) p.attachView(this, CollectionsKt.arrayListOf(packageName));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppsContract.Presenter p = presenter;
        if (p != null) p.detachView();
    }

    public final void setTypeface(@NotNull final Typeface typeface) {
        AppsAdapter a = adapter;
        if (a != null) a.setTypeface(typeface);
    }

    public final void setTextSize(float textSize) {
        // The text size is ignored.
    }

    public final void scrollToTop() {
        scrollToPosition(0);
    }

    private void getApps() {
        AppsContract.Presenter p = presenter;
        if (p != null) p.loadApps(CollectionsKt.arrayListOf(packageName));
    }

    @Override
    public void onClick(int position) {
        AppsContract.Presenter p = presenter;
        if (p != null) p.onClick(position);
    }

    @Override
    public void setApps(final @NotNull ArrayList<AppEntity> apps) {
        // Posting to the view's queue runs the adapter update on the UI thread, even when the call
        // arrives from a background thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                AppsAdapter a = adapter;
                if (a != null) a.setApps(apps);
            }
        });
    }

    @Override
    public void openApp(@NotNull String packageName) {
        AppLauncher.INSTANCE.launch(getContext(), packageName);
    }

    @Override
    public void setLoading(boolean loading) {
        AppsAdapter a = adapter;
        if (a != null) a.setLoading(loading);
    }

    @Override
    public void setError(@Nullable String message) {
        AppsAdapter a = adapter;
        // The message text is dropped. The adapter only switches to its error state.
        if (a != null) a.setError();
    }

    @Override
    public void onRetry() {
        // Reloads through the presenter with the same one-element package-name list used on
        // attach.
        getApps();
    }

    // Always reports that the view itself cannot scroll vertically.
    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }
}
