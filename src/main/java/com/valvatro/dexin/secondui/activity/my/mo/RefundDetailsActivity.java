/*
 * Shows the after-sale refund state of one order item and offers the action that state allows.
 * Each time the screen resumes, getRefundDetails posts the item id from the "goodBean" extra. It
 * stores the amount, order id, item id and jump value from the reply, fills the header, and maps
 * the server's item_status string to mRefundStatus. showDiffRefundExplain then inflates the
 * matching panel into fl_content before the customer block is filled. Panel buttons either call
 * the server (cancel the return, ask for platform help) or open another page under request code 1,
 * and a RESULT_OK reply with data from those pages reloads the details.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.bean.response.OrderDetailResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.CancelAfterSaleResponse;
import com.valvatro.dexin.secondui.http.bean.response.PlatformIntoResponse;
import com.valvatro.dexin.secondui.http.bean.response.RefundDetailsResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 退款详情页面
 */
public class RefundDetailsActivity extends BaseActivity {

    //待商家审核
    public static final int REFUND_FIRST = 1;
    //商家拒绝了第一次
    public static final int BUSINESS_REFUSE_FIRST = 2;
    //商家拒绝了第二次
    public static final int BUSINESS_REFUSE_SECOND = 3;
    //退款失败
    public static final int REFUND_FAILED = 5;
    //退款成功
    public static final int REFUND_SUCCESS = 6;
    //待平台介入
    public static final int REFUND_PLATFORM_INTO = 7;
    //待买家退货
    public static final int WAIT_BUYER_RETURN_GOOD = 8;
    //待卖家收货
    public static final int WAIT_SENDER_RECEIVE_GOOD = 9;

    //当前退款状态
    private int mRefundStatus;

    /**
     * Item passed in the launching intent's "goodBean" extra. getRefundDetails reads its id
     * without a null check, so the caller must supply it, and the refuse-first panel forwards it
     * to the refund pages.
     */
    private OrderDetailResponse.DataBean.ItemsBean mItem;

    /**
     * Read from the "cancelType" extra, defaulting to 1 when it is absent.
     */
    private int mCancelType;

    /**
     * Status panel built by the last showDiffRefundExplain call; each panel builder replaces it,
     * and it is the view that gets added to fl_content.
     */
    private View mContentView;

    /**
     * Header line with the server's status text; tv_date below it holds the review time or the
     * limit time, depending on status.
     */
    private AppCompatTextView tv_describe;

    private AppCompatTextView tv_date;

    /**
     * Container that holds only the current status panel, cleared on every reload.
     */
    private FrameLayout fl_content;

    private AppCompatImageView iv_good;

    private AppCompatTextView tv_good_name;

    private AppCompatTextView tv_good_options;

    private AppCompatTextView tv_refund_money;

    private AppCompatTextView tv_refund_cause;

    private AppCompatTextView tv_refund_date;

    private AppCompatTextView tv_refund_code;

    //退款金额
    private String mSendBackMoney;
    //退款订单号
    private String mOrderId;
    //订单中商品活动ID
    private String mGoodItemId;
    //1: 直接申请退款 2: 选择退款或退货退款
    private int mJump;
    //售后人信息
    private RefundDetailsResponse.DataBean.ItemListBean.CustomerBean mCustomerBean;

    /**
     * Only intent data and views are set up here. The network load waits for onResume, which runs
     * after onCreate, so the views are bound before any reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlegood_refund_details);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        //取消类型
        mCancelType = intent.getIntExtra("cancelType", 1);
        //获得订单列表中的订单及商品信息
        mItem = (OrderDetailResponse.DataBean.ItemsBean) intent.getSerializableExtra("goodBean");
    }

    /**
     * The title bar's back action goes through finishCurActivity, so it returns the same result as
     * the hardware back key.
     */
    private void initView() {
        setTitle("退款详情", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurActivity();
            }
        });

        findView();

    }

    /**
     * Sets RESULT_OK with an empty but non-null Intent. The onActivityResult methods in these
     * pages return early on null data, so a bare setResult(RESULT_OK) would be ignored by them.
     */
    private void finishCurActivity() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Binds the header, container and customer views; the reply callbacks write to these fields,
     * so this must run before any request is made.
     */
    private void findView() {
        tv_describe = findViewById(R.id.tv_describe);
        tv_date = findViewById(R.id.tv_date);

        fl_content = findViewById(R.id.fl_content);

        iv_good = findViewById(R.id.iv_good);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_good_options = findViewById(R.id.tv_good_options);
        tv_refund_cause = findViewById(R.id.tv_refund_cause);

        tv_refund_money = findViewById(R.id.tv_refund_money);
        tv_refund_date = findViewById(R.id.tv_refund_date);
        tv_refund_code = findViewById(R.id.tv_refund_code);
    }

    /**
     * Reloading on every resume means the screen shows the server's current state whenever the
     * user comes back from another page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //获取退款详情
        getRefundDetails();
    }

    /**
     * Back is consumed and routed through finishCurActivity so the caller still receives
     * RESULT_OK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCurActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //获取订单退款详情
    private void getRefundDetails() {
        // Only the item id is sent. The reply supplies the order id and item id that
        // reqPlatformInto later posts.
        Map<String, Object> map = new ArrayMap<>();
        map.put("item_id", mItem.getItem_id());
        // The dialog is dismissed in onError and at the start of onNext; onCompleted does nothing
        // in this request.
        LoadDialog.show(this);
        HttpMethods.getInstance().getRefundDetails(map, new Subscriber<RefundDetailsResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(RefundDetailsActivity.this);
            }

            @Override
            public void onNext(RefundDetailsResponse refundDetailsResponse) {
                LoadDialog.dismiss(RefundDetailsActivity.this);
                // A null reply or null data stops here and leaves the screen as it was.
                if (refundDetailsResponse == null || refundDetailsResponse.getData() == null) {
                    return;
                }

                if (refundDetailsResponse.getCode() == 200 && refundDetailsResponse.getData() != null) {
                    //获取退款金额
                    mSendBackMoney = refundDetailsResponse.getData().getSend_back_money();
                    mOrderId = refundDetailsResponse.getData().getOrder_id();
                    mGoodItemId = refundDetailsResponse.getData().getItem_id();
                    // jump is 1 for refund only and 2 for a choice of refund or return-and-refund.
                    // refundRefuseFirst reads it, so it must be stored before
                    // showDiffRefundExplain runs below.
                    mJump = refundDetailsResponse.getData().getJump();
                    //获取订单状态
                    String item_status = refundDetailsResponse.getData().getItem_status();

                    // The header date depends on the raw status. For "7", "8", "2" and "3" the
                    // review time is shown, for "4" the date line is hidden, and any other value
                    // shows the limit time. An empty status leaves the header untouched.
                    if (!TextUtils.isEmpty(item_status)) {
                        if (item_status.equals("7") || item_status.equals("8") ||
                                item_status.equals("2") || item_status.equals("3")) {
                            setHeadViewData(refundDetailsResponse.getData().getShow_status(), refundDetailsResponse.getData().getReview_time());
                        } else if (item_status.equals("4")) {
                            tv_describe.setText(refundDetailsResponse.getData().getShow_status());
                            tv_date.setVisibility(View.GONE);
                        } else {
                            setHeadViewData(refundDetailsResponse.getData().getShow_status(), refundDetailsResponse.getData().getLimit_time());
                        }
                    }

                    //设置View状态
                    setContentViewStatus(item_status);

                    //根据参数条件 显示不同的Views
                    showDiffRefundExplain(
                            refundDetailsResponse.getData().getReason(),
                            refundDetailsResponse.getData().getCancel_id(),
                            refundDetailsResponse.getData().getShipping_number(),
                            refundDetailsResponse.getData().getSource(),
                            mSendBackMoney);

                    // The customer block is filled only when both item_list and its customer
                    // exist; otherwise the views keep their earlier values.
                    if (refundDetailsResponse.getData().getItem_list() != null && refundDetailsResponse.getData().getItem_list().getCustomer() != null) {
                        mCustomerBean = refundDetailsResponse.getData().getItem_list().getCustomer();
                        //给当前activity初始化View
                        showGoodViewData(
                                mCustomerBean.getName(),
                                mCustomerBean.getCustom_option_sku(),
                                mCustomerBean.getImage(),
                                mCustomerBean.getApply_time(),
                                mCustomerBean.getSn(),
                                mCustomerBean.getReason(),
                                mSendBackMoney);
                    }

                } else {
                    // A non-200 reply only shows the server message when there is one; the stored
                    // fields keep their values from the last successful reply.
                    String message = refundDetailsResponse.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        NToast.shortToast(RefundDetailsActivity.this, message);
                    }
                }
            }
        });
    }

    //展示售后人部分信息
    private void showGoodViewData(String name, String customOptionSku, String image, String applyTime, String sn, String reason, String sendBackMoney) {
        // An empty image URL skips loading, so the view keeps whatever image it already had.
        if (!TextUtils.isEmpty(image)) {
            ImageLoaderManager.getInstance().displayGoods(image, iv_good);
        }
        tv_good_name.setText(name);
        tv_good_options.setText(customOptionSku);
        tv_refund_cause.setText(reason);
        // The amount is shown as the server sent it, prefixed with the currency sign; a null
        // amount prints as "null" after the sign.
        tv_refund_money.setText(MyUtils.getRMBSignal() + sendBackMoney);
        tv_refund_date.setText(applyTime);
        tv_refund_code.setText(sn);
    }

    //设置当前View状态
    private void setContentViewStatus(String item_status) {
        // An empty status returns without touching mRefundStatus, so the state from the previous
        // reply stays in force.
        if (TextUtils.isEmpty(item_status)) {
            return;
        }
        // Server strings map to local constants with different values: "4" becomes
        // REFUND_PLATFORM_INTO (7), "5" WAIT_BUYER_RETURN_GOOD (8), "6" WAIT_SENDER_RECEIVE_GOOD
        // (9), "7" REFUND_SUCCESS (6) and "8" REFUND_FAILED (5). Any unlisted string also leaves
        // mRefundStatus unchanged.
        switch (item_status) {
            case "1":
                //待商家审核
                mRefundStatus = REFUND_FIRST;
                break;
            case "2":
                //商家第一次拒绝 跳转申请售后页面
                mRefundStatus = BUSINESS_REFUSE_FIRST;
                break;
            case "3":
                //商家第二次拒绝 需要平台介入
                mRefundStatus = BUSINESS_REFUSE_SECOND;
                break;
            case "4":
                //待平台介入
                mRefundStatus = REFUND_PLATFORM_INTO;
                break;
            case "5":
                //待买家退货
                mRefundStatus = WAIT_BUYER_RETURN_GOOD;
                break;
            case "6":
                //待卖家收货
                mRefundStatus = WAIT_SENDER_RECEIVE_GOOD;
                break;
            case "7":
                //退款成功
                mRefundStatus = REFUND_SUCCESS;
                break;
            case "8":
                //退款失败
                mRefundStatus = REFUND_FAILED;
                break;
        }
    }

    //设置HeadView展示信息
    private void setHeadViewData(String describe, String date) {
        tv_describe.setText(describe);
        tv_date.setText(date);
    }

    //根据不同类型展示不同的View
    private void showDiffRefundExplain(String reason, String cancelId, String shipping_number, String source, String sendBackMoney) {
        // Every case except REFUND_FIRST hands off to a builder that inflates its own layout into
        // mContentView; REFUND_FIRST inflates a layout with nothing bound. No case matches the
        // field's initial 0, so mContentView stays null until a known status arrives.
        switch (mRefundStatus) {
            case REFUND_FIRST:
                //待商家确认
                mContentView = LayoutInflater.from(this).inflate(R.layout.item_submit_apply_refund, null);
                break;
            case BUSINESS_REFUSE_FIRST:
                //商家拒绝了第一次
                refundRefuseFirst(reason);
                break;
            case BUSINESS_REFUSE_SECOND:
                //商家拒绝了第二次
                refundPlatformInto(reason);
                break;
            case REFUND_FAILED:
                //退款失败
                refundFailed(reason);
                break;
            case REFUND_SUCCESS:
                //退款成功
                refundSuccess(sendBackMoney);
                break;
            case REFUND_PLATFORM_INTO:
                //待平台介入
                refundWaitPlatform();
                break;
            case WAIT_BUYER_RETURN_GOOD:
                //待买家退货
                waitBuyerReturnGood(cancelId, source);
                break;
            case WAIT_SENDER_RECEIVE_GOOD:
                //待卖家收货
                waitSellerReceiveGood(shipping_number);
                break;

        }
        //刷新时先移除上一次的内容
        fl_content.removeAllViews();
        // Null only before any status has matched; after that, an unmatched status re-adds the
        // previous panel to the cleared container.
        if (mContentView != null) {
            fl_content.addView(mContentView);
        }
    }

    /**
     * Both price fields receive the same server refund amount with the currency sign.
     */
    private void refundSuccess(String sendBackMoney) {
        //退款成功
        mContentView = LayoutInflater.from(this).inflate(R.layout.item_apply_refund_success, null);
        AppCompatTextView tv_price1 = mContentView.findViewById(R.id.tv_price1);
        AppCompatTextView tv_price2 = mContentView.findViewById(R.id.tv_price2);
        tv_price1.setText(MyUtils.getRMBSignal() + sendBackMoney);
        tv_price2.setText(MyUtils.getRMBSignal() + sendBackMoney);
    }

    /**
     * Shares its layout with refundWaitPlatform. Here the ll_layout block is made visible and the
     * reason is shown in black, while the waiting state hides that block and clears the text in
     * gray.
     */
    private void refundFailed(String reason) {
        //退款失败
        mContentView = LayoutInflater.from(this).inflate(R.layout.item_apply_refund_failed, null);
        LinearLayoutCompat ll_layout = mContentView.findViewById(R.id.ll_layout);
        ll_layout.setVisibility(View.VISIBLE);
        AppCompatTextView tv_error_msg = mContentView.findViewById(R.id.tv_error_msg);
        tv_error_msg.setTextColor(getResources().getColor(R.color.black));
        tv_error_msg.setText(reason);
    }

    /**
     * The button opens the logistics web page in ShoppingWebActivity with a title bar.
     */
    private void waitSellerReceiveGood(String number) {
        //待卖家收货
        mContentView = LayoutInflater.from(this).inflate(R.layout.item_logistics_receive_refund, null);
        AppCompatButton btn_see_logistics = mContentView.findViewById(R.id.btn_see_logistics);
        btn_see_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                intent.putExtra("showTitle", true);
                intent.putExtra("title", "查看物流");
                // The address carries the cached access token and the shipping number as query
                // parameters. Uri.encode escapes characters such as & or # in the number, so it
                // cannot split the query.
                intent.putExtra("weburl", "https://shop-h5.example/#/logistics?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&number=" + Uri.encode(number));
                startActivity(intent);
            }
        });
    }

    /**
     * cancel_id and source come from the details reply; both button listeners close over
     * cancel_id.
     */
    private void waitBuyerReturnGood(String cancel_id, String source) {
        //待买家退货
        mContentView = LayoutInflater.from(this).inflate(R.layout.item_logistics_agree_refund, null);
        AppCompatTextView tv_main_msg = mContentView.findViewById(R.id.tv_main_msg);
        AppCompatButton btn_cancel = mContentView.findViewById(R.id.btn_cancel);
        AppCompatButton btn_logistics = mContentView.findViewById(R.id.btn_logistics);

        // Source "3" selects its own message and any other non-empty source uses the first one. An
        // empty source leaves the layout's own text.
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("3")) {
                tv_main_msg.setText(getResources().getString(R.string.logistics_agree_refund_msg6));
            } else {
                tv_main_msg.setText(getResources().getString(R.string.logistics_agree_refund_msg1));
            }
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                backOutNotRefund(cancel_id);
            }
        });

        btn_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                Intent intent = new Intent(RefundDetailsActivity.this, LogisticsMessageActivity.class);
                intent.putExtra("cancel_id", cancel_id);
                // Request code 1 makes a RESULT_OK return with data reload the details in
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

    }

    //撤销售后申请
    private void backOutNotRefund(String cancel_id) {
        // Sends the after-sale cancel for cancel_id. On code 200 the page shows a toast and
        // finishes with RESULT_OK; otherwise it shows the server message and stays open.
        Map<String, Object> map = new HashMap<>();
        map.put("cancel_id", cancel_id);
        LoadDialog.show(this);
        HttpMethods.getInstance().cancelAfterSale(map, new Subscriber<CancelAfterSaleResponse>() {
            @Override
            public void onCompleted() {
                // The dialog closes in onCompleted or onError, whichever ends the stream, not in
                // onNext.
                LoadDialog.dismiss(RefundDetailsActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(RefundDetailsActivity.this);
            }

            @Override
            public void onNext(CancelAfterSaleResponse cancelLogisticsBackResponse) {
                if (cancelLogisticsBackResponse == null) {
                    return;
                }
                if (cancelLogisticsBackResponse.getCode() == 200) {
                    NToast.shortToast(RefundDetailsActivity.this, "撤销退货成功");
                    finishCurActivity();
                } else {
                    String message = cancelLogisticsBackResponse.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        NToast.shortToast(RefundDetailsActivity.this, message);
                    }
                }
            }
        });
    }

    /**
     * Waiting for the platform reuses the failed layout with its reason block hidden and no text.
     */
    private void refundWaitPlatform() {
        //待平台介入
        mContentView = LayoutInflater.from(this).inflate(R.layout.item_apply_refund_failed, null);
        LinearLayoutCompat ll_layout = mContentView.findViewById(R.id.ll_layout);
        ll_layout.setVisibility(View.GONE);
        AppCompatTextView tv_error_msg = mContentView.findViewById(R.id.tv_error_msg);
        tv_error_msg.setTextColor(getResources().getColor(R.color.font_gray));
        tv_error_msg.setText("");
    }

    /**
     * Used for BUSINESS_REFUSE_SECOND. It shows the refusal reason and a button that asks the
     * server for platform help.
     */
    private void refundPlatformInto(String reason) {
        //商家拒绝了第二次(进入平台)
        mContentView = LayoutInflater.from(this).inflate(R.layout.item_apply_refund_prepare, null);
        AppCompatTextView tv_reason = mContentView.findViewById(R.id.tv_reason);
        AppCompatTextView tv_details = mContentView.findViewById(R.id.tv_details);
        AppCompatButton btn_click = mContentView.findViewById(R.id.btn_click);
        tv_reason.setText("拒绝理由:" + reason);
        tv_details.setText(getString(R.string.order_refund_refuse_again));
        btn_click.setText("申请平台介入");
        btn_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                reqPlatformInto();
            }
        });
    }

    /**
     * Posts mOrderId and mGoodItemId from the last details reply. Its button is only built after
     * such a reply has set them.
     */
    private void reqPlatformInto() {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", mOrderId);
        map.put("item_id", mGoodItemId);
        LoadDialog.show(this);
        HttpMethods.getInstance().platformgetinvolved(map, new Subscriber<PlatformIntoResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(RefundDetailsActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(RefundDetailsActivity.this);
            }

            @Override
            public void onNext(PlatformIntoResponse platformIntoResponse) {
                if (platformIntoResponse == null) {
                    return;
                }

                // On success the details are fetched again, so the panel moves to the server's new
                // state; that call shows the loading dialog again.
                if (platformIntoResponse.getCode() == 200) {
                    //刷新详情页
                    getRefundDetails();
                } else {
                    String message = platformIntoResponse.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        NToast.shortToast(RefundDetailsActivity.this, message);
                    }
                }
            }
        });
    }

    /**
     * The button label and action follow mJump: 1 opens ApplyRefundActivity directly with
     * cancelType 1, and 2 opens the service-type choice. Any other value keeps the layout's label
     * and the tap does nothing, as does a null mItem.
     */
    private void refundRefuseFirst(String reason) {
        //商家拒绝了第一次
        mContentView = LayoutInflater.from(this).inflate(R.layout.item_apply_refund_prepare, null);
        AppCompatTextView tv_reason = mContentView.findViewById(R.id.tv_reason);
        AppCompatButton btn_click = mContentView.findViewById(R.id.btn_click);
        tv_reason.setText("拒绝理由:" + reason);

        //根据Jump字段设置按钮文案 1：仅退款 2：退货退款
        if (mJump == 1) {
            //仅退款
            btn_click.setText("退款");
        } else if (mJump == 2) {
            //退货退款
            btn_click.setText("退货退款");
        }

        btn_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                if (mItem != null) {
                    if (mJump == 1) {
                        //如果只是退款 则直接去申请退款页面
                        openApplyRefund(mItem, 1);
                    } else if (mJump == 2) {
                        //退货退款
                        openRefundServiceType();
                    }
                }
            }
        });
    }

    //打开退款退货单选框页面
    private void openRefundServiceType() {
        // Passes the item and the server's refund amount. The chosen page reports back under
        // request code 1, which triggers a reload.
        Intent intent = new Intent(mContext, RefundServiceTypeActivity.class);
        intent.putExtra("goodBean", mItem);
        intent.putExtra("goodPrices", mSendBackMoney);
        startActivityForResult(intent, 1);
    }

    //点击申请退款按钮 跳转退款页面
    private void openApplyRefund(OrderDetailResponse.DataBean.ItemsBean goodBean, int cancelType) {
        // Request code 1 routes the result to the reload in onActivityResult. The goodPrices extra
        // is added only when both price and quantity are non-empty.
        Intent intent = new Intent(RefundDetailsActivity.this, ApplyRefundActivity.class);
        intent.putExtra("goodBean", goodBean);
        intent.putExtra("cancelType", cancelType);
        // Total = price × quantity; valueOf keeps the price's decimal digits, so "9.9" × "2" gives
        // 19.8. Non-numeric text throws NumberFormatException.
        if (goodBean != null && !TextUtils.isEmpty(goodBean.getPrice()) && !TextUtils.isEmpty(goodBean.getQty())) {
            BigDecimal bigDecimal1 = BigDecimal.valueOf(Double.parseDouble(goodBean.getPrice()));
            BigDecimal bigDecimal2 = new BigDecimal(Integer.parseInt(goodBean.getQty()));
            intent.putExtra("goodPrices", bigDecimal1.multiply(bigDecimal2).toString());
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent ends here even with RESULT_OK, so child pages must return an Intent
        // to trigger the reload.
        if (data == null) {
            return;
        }
        // Every page opened for a result from here uses request code 1, so any of them returning
        // RESULT_OK reloads the details.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getRefundDetails();
        }
    }
}
