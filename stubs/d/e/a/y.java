// Stand-in for Picasso's RequestCreator under its shrunk name (d.e.a.y).
package d.e.a;

import android.widget.ImageView;

public class y extends com.squareup.picasso.RequestCreator {
    /** deferred (fit) */
    public boolean d_4;

    public y(String url) {
        super(url);
    }

    @Override
    public y a(int resId) {
        super.a(resId);
        return this;
    }

    @Override
    public y a() {
        super.a();
        return this;
    }

    /** into */
    public void a(ImageView view, e_2 callback) {
        into(view, callback);
    }
}
