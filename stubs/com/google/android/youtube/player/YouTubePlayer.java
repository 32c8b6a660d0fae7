// Stand-in for the YouTube Android Player API's YouTubePlayer.
package com.google.android.youtube.player;

/**
 * Two methods only; the library's player also has play, pause, release.
 */
public interface YouTubePlayer {
    void setPlaybackEventListener(PlaybackEventListener listener);

    void cueVideo(String videoId, int timeMillis);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
