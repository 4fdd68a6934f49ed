/*
 * Tab whose button, labelled open_scanner, opens BarCodeScanActivity with no extras, through
 * OpenScreenFragment's shared layout.
 */
package com.valrivik.premium.ui.fragment;

import android.content.Intent;

import com.valrivik.premium.R;
import com.valrivik.premium.ui.activity.BarCodeScanActivity;

public class ScanFragment extends OpenScreenFragment {

    @Override
    int label() {
        return R.string.open_scanner;
    }

    @Override
    Intent screen() {
        return new Intent(requireContext(), BarCodeScanActivity.class);
    }
}
