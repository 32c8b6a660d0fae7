/*
 * Posts the sign-up form to "/conta.json", reading each value from the public fields, which must
 * be set before start(). getBody() builds the form from those fields when the request is sent,
 * taking the place of the empty field list passed to the parent. The parent then parses the reply
 * into a Client.
 */
package app.api.request;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

/**
 * Creates the shopping account, optionally tied to a partner identity (Facebook, NTK,
 * Mobilicidade, Nepos). The result is the new Client and the cookie its session. gender is "F",
 * "M" or "".
 */
public class CadastroContaConnection extends AccountFormRequest {
    /**
     * Each field is sent under its own form name; a field left null is dropped from the form,
     * while an empty string is still sent.
     */
    public String cpf;
    public String name;
    public String email;
    public String gender;
    public String birthDate;
    public String session;
    public String ddd;
    public String telefone;
    public String cep;
    public String password;
    public String facebookId;
    public String ntkCode;
    public String ntkName;
    public String ntkEmail;
    public String mobilidadeCode;
    public String mobilidadeName;
    public String mobilidadeEmail;
    public String neposCode;
    public String neposName;
    public String neposEmail;

    public CadastroContaConnection(ConnectionListener listener, Context context, String cookie) {
        super(listener, cookie, "POST", "/conta.json");
    }

    @Override
    public HttpEntity getBody() throws UnsupportedEncodingException {
        // Each partner's three values share one bracketed prefix, such as "identidade_ntk[...]"; a
        // partner whose fields all stay null sends nothing under it.
        return form("cpf", cpf, "nome", name, "email", email, "sexo", gender, "data_nascimento", birthDate,
                "ddd", ddd, "telefone", telefone, "cep", cep, "senha", password, "sessao", session, "facebook_id", facebookId,
                "identidade_ntk[codigo]", ntkCode, "identidade_ntk[nome]", ntkName, "identidade_ntk[email]", ntkEmail,
                "identidade_mobilicidade[codigo]", mobilidadeCode, "identidade_mobilicidade[nome]", mobilidadeName,
                "identidade_mobilicidade[email]", mobilidadeEmail, "identidade_nepos[codigo]", neposCode,
                "identidade_nepos[nome]", neposName, "identidade_nepos[email]", neposEmail);
    }
}
