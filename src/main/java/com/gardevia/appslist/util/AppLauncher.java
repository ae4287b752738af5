/*
 * Opens an app by package name from any Context, through one shared instance.
 */
package com.gardevia.appslist.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppLauncher {
    public static final AppLauncher INSTANCE = new AppLauncher();

    private AppLauncher() {}

    // Starts the app when it is installed, else opens its store page
    public void launch(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that case selects the store link.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
