/*
 * Stand-in for the code scanner library (com.budiyev.android.codescanner), which no registry serves here.
 * Written from this app's callers: only the members that they call.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(Result result);
}
