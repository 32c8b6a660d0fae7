/*
 * Fills a movie-detail layout from the MovieItem in its arguments and hands trailer playback and
 * ticket buying to the host through FilmeListener. onAttach binds the host as listener, onCreate
 * reads the movie, and onCreateView inflates and fills the view. Filling relies on both, and it
 * asks the host to play the trailer whenever a trailer URL exists. Empty text fields fall back to
 * the "indisponivel" string, while the original-title and country views are optional in the
 * layout. Sharing opens a choice dialog whose selection is handled by ShareFilmeDialogListener.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui2.AppStrings;
import app.ui2.ArrayResources;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.ui2.ShareFilmeDialogListener;
import app.model2.MovieItem;

import app.util.AppUtils;

public class FilmeFragment extends RalratroPlazaFragment{	
	public MovieItem filme;
	
	/**
	 * Set in onAttach, which runs before onCreateView, so preencherTelaComFilme can call it while
	 * the view is built.
	 */
	public FilmeListener mListener;

	/**
	 * The host activity must implement this. FilmeActivity answers by adding a YouTube player and
	 * by opening the ticket site.
	 */
	public interface FilmeListener {
		public void reproduzirTrailer(MovieItem filme);
		public void comprarIngresso();
	}
	
	public void compartilhar() {
		// The dialog options come from a string array. The listener gets this fragment to act on
		// the chosen index.
		String[] root = getResources().getStringArray(ArrayResources.escolher_compartilhamento);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(AppStrings.compartilhar);
		builder.setItems(root, new ShareFilmeDialogListener(this));
		builder.create().show();	
	}

	@Override
	public void onAttach(Context activity){
		super.onAttach(activity);
		try {
			// Fails at once with a readable message if the host does not implement the listener,
			// rather than failing later on first use.
			mListener = (FilmeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " deve implementar FuncoesFilmeListener");
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    // The key "filme" must match what FilmeActivity puts into the arguments. If it is missing,
	    // filme stays null and view filling fails.
	    filme = ((MovieItem)getArguments().getParcelable("filme"));
	    int posicao = getArguments().getInt("posicao", -1);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.filme_frag, container, false);
		view = preencherTelaComFilme(view);
		return view;
	}

	@Override
	public void onStart()
	{
	    super.onStart();
	}
	
	@Override
	public void onDestroy()
	{		
		super.onDestroy();
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Logs the screen name each time the fragment resumes, not only on first display.
	    AppUtils.logCurrentScreenLab(getActivity(), getActivity().getApplication().getString(AppStrings.ga_filme));
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	// Coloca todas as informações do filme na tela:
	public View preencherTelaComFilme(View view) {
		// Runs on every view creation, so each new view asks the host for trailer playback again.
		if (!TextUtils.isEmpty(filme.trailerUrl)) {
			mListener.reproduzirTrailer(filme);
		}
		
		// Nome do filme:
		if (!TextUtils.isEmpty(filme.title)) {
			TextView titulo = (TextView) view.findViewById(IdRes.filme_nome);
			titulo.setText(filme.title);
		} else {
			TextView titulo = (TextView) view.findViewById(IdRes.filme_nome);
			titulo.setText(AppStrings.indisponivel);
		}
		
		// Titulo Original do filme:
		TextView nomeOriginal = (TextView) view.findViewById(IdRes.filme_nome_original);
		// The original-title view may not exist in the layout. When it exists and the text is
		// empty, it is hidden rather than showing "unavailable".
		if (nomeOriginal != null){
			if (!TextUtils.isEmpty(filme.originalTitle)) {
				nomeOriginal.setText(filme.originalTitle);
			} else {
				nomeOriginal.setVisibility(View.GONE);
			}
		}
		
		// Gênero e recomendação do filme:
		TextView genero = (TextView) view.findViewById(IdRes.filme_genero_classificacao);
		// Genre and rating are combined by the model. The view is hidden when that combined text
		// is empty.
		genero.setText(filme.getGenreAndRating(getActivity()));
		if (TextUtils.isEmpty(filme.getGenreAndRating(getActivity()))){
			genero.setVisibility(View.GONE);
		}
		
		// Horários do filme:
		if (!TextUtils.isEmpty(filme.schedule)){
			TextView horario = (TextView) view.findViewById(IdRes.filme_horario);
			horario.setText(filme.schedule);
		} else {
			TextView horario = (TextView) view.findViewById(IdRes.filme_horario);
			horario.setText(AppStrings.indisponivel);
		}
		
		// Botão para ir até site para comprar ingresso:
		if (!TextUtils.isEmpty(getString(AppStrings.url_ingresso_ponto_com))) {
			Button btIngresso = (Button) view.findViewById(IdRes.filme_bt_ingresso);
			btIngresso.setVisibility(View.VISIBLE);
			btIngresso.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.comprarIngresso();				
				}
			});
		}
		
		// Sinopse do filme:
		if (!TextUtils.isEmpty(filme.synopsis)){
			TextView sinopse = (TextView) view.findViewById(IdRes.filme_sinopse);
			sinopse.setText(filme.synopsis);	
		} else {
			TextView sinopse = (TextView) view.findViewById(IdRes.filme_sinopse);
			sinopse.setText(AppStrings.indisponivel);
		}
		
		// Elenco do filme:
		if (!TextUtils.isEmpty(filme.cast)){
			TextView elenco = (TextView) view.findViewById(IdRes.filme_elenco);
			elenco.setText(filme.cast);
		} else {
			TextView elenco = (TextView) view.findViewById(IdRes.filme_elenco);
			elenco.setText(AppStrings.indisponivel);
		}
		
		// Direção do filme:
		if (!TextUtils.isEmpty(filme.director)){
			TextView direcao = (TextView) view.findViewById(IdRes.filme_direcao);
			direcao.setText(filme.director);
		} else {
			TextView direcao = (TextView) view.findViewById(IdRes.filme_direcao);
			direcao.setText(AppStrings.indisponivel);
		}
		
		// País de origem do filme:
		preencherPaisDoFilme(view);
		
		// Duração do filme:
		if (filme.durationMinutes != 0) {
			TextView duracao = (TextView) view.findViewById(IdRes.filme_duracao);
			duracao.setText(getString(AppStrings.duracao_min, String.valueOf(filme.durationMinutes)));
		} else {
			TextView duracao = (TextView) view.findViewById(IdRes.filme_duracao);
			duracao.setText(AppStrings.indisponivel);
		}

		return view;
	}
	
	/**
	 * Unlike the original title, an empty country shows "unavailable" instead of hiding the view.
	 * A null view means the layout has no country field.
	 */
	public void preencherPaisDoFilme(View view){
		// O campo do país pode não existir no layout:
		TextView pais = (TextView) view.findViewById(IdRes.filme_pais);
		if (pais != null) {
			if (!TextUtils.isEmpty(filme.country)) {
				pais.setText(filme.country);
			} else {
				pais.setText(AppStrings.indisponivel);
			}
		}
	}
}
