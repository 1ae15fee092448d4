/*
 * Presents a full-screen recharge dialog in which the user picks one of two payment methods and
 * confirms. The two option rows toggle their check icons and set payType. Confirming broadcasts
 * pay_recharge with payType as its value and closes the dialog, so the payment itself is left to
 * whatever handles that broadcast.
 */
package com.valvatro.dexin.secondui.pay;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.broadcast.BroadcastManager;

public class RechargeDialogFragment extends DialogFragment implements View.OnClickListener {

  /**
   * The dialog's window exists once the dialog has been created, so setting its layout here makes
   * it fill the screen instead of wrapping its content, drawn over the red_pack_bg color.
   */
  @Override public void onStart() {
    super.onStart();
    if (getDialog() != null) {
      Dialog dialog = getDialog();
      Window window = dialog.getWindow();
      if (window != null) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red_pack_bg)));
      }
    }
  }

  public static RechargeDialogFragment newInstance(double money){
    RechargeDialogFragment dialogFragment=new RechargeDialogFragment();
    Bundle bundle=new Bundle();
    bundle.putDouble("money",money);
    dialogFragment.setArguments(bundle);
    return dialogFragment;
  }

  @Nullable
  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.dialog_recharge,container,false);
    getArguments();
    initView(view);
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

  }

  private ImageView iv_wx_check;
  private ImageView iv_alipay_check;
  /**
   * Starts equal to alipay, so confirming without tapping either row sends "1".
   */
  private String payType="1";
  /**
   * Public values that payType takes when the wx row or the alipay row is chosen.
   */
  public static final String WxPay="0";
  public static final String alipay="1";
  private void initView(View v) {
    ImageView btn_back = v.findViewById(R.id.btn_back);
    Button btn_sure_pay=v.findViewById(R.id.btn_sure_pay);
    RelativeLayout layout_alipay=v.findViewById(R.id.rl_alipay);
    RelativeLayout layout_wxpay=v.findViewById(R.id.rl_wx);
    iv_alipay_check=v.findViewById(R.id.iv_alipay_check);
    iv_wx_check=v.findViewById(R.id.iv_wx_check);
    btn_back.setOnClickListener(this);
    btn_sure_pay.setOnClickListener(this);
    layout_alipay.setOnClickListener(this);
    layout_wxpay.setOnClickListener(this);
  }

  /**
   * Each selector shows its own check icon and hides the other, so after any choice exactly one
   * icon is visible and it matches payType.
   */
  private void wxPay(){
    payType=WxPay;
    iv_wx_check.setVisibility(View.VISIBLE);
    iv_alipay_check.setVisibility(View.GONE);
  }

  private void alipay(){
    payType=alipay;
    iv_wx_check.setVisibility(View.GONE);
    iv_alipay_check.setVisibility(View.VISIBLE);
  }


  /**
   * Every view registered in initView is routed here by id; confirm sends the current payType
   * before dismissing, while back dismisses without any broadcast.
   */
  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_back:
        dismiss();
        break;
      case R.id.rl_alipay:
        alipay();
        break;
      case R.id.rl_wx:
        wxPay();
        break;
      case R.id.btn_sure_pay:
        BroadcastManager.getInstance(getActivity()).sendBroadcast("pay_recharge",payType);
        dismiss();
        break;
    }
  }
}
