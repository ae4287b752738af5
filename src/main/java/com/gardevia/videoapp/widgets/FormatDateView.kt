/*
 * Formats a time, in epoch milliseconds, against the clock at the moment it is set. The text does
 * not update by itself as time passes.
 */
package com.gardevia.videoapp.widgets

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import com.socratica.mobile.TypefaceTextView

// Shows a time relative to now, such as "3 days ago"
class FormatDateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TypefaceTextView(context, attrs) {

    fun setReferenceTime(time: Long) {
        // The smallest unit shown is a minute.
        text = DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
    }
}
