package br.com.ralratro.mobitsplaza.integradoreasypromo;

import android.content.Context;
import android.content.Intent;

import app.model.Alternative;
import app.model.SearchRequest;

import app.util.AppUtils;

import br.com.ralratro.easypromo.PromocaoActivity;
import br.com.ralratro.easypromo.PromocaoInstantaneoActivity;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Integrador {

    public static Intent intentIrParaPromocao(Context context, Integer promocaoId, Boolean normal, Boolean instantaneo, String tokenUsuario, String cpfUsuario) {
        SearchRequest filmeSearchRequest = new SearchRequest();

        // The promotion id is carried in the timestamp field; the receiving activities read it
        // from there.
        filmeSearchRequest.timestamp = promocaoId;

        // If both flags are true, INSTANTANEO wins because it is assigned last. A null flag throws
        // NullPointerException on unboxing.
        if (normal) filmeSearchRequest.delayMode = SearchRequest.DelayMode.NORMAL;
        if (instantaneo) filmeSearchRequest.delayMode = SearchRequest.DelayMode.INSTANTANEO;

        Intent intent;
        // Any mode other than NORMAL, including an unset one, opens the instantaneous screen.
        if (filmeSearchRequest.delayMode == SearchRequest.DelayMode.NORMAL) {

            intent = new Intent(context, PromocaoActivity.class);

        } else {
            intent = new Intent(context, PromocaoInstantaneoActivity.class);
        }

        intent.putExtra("promocao", filmeSearchRequest);
        intent.putExtra("tokenUsuario", tokenUsuario);
        intent.putExtra("cpfUsuario", cpfUsuario);

        return intent;
    }

    /**
     * Fields are read in order; a JSONException or ParseException stops parsing at that point, yet
     * an intent is still returned with whatever was filled so far.
     */
    public static Intent intentIrParaPromocao(Context context, JSONObject promocao, String tokenUsuario, String cpfUsuario) {
        SearchRequest filmeSearchRequest = new SearchRequest();

        try {

            // id and nome are required; if either is missing, nothing after it is parsed.
            filmeSearchRequest.timestamp = promocao.getLong("id");

            filmeSearchRequest.query = promocao.getString("nome");

            if (!promocao.isNull("chamada")) {
                filmeSearchRequest.sort = promocao.getString("chamada");
            }

            if (!promocao.isNull("descricao")) {
                filmeSearchRequest.region = promocao.getString("descricao");
            }

            // Empty strings are skipped so the field keeps its default rather than holding "".
            if (!promocao.isNull("url")) {
                if (!promocao.getString("url").isEmpty()) {
                    filmeSearchRequest.subject = promocao.getString("url");
                }
            }

            if (!promocao.isNull("titulo_url")) {
                if (!promocao.getString("titulo_url").isEmpty()) {
                    filmeSearchRequest.body = promocao.getString("titulo_url");
                }
            }

            if (!promocao.isNull("modo_url")) {
                if (!promocao.getString("modo_url").isEmpty()) {
                    filmeSearchRequest.signature = promocao.getString("modo_url");
                }
            }

            if (!promocao.isNull("validade"))
                filmeSearchRequest.language = AppUtils.formatDateBr(promocao.getString("validade"));

            // The image path is relative and is prefixed with the base_url resource, e.g.
            // "/img/a.png" becomes base_url + "/img/a.png".
            if (!promocao.isNull("imagem"))
                filmeSearchRequest.author = context.getString(R.string.base_url) + promocao.getString("imagem");

            if (!promocao.isNull("participando"))
                filmeSearchRequest.setEnabled(promocao.getBoolean("participando"));

            if (!promocao.isNull("easy_promo_instantaneo"))
                if (promocao.getBoolean("easy_promo_instantaneo"))
                    filmeSearchRequest.delayMode = SearchRequest.DelayMode.INSTANTANEO;

            // Checked after easy_promo_instantaneo, so when both are true the mode ends up NORMAL.
            if (!promocao.isNull("easy_promo"))
                if (promocao.getBoolean("easy_promo"))
                    filmeSearchRequest.delayMode = SearchRequest.DelayMode.NORMAL;

            if (!promocao.isNull("parametros_easy_promo")) {

                JSONObject parametrosEasyPromo = promocao.getJSONObject("parametros_easy_promo");

                if (!parametrosEasyPromo.isNull("envio_via")) {
                    // Unrecognised values leave source unchanged.
                    switch (parametrosEasyPromo.getString("envio_via")) {
                        case "todas":
                            filmeSearchRequest.source = SearchRequest.SourceType.TODOS;
                            break;
                        case "qrcode":
                            filmeSearchRequest.source = SearchRequest.SourceType.QRCODE;
                            break;
                        case "foto":
                            filmeSearchRequest.source = SearchRequest.SourceType.FOTO;
                            break;
                    }
                }

                if (!parametrosEasyPromo.isNull("requerer_comprovante_pagamento"))
                    filmeSearchRequest.urgent = parametrosEasyPromo.getBoolean("requerer_comprovante_pagamento");

                if (!parametrosEasyPromo.isNull("participacao_encerrada"))
                    filmeSearchRequest.shared = parametrosEasyPromo.getBoolean("participacao_encerrada");

                if (!parametrosEasyPromo.isNull("url_regulamento")) {
                    if (!parametrosEasyPromo.getString("url_regulamento").isEmpty()) {
                        filmeSearchRequest.tag = parametrosEasyPromo.getString("url_regulamento");
                    }
                }

                // When pergunta is present, texto and alternativas are required, and each
                // alternative needs texto and correta, or parsing stops here.
                if (!parametrosEasyPromo.isNull("pergunta")) {

                    JSONObject pergunta = parametrosEasyPromo.getJSONObject("pergunta");

                    filmeSearchRequest.note = pergunta.getString("texto");

                    JSONArray alternativas = pergunta.getJSONArray("alternativas");

                    ArrayList<Alternative> alternatives = new ArrayList<>();

                    // Alternatives keep their JSON order; correta is stored as the correct flag.
                    for (int i = 0; i < alternativas.length(); i++) {
                        Alternative alternative = new Alternative();
                        alternative.text = alternativas.getJSONObject(i).getString("texto");
                        alternative.correct = alternativas.getJSONObject(i).getBoolean("correta");
                        alternatives.add(alternative);
                    }

                    filmeSearchRequest.filters = alternatives;

                }

                if (!parametrosEasyPromo.isNull("extras")) {

                    JSONObject extras = parametrosEasyPromo.getJSONObject("extras");

                    if (!extras.isNull("bloqueio_qrcode")) {
                        if (!extras.getString("bloqueio_qrcode").isEmpty()) {
                            filmeSearchRequest.summary = extras.getString("bloqueio_qrcode");
                        }
                    }

                }

                // ativa, titulo and mensagem are all required once pergunta_vendedor is present.
                if (!parametrosEasyPromo.isNull("pergunta_vendedor")) {

                    JSONObject pergutaVendedor = parametrosEasyPromo.getJSONObject("pergunta_vendedor");

                    filmeSearchRequest.archived = pergutaVendedor.getBoolean("ativa");

                    filmeSearchRequest.owner = pergutaVendedor.getString("titulo");

                    filmeSearchRequest.group = pergutaVendedor.getString("mensagem");

                }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same routing as the other overload: only NORMAL goes to PromocaoActivity.
        Intent intent;
        if (filmeSearchRequest.delayMode == SearchRequest.DelayMode.NORMAL) {

            intent = new Intent(context, PromocaoActivity.class);

        } else {
            intent = new Intent(context, PromocaoInstantaneoActivity.class);
        }

        intent.putExtra("promocao", filmeSearchRequest);
        intent.putExtra("tokenUsuario", tokenUsuario);
        intent.putExtra("cpfUsuario", cpfUsuario);

        return intent;
    }
}
