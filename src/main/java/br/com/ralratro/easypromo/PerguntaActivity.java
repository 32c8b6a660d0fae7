package br.com.ralratro.easypromo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralratro.easypromo.componente.ToolbarCustomFont;

import app.promo.ui.AnalyticsActivity;
import promo.sdk.core.app.ResourceAnimations;
import app.promo.ui.ResourceDrawables;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.model.Alternative;
import app.model.Promo;
import app.util.AppUtils;

/**
 * Shows a promotion question with one radio button per answer and closes with RESULT_OK only when
 * a correct answer is checked.
 */
public class PerguntaActivity extends AnalyticsActivity {
    public Promo promocao;
    public RadioGroup respostasGroup;

    // ============================================================================================
    // Overridden methods
    // ============================================================================================

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.pergunta);
        ToolbarCustomFont toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.ep_pergunta);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ResourceDrawables.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });

        // Recuperar dados da promoção
        if (getIntent() != null && getIntent().getParcelableExtra("promocao") != null) {
            promocao = getIntent().getParcelableExtra("promocao");
            ((TextView) findViewById(ResourceIds.perguntaTextView)).setText(promocao.question);
            respostasGroup = findViewById(ResourceIds.respostasRadioGroup);

            // indexOf returns the first equal element, so two equal answers would share one id and
            // the second button would get the first one's index.
            for (final Alternative alternative : promocao.alternatives) {
                final int id = promocao.alternatives.indexOf(alternative);
                final LayoutInflater inflater = (LayoutInflater)
                        getSystemService(LAYOUT_INFLATER_SERVICE);
                final View radioButtonView = inflater.inflate(ResourceLayouts.resposta_item, null);
                radioButtonView.setVisibility(View.VISIBLE);

                final RadioButton radioButton =
                        radioButtonView.findViewById(ResourceIds.respostaRadioButton);
                radioButton.setText(alternative.text);
                // The list index is used as the view id, so enviar can map the checked id back to
                // promocao.alternatives.get(id). For example, the third answer gets id 2.
                radioButton.setId(id);

                final RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // The margin is given in raw pixels, not dp, so the spacing varies with screen
                // density.
                params.setMargins(0, 16, 0, 0);

                radioButton.setLayoutParams(params);
                // The inflated root view is added, not the radio button itself, so the params set
                // on the button apply inside that root.
                respostasGroup.addView(radioButtonView);
            }
        } else {
            // Without a promotion the screen cannot be built, so it shows an error and closes.
            Toast.makeText(this, StringIds.ep_erro_inesperado, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_pergunta));
    }

    // ============================================================================================
    // Methods defined in xml
    // ============================================================================================

    public void enviar(final View view) {
        // Logged on every tap, even when no valid answer is checked and the screen stays open.
        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.bundle.putString("categoria",
                args.context.getString(StringIds.ep_ga_categoria_promocao_ep));
        args.bundle.putString("item_nome", promocao.name);
        getAnalytics().logEvent("respondeu_pergunta", args.bundle);

        boolean validRadioButtonWasChecked = false;
        final int checkedRadioButtonId = respostasGroup.getCheckedRadioButtonId();

        // getCheckedRadioButtonId returns -1 when nothing is checked, so the >= 0 test guards the
        // list lookup. Choosing an incorrect alternative counts as invalid.
        if (checkedRadioButtonId >= 0 &&
                promocao.alternatives.get(checkedRadioButtonId).correct) {
            validRadioButtonWasChecked = true;
        } else {
            // An invalid choice is cleared and the group shakes to ask for another pick; the
            // activity stays open.
            respostasGroup.clearCheck();
            final Animation shake =
                    AnimationUtils.loadAnimation(this, ResourceAnimations.shake);
            respostasGroup.startAnimation(shake);
        }

        if (validRadioButtonWasChecked) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
