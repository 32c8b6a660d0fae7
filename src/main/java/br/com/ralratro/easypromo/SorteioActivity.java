/*
 * Runs the instant draw for one invoice and promotion passed in by the caller, showing a dice
 * animation while the submit request runs. onCreate reads the extras and calls iniciarSorteio,
 * which logs analytics and starts an InvoiceSubmitRequest with this activity as its listener. A
 * win opens GanhadorActivity under request code 2, and a loss swaps the waiting layout for the
 * loser panel. Error -401 opens a login screen under request code 1, and a successful login
 * re-runs iniciarSorteio. Other errors return a failure message to the previous screen. Back is
 * ignored until the loser panel is showing.
 */
package br.com.ralratro.easypromo;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import app.model.InstantResult;
import app.model.Invoice;
import app.model.Promo;
import app.promo.api.ApiRequestTask;
import app.promo.api.InvoiceSubmitRequest;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.BoolIds;
import app.promo.ui.ResourceDrawables;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.model.UserSession;
import app.ui.ArgsBuilder;

public class SorteioActivity extends AnalyticsActivity implements
	ApiRequestTask.Listener
{
	/**
	 * Read from the "promocao" and "nota" extras in onCreate and used by every later callback, so
	 * both must be present before iniciarSorteio runs.
	 */
	public Promo promocao;
	public Invoice nota;
	/**
	 * Holds the request currently in flight so onDestroy can cancel it; each call to
	 * iniciarSorteio replaces it.
	 */
	public InvoiceSubmitRequest sorteioTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceLayouts.sorteio);
		
		// With no intent nothing loads, and the draw never starts.
		if (getIntent() != null)
		{
			promocao = (Promo) getIntent().getParcelableExtra("promocao");

			nota = (Invoice) getIntent().getParcelableExtra("nota");
			
			// Carrega animação
			ImageView imageView = (ImageView) findViewById(ResourceIds.dadosImageView);
			imageView.setBackgroundResource(ResourceDrawables.dados_animation);
			final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
			// start is deferred with post so it runs after the view is attached; calling
			// AnimationDrawable.start directly in onCreate may leave the animation still.
			imageView.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Inicia animação
					animation.start();
				}
			});
			
			iniciarSorteio();
		}
	}

	/**
	 * Called once from onCreate and again after a successful re-login, so it must not depend on
	 * any earlier attempt's state. The two branches differ only in the "meio" value they log.
	 */
	public final void iniciarSorteio()
	{
		// sendType 0 is logged as manual entry; every other value is logged as QR code.
		if (nota.sendType == 0) //Envio manual
		{
			ArgsBuilder args = ArgsBuilder.forContext(this);
			args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
			args.bundle.putString("item_nome", promocao.name);
			args.bundle.putString("meio", args.context.getString(StringIds.ep_ga_meio_manual));
			
			getFirebaseAnalytics().logEvent("enviar_item_iniciado", args.bundle);
		}
		else //Caso o qrcode seja enviado
		{
			ArgsBuilder args = ArgsBuilder.forContext(this);
			args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
			args.bundle.putString("item_nome", promocao.name);
			args.bundle.putString("meio", args.context.getString(StringIds.ep_ga_meio_qr_code));
			
			getFirebaseAnalytics().logEvent("enviar_item_iniciado", args.bundle);
		}
		
		// Executa sorteio
		sorteioTask = new InvoiceSubmitRequest(this, this, promocao, nota);
		// The result arrives asynchronously in onSuccess or onError.
		sorteioTask.start();
	}
	
	@Override
	public void onSuccess(ApiRequestTask task)
	{
		// Logs the same "meio" split as iniciarSorteio, under the completed event name.
		if (nota.sendType == 0)
		{
			ArgsBuilder args = ArgsBuilder.forContext(this);
			args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
			args.bundle.putString("item_nome", promocao.name);
			args.bundle.putString("meio", args.context.getString(StringIds.ep_ga_meio_manual));
			
			getFirebaseAnalytics().logEvent("enviar_item_concluido", args.bundle);
		}
		else
		{
			ArgsBuilder args = ArgsBuilder.forContext(this);
			args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
			args.bundle.putString("item_nome", promocao.name);
			args.bundle.putString("meio", args.context.getString(StringIds.ep_ga_meio_qr_code));
			
			getFirebaseAnalytics().logEvent("enviar_item_concluido", args.bundle);
		}
		
		// The cast assumes InvoiceSubmitRequest yields an InstantResult.
		InstantResult sorteioResultado = (InstantResult) task.getResult();
		
		// winner decides between the winner screen and the in-place loser panel.
		if (sorteioResultado.winner)
		{
			ArgsBuilder args = ArgsBuilder.forContext(this);
			args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
			args.bundle.putString("item_nome", promocao.name);
			args.bundle.putString("sucesso", args.context.getString(StringIds.ep_ga_com_sucesso));
			
			getFirebaseAnalytics().logEvent("sorteio_concluido", args.bundle);
			
			// Exibe dados do ganhador
			Intent intent = new Intent(SorteioActivity.this, GanhadorActivity.class);
			intent.putExtra("resultado", sorteioResultado);
			// Request code 2 is handled in onActivityResult, which forwards the winner screen's
			// outcome.
			startActivityForResult(intent, 2);
		}
		else
		{
			ArgsBuilder args = ArgsBuilder.forContext(this);
			args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep_instantaneo));
			args.bundle.putString("item_nome", promocao.name);
			args.bundle.putString("sucesso", args.context.getString(StringIds.ep_ga_sem_sucesso));
			
			getFirebaseAnalytics().logEvent("sorteio_concluido", args.bundle);
			
			// Exibe dados do perdedor
			findViewById(ResourceIds.dadosLayout).setVisibility(View.GONE);
			// This panel becoming visible is also what lets onBackPressed leave the screen.
			findViewById(ResourceIds.perdedorLayout).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(ApiRequestTask task)
	{
		Exception error = task.error;
		
		if (error instanceof ErroConexaoException)
		{
			ErroConexaoException erroConexaoException = (ErroConexaoException) error;

			// Código -400: exibe a mensagem de erro na tela de perdedor
			if (erroConexaoException.getCodigo() == -400)
			{
				// Exibe dados do perdedor
				((TextView) findViewById(ResourceIds.tituloPerdedorTextView)).setText(getString(StringIds.ep_erro));
				// On -400 the server's message is shown in the loser panel under an error title,
				// and the screen stays open.
				findViewById(ResourceIds.dadosLayout).setVisibility(View.GONE);
				findViewById(ResourceIds.perdedorLayout).setVisibility(View.VISIBLE);
				((TextView) findViewById(ResourceIds.perdedorTextView)).setText(erroConexaoException.getMensagem());
			}
			else if (erroConexaoException.getCodigo() == -401) // Sem autorização
			{
				Toast.makeText(this, StringIds.ep_erro_conexao_sessao_expirada,
						Toast.LENGTH_SHORT).show();
				
				// The standalone boolean resource picks the app's own LoginActivity. Otherwise the
				// account screen is loaded by class name, and if that class is absent the
				// exception is only printed and the screen stays on the animation.
				if (getResources().getBoolean(BoolIds.standalone))
				{
					Intent intent = new Intent(this, LoginActivity.class);
					// Request code 1 routes the login outcome back to onActivityResult.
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
			}
			else
			{
				// Retorna mensagem de falha para a tela anterior
				Intent intent = new Intent();
				// The extra carries the string resource id, not the text, so the receiver must
				// resolve it. RESULT_OK with "mensagem" marks failure, while novaNota returns
				// RESULT_OK with no extras.
				intent.putExtra("mensagem", StringIds.ep_erro_conexao_envio_nota);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		else
		{
			// Retorna mensagem de falha para a tela anterior
			Intent intent = new Intent();
			// Errors of any type other than ErroConexaoException take the same failure path as
			// unrecognised codes.
			intent.putExtra("mensagem", StringIds.ep_erro_conexao_envio_nota);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Takes a View so it can be bound as a click handler. It reports RESULT_OK with no message,
	 * meaning the caller may start a new invoice.
	 */
	public void novaNota(View view)
	{
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// A successful re-login retries the draw; a cancelled login returns the failure message.
		if (resultCode == RESULT_OK && requestCode == 1)
		{
			// The token is saved only when the login screen returns one, but the draw is retried
			// either way.
			if (data != null && data.hasExtra("tokenUsuario"))
			{
				String tokenUsuario = data.getStringExtra("tokenUsuario");
				UserSession.getInstance(this).token = tokenUsuario;
				UserSession.getInstance(this).save();
			}
			
			iniciarSorteio();
		}
		else if (requestCode == 1)
		{
			// Retorna mensagem de falha para a tela anterior
			Intent intent = new Intent();
			intent.putExtra("mensagem", StringIds.ep_erro_conexao_envio_nota);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if (requestCode == 2)
		{
			// Outcomes of the winner screen: RESULT_OK is passed up to the caller, and
			// RESULT_CANCELED finishes without setting a result. Any other code leaves this screen
			// open.
			if (resultCode == RESULT_OK)
			{
				setResult(RESULT_OK);
				finish();
			}
			else if (resultCode == RESULT_CANCELED)
			{
				finish();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// While the request is pending or the winner path is taken, back presses are swallowed.
		if (findViewById(ResourceIds.perdedorLayout).getVisibility() == View.VISIBLE)
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onDestroy()
	{
		if (sorteioTask != null)
		{
			// Cancels the pending request when the activity is destroyed, and clears the field.
			sorteioTask.cancel(true);
			sorteioTask = null;
		}
		
		super.onDestroy();
	}
}
