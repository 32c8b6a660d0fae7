/*
 * Exposes one menu id from R under the same name.
 */
package app.core.shared.base;

import br.com.ralratro.mobitsplaza.R;

// Menu resource ids
public final class MenuRes {
    public static final int menu_bt_mais_opcoes_conta = R.menu.menu_bt_mais_opcoes_conta;
}
