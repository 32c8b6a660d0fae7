/*
 * Reads the promotion from the intent and renders it with PromotionAdapter's own row view, so it
 * looks like the list cell. The store button shows only when the promotion has a store. A launch
 * from a notification is logged to analytics. abrirLoja either returns to the store below or opens
 * that store fresh.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.model2.Promotion;
import app.offers.list.PromotionAdapter;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;

import java.util.Collections;

/**
 * Shows a mall promotion (the "promocao" extra), drawn as its list cell with the whole description,
 * and opens its store.
 */
public class PromocaoActivity extends BaseListActivity {
    public Promotion promocao;
    public boolean veioDaLoja;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promocao);
        // RESULT_OK keeps the home screen's search open.
        setResult(RESULT_OK);
        Intent intent = getIntent();
        promocao = intent.getParcelableExtra("promocao");
        veioDaLoja = intent.getBooleanExtra("veioDaLoja", false);
        // The "promocao" extra is required here, since its name becomes the title.
        setTitle(promocao.name);

        ViewGroup layout = (ViewGroup) findViewById(R.id.promocao_layout);
        // A one-item list at position 0 yields the same cell the list would draw, with its holder
        // stored as the view's tag.
        View view = new PromotionAdapter(this, Collections.singletonList(promocao)).getView(0, null, layout);
        ((PromotionAdapter.PromotionHolder) view.getTag()).description.setMaxLines(Integer.MAX_VALUE);
        // Index 0 places the cell above the layout's other children.
        layout.addView(view, 0);
        findViewById(R.id.promocao_bt_loja).setVisibility(promocao.store != null ? View.VISIBLE : View.GONE);

        if (intent.getBooleanExtra("veioDePush", false)) {
            Bundle bundle = new Bundle();
            // Both values pass through getItem before being logged as categoria and mensagem of
            // the abrir_notificacao event.
            bundle.putString("categoria", getItem(getString(R.string.ga_notificacao)));
            bundle.putString("mensagem", getItem(intent.getStringExtra("textoNotificacao")));
            getAnalytics().logEvent("abrir_notificacao", bundle);
        }
    }

    public void abrirLoja(View view) {
        // Opened from the store, the store is the screen below this one.
        if (veioDaLoja) {
            finish();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(LojaActivity.class).getClass());
        intent.putExtra("loja", promocao.store);
        intent.putExtra("veioDaPromo", true);
        startActivity(intent);
    }
}
