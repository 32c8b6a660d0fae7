/*
 * Re-exports the two R.menu ids, menu_bt_buscar and menu_bt_opcoes_convidar.
 */
package app.ui2;

import br.com.ralratro.mobitsplaza.R;

// Menu resource ids
public final class MenuRes {
    public static final int menu_bt_buscar = R.menu.menu_bt_buscar;
    public static final int menu_bt_opcoes_convidar = R.menu.menu_bt_opcoes_convidar;
}
