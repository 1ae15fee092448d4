/*
 * Collects a shop-opening application (company name, business licence photo, legal person, area
 * type, both sides of an ID card, contact name and phone, agreement checkbox) into a
 * CreateShopRequest that arrives through the "data" argument. Tapping next runs next(), which
 * validates fields in a fixed order and copies them into the request. When it meets a picked photo
 * still held as a local path, it uploads that one photo through QiuNiuManager and calls next()
 * again on success. Once every check passes, the request goes to the registered
 * OnStepCompleteListener, or, with no listener, is sent to the server by submit().
 */
package com.valvatro.dexin.secondui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.CreateShopRequest;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.util.EditTextWatcher;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.preview.QiuNiuManager;
import com.valvatro.dexin.secondui.view.multi_image_selector.ImageSelector;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.utils.image.Compressor;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 开店申请资质
 */
public class ShopApplyFragment extends ChenjieFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private AppCompatEditText mCompanyNameView;
    private AppCompatEditText mFaNameView;
    private AppCompatEditText mContactNameView;
    private AppCompatEditText mContactPhoneView;
    private AppCompatImageView mCompanyPhotoView;
    private AppCompatImageView mIdCardAView;
    private AppCompatImageView mIdCardBView;
    private AppCompatCheckBox mAcceptView;
    /**
     * Request codes passed to ImageSelector and matched again in onActivityResult to decide which
     * request field and which image view receive the picked path.
     */
    private static final int SELECT_COMPANY_PHOTO = 0;
    private static final int SELECT_CARD_A = 1;
    private static final int SELECT_CARD_B = 2;
    /**
     * When set, next() hands the finished request to this listener instead of submitting it, so
     * the fragment can serve as one step of a larger flow.
     */
    private OnStepCompleteListener listener;
    /**
     * The single request shared by every method; fields and upload callbacks write into it, and
     * next() reads it back on each pass.
     */
    private CreateShopRequest request;
    /**
     * Each watcher gets its own number and is bound to one edit field in initView; onDestroy
     * detaches the same four instances.
     */
    private EditTextWatcher companyWatcher = new EditTextWatcher(25);
    private EditTextWatcher faWatcher = new EditTextWatcher(20);
    private EditTextWatcher nameWatcher = new EditTextWatcher(20);
    private EditTextWatcher phoneWatcher = new EditTextWatcher(11);

    /**
     * Must be called before next tapping to take effect, since next() checks the listener only at
     * the end of validation.
     */
    public void setOnStepCompleteListener(OnStepCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_apply;
    }

    @Override
    protected void initView(View root) {
        // Without arguments nothing is bound and request stays null, which is why onDestroy
        // null-checks every view.
        Bundle args = getArguments();
        if (args == null) return;
        // A parcelled request pre-fills the form, so a user returning to this step sees earlier
        // input and photos.
        request = args.getParcelable("data");
        if (request == null) {
            request = new CreateShopRequest();
        }
        mCompanyNameView = (AppCompatEditText) find(root, R.id.et_company_name);
        // Watchers are attached before setText for most fields, so the pre-filled text also passes
        // through them; the legal-person field is filled first and attached afterwards.
        companyWatcher.setEditText(mCompanyNameView);
        mCompanyNameView.addTextChangedListener(companyWatcher);
        mCompanyNameView.setText(request.getCompanyName());

        mFaNameView = (AppCompatEditText) find(root, R.id.et_fa_name);
        mFaNameView.setText(request.getLegalPerson());
        faWatcher.setEditText(mFaNameView);
        mFaNameView.addTextChangedListener(faWatcher);

        mContactNameView = (AppCompatEditText) find(root, R.id.et_contact_name);
        nameWatcher.setEditText(mContactNameView);
        mContactNameView.addTextChangedListener(nameWatcher);
        mContactNameView.setText(request.getUserName());

        mContactPhoneView = (AppCompatEditText) find(root, R.id.et_contact_phone);
        phoneWatcher.setEditText(mContactPhoneView);
        mContactPhoneView.addTextChangedListener(phoneWatcher);

        mCompanyPhotoView = (AppCompatImageView) find(root, R.id.iv_company_photo);
        mContactPhoneView.setText(request.getPhone());

        mIdCardAView = (AppCompatImageView) find(root, R.id.iv_person_card_a);
        mIdCardBView = (AppCompatImageView) find(root, R.id.iv_person_card_b);
        mAcceptView = (AppCompatCheckBox) find(root, R.id.cb_person_info_accept);
        AppCompatSpinner spinner = (AppCompatSpinner) find(root, R.id.as_fa_area);
        Context context = getContext();
        // The spinner is only populated when a context is available; otherwise the area type falls
        // back to "1" inside next().
        if (context != null) {
            String[] areas = context.getResources().getStringArray(R.array.area);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, android.R.id.text1, areas);
            spinner.setOnItemSelectedListener(this);
            spinner.setAdapter(adapter);
            // Type is stored one-based while spinner positions are zero-based: a saved type "3"
            // selects position 2, and an empty type selects position 0.
            spinner.setSelection(TextUtils.isEmpty(request.getType()) ? 0 : Integer.parseInt(request.getType()) - 1, true);
        }

        // Stored values may be local paths or uploaded references; either is handed to the image
        // loader with a placeholder drawable.
        String idFront = request.getCardIdFront();
        if (!TextUtils.isEmpty(idFront)) {
            ImageLoaderManager.getInstance().displayImage(idFront, mIdCardAView, R.drawable.ic_id_card1);
        }
        String idBack = request.getCardIdReverse();
        if (!TextUtils.isEmpty(idBack)) {
            ImageLoaderManager.getInstance().displayImage(idBack, mIdCardBView, R.drawable.ic_id_card2);
        }
        String businessLicense = request.getBusinessLicense();
        if (!TextUtils.isEmpty(businessLicense)) {
            ImageLoaderManager.getInstance().displayImage(businessLicense, mCompanyPhotoView, R.drawable.ic_company_photo);
        }

        find(root, R.id.tv_group_service).setOnClickListener(this);
        find(root, R.id.btn_next).setOnClickListener(this);
        mCompanyPhotoView.setOnClickListener(this);
        mIdCardAView.setOnClickListener(this);
        mIdCardBView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_group_service) {
            Intent intent = new Intent(this.getContext(), ShoppingWebActivity.class);
            intent.putExtra("RANK_DES", "开店须知");
            intent.putExtra("weburl", "http://h5.example/#/protocol/openShopProtocol");
            startActivity(intent);
        } else if (v.getId() == R.id.btn_next) {
            // The loading dialog stays up across the whole upload-and-revalidate chain; every
            // early return in next() and every upload error dismisses it.
            LoadDialog.show(getContext());
            next();
        } else if (v.getId() == R.id.iv_person_card_a) {
            takePhoto(SELECT_CARD_A);
        } else if (v.getId() == R.id.iv_person_card_b) {
            takePhoto(SELECT_CARD_B);
        } else if (v.getId() == R.id.iv_company_photo) {
            takePhoto(SELECT_COMPANY_PHOTO);
        }
    }

    /**
     * Compresses the front ID photo, uploads that single file, and replaces the local path in the
     * request with the first returned name before re-entering next().
     */
    private void uploadA() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(new Compressor(getContext()).compressToFile(new File(request.getCardIdFront())).getAbsolutePath());
        new QiuNiuManager(1, paths, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> names) {
                request.setCardIdFront(names.get(0));
                next();
            }

            @Override
            public void onError(Throwable e) {
                // On upload failure the stored path is left as it was, so tapping next again
                // retries the same upload.
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "图片上传失败");
            }
        }).upload();
    }

    /**
     * Same compress-upload-continue pattern as uploadA, applied to the back of the ID card.
     */
    private void uploadB() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(new Compressor(getContext()).compressToFile(new File(request.getCardIdReverse())).getAbsolutePath());
        new QiuNiuManager(1, paths, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> names) {
                request.setCardIdReverse(names.get(0));
                next();
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "图片上传失败");
            }
        }).upload();
    }

    /**
     * Same pattern for the business licence, which next() checks before the ID card photos.
     */
    private void uploadCompanyPhoto() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(new Compressor(getContext()).compressToFile(new File(request.getBusinessLicense())).getAbsolutePath());
        new QiuNiuManager(1, paths, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> names) {
                request.setBusinessLicense(names.get(0));
                next();
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "图片上传失败");
            }
        }).upload();
    }

    /**
     * Opens a single-image picker; the result comes back through onActivityResult with this
     * request code.
     */
    private void takePhoto(int requestCode) {
        ImageSelector.single(this, requestCode);
    }

    /**
     * Re-entrant validator: a value not starting with "http" is treated as a local file, so each
     * pass uploads at most one photo and returns. With the licence and both ID sides picked
     * locally, next() runs four times: three uploads, then the final pass.
     */
    private void next() {
        Editable edit = mCompanyNameView.getEditableText();
        String text = edit.toString();
        if (TextUtils.isEmpty(text)) {
            LoadDialog.dismiss(getContext());
            NToast.shortToast(getContext(), "请输入公司名称");
            return;
        }
        request.setCompanyName(text);
        // The licence is checked right after the company name, so its upload happens before the
        // legal-person field is even read.
        if (TextUtils.isEmpty(request.getBusinessLicense())) {
            LoadDialog.dismiss(getContext());
            NToast.shortToast(getContext(), "请上传营业执照");
            return;
        } else {
            if (!request.getBusinessLicense().startsWith("http")) {
                uploadCompanyPhoto();
                return;
            }
        }
        text = mFaNameView.getEditableText().toString();
        if (TextUtils.isEmpty(text)) {
            LoadDialog.dismiss(getContext());
            NToast.shortToast(getContext(), "请输入法人姓名");
            return;
        }
        request.setLegalPerson(text);
        // No area chosen yet defaults to type "1", matching spinner position 0.
        if (TextUtils.isEmpty(request.getType())) {
            request.setType("1");
        }
        // Both ID sides must be present before either is uploaded; the front is uploaded first,
        // the back on the following pass.
        if (TextUtils.isEmpty(request.getCardIdFront()) || TextUtils.isEmpty(request.getCardIdReverse())) {
            LoadDialog.dismiss(getContext());
            NToast.shortToast(getContext(), "上传身份证正反面照");
            return;
        } else {
            if (!request.getCardIdFront().startsWith("http")) {
                uploadA();
                return;
            }
            if (!request.getCardIdReverse().startsWith("http")) {
                uploadB();
                return;
            }
        }
        text = mContactNameView.getEditableText().toString();
        if (TextUtils.isEmpty(text)) {
            LoadDialog.dismiss(getContext());
            NToast.shortToast(getContext(), "请输入联系人姓名");
            return;
        }
        request.setUserName(text);
        text = mContactPhoneView.getEditableText().toString();
        if (TextUtils.isEmpty(text)) {
            LoadDialog.dismiss(getContext());
            NToast.shortToast(getContext(), "请输入手机号");
            return;
        }
        request.setPhone(text);
        if (!mAcceptView.isChecked()) {
            LoadDialog.dismiss(getContext());
            NToast.shortToast(getContext(), "请阅读并同意开店协议");
            return;
        }
        // Both paths dismiss the dialog here or in submit; the listener path also logs the request
        // as JSON.
        if (listener != null) {
            LoadDialog.dismiss(getContext());
            NLog.d("request", new Gson().toJson(request));
            listener.onComplete(request, 4);
        } else {
            // Only the direct-submit path marks the request as a shop application before sending
            // it.
            request.setIsShop("1");
            submit();
        }
    }

    private void submit() {
        // Member number and nickname come from the "config" preferences and default to an empty
        // string when absent.
        SharedPreferences sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        request.setMiaoyinNum(sp.getString("miaoyinhao", ""));
        request.setNickname(sp.getString("loginnickname", ""));

        LoadDialog.show(getContext());

        // The network call runs in doInBackground; onSuccess and onFailure dismiss the dialog and
        // report the outcome.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return new SealAction(getContext()).applyShopGroup(request);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    // Only code 200 counts as success: the verification screen is pushed and this
                    // screen finished. Any other code is passed on to onFailure as the state.
                    if (response.getCode() == 200) {
                        ToolbarContentActivity.push(ShopApplyFragment.this, "我要开店", ShopVerifyingFragment.class.getName(), null);
                        finish();
                    } else {
                        onFailure(requestCode, response.getCode(), result);
                    }
                } else {
                    // A null result is reported with state 0.
                    onFailure(requestCode, 0, null);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // The toast text comes from OpenShopFragment.getErrorMessage for the given state.
                NToast.shortToast(getContext(), OpenShopFragment.getErrorMessage(state));
                LoadDialog.dismiss(getContext());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the request unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            // The picker runs in single mode, so only the first selected path is used.
            String path = paths.get(0);
            // Storing the local path here is what later makes next() upload it, because it does
            // not start with "http".
            switch (requestCode) {
                case SELECT_COMPANY_PHOTO:
                    request.setBusinessLicense(path);
                    ImageLoaderManager.getInstance().displayImage(path, mCompanyPhotoView, R.drawable.ic_company_photo);
                    break;
                case SELECT_CARD_A:
                    request.setCardIdFront(path);
                    ImageLoaderManager.getInstance().displayImage(path, mIdCardAView, R.drawable.ic_id_card1);
                    break;
                case SELECT_CARD_B:
                    request.setCardIdReverse(path);
                    ImageLoaderManager.getInstance().displayImage(path, mIdCardBView, R.drawable.ic_id_card2);
                    break;
                default:
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Converts the zero-based spinner position back to the one-based type string, e.g.
        // position 0 gives "1".
        request.setType((position + 1) + "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDestroy() {
        // Views can still be null if initView returned early for missing arguments, so each
        // watcher is removed only from a bound field.
        if (mContactNameView != null) {
            mContactNameView.removeTextChangedListener(nameWatcher);
        }
        if (mCompanyNameView != null) {
            mCompanyNameView.removeTextChangedListener(companyWatcher);
        }
        if (mFaNameView != null) {
            mFaNameView.removeTextChangedListener(faWatcher);
        }
        if (mContactPhoneView != null) {
            mContactPhoneView.removeTextChangedListener(phoneWatcher);
        }
        super.onDestroy();
    }
}
