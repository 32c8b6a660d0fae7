package app.common.base.mall;

import br.com.ralratro.mobitsplaza.CadastrarContaActivity;

/**
 * The mall's log-in screen: the account hub, returning RESULT_OK once logged in.
 */
public class LoginActivity extends CadastrarContaActivity {
}
