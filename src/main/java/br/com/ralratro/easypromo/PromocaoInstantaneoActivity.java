/*
 * Specializes the promotion screen for instant promotions by overriding three entry points and the
 * result handler. Adding a receipt goes to a manual entry form, first through QR-code unlock
 * instructions when the promotion has an unlock code. The list button opens vouchers instead of
 * receipts. Participation, status and login come unchanged from the parent, and every child result
 * is passed on to the parent's onActivityResult after the local handling.
 */
package br.com.ralratro.easypromo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.promo.ui.QrCodeHelpDialog;
import app.promo.ui.ResourceDrawables;
import app.promo.ui.ResourceIds;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;

import br.com.ralratro.easypromo.componente.ButtonWithIconCustomFont;

public class PromocaoInstantaneoActivity extends PromocaoActivity {

    /**
     * Request codes handled locally in onActivityResult before the parent sees the same result.
     */
    static final int REQUEST_CADASTRO_NOTA_MANUALMENTE = 6;
    static final int REQUEST_INSTRUCAO_DESBLOQUIOQRCODE = 7;

	@Override
	public void mostrarParticipando() {
		// The badge and status come from the parent; only the list button's icon and label change
		// to vouchers.
		super.mostrarParticipando();

		ButtonWithIconCustomFont verListaButton = findViewById(ResourceIds.verListaButton);
		verListaButton.setCompoundDrawablesWithIntrinsicBounds(ResourceDrawables.bt_ver_lista_vouchers_selector, 0, 0, 0);
		verListaButton.setText(StringIds.ep_ver_vouchers);
	}

	/**
	 * Logs with the manual medium and opens the receipt form; a RESULT_OK from it opens the form
	 * again, so the user can keep adding receipts.
	 */
	public final void enviarNotaManual(){
		ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
		argsBuilder.category(StringIds.ep_ga_categoria_promocao_ep_instantaneo);
		argsBuilder.itemName(promocao.name);
		argsBuilder.meio(StringIds.ep_ga_meio_manual);

		getAnalytics().logEvent("enviar_item", argsBuilder.create());

		Intent intent = new Intent(PromocaoInstantaneoActivity.this, CadastroNotaActivity.class);
		intent.putExtra("promocao", promocao);
		startActivityForResult(intent, REQUEST_CADASTRO_NOTA_MANUALMENTE);
	}

	public void retomarEnvioNota(){
		enviarNotaManual();
	}

	/**
	 * A promotion with an unlockQrCode first shows the QR-code unlock instructions. Otherwise it goes
	 * straight to manual entry.
	 */
	@Override
	public void adicionarNota(View view) {
		if(promocao.unlockQrCode != null){
			Intent intent = new Intent(PromocaoInstantaneoActivity.this, InstrucaoDesbloqueioQRCodeActivity.class);
			intent.putExtra("promocao", promocao);
			startActivityForResult(intent, REQUEST_INSTRUCAO_DESBLOQUIOQRCODE);
		} else {
			enviarNotaManual();
		}
	}

	@Override
	public void exibirLista(View view) {
		ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
		argsBuilder.category(StringIds.ep_ga_categoria_voucher_instantaneo);
		argsBuilder.itemName(promocao.name);

		getAnalytics().logEvent("ver_lista_de_itens", argsBuilder.create());

		Intent intent = new Intent(this, VouchersActivity.class);
		intent.putExtra("promocao", promocao);
		// Started without a result, so returning from the vouchers reaches no branch of
		// onActivityResult.
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(requestCode == REQUEST_CADASTRO_NOTA_MANUALMENTE && resultCode == Activity.RESULT_OK){
			enviarNotaManual();
		} else  if(requestCode == REQUEST_INSTRUCAO_DESBLOQUIOQRCODE && resultCode == Activity.RESULT_OK && data != null){
			// Only a result whose "Cancel" extra is true shows the unlock-code help dialog.
			if (data != null && data.getBooleanExtra("Cancel",false)){
				String unlockQrCode = promocao.unlockQrCode;

				// The code is shown only when unlockQrCode is longer than 5 characters. For example,
				// "ABC12345" gives "12345".
				if(unlockQrCode != null && unlockQrCode.length() > 5){
					// Os últimos 5 caracteres formam o código de desbloqueio
					String codigoDesbloqueio = unlockQrCode.substring(unlockQrCode.length()-5);

					Bundle args = new Bundle();
					args.putString("codigoDesbloqueio", codigoDesbloqueio);

					Fragment newFragment = new QrCodeHelpDialog();
					newFragment.setArguments(args);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.add(newFragment, "AjudaDesbloqueioQRCodeDialogFragment");
					// Allows the commit after state was saved, since this runs from a result
					// callback.
					fragmentTransaction.commitAllowingStateLoss();
				}
			}
		}

		// The parent still runs for every result, so it records requestCode and reloads status for
		// a cancelled child of a NORMAL promotion.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
