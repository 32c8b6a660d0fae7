/*
 * Holds the app's style resource ids as constants for use from other packages.
 */
package app.ui2;

import br.com.ralratro.mobitsplaza.R;

// Style resource ids
public final class StyleIds {
    public static final int DatePickerStyle = R.style.DatePickerStyle;
    public static final int Theme_Mobitsplaza_Dialog_ActionBar = R.style.Theme_Mobitsplaza_Dialog_ActionBar;
}
