/*
 * Returns false from onPrepareOptionsMenu so the options menu is not shown on this loyalty login
 * screen.
 */
package br.com.ralratro.mobitsplaza.ancar;

import android.view.Menu;

public class LoginFidelidadeActivity extends br.com.ralratro.mobitsplaza.LoginFidelidadeActivity {
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }
}
