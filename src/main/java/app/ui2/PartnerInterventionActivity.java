/*
 * Base screen that asks the user to authorize a partner. onCreate fills the image, title and
 * description from abstract hooks. It sends users with an empty stored cookie to account
 * registration and, when a terms URL exists, ties the authorize button to a terms checkbox. Each
 * button handler logs an analytics event with the category, plus the item name when it is
 * non-empty, before acting. Registration results come back to onActivityResult under request code
 * 4000, which finishes the screen with OK or closes it.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ralratro.mobitsplaza.CadastrarContaActivity;
import br.com.ralratro.mobitsplaza.TermoDeUsoActivity;
import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;

import app.util.AppUtils;

public abstract class PartnerInterventionActivity extends BaseListActivity {
    public enum Gender {
        MASCULINO, FEMININO
    }

    /**
     * Extra key that subclasses use for the acceptance time. The field is not final, so
     * reassigning it changes the key for every reader.
     */
    public static String ACCEPT_TIME_KEY = "tempoAceite";

    public String getDescription() {
        return getString(AppStrings.intervencao_parceiro_descricao, getUserName(), getPartnerCategoryName());
    }

    /**
     * Any gender other than MASCULINO, including null, picks the feminine title. Both variants
     * format the partner name, then the category name.
     */
    public String getInterventionTitle() {
        if (getGender() == Gender.MASCULINO) {
            return getString(AppStrings.intervencao_parceiro_titulo_masculino, getPartnerName(), getPartnerCategoryName());
        } else {
            return getString(AppStrings.intervencao_parceiro_titulo_feminino, getPartnerName(), getPartnerCategoryName());
        }
    }

    /**
     * Opens the terms screen in viewing mode with this screen's terms URL. The target class comes
     * from the ActivityLauncher registry.
     */
    public void irParaTermoDeUso(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", getCategory());
        // getItemName must not return null, because isEmpty is called on it here and in the other
        // click handlers.
        if (!getItemName().isEmpty()) {
            params.putString("item_nome", getItemName());
        }
        getAnalytics().logEvent("exibir_termos", params);

        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.ActivityRegistry.forClass(TermoDeUsoActivity.class).getClass());
        intent.putExtra("VERTERMO", true);
        intent.putExtra("URL", getTermsUrl());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4000: returning from the account registration screen
        if (requestCode == 4000) {
            // OK only ends this screen when the subclass reports that registration is complete.
            // Otherwise the user stays here.
            if (resultCode == RESULT_OK) {
                if (isRegistrationComplete()) {
                    this.setResult(RESULT_OK);
                    this.finish();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling registration also finishes this screen, without setting a result of
                // its own.
                this.finish();
            }
        }

        // The superclass still receives every result, including request 4000.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickAutorizar(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", getCategory());
        if (!getItemName().isEmpty()) {
            params.putString("item_nome", getItemName());
        }
        getAnalytics().logEvent("autorizar_parceiro", params);
        // What authorizing does is left to the subclass. The event is always logged first.
        accept();
    }

    public void onClickCancelar(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", getCategory());
        if (!getItemName().isEmpty()) {
            params.putString("item_nome", getItemName());
        }
        getAnalytics().logEvent("cancelar_autorizar_parceiro", params);
        // Cancel finishes without calling setResult, so the caller gets the default cancelled
        // result.
        this.finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.intervencao_parceiro);

        ((ImageView) findViewById(IdRes.intervencao_imagem)).setBackground(getDrawable(getImageResId()));
        ((TextViewCustomFont) findViewById(IdRes.instrucao_intervencao_titulo)).setText(getInterventionTitle());
        ((TextViewCustomFont) findViewById(IdRes.instrucao_intervencao_descricao)).setText(getDescription());

        // An empty cookie opens registration on top of this screen and passes the subclass's
        // screen index. The cookie value must not be null, since equals is called on it.
        String userName = AppUtils.getShoppingCookie(this);
        if (userName.equals("")) {
            Intent intent = new Intent(getApplicationContext(), ActivityLauncher.ActivityRegistry.forClass(CadastrarContaActivity.class).getClass());
            intent.putExtra("index_tela", getScreenIndex());
            startActivityForResult(intent, 4000);
        }

        final Button autorizarTermoButton = findViewById(IdRes.intervencao_autorizar);

        // With a null or empty terms URL, the terms block is hidden and the button is enabled
        // outright. Otherwise the button keeps its state from the layout until the checkbox is
        // clicked.
        if ((getTermsUrl() == null) || getTermsUrl().equals("")) {
            LinearLayout termoLayout = findViewById(IdRes.termo_de_uso_layout);
            termoLayout.setVisibility(View.GONE);
            autorizarTermoButton.setEnabled(true);
        } else {
            final CheckBox termoCheckBox = findViewById(IdRes.intervencao_termo_check);
            // Each checkbox click sets the button's enabled state to match the check mark, so
            // unchecking disables it again.
            termoCheckBox.setOnClickListener(view -> autorizarTermoButton.setEnabled(termoCheckBox.isChecked()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking runs on every resume, not only on creation, using the subclass's
        // tracking name.
        AppUtils.logCurrentScreenLab(this, getRedirectTrackingName());
    }

    public abstract String getItemName();

    public abstract void accept();

    /**
     * Consulted only after registration returns OK.
     */
    public abstract boolean isRegistrationComplete();

    /**
     * Sent to registration as the index_tela extra.
     */
    public abstract int getScreenIndex();

    public abstract String getUserName();

    public abstract String getPartnerName();

    public abstract Gender getGender();

    public abstract String getPartnerCategoryName();

    /**
     * Null or empty hides the terms section and leaves the authorize button enabled.
     */
    public abstract String getTermsUrl();

    public abstract int getImageResId();

    public abstract String getRedirectTrackingName();

    public abstract String getCategory();
}
