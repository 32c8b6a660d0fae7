/*
 * Runs the account sign-up form, which takes CPF, name, birth date, email and a gender choice, and
 * can be prefilled from intent extras. The terms checkbox enables the save button. enviar
 * validates the form, starts a ClientRegistrationRequest and holds a non-cancelable progress
 * dialog until the request calls onSuccess or onError on this activity. A successful reply saves
 * the returned UserSession and finishes with RESULT_OK. onResume rebuilds the keyboard "next"
 * chain over the fields that are visible and enabled, and onDestroy cancels a request that is
 * still pending.
 */
package br.com.ralratro.easypromo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.LayoutIds;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.promo.api.ApiRequestTask;
import app.promo.api.ClientRegistrationRequest;
import app.promo.format.MaskTextWatcher;
import app.model.UserSession;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.util.ArrayList;
import java.util.List;

public class CadastroActivity extends AnalyticsActivity implements ApiRequestTask.Listener {
	public EditText cpfEditText;
	public EditText nomeEditText;
	public EditText dataNascimentoEditText;
	public EditText emailEditText;
	public Spinner sexoSpinner;
	public TextView mensagemErro;
	public LinearLayout atencaoLayout;
	public Button salvarButton;
	public TextView termoTextView;
	public CheckBox termoCheckbox;
	public ProgressDialog progresso;
	/**
	 * Fields that were visible and enabled at the last focus update; null until the first
	 * onResume, which is how atualizarFocoCampos knows to give initial focus.
	 */
	public List<EditText> camposAnteriores;
	/**
	 * Pending registration request; it is set by enviar and cancelled and cleared in onDestroy.
	 */
	public ClientRegistrationRequest cadastroTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceLayouts.cadastro);
		
		Toolbar toolbar = (Toolbar) this.findViewById(ResourceIds.toolbar);
		toolbar.setTitle(StringIds.ep_cadastro);

		this.setSupportActionBar(toolbar);
		
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		cpfEditText = (EditText) findViewById(ResourceIds.cpfEditText);
		
		nomeEditText = (EditText) findViewById(ResourceIds.nomeEditText);
	    
		dataNascimentoEditText = (EditText) findViewById(ResourceIds.dataNascimentoEditText);
		// Formats the birth date as dd/MM/yyyy while typing, which is the pattern
		// validarFormulario and the request expect.
		MaskTextWatcher dataNascimentoMaskTextWatcher = new MaskTextWatcher("##/##/####", dataNascimentoEditText);
		dataNascimentoEditText.addTextChangedListener(dataNascimentoMaskTextWatcher);
	    
		sexoSpinner = (Spinner) findViewById(ResourceIds.cadastro_conta_sexo);
		
		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(LayoutIds.sexo));
		
		genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		sexoSpinner.setAdapter(genderAdapter);
	    
		emailEditText = (EditText) findViewById(ResourceIds.emailEditText);
		
		mensagemErro = (TextView) findViewById(ResourceIds.mensagemErroTextView);
	    
		atencaoLayout = (LinearLayout) findViewById(ResourceIds.atencaoLayout);
	    
		salvarButton = (Button) findViewById(ResourceIds.salvarButton);
	    
		termoCheckbox = (CheckBox) findViewById(ResourceIds.termoCheckbox);
		termoCheckbox.setOnClickListener(new View.OnClickListener() {
	   		 @Override
	         public void onClick(View v) {
	             // Saving is allowed only while the terms box is ticked, and each click re-reads
	             // the box.
	             salvarButton.setEnabled(termoCheckbox.isChecked());
	         }
		});

		termoTextView = (TextView) findViewById(ResourceIds.termoTextView);
		termoTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CadastroActivity.onTermoClick(CadastroActivity.this);
			}
		});
	
		if (getIntent() != null) {
			String erros = getIntent().getStringExtra("erros");
			
			if (erros != null) {
	    		// An "erros" extra is shown in the warning panel at once, before any user input.
	    		mostrarErro(erros);
			}
			
			emailEditText = (EditText) findViewById(ResourceIds.emailEditText);
		    
	    	cpfEditText.setText(getIntent().getStringExtra("cpf"));
	    	dataNascimentoEditText.setText(getIntent().getStringExtra("dataNascimento"));
	    	
	    	// The extras for name and email are skipped when they hold the literal text "null", so
	    	// that text never reaches the fields; CPF and birth date are copied without this
	    	// check.
	    	if (!"null".equals(getIntent().getStringExtra("nome"))) {
	    		nomeEditText.setText(getIntent().getStringExtra("nome"));
	    	}
	    	
	    	if (!"null".equals(getIntent().getStringExtra("email"))) {
	    		emailEditText.setText(getIntent().getStringExtra("email"));
	    	}
		}
	}

	public static void onTermoClick(CadastroActivity cadastroActivity) {
		cadastroActivity.abrirTermoDeUso();
	}
	
	/**
	 * Collects one line per failed rule and shows them together through mostrarErro; it returns
	 * false if any rule failed.
	 */
	public boolean validarFormulario() {
		boolean valid = true;
		
		String cpf = cpfEditText.getText().toString();
		
		String nome = nomeEditText.getText().toString();
		
		String dataNascimento = dataNascimentoEditText.getText().toString();
		
		String email = emailEditText.getText().toString();
		
		StringBuilder erros = new StringBuilder();
		
		// The first spinner entry is the label cadastro_sexo, so leaving it selected counts as no
		// gender chosen.
		if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(StringIds.cadastro_sexo))) {
			erros.append(getString(StringIds.ep_genero_obrigatorio));
			erros.append("\n");
		}
		
		// CPF is checked only while its field is enabled, so a locked, prefilled CPF is never
		// rejected here.
		if (cpfEditText.isEnabled() && 
        	(cpf.isEmpty() || !AppUtils.isValidCpf(cpf))) {
        	erros.append(getString(StringIds.ep_cpf_invalido));
			erros.append("\n");
        }
        
		if (nome.isEmpty()) {
			erros.append(getString(StringIds.ep_nome_obrigatorio));
			erros.append("\n");
		}
		
		if (dataNascimento.isEmpty() || !AppUtils.isValidDate(dataNascimento, "dd/MM/yyyy")) {
			erros.append(getString(StringIds.ep_data_nascimento_invalida));
			erros.append("\n");
		}
		
		if (email.isEmpty() || !email.trim().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")) {
			erros.append(getString(StringIds.ep_email_invalido));
			erros.append("\n");
		}
		
		String listaErros = erros.toString();
		
		if (!listaErros.isEmpty()) {
			// Exibe erros de validacao.
			
			mostrarErro(listaErros);
			
			valid = false;
		}
		
		return valid;
	}
	
	/**
	 * Rebuilds the IME chain only when the set of visible, enabled fields has changed. Example:
	 * with CPF disabled the list is [nome, data, email], so nome and data get NEXT, each pointing
	 * down to the following field, and email gets DONE.
	 */
	public void atualizarFocoCampos() {
		List<EditText> editTextList = getCamposVisiveis();
		
		// List equality compares the same EditText instances in the same order, so a field that is
		// hidden or disabled in between changes the list and triggers a rebuild.
		if (!editTextList.equals(camposAnteriores)) {
			// Campos de digitacao visiveis foram alterados.
			
			for (int i=0; i < editTextList.size(); i++) {
				EditText input = editTextList.get(i);
				
				if (i == 0 &&
					// Foco inicial somente se nao houver campos anteriores.
					camposAnteriores == null) {
					
					input.requestFocus();
				}
				
				if (i < editTextList.size()-1) {
					input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					input.setNextFocusDownId(editTextList.get(i+1).getId());
				} else {
					input.setImeOptions(EditorInfo.IME_ACTION_DONE);
				}
				
				// Only a field that already holds focus brings up the keyboard.
				if (input.isFocused()) {
					mostrarTeclado(input);
				}
			}
			
			// Remembering the list stops later onResume calls from redoing the chain or taking
			// focus again.
			camposAnteriores = editTextList;
		}
	}
	
	public final void abrirTermoDeUso() {
		
		Intent intent = new Intent(this, TermoDeUsoActivity.class);
		intent.putExtra("VERTERMO", true);
		// The terms page URL is the base_url string resource followed by a fixed document path.
		intent.putExtra("URL", getString(StringIds.base_url) + "/docs/termos_conta_shopping.html");
		this.startActivity(intent);
		
		
	}

	/**
	 * Field order here (CPF, name, birth date, email) sets the order of the focus chain.
	 */
	public List<EditText> getCamposVisiveis() {
		List<EditText> editTextList = new ArrayList<EditText>();
		
		if (cpfEditText.getVisibility() == View.VISIBLE &&
			cpfEditText.isEnabled()) {
			editTextList.add(cpfEditText);
		}
		
		if (nomeEditText.getVisibility() == View.VISIBLE &&
			nomeEditText.isEnabled()) {
			editTextList.add(nomeEditText);
		}
		
		if (dataNascimentoEditText.getVisibility() == View.VISIBLE &&
			dataNascimentoEditText.isEnabled()) {
			editTextList.add(dataNascimentoEditText);
		}
		
		if (emailEditText.getVisibility() == View.VISIBLE &&
			emailEditText.isEnabled()) {
			editTextList.add(emailEditText);
		}
		
		return editTextList;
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
	public void onDestroy() {
		// cancel(true) also interrupts the worker thread of a running request, so no callback is
		// delivered to a destroyed activity.
		final AsyncTask cadastroTask = this.cadastroTask;
		
		if (cadastroTask != null) {
			cadastroTask.cancel(true);
			
			this.cadastroTask = null;
		}
		
		super.onDestroy();
	}
	
	public void enviar(View view) {
		// Validation failure leaves the error panel showing and sends nothing.
		if (!validarFormulario()) {
			return;
		}
		
        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep));
        getFirebaseAnalytics().logEvent("sign_up_iniciado", args.bundle);
        
		String cpf = cpfEditText.getText().toString();
		
		String nome = nomeEditText.getText().toString();
		
		String dataNascimento = dataNascimentoEditText.getText().toString();
		
		String email = emailEditText.getText().toString();
		
		// Feminine maps to "F", masculine to "M" and "prefer not to say" to an empty string. Any
		// other selection keeps the placeholder label text, which validation has already rejected.
		String gender = getString(StringIds.cadastro_sexo);
		
		if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(StringIds.cadastro_feminino))) {
			gender = "F";
		} else 	if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(StringIds.cadastro_prefiro_nao_informar))) {
			gender = "";
		} else 	if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(StringIds.cadastro_masculino))) {
			gender = "M";
		}
		
		AppUtils.hideKeyboard(this);
		
		// The dialog cannot be cancelled, so the user waits until onSuccess or onError dismisses
		// it.
		progresso = ProgressDialog.show(this, null, getString(StringIds.ep_aguarde), true);
		progresso.setCancelable(false);
		
		SharedPreferences prefs = getSharedPreferences(getString(StringIds.shared_pref_prefix), MODE_PRIVATE);
		// The device token is read from the app's shared preferences and may be null if none was
		// stored.
		String deviceToken = prefs.getString("gcmToken", null);
		
		// This activity acts as both context and listener, so the request reports back through
		// onSuccess or onError.
		cadastroTask = new ClientRegistrationRequest(this, this, cpf, nome, email, gender, dataNascimento, deviceToken);
		cadastroTask.start();
	}
	
	/**
	 * Shows the message in the warning panel and scrolls to the top, where the panel is seen.
	 */
	public void mostrarErro(String mensagem) {
		mensagemErro.setText(mensagem);
		
		atencaoLayout.setVisibility(View.VISIBLE);
		
		final ScrollView scrollView = (ScrollView) findViewById(ResourceIds.scrollView);
		scrollView.smoothScrollTo(0, 0);
	}

	@Override
	public void onError(ApiRequestTask task) {
		if (progresso.isShowing()) {
			progresso.dismiss();
		}
		
		Exception error = task.error;
		
		// A connection error that carries a server message shows it inline; an empty message, or
		// any other exception, gives a generic toast and hides the panel.
		if (error instanceof ErroConexaoException) {
			ErroConexaoException erroConexao = (ErroConexaoException) error;
			
			if (!erroConexao.getMensagem().isEmpty()) {
				mostrarErro(erroConexao.getMensagem());
			} else {
				mostrarToast(StringIds.ep_ep_erro_conexao_realizar_cadastro);
				
				atencaoLayout.setVisibility(View.GONE);
			}
		} else {
			atencaoLayout.setVisibility(View.GONE);
			
			mostrarToast(StringIds.ep_ep_erro_conexao_realizar_cadastro);
		}
	}

	public void mostrarToast(int message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		atualizarFocoCampos();

        AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_cadastro));
	}
	
	public void mostrarTeclado(EditText input) {
		InputMethodManager inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Restarting input, then hiding and showing the keyboard, makes the keyboard open with the
		// field's new IME options.
		inputMethod.restartInput(input);
		inputMethod.hideSoftInputFromWindow(input.getWindowToken(), 0);
		inputMethod.showSoftInput(input, 0);
	}
	
	@Override
	public void onSuccess(ApiRequestTask task) {
		if (progresso.isShowing()) {
			progresso.dismiss();
		}

        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep));
        args.bundle.putString("sucesso", args.context.getString(StringIds.ep_ga_com_sucesso));
        this.getFirebaseAnalytics().logEvent("sign_up_concluido", args.bundle);

		// A null result still counts as a failure, even though the request reported success.
		UserSession usuario = (UserSession) task.getResult();
		
		if (usuario != null) {
			// The session is persisted before RESULT_OK is returned, so the caller can read it on
			// return.
			usuario.save();
			
			setResult(Activity.RESULT_OK);
			
			finish();
		} else {
			mostrarToast(StringIds.ep_ep_erro_conexao_realizar_cadastro);
		}
	}
}
