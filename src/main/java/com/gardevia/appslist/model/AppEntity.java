/*
 * Immutable record of one listed app: its display name, the package used to launch it, and an icon
 * URL.
 */
package com.gardevia.appslist.model;

public final class AppEntity {
    public final String name;
    public final String packageName;
    public final String iconUrl;

    public AppEntity(String name, String packageName, String iconUrl) {
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }
}
