/*
 * Builds an Intent that opens one of two promotion screens and passes a Promo, the user's token
 * and the user's CPF as extras. One overload takes only an id and two flags; the other fills the
 * Promo from a server JSON object, including quiz alternatives, receipt mode and seller-question
 * settings. In both, a kind of NORMAL selects PromocaoActivity and any other kind selects
 * PromocaoInstantaneoActivity.
 */
package br.com.ralratro.mobitsplaza.integradoreasypromo;

import android.content.Context;
import android.content.Intent;

import app.model.Alternative;
import app.model.Promo;

import app.util.AppUtils;

import br.com.ralratro.easypromo.PromocaoActivity;
import br.com.ralratro.easypromo.PromocaoInstantaneoActivity;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Integrador {

    /**
     * Both flags are unboxed, so they must be non-null; only id and kind are set on the Promo, and
     * other fields keep their defaults.
     */
    public static Intent intentIrParaPromocao(Context context, Integer promocaoId, Boolean normal, Boolean instantaneo, String tokenUsuario, String cpfUsuario) {
        Promo promo = new Promo();

        // The promotion id is carried in the id field; the receiving activities read it
        // from there.
        promo.id = promocaoId;

        if (normal) promo.kind = Promo.Kind.NORMAL;
        // This check runs after the normal flag, so when both flags are true the kind ends up
        // INSTANTANEO.
        if (instantaneo) promo.kind = Promo.Kind.INSTANTANEO;

        Intent intent;
        // If neither flag is true, kind keeps Promo's default value, and any kind other than
        // NORMAL opens the instantaneous screen.
        if (promo.kind == Promo.Kind.NORMAL) {

            intent = new Intent(context, PromocaoActivity.class);

        } else {
            intent = new Intent(context, PromocaoInstantaneoActivity.class);
        }

        // Both overloads use the same three extra keys, so the target activities get one format no
        // matter which overload built the intent.
        intent.putExtra("promocao", promo);
        intent.putExtra("tokenUsuario", tokenUsuario);
        intent.putExtra("cpfUsuario", cpfUsuario);

        return intent;
    }

    /**
     * id and nome are read unconditionally. If either is missing, the JSONException is caught and
     * the intent is still built from whatever was set before the failure. Optional keys are
     * skipped when they are absent or JSON null.
     */
    public static Intent intentIrParaPromocao(Context context, JSONObject promocao, String tokenUsuario, String cpfUsuario) {
        Promo promo = new Promo();

        try {

            promo.id = promocao.getLong("id");

            promo.name = promocao.getString("nome");

            if (!promocao.isNull("chamada")) {
                promo.headline = promocao.getString("chamada");
            }

            if (!promocao.isNull("descricao")) {
                promo.description = promocao.getString("descricao");
            }

            // An empty string counts as absent for the url fields and leaves the Promo field
            // unset.
            if (!promocao.isNull("url")) {
                if (!promocao.getString("url").isEmpty()) {
                    promo.siteUrl = promocao.getString("url");
                }
            }

            if (!promocao.isNull("titulo_url")) {
                if (!promocao.getString("titulo_url").isEmpty()) {
                    promo.siteUrlTitle = promocao.getString("titulo_url");
                }
            }

            if (!promocao.isNull("modo_url")) {
                if (!promocao.getString("modo_url").isEmpty()) {
                    promo.siteUrlMode = promocao.getString("modo_url");
                }
            }

            // formatDateBr can throw ParseException; the catch below stops filling every field
            // after this one.
            if (!promocao.isNull("validade"))
                promo.validUntil = AppUtils.formatDateBr(promocao.getString("validade"));

            // imagem is appended to the base_url string resource, so the server value must be a
            // path relative to that base.
            if (!promocao.isNull("imagem"))
                promo.imageUrl = context.getString(R.string.base_url) + promocao.getString("imagem");

            if (!promocao.isNull("participando"))
                promo.setParticipating(promocao.getBoolean("participando"));

            if (!promocao.isNull("easy_promo_instantaneo"))
                if (promocao.getBoolean("easy_promo_instantaneo"))
                    promo.kind = Promo.Kind.INSTANTANEO;

            // This is read after easy_promo_instantaneo, so when both are true NORMAL wins; when
            // neither is true, kind is left untouched.
            if (!promocao.isNull("easy_promo"))
                if (promocao.getBoolean("easy_promo"))
                    promo.kind = Promo.Kind.NORMAL;

            if (!promocao.isNull("parametros_easy_promo")) {

                JSONObject parametrosEasyPromo = promocao.getJSONObject("parametros_easy_promo");

                if (!parametrosEasyPromo.isNull("envio_via")) {
                    // Unrecognised values leave receiptMode unchanged.
                    switch (parametrosEasyPromo.getString("envio_via")) {
                        case "todas":
                            promo.receiptMode = Promo.ReceiptMode.TODOS;
                            break;
                        case "qrcode":
                            promo.receiptMode = Promo.ReceiptMode.QRCODE;
                            break;
                        case "foto":
                            promo.receiptMode = Promo.ReceiptMode.FOTO;
                            break;
                    }
                }

                if (!parametrosEasyPromo.isNull("requerer_comprovante_pagamento"))
                    promo.requiresPaymentProof = parametrosEasyPromo.getBoolean("requerer_comprovante_pagamento");

                if (!parametrosEasyPromo.isNull("participacao_encerrada"))
                    promo.participationClosed = parametrosEasyPromo.getBoolean("participacao_encerrada");

                if (!parametrosEasyPromo.isNull("url_regulamento")) {
                    if (!parametrosEasyPromo.getString("url_regulamento").isEmpty()) {
                        promo.rulesUrl = parametrosEasyPromo.getString("url_regulamento");
                    }
                }

                // Once pergunta is present, texto and alternativas are required, and each
                // alternative needs both texto and correta; a missing key aborts parsing through
                // the catch.
                if (!parametrosEasyPromo.isNull("pergunta")) {

                    JSONObject pergunta = parametrosEasyPromo.getJSONObject("pergunta");

                    promo.question = pergunta.getString("texto");

                    JSONArray alternativas = pergunta.getJSONArray("alternativas");

                    ArrayList<Alternative> alternatives = new ArrayList<>();

                    // Alternatives keep their JSON order; correta is stored as the correct flag.
                    for (int i = 0; i < alternativas.length(); i++) {
                        Alternative alternative = new Alternative();
                        alternative.text = alternativas.getJSONObject(i).getString("texto");
                        alternative.correct = alternativas.getJSONObject(i).getBoolean("correta");
                        alternatives.add(alternative);
                    }

                    promo.alternatives = alternatives;

                }

                if (!parametrosEasyPromo.isNull("extras")) {

                    JSONObject extras = parametrosEasyPromo.getJSONObject("extras");

                    if (!extras.isNull("bloqueio_qrcode")) {
                        if (!extras.getString("bloqueio_qrcode").isEmpty()) {
                            promo.unlockQrCode = extras.getString("bloqueio_qrcode");
                        }
                    }

                }

                // Once pergunta_vendedor is present, all three keys ativa, titulo and mensagem are
                // required.
                if (!parametrosEasyPromo.isNull("pergunta_vendedor")) {

                    JSONObject pergutaVendedor = parametrosEasyPromo.getJSONObject("pergunta_vendedor");

                    promo.sellerQuestionActive = pergutaVendedor.getBoolean("ativa");

                    promo.sellerQuestionTitle = pergutaVendedor.getString("titulo");

                    promo.sellerQuestionMessage = pergutaVendedor.getString("mensagem");

                }

            }

        } catch (ParseException e) {
            // Failures are only printed; execution falls through to build the intent from a partly
            // filled Promo.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent;
        // Routing follows the same rule as the id-based overload.
        if (promo.kind == Promo.Kind.NORMAL) {

            intent = new Intent(context, PromocaoActivity.class);

        } else {
            intent = new Intent(context, PromocaoInstantaneoActivity.class);
        }

        intent.putExtra("promocao", promo);
        intent.putExtra("tokenUsuario", tokenUsuario);
        intent.putExtra("cpfUsuario", cpfUsuario);

        return intent;
    }
}
