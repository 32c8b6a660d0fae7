/*
 * Requests the mall's Branch on creation. On success, mostrar fills each text view, Picasso loads
 * the logo, and the phone, e-mail and site views are wired to intentLauncher. loadingTask is set
 * while the request is pending and cleared on either answer, so onDestroy cancels only a request
 * that is still running.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.ShoppingRequest;
import app.model2.Branch;
import app.ui2.BaseListActivity;

import com.squareup.picasso.Picasso;

/**
 * The mall's details (ShoppingRequest, Branch): logo, description, address and hours, with buttons
 * that call, write to and open the site of the mall.
 */
public class ShoppingActivity extends BaseListActivity implements ConnectionListener {
    public ApiRequest loadingTask;
    public Branch shopping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping);
        setTitle(R.string.mainmenu_shopping);
        loadingTask = new ShoppingRequest(this);
        loadingTask.execute();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        loadingTask = null;
        shopping = (Branch) request.result;
        mostrar(R.id.shopping_nome, shopping.name);
        mostrar(R.id.shopping_descricao, shopping.description);
        mostrar(R.id.shopping_endereco, shopping.address);
        // The schedule is HTML. A null schedule is passed through as null, so mostrar hides the
        // view without calling fromHtml.
        mostrar(R.id.shopping_horarios, shopping.schedule == null ? null : Html.fromHtml(shopping.schedule, Html.FROM_HTML_MODE_COMPACT));
        mostrar(R.id.shopping_telefone, shopping.phone);
        mostrar(R.id.shopping_email, shopping.email);
        mostrar(R.id.shopping_site, shopping.website);
        // An empty logo loads nothing. A path starting with http is used as is; any other path is
        // prefixed with the image base URL, so "/img/l.png" becomes imageBaseUrl() + "/img/l.png".
        if (!shopping.logo.isEmpty()) {
            Picasso.get().load(shopping.logo.startsWith("http") ? shopping.logo : ApiRequest.imageBaseUrl() + shopping.logo)
                    .into((ImageView) findViewById(R.id.shopping_logo), null);
        }
        // The listeners read shopping at tap time. A view hidden by mostrar cannot be tapped.
        findViewById(R.id.shopping_telefone).setOnClickListener(v -> intentLauncher.dialPhone(shopping.phone));
        findViewById(R.id.shopping_email).setOnClickListener(v -> intentLauncher.sendEmail(shopping.email, "", ""));
        findViewById(R.id.shopping_site).setOnClickListener(v -> intentLauncher.openSite(shopping.website));
    }

    /** Shows the text in the view, or hides the view when there is none. */
    public void mostrar(int id, CharSequence text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        // isEmpty covers both null and "", so missing fields drop out of the layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        loadingTask = null;
        showLoadError(request, R.id.shopping_layout);
    }

    @Override
    public void onDestroy() {
        if (loadingTask != null) {
            loadingTask.cancel();
        }
        super.onDestroy();
    }
}
