/*
 * Shows a coupon and drives its redemption. onCreate picks one of three starts from the intent: an
 * emitted coupon goes straight to CupomFragment, a coupon from a push is reloaded by id, and any
 * other coupon is shown in VerCupomFragment. resgatarCupom, called back by the fragment, stores
 * the coupon in cupomResgate. With no shopping cookie it opens the account screen and retries on
 * RESULT_OK; otherwise it emits the coupon with EmittedCouponRequest. The request in flight is
 * kept in task, and each callback replaces the shown fragment according to the request type.
 */
package br.com.ralratro.mobitsplaza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.CouponByIdRequest;
import app.api.request.EmittedCouponRequest;
import app.model2.Coupon;
import app.model2.EmittedCoupon;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.util.AppUtils;

/**
 * A coupon ("cupom", VerCupomFragment) and its redemption: logged in, EmittedCouponRequest emits it
 * and CupomFragment shows the emitted coupon with its QR code; logged out, the account screen opens
 * first. "cupomEmitido" shows an emitted coupon directly; a coupon from a push is loaded by id.
 */
public class VerCupomActivity extends BaseListActivity implements ConnectionListener,
        VerCupomFragment.FuncoesLojaListener, CupomFragment.CupomListener {
    public ProgressDialog progressDialog;
    public ApiRequest task;
    public Coupon cupomResgate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ver_cupom);
        // RESULT_OK keeps the home screen's search open.
        setResult(RESULT_OK);
        // On recreation the fragment manager restores the shown fragment itself, so only the
        // coupon being redeemed is read back. The intent is not processed again, which would
        // replace the restored fragment.
        if (savedInstanceState != null) {
            cupomResgate = savedInstanceState.getParcelable("cupomResgate");
            return;
        }
        Intent intent = getIntent();
        Coupon cupom = intent.getParcelableExtra("cupom");
        if (intent.hasExtra("cupomEmitido")) {
            mostrar(new CupomFragment(), "cupomEmitido", intent.getParcelableExtra("cupomEmitido"), false);
        } else if (intent.getBooleanExtra("veioDePush", false) && cupom != null) {
            iniciar(new CouponByIdRequest(this, AppUtils.getShoppingCookie(this), cupom.id));
        } else {
            mostrar(new VerCupomFragment(), "cupom", cupom, false);
        }
    }

    /**
     * Each call builds fresh arguments: the parcel under the given key plus the "paraRestage"
     * flag, which is true only for a coupon just emitted.
     */
    public void mostrar(Fragment fragment, String key, Parcelable value, boolean resgate) {
        Bundle args = new Bundle();
        args.putParcelable(key, value);
        args.putBoolean("paraRestage", resgate);
        fragment.setArguments(args);
        // replace removes whatever fragment the container held, so the container always ends up
        // with just the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.ver_cupom_layout, fragment).commit();
    }

    public void iniciar(ApiRequest request) {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        task = request;
        task.execute();
    }

    @Override
    public void resgatarCupom(Coupon c) {
        cupomResgate = c;
        // An empty cookie means there is no shopping session. Request code 1 routes the account
        // screen's answer to onActivityResult, which calls this method again with the same coupon.
        if (AppUtils.getShoppingCookie(this).isEmpty()) {
            startActivityForResult(new Intent(this, ActivityLauncher.registry.resolve(CadastrarContaActivity.class).getClass()), 1);
        } else {
            iniciar(new EmittedCouponRequest(this, this, AppUtils.getShoppingCookie(this), String.valueOf(c.id)));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cupomResgate", cupomResgate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful account flow retries the redemption; any other result leaves the
        // current coupon screen as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            resgatarCupom(cupomResgate);
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        progressDialog.dismiss();
        task = null;
        // The request type decides the screen: a coupon loaded by id goes to the plain coupon
        // view, and an emission goes to the emitted view with the redemption flag set.
        if (request instanceof CouponByIdRequest) {
            mostrar(new VerCupomFragment(), "cupom", (Coupon) request.result, false);
        } else {
            EmittedCoupon emitido = (EmittedCoupon) request.result;
            // The emitted coupon may come back without its coupon, so the one being redeemed is
            // filled in before CupomFragment receives it.
            if (emitido.coupon == null) {
                emitido.coupon = cupomResgate;
            }
            mostrar(new CupomFragment(), "cupomEmitido", emitido, true);
        }
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        progressDialog.dismiss();
        task = null;
        // Error code -401 on emission clears the stored shopping account and restarts the
        // redemption, which checks the cookie again instead of showing an alert.
        if (request instanceof EmittedCouponRequest && request.error.getCode() == -401) {
            AppUtils.clearShoppingAccount(this);
            resgatarCupom(cupomResgate);
            return;
        }
        // An empty server message falls back to the generic coupon error string in the alert.
        String message = request.error.getMessage();
        new AlertDialog.Builder(this)
                .setMessage(message.isEmpty() ? getString(R.string.erro_buscar_cupom) : message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onVerMeusCupons() {
        // This activity finishes after opening the user's coupon list.
        startActivity(new Intent(this, ActivityLauncher.registry.resolve(ListarMeusCuponsActivity.class).getClass()));
        finish();
    }

    /**
     * This screen shows a single coupon with no list, so these interface callbacks do nothing
     * here.
     */
    @Override
    public void atualizarCupomNaLista(Coupon cupom, int index) {
    }

    @Override
    public void fragmentoIniciado() {
    }

    @Override
    public void fragmentoDestruido() {
    }

    @Override
    public void onFragmentStarted() {
    }

    @Override
    public void onCupomRestored(int position, EmittedCoupon cupomResgatado) {
    }

    @Override
    public void onFragmentDestroyed() {
    }

    @Override
    public void onDestroy() {
        // Cancels the request still held in task when the screen is destroyed.
        if (task != null) {
            task.cancel();
            task = null;
        }
        super.onDestroy();
    }
}
