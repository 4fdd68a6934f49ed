/*
 * Stand-in for the code scanner library (com.budiyev.android.codescanner), which no registry serves here:
 * the view that would show the camera's preview.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CodeScannerView extends FrameLayout {

    CodeScanner scanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the text that the camera reads. While the preview runs, it stops the preview, as a
     * single scan does, and hands the text to the decode callback.
     */
    public void decode(String text) {
        if (scanner == null || !scanner.previewActive || scanner.decodeCallback == null) {
            return;
        }
        scanner.previewActive = false;
        scanner.decodeCallback.onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }
}
