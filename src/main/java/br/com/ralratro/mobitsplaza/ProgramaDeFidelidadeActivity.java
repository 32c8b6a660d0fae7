/*
 * Switches one screen between two fragment tabs shown in conteudo and a coupons list shown in
 * cuponsList, hiding whichever is not in use. The coupons are requested on the first visit to that
 * tab and then kept. A failed request is forgotten, so the next visit asks again. mostrarDados,
 * mostrarBeneficios and mostrarCupons take a View, which lets them serve as layout click handlers.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.LoyaltyCouponsRequest;
import app.model2.Coupon;
import app.offers.list.CouponListAdapter;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.util.AppUtils;

import java.util.List;

/**
 * The member's loyalty programme in three tabs: my data (MeusDadosFidelidadeFragment: balance,
 * notice, card, statement), benefits (BeneficiosFidelidadeFragment) and the loyalty coupons.
 */
public class ProgramaDeFidelidadeActivity extends BaseListActivity implements ConnectionListener {
    public View conteudo;
    public ListView cuponsList;
    public LoyaltyCouponsRequest cuponsRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.programa_fidelidade);
        setTitle(R.string.nome_programa);
        conteudo = findViewById(R.id.programa_fidelidade_conteudo);
        cuponsList = (ListView) findViewById(R.id.programa_fidelidade_cupons);
        // After recreation the fragment manager restores the last fragment, so the data tab is
        // added only on a first start.
        if (savedInstanceState == null) {
            mostrarDados(null);
        }
    }

    public void mostrarDados(View view) {
        mostrar(new MeusDadosFidelidadeFragment());
    }

    public void mostrarBeneficios(View view) {
        mostrar(new BeneficiosFidelidadeFragment());
    }

    public void mostrar(Fragment fragment) {
        cuponsList.setVisibility(View.GONE);
        conteudo.setVisibility(View.VISIBLE);
        // replace removes the other tab's fragment, so only one fragment lives in the container at
        // a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.programa_fidelidade_conteudo, fragment).commit();
    }

    public void mostrarCupons(View view) {
        conteudo.setVisibility(View.GONE);
        cuponsList.setVisibility(View.VISIBLE);
        // A request that is running or has finished is reused, and the list keeps its adapter
        // across tab switches.
        if (cuponsRequest == null) {
            cuponsRequest = new LoyaltyCouponsRequest(this, AppUtils.getShoppingCookie(this));
            cuponsRequest.execute();
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        final CouponListAdapter adapter = new CouponListAdapter(this, (List<Coupon>) request.result, false);
        cuponsList.setAdapter(adapter);
        // The position is looked up in adapter.filteredItems, the list the adapter shows, not in
        // request.result.
        cuponsList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ActivityLauncher.registry.resolve(VerCupomActivity.class).getClass());
            intent.putExtra("cupom", adapter.filteredItems.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        // Clearing the request lets the next tap on the coupons tab retry; the list keeps whatever
        // it showed before.
        cuponsRequest = null;
        Toast.makeText(this, R.string.erro_conexao_fidelidade, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        if (cuponsRequest != null) {
            cuponsRequest.cancel();
        }
        super.onDestroy();
    }
}
