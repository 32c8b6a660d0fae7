/*
 * Shows an instant-win voucher passed in the "resultado" extra: its title, its description and,
 * when a QR code URL is present, the QR image loaded through Picasso. The "somenteExibicao" flag
 * switches the screen to view-only mode by hiding the footer text and the new-note menu action.
 * Choosing that action returns RESULT_OK to the caller and closes the screen; the up button closes
 * it without setting a result.
 */
package br.com.ralratro.easypromo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.MenuIds;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.model.InstantResult;

public class GanhadorActivity extends AnalyticsActivity {
    public InstantResult resultado;
    /**
     * False when the extra is absent, so the footer and the new-note action show by default.
     */
    public boolean somenteExibicao;
    public ImageView qrcodeImageView;
    public TextView tituloTextView;
    public TextView descricaoTextView;
    public TextView rodapeTextView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceLayouts.ganhador);

        Toolbar toolbar = (Toolbar)findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.ep_voucher);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            resultado = (InstantResult) getIntent().getParcelableExtra("resultado");
            somenteExibicao = getIntent().getBooleanExtra("somenteExibicao", false);

            // Without a QR code URL there is no image to load, so the spinner is hidden at once.
            if (resultado.qrCodeUrl != null) {
                qrcodeImageView = (ImageView) findViewById(ResourceIds.qrcodeImageView);
                qrcodeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // The view's current width is appended as a size parameter with "&", so the URL is
                // expected to already carry a query string.
                String url = resultado.qrCodeUrl + "&size=" + qrcodeImageView.getWidth();
                RequestCreator mRequest = Picasso.get().load(url);
                // A light background fills the view until the download finishes.
                mRequest.placeholder(android.R.color.background_light);
                // Either outcome hides the progress bar, so it never stays spinning after the load
                // ends.
                mRequest.into(qrcodeImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        findViewById(ResourceIds.progressBar).setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        findViewById(ResourceIds.progressBar).setVisibility(View.GONE);
                    }
                });

            } else {
                findViewById(ResourceIds.progressBar).setVisibility(View.GONE);
            }

            tituloTextView = (TextView)findViewById(ResourceIds.tituloTextView);
            tituloTextView.setText(resultado.title);

            descricaoTextView = (TextView)findViewById(ResourceIds.descricaoTextView);
            descricaoTextView.setText(resultado.description);

            rodapeTextView = (TextView)findViewById(ResourceIds.rodapeTextView);

            // In view-only mode the footer is removed; onPrepareOptionsMenu hides the new-note
            // action for the same flag.
            if (somenteExibicao) {
                rodapeTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_nova_nota, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        // Returning RESULT_OK lets the caller tell this action apart from up, which finishes
        // without a result.
        if (itemId == ResourceIds.action_nova_nota) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem menuNovaVenda = menu.findItem(ResourceIds.action_nova_nota);
        // Runs before the menu is shown, after onCreate has read the flag, so the action's
        // visibility always follows it.
        menuNovaVenda.setVisible(!somenteExibicao);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getString(StringIds.ep_ga_tela_voucher_instantaneo);
        // Logs the voucher screen name each time it comes to the foreground.
        AppUtils.logCurrentScreen(this, screenName);
    }
}
