/*
 * Gates the note registration screen behind a QR code scan. A check-in click checks the camera
 * permission and asks for it when it is missing, then launches BarcodeActivity for a QR-only scan.
 * The scan comes back in onActivityResult. There, a text equal to the promotion's unlock code
 * opens CadastroNotaActivity, and any other text shows an invalid-code dialog. promocao is read
 * from the launching intent in onCreate, fed to every analytics event and passed on to the
 * registration screen. Request code 2 serves both the permission request and the scanner launch,
 * and request code 1 marks the registration screen.
 */
package br.com.ralratro.easypromo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.model.Promo;
import app.util.AppUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.snackbar.Snackbar;

public class InstrucaoDesbloqueioQRCodeActivity extends AnalyticsActivity {

	/**
	 * Request code shared by the camera permission request and the scanner launch;
	 * onRequestPermissionsResult and onActivityResult both match on it.
	 */
	private static final int BARCODE_AUTHENTICATION = 2;
	/**
	 * Request code for CadastroNotaActivity: a RESULT_OK from it opens that screen again, and any
	 * other result closes this activity.
	 */
	private static final int NOTA_FOTO = 1;

	public Promo promocao;

	/**
	 * Logs the scan start and opens the scanner restricted to QR codes. Needs promocao to be set,
	 * because its name is read here.
	 */
	public final void iniciarLeituraCodigo() {

		//analytics
		final ArgsBuilder analytics = ArgsBuilder.forContext(this);
		analytics.bundle.putString("categoria", analytics.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
		analytics.bundle.putString("item_nome", promocao.name);
		getAnalytics().logEvent("escanear_item_iniciado", analytics.bundle);

		final Intent intent = new Intent(this, BarcodeActivity.class);
		intent.putExtra("AutoFocus", true);
		intent.putExtra("UseFlash", false);
		//formato QR Code
		intent.putExtra("BarcodeFormat", 256);
		intent.putExtra("Message", getString(StringIds.ep_mensagem_bloqueio_qrcode));
		intent.putExtra("ShowHelp", true);

		// The scanner's answer arrives in onActivityResult under BARCODE_AUTHENTICATION.
		startActivityForResult(intent, BARCODE_AUTHENTICATION);
	}

	/**
	 * Click handler: with the camera permission already held the scan starts at once; otherwise
	 * the answer to the request continues in onRequestPermissionsResult.
	 */
	public void fazerChekIn(View view) {

		if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			iniciarLeituraCodigo();
		} else {
			androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA }, BARCODE_AUTHENTICATION);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Returning from registration with RESULT_OK opens a fresh registration screen, so several
		// notes can be registered in a row; backing out of it closes this screen too.
		if (requestCode == NOTA_FOTO) {
			if (resultCode == RESULT_OK) {

				//cadastro de uma nova nota
				final Intent intent = new Intent(this, CadastroNotaActivity.class);
				intent.putExtra("promocao", promocao);
				startActivityForResult(intent, NOTA_FOTO);
			} else {
				finish();
			}
		} else if (requestCode == BARCODE_AUTHENTICATION) {
			// RESULT_OK (-1) forwards the scanner's data to this activity's caller and closes.
			// resultCode 0 with data carries a scanned code. Any other code except RESULT_CANCELED
			// shows the invalid-code dialog. Because RESULT_CANCELED is 0, a result of 0 with null
			// data does nothing and leaves the screen open.
			if (resultCode == RESULT_OK) {

				if (data != null) {

					//repassamos o resultado
					setResult(resultCode, data);
				}

				finish();

			} else if (resultCode == 0 && data != null) { //leu codigo de barras

				// displayValue of this Barcode is the text compared with the unlock code below.
				final Barcode barcode = data.getParcelableExtra("Barcode");

				//analytics
				final ArgsBuilder analytics = ArgsBuilder.forContext(this);
				analytics.bundle.putString("categoria", analytics.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
				analytics.bundle.putString("item_nome", promocao.name);

				// A scanned text equal to promocao.unlockQrCode unlocks registration; anything else
				// shows the invalid-code dialog. Both outcomes are logged.
				if (barcode.displayValue.equals(promocao.unlockQrCode)) {

					//analytics
					analytics.bundle.putString("sucesso", analytics.context.getString(StringIds.ep_ga_com_sucesso));

					//cadastro da nota
					final Intent intent = new Intent(this, CadastroNotaActivity.class);
					intent.putExtra("promocao", promocao);

					startActivityForResult(intent, NOTA_FOTO);

				} else {

					//analytics
					analytics.bundle.putString("sucesso", analytics.context.getString(StringIds.ep_ga_sem_sucesso));

					//mostrando codigo invalido
					new AlertDialog.Builder(this)
							.setMessage(StringIds.ep_mensagem_bloqueio_qrcode_invalido)
							.setPositiveButton(android.R.string.ok, null)
							.show();
				}

				// Logged after either branch, so the sucesso value set above tells a match from a
				// mismatch.
				getAnalytics().logEvent("escanear_item_concluido", analytics.bundle);

			} else if (resultCode != RESULT_CANCELED) {

				//mostrando erro
				new AlertDialog.Builder(this)
						.setMessage(StringIds.ep_mensagem_bloqueio_qrcode_invalido)
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		}

		// Runs for every request code, after the handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.instrucao_bloqueio_qrcode);

		final Toolbar toolbar = findViewById(ResourceIds.toolbar);
		toolbar.setTitle(StringIds.ep_check_in);
		setSupportActionBar(toolbar);
		// The up arrow enabled here is handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (getIntent() != null) {
			// promocao stays null if the extra is missing, and later analytics reads of
			// promocao.name would then throw.
			promocao = getIntent().getParcelableExtra("promocao");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();
		// Closing by the up arrow sets no result for the caller.
		if (itemId == android.R.id.home) { //clicou no "voltar"

			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the request made in fazerChekIn is handled here. An empty grantResults array, as
		// after an interrupted request, counts as denied and shows the snackbar.
		if (requestCode == BARCODE_AUTHENTICATION) {

			if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				iniciarLeituraCodigo();
			} else {
				Snackbar.make(findViewById(android.R.id.content), StringIds.ep_sem_permissao_envio_nota, Snackbar.LENGTH_LONG).show();
			}

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		//analytics
		AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_desbloqueio_qrcode_instantaneo));
	}
}
