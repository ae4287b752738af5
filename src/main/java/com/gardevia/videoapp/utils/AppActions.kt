/*
 * Two actions, each offered through a chooser. contactUs opens a mail app addressed to the support
 * address, with the app name as the subject. shareApp sends plain text made of the store link
 * followed by the package name.
 */
package com.gardevia.videoapp.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.gardevia.videoapp.R

object AppActions {
    fun contactUs(activity: Activity) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.contact_us)))
    }

    fun shareApp(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The store link and the package name are joined with nothing between them, so the link
        // string must end just where the id goes.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.store_link) + activity.packageName)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_this_app)))
    }
}
