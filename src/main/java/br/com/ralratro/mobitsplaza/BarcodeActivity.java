/*
 * Runs a camera preview with a barcode detector and returns the first barcode found once its
 * on-screen bounds lie fully inside a square delimiter drawn over the preview. onCreate sizes the
 * delimiter and the four shaded margins, and reads the focus, flash, format and help-text extras.
 * It then either builds the detector and camera source or asks for the camera permission, whose
 * grant builds them later. onResume and onConfigurationChanged start the preview, onPause stops it
 * and onDestroy releases it. Detections arrive in receiveDetections, which animates corner markers
 * on the UI thread and finishes with the barcode in the "Barcode" extra.
 */
package br.com.ralratro.mobitsplaza;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui2.AppStrings;
import app.ui2.BarcodeAnimationRunnable;
import app.ui2.HideImagesRunnable;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.barcode.overlay.BarcodeOverlayGraphic;
import app.common.base.mall.barcode.CameraSource;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.ralratro.mobitsplaza.barcode.CameraSourcePreview;
import br.com.ralratro.mobitsplaza.barcode.GraphicOverlay;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;

/**
 * Reads a barcode with the rear facing camera and returns it to the calling Activity
 * once it lies inside the delimiter.
 */
public final class BarcodeActivity extends AppCompatActivity 
        implements Detector.Processor<Barcode> {

    /**
     * Built by iniciarDetector. It stays null until the permission is granted, and
     * startCameraSource sets it back to null if the preview fails to start.
     */
    public CameraSource cameraSource;
    public CameraSourcePreview preview;
    public GraphicOverlay<BarcodeOverlayGraphic> graphicOverlay;
    public ImageView delimitador;

    /**
     * Bounds of the latest detection, mapped into view coordinates by receiveDetections.
     */
    public float boundLeft;
    public float boundTop;
    public float boundRight;
    public float boundBottom;

    public ImageView fundoTop;
    public ImageView fundoBottom;
    public ImageView fundoLeft;
    public ImageView fundoRight;

    /**
     * Looked up again in receiveDetections before each animation run.
     */
    public ImageView cornerMarker1;
    public ImageView cornerMarker2;
    public ImageView cornerMarker3;
    public ImageView cornerMarker4;

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(LayoutRes.barcode_leitor);

        preview = (CameraSourcePreview) findViewById(IdRes.preview);
        graphicOverlay = (GraphicOverlay<BarcodeOverlayGraphic>) findViewById(IdRes.graphicOverlay);
        delimitador = (ImageView)findViewById(IdRes.delimitador);

        fundoTop = (ImageView) findViewById(IdRes.layoutFundoTop);
        fundoRight = (ImageView)findViewById(IdRes.layoutFundoRight);
        fundoBottom = (ImageView)findViewById(IdRes.layoutFundoBottom);
        fundoLeft = (ImageView)findViewById(IdRes.layoutFundoLeft);

        // The delimiter side comes from the width in portrait and from the height in landscape, so
        // the orientation is needed before sizing.
        int orientacao = getResources().getConfiguration().orientation;

        this.ajustarLayoutDelimitador(orientacao);

        // read parameters from the intent used to launch the activity.
        boolean autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
        boolean useFlash = getIntent().getBooleanExtra("UseFlash", false);
        // Defaults to 0 when the extra is absent; the value goes straight to setBarcodeFormats.
        int barcodeType = getIntent().getIntExtra("BarcodeFormat", 0);
        String barcodeMessage = getIntent().getStringExtra("BarcodeMessage");

        // The help panel appears only when the caller supplies a message.
        if (barcodeMessage != null) {
            View ajudaView = findViewById(IdRes.ajudaView);
            ajudaView.setVisibility(View.VISIBLE);

            TextView mensagemTextView = (TextView) findViewById(IdRes.mensagemTextView);
            mensagemTextView.setText(barcodeMessage);
        }

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // When the permission is missing, onRequestPermissionsResult with code 2 builds the
        // detector after a grant.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            iniciarDetector(autoFocus, useFlash, barcodeType);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Requests the camera permission.
     */
    private void requestCameraPermission() {

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // Request code 2 is the one matched in onRequestPermissionsResult.
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 2);
    }

    @SuppressLint("InlinedApi")
    public final void iniciarDetector(boolean autoFocus, boolean useFlash, int barcodeType) {

        Context context = getApplicationContext();

        BarcodeDetector.Builder opcoesDetector = new BarcodeDetector.Builder(context);
        opcoesDetector.setBarcodeFormats(barcodeType);

        BarcodeDetector barcodeDetector = opcoesDetector.build();
        // This activity is the detector's processor, so every detection result is delivered to
        // receiveDetections.
        barcodeDetector.setProcessor(this);

        // A non-operational detector is logged along with a low-storage warning, and setup still
        // goes on.
        if (!barcodeDetector.isOperational()) {
            Log.w("Barcode-reader", "Detector dependencies are not yet available.");

            // Warn when little space is left in the cache directory.
            File file = getCacheDir();

            // Usable space as a whole percentage of the cache volume. With 2 GB usable of 32 GB
            // total, this gives 2*100/32 = 6, which triggers the snackbar. Multiplying before
            // dividing keeps small ratios from truncating to 0.
            long disponivelPorc = file.getUsableSpace() * 100 / file.getTotalSpace();

            if (disponivelPorc <= 10) {
                Snackbar.make(findViewById(IdRes.topLayout), AppStrings.erro_sem_espaco, Snackbar.LENGTH_LONG).show();
            }
        }

        // Creates the camera source with the screen size as preview size.
        Context ctx = getApplicationContext();

        // Configured by assigning its fields one by one, before the processor is attached at the
        // end.
        CameraSource builder = new CameraSource(null);

        if (ctx == null) {
            throw new IllegalArgumentException("No context supplied.");
        }

        builder.context = ctx;
        // Same facing value that startCameraSource passes to findCameraId when probing the camera.
        builder.facing = 0;

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // Rejects non-positive or implausibly large display metrics before they become the preview
        // size.
        if (width <= 0 || width > 1000000 ||
                height <= 0 || height > 1000000) {

            throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
        }

        builder.previewWidth = width;
        builder.previewHeight = height;
        builder.requestedFps = 15.0f;

        // Continuous-picture focus is requested only on Ice Cream Sandwich or later, and only when
        // autofocus was asked for; otherwise focusMode stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder.focusMode = autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null;
        } else {
            builder.focusMode = null;
        }

        builder.flashMode = useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null;
        // The inner DetectorProcessor wraps the detector so the camera source can hand its frames
        // to it.
        builder.processor = builder.new DetectorProcessor(barcodeDetector);
        cameraSource = builder;
    }

    /**
     * Restarts the camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        startCameraSource();
    }
    /**
     * Stops the camera.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (preview != null) {
            preview.stop();
        }
    }

    /**
     * Releases the resources of the camera preview.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (preview != null) {
            preview.release();
        }
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 2, from requestCameraPermission, is handled here; other codes go to the
        // superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Empty results from an interrupted request fall through to the denial dialog. On a grant,
        // the extras are read again because onCreate's locals are gone, and then the detector is
        // built.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            boolean autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
            boolean useFlash = getIntent().getBooleanExtra("UseFlash", false);
            int barcodeType = getIntent().getIntExtra("BarcodeFormat", 0);

            iniciarDetector(autoFocus, useFlash, barcodeType);
            return;
        }

        // Without the permission the scanner cannot work, so confirming the message closes the
        // screen.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppStrings.sem_permissao_camera);
        builder.setPositiveButton(AppStrings.ok, listener);
        builder.show();
    }


    /**
     * Checks Play Services and camera availability, then starts the camera source if it exists.
     */
    public final void startCameraSource() {

        // A non-zero status shows the Play Services error dialog; cancelling that dialog finishes
        // the activity.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (code != 0) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog((Activity) this, code, 9001, (DialogInterface.OnCancelListener) null);
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dlg.show();
        }

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {

            // Opening and immediately releasing the camera acts as a probe: Camera.open throws a
            // RuntimeException when it cannot connect, for example while the camera is in use.
            int cameraId = CameraSource.findCameraId(0);

            boolean cameraDisponivel = false;

            if (cameraId == -1) {
                Log.e("Barcode-reader","cameraDisponivel: ",
                        new RuntimeException("Could not find requested camera."));

                cameraDisponivel = false;
            } else {
                try {
                    Camera.open(cameraId).release();
                    cameraDisponivel = true;
                } catch (RuntimeException e) {
                    Log.e("Barcode-reader","cameraDisponivel: ", e);
                    cameraDisponivel = false;
                }
            }

            // An unavailable camera shows a non-cancelable error whose OK button finishes the
            // activity, and returns before the preview is touched.
            if (cameraDisponivel == false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(AppStrings.erro);
                builder.setMessage(AppStrings.erro_camera_nao_disponivel);
                builder.setPositiveButton(AppStrings.ok, (dialog, id) -> {
                    finish();
                });
                builder.setCancelable(false);
                builder.show();
                return;
            }
        }

        // Null while the permission is pending or after a previous start failed.
        if (cameraSource != null) {

            try {
                preview.start(cameraSource, graphicOverlay);

            } catch (IOException e) {
                // After a failed start, the source is released and dropped, so later calls skip
                // the start until iniciarDetector runs again.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void release() {
        // Nothing to release here.
    }

    /**
     * Returns the first detected barcode to the calling Activity once it lies inside the delimiter.
     */
    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {

        // Detected items are keyed by detector ids; only the entry at index 0 is considered.
        SparseArray itens = detections.getDetectedItems();

        if (itens.size() > 0) {

            Barcode item = (Barcode) itens.get(itens.keyAt(0));

            // A new overlay graphic is used only for its transformX and transformY mapping from
            // frame coordinates to view coordinates.
            BarcodeOverlayGraphic ov = new BarcodeOverlayGraphic(graphicOverlay);

            if (item != null) {
                RectF rectangle = new RectF(item.getBoundingBox());

                boundLeft = ov.transformX(rectangle.left);
                boundBottom = ov.transformY(rectangle.bottom);
                boundTop = ov.transformY(rectangle.top);
                boundRight = ov.transformX(rectangle.right);

                // The delimiter edges are in its parent's coordinates and are compared directly
                // with the mapped bounds.
                int hBottom = delimitador.getBottom();
                int hTop = delimitador.getTop();
                int wLeft = delimitador.getLeft();
                int wRight = delimitador.getRight();

                cornerMarker1 = (ImageView) findViewById(IdRes.pontoRectBracode1);
                cornerMarker2 = (ImageView) findViewById(IdRes.pontoRectBracode2);
                cornerMarker3 = (ImageView) findViewById(IdRes.pontoRectBracode3);
                cornerMarker4 = (ImageView) findViewById(IdRes.pontoRectBracode4);
                // View changes are posted to the UI thread through the runnable, which is given
                // this activity.
                runOnUiThread(new BarcodeAnimationRunnable(this));

                // Accepts only a barcode that lies wholly inside the delimiter. For a delimiter
                // spanning 100..900 across and 500..1300 down, bounds of 120..880 by 520..1280
                // pass, while a left edge of 90 keeps scanning.
                if (boundLeft >= wLeft && boundRight <= wRight &&
                        boundTop >= hTop && boundBottom <= hBottom) {
                    Intent intent = new Intent();
                    intent.putExtra("Barcode", item);
                    // The barcode travels in the "Barcode" extra, and the result code sent with it
                    // is RESULT_CANCELED.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        } else {
            // Frames with no detection hide the markers again.
            runOnUiThread(new HideImagesRunnable(this));
        }
    }

    /**
     * Sizes the square delimiter to four fifths of the width in portrait, or of the height in
     * landscape, then sizes the four shaded bands to fill the space around it. Integer division
     * runs first: a portrait screen 1080 wide gives 1080 / 5 * 4 = 864 and side bands of (1080 -
     * 864) / 2 = 108 px. The top and bottom bands each get half of the height minus 864.
     */
    public final void ajustarLayoutDelimitador(int orientation) {
        int resolucaoXTela = getResources().getDisplayMetrics().widthPixels;

        int dimensaoDelimitador;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resolucaoXTela = getResources().getDisplayMetrics().heightPixels;
        }

        dimensaoDelimitador = resolucaoXTela / 5 * 4;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) delimitador.getLayoutParams();
        params.width = dimensaoDelimitador;
        params.height = dimensaoDelimitador;
        delimitador.setLayoutParams(params);
        delimitador.bringToFront();

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fundoTop.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.height = (getResources().getDisplayMetrics().heightPixels - dimensaoDelimitador) / 2;
        fundoTop.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) fundoRight.getLayoutParams();
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.width = (getResources().getDisplayMetrics().widthPixels - dimensaoDelimitador) / 2;
        params2.height = dimensaoDelimitador;
        fundoRight.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) fundoBottom.getLayoutParams();
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params3.height = (getResources().getDisplayMetrics().heightPixels - dimensaoDelimitador) / 2;
        fundoBottom.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) fundoLeft.getLayoutParams();
        params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.width = (getResources().getDisplayMetrics().widthPixels - dimensaoDelimitador) / 2;
        params4.height = dimensaoDelimitador;
        fundoLeft.setLayoutParams(params4);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration)
    {
        super.onConfigurationChanged(newConfiguration);

        // The delimiter is resized for the new orientation first, then the preview is stopped and
        // started again with the new screen dimensions.
        this.ajustarLayoutDelimitador(newConfiguration.orientation);

        if (preview != null) {
            preview.stop();
        }

        this.startCameraSource();
    }
}
