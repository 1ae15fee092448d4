/*
 * Shows one tab of the user's order list, fetched page by page from the server, with
 * pull-to-refresh, load-more and per-order actions such as cancel, delete, pay, confirm receipt,
 * view logistics and exchange. The tab index given to newInstance decides which order state is
 * requested, which named broadcasts the fragment listens for and sends, and how payment requests
 * are tagged. Responses from myOrderList are appended to the shared orderList, which the adapter
 * was built with, while curPage, currentCount and totalCount carry paging state between requests.
 * Other tabs, the detail screen and an EventBus message trigger reloads, and each of them ends in
 * clearAdapter. Payment is a chain: the pay button opens a PayDialogFragment, its broadcast starts
 * a server call for payment parameters, the WeChat SDK is launched, and a result broadcast checks
 * the prepay id before the finish screen opens.
 */
package com.valvatro.dexin.secondui.frag.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.response.GetExchangeSetResponse;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderDetailsActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderPayFinishActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.my.order.OrderCommonAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.OrderBean;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.pay.InputPayPswDialog;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.secondui.util.MyCenterDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.CustomLoadMoreView;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * 我的订单列表通用页面
 */
public class OrderCommonFragment extends BaseFragment {

    /**
     * Request-type tags passed through requestData so that failure handling knows whether a page
     * number has to be rolled back. Only LOAD_REQUEST_MORE causes requestDataFail to decrement
     * curPage.
     */
    private static final String LOAD_REQUEST_FIRST = "LOAD_REQUEST_FIRST";
    private static final String LOAD_REQUEST_MORE = "LOAD_REQUEST_MORE";

    /**
     * Static, so it is shared by every instance. newInstance() overwrites it each time. Dialogs,
     * LoadDialog and intents use the fragment's own context instead.
     */
    private static Context mContext;     //上下文环境context

    /**
     * Tab index read from the arguments in onCreateView. Per the inline comments, 0 is all orders,
     * 1 unpaid and 3 awaiting receipt. Tabs 0, 1 and 3 get their own refresh broadcast, tab 4 is
     * sent to the server as 7, and any other value is sent unchanged.
     */
    private int orderLocation;

    /**
     * One-based page number. It is reset to 1 on pull-to-refresh and clearAdapter, incremented
     * just before a load-more request, and decremented again if that request fails.
     */
    private int curPage = 1;              //当前页码

    /**
     * Number of rows held after the last successful load. It is compared with totalCount to decide
     * whether load-more ends.
     */
    private int currentCount;             //当前加载的数量
    /**
     * Total number of orders the server reports for this tab, refreshed from getCount on every
     * successful response.
     */
    private int totalCount = 0;             //总共请求的数量
    /**
     * Written only by showLayoutStyle: true while the list is shown, false while the empty layout
     * is shown.
     */
    private boolean hasData = false;               //标识当前界面是否有数据

    private GlideRecyclerView rv;     //recycleView
    private OrderCommonAdapter adapter;       //适配器

    /**
     * The list handed to the adapter constructor. requestData and clearAdapter clear it and append
     * to it in place and then notify the adapter, so the reference itself is never reassigned.
     */
    public List<OrderBean.DataBean.OrderListBean> orderList = new ArrayList<>();    //数据集合

    private ImageView iv_normal;            //没有数据的显示图片
    private FrameLayout fl_progress;       //没有数据时显示的布局

    /**
     * Created anew for each pay click in showPayOrderDialog.
     */
    private PayDialogFragment payDialogFragment;  //支付dialog实例
    /**
     * Shop id from the most recent payOrder click. It is forwarded both to the pay dialog bundle
     * and to the finish screen.
     */
    private int mShopId;
    /**
     * Filled from the pay-method broadcast. Only whether it is empty is checked before the WeChat
     * payment flow starts.
     */
    private String payType;    //支付方式
    /**
     * Recorded by showPayOrderDialog because the later pay-method broadcast carries only the pay
     * type, not the order to pay.
     */
    private String orderId;    //支付订单ID（传给服务器用）
    /**
     * Set in startRealWXPay. The result receivers accept a payment only when the broadcast id
     * equals this value.
     */
    private String prepayId;   //微信支付接口返回的预支付ID，作为标识

    /**
     * Built on the first delete and reused for later delete confirmations.
     */
    private MyCenterDialogUtil dialogUtil;

    /**
     * Exchange time limit returned by getexchangeset and passed to the adapter. It stays 0 when
     * that request fails.
     */
    private int exchange_hour;

    /**
     * 创建fragment实例
     *
     * @param context 上下文环境
     * @param page    顺序
     */
    public static OrderCommonFragment newInstance(Context context, int page) {
        mContext = context;
        Bundle bundle = new Bundle();
        // The tab index travels in the arguments Bundle, which Android keeps when it re-creates
        // the fragment, rather than in a field.
        bundle.putInt("orderLocation", page);
        OrderCommonFragment mFragment = new OrderCommonFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    //视图创建
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here so the value is ready before onActivityCreated uses it to choose which
        // broadcasts to register.
        orderLocation = getArguments().getInt("orderLocation");   //接受传进来的标志，根据不同地位区分不同fragment
        return inflater.inflate(R.layout.fragment_order_common, container, false);
    }

    /**
     * Order matters here. Receivers are registered first. initView must run before getExchangeTime
     * because initAdapter uses rv. request() fires at once, possibly before the adapter exists,
     * which is why requestData handles a null adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initOpenEventBus();       //开启eventBus
        initSwitchBroadcast();    //切换注册对应位置广播
        initRefreshBroadcast();   //注册刷新广播
        initView();
        getExchangeTime();        //通过接口获取置换时限，然后初始化适配器
        request();
    }

    /**
     * The adapter is built only after this call answers, on success or on failure. On failure the
     * adapter receives an exchange_hour of 0.
     */
    private void getExchangeTime() {
        HttpMethods.getInstance().invokeAnXin(HttpMethods.getInstance().getAnXinInterface().getexchangeset(), new HttpMethods.RequestListener<GetExchangeSetResponse>() {
            @Override
            public void onResponse(GetExchangeSetResponse response) {
                // Converts the server's text to hours, for example "24" becomes 24.
                exchange_hour = Integer.parseInt(response.getExchange_hour());
                initAdapter();
            }

            @Override
            public void onFailed(String message) {
                initAdapter();
            }
        });
    }

    /**
     * Only tabs 0 and 1 offer payment, so only they register the pay-method and pay-result
     * receivers. onDestroy removes the same pairs.
     */
    private void initSwitchBroadcast() {
        switch (orderLocation) {
            case 0:
                //开启广播事件，根据支付类型跳转到相应的支付方法
                initAllOrderBroadcast();
                break;
            case 1:
                initUnPayBroadcast();
                break;
            //其他位置不处理
        }
    }

    private void initAllOrderBroadcast() {
        //全部订单fragment中支付广播
        BroadcastManager.getInstance(getActivity()).addAction("MY_PAY_All_ORDER", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The pay dialog broadcasts the chosen method under the action set in
                // showPayOrderDialog. Any non-empty value starts the WeChat flow for the order
                // recorded in orderId.
                payType = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(payType)) {
                    startWXPay(orderId);
                }
            }
        });
        //全部订单支付完成
        BroadcastManager.getInstance(getActivity()).addAction("wx_pay_my_all_order", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String prePay = intent.getStringExtra("String");
                // Success needs both ids to be non-empty and equal. If the stored prepayId is
                // still null because no payment was launched, the toast branch runs.
                if (!TextUtils.isEmpty(prePay) && !TextUtils.isEmpty(prepayId) && prepayId.equals(prePay)) {
                    openOrderFinishActivity();
                } else {
                    ToastHelper.showToast("支付出现问题", getContext());
                }
                // The host activity is finished after every result, whether or not the ids
                // matched.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    //未支付订单fragment中支付广播
    private void initUnPayBroadcast() {
        //开启广播 选择支付方式
        BroadcastManager.getInstance(getActivity()).addAction("MY_PAY_UN_PAY_ORDER", new BroadcastReceiver() {
            // Same pay-method handling as tab 0, but under the unpaid-tab action that
            // showPayOrderDialog sets when orderLocation is 1.
            @Override
            public void onReceive(Context context, Intent intent) {
                payType = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(payType)) {
                    startWXPay(orderId);
                }
            }
        });

        //根据preId 做出响应 判断是否支付成功
        BroadcastManager.getInstance(getActivity()).addAction("wx_pay_my_unpay_order", new BroadcastReceiver() {
            // Unpaid-tab result receiver. It uses the same prepay id comparison and always
            // finishes the host activity afterwards.
            @Override
            public void onReceive(Context context, Intent intent) {
                String prePay = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(prePay) && !TextUtils.isEmpty(prepayId) && prepayId.equals(prePay)) {
                    openOrderFinishActivity();
                } else {
                    ToastHelper.showToast("支付出现问题", getContext());
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    //跳转到订单完成页面
    private void openOrderFinishActivity() {
        // The finish screen gets the shop id from the last payOrder click, a fixed quantity of 1,
        // and an entry marker naming the order list.
        Intent intent = new Intent(getActivity(), MyOrderPayFinishActivity.class);
        intent.putExtra("shopId", mShopId);
        intent.putExtra("shopNum", 1);
        intent.putExtra("intoType", "orderList");
        startActivity(intent);
    }

    //区分不同界面，设置点击回调
    private void initRefreshBroadcast() {
        //分别在0,1,3位置上，注册不同订单类型刷新
        if (orderLocation == 0) {  //注册全部订单的刷新
            // Each refresh name here matches what sibling tabs send after cancel or
            // confirm-receipt. For example, a cancel on tab 0 sends REFRESH_UNPAY_ORDERS_LIST,
            // which tab 1 registers.
            initBroadcastReceiver("REFRESH_All_ORDERS_LIST");

        } else if (orderLocation == 1) {   //注册待支付订单刷新
            initBroadcastReceiver("REFRESH_UNPAY_ORDERS_LIST");

        } else if (orderLocation == 3) {   //注册待收货订单刷新
            initBroadcastReceiver("REFRESH_UNRECEIVE_ORDERS_LIST");
        }
        //注册详情页回调广播
        callBackOrderDetails();
    }

    private void initBroadcastReceiver(String broadcastname) {
        // Any broadcast under this name reloads this tab from page 1 through clearAdapter.
        BroadcastManager.getInstance(getActivity()).addAction(broadcastname, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //刷新数据
                clearAdapter();
            }
        });
    }

    //详情页点击按钮后，根据广播中的位置信息刷新列表页
    private void callBackOrderDetails() {
        // Registered on every tab. The String extra lists which tabs should reload: "0" reloads
        // tab 0 only, "0,1" reloads tabs 0 and 1, and "0,3" reloads tabs 0 and 3. Any other value,
        // or a tab outside the listed set, ignores the broadcast.
        BroadcastManager.getInstance(getActivity()).addAction("REFRESH_ORDER_LIST", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int orderId = intent.getIntExtra("Position", 0);     //接受订单位置id
                String acceptLocation = intent.getStringExtra("String");   //接受需要刷新的列表位置info
                if (orderLocation == 0 && !TextUtils.isEmpty(acceptLocation) && acceptLocation.equals("0")) {
                    clearAdapter();
                }
                if ((orderLocation == 0 || orderLocation == 1) && !TextUtils.isEmpty(acceptLocation) && acceptLocation.equals("0,1")) {
                    clearAdapter();
                }
                if ((orderLocation == 0 || orderLocation == 3) && !TextUtils.isEmpty(acceptLocation) && acceptLocation.equals("0,3")) {
                    clearAdapter();
                }
            }
        });
    }

    //findViewById
    private void initView() {
        findViewById();
    }

    private void findViewById() {
        // Runs from onActivityCreated, after onCreateView has returned the inflated view, so
        // getView() has the layout.
        rv = getView().findViewById(R.id.rv);
        iv_normal = getView().findViewById(R.id.iv_normal);
        fl_progress = getView().findViewById(R.id.fl_progress);
        swipeRefreshLayout = getView().findViewById(R.id.swipeRefreshLayout);
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    //init Adapter
    private void initAdapter() {
        // Called from the exchange-time callback, so the adapter can appear after the first page
        // of data has already arrived.
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new OrderCommonAdapter(getContext(), getActivity(), orderList, orderLocation, exchange_hour);
        adapter.bindToRecyclerView(rv);
        // This layout is shown by the adapter while its data list is empty.
        adapter.setEmptyView(R.layout.order_loading_layout);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem gives null when nothing exists at the position, and the handler then
                // does nothing.
                final OrderBean.DataBean.OrderListBean item = (OrderBean.DataBean.OrderListBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_exchange:
                        //置换
                        TextView tv_all_prices = (TextView) adapter.getViewByPosition(position, R.id.tv_all_prices);
                        // The price in the prompt is read back from the row's total label by
                        // stripping the total prefix and currency sign. For example, that prefix
                        // plus the sign plus "99.00" leaves "99.00".
                        String allPrices = tv_all_prices.getText().toString().replace("合计:" + MyUtils.getRMBSignal(), "");
                        new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme).setTitle("提示")
                                .setMessage(String.format("该商品可置换成%s换购券，置换后该商品将不会发货，确定置换吗？", allPrices))
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Confirming does not exchange straight away: exchangeRush
                                        // first asks for the pay password.
                                        exchangeRush(item.getIncrement_id(), position);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                }
            }
        });
        attachAdapterListener();
    }

    /**
     * The orderexchange request is sent only from the dialog's Success callback. Fail just shows a
     * message and sends no request.
     */
    private void exchangeRush(final String increment_id, final int position) {
        InputPayPswDialog inputPayPswDialog = InputPayPswDialog.newInstance("exchangeRush", "");
        inputPayPswDialog.setFinalListener(new InputPayPswDialog.onFinalListener() {
            @Override
            public void Success(String pay_types, String psd) {
                HttpMethods.getInstance().invokeAnXin(HttpMethods.getInstance().getAnXinInterface().orderexchange(increment_id), new HttpMethods.RequestListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showMsg("置换成功");
                        // Reloads through request(), which on tab 0 also shows the loading dialog.
                        request();
                    }

                    @Override
                    public void onFailed(String message) {
                        showMsg(message);
                    }
                });
            }

            @Override
            public void Fail() {
                showMsg("密码错误");
            }
        });
        inputPayPswDialog.show(getChildFragmentManager(), "exchangeRush");
    }

    /**
     * Runs only after the adapter exists, since both binders need it.
     */
    private void attachAdapterListener() {
        bindRefreshListener();  //重新设定监听器
        bindItemBtnsListener(); //设置item按钮的监听器
    }

    //设置下拉刷新和上拉加载
    private void bindRefreshListener() {
        loadMoreListener(); //重新设定上拉加载监听器
        upFetchListener();  //重新设定下拉刷新监听器
    }

    /**
     * The adapter forwards row button taps here, and each tap is routed to its own request or
     * dialog.
     */
    private void bindItemBtnsListener() {

        if (adapter != null) {
            adapter.setOrderBtnsClick(new OrderCommonAdapter.OnOrderBtnClickListener() {
                @Override
                public void cancelOrder(String orderId, int position) {
                    //取消订单
                    requestCancelOrder(orderId, position);
                }

                @Override
                public void deleteOrder(String orderId, int position) {
                    //删除订单
                    showDeleteOrderDialog(orderId, position);
                }

                @Override
                public void payOrder(String orderId, String orderSimpleInfo, int shopID, int buyNowType) {
                    //支付订单
                    mShopId = shopID;
                    showPayOrderDialog(orderId, orderSimpleInfo, buyNowType);
                }

                @Override
                public void remindSendOrder() {
                    //提醒卖家发货
                    requestRemindSend();
                }

                @Override
                public void affirmReceiveOrder(String orderId, int orderLocation, String orderSimpleInfo) {
                    //确认收货
                    if (orderLocation == 1) {
                        showRefundDialog(orderId, orderSimpleInfo);
                    } else {
                        requestAffirmReceive(orderId);
                    }
                }

                @Override
                public void seeLogistics(String orderId) {
                    requestSeeLogistice(orderId);
                }

                @Override
                public void seeRefundDetails(String refundInfo, String orderId) {
                }
            });

            //监听打开订单详情监听器
            adapter.setOpenActivity(new OrderCommonAdapter.OnOpenActivityListener() {
                @Override
                public void openOrderDetail(String orderId, int position, String orderSimpleInfo, String state) {
                    // The detail screen gets the order id, the row position, this tab's index and
                    // the price text.
                    Intent intent = new Intent(getActivity(), MyOrderDetailsActivity.class);
                    intent.putExtra("increment_id", orderId);
                    intent.putExtra("order_position", position);
                    intent.putExtra("orderLocation", orderLocation);
                    intent.putExtra("prices", orderSimpleInfo);
                    startActivity(intent);      //跳转到详情页
                }
            });
        }
    }

    /**
     * Confirm sends the receipt request. Cancel just closes the dialog.
     */
    private void showRefundDialog(final String increment_id, String orderSimpleInfo) {
        MyCenterDialogUtil dialog = new MyCenterDialogUtil(getActivity());
        dialog.showDialog(orderSimpleInfo, "取消", "确认",
                R.color.frag_blue, R.color.frag_blue, new MyCenterDialogUtil.MyCenterDialogListener() {
                    @Override
                    public void clickConfirm() {
                        requestAffirmReceive(increment_id);
                    }

                    @Override
                    public void clickCancel() {
                    }
                });
    }

    //查看物流
    private void requestSeeLogistice(String orderId) {

        // Rapid repeat taps are ignored, so only one logistics page opens.
        if (MyUtils.getInstance().isFastClick()) {       //避免频繁点击
            return;
        }
        Intent intent = new Intent(getActivity(), ShoppingWebActivity.class);
        intent.putExtra("showTitle", true);
        intent.putExtra("title", "查看物流");
        // The web page receives the cached access token and the order number as query parameters.
        intent.putExtra("weburl", "https://h5.shop.example/#/logistics?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&number=" + orderId);
        startActivity(intent);

    }

    //确认收货
    private void requestAffirmReceive(String orderId) {
        // The loader is dismissed in onCompleted or onError, whichever ends the stream.
        LoadDialog.show(getContext());  //显示加载动画
        HttpMethods.getInstance().affirmReceiveOrder(orderId, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                ToastHelper.showToast(getResources().getString(R.string.my_affirm_receive_success), getContext());
                LoadDialog.dismiss(getContext()); //隐藏加载动画
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showToast(getResources().getString(R.string.my_affirm_receive_error), getContext());
                LoadDialog.dismiss(getContext()); //隐藏加载动画
            }

            @Override
            public void onNext(BaseBean data) {
                if (data == null) {
                    return;
                }
                // The code arrives as text and is parsed to an int. Only 200 reloads this tab, but
                // the sibling broadcast is sent for any non-null response: tab 0 tells the
                // awaiting-receipt tab, and tab 3 tells the all-orders tab.
                int code = Integer.valueOf(data.code);
                if (code == 200) {
                    //刷新界面
                    clearAdapter();
                }
                if (orderLocation == 0) {
                    //发送广播 用来更新列表
                    BroadcastManager.getInstance(getContext()).sendBroadcast("REFRESH_UNRECEIVE_ORDERS_LIST");
                } else if (orderLocation == 3) {
                    BroadcastManager.getInstance(getContext()).sendBroadcast("REFRESH_All_ORDERS_LIST");
                }
            }
        });
    }

    //提醒卖家发货
    private void requestRemindSend() {
        //显示提醒卖家发货成功
        ToastHelper.showToast(getResources().getString(R.string.my_remind_send_success), getContext());
    }

    //调用微信支付请求（服务器返回微信支付需要的信息）
    private void startWXPay(String mOrderId) {
        // A response with code 200 launches the SDK. Any other code, or an error, only closes the
        // loader.
        LoadDialog.show(getContext());
        HttpMethods.getInstance().startWXPay(mOrderId, new Subscriber<WXStartPayResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onNext(WXStartPayResponse wxStartPayResponse) {
                if ((wxStartPayResponse != null) && (wxStartPayResponse.getCode() == 200)) {
                    startRealWXPay(wxStartPayResponse.getData());    //调起微信支付接口
                }
            }
        });
    }

    //调起微信支付接口
    private void startRealWXPay(WXStartPayResponse.DataBean data) {
        // Saved before the SDK call so the later result broadcast can be matched to this payment.
        prepayId = data.getPrepayid();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        PayReq req = new PayReq();
        req.appId = Constant1.WEIXIN_APP_ID;  //微信开放平台审核通过的应用APPID
        req.partnerId = data.getPartnerid();  //微信支付分配的商户号
        req.prepayId = data.getPrepayid();        //预支付订单ID，微信生成的
        req.packageValue = "Sign=WXPay";     //固定值Sign=WXPay
        req.nonceStr = data.getNoncestr();    //随机字符串
        req.timeStamp = data.getTimestamp();    //时间戳
        // Tags the request with the launching tab: tab 0 as AllOrderPay and tab 1 as UnPayOrder.
        // Other tabs leave extData unset.
        if (orderLocation == 0) {
            req.extData = "AllOrderPay";
        } else if (orderLocation == 1) {
            req.extData = "UnPayOrder";
        }
        req.sign = data.getSign();                //签名
        wxapi.sendReq(req); //传递参数到微信支付页，并返回（调起微信API）

        // The loader closes once the request has been handed to the SDK, without waiting for the
        // user to pay.
        LoadDialog.dismiss(getContext());
    }

    //显示支付对话框
    private void showPayOrderDialog(String orderId, String orderSimpleInfo, int buyNowType) {
        // Kept so the pay-method broadcast, which carries no order id, pays the right order.
        this.orderId = orderId;  //记录进来的订单id
        payDialogFragment = new PayDialogFragment();
        // The action name must match the receiver that initSwitchBroadcast registered for this
        // tab. Other tabs set no action.
        if (orderLocation == 0) {  //全部订单
            payDialogFragment.setBrocastAction("MY_PAY_All_ORDER");   //支付广播，选择支付方式
        } else if (orderLocation == 1) {   //待支付订单
            payDialogFragment.setBrocastAction("MY_PAY_UN_PAY_ORDER");
        }
        Bundle bundle = new Bundle();
        bundle.putString("Increment_id", orderId);
        bundle.putString("price", orderSimpleInfo);
        bundle.putString("type", "order");
        bundle.putInt("shopId", mShopId);
        bundle.putInt("shopNum", 1);
        bundle.putInt("buyNowType", buyNowType);
        payDialogFragment.setArguments(bundle);
        payDialogFragment.setIncrement_id(orderId);
        // Shown on the activity's fragment manager rather than this fragment's child manager.
        payDialogFragment.show(getActivity().getSupportFragmentManager(), "payDialogFragment");
    }

    //显示商品删除
    private void showDeleteOrderDialog(final String orderId, final int position) {
        // Created on first use and kept for later deletes.
        if (dialogUtil == null) {
            dialogUtil = new MyCenterDialogUtil(getContext());
        }
        dialogUtil.showDialog("确认删除订单？", "取消", "确认",
                R.color.frag_blue, R.color.frag_blue, new MyCenterDialogUtil.MyCenterDialogListener() {
                    @Override
                    public void clickConfirm() {
                        requestDeleteOrder(orderId, position);
                    }

                    @Override
                    public void clickCancel() {

                    }
                });
    }

    //删除订单
    private void requestDeleteOrder(String orderId, final int position) {

        LoadDialog.show(getContext());     //开启加载动画
        //开始删除订单请求
        HttpMethods.getInstance().deleteOrder(orderId, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                ToastHelper.showToast(getContext().getResources().getString(R.string.my_delete_order_success), getContext());
                LoadDialog.dismiss(getContext());    //隐藏加载动画
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showToast(getContext().getResources().getString(R.string.my_delete_order_error), getContext());
                LoadDialog.dismiss(getContext());    //隐藏加载动画
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                int code = Integer.valueOf(baseBean.code);
                if (code == 200) {
                    //删除本地数据列表中对应的订单
                    if (adapter != null) {
                        // Removes the row at the position captured when the button was tapped,
                        // then redraws the whole list.
                        adapter.remove(position);  //删除
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs for every non-null response, so deleting the last row switches to the empty
                // layout.
                showListOrEmpty();
            }
        });
    }

    //取消订单
    private void requestCancelOrder(final String orderId, final int position) {

        LoadDialog.show(getContext());     //开启加载动画
        //开始取消订单请求
        HttpMethods.getInstance().cancelOrder(orderId, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                ToastHelper.showToast(getContext().getResources().getString(R.string.my_cancel_order_success), getContext());
                LoadDialog.dismiss(getContext());    //隐藏加载动画
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showToast(getContext().getResources().getString(R.string.my_cancel_order_error), getContext());
                LoadDialog.dismiss(getContext());    //隐藏加载动画
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                int code = Integer.valueOf(baseBean.code);
                // Only 200 removes the row locally. The sibling broadcast below goes out for any
                // non-null response.
                if (code == 200) {
                    //删除本地数据列表中对应的订单
                    if (adapter != null) {
                        adapter.remove(position);  //删除指定位置
                        adapter.notifyDataSetChanged();
                    }
                }
                showListOrEmpty();
                // After a cancel, tab 0 tells the unpaid tab to reload, and the unpaid tab tells
                // the all-orders tab.
                if (orderLocation == 0) {
                    //发送广播 用来更新列表
                    BroadcastManager.getInstance(getContext()).sendBroadcast("REFRESH_UNPAY_ORDERS_LIST");
                } else if (orderLocation == 1) {
                    BroadcastManager.getInstance(getContext()).sendBroadcast("REFRESH_All_ORDERS_LIST");
                }
            }
        });
    }


    //初始化开启事件总线
    private void initOpenEventBus() {
        setOpenEventBus(true);
    }


    /**
     * 配置上拉加载监听器
     */
    private void loadMoreListener() {
        if (this.adapter != null) {
            this.adapter.openLoadAnimation();       //打开上拉加载动画
            // Load-more stays off while the first page does not fill the screen.
            this.adapter.disableLoadMoreIfNotFullPage();    //在第一页就禁止掉上拉加载的监听和功能
            this.adapter.setLoadMoreView(new CustomLoadMoreView());   //设置加载更多的自定义界面
            //监听上拉加载监听器
            this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                @Override
                public void onLoadMoreRequested() {
                    // Waits one second, then decides. For example, with 20 loaded of 20 the list
                    // ends; with 10 loaded of 25 curPage becomes 2 and the next page is requested.
                    rv.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            //数据已全部加载，显示已加载完所有数据
                            if (currentCount >= totalCount) {
                                adapter.loadMoreEnd();
                            } else {
                                //页码+1
                                curPage++;
                                //开始分页，请求更多数据
                                requestData(LOAD_REQUEST_MORE);
                            }
                        }
                    }, 1000);
                }
            }, rv);
        }
    }

    /**
     * 配置下拉刷新监听器
     */
    private void upFetchListener() {
        //监听下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Only the page number is reset here. Old rows stay until a non-empty first page
                // arrives, so a failed refresh leaves the list as it was.
                curPage = 1;          //置为第一页
                requestData(LOAD_REQUEST_FIRST);
            }
        });
    }

    /**
     * 启动请求
     */
    public void request() {
        // Only tab 0 shows the loader for this load. onNext or requestDataFail closes it.
        if (orderLocation == 0) {
            LoadDialog.show(getContext());     //开启加载动画
        }
        requestData(LOAD_REQUEST_FIRST);
    }

    /**
     * 初始化数据（包括前几页和更多）
     */
    public void requestData(final String requestType) {
        // Maps the tab to the server's status value: tab 4 sends "7", and any other tab sends its
        // own index, for example tab 3 sends "3".
        int location = 0;
        if (orderLocation == 4) {
            location = 7;
        } else {
            location = orderLocation;
        }
        HttpMethods.getInstance().myOrderList(String.valueOf(curPage), String.valueOf(location), new Subscriber<OrderBean>() {
            @Override
            public void onCompleted() {
                // On success this is where the pull-to-refresh spinner stops. On failure,
                // requestDataFail stops it.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                requestDataFail(requestType);
            }

            @Override
            public void onNext(OrderBean orderBean) {
                // The loader is closed on every response, including non-200 codes.
                LoadDialog.dismiss(getContext());    //隐藏加载动画
                if (orderBean == null) {
                    return;
                }
                if (orderBean.getCode() == 200) {
                    if (orderBean.getData() != null) {
                        //总数
                        totalCount = Integer.valueOf(orderBean.getData().getCount());
                        //请求回调数据正常
                        if (orderBean.getData().getOrderList() != null && orderBean.getData().getOrderList().size() > 0) {
                            //请求类型是第一次请求加载
                            if (curPage == 1) {
                                //清空所有的数据集合
                                if (orderList != null) {
                                    orderList.clear();
                                }
                            }
                            orderList.addAll(orderBean.getData().getOrderList());
                            // The exchange-time call may not have built the adapter yet. Rows stay
                            // in orderList, which initAdapter later passes to the adapter. This
                            // early return also skips showListOrEmpty.
                            if (adapter == null) {
                                currentCount = orderList.size();
                                return;
                            }
                            //刷新adapter
                            adapter.notifyDataSetChanged();
                            //设置当前加载的数量
                            currentCount = adapter.getData().size();
                            //根据不同的请求类型，设置不同的上拉和下拉状态
                            if (curPage > 1) {     //加载更多
                                if (currentCount < totalCount) {
                                    adapter.loadMoreComplete();
                                } else if (currentCount == totalCount) {
                                    adapter.loadMoreEnd();
                                }
                            }
                            // Turns load-more on or off for the new count, including after page 1.
                            checkLoadDataOnOff(); //刷新后重新检测上拉加载下拉刷新状态
                        }
                    }
                } else {
                    //请求失败
                    requestDataFail(requestType);
                }
                // Switches between the list and the empty layout after every non-null response, on
                // success or failure.
                showListOrEmpty();
            }
        });
    }

    /**
     * 清空适配器数据
     */
    public void clearAdapter() {
        // Empties the list and redraws at once, so stale rows disappear before page 1 is fetched
        // again. Every refresh broadcast and EventBus code 17 comes here.
        if (orderList != null) {
            orderList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        curPage = 1;
        requestData(LOAD_REQUEST_FIRST);
    }

    /**
     * 检测上拉加载下拉刷新开关状态
     */
    private void checkLoadDataOnOff() {
        // For example, 45 loaded of 45 turns load-more off, while 20 of 45 turns it on and stops
        // any up-fetch in progress.
        if (adapter.getData().size() >= totalCount) {
            adapter.setEnableLoadMore(false);
            adapter.setUpFetchEnable(true);
        } else {
            adapter.setEnableLoadMore(true);
            adapter.setUpFetching(false);
            adapter.setUpFetchEnable(false);
        }
    }


    /**
     * 判断当前界面有没有显示Adapter中的数据
     */
    public void showListOrEmpty() {
        // Does nothing while the adapter is not yet built.
        if (adapter != null) {
            if (adapter.getData().size() > 0) {
                showLayoutStyle(1);
            } else {
                showLayoutStyle(2);
            }
        }
    }

    /**
     * 显示布局的数据（有数据或者无数据等界面）
     *
     * @param state 当前状态
     */
    private void showLayoutStyle(int state) {
        // 1 shows the list and 2 shows the empty image. Any other value changes nothing.
        switch (state) {
            case 1:
                rv.setVisibility(View.VISIBLE);
                fl_progress.setVisibility(View.GONE);
                hasData = true;
                break;
            case 2:
                rv.setVisibility(View.GONE);
                showNoDataImageView();
                fl_progress.setVisibility(View.VISIBLE);
                hasData = false;
                break;

        }
    }

    /**
     * 显示没有数据的页面
     */
    private void showNoDataImageView() {

        iv_normal.setImageResource(R.drawable.iv_no_order1);//设置背景图片

    }

    /**
     * 请求数据失败的调用
     */
    private void requestDataFail(String requestType) {
        // Only a failed load-more rolls back curPage, which was incremented before the request.
        // For example, if page 3 fails, curPage returns to 2 and the next load-more asks for page
        // 3 again.
        if (!TextUtils.isEmpty(requestType) && requestType.equals(LOAD_REQUEST_MORE)) {
            //页面减减
            curPage--;
            if (adapter != null) {
                //设置当前为上拉加载失败的状态
                adapter.loadMoreFail();
            }
        }

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false); //停止刷新动画
        }
        // Every failure, first load or more, shows the load-failed toast and closes the loader.
        NToast.shortToast(getContext(), R.string.load_fail);
        LoadDialog.dismiss(getContext());    //隐藏加载动画
    }

    /**
     * 接收事件总线
     */
    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Message code 17 reloads the list from page 1. Other codes are ignored.
        switch (eventMsg.getMsgCode()) {
            case 17:   //收到订单状态切换信息，刷新订单列表
                clearAdapter();
                break;
        }
    }

    //fragment销毁
    @Override
    public void onDestroy() {
        // Calls destroy on exactly the action names this tab registered: the pay pair for tabs 0
        // and 1, the tab's own refresh name, and REFRESH_ORDER_LIST, which every tab registers.
        super.onDestroy();
        //移出广播
        if (orderLocation == 0) {
            BroadcastManager.getInstance(getContext()).destroy("MY_PAY_All_ORDER");
            BroadcastManager.getInstance(getContext()).destroy("wx_pay_my_all_order");
        } else if (orderLocation == 1) {
            BroadcastManager.getInstance(getContext()).destroy("MY_PAY_UN_PAY_ORDER");
            BroadcastManager.getInstance(getContext()).destroy("wx_pay_my_unpay_order");
        }
        if (orderLocation == 0) {
            BroadcastManager.getInstance(getContext()).destroy("REFRESH_All_ORDERS_LIST");
        } else if (orderLocation == 1) {
            BroadcastManager.getInstance(getContext()).destroy("REFRESH_UNPAY_ORDERS_LIST");
        } else if (orderLocation == 3) {
            BroadcastManager.getInstance(getContext()).destroy("REFRESH_UNRECEIVE_ORDERS_LIST");
        }
        BroadcastManager.getInstance(getContext()).destroy("REFRESH_ORDER_LIST");
        // Clears the static context that all instances share.
        mContext = null;
    }

    //FragmentHide
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("onHiddenChanged", hidden + "-----" + orderLocation);
    }

    //FragmentVisi
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", isVisibleToUser + "-----" + orderLocation);
        // Each time the tab becomes visible to the user it reloads. On tab 0 this also shows the
        // loading dialog.
        if (isVisibleToUser) {
            request();
        }
    }
}
