// Stand-in for the YouTube player's localized-strings table (shrunk d.d.a.c.f.r.g_2): no translations, the defaults stay.
package d.d.a.c.f.r;

import java.util.Map;

public class g_2 {
    public static void a(Map<String, String> messages, String locale) {
    }
}
