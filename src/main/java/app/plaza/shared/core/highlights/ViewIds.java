/*
 * Re-exports view ids from the app's generated R class so code in this package can reach them
 * through one class. Each field holds the R.id value of the same name, so a view id renamed or
 * removed in XML must be changed on the matching line here too, or the build fails.
 */
package app.plaza.shared.core.highlights;

import br.com.ralratro.mobitsplaza.R;

// View id resource ids
public final class ViewIds {
    /**
     * One button id for each of cupom, evento, filme, noticia and promo.
     */
    public static final int destaque_bt_cupom = R.id.destaque_bt_cupom;
    public static final int destaque_bt_evento = R.id.destaque_bt_evento;
    public static final int destaque_bt_filme = R.id.destaque_bt_filme;
    public static final int destaque_bt_noticia = R.id.destaque_bt_noticia;
    public static final int destaque_bt_promo = R.id.destaque_bt_promo;
    /**
     * Image and title ids for each of the same kinds; evento also has a data id and filme a
     * subtitulo id.
     */
    public static final int destaque_cupom_imagem = R.id.destaque_cupom_imagem;
    public static final int destaque_cupom_titulo = R.id.destaque_cupom_titulo;
    public static final int destaque_evento_data = R.id.destaque_evento_data;
    public static final int destaque_evento_imagem = R.id.destaque_evento_imagem;
    public static final int destaque_evento_titulo = R.id.destaque_evento_titulo;
    public static final int destaque_filme_imagem = R.id.destaque_filme_imagem;
    public static final int destaque_filme_subtitulo = R.id.destaque_filme_subtitulo;
    public static final int destaque_filme_titulo = R.id.destaque_filme_titulo;
    /**
     * Container ids. estacionamento, fidelidade and reserva_mesa have only a layout id here, with
     * no button, image or title id.
     */
    public static final int destaque_layout_cupom = R.id.destaque_layout_cupom;
    public static final int destaque_layout_estacionamento = R.id.destaque_layout_estacionamento;
    public static final int destaque_layout_evento = R.id.destaque_layout_evento;
    public static final int destaque_layout_fidelidade = R.id.destaque_layout_fidelidade;
    public static final int destaque_layout_filme = R.id.destaque_layout_filme;
    public static final int destaque_layout_noticia = R.id.destaque_layout_noticia;
    public static final int destaque_layout_promo = R.id.destaque_layout_promo;
    public static final int destaque_layout_reserva_mesa = R.id.destaque_layout_reserva_mesa;
    public static final int destaque_noticia_imagem = R.id.destaque_noticia_imagem;
    public static final int destaque_noticia_titulo = R.id.destaque_noticia_titulo;
    public static final int destaque_promo_imagem = R.id.destaque_promo_imagem;
    public static final int destaque_promo_titulo = R.id.destaque_promo_titulo;
    /**
     * Three ids without the destaque_ prefix: evento_data, progress and texto_reserva_mesa.
     */
    public static final int evento_data = R.id.evento_data;
    public static final int progress = R.id.progress;
    public static final int texto_reserva_mesa = R.id.texto_reserva_mesa;
}
