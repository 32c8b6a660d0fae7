// Stand-in for androidx.tracing.Trace under the alias Tracing: android.os.Trace.
package platform.os.trace.util;

public class Tracing {
    public static boolean isEnabled() {
        return android.os.Trace.isEnabled();
    }
}
