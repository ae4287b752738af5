/*
 * Declares both sides of the apps list screen. The view shows apps, loading and errors and opens a
 * package; the presenter loads lists without ignored packages and turns row clicks into packages.
 */
package com.gardevia.appslist.contract;

import com.gardevia.appslist.model.AppEntity;

import java.util.ArrayList;

public interface AppsContract {

    interface View {
        void setApps(ArrayList<AppEntity> apps);

        void openApp(String packageName);

        void setLoading(boolean loading);

        void setError(String message);
    }

    interface Presenter {
        void attachView(View view, ArrayList<String> ignoreApps);

        void detachView();

        void loadApps(ArrayList<String> ignoreApps);

        void onClick(int position);
    }
}
