package app.nav.menu;

import android.content.Context;

import app.ui2.R;

import br.com.ralratro.mobitsplaza.PagarTicketLinkcActivity;

/**
 * The parking partner's (Mobilicidade) session kept on the device.
 */
public class SessionHelper {

    /** Drops the partner access token and the stored partner client. */
    public static void clearSession(Context context) {
        // Two separate preference files: the token key comes from a string resource, the client
        // from fixed names. apply() updates memory at once and writes to disk in the background.
        context.getSharedPreferences(context.getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE).edit()
                .remove(context.getString(R.string.mobilicidade_access_token)).apply();
        context.getSharedPreferences("cliente_ntk", Context.MODE_PRIVATE).edit().remove("cliente_ntk_objeto").apply();
    }

    /** After a failed payment the security code must be typed again. */
    public static void handleError(PagarTicketLinkcActivity activity) {
        activity.codigoCartao.setText("");
    }
}
