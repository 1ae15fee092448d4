/*
 * Shows a payment-password dialog whose header depends on how it was created, sends the entered
 * password to the server for checking and reports the outcome to an onFinalListener. One factory
 * sets up a payment with a type and price, the other a transfer with a card amount and a KEO
 * amount, and initData reads whichever arguments were stored. The keyboard is raised by a delayed
 * handler message once the views exist. When PayPsdInputView reports a complete entry through
 * inputFinished, requestComparaPsw checks it and closes the dialog after any server reply.
 * setFinalListener must be called before the user finishes typing, because results are delivered
 * without a null check.
 */
package com.valvatro.dexin.secondui.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.BasePayPassword;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.PayPsdInputView;
import com.valvatro.dexin.server.widget.LoadDialog;

import rx.Subscriber;

public class InputPayPswDialog extends DialogFragment implements PayPsdInputView.onPasswordListener {

  @Override public void onDifference(String oldPsw, String newPsw) {
  }

  @Override public void onEqual(String psw) {
  }

  /**
   * Payment mode: type selects the header in initData and must be non-null, since a string switch
   * on null throws NullPointerException; price is shown after the currency sign and passed back to
   * Success.
   */
  public static InputPayPswDialog newInstance(String type,String price){
    InputPayPswDialog dialog=new InputPayPswDialog();
    Bundle bundle=new Bundle();
    bundle.putString("type",type);
    bundle.putString("price",price);
    dialog.setArguments(bundle);
    return dialog;
  }

  /**
   * Transfer mode: when isTransfrom is true, initData never reads type or price, so price stays
   * null and Success receives null as its price.
   */
  public static InputPayPswDialog newInstance(boolean isTransfrom,String passCardNum,String passableNum){
    InputPayPswDialog dialog=new InputPayPswDialog();
    Bundle bundle=new Bundle();
    bundle.putBoolean("isTransfrom",isTransfrom);
    bundle.putString("passCard",passCardNum);
    bundle.putString("passableNum",passableNum);
    dialog.setArguments(bundle);
    return dialog;
  }

  //弹出输入法窗口
  public void showKeyboard(Context context,View view) {
    InputMethodManager imm = (InputMethodManager)context. getSystemService(Context.INPUT_METHOD_SERVICE);
    if(imm != null){
      view.requestFocus();
      imm.showSoftInput(view, 0);
    }
  }

  public interface onFinalListener{

    void Success(String pwd,String price);

    void Fail();

  }

  private String type;//入口
  private String price;
  private PayPsdInputView payPsdInputView;

  private TextView tv_pay_type;
  private TextView tv_price;
  private ImageView btn_close;
  private onFinalListener onFinalListener;


  private final int BOND = 1;

  private TextView tv_transform_keo;


  /**
   * Created on the thread that builds the fragment, so BOND is handled there and the keyboard is
   * requested from that thread.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case BOND:
          if (payPsdInputView != null) {
            showKeyboard(getActivity(), payPsdInputView);
          }
          break;
      }
    }
  };

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_pay_password, container, false);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initViews();
    initData();
    // Deferred by 100 ms rather than requested during setup, when the dialog window may not yet be
    // showing; initViews must already have set payPsdInputView.
    handler.sendEmptyMessageDelayed(BOND, 100);
  }

  private void initData() {
    tv_price.setVisibility(View.VISIBLE);
    tv_pay_type.setVisibility(View.VISIBLE);

      // getBoolean returns false when the key is absent, so dialogs from the type and price
      // factory take the else branch.
      if (getArguments().getBoolean("isTransfrom")){
        tv_pay_type.setText("提现");
        tv_transform_keo.setVisibility(View.VISIBLE);
        tv_price.setText(getArguments().getString("passCard")+"M积分");
        tv_transform_keo.setText(String.format("兑换%sKEO", getArguments().getString("passableNum")));
      }else {
        tv_transform_keo.setVisibility(View.GONE);
        type=getArguments().getString("type");
        price=getArguments().getString("price");
        tv_price.setText(MyUtils.getRMBSignal()+price);
        // Maps the type string to a number and then to the header; an unlisted type leaves t at
        // -1, no case matches and the layout's own text stays. Example: "TH" gives 5, which hides
        // the type label and replaces the price with a fixed label.
        int t=-1;
        switch (type){
          case "Pay":
            t=1;
            break;
          case "RedPay":
            t=2;
            break;
          case "ShopVerify":
            t=3;
            break;
          case "PayAgent":
            t=4;
            break;
          case "TH":
            t=5;
            break;
          case "PayAd":
            t=6;
            break;
          case "WxTixianDetailActivity":
            t=7;
            break;
          case "exchangeRush":
            t=8;
            break;
          case "WithdrawalActivity":
            t=0;
            break;
        }
        switch (t){
          case 1:
            tv_pay_type.setText("付款");
            break;
          case 2:
            tv_pay_type.setText("红包支付");
            break;
          case 3:
            tv_pay_type.setText("交保证金");
            break;
          case 4:
            tv_pay_type.setText("购买代理");
            break;
          case 5:
            tv_pay_type.setVisibility(View.INVISIBLE);
            tv_price.setText("提货");
            break;
          case 6:
            tv_price.setVisibility(View.INVISIBLE);
            tv_pay_type.setVisibility(View.INVISIBLE);
            break;
          case 7:
            tv_pay_type.setText("微信提现");
            break;
          case 8:
            tv_price.setText("换购卷置换");
            break;
          case 0:
            tv_pay_type.setText("提现");
            break;
        }
      }

    // Registers this dialog for PayPsdInputView callbacks, which is how inputFinished gets called.
    payPsdInputView.setComparePassword(this);
  }

  private void initViews() {
    btn_close = (ImageView) getView().findViewById(R.id.iv_cancel);
    tv_pay_type = (TextView) getView().findViewById(R.id.tv_pay_type);
    tv_price = (TextView) getView().findViewById(R.id.tv_price);
    payPsdInputView = (PayPsdInputView) getView().findViewById(R.id.edit_password);
    tv_transform_keo=getView().findViewById(R.id.tv_transform_keo);
    // Closing here dismisses without calling onFinalListener, so the caller receives neither
    // Success nor Fail.
    btn_close.setOnClickListener(v -> dismiss());
  }

  @Override public void inputFinished(String inputPsd) {
    requestComparaPsw(inputPsd);
  }

  /**
   * Code 200 with status 1 calls Success with the password and price, status 0 calls Fail, and any
   * other status calls neither; a non-200 code shows the server's message. Every reply dismisses
   * this dialog, while onError only hides the loading dialog and leaves this one open.
   */
  private void requestComparaPsw(String inputPsd) {
    HttpMethods.getInstance().checkPayPassword(inputPsd, new Subscriber<BasePayPassword>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {
        LoadDialog.dismiss(getContext());
      }

      @Override public void onNext(BasePayPassword o) {
        LoadDialog.dismiss(getContext());
        if (o.getCode() == 200){


          if(o.getData().getStatus()==1){
              onFinalListener.Success(inputPsd,price);
          }else if (o.getData().getStatus()==0){
            onFinalListener.Fail();
          }

        }else {
          ToastHelper.showToast(o.getMessage(), getContext());
        }
        dismiss();
      }
    });
  }

  public void setFinalListener(onFinalListener onFinalListener) {
    this.onFinalListener = onFinalListener;
  }
}
