package br.com.ralratro.easypromo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.model.UserSession;
import br.com.ralratro.mobitsplaza.JobScreens;
import server.Server;

/** Steps shared by the module's job tests: a fresh user signed in, a promotion joined, list rows tapped. */
public abstract class PromoTestBase extends JobScreens {

    /**
     * Clears the session singleton so each test builds a new one; statics outlive a single test in
     * the same JVM.
     */
    @Before
    public void signOut() {
        UserSession.instance = null;
    }

    /** Taps a list row through the list's own touch handling. */
    static void tap(View list, String text) {
        // Only shown rows match. Other text views inside the list count too, so the text should be
        // unique to one row.
        View row = find(list, text, false);
        assertNotNull("no row shows " + text, row);
        // Both positions are window coordinates. The row's position minus the list's gives
        // list-local coordinates, which is what dispatchTouchEvent on the list expects.
        int[] r = new int[2], l = new int[2];
        row.getLocationInWindow(r);
        list.getLocationInWindow(l);
        // One pixel in from the row's top-left corner, so the touch lands inside the row and not
        // on its edge.
        float x = r[0] - l[0] + 1, y = r[1] - l[1] + 1;
        // A DOWN then an UP at the same point, 10 ms apart, reads as a tap to the list's own
        // handling.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work the list posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A valid CPF no one has used yet. */
    static String freshCpf() {
        int[] d = new int[11];
        long seed = System.nanoTime();
        // Nine digits from the clock, dividing the seed by 7 between digits so they differ.
        for (int i = 0; i < 9; i++, seed /= 7) d[i] = (int) (seed % 10);
        StringBuilder cpf = new StringBuilder();
        for (int k = 9; k < 11; k++) {
            int sum = 0;
            // Standard CPF check digits. Weights run from k+1 down to 2 over the digits so far.
            // For 123456789 the sum is 210, and 2100 % 11 = 10, which becomes 0 after % 10. The
            // second digit is 9, giving 12345678909.
            for (int i = 0; i < k; i++) sum += d[i] * (k + 1 - i);
            d[k] = sum * 10 % 11 % 10;
        }
        for (int x : d) cpf.append(x);
        return cpf.toString();
    }

    /** Signs a fresh user in (CPF, e-mail, code, short registration) on the server and keeps the session as the app does. */
    static void signIn(String profile) throws Exception {
        // The e-mail is built from the CPF, so it differs for every fresh CPF.
        String cpf = freshCpf(), email = "u" + cpf + "@example.com";
        // The order is fixed. The CPF opens a session, the session takes the e-mail, and the
        // access code trades the session for a cookie.
        String session = new JSONObject(post("/easy_promo/v2/clientes/identificacao.json", "cpf=" + cpf, null)[1])
                .getJSONObject("sessao").getString("token");
        post("/easy_promo/v2/clientes/email.json", "sessao=" + session + "&email=" + email, null);
        String cookie = post("/easy_promo/v2/clientes/codigo_de_acesso.json", "sessao=" + session + "&codigo=" + Server.lastAccessCode(cpf), null)[0];
        // Registration sends the earlier cookie and keeps the Set-Cookie it answers with. The
        // profile string is appended raw, so it must start with "&".
        cookie = post("/easy_promo/clientes.json", "cpf=" + cpf + "&nome=Ana&email=" + email + "&sexo=F&data_nascimento=10/05/1990" + profile, cookie)[0];
        // Stores the same fields the app keeps, so screens opened next see a signed-in user.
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
        // Sends the stored cookie; signIn must have run first.
        post("/promos/" + promo + "/participar.json", "", UserSession.getInstance(RuntimeEnvironment.getApplication()).token);
    }

    /** The Set-Cookie header and the body of a form POST. */
    public static String[] post(String path, String form, String cookie) throws Exception {
        // Always targets the local server, whatever the path.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
        // Having output makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Error statuses are read from the error stream, so a 4xx or 5xx body comes back instead
        // of an exception.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The first element is null when the response sets no cookie.
        return new String[] {c.getHeaderField("Set-Cookie"), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }
}
