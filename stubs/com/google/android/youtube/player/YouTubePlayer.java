// Stand-in for the YouTube Android Player API's YouTubePlayer (shrunk listener members kept).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        /** onPlaying */
        void l();

        /** onPaused */
        void x();

        /** onStopped */
        void q();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
