/*
 * Asks the server to send a password reset by POSTing a JSON body with the user's email. The full
 * URL is the base_url_ntk resource followed by /esquecisenha. The reply must contain a mobile2all
 * object and a root-level response boolean. Any response other than true becomes error -422,
 * carrying the server's message when it is non-empty. Success returns null.
 */
package app.api.request;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import app.ui2.AppStrings;
import app.ui2.ActivityLauncher;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordRequest extends ServiceRequest {
    public String email;

    public ForgotPasswordRequest(ConnectionListener listener, String email) {
        super(listener);
        this.email = email;
    }

    @Override
    public void handleError(int statusCode, String responseContent) throws ErroConexaoException, JSONException {
        // Adds nothing to the inherited handling; non-success statuses are handled exactly as in
        // ServiceRequest.
        super.handleError(statusCode, responseContent);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built holding only Content-Type, rather than adding to the headers
        // inherited from ServiceRequest.
        Map<String, String> result = new HashMap<String, String>();
        result.put("Content-Type", "application/json");
        return result;
    }

    @Override
    public Object parseResponse(String content) throws ErroConexaoException, JSONException {
        JSONObject json = new JSONObject(content);
        if(json.isNull("mobile2all")){
            throw new ErroConexaoException(-1001);
        }
        // response is read from the root object, not from inside mobile2all; getBoolean throws
        // JSONException if it is absent.
        boolean response = json.getBoolean("response");
        if(response != true){
            if(!json.isNull("message")&&!json.getString("message").equalsIgnoreCase("")){
                throw new ErroConexaoException(-422, json.getString("message"));
            }else{
                throw new ErroConexaoException(-422);
            }
        }
        return null;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getPath() {
        return "/esquecisenha";
    }

    @Override
    public String getUrl() {
        // Overrides the URL with a separate base resource, so the path from getPath is repeated
        // here instead of being joined onto the constructor-supplied base.
        return ActivityLauncher.appContext.getResources().getString(AppStrings.base_url_ntk) + "/esquecisenha";
    }


    @Override
    public HttpEntity getBody() {
        try {
            final JSONObject jsonRoot = new JSONObject();
            final JSONObject jsonMobile2all = new JSONObject();
            final JSONObject jsonCustomer = new JSONObject();
            jsonCustomer.put("email", email);
            jsonMobile2all.put("user", jsonCustomer);
            // The body has the shape {"mobile2all":{"user":{"email":...}}}.
            jsonRoot.put("mobile2all", jsonMobile2all);

            return new StringEntity(jsonRoot.toString(), "UTF-8");
        } catch (Throwable throwable) {
            // The outer throw only satisfies the compiler; rethrow itself throws the original
            // exception, checked or not, without wrapping it.
            throw rethrow(throwable);
        }
    }

    // Rethrows the given exception unchanged, even when it is checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
