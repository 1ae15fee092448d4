/*
 * Shows a centred two-button confirmation dialog built from one layout: a message, a cancel button
 * and a confirm button whose labels, and optionally colours, are passed in. Each showDialog call
 * builds a new AlertDialog and stores the found views in fields. setCancelBtnVisible and
 * setTxtColor therefore act on the most recently shown dialog and must not be called before the
 * first showDialog. Either button first notifies the listener, if there is one, and then
 * dismisses.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvatro.dexin.R;

public class MyCenterDialogUtil {

    private Context mContext;
    /**
     * Overwritten by every showDialog, so they always point at the latest dialog's views.
     */
    private TextView tvContent, tvCancel, tvConfirm;
    private View v1_line;

    public MyCenterDialogUtil(Context context) {
        this.mContext = context;
    }


    public void showDialog(String content, String tip1, String tip2, final MyCenterDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog_bg_lucency);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_my_shop_chat, null);
        // The dialog is created before its view is attached; setView on it must come before show
        // for the layout to be used.
        final AlertDialog dialog = builder.create();
        tvContent = view.findViewById(R.id.tv_dialog_msg);
        tvCancel = view.findViewById(R.id.tv_cancel);
        v1_line = view.findViewById(R.id.v1_line);
        tvConfirm = view.findViewById(R.id.tv_confirm);

        tvContent.setText(content);
        tvCancel.setText(tip1);
        tvConfirm.setText(tip2);
        // The listener runs before dismiss; a null listener just closes the dialog.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickCancel();
                }
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickConfirm();
                }
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }


    public void showDialog(String content, String tip1, String tip2, int tip1Color, int tip2Color, final MyCenterDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog_bg_lucency);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_my_shop_chat, null);
        final AlertDialog dialog = builder.create();
        tvContent = view.findViewById(R.id.tv_dialog_msg);
        tvCancel = view.findViewById(R.id.tv_cancel);
        v1_line = view.findViewById(R.id.v1_line);
        tvConfirm = view.findViewById(R.id.tv_confirm);

        tvContent.setText(content);
        tvCancel.setText(tip1);
        tvConfirm.setText(tip2);
        // tip1Color and tip2Color are colour resource ids, not ARGB values, since they go through
        // a resource lookup.
        tvCancel.setTextColor(mContext.getResources().getColor(tip1Color));
        tvConfirm.setTextColor(mContext.getResources().getColor(tip2Color));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickCancel();
                }
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickConfirm();
                }
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * visible is a View visibility constant. The divider v1_line follows the cancel button so no
     * stray line is left; this works on a dialog that is already showing.
     */
    public void setCancelBtnVisible(int visible) {
        tvCancel.setVisibility(visible);
        v1_line.setVisibility(visible);
    }

    /**
     * Colours the cancel and confirm buttons of the latest showDialog; both are colour resource ids.
     */
    public void setTxtColor(int cancelColor, int confirmColor) {
        tvCancel.setTextColor(mContext.getResources().getColor(cancelColor));
        tvConfirm.setTextColor(mContext.getResources().getColor(confirmColor));
    }

    public interface MyCenterDialogListener {
        void clickCancel();

        void clickConfirm();
    }
}
