// Stand-in for androidx.appcompat.app.AlertDialog under its shrunk name; a_2 = its Builder.
package b.b.k;

import android.content.Context;

public class h_2 extends androidx.appcompat.app.AlertDialog {

    public h_2(Context context) {
        super(context);
    }

    public static class a_2 extends Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
