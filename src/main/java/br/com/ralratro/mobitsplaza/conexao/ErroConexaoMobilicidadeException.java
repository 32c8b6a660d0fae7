/*
 * Connection error whose getters return a server-supplied code and message instead of the
 * inherited fields.
 */
package br.com.ralratro.mobitsplaza.conexao;

public class ErroConexaoMobilicidadeException extends ErroConexaoException {

    public int codigoMobilicidade;
    public String mensagemMobilicidade;

    public ErroConexaoMobilicidadeException(int codigo, String mensagem) {
        // super(codigo) still looks up a localized message, so the app context must already be
        // set.
        super(codigo);
        codigoMobilicidade = codigo;
        mensagemMobilicidade = mensagem;
    }

    @Override
    public String getMensagem() {
        return mensagemMobilicidade != null ? mensagemMobilicidade : "";
    }

    @Override
    public int getCodigo() {
        return codigoMobilicidade;
    }
}
