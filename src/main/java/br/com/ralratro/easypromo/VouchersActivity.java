/*
 * Lists the user's vouchers, meaning instant-draw results, for one promotion. carregarVouchers
 * shows a blocking progress dialog and starts a PromoResultsRequest with this activity as its
 * listener. onSuccess or onError dismisses the dialog, then fills the list or shows the notice
 * layout. Error -401 sends the user to a login screen under request code 1, and a successful
 * return repeats the load. Tapping a row logs an analytics event and opens GanhadorActivity in
 * display-only mode for that voucher.
 */
package br.com.ralratro.easypromo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import app.model.InstantResult;
import app.model.Promo;
import app.model.UserSession;
import app.promo.api.ApiRequestTask;
import app.promo.api.PromoResultsRequest;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.BoolIds;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.promo.ui.adapter.VouchersAdapter;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Exibe os vouchers do usuário associados a uma promoção instantânea
 */
public class VouchersActivity extends AnalyticsActivity implements
	ApiRequestTask.Listener, AdapterView.OnItemClickListener
{
	public Promo promocao;
	
	/**
	 * Shown by carregarVouchers and dismissed by either callback. Both check for null first.
	 */
	public ProgressDialog progressDialog;
	public PromoResultsRequest carregamentoTask;
	
	public ListView listView;
	
	/**
	 * The list the adapter displays and onItemClick indexes. It starts empty in onCreate and is
	 * filled from the first non-empty result.
	 */
	public ArrayList<InstantResult> vouchers;
	public VouchersAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.vouchers);
		
		Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
		toolbar.setTitle(StringIds.ep_vouchers);
		setSupportActionBar(toolbar);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The list, its click listener and the load are all set up only when an intent is present.
		if (getIntent() != null)
		{
			promocao = (Promo) getIntent().getParcelableExtra("promocao");
			
			listView = (ListView) findViewById(ResourceIds.listView);
			listView.setOnItemClickListener(this);
			
			vouchers = new ArrayList<InstantResult>();
			
			carregarVouchers();
		}
	}

	public final void carregarVouchers()
	{
		progressDialog = ProgressDialog.show(this, null,
				getString(StringIds.ep_aguarde), true);
		// Not cancelable, so the user cannot go back until the request succeeds or fails.
		progressDialog.setCancelable(false);
		
		carregamentoTask = new PromoResultsRequest(this, this, promocao);
    	carregamentoTask.start();
	}

	@Override
	public void onSuccess(ApiRequestTask task)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		
		// This local shadows the field of the same name. The field stays the adapter's backing
		// list.
		@SuppressWarnings("unchecked")
		ArrayList<InstantResult> vouchers = (ArrayList<InstantResult>) task.getResult();
		
		if (!vouchers.isEmpty())
		{
			// The adapter is created only once, around the field list, so later refreshes go
			// through notifyDataSetChanged on that same list.
			if (adapter == null)
			{
				this.vouchers.addAll(vouchers);
				
				adapter = new VouchersAdapter(this, this.vouchers);
				listView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
			
			findViewById(ResourceIds.avisoLayout).setVisibility(View.GONE);
		}
		else
		{
			// An empty result shows the notice layout instead of the list.
			findViewById(ResourceIds.avisoLayout).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(ApiRequestTask task)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		
		Exception error = task.error;
		
		if (error instanceof ErroConexaoException)
		{
			ErroConexaoException erroConexaoException = (ErroConexaoException) error;

			// On -401 the method returns early, so the notice layout is not shown while the login
			// screen is open.
			if (erroConexaoException.getCodigo() == -401)
			{
				Toast.makeText(this, StringIds.ep_erro_conexao_sessao_expirada,
						Toast.LENGTH_SHORT).show();

				// The standalone boolean resource picks the app's own LoginActivity. Otherwise the
				// account screen is found by class name, and if that class is absent the exception
				// is only printed.
				if (getResources().getBoolean(BoolIds.standalone))
				{
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}
				else
				{
					// Começa a tela de cadastro de conta por Reflection
					try
					{
						Class<?> classe = Class
								.forName("br.com.ralratro.mobitsplaza.CadastrarContaActivity");
						Intent intent = new Intent(this, classe);
						startActivityForResult(intent, 1);
					}
					catch (ClassNotFoundException e)
					{
						e.printStackTrace();
					}
				}

				return;
			}
			else
			{
				// Other codes are turned into a message resource by resourceForErrorCode and shown
				// as a short toast.
				Toast.makeText(this,
						ErroConexaoException
								.resourceForErrorCode(erroConexaoException
										.getCodigo()), Toast.LENGTH_SHORT)
						.show();
			}
		}
		
		// Reached for every error except -401, including errors that are not ErroConexaoException,
		// which show no toast.
		findViewById(ResourceIds.avisoLayout).setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from request code 1 reloads. A cancelled login leaves the
		// notice on screen.
		if (resultCode == RESULT_OK && requestCode == 1)
		{
			if (data != null && data.hasExtra("tokenUsuario"))
			{
				String tokenUsuario = data.getStringExtra("tokenUsuario");
				UserSession.getInstance(this).token = tokenUsuario;
				UserSession.getInstance(this).save();
			}

			// Repetir a requisição
			carregarVouchers();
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
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ArgsBuilder args = ArgsBuilder.forContext(this);
		args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_voucher_instantaneo));
		args.bundle.putString("item_nome", promocao.name);
		
		getFirebaseAnalytics().logEvent("ver_item", args.bundle);
		
		// position indexes the field list, which is the same list the adapter shows.
		InstantResult voucher = vouchers.get(position);

		// Exibe dados do ganhador
		Intent intent = new Intent(VouchersActivity.this, GanhadorActivity.class);
		intent.putExtra("resultado", voucher);
		// "somenteExibicao" opens the winner screen read-only. It is started without a result, so
		// nothing comes back here.
		intent.putExtra("somenteExibicao", true);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy()
	{
		if (carregamentoTask != null)
		{
			// Cancels the pending load when the activity is destroyed, and clears the field.
			carregamentoTask.cancel(true);
			carregamentoTask = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Logged on every resume, including returns from the voucher detail screen.
		AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_vouchers_instantaneo));
	}
}
