/*
 * Warns that the user is already registered. On continue, it opens LoginActivity for a result with
 * request code 1. A successful login finishes this screen with RESULT_OK and the shopping cookie
 * in the "tokenUsuario" extra. Any other login result just finishes it, so the caller receives the
 * default cancelled result.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.LayoutRes;
import app.common.base.mall.LoginActivity;

import app.util.AppUtils;

public class AlertaClienteExistenteActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.alerta_cliente_existente);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logCurrentScreenLab(this, getString(AppStrings.ga_alerta_cpf_ja_cadastrado_parceiro_estacionamento));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one onClickContinuar uses; results for other codes are ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent();
                i.putExtra("tokenUsuario", AppUtils.getShoppingCookie(this));
                setResult(RESULT_OK, i);
                finish();
            } else {
                finish();
            }
        }
    }

    public void onClickContinuar(View view) {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivityForResult(intent, 1);
    }
}
