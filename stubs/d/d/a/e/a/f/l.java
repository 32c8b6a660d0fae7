// Stand-in for the YouTube player's implementation under its shrunk name (d.d.a.e.a.f.l); b = the embedded player.
package d.d.a.e.a.f;

import com.google.android.youtube.player.YouTubePlayer;

public class l implements YouTubePlayer {
    public YouTubePlayer.PlaybackEventListener listener;
    public e_2 b = new e_2.a_2.a_3();

    /** setPlaybackEventListener */
    public void a(YouTubePlayer.PlaybackEventListener listener) {
        this.listener = listener;
    }
}
