// Stand-in for the YouTube Android Player API (a device service): no video is played; the view shows
// which video id is loaded and whether it plays, through the app's own a.t player.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.youtube.player.a.f;
import com.google.android.youtube.player.a.t;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView state;
    private String videoId;

    /**
     * Any context is accepted here; the real view throws unless its activity extends
     * YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = new TextView(context);
        state.setTextColor(Color.WHITE);
        addView(state);
    }

    /**
     * The key is ignored and success is reported at once with wasRestored false, unlike the real
     * view, which connects to the YouTube service first and can report failure.
     */
    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        com.google.android.youtube.player.a.d_2 client = new com.google.android.youtube.player.a.d_2() {
            @Override
            public void a(boolean flag) {}

            @Override
            public void d() {}
        };
        listener.onInitializationSuccess(this, new t(client, new EmbeddedPlayer()), false);
    }

    private final class EmbeddedPlayer implements f {
        public void a() { state.setText("Video " + videoId + ": playing"); }
        public void b(String id, int startMillis) { videoId = id; state.setText("Video " + id + ": loaded"); }
        public void a(Configuration configuration) {}
        public void a(boolean flag) {}
        public boolean a(int keyCode, KeyEvent event) { return false; }
        public boolean a(Bundle bundle) { return false; }
        public Object s() { return YouTubePlayerView.this; }
        public void e(boolean flag) {}
        public boolean b(int keyCode, KeyEvent event) { return false; }
        public void m() {}
        public void n() {}
        public void o() {}
        public void p() {}
        public void q() {}
        public void l() {}
        public Bundle r() { return new Bundle(); }
    }
}
