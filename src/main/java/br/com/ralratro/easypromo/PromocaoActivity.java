/*
 * Shows one promotion received in the launching intent and drives its entry flow, from login
 * through rules, question and submission, and then the participant's status attributes. Three
 * requests do the network work: PromoDetailRequest for details, PromoDetailsRequest for status and
 * PromoEntryRequest for entry. They report back through onSuccess and onError, which tell them
 * apart with instanceof, replace the shared promocao field and update the views. onActivityResult
 * resumes the flow after each child screen and records the request code in requestCode, so that a
 * detail reload finishing after login continues the entry. Requests still referenced are cancelled
 * in onDestroy.
 */
package br.com.ralratro.easypromo;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.model.StatusItem;
import app.model.Promo;
import app.model.UserSession;
import app.promo.api.ApiRequestTask;
import app.promo.api.PromoDetailRequest;
import app.promo.api.PromoDetailsRequest;
import app.promo.api.PromoEntryRequest;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.BoolIds;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.util.AppUtils;

import br.com.ralratro.easypromo.componente.ButtonCustomFont;
import br.com.ralratro.easypromo.componente.ButtonWithIconCustomFont;
import br.com.ralratro.easypromo.componente.TextViewCustomFont;
import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import com.google.android.material.snackbar.Snackbar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PromocaoActivity extends AnalyticsActivity implements  ApiRequestTask.Listener {
	/**
	 * Request codes for child screens, matched in onActivityResult; REQUEST_PERMISSOES reuses the
	 * value 2 but goes only through onRequestPermissionsResult.
	 */
	static final int REQUEST_LOGIN = 1;
	static final int REQUEST_INSTRUCOES = 2;
	static final int REQUEST_PERGUNTA = 3;
    static final int REQUEST_CADASTRAR_CONTA = 4;
    static final int REQUEST_LISTA = 5;
	static final int REQUEST_IMPRIMIR = 6;
	static final int REQUEST_PALPITE = 8;
	static final int REQUEST_NOVA_NOTA = 9;
	static final int REQUEST_NOVA_NOTA_QR_CODE = 10;
	static final int REQUEST_TIPO_ENVIOS_NOTAS = 11;

	static final int REQUEST_PERMISSOES = 2;

	
	/**
	 * Replaced by each successful detail or status result and passed to every child screen as the
	 * "promocao" extra, so the child always gets the latest copy.
	 */
	public Promo promocao;
	/**
	 * Created by mostrarProgresso and dismissed at the start of both onSuccess and onError.
	 */
	public ProgressDialog progressDialog;
    
	/**
	 * Kept so onDestroy can cancel any request still running.
	 */
	public PromoEntryRequest participacaoTask;
	public PromoDetailRequest detalheTask;
	public PromoDetailsRequest statusTask;

	public TextViewCustomFont validadeTextView;
	public ButtonCustomFont partiparButton;
	public ButtonWithIconCustomFont novaNotaButton;

	/**
	 * Holds the request code of the last RESULT_OK child, or -1; onSuccess checks it for
	 * REQUEST_LOGIN to resume entry and then resets it to -1.
	 */
	public int requestCode = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.promocao_detalhes);

		validadeTextView = findViewById(ResourceIds.validadeTextView);
		partiparButton = findViewById(ResourceIds.partiparButton);
		novaNotaButton = findViewById(ResourceIds.novaNotaButton);

		Toolbar toolbar = findViewById(ResourceIds.toolbar);
		toolbar.setTitle(StringIds.ep_promocao);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if(getIntent() != null) {
			// The following lines dereference promocao, so the launching intent must carry the
			// "promocao" extra.
			promocao = getIntent().getParcelableExtra("promocao");

			if(promocao.validUntil == null){
				validadeTextView.setVisibility(View.GONE);
			}

			if(promocao.participationClosed){
				partiparButton.setVisibility(View.GONE);
				novaNotaButton.setVisibility(View.GONE);
			}

			// After recreation the participation flag and the session's name and token come from
			// the bundle written in onSaveInstanceState; on first launch only the token and cpf
			// are copied from the intent.
			if(savedInstanceState != null) {
				promocao.setParticipating(savedInstanceState.getBoolean("isParticipando"));
				UserSession.getInstance(this).nome = savedInstanceState.getString("nomeUsuario");
				UserSession.getInstance(this).token = savedInstanceState.getString("tokenUsuario");
				UserSession.getInstance(this).save();
			} else {
				salvarDadosUsuario(getIntent());
			}

			// hasParticipating() tells whether the passed promotion has its participation state.
			// If not, the full detail must be fetched before anything is shown.
			if(promocao.hasParticipating()) {
				exibirDetalhes();
				if(UserSession.getInstance(this).isLoggedIn()) {
					if(promocao.getParticipating()) {
						mostrarParticipando();
					}
					if(promocao.kind == Promo.Kind.NORMAL) {
						carregarStatus();
					}
				}
			} else {
				// carregarDetalhes calls mostrarProgresso again, which does nothing when the
				// dialog is already showing.
				mostrarProgresso();
				carregarDetalhes();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_promocao));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            
            return true;
        default:
            return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK result is recorded in requestCode; other result codes leave the
		// previous value.
		if (resultCode == Activity.RESULT_OK) {
			this.requestCode = requestCode;
			if(requestCode == REQUEST_LOGIN) {
				if(data != null) {
					salvarDadosUsuario(data);
				}
				// Reports success to the caller, then reloads details; onSuccess sees requestCode
				// == REQUEST_LOGIN and continues with rules, question or submission.
				setResult(Activity.RESULT_OK);
                carregarDetalhes();
			} else if(requestCode == REQUEST_INSTRUCOES) {
				// Rules accepted: the question comes next if present, otherwise the entry is
				// submitted.
				if(promocao.question != null) {
					abrirPergunta();
				} else {
					enviarParticipacao();
				}
			} else if(requestCode == REQUEST_PERGUNTA) {
			    enviarParticipacao();
			} else if(requestCode == REQUEST_CADASTRAR_CONTA) {
				if(data != null) {
					salvarDadosUsuario(data);
				}
				enviarParticipacao();
			} else if (requestCode == REQUEST_PALPITE) {
				carregarStatus();
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// Any cancelled child, login included, reloads status for a NORMAL promotion.
			if(promocao.kind == Promo.Kind.NORMAL) {
				carregarStatus();
			}
		}
	}
	
	/**
	 * Acts only when the "tokenUsuario" extra exists; the cpf is copied along with it and becomes
	 * null if its extra is absent.
	 */
	public final void salvarDadosUsuario(Intent data) {
		if(data.hasExtra("tokenUsuario")) {
			String token = data.getStringExtra("tokenUsuario");
			String cpf = data.getStringExtra("cpfUsuario");
			
			UserSession.getInstance(this).token = token;
			UserSession.getInstance(this).cpf = cpf;
			UserSession.getInstance(this).save();
		}
	}

	/**
	 * The entry flow runs in a fixed order: rules (rulesUrl), then question, then submission.
	 * Each step resumes the next from onActivityResult. A user who is not logged in goes to login
	 * first.
	 */
	public void participar(View view) {
	    // Logged before the login check, so the start event is counted even when the user is sent
	    // to login.
	    ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
	    argsBuilder.category(StringIds.ep_ga_categoria_promocao_ep);
	    argsBuilder.itemName(promocao.name);

        getAnalytics().logEvent("participar_iniciado", argsBuilder.create());

		if(UserSession.getInstance(this).isLoggedIn() == true) {
			if(promocao.rulesUrl != null) {
			    abrirRegulamento(false);
			} else if(promocao.question != null) {
			    abrirPergunta();
			} else {
			    enviarParticipacao();
			}
		} else {
			abrirLogin(false);
		}
	}
	
	/**
	 * Shows the blocking dialog and starts the detail request; the result arrives in onSuccess or
	 * onError.
	 */
	public final void carregarDetalhes() {
		mostrarProgresso();
		
        detalheTask = new PromoDetailRequest(this, this, promocao);
		detalheTask.start();
	}

	/**
	 * Shows the inline loading layout instead of the dialog, so the rest of the screen stays
	 * usable while status loads.
	 */
	public final void carregarStatus() {
		controlarVisibilidade(View.VISIBLE);
		
		statusTask = new PromoDetailsRequest(this, this, promocao);
		statusTask.start();
	}
	
	public final void enviarParticipacao() {
        mostrarProgresso();

        participacaoTask = new PromoEntryRequest(this, this, promocao);
        participacaoTask.start();
	}
	
	/**
	 * Reuses a dialog that is already showing, so consecutive calls never stack dialogs; it cannot
	 * be cancelled, so it lasts until a callback dismisses it.
	 */
	public void mostrarProgresso() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, null, getString(StringIds.ep_aguarde), true);
			progressDialog.setCancelable(false);
		}
	}

	public void adicionarNota(View view) {
		enviarNota();
	}

	public final void enviarNota() {
		Promo.ReceiptMode receiptMode = promocao.receiptMode;

		if(receiptMode == Promo.ReceiptMode.TODOS){
			Intent intent = new Intent(PromocaoActivity.this, TipoEnvioNotasActivity.class);
			intent.putExtra("promocao", promocao);
			startActivityForResult(intent, REQUEST_TIPO_ENVIOS_NOTAS);
		} else {
			// Without the permission, a request is made and onRequestPermissionsResult calls this
			// method again once it is granted.
			if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				if(receiptMode == Promo.ReceiptMode.FOTO) {
					ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
					argsBuilder.category(StringIds.ep_ga_categoria_promocao_ep);
					argsBuilder.itemName(promocao.name);
					argsBuilder.meio(StringIds.ep_ga_meio_foto);

                    getAnalytics().logEvent("enviar_item", argsBuilder.create());

					Intent intent = new Intent(PromocaoActivity.this, NotasActivity.class);
					intent.putExtra("promocao", promocao);
					intent.putExtra("novaNota", 2); // Nova nota por foto
					startActivityForResult(intent, REQUEST_NOVA_NOTA);
				} else if(receiptMode == Promo.ReceiptMode.QRCODE) {
					ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
					argsBuilder.category(StringIds.ep_ga_categoria_promocao_ep);
					argsBuilder.itemName(promocao.name);
					argsBuilder.meio(StringIds.ep_ga_meio_qr_code);

                    getAnalytics().logEvent("enviar_item", argsBuilder.create());

					Intent intent = new Intent(PromocaoActivity.this, NotasActivity.class);
					intent.putExtra("promocao", promocao);
					intent.putExtra("novaNota", 1); // Nova nota QRCODE
					startActivityForResult(intent, REQUEST_NOVA_NOTA_QR_CODE);
				}
			} else {
				androidx.core.app.ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, REQUEST_PERMISSOES);
			}
		}
	}

	public final void abrirLogin(boolean abrirTelaCadastro) {
		// The boolean resource chooses between the library's own login screen and a host activity
		// loaded by class name.
		if(getResources().getBoolean(BoolIds.standalone)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		} else {
			// Fora do modo standalone, o login fica no aplicativo hospedeiro
			Class<?> loginActivityClass = null;
			try {
				loginActivityClass = Class.forName("br.com.ralratro.mobitsplaza.CadastrarContaActivity");
				Intent intent = new Intent(this, loginActivityClass);
				// The extra is added only for plain login; abrirLogin(true) after a -401 error
				// leaves it out.
				if(abrirTelaCadastro == false) {
					intent.putExtra("index_tela",103);
				}
				startActivityForResult(intent, REQUEST_LOGIN);
			}catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public final void abrirPergunta() {
		Intent intent = new Intent(this, PerguntaActivity.class);
        intent.putExtra("promocao", promocao);
		startActivityForResult(intent, REQUEST_PERGUNTA);	    
	}

	/**
	 * apenasLeitura is true when opened from verRegulamento and false in the entry flow; both use
	 * REQUEST_INSTRUCOES.
	 */
	public final void abrirRegulamento(boolean apenasLeitura) {
		Intent intent = new Intent(this, RegulamentoActivity.class);
        intent.putExtra("promocao", promocao);
        intent.putExtra("somenteLeitura", apenasLeitura);
        startActivityForResult(intent, REQUEST_INSTRUCOES);
	}


	/**
	 * Looks up the button again as a plain Button. Attributes are shown only for the NORMAL kind,
	 * so other kinds show just the participating badge.
	 */
	public void mostrarParticipando() {
        ImageView participandoImageView = findViewById(ResourceIds.participandoImageView);
		// Looks up the same view as partiparButton, here typed as a plain Button.
		Button partiparButton = findViewById(ResourceIds.partiparButton);
		LinearLayout participandoLayout = findViewById(ResourceIds.participandoLayout);

		partiparButton.setVisibility(View.GONE);
		participandoLayout.setVisibility(View.VISIBLE);
        participandoImageView.setVisibility(View.VISIBLE);

		if(promocao.kind == Promo.Kind.NORMAL) {
			exibirAtributos();
		}
	}

	public final void exibirDetalhes() {
		findViewById(ResourceIds.detalhesLayout).setVisibility(View.VISIBLE);
        ImageView fotoImageView = findViewById(ResourceIds.fotoImageView);
		// Picasso loads the image asynchronously and shows the light background colour until it
		// arrives.
		RequestCreator request = Picasso.get().load(promocao.imageUrl);
		request.placeholder(android.R.color.background_light);
		request.into(fotoImageView, null);
		
		((TextView)findViewById(ResourceIds.tituloTextView)).setText(promocao.name);
		((TextView)findViewById(ResourceIds.validadeTextView)).setText(getString(StringIds.ep_valido_ate_data_promo, promocao.validUntil));
		((TextView)findViewById(ResourceIds.descricaoTextView)).setText(promocao.description);

		if(promocao.rulesUrl != null) {
			findViewById(ResourceIds.regulamentoLayout).setVisibility(View.VISIBLE);
		} else {
			findViewById(ResourceIds.regulamentoLayout).setVisibility(View.GONE);
		}

		// The site button rules below read from this local alias of promocao.
		final Promo campo = promocao;

		Button verSiteButton = (ButtonCustomFont) findViewById(ResourceIds.verSitePromoButton);

		// The site button appears only with a non-empty siteUrl in NORMAL kind. siteUrlTitle, when
		// non-empty, replaces the button's default label.
		if(campo.siteUrl !=null && !campo.siteUrl.isEmpty() && campo.kind.equals(Promo.Kind.NORMAL)) {
			if(campo.siteUrlTitle != null && !campo.siteUrlTitle.isEmpty()) {
				verSiteButton.setText(campo.siteUrlTitle);
			}

			verSiteButton.setVisibility(View.VISIBLE);
		} else {
			verSiteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Always calls controlarVisibilidade first, which hides the list and error. The list is then
	 * shown again only when statusItems is non-empty; otherwise the status error text is shown.
	 */
	public final void exibirAtributos() {
		// Hides the loading layout and also resets the list and error to hidden before one of them
		// is shown.
		controlarVisibilidade(View.GONE);
		findViewById(ResourceIds.statusLayout).setVisibility(View.VISIBLE);
		LinearLayout atributosPartipacaoLayout = findViewById(ResourceIds.atributosPartipacaoLayout);

		if(!promocao.statusItems.isEmpty()) {
			// Clears rows from an earlier call, so reloading status after a guess or entry never
			// duplicates them.
			atributosPartipacaoLayout.removeAllViews();

			for (StatusItem atributo : promocao.statusItems) {
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				// Inflated without a parent, so the row is attached only by addView below.
				View atributoView = layoutInflater.inflate(ResourceLayouts.atributo_participacao_item, null);

				((TextView) atributoView.findViewById(ResourceIds.nomeTextView)).setText(atributo.name);
				((TextView) atributoView.findViewById(ResourceIds.valorTextView)).setText(atributo.value);

				atributosPartipacaoLayout.addView(atributoView);
			}

			if(promocao.hasGuess) {
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				// Inflating with the parent attaches the button at once, which is why findViewById
				// on the activity can find it next.
				layoutInflater.inflate(ResourceLayouts.botao_pergunta, atributosPartipacaoLayout);
				Button perguntaButton = findViewById(ResourceIds.perguntaButton);
				perguntaButton.setText(promocao.guessTitle);

				perguntaButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PromocaoActivity.this, PalpiteActivity.class);
						intent.putExtra("promocao", promocao);
						startActivityForResult(intent, REQUEST_PALPITE);
					}
				});
			}

			if(promocao.printAvailable) {
				LayoutInflater layoutInflater = LayoutInflater.from(this);

				// Unlike the guess button, this one is inflated detached and added explicitly
				// after its listener is set.
				View imprimirView = layoutInflater.inflate(ResourceLayouts.botao_imprimir, null);

				Button imprimirButton = imprimirView.findViewById(ResourceIds.imprimirButton);

				imprimirButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PromocaoActivity.this, InstrucaoImpressaoActivity.class);
						intent.putExtra("promocao", promocao);
						startActivityForResult(intent, REQUEST_IMPRIMIR);
					}
				});

				atributosPartipacaoLayout.addView(imprimirView);
			}

			atributosPartipacaoLayout.setVisibility(View.VISIBLE);
		} else {
			findViewById(ResourceIds.erroStatusTextView).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses which request to retry by whether participation state is known: status if it is,
	 * full details if it is not, hiding the matching error text.
	 */
	public void tentarNovamente(View view) {
		if(promocao.hasParticipating()) {
			findViewById(ResourceIds.erroStatusTextView).setVisibility(View.GONE);
		    carregarStatus();
		} else {
			findViewById(ResourceIds.erroTextView).setVisibility(View.GONE);
			carregarDetalhes();
		}
	}
	
	public void exibirLista(View view) {
	    ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
	    argsBuilder.category(StringIds.ep_ga_categoria_nota_promo);
	    argsBuilder.itemName(promocao.name);

        getAnalytics().logEvent("ver_lista_de_itens", argsBuilder.create());
        
		Intent intent = new Intent(this, NotasActivity.class);
		intent.putExtra("promocao", promocao);
	    startActivityForResult(intent, REQUEST_LISTA);	    
	}

	public void verRegulamento(View view) {
	    ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
	    argsBuilder.category(StringIds.ep_ga_categoria_promocao_ep);
	    argsBuilder.itemName(promocao.name);

        getAnalytics().logEvent("exibir_termos", argsBuilder.create());

        abrirRegulamento(true);
	}

	public void irParaSite(View view) {
		if(!promocao.siteUrl.contains("http://") && ! promocao.siteUrl.contains("https://")){
			promocao.siteUrl = "http://".concat(promocao.siteUrl);
		}

		ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
		argsBuilder.category(getString(StringIds.ep_ga_categoria_promocao_ep));
		argsBuilder.itemName(promocao.name);
		argsBuilder.miniBrowser(StringIds.ep_ga_sem_sucesso);

		getAnalytics().logEvent("abrir_navegador", argsBuilder.create());

		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promocao.siteUrl)));
	}

	@Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSOES: {
				// grantResults can be empty when the permission request is interrupted, so the
				// length is checked before reading the first entry.
				if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					enviarNota();
				} else {
					Snackbar.make(findViewById(android.R.id.content), StringIds.ep_sem_permissao_envio_nota, Snackbar.LENGTH_LONG).show();
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels each request still referenced and clears the field before the activity is torn
		// down.
		if(participacaoTask != null) {
			participacaoTask.cancel(true);
			participacaoTask = null;
		}

		if(detalheTask != null) {
			detalheTask.cancel(true);
			detalheTask = null;
		}

		if(statusTask != null) {
			statusTask.cancel(true);
			statusTask = null;
		}

		super.onDestroy();
	}

	@Override
	public void onSuccess(ApiRequestTask task) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}

		if(task instanceof PromoEntryRequest) {
			ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
			argsBuilder.category(StringIds.ep_ga_categoria_promocao_ep);
			argsBuilder.itemName(promocao.name);

			getAnalytics().logEvent("participar_concluido", argsBuilder.create());

			// Marks participation locally, so getParticipating() below always passes after a
			// successful entry.
			promocao.setParticipating(true);

			// A questionnaireUrl opens the questionnaire on top; this screen still updates underneath.
			if(promocao.questionnaireUrl != null) {
				ArgsBuilder argsBuilder2 = ArgsBuilder.forContext(this);
				argsBuilder2.category(StringIds.ep_ga_categoria_questionario);
				argsBuilder2.itemName(promocao.name);

				getAnalytics().logEvent("ver_item", argsBuilder2.create());

				Intent intent = new Intent(this, QuestionarioWebViewActivity.class);
				intent.putExtra("promocao", promocao);
				startActivity(intent);
			}

			// This is true after the setParticipating call above, so the badge is always shown and
			// status is reloaded for NORMAL.
			if(promocao.getParticipating()) {
				mostrarParticipando();

				if(promocao.kind == Promo.Kind.NORMAL) {
					carregarStatus();
				}
			}

			// Tells the caller an entry happened, so it can refresh.
			setResult(Activity.RESULT_OK);
		} else if(task instanceof PromoDetailRequest) {
			// The validity and closed-participation views follow the fresh result in every branch
			// below.
			Promo promocaoLiberada = (Promo)task.getResult();

			if(promocaoLiberada.validUntil == null){
				validadeTextView.setVisibility(View.GONE);
			} else {
				validadeTextView.setVisibility(View.VISIBLE);
			}

			if(promocaoLiberada.participationClosed){
				partiparButton.setVisibility(View.GONE);
				novaNotaButton.setVisibility(View.GONE);
			}

			// Detalhes recarregados após o login: retoma a participação
			if(requestCode == REQUEST_LOGIN) {
				requestCode = -1;
				promocao = promocaoLiberada;
				exibirDetalhes();

				if(promocao.getParticipating()) {
					mostrarParticipando();
				} else {
					if(promocao.rulesUrl != null) {
						abrirRegulamento(false);
					} else if(promocao.question != null) {
						abrirPergunta();
					} else {
						enviarParticipacao();
					}
				}
			} else if(promocao.hasParticipating()) {
                promocao = promocaoLiberada;
                
				controlarVisibilidade(View.GONE);
				exibirAtributos();
			} else { 
				promocao = promocaoLiberada;
				exibirDetalhes();

				if(promocao.getParticipating()) {
					mostrarParticipando();
				}
			}
		} else if(task instanceof PromoDetailsRequest) {
			// The status result replaces promocao; attributes are shown only if the result carries
			// participation state.
			promocao = (Promo)task.getResult();

			if(promocao.hasParticipating()) {
				controlarVisibilidade(View.GONE);
				exibirAtributos();
			}
		}
	}

	@Override
	public void onError(ApiRequestTask task) {
		// Error codes are matched against ErroConexaoException values: -400 shows the message sent
		// with it, -401 shows the expired-session toast and opens login, -422 opens the account
		// edit screen with the message as "erros", and anything else gets a generic toast.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		if(task instanceof PromoEntryRequest) {
			if (task.error instanceof ErroConexaoException) {
				ErroConexaoException eex = (ErroConexaoException) task.error;
				if (eex.getCodigo() == -400) {
					Toast.makeText(this, eex.getMensagem(), Toast.LENGTH_SHORT ).show();
				} else if (eex.getCodigo() == -401) {
					Toast toast = Toast.makeText(this, StringIds.ep_erro_conexao_sessao_expirada, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Passing true leaves out the "index_tela" extra when the host login screen is
					// used.
					abrirLogin(true);
				} else if(eex.getCodigo() == -422) {
					ArgsBuilder argsBuilder = ArgsBuilder.forContext(this);
					argsBuilder.category(StringIds.ep_ga_categoria_promocao_ep);
					argsBuilder.itemName(promocao.name);

					getAnalytics().logEvent("solicitar_cadastro", argsBuilder.create());
					
					String errosCadastro = eex.getMensagem();
					
					if(getResources().getBoolean(BoolIds.standalone)){
						Intent intent = new Intent(this, EdicaoActivity.class);
						intent.putExtra("erros", errosCadastro);
						// Returning RESULT_OK from this screen submits the entry again through
						// onActivityResult.
						startActivityForResult(intent, REQUEST_CADASTRAR_CONTA);
					} else {
						Class<?> EditarContaActivityClass = null;
						try {
							EditarContaActivityClass = Class.forName("br.com.ralratro.mobitsplaza.EditarContaActivity");
							Intent intent = new Intent(this, EditarContaActivityClass);
							intent.putExtra("erros", errosCadastro);
							startActivityForResult(intent, REQUEST_CADASTRAR_CONTA);
						}catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(this, StringIds.ep_erro_conexao_participar, Toast.LENGTH_SHORT ).show();
				}
			} else {
				Toast.makeText(this, StringIds.ep_erro_conexao_participar, Toast.LENGTH_SHORT ).show();
			}
		} else if(task instanceof PromoDetailRequest) {
			// A detail failure with known state shows the status error inside the status area;
			// otherwise the detail layout is hidden and the retry error text is shown.
			if(promocao.hasParticipating()) {
				controlarVisibilidade(View.GONE);

				findViewById(ResourceIds.statusLayout).setVisibility(View.VISIBLE);
				findViewById(ResourceIds.erroStatusTextView).setVisibility(View.VISIBLE);
			} else {
				findViewById(ResourceIds.erroTextView).setVisibility(View.VISIBLE);
				findViewById(ResourceIds.detalhesLayout).setVisibility(View.GONE);
			}
		} else if(task instanceof PromoDetailsRequest) {
			controlarVisibilidade(View.GONE);
			findViewById(ResourceIds.erroStatusTextView).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the loading layout follows the argument; the status layout is always made visible and
	 * the list and status error are always hidden, so callers show the list or error afterwards.
	 */
	public final void controlarVisibilidade(int visibilidade) {
		findViewById(ResourceIds.carregandoLayout).setVisibility(visibilidade);
		findViewById(ResourceIds.statusLayout).setVisibility(View.VISIBLE);
		findViewById(ResourceIds.atributosPartipacaoLayout).setVisibility(View.GONE);
		findViewById(ResourceIds.erroStatusTextView).setVisibility(View.GONE);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The saved values are read back in onCreate when savedInstanceState is not null; the
		// token is saved through getToken() but restored into the token field.
		savedInstanceState.putBoolean("isParticipando", promocao.getParticipating());
		savedInstanceState.putString("nomeUsuario", UserSession.getInstance(this).nome);
		savedInstanceState.putString("tokenUsuario", UserSession.getInstance(this).getToken());
		super.onSaveInstanceState(savedInstanceState);
	}

}
