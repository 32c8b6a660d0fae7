/*
 * Holds the string resource id whose text marks initializer entries in provider meta-data.
 */
package support.startup;

public final class StartupIds {

    public static final int androidx_startup;

    static {
        androidx_startup = 2131755140;
    }
}
