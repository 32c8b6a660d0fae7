/*
 * Shows the signed-in loyalty member's data, balance and an optional notice, refreshing them from
 * the server. onCreate reads the atualizar flag from the host activity's Intent and starts the
 * notice request. onResume redraws from a freshly built Client, decides whether a balance refresh
 * is due, and shows or hides the notice. Both requests report to the same two callbacks, which
 * tell them apart by class. A successful balance is saved and then redrawn, and a -401 error ends
 * the session. onDestroy cancels whichever requests are still held.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.LoyaltyBalanceRequest;
import app.api.request.LoyaltyNoticeRequest;
import app.model2.Client;
import app.model2.Notice;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.AvisoLayoutListener;
import app.ui2.IdRes;
import app.ui2.LayoutRes;

import app.util.AppUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MeusDadosFidelidadeFragment extends RalratroPlazaFragment implements ConnectionListener {

    public ImageView botaoAtualizar;

    public ProgressBar progressBar;

    public LinearLayout layoutDados;

    public LinearLayout layoutPlano;

    public TextView plano;

    public TextView nome;

    public TextView saldo;

    public TextView saldoExpirar;

    public TextView dataExpiracao;

    public TextView dataAtualizacao;

    public View validadeLayout;

    public TextView validade;

    public LinearLayout layoutAviso;

    public TextView tituloAviso;

    public TextView textoAviso;

    public Button botaoMostrarCartao;

    public Button botaoExtrato;

    public LoyaltyNoticeRequest conexaoAviso;

    public LoyaltyBalanceRequest conexaoAtualizarCliente;

    public Notice aviso;

    public Client cliente;

    /**
     * When true, every onResume fetches the balance, whatever the last update date is.
     */
    public boolean atualizar;

    /**
     * Swaps the refresh button for the progress bar; one of the callbacks swaps them back. The
     * views come from onCreateView, so call this only after the view exists.
     */
    public final void atualizarCliente() {
        this.botaoAtualizar.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        conexaoAtualizarCliente = new LoyaltyBalanceRequest(this, AppUtils.getShoppingCookie(getActivity()));
        conexaoAtualizarCliente.execute();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest conexao) {
        // Results are ignored once the host activity is gone or finishing.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            if (conexao instanceof LoyaltyBalanceRequest) {
                // Views are touched only while the fragment is visible. The request outcome itself
                // is still handled below.
                if (this.isVisible()) {
                    this.botaoAtualizar.setVisibility(View.VISIBLE);
                    this.progressBar.setVisibility(View.GONE);
                }
            } else if (conexao instanceof LoyaltyNoticeRequest) {
                if (this.isVisible()) {
                    this.layoutAviso.setVisibility(View.GONE);
                }
            }

            // A -401 code means the session has expired: a non-cancelable dialog sends the user
            // home, and clearShoppingAccount runs straight away on the context without waiting for the tap.
            if (conexao.error.getCode() == -401) {

                AlertDialog.Builder builderInner = new AlertDialog.Builder(getActivity());
                builderInner.setTitle(AppStrings.aviso);
                builderInner.setMessage(AppStrings.erro_sessao_expirada);
                builderInner.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        irParaInicio(getContext());
                    }
                });
                builderInner.setCancelable(false);
                builderInner.show();

                AppUtils.clearShoppingAccount(requireContext());
            }
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest conexao) {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            if (conexao instanceof LoyaltyBalanceRequest) {
                // The client is saved before preencherDados runs, because preencherDados builds
                // its own Client from the activity instead of using this result.
                this.cliente = (Client) conexao.result;
                this.cliente.save(this.getActivity());

                if (this.isVisible()) {
                    this.botaoAtualizar.setVisibility(View.VISIBLE);
                    this.progressBar.setVisibility(View.GONE);

                    preencherDados();
                }
            } else if (conexao instanceof LoyaltyNoticeRequest) {
                this.aviso = (Notice) conexao.result;

                // The notice request starts in onCreate, so its result can arrive before the view
                // exists. In that case aviso is only kept here, and onResume shows it later.
                // AvisoLayoutListener is registered on the notice layout's tree observer.
                if (this.getView() != null) {
                    mostrarAviso();
                    layoutAviso.getViewTreeObserver()
                            .addOnGlobalLayoutListener(
                                    new AvisoLayoutListener(this)
                            );
                }
            }
        }
    }

    public final void irParaExtrato() {
        Intent intent = new Intent(getActivity(), ActivityLauncher.registry.resolve(ExtratoFidelidadeActivity.class).getClass());
        startActivity(intent);
    }

    public final void irParaMeuCartao() {
        Intent intent = new Intent(getActivity(), ActivityLauncher.registry.resolve(MeuCartaoActivity.class).getClass());
        startActivity(intent);
    }

    /**
     * Requires aviso to be non-null; both callers check this first.
     */
    public final void mostrarAviso() {
        this.tituloAviso.setText(this.aviso.title);
        this.textoAviso.setText(this.aviso.message);
        this.layoutAviso.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the host activity's Intent extras, not the fragment's own arguments.
        Bundle args = this.getActivity().getIntent().getExtras();
        this.atualizar = false;

        if (args != null) {
            this.atualizar = args.getBoolean("atualizar", false);
        }

        // Starts before onCreateView, which is why the success callback checks getView before
        // touching the notice views.
        this.conexaoAviso = new LoyaltyNoticeRequest(this, AppUtils.getShoppingCookie(getActivity()));
        this.conexaoAviso.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.meus_dados_fidelidade_frag, container, false);

        this.botaoAtualizar = (ImageView) v.findViewById(IdRes.fidelidade_botao_atualizar_dados);
        this.botaoAtualizar.setVisibility(View.VISIBLE);

        this.progressBar = (ProgressBar) v.findViewById(IdRes.fidelidade_progress_atualizar_dados);
        this.progressBar.setVisibility(View.GONE);

        this.layoutDados = (LinearLayout) v.findViewById(IdRes.fidelidade_layout_dados);
        this.layoutPlano = (LinearLayout) v.findViewById(IdRes.fidelidade_layout_plano);
        this.plano = (TextView) v.findViewById(IdRes.fidelidade_dados_plano);
        this.nome = (TextView) v.findViewById(IdRes.fidelidade_dados_nome);
        this.saldo = (TextView) v.findViewById(IdRes.fidelidade_dados_saldo);
        this.saldoExpirar = (TextView) v.findViewById(IdRes.fidelidade_dados_saldo_expirar);
        this.dataExpiracao = (TextView) v.findViewById(IdRes.fidelidade_dados_data_expiracao);
        this.dataAtualizacao = (TextView) v.findViewById(IdRes.fidelidade_dados_ultima_atualizacao);

        this.validadeLayout = v.findViewById(IdRes.validadeLayout);
        // This view is looked up by its resource name at runtime instead of through IdRes.
        this.validade = (TextView) v.findViewById(getResources().getIdentifier("fidelidade_dados_validade", "id", getActivity().getPackageName()));

        this.layoutAviso = (LinearLayout) v.findViewById(IdRes.fidelidade_layout_aviso);
        this.tituloAviso = (TextView) v.findViewById(IdRes.fidelidade_titulo_aviso);
        this.textoAviso = (TextView) v.findViewById(IdRes.fidelidade_texto_aviso);

        this.botaoMostrarCartao = (Button) v.findViewById(IdRes.fidelidade_botao_meu_cartao);
        this.botaoExtrato = (Button) v.findViewById(IdRes.fidelidade_botao_extrato);

        return v;
    }

    @Override
    public void onDestroy() {

        // Cancels both requests and clears the references, so nothing is still pending once the
        // fragment is destroyed.
        if (conexaoAtualizarCliente != null) {
            conexaoAtualizarCliente.cancel();
            conexaoAtualizarCliente = null;
        }

        if (conexaoAviso != null) {
            conexaoAviso.cancel();
            conexaoAviso = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs first because it sets cliente, which the date check below reads.
        this.preencherDados();

        // Refresh when there is no update date, it can't be parsed, or it is older than today
        Boolean requestNewData = false;
        if(atualizar) {
            requestNewData = true;
        } else {
            requestNewData = true;
            if (this.cliente.getLastUpdate() != null) {
                Calendar c = Calendar.getInstance();
                // Truncates today to midnight. The stored date in dd/MM/yyyy format parses to
                // midnight too, so the comparison is by whole days.
                c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date dataHoje = c.getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                try {
                    // If the last update parses to today's date, today's midnight is not after it
                    // and no request is made. Any earlier day makes it after, so the refresh stays
                    // on. A ParseException also leaves the refresh on.
                    if (!dataHoje.after(dateFormat.parse(this.cliente.getLastUpdate()))) {
                        requestNewData = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        if(requestNewData) {
            this.atualizarCliente();
        }

        // Shows a notice that arrived before the view existed, or hides the notice area when there
        // is none yet.
        if (this.aviso != null) {
            this.mostrarAviso();
        } else {
            this.layoutAviso.setVisibility(View.GONE);
        }

        super.onResume();
        AppUtils.logCurrentScreenLab(this.getActivity(), this.getActivity().getString(AppStrings.ga_meus_dados_fidelidade));
    }

    public void preencherDados() {
        this.cliente = new Client(this.getActivity());

        this.nome.setText(this.getString(AppStrings.bem_vindo_usuario, this.cliente.getNome()));

        // A non-empty plan shows the plan row and the card button; otherwise both are hidden.
        // layoutPlano and validadeLayout are null-checked before use.
        if (this.cliente.getPlan() != null && !this.cliente.getPlan().isEmpty()) {
            if (this.layoutPlano != null) {
                this.layoutPlano.setVisibility(View.VISIBLE);
            }
            this.plano.setText(this.cliente.getPlan());
            this.botaoMostrarCartao.setVisibility(View.VISIBLE);
        } else {
            if (this.layoutPlano != null) {
                this.layoutPlano.setVisibility(View.GONE);
            }
            this.botaoMostrarCartao.setVisibility(View.GONE);
        }

        if(this.validadeLayout != null) {
            if (this.cliente.getValidity() == null || this.cliente.getValidity().isEmpty()) {
                this.validadeLayout.setVisibility(View.GONE);
            } else {
                this.validadeLayout.setVisibility(View.VISIBLE);
                this.validade.setText(this.cliente.getValidity());
            }
        }

        // A missing expiration date shows "-".
        this.dataExpiracao.setText(this.cliente.getExpirationDate() != null ? this.cliente.getExpirationDate() : "-");

        // Groups thousands and shows at most two decimals, using the default locale's symbols.
        // Under an English locale 1234.5 becomes 1,234.5 and 10.0 becomes 10.
        DecimalFormat format = new DecimalFormat("#,##0.##");
        this.saldo.setText("-");
        this.saldoExpirar.setText("-");

        // Balances are filled only once a last update date exists. Without one, both stay "-" and
        // the unavailable message is shown instead of the reference date.
        if (this.cliente.getLastUpdate() != null) {
            if (this.cliente.getBalance() != null) {
                this.saldo.setText(format.format(this.cliente.getBalance()));
            }

            if (this.cliente.getBalanceExpiring() != null) {
                this.saldoExpirar.setText(format.format(this.cliente.getBalanceExpiring()));
            }

            this.dataAtualizacao.setText(this.getString(AppStrings.informacoes_referentes_a, this.cliente.getLastUpdate()));
        } else {
            this.dataAtualizacao.setText(AppStrings.saldo_indisponivel);
        }

        // setOnClickListener replaces any earlier listener, so calling this on every resume does
        // not stack listeners.
        this.botaoAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Logs "recarregar_dados" with the truncated loyalty category, then starts the
                // refresh.
                bundle.putString("categoria", truncarFirebase(getString(AppStrings.ga_fidelidade)));
                MeusDadosFidelidadeFragment.this
                        .getmFirebaseAnalytics()
                        .logEvent("recarregar_dados", bundle);
                MeusDadosFidelidadeFragment.this.atualizarCliente();
            }
        });

        this.botaoMostrarCartao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeusDadosFidelidadeFragment.this.irParaMeuCartao();
            }
        });

        this.botaoExtrato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeusDadosFidelidadeFragment.this.irParaExtrato();
            }
        });
    }

}
