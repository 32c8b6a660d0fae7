// Stand-in for androidx.tracing.Trace: android.os.Trace.
package androidx.tracing;

public class Trace {
    public static boolean isEnabled() {
        return android.os.Trace.isEnabled();
    }
}
