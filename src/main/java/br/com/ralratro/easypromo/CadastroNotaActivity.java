/*
 * Records a purchase invoice for a promotion, which comes in the "promocao" extra, either by typed
 * fields or by scanning a QR code. The typed path runs enviar, then a confirmation dialog, then
 * abrirSorteio(0), which builds an Invoice from the fields. The scan path asks for camera
 * permission if needed, opens BarcodeActivity with request 2, and on return calls abrirSorteio(1)
 * with the scanned value. Both paths start SorteioActivity with request 1, and its result decides
 * whether this screen shows a toast or finishes.
 */
package br.com.ralratro.easypromo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.promo.format.MaskTextWatcher;
import app.model.Invoice;
import app.model.Promo;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CadastroNotaActivity extends AnalyticsActivity {
	public EditText cnpj;
	public EditText valor;
	public EditText dataCompra;
	public EditText numeroNota;
	public Promo promocao;
	/**
	 * Display value of the last scanned QR code; abrirSorteio(1) sends it as the invoice's nfeUrl.
	 */
	public String codigoBarras;
	public TextView mensagemErro;
	public LinearLayout atencaoLayout;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1 is the SorteioActivity. RESULT_OK with data shows the message resource id from
		// the "mensagem" extra and keeps the screen open; RESULT_OK without data passes RESULT_OK
		// up and closes; cancel closes too.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Toast toast = Toast.makeText(this, data.getIntExtra("mensagem", StringIds.ep_erro_inesperado), Toast.LENGTH_SHORT);
					
					toast.setGravity(Gravity.CENTER, 0, 0);
			        
			        toast.show();					
				} else {
					setResult(Activity.RESULT_OK);

			        finish();
				}	    		
			} else if (resultCode == Activity.RESULT_CANCELED) {
		        finish();
			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED) {
			if (data != null) {
		        ArgsBuilder args = ArgsBuilder.forContext(this);
		        args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_cadastro_nota_instantaneo));
		        args.bundle.putString("item_nome", promocao.name);
		        args.bundle.putString("meio", args.context.getString(StringIds.ep_ga_meio_qr_code));
		        this.getFirebaseAnalytics().logEvent("escanear_item_concluido", args.bundle);

				Parcelable parcelable = (Parcelable) data.getParcelableExtra("Barcode");
				
				Barcode barcode = (Barcode) parcelable;
				
				codigoBarras = barcode.displayValue;
				
				abrirSorteio(1);
			}
		}
	}	
	
	public final void abrirLeitorBarcode() {
        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
        args.bundle.putString("item_nome", promocao.name);
        args.bundle.putString("meio", args.context.getString(StringIds.ep_ga_meio_qr_code));
        this.getFirebaseAnalytics().logEvent("escanear_item_iniciado", args.bundle);

		Intent intent = new Intent(this, BarcodeActivity.class);

	    intent.putExtra("AutoFocus", true);
	    intent.putExtra("UseFlash", false);

	    // The scanner is limited to QR codes and opens with autofocus and without flash.
	    intent.putExtra("BarcodeFormat", Barcode.QR_CODE);

	    intent.putExtra("Message", getString(StringIds.ep_mensagem_escanear_qrcode_nota));
	    
		intent.putExtra("ShowHelp", false);

		this.startActivityForResult(intent, 2);
	}

	public void abrirLeitorQRCode(View view) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			abrirLeitorBarcode();
		} else {
			// Request code 100 is the one onRequestPermissionsResult handles.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
		}
	}
	
	/**
	 * Type 0 reads the typed fields and any other type sends only the scanned code. A
	 * ParseException from the amount, caught below, shows an "unexpected error" toast and starts
	 * nothing.
	 */
	public final void abrirSorteio(int type) {
		try {
			Invoice nota = new Invoice();

			nota.sendType = type;

			if (type == 0) {
				nota.cnpj = cnpj.getText().toString().trim();

				NumberFormat format = NumberFormat.getInstance(new Locale("pt", "BR"));
				
				// pt-BR format uses a comma for decimals, so "12,50" parses to 12.5.
				Number numero = format.parse(valor.getText().toString());
				
				nota.amount = numero.doubleValue();

				nota.invoiceNumber = numeroNota.getText().toString().trim();

				String dataCompra = this.dataCompra.getText().toString().trim();

				// An empty date leaves purchaseDate null; an unparseable one is ignored, so it also
				// stays unset.
				if (dataCompra != null && !dataCompra.equalsIgnoreCase("")) {
					try {
						if (!dataCompra.isEmpty()) {
							SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
							
							Date purchaseDate = fmt.parse(dataCompra);
							
							fmt = new SimpleDateFormat("yyyy-MM-dd");
							
							// The dd/MM/yyyy input is sent in yyyy-MM-dd form.
							dataCompra = fmt.format(purchaseDate);
						} else {
							dataCompra = null;
						}
				
						nota.purchaseDate = dataCompra;
					} catch (ParseException e) {
					}
				} else {
					nota.purchaseDate = null;
				}
			} else {
				nota.nfeUrl = codigoBarras;
			}
			
			Intent intent = new Intent(this, SorteioActivity.class);
			intent.putExtra("promocao", promocao);
			intent.putExtra("nota", nota);

			// Request 1 sends the SorteioActivity result back to onActivityResult.
			this.startActivityForResult(intent, 1);
		} catch (ParseException e) {
			e.printStackTrace();

			Toast toast = Toast.makeText(this, StringIds.ep_erro_inesperado, Toast.LENGTH_SHORT);
			
			toast.setGravity(Gravity.CENTER, 0, 0);
	        
	        toast.show();
		}
	}
	
	/**
	 * Validates all fields and gathers every error; on success it hides the warning panel and asks
	 * for confirmation before anything is sent.
	 */
	public void enviar(View view) {
		boolean confirmation = true;

		String cnpj = this.cnpj.getText().toString();
		String valor = this.valor.getText().toString();
		String dataCompra = this.dataCompra.getText().toString();
		String numeroNota = this.numeroNota.getText().toString();
		
		StringBuilder erros = new StringBuilder();
		
		if (!cnpj.isEmpty()) {
			boolean valid = false;

			// Mask punctuation is removed, so a value typed as ##.###.###/####-## becomes 14
			// digits; any other length is invalid.
			String number = cnpj.replace(".", "").replace("/", "").replace("-", "");

			if (number != null && number.length() == 14) {
				// Confere os dois digitos verificadores do CNPJ.
				int[] multipliers = new int[] {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

				Integer digit = AppUtils.computeCheckDigit(number.substring(0, 12), multipliers);

				Integer secondDigit = AppUtils.computeCheckDigit(number.substring(0, 12) + digit, multipliers);

				// The CNPJ is valid only when the first 12 digits followed by the two computed
				// check digits rebuild the whole number.
				if (number.equals(number.substring(0, 12) + digit.toString() + secondDigit.toString())) {
					valid = true;
				}
			}
			
			if (!valid) {
				erros.append(getString(StringIds.ep_cnpj_invalido));
				erros.append("\n");
			}
		} else {
			erros.append(getString(StringIds.ep_cnpj_invalido));
			erros.append("\n");
		}
		
		// The amount must be digits, a comma and exactly two decimals. "12,50" passes, while
		// "12.50" or "12,5" fail, and "0,00" passes the pattern but is then rejected as not above
		// zero.
		if (!valor.isEmpty() && valor.trim().matches("^\\d+,\\d{2}$")) {
			try {
				NumberFormat format = NumberFormat.getInstance(new Locale("pt", "BR"));
				
				Number numero = format.parse(valor);
				
				if (numero.doubleValue() <= 0) {
					erros.append(getString(StringIds.ep_valor_nota_invalido));
					erros.append("\n");					
				}
			} catch (ParseException e) {
				erros.append(getString(StringIds.ep_valor_nota_invalido));
				erros.append("\n");					
			}
		} else {
			erros.append(getString(StringIds.ep_valor_nota_invalido));
			erros.append("\n");
		}
		
		if (dataCompra.isEmpty() || 
			!AppUtils.isValidDate(dataCompra, "dd/MM/yyyy")) {
			erros.append(getString(StringIds.ep_data_compra_invalida));
			erros.append("\n");
		} else {
			boolean dateAfterToday = false;
			
			try {
				SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
				
				Date compra = fmt.parse(dataCompra);
				
				// The parsed date is midnight of that day, so today's date is accepted and only
				// later days fail.
				if (compra.after(new Date())) {
					dateAfterToday = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if (dateAfterToday) {
				erros.append(getString(StringIds.ep_data_compra_maior_que_hoje));
				erros.append("\n");
			}
		}
		
		if (numeroNota.isEmpty()) {
			erros.append(getString(StringIds.ep_numero_nota_obrigatorio));
			erros.append("\n");
		}
		
		String listaErros = erros.toString();
		
		if (!listaErros.isEmpty()) {
			// Exibe erros de validacao.
			confirmation = false;
			
			mensagemErro.setText(listaErros);

			atencaoLayout.setVisibility(View.VISIBLE);

			final ScrollView scrollView = (ScrollView) findViewById(ResourceIds.scrollView);

			final View elementoErro = atencaoLayout;

			// Soma as posicoes ate o ScrollView para rolar ate o aviso.
			Point localTop = new Point();
			ViewGroup parent;
			View child = elementoErro;
			
			// Adds each view's offset within its parent, walking up until the parent is the
			// ScrollView. atencaoLayout must sit inside that ScrollView for the walk to stop
			// there.
			do {
				 parent = (ViewGroup) child.getParent();
				 localTop.x += child.getLeft();
				 localTop.y += child.getTop();
				 
				 child = parent;
			} while (!scrollView.equals(parent));
			
			scrollView.smoothScrollTo(0, localTop.y);
		}

		if (confirmation) {
			atencaoLayout.setVisibility(View.GONE);

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(StringIds.ep_confirmacao);
			dialogBuilder.setMessage(StringIds.ep_aviso_cadastro_nota);
			dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming sends the typed fields, as type 0.
					CadastroNotaActivity.confirmarSorteio(CadastroNotaActivity.this, 0);
				}				
			});
			dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}				
			});
			dialogBuilder.show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		/*
		Switch statement to handle the permission result based on
		unique identified code.
		 */
		switch (requestCode) {
			// If the request is interrupted, grantResults can be empty, which is treated as a
			// denial.
			case 100:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission is granted.
					abrirLeitorBarcode();
				} else {
					Snackbar.make(findViewById(android.R.id.content), StringIds.ep_sem_permissao_envio_nota, Snackbar.LENGTH_LONG).show();
				}
				// Request 100 is fully handled here and skips the superclass call.
				return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static void confirmarSorteio(CadastroNotaActivity activity, int confirmado) {
		activity.abrirSorteio(confirmado);
	}
	
	public void exibirAviso(View view) {
		ArgsBuilder args = ArgsBuilder.forContext(this);
		args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
		args.bundle.putString("item_nome", promocao.name);
		this.getFirebaseAnalytics().logEvent("exibir_tutorial", args.bundle);
	
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(StringIds.ep_ajuda_numero_nota);
        dialogBuilder.setPositiveButton(android.R.string.ok, null);
        dialogBuilder.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.cadastro_nota);
		
		Toolbar toolbar = (Toolbar) this.findViewById(ResourceIds.toolbar);
		toolbar.setTitle(StringIds.ep_envio_nota);

		this.setSupportActionBar(toolbar);
		
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		this.cnpj = (EditText) findViewById(ResourceIds.cnpjEditText);

		this.valor = (EditText) findViewById(ResourceIds.valorEditText);

		this.dataCompra = (EditText) findViewById(ResourceIds.dataCompraEditText);
		// The purchase date mask gives the dd/MM/yyyy form that enviar validates and abrirSorteio
		// converts.
		MaskTextWatcher dateMaskTextWatcher = new MaskTextWatcher("##/##/####", dataCompra);
		dataCompra.addTextChangedListener(dateMaskTextWatcher);

		this.numeroNota = (EditText) findViewById(ResourceIds.numeroNotaEditText);

		this.mensagemErro = (TextView) findViewById(ResourceIds.mensagemErroTextView);

		this.atencaoLayout = (LinearLayout) findViewById(ResourceIds.atencaoLayout);
	    
		if (getIntent() != null) {
			// The promotion is read here and used later by the analytics events and the
			// SorteioActivity intent.
			promocao = (Promo) getIntent().getParcelableExtra("promocao");
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
        // Logs this screen to analytics each time it comes to the foreground.
        AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_cadastro_nota_instantaneo));
	}
}
