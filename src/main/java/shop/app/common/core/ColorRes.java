/*
 * Exposes two of the app's color resource ids as constants in this package, under their resource
 * names.
 */
package shop.app.common.core;

import br.com.ralratro.mobitsplaza.R;

// Color resource ids
public final class ColorRes {
    public static final int branco = R.color.branco;
    public static final int fundo_botao_categoria_cupom_selecionado = R.color.fundo_botao_categoria_cupom_selecionado;
}
