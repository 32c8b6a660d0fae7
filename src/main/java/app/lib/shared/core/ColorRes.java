/*
 * Copies two color resource ids from the app's R class under the same names.
 */
package app.lib.shared.core;

import br.com.ralratro.mobitsplaza.R;

// Color resource ids
public final class ColorRes {
    public static final int nota_aprovada = R.color.nota_aprovada;
    public static final int nota_reprovada = R.color.nota_reprovada;
}
