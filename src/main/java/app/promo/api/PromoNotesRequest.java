/*
 * Fetches the notes sent for one promo with an authenticated GET and turns each {"nota_promo":
 * {...}} element of the reply's array into a PromoNote. Each note gets its id, a day-month send
 * date, a link taken from url_nfe or from the image, a rejection reason, a review date and an
 * approval flag. The promo only supplies the id used in the path, and the stored session token
 * goes in a Cookie header.
 */
package app.promo.api;

import android.content.Context;

import app.util.ApiUtils;
import app.promo.ui.StringIds;
import app.model.PromoNote;
import app.model.Promo;
import app.model.UserSession;
import app.util.AppUtils;

import java.text.ParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoNotesRequest extends ApiRequestTask {
    /**
     * Read only by endpoint(), for the promo id.
     */
    public Promo promo;
    public Context context2;

    public PromoNotesRequest(Context context, Listener listener, Promo promo) {
        super(context, listener);
        this.context2 = context;
        this.promo = promo;
    }

    @Override
    public Object parse(String json) throws ParseException, JSONException {

        ArrayList<PromoNote> notes = new ArrayList<PromoNote>();


        // The reply must be a JSON array; the notes keep its order.
        JSONArray jsonArray=new JSONArray(json);
        for (int i=0;i<jsonArray.length();i++){

            JSONObject jsonOb=jsonArray.getJSONObject(i);

            PromoNote notas = new PromoNote();
            // id and cliente_enviou_em are required; a missing key throws JSONException and the
            // whole list is lost.
            notas.id = jsonOb.getJSONObject("nota_promo").getLong("id");
            String dataEnvio = jsonOb.getJSONObject("nota_promo").getString("cliente_enviou_em");
            // getString never returns null here; an empty date yields an empty sentDate instead of a
            // formatting call.
            if (dataEnvio != null && !dataEnvio.equalsIgnoreCase("")) {
                notas.sentDate = AppUtils.formatDayMonth(dataEnvio);
            } else {
                notas.sentDate = "";
            }

            // type 1 marks a note with an url_nfe link, 0 one that has only an image.
            if (!jsonOb.getJSONObject("nota_promo").isNull("url_nfe")) {
                notas.type = 1;
                notas.url = jsonOb.getJSONObject("nota_promo").getString("url_nfe");
            } else {
                notas.type = 0;
                // When url_nfe is null, imagem is required; a relative path is prefixed with the
                // base_url string resource.
                if(isHttpUrl(jsonOb.getJSONObject("nota_promo").getString("imagem"))){
                    notas.url = jsonOb.getJSONObject("nota_promo").getString("imagem");

                }else{
                    notas.url = this.context2.getString(StringIds.base_url)+ jsonOb.getJSONObject("nota_promo").getString("imagem");

                }
            }

            // reason is set only for a non-null motivo_reprovacao; otherwise it keeps the
            // PromoNote's default.
            if(!jsonOb.getJSONObject("nota_promo").isNull("motivo_reprovacao")){
                notas.reason = jsonOb.getJSONObject("nota_promo").getString("motivo_reprovacao");
            }
            // A null avaliada_em leaves reviewDate unset, while an empty string sets it to null.
            if(!jsonOb.getJSONObject("nota_promo").isNull("avaliada_em")){
                String avaliadaem= jsonOb.getJSONObject("nota_promo").getString("avaliada_em");
                if (avaliadaem != null && !avaliadaem.equalsIgnoreCase("")) {
                    notas.reviewDate = AppUtils.formatDayMonth(avaliadaem);
                } else {
                    notas.reviewDate = null;
                }
            }
            // A null or absent aprovada counts as not approved, so approved is always assigned.
            if(!jsonOb.getJSONObject("nota_promo").isNull("aprovada")){
                notas.approved = jsonOb.getJSONObject("nota_promo").getBoolean("aprovada");
            }else{
                notas.approved = false;
            }


            notes.add(notas);

        }

        return notes;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        // The token is sent as the Cookie value with no null check.
        return new Map.Entry[]{
                new AbstractMap.SimpleEntry<String, String>("Cookie", UserSession.getInstance(context2).getToken()),
        };
    }

    @Override
    public String endpoint() {

        // The path is /promos/<id>/notas.json with the promo id, under the
        // buildPath prefix.
        return ApiUtils.buildPath("/promos/").append(promo.id).append("/notas.json").toString();
    }

    @Override
    public String httpMethod() {

        return "GET";
    }

    @Override
    public String body() {

        return null;
    }

}
