package br.com.ralratro.mobitsplaza;

/**
 * First-access tutorial of the shopping account: its last page leads to the sign-up (RESULT_OK);
 * skipping returns RESULT_CANCELED.
 */
public class InstrucoesContaActivity extends InstrucoesActivity {

    @Override
    public String getFinishText() {
        return getString(R.string.criar_conta);
    }
}
