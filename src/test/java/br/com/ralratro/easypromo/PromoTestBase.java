package br.com.ralratro.easypromo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.model.UserSession;
import server.Server;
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
        TestServer.await(() -> found[0] != null || (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Activity child, Activity parent, Intent started) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown clickable view with this text, as a user would. */
    static void click(Activity activity, CharSequence text) {
        View v = find(activity.getWindow().getDecorView(), text.toString(), true);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int textRes) {
        click(activity, activity.getString(textRes));
    }

    static View find(View v, String text, boolean clickable) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown() && (v.isClickable() || !clickable)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text, clickable);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps a list row through the list's own touch handling. */
    static void tap(View list, String text) {
        View row = find(list, text, false);
        assertNotNull("no row shows " + text, row);
        int[] r = new int[2], l = new int[2];
        row.getLocationInWindow(r);
        list.getLocationInWindow(l);
        float x = r[0] - l[0] + 1, y = r[1] - l[1] + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Signs a fresh user in (CPF, e-mail, code, short registration) on the server and keeps the session as the app does. */
    static void signIn(String profile) throws Exception {
        String cpf = freshCpf(), email = "u" + cpf + "@example.com";
        String session = new JSONObject(post("/easy_promo/v2/clientes/identificacao.json", "cpf=" + cpf, null)[1])
                .getJSONObject("sessao").getString("token");
        post("/easy_promo/v2/clientes/email.json", "sessao=" + session + "&email=" + email, null);
        String cookie = post("/easy_promo/v2/clientes/codigo_de_acesso.json", "sessao=" + session + "&codigo=" + Server.lastAccessCode(cpf), null)[0];
        cookie = post("/easy_promo/clientes.json", "cpf=" + cpf + "&nome=Ana&email=" + email + "&sexo=F&data_nascimento=10/05/1990" + profile, cookie)[0];
        UserSession user = UserSession.getInstance(RuntimeEnvironment.getApplication());
        user.token = cookie;
        user.cpf = cpf;
        user.nome = "Ana";
        user.email = email;
        user.birthDate = "10/05/1990";
        user.gender = "F";
        user.save();
    }

    /** Joins a promotion on the server as the signed-in user. */
    static void join(int promo) throws Exception {
        post("/promos/" + promo + "/participar.json", "", UserSession.getInstance(RuntimeEnvironment.getApplication()).token);
    }

    /** A QR code image, as a camera frame shows it. */
    static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    /** The Set-Cookie header and the body of a form POST. */
    static String[] post(String path, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String[] {c.getHeaderField("Set-Cookie"), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }
}
