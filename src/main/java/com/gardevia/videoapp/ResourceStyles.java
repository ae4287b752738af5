package com.gardevia.videoapp;

/**
 * The styleable attribute arrays that the views read by index.
 */
public final class ResourceStyles {

    public static final class TabStyles {
        // 0 bookmarks, 1 latest, 2 playlists, 3 videos
        public static final int[] Tabs = R.styleable.Tabs;
    }

    public static final class Styleable {
        // 0 scale flag, 1 parallax ratio
        public static final int[] ParallaxImageView = R.styleable.ParallaxImageView;
    }
}
