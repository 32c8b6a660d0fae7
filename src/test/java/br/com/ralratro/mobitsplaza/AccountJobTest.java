/*
 * Walks one new mall account through its life on Robolectric against the local server. The account
 * is created from the loyalty login screen, viewed and edited under my account, given a new
 * password, logged out and back in, deleted, and then refused at login. A second user shows the
 * migration path: a session kept only under the loyalty preferences sends the home screen to the
 * migration instructions. After that, my account shows the server's client data and opens three
 * sections. Results between screens are passed by hand with receiveResult and back, and each step
 * depends on the session cookie the previous one left behind.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import app.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign up, see and edit the account, change the password, log out, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends JobScreens {
    @Test
    public void cadastraEditaTrocaSenhaSaiEExcluiAConta() throws Exception {
        LoginFidelidadeActivity inicio = open(LoginFidelidadeActivity.class, null);
        inicio.findViewById(R.id.entrar_minha_conta_button).performClick();
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        // With no account, the drawer button leads to the account hub rather than to my account.
        assertEquals(CadastrarContaActivity.class.getName(), intent.getComponent().getClassName());
        CadastrarContaActivity hub = open(CadastrarContaActivity.class, intent);
        hub.findViewById(R.id.cadastrar_conta_criar).performClick();
        Intent cadastroIntent = shadowOf(hub).getNextStartedActivity();
        CadastroContaActivity cadastro = open(CadastroContaActivity.class, cadastroIntent);
        type(cadastro, R.id.cadastro_conta_nome, "Ana Souza");
        type(cadastro, R.id.cadastro_conta_email, "ana@example.com");
        type(cadastro, R.id.cadastro_conta_cpf, "123.456.789-00");
        type(cadastro, R.id.cadastro_conta_nascimento, "20/05/1995");
        type(cadastro, R.id.cadastro_conta_senha, "segredo1");
        type(cadastro, R.id.cadastro_conta_confirma_senha, "segredo1");
        // Even with every field filled, the sign-up button stays disabled until the terms box is
        // checked.
        assertFalse(cadastro.findViewById(R.id.cadastro_conta_cadastrar).isEnabled());
        cadastro.findViewById(R.id.cadastro_conta_termo_check).performClick();
        assertTrue(cadastro.findViewById(R.id.cadastro_conta_cadastrar).isEnabled());
        cadastro.findViewById(R.id.cadastro_conta_cadastrar).performClick();
        // 123.456.789-00 fails the CPF check digits, so the form shows cpf_invalido in its error
        // text and the same screen is reused for the retry.
        assertEquals(cadastro.getString(R.string.cpf_invalido), text(cadastro, R.id.cadastro_conta_texto_erros));

        // 390.533.447-05 passes the check. Weights 10 down to 2 over 390533447 sum to 221, and
        // 2210 mod 11 is 10, giving 0. Weights 11 down to 2 over 3905334470 sum to 259, and 2590
        // mod 11 is 5.
        type(cadastro, R.id.cadastro_conta_cpf, "390.533.447-05");
        cadastro.findViewById(R.id.cadastro_conta_cadastrar).performClick();
        await(cadastro::isFinishing);
        // Robolectric does not deliver activity results, so the sign-up's OK is handed to the hub
        // by hand; the hub then finishes with its own OK result.
        shadowOf(hub).receiveResult(cadastroIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        // The hub's result carries the stored shopping cookie as tokenUsuario and the CPF reduced
        // to digits as cpfUsuario.
        assertEquals(AppUtils.getShoppingCookie(hub), shadowOf(hub).getResultIntent().getStringExtra("tokenUsuario"));
        assertEquals("39053344705", shadowOf(hub).getResultIntent().getStringExtra("cpfUsuario"));

        // The drawer header greets the new client and now opens "my account".
        LoginFidelidadeActivity outra = open(LoginFidelidadeActivity.class, null);
        assertEquals("Ana Souza", text(outra, R.id.nome_cliente_conta));
        outra.findViewById(R.id.entrar_minha_conta_button).performClick();
        MinhaContaActivity conta = open(MinhaContaActivity.class, shadowOf(outra).getNextStartedActivity());
        // My account loads the client behind a progress dialog; once the dialog closes, the fields
        // can be read.
        await(() -> !conta.progressDialog.isShowing());
        assertEquals("Ana Souza", text(conta, R.id.nome_cliente_conta));
        assertEquals("ana@example.com", text(conta, R.id.email_cliente_conta));

        click(conta, R.string.ep_editar_cadastro);
        Intent editarIntent = shadowOf(conta).getNextStartedActivity();
        EditarContaActivity editar = open(EditarContaActivity.class, editarIntent);
        // The edit form is filled from the server after it opens, so typing waits for the current
        // name to appear.
        await(() -> "Ana Souza".equals(text(editar, R.id.editar_conta_nome)));
        type(editar, R.id.editar_conta_nome, "Ana Souza Lima");
        // Clearing the birth date does not stop the save.
        type(editar, R.id.editar_conta_nascimento, "");
        click(editar, R.string.ep_salvar);
        await(editar::isFinishing);
        back(editar, conta, editarIntent);
        // Returning from the edit screen leaves my account showing the new name.
        assertEquals("Ana Souza Lima", text(conta, R.id.nome_cliente_conta));

        shadowOf(conta).clickMenuItem(R.id.menu_bt_alterar_senha);
        TrocarSenhaContaActivity senha = open(TrocarSenhaContaActivity.class, shadowOf(conta).getNextStartedActivity());
        type(senha, R.id.trocar_senha_atual, "segredo1");
        type(senha, R.id.trocar_senha_nova, "segredo2");
        type(senha, R.id.trocar_senha_confirma, "segredo2");
        senha.findViewById(R.id.trocar_senha_alterar).performClick();
        await(senha::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(senha).getResultCode());

        // Logging out asks for confirmation; accepting finishes my account and removes the
        // shopping cookie.
        shadowOf(conta).clickMenuItem(R.id.menu_bt_sair);
        Dialog sair = ShadowDialog.getLatestDialog();
        ((AlertDialog) sair).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(conta::isFinishing);
        assertFalse(AppUtils.hasShoppingCookie(conta));

        // logIn returns the account hub, which finishes after a successful login with the new
        // password.
        assertTrue(logIn("ana@example.com", "segredo2").isFinishing());
        MinhaContaActivity logada = open(MinhaContaActivity.class, null);
        await(() -> !logada.progressDialog.isShowing());
        shadowOf(logada).clickMenuItem(R.id.menu_bt_excluir_conta);
        ExcluirContaActivity excluir = open(ExcluirContaActivity.class, shadowOf(logada).getNextStartedActivity());
        // Confirming deletion finishes the screen and drops the session cookie.
        click(excluir, R.string.excluir_conta);
        await(excluir::isFinishing);
        assertFalse(AppUtils.hasShoppingCookie(excluir));

        // Once the account is deleted, the same credentials are rejected and the hub shows the
        // server's message.
        assertEquals("E-mail ou senha inválidos.", text(logIn("ana@example.com", "segredo2"), R.id.cadastrar_conta_erro));

        // A loyalty session migrated on the home's first access: "my account" shows the server's client,
        // its loyalty, parking and Full Lab sections, and each opens its screen.
        CadastrarContaActivity maria = logIn("maria@example.com", "plaza123");
        // Moves Maria's session cookie into the loyalty preferences and clears the account and
        // client ones, so the home screen finds only a loyalty session.
        String cookie = AppUtils.getShoppingCookie(maria);
        maria.getSharedPreferences("conta_shopping", 0).edit().clear().commit();
        maria.getSharedPreferences("cliente", 0).edit().clear().commit();
        maria.getSharedPreferences("fidelidade", 0).edit().putString("cookie_fidelidade", cookie).commit();
        br.com.ralratro.mobitsplaza.ancar.DestaquesActivity home = open(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class, null);
        // On that first access the home screen starts the migration instructions.
        Intent migracao = next(home);
        InstrucoesMigracaoActivity instrucoes = open(InstrucoesMigracaoActivity.class, migracao);
        click(instrucoes, R.string.ep_continuar);
        // Continuing on the instructions and returning to the home completes the migration, after
        // which my account loads Maria from the server.
        back(instrucoes, home, migracao);
        MinhaContaActivity migrada = open(MinhaContaActivity.class, null);
        await(() -> !migrada.progressDialog.isShowing());
        assertEquals("Maria Silva", text(migrada, R.id.nome_cliente_conta));
        assertEquals("52998224725", text(migrada, R.id.cpf_cliente_conta));
        assertEquals("maria@example.com", text(migrada, R.id.email_cliente_conta));
        // Each section must be visible, and its first child must open the named screen.
        opens(migrada, R.id.minha_conta_fidelidade_container, ExtratoFidelidadeActivity.class);
        opens(migrada, R.id.informcoes_pagamento_estacionamento_container, ExtratoLinkcActivity.class);
        opens(migrada, R.id.minha_conta_ofertas_fulllab_container, IntervencaoFullLabActivity.class);
    }

    /** The section is shown and its first button opens the screen. */
    static void opens(MinhaContaActivity conta, int section, Class<?> screen) {
        ViewGroup secao = conta.findViewById(section);
        assertTrue(secao.isShown());
        // Clicks the section's first child view, which these sections use as their button.
        secao.getChildAt(0).performClick();
        // Reads the intent the click started and compares its target class name.
        assertEquals(screen.getName(), shadowOf(conta).getNextStartedActivity().getComponent().getClassName());
    }
}
