/*
 * Jackson-bound playlist whose private fields are exposed only through the IPlaylist getters.
 * getVideos returns the held list itself.
 */
package com.gardevia.videoapp.data.models

import com.fasterxml.jackson.annotation.JsonProperty

class Playlist(
    @JsonProperty("id") private val mId: Int,
    @JsonProperty("title") private val mTitle: String,
    @JsonProperty("videos") private val mVideos: ArrayList<Video>
) : IPlaylist {
    override fun getId() = mId

    override fun getTitle() = mTitle

    override fun getVideos() = mVideos
}
