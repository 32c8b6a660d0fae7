package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.navigation.drawer.DrawerNavigationController;
import app.ui2.BaseListActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import testing.TestServer;

/** Steps the job tests share: the server, screens opened and answered, clicks by text, the drawer, the account, scanners. */
public abstract class JobScreens {

    @Before
    public void startServer() {
        // Every job test talks to the local test server, so it starts before each test.
        TestServer.start();
    }

    public static void await(BooleanSupplier done) {
        TestServer.await(done);
    }

    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup() runs the activity through create, start, resume and becomes visible, so layouts
        // and menus exist.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity starts next, once the server has answered. */
    public static Intent next(Activity from) {
        // peek leaves the intent in the queue until it appears; get then takes it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    public static void back(Activity child, Activity parent, Intent started) {
        // Result code and data are taken from the child as it left them. Idling runs the parent's
        // onActivityResult work.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown clickable view with this text, as a user would. */
    public static void click(Activity activity, CharSequence text) {
        // Searches the whole window, dialogs excluded.
        View v = find(activity.getWindow().getDecorView(), text.toString(), true);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int textRes) {
        click(activity, activity.getString(textRes));
    }

    public static View find(View v, String text, boolean clickable) {
        // Text must match exactly, and the view must be shown. Depth-first, the first match in
        // child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown() && (v.isClickable() || !clickable)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text, clickable);
            if (f != null) return f;
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // Lets listeners that react to the new text run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the alert that the screen shows once the server has answered. */
    public static String alert() {
        // A ProgressDialog is also an AlertDialog; it is skipped so a loading dialog isn't taken
        // for the answer.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Picks a drawer item on a mall screen and returns the screen it starts. */
    public static Intent fromDrawer(Class<? extends BaseListActivity> screen, int item) {
        BaseListActivity activity = open(screen, null);
        // Assumes the screen's navigation controller is the drawer one.
        DrawerNavigationController drawer = (DrawerNavigationController) activity.navigationController;
        drawer.handleMenuItem(drawer.navigationView.getMenu().findItem(item));
        // Null if the item started no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps an item of the list dialog on screen. */
    public static void pickDialogItem(int position) {
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, position, position);
    }

    /** Logs in to the mall account; returns its screen, closed or showing the server's error. */
    public static CadastrarContaActivity logIn(String email, String password) {
        CadastrarContaActivity login = open(CadastrarContaActivity.class, null);
        type(login, R.id.cadastrar_conta_email, email);
        type(login, R.id.cadastrar_conta_senha, password);
        login.findViewById(R.id.cadastrar_conta_entrar).performClick();
        // Ends on either outcome: the screen closes on success or shows the error view on failure.
        await(() -> login.isFinishing() || login.findViewById(R.id.cadastrar_conta_erro).isShown());
        return login;
    }

    /** A camera frame the size of the screen with the code drawn in its middle. */
    public static Bitmap frame(BarcodeFormat format, String code, int width, int height) throws Exception {
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        BitMatrix m = new MultiFormatWriter().encode(code, format, width, height);
        // The frame matches the screen size, as the camera preview does.
        Bitmap frame = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        // The code is centred. For a 1080×1920 screen and a 160×160 QR code, the offsets are left
        // 460 and top 880.
        int left = (screen.widthPixels - m.getWidth()) / 2, top = (screen.heightPixels - m.getHeight()) / 2;
        // Black modules on a white frame.
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) if (m.get(x, y)) frame.setPixel(left + x, top + y, Color.BLACK);
        return frame;
    }

    public static Bitmap qr(String text) throws Exception {
        return frame(BarcodeFormat.QR_CODE, text, 160, 160);
    }

    /** Shows the scanner that the host started this camera frame and hands its answer back; returns the scanner's intent. */
    public static Intent scan(Activity host, Bitmap frame) throws Exception {
        // Camera permission and a rear camera must exist before the scanner opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        // Waits until the host has started its scanner.
        Intent request = next(host);
        // The scanner's class comes from the intent, since either barcode screen may be used.
        Activity reader = open(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request);
        (reader instanceof BarcodeActivity ? ((BarcodeActivity) reader).cameraSource : ((br.com.ralratro.easypromo.BarcodeActivity) reader).cameraSource).frame(frame);
        // One frame with a readable code must be enough for the scanner to close.
        assertTrue(reader.isFinishing());
        back(reader, host, request);
        return request;
    }
}
