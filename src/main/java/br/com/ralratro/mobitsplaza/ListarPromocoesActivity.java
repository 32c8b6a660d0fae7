/*
 * Fills the shared list screen of ListarItensActivity with promotions: createRequest names the
 * endpoint that the base class loads, createAdapter turns the returned items into PromotionAdapter
 * rows, and onItemSelected decides which screen a tapped promotion opens.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import app.api.request.ApiRequest;
import app.api.request.ItemListRequest;
import app.model2.Client;
import app.model2.Promotion;
import app.offers.list.PromotionAdapter;
import app.ui2.ActivityLauncher;
import app.util.AppUtils;

import java.util.List;

/**
 * Lists the mall's promotions. A promotions-module one opens in that module with the mall session,
 * any other in PromocaoActivity.
 */
public class ListarPromocoesActivity extends ListarItensActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mainmenu_promocoes);
    }

    @Override
    public ApiRequest createRequest() {
        return new ItemListRequest(this, "/promos.json");
    }

    @Override
    public ListAdapter createAdapter(List items) {
        return new PromotionAdapter(this, items);
    }

    @Override
    public void onItemSelected(Object item) {
        Promotion promocao = (Promotion) item;
        Intent intent = null;
        // Either flag hands the promotion's raw JSON, the mall session cookie and the client's CPF
        // to AppUtils, which builds the intent for the promotions module.
        if (promocao.easyPromo || promocao.easyPromoInstant) {
            intent = AppUtils.intentToPromotionJson(this, promocao.rawJson, AppUtils.getShoppingCookie(this), new Client(this).getCpf());
        }
        // This covers a plain promotion and also a flagged one for which AppUtils returned no
        // intent, so every tap reaches startActivity with an intent.
        if (intent == null) {
            intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(PromocaoActivity.class).getClass());
            intent.putExtra("promocao", promocao);
        }
        startActivity(intent);
    }
}
