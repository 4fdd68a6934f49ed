package com.valrivik.premium.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.valrivik.premium.R;

/**
 * A tab with one button that opens another screen.
 */
abstract class OpenScreenFragment extends Fragment {

    /**
     * @return the button's text
     */
    abstract int label();

    /**
     * @return the screen that the button opens
     */
    abstract Intent screen();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_screen, container, false);
        AppCompatButton btnOpen = view.findViewById(R.id.btnOpen);
        btnOpen.setText(label());
        btnOpen.setOnClickListener(v -> startActivity(screen()));
        return view;
    }
}
