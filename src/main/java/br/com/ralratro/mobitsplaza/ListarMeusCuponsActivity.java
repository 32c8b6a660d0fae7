/*
 * Loads the client's coupons with a VoucherListRequest using the shopping cookie, flattens the
 * returned groups into one list of header strings and coupons, and renders it with an inline
 * adapter that has two view types. A -401 error sends the user to the account screen for a result,
 * and the load restarts only if that screen returns RESULT_OK.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.api.request.ApiRequest;
import app.api.request.VoucherListRequest;
import app.model2.EmittedCoupon;
import app.nav.menu.VoucherGroup;
import app.ui2.ActivityLauncher;
import app.ui2.CancelTaskListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's emitted coupons under a header per state (about to expire, available, expired,
 * used, cancelled); a tapped one opens in VerCupomActivity. Logged out, the account screen opens.
 */
public class ListarMeusCuponsActivity extends ListarItensActivity {
    /**
     * Holds the same request that createRequest hands to the base class as loadingTask.
     */
    public ApiRequest pendingTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.meus_cupons);
    }

    @Override
    public int getEmptyMessageRes() {
        return R.string.nao_ha_cupons;
    }

    @Override
    public ApiRequest createRequest() {
        return pendingTask = new VoucherListRequest(this, this, AppUtils.getShoppingCookie(this));
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // A Dialog keeps one cancel listener, so this replaces the one the base class set in
        // startLoading.
        progressDialog.setOnCancelListener(new CancelTaskListener(this));
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        // Each non-empty group adds its state header, taken from meus_cupons_situacoes at index
        // group.type, then its coupons. Groups of type 0 with two coupons, type 1 empty and type 2
        // with one give header0, c1, c2, header2, c3. If every group is empty, rows stays empty
        // and the base shows the empty view.
        ArrayList<Object> rows = new ArrayList<>();
        String[] situacoes = getResources().getStringArray(R.array.meus_cupons_situacoes);
        for (VoucherGroup group : (List<VoucherGroup>) request.result) {
            if (!group.emittedCoupons.isEmpty()) {
                rows.add(situacoes[group.type]);
                rows.addAll(group.emittedCoupons);
            }
        }
        // Replacing the result before calling super makes the base keep rows as items, so click
        // positions match the adapter.
        request.result = rows;
        super.conexaoRetornouComSucesso(request);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        if (request.error.getCode() == -401) {
            // super is skipped in this branch, so the dialog has to be dismissed here.
            progressDialog.dismiss();
            startActivityForResult(new Intent(this, ActivityLauncher.registry.resolve(CadastrarContaActivity.class).getClass()), 1);
        } else {
            super.conexaoRetornouComErro(request);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the account screen opened above; any result other than RESULT_OK
        // closes this list.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                startLoading();
            } else {
                finish();
            }
        }
    }

    @Override
    public ListAdapter createAdapter(List items) {
        // Resource 0 is never inflated, because getView builds every row itself.
        return new ArrayAdapter<Object>(this, 0, items) {
            @Override
            public boolean isEnabled(int position) {
                // Headers are disabled so they cannot be tapped; only coupons reach
                // onItemSelected.
                return getItem(position) instanceof EmittedCoupon;
            }

            @Override
            public int getViewTypeCount() {
                // Two view types keep the list from recycling a header view for a coupon row, or
                // the reverse.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return isEnabled(position) ? 1 : 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                Object item = getItem(position);
                if (!(item instanceof EmittedCoupon)) {
                    // The root of the lista_secao layout must be a TextView for this cast to hold.
                    TextView header = (TextView) (view != null ? view : getLayoutInflater().inflate(R.layout.lista_secao, parent, false));
                    header.setText((String) item);
                    return header;
                }
                if (view == null) {
                    view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                EmittedCoupon cupom = (EmittedCoupon) item;
                ((TextView) view.findViewById(android.R.id.text1)).setText(cupom.coupon != null ? cupom.coupon.title : "");
                ((TextView) view.findViewById(android.R.id.text2)).setText(cupom.code);
                return view;
            }
        };
    }

    @Override
    public void onItemSelected(Object item) {
        Intent intent = new Intent(this, ActivityLauncher.registry.resolve(VerCupomActivity.class).getClass());
        intent.putExtra("cupomEmitido", (EmittedCoupon) item);
        startActivity(intent);
    }
}
