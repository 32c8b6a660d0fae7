/*
 * Displays one event's details and offers sharing it, adding it to the calendar and opening its
 * site. onCreate reads the event from the fragment arguments, and onCreateView fills the layout
 * from it: header dates, name, description, the site button, and an image that Picasso loads into
 * a Target, which also keeps the bitmap in imagemEvento. The share button builds a text with the
 * name, the date period, a hashtag and a link, then lets the user choose Facebook or the system
 * share, attaching the image if it has loaded. The calendar button checks WRITE_CALENDAR and
 * requests it when missing. onRequestPermissionsResult then completes the insert.
 */
package br.com.ralratro.mobitsplaza;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.ui2.AppStrings;
import app.ui2.ArrayResources;
import app.ui2.BoolResources;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.api.request.ApiRequest;
import app.model2.Event;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventoFragment extends RalratroPlazaFragment {
    /**
     * This is the argument key under which the hosting activity stores the Parcelable event.
     */
    public static final String EVENTO = "evento";

    /**
     * Constante que define parte dos cabeçalhos do protocolo de arquivo.
     */
    public static final String PROTOCOLO_FILE = "file://";

    /**
     * Nome do arquivo utilizado para compartilhar imagem.
     */
    public static final String NOME_ARQUIVO = "arq_share_evento";

    /**
     * This request code is what lets onRequestPermissionsResult tell the calendar permission
     * answer apart from other requests.
     */
    public static final int RC_HANDLE_CALENDAR_PERM = 101;

    public Event evento;
    /**
     * Stays null until Picasso delivers the bitmap, or for good if the load fails. Both share
     * paths check it before attaching an image.
     */
    public Bitmap imagemEvento;


    /**
     * Picasso keeps only a weak reference to a Target, so holding it in a field stops it from
     * being collected before the image arrives.
     */
    public Target target;

    public void compartilhar() {
        escolherCompartilhamento();
    }

    /**
     * Builds the share text first, then shows a list dialog with the items of the
     * escolher_compartilhamento array. Index 0 goes to Facebook and every other index to the
     * system share. Both paths log a compartilhar event with their medium before sharing.
     */
    private void escolherCompartilhamento() {

        String[] itens = getResources().getStringArray(ArrayResources.escolher_compartilhamento);

        StringBuilder sb = new StringBuilder();
        Context context = getActivity();

        // The event dates are parsed as yyyy-MM-dd, and only the day and the month name are kept
        // for the share text.
        SimpleDateFormat formatoEntrada = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatoDia = new SimpleDateFormat("dd");
        new Date();
        new Date();

        // Dias de início e de fim do evento
        String dia_inicio = "?";
        String dia_fim;
        // If the start date fails to parse, dia_inicio keeps "?" and dia_fim is set to "?". If
        // only the end date fails, the start day is kept and dia_fim becomes "?".
        try {
            dia_inicio = formatoDia.format(formatoEntrada.parse(evento.startDate));
            dia_fim = formatoDia.format(formatoEntrada.parse(evento.endDate));
        } catch (ParseException e) {
            Log.w(Event.class.getSimpleName(), "Erro ao parsear o dia.");
            dia_fim = "?";
        }

        // Meses de início e de fim do evento, no idioma do evento
        SimpleDateFormat formatoMes = new SimpleDateFormat("MMMM", evento.getLocale());
        String mes_inicio = "?";
        String mes_fim;
        // The month names follow the same fallback rule as the days, so a parse failure leaves "?"
        // in mes_fim and possibly in mes_inicio.
        try {
            mes_inicio = formatoMes.format(formatoEntrada.parse(evento.startDate));
            mes_fim = formatoMes.format(formatoEntrada.parse(evento.endDate));
        } catch (ParseException e) {
            Log.w(Event.class.getSimpleName(), "Erro ao parsear o mes.");
            mes_fim = "?";
        }

        String format;

        // With both dates in the same month, the month names match and the single-month format
        // receives the end day, the start day and the month. If only the end date failed, mes_fim
        // is "?" and differs, so only the start day and month are written out. If the start date
        // failed, both months are "?" and equal, so the first branch runs with "?" values.
        if (mes_fim.equals(mes_inicio)) {
            format = context.getString(AppStrings.periodo_entre_datas_mesmo_mes, dia_fim, dia_inicio, mes_inicio);
        } else if (mes_fim.equals("?")) {
            format = context.getString(AppStrings.data_extenso, dia_inicio, mes_inicio);
        } else {
            format = context.getString(AppStrings.periodo_entre_datas_meses_diferentes, dia_fim, mes_fim, dia_inicio, mes_inicio);
        }
        // The text is the event name, the period and the hashtag joined by spaces, then a newline
        // and the link.
        sb.append(String.format("%s %s %s", evento.nome, format, context.getString(AppStrings.hashtagappshopping))).append("\n");
        // A null or empty URL falls back to the mall's URL.
        String link = TextUtils.isEmpty(evento.url) ? getString(AppStrings.url_shopping) : evento.url;
        sb.append(link);

        String textoCompartilhar = sb.toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppStrings.compartilhar);

        builder.setItems(itens, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        Bundle params1 = new Bundle();
                        params1.putString("categoria", truncarFirebase(getString(AppStrings.ga_evento)));
                        params1.putString("item_nome", truncarFirebase(evento.nome));
                        params1.putString("meio", truncarFirebase(getString(AppStrings.ga_facebook)));

                        getmFirebaseAnalytics().logEvent("compartilhar", params1);
                        // Facebook
                        if (!evento.imagePath.equalsIgnoreCase("") && imagemEvento != null) {
                            compartilharImagemNoFacebook(imagemEvento);
                        } else {
                            String link = TextUtils.isEmpty(evento.url) ? getActivity().getString(AppStrings.url_shopping) : evento.url;
                            compartilharNoFacebook(link);
                        }
                        break;
                    default:
                        Bundle params2 = new Bundle();
                        params2.putString("categoria", truncarFirebase(getString(AppStrings.ga_evento)));
                        params2.putString("item_nome", truncarFirebase(evento.nome));
                        params2.putString("meio", truncarFirebase(getString(AppStrings.ga_sistema)));

                        getmFirebaseAnalytics().logEvent("compartilhar", params2);
                        // Imagem e sistema
                        if (imagemEvento != null ) {
                            // textoCompartilhar is captured by the listener, so the text built
                            // before the dialog opened is the one that gets shared.
                            try {
                                Uri uri = getImageUri(getContext(), imagemEvento);
                                compartilharComImagem(evento.nome, textoCompartilhar, uri);
                            } catch (NullPointerException e) {
                                // A NullPointerException raised while storing or referencing the
                                // image falls back to sharing the text alone.
                                compartilhar(evento.nome, textoCompartilhar);
                            }
                        } else {
                            compartilhar(evento.nome, textoCompartilhar);
                        }
                        break;
                }
            }
        });
        AlertDialog alerta = builder.create();
        alerta.show();

    }

    /**
     * Grava a imagem na galeria do usuário e retorna a Uri dela.
     *
     * @param inImage bitmap a ser compartilhado
     * @return a Uri da imagem gravada
     */
    private Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage writes the bitmap into the device's image store with the title "Title" and
        // returns its URI as a string, or null if the store fails.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);

        Uri uri = Uri.parse(path);
        return uri;
    }

    /**
     * Wires the share and calendar buttons of the inflated layout; this must run on the view
     * returned from onCreateView.
     */
    public void exibirBotoesCompartilhamentoCalendario(View view) {
        view.findViewById(IdRes.evento_bt_compartilhar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compartilhar();
            }
        });

        view.findViewById(IdRes.evento_bt_calendario).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The analytics event is logged before the permission check, so it is recorded
                // even if the permission is then refused.
                Bundle params = new Bundle();
                params.putString("categoria", truncarFirebase(getString(AppStrings.ga_evento)));
                params.putString("item_nome", truncarFirebase(evento.nome));
                params.putString("aplicativo", truncarFirebase(getString(AppStrings.ga_calendario)));

                getmFirebaseAnalytics().logEvent("abrir_aplicativo", params);

                solicitarPermissaoAdicionarAoCalendario();
            }
        });
    }

    private void inserirNoCalendario() {
        // The overload that takes the event signals failure with 0; any other value is treated as
        // the created event's id.
        long eventId = inserirNoCalendario(evento);
        if (eventId == 0) {
            Snackbar.make(getView(), AppStrings.nao_possivel_inserir_evento, Snackbar.LENGTH_LONG).show();
        }
        else {
            Snackbar.make(getView(), AppStrings.evento_criado, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Solicita permissão se necessário, ou tenta inserir o evento no calendário caso
     * a permissão já tenha sido dada.
     */
    public void solicitarPermissaoAdicionarAoCalendario() {
        // When the permission is already granted, the insert runs at once; otherwise the request
        // is made and the insert waits for the callback.
        int hasWriteCalendarPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR);

        if (hasWriteCalendarPermission == PackageManager.PERMISSION_GRANTED) {
            inserirNoCalendario();
        }
        else {
            final String[] permissions = new String[] { Manifest.permission.WRITE_CALENDAR };
            // Requesting through the fragment sends the answer to this fragment's
            // onRequestPermissionsResult with code 101.
            requestPermissions(permissions, RC_HANDLE_CALENDAR_PERM);
        }
    }

    // -------------------------------------------------------------------------
    // Override
    // -------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must hold the event under EVENTO, as EventoActivity.showEventoFragment sets
        // it, because every later method reads evento without a null check.
        evento = getArguments().getParcelable(EVENTO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.evento_frag, container, false);
        // The view is returned fully populated, so all texts, listeners and the image load are set
        // up before the fragment is attached.
        return preencherTelaComEvento(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request codes other than the calendar one are handed to the superclass unchanged.
        if (requestCode != RC_HANDLE_CALENDAR_PERM) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Se o pedido foi cancelado, a matriz de resultado fica vazia
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            inserirNoCalendario();
        }
        else {
            // The snackbar is anchored to the activity's content view, so it still appears if this
            // fragment's view is being replaced.
            View layout = getActivity().findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(layout, AppStrings.sem_permissao_calendario, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen name is logged on every resume, including when returning from a share or the
        // browser.
        AppUtils.logCurrentScreenLab(getActivity(), getActivity().getApplication().getString(AppStrings.ga_evento));
    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    public void preencherCabecalho(View view) {

        try {
            // Texto para o cabeçalho
            TextView textoConector = (TextView) view.findViewById(IdRes.evento_lista_conector);
            TextView textoDataInicio = (TextView) view.findViewById(IdRes.evento_lista_data_inicio);
            TextView textoDataFim = (TextView) view.findViewById(IdRes.evento_lista_data_fim);

            String formatoData = getString(AppStrings.formato_data_evento);
            // reformatDate can throw ParseException, which is caught below and ignored, leaving
            // the remaining header views as the layout defines them.
            String dataInicio = AppUtils.reformatDate(evento.startDate, formatoData);
            // The reformatted start date goes into the view held as textoDataFim.
            textoDataFim.setText(dataInicio);

            String diaFim = evento.getStartDateText();
            // When getStartDateText returns "?", the connector and the second date view are
            // hidden, so only one date shows.
            if (diaFim.equals("?")) {
                textoConector.setVisibility(View.GONE);
                textoDataInicio.setVisibility(View.GONE);
            }
            else {
                textoConector.setVisibility(View.VISIBLE);
                textoDataInicio.setVisibility(View.VISIBLE);
                String dataFim = AppUtils.reformatDate(evento.endDate, formatoData);
                // The reformatted end date goes into the view held as textoDataInicio.
                textoDataInicio.setText(dataFim);
            }
        }
        catch (ParseException e) {
        }
    }

    public View preencherTelaComEvento(View view) {

        preencherCabecalho(view);

        // Nome do evento
        TextView textNome = (TextView) view.findViewById(IdRes.evento_nome);
        textNome.setText(evento.nome);

        // Descrição texto
        if (!TextUtils.isEmpty(evento.descricao)) {
            // An empty or null description leaves this view with the text from the layout.
            TextView textDescricao = (TextView) view.findViewById(IdRes.evento_descricao);
            textDescricao.setText(evento.descricao);
        }

        final ImageView imageView = (ImageView) view.findViewById(IdRes.evento_imagem);
        target = new Target() {

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is also stored for sharing, so the image can only be shared after
                // this callback has run.
                imagemEvento = bitmap;
                imageView.setImageBitmap(imagemEvento);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failed load hides the image view rather than leaving the transparent
                // placeholder taking up space.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };

        // Imagem
        Uri uri = Uri.parse(ApiRequest.getBaseUrl() + evento.imagePath);
        RequestCreator r = Picasso.get().load(uri);
        r.placeholder(android.R.color.transparent);
        r.into(target);

        // The site button is shown only when the event has a URL. A custom label from textoBotao
        // replaces the layout text, and it is lowercased when the lower_case_text_button flag is
        // set.
        if (!TextUtils.isEmpty(evento.url)) {
            Button bt = (Button) view.findViewById(IdRes.evento_bt_site);
            if (evento.textoBotao != null && evento.textoBotao.isEmpty() == false) {
                if (getResources().getBoolean(BoolResources.lower_case_text_button)) {
                    bt.setText(evento.textoBotao.toLowerCase());
                } else {
                    bt.setText(evento.textoBotao);
                }
            }
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle params = new Bundle();
                    params.putString("categoria", truncarFirebase(getString(AppStrings.ga_evento)));
                    params.putString("item_nome", truncarFirebase(evento.nome));

                    // Only the exact value "browser" opens the external browser; null or any other
                    // value uses abrirUrl. The mini_browser parameter records which path was
                    // taken.
                    if ("browser".equals(evento.tipoAbertura)) {
                        abrirUrlNavegador(evento.url);
                        params.putString("mini_browser", truncarFirebase(getString(AppStrings.ga_sucesso_nao)));
                    } else {
                        abrirUrl(evento.url);
                        params.putString("mini_browser", truncarFirebase(getString(AppStrings.ga_sucesso_sim)));
                    }

                    getmFirebaseAnalytics().logEvent("abrir_navegador", params);
                }
            });
        }
        else {
            Button bt = (Button) view.findViewById(IdRes.evento_bt_site);
            bt.setVisibility(View.GONE);
        }

        exibirBotoesCompartilhamentoCalendario(view);

        return view;
    }
}
