/*
 * Signs the client out by posting the given token as a form field to the sign-out endpoint, with
 * the stored session token as the cookie header. parse yields null and checkStatus is not
 * overridden.
 */
package app.promo.api;

import android.content.Context;

import app.model.UserSession;

import app.util.ApiUtils;

import java.util.AbstractMap;
import java.util.Map;

public class SignOutRequest extends ApiRequestTask{
    public String token;
    public Context context;

    public SignOutRequest(Context context, Listener listener, String token) {
        super(context, listener);
        this.context = context;
        this.token = token;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        AbstractMap.SimpleEntry[] mapList = new AbstractMap.SimpleEntry[1];
        mapList[0] = new AbstractMap.SimpleEntry<>("Cookie", UserSession.getInstance(context).getToken());
        return mapList;
    }

    @Override
    public String body() {
        // The token is appended without URL encoding, giving "token=<token>".
        return ApiUtils.builder("token=").append(token).toString();
    }

    @Override
    public Object parse(String response) {
        return null;
    }

    @Override
    public String httpMethod() {
        return "POST";
    }

    @Override
    public String endpoint() {
        return "/easy_promo/clientes/sign_out.json";
    }
}
