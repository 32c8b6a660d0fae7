// Stand-in for Picasso's RequestCreator (shrunk fields kept): HttpURLConnection on a worker thread, BitmapFactory, result on the main thread.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import d.e.a.e_2;
import d.e.a.x;

public class RequestCreator {
    static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    /** Latest request per view, so a recycled view only shows its last image. */
    static final Map<Object, RequestCreator> LATEST = new WeakHashMap<>();

    final String url;
    /** data (centerCrop f, gravity g, centerInside h) */
    public x.b_2 b = new x.b_2();
    /** deferred (fit) */
    public boolean d;
    /** setPlaceholder */
    public boolean e = true;
    /** placeholderResId */
    public int f;
    /** placeholderDrawable */
    public Drawable j;

    public RequestCreator(String url) {
        this.url = url;
    }

    public RequestCreator placeholder(int resId) {
        f = resId;
        return this;
    }

    /** placeholder */
    public RequestCreator a(int resId) {
        return placeholder(resId);
    }

    /** centerInside */
    public RequestCreator a() {
        b.h = true;
        return this;
    }

    public void into(final ImageView view, final e_2 callback) {
        LATEST.put(view, this);
        if (f != 0) view.setImageResource(f);
        else if (j != null) view.setImageDrawable(j);
        fetch((bitmap, error) -> {
            if (LATEST.get(view) != this) return;
            LATEST.remove(view);
            if (bitmap != null) {
                if (b.f) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                else if (b.h) view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageBitmap(bitmap);
                if (callback != null) callback.a();
            } else if (callback != null) {
                callback.a(error);
            }
        });
    }

    public void into(final Target target) {
        target.onPrepareLoad(j);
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
