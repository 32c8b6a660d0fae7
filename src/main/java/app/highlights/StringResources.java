/*
 * Copies fifteen string resource ids from the app's R class into fields with the same names, so
 * code in this package can use them without importing R. Each field holds only an id. The text
 * behind it is looked up at run time from the app's resources, so it can differ with the device's
 * configuration, such as its locale.
 */
package app.highlights;

import br.com.ralratro.mobitsplaza.R;

// String resource ids
public final class StringResources {
    public static final int actionbar_foodstop = R.string.actionbar_foodstop;
    public static final int actionbar_reserva_de_mesa = R.string.actionbar_reserva_de_mesa;
    public static final int actionbar_scardlet = R.string.actionbar_scardlet;
    public static final int app_name = R.string.app_name;
    public static final int destaque_reserva_mesa = R.string.destaque_reserva_mesa;
    public static final int foodstop_url = R.string.foodstop_url;
    public static final int ga_onyo_web = R.string.ga_onyo_web;
    public static final int ga_reserva_de_mesa = R.string.ga_reserva_de_mesa;
    public static final int ga_tela_inicial = R.string.ga_tela_inicial;
    public static final int periodo = R.string.periodo;
    public static final int scardlet_parceiro = R.string.scardlet_parceiro;
    public static final int scardlet_url = R.string.scardlet_url;
    public static final int tag_cardapio = R.string.tag_cardapio;
    public static final int tag_vitrine = R.string.tag_vitrine;
    public static final int tagme_url = R.string.tagme_url;
}
