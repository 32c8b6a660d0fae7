/*
 * Network-error exception carrying a numeric code, a user-facing message and an optional payload;
 * constructors without an explicit message resolve one from the code through app resources, and
 * getMessage returns that message.
 */
package br.com.ralratro.mobitsplaza.conexao;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;

public class ErroConexaoException extends Exception {

    public String mensagem;
    public int codigo;
    public Object dados;

    public ErroConexaoException(int codigo) {
        this.codigo = codigo;
        // Requires ActivityLauncher.appContext to be set already, because the lookup reads app
        // resources.
        this.mensagem = getMensagemPorCodigo(codigo);
    }

    public ErroConexaoException(int codigo, String mensagem) {
        this.codigo = codigo;
        this.mensagem = mensagem;
    }

    public ErroConexaoException(int codigo, Object dados) {
        this.codigo = codigo;
        this.mensagem = getMensagemPorCodigo(codigo);
        this.dados = dados;
    }

    public String getMensagem() {
        return mensagem != null ? mensagem : "";
    }

    public Object getDados() {
        return dados;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getCode() {
        return getCodigo();
    }

    public Object getData() {
        return getDados();
    }

    @Override
    public String getMessage() {
        // Goes through getMensagem, so a subclass overriding it also changes getMessage, and a
        // null message becomes "".
        return getMensagem();
    }

    public final String getMensagemPorCodigo(int codigo) {
        int resId;
        switch (codigo) {
            // Only -401 gets its own string (session expired); any other code, for example 500,
            // gets the generic unexpected-error text.
            case -401:
                resId = AppStrings.erro_sessao_expirada;
                break;
            default:
                resId = AppStrings.erro_conexao_inesperado;
        }
        return ActivityLauncher.appContext.getResources().getString(resId);
    }
}
