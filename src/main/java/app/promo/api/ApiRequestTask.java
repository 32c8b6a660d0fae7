/*
 * Runs one HTTP call to the app's server on an AsyncTask background thread and reports the outcome
 * to a Listener on the UI thread. Subclasses supply the method, endpoint, body, extra headers and
 * a parse step. performRequest builds the URL from the base_url string resource, sends the request
 * and reads the body, then either parses it or turns the status into an ErroConexaoException.
 * doInBackground reduces every outcome to 0 or -1, leaving the parsed value in result or the
 * failure in error, and onPostExecute picks the listener callback from that code. Call start once
 * per instance, since AsyncTask runs a task only once.
 */
package app.promo.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import app.promo.ui.StringIds;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Padroniza comportamento de chamadas a api.
 */
public abstract class ApiRequestTask extends AsyncTask<Void, Void, Object> {

    public Context context;
    /**
     * Filled from the response's Set-Cookie header before parse runs, so subclasses can read it
     * inside parse; null when the server sends none.
     */
    public List<String> cookies;
    /**
     * Set only on success; the listener reads it through getResult after onSuccess.
     */
    public Object result;
    /**
     * Every value doInBackground stores here is an ErroConexaoException, and its negative code
     * tells which failure occurred.
     */
    public Exception error;
    public Listener listener;

    public ApiRequestTask(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returning null sends only the API key header. performRequest calls this twice, so an
     * override must return the same entries on each call.
     */
    public Map.Entry<String, String>[] headers() {
        return null;
    }

    public abstract String httpMethod();

    public abstract String body() throws UnsupportedEncodingException;

    public abstract String endpoint();

    public abstract Object parse(String json) throws ParseException, JSONException;

    /**
     * Maps 401, 404 and 500 to -401, -404 and -500. Any other status returns normally, and
     * performRequest then throws a plain Exception, which doInBackground reports as -500.
     * Overrides throw for their own statuses before delegating here.
     */
    public void checkStatus(int status, String json) throws ErroConexaoException, JSONException {
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new ErroConexaoException(-401);
        }
        if (status == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new ErroConexaoException(-404);
        }
        if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            throw new ErroConexaoException(-500);
        }
    }

    public boolean isHttpUrl(String urlString) {
        return urlString != null && (urlString.startsWith("http://") || urlString.startsWith("https://"));
    }

    // Returns 0 on success and -1 on failure, with the failure stored in error
    @Override
    public Object doInBackground(Void... params) {
        // Connectivity is checked first, so an offline device fails at once with -1000 instead of
        // waiting on the connect timeout.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (!isConnected) {
            error = new ErroConexaoException(-1000);
            return -1;
        }
        try {
            result = performRequest();
            return 0;
        } catch (ErroConexaoException e) {
            e.printStackTrace();
            error = e;
            return -1;
        } catch (JSONException e) {
            e.printStackTrace();
            error = new ErroConexaoException(-1001);
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            error = new ErroConexaoException(-500);
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            error = new ErroConexaoException(-500);
            return -1;
        }
    }

    public Object getResult() {
        return result;
    }

    public void start() {
        execute();
    }

    public final Object performRequest() throws Exception {
        // The endpoint string is concatenated directly onto the base_url resource, with no
        // separator added.
        URL url = new URL(context.getString(StringIds.base_url) + endpoint());

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(httpMethod());
            if (headers() != null) {
                for (Map.Entry<String, String> header : headers()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Set after the subclass headers, so a subclass header with the same name is replaced
            // by the API key.
            conn.setRequestProperty("MP_API_KEY", context.getString(StringIds.server_api_key));

            // Cancellation is checked between stages. Each check throws -999, and the finally
            // block still disconnects afterwards.
            throwIfCancelled();

            conn.setDoInput(true);
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(120000);
            conn.setUseCaches(false);

            throwIfCancelled();

            if (httpMethod().equals("GET")) {
                conn.setDoOutput(false);
            } else {
                conn.setDoOutput(true);
                throwIfCancelled();
                writeBody(conn.getOutputStream());
            }

            throwIfCancelled();

            int status;

            // On an IOException the status code is read a second time. Only a 401 lets the call
            // continue, so that checkStatus can report -401; any other failure is rethrown.
            try {
                status = conn.getResponseCode();
            } catch (IOException e) {
                status = conn.getResponseCode();
                if (status != 401) {
                    throw e;
                }
            }

            Map<String, List<String>> headers = conn.getHeaderFields();
            cookies = headers.get("Set-Cookie");

            InputStream is = null;

            // Success bodies are read from the input stream and 4xx/5xx bodies from the error
            // stream, so checkStatus can see the server's error JSON. If opening the stream fails,
            // is and json both stay null.
            if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
                try {
                    is = conn.getInputStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    is = conn.getErrorStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            throwIfCancelled();

            String json = null;

            if (is != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int byteData;
                try {
                    // The bytes are collected first and decoded once at the end, so a multi-byte
                    // UTF-8 character is never split.
                    while ((byteData = is.read()) != -1) {
                        baos.write(byteData);
                    }
                    baos.close();
                    json = new String(baos.toByteArray(), "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                is.close();
            }

            // Only 200, 201, 203 and 204 count as success. For example, a 422 goes to checkStatus,
            // while a 302 that checkStatus does not map ends in the plain Exception.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_CREATED && status != HttpURLConnection.HTTP_NOT_AUTHORITATIVE && status != HttpURLConnection.HTTP_NO_CONTENT) {
                checkStatus(status, json);
                throw new Exception();
            }

            try {
                // json can be null here when there was no stream or reading failed.
                return parse(json);
            } catch (Exception e) {
                throw e;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public final void throwIfCancelled() throws ErroConexaoException {
        if (isCancelled()) {
            throw new ErroConexaoException(-999);
        }
    }

    public void writeBody(OutputStream os) throws IOException {
        // A null body writes nothing and leaves the stream open.
        String body = body();
        if (body != null) {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(body);
            writer.flush();
            writer.close();
            os.close();
        }
    }

    @Override
    public void onPostExecute(Object o) {
        Integer statusCode = (Integer) o;
        if (listener != null) {
            // o is the Integer 0 or -1 that doInBackground returned.
            if (statusCode == 0) {
                listener.onSuccess(this);
            } else {
                listener.onError(this);
            }
        }
    }

    @Override
    public void onCancelled() {

    }

    public interface Listener {
        void onSuccess(ApiRequestTask task);

        void onError(ApiRequestTask task);
    }

}
