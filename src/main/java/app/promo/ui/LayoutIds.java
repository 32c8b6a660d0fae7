/*
 * Mixes R.layout and R.array ids in one class, so the int type does not show which kind of
 * resource a field is. Check the right-hand side before passing one to an inflater or to
 * getStringArray.
 */
package app.promo.ui;

import br.com.ralratro.mobitsplaza.R;

// Array and Layout resource ids
public final class LayoutIds {
    public static final int alerta_ajuda_qrcode = R.layout.alerta_ajuda_qrcode;
    public static final int estados = R.array.estados;
    /**
     * The instruction arrays come in pairs, one for descriptions and one for images, for each of
     * com_comprovante and sem_comprovante.
     */
    public static final int instrucoes_descricoes_com_comprovante = R.array.instrucoes_descricoes_com_comprovante;
    public static final int instrucoes_descricoes_sem_comprovante = R.array.instrucoes_descricoes_sem_comprovante;
    public static final int instrucoes_imagens_com_comprovante = R.array.instrucoes_imagens_com_comprovante;
    public static final int instrucoes_imagens_sem_comprovante = R.array.instrucoes_imagens_sem_comprovante;
    public static final int instrucoes_item = R.layout.instrucoes_item;
    public static final int pergunta_vendedor = R.layout.pergunta_vendedor;
    public static final int sexo = R.array.sexo;
}
