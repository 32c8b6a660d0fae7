/*
 * Re-exports view ids from R for the promotion screens. Each field is the R.id value of the same
 * name, and the three radio button ids are numbered 0 to 2.
 */
package app.promo.ui;

import br.com.ralratro.mobitsplaza.R;

// View id resource ids
public final class IdIds {
    public static final int aceitarButton = R.id.aceitarButton;
    public static final int codigoEditText = R.id.codigoEditText;
    public static final int instrucao_descricao = R.id.instrucao_descricao;
    public static final int instrucao_imagem = R.id.instrucao_imagem;
    public static final int instrucao_titulo = R.id.instrucao_titulo;
    public static final int nome_vendedor = R.id.nome_vendedor;
    public static final int radioButton0 = R.id.radioButton0;
    public static final int radioButton1 = R.id.radioButton1;
    public static final int radioButton2 = R.id.radioButton2;
}
