/*
 * Opens a camera preview, feeds its frames to a barcode detector and returns the first barcode
 * found to the caller. onCreate reads options from intent extras, builds the detector with this
 * activity as its processor and configures a CameraSource. onResume checks Google Play services
 * and starts the preview, onPause stops it and onDestroy releases it. receiveDetections puts a
 * detected barcode into the result intent and finishes; an optional help link finishes instead
 * with a "Cancel" flag.
 */
package br.com.ralratro.easypromo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralratro.easypromo.barcode.CameraSourcePreview;
import br.com.ralratro.easypromo.barcode.GraphicOverlay;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.BarcodeCancelListener;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;

import promo.sdk.common.core.camera.CameraSource;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.File;
import java.io.IOException;

/**
 * Activity para ler códigos de barras pela câmera.
 */
public final class BarcodeActivity extends AnalyticsActivity implements Detector.Processor<Barcode> {

    public CameraSourcePreview preview;
    public GraphicOverlay<?> graphicOverlay;
    public CameraSource cameraSource;

    /**
     * Copied from the "AutoFocus", "UseFlash" and "BarcodeFormat" extras; the format mask defaults
     * to 0 and is passed unchanged to the detector builder.
     */
    public boolean autoFocus;
    public boolean useFlash;
    public int barcodeFormat;

    //region Overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceLayouts.barcode_camera);

        this.preview = findViewById(ResourceIds.preview);
        this.graphicOverlay = findViewById(ResourceIds.graphicOverlay);

        this.autoFocus = this.getIntent().getBooleanExtra("AutoFocus", false);
        this.useFlash = this.getIntent().getBooleanExtra("UseFlash", false);
        this.barcodeFormat = this.getIntent().getIntExtra("BarcodeFormat", 0);

        String message = this.getIntent().getStringExtra("Message");
        if (message != null) {
            TextView messagemTextView = findViewById(ResourceIds.messagemTextView);
            messagemTextView.setText(message);
        }

        boolean showHelp = this.getIntent().getBooleanExtra("ShowHelp", false);
        if (showHelp) {
            TextView ajudaTextView = findViewById(ResourceIds.ajudaTextView);
            ajudaTextView.setVisibility(View.VISIBLE);
            ajudaTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Help tap returns RESULT_OK with "Cancel" set to true and no "Barcode" extra.
                    Intent data = new Intent();
                    data.putExtra("Cancel", true);
                    BarcodeActivity.this.setResult(RESULT_OK, data);
                    BarcodeActivity.this.finish();
                }
            });
        }

        boolean autoFocus = this.autoFocus;
        boolean useFlash = this.useFlash;
        int barcodeFormat = this.barcodeFormat;

        Context context = getApplicationContext();

        BarcodeDetector.Builder options = new BarcodeDetector.Builder(context);
        options.setBarcodeFormats(barcodeFormat);

        BarcodeDetector barcodeDetector = options.build();
        // This activity receives each batch of detections through receiveDetections.
        barcodeDetector.setProcessor(this);

        // A detector that is not operational is still used; the activity only logs a warning. It
        // shows a no-space toast when 10 percent or less of the cache directory's space is usable.
        // With 5 of 64 units usable, 500 / 64 gives 7 in long division, so the toast appears.
        if (!barcodeDetector.isOperational()) {
            Log.w("Barcode-reader", "Detector dependencies are not yet available.");

            File path = this.getCacheDir();
            if ((path.getUsableSpace() * 100 / path.getTotalSpace()) <= 10) {
                Toast.makeText(this, StringIds.ep_erro_sem_espaco_para_qrcode, Toast.LENGTH_LONG).show();
            }
        }

        Context applicationContext = this.getApplicationContext();
        // The source is built with null and then configured by assigning its fields directly.
        CameraSource cameraSource = new CameraSource(null);

        if (applicationContext == null) {
            throw new IllegalArgumentException("No context supplied.");
        }

        cameraSource.context = applicationContext;
        cameraSource.facing = 0;

        int previewWidth = getResources().getDisplayMetrics().widthPixels;
        int previewHeight = getResources().getDisplayMetrics().heightPixels;

        // Display size in pixels becomes the requested preview size; each side must lie in
        // 1..1000000, or onCreate throws IllegalArgumentException.
        if (previewWidth <= 0 || previewWidth > 1000000 || previewHeight <= 0 || previewHeight > 1000000) {
            throw new IllegalArgumentException("Invalid preview size: " + previewWidth + "x" + previewHeight);
        }

        cameraSource.previewWidth = previewWidth;
        cameraSource.previewHeight = previewHeight;
        cameraSource.requestedFps = 15.0f;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Focus and flash modes are assigned only from API 14 on, using the camera parameter
            // values "continuous-picture" and "torch", or null when the option is off.
            cameraSource.focusMode = autoFocus ? "continuous-picture" : null;
            cameraSource.flashMode = useFlash ? "torch" : null;
        }

        // FrameProcessor is created as an inner instance of this cameraSource and wraps the
        // detector.
        cameraSource.processor = cameraSource.new FrameProcessor(barcodeDetector);

        this.cameraSource = cameraSource;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-zero result (0 is ConnectionResult.SUCCESS) shows the Play services error dialog
        // with request code 9001, and cancelling it goes to BarcodeCancelListener. The preview
        // start below runs either way.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

        if (code != 0) {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog((Activity) this, code, 9001, (DialogInterface.OnCancelListener) null);
            dialog.setOnCancelListener(new BarcodeCancelListener(this));
            dialog.show();
        }

        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                // If the camera cannot start, the source is released and set to null, so later
                // onResume calls skip starting it.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (preview != null) {
            preview.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preview != null) {
            preview.release();
        }
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> barcodes = detections.getDetectedItems();

        // When several barcodes are detected, only the entry at index 0 is used.
        if (barcodes.size() > 0) {
            Barcode barcode = barcodes.get(barcodes.keyAt(0));
            if(barcode != null) {
                // Retorna o código de barras que foi lido
                Intent data = new Intent();
                data.putExtra("Barcode", barcode);
                // The barcode is returned in the "Barcode" extra together with result code
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED, data);
                finish();
            }
        }
    }

    @Override
    public final void release() {
    }

    //endregion
}
