// Stand-in for androidx.appcompat.app.AlertDialog under the readable alias MessageDialog.
package support.appcompat.app;

import android.content.Context;

public class MessageDialog extends b.b.k.h_2 {

    public MessageDialog(Context context) {
        super(context);
    }

    public static class Builder extends b.b.k.h_2.a_2 {
        public final Params params = new Params();

        public Builder(Context context) {
            super(context);
        }

        @Override
        public b.b.k.h_2 a() {
            if (params.message != null) a.h = params.message;
            return super.a();
        }
    }

    public static class Params {
        public CharSequence message;
    }
}
