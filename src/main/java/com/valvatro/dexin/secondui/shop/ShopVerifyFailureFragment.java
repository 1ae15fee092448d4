/*
 * Shows why a shop application was refused and offers a retry. It reads an int "code" and a JSON
 * "result" string from the arguments, and shows the refuseInfo field as the error text. When the
 * code is 2018, it fills a CreateShopRequest from the "groupData" and "shopData" JSON strings
 * inside the result. The retry button pushes OpenShopFragment for code 2018, or ShopApplyFragment
 * otherwise, with that request under "data", then closes this screen.
 */
package com.valvatro.dexin.secondui.shop;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.CreateShopRequest;

/**
 * 开店失败
 */
public class ShopVerifyFailureFragment extends ChenjieFragment {

    /**
     * Starts empty and is only filled when the code is 2018; for any other code the retry screen
     * receives an empty request.
     */
    private CreateShopRequest request = new CreateShopRequest();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_verify_failure;
    }

    @Override
    protected void initView(View view) {

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // Bundle.getInt returns 0 for a missing key, so any code other than 2018 picks the general
        // message and ShopApplyFragment.
        int code = arguments.getInt("code");
        AppCompatTextView title = find(view, R.id.tv_message);
        title.setText(code == 2018 ? "您的店铺群和店铺申请未通过审核" : "您的店铺申请未通过审核");
        AppCompatTextView content = find(view, R.id.tv_error);
        JSONObject jsonObject = JSON.parseObject(arguments.getString("result"));
        String s = jsonObject.getString("refuseInfo");
        // A missing refuseInfo field gives an empty text instead of the text "null".
        content.setText(s == null ? "" : s);

        if (code == 2018) {
            // Two separately parsed objects are merged into one request. The identity, photo,
            // member and tag fields come from groupData, and the phone, licence, company, card
            // photo and logo fields come from shopData.
            CreateShopRequest group = JSON.parseObject(jsonObject.getString("groupData"), CreateShopRequest.class);
            request.setName(group.getName());
            request.setTypeId(group.getTypeId());
            request.setRealName(group.getRealName());
            request.setIdCard(group.getIdCard());
            request.setIdFrontPhoto(group.getIdFrontPhoto());
            request.setIdCounterPhoto(group.getIdCounterPhoto());
            request.setMaxMemberCount(group.getMaxMemberCount());
            request.setPortraitUri(group.getPortraitUri());
            request.setTag(group.getTag());
            request.setIsverification(group.getIsverification());
            request.setMiaoyinNum(group.getMiaoyinNum());
            CreateShopRequest shop = JSON.parseObject(jsonObject.getString("shopData"), CreateShopRequest.class);
            request.setPhone(shop.getPhone());
            request.setType(shop.getType());
            request.setBusinessLicense(shop.getBusinessLicense());
            request.setUserName(shop.getUserName());
            request.setLegalPerson(shop.getLegalPerson());
            request.setCompanyName(shop.getCompanyName());
            request.setCardIdFront(shop.getCardIdFront());
            request.setCardIdReverse(shop.getCardIdReverse());
            request.setShopLogo(shop.getShopLogo());

        }
        find(view, R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", request);
                String fragmentName = code == 2018 ? OpenShopFragment.class.getName() : ShopApplyFragment.class.getName();
                // The code is captured by the listener, so the branch here always matches the one
                // chosen for the message above.
                ToolbarContentActivity.push(ShopVerifyFailureFragment.this, "我要开店", fragmentName, bundle);
                // This screen closes right after the push, so going back does not return to the
                // failure message.
                finish();
            }
        });
    }
}
