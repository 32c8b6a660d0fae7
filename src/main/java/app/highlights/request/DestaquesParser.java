/*
 * GET request for the highlights feed that turns a JSON array into a mixed list of model objects.
 * Each element is checked for event, film, show, promo, news and coupon keys, and every key
 * present adds one item, so one element can yield several items in that fixed order. Promotions
 * and coupons get a Store attached when one is given. News is built field by field with
 * empty-string defaults. Nothing is cached and no request body is sent.
 */
package app.highlights.request;

import app.api.request.BaseApiRequest;
import app.api.request.ConnectionListener;
import app.model2.Coupon;
import app.model2.Event;
import app.model2.MovieItem;
import app.model2.News;
import app.model2.Promotion;
import app.model2.Show;
import app.model2.Store;
import app.ui2.ActivityLauncher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestaquesParser extends BaseApiRequest {

	public DestaquesParser(ConnectionListener listener) {
		
		super(listener);
		
	}

	@Override
	public Object parseResponse(String json) throws JSONException {
		
		// A top level that is not an array, or a listed key holding a non-object, throws
		// JSONException and aborts the whole parse.
		JSONArray array = new JSONArray(json);
		
		ArrayList<Object> itens = new ArrayList<Object>();
		
		JSONObject selectedObj;
		
		for (int i = 0; i < array.length(); i++) {
			
			selectedObj = array.getJSONObject(i);
			
			if (selectedObj.has("evento")) {
				itens.add(new Event(selectedObj.getJSONObject("evento")));
			} 
			if (selectedObj.has("filme")) {
				itens.add(new MovieItem(selectedObj.getJSONObject("filme")));
			}
			if (selectedObj.has("espetaculo")) {
				itens.add(new Show(selectedObj.getJSONObject("espetaculo")));
			}
			if (selectedObj.has("promo")) {
				JSONObject promo = selectedObj.getJSONObject("promo");
				Promotion p = new Promotion(promo);
				// isNull is true for both an absent key and JSON null, so the promotion's store
				// stays unset in either case.
				if (!promo.isNull("loja")) {
					JSONObject loja = promo.getJSONObject("loja");
					Store l = new Store(loja);
					p.store = l;
				}
				itens.add(p);
			}
			if (selectedObj.has("noticia")) {
				JSONObject selectedNoticia = selectedObj.getJSONObject("noticia");
				News noticia = new News();
				// titulo and conteudo are required: if either is missing, getString throws and no
				// items are returned at all.
				noticia.setTitle(selectedNoticia.getString("titulo"));
				noticia.setContent(selectedNoticia
						.getString("conteudo"));
				if (!selectedNoticia.isNull("url_imagem_titulo")) {
					noticia.imageUrl = selectedNoticia
							.getString("url_imagem_titulo");
				} else {
					noticia.imageUrl = "";
				}
				if (!selectedNoticia.isNull("data_publicacao")) {
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
					// When the date text fails the pattern, the stack trace is printed and the
					// news item is still added, with a null publication date.
					Date newsDate = null;
					try {
						newsDate = dateFormat.parse(selectedNoticia
								.getString("data_publicacao"));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					noticia.setPublicationDate(newsDate);
				}
				if (!selectedNoticia.isNull("link")) {
					noticia.link = selectedNoticia.getString("link");
				} else {
					noticia.link = "";
				}
				if (!selectedNoticia.isNull("descricao")) {
					noticia.description = selectedNoticia
							.getString("descricao");
				} else {
					noticia.description = "";
				}
				itens.add(noticia);

			}
			
			// Coupon entries are dropped entirely while the app-wide coupon switch is off.
			if (selectedObj.has("cupom") && ActivityLauncher.areCouponsEnabled()) {
				JSONObject cupom = selectedObj.getJSONObject("cupom");
				Coupon c = new Coupon(cupom);
				if (!cupom.isNull("loja")) {
					JSONObject loja = cupom.getJSONObject("loja");
					Store l = new Store(loja);
					c.store = l;
				}
				itens.add(c);
			}
			
		}
		
		// The list is typed Object, so callers must check each element's class to tell events,
		// films, shows, promotions, news and coupons apart.
		return itens;
		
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
	public boolean isCacheable() {
		return false;
	}

	@Override
	public String getPath() {
		
		return "/destaques/shopping.json";
		
	}

}
