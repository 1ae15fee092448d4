/*
 * Collects a refund request for one order item: it shows the item passed in the launching Intent,
 * loads selectable refund reasons for it, and lets the user edit the amount, add a short note and
 * attach photos from the camera or gallery. On submit, attached files are uploaded through
 * QiuNiuManager first. Their returned addresses are joined into one string, and only then is the
 * after-sale request sent with the order and item ids, the reason id and the amount. A successful
 * reply opens RefundDetailsActivity and finishes this screen with an isRefresh result for the
 * caller. The attachment list `data` is edited by the add/delete callbacks and by activity
 * results, and is redrawn through mAdapter.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.find.CameraActivity;
import com.valvatro.dexin.secondui.activity.publish.view.MediaSelectorActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.my.RadioAdapter;
import com.valvatro.dexin.secondui.adapter.my.RefundFileAdapter;
import com.valvatro.dexin.secondui.bean.RadioBean;
import com.valvatro.dexin.secondui.bean.RefundFileBean;
import com.valvatro.dexin.secondui.bean.response.OrderDetailResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.RefundCauseResponse;
import com.valvatro.dexin.secondui.http.bean.response.SaveaFterSaleResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.HorzontalItemDecoration;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyBottomDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.secondui.util.preview.QiuNiuManager;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.BottomMenuDialog;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener, RefundFileAdapter.OnFileClickListener {

    /**
     * Request codes for the gallery and camera screens, matched again in onActivityResult to tell
     * a gallery pick from a camera shot.
     */
    private static final int SELECT_PHOTO = 0x0000;
    private static final int SELECT_CAMERA = 0x0001;
    /**
     * Permission request codes matched in onRequestPermissionsResult to resume the action the user
     * picked once the system dialog returns.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 16;
    private static final int REQUEST_CAMERA_PERMISSION = 17;
    private ConstraintLayout ll_good;
    private LinearLayoutCompat ll_product;
    private LinearLayoutCompat ll_refund_cause;
    private AppCompatImageView iv_good;
    private AppCompatTextView tv_good_name;
    private AppCompatTextView tv_options;
    private AppCompatTextView tv_product_cause;
    private AppCompatTextView tv_cause;
    private AppCompatEditText et_money;
    private AppCompatEditText et_refund_explain;
    private AppCompatImageView iv_explain;
    private AppCompatImageView iv_del_money;
    private RecyclerView rv_file;
    private AppCompatButton btn_submit;

    /**
     * Read from the "cancelType" extra, defaulting to 1. It is sent when loading refund reasons
     * and in the submitted request, and forwarded to RefundDetailsActivity.
     */
    private int cancelType;
    private String mGoodPrices;
    /**
     * The order item being refunded. requestRefund reads its order and item ids directly, so a
     * submit needs it to be present in the launching Intent.
     */
    private OrderDetailResponse.DataBean.ItemsBean goodBean;
    /**
     * Filled by requestRefundCause and handed to the reason dialog's adapter; it stays empty until
     * that request succeeds.
     */
    private List<RadioBean> mRefundCauseList = new ArrayList<>();
    /**
     * Text and id of the chosen reason, set together by the dialog. A non-empty mRefundCause is
     * what onSubmitClick requires before sending.
     */
    private String mRefundCause;
    private String mRefundId;
    private RefundFileAdapter mAdapter;
    /**
     * Attachment grid entries. The grid starts with one entry from RefundFileBean.add(), and
     * onActivityResult drops the fourth entry when a pick brings the list to four.
     */
    private ArrayList<RefundFileBean> data = new ArrayList<>();
    /**
     * The current photo-source menu; onAdd dismisses any open one before building a new one.
     */
    private BottomMenuDialog dialog;
    /**
     * Set from the submit reply and returned to the caller as the "isRefresh" extra.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused input visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_singlegood_apply_refund);
        setTitle("申请退款");
        // initData must run first, because findView uses goodBean and mGoodPrices to fill the
        // views and start the reason request.
        initData();
        findView();
        initEvent();
    }

    private void initData() {
        cancelType = getIntent().getIntExtra("cancelType", 1);
        mGoodPrices = getIntent().getStringExtra("goodPrices");
        goodBean = (OrderDetailResponse.DataBean.ItemsBean) getIntent().getSerializableExtra("goodBean");
    }

    private void findView() {
        ll_good = findViewById(R.id.ll_good);
        ll_product = findViewById(R.id.ll_product);
        ll_refund_cause = findViewById(R.id.ll_refund_cause);
        iv_good = findViewById(R.id.iv_good);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_options = findViewById(R.id.tv_options);
        tv_product_cause = findViewById(R.id.tv_product_cause);
        tv_cause = findViewById(R.id.tv_cause);
        et_money = findViewById(R.id.et_money);
        et_refund_explain = findViewById(R.id.et_refund_explain);
        iv_explain = findViewById(R.id.iv_explain);
        iv_del_money = findViewById(R.id.iv_del_money);
        btn_submit = findViewById(R.id.btn_submit);
        rv_file = findViewById(R.id.rv_file);
        // Three-column grid with 8dp spacing. Nested scrolling is turned off, so the grid does not
        // take part in its parent's nested scroll.
        rv_file.setHasFixedSize(false);
        rv_file.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv_file.setLayoutManager(gridLayoutManager);
        final HorzontalItemDecoration itemDecoration = new HorzontalItemDecoration(Resolution.getInstance().dp2px(8), Resolution.getInstance().dp2px(8));
        rv_file.addItemDecoration(itemDecoration);
        mAdapter = new RefundFileAdapter(data, this, false);
        // This activity is passed to the adapter as its listener, so taps on grid entries come
        // back through onAdd and onDelete.
        data.add(RefundFileBean.add());
        rv_file.setAdapter(mAdapter);
        if (goodBean != null) {
            ImageLoaderManager.getInstance().displayGoods(goodBean.getImage(), iv_good);
            tv_good_name.setText(goodBean.getName());
            tv_options.setText(goodBean.getCustom_option_sku());
            // Reasons are requested only when an item was passed in; otherwise the reason list
            // stays empty.
            requestRefundCause(goodBean.getProduct_id());
        }
        et_money.setText(mGoodPrices);
        // Places the cursor after the prefilled price. If "goodPrices" is absent, the field is
        // left empty and the selection is 0.
        et_money.setSelection(et_money.getText().toString().trim().length());
    }

    private void initEvent() {
        // Caps the note at 30 characters through MaxTextLengthFilter, which also shows a toast
        // when input is cut.
        et_refund_explain.setFilters(new InputFilter[]{new MaxTextLengthFilter(30)});
        et_refund_explain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    iv_explain.setVisibility(View.VISIBLE);
                } else {
                    iv_explain.setVisibility(View.GONE);
                }
            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    iv_del_money.setVisibility(View.VISIBLE);
                } else {
                    iv_del_money.setVisibility(View.GONE);
                }
            }
        });
        // Each of these clicks is dispatched by view id in onClick.
        ll_good.setOnClickListener(this);
        tv_product_cause.setOnClickListener(this);
        tv_cause.setOnClickListener(this);
        iv_explain.setOnClickListener(this);
        iv_del_money.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_good: //商品跳转H5
                openGoodH5();
                break;
            case R.id.tv_cause: //退货原因
                showRefundCauseDialog();
                break;
            case R.id.iv_explain: //退款说明
                et_refund_explain.setText("");
                break;
            case R.id.iv_del_money: //退款金额
                et_money.setText("");
                break;
            case R.id.btn_submit: //提交
                onSubmitClick();
                break;
        }
    }

    private void onSubmitClick() {
        // A chosen reason is the one field this checks; the amount is sent trimmed, exactly as
        // typed, and may be empty.
        if (TextUtils.isEmpty(mRefundCause)) {
            NToast.shortToast(this, "请选择退款原因");
            return;
        }
        String money = et_money.getText().toString().trim();
        // With no entries, the request goes out with an empty voucher. Otherwise the files are
        // uploaded first and requestRefund runs from the upload callback.
        if (data != null) {
            if (data.size() == 0) {
                requestRefund(money, "");
            } else {
                uploadRefundImg(money);
            }
        }
    }

    private void uploadRefundImg(final String prices) {
        ArrayList<String> fileUrl = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Entries whose file URL is empty are skipped, so only entries carrying a file are
                // uploaded.
                if (!TextUtils.isEmpty(data.get(i).getFileUrl())) {
                    fileUrl.add(data.get(i).getFileUrl());
                }
            }
        }
        QiuNiuManager qiuNiuManager = new QiuNiuManager(2, fileUrl, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> successList) {
                // Joins the uploaded results with commas and no trailing comma, e.g.
                // ["a.jpg","b.jpg"] gives "a.jpg,b.jpg"; a null or empty list gives "".
                String volume = "";
                if (successList != null && successList.size() > 0) {
                    for (int n = 0; n < successList.size(); n++) {
                        if (n == successList.size() - 1) {
                            volume += successList.get(n);
                        } else {
                            volume += successList.get(n) + ",";
                        }
                    }
                }
                requestRefund(prices, volume);
            }

            @Override
            public void onError(Throwable throwable) {
                // On upload failure only a toast is shown; the refund request is not sent.
                NToast.shortToast(ApplyRefundActivity.this, "图片上传失败");
            }
        });
        qiuNiuManager.upload();
    }

    private void requestRefund(String money, String file) {
        // cancel_type is the int taken from the Intent, reason_id is the id from the reason
        // dialog, and voucher is the comma-joined upload result or "".
        Map<String, Object> map = new ArrayMap<>();
        map.put("order_id", goodBean.getOrder_id());
        map.put("item_id", goodBean.getItem_id());
        map.put("cancel_type", cancelType);
        map.put("reason_id", mRefundId);
        map.put("send_back_money", money);
        map.put("description", et_refund_explain.getText().toString().trim());
        map.put("voucher", file);
        // The loading dialog is dismissed in both onError and onNext.
        LoadDialog.show(this);
        HttpMethods.getInstance().saveaFterSale(map, new Subscriber<SaveaFterSaleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(ApplyRefundActivity.this);
                isRefresh = false;
            }

            @Override
            public void onNext(SaveaFterSaleResponse respone) {
                LoadDialog.dismiss(ApplyRefundActivity.this);
                if (respone == null) {
                    return;
                }
                // Code 200 counts as success. isRefresh is set before openRefundDetail, so the
                // result Intent carries true. Other codes show the server message when there is
                // one.
                if (respone.getCode() == 200) {
                    isRefresh = true;
                    openRefundDetail();
                } else {
                    if (!TextUtils.isEmpty(respone.getMessage())) {
                        NToast.shortToast(ApplyRefundActivity.this, respone.getMessage());
                    }
                    isRefresh = false;
                }
            }
        });
    }

    private void openRefundDetail() {
        // Starts the detail screen for the same item and cancel type, then finishes this one so
        // Back does not return to the filled form.
        Intent intent = new Intent(mContext, RefundDetailsActivity.class);
        intent.putExtra("cancelType", cancelType);
        intent.putExtra("goodBean", goodBean);
        startActivity(intent);
        finishWithRefreshResult();
    }

    private void finishWithRefreshResult() {
        // Returns RESULT_OK with the current isRefresh flag to whoever started this activity for a
        // result.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    private void requestRefundCause(String productId) {
        // cancelType is sent here as a string. Errors are ignored, which leaves the list empty.
        HttpMethods.getInstance().getRefundCause(productId, String.valueOf(cancelType), new Subscriber<RefundCauseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RefundCauseResponse respone) {
                if (respone != null) {
                    // Only code 200 with a non-null reason list adds entries. Each reason becomes
                    // an unselected RadioBean built from its id and content, appended to the list
                    // rather than replacing it.
                    if (respone.getCode() == 200) {
                        if (respone.getData().getReasonList() != null) {
                            for (int i = 0; i < respone.getData().getReasonList().size(); i++) {
                                RadioBean radioBean = new RadioBean(respone.getData().getReasonList().get(i).getId(), respone.getData().getReasonList().get(i).getContent(), false);
                                mRefundCauseList.add(radioBean);
                            }
                        }
                    }
                }
            }
        });
    }

    private void showRefundCauseDialog() {
        // Returns early when MyUtils reports a fast click, so quick repeated taps do not stack
        // dialogs.
        if (MyUtils.getInstance().isFastClick()) {
            return;
        }
        final MyBottomDialogUtil util = new MyBottomDialogUtil(mContext);
        util.showMyBottomDialog(R.layout.dialog_refund_cause, new MyBottomDialogUtil.FindViewListener() {
            @Override
            public void myFindViewById(View view, Dialog dialog) {
                Button btn_close = view.findViewById(R.id.btn_close);
                RecyclerView rv_rbs = view.findViewById(R.id.rv_rbs);
                rv_rbs.setLayoutManager(new LinearLayoutManager(ApplyRefundActivity.this, LinearLayoutManager.VERTICAL, false));
                // The adapter is built over mRefundCauseList as loaded so far.
                RadioAdapter adapter = new RadioAdapter(ApplyRefundActivity.this, mRefundCauseList);
                adapter.setOnRadioClickListener(new RadioAdapter.OnRadioClickListener() {
                    @Override
                    public void choice(String title, String honour_id) {
                        mRefundCause = title;
                        mRefundId = honour_id;
                        setTvRefundCause(dialog);
                    }
                });
                adapter.bindToRecyclerView(rv_rbs);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing keeps any earlier choice and only refreshes the label.
                        setTvRefundCause(dialog);
                    }
                });
            }
        });
    }

    private void setTvRefundCause(Dialog dialog) {
        // With no choice yet the field shows the hint; otherwise it shows the chosen text.
        if (TextUtils.isEmpty(mRefundCause)) {
            tv_cause.setHint("请选择");
        } else {
            tv_cause.setText(mRefundCause);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void openGoodH5() {
        // Opens the product page only when the item has a product id. The first URL carries the
        // cached access token and the id, the second carries only the id, and both go to
        // ShoppingWebActivity.
        if (MyUtils.getInstance().isFastClick()) {
            return;
        }
        if (goodBean != null) {
            if (!TextUtils.isEmpty(goodBean.getProduct_id())) {
                Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                intent.putExtra("weburl", "https://shop.example/#/details?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + goodBean.getProduct_id());
                intent.putExtra("weburl1", "http://shop.example/#/details?id=" + goodBean.getProduct_id());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDelete(int position) {
        // Negative positions are ignored. After the removal, a new add entry is appended unless
        // the list now has exactly 3 entries or already holds one of file type -1. Example:
        // deleting position 0 from [img, img, img] leaves 2 entries; with no type -1 entry, an add
        // entry is appended at index 2.
        if (position >= 0) {
            data.remove(position);
            mAdapter.notifyItemRemoved(position);
            if (data.size() != 3 && !checkData(data, -1)) {
                data.add(RefundFileBean.add());
                mAdapter.notifyItemInserted(data.size() - 1);
            }
        }
    }

    @Override
    public void onAdd(int position) {
        // A menu that is still showing is dismissed so only one exists at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(this, "拍照", "从手机相册选择", "取消");
        dialog.setCancelListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // The confirm option takes the camera path and needs storage, audio and camera
        // permissions. When requestPermissions returns true the camera opens at once; otherwise it
        // waits for onRequestPermissionsResult.
        dialog.setConfirmListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String[] aggPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA};
            if (PermissionCheckUtil.requestPermissions(this, aggPermission, REQUEST_CAMERA_PERMISSION)) {
                openCamera();
            }
        });
        // The middle option opens the gallery after storage permission is granted, handled the
        // same way.
        dialog.setMiddleListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (PermissionCheckUtil.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION)) {
                addImage();
            }
        });
        dialog.show();
    }

    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // CameraActivity's result arrives in onActivityResult under SELECT_CAMERA.
        intent.putExtra("key_camera_feature", 257);
        startActivityForResult(intent, SELECT_CAMERA);
    }

    private void addImage() {
        // If the list holds an entry of file type 0, it passes 4 minus the current size (1 when
        // there are 3 entries); otherwise the selector opens with 3.
        if (checkData(data, 0)) {
            MediaSelectorActivity.multi(this, 4 - data.size(), SELECT_PHOTO);
        } else {
            MediaSelectorActivity.weChat(this, 3, SELECT_PHOTO);
        }
    }

    private boolean checkData(ArrayList<RefundFileBean> list, int type) {
        // True when any entry's getFileType() equals type; false for an empty list.
        boolean isContain = false;
        for (RefundFileBean bean : list) {
            if (bean.getFileType() == type) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION: {
                // Storage access is judged from the first result only.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addImage();
                } else {
                    NToast.shortToast(ApplyRefundActivity.this, "缺少读取存储卡权限");
                }
                break;
            }
            case REQUEST_CAMERA_PERMISSION: {
                boolean denied = false;
                for (int permission : grantResults) {
                    if (permission == PackageManager.PERMISSION_DENIED) {
                        denied = true;
                        break;
                    }
                }
                if (!denied) {
                    openCamera();
                } else {
                    // If any camera-related permission is denied, a toast is shown and the camera
                    // is not opened.
                    NToast.shortToast(ApplyRefundActivity.this, "缺少相机权限");
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            ArrayList<RefundFileBean> list = new ArrayList<>();
            String path;
            switch (requestCode) {
                case SELECT_PHOTO: {
                    // Picks ending in "mp4" become null and are dropped by removeAll below, so
                    // only images are added.
                    ArrayList<String> mediaData = data.getStringArrayListExtra("key_result_data");
                    if (!mediaData.isEmpty()) {
                        for (String media : mediaData) {
                            if (media.endsWith("mp4")) {
                                list.add(null);
                            } else {
                                list.add(RefundFileBean.image(media));
                            }
                        }
                    }
                    break;
                }
                case SELECT_CAMERA: {
                    // A camera result carries one path under "key_path" and is filtered the same
                    // way.
                    path = data.getStringExtra("key_path");
                    if (path.endsWith("mp4")) {
                        list.add(null);
                    } else {
                        list.add(RefundFileBean.image(path));
                    }
                    break;
                }
            }
            list.removeAll(Collections.singleton(null));
            if (!list.isEmpty()) {
                // New images go in ahead of the last entry. Example: [add] plus three photos gives
                // [p1, p2, p3, add]; the size is 4, so index 3 is removed and the add entry
                // disappears.
                this.data.addAll(this.data.size() - 1, list);
                if (this.data.size() == 4) {
                    this.data.remove(3);
                }
                // Turns on the adapter's editable mode and redraws the whole grid, since entries
                // were inserted and possibly removed.
                mAdapter.setIsEditable(true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * InputFilter that keeps the total length within maxLength and calls showToast whenever an
     * insertion is cut or rejected.
     */
    public class MaxTextLengthFilter implements InputFilter {
        private int maxLength;

        MaxTextLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //还可输入的长度
            int maxLength = this.maxLength - (dest.length() - (dend - dstart));
            // Example with maxLength 30: the field holds 28 characters and nothing is replaced, so
            // 2 remain. Pasting 4 characters shows the toast and keeps the first 2.
            int sourceLength = end - start;
            if (maxLength < sourceLength) {
                showToast("已超出最大字数限制");
            }
            // With no room left, the insertion is dropped entirely.
            if (maxLength <= 0) {
                return "";
            }
            if (maxLength >= sourceLength) {
                return null;//按原常规输入
            }
            // Keeps only as many inserted characters as remain, counted from start.
            int keep = start + maxLength;
            return source.subSequence(start, keep);
        }
    }
}
