/*
 * Lists the notes a user has sent for one promotion in a two-column grid, and drives adding a new
 * one either by photographing a receipt or by scanning a QR code. The promotion arrives in the
 * launching intent; notes load through PromoNotesRequest, and uploads go through
 * InvoiceImageUpload or InvoiceUrlUpload, all reporting back to onSuccess or onError on this
 * activity. Adding a note chains child activities by request code: a type chooser, the camera
 * permission, one-time instructions, the camera or barcode reader, an optional seller dialog and,
 * on an expired session, a login whose result retries the failed step. The fields tipoNovaNota and
 * novaNotaPendente are shared across these callbacks to decide whether a cancelled step closes the
 * screen, and a successful upload reloads the list.
 */
package br.com.ralratro.easypromo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.BoolIds;
import app.promo.ui.LayoutIds;
import app.promo.ui.MenuIds;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.promo.ui.VendorNameDialog;
import app.promo.lib.core.adapter.NotasAdapter;
import app.promo.api.ApiRequestTask;
import app.promo.api.InvoiceImageUpload;
import app.promo.api.InvoiceUrlUpload;
import app.promo.api.PromoNotesRequest;
import app.model.PromoInstruction;
import app.model.PromoNote;
import app.model.Promo;
import app.model.UserSession;
import app.ui.ArgsBuilder;
import app.ui.ItemTouchHandler;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import com.google.android.gms.vision.barcode.Barcode;

import java.io.File;
import java.util.ArrayList;

public class NotasActivity extends AnalyticsActivity implements ApiRequestTask.Listener {
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public NotasAdapter adapter;

    /**
     * After the first non-empty load this is the same list instance handed to the adapter, so
     * later reloads refill it in place and the touch handler reads positions from it.
     */
    public ArrayList<PromoNote> notas;
    public Promo promocao;
    public PromoNotesRequest carregarNotasTask;
    public InvoiceImageUpload fotoTask;
    /**
     * Each request field holds the latest task so onDestroy can cancel it; starting a new load or
     * upload replaces the reference.
     */
    public InvoiceUrlUpload qrCodeTask;

    /**
     * Copied into the seller field of every photo or QR code upload; it starts empty and is only
     * set through the definirToken methods.
     */
    public String token = "";
    /**
     * Set from the barcode reader's result and read by enviarQrCode, so a retry after login
     * resends the same scanned code.
     */
    public Barcode barcode;
    /**
     * 1 for a QR code and 2 for a photo, as read in abrirFluxoNovaNota; any value above zero marks
     * an add-note flow in progress, and it is reset to 0 once a capture returns so later
     * cancellations do not close the screen.
     */
    public int tipoNovaNota;
    /**
     * True when the activity was opened to add a note; cancelled capture steps then finish the
     * screen with RESULT_CANCELED, and any upload result clears it.
     */
    public boolean novaNotaPendente;

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.notas);

        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.ep_notas);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            // Any positive "novaNota" extra means the caller wants a new note added straight away.
            int novaNotaIntent = getIntent().getIntExtra("novaNota", 0);
            if (novaNotaIntent > 0) {
                novaNotaPendente = true;
            }

            // The promotion extra is read without a null check, and the menu, instructions and
            // uploads all depend on it.
            promocao = getIntent().getParcelableExtra("promocao");
            // Closed promotions rebuild the menu so the add action gets hidden.
            if (promocao.participationClosed) {
                invalidateOptionsMenu();
            }

            recyclerView = (RecyclerView) findViewById(ResourceIds.recyclerView);
            recyclerView.setHasFixedSize(true);

            // Two columns: a view type 0 item (a note) takes one span, so two notes sit side by
            // side, while a view type 1 item takes both spans and fills the row.
            layoutManager = new GridLayoutManager(this, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                            return 2;
                        default:
                            return -1;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);

            // Only note rows (view type 0) react to taps; the analytics category is approved when
            // the note is approved, rejected when it carries a reason, and pending otherwise.
            recyclerView.addOnItemTouchListener(new ItemTouchHandler(this, (view, position) -> {
                if (adapter.getItemViewType(position) == 0) {
                    PromoNote nota = notas.get(position);
                    if (nota.approved) {
                        ArgsBuilder args = ArgsBuilder.forContext(NotasActivity.this);
                        args.params.putString("categoria",
                            args.context.getString(StringIds.ep_ga_categoria_nota_aprovada_ep));
                        args.params.putString("item_nome", promocao.name);
                        getAnalytics().logEvent("ver_item", args.params);
                    } else if (nota.reason != null) {
                        ArgsBuilder args = ArgsBuilder.forContext(NotasActivity.this);
                        args.params.putString("categoria",
                            args.context.getString(StringIds.ep_ga_categoria_nota_reprovada_ep));
                        args.params.putString("item_nome", promocao.name);
                        getAnalytics().logEvent("ver_item", args.params);
                    } else {
                        ArgsBuilder args = ArgsBuilder.forContext(NotasActivity.this);
                        args.params.putString("categoria",
                            args.context.getString(StringIds.ep_ga_categoria_nota_pendente_ep));
                        args.params.putString("item_nome", promocao.name);
                        getAnalytics().logEvent("ver_item", args.params);
                    }
                    Intent intent;
                    // A note of type 0 opens the plain note screen; any other type opens the
                    // electronic note screen.
                    if (nota.type == 0) {
                        intent = new Intent(NotasActivity.this, NotaActivity.class);
                    } else {
                        intent = new Intent(NotasActivity.this, NotaEletronicaActivity.class);
                    }
                    intent.putExtra("nota", nota);
                    startActivity(intent);
                }
            }));
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            // Adds and removals animate over 1000 ms each, slower than the default animator.
            itemAnimator.setAddDuration(1000);
            itemAnimator.setRemoveDuration(1000);
            recyclerView.setItemAnimator(itemAnimator);

            // Starts the capture step named by the launch extra before the list loads; without the
            // camera permission this only records tipoNovaNota.
            abrirFluxoNovaNota(getIntent());

            carregarNotas();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_notas, menu);

        // Runs again after invalidateOptionsMenu in onCreate, so a closed promotion never shows
        // the add action.
        if (promocao.participationClosed) {
            menu.findItem(ResourceIds.action_adicionar).setVisible(false);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels each outstanding request and drops its reference, then dismisses the progress
        // dialog before the activity goes away.
        if (carregarNotasTask != null) {
            carregarNotasTask.cancel(true);
            carregarNotasTask = null;
        }
        if (fotoTask != null) {
            fotoTask.cancel(true);
            fotoTask = null;
        }
        if (qrCodeTask != null) {
            qrCodeTask.cancel(true);
            qrCodeTask = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == ResourceIds.action_adicionar) {
            adicionarNota();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 100 is the camera permission request made by adicionarNota; an empty result array,
            // as when the prompt is interrupted, counts as a denial.
            case 100:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(findViewById(android.R.id.content), StringIds.ep_sem_permissao_envio_nota,
                                                                                    Snackbar.LENGTH_LONG).show();
                } else {
                    // With the permission granted, the add flow runs again from the start and now
                    // reaches the camera or reader.
                    adicionarNota();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, so returning from a child screen counts as another view of this
        // screen.
        AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_notas));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 4 is the login after an expired-session photo upload, and 1 is the camera; both
            // resume the photo upload, and only the login result carries a token to store.
            if (requestCode == 4 || requestCode == 1) {
                if (requestCode == 4 && data != null) {
                    salvarToken(data);
                }

                // With a seller question the seller is asked first; type 2 marks a photo and 1 a QR
                // code in the dialog arguments.
                if (promocao.sellerQuestionActive) {
                    mostrarPerguntaVendedor(2);
                } else {
                    enviarFoto();
                }
                tipoNovaNota = 0;
            } else if (requestCode == 5) {
                // Request 5 is the instructions screen; abrirCameraFoto already cleared the
                // instructions flag, so this second call goes straight to the camera.
                abrirCameraFoto();
            } else if (requestCode == 3) {
                // Request 3 is the login opened when loading notes found an expired session, so
                // the load is retried after storing the new token.
                if (data != null) {
                    salvarToken(data);
                }

                carregarNotas();
            } else if (requestCode == 6) {
                // Request 6 is the send-type chooser; its result intent carries the "novaNota"
                // type that picks the camera or the reader.
                abrirFluxoNovaNota(data);
            } else if (requestCode == 7) {
                if (data != null) {
                    salvarToken(data);
                }

                // Request 7 is the login after an expired-session QR code upload, so the scanned
                // code is sent again.
                if (promocao.sellerQuestionActive) {
                    mostrarPerguntaVendedor(1);
                } else {
                    enviarQrCode();
                }
                tipoNovaNota = 0;
            }
        }

        else if (requestCode == 2) {
            // The barcode reader returns its code with RESULT_CANCELED and a "Barcode" extra, so a
            // scan is handled here rather than in the RESULT_OK branch.
            if (resultCode == RESULT_CANCELED && data != null) {
                barcode = data.getParcelableExtra("Barcode");
                if (barcode != null) {
                    if (promocao.sellerQuestionActive) {
                        mostrarPerguntaVendedor(1);
                    } else {
                        enviarQrCode();
                    }
                } else {
                    Toast.makeText(this, StringIds.ep_erro_conexao_inesperado, Toast.LENGTH_SHORT).show();
                }
                tipoNovaNota = 0;
            } else if (tipoNovaNota > 0 && novaNotaPendente) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        // Fecha a tela de adicionar nota se houver retorno de activity de instruções com erro
        else if (requestCode == 5 && novaNotaPendente) {
            setResult(RESULT_CANCELED);
            finish();
        }

        // Fecha a tela de adicionar nota se houver retorno de activity da câmera com erro
        else if (requestCode == 1) {
            if (tipoNovaNota > 0 && novaNotaPendente) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    public final void abrirFluxoNovaNota(Intent data) {
        // Overwrites tipoNovaNota from the intent, defaulting to 0, which opens nothing.
        tipoNovaNota = data.getIntExtra("novaNota", 0);
        // Without the camera permission nothing opens here; the user must use the add action,
        // which asks for it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (tipoNovaNota == 1) {
                abrirLeitorQrCode();
            } else if (tipoNovaNota == 2) {
                abrirCameraFoto();
            }
        }
    }

    /**
     * Both definirToken methods store the value that later uploads send as their seller field,
     * then start the upload of the current photo or scanned code.
     */
    public void definirTokenEEnviarFoto(String token) {
        this.token = token;
        enviarFoto();
    }

    public void definirTokenEEnviarQrCode(String token) {
        this.token = token;
        enviarQrCode();
    }

    /**
     * The requestCode tells onActivityResult what to retry after login: 3 reloads notes, 4 resends
     * the photo and 7 resends the QR code.
     */
    public final void abrirLogin(int requestCode) {
        // The boolean resource picks the bundled LoginActivity; otherwise the login screen is
        // loaded by class name.
        boolean standalone = getResources().getBoolean(BoolIds.standalone);
        if (standalone) {
            startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
        } else {
            try {
                Class<?> loginActivity = Class.forName("br.com.ralratro.mobitsplaza.CadastrarContaActivity");
                startActivityForResult(new Intent(this, loginActivity), requestCode);
            } catch (ClassNotFoundException e) {
                // When that class is not present no login opens and no retry follows; only the
                // stack trace is printed.
                e.printStackTrace();
            }
        }
    }

    public final void abrirCameraFoto() {
        // Verifica se deve exibir instruções de como tirar a foto
        SharedPreferences preferences = getSharedPreferences(getString(StringIds.shared_pref_prefix),
                                                                                        Context.MODE_PRIVATE);
        // The key includes the promotion's id, so the instructions are shown once per
        // promotion; the flag is saved before showing them so they never repeat.
        if (preferences.getBoolean("exibirInstrucoes" + promocao.id, true)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("exibirInstrucoes" + promocao.id, false);
            editor.apply();

            // Recupera as instruções correspondentes à promoção
            ArrayList<PromoInstruction> instrucoes = new ArrayList<>();

            int descricoesResIds;
            TypedArray imagensResIds;
            // Promotions that require payment proof use the instruction set with proof, others the
            // set without it; both image and description arrays are read by index.
            if (promocao.requiresPaymentProof) {
                imagensResIds = getResources().obtainTypedArray(LayoutIds.instrucoes_imagens_com_comprovante);
                descricoesResIds = LayoutIds.instrucoes_descricoes_com_comprovante;
            } else {
                imagensResIds = getResources().obtainTypedArray(LayoutIds.instrucoes_imagens_sem_comprovante);
                descricoesResIds = LayoutIds.instrucoes_descricoes_sem_comprovante;
            }

            String[] descricoesArray = getResources().getStringArray(descricoesResIds);
            // Exactly the first three entries of each array are read, so both arrays must hold at
            // least three items or the lookup fails.
            for (int i = 0; i < 3; i++) {
                PromoInstruction item = new PromoInstruction();
                item.imageResId = imagensResIds.getResourceId(i, 0);
                item.description = descricoesArray[i];
                item.cancelable = false;
                instrucoes.add(item);
            }
            // The TypedArray must be recycled once the resource ids have been copied out.
            imagensResIds.recycle();

            // Exibe as instruções
            Intent instrucoesIntent = new Intent(this, InstrucoesActivity.class);
            instrucoesIntent.putExtra("instrucoes", instrucoes);
            instrucoesIntent.putExtra("promocao", promocao);

            // Request 5 brings the user back here on OK to open the camera, or closes a pending
            // add-note screen on a cancel.
            startActivityForResult(instrucoesIntent, 5);
        } else {

            ArgsBuilder args = ArgsBuilder.forContext(this);
            args.params.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep));
            args.params.putString("item_nome", promocao.name);
            args.params.putString("meio", args.context.getString(StringIds.ep_ga_meio_foto));
            getAnalytics().logEvent("enviar_item", args.params);

            // Abre a activity da câmera diretamente
            File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "image.jpg");
            // The file is shared through the FileProvider authority, and the read and write grant
            // flags let the camera app write into it.
            Uri uri = FileProvider.getUriForFile(this, getString(StringIds.file_provider_authority), f);

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(takePictureIntent, 1);
            } catch (ActivityNotFoundException e) {
                // With no activity able to take pictures, only a toast is shown and the flow
                // stops.
                Toast.makeText(NotasActivity.this, StringIds.ep_voce_nao_possui_camera, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void abrirLeitorQrCode() {
        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.params.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep));
        args.params.putString("item_nome", promocao.name);
        args.params.putString("meio", args.context.getString(StringIds.ep_ga_meio_qr_code));
        getAnalytics().logEvent("enviar_item", args.params);

        // The reader opens with autofocus on and the flash off, and its result returns under
        // request 2.
        Intent intent = new Intent(NotasActivity.this, BarcodeActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        intent.putExtra("BarcodeFormat", 256);
        startActivityForResult(intent, 2);
    }

    public final void adicionarNota() {
        // Verifica o tipo de envio de nota permitido na promocao
        if (promocao.receiptMode == Promo.ReceiptMode.TODOS) {
            Intent intent = new Intent(this, TipoEnvioNotasActivity.class);
            intent.putExtra("promocao", promocao);
            intent.putExtra("finalizar", true);
            startActivityForResult(intent, 6);
        } else {
            // Photo and QR code capture both need the camera, so the permission is checked before
            // either one opens.
            int permissao = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (permissao == PackageManager.PERMISSION_GRANTED)  {
                // Abre a camera
                if (promocao.receiptMode == Promo.ReceiptMode.FOTO) {
                    // A type chosen earlier is kept; otherwise it is set from the promotion's only
                    // allowed receipt mode.
                    if (tipoNovaNota == 0) tipoNovaNota = 2;
                    abrirCameraFoto();
                }

                // Abre o leitor de qr code
                else if (promocao.receiptMode == Promo.ReceiptMode.QRCODE) {
                    if (tipoNovaNota == 0) tipoNovaNota = 1;
                    abrirLeitorQrCode();
                }
            } else {
                // The answer arrives in onRequestPermissionsResult under request 100.
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA }, 100);
            }
        }
    }

    /**
     * Shows the progress dialog and starts a fresh load; onSuccess or onError on this activity
     * dismisses the dialog.
     */
    public final void carregarNotas() {
        // Mostra uma caixa de progresso
        mostrarProgresso();

        // Inicia a task de carregar notas
        carregarNotasTask = new PromoNotesRequest(this, this, promocao);
        carregarNotasTask.start();
    }

    public final void enviarFoto() {
        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.params.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep));
        args.params.putString("item_nome", promocao.name);
        args.params.putString("meio", args.context.getString(StringIds.ep_ga_meio_foto));
        getAnalytics().logEvent("enviar_item_iniciado", args.params);

        mostrarProgresso();

        // Recupera o bitmap 'image.jpg' do diretório 'DIRECTORY_PICTURES'
        File output = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "image.jpg");

        // Cria um bitmap a partir do arquivo e o redimensiona
        Bitmap finalBitmap = null;
        BitmapFactory.Options options;

        String caminhoImagem = output.getAbsolutePath();

        // The photo is downsampled toward a 1280 by 1280 limit before upload.
        final int ALTURA = 1280;
        final int LARGURA = 1280;

        options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode reads only the image size into outWidth
        // and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(caminhoImagem, options);

        int razaoAltura = options.outHeight;
        int razaoLargura = options.outWidth;

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving the bitmap's
        // memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Height sets the factor first, then width if it still exceeds the limit; for 4000 by
        // 3000, height gives round(3000/1280) = 2, 4000/2 = 2000 is still over 1280, so
        // round(4000/1280) = 3 is used.
        int inSampleSize = 1;
        if (razaoAltura > ALTURA) {
            inSampleSize = Math.round((float) razaoAltura / (float) ALTURA);
        }
        if (razaoLargura / inSampleSize > LARGURA) {
            inSampleSize = Math.round((float) razaoLargura / (float) LARGURA);
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        finalBitmap = BitmapFactory.decodeFile(caminhoImagem, options);
        try {
            ExifInterface exifInterface = new ExifInterface(caminhoImagem);
            // Missing EXIF orientation defaults to 1, which leaves the matrix as identity and the
            // bitmap unrotated.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            Matrix matrix = new Matrix();
            // EXIF orientations 6, 3 and 8 turn into rotations of 90, 180 and 270 degrees so the
            // uploaded image stands upright.
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            // Builds a new bitmap through the matrix; with filtering on, the rotated pixels are
            // smoothed.
            finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(),
                matrix, true);

        } catch (Exception e) {
            Log.e("NotasActivity", "obterBitmapDoArquivo: ", e);
        }

        fotoTask = new InvoiceImageUpload(this, this, promocao, finalBitmap);
        fotoTask.seller = token;
        fotoTask.start();
    }

    public final void enviarQrCode() {
        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.params.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep));
        args.params.putString("item_nome", promocao.name);
        args.params.putString("meio", args.context.getString(StringIds.ep_ga_meio_qr_code));
        getAnalytics().logEvent("enviar_item_iniciado", args.params);

        mostrarProgresso();

        // Uses the barcode kept from the last scan, so it must have been set by a request 2 result
        // before this runs.
        qrCodeTask = new InvoiceUrlUpload(this, this, promocao, barcode.displayValue);
        qrCodeTask.seller = token;
        qrCodeTask.start();
    }

    public final void salvarToken(Intent data) {
        // The token is stored only when the login result carries the "tokenUsuario" extra; it goes
        // to the shared session and is persisted.
        if (data.hasExtra("tokenUsuario")) {
            String token = data.getStringExtra("tokenUsuario");
            UserSession.getInstance(this).token = token;
            UserSession.getInstance(this).save();
        }
    }

    /**
     * tipoEnvio is passed to the dialog as the send type: 1 for a QR code, 2 for a photo.
     */
    public final void mostrarPerguntaVendedor(int tipoEnvio) {
        Bundle args = new Bundle();
        VendorNameDialog dialog = new VendorNameDialog();

        args.putParcelable("promocao_pergunta_vendedor", promocao);
        args.putInt("tipo_envio_nota", tipoEnvio);

        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "PerguntaVendedorDialogFragment");
    }

    public final void mostrarProgresso() {
        // A new dialog is shown only when none is visible and the activity is not finishing, so
        // repeated calls do not stack dialogs.
        if ((progressDialog == null || !progressDialog.isShowing()) && !isFinishing()) {
            progressDialog = ProgressDialog.show(NotasActivity.this, null,
                getString(StringIds.ep_aguarde), true);
            progressDialog.setCancelable(false);
        }
    }

    @Override
    public void onError(ApiRequestTask task) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (task instanceof PromoNotesRequest) {
            if (task.error instanceof ErroConexaoException) {
                // Code -401 is treated as an expired session: login opens with request 3 and the
                // early return keeps the empty-list notice hidden.
                if (((ErroConexaoException) task.error).getCodigo() == -401) {
                    Toast.makeText(this, StringIds.ep_erro_conexao_sessao_expirada, Toast.LENGTH_SHORT).show();

                    abrirLogin(3);
                    return;
                } else {
                    Toast.makeText(this, ErroConexaoException.resourceForErrorCode(((ErroConexaoException) task.error).getCodigo()),
                            Toast.LENGTH_SHORT).show();
                }
            }
            // Any other failure to load, including errors that are not connection errors, shows
            // the empty-list notice.
            findViewById(ResourceIds.avisoLayout).setVisibility(View.VISIBLE);
        } else if (task instanceof InvoiceImageUpload || task instanceof InvoiceUrlUpload) {
            // A failed upload ends the pending add-note state, so later cancellations no longer
            // close the screen.
            novaNotaPendente = false;
            if (task.error instanceof ErroConexaoException) {
                // For code -400 the message carried by the error is shown as is; other codes fall
                // back to a generic send-error text.
                if (((ErroConexaoException) task.error).getCodigo() == -400) {
                    Toast.makeText(this, ((ErroConexaoException) task.error).getMensagem(), Toast.LENGTH_SHORT).show();
                } else if (((ErroConexaoException) task.error).getCodigo() == -401) {
                    Toast.makeText(this, StringIds.ep_erro_conexao_sessao_expirada, Toast.LENGTH_SHORT).show();

                    // An expired session during upload opens login with request 4, whose result
                    // resends the photo, or request 7 for a QR code, whose result resends the code.
                    abrirLogin(task instanceof InvoiceUrlUpload ? 7 : 4);
                } else {
                    Toast.makeText(this, StringIds.ep_erro_conexao_envio_nota, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, StringIds.ep_erro_conexao_envio_nota, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(ApiRequestTask task) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (task instanceof PromoNotesRequest) {
            // The load result is cast to a list of notes and is assumed to be non-null.
            ArrayList<PromoNote> result = (ArrayList<PromoNote>) task.getResult();
            if (!result.isEmpty()) {
                // The first non-empty result becomes the adapter's list; later results replace its
                // contents and notify the adapter, keeping the same instance.
                if (adapter == null) {
                    notas = result;
                    adapter = new NotasAdapter(this, notas);
                    recyclerView.setAdapter(adapter);
                } else {
                    notas.clear();
                    notas.addAll(result);
                    adapter.notifyDataSetChanged();
                }

                findViewById(ResourceIds.avisoLayout).setVisibility(View.GONE);
            } else {
                // An empty result shows the notice and leaves any notes already displayed in the
                // adapter unchanged.
                findViewById(ResourceIds.avisoLayout).setVisibility(View.VISIBLE);
            }
        } else {
            // Any task other than the notes load is an upload, so a success also ends the pending
            // add-note state.
            novaNotaPendente = false;
            if (task instanceof InvoiceImageUpload) {
                ArgsBuilder args = ArgsBuilder.forContext(this);
                args.params.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep));
                args.params.putString("item_nome", promocao.name);
                args.params.putString("meio", args.context.getString(StringIds.ep_ga_meio_foto));
                getAnalytics().logEvent("enviar_item_concluido", args.params);
            } else if (task instanceof InvoiceUrlUpload) {
                ArgsBuilder args = ArgsBuilder.forContext(this);
                args.params.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_promocao_ep));
                args.params.putString("item_nome", promocao.name);
                args.params.putString("meio", args.context.getString(StringIds.ep_ga_meio_qr_code));
                getAnalytics().logEvent("enviar_item_concluido", args.params);
            }
            // After a successful upload the list is reloaded so the new note appears.
            carregarNotas();
        }
    }
}
