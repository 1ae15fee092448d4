/*
 * Shows a full-screen purchase dialog that reads a grade and a price from its arguments. When the
 * buy button is tapped, it opens a PayDialogFragment carrying those values; the close button just
 * dismisses it.
 */
package com.valvatro.dexin.anxinui.vip;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;

public class VIPBuyNowDialog extends DialogFragment {

    private ImageButton btn_close;
    private Button btn_vip_buy;
    /**
     * Set in onCreate from the "grade" and "price" arguments. With no arguments, grade stays 0 and
     * total_money stays null, and startPay passes both on to payment unchanged.
     */
    private int grade;
    private String total_money;
    private TextView tv_des;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buy_now, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments!=null){
            grade = arguments.getInt("grade");
            total_money = arguments.getString("price");
        }
    }

    /**
     * The window is sized here, after super.onStart, so it fills the screen instead of wrapping
     * its content. getDialog and getWindow are both checked because either can be null, for
     * example when the fragment is not shown as a dialog.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red_pack_bg)));
            }
        }
    }

    private void initViews(View view) {
        btn_close = view.findViewById(R.id.btn_close);
        btn_vip_buy = view.findViewById(R.id.btn_vip_buy);
        btn_close.setOnClickListener(v -> dismiss());
        btn_vip_buy.setOnClickListener(v -> {
            //购买
            startPay();
        });
    }

    /**
     * The pay fragment gets "wx_pay_vip" both as its broadcast action and as its "type" argument.
     * It is shown with the child fragment manager, so this dialog owns it and it is destroyed
     * along with this dialog.
     */
    protected void startPay() {
        PayDialogFragment dialogFragment = new PayDialogFragment();
        dialogFragment.setBrocastAction("wx_pay_vip");
        //微信支付参数
        Bundle bundle = new Bundle();
        bundle.putString("Increment_id", "VIP特权");
        bundle.putString("type", "wx_pay_vip");
        bundle.putInt("grade", grade);
        bundle.putString("price", total_money);

        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(), "payDialogFragment");
    }

}
