// Stand-in for Picasso's RequestCreator: HttpURLConnection on a worker thread, BitmapFactory, result on the main thread.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestCreator {
    static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    /** Latest request per view, so a recycled view only shows its last image. */
    static final Map<Object, RequestCreator> LATEST = new WeakHashMap<>();

    final String url;
    private final Request.Builder data = new Request.Builder();
    private boolean deferred;
    private boolean setPlaceholder = true;
    private int placeholderResId;
    private Drawable placeholderDrawable;

    public RequestCreator(String url) {
        this.url = url;
    }

    public RequestCreator placeholder(int placeholderResId) {
        if (!setPlaceholder) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        }
        if (placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        if (placeholderDrawable != null) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        this.placeholderResId = placeholderResId;
        return this;
    }

    public RequestCreator fit() {
        // Only a flag that nothing reads, so the image is not resized to the view, and
        // into(Target) accepts it; the library's fit resizes and refuses a Target.
        deferred = true;
        return this;
    }

    public RequestCreator centerCrop() {
        data.centerCrop(Gravity.CENTER);
        return this;
    }

    public RequestCreator centerInside() {
        data.centerInside();
        return this;
    }

    public void into(final ImageView view, final Callback callback) {
        LATEST.put(view, this);
        if (placeholderResId != 0) view.setImageResource(placeholderResId);
        else if (placeholderDrawable != null) view.setImageDrawable(placeholderDrawable);
        fetch((bitmap, error) -> {
            if (LATEST.get(view) != this) return;
            LATEST.remove(view);
            if (bitmap != null) {
                // The bitmap itself is not cropped; only the view's scale type changes, unlike the
                // library.
                if (data.centerCrop) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                else if (data.centerInside) view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageBitmap(bitmap);
                if (callback != null) callback.onSuccess();
            } else if (callback != null) {
                callback.onError(error);
            }
        });
    }

    public void into(final Target target) {
        // A placeholder given by resource id is not passed here; the library resolves it into the
        // drawable.
        target.onPrepareLoad(placeholderDrawable);
        fetch((bitmap, error) -> {
            if (bitmap != null) target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.NETWORK);
            else target.onBitmapFailed(error, null);
        });
    }

    interface Result {
        void done(Bitmap bitmap, Exception error);
    }

    void fetch(final Result result) {
        POOL.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = c.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    c.disconnect();
                }
                if (bitmap == null) error = new IOException("Cannot decode " + url);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap bm = bitmap;
            final Exception err = error;
            new Handler(Looper.getMainLooper()).post(() -> result.done(bm, err));
        });
    }
}
