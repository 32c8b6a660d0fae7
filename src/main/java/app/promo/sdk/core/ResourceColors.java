/*
 * Re-exports the two note status colours, nota_aprovada and nota_reprovada, from R.
 */
package app.promo.sdk.core;

import br.com.ralratro.mobitsplaza.R;

// Color resource ids
public final class ResourceColors {
    public static final int nota_aprovada = R.color.nota_aprovada;
    public static final int nota_reprovada = R.color.nota_reprovada;
}
