/*
 * Shows one store's details by hosting a LojaFragment and turning the fragment's navigation
 * callbacks into screen changes. onCreate reads the store and several origin flags from the
 * Intent. A store that already has items is shown at once. Otherwise a locally saved copy is
 * tried, and if there is none a StoreRequest runs behind a progress dialog; its success callback
 * stores the fetched store and loads the fragment. The fromPromo and fromPlan flags make the
 * matching callbacks finish this screen instead of starting the promotion or plan screen.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.StoreRequest;
import app.model2.Promotion;
import app.model2.Store;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.ArrayResources;
import app.ui2.BaseListActivity;
import app.ui2.IdRes;
import app.ui2.InviteChooserListener;
import app.ui2.LayoutRes;
import app.ui2.LojaCancelListener;
import app.ui2.MenuRes;
import app.ui2.dao.LojaRepository;

import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class LojaActivity extends BaseListActivity implements ConnectionListener, LojaFragment.LojaListener {

    /**
     * Set from the Intent in onCreate, then possibly replaced by the saved copy or the request
     * result. onOptionsItemSelected and onPrepareOptionsMenu read its food flag and area without a
     * null check.
     */
    public Store store;

    public LojaFragment fragment;

    public StoreRequest storeRequest;

    public ProgressDialog progressDialog;

    public boolean fromPromo;

    public boolean fromPlan;

    public boolean fromPush;

    /**
     * Reuses a fragment already attached to the details container, for example one the fragment
     * manager restored after recreation, so a second one is not added on top. Only when there is
     * none does it create one, with the current store as the "loja" argument. Because the argument
     * is captured at creation, call this only after store holds its final value.
     */
    public void loadFragment() {
        LojaFragment existing = (LojaFragment) this.getSupportFragmentManager().findFragmentById(IdRes.lojas_detalhes_frag);
        if (existing != null) {
            this.fragment = existing;
            return;
        }
        this.fragment = (LojaFragment) ActivityLauncher.registry.create(LojaFragment.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("loja", LojaActivity.this.store);
        this.fragment.setArguments(bundle);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(IdRes.lojas_detalhes_frag, this.fragment);
        ft.commit();
    }

    @Override
    public void openAtPosition(int position, Store loja) {

    }

    /**
     * Opens the offers list for the given store, using nome as the title, with veioDaLoja marking
     * that it was opened from a store.
     */
    @Override
    public void openShowcase(Store loja, String nome, boolean getJson) {
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(ListarOfertasActivity.class).getClass());
        intent.putExtra("loja", loja);
        intent.putExtra("titulo", nome);
        intent.putExtra("veioDaLoja", true);
        startActivity(intent);
    }

    @Override
    public void openPromotion(Promotion promo, Store loja) {
        // When this screen was opened from a promotion, it just finishes instead of stacking
        // another promotion screen.
        if(fromPromo) {
            LojaActivity.this.finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(PromocaoActivity.class).getClass());
            intent.putExtra("promocao", promo);
            intent.putExtra("veioDaLoja", true);
            startActivity(intent);
        }
    }

    @Override
    public void openPlan(Store loja) {
        if(fromPlan) {
            LojaActivity.this.finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(PlantaActivity.class).getClass());
            intent.putExtra("loja", loja);
            // CLEAR_TOP: if a plan screen is already in the task, the activities above it are
            // cleared and that screen is reused instead of a second one being pushed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void openCoupons(Store loja) {
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(ListarCuponsActivity.class).getClass());
        intent.putExtra("loja", loja);
        intent.putExtra("veioDaLoja", true);
        startActivity(intent);
    }

    @Override
    public void onFavoritesChanged() {

    }

    /**
     * progressDialog is created just before the only StoreRequest in onCreate, so it exists
     * whenever this callback can run. Dismissing the Snackbar closes the activity, since there is
     * no store data to show.
     */
    @Override
    public void conexaoRetornouComErro(ApiRequest conexao) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Snackbar snackbar = Snackbar.make(findViewById(IdRes.loja_layout), AppStrings.erro_buscar_dados_lojas, Snackbar.LENGTH_LONG);
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                LojaActivity.this.finish();
            }
        });
        snackbar.show();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest conexao) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The request result is cast to Store, and loadFragment then hands this fetched store to
        // the new fragment.
        this.store = (Store) conexao.result;
        loadFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the fragment before the default handling. This relies on
        // loadFragment having already set fragment.
        this.fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before the back navigation, so a caller that started this screen for a
        // result receives OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.loja);

        Intent intent = getIntent();
        if (intent != null) {
            // If there is no store extra, nothing is loaded below; only the push analytics may
            // still run.
            this.store = intent.getParcelableExtra("loja");
            this.fromPlan = intent.getBooleanExtra("veioDaPlanta", false);
            this.fromPromo = intent.getBooleanExtra("veioDaPromo", false);
            this.fromPush = intent.getBooleanExtra("veioDePush", false);
            String mensagemPush = intent.getStringExtra("textoNotificacao");

            if(this.store != null) {
                if(this.store.items != null) {
                    loadFragment();
                } else {
                    // Try the locally stored store before asking the server
                    LojaRepository lojaRepository = new LojaRepository(getApplicationContext());
                    Store storeCache = null;
                    try {
                        // A lookup failure is printed and then treated as "not saved", so the code
                        // falls through to the network request.
                        storeCache = lojaRepository.find(store.id);
                    } catch (ErroAoBuscarEntidadeException e) {
                        e.printStackTrace();
                    }
                    if(storeCache != null) {
                        // When opened from the plan screen, the plan fields that came in the
                        // Intent are copied onto the saved copy and persisted, so the saved store
                        // keeps the plan data the caller supplied.
                        if(fromPlan) {
                            storeCache.plan = this.store.plan;
                            storeCache.planDetail = this.store.planDetail;
                            lojaRepository.save(storeCache);
                        }
                        this.store = storeCache;
                        loadFragment();
                    } else {
                        this.progressDialog = ProgressDialog.show(LojaActivity.this, null, getString(AppStrings.carregando), true);
                        this.progressDialog.setCancelable(true);
                        this.progressDialog.setOnCancelListener(new LojaCancelListener(LojaActivity.this));
                        this.storeRequest = new StoreRequest(this, this.store, AppUtils.getShoppingCookie(this));
                        this.storeRequest.execute();
                    }
                }
            }

            // Logs "abrir_notificacao" with the category and the push message, each passed through
            // truncarFirebase. mensagemPush is null when the Intent has no textoNotificacao extra.
            if(fromPush) {
                Bundle bundle = new Bundle();
                bundle.putString("categoria", truncarFirebase(getString(AppStrings.ga_notificacao)));
                bundle.putString("mensagem", truncarFirebase(mensagemPush));
                getmFirebaseAnalytics().logEvent("abrir_notificacao",bundle);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.menu_bt_opcoes_convidar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        // Cancels any pending store request and drops the reference when the activity is
        // destroyed.
        if (this.storeRequest != null) {
            this.storeRequest.cancel();
            this.storeRequest = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // Up navigation opens either the regular or the food store list, depending on
            // store.food, and passes the store's area. CLEAR_TOP together with SINGLE_TOP reuses a
            // list instance already in the task, and finish then closes this screen.
            if(!store.food) {
                Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(ListarLojasActivity.class).getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("area", store.area);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(ListarLojasAlimentacaoActivity.class).getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("area", store.area);
                startActivity(intent);
            }
            finish();
            return true;
        } else if (item.getItemId() == IdRes.menu_bt_convidar) {
            // Offers the escolher_convite options in a dialog; InviteChooserListener handles the
            // choice.
            String[] options = getResources().getStringArray(ArrayResources.escolher_convite);
            AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
            builderInner.setTitle(AppStrings.convidar);
            builderInner.setItems(options, new InviteChooserListener(this));
            builderInner.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The invite item is visible only for food stores. store must be set by the time the menu
        // is prepared.
        menu.findItem(IdRes.menu_bt_convidar).setVisible(store.food);
        return super.onPrepareOptionsMenu(menu);
    }
}
