/*
 * Runs a free-text search with a GET to "/busca.json". The reply is an array of groups, each
 * holding "resultados", and becomes a list of SectionData filled with Record entries. The
 * constructor fills sectionNames from app string resources to give each group key a display title.
 * Each item's "objeto" is parsed into a model chosen by its group key. The item in progress is
 * kept in the currentItem field, so parseStoreItem only works when called during parseResponse on
 * the same instance. Items without parsed data are dropped unless their group is "servicos", and
 * groups left empty are omitted.
 */
package app.api.request;

import app.model2.Coupon;
import app.model2.Event;
import app.model2.MapFloor;
import app.model2.MovieItem;
import app.model2.Product;
import app.model2.Promotion;
import app.model2.Record;
import app.model2.SectionData;
import app.model2.Show;
import app.model2.Store;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest extends BaseApiRequest {

	public String searchTerm;
	/**
	 * Two entries use keys read from string resources rather than literals, so they match server
	 * group names equal to those resource values.
	 */
	public HashMap<String, String> sectionNames;
	/**
	 * Reset to null for each item, so an item without "objeto" never reuses the previous item's
	 * object.
	 */
	public JSONObject currentItem;
	
	public SearchRequest(ConnectionListener listener, String searchTerm, String tag) {
		super(listener, tag);
		
		this.searchTerm = searchTerm;
		
		sectionNames = new HashMap<String, String>();
		// Needs ActivityLauncher.appContext to be set before any SearchRequest is built.
		sectionNames.put("eventos", ActivityLauncher.appContext.getString(AppStrings.secao_eventos));
		sectionNames.put("servicos", ActivityLauncher.appContext.getString(AppStrings.secao_servicos_do_shopping));
		sectionNames.put("filmes", ActivityLauncher.appContext.getString(AppStrings.secao_cinema));
		sectionNames.put("lojas", ActivityLauncher.appContext.getString(AppStrings.secao_lojas));
		sectionNames.put("alimentacao", ActivityLauncher.appContext.getString(AppStrings.secao_alimentacao));
		sectionNames.put("ofertas", ActivityLauncher.appContext.getString(AppStrings.secao_vitrine));
		sectionNames.put("promos", ActivityLauncher.appContext.getString(AppStrings.secao_promocoes));
		sectionNames.put("espetaculos", ActivityLauncher.appContext.getString(AppStrings.secao_teatro));
		sectionNames.put("cupom", ActivityLauncher.appContext.getString(AppStrings.secao_cupons));

		sectionNames.put(ActivityLauncher.appContext.getString(AppStrings.area_alimentacao_expansao), ActivityLauncher.appContext.getString(AppStrings.secao_area_alimentacao_expansao));
		sectionNames.put(ActivityLauncher.appContext.getString(AppStrings.area_loja_expansao), ActivityLauncher.appContext.getString(AppStrings.secao_area_lojas_expansao));
	}

	@Override
	public Object parseResponse(String result) throws JSONException {
		JSONArray sectionsArray = new JSONArray(result);
		ArrayList<SectionData> data = new ArrayList<SectionData>();
		
		// sections
		for (int s = 0; s < sectionsArray.length(); ++s) {
			JSONObject sectionObject = sectionsArray.getJSONObject(s);
			
			SectionData sectionData = new SectionData();
			JSONArray itemsArray = sectionObject.getJSONArray("resultados");
			// items
			for (int i = 0; i < itemsArray.length(); ++i) {
				Record record = new Record();
				JSONObject itemObject = itemsArray.getJSONObject(i);
				
				Object innerSectionData = null;
				
				currentItem = null;
				if (!itemObject.isNull("objeto")) {
					currentItem = itemObject.getJSONObject("objeto");
				}
				
				// get basic record data
				record.value = itemObject.getString("titulo");
				record.key = itemObject.getString("subtitulo");
				record.tag = itemObject.getString("id");
				String sectionKey = sectionObject.getString("grupo");
				// A group key with no mapping is kept unchanged as the record's note.
				if (sectionNames.get(sectionKey) != null) {
					sectionKey = sectionNames.get(sectionObject.getString("grupo"));
				}
				record.note = sectionKey;
				
				// extract inner section data
				if (currentItem != null) {
					String sectionName = sectionObject.getString("grupo");

					// Most branches compare ignoring case, but the two expansion-area branches use
					// equals, so those group names must match exactly.
					if (sectionName.equalsIgnoreCase("eventos")) {
						innerSectionData = new Event(currentItem);
					} else if (sectionName.equalsIgnoreCase("filmes")) {
						innerSectionData = new MovieItem(currentItem);
					} else if (sectionName.equalsIgnoreCase("lojas") || sectionName.equalsIgnoreCase("alimentacao")) {
						innerSectionData = parseStoreItem();
					} else if (sectionName.equalsIgnoreCase("ofertas")) {
						Product product = new Product(currentItem);
						innerSectionData = product;
						
						// parse store, if any
						if (!currentItem.isNull("loja")) {
							JSONObject storeObject = currentItem.getJSONObject("loja");
							product.store = new Store(storeObject);
						}
					} else if (sectionName.equalsIgnoreCase("promos")) {
						Promotion promotion = new Promotion(currentItem);
						innerSectionData = promotion;
						
						if (!currentItem.isNull("loja")) {
							JSONObject storeObject = currentItem.getJSONObject("loja");
							promotion.store = new Store(storeObject);
						}
					} else if (sectionName.equalsIgnoreCase("espetaculos")) {
						innerSectionData = new Show(currentItem);
					} else if (sectionName.equalsIgnoreCase("cupom") && ActivityLauncher.isLoggedIn()) {
						Coupon coupon = new Coupon(currentItem);
						innerSectionData = coupon;
						
						// parse store, if any
						if (!currentItem.isNull("loja")) {
							JSONObject storeObject = currentItem.getJSONObject("loja");
							coupon.store = new Store(storeObject);
						}
					} else if (sectionName.equals(ActivityLauncher.appContext.getString(AppStrings.area_loja_expansao))
							|| sectionName.equals(ActivityLauncher.appContext.getString(AppStrings.area_alimentacao_expansao))) {
						innerSectionData = parseStoreItem();
					}

					record.data = innerSectionData;
				}

				//Caso tenha data ou seja servico não exclui da lista.
				if (record.data != null || sectionObject.getString("grupo").equalsIgnoreCase("servicos"))
					sectionData.entries.add(record);
			}
			
			// The title is looked up from the raw key, so a group with no mapping gets a null
			// title even though its records' notes hold the key.
			if (sectionData.entries != null && sectionData.entries.size() > 0) {
				sectionData.title = sectionNames.get(sectionObject.getString("grupo"));
				
				data.add(sectionData);
			}
		}
		
		return data;
	}

	@Override
	public String getPath() {
		String encodedSearchTerm = "";
		try {
			// If encoding fails, the request is sent with an empty term instead of throwing.
			encodedSearchTerm = URLEncoder.encode(searchTerm, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The term is encoded as UTF-8 form data; e.g. "café bar" becomes "termo=caf%C3%A9+bar".
		return String.format("/busca.json?termo=%s", encodedSearchTerm);
	}

	/**
	 * Reads currentItem, so it must be called while parseResponse is handling a store item. Every
	 * floor under "pisos" is collected. Only the first floor with a non-null "geolocalizacao"
	 * supplies latitude and longitude (each only if non-null) and floorId. A missing "pisos" key
	 * throws JSONException.
	 */
	public final Store parseStoreItem() throws JSONException {
		Store store = new Store(currentItem);

		// parse floors for geo data
		ArrayList<MapFloor> floors = new ArrayList<MapFloor>();
		JSONArray floorsArray = currentItem.getJSONArray("pisos");
		boolean foundGeo = false;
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
			}
		}
		store.floors = floors;

		return store;
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public HttpEntity getBody() {
		return null;
	}
	
	@Override
	public boolean requiresAuth() { return false; }

}
