/*
 * Posts a user's answer for a promo to its answer-status endpoint with the session cookie and
 * expects no parsed result. The context is held through a weak reference, and headers reads the
 * session token through it when the request is built. A 400 reply throws an ErroConexaoException
 * carrying the newline-joined "errors" array, or one with no message when that array cannot be
 * read; other statuses go to the inherited check.
 */
package app.promo.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.model.Promo;
import app.model.UserSession;

import app.util.ApiUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoAnswerStatusRequest extends ApiRequestTask {
    /**
     * If the context has been collected, contextRef.get() returns null, and headers passes that
     * null to UserSession.getInstance.
     */
    public final WeakReference<Context> contextRef;
    public final Promo promo;
    public final String answer;

    public PromoAnswerStatusRequest(Context context, Listener listener, Promo promo, String answer) {
        super(context, listener);
        this.contextRef = new WeakReference<Context>(context);
        this.promo = promo;
        this.answer = answer;
    }

    @Override
    public void checkStatus(int status, String body) throws ErroConexaoException, JSONException {
        if (400 == status) {
            StringBuilder b = new StringBuilder("trataErro: ").append(body);

            try {
                JSONObject jobj = new JSONObject(body);
                // getJSONArray throws when "errors" is missing or is not an array, which leads to
                // the catch branch below.
                JSONArray arr = jobj.getJSONArray("errors");
                b = new StringBuilder();
                final int size = arr.length();
                for (int i = 0; i < size; i++) {
                    b.append(arr.getString(i));
                    // No newline follows the last message, so ["a", "b"] gives "a\nb".
                    if (i < size - 1) b.append('\n');
                }
                String errorMessage = b.toString();
                throw new ErroConexaoException(-400, errorMessage);
            } catch (JSONException e) {
                Log.w(TAG, "trataErro", e);
                throw new ErroConexaoException(-400);
            }
        }
        super.checkStatus(status, body);
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        return new Map.Entry[] {new AbstractMap.SimpleEntry<String, String>("Cookie", UserSession.getInstance(contextRef.get()).getToken())};
    }

    @Override
    public String body() {
        // The answer is URL-encoded, so reserved characters in it cannot change the form body.
        return String.format("resposta=%s", Uri.encode(answer));
    }

    @Override
    public String httpMethod() {
        return "POST";
    }

    @Override
    public String endpoint() {
        StringBuilder builder = ApiUtils.builder("/promos/");
        builder.append(promo.id);
        builder.append("/resposta_status.json");
        return builder.toString();
    }

    @Override
    public Object parse(String response) {
        return null;
    }

    /**
     * Log tag taken from the simple class name.
     */
    public static final String TAG = PromoAnswerStatusRequest.class.getSimpleName();
}
