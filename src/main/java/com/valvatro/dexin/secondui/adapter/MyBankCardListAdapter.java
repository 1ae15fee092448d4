/*
 * Shows the user's bank cards in swipeable rows and handles deleting one. Binding sets the bank
 * name, card type, formatted number and one of four backgrounds. The delete button opens a confirm
 * dialog, and confirming sends an unbind request while a loading dialog is shown. On a 200
 * response the card is removed from the adapter's list, the list is redrawn, and an EventMsg with
 * code 20 is posted on the default EventBus for other subscribers. Any other code shows the
 * server's message as a toast.
 */
package com.valvatro.dexin.secondui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.BankCardListBean;
import com.valvatro.dexin.secondui.bean.wallet.BaseBankBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.MyCenterDialogUtil;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.swipemenu.SwipeMenuLayout;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class MyBankCardListAdapter extends BaseQuickAdapter<BankCardListBean.DataBean, BaseViewHolder> {

    public MyBankCardListAdapter(List<BankCardListBean.DataBean> data) {
        super(R.layout.bank_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper,
                           BankCardListBean.DataBean item) {
        TextView bankName = helper.getView(R.id.tv_bank_name);
        TextView cardType = helper.getView(R.id.tv_bank_type);
        TextView cardNum = helper.getView(R.id.tv_bank_num);
        SwipeMenuLayout bankRoot = helper.getView(R.id.root_bank);
        Button btnDel = helper.getView(R.id.btn_del);
        bankName.setText(item.getBank_name());
        // Colors 0 to 3 each pick a matching background drawable; any other value sets no
        // background here.
        switch (item.getColor()){
            case 0:
                bankRoot.setBackground(mContext.getResources().getDrawable(R.drawable.icon_bank_bg0));
                break;
            case 1:
                bankRoot.setBackground(mContext.getResources().getDrawable(R.drawable.icon_bank_bg1));
                break;
            case 2:
                bankRoot.setBackground(mContext.getResources().getDrawable(R.drawable.icon_bank_bg2));
                break;
            case 3:
                bankRoot.setBackground(mContext.getResources().getDrawable(R.drawable.icon_bank_bg3));
                break;
        }
        cardType.setText(item.getCard_type());
        cardNum.setText(item.getFormat_card_num());
        // A new listener is attached on each bind, replacing the previous one; the position is
        // read when the button is clicked rather than at bind time, so it reflects rows added or
        // removed since.
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelBankCardDialog(helper.getAdapterPosition());
            }
        });
    }

    /**
     * 删除银行卡提示
     */
    private void showDelBankCardDialog(final int position) {
        // The position passed in is the adapter position taken at click time; the card id is
        // looked up from getData() only after the user confirms.
        new MyCenterDialogUtil(mContext)
                .showDialog("确认要将该银行卡删除？",
                        "取消","确定", new MyCenterDialogUtil.MyCenterDialogListener() {

                            @Override
                            public void clickConfirm() {
                                // The loading dialog is dismissed in either onCompleted or
                                // onError, whichever ends the request.
                                LoadDialog.show(mContext);
                                HttpMethods.getInstance().unBundBankCard(
                                        getData().get(position).getId(),
                                        new Subscriber<BaseBankBean>() {
                                            @Override
                                            public void onCompleted() {
                                                LoadDialog.dismiss(mContext);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LoadDialog.dismiss(mContext);
                                            }

                                            @Override
                                            public void onNext(BaseBankBean baseBankBean) {
                                                // Only code 200 counts as success; after removing by
                                                // index, notifyDataSetChanged redraws every row so
                                                // later rows rebind at their new positions.
                                                if (baseBankBean.getCode() == 200){
                                                    getData().remove(position);
                                                    notifyDataSetChanged();
                                                    EventBus.getDefault().post(new EventMsg(20));
                                                } else {
                                                    // The message is read from the response's data
                                                    // object and cast to String before it is shown.
                                                    ToastHelper.showToast((String) baseBankBean.getData().getMessage(), mContext);
                                                }

                                            }
                                        }
                                );
                            }

                            // Cancel sends no request and leaves the list unchanged.
                            @Override
                            public void clickCancel() {

                            }
                        });
    }
}
