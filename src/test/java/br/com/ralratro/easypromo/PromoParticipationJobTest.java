/*
 * Follows a signed-in user through one promotion on Robolectric: the detail screen, accepting the
 * rules page, and answering the question wrongly then rightly. Joining then sends the user to
 * profile editing for the missing phone and CEP, after which come the survey web form and a guess.
 * The user is created directly on the server by signIn with no extra profile fields, which is what
 * makes joining ask for the missing data. After each step the finished screen is unwound back into
 * the detail screen and the next intent it starts is read, so the order of screens is itself
 * checked.
 */
package br.com.ralratro.easypromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;

import br.com.ralratro.mobitsplaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A promotion's detail, rules, question, joining (incomplete profile first), survey, status and guess. */
@RunWith(RobolectricTestRunner.class)
public class PromoParticipationJobTest extends PromoTestBase {

    @Test
    public void signedInUserAcceptsRulesAnswersJoinsAndSeesStatus() throws Exception {
        // An empty profile suffix registers only name, e-mail, sex and birth date, so the later
        // join reports the missing phone and CEP.
        signIn("");
        PromocoesActivity promos = open(PromocoesActivity.class, new Intent());
        await(() -> promos.adapter != null);
        tap(promos.recyclerView, "Compre e Ganhe Plaza");
        PromocaoActivity promo = open(PromocaoActivity.class, next(promos));
        await(() -> promo.findViewById(R.id.detalhesLayout).isShown());
        assertEquals("Compre e Ganhe Plaza", text(promo, R.id.tituloTextView));
        // not joined yet: the status shows zero counts, not its error
        ViewGroup status = promo.findViewById(R.id.atributosPartipacaoLayout);
        // Polling for a known row covers the status area loading after the screen is shown.
        await(() -> status.isShown() && find(status, "Notas enviadas", false) != null);
        assertFalse(promo.findViewById(R.id.erroStatusTextView).isShown());

        click(promo, R.string.ep_participar);
        Intent toRules = next(promo);
        RegulamentoActivity rules = open(RegulamentoActivity.class, toRules);
        WebView page = rules.findViewById(R.id.webview);
        // The rules page is loaded from the same local server as the API.
        assertEquals("http://127.0.0.1:8089/docs/regulamento_compre_e_ganhe.html", shadowOf(page).getLastLoadedUrl());
        // Robolectric loads no page content, so the page-loaded callbacks are fired by hand before
        // the accept button is pressed.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        click(rules, R.string.ep_aceito_regulamento);
        // Returning to the detail screen after accepting makes it start the question screen next.
        back(rules, promo, toRules);

        Intent toQuestion = next(promo);
        PerguntaActivity question = open(PerguntaActivity.class, toQuestion);
        click(question, "Outro shopping");
        click(question, R.string.ep_enviar);
        // A wrong answer keeps the question screen open and clears the choice, so the right answer
        // must be picked again.
        assertFalse(question.isFinishing());
        assertEquals(-1, ((RadioGroup) question.findViewById(R.id.respostasRadioGroup)).getCheckedRadioButtonId());
        click(question, "Ralratro Plaza");
        click(question, R.string.ep_enviar);
        back(question, promo, toQuestion);

        // the profile lacks phone and CEP: the edit screen opens with the server's errors (in this,
        // the mall build, the mall's EditarContaActivity; the module's own EdicaoActivity takes the same extras)
        Intent toEdit = next(promo);
        assertEquals("br.com.ralratro.mobitsplaza.EditarContaActivity", toEdit.getComponent().getClassName());
        String errors = toEdit.getStringExtra("erros");
        // The erros extra carries the server's validation text, which names both missing fields.
        assertTrue(errors, errors.contains("Telefone") && errors.contains("Cep"));
        EdicaoActivity edit = open(EdicaoActivity.class, new Intent(promo, EdicaoActivity.class).putExtras(toEdit));
        // The edit screen shows that text unchanged as its error message.
        assertEquals(errors, text(edit, R.id.mensagemErroTextView));
        type(edit, R.id.dddEditText, "21");
        type(edit, R.id.telefoneEditText, "999998888");
        type(edit, R.id.cepEditText, "22640102");
        // Waits for the CEP lookup to fill the city before typing the number and saving.
        await(() -> text(edit, R.id.cidadeEditText).length() > 0);
        type(edit, R.id.numeroEditText, "3900");
        click(edit, R.string.ep_salvar);
        await(edit::isFinishing);
        back(edit, promo, toEdit);

        Intent toSurvey = next(promo);
        QuestionarioWebViewActivity survey = open(QuestionarioWebViewActivity.class, toSurvey);
        WebView form = survey.findViewById(R.id.webview);
        assertTrue(shadowOf(form).getLastLoadedUrl().contains("callback_url=easypromo://sucesso"));
        shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, "easypromo://sucesso");
        assertTrue(survey.isFinishing());

        await(() -> status.isShown() && find(status, "Notas enviadas", false) != null);
        // Back on the detail screen, the participating layout is visible once the survey is done.
        assertEquals(View.VISIBLE, promo.findViewById(R.id.participandoLayout).getVisibility());

        click(promo, "Frase da promoção");
        Intent toGuess = next(promo);
        PalpiteActivity guess = open(PalpiteActivity.class, toGuess);
        type(guess, R.id.resposta, "tudo o que procuro");
        click(guess, R.string.ep_enviar);
        // Sending asks for confirmation in an alert; its positive button submits the guess.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(guess::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(guess).getResultCode());
        back(guess, promo, toGuess);
        // The status area is waited on again once the guess screen has returned.
        await(() -> status.isShown() && find(status, "Notas enviadas", false) != null);
    }
}
