/*
 * Identifies a user by CPF. entrar checks the typed number, shows a progress dialog and starts a
 * ClientIdentifyRequest, which calls back onSuccess or onError on this activity as its Listener.
 * Success opens AutenticacaoActivity with the token, email and contact from the response map. An
 * error coded -404 that carries a non-empty token opens EmailActivity instead, and other errors
 * show a dialog. When either follow-up screen returns RESULT_OK, this screen ends with RESULT_OK.
 * progressDialog and loginTask are shared by the request start, its callbacks and onDestroy.
 */
package br.com.ralratro.easypromo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.nav.menu.CpfValidator;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.promo.api.ApiRequestTask;
import app.promo.api.ClientIdentifyRequest;
import app.util.AppUtils;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.util.Map;

public class LoginActivity extends AnalyticsActivity implements ApiRequestTask.Listener {

	/**
	 * Created in entrar. Both callbacks dismiss it only while it is showing, and onDestroy
	 * dismisses it if it was ever created.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Null until the first entrar call; kept so onDestroy can cancel a pending request.
	 */
	public ClientIdentifyRequest loginTask;

	public void entrar(View view) {

		final EditText cpfEditText = findViewById(ResourceIds.cpfEditText);
		final String cpf = cpfEditText.getText().toString();

		//validacao rapida
		if (cpf.isEmpty() || !CpfValidator.isValidCpf(cpf)) {

			//exibe erro
			cpfEditText.setError(getString(StringIds.ep_cpf_invalido));
			return;
		}

		//analytics
		final ArgsBuilder analytics = ArgsBuilder.forContext(this);
		analytics.bundle.putString("categoria", analytics.context.getString(StringIds.ep_ga_categoria_identificacao_ep));
		getAnalytics().logEvent("enviar_item_iniciado", analytics.bundle);

		//fecha o teclado
		AppUtils.hideKeyboard(this);

		//exibe o progresso
		progressDialog = ProgressDialog.show(this, null, getString(StringIds.ep_aguarde), true);
		progressDialog.setCancelable(false);

		//requisicao a API
		loginTask = new ClientIdentifyRequest(this, this, cpf);
		loginTask.start();
	}

	@Override
	public void onSuccess(ApiRequestTask task) {

		//encerra
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		//analytics
		final ArgsBuilder analytics = ArgsBuilder.forContext(this);
		analytics.bundle.putString("categoria", analytics.context.getString(StringIds.ep_ga_categoria_identificacao_ep));
		analytics.bundle.putString("sucesso", analytics.context.getString(StringIds.ep_ga_com_sucesso));
		getAnalytics().logEvent("enviar_item_concluido", analytics.bundle);

		///exibe a tela para entrar no aplicativo
		final Map<String, Object> map = (Map) ((ClientIdentifyRequest) task).result;
		final Intent intent = new Intent(this, AutenticacaoActivity.class);
		intent.putExtra("token", (String) map.get("token"));
		intent.putExtra("email", (String) map.get("email"));
		intent.putExtra("contato", (String) map.get("contato"));
		intent.putExtra("cadastro", false);

		// Request code 2 is matched in onActivityResult.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onError(ApiRequestTask task) {

		//encerra
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// Stays empty unless the API returned a -400 error, which supplies the server's message.
		// The analytics event logs this value as erro before the default text below replaces an
		// empty one.
		String errorMessage = "";

		//verifica se erro da API
		final Exception error = task.error;
		if (error instanceof ErroConexaoException) {

			final ErroConexaoException exception = (ErroConexaoException) error;

			//exibe a tela para conectar por outros meios
			if (exception.getCodigo() == -404) {

				final String token = ((ClientIdentifyRequest) task).token;
				if (!token.isEmpty()) {

					//analytics
					final ArgsBuilder analytics = ArgsBuilder.forContext(this);
					analytics.bundle.putString("categoria", analytics.context.getString(StringIds.ep_ga_categoria_identificacao_ep));
					analytics.bundle.putString("sucesso", analytics.context.getString(StringIds.ep_ga_com_sucesso));
					getAnalytics().logEvent("enviar_item_concluido", analytics.bundle);

					final Intent intent = new Intent(this, EmailActivity.class);
					intent.putExtra("token", token);
					// Request code 1 is matched in onActivityResult.
					startActivityForResult(intent, 1);

					return;
				}

			} else if (exception.getCodigo() == -400) {
				errorMessage = exception.getMensagem();
			}
		}

		//analytics
		final ArgsBuilder analytics = ArgsBuilder.forContext(this);
		analytics.bundle.putString("categoria", analytics.context.getString(StringIds.ep_ga_categoria_identificacao_ep));
		analytics.bundle.putString("sucesso", analytics.context.getString(StringIds.ep_ga_sem_sucesso));
		analytics.bundle.putString("erro", errorMessage);
		getAnalytics().logEvent("enviar_item_concluido", analytics.bundle);

		//mensagem padrao
		if (errorMessage.isEmpty()) {
			errorMessage = getString(StringIds.ep_erro_conexao_inesperado);
		}

		//exibe mensagem de erro
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringIds.ep_erro);
		builder.setMessage(errorMessage);
		builder.setPositiveButton(StringIds.ep_botao_ok, null);
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both follow-up screens end the same way: RESULT_OK is passed up and this screen closes,
		// while other results leave it open for another attempt.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.login);

		final Toolbar toolbar = findViewById(ResourceIds.toolbar);
		// Toolbar and action bar are null-checked, so a layout without a toolbar still loads.
		if (toolbar != null) {
			toolbar.setTitle(StringIds.ep_entrar);
			setSupportActionBar(toolbar);

			final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	@Override
	public void onDestroy() {

		//cancela a requisicao
		if (loginTask != null) {
			// A request still in flight is cancelled when the screen is destroyed.
			loginTask.cancel(true);
		}

		//fecha a progress dialog
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();
		if (itemId == android.R.id.home) { //clicou no "voltar"

			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		//analytics
		AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_identificacao));
	}
}
