package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.model2.Show;
import app.offers.list.ShowListAdapter;
import app.ui2.BaseListActivity;

import java.util.Collections;

/**
 * Shows the theatre show of the "espetaculo" extra, drawn as its list cell with the whole synopsis.
 */
public class EspetaculoActivity extends BaseListActivity {
    /**
     * Set from the "espetaculo" extra in onCreate; the caller must supply it, since the title is
     * read from it straight away.
     */
    public Show espetaculo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.espetaculo);
        // RESULT_OK keeps the home screen's search open.
        setResult(RESULT_OK);
        espetaculo = (Show) getIntent().getSerializableExtra("espetaculo");
        setTitle(espetaculo.name);

        ViewGroup layout = (ViewGroup) findViewById(R.id.espetaculo_layout);
        // The show is drawn with the same adapter as the list, as a one-item list, so the cell
        // looks like its row in ListarEspetaculosActivity.
        View view = new ShowListAdapter(this, Collections.singletonList(espetaculo)).getView(0, null, layout);
        ((ShowListAdapter.ShowViewHolder) view.getTag()).synopsisView.setMaxLines(Integer.MAX_VALUE);
        // The cell is added only after its synopsis line limit is lifted, so the whole text shows.
        layout.addView(view);
    }
}
