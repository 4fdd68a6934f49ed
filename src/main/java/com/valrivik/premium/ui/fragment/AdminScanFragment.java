/*
 * Admin tab whose button, labelled new_scan, opens AdminBarCodeScanActivity with no extras, so the
 * scanner starts from nothing.
 */
package com.valrivik.premium.ui.fragment;

import android.content.Intent;

import com.valrivik.premium.R;
import com.valrivik.premium.ui.activity.AdminBarCodeScanActivity;

public class AdminScanFragment extends OpenScreenFragment {

    @Override
    int label() {
        return R.string.new_scan;
    }

    @Override
    Intent screen() {
        return new Intent(requireContext(), AdminBarCodeScanActivity.class);
    }
}
