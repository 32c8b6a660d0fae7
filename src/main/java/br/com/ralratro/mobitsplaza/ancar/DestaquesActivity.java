/*
 * Home highlights screen. onCreate hides every highlight section and starts DestaquesParser. When
 * it succeeds, each item in the returned list reveals and fills the section that matches its type.
 * Each item is stored as the tag of its section's button, and the irPara… handlers read that tag
 * back to open the item. The table-booking, parking and loyalty sections appear after either a
 * success or an error. Two terms interventions guard the Foodstop and Scardlet entries; activity
 * results and cleanup are forwarded to them.
 */
package br.com.ralratro.mobitsplaza.ancar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;

import app.ui2.ActivityLauncher;
import app.api.request.ApiRequest;
import app.highlights.BannerImageCallback;
import app.highlights.HighlightImageCallback;
import app.plaza.shared.core.highlights.Layouts;
import app.highlights.LogoImageCallback;
import app.highlights.StringResources;
import app.plaza.shared.core.highlights.ViewIds;
import app.highlights.request.DestaquesParser;
import app.intervention.terms.FoodstopTermsIntervention;
import app.intervention.terms.ScardletTermsIntervention;
import app.model2.Coupon;
import app.model2.Event;
import app.model2.MovieItem;
import app.model2.News;
import app.model2.Promotion;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.ParseException;
import java.util.ArrayList;

public class DestaquesActivity extends br.com.ralratro.mobitsplaza.DestaquesActivity {
	public ProgressBar progressBar;
	
	public LinearLayout layoutEvento;
	public LinearLayout layoutPromo;
	public LinearLayout layoutFilme;
	public LinearLayout layoutNoticia;
	public LinearLayout layoutEstacionamento;
	public LinearLayout layoutFidelidade;
	public LinearLayout layoutCupom;
	public LinearLayout layoutReservaMesa;

	public FoodstopTermsIntervention intervencaoFoodstop;
	public ScardletTermsIntervention intervencaoScardlet;
	
	public DestaquesParser conexaoDestaques;

	@Override
	public boolean buscaHabilitada() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before any findViewById below.
		setContentView(Layouts.destaques);

		// inicia a progress bar
		progressBar = (ProgressBar) findViewById(ViewIds.progress);
		progressBar.setVisibility(View.VISIBLE);

		// The table-booking label is the booking text followed by the app name. It is filled only
		// if the layout has this view.
		TextView textoReservaMesa = (TextViewCustomFont) findViewById(ViewIds.texto_reserva_mesa);
		if(textoReservaMesa != null){
			textoReservaMesa.setText(getString(StringResources.destaque_reserva_mesa) + getString(StringResources.app_name));
		}


		// Sections checked for null are optional in this layout; the event, promo and news
		// sections are used without a check, so the layout must contain them.
		layoutFilme = (LinearLayout) findViewById(ViewIds.destaque_layout_filme);
		if(layoutFilme != null){
			layoutFilme.setVisibility(View.GONE);
		}

		layoutEvento = (LinearLayout) findViewById(ViewIds.destaque_layout_evento);
		layoutEvento.setVisibility(View.GONE);

		layoutPromo = (LinearLayout) findViewById(ViewIds.destaque_layout_promo);
		layoutPromo.setVisibility(View.GONE);

		layoutNoticia = (LinearLayout) findViewById(ViewIds.destaque_layout_noticia);
		layoutNoticia.setVisibility(View.GONE);

		layoutEstacionamento = (LinearLayout) findViewById(ViewIds.destaque_layout_estacionamento);
		if(layoutEstacionamento != null){
			layoutEstacionamento.setVisibility(View.GONE);
		}

		layoutFidelidade = (LinearLayout) findViewById(ViewIds.destaque_layout_fidelidade);
		if(layoutFidelidade != null){
			layoutFidelidade.setVisibility(View.GONE);
		}

		layoutReservaMesa = (LinearLayout) findViewById(ViewIds.destaque_layout_reserva_mesa);
		if(layoutReservaMesa != null){
			layoutReservaMesa.setVisibility(View.GONE);
		}

		layoutCupom = (LinearLayout) findViewById(ViewIds.destaque_layout_cupom);
		if(layoutCupom != null){
			layoutCupom.setVisibility(View.GONE);
		}

		// Each intervention gets its own request code, 100 and 101, tied to results that come back
		// through onActivityResult.
		intervencaoFoodstop  = new FoodstopTermsIntervention(this, 100);
		intervencaoScardlet  = new ScardletTermsIntervention(this, 101);

		conexaoDestaques = new DestaquesParser(this);
		conexaoDestaques.start();
	}

	@Override
	public void conexaoRetornouComSucesso(ApiRequest conexao) {
		// The progress bar is hidden for every completed request, whichever type it is.
		progressBar.setVisibility(View.GONE);
		if (conexao instanceof DestaquesParser) {
			ArrayList<Object> listaDestaques;

			// The parser's result is taken as a list of mixed highlight objects; only the five
			// types tested below are used, and anything else is skipped.
			listaDestaques = (ArrayList<Object>) conexao.result;

			// Each type fills one fixed set of views. If the list holds two Events, the second
			// overwrites the first, so the last item of each type is the one shown.
			for (Object destaque : listaDestaques) {
				if (destaque instanceof Event) {
					layoutEvento.setVisibility(View.VISIBLE);
					Event evento = (Event) destaque;
					TextView tvTitulo = (TextView) findViewById(ViewIds.destaque_evento_titulo);
					TextView tvData = (TextView) findViewById(ViewIds.destaque_evento_data);
					ImageView ivFoto = (ImageView) findViewById(ViewIds.destaque_evento_imagem);
					Button bt = (Button) findViewById(ViewIds.destaque_bt_evento);

					tvTitulo.setText(evento.nome);

					// The date row is hidden when the period cannot be built, either from a parse
					// error or from the exception formatarPeriodoEvento throws for a missing end
					// date.
					try {
						tvData.setText(formatarPeriodoEvento(evento));
					} catch (ParseException e) {
						e.printStackTrace();
						tvData.setVisibility(View.GONE);
					} catch (Exception e) {
						tvData.setVisibility(View.GONE);
					}

					if (!evento.imagePath.isEmpty()) {
						RequestCreator request = Picasso.get().load(ApiRequest.getBaseUrl() + evento.imagePath);
						// HighlightImageCallback is given the target view so it can react to the
						// load result.
						request.into(ivFoto, new HighlightImageCallback(this, ivFoto));
					} else {
						ivFoto.setVisibility(View.GONE);
					}
					bt.setTag(evento);
				} else if (destaque instanceof MovieItem) {
					// Film items are skipped entirely when the layout has no film section.
					if(layoutFilme != null){
						layoutFilme.setVisibility(View.VISIBLE);
						MovieItem filme = (MovieItem) destaque;
						TextView tvTitulo = (TextView) findViewById(ViewIds.destaque_filme_titulo);
						TextView tvSubtitulo = (TextView) findViewById(ViewIds.destaque_filme_subtitulo);
						ImageView ivFoto = (ImageView) findViewById(ViewIds.destaque_filme_imagem);
						Button bt = (Button) findViewById(ViewIds.destaque_bt_filme);

						tvTitulo.setText(filme.title);
						tvSubtitulo.setText(filme.subtitle);

						// The subtitle text is set first and then hidden if it is empty or null.
						if (TextUtils.isEmpty(filme.subtitle)) {
							tvSubtitulo.setVisibility(View.GONE);
						}

						if (!filme.imagePath.isEmpty()) {
							RequestCreator request = Picasso.get().load(Uri.parse(ApiRequest.getBaseUrl() + filme.imagePath));
							request.placeholder(android.R.color.transparent);
							// A null callback means no reaction to success or failure; on an empty
							// path the image view is simply left as is.
							request.into(ivFoto, null);
						}

						bt.setTag(filme);
					}
				} else if (destaque instanceof Promotion) {
					layoutPromo.setVisibility(View.VISIBLE);
					Promotion p = (Promotion) destaque;
					TextView tvTitulo = (TextView) findViewById(ViewIds.destaque_promo_titulo);
					ImageView ivFoto = (ImageView) findViewById(ViewIds.destaque_promo_imagem);
					Button bt = (Button) findViewById(ViewIds.destaque_bt_promo);
					tvTitulo.setText(p.name);
					if (p.image != null) {
						RequestCreator request = Picasso.get().load(ApiRequest.getBaseUrl() + p.image);
						request.into(ivFoto, new BannerImageCallback(this, ivFoto));
					} else {
						ivFoto.setVisibility(View.GONE);
					}
					bt.setTag(p);
				} else if (destaque instanceof News) {
					layoutNoticia.setVisibility(View.VISIBLE);
					News n = (News) destaque;
					TextView textoTitulo = (TextView) findViewById(ViewIds.destaque_noticia_titulo);
					ImageView ivImagem = (ImageView) findViewById(ViewIds.destaque_noticia_imagem);
					Button bt = (Button) findViewById(ViewIds.destaque_bt_noticia);

					textoTitulo.setText(n.title);

					if (n.imageUrl != null && !n.imageUrl.isEmpty()) {
						// News images use imageUrl as given, without the API base URL prefix used
						// for the other types.
						RequestCreator request = Picasso.get().load(n.imageUrl);
						request.into(ivImagem, new LogoImageCallback(this, ivImagem));
					} else {
						ivImagem.setVisibility(View.GONE);
					}
					bt.setTag(n);
				} else if (destaque instanceof Coupon) {
					layoutCupom.setVisibility(View.VISIBLE);
					Coupon cp = (Coupon) destaque;
					TextView tvTitulo = (TextView) findViewById(ViewIds.destaque_cupom_titulo);
					ImageView ivFoto = (ImageView) findViewById(ViewIds.destaque_cupom_imagem);
					Button bt = (Button) findViewById(ViewIds.destaque_bt_cupom);
					tvTitulo.setText(cp.title);
					if (cp.imagePath != null) {
						RequestCreator request = Picasso.get().load(Uri.parse(ApiRequest.getBaseUrl() + cp.imagePath));
						request.placeholder(android.R.color.transparent);
						request.into(ivFoto, null);
					} else {
						ivFoto.setVisibility(View.GONE);
					}
					// The tag is what irParaCupom reads when the button is clicked.
					bt.setTag(cp);
				}
			}
			// These sections do not depend on the list, so they show even when the list is empty.
			if(layoutReservaMesa != null){
				layoutReservaMesa.setVisibility(View.VISIBLE);
			}
			if(layoutEstacionamento != null){
				layoutEstacionamento.setVisibility(View.VISIBLE);
			}
			if(layoutFidelidade != null){
				layoutFidelidade.setVisibility(View.VISIBLE);
			}


		} else {
			// Responses from other requests are handled by the superclass.
			super.conexaoRetornouComSucesso(conexao);
		}
	}

	@Override
	public void conexaoRetornouComErro(ApiRequest conexao) {
		progressBar.setVisibility(View.GONE);
		// On a highlights failure only the fixed sections appear; the typed sections stay hidden.
		if (conexao instanceof DestaquesParser) {
			if(layoutEstacionamento != null){
				layoutEstacionamento.setVisibility(View.VISIBLE);
			}
			if(layoutReservaMesa != null){
				layoutReservaMesa.setVisibility(View.VISIBLE);
			}
			if(layoutFidelidade != null){
				layoutFidelidade.setVisibility(View.VISIBLE);
			}
		} else {
			super.conexaoRetornouComErro(conexao);
		}
	}

	/**
	 * Builds the date text as formatted startDate + " a " + formatted endDate. For example, with
	 * startDate S and endDate E it returns fmt(S) + " a " + fmt(E); with an empty startDate it
	 * returns fmt(E) alone. Throws when endDate is null or empty, and passes on any parse failure
	 * from formatDayMonth.
	 */
	public final String formatarPeriodoEvento(Event evento) throws Exception {
		String dataFim, inicio, fim, periodo;

		dataFim = evento.endDate;
		if(dataFim == null || dataFim.isEmpty()) {
            throw new Exception("Sem nenhuma data de para o evento.");
		}
		inicio = AppUtils.formatDayMonth(evento.endDate);
		fim = evento.startDate;
		if (fim == null || fim.isEmpty()) {
            periodo = inicio;
		} else {
            fim = AppUtils.formatDayMonth(evento.startDate);
            periodo = fim + " a " + inicio;
		}
		return periodo;
	}

	//************************************************************* Funcoes de itens de destaques
	public void irParaFilme(View v) {
		// Before the highlights load, the button has no item tag, so a click does nothing.
		if (v.getTag() instanceof MovieItem) {
            selecionarFilme((MovieItem) v.getTag());
		}
	}

	public void irParaEvento(View v) {
		if (v.getTag() instanceof Event) {
			selecionarEvento((Event) v.getTag());
		}
	}

	public void irParaNoticia(View v) {
		if (v.getTag() instanceof News) {
			selecionarNoticia((News) v.getTag());
		}
	}

	public void irParaPromocao(View v) {
		if (v.getTag() instanceof Promotion) {
			selecionarPromocao((Promotion) v.getTag());
		}
	}

	public void irParaCupom(View v) {
		if (v.getTag() instanceof Coupon) {
			selecionarCupom((Coupon) v.getTag());
		}
	}


	//************************************************************* Funcoes para os botoes de "ver mais"
	public void irParaCinema(View view) {
		abrirFilmes();
	}

    public void irParaEventos(View view) {
		abrirEventos();
    }

    public void irParaPromocoes(View view) {
		abrirPromocoes();
    }

    public void irParaNoticias(View view) {
		abrirNoticias();
    }

	public void irParaExpansaoLojas(View view) {abrirAreaLojas();}

	public void irParaExpansaoAlimentacao(View view) {abrirAreaAlimentacao();}

	public void irParaCupons(View view) {
		abrirCupons();
	}
	public void irParaFidelidade(View view) {
		abrirFidelidade();
	}

	public void irParaEstacionamento(View view) {
		abrirEstacionamento();
	}

	public void irParaFoodstop(View view) {
		// Opening goes through the intervention, not directly to the screen.
		intervencaoFoodstop.openItem();
	}

	public void irParaScardlet(View view) {
		intervencaoScardlet.openItem();
	}

	public void irParaLojasComReservaMesa(View view){
		Bundle dados = new Bundle();
		// Logs a "ver_item" analytics event with the home-screen category and the table-booking
		// item type before navigating.
		dados.putString("categoria", getString(StringResources.ga_tela_inicial));
		dados.putString("item_tipo", getString(StringResources.ga_reserva_de_mesa));
		getAnalytics().logEvent("ver_item", dados);

		// The target class comes from the launcher's activity registry. The extra
		// "veio_de_reserva" marks that the list was opened from the booking entry.
		Intent listarLojasComReservaMesa = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.createActivity(ListarLojasComReservaMesaActivity.class).getClass());
		listarLojasComReservaMesa.putExtra("veio_de_reserva", true);
		startActivity(listarLojasComReservaMesa);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both interventions first, then to the superclass.
        intervencaoFoodstop.onActivityResult(requestCode, resultCode, data);
        intervencaoScardlet.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onDestroy() {
		// Pending intervention and highlight requests are cancelled before the activity is torn
		// down.
		intervencaoFoodstop.cancelRequest();
		intervencaoScardlet.cancelRequest();

        if(conexaoDestaques != null) {
			conexaoDestaques.cancel();
			conexaoDestaques = null;
		}
		super.onDestroy();
	}

	public void irParaAlimentacao(View v) {
   		abrirLojasAlimentacao();
	}

	public void irParaLojas(View v) {
		abrirLojas();
	}

	public void irParaLojasComTag(View v) {
        // The clicked view must carry a tag; its string form is the tag passed on.
        String tag = v.getTag().toString();
		abrirLojasComTag(tag);
	}
}
