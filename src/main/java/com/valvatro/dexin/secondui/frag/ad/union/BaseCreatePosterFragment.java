/*
 * Runs a form for creating or editing a paid ad poster, then takes the user through payment. The
 * title, subtitle, banner image, category, per-click bid and click count all go into one shared
 * AddPosterRequest. Text watchers and the points toggle call updateUI, which recomputes the total
 * price and enables the submit button. A valid form goes to the subclass's submit. uploadData
 * creates or updates the poster, sets orderId and opens the pay dialog. The dialog broadcasts the
 * chosen pay type, which leads to requestPayInfo and the WeChat pay request. Success arrives
 * either through the prepay-id broadcast or the status poll in onStart, and both end in
 * paySuccess.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.bean.FinishActivityEvent;
import com.valvatro.dexin.secondui.frag.ad.widget.PointView;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.request.AddPosterRequest;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.http.bean.response.PosterTypeResponse;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Subclasses add their own form area through getChildView and decide what submit does. The same
 * instance listens for clicks on the submit, banner and category views, and for changes on the
 * points toggle.
 */
public abstract class BaseCreatePosterFragment extends ChenjieFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    protected static final int BANNER_REQUEST_CAMERA_CODE = 0;
    protected static final int BANNER_REQUEST_GALLERY_CODE = 1;
    protected static final int CROP_REQUEST_CODE = 6;
    /**
     * Serves two roles: it is the action the pay dialog is told to broadcast, and the action the
     * receiver in onCreate listens for. onDestroyView unregisters it.
     */
    public static final String PAY_ORDER = "PAY_VERIFY";
    /**
     * This one mutable request is shared by the watchers, checkParams, updateUI and uploadData. It
     * is protected so subclasses can fill in fields of their own before upload.
     */
    protected AddPosterRequest mAddPosterRequest = new AddPosterRequest();
    private AppCompatEditText etTitleView;
    private AppCompatEditText etSubTitleView;
    private AppCompatButton btnSubmitView;
    private AppCompatImageView ivPosterBannerView;
    private AppCompatImageView btnPosterBannerView;
    private AppCompatTextView tvPosterType;
    private AppCompatEditText etPriceView;
    private AppCompatEditText etCountView;
    private OptionsPickerView<String> mOptionsPickerView;
    /**
     * This is a cache of categories: while it is empty, getPosterType fetches from the server;
     * after that the picker reuses it.
     */
    private List<PosterTypeResponse.Result> mPosterTypes = new ArrayList<>();
    private PriceTextWatcher priceTextWatcher = new PriceTextWatcher();
    private CountTextWatcher countTextWatcher = new CountTextWatcher();
    private AppCompatTextView tvTotalView;
    /**
     * Holds the formatted total exactly as displayed, or "0" while bid or count is missing. It is
     * sent both as original_amount and to the pay dialog.
     */
    private String totalPrice = "0";
    private PointView mPointView;
    /**
     * Set in routeToCrop before the crop intent starts. It is read again when the
     * CROP_REQUEST_CODE result arrives, because the cropper writes into this file instead of
     * returning data.
     */
    private File file;//裁剪的文件
    private String payType;
    /**
     * Stays empty until uploadData succeeds. While empty, checkPayStatus does nothing and startPay
     * has no order to send.
     */
    private String orderId;
    /**
     * Becomes true as soon as any pay-result broadcast arrives. From then on onStart stops polling
     * the server, so a result is not handled twice.
     */
    private boolean isPayCallback;
    /**
     * Remembered from the last pay order so the pay-result broadcast can be matched against it.
     */
    private String prepayId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when an existing poster is opened. Copying its id makes uploadData
        // call updatePoster instead of createPoster.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String data = arguments.getString("data");
            PosterInfo posterInfo = JSON.parseObject(data, PosterInfo.class);
            mAddPosterRequest.setBid(posterInfo.getBid());
            mAddPosterRequest.setTotalClicks(posterInfo.getTotalClicks());
            mAddPosterRequest.setCategory(posterInfo.getCategory());
            mAddPosterRequest.setCategoryId(posterInfo.getCategoryId());
            mAddPosterRequest.setAdImg(posterInfo.getSenseImg());
            mAddPosterRequest.setFont(posterInfo.getFont());
            mAddPosterRequest.setThemeImg(posterInfo.getThemeImg());
            mAddPosterRequest.setThemeTitle(posterInfo.getThemeTitle());
            mAddPosterRequest.setViceTitle(posterInfo.getViceTitle());
            mAddPosterRequest.setUrl(posterInfo.getUrl());
            mAddPosterRequest.setId(posterInfo.getId());
            mAddPosterRequest.setAdImg(posterInfo.getSenseImg());
        }
        // The nickname comes from the "config" preferences and defaults to an empty string when
        // none has been stored.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        String loginnickname = sharedPreferences.getString("loginnickname", "");
        mAddPosterRequest.setNickname(loginnickname);
        //选择支付方式后发起支付
        BroadcastManager.getInstance(getContext()).addAction(PAY_ORDER, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra named "String" carries the pay type chosen in the dialog. An empty
                // value ignores the broadcast; a non-empty one starts the order request, which
                // always sends pay_type 3.
                payType = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(payType)) {
                    requestPayInfo();
                }
            }
        });

        // Receives the pay result under the same action name that startRealWXPay puts in extData.
        // Success counts only when the broadcast prepay id equals the stored one. An empty or
        // different id falls through to the failure toast.
        BroadcastManager.getInstance(getContext()).addAction("wx_pay_poster_order", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String prepayId = intent.getStringExtra("String");
                // Set before the id check, so even a failed or mismatched callback stops the
                // onStart poll.
                isPayCallback = true;
                if (!TextUtils.isEmpty(prepayId)) {
                    String currentPrepayId = BaseCreatePosterFragment.this.prepayId;
                    if (!TextUtils.isEmpty(currentPrepayId) && currentPrepayId.equals(prepayId)) {
                        // Skipped once the fragment is detached, since paySuccess opens another
                        // screen and finishes this one.
                        if (getContext() != null) paySuccess();
                        return;
                    }
                }
                ToastHelper.showToast("支付出现问题", getContext());
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOpenEventBus(true);
    }

    /**
     * Any FinishActivityEvent posted on the bus closes this screen. It is delivered on the main
     * thread because finish touches the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(FinishActivityEvent event) {
        finish();
    }

    /**
     * The points value is sent only while the points toggle is checked. "price" is the amount
     * still payable after points, and "totalPrice" is the undiscounted total. "type" is the action
     * the payment result will later be broadcast under.
     */
    protected void startPay() {
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        payDialogFragment.setBrocastAction(PAY_ORDER);
        Bundle bundle = new Bundle();
        bundle.putString("points", mPointView.isChecked() ? mPointView.getPoint() : "0");
        bundle.putString("Increment_id", orderId);
        bundle.putString("price", mPointView.getPayMoney());
        bundle.putString("type", "wx_pay_poster_order");
        bundle.putString("totalPrice", totalPrice);
        payDialogFragment.setArguments(bundle);
        payDialogFragment.show(getChildFragmentManager(), "payDialogFragment");
    }

    /**
     * Does nothing before the view exists, because the amounts come from mPointView. Code 200 goes
     * on to the WeChat request. Any other code shows the server message, and a transport error
     * shows the exception text.
     */
    private void requestPayInfo() {
        if (mPointView != null) {
            ArrayMap<String, Object> map = new ArrayMap<>(4);
            map.put("total_money", mPointView.getPayMoney());
            map.put("pay_type", 3);
            map.put("original_amount", totalPrice);
            map.put("ad_id", orderId);
            map.put("points", mPointView.isChecked() ? mPointView.getPoint() : "0");
            HttpMethods.getInstance().payPosterOrder(map, new Subscriber<WXStartPayResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    NToast.shortToast(getContext(), e.toString());
                }

                @Override
                public void onNext(WXStartPayResponse wxStartPayResponse) {
                    if (wxStartPayResponse.getCode() == 200) {
                        startRealWXPay(wxStartPayResponse.getData());
                    } else {
                        NToast.shortToast(getContext(), wxStartPayResponse.getMessage());
                    }

                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back to this screen, for example from the WeChat app, asks the server about the
        // pending order when no pay broadcast has arrived yet.
        checkPayStatus();
    }

    /**
     * The result is a JSON string. Only the two documented status values cause an action, and any
     * other status or a failed request leaves the screen unchanged so a later onStart can try
     * again.
     */
    private void checkPayStatus() {
        if (!TextUtils.isEmpty(orderId) && !isPayCallback) {
            AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {

                @Override
                public Object doInBackground(int requestCode, String id) throws HttpException {
                    return new SealAction(getContext()).checkPayStatus(orderId);
                }

                @Override
                public void onSuccess(int requestCode, Object result) {
                    if (result != null) {
                        HttpResponse response = (HttpResponse) result;
                        if (response.getCode() == 200) {
                            String data = (String) response.getResult();
                            JSONObject jsonObject = JSON.parseObject(data);
                            int pay_status = jsonObject.getIntValue("pay_status"); //2 是支付完成，3 是支付失败
                            if (pay_status == 2) {
                                paySuccess();
                            } else if (pay_status == 3) {
                                showMsg("支付失败");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {

                }

            });
        }
    }

    /**
     * prepayId is stored before the request is sent, so the pay-result receiver can match the
     * broadcast that follows. The partner id, nonce, timestamp and sign are copied unchanged from
     * the server's signed response.
     */
    private void startRealWXPay(WXStartPayResponse.DataBean data) {
        prepayId = data.getPrepayid();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);//初始化一个WXAPI实例
        PayReq request = new PayReq();
        request.appId = Constant1.WEIXIN_APP_ID;
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.extData = "wx_pay_poster_order";
        request.sign = data.getSign();
        iwxapi.sendReq(request);
        LoadDialog.dismiss(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_poster;
    }

    @Override
    protected void initView(View rootView) {
        etTitleView = find(rootView, R.id.et_poster_title);
        etSubTitleView = find(rootView, R.id.et_poster_sub_title);
        btnSubmitView = find(rootView, R.id.btn_poster_submit);
        ivPosterBannerView = find(rootView, R.id.iv_poster_banner);
        btnPosterBannerView = find(rootView, R.id.btn_poster_banner);

        tvPosterType = find(rootView, R.id.tv_poster_type);
        etPriceView = find(rootView, R.id.et_poster_out_price);
        etPriceView.addTextChangedListener(priceTextWatcher);
        etCountView = find(rootView, R.id.et_poster_count);
        etCountView.addTextChangedListener(countTextWatcher);

        mPointView = find(rootView, R.id.pointView);
        mPointView.setOnCheckedChangeListener(this);
        View childView = getChildView();
        // The frame is cleared before the subclass view is added, so the layout shows only that
        // one child.
        FrameLayout frameLayout = find(rootView, R.id.layout);
        frameLayout.removeAllViews();
        frameLayout.addView(childView);

        btnSubmitView.setOnClickListener(this);
        tvPosterType.setOnClickListener(this);
        ivPosterBannerView.setOnClickListener(this);
        btnPosterBannerView.setOnClickListener(this);

        etTitleView.setText(mAddPosterRequest.getThemeTitle());
        etSubTitleView.setText(mAddPosterRequest.getViceTitle());
        tvTotalView = find(rootView, R.id.et_poster_total);

        // A poster being edited already has a banner URL, so the placeholder button is swapped for
        // the loaded image.
        if (!TextUtils.isEmpty(mAddPosterRequest.getThemeImg())) {
            btnPosterBannerView.setVisibility(View.GONE);
            ivPosterBannerView.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().displayImage(mAddPosterRequest.getThemeImg(), ivPosterBannerView);
        }
        tvPosterType.setText(mAddPosterRequest.getCategory());

        // A zero bid or click count leaves the field blank so its hint shows; otherwise setting
        // the text also re-runs the watcher.
        if (mAddPosterRequest.getBid() != 0) {
            etPriceView.setText(String.valueOf(mAddPosterRequest.getBid()));
        }

        if (mAddPosterRequest.getTotalClicks() != 0) {
            etCountView.setText(String.valueOf(mAddPosterRequest.getTotalClicks()));
        }
        // Disabled first; updateUI then enables it only when the click count is above 0 and the
        // bid is at least 0.1.
        btnSubmitView.setEnabled(false);
        updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_poster_submit:
                // When validation fails, checkParams has already shown its message, so nothing
                // more is needed here.
                if (checkParams()) {
                    submit();
                }
                break;
            case R.id.btn_poster_banner:
            case R.id.iv_poster_banner:
                // The placeholder button and the shown banner both reopen the picker. The gallery
                // and camera request codes let onActivityResult tell the two sources apart.
                onPickImageDialog(false, BANNER_REQUEST_GALLERY_CODE, BANNER_REQUEST_CAMERA_CODE, 1);
                break;
            case R.id.tv_poster_type:
                getPosterType();
                break;
        }
    }


    protected abstract void submit();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case BANNER_REQUEST_GALLERY_CODE:
                    //相册
                    List<String> list = data.getStringArrayListExtra("key_result_data");
                    // The gallery picker returns a list, and only its first path is used.
                    routeToCrop(list.get(0));
                    break;
                case BANNER_REQUEST_CAMERA_CODE:
                    //相机
                    String imgPath = data.getStringExtra("key_path");
                    routeToCrop(imgPath);
                    break;
                case CROP_REQUEST_CODE:
                    //裁剪
                    if (file.exists()) {
                        getBannerImage(file.getAbsolutePath());
                    } else {
                        showMsg("图片裁剪失败");
                    }
                    break;
            }
        }
    }

    /**
     * Stores the local path as the theme image, which checkParams requires. Does nothing when the
     * path is empty or the views are already gone.
     */
    private void getBannerImage(String path) {
        if (!TextUtils.isEmpty(path) && ivPosterBannerView != null && btnPosterBannerView != null) {
            mAddPosterRequest.setThemeImg(path);
            btnPosterBannerView.setVisibility(View.GONE);
            ivPosterBannerView.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().displayImage(path, ivPosterBannerView);
        }
    }

    /**
     * Starts the system crop activity with a 2:1 aspect ratio and a 750 by 260 JPEG output. The
     * output goes into a timestamped file in the external cache directory. With no context the
     * uncropped image is used as it is.
     */
    private void routeToCrop(String resource) {
        if (getContext() != null) {
            file = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() + "_crop.jpg");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(new File(resource)), "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 2);//设置长宽比例
            intent.putExtra("output", Uri.fromFile(file));
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 750);
            intent.putExtra("outputY", 260);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CROP_REQUEST_CODE);
        } else {
            getBannerImage(resource);
        }
    }

    /**
     * Reached from both the pay broadcast and the status poll. It passes orderId to
     * PosterStatusFragment and closes this screen with a result.
     */
    private void paySuccess() {
        PosterStatusFragment.submit(this, orderId);
        finishForResult();
    }

    @Override
    public boolean checkParams() {
        String title = getEditText(etTitleView);
        if (TextUtils.isEmpty(title)) {
            NToast.shortToast(getContext(), "请输入主标题");
            return false;
        } else {
            if (title.length() < 8) {
                NToast.shortToast(getContext(), "主标题不能少于8个字");
                return false;
            }
            mAddPosterRequest.setThemeTitle(title);
        }
        String subTitle = getEditText(etSubTitleView);
        if (TextUtils.isEmpty(subTitle) || subTitle.length() >= 8) {
            mAddPosterRequest.setViceTitle(subTitle);
        } else {
            NToast.shortToast(getContext(), "副标题不能少于8个字");
            return false;
        }
        if (TextUtils.isEmpty(mAddPosterRequest.getThemeImg())) {
            NToast.shortToast(getContext(), "请选择广告图片");
            return false;
        }
        if (mAddPosterRequest.getCategoryId() <= 0) {
            NToast.shortToast(getContext(), "请选择广告类别");
            return false;
        } else {
            // From here on the category field holds the numeric id as text, so id 5 becomes "5"
            // and replaces the name stored by onOptionsSelect.
            mAddPosterRequest.setCategory(String.valueOf(mAddPosterRequest.getCategoryId()));
        }

        if (mAddPosterRequest.getBid() == 0) {
            NToast.shortToast(getContext(), "请输入广告出价");
            return false;
        } else if (mAddPosterRequest.getBid() < 0.1 || mAddPosterRequest.getBid() > 100) {
            NToast.shortToast(getContext(), "广告出价最低为0.1元,最高100元");
            return false;
        }
        if (mAddPosterRequest.getTotalClicks() < 200 || mAddPosterRequest.getTotalClicks() > 100000) {
            NToast.shortToast(getContext(), "点击次数最少200，最多100000");
            return false;
        }
        return true;
    }


    /**
     * The total is bid times clicks, formatted to two decimals. For example, a bid of 0.25 with
     * 400 clicks gives 100.0, which displays as "100.00元". The point view then recomputes what is
     * payable. The button shows the after-points amount while points are checked, and the full
     * total otherwise.
     */
    private void updateUI() {
        if (mAddPosterRequest.getTotalClicks() > 0 && mAddPosterRequest.getBid() >= 0.1) {
            totalPrice = formatDouble(mAddPosterRequest.getBid() * mAddPosterRequest.getTotalClicks());
            tvTotalView.setText(totalPrice + "元");
            mPointView.updateUI(totalPrice);
            if (mPointView.isChecked()) {
                btnSubmitView.setText(String.format(Locale.getDefault(), "支付并提交审核(%s%s)", MyUtils.getRMBSignal(), mPointView.getPayMoney()));
            } else {
                btnSubmitView.setText(String.format(Locale.getDefault(), "支付并提交审核(%s%s)", MyUtils.getRMBSignal(), totalPrice));
            }

            btnSubmitView.setEnabled(true);
        } else {
            btnSubmitView.setText("支付并提交审核");
            btnSubmitView.setEnabled(false);
            mPointView.updateUI("0");
            tvTotalView.setText("0元");
            totalPrice = "0";
        }
        // Runs in both branches, so the request always carries the points being used, or "0" while
        // the toggle is off.
        mAddPosterRequest.setIntegral(mPointView.isChecked() ? mPointView.getPoint() : "0");
    }

    protected abstract View getChildView();

    private class CountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String charSequence;
            if (s != null) {
                charSequence = s.toString().trim();
            } else {
                charSequence = "0";
            }
            mAddPosterRequest.setTotalClicks(TextUtils.isEmpty(charSequence) ? 0 : Integer.parseInt(charSequence));
            updateUI();
        }
    }

    /**
     * Watches the bid field, keeps at most two decimal places, turns a lone "." into "0." and
     * stops digits following a leading zero.
     */
    private class PriceTextWatcher implements TextWatcher {
        private int digits = 2;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //限制小数位数
            if (s.toString().contains(".")) {
                // Example: in "1.234" the dot is at index 1 and 5 - 1 - 1 = 3 decimals exceed 2,
                // so the text is cut to "1.23". Setting the text fires this watcher again, and
                // this time the shorter text passes.
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + digits + 1);
                    etPriceView.setText(s);
                    etPriceView.setSelection(s.length());
                }
            }

            // A lone "." becomes "0." with the cursor placed after the dot.
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                etPriceView.setText(s);
                etPriceView.setSelection(2);
            }

            // Example: "05" starts with 0 and is not followed by a dot, so it is cut back to "0".
            // "0.5" is left alone.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etPriceView.setText(s.subSequence(0, 1));
                    etPriceView.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String charSequence;
            if (s != null) {
                charSequence = s.toString().trim();
            } else {
                charSequence = "0";
            }
            if (TextUtils.isEmpty(charSequence)) {
                charSequence = "0";
            }
            if (charSequence.startsWith(".")) {
                return;
            }
            mAddPosterRequest.setBid(Double.parseDouble(!TextUtils.isEmpty(charSequence) ? String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(charSequence)) : "0"));
            updateUI();
        }
    }

    /**
     * A request without an id creates a new poster, and the new id is read from the response JSON.
     * With an id, the poster is updated and that id becomes orderId. Either way a 200 response
     * goes on to the pay dialog. The loading dialog is dismissed on every outcome.
     */
    protected void uploadData() {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                SealAction action = new SealAction(getContext());
                if (TextUtils.isEmpty(mAddPosterRequest.getId())) {
                    return action.createPoster(mAddPosterRequest);
                } else {
                    return action.updatePoster(mAddPosterRequest);
                }
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {
                    HttpResponse response = (HttpResponse) result;
                    if (response.getCode() == 200) {
                        String data = (String) response.getResult();
                        if (TextUtils.isEmpty(mAddPosterRequest.getId())) {
                            orderId = JSON.parseObject(data).getString("id");
                        } else {
                            orderId = mAddPosterRequest.getId();
                        }
                        BaseCreatePosterFragment.this.startPay();
                    } else {
                        NToast.shortToast(getContext(), response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "请求失败");
                LoadDialog.dismiss(getContext());
            }
        });
    }

    protected void getPosterType() {
        // Categories are fetched from the server only while the cache is empty. After that the
        // picker opens straight away.
        if (mPosterTypes == null || mPosterTypes.isEmpty()) {
            initPosterType();
        } else {
            selectPosterType();
        }
    }

    /**
     * On code 200 the cache is replaced and the picker opens. Any other code shows the server
     * message. A failed request just closes the loading dialog.
     */
    private void initPosterType() {
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getPosterType();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {
                    PosterTypeResponse posterTypeResponse = (PosterTypeResponse) result;
                    if (posterTypeResponse.getCode() == 200) {
                        mPosterTypes.clear();
                        mPosterTypes.addAll(posterTypeResponse.getResult());
                        selectPosterType();
                    } else {
                        NToast.shortToast(getContext(), posterTypeResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getContext());
            }
        });
    }

    /**
     * 选择广告类别
     */
    private void selectPosterType() {
        // The picker is built once, from the names in cache order, so the selected index options1
        // maps straight back into mPosterTypes.
        if (mOptionsPickerView == null) {
            mOptionsPickerView = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
                onOptionsSelect(mPosterTypes.get(options1));
            }).isDialog(false).build();
            List<String> names = new ArrayList<>();
            for (PosterTypeResponse.Result posterHintType : mPosterTypes) {
                names.add(posterHintType.getName());
            }
            mOptionsPickerView.setPicker(names);
        }
        mOptionsPickerView.show();
    }

    /**
     * Protected so subclasses can react to a choice. The id stored here is what checkParams later
     * requires to be above 0.
     */
    protected void onOptionsSelect(PosterTypeResponse.Result posterHintType) {
        mAddPosterRequest.setCategory(posterHintType.getName());
        mAddPosterRequest.setCategoryId(posterHintType.getId());
        tvPosterType.setText(posterHintType.getName());
    }

    /**
     * The pattern always prints two decimals, so 7.5 becomes "7.50". No grouping separators are
     * added.
     */
    public static String formatDouble(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(value);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (etPriceView != null) {
            etPriceView.removeTextChangedListener(priceTextWatcher);
        }
        if (etCountView != null) {
            etCountView.removeTextChangedListener(countTextWatcher);
        }
        BroadcastManager.getInstance(getContext()).destroy(PAY_ORDER);
        BroadcastManager.getInstance(getContext()).destroy("wx_pay_poster_order");
    }
}
