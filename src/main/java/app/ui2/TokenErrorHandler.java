/*
 * Handles two groups of token errors from API requests, keeping one retry counter per group so
 * that a request is retried a limited number of times before the session is cleared.
 * handleInvalidToken covers codes 10034 and 10502 and retries straight through the callback.
 * handleUserTokenError covers 10031 and failures of a RetryRequest. A return of 3 means a refresh
 * is due; this class is the RetryRequest's listener, and on success it saves the refreshed Client
 * and retries the original request. Retries, analytics and user messages all go through
 * TokenCallback.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.RetryRequest;
import app.model2.Client;
import app.nav.menu.SessionHelper;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages retry logic and failure responses for access and user token errors.
 */
public class TokenErrorHandler implements ConnectionListener {

    public Context context;
    /**
     * The request most recently handed to a handler; callback.retry receives it after a refresh
     * succeeds.
     */
    public ApiRequest request;
    /**
     * Allows one retry for code 10034. It goes back to 0 when that path gives up or when
     * resetRetryCounters runs.
     */
    public int tokenRetryCount = 0;
    /**
     * Allows two refreshes for code 10031 before the session is cleared.
     */
    public int userTokenRetryCount = 0;
    /**
     * Email recorded when a 10031 retry is granted; conexaoRetornouComErro passes it back into
     * handleUserTokenError.
     */
    public String pendingEmail;
    /**
     * The refresh request in flight, kept so that cancelPendingRequest can stop it.
     */
    public RetryRequest retryRequest;
    public TokenCallback callback;

    /**
     * Callback used to retry requests, log analytics events and show error messages.
     */
    public interface TokenCallback {
        /**
         * Receives the request to run again, either after the access token is cleared or after a
         * refreshed client is saved.
         */
        void retry(ApiRequest request);

        void logEvent(String action, String category, String success, String message);

        void showMessage(String text);
    }

    public TokenErrorHandler(Context context, TokenCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Handle an invalid access token error
     *
     * @param request the request that failed
     * @return 4 if the request is retried, 5 if the error was handled, -1 for other errors
     */
    public int handleInvalidToken(ApiRequest request) {
        this.request = request;
        int retorno = 5;

        // On 10034 the stored access token is removed whether or not a retry follows. The first
        // such error retries, moving the count from 0 to 1 and returning 4. A second one before
        // any reset clears the session, sets the count back to 0 and returns 5.
        if (request.error.getCode() == 10034) {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE).edit();
            editor.remove(context.getString(R.string.mobilicidade_access_token));
            editor.apply();

            if (tokenRetryCount < 1) {
                tokenRetryCount++;
                retorno = 4;
                // retry is called before this method returns 4, so the callback's work starts
                // while this call is still on the stack.
                callback.retry(this.request);
            } else {
                SessionHelper.clearSession(context);
                tokenRetryCount = 0;
                callback.logEvent("recuperar_senha_concluido", context.getString(R.string.ga_parceiro_estacionamento), context.getString(R.string.ga_sucesso_nao), context.getString(R.string.ga_accesstoken_invalido));
                // The message is formatted with 10501, not with the code that was received.
                callback.showMessage(context.getString(R.string.mobilicidade_erro_acessar_servico, 10501));
            }
        } else if (request.error.getCode() == 10502) {
            SessionHelper.clearSession(context);
            tokenRetryCount = 0;
            callback.logEvent("recuperar_senha_concluido", context.getString(R.string.ga_parceiro_estacionamento), context.getString(R.string.ga_sucesso_nao), request.error.getMessage());
            callback.showMessage(context.getString(R.string.mobilicidade_erro_acessar_servico, 10502));
        } else {
            retorno = -1;
        }

        return retorno;
    }

    /**
     * Restores both retry budgets. Without this, a counter returns to 0 only when its error path
     * gives up.
     */
    public void resetRetryCounters() {
        userTokenRetryCount = 0;
        tokenRetryCount = 0;
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest apiRequest) {
        // handleUserTokenError overwrites request with the failed refresh. The original is saved
        // and restored so that a later successful refresh retries the request that first failed,
        // not the RetryRequest.
        ApiRequest original = request;
        int retorno = handleUserTokenError(apiRequest, pendingEmail);
        request = original;
        // 3 means a 10031 error still has refreshes left, so a new RetryRequest starts with the
        // stored shopping cookie and reports back to this handler.
        if (retorno == 3) {
            retryRequest = new RetryRequest(this, AppUtils.getShoppingCookie(context));
            retryRequest.execute();
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest apiRequest) {
        // Only RetryRequest successes are handled here. The returned Client is saved before the
        // original request is retried.
        if (apiRequest instanceof RetryRequest) {
            Client client = (Client) apiRequest.result;
            client.save(context);
            callback.retry(request);
        }
    }

    /**
     * Handle user token or refresh token errors.
     *
     * @param apiRequest the request that failed
     * @param email      the user's email for retry attempts
     * @return 3 if the request should be retried, 5 if the error was handled, -1 for other errors
     */
    public int handleUserTokenError(ApiRequest apiRequest, String email) {
        this.request = apiRequest;
        int retorno = 5;

        // For example, the first and second 10031 errors move the count from 0 to 1 and from 1 to
        // 2 and each returns 3. A third clears the session, resets the count and returns 5.
        if (request.error.getCode() == 10031) {
            if (userTokenRetryCount < 2) {
                userTokenRetryCount++;
                pendingEmail = email;

                retorno = 3;
            } else {
                SessionHelper.clearSession(context);
                userTokenRetryCount = 0;
                callback.logEvent("consultar_item_concluido", context.getString(R.string.ga_estacionamento), context.getString(R.string.ga_sucesso_nao), context.getString(R.string.ga_usertoken_invalido));
                callback.showMessage(context.getString(R.string.mobilicidade_erro_acessar_servico, 10503));
            }
        } else if (apiRequest instanceof RetryRequest) {
            SessionHelper.clearSession(context);
            userTokenRetryCount = 0;
            // On -409 the login screen opens with the saved client's identity code as its email
            // extra; any other code shows error 10504 together with the received code in
            // analytics.
            if (request.error.getCode() == -409) {
                callback.logEvent("consultar_item_concluido", context.getString(R.string.ga_estacionamento), context.getString(R.string.ga_sucesso_nao), context.getString(R.string.ga_refreshtoken_expirado_usertoken));

                Intent intent = new Intent(context, ActivityLauncher.ActivityRegistry.resolve(MobilicidadeLoginActivity.class).getClass());
                SharedPreferences prefs = context.getSharedPreferences("cliente", Context.MODE_PRIVATE);
                JSONObject clienteObj;
                try {
                    // A missing or malformed saved client is parsed into an empty JSONObject, so
                    // the extra stays blank unless the identity object has a non-blank code.
                    clienteObj = new JSONObject(prefs.getString("cliente_objeto", ""));
                } catch (JSONException e) {
                    clienteObj = new JSONObject();
                }
                String emailMobilicidade = "";
                try {
                    if (!clienteObj.isNull("identidade_mobilicidade")
                            && !clienteObj.getJSONObject("identidade_mobilicidade").isNull("codigo")
                            && !clienteObj.getJSONObject("identidade_mobilicidade").getString("codigo").equalsIgnoreCase("")) {
                        emailMobilicidade = clienteObj.getJSONObject("identidade_mobilicidade").getString("codigo");

                    }
                } catch (JSONException ignored) {
                }
                intent.putExtra("emailmobilicidade", emailMobilicidade);

                context.startActivity(intent);
            } else {
                callback.logEvent("consultar_item_concluido", context.getString(R.string.ga_estacionamento), context.getString(R.string.ga_sucesso_nao), context.getString(R.string.ga_nao_foi_possivel_atualizar_usertoken, request.error.getCode()));
                callback.showMessage(context.getString(R.string.mobilicidade_erro_acessar_servico, 10504));
            }
        } else {
            // -1 leaves the error to the caller; the only state changed is request.
            retorno = -1;
        }

        return retorno;
    }

    /**
     * Cancel any pending retry request.
     */
    public void cancelPendingRequest() {
        // Cancels the refresh and forgets it; a second call does nothing.
        if (retryRequest != null) {
            retryRequest.cancel();
            retryRequest = null;
        }
    }
}
