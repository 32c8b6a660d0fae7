package br.com.ralratro.mobitsplaza;

import static br.com.ralratro.mobitsplaza.CouponsJobTest.comTexto;
import static br.com.ralratro.mobitsplaza.CouponsJobTest.entrar;
import static br.com.ralratro.mobitsplaza.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import app.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.TestServer;

/** Issue 23: sign up, see and edit the account, change the password, log out, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    @Before
    public void iniciarServidor() {
        TestServer.start();
    }

    static void escrever(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
    }

    static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void clicar(Activity activity, int texto) {
        comTexto(activity.getWindow().getDecorView(), activity.getString(texto)).performClick();
    }

    @Test
    public void cadastraEditaTrocaSenhaSaiEExcluiAConta() throws Exception {
        LoginFidelidadeActivity inicio = Robolectric.buildActivity(LoginFidelidadeActivity.class).setup().get();
        inicio.findViewById(R.id.entrar_minha_conta_button).performClick();
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        assertEquals(CadastrarContaActivity.class.getName(), intent.getComponent().getClassName());
        CadastrarContaActivity hub = Robolectric.buildActivity(CadastrarContaActivity.class, intent).setup().get();
        hub.findViewById(R.id.cadastrar_conta_criar).performClick();
        Intent cadastroIntent = shadowOf(hub).getNextStartedActivity();
        CadastroContaActivity cadastro = Robolectric.buildActivity(CadastroContaActivity.class, cadastroIntent).setup().get();
        escrever(cadastro, R.id.cadastro_conta_nome, "Ana Souza");
        escrever(cadastro, R.id.cadastro_conta_email, "ana@example.com");
        escrever(cadastro, R.id.cadastro_conta_cpf, "123.456.789-00");
        escrever(cadastro, R.id.cadastro_conta_nascimento, "20/05/1995");
        escrever(cadastro, R.id.cadastro_conta_senha, "segredo1");
        escrever(cadastro, R.id.cadastro_conta_confirma_senha, "segredo1");
        cadastro.findViewById(R.id.cadastro_conta_termo_check).performClick();
        cadastro.findViewById(R.id.cadastro_conta_cadastrar).performClick();
        assertEquals(cadastro.getString(R.string.cpf_invalido), texto(cadastro, R.id.cadastro_conta_texto_erros));

        escrever(cadastro, R.id.cadastro_conta_cpf, "390.533.447-05");
        cadastro.findViewById(R.id.cadastro_conta_cadastrar).performClick();
        await(cadastro::isFinishing);
        shadowOf(hub).receiveResult(cadastroIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        assertEquals(AppUtils.getShoppingCookie(hub), shadowOf(hub).getResultIntent().getStringExtra("tokenUsuario"));
        assertEquals("39053344705", shadowOf(hub).getResultIntent().getStringExtra("cpfUsuario"));

        // The drawer header greets the new client and now opens "my account".
        LoginFidelidadeActivity outra = Robolectric.buildActivity(LoginFidelidadeActivity.class).setup().get();
        assertEquals("Ana Souza", texto(outra, R.id.nome_cliente_conta));
        outra.findViewById(R.id.entrar_minha_conta_button).performClick();
        MinhaContaActivity conta = Robolectric.buildActivity(MinhaContaActivity.class, shadowOf(outra).getNextStartedActivity()).setup().get();
        await(() -> !conta.progressDialog.isShowing());
        assertEquals("Ana Souza", texto(conta, R.id.nome_cliente_conta));
        assertEquals("ana@example.com", texto(conta, R.id.email_cliente_conta));

        clicar(conta, R.string.ep_editar_cadastro);
        Intent editarIntent = shadowOf(conta).getNextStartedActivity();
        EditarContaActivity editar = Robolectric.buildActivity(EditarContaActivity.class, editarIntent).setup().get();
        await(() -> "Ana Souza".equals(texto(editar, R.id.editar_conta_nome)));
        escrever(editar, R.id.editar_conta_nome, "Ana Souza Lima");
        clicar(editar, R.string.ep_salvar);
        await(editar::isFinishing);
        shadowOf(conta).receiveResult(editarIntent, shadowOf(editar).getResultCode(), shadowOf(editar).getResultIntent());
        assertEquals("Ana Souza Lima", texto(conta, R.id.nome_cliente_conta));

        shadowOf(conta).clickMenuItem(R.id.menu_bt_alterar_senha);
        TrocarSenhaContaActivity senha = Robolectric.buildActivity(TrocarSenhaContaActivity.class, shadowOf(conta).getNextStartedActivity()).setup().get();
        escrever(senha, R.id.trocar_senha_atual, "segredo1");
        escrever(senha, R.id.trocar_senha_nova, "segredo2");
        escrever(senha, R.id.trocar_senha_confirma, "segredo2");
        senha.findViewById(R.id.trocar_senha_alterar).performClick();
        await(senha::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(senha).getResultCode());

        shadowOf(conta).clickMenuItem(R.id.menu_bt_sair);
        Dialog sair = ShadowDialog.getLatestDialog();
        ((AlertDialog) sair).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(conta::isFinishing);
        assertFalse(AppUtils.hasShoppingCookie(conta));

        entrar("ana@example.com", "segredo2");
        MinhaContaActivity logada = Robolectric.buildActivity(MinhaContaActivity.class).setup().get();
        await(() -> !logada.progressDialog.isShowing());
        shadowOf(logada).clickMenuItem(R.id.menu_bt_excluir_conta);
        ExcluirContaActivity excluir = Robolectric.buildActivity(ExcluirContaActivity.class, shadowOf(logada).getNextStartedActivity()).setup().get();
        clicar(excluir, R.string.excluir_conta);
        await(excluir::isFinishing);
        assertFalse(AppUtils.hasShoppingCookie(excluir));

        CadastrarContaActivity login = Robolectric.buildActivity(CadastrarContaActivity.class).setup().get();
        escrever(login, R.id.cadastrar_conta_email, "ana@example.com");
        escrever(login, R.id.cadastrar_conta_senha, "segredo2");
        login.findViewById(R.id.cadastrar_conta_entrar).performClick();
        await(() -> login.findViewById(R.id.cadastrar_conta_erro).isShown());
        assertEquals("E-mail ou senha inválidos.", texto(login, R.id.cadastrar_conta_erro));
    }
}
