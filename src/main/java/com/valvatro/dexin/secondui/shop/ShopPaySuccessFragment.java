/*
 * Shows a payment-success message and, when the button is tapped, opens the shop's group chat
 * through two chained requests. getGroupId asks the server for the shop group id and passes a
 * non-empty one to startGroupChat. startGroupChat loads that group's details, stores them through
 * SecondUserInfoManger, starts the RongIM group chat and closes the screen. A failure in the first
 * request ends in a toast, and a failed second request shows a message.
 */
package com.valvatro.dexin.secondui.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import io.rong.imkit.RongIM;

public class ShopPaySuccessFragment extends ChenjieFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_pay_success;
    }

    @Override
    protected void initView(View view) {
        AppCompatTextView tv_content = find(view, R.id.tv_content);
        Bundle b = getArguments();
        if (b != null) {
            // Uses the "content" argument, or the default success text when that key is absent;
            // with no arguments the layout's own text stays.
            tv_content.setText(b.getString("content", "缴纳成功"));
        }
        find(view, R.id.btn_shop_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGroupId();
            }
        });
    }


    private void getGroupId() {
        // Shown for the first request only; onSuccess or onFailure dismisses it before the group
        // details are fetched.
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {

                return new SealAction(getContext()).getShopGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {
                    // The result is cast to a String id; an empty one is reported instead of
                    // opening a chat.
                    String groupId = (String) result;
                    if (!TextUtils.isEmpty(groupId)) {
                        startGroupChat(groupId);
                    } else {
                        NToast.shortToast(getContext(), "店铺id不能为空");
                    }
                } else {
                    // A null result is handled as a failure.
                    onFailure(requestCode, 0, null);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "请求出错");
                LoadDialog.dismiss(getContext());
            }
        });
    }


    private void startGroupChat(String groupId) {
        AsyncTaskManager.getInstance(getActivity()).request(297, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getGroupInfo(groupId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetGroupInfoResponse response = (GetGroupInfoResponse) result;
                // Only a response with code 200 opens the chat; any other code or a null response
                // does nothing and leaves the screen open.
                if (response != null && response.getCode() == 200) {
                    SecondGroupEntity group = new SecondGroupEntity(response.getResult().getId(), response.getResult().getCreatorId(),
                            response.getResult().getName(), response.getResult().getPortraitUri(), response.getResult().getType());

                    // The group is stored locally before the chat starts, then the screen closes.
                    SecondUserInfoManger.getInstance().putGroupToDB(group);
                    RongIM.getInstance().startGroupChat(getContext(), response.getResult().getId(), response.getResult().getName());
                    finish();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

                showMsg("获取群信息失败");
            }
        });
    }
}
