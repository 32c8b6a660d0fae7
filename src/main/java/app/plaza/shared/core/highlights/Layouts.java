/*
 * Exposes the destaques layout id from R under this package.
 */
package app.plaza.shared.core.highlights;

import br.com.ralratro.mobitsplaza.R;

// Layout resource ids
public final class Layouts {
    public static final int destaques = R.layout.destaques;
}
