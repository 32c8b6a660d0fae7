/*
 * Copies two layout resource ids from the app's R class under the same names.
 */
package app.highlights;

import br.com.ralratro.mobitsplaza.R;

// Layout resource ids
public final class HighlightsLayoutRes {
    public static final int lista_eventos_celula = R.layout.lista_eventos_celula;
    public static final int lista_lojas_celula = R.layout.lista_lojas_celula;
}
