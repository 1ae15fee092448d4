/*
 * Lets the user pick where a poster ad goes from four radio options and reports the choice to a
 * listener on confirm. When its view is created it starts two background requests: one decides
 * whether the personal option is enabled and whether the buy button shows, and the other enables
 * the shop and group options. The radio group keeps position current, and confirm hands position
 * over only if an option was picked. Every button dismisses the dialog.
 */
package com.valvatro.dexin.secondui.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.frag.ad.union.BuyPosterPositionFragment;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;

public class MyPosterCenterDialogFragment extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * -1 means no option chosen yet; otherwise it is 1 for person, 2 for circle, 3 for group and 4
     * for shop, as set in onCheckedChanged.
     */
    private int position = -1;
    private TextView buy;
    private AppCompatRadioButton rbPerson;
    private AppCompatRadioButton rbGroup;
    private AppCompatRadioButton rbShop;
    /**
     * Optional; without it, confirm only closes the dialog.
     */
    private MyPosterDialogListener listener;

    public void setMyPosterDialogListener(MyPosterDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_poster_position, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup rg = view.findViewById(R.id.rg_poster);
        rg.setOnCheckedChangeListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        buy = view.findViewById(R.id.btn_buy);
        buy.setOnClickListener(this);
        rbPerson = view.findViewById(R.id.rb_person);
        rbShop = view.findViewById(R.id.rb_shop);
        rbGroup = view.findViewById(R.id.rb_group);
        // Until these requests answer, the radio buttons and the buy button keep their layout
        // defaults; after a failure they keep them, since onFailure does nothing.
        checkHasPosterPosition();
        checkHasGroup();
    }

    private void checkHasPosterPosition() {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return new SealAction(getContext()).isBuyPosterPosition();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // Acts only on a 200 code with a non-empty result string, which is parsed as a
                // JSON object.
                if (result != null) {
                    HttpResponse response = (HttpResponse) result;
                    if (response.getCode() == 200) {
                        String result1 = (String) response.getResult();
                        if (!TextUtils.isEmpty(result1)) {
                            JSONObject jsonObject = JSON.parseObject(result1);
                            // getIntValue gives 0 for a missing key, so an absent field counts as
                            // not purchased. For example, 2 enables person and hides buy; 0
                            // disables person and shows buy; a negative value disables person and
                            // also hides buy.
                            int verif_purchase = jsonObject.getIntValue("verif_purchase");
                            if (rbPerson != null) {
                                rbPerson.setEnabled(verif_purchase > 0);
                            }
                            if (buy != null) {
                                // INVISIBLE rather than GONE keeps the button's space in the
                                // layout.
                                buy.setVisibility(verif_purchase == 0 ? View.VISIBLE : View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    private void checkHasGroup() {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return new SealAction(getContext()).verifyUserGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    HttpResponse response = (HttpResponse) result;
                    if (response.getCode() == 200) {
                        String result1 = (String) response.getResult();
                        if (!TextUtils.isEmpty(result1)) {
                            JSONObject jsonObject = JSON.parseObject(result1);
                            // Each flag must be exactly 1 to enable its option, and a missing key
                            // reads as 0 and disables it. The circle option is never changed here.
                            int isHasGroup = jsonObject.getIntValue("is_group");
                            int isHasShopGroup = jsonObject.getIntValue("is_shop_group");
                            if (rbShop != null && rbGroup != null) {
                                rbShop.setEnabled(isHasShopGroup == 1);
                                rbGroup.setEnabled(isHasGroup == 1);
                            }
                        }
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
        switch (v.getId()) {
            case R.id.btn_buy:
                // Opens the purchase screen from this fragment, then closes the dialog.
                ToolbarContentActivity.push(this, "购买个人广告位", BuyPosterPositionFragment.class.getName(), null);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // With nothing selected, confirm closes the dialog without calling the listener.
                if (listener != null && position != -1) {
                    listener.clickConfirm(position);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than these four leave position unchanged.
        switch (checkedId) {
            case R.id.rb_person:
                position = 1;
                break;
            case R.id.rb_shop:
                position = 4;
                break;
            case R.id.rb_group:
                position = 3;
                break;
            case R.id.rb_circle:
                position = 2;
                break;
        }
    }

    public interface MyPosterDialogListener {
        void clickConfirm(int position);
    }
}
