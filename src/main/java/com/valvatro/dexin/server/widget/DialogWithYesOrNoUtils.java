/*
 * Shows a titled yes/no AlertDialog through one shared instance; confirming calls the callback's
 * executeEvent.
 */
package com.valvatro.dexin.server.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a yes/no confirmation ("确定" / "取消"); "确定" runs the callback's executeEvent and
 * "取消" only closes the dialog.
 */
public class DialogWithYesOrNoUtils {
    /**
     * Created lazily on the first getInstance call; it holds no state, so every caller shares it.
     */
    private static DialogWithYesOrNoUtils instance;

    public static DialogWithYesOrNoUtils getInstance() {
        if (instance == null) {
            instance = new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    private DialogWithYesOrNoUtils() {
    }

    public void showDialog(Context context, String titleInfo, final DialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(titleInfo)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only executeEvent is called here; executeEditEvent and updatePassword
                        // are never called by this dialog, and callBack must not be null.
                        callBack.executeEvent();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface DialogCallBack {
        void executeEvent();

        void executeEditEvent(String editText);

        void updatePassword(String oldPassword, String newPassword);
    }
}
