/*
 * Builds one two-line row per partner. The intervention array and the name array are paired by
 * index, and each intervention is asked whether its terms were accepted. The rows are then handed
 * to a SimpleAdapter.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.intervention.terms.FoodstopTermsIntervention;
import app.intervention.terms.ScardletTermsIntervention;
import app.intervention.terms.TagmeTermsIntervention;
import app.ui.redirect.BaseRedirectHandler;
import app.ui2.BaseListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The partners the client shares data with, each marked authorised or not by the same check the
 * partner gates make on the stored client.
 */
public class ParceirosActivity extends BaseListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parceiros);
        setTitle(R.string.parceiros);
        // The order here must match nomes below, because row i pairs parceiros[i] with nomes[i].
        // The interventions serve only to ask hasAcceptedTerms.
        BaseRedirectHandler[] parceiros = {new TagmeTermsIntervention(this, 0), new FoodstopTermsIntervention(this, 0), new ScardletTermsIntervention(this, 0)};
        int[] nomes = {R.string.tagme_nome, R.string.foodstop_nome, R.string.scardlet_nome};
        List<Map<String, String>> linhas = new ArrayList<>();
        // The loop runs over nomes, so adding a partner needs an entry in both arrays at the same
        // index.
        for (int i = 0; i < nomes.length; i++) {
            Map<String, String> linha = new HashMap<>();
            linha.put("nome", getString(nomes[i]));
            linha.put("estado", getString(parceiros[i].hasAcceptedTerms() ? R.string.parceiro_autorizado : R.string.parceiro_nao_autorizado));
            linhas.add(linha);
        }
        ((ListView) findViewById(R.id.lista_parceiros)).setAdapter(new SimpleAdapter(this, linhas, android.R.layout.simple_list_item_2,
                new String[]{"nome", "estado"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
