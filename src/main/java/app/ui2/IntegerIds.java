/*
 * Re-exports R.integer ids. These are resource ids, not the configured values, so callers must
 * read the value with getResources().getInteger, as ParkingCardActivity does for pagamento_linkc.
 */
package app.ui2;

import br.com.ralratro.mobitsplaza.R;

// Integer resource ids
public final class IntegerIds {
    public static final int capitalization_lowercase = R.integer.capitalization_lowercase;
    public static final int capitalization_title_menu_item_drawer = R.integer.capitalization_title_menu_item_drawer;
    public static final int capitalization_uppercase = R.integer.capitalization_uppercase;
    /**
     * Grouped by prefix: capitalization_, config_menu styles, the payment values pagamento_linkc
     * and sem_pagamento, an id_shopping value, and the three tipo_ordenacao_ values.
     */
    public static final int config_menu_drop_down = R.integer.config_menu_drop_down;
    public static final int config_sem_menu_com_up = R.integer.config_sem_menu_com_up;
    public static final int id_shopping_integracao_onyo = R.integer.id_shopping_integracao_onyo;
    public static final int pagamento_linkc = R.integer.pagamento_linkc;
    public static final int sem_pagamento = R.integer.sem_pagamento;
    public static final int tipo_ordenacao_alfabetica = R.integer.tipo_ordenacao_alfabetica;
    public static final int tipo_ordenacao_categoria = R.integer.tipo_ordenacao_categoria;
    public static final int tipo_ordenacao_piso = R.integer.tipo_ordenacao_piso;
}
