// Stand-in for Firebase's RemoteMessage under its shrunk name (d.d.c.v.g0).
package d.d.c.v;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class g0 extends RemoteMessage {
    public g0(Map<String, String> data) {
        super(data);
    }

    /** getData */
    public Map<String, String> b() {
        return data;
    }
}
