/*
 * Card row in the video lists. Binding stores the video, fills in the texts and thumbnail, and
 * tries to start the preview. The parallax TextureView's surface may not exist yet, so
 * onSurfaceTextureAvailable tries again once it does. Destroying the surface releases the player,
 * and taps report the last bound video.
 */
package com.gardevia.videoapp.latest.recycler

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.Video
import com.gardevia.videoapp.parallax.ParallaxViewHolder
import com.gardevia.videoapp.utils.CountFormatter
import com.gardevia.videoapp.widgets.FormatDateView
import com.squareup.picasso.Picasso

/**
 * One video card: title, views, date and thumbnail, with the video's preview playing muted in the
 * parallax view once its surface is there.
 */
class VideoCardViewHolder(itemView: View, listener: VideoCardListener) : ParallaxViewHolder(itemView),
    TextureView.SurfaceTextureListener {

    interface VideoCardListener {
        fun onVideoClick(video: Video)
    }

    private val title = itemView.findViewById<TextView>(R.id.video_card_title)
    private val views = itemView.findViewById<TextView>(R.id.video_card_views)
    private val date = itemView.findViewById<FormatDateView>(R.id.video_card_date)
    private val image = itemView.findViewById<ImageView>(R.id.video_card_img)
    /**
     * video is null before the first bind, and until then taps are ignored and no preview starts.
     */
    private var video: Video? = null
    /**
     * A holder never has more than one player, because each new preview releases the old one
     * first.
     */
    private var player: MediaPlayer? = null

    init {
        itemView.setOnClickListener { video?.let { listener.onVideoClick(it) } }
        parallaxView.surfaceTextureListener = this
    }

    override fun getParallaxViewId() = R.id.video_card_preview

    fun onBindViewHolder(video: Video) {
        this.video = video
        title.text = video.mTitle
        views.text = CountFormatter.formatCount(video.mViewCount, "view", "views")
        // mPublishedAt parses the raw text at this point, so a malformed date throws while the
        // card binds.
        date.setReferenceTime(video.mPublishedAt.time)
        Picasso.get().load(video.mThumbnailUrl).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).into(image)
        // This runs on every bind, so a recycled card switches to the new video's preview.
        playPreview()
    }

    private fun playPreview() {
        // Both guards let this method run from bind and from the surface callback in either order.
        // The preview starts on whichever call comes second.
        val texture = parallaxView.surfaceTexture ?: return
        val preview = video?.mVideoPreview ?: return
        player?.release()
        player = MediaPlayer().apply {
            // The Surface wraps the view's texture, so video frames draw into the parallax view.
            setSurface(Surface(texture))
            setDataSource(preview)
            isLooping = true
            setVolume(0f, 0f)
            // prepareAsync returns immediately, and playback begins only once the prepared
            // listener fires.
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = playPreview()

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        player?.release()
        player = null
        // Returning true lets TextureView release the SurfaceTexture itself, after the player that
        // drew into it has been released.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
