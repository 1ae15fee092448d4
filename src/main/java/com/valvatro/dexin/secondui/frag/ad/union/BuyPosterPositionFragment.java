/*
 * Lists the purchasable personal ad position with its price, and leads the user through ordering
 * and paying for it. A refresh loads the position types and keeps only type 1 entries, then
 * appends an explanation row and a pay-button row. Tapping the button creates an order, then opens
 * PayDialogFragment, which reports the chosen pay method back through the PAY_ORDER broadcast.
 * That starts a server request for WeChat payment data and a WeChat SDK pay request. A second
 * broadcast carrying the returned prepay id must match the stored prepayId before the purchase is
 * treated as done and the screen closes.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.base.BaseListFragment;
import com.valvatro.dexin.secondui.base.QuickAdapter;
import com.valvatro.dexin.secondui.bean.FinishActivityEvent;
import com.valvatro.dexin.secondui.bean.poster.PosterPositionModel;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class BuyPosterPositionFragment extends BaseListFragment<PosterPositionModel> {

    /**
     * Both values are overwritten by each type 1 entry in the loaded list, so the last such entry
     * wins; until a load succeeds they keep "1".
     */
    private String buyPositionId = "1";
    private String totalPrice = "1";
    /**
     * Set from the "id" field of the order created in getOrder, then sent to the pay dialog and to
     * the pay-info request.
     */
    private String orderId;
    private String payType;
    public static final String PAY_ORDER = "PAY_VERIFY";
    /**
     * Kept from the pay data in startRealWXPay so the later result broadcast can be matched
     * against it.
     */
    private String prepayId;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registers this fragment for events, which lets finishActivityEvent close the screen.
        setOpenEventBus(true);
        recyclerView.setBackgroundColor(Color.WHITE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(FinishActivityEvent event) {
        finish();
    }

    private void getPosterPositionType() {
        // Request code 1 is passed to AsyncTaskManager; doInBackground makes the call and
        // onSuccess fills the list from the result.
        OnDataListener listener = new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getPosterPositionType();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    HttpResponse<List<PosterPositionModel>> response = (HttpResponse<List<PosterPositionModel>>) result;
                    // A non-200 response, or a call to onFailure, leaves the current rows
                    // unchanged.
                    if (response.getCode() == 200) {
                        dataSource.clear();
                        for (PosterPositionModel model : response.getResult()) {
                            if (model.getType() == 1) {
                                dataSource.add(model);
                                buyPositionId = "" + model.getId();
                                totalPrice = model.getMoney();
                            }
                        }
                        // Synthetic rows use negative types: -1 becomes a plain text row, and -2
                        // below becomes the pay button, which onItemClick reacts to.
                        dataSource.add(new PosterPositionModel(-1, "个人广告位展示在用户详情页面，在广告联盟中领取的广告将展示于此，通过该广告位点击过的广告收益都将显示在我的收益中。"));
                        dataSource.add(new PosterPositionModel(-2, "立即支付"));
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        };
        AsyncTaskManager.getInstance(getContext()).request(1, listener);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getItemViewLayout(int position) {
        PosterPositionModel model = dataSource.get(position);
        int itemViewType = model.getType();
        // Uses the same type numbers as convert: -1 gives the text layout, -2 the button layout,
        // and any other value a selection row.
        switch (itemViewType) {
            case -1:
                return R.layout.simple_item_text_1;
            case -2:
                return R.layout.simple_item_button_1;
            default:
                return R.layout.rv_item_selections;
        }
    }

    @Override
    protected void convert(QuickAdapter.QuickViewHolder holder, PosterPositionModel model) {
        int type = model.getType();
        switch (type) {
            case -2:
                holder.setText(R.id.button1, model.getDescribe());
                break;
            case -1:
                holder.setText(R.id.text1, model.getDescribe());
                break;
            default:
                // Real position rows show the description, the RMB sign and the price string as
                // returned by the server.
                holder.setText(R.id.text1, model.getDescribe())
                        .setText(R.id.text2, MyUtils.getRMBSignal())
                        .setText(R.id.text3, model.getMoney());
                break;
        }
    }

    @Override
    public void onRefresh() {
        getPosterPositionType();
    }

    @Override
    public void onItemClick(QuickAdapter adapter, View view, int position) {
        // Only the pay-button row reacts; tapping a price or text row does nothing.
        if (dataSource.get(position).getType() == -2) {
            getOrder();
        }
    }

    private void getOrder() {
        // Creates the order for the position picked during the last load, with zero points; the
        // price itself is not sent here.
        final ArrayMap<String, Object> params = new ArrayMap<>(3);
        params.put("buy_type_id", buyPositionId);
        params.put("points", "0");
        OnDataListener listener = new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).buyPosterPosition(params);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    HttpResponse<String> response = (HttpResponse<String>) result;
                    if (response.getCode() == 200) {
                        // The result is a JSON string, and only its "id" is needed to continue to
                        // the pay dialog.
                        JSONObject orderObject = JSON.parseObject(response.getResult());
                        orderId = orderObject.getString("id");
                        startPay();
                    } else {
                        NToast.shortToast(getContext(), response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "请求出错");
            }
        };
        AsyncTaskManager.getInstance(getContext())
                .request(1, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pay dialog is told to broadcast on this action; a non-empty pay type from it is the
        // signal to fetch WeChat pay data.
        BroadcastManager.getInstance(getContext()).addAction(PAY_ORDER, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                payType = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(payType)) {
                    requestPayInfo();
                }
            }
        });

        // Receives the prepay id of a finished WeChat payment under the same action name that
        // startRealWXPay puts into extData and buildSerializable passes as "type".
        BroadcastManager.getInstance(getContext()).addAction("wx_pay_poster_position_order", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String prepayid = intent.getStringExtra("String");

                // Example: if "p1" was stored and "p1" arrives, the purchase is accepted; an empty
                // value on either side, or "p1" against "p2", shows the error toast and stops.
                if (TextUtils.isEmpty(prepayid) || TextUtils.isEmpty(prepayId) || !prepayId.equals(prepayid)) {
                    ToastHelper.showToast("支付出现问题", getContext());
                    return;
                }

                // The broadcast can arrive after the fragment is detached; then no status screen
                // is opened and nothing is finished.
                if (getContext() != null) {
                    PosterStatusFragment.buy(BuyPosterPositionFragment.this);
                    finishForResult();
                }
            }
        });
    }

    protected void startPay() {
        PayDialogFragment dialogFragment = new PayDialogFragment();
        // The dialog must know PAY_ORDER so that its choice reaches the receiver registered in
        // onCreate.
        dialogFragment.setBrocastAction(PAY_ORDER);
        buildSerializable(dialogFragment);
        dialogFragment.show(getChildFragmentManager(), "payDialogFragment");
    }

    private void buildSerializable(PayDialogFragment dialogFragment) {
        Bundle bundle = new Bundle();
        bundle.putString("Increment_id", orderId);
        bundle.putString("price", totalPrice);
        // Passes along the action name used for the WeChat result, together with the order id and
        // price.
        bundle.putString("type", "wx_pay_poster_position_order");

        dialogFragment.setArguments(bundle);
    }

    private void requestPayInfo() {
        // The loading dialog stays up until onError or onNext dismisses it.
        LoadDialog.show(getContext());
        Map<String, Object> map = new ArrayMap<>();
        map.put("total_money", totalPrice);
        // The request always sends pay_type 3; the received payType only decides whether the
        // request is made.
        map.put("pay_type", 3);
        map.put("ad_id", orderId);
        map.put("points", 0);

        // Total and original amount are the same price because no points are applied.
        map.put("original_amount", totalPrice);
        map.put("paypassword", "");

        Subscriber<WXStartPayResponse> subscriber = new Subscriber<WXStartPayResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), e.toString());
            }

            @Override
            public void onNext(WXStartPayResponse wxStartPayInfo) {
                LoadDialog.dismiss(getContext());
                if (wxStartPayInfo.getCode() == 200) {
                    startRealWXPay(wxStartPayInfo.getData());
                } else {
                    NToast.shortToast(getContext(), wxStartPayInfo.getMessage());
                }
            }
        };

        HttpMethods.getInstance().payPosterPosition(map, subscriber);
    }

    private void startRealWXPay(WXStartPayResponse.DataBean data) {
        // Stored before sendReq so the result broadcast can be compared with it.
        prepayId = data.getPrepayid();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(),
                Constant1.WEIXIN_APP_ID, true);
        PayReq req = new PayReq();
        req.appId = Constant1.WEIXIN_APP_ID;
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        // "Sign=WXPay" is the fixed package value that the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        // This tag is the same string as the result broadcast action.
        req.extData = "wx_pay_poster_position_order";
        req.sign = data.getSign();
        wxapi.sendReq(req);
        LoadDialog.dismiss(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both receivers from onCreate are removed here, so no broadcast reaches a fragment whose
        // view is gone.
        BroadcastManager.getInstance(getContext()).destroy(PAY_ORDER);
        BroadcastManager.getInstance(getContext()).destroy("wx_pay_poster_position_order");
    }
}
