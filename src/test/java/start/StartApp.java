/*
 * Runs the app in the test runtime from the launcher intent, or from the activity named by the
 * activity property. It follows the screens it opens, at most five of them. For each screen it
 * waits for the next activity or an alert, accepts the alert if there is one, and lets pending
 * work settle. report then prints the screen's visible texts and saves a 480x800 PNG indexed by
 * its step. The chain ends when no activity is started, when the started intent has no component,
 * or after the fifth screen.
 */
package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in and the manifest's launcher (or the
 * activity named by -Dactivity) in the real application, follows the screens it opens, then prints
 * each screen reached and saves it as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        // An empty property means the manifest's launcher is used.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = null;
        // At most five screens are reached; the loop stops earlier once a screen starts nothing.
        for (int i = 0; i < 5 && intent != null; i++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            final Activity current = activity;
            try {
                // TestServer.await throws AssertionError after its 200 tries; the catch below
                // treats that as this screen being the last one.
                TestServer.await(() -> shadowOf(current).peekNextStartedActivity() != null || showing() != null);
                if (showing() != null) {
                    System.out.println("Dialog: " + shadowOf(showing()).getMessage());
                    // Accepting the alert is what lets a screen like the splash go on, so the wait
                    // is repeated for the started activity.
                    showing().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    TestServer.await(() -> shadowOf(current).peekNextStartedActivity() != null);
                }
            } catch (AssertionError timedOut) {
                // the screen stays: it is the one reached
            }
            // Thirty rounds of 50 ms give about 1.5 seconds for background answers posted to the
            // main looper.
            for (int settle = 0; settle < 30; settle++) {
                // lets the screen's own requests and images arrive before it is shown
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            report(activity, i);
            // getNextStartedActivity consumes the recorded intent, so each screen's intent is read
            // once; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Opens outside the app: " + intent);
                intent = null;
            }
        }
    }

    /** Prints the screen (activity and visible texts) and saves it as target/screen-N.png. */
    private static void report(Activity activity, int index) throws Exception {
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        print(root);
        // Measures and lays out at a fixed 480x800 so the drawing has a size even without a real
        // window.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screen-" + index + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Returns null for a dismissed alert, so an alert left from an earlier screen does not count
     * as showing.
     */
    private static AlertDialog showing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so the children of a hidden view are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
