/*
 * Runs a camera preview that looks for a QR code and hands the first decoded value back to the
 * caller as the "barcode" extra with RESULT_OK. onCreate builds a barcode detector, a back camera
 * source that feeds it frames, and a surface callback that starts or stops the camera as the
 * preview surface comes and goes. When camera permission is missing it asks for it, and the
 * permission result starts the camera itself. The detector's processor treats an empty-message
 * string resource as "nothing found" and finishes on the first other value. onResume shows or
 * hides an instruction overlay from a preference, and onDestroy releases the camera and the
 * detector.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * QRScannerActivity creates an activity for scanning the qr code for sign in.
 * On Pre-M devices without camera permission, an alert dialog is shown instead of the scanner flow.
 */

public class QrScannerActivity extends ThemedActivity {

    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult acts on this code
     * and ignores any other.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;
    private static final String SHOW_INSTRUCTIONS_FLOW_PREF = "show_qr_instruction_flow";
    private static final String BARCODE_DATA = "barcode";
    private static final String ANALYTICS_EVENT_QR_CAMERA_PERMISSION_DENIED = "phnx_qr_camera_permission_denied";
    private static final String ANALYTICS_EVENT_QR_CAMERA_PERMISSION_SHOWN = "phnx_qr_camera_permission_shown";
    private SurfaceView surfaceView;
    ImageView closeButton;
    BarcodeDetector barcodeDetector;
    CameraSource cameraSource;
    private Group instructionGroup;

    /**
     * Defaults to true, so the instructions show until something stores false under this key.
     */
    private boolean shouldShowInstructions() {
        return PhoenixPrefs.getPhoenixBoolean(this, SHOW_INSTRUCTIONS_FLOW_PREF, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(LayoutRes.activity_qr_scanner);

        // Permission for Pre-M is now denied because user was able to get to this screen
        // We want to alert user and don't show the scanner flow
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !UiUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            // On this branch onCreate returns before any view, detector or camera is created, so
            // those fields stay null; onResume and onDestroy check for null for this reason.
            PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_QR_CAMERA_PERMISSION_DENIED, null);
            DialogHelper.showDialogAndFinish(this, getString(StringResources.phoenix_qr_error_qr_not_supported_title), getString(StringResources.phoenix_qr_error_qr_not_supported_message));
            return;
        }

        instructionGroup = findViewById(ViewIds.qr_scan_instruction_layout);
        TextView instructionLink = findViewById(ViewIds.qr_scan_instruction_link);

        surfaceView = findViewById(ViewIds.cameraView);
        closeButton = findViewById(ViewIds.close_qr_scanner);
        // Leaves without calling setResult, so the caller gets the activity's default result
        // rather than RESULT_OK.
        closeButton.setOnClickListener(v -> {
            finish();
        });
        // This prevents camera surface from showing over other views
        surfaceView.setZOrderMediaOverlay(true);

        BarcodeDetector.Builder builder = new BarcodeDetector.Builder(this);

        builder.setBarcodeFormats(256); // QR code format
        barcodeDetector = builder.build();

        CameraSource.Builder cameraBuilder = new CameraSource.Builder(this, barcodeDetector);
        cameraBuilder.setFacing(0); // back-facing camera
        cameraBuilder.setRequestedFps(24f); // frame per second
        cameraBuilder.setAutoFocusEnabled(true);
        cameraBuilder.setRequestedPreviewSize(1920, 1024);
        cameraSource = cameraBuilder.build();

        // Add callback to resume and pause barcode detection based on surface lifecycle
        surfaceView.getHolder().addCallback(createSurfaceCallback());

        // With the permission missing, the surface callback will not start the camera, so
        // onRequestPermissionsResult must start it once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }

        instructionLink.setOnClickListener(v -> openScanInfo());
        // Runs whether or not permission is held yet; it only attaches the processor, and frames
        // reach it once the camera starts.
        startBarcodeDetection();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsNames, int[] permissionsResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Checks the permission again instead of reading permissionsResults, so the
                // decision rests on the current grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // The surface callback skipped starting the camera while permission was
                        // missing, so it is started here on the same holder.
                        cameraSource.start(surfaceView.getHolder());
                    } catch (IOException e) {
                        PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_QR_CAMERA_PERMISSION_DENIED, null);
                        DialogHelper.showDialogAndFinish(QrScannerActivity.this, getString(StringResources.phoenix_qr_error_qr_not_supported_title), getString(StringResources.phoenix_qr_error_qr_not_supported_message));
                    }
                    startBarcodeDetection();
                } else {
                    // A denial still returns RESULT_OK, with an intent that has no barcode extra,
                    // so a caller has to check for the extra and not only the result code.
                    setResult(RESULT_OK, new Intent());
                    PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_QR_CAMERA_PERMISSION_DENIED, null);
                    DialogHelper.showDialogAndFinish(this, getString(StringResources.phoenix_qr_error_camera_disabled_permission_title), getString(StringResources.phoenix_qr_error_camera_disabled_permission_message));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when onCreate took the early return for pre-M devices without camera permission.
        if (instructionGroup == null) {
            return;
        }
        // Read again on every resume, so a change to the preference made while another screen was
        // on top shows as soon as this one returns.
        if (shouldShowInstructions()) {
            instructionGroup.setVisibility(View.VISIBLE);
            instructionGroup.requestLayout();
        } else {
            instructionGroup.setVisibility(View.INVISIBLE);
            instructionGroup.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both stay null when onCreate returned early, so each is released only if it was built.
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
        }
    }

    // Extract data only from the first QR code detected
    String extractBarcodeValue(SparseArray<Barcode> detections) {
        // The empty-message string is the "nothing found" value: it is returned when there are no
        // detections or the first entry is null, and the processor compares against it to skip
        // such frames. For example, an empty array has size 0, so the string is returned
        // unchanged.
        String data = getResources().getString(StringResources.outofband_qr_empty_message);
        if(detections.size() > 0){
            // valueAt(0) is the entry with the lowest key, since SparseArray keeps its keys
            // sorted; any other codes in the same frame are ignored.
            Barcode barcode = detections.valueAt(0);
            if (barcode != null) {
                data = barcode.rawValue;
            }
        }
        return data;
    }

    boolean isBarcodeDetectorOperational() {
        return barcodeDetector.isOperational();
    }

    void startBarcodeDetection(){
        // Show an error if the barcodeDetector is not operational
        if(!isBarcodeDetectorOperational()) {
            // Shows the not-supported dialog and finishes the activity.
            DialogHelper.showDialogAndFinish(QrScannerActivity.this, getString(StringResources.phoenix_qr_error_qr_not_supported_title), getString(StringResources.phoenix_qr_error_qr_not_supported_message));
        }

        // Processor for BarcodeDetector
        barcodeDetector.setProcessor(createBarcodeProcessor());
    }

    void requestCameraPermission() {
        // The answer comes back in onRequestPermissionsResult with this request code; the
        // analytics event records that the prompt was shown.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_QR_CAMERA_PERMISSION_SHOWN, null);
    }

    @VisibleForTesting
    void openScanInfo() {
        Intent intent = new Intent(this, QRScanInfoActivity.class);
        startActivity(intent);
    }

    @VisibleForTesting
    Detector.Processor<Barcode> createBarcodeProcessor() {
        return new Detector.Processor<Barcode>() {

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> qrcodes = detections.getDetectedItems();
                String qrValue = extractBarcodeValue(qrcodes);
                // Frames whose first value equals the empty-message string are skipped, so
                // scanning goes on until a real value arrives; a QR code whose text matched that
                // string would also be skipped.
                if (!qrValue.equals(getResources().getString(StringResources.outofband_qr_empty_message))) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(BARCODE_DATA, qrValue);
                    // The result is set before finish so the caller receives the barcode extra.
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }

            @Override
            public void release() {
            }
        };
    }

    @VisibleForTesting
    SurfaceHolder.Callback createSurfaceCallback() {
        return new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Without permission nothing starts here; onRequestPermissionsResult starts the
                // camera on this holder once the permission is granted.
                if (ContextCompat.checkSelfPermission(QrScannerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        cameraSource.start(holder);
                    } catch (IOException e) {
                        DialogHelper.showDialogAndFinish(QrScannerActivity.this, getString(StringResources.phoenix_qr_error_qr_not_supported_title), getString(StringResources.phoenix_qr_error_qr_not_supported_message));
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The callback stays registered on the holder, so surfaceCreated starts the camera
                // again when a new surface appears, for example after the activity returns to the
                // foreground.
                cameraSource.stop();
            }
        };
    }
}
