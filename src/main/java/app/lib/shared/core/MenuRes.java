/*
 * Copies one menu resource id from the app's R class under the same name.
 */
package app.lib.shared.core;

import br.com.ralratro.mobitsplaza.R;

// Menu resource ids
public final class MenuRes {
    public static final int menu_bt_compartilhar = R.menu.menu_bt_compartilhar;
}
