// Stand-in for YouTube's YouTubePlayerSupportFragment: a plain fragment; initialize reports success with a player that plays nothing.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

public class YouTubePlayerSupportFragment extends androidx.fragment.app.Fragment implements YouTubePlayer.Provider {
    /**
     * Ignores the key; never reports failure, unlike YouTube.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, new YouTubePlayer() {
            /** Nothing plays, so the listener is never called. */
            public void setPlaybackEventListener(PlaybackEventListener listener) {
            }

            /** Nothing plays. */
            public void cueVideo(String videoId, int timeMillis) {
            }
        }, false));
    }
}
