/*
 * Binds a list of key and value pairs to RecyclerView rows, each inflated from item_qr_response
 * and showing the pair in two text views.
 */
package com.valrivik.premium.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivik.premium.R;
import com.valrivik.premium.response.AdminQrResponse;

import java.util.List;

/**
 * One row per field: its key and its value.
 */
public class QrResponseAdapter extends RecyclerView.Adapter<QrResponseAdapter.ViewHolder> {

    private final Context context;
    private final List<AdminQrResponse> rows;

    public QrResponseAdapter(Context context, List<AdminQrResponse> rows) {
        this.context = context;
        // The caller's list is kept, not copied, so later changes to it are what the rows show the
        // next time they are bound.
        this.rows = rows;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the layout parameters, but attaching the row is left to
        // RecyclerView, hence false.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_qr_response, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvKey.setText(rows.get(position).getKey());
        holder.tvValue.setText(rows.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Looks up both text views once per inflated row, so rebinding a recycled row needs no
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView tvKey;
        final AppCompatTextView tvValue;

        ViewHolder(View itemView) {
            super(itemView);
            tvKey = itemView.findViewById(R.id.tvKey);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
