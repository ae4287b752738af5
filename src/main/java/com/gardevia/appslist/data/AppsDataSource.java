/*
 * Abstracts where the apps list comes from. getApps answers later through the callback, with
 * either the filtered list or an error message, and saveApps stores a list.
 */
package com.gardevia.appslist.data;

import com.gardevia.appslist.model.AppEntity;

import java.util.ArrayList;

public interface AppsDataSource {

    interface GetAppsCallback {
        void onSuccess(ArrayList<AppEntity> apps);

        void onError(String e);
    }

    void getApps(ArrayList<String> ignoreApps, GetAppsCallback callback);

    void saveApps(ArrayList<AppEntity> apps);
}
