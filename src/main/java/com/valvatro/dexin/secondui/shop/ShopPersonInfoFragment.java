/*
 * Collects the shop owner's real name, ID number and front and back ID photos into a
 * CreateShopRequest read from the arguments, then passes it to the listener with step index 3.
 * Each photo is chosen through ImageSelector, and its local path is stored in the request and
 * shown as a preview. When next() finds a photo path that does not start with "http", it
 * compresses and uploads that photo, and the success callback writes the result into the request
 * and calls next() again. Because of this, every check runs again after each upload. The loading
 * dialog shown by the next button stays up through an upload and is dismissed on each error exit.
 */
package com.valvatro.dexin.secondui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.bean.CreateShopRequest;
import com.valvatro.dexin.secondui.util.EditTextWatcher;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.preview.QiuNiuManager;
import com.valvatro.dexin.secondui.view.multi_image_selector.ImageSelector;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.utils.image.Compressor;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopPersonInfoFragment extends ChenjieFragment implements View.OnClickListener {

    /**
     * Request codes passed to ImageSelector and matched again in onActivityResult, so each picked
     * image lands on the right ID side.
     */
    private static final int TAKE_PHOTO_A = 0;
    private static final int TAKE_PHOTO_B = 1;

    private AppCompatCheckBox mAcceptView;
    private AppCompatImageView mPersonCardA;
    private AppCompatImageView mPersonCardB;
    private AppCompatEditText mIdCardView;
    private AppCompatEditText mRealNameView;

    /**
     * These exact watcher instances are attached in initView and detached in onDestroy, so they
     * are kept as fields rather than created inline.
     */
    private EditTextWatcher idWatcher = new EditTextWatcher(18);
    private EditTextWatcher nameWatcher = new EditTextWatcher(20);
    private OnStepCompleteListener listener;
    /**
     * Draft shared with the other steps; its photo fields hold a local file path until the upload
     * callback replaces it with the uploaded key.
     */
    private CreateShopRequest request;

    public void setOnStepCompleteListener(OnStepCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_info;
    }

    @Override
    protected void initView(View view) {

        Bundle bundle = getArguments();
        // Without arguments the method returns before any view is looked up or any click listener
        // is set.
        if (bundle == null){
            return;
        }
        // Falls back to an empty request so the getters below and in next() work on a non-null
        // object.
        request = bundle.getParcelable("data");
        if (request == null){
           request = new CreateShopRequest();
        }

        mAcceptView = find(view, R.id.cb_person_info_accept);

        find(view, R.id.tv_group_service).setOnClickListener(this);

        mPersonCardA = find(view, R.id.iv_person_card_a);
        mPersonCardB = find(view, R.id.iv_person_card_b);
        mRealNameView = find(view, R.id.et_real_name);
        mIdCardView = find(view, R.id.et_id_card);
        idWatcher.setEditText(mIdCardView);
        mIdCardView.addTextChangedListener(idWatcher);
        // The stored value is set after the watcher is attached, so prefilled text also passes
        // through the watcher.
        mIdCardView.setText(request.getIdCard());

        nameWatcher.setEditText(mRealNameView);
        mRealNameView.addTextChangedListener(nameWatcher);
        mRealNameView.setText(request.getRealName());

        mPersonCardA.setOnClickListener(this);
        mPersonCardB.setOnClickListener(this);
        find(view, R.id.btn_next).setOnClickListener(this);

        mAcceptView = find(view, R.id.cb_person_info_accept);

        // Photos already in the request, for example when this step is shown again, replace the
        // default card image; an empty path leaves the layout's drawable.
        if (!TextUtils.isEmpty(request.getIdFrontPhoto())) {
            ImageLoaderManager.getInstance().displayImage(request.getIdFrontPhoto(), mPersonCardA, R.drawable.ic_id_card1);
        }
        if (!TextUtils.isEmpty(request.getIdCounterPhoto())) {
            ImageLoaderManager.getInstance().displayImage(request.getIdCounterPhoto(), mPersonCardB, R.drawable.ic_id_card2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_group_service) {
            Intent intent = new Intent(getContext(), ShoppingWebActivity.class);
            intent.putExtra("RANK_DES", "安信群服务协议");
            intent.putExtra("weburl", "http://shop.example/#/protocol/groupProtocol");
            startActivity(intent);
        }else if (v.getId() == R.id.iv_person_card_a) {
            takePhoto(TAKE_PHOTO_A);
        } else if (v.getId() == R.id.iv_person_card_b) {
            takePhoto(TAKE_PHOTO_B);
        } else if (v.getId() == R.id.btn_next) {
            // The dialog opens before validation; each failing check and each upload error
            // dismisses it, while a started upload leaves it open until its callback.
            LoadDialog.show(getContext());
            next();
        }
    }

    /**
     * Checks run in a fixed order: name, ID number, both photo paths present, front uploaded, back
     * uploaded, agreement checked. Example: the name and ID are filled, the front path is local
     * and the back path starts with "http". The first pass starts uploadA and returns. The
     * callback then calls next() again, which skips the front upload when the new value starts
     * with "http" and moves on to the back and the checkbox.
     */
    private void next() {
        String name = mRealNameView.getEditableText().toString();
        if (TextUtils.isEmpty(name)) {
            NToast.shortToast(getContext(), "请输入真实姓名");
            LoadDialog.dismiss(getContext());
            return;
        }
        request.setRealName(name);

        String idCard = mIdCardView.getEditableText().toString();
        if (TextUtils.isEmpty(idCard)) {
            NToast.shortToast(getContext(), "请输入身份证号");
            LoadDialog.dismiss(getContext());
            return;
        }
        request.setIdCard(idCard);

        if (TextUtils.isEmpty(request.getIdFrontPhoto()) || TextUtils.isEmpty(request.getIdCounterPhoto())) {
            NToast.shortToast(getContext(), "上传身份证正反面照");
            LoadDialog.dismiss(getContext());
            return;
        }

        // Returning here means the back photo is only uploaded after the front upload's callback
        // re-enters next(), so uploads run one at a time.
        if (!request.getIdFrontPhoto().startsWith("http")) {
            uploadA();
            return;
        }

        if (!request.getIdCounterPhoto().startsWith("http")) {
            uploadB();
            return;
        }

        // The agreement is checked only after both photos are uploaded, so with the box unchecked
        // the uploads still happen first.
        if (!mAcceptView.isChecked()) {
            NToast.shortToast(getContext(), "请阅读并同意安信群服务协议");
            LoadDialog.dismiss(getContext());
            return;
        }

        if (listener != null) {
            LoadDialog.dismiss(getContext());
            // The request is logged as JSON before it is handed over with step index 3.
            String json = new Gson().toJson(request);
            NLog.d("request", json);
            listener.onComplete(request, 3);
        }
    }

    /**
     * Compresses the front photo and uploads it as a one-element list; keys.get(0) is therefore
     * the result for that single file.
     */
    private void uploadA() {
        ArrayList<String> list = new ArrayList<>();
        File realFile = new Compressor(getContext()).compressToFile(new File(request.getIdFrontPhoto()));
        list.add(realFile.getAbsolutePath());
        new QiuNiuManager(0, list, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> keys) {
                request.setIdFrontPhoto(keys.get(0));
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
     * Same flow as uploadA but for the back photo, writing through setIdCounterPhoto.
     */
    private void uploadB() {
        ArrayList<String> list = new ArrayList<>();
        File realFile = new Compressor(getContext()).compressToFile(new File(request.getIdCounterPhoto()));
        list.add(realFile.getAbsolutePath());
        new QiuNiuManager(0, list, new QiuNiuManager.QiuNiuUploadCallback() {
            @Override
            public void onSuccess(List<String> keys) {
                request.setIdCounterPhoto(keys.get(0));
                next();
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "图片上传失败");
            }
        }).upload();
    }

    private void takePhoto(int code) {
        ImageSelector.single(this, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored; the first entry of "select_result"
        // is used because takePhoto asks ImageSelector for a single image.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            String imagePath = paths.get(0);
            switch (requestCode) {
                case TAKE_PHOTO_A:
                    // The local path stored here is what next() later sees as not starting with
                    // "http", and that triggers the upload.
                    request.setIdFrontPhoto(imagePath);
                    ImageLoaderManager.getInstance().displayImage(imagePath, mPersonCardA, R.drawable.ic_id_card1);
                    break;
                case TAKE_PHOTO_B:
                    request.setIdCounterPhoto(imagePath);
                    ImageLoaderManager.getInstance().displayImage(imagePath, mPersonCardB, R.drawable.ic_id_card2);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover the case where initView returned early and the fields were never
        // assigned.
        if (mIdCardView != null) {
            mIdCardView.removeTextChangedListener(idWatcher);
        }
        if (mRealNameView != null) {
            mRealNameView.removeTextChangedListener(nameWatcher);
        }
        super.onDestroy();
    }
}
