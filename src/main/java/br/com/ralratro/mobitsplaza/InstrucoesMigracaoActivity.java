package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;

import app.ui2.BaseListActivity;

/**
 * First access after the update: the stored loyalty account becomes the shopping account.
 * RESULT_OK keeps it (the caller copies its cookie), RESULT_CANCELED drops it.
 */
public class InstrucoesMigracaoActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instrucoes_migracao);
    }

    public void continuar(View view) {
        // The caller keeps the stored account only on RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    public void cancelar(View view) {
        // No setResult here, so the caller gets the default RESULT_CANCELED and drops the account.
        finish();
    }
}
