/*
 * Drives a new user through the promotions module on Robolectric against the local server. The
 * path runs from the promotions list through CPF login, e-mail, access code and the registration
 * form, back to the list, then through profile editing and sign-out. Each screen is opened from
 * the intent the previous one started, and the finished screens are unwound in reverse order so
 * the list sees the signed-in session. Server.lastAccessCode supplies the code the server
 * generated for the CPF.
 */
package br.com.ralratro.easypromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.model.UserSession;
import br.com.ralratro.mobitsplaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Server;

/** Sign in with CPF and e-mailed code, register, edit the profile by CEP, sign out. */
@RunWith(RobolectricTestRunner.class)
public class PromoAccountJobTest extends PromoTestBase {

    @Test
    public void newUserSignsInRegistersEditsAndSignsOut() {
        ActivityController<PromocoesActivity> list = Robolectric.buildActivity(PromocoesActivity.class).setup();
        PromocoesActivity promos = list.get();
        // Waits for the promotions to load, which the list marks by setting its adapter.
        await(() -> promos.adapter != null);
        promos.findViewById(R.id.acessarContaButton).performClick();
        Intent toLogin = next(promos);
        LoginActivity login = open(LoginActivity.class, toLogin);

        type(login, R.id.cpfEditText, "123.456.789-00");
        click(login, R.string.ep_entrar);
        // 123.456.789-00 fails the standard CPF check. Weights 11 down to 2 over 1234567890 sum to
        // 255, and 2550 mod 11 is 9, so the last digit would have to be 9, not 0.
        assertEquals(login.getString(R.string.ep_cpf_invalido), ((EditText) login.findViewById(R.id.cpfEditText)).getError().toString());

        // freshCpf derives a valid CPF from the clock, so each run registers a user the server has
        // not seen; the e-mail embeds it to stay unique too.
        String cpf = freshCpf(), email = "ana" + cpf + "@example.com";
        type(login, R.id.cpfEditText, cpf);
        click(login, R.string.ep_entrar);
        Intent toEmail = next(login);
        EmailActivity mail = open(EmailActivity.class, toEmail);
        type(mail, R.id.emailEditText, email);
        click(mail, R.string.ep_continuar);
        Intent toCode = next(mail);
        AutenticacaoActivity auth = open(AutenticacaoActivity.class, toCode);

        type(auth, R.id.codigoEditText, "000000");
        click(auth, R.string.ep_confirmar_codigo);
        // A wrong code keeps the user on this screen and shows the server's message in an alert.
        assertEquals("Código de acesso inválido.", alert());

        // Server.lastAccessCode returns the code the server issued for this CPF.
        type(auth, R.id.codigoEditText, Server.lastAccessCode(cpf));
        click(auth, R.string.ep_confirmar_codigo);
        Intent toForm = next(auth);
        CadastroActivity form = open(CadastroActivity.class, toForm);
        assertEquals(cpf, text(form, R.id.cpfEditText));
        type(form, R.id.nomeEditText, "Ana Souza");
        type(form, R.id.dataNascimentoEditText, "10051990");
        // The date field formats the typed digits as dd/MM/yyyy while they are entered.
        assertEquals("10/05/1990", text(form, R.id.dataNascimentoEditText));
        ((Spinner) form.findViewById(R.id.cadastro_conta_sexo)).setSelection(1);
        form.findViewById(R.id.termoCheckbox).performClick();
        click(form, R.string.ep_salvar);
        // Saving finishes the form once the server accepts the registration. Each finished screen
        // is then handed back to the one that opened it, innermost first, until the list is
        // reached.
        await(form::isFinishing);
        back(form, auth, toForm);
        back(auth, mail, toCode);
        back(mail, login, toEmail);
        back(login, promos, toLogin);
        // The assertion runs after a pause-resume cycle of the list, the point at which the
        // signed-in actions are expected to show.
        list.pause().resume();
        assertEquals(View.VISIBLE, promos.findViewById(R.id.acoesAutenticadoLayout).getVisibility());

        promos.findViewById(R.id.alterarCadastroButton).performClick();
        EdicaoActivity edit = open(EdicaoActivity.class, next(promos));
        type(edit, R.id.cepEditText, "22640102");
        // Typing a CEP starts an address lookup. The city field filling in marks it done, after
        // which the street field holds the looked-up value.
        await(() -> text(edit, R.id.cidadeEditText).length() > 0);
        assertEquals("das Américas", text(edit, R.id.logradouroEditText));
        type(edit, R.id.numeroEditText, "3900");
        click(edit, R.string.ep_salvar);
        await(edit::isFinishing);
        // A successful save returns RESULT_OK to the promotions list.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        promos.findViewById(R.id.sairButton).performClick();
        // The test waits for the access button to reappear after sign-out and then checks that the
        // stored session is no longer logged in.
        await(() -> promos.findViewById(R.id.acessarContaButton).getVisibility() == View.VISIBLE);
        assertTrue(!UserSession.getInstance(promos).isLoggedIn());
    }
}
