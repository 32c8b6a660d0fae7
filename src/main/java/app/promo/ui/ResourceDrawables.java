/*
 * Re-exports five R.drawable ids for the promotion screens. The ico_aprovado and ico_reprovado
 * icons are also exposed by DrawableRes in app.ui2.
 */
package app.promo.ui;

import br.com.ralratro.mobitsplaza.R;

// Drawable resource ids
public final class ResourceDrawables {
    public static final int abc_ic_ab_back_material = R.drawable.abc_ic_ab_back_material;
    public static final int bt_ver_lista_vouchers_selector = R.drawable.bt_ver_lista_vouchers_selector;
    public static final int dados_animation = R.drawable.dados_animation;
    public static final int ico_aprovado = R.drawable.ico_aprovado;
    public static final int ico_reprovado = R.drawable.ico_reprovado;
}
