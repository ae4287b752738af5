/*
 * Connects the apps view to a data source. Attaching a view starts a load, and results reach the
 * view only while one is attached. Row clicks become package names, looked up in the last list
 * received.
 */
package com.gardevia.appslist.view;

import com.gardevia.appslist.contract.AppsContract;
import com.gardevia.appslist.data.AppsDataSource;
import com.gardevia.appslist.model.AppEntity;

import java.util.ArrayList;

public final class AppsPresenter implements AppsContract.Presenter {
    private AppsContract.View view;
    private final AppsDataSource repository;
    /**
     * Starts empty, so any click before the first load is ignored. Each successful load replaces
     * this list rather than merging into it.
     */
    private ArrayList<AppEntity> apps = new ArrayList<>();

    public AppsPresenter(AppsContract.View view, AppsDataSource repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void attachView(AppsContract.View view, ArrayList<String> ignoreApps) {
        this.view = view;
        loadApps(ignoreApps);
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadApps(ArrayList<String> ignoreApps) {
        // If the view detaches before the answer arrives, it receives nothing, because every
        // callback checks view again.
        if (view != null) view.setLoading(true);
        repository.getApps(ignoreApps, new AppsDataSource.GetAppsCallback() {
            @Override
            public void onSuccess(ArrayList<AppEntity> loaded) {
                apps = loaded;
                if (view != null) view.setApps(loaded);
            }

            @Override
            public void onError(String e) {
                if (view != null) view.setError(e);
            }
        });
    }

    @Override
    public void onClick(int position) {
        // Out-of-range positions are ignored, for example -1 from a row that has already left the
        // adapter.
        if (view != null && position >= 0 && position < apps.size()) view.openApp(apps.get(position).packageName);
    }
}
