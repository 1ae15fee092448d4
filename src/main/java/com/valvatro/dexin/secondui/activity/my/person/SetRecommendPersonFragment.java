/*
 * Lets the signed-in user see who recommended them and, if there is nobody yet, set a recommender
 * by entering a phone number. When the host activity is created, the fragment finds its views,
 * attaches listeners and asks the server for the current recommender. A successful answer swaps
 * the screen into the "has recommender" state and stores that person's phone in recPhone.
 * Confirming a number posts it with the region prefix chosen through ChooseAreaActivity. On
 * success, the fragment fetches the recommender again so the screen refreshes. Tapping the
 * recommender's avatar looks that user up by phone and opens their detail screen.
 */
package com.valvatro.dexin.secondui.activity.my.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.activity.main.ChooseAreaActivity;
import com.valvatro.dexin.secondui.bean.AreaCodeBean;
import com.valvatro.dexin.secondui.bean.response.GetRecommendInfoResponse;
import com.valvatro.dexin.secondui.bean.response.SetRecommendResponse;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.QRcodeImageUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.secondui.view.tone.LineEditText;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByPhoneResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.wxapi.Constant1;
import com.valvatro.dexin.wxapi.WxSharePicUtils;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.listener.SimpleImageLoadingListener;

/**
 * Handles its own button and label clicks in onClick. The avatar gets a separate anonymous
 * listener.
 */
public class SetRecommendPersonFragment extends BaseFragment implements View.OnClickListener {
    private SharedPreferences                       sp;
    private LineEditText de_login_phone;
    private TextView tv_area_code;
    private TextView tv_recommend_phone;

    private DrawableTextView                        tips;

    private Button btn_sure;
    private Button btn_share_qr;
    private Button btn_share_qr_two;
    private LinearLayout not_recommend_layout;
    private FrameLayout has_recomm_person;

    private ImageView iv_not, iv_recommend_head;
    private TextView tv_name;
    /**
     * Dialing prefix without the leading "+". It stays "86" until onActivityResult replaces it,
     * and doSetRecommend sends it with the typed phone.
     */
    private String mRegion = "86";
    private  String mNickname,mRecommendPhone,mCachePortrait;
    /**
     * Phone of the current recommender. Only getRecommendInfo sets it, and only on a successful
     * answer, so it is null before that.
     */
    private String recPhone;
    /**
     * Takes no arguments, so there is no state to restore from a bundle.
     */
    public static SetRecommendPersonFragment newInstance() {
        return new SetRecommendPersonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_recomm_person, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: initEvent attaches listeners to the views it finds, and
        // getRecommendInfo's callback writes into them. All of this relies on getView() being
        // available because onCreateView has already returned the inflated layout.
        initView();
        initEvent();
        getRecommendInfo();
    }
    private void initView() {
        de_login_phone = (LineEditText) getView().findViewById(R.id.de_login_phone);
        tv_area_code = (TextView) getView().findViewById(R.id.tv_area_code);
        tv_recommend_phone = (TextView) getView().findViewById(R.id.tv_recommend_phone);
        tips = (DrawableTextView) getView().findViewById(R.id.tips);

        not_recommend_layout = (LinearLayout) getView().findViewById(R.id.not_recommend_layout);

        iv_not = (ImageView) getView().findViewById(R.id.iv_not);
        has_recomm_person = (FrameLayout) getView().findViewById(R.id.has_recomm_person);
        iv_recommend_head = (ImageView) getView().findViewById(R.id.iv_recommend_head);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);

        btn_sure = (Button) getView().findViewById(R.id.btn_sure);
        btn_share_qr_two = (Button) getView().findViewById(R.id.btn_share_qr_two);
        btn_share_qr = (Button) getView().findViewById(R.id.btn_share_qr);

        // Avatar taps open the recommender's profile instead of going through onClick.
        iv_recommend_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that follows the previous one too quickly, so repeated taps don't
                // start several lookups.
                if (MyUtils.getInstance().isFastClick()){
                    return;
                }
                // Ignores taps until getRecommendInfo has filled recPhone, since the lookup needs
                // that number.
                if (TextUtils.isEmpty(recPhone)){
                    return;
                }
                getUserIdByPhone();
            }
        });
    }

    private void initEvent() {
        de_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone field hides the tips view.
                tips.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The area label and all three buttons share the fragment's onClick, which dispatches on
        // view id.
        tv_area_code.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        btn_share_qr.setOnClickListener(this);
        btn_share_qr_two.setOnClickListener(this);
    }
    private void initUserInfo() {
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        mNickname = sp.getString("loginnickname", "");
        mCachePortrait = sp.getString("loginPortrait", "");
        mRecommendPhone = sp.getString("loginphone", "");
    }

    /**
     * 微信分享二维码图片
     */
    private void shareWXQrBitmap(){
        initUserInfo();
        if (TextUtils.isEmpty(mCachePortrait)) {
            ToastHelper.showToast(getResources().getString(R.string.wx_share_error), getContext());
            return;
        }
        ImageLoader.getInstance().loadImage(mCachePortrait, new SimpleImageLoadingListener(){
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage!=null)
                {
                    String shareUrl = "http://share.example/#/shareRegister?recommendPhone="+mRecommendPhone+"&nickname="+mNickname;
                    new QRcodeImageUtils(getContext()).createQRcodeImage(shareUrl, loadedImage,
                            new QRcodeImageUtils.QRcodeBitmapListener() {
                                @Override
                                public void getQRcodeBitmap(Bitmap QR_bitmap) {
                                    DebugLog.e("QR_bitmap.size:"+QR_bitmap.getRowBytes()*QR_bitmap.getHeight()+"----------------");
                                    new WxSharePicUtils(getContext()).WXsharePic(Constant1.WEIXIN_APP_ID, QR_bitmap);
                                }
                            });
                }
            }
        });
    }
    private void doSetRecommend(String phone, String region) {
        // The code 4 goes to AsyncTaskManager and comes back as the requestCode argument of each
        // callback.
        int requestCode = 4;
        // The loading dialog shown here is dismissed in both onSuccess and onFailure, so it closes
        // however the request ends.
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getActivity()).request(requestCode, new OnDataListener() {
                @Override
                public Object doInBackground(int requestCode, String id) throws HttpException {
                    // Runs in doInBackground with the phone and region captured from the method's
                    // parameters. Its return value arrives in onSuccess as result.
                    return new SealAction(getActivity()).setRecommend(phone, region);
                }

                @Override
                public void onSuccess(int requestCode, Object result) {
                    LoadDialog.dismiss(getContext());
                    if (result != null) {
                        SetRecommendResponse response = (SetRecommendResponse) result;
                        if (response != null){
                            // Only a 200 code counts as success. The fragment then fetches the
                            // recommender again so the screen switches to the recommender view.
                            // Any other code shows the server's own message.
                            if (response.getCode() == 200){
                                ToastHelper.showToast(getContext().getResources().getString(R.string.my_set_recommend_success), getContext());
                                getRecommendInfo();
                            }else {
                                ToastHelper.showToast(response.getMessage(), getContext());
                            }
                        }

                    }
                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    LoadDialog.dismiss(getContext());
                    // A transport or HTTP failure shows a fixed error string instead of a server
                    // message.
                    ToastHelper.showToast(getContext().getResources().getString(R.string.my_set_recommend_error), getContext());
                }
            });
    }
    private void getRecommendInfo() {
        // The code 5 identifies this fetch in the callbacks, the same way the code 4 does in
        // doSetRecommend.
        int requestCode = 5;
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getActivity()).request(requestCode, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getActivity()).getRecommendInfo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {
                    GetRecommendInfoResponse response = (GetRecommendInfoResponse) result;
                    if (response != null){
                        // The views switch only when the code is 200 and a result object is
                        // present. Otherwise every view keeps its current visibility.
                        if (response.getCode() == 200){
                            if (response.getResult() != null){
                                not_recommend_layout.setVisibility(View.GONE);
                                iv_not.setVisibility(View.GONE);
                                has_recomm_person.setVisibility(View.VISIBLE);
                                iv_recommend_head.setVisibility(View.VISIBLE);
                                btn_share_qr.setVisibility(View.VISIBLE);
                                
                                // Storing the phone here is what lets the avatar click go ahead
                                // with getUserIdByPhone.
                                recPhone = response.getResult().getPhone();

                                tv_recommend_phone.setText(recPhone);
                                // The bundled no-data image is decoded into a drawable and passed
                                // as the error image. If the portrait URI fails to load, the
                                // avatar shows that image, circle-cropped like a loaded portrait.
                                Bitmap defaultBitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                                        R.drawable.iv_miao_yin_no_data);
                                BitmapDrawable defaultDrawable = new BitmapDrawable(defaultBitmap);
                                ImageLoaderManager.getInstance().displayImage(response.getResult().getPortrait_uri(), iv_recommend_head, RequestOptions.bitmapTransform(new CircleCrop()).error(defaultDrawable));
                                tv_name.setText(response.getResult().getNickname());
                            }
                        }
                    }
                }
            }

                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    // On failure only the dialog is closed, so the screen stays as it was.
                    LoadDialog.dismiss(getContext());
                }
            });
    }
    private void getUserIdByPhone() {
        // The code 1113 identifies this lookup in its callbacks. No loading dialog is shown for
        // it.
        int requestCode = 1113;
        AsyncTaskManager.getInstance(getActivity()).request(requestCode, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // The lookup sends recPhone with the fixed prefix "86", not with mRegion.
                return new SealAction(getActivity()).getUserInfoFromPhone("86",recPhone);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetUserInfoByPhoneResponse informationResponse = (GetUserInfoByPhoneResponse) result;
                    // Only a 200 answer can navigate. A result with an empty id returns without
                    // doing anything.
                    if ( informationResponse.getCode() == 200){
                        if (TextUtils.isEmpty(informationResponse.getResult().getId()))
                            return;
                        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                        // Builds a Friend from the looked-up id, nickname and parsed portrait URI.
                        // UserDetailActivity receives it under the "friend" extra.
                        Friend friend= new Friend(informationResponse.getResult().getId(), informationResponse.getResult().getNickname(), Uri.parse(informationResponse.getResult().getPortraitUri()));
                        intent.putExtra("friend",friend);
                        getActivity().startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both share buttons open the same QR screen.
            case R.id.btn_share_qr_two:
            case R.id.btn_share_qr:
                openRecommendQr();
                break;
            case R.id.btn_sure:
                doSureBtn();
                break;
            case R.id.tv_area_code:
                // The request code 100 is matched in onActivityResult to pick up the chosen area.
                startActivityForResult(new Intent(getActivity(), ChooseAreaActivity.class), 100);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. A result without data, a non-OK result, or a result for
        // any other request leaves mRegion unchanged.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 100) {
            AreaCodeBean.ResultBean bean = (AreaCodeBean.ResultBean) data.getSerializableExtra("bean");
            // For example, a chosen bean with prefix "852" shows "+852" on the label, and the next
            // confirm sends region "852".
            mRegion = bean.getMobile_prefix();
            tv_area_code.setText(String.format("+%s", mRegion));
        }
    }
    private void openRecommendQr() {
        // The same fast-click guard as the avatar keeps one tap from opening the QR screen twice.
        if (MyUtils.getInstance().isFastClick()){
            return;
        }
        startActivity(new Intent(getActivity(), RecommendQrActivity.class));
    }

    private void doSureBtn() {
        // Trimming means input made only of spaces is treated as empty and is never sent.
        String phone = de_login_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            // An empty number shows a toast and sends no request.
            ToastHelper.showToast("手机号不能为空", getContext());
        }else {
            doSetRecommend(phone, mRegion);
        }
    }
}
