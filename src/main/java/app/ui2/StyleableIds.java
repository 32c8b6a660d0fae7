/*
 * Re-exports the drawer's styleable attribute array and its icon attribute index.
 */
package app.ui2;

import br.com.ralratro.mobitsplaza.R;

// Styleable resource ids
public final class StyleableIds {
    public static final int[] NavegacaoDrawer = R.styleable.NavegacaoDrawer;
    public static final int NavegacaoDrawer_custom_navigation_icon = R.styleable.NavegacaoDrawer_custom_navigation_icon;
}
