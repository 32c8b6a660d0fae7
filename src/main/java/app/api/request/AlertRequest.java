/*
 * Loads one alert by id with a GET to /alertas/<id>.json and turns the reply into a ServiceItem.
 * The text comes from the nested alerta object. The root object's tipo value picks the kind of
 * payload to build: a Store, Promotion, Coupon or Event, each filled from prefixed keys on the
 * root object. An optional versao_obrigatoria block is copied into the same item. A reply without
 * alerta yields null instead of an error.
 */
package app.api.request;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.Coupon;
import app.model2.Event;
import app.model2.Promotion;
import app.model2.ServiceItem;
import app.model2.Store;

import app.util.ApiUtils;

public class AlertRequest extends BaseApiRequest {
	/**
	 * Public and set once in the constructor; getPath reads it each time the path is built.
	 */
	public String alertId;

	public AlertRequest(ConnectionListener listener, String alertId, String url) {
		super(listener, url);
		this.alertId = alertId;
	}

	@Override
	public Object parseResponse(String content) throws JSONException {
		JSONObject jsonAlert = new JSONObject(content);

		JSONObject json;
		if(jsonAlert.has("alerta")){
			json = jsonAlert.getJSONObject("alerta");

			ServiceItem alert = new ServiceItem();
			JSONObject jsonVersao;
			// When present, the block's versao, texto and url go into icon, url and code
			// respectively, independent of tipo.
			if(jsonAlert.has("versao_obrigatoria")) {
				jsonVersao = jsonAlert.getJSONObject("versao_obrigatoria");
				alert.icon = jsonVersao.getString("versao");
				alert.url = jsonVersao.getString("texto");
				alert.code = jsonVersao.getString("url");
			}

			Object payload = null;

			// Payload fields are read from the root object, not from the nested alerta object;
			// only id and texto come from alerta.
			if (jsonAlert.has("tipo")) {
				String tipo = jsonAlert.getString("tipo");

				if (tipo.equals("loja")) {
					Store store = new Store();
					payload = store;
					// The store keys are read with the throwing getters, so a loja alert missing
					// any of them makes the whole parse fail with JSONException.
					store.id = jsonAlert.getInt("loja_id");
					store.name = jsonAlert.getString("loja_nome");
					store.food = jsonAlert.getBoolean("loja_alimentacao");
					store.area = jsonAlert.getString("loja_area");

				} else if (tipo.equals("promo")) {
					Promotion promotion = new Promotion();
					payload = promotion;
					promotion.promotionId = jsonAlert.getInt("promo_id");
					promotion.name = jsonAlert.getString("promo_nome");
					if (!jsonAlert.isNull("promo_imagem")) {
						promotion.extraInfo = jsonAlert.getString("promo_imagem");
					}

					// The flag is parsed as text, so "true" in any letter case sets it; null,
					// absent in a null-safe way, or any other text leaves it false.
					if (!jsonAlert.isNull("easy_promo") && Boolean.parseBoolean(jsonAlert.getString("easy_promo"))) {
						promotion.easyPromo = true;
					} else {
						promotion.easyPromo = false;
					}

					if (!jsonAlert.isNull("easy_promo_instantaneo") &&
							Boolean.parseBoolean(jsonAlert.getString("easy_promo_instantaneo"))) {
						promotion.easyPromoInstant = true;
					} else {
						promotion.easyPromoInstant = false;
					}

				} else if (tipo.equals("cupom")) {
					Coupon coupon = new Coupon();
					payload = coupon;
					coupon.id = jsonAlert.getInt("cupom_id");
					if (!jsonAlert.isNull("cupom_funcionamento")) {
						coupon.funcionamento = jsonAlert.getString("cupom_funcionamento");
					}
					if (!jsonAlert.isNull("cupom_nome")) {
						coupon.title = jsonAlert.getString("cupom_nome");
					}
					if (!jsonAlert.isNull("cupom_imagem")) {
						coupon.imagePath = jsonAlert.getString("cupom_imagem");
					}

				} else if (tipo.equals("evento")) {
					Event event = new Event();
					payload = event;
					event.id = jsonAlert.getInt("evento_id");
					event.nome = jsonAlert.getString("evento_nome");
					if (!jsonAlert.isNull("evento_imagem")) {
						event.imagePath = jsonAlert.getString("evento_imagem");
					}
				}
				// For a tipo not matched above, payload stays null, so label, name and payload are
				// all left unset on the returned item.
				if (payload != null) {
					alert.label = tipo;
					json.getInt("id");
					alert.name = json.getString("texto");
					alert.payload = payload;
				}
			}else{
				json.getInt("id");
				alert.name = json.getString("texto");
			}
			return alert;

		}else {
			return null;
		}
	}

	@Override
	public String getPath() {
		// For example, alertId "7" gives /alertas/7.json.
		return ApiUtils.concat(ApiUtils.startBuilder("/alertas/"), alertId, ".json");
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
