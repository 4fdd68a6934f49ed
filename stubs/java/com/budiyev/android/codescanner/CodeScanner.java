/*
 * Stand-in for the code scanner library (com.budiyev.android.codescanner), which no registry serves here.
 * The camera is a device and is not rebuilt: this keeps the camera id and whether the preview runs, and
 * CodeScannerView.decode takes the text that the camera would read.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

public class CodeScanner {

    private int camera;
    boolean previewActive;
    DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView scannerView) {
        scannerView.scanner = this;
    }

    public void setCamera(int cameraId) {
        camera = cameraId;
    }

    public int getCamera() {
        return camera;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }
}
