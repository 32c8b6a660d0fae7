package b.a0;

import android.app.Activity;

import app.nav.menu.CpfValidator;
import app.util.AppUtils;

/**
 * The promotions module's helpers (shrunk name): CPF check, keyboard, screen tracking.
 */
public class x {
    public static boolean a(String cpf) {
        return CpfValidator.isValidCpf(cpf);
    }

    public static void a(Activity activity) {
        AppUtils.hideKeyboard(activity);
    }

    /** The activity must be an AnalyticsActivity. */
    public static void a(Activity activity, String screenName) {
        AppUtils.logCurrentScreen(activity, screenName);
    }
}
