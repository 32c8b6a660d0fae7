/*
 * Checked exception that carries a numeric connection error code and an optional message, plus a
 * static lookup that turns a code into a string resource id for display.
 */
package br.com.ralratro.easypromo.conexao;

import app.promo.ui.StringIds;

public class ErroConexaoException extends Exception {

    public int codigo;

    public ErroConexaoException(int codigo) {
        this.codigo = codigo;
    }

    /**
     * Returns an empty string instead of null when the one-argument constructor was used.
     */
    public String getMensagem() {
        return mensagem != null ? mensagem : "";
    }

    public int getCodigo() {
        return codigo;
    }

    public String mensagem;

    public ErroConexaoException(int codigo, String mensagem) {
        this.codigo = codigo;
        this.mensagem = mensagem;
    }


    /**
     * Only -1000 maps to the no-internet string; every other code, listed or not, falls through to
     * the unexpected-error string.
     */
    public static int resourceForErrorCode(int code) {
        switch (code) {
            case -1000:
                return StringIds.ep_erro_sem_internet;
            case -401:
            case -1001:
            case -404:
            case -500:
            default:
                return StringIds.ep_erro_conexao_inesperado;
        }
    }
}
