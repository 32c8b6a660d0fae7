/*
 * Runs one HTTP call off the main thread and passes its outcome to a listener. doInBackground
 * checks the network, and the cookie when requiresAuth() asks for it. performRequest then builds
 * the connection from getUrl(), getMethod(), getHeaders() and getBody(). It reads the reply and
 * either turns an error status into an exception through handleError or parses the text with
 * parseResponse. Subclasses change behaviour only through these hooks, and cookie is both sent
 * with the request and overwritten by the response.
 */
package app.api.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import app.ui2.ActivityLauncher;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to the mall API (same design as app.promo.api.ApiRequestTask): getUrl() is the base URL
 * plus getPath(), the body comes from getBody() or writeBody(), and the listener gets result or
 * error on the main thread. Error codes: -1000 no network, -1002 no connection, -1001 bad JSON,
 * -status for an HTTP error, -999 cancelled.
 */
public abstract class ApiRequest extends AsyncTask<Void, Void, Object> {

    /**
     * Called from onPostExecute; when it is null the outcome is kept only in result and error.
     */
    public ConnectionListener listener;
    /** Session cookie sent with the request; replaced by the response's first Set-Cookie. */
    public String cookie;
    /**
     * Holds what parseResponse returned; it also stays null on failure or when nothing is parsed,
     * so callers tell success by error, not by this field.
     */
    public Object result;
    /**
     * Stays null until a failure; only its being non-null sends onPostExecute to the error
     * callback.
     */
    public ErroConexaoException error;
    public int statusCode;
    /**
     * Set only when the body is repeatable; otherwise it keeps null.
     */
    public String requestText;
    public String responseText;

    public ApiRequest(ConnectionListener listener) {
        this.listener = listener;
    }

    public static String getBaseUrl() {
        return ActivityLauncher.getBaseUrl();
    }

    public static String imageBaseUrl() {
        return getBaseUrl();
    }

    public abstract String getPath();

    public String getMethod() {
        return "GET";
    }

    /** Null when the answer carries nothing the caller reads. */
    public Object parseResponse(String content) throws Exception {
        return null;
    }

    public String getUrl() {
        return getBaseUrl() + getPath();
    }

    public HttpEntity getBody() throws Exception {
        return null;
    }

    /** A UTF-8 form of the given name, value pairs; null values are left out. */
    public static HttpEntity form(String... namesAndValues) throws UnsupportedEncodingException {
        // Arguments are read in pairs, so their count must be even; e.g. form("a", "1", "b", null)
        // sends only a=1.
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
            }
        }
        return new UrlEncodedFormEntity(params, "UTF-8");
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("MP_API_KEY", ActivityLauncher.getApiKey());
        // An empty cookie counts as none, so no empty Cookie header is sent.
        if (cookie != null && !cookie.isEmpty()) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    /** True when the request needs a stored session: without a cookie it fails with -401. */
    public boolean requiresAuth() {
        return false;
    }

    public boolean isCacheable() {
        return false;
    }

    public void writeBody(OutputStream output) throws Exception {
        HttpEntity body = getBody();
        if (body != null) {
            body.writeTo(output);
        }
        output.close();
    }

    /** Any HTTP error becomes -status, with the joined "errors" strings as message when given. */
    public void handleError(int status, String content) throws ErroConexaoException, JSONException {
        try {
            JSONArray errors = new JSONObject(content).getJSONArray("errors");
            StringBuilder message = new StringBuilder();
            for (int i = 0; i < errors.length(); i++) {
                message.append(i > 0 ? "\n" : "").append(errors.getString(i));
            }
            // This throw escapes the try because the catch takes only JSON and null-pointer
            // failures; e.g. status 422 with {"errors":["a","b"]} gives code -422 and message
            // "a\nb".
            throw new ErroConexaoException(-status, message.toString());
        } catch (JSONException | NullPointerException e) {
            // Reached when content is not an object with an "errors" array of strings, so only the
            // negated status is kept.
            throw new ErroConexaoException(-status);
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestParams() {
        return requestText;
    }

    public String getResponseText() {
        return responseText;
    }

    public void execute() {
        super.execute();
    }

    public void start() {
        execute();
    }

    public void cancel() {
        // Passing true interrupts a running background thread; throwIfCancelled turns the cancel
        // into -999 at its next check.
        cancel(true);
    }

    @Override
    public Object doInBackground(Void... params) {
        try {
            NetworkInfo network = ((ConnectivityManager) ActivityLauncher.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                throw new ErroConexaoException(-1000);
            }
            // The network check runs first, so with no network an auth-only request reports -1000,
            // not -401.
            if (requiresAuth() && (cookie == null || cookie.isEmpty())) {
                throw new ErroConexaoException(-401);
            }
            // doInBackground's return value goes unused; the outcome travels in result and error
            // instead.
            result = performRequest();
        } catch (ErroConexaoException e) {
            error = e;
        } catch (JSONException e) {
            error = new ErroConexaoException(-1001);
        } catch (IOException e) {
            error = new ErroConexaoException(-1002);
        } catch (Exception e) {
            error = new ErroConexaoException(-500);
        }
        return null;
    }

    public Object performRequest() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            conn.setRequestMethod(getMethod());
            conn.setUseCaches(isCacheable());
            // The connection waits up to 60 s to connect and each read up to 120 s; a timeout is
            // an IOException and is reported as -1002.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(120000);
            HttpEntity body = getBody();
            Map<String, String> headers = getHeaders();
            if (body != null && body.getContentType() != null && !headers.containsKey("Content-Type")) {
                headers.put("Content-Type", body.getContentType().getValue());
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null && body.isRepeatable()) {
                requestText = EntityUtils.toString(body, "UTF-8");
            }
            // A GET never writes a body, even when getBody() returns one; other methods write a
            // fresh entity, since writeBody calls getBody() again.
            if (!"GET".equals(getMethod())) {
                conn.setDoOutput(true);
                writeBody(conn.getOutputStream());
            }
            // Checked before waiting for the response code, so a cancel during the upload skips
            // reading the reply.
            throwIfCancelled();
            statusCode = conn.getResponseCode();
            // The cookie is taken before the status is checked, so an error reply that sets a
            // cookie still replaces the session cookie.
            List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
            if (cookies != null && !cookies.isEmpty()) {
                cookie = cookies.get(0);
            }
            // Statuses of 400 and above are read from the error stream, which can be null;
            // responseText then keeps its previous value.
            InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                responseText = bytes.toString("UTF-8");
            }
            throwIfCancelled();
            // Any status outside 200–299, including 3xx, goes to handleError, which in this class
            // always throws, so parseResponse runs here only for 2xx.
            if (statusCode < 200 || statusCode > 299) {
                handleError(statusCode, responseText);
            }
            return parseResponse(responseText);
        } finally {
            conn.disconnect();
        }
    }

    public final void throwIfCancelled() throws ErroConexaoException {
        if (isCancelled()) {
            throw new ErroConexaoException(-999);
        }
    }

    @Override
    public void onPostExecute(Object ignored) {
        if (listener != null) {
            if (error == null) {
                listener.conexaoRetornouComSucesso(this);
            } else {
                listener.conexaoRetornouComErro(this);
            }
        }
    }
}
