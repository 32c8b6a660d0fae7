/*
 * Covers parking: a ticket lookup that first asks for the mall account and then for the parking
 * partner's, payment by card, the receipt, the statement reached from the parking card, park
 * assist, and the migration of a partner client. The second test seeds a partner client in shared
 * preferences and follows the existing-client alert through the mall login. Payment approval is
 * static server state, set by the test and reset after each test.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.model2.ParkingBay;
import app.model2.ParkingReceipt;
import app.common.base.mall.LoginActivity;
import app.ui2.MobilicidadeLoginActivity;
import app.ui2.NtkMigrationActivity;
import app.ui2.ParkingCardActivity;
import app.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Look a parking ticket up, pay it by card (declined, then approved), see the receipt and the statement; park assist. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobTest extends JobScreens {
    /**
     * The same ticket is typed, then looked for on the payment screen, the receipt and the
     * statement.
     */
    static final String TICKET = "20300415";

    @After
    public void recusarPagamentos() {
        // Put back to declined so another test does not start with payments approved.
        Server.setPaymentApproved(false);
    }

    @Test
    public void consultaPagaComCartaoEVeReciboEExtrato() throws Exception {
        EstacionamentoActivity estacionamento = open(EstacionamentoActivity.class, fromDrawer(ListarEventosActivity.class, R.id.menu_estacionamento));
        type(estacionamento, R.id.estacionamento_ticket, TICKET);
        estacionamento.findViewById(R.id.estacionamento_consultar).performClick();

        // Parking needs the shopping account, then the parking partner's account linked to it.
        Intent conta = shadowOf(estacionamento).getNextStartedActivity();
        assertEquals(CadastrarContaActivity.class.getName(), conta.getComponent().getClassName());
        logIn("maria@example.com", "plaza123");
        // The lookup screen waits for the account result, which is delivered by hand after logIn.
        shadowOf(estacionamento).receiveResult(conta, Activity.RESULT_OK, new Intent());
        Intent parceiro = shadowOf(estacionamento).getNextStartedActivity();
        MobilicidadeLoginActivity mobilicidade = open(MobilicidadeLoginActivity.class, parceiro);
        type(mobilicidade, R.id.mobilicidade_email, "joao@example.com");
        type(mobilicidade, R.id.mobilicidade_senha, "errada");
        mobilicidade.findViewById(R.id.mobilicidade_entrar).performClick();
        // A wrong password shows a toast and keeps the screen open for another try.
        await(() -> "E-mail ou senha da conta Mobilicidade inválidos.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mobilicidade.isFinishing());
        type(mobilicidade, R.id.mobilicidade_senha, "segredo");
        mobilicidade.findViewById(R.id.mobilicidade_entrar).performClick();
        await(mobilicidade::isFinishing);
        // Handing back the partner login lets the lookup go on; next() then waits for the server's
        // answer to start payment.
        back(mobilicidade, estacionamento, parceiro);

        PagarTicketLinkcActivity pagamento = open(PagarTicketLinkcActivity.class, next(estacionamento));
        assertEquals(TICKET, text(pagamento, R.id.pagamento_numero_ticket));
        // The fare is formatted with the app's own helper, so the check does not depend on the
        // locale.
        assertEquals(AppUtils.formatCurrency(12.0), text(pagamento, R.id.pagamento_tarifa_ticket));

        // The terms link shows; saving the card asks for the terms, and accepting them returns to the payment.
        assertEquals(View.VISIBLE, pagamento.termoLink.getVisibility());
        // Ticking save-card starts the terms screen before the box counts as ticked.
        pagamento.guardarCartaoCheck.performClick();
        Intent termo = next(pagamento);
        TermoDeUsoActivity aceite = open(TermoDeUsoActivity.class, termo);
        aceite.findViewById(R.id.termo_conta_aceitar).performClick();
        back(aceite, pagamento, termo);
        assertTrue(pagamento.guardarCartaoCheck.isChecked());
        // Both the ticked box and the stored acceptance must hold once the terms are accepted and
        // handed back.
        assertTrue(PagarTicketLinkcActivity.hasAcceptedTermo(pagamento));

        type(pagamento, R.id.pagamento_nome_cartao, "MARIA SILVA");
        type(pagamento, R.id.pagamento_numero_cartao, "4111111111111111");
        // The card brand spinner follows the typed number.
        assertEquals("Visa", pagamento.bandeiraSpinner.getSelectedItem());
        pagamento.findViewById(R.id.pagamento_validade_cartao).performClick();
        // Idling lets the expiry dialog fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ValidadeCartaoDialogFragment validade = (ValidadeCartaoDialogFragment) pagamento.getFragmentManager().findFragmentByTag("ValidadeCartaoDialogFragment");
        validade.mes.setValue(8);
        validade.ano.setValue(validade.ano.getMinValue() + 3);
        ((AlertDialog) validade.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Month 8 shows as "08" and the year as picked, so a minimum of 10 would give "08/13".
        assertEquals(String.format("08/%d", validade.ano.getMinValue() + 3), text(pagamento, R.id.pagamento_validade_cartao));
        type(pagamento, R.id.pagamento_codigo_cartao, "123");

        // An invalid CPF/CNPJ is refused before anything is sent.
        type(pagamento, R.id.pagamento_documento_cartao, "12345678900");
        click(pagamento, R.string.pagar);
        // The document check fails on the screen itself, shown in the error text before anything
        // is sent.
        assertEquals(pagamento.getString(R.string.cpf_cnpj_invalido), text(pagamento, R.id.pagamento_texto_erros));

        // The card operator declines unless the test approves.
        type(pagamento, R.id.pagamento_documento_cartao, "52998224725");
        click(pagamento, R.string.pagar);
        // With approval off the server declines; the toast shows its reason and no receipt screen
        // starts.
        await(() -> "Pagamento não autorizado pela operadora do cartão.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(pagamento).getNextStartedActivity());

        Server.setPaymentApproved(true);
        type(pagamento, R.id.pagamento_codigo_cartao, "123");
        click(pagamento, R.string.pagar);
        // next() waits for the approved answer before the receipt opens.
        ReciboLinkcActivity recibo = open(ReciboLinkcActivity.class, next(pagamento));
        assertEquals(View.VISIBLE, recibo.findViewById(R.id.recibo_titulo).getVisibility());
        String detalhes = text(recibo, R.id.recibo_detalhes);
        assertTrue(detalhes, detalhes.startsWith("Ticket: " + TICKET + "\n"));
        assertTrue(detalhes, detalhes.contains("Valor pago: " + AppUtils.formatCurrency(12.0) + "\n"));
        // The details start with the ticket line, hold the amount paid and end with the payer's
        // document.
        assertTrue(detalhes, detalhes.endsWith("CPF/CNPJ: 52998224725"));

        // The drawer's parking card leads to the statement, which lists the payment.
        ParkingCardActivity cartao = open(ParkingCardActivity.class, fromDrawer(ListarEventosActivity.class, R.id.menu_cartao_estacionamento));
        cartao.findViewById(R.id.cartao_estacionamento_extrato).performClick();
        ExtratoLinkcActivity extrato = open(ExtratoLinkcActivity.class, shadowOf(cartao).getNextStartedActivity());
        ListView pagamentos = extrato.findViewById(android.R.id.list);
        await(() -> pagamentos.getAdapter() != null);
        // The payment just made is expected as the last row of the statement.
        int i = pagamentos.getCount() - 1;
        assertEquals(TICKET, ((ParkingReceipt) pagamentos.getAdapter().getItem(i)).ticketNumber);
        pagamentos.performItemClick(null, i, i);
        ParkingReceipt pago = shadowOf(extrato).getNextStartedActivity().getParcelableExtra("recibo_linkc");
        // The tapped row opens a receipt parcel under "recibo_linkc" with the amount paid.
        assertEquals(12.0, pago.amountPaid, 0);

        // Park assist shows the bays where the car was seen.
        type(estacionamento, R.id.estacionamento_placa, "ABC1D23");
        estacionamento.findViewById(R.id.estacionamento_buscar_vaga).performClick();
        ListView vagas = estacionamento.findViewById(R.id.estacionamento_vagas);
        await(() -> vagas.getAdapter() != null);
        assertEquals("101", ((ParkingBay) vagas.getAdapter().getItem(0)).bayNumber);
    }

    @Test
    public void aPartnerClientWhoseCpfTheMallHoldsLogsInThroughTheExistingClientAlert() {
        // The partner client is seeded with a punctuated CPF, as the partner stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("cliente_ntk", 0).edit().putString("cliente_ntk_objeto",
                "{\"codigo\":\"NTK-2002\",\"nome\":\"Maria Silva\",\"email\":\"maria@example.com\",\"cpf\":\"529.982.247-25\"}").commit();
        NtkMigrationActivity migracao = open(NtkMigrationActivity.class, null);
        migracao.findViewById(R.id.instrucao_migracao_ntk_proximo).performClick();
        Intent aviso = next(migracao);
        AlertaClienteExistenteActivity alerta = open(AlertaClienteExistenteActivity.class, aviso);
        // Continuing from the alert starts the mall LoginActivity; logIn stands in for it with the
        // account screen.
        click(alerta, R.string.ep_continuar);
        Intent entrar = shadowOf(alerta).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), entrar.getComponent().getClassName());
        back(logIn("maria@example.com", "plaza123"), alerta, entrar);
        // Once the login result reaches the alert, its own result lets the migration finish.
        back(alerta, migracao, aviso);
        assertTrue(migracao.isFinishing());
        // The token the alert returns must be the mall cookie that the login saved.
        assertEquals(shadowOf(alerta).getResultIntent().getStringExtra("tokenUsuario"), AppUtils.getShoppingCookie(migracao));
    }
}
