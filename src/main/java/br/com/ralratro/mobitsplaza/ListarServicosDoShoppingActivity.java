package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.api.request.ApiRequest;
import app.api.request.ServicesRequest;
import app.offers.list.ServicesAdapter;

import java.util.List;

/**
 * The mall's services (ServicesRequest), each followed by its contact buttons (ServicesAdapter).
 * Opened from the smart search ("veioDaBuscaInteligente") it navigates up instead of showing the menu.
 */
public class ListarServicosDoShoppingActivity extends ListarItensActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.secao_servicos_do_shopping);
        // RESULT_OK keeps the home screen's search open.
        setResult(RESULT_OK);
    }

    @Override
    public int readNavigationType() {
        if (getIntent().getBooleanExtra("veioDaBuscaInteligente", false)) {
            // Opened from the smart search, the screen shows no menu and gets up navigation.
            return getResources().getInteger(R.integer.config_sem_menu_com_up);
        }
        return super.readNavigationType();
    }

    @Override
    public ApiRequest createRequest() {
        return new ServicesRequest(this);
    }

    @Override
    public ListAdapter createAdapter(List items) {
        return new ServicesAdapter(this, items);
    }

    /**
     * No click listener is set, so onItemSelected is never reached from here.
     */
    @Override
    public void showItems(List items) {
        // The rows are services and their contact buttons; only the buttons act.
        ((ListView) findViewById(android.R.id.list)).setAdapter(createAdapter(items));
    }

    /**
     * Left empty, because service rows open nothing.
     */
    @Override
    public void onItemSelected(Object item) {
    }
}
