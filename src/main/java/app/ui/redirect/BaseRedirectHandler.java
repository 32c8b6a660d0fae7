/*
 * Base for handlers that open a partner item. openItem either requests the redirect at once or
 * first sends the user to a terms activity, whose result returns through onActivityResult.
 * startRequest shows a non-cancelable progress dialog and runs a TermsRequest with this handler as
 * its listener. The two connection callbacks dismiss that dialog, log analytics, act on the
 * returned mode and save any returned client. Subclasses supply the terms check, target activity,
 * request path, item name and redirect URL.
 */
package app.ui.redirect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.TermsRequest;
import app.model2.Client;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.PartnerInterventionActivity;

import app.util.AppUtils;
import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRedirectHandler implements ConnectionListener
{
	public final BaseListActivity activity;
	public final int requestCode;
	/**
	 * Only startRequest sets this. Both callbacks use it without a null check, so they expect
	 * startRequest to have run first.
	 */
	public ProgressDialog progressDialog;
	public TermsRequest request;

	public BaseRedirectHandler(BaseListActivity activity, int requestCode)
	{
		this.activity = activity;
		this.requestCode = requestCode;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results for other request codes, and non-OK results, are ignored. The activity must
		// forward its onActivityResult calls here.
		if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK)
		{
			return;
		}

		if (data != null)
		{
			// The acceptance time comes from the "tempoAceite" extra. When the extra is absent it
			// is 0, the same value used when no data is returned.
			startRequest(data.getLongExtra("tempoAceite", 0L));
		}
		else
		{
			startRequest(0L);
		}
	}

	@Override
	public void conexaoRetornouComErro(ApiRequest request)
	{
		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		// Only TermsRequest errors show a dialog. For other request types the callback just
		// dismisses the progress dialog.
		if (request instanceof TermsRequest)
		{
			boolean unauthorizedError = false;
			String mensagem = request.error.getMessage();
			// A -401 code makes the OK button run clearShoppingAccount after the dialog is dismissed.
			if (request.error.getCode() == -401)
			{
				unauthorizedError = true;
			}

			// For -428, any cached client in the error data is saved. The server message is then
			// replaced by the revoked-sharing string.
			if (request.error.getCode() == -428)
			{
				Client clienteCached = (Client) request.error.getData();
				if (clienteCached != null)
				{
					clienteCached.save(activity);
				}
				mensagem = activity.getString(AppStrings.erro_compartilhamento_revogado);
			}

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
			dialogBuilder.setTitle(AppStrings.actionbar_aviso);
			dialogBuilder.setMessage(mensagem);
			// A final copy lets the lambda capture the flag.
			boolean finalUnauthorizedError = unauthorizedError;
			dialogBuilder.setPositiveButton(AppStrings.ok, (dialog, which) ->
			{
				if (finalUnauthorizedError)
				{
					AppUtils.clearShoppingAccount(activity);
				}
			});
			// The dialog can't be cancelled, so the only exit is OK, which is where the -401
			// cleanup runs.
			dialogBuilder.setCancelable(false);
			dialogBuilder.create().show();
		}
	}

	@Override
	public void conexaoRetornouComSucesso(ApiRequest apiRequest)
	{
		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

		// The result is cast to AccessInfo, so this callback expects a successful TermsRequest.
		TermsRequest.AccessInfo response = (TermsRequest.AccessInfo) apiRequest.result;

		//Preparando o parâmetros para enviar ao GA
		Bundle params = new Bundle();
		params.putString("categoria", activity.getString(AppStrings.ga_redirecionamento));
		params.putString("item_nome", getItemName());
		// mode must be non-null. "browser" calls deleteItem with the URL and logs mini_browser as
		// yes. Any other mode calls sendEvent with the URL and getRedirectUrl and logs no.
		boolean redirectToBrowser = response.mode.equals("browser");

		if (redirectToBrowser)
		{
			params.putString("mini_browser", activity.getString(AppStrings.ga_sucesso_sim));
			activity.deleteItem(response.url);
		}
		else
		{
			params.putString("mini_browser", activity.getString(AppStrings.ga_sucesso_nao));
			activity.sendEvent(response.url, getRedirectUrl());
		}
		// The event is logged after the branch so that params include the mini_browser value.
		activity.getAnalytics().logEvent("abrir_navegador", params);

		Client client = response.client;
		if (client != null)
		{
			client.save(activity);
		}
	}

	/**
	 * By default no extra parameters are added. Subclasses override this to add entries to the
	 * TermsRequest.
	 */
	public Map<String, String> getExtraParams()
	{
		return new HashMap<>();
	}

	public final void startRequestNow()
	{
		// 0 is passed as the acceptance time when no terms screen was shown.
		startRequest(0L);
	}

	public void openItem()
	{
		//Preparando o parâmetros para enviar ao GA
		Bundle params = new Bundle();
		params.putString("categoria", activity.getString(AppStrings.ga_redirecionamento));
		params.putString("item_nome", getItemName());
		activity.getAnalytics().logEvent("ver_item", params);

		// Goes straight to the request only when getShoppingCookie returns a non-empty value and the
		// partner's terms were accepted; otherwise the target screen is opened and its result returns
		// to onActivityResult.
		if (!AppUtils.getShoppingCookie(activity).equals("") && hasAcceptedTerms())
		{
			startRequestNow();
		}
		else
		{
			Intent intent = new Intent(activity.getApplicationContext(), ActivityLauncher.resolver.resolve(getTargetActivity()).getClass());
			// Using requestCode lets onActivityResult recognise this result and start the request.
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public void cancelRequest()
	{
		// Both fields are null-checked, so this can be called before any request has started.
		if (request != null)
		{
			request.cancel();
		}

		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	public abstract boolean hasAcceptedTerms();

	public abstract Class<? extends PartnerInterventionActivity> getTargetActivity();

	public abstract String getRequestPath();

	public abstract String getItemName();

	public abstract String getRedirectUrl();

	public final void startRequest(long acceptTimestamp)
	{
		// The dialog is created before the request runs, so it exists when either callback
		// dismisses it.
		progressDialog = ProgressDialog.show(activity, null, activity.getString(AppStrings.carregando), true);
		progressDialog.setCancelable(false);

		String path = this.getRequestPath();

		// The cookie is read again at request time, and each call replaces the previous request in
		// the field.
		request = new TermsRequest(this, AppUtils.getShoppingCookie(activity), path, acceptTimestamp, getExtraParams());
		request.execute();
	}
}
