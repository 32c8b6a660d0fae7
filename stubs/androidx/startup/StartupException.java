// Stand-in for androidx.startup.StartupException.
package androidx.startup;

/**
 * Only the cause constructor.
 */
public class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
