/*
 * Chains two screens by request code. participar sends a client without a shopping cookie to
 * account registration (1) and any other client straight to the rules (2). onActivityResult then
 * reads the answer to choose the next step.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.model2.Client;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.util.AppUtils;

/**
 * Entry of the loyalty programme for a non-member: logs in to the shopping account if needed, then
 * shows the rules to accept; a member goes on to ProgramaDeFidelidadeActivity. Declining the rules
 * stays here without joining.
 */
public class LoginFidelidadeActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_fidelidade);
        setTitle(R.string.nome_programa);
        ((TextView) findViewById(R.id.login_fidelidade_descricao)).setText(getString(R.string.login_fidelidade_descricao, getString(R.string.nome_programa)));
    }

    public void participar(View view) {
        // An empty cookie means there is no logged-in shopping account, so registration has to
        // come before the rules.
        if (AppUtils.getShoppingCookie(this).isEmpty()) {
            startActivityForResult(new Intent(this, ActivityLauncher.registry.resolve(CadastrarContaActivity.class).getClass()), 1);
        } else {
            abrirRegulamento();
        }
    }

    public void abrirRegulamento() {
        Intent intent = new Intent(this, ActivityLauncher.registry.resolve(AceiteRegulamentoFidelidadeActivity.class).getClass());
        intent.putExtra("autenticado", true);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled registration or declined rules leave the client on this screen, where
        // participar can be tapped again.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Accepted rules (2) count as membership, and so does a registration that already brought
        // a loyalty id. A new account without one still goes to the rules.
        if (requestCode == 2 || !new Client(this).getFidelidade().isEmpty()) {
            startActivity(new Intent(this, ActivityLauncher.registry.resolve(ProgramaDeFidelidadeActivity.class).getClass()));
            finish();
        } else {
            abrirRegulamento();
        }
    }
}
