/*
 * Channel as bound from JSON by Jackson, matching each property by its JsonProperty name.
 * published_at is kept as raw text.
 */
package com.gardevia.videoapp.data.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Channel(
    @JsonProperty("id") val mId: Int,
    @JsonProperty("title") val mTitle: String,
    @JsonProperty("description") val mDescription: String,
    @JsonProperty("url") val mChannelUrl: String,
    @JsonProperty("thumbnail") val mThumbnailUrl: String,
    @JsonProperty("published_at") val mPublishedAtRaw: String
) : IChannel
