/*
 * Loads the logged-in user's loyalty benefits with a BenefitsRequest and shows them in a list
 * grouped by section. onCreateView inflates the list and a progress layout, and onActivityCreated
 * sends the request only when ActivityLauncher reports a login. The listener callbacks then
 * replace the progress indicator with the list or an error message. An expired session clears the
 * stored account and offers a way back to the start screen, and onDestroy cancels a pending
 * request.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.offers.list.BenefitsAdapter;
import app.api.request.ApiRequest;
import app.api.request.BenefitsRequest;
import app.api.request.ConnectionListener;
import app.nav.menu.BenefitSection;

import app.util.AppUtils;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class BeneficiosFidelidadeFragment extends RalratroPlazaFragment implements ConnectionListener {

    public ListView listView;
    public RelativeLayout progressBarLayout;

    public BenefitsRequest conexao;
    public ArrayList<BenefitSection> listaDeBeneficios;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts empty, and stays empty when nobody is logged in, because no request is sent then.
        listaDeBeneficios = new ArrayList<>();

        if (ActivityLauncher.isLoggedIn()) {
            progressBarLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            conexao = new BenefitsRequest(this, AppUtils.getShoppingCookie(getActivity()));
            conexao.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.lista_beneficios_frag, container, false);

        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setScrollingCacheEnabled(false);

        progressBarLayout = (RelativeLayout) view.findViewById(IdRes.beneficios_fidelidade_progressbar);

        return view;
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest conexao) {
        // The response can arrive after the activity is gone or finishing; in that case the views
        // are left untouched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        progressBarLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // The result is cast straight to the list type. An empty list hides the list view, but the
        // adapter is still set.
        listaDeBeneficios = (ArrayList<BenefitSection>) conexao.result;

        if (listaDeBeneficios.size() > 0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }

        BenefitsAdapter adapter = new BenefitsAdapter(getActivity(), listaDeBeneficios);
        listView.setAdapter(adapter);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest conexao) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        progressBarLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // Whichever branch follows, the list ends up hidden on any error.
        listView.setVisibility(View.GONE);

        // -401 means an expired session: clearShoppingAccount runs and OK goes back to the start screen.
        if (conexao.error.getCodigo() == -401) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(AppStrings.aviso);
            builder.setMessage(AppStrings.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> irParaInicio(getContext()));

            builder.setCancelable(false);
            builder.show();

            AppUtils.clearShoppingAccount(requireContext());
        } else {
            // getView is null once the fragment's view is torn down, and the snackbar is skipped
            // in that case.
            View listaBeneficiosLayout = getView();

            if (listaBeneficiosLayout != null) {
                Snackbar.make(listaBeneficiosLayout,
                        AppStrings.nao_possivel_obter_beneficios_fidelidade, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.logCurrentScreenLab(getActivity(), getActivity().getApplication().getString(AppStrings.ga_beneficios_fidelidade));
    }

    @Override
    public void onDestroy() {
        // Cancels a request that is still running when the fragment is destroyed, so its callbacks
        // are not left pending.
        if (conexao != null) {
            conexao.cancel();
            conexao = null;
        }

        super.onDestroy();
    }

}
