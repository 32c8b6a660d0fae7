package app.ui2;

import android.os.Handler;
import android.os.Looper;

import br.com.ralratro.mobitsplaza.NoticiaFragment;
import br.com.ralratro.mobitsplaza.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The link shortener step of the news screen: asks bit.ly (setting bitly_url) for a short form of
 * fragment.shortUrl, keeps the full link when that fails, then reports itself done on the main thread.
 */
public class ShortenUrlTask implements Runnable {
    public final NoticiaFragment fragment;

    public ShortenUrlTask(NoticiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // On entry this holds the long link. If any step fails it is posted back unchanged.
        String url = fragment.shortUrl;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(fragment.getString(R.string.bitly_url) + "/v4/shorten").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.getOutputStream().write(new JSONObject().put("long_url", url).toString().getBytes("UTF-8"));
            // getInputStream throws on an HTTP error status, which lands in the catch with the
            // long link kept.
            url = new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8")).getString("link");
        } catch (Exception e) {
            // The full link is shared instead.
        }
        // An effectively final copy, required by the lambda.
        String shortUrl = url;
        new Handler(Looper.getMainLooper()).post(() -> {
            fragment.shortUrl = shortUrl;
            // This is set on failure too, so the loading indicator can still end.
            fragment.fimLoadingEncurtador = true;
            fragment.decidirSeDispensaCarregando();
        });
    }
}
