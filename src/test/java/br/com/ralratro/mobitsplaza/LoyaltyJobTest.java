/*
 * Walks the loyalty programme end to end against the test server that JobScreens starts before the
 * test. The path runs from the coupon list's drawer to the loyalty login, through the mall account
 * login, then declines and accepts the rules, and goes on to the balance, notice, benefits, card
 * and statement screens. Robolectric records started screens but does not run them or send their
 * results back, so each next screen is opened from the recorded intent and each result is handed
 * back by hand. Server state carries through the single test: the session left by logIn drives
 * every later screen, and the second account is created by a post before it logs in.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import br.com.ralratro.easypromo.PromoTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The loyalty login and rules, the programme (balance, notice, benefits), card and statement. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyJobTest extends JobScreens {
    @Test
    public void entraNoProgramaVeSaldoBeneficiosCartaoEEnviaNota() throws Exception {
        Intent intent = fromDrawer(ListarCuponsActivity.class, R.id.menu_fidelidade);
        assertEquals(br.com.ralratro.mobitsplaza.ancar.LoginFidelidadeActivity.class.getName(), intent.getComponent().getClassName());
        // The ancar class is opened but assigned to the local LoginFidelidadeActivity type, so it
        // must be a subclass of it.
        LoginFidelidadeActivity login = open(br.com.ralratro.mobitsplaza.ancar.LoginFidelidadeActivity.class, intent);
        // With no session yet, joining starts the account screen rather than the rules.
        login.findViewById(R.id.login_fidelidade_participar).performClick();
        Intent conta = shadowOf(login).getNextStartedActivity();
        assertEquals(CadastrarContaActivity.class.getName(), conta.getComponent().getClassName());
        // logIn uses a fresh account screen, not the one started above; that one's result is
        // delivered only later, at the programme step.
        logIn("maria@example.com", "plaza123");

        // Logged in, joining shows the rules; declining them leaves the user where he was.
        LoginFidelidadeActivity outro = open(LoginFidelidadeActivity.class, null);
        outro.findViewById(R.id.login_fidelidade_participar).performClick();
        Intent regras = shadowOf(outro).getNextStartedActivity();
        // The extra shows that the second loyalty login saw the session left by logIn.
        assertTrue(regras.getBooleanExtra("autenticado", false));
        AceiteRegulamentoFidelidadeActivity aceite = open(AceiteRegulamentoFidelidadeActivity.class, regras);
        click(aceite, R.string.recusar);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(aceite).getResultCode());
        // back() delivers the canceled result and idles the main looper, so the screen's result
        // handling has run before the checks below.
        back(aceite, outro, regras);
        assertFalse(outro.isFinishing());
        assertNull(shadowOf(outro).getNextStartedActivity());

        // Maria is a member: after logging in the loyalty login goes on to the programme.
        shadowOf(login).receiveResult(conta, Activity.RESULT_OK, new Intent());
        Intent programaIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(ProgramaDeFidelidadeActivity.class.getName(), programaIntent.getComponent().getClassName());
        ProgramaDeFidelidadeActivity programa = open(ProgramaDeFidelidadeActivity.class, programaIntent);
        // The balance view exists only once the server's data is in, so findViewById can be null
        // until then.
        await(() -> programa.findViewById(R.id.fidelidade_dados_saldo) != null);
        // matches treats the dot as any character, so both "1.250" and "1,250" pass whatever
        // separator the locale uses.
        assertTrue(text(programa, R.id.fidelidade_dados_saldo).matches("1.250"));
        assertTrue(text(programa, R.id.fidelidade_dados_nome).contains("Maria Silva"));
        await(() -> programa.findViewById(R.id.fidelidade_titulo_aviso).isShown() && "Pontos em dobro".equals(text(programa, R.id.fidelidade_titulo_aviso)));

        programa.findViewById(R.id.programa_fidelidade_aba_beneficios).performClick();
        // The benefits tab swaps in a list; at least three rows must arrive from the server.
        await(() -> programa.findViewById(android.R.id.list) != null && ((ListView) programa.findViewById(android.R.id.list)).getCount() >= 3);

        programa.findViewById(R.id.programa_fidelidade_aba_dados).performClick();
        // Going back to the data tab rebuilds its views, so the notice is null-checked and awaited
        // again.
        await(() -> programa.findViewById(R.id.fidelidade_titulo_aviso) != null && "Pontos em dobro".equals(text(programa, R.id.fidelidade_titulo_aviso)));
        programa.findViewById(R.id.fidelidade_botao_meu_cartao).performClick();
        MeuCartaoActivity cartao = open(MeuCartaoActivity.class, shadowOf(programa).getNextStartedActivity());
        assertEquals("Maria Silva", text(cartao, R.id.meu_cartao_titular));

        programa.findViewById(R.id.fidelidade_botao_extrato).performClick();
        ExtratoFidelidadeActivity extrato = open(ExtratoFidelidadeActivity.class, shadowOf(programa).getNextStartedActivity());
        // The statement loads behind a progress dialog; the menu is used only after it closes.
        await(() -> !extrato.progressDialog.isShowing());
        shadowOf(extrato).clickMenuItem(R.id.action_nova_nota);
        AlertDialog nova = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nova).getView()).setText("https://nfe.fazenda.rj.gov.br/consulta?p=3324");
        nova.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView notas = extrato.findViewById(android.R.id.list);
        // Exactly one row must come back once the server has taken the submitted link.
        await(() -> notas.getAdapter() != null && notas.getAdapter().getCount() == 1);
        assertEquals(extrato.getString(R.string.nota_aprovada), text(notas.getAdapter().getView(0, null, notas), android.R.id.text2));

        notas.performItemClick(null, 0, 0);
        Intent nota = shadowOf(extrato).getNextStartedActivity();
        assertEquals(NotaActivity.class.getName(), nota.getComponent().getClassName());
        // The receipt screen gets the statement's receipts as a parcelable list under "notas".
        assertEquals(1, nota.getParcelableArrayListExtra("notas").size());
        open(NotaActivity.class, nota);

        // A new member: once the rules are accepted the programme shows the balance and the date the server computed it.
        PromoTestBase.post("/conta.json", "nome=Bia+Lima&email=bia@example.com&cpf=11144477735&data_nascimento=01/02/1990&senha=segredo1", null);
        logIn("bia@example.com", "segredo1");
        LoginFidelidadeActivity novoMembro = open(LoginFidelidadeActivity.class, null);
        novoMembro.findViewById(R.id.login_fidelidade_participar).performClick();
        Intent adesao = shadowOf(novoMembro).getNextStartedActivity();
        AceiteRegulamentoFidelidadeActivity aceita = open(AceiteRegulamentoFidelidadeActivity.class, adesao);
        click(aceita, R.string.aceitar);
        // Accepting waits on the server, so the screen finishes later, not at the click.
        await(aceita::isFinishing);
        back(aceita, novoMembro, adesao);
        ProgramaDeFidelidadeActivity membro = open(ProgramaDeFidelidadeActivity.class, shadowOf(novoMembro).getNextStartedActivity());
        await(() -> membro.findViewById(R.id.fidelidade_dados_saldo) != null && "0".equals(text(membro, R.id.fidelidade_dados_saldo)));
        // The prefix is followed by the update date the server computed, which the test does not
        // pin down.
        assertTrue(text(membro, R.id.fidelidade_dados_ultima_atualizacao).startsWith("Informações de "));
    }
}
