/*
 * Looks up the primary and secondary color resources for a context through ContextCompat.
 */
package com.gardevia.videoapp.utils

import android.content.Context
import android.support.v4.content.ContextCompat
import com.gardevia.videoapp.R

object TabStyles {
    fun getPrimaryColor(context: Context) = ContextCompat.getColor(context, R.color.primary)

    fun getSecondaryColor(context: Context) = ContextCompat.getColor(context, R.color.secondary)
}
