package com.gardevia.videoapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

// The indeterminate progress shown while something loads
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)
