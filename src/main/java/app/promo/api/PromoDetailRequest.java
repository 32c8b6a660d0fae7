/*
 * Sends an authenticated GET for a single promo and turns the reply's "promo" object into a Promo.
 * Required keys are read directly, and optional keys are copied only when present and non-null, so
 * absent ones keep the Promo's defaults. Relative image paths are prefixed with the base_url
 * string resource. The nested parametros_easy_promo object fills the receipt mode, payment-proof
 * flag, rule and questionnaire links, closed flag, quiz, QR unlock value and seller question.
 * status_easy_promo fills the status list, the guess fields and print availability. headers()
 * reads the session token as a Cookie, and endpoint() builds the path from the id.
 */
package app.promo.api;

import android.content.Context;

import app.util.ApiUtils;
import app.promo.ui.StringIds;
import app.model.StatusItem;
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
 * Fetches one promo by id and builds a new Promo from the response; the one passed in only
 * supplies the id.
 */
public class PromoDetailRequest extends ApiRequestTask {
public final Promo promo;

    /**
     * The context is kept so parse can resolve base_url and headers() can reach the session token.
     */
    public Context context3;
    public PromoDetailRequest(Context context, Listener listener, Promo promo) {
        super(context, listener);
        this.context3 = context;
        this.promo = promo;
    }

    @Override
    public Object parse(String json) throws ParseException, JSONException {

        JSONObject jsonOb=new JSONObject(json);

        Promo promo=new Promo();
        // id, nome, chamada and descricao are required; if any is missing, getLong or getString
        // throws JSONException and no Promo is returned.
        promo.id=(jsonOb.getJSONObject("promo").getLong("id"));
        promo.name=(jsonOb.getJSONObject("promo").getString("nome"));
        promo.headline=(jsonOb.getJSONObject("promo").getString("chamada"));
        promo.description= jsonOb.getJSONObject("promo").getString("descricao");
        // url, modo_url and titulo_url count as absent when they are null or empty, so an empty
        // string never replaces the Promo's default.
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
            // validade is stored in the form AppUtils.formatDateBr produces, not as the raw
            // string.
            promo.validUntil = (AppUtils.formatDateBr(jsonOb.getJSONObject("promo").getString("validade")));
        }
        if(!jsonOb.getJSONObject("promo").isNull("imagem")){
            // isHttpUrl decides the form: an absolute http value is kept as it is, while a
            // relative one such as "/img/a.png" becomes base_url followed by "/img/a.png".
            if(isHttpUrl(jsonOb.getJSONObject("promo").getString("imagem"))){
                promo.imageUrl=(jsonOb.getJSONObject("promo").getString("imagem"));
            }else{
                promo.imageUrl = this.context3.getString(StringIds.base_url) + jsonOb.getJSONObject("promo").getString("imagem");
            }

        }

        if(!jsonOb.getJSONObject("promo").isNull("participando")) {
            // participating is set through setParticipating rather than by direct field
            // assignment.
            promo.setParticipating(jsonOb.getJSONObject("promo").getBoolean("participando"));
        }


        // easy_promo is checked after easy_promo_instantaneo, so when both are true kind ends
        // as NORMAL.
        if(!jsonOb.getJSONObject("promo").isNull("easy_promo_instantaneo")) {
            if (jsonOb.getJSONObject("promo").getBoolean("easy_promo_instantaneo")) {
                promo.kind = Promo.Kind.INSTANTANEO;


            }
        }
        // If neither flag is true, kind is left at the Promo's initial value.
        if(!jsonOb.getJSONObject("promo").isNull("easy_promo")) {
            if (jsonOb.getJSONObject("promo").getBoolean("easy_promo")) {
                promo.kind = Promo.Kind.NORMAL;

            }
        }



        if(!jsonOb.getJSONObject("promo").isNull("parametros_easy_promo")){
            // Every key in this block is checked on its own, so a partial parameters object fills
            // only the matching fields.
            JSONObject parametrosParctipacao = jsonOb.getJSONObject("promo").getJSONObject("parametros_easy_promo");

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
            // requiresPaymentProof is overwritten only when the key holds a non-null boolean.
            if(!parametrosParctipacao.isNull("requerer_comprovante_pagamento")) {
                promo.requiresPaymentProof = (parametrosParctipacao.getBoolean("requerer_comprovante_pagamento"));
            }

            // An empty rules link is treated like a null one and leaves rulesUrl untouched.
            if(!parametrosParctipacao.isNull("url_regulamento") && !parametrosParctipacao.getString("url_regulamento").equals("")) {
                promo.rulesUrl = (parametrosParctipacao.getString("url_regulamento"));
            }

            if(!parametrosParctipacao.isNull("url_questionario") && !parametrosParctipacao.getString("url_questionario").equals("")) {
                promo.questionnaireUrl = (parametrosParctipacao.getString("url_questionario"));
            }
            if(!parametrosParctipacao.isNull("participacao_encerrada")) {
                promo.participationClosed = (parametrosParctipacao.getBoolean("participacao_encerrada"));
            }

            // Once pergunta is present, its texto and alternativas keys are required, and each
            // alternative must carry texto and correta.
            if(!parametrosParctipacao.isNull("pergunta")) {
                JSONObject pergunta = parametrosParctipacao.getJSONObject("pergunta");
                promo.question = (pergunta.getString("texto"));

                JSONArray alternativas = pergunta.getJSONArray("alternativas");
                ArrayList<Alternative> alter = new ArrayList<Alternative>();
                // Alternatives keep the server's order, so index j in the list matches index j in
                // the JSON array.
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
                // bloqueio_qrcode is stored as a plain string, with no conversion.
                if (!extras.isNull("bloqueio_qrcode")){
                    promo.unlockQrCode = extras.getString("bloqueio_qrcode");
                }
            }

            // When pergunta_vendedor is present, ativa, titulo and mensagem are all required; a
            // missing one throws JSONException.
            if(!parametrosParctipacao.isNull("pergunta_vendedor")) {
                JSONObject pergunta_vendedor = parametrosParctipacao.getJSONObject("pergunta_vendedor");

                promo.sellerQuestionActive = pergunta_vendedor.getBoolean("ativa");
                promo.sellerQuestionTitle = pergunta_vendedor.getString("titulo");
                promo.sellerQuestionMessage = pergunta_vendedor.getString("mensagem");

            }

        }



        if(!jsonOb.getJSONObject("promo").isNull("status_easy_promo")){
            JSONObject status = jsonOb.getJSONObject("promo").getJSONObject("status_easy_promo");
            // Each status item becomes a StatusItem, nome as name and valor as value; observacao
            // is appended last under a fixed heading.
            ArrayList<StatusItem> statusItems = new ArrayList<StatusItem>();

            if(!status.isNull("itens")) {
                JSONArray itens = status.getJSONArray("itens");

                // Status items keep the server's order, and each one must have both nome and
                // valor.
                for (int l = 0; l < itens.length(); l++) {
                    StatusItem statusItem = new StatusItem();

                    statusItem.name = (itens.getJSONObject(l).getString("nome"));
                    statusItem.value = (itens.getJSONObject(l).getString("valor"));
                    statusItems.add(statusItem);
                }
            }
            if(!status.isNull("observacao")) {
                StatusItem statusItem = new StatusItem();
                statusItem.name = ("Observa\u00e7\u00f5es");
                statusItem.value = (status.getString("observacao"));
                statusItems.add(statusItem);
            }

            if(!status.isNull("pergunta")) {
                JSONObject pergunta = status.getJSONObject("pergunta");
                // hasGuess becomes true only when both titulo and mensagem are non-null.
                if (!pergunta.isNull("titulo") && !pergunta.isNull("mensagem")) {
                    promo.hasGuess = true;
                    promo.guessTitle = (pergunta.getString("titulo"));
                    promo.guessMessage = (pergunta.getString("mensagem"));
                }
            }





            // printAvailable changes only when impressao_via_app exists and its disponivel flag is
            // non-null; otherwise it keeps the Promo's default.
            if(!status.isNull("impressao_via_app") && !status.getJSONObject("impressao_via_app").isNull("disponivel")) {
                promo.printAvailable = status.getJSONObject("impressao_via_app").getBoolean("disponivel");
            }

            // statusItems is assigned only when status_easy_promo is present, and is empty when it
            // has neither itens nor observacao.
            promo.statusItems = (statusItems);

        }
        return promo;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        // The Cookie header is always sent with whatever getToken() returns; there is no null
        // check, unlike the list request.
        return new Map.Entry[]{
                new AbstractMap.SimpleEntry<String, String>("Cookie", UserSession.getInstance(context3).getToken()),
        };
    }

    @Override
    public String endpoint() {
        // Example: a promo id of 42 appends "42.json" to the prefix that ApiUtils.buildPath
        // returns for "/promos/".
        return ApiUtils.buildPath("/promos/").append(promo.id).append(".json").toString();
    }

    @Override
    public String httpMethod() {
        return "GET";
    }

    @Override
    public String body() {
        // A GET carries no body, so null is returned.
        return null;
    }
}
