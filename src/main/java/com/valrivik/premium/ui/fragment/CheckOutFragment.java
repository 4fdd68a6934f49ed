/*
 * Tab whose button, labelled open_checkout, opens CheckOutActivity with no extras, through
 * OpenScreenFragment's shared layout.
 */
package com.valrivik.premium.ui.fragment;

import android.content.Intent;

import com.valrivik.premium.R;
import com.valrivik.premium.ui.activity.CheckOutActivity;

public class CheckOutFragment extends OpenScreenFragment {

    @Override
    int label() {
        return R.string.open_checkout;
    }

    @Override
    Intent screen() {
        return new Intent(requireContext(), CheckOutActivity.class);
    }
}
