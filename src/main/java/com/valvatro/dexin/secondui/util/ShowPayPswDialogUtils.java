package com.valvatro.dexin.secondui.util;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.valvatro.dexin.secondui.pay.InputPayPswDialog;

/**
 * Shows the pay password dialog (InputPayPswDialog) for a payment and hands the checked password
 * and the amount to the listener set with setFinalListener.
 */
public class ShowPayPswDialogUtils {

    private static final ShowPayPswDialogUtils instance = new ShowPayPswDialogUtils();

    /**
     * One listener is shared by all callers. A later setFinalListener replaces it, and it is read
     * when the password succeeds, not when the dialog is shown.
     */
    private OnFinalListener finalListener;

    public static ShowPayPswDialogUtils getInstance() {
        return instance;
    }

    public void setFinalListener(OnFinalListener finalListener) {
        this.finalListener = finalListener;
    }

    /**
     * @param type the payment entry, e.g. "Pay"; also the dialog's fragment tag
     * @param money the amount shown
     */
    public void showPayPswDialog(Context context, FragmentManager fragmentManager, String type, String money) {
        InputPayPswDialog dialog = InputPayPswDialog.newInstance(type, money);
        dialog.setFinalListener(new InputPayPswDialog.onFinalListener() {
            @Override
            public void Success(String pwd, String price) {
                if (finalListener != null) {
                    finalListener.Success(pwd, price);
                }
            }

            // A failed password is not passed on; the listener hears only successes.
            @Override
            public void Fail() {
            }
        });
        // type doubles as the fragment tag, under which the dialog can be found in
        // fragmentManager.
        dialog.show(fragmentManager, type);
    }

    public interface OnFinalListener {
        void Success(String password, String money);
    }
}
