/*
 * Shows a dialog built from the dialog_rank_top layout, which the user closes by tapping its
 * tv_know view.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvatro.dexin.R;

public class RankTopEndDialogUtil {

    private Context mContext;

    public RankTopEndDialogUtil(Context context) {
        this.mContext = context;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog_bg_lucency);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rank_top, null);
        // Each call creates a new dialog, and the click handler captures this instance, so tapping
        // tv_know closes only the dialog it belongs to.
        final AlertDialog dialog = builder.create();
        TextView cancel = view.findViewById(R.id.tv_know);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        dialog.setView(view);
        dialog.show();
    }
}
