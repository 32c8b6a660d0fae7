/*
 * Re-exports four menu resource ids from the app's R class, so code in this package can refer to
 * them here.
 */
package common.shared.core.app;

import br.com.ralratro.mobitsplaza.R;

// Menu resource ids
public final class MenuRes {
    public static final int menu_bt_atualizar = R.menu.menu_bt_atualizar;
    public static final int menu_bt_buscar = R.menu.menu_bt_buscar;
    public static final int menu_bt_filtrar = R.menu.menu_bt_filtrar;
    public static final int menu_bt_mais_opcoes = R.menu.menu_bt_mais_opcoes;
}
