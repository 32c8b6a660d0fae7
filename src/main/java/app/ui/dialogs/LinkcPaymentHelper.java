/*
 * Two static handlers for a list activity. Each acts only when the given id equals the integer
 * resource pagamento_linkc. One opens the Linkc statement screen. The other clears the stored card
 * for the current client and hides the card-number view.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.nav.menu.SecurityUtil;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.ui2.IdRes;
import app.ui2.IntegerIds;

import br.com.ralratro.mobitsplaza.ExtratoLinkcActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkcPaymentHelper
{
	public static void openLinkcStatement(BaseListActivity activity, int id)
	{
		if (id == activity.getResources().getInteger(IntegerIds.pagamento_linkc))
		{
			// The class is resolved through ActivityLauncher.resolver, and the intent targets the
			// class of the resolved object.
			final Intent extratoIntent = new Intent(activity.getApplicationContext(), ActivityLauncher.resolver.resolve(ExtratoLinkcActivity.class).getClass());
			activity.startActivity(extratoIntent);
		}
	}

	public static void hideCardNumber(BaseListActivity activity, int id, DialogInterface dialog, int which)
	{
		if (id == activity.getResources().getInteger(IntegerIds.pagamento_linkc))
		{
			JSONObject c;
			SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("cliente", Context.MODE_PRIVATE);
			try
			{
				// The client JSON is read from the "cliente" preferences. A missing or malformed
				// value gives an empty object instead of an exception.
				c = new JSONObject(prefs.getString("cliente_objeto", ""));
			}
			catch (JSONException jo)
			{
				c = new JSONObject();
			}
			int userId = 0;
			try
			{
				// Without an "id" key, userId stays 0 and clearStoredCard receives "0".
				userId = c.getInt("id");
			}
			catch (JSONException jo)
			{
				// no userId
			}
			SecurityUtil.clearStoredCard(activity, String.valueOf(userId));
			View linkcNumber = activity.findViewById(IdRes.informacao_numero_cartao_container);
			// The container may be absent from the current layout, so a null view is skipped.
			if (linkcNumber != null)
			{
				linkcNumber.setVisibility(View.GONE);
			}
		}
	}
}
