/*
 * Shows the saved client's loyalty card: plan, holder name, CPF and validity, all read from a
 * Client built on this activity. Each resume logs the screen view.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.model2.Client;
import app.ui2.AppStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.ui2.BaseListActivity;

import app.util.AppUtils;

public class MeuCartaoActivity extends BaseListActivity {

    public TextView planoText;

    public TextView titularText;

    public TextView cpfText;

    public TextView validadeText;

    public Client client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.meu_cartao_fidelidade);

        this.planoText = (TextView) findViewById(IdRes.meu_cartao_plano);
        this.titularText = (TextView) findViewById(IdRes.meu_cartao_titular);
        this.cpfText = (TextView) findViewById(IdRes.meu_cartao_cpf);
        this.validadeText = (TextView) findViewById(IdRes.meu_cartao_validade);

        this.client = new Client(this);

        this.planoText.setText(client.getPlan());
        this.titularText.setText(client.getNome());
        this.cpfText.setText(client.getCpf());

        View lv = findViewById(IdRes.validadeLayout);
        // The whole validity row is hidden when the value is null or empty, so no blank label is
        // shown.
        if(this.client.getValidity() == null || this.client.getValidity().isEmpty()) {
            lv.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.VISIBLE);
            this.validadeText.setText(this.client.getValidity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logCurrentScreenLab(this, getApplication().getString(AppStrings.ga_cartao_fidelidade));
    }
}
