/*
 * Lets the user choose between photographing an invoice and scanning its QR code, and makes sure
 * camera permission is granted first. Both buttons set tipoEnvio and call iniciarEnvioNota. It
 * either returns the choice to its caller as a "novaNota" extra when "finalizar" is set, or opens
 * NotasActivity with the choice. Permission is requested under code 100, and a grant re-runs
 * iniciarEnvioNota. A cancel from NotasActivity also closes this screen.
 */
package br.com.ralratro.easypromo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.Promo;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;

import com.google.android.material.snackbar.Snackbar;

public class TipoEnvioNotasActivity extends AnalyticsActivity
{
	public Promo promocao;
	/**
	 * When true, the screen only reports the chosen type back to its caller and opens nothing.
	 */
	public boolean finalizar;
	// 1 = foto da nota, 0 = leitor de QR code; também usado como código de requisição
	public int tipoEnvio;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceLayouts.tipo_envio_nota);
		
		Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
		toolbar.setTitle(StringIds.ep_nova_nota);
		setSupportActionBar(toolbar);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		if (getIntent() != null)
		{
			promocao = (Promo) getIntent().getParcelableExtra("promocao");
			
			finalizar = getIntent().getBooleanExtra("finalizar", false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Takes a View so it can be bound as a click handler. tipoEnvio must be set before
	 * iniciarEnvioNota reads it.
	 */
	public void abrirCameraFotoNota(View view)
	{
		this.tipoEnvio = 1;
		
		iniciarEnvioNota();
	}
	
	public void abrirLeitorQrCode(View view)
	{
		this.tipoEnvio = 0;
		
		iniciarEnvioNota();
	}
	
	public final void iniciarEnvioNota()
	{
		// Checa permissão de acesso à câmera
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			// Maps the choice to the value sent onward: tipoEnvio 1 (photo) gives novaNota 2, and
			// tipoEnvio 0 (QR) gives novaNota 1.
			int novaNota = 1;
			
			if (this.tipoEnvio == 1)
			{
				novaNota = 2;
			}
			
			if (finalizar)
			{
				// Reuses the incoming intent, so its own extras such as "promocao" travel back
				// with the added "novaNota".
				Intent intent = getIntent();
				intent.putExtra("novaNota", novaNota);
				setResult(RESULT_OK, intent);
				finish();
			}
			else
			{
				Intent intent = new Intent(TipoEnvioNotasActivity.this,
						NotasActivity.class);
				intent.putExtra("promocao", promocao);
				intent.putExtra("novaNota", novaNota);
				// The request code is tipoEnvio itself, so onActivityResult sees 0 for QR and 1
				// for photo.
				startActivityForResult(intent, this.tipoEnvio);
			}
		}
		else
		{
			// Se não há permissão de acesso à câmera, requisita ao usuário

			ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.CAMERA }, 100);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// For both request codes a cancel closes this screen too, while RESULT_OK keeps it open
		// for another invoice.
		if (requestCode == 0)
		{
			if (resultCode == RESULT_CANCELED)
			{
				finish();
			}
		}
		else if (requestCode == 1)
		{
			if (resultCode == RESULT_CANCELED)
			{
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Trata a resposta de uma requisição de permissão ao usuário
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults)
	{
		if (requestCode == 100)
		{
			// Verifica se a permissão foi concedida
			if (grantResults.length != 0 &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// Permissão concedida, inicia envio de nota
				iniciarEnvioNota();
			}
			else
			{
				// Permissão não concedida, mostra mensagem de erro ao usuário
				Snackbar.make(findViewById(android.R.id.content),
						StringIds.ep_sem_permissao_envio_nota,
						Snackbar.LENGTH_LONG).show();
			}
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
