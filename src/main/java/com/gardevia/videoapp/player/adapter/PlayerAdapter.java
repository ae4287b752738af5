/*
 * Feeds a RecyclerView that shows one video's details followed by further videos. Positions 0 to 2
 * are fixed title, description and channel rows, then either one row per next video or a single
 * empty-next placeholder. getItemViewType picks a row's type from its position and mEmptyNext,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * mCurrentVideo, the shared expand and bookmark flags, and mNextVideos. Callers set the video with
 * setVideo and then call either setNextVideos or emptyNextVideos.
 */
package com.gardevia.videoapp.player.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardevia.videoapp.R;
import com.gardevia.videoapp.data.models.Video;

import java.util.ArrayList;

public final class PlayerAdapter extends RecyclerView
  .Adapter<ViewHolder> implements
  VideoDescriptionViewHolder.VideoDescriptionVHListener {
    /**
     * Only instance of Companion, whose static accessors expose the private view-type constants.
     */
    public static final Companion Companion = new Companion();

    @NonNull
    private final Context mContext;
    private VideoNextViewHolder.VideoNextVHListener mListener;
    private VideoDescriptionViewHolder.VideoBookmarkListener mBookmarkListener;
    private VideoChannelViewHolder.VideoChannelVHListener mSubscribeListener;
    /**
     * When true, getItemCount reserves one extra row after the channel row and getItemViewType
     * makes every row from position 3 on an EMPTY_NEXT row.
     */
    private boolean mEmptyNext;
    /**
     * One flag for the whole adapter, toggled by onDescriptionExpandClick and handed to the
     * description holder on every bind.
     */
    private boolean mDescriptionExpanded;
    private boolean mIsBookmarked;

    private Video mCurrentVideo;
    /**
     * Holds the list passed to setNextVideos itself, so emptyNextVideos clears that same list
     * object.
     */
    @NonNull
    private ArrayList<Video> mNextVideos = new ArrayList<>();

    public PlayerAdapter(
      final @NonNull Context context,
      final @NonNull VideoNextViewHolder.VideoNextVHListener listener,
      final @NonNull VideoDescriptionViewHolder.VideoBookmarkListener bookmarkListener,
      final @NonNull VideoChannelViewHolder.VideoChannelVHListener subscribeListener) {
        mContext = context;
        mListener = listener;
        mBookmarkListener = bookmarkListener;
        mSubscribeListener = subscribeListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // Any type other than the four checked here, including VIDEO_NEXT, falls through to a
        // VideoNextViewHolder.
        if (viewType == VIDEO_TITLE) {
            return new VideoTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout
              .adapter_video_title, parent, false));
        } else if (viewType == VIDEO_DESCRIPTION) {
            return new VideoDescriptionViewHolder(LayoutInflater.from(mContext).inflate(R
              .layout.adapter_video_description, parent, false), this, mBookmarkListener);
        } else if (viewType == VIDEO_CHANNEL) {
            return new VideoChannelViewHolder(mContext, LayoutInflater.from(mContext).inflate(R
              .layout.adapter_video_channel, parent, false), mSubscribeListener);
        } else if (viewType == EMPTY_NEXT) {
            return new EmptyNextViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout
              .adapter_video_empty_next, parent, false));
        }

        return new VideoNextViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout
          .adapter_video_next, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int listPosition) {
        // Until setVideo has run, holders are created but left with their inflated layout
        // contents.
        if (mCurrentVideo == null) {
            return;
        }

        if (holder instanceof VideoTitleViewHolder) {
            VideoTitleViewHolder vh = (VideoTitleViewHolder) holder;
            vh.onBindViewHolder(mCurrentVideo.getMTitle());
        } else if (holder instanceof VideoDescriptionViewHolder) {
            VideoDescriptionViewHolder vh = (VideoDescriptionViewHolder) holder;
            vh.onBindViewHolder(mCurrentVideo.getMDescription(), mDescriptionExpanded, mIsBookmarked);
        } else if (holder instanceof VideoChannelViewHolder) {
            VideoChannelViewHolder vh = (VideoChannelViewHolder) holder;
            vh.onBindViewHolder(mContext, mCurrentVideo.getMChannel());
        } else if (holder instanceof VideoNextViewHolder) {
            // For example, with five next videos the rows at positions 3 to 7 read indices 0 to 4.
            // EmptyNextViewHolder matches no branch, so it is never bound.
            VideoNextViewHolder vh = (VideoNextViewHolder) holder;
            // next videos follow the title, description and channel rows
            vh.onBindViewHolder(mContext, mNextVideos.get(listPosition - 3));
        }
    }

    @Override
    public int getItemCount() {

        // With no next videos this gives 4 rows: three fixed rows plus the placeholder at position
        // 3.
        if (mEmptyNext){
            return mNextVideos.size() + 4;
        }

        return mNextVideos.size() + 3;
    }

    @Override
    public int getItemViewType(int viewPosition) {

        // The first three positions always map to the fixed rows, whatever the list state.
        switch (viewPosition){

            case 0:
                return VIDEO_TITLE;
            case 1:
                return VIDEO_DESCRIPTION;
            case 2:
                return VIDEO_CHANNEL;
        }

        if (mEmptyNext){
            return EMPTY_NEXT;
        }

        return VIDEO_NEXT;
    }

    public void setVideo(@NonNull final Video video) {
        mCurrentVideo = video;
        // Only the three fixed rows are refreshed; next-video rows keep their current content.
        notifyItemRangeChanged(0, 3);
    }

    public void setNextVideos(@NonNull final ArrayList<Video> videos) {
        // Clearing the flag drops the placeholder row, so the count becomes exactly the list size
        // plus 3.
        mEmptyNext = false;
        this.mNextVideos = videos;
        notifyDataSetChanged();
    }

    @Override
    public void onDescriptionExpandClick(final int index) {
        mDescriptionExpanded = !mDescriptionExpanded;
        notifyItemChanged(index);
    }

    /**
     * VIDEO_DESCRIPTION is 1, which is also the description row's position, so the call below
     * refreshes that row.
     */
    public void setBookmark(boolean bookmarked){
        mIsBookmarked = bookmarked;

        //we want to change bookmark image by a notification event
        notifyItemChanged(VIDEO_DESCRIPTION);
    }

    public void emptyNextVideos(){
        // The flag and the cleared list together yield a single placeholder row after the fixed
        // rows.
        mEmptyNext = true;
        mNextVideos.clear();
        notifyDataSetChanged();
    }

    public boolean isBookmarked(){
        return mIsBookmarked;
    }

    /**
     * View types; the first three also equal the positions of the rows they describe.
     */
    private static final int VIDEO_TITLE = 0;
    private static final int VIDEO_DESCRIPTION = 1;
    private static final int VIDEO_CHANNEL = 2;
    private static final int VIDEO_NEXT = 3;
    private static final int EMPTY_NEXT = 4;

    public static final class Companion {

        private Companion() {
        }

        /**
         * Reads a constant through the given instance; the private constructor leaves the static
         * Companion field as the only instance.
         */
        public static final int videoTitleOf(Companion companion) {
            return companion.getVideoTitle();
        }

        public static final int videoDescriptionOf(Companion companion) {
            return companion.getVideoDescription();
        }

        public static final int videoChannelOf(Companion companion) {
            return companion.getVideoChannel();
        }

        public static final int emptyNextOf(Companion companion) {
            return companion.getEmptyNext();
        }

        public static final int videoNextOf(Companion companion) {
            return companion.getVideoNext();
        }

        private final int getVideoTitle() {
            return VIDEO_TITLE;
        }

        private final int getVideoDescription() {
            return VIDEO_DESCRIPTION;
        }

        private final int getVideoChannel() {
            return VIDEO_CHANNEL;
        }

        private final int getVideoNext() {
            return VIDEO_NEXT;
        }

        private final int getEmptyNext() {
            return EMPTY_NEXT;
        }
    }

}
