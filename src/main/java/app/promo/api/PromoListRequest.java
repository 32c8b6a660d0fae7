/*
 * Downloads the promo list with a GET and turns each {"promo": {...}} element of the reply's JSON
 * array into a Promo. The field rules match the single-promo request, but status_easy_promo is not
 * read here. Each entry's kind is derived from its two flags, and the filter at the end of the
 * loop uses that kind to decide whether the entry is added. headers() attaches the session token
 * as a Cookie only when one exists.
 */
package app.promo.api;

import android.content.Context;

import app.promo.ui.StringIds;
import app.model.Alternative;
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

/**
 * Fetches the promo list and keeps only entries with a NORMAL or INSTANTANEO kind.
 */
public class PromoListRequest extends ApiRequestTask {
    /**
     * The context is kept for the base_url lookup in parse and the session lookup in headers().
     */
    public Context context4;

    public PromoListRequest(Context context, Listener listener) {
        super(context, listener);
        this.context4 = context;
    }

    @Override
    public Object parse(String json) throws ParseException, JSONException {
        // Promos keep the order of the server's array, minus the entries the kind filter removes.
        ArrayList<Promo> promos = new ArrayList<Promo>();
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonOb = jsonArray.getJSONObject(i);

            Promo promo = new Promo();

            // id, nome, chamada and descricao are required in every entry; one malformed entry
            // throws JSONException and the whole list is lost.
            promo.id=(jsonOb.getJSONObject("promo").getLong("id"));

            promo.name=(jsonOb.getJSONObject("promo").getString("nome"));
            promo.headline=(jsonOb.getJSONObject("promo").getString("chamada"));



            promo.description=(jsonOb.getJSONObject("promo").getString("descricao")) ;
            // Null or empty url, modo_url and titulo_url values leave those fields at their
            // defaults.
            if(!jsonOb.getJSONObject("promo").isNull("url")) {
                if (!jsonOb.getJSONObject("promo").getString("url").isEmpty())
                    promo.siteUrl = (jsonOb.getJSONObject("promo").getString("url"));
            }
            if(!jsonOb.getJSONObject("promo").isNull("modo_url")) {
                if (!jsonOb.getJSONObject("promo").getString("modo_url").isEmpty())
                    promo.siteUrlMode = (jsonOb.getJSONObject("promo").getString("modo_url"));
            }
            if(!jsonOb.getJSONObject("promo").isNull("titulo_url")) {
                if (!jsonOb.getJSONObject("promo").getString("titulo_url").isEmpty())
                    promo.siteUrlTitle = (jsonOb.getJSONObject("promo").getString("titulo_url"));
            }
            if(!jsonOb.getJSONObject("promo").isNull("validade")) {
                promo.validUntil = (AppUtils.formatDateBr(jsonOb.getJSONObject("promo").getString("validade")));
            }
            if(!jsonOb.getJSONObject("promo").isNull("imagem")){
                // Relative image paths get base_url put in front; absolute http values are kept as
                // they are.
                if(isHttpUrl(jsonOb.getJSONObject("promo").getString("imagem"))){
                    promo.imageUrl=(jsonOb.getJSONObject("promo").getString("imagem"));
                }else{
                    promo.imageUrl = this.context4.getString(StringIds.base_url) + jsonOb.getJSONObject("promo").getString("imagem");
                }

            }

            if(!jsonOb.getJSONObject("promo").isNull("participando")) {
                promo.setParticipating(jsonOb.getJSONObject("promo").getBoolean("participando"));
            }


            // easy_promo is checked second, so when both flags are true the kind ends as NORMAL;
            // when neither is true, the kind stays at its initial value.
            if(!jsonOb.getJSONObject("promo").isNull("easy_promo_instantaneo")) {
                if (jsonOb.getJSONObject("promo").getBoolean("easy_promo_instantaneo")) {
                    promo.kind = Promo.Kind.INSTANTANEO;


                }
            }
            if(!jsonOb.getJSONObject("promo").isNull("easy_promo")) {
                if (jsonOb.getJSONObject("promo").getBoolean("easy_promo")) {
                    promo.kind = Promo.Kind.NORMAL;

                }
            }



            if(!jsonOb.getJSONObject("promo").isNull("parametros_easy_promo")){
                JSONObject parametrosParctipacao = jsonOb.getJSONObject("promo").getJSONObject("parametros_easy_promo");

                // Only "todas", "qrcode" and "foto" change receiptMode; any other value leaves it
                // as it was.
                if(!parametrosParctipacao.isNull("envio_via")) {

                    // Unknown envio_via values leave receiptMode unchanged.
                    switch (parametrosParctipacao.getString("envio_via")) {


                        case "todas": {
                            promo.receiptMode = Promo.ReceiptMode.TODOS;

                            break;
                        }
                        case "qrcode": {
                            promo.receiptMode = Promo.ReceiptMode.QRCODE;

                            break;
                        }
                        case "foto": {
                            promo.receiptMode = Promo.ReceiptMode.FOTO;

                            break;
                        }
                    }
                }
                if(!parametrosParctipacao.isNull("requerer_comprovante_pagamento")) {
                    promo.requiresPaymentProof = (parametrosParctipacao.getBoolean("requerer_comprovante_pagamento"));
                }

                // Empty rules and questionnaire links are treated like null ones.
                if(!parametrosParctipacao.isNull("url_regulamento") && !parametrosParctipacao.getString("url_regulamento").equals("")) {
                    promo.rulesUrl = (parametrosParctipacao.getString("url_regulamento"));
                }

                if(!parametrosParctipacao.isNull("url_questionario") && !parametrosParctipacao.getString("url_questionario").equals("")) {
                    promo.questionnaireUrl = (parametrosParctipacao.getString("url_questionario"));
                }
                if(!parametrosParctipacao.isNull("participacao_encerrada")) {
                    promo.participationClosed = (parametrosParctipacao.getBoolean("participacao_encerrada"));
                }

                // A present pergunta must carry texto and alternativas, and each alternative must
                // carry texto and correta.
                if(!parametrosParctipacao.isNull("pergunta")) {
                    JSONObject pergunta = parametrosParctipacao.getJSONObject("pergunta");
                    promo.question = (pergunta.getString("texto"));

                    JSONArray alternativas = pergunta.getJSONArray("alternativas");
                    ArrayList<Alternative> alter = new ArrayList<Alternative>();
                    for (int j = 0; j < alternativas.length(); j++) {
                        Alternative task = new Alternative();
                        task.text = (alternativas.getJSONObject(j).getString("texto"));
                        task.correct = (alternativas.getJSONObject(j).getBoolean("correta"));

                        alter.add(task);
                    }
                    promo.alternatives = (alter);


                }
                if(!parametrosParctipacao.isNull("extras")) {
                    JSONObject extras = parametrosParctipacao.getJSONObject("extras");
                    if (!extras.isNull("bloqueio_qrcode")){
                        promo.unlockQrCode = extras.getString("bloqueio_qrcode");
                    }
                }

                // If pergunta_vendedor is present, all three of its keys are required.
                if(!parametrosParctipacao.isNull("pergunta_vendedor")) {
                    JSONObject pergunta_vendedor = parametrosParctipacao.getJSONObject("pergunta_vendedor");

                    promo.sellerQuestionActive = pergunta_vendedor.getBoolean("ativa");
                    promo.sellerQuestionTitle = pergunta_vendedor.getString("titulo");
                    promo.sellerQuestionMessage = pergunta_vendedor.getString("mensagem");

                }

            }



            // Example: an entry whose two flags are both false or null keeps its initial kind and
            // is added only if that kind equals one of these two values.
            if (promo.kind == Promo.Kind.NORMAL || promo.kind == Promo.Kind.INSTANTANEO) {
                promos.add(promo);
            }


        }
        return promos;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        // Without a token, null is returned and the list is requested with no Cookie header.
        if(UserSession.getInstance(context4).getToken()!=null){
            return new Map.Entry[]{
                    new AbstractMap.SimpleEntry<String, String>("Cookie", UserSession.getInstance(context4).getToken()),
            };
        }

        return null;
    }

    @Override
    public String httpMethod() {
        return "GET";
    }

    @Override
    public String body() {
        return null;
    }

    @Override
    public String endpoint() {
        // The path is fixed and does not go through ApiUtils.buildPath, unlike the per-promo
        // requests.
        return "/promos.json";
    }
}
