/*
 * Dashboard tab whose button, labelled search_visitors, opens AdminQRResponseActivity with search
 * set to Yes and an empty response, the mode in which AdminTest finds the search bar shown.
 */
package com.valrivik.premium.ui.fragment;

import android.content.Intent;

import com.valrivik.premium.R;
import com.valrivik.premium.ui.activity.AdminQRResponseActivity;

public class AdminDashboardFragment extends OpenScreenFragment {

    @Override
    int label() {
        return R.string.search_visitors;
    }

    @Override
    Intent screen() {
        return new Intent(requireContext(), AdminQRResponseActivity.class)
                .putExtra("search", "Yes")
                .putExtra("response", "");
    }
}
