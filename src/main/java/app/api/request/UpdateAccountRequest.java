package app.api.request;

import android.content.Context;

import app.model2.Client;
import app.util.ApiUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.json.JSONException;

/**
 * Saves the edited profile of the shopping account and returns the updated Client.
 */
public class UpdateAccountRequest extends ContextRequest {
    public String sexo;
    public String nome;
    public String cpf;
    public String rg;
    public String email;
    public String endereco;
    public String logradouro;
    public String numero;
    public String complemento;
    public String bairro;
    public String cidade;
    public String uf;
    public String cep;
    public String telefone;
    public String ddd;
    public String nascimento;

    public UpdateAccountRequest(ConnectionListener listener, Context context, String cookie) {
        super(listener, context);
        this.cookie = cookie;
    }

    @Override
    public String getPath() {
        return "/conta.json";
    }

    @Override
    public String getMethod() {
        return "PUT";
    }

    @Override
    public HttpEntity getBody() throws UnsupportedEncodingException {
        return form("cliente[sexo]", sexo, "cliente[nome]", nome, "cliente[cpf]", cpf, "cliente[rg]", rg,
                "cliente[email]", email, "cliente[endereco]", endereco, "cliente[logradouro]", logradouro,
                "cliente[numero]", numero, "cliente[complemento]", complemento, "cliente[bairro]", bairro,
                "cliente[cidade]", cidade, "cliente[uf]", uf, "cliente[cep]", cep, "cliente[telefone]", telefone,
                "cliente[ddd]", ddd, "cliente[data_nascimento]", nascimento);
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        return new Client(ApiUtils.getObject(content, "cliente"));
    }
}
