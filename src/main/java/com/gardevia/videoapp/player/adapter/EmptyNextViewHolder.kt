package com.gardevia.videoapp.player.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

// The row shown when there is no next video
class EmptyNextViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView)
