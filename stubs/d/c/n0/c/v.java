// Stand-in for Facebook's SharePhotoContent under its shrunk name (d.c.n0.c.v); b_2 = its Builder (g = photos).
package d.c.n0.c;

import java.util.ArrayList;
import java.util.List;

public class v {
    public v(b_2 builder, Object unused) {
    }

    public static class b_2 {
        public List<u> g = new ArrayList<>();
    }
}
