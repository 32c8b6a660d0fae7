/*
 * Mixes R.drawable and R.color ids in one class: fundo_imagem and fundo_imagem_cupom are colours
 * and the rest are drawables. ProductImageCallback uses fundo_imagem as a cell background.
 */
package app.ui2;

import br.com.ralratro.mobitsplaza.R;

// Color and Drawable resource ids
public final class DrawableRes {
    public static final int bt_categoria_off = R.drawable.bt_categoria_off;
    public static final int bt_categoria_on = R.drawable.bt_categoria_on;
    public static final int fundo_imagem = R.color.fundo_imagem;
    public static final int fundo_imagem_cupom = R.color.fundo_imagem_cupom;
    public static final int ico_aprovado = R.drawable.ico_aprovado;
    public static final int ico_reprovado = R.drawable.ico_reprovado;
    public static final int moldura_foto_campanha = R.drawable.moldura_foto_campanha;
    public static final int sem_cupom = R.drawable.sem_cupom;
}
