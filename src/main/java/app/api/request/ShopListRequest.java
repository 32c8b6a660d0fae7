/*
 * Lists stores with a GET to "/lojas.json", filtered by a food flag and an area. Each "loja" entry
 * is parsed into a Store with its floors, plus coordinates or a URL from the first floor that has
 * them. The query comes from buildQuery, which subclasses override to change filtering while
 * keeping this parsing.
 */
package app.api.request;

import app.model2.MapFloor;
import app.model2.Store;
import app.util.ApiUtils;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListRequest extends BaseApiRequest {

	/**
	 * 1 when built with food true, else 0; sent as the alimentacao parameter.
	 */
	public int foodFlag;
	public String area;
	
	public ShopListRequest(ConnectionListener listener, boolean food, String area, String tag) {
		super(listener, tag);
		foodFlag = food ? 1 : 0;
		this.area = area;
	}
	
	@Override
	public Object parseResponse(String result) throws JSONException {
		JSONArray shopArray = new JSONArray(result);

		ArrayList<Store> stores = new ArrayList<Store>();
		for (int s = 0; s < shopArray.length(); ++s) {
			JSONObject shopObject = shopArray.getJSONObject(s).getJSONObject("loja");

			Store store = new Store(shopObject);

			// parse floors for geo data and url
			ArrayList<MapFloor> floors = new ArrayList<MapFloor>();
			JSONArray floorsArray = shopObject.getJSONArray("pisos");
			boolean foundGeo = false;
			// The first floor with geolocation or a URL ends the lookup; both are taken if that
			// floor has both. E.g. if floor one has only "url", store.url is set and a later
			// floor's coordinates are ignored.
			for (int f = 0; f < floorsArray.length(); ++f) {
				JSONObject floorObject = floorsArray.getJSONObject(f).getJSONObject("piso");

				MapFloor floor = new MapFloor(floorObject);
				floors.add(floor);

				if (!foundGeo) {
					if (!floorObject.isNull("geolocalizacao")) {
						JSONObject geoObject = floorObject.getJSONObject("geolocalizacao");

						if (!geoObject.isNull("latitude")) {
							store.latitude = (float) geoObject.getDouble("latitude");
						}
						if (!geoObject.isNull("longitude")) {
							store.longitude = (float) geoObject.getDouble("longitude");
						}

						store.floorId = floorObject.getInt("id");
						foundGeo = true;
					}
					if (!floorObject.isNull("url")) {
						store.url = floorObject.getString("url");
						foundGeo = true;
					}
				}
			}
			store.floors = floors;
			
			stores.add(store);
		}

		return stores;
	}

	@Override
	public String getPath() {
		// buildQuery supplies the whole query string, including its leading "?".
		return ApiUtils.toBuffer("/lojas.json").append(buildQuery()).toString();
	}

	public String buildQuery() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("?alimentacao=");
		buffer.append(foodFlag);
		buffer.append("&area=");
		// The area is appended as given, without encoding; e.g. food true and area "1" give
		// "?alimentacao=1&area=1".
		buffer.append(area);

		return buffer.toString();
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public HttpEntity getBody() {
		return null;
	}

}
