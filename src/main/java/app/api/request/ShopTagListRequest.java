/*
 * Keeps the store-list parsing but queries "/lojas.json?tag=" with the given tag, dropping the
 * food and area parameters.
 */
package app.api.request;

import app.util.ApiUtils;

public class ShopTagListRequest extends ShopListRequest {

	public String tag;
	
	public ShopTagListRequest(ConnectionListener listener, String tag, String requestTag) {
		super(listener, false, "", requestTag);
		
		this.tag = tag;
	}

	@Override
	public String buildQuery() {
		return ApiUtils.toBuffer("?tag=")
				.append(tag)
				.toString();
	}

}
