/*
 * Copies seven view ids from the app's R class into public static int fields with the same names,
 * so code in this package can use them without importing R.
 */
package app.highlights;

import br.com.ralratro.mobitsplaza.R;

// View id resource ids
public final class HighlightsIdRes {
    public static final int evento_lista_data = R.id.evento_lista_data;
    public static final int evento_lista_nome = R.id.evento_lista_nome;
    public static final int lista_lojas_tag_cupom = R.id.lista_lojas_tag_cupom;
    public static final int lista_lojas_tag_promocao = R.id.lista_lojas_tag_promocao;
    public static final int lista_lojas_tag_reserva_mesa = R.id.lista_lojas_tag_reserva_mesa;
    public static final int lista_lojas_tag_vitrine = R.id.lista_lojas_tag_vitrine;
    public static final int lista_lojas_tags = R.id.lista_lojas_tags;
}
