package br.com.ralratro.easypromo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;

import app.model.UserSession;
import testing.TestServer;

/** Steps shared by the module's job tests: screens started, results handed back, clicks by text. */
public abstract class PromoTestBase {

    @Before
    public void startServer() {
        TestServer.start();
        UserSession.instance = null;
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity starts next, once the server has answered. */
    static Intent next(Activity from) {
        Intent[] found = new Intent[1];
        TestServer.await(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Activity child, Activity parent, Intent started) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown clickable view with this text, as a user would. */
    static void click(Activity activity, CharSequence text) {
        View v = find(activity.getWindow().getDecorView(), text.toString());
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int textRes) {
        click(activity, activity.getString(textRes));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown() && v.isClickable()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A valid CPF no one has used yet. */
    static String freshCpf() {
        int[] d = new int[11];
        long seed = System.nanoTime();
        for (int i = 0; i < 9; i++, seed /= 7) d[i] = (int) (seed % 10);
        StringBuilder cpf = new StringBuilder();
        for (int k = 9; k < 11; k++) {
            int sum = 0;
            for (int i = 0; i < k; i++) sum += d[i] * (k + 1 - i);
            d[k] = sum * 10 % 11 % 10;
        }
        for (int x : d) cpf.append(x);
        return cpf.toString();
    }
}
