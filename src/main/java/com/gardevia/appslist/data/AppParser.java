/*
 * Converts between the apps list JSON and lists of AppEntity, in both directions. One shared
 * stateless instance does the work, and fromJson filters out ignored packages while reading.
 */
package com.gardevia.appslist.data;

import com.gardevia.appslist.model.AppEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The apps list as JSON: {"apps": [{"name": .., "package": .., "icon": ..}, ..]}.
 */
public final class AppParser {
    public static final AppParser instance = new AppParser();

    private AppParser() {}

    public JSONObject toJson(ArrayList<AppEntity> apps) throws JSONException {
        JSONArray array = new JSONArray();
        for (AppEntity app : apps) {
            // A null iconUrl drops the icon key, because org.json's put removes a key given null.
            // fromJson then reads the missing key back as an empty string.
            array.put(new JSONObject().put("name", app.name).put("package", app.packageName).put("icon", app.iconUrl));
        }
        return new JSONObject().put("apps", array);
    }

    // Leaves out the apps whose package is in ignoreApps
    public ArrayList<AppEntity> fromJson(ArrayList<String> ignoreApps, JSONObject json) throws JSONException {
        ArrayList<AppEntity> apps = new ArrayList<>();
        // getJSONArray and getString throw JSONException when "apps", "package" or "name" is
        // missing, so one bad entry fails the whole list. Only the icon is optional.
        JSONArray array = json.getJSONArray("apps");
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            String packageName = app.getString("package");
            // contains uses equals, so matching is exact and case-sensitive. For example,
            // ignoreApps [a.b] drops a.b but keeps a.b.c.
            if (!ignoreApps.contains(packageName)) {
                apps.add(new AppEntity(app.getString("name"), packageName, app.optString("icon")));
            }
        }
        return apps;
    }
}
