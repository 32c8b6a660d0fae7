/*
 * Holds three named int identifiers for menu use as static constants.
 */
package app.promo.ui;

public final class MenuIds {
    public static final int menu_atualizar = 2131558401;
    public static final int menu_nova_nota = 2131558430;
    public static final int menu_notas = 2131558429;
}
