/*
 * Store-list request that keeps all ShopListRequest behaviour except its path, which adds the
 * alimentacao=1 and reserva_de_mesa=tagme query filters.
 */
package app.highlights.request;

import app.api.request.ConnectionListener;
import app.api.request.ShopListRequest;

public class LojasRequest extends ShopListRequest {

	public LojasRequest(ConnectionListener listener, boolean collapsible,
			String filter, String version) {
		
		super(listener, collapsible, filter, version);
		
	}

	@Override
	public String getPath() {
		
		return "/lojas.json?alimentacao=1&reserva_de_mesa=tagme";
		
	}

}
