/*
 * Receipt statement screen built on ListarItensActivity. The base class runs the ReceiptsRequest
 * from createRequest and fills the list through createAdapter, while this class adds the sending
 * of a new receipt. The menu dialog either posts a typed NF-e address or opens the camera (code
 * 2), whose bitmap is then posted. Both go through enviar and share the inherited progress dialog.
 * The callbacks tell list loads from sends by request type, and a successful send reloads the
 * statement.
 */
package br.com.ralratro.mobitsplaza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.api.request.ApiRequest;
import app.api.request.ReceiptImageRequest;
import app.api.request.ReceiptNfeRequest;
import app.api.request.ReceiptsRequest;
import app.model2.OfferItem;
import app.ui2.ActivityLauncher;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Statement of the receipts sent to the loyalty programme; a tapped one opens in NotaActivity. A new
 * receipt goes by its NF-e address (ReceiptNfeRequest) or by a photo (ReceiptImageRequest).
 */
public class ExtratoFidelidadeActivity extends ListarItensActivity {
    /**
     * The send in progress, kept apart from the list request so onDestroy can cancel it; it is
     * cleared on either outcome.
     */
    public ApiRequest envioTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.extrato);
    }

    @Override
    public int getEmptyMessageRes() {
        return R.string.ep_sem_notas;
    }

    @Override
    public ApiRequest createRequest() {
        return new ReceiptsRequest(this, AppUtils.getShoppingCookie(this));
    }

    @Override
    public ListAdapter createAdapter(List items) {
        return new ArrayAdapter<OfferItem>(this, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                view = super.getView(position, view, parent);
                // The second line shows approved for approved receipts, the reason for those
                // evaluated but not approved, and the under-review text for those with no
                // evaluation date.
                OfferItem nota = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getString(R.string.enviada_em, nota.dataEnvio));
                ((TextView) view.findViewById(android.R.id.text2)).setText(nota.aprovada ? getString(R.string.nota_aprovada)
                        : nota.dataAvaliacao != null ? nota.motivo : getString(R.string.nota_em_analise));
                return view;
            }
        };
    }

    @Override
    public void onItemSelected(Object item) {
        Intent intent = new Intent(this, ActivityLauncher.registry.resolve(NotaActivity.class).getClass());
        // The whole list is copied and the tapped index passed, so the next screen gets every
        // receipt along with the position of the one tapped.
        intent.putParcelableArrayListExtra("notas", new ArrayList<OfferItem>(items));
        intent.putExtra("posicao", items.indexOf(item));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nova_nota, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_nova_nota) {
            return super.onOptionsItemSelected(item);
        }
        // Declared final so the button lambda can read it; the NF-e text is trimmed before
        // sending.
        final EditText nfeField = new EditText(this);
        nfeField.setHint(R.string.endereco_nfe);
        new AlertDialog.Builder(this)
                .setTitle(R.string.ep_nova_nota)
                .setView(nfeField)
                .setPositiveButton(R.string.ep_enviar, (dialog, which) ->
                        enviar(new ReceiptNfeRequest(this, nfeField.getText().toString().trim(), AppUtils.getShoppingCookie(this))))
                .setNeutralButton(R.string.ep_titulo_botao_camera_foto_nota, (dialog, which) ->
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2))
                .show();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera intent without an output URI returns a small bitmap in the data extra; a
        // cancelled or empty result sends nothing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getParcelableExtra("data") != null) {
            enviar(new ReceiptImageRequest(this, (Bitmap) data.getParcelableExtra("data"), AppUtils.getShoppingCookie(this)));
        }
    }

    public void enviar(ApiRequest request) {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        envioTask = request;
        envioTask.execute();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        // List loads go to the base class; any other request arriving here is a receipt send.
        if (request instanceof ReceiptsRequest) {
            super.conexaoRetornouComSucesso(request);
        } else {
            progressDialog.dismiss();
            envioTask = null;
            Toast.makeText(this, R.string.nota_enviada, Toast.LENGTH_SHORT).show();
            // The statement is reloaded after a send so the list can include the new receipt.
            startLoading();
        }
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        if (request instanceof ReceiptsRequest) {
            super.conexaoRetornouComErro(request);
        } else {
            progressDialog.dismiss();
            envioTask = null;
            String message = request.error.getMessage();
            new AlertDialog.Builder(this)
                    .setMessage(message.isEmpty() ? getString(R.string.ep_erro_conexao_envio_nota) : message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        // Only the send is cancelled here.
        if (envioTask != null) {
            envioTask.cancel();
            envioTask = null;
        }
        super.onDestroy();
    }
}
