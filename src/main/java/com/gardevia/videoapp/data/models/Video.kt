/*
 * A video from the API as bound by Jackson, including its Channel. The publish time is stored as
 * raw text and parsed on demand.
 */
package com.gardevia.videoapp.data.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.Instant
import java.util.Date

/**
 * mPublishedAt is recomputed on every read, and Instant.parse throws DateTimeParseException for
 * text that is not an ISO-8601 instant. JsonIgnore on its getter keeps this derived date out of
 * Jackson's output.
 */
data class Video(
    @JsonProperty("id") val mId: Int,
    @JsonProperty("video_id") val mVideoId: String,
    @JsonProperty("title") val mTitle: String,
    @JsonProperty("description") val mDescription: String,
    @JsonProperty("duration") val mDuration: Int,
    @JsonProperty("thumbnail") val mThumbnailUrl: String,
    @JsonProperty("published_at") val mPublishedAtRaw: String,
    @JsonProperty("view_count") val mViewCount: Int,
    @JsonProperty("preview") val mVideoPreview: String,
    @JsonProperty("channel") val mChannel: Channel
) : IVideo {
    // The raw value is an ISO-8601 instant such as 2026-12-01T10:00:00Z
    @get:JsonIgnore
    val mPublishedAt: Date
        get() = Date.from(Instant.parse(mPublishedAtRaw))
}
