/*
 * Runs a shop-opening wizard whose step fragments are swapped into one container, with the step
 * header tracking progress. Each step reports its filled-in CreateShopRequest and the next
 * position through onComplete. Position 4 sends the collected request to the server in the
 * background; on success it opens the verifying screen and closes this one. A call with a null
 * request, as in the first step and header taps, passes this fragment's own arguments instead.
 */
package com.valvatro.dexin.secondui.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.CreateShopRequest;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

public class OpenShopFragment extends ChenjieFragment implements OnStepCompleteListener {

    private OpenShopStepView mStepView;
    private ShopTypeFragment typeFragment;
    private ShopGroupInfoFragment groupInfoFragment;
    private ShopPersonInfoFragment personInfoFragment;
    private ShopApplyFragment applyFragment;
    /**
     * Latest request handed on by a step; submit reads it, so position 4 must follow at least one
     * call with a non-null request.
     */
    private CreateShopRequest mRequest;


    @Override
    protected void initView(View view) {
        mStepView = (OpenShopStepView) find(view, R.id.shop_step_view);
        mStepView.setOnStepCompleteListener(this);
        // Starts on the first step using the fragment's own arguments.
        onComplete(null, 0);
    }

    @Override
    public void onComplete(CreateShopRequest request, int position) {
        ChenjieFragment fragment = null;
        Bundle bundle = new Bundle();
        if (request != null) {
            mRequest = request;
            bundle.putParcelable("data", mRequest);
        } else {
            bundle.putAll(getArguments());
        }
        switch (position) {
            // Each step fragment is created once and then reused, so its arguments and listener
            // are set only on first creation, and later bundles for that position are discarded.
            case 0:
                if (typeFragment == null) {
                    typeFragment = new ShopTypeFragment();
                    typeFragment.setArguments(bundle);
                    typeFragment.setOnStepCompleteListener(this);
                }
                fragment = typeFragment;
                break;
            case 1:
                if (groupInfoFragment == null) {
                    groupInfoFragment = new ShopGroupInfoFragment();
                    groupInfoFragment.setOnStepCompleteListener(this);
                    groupInfoFragment.setArguments(bundle);

                }
                fragment = groupInfoFragment;
                break;
            case 2:
                if (personInfoFragment == null) {
                    personInfoFragment = new ShopPersonInfoFragment();
                    personInfoFragment.setArguments(bundle);
                    personInfoFragment.setOnStepCompleteListener(this);
                }
                fragment = personInfoFragment;
                break;
            case 3:
                if (applyFragment == null) {
                    applyFragment = new ShopApplyFragment();
                    applyFragment.setOnStepCompleteListener(this);
                    applyFragment.setArguments(bundle);
                }
                fragment = applyFragment;
                break;
            // Position 4 shows no fragment, so the header and container stay as they were.
            case 4:
                submit();
                break;

        }

        if (fragment != null) {
            mStepView.setCurrentPosition(position);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_shop_fragment, fragment).commit();
        }
    }


    private void submit() {
        // Nickname and miaoyinhao come from the "config" preferences, with empty strings when they
        // are absent.
        SharedPreferences config = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        mRequest.setNickname(config.getString("loginnickname", ""));
        mRequest.setMiaoyinNum(config.getString("miaoyinhao", ""));
        LoadDialog.show(getContext());
        // Request code 1 is passed back to the callbacks; the network call runs in doInBackground
        // and its result arrives in onSuccess.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).applyShopGroup(mRequest);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                // A null result or a code other than 200 is routed to onFailure. A null result
                // uses state 0, which maps to the generic message.
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.getCode() == 200) {
                        // On code 200 the verifying screen is pushed with the wizard's title, then
                        // this fragment finishes.
                        ToolbarContentActivity.push(OpenShopFragment.this, "我要开店", ShopVerifyingFragment.class.getName(), null);
                        finish();
                    } else {
                        onFailure(requestCode, response.getCode(), result);
                    }
                } else {
                    onFailure(requestCode, 0, null);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), getErrorMessage(state));
                LoadDialog.dismiss(getContext());
            }
        });
    }


    /**
     * Maps server codes 2000 to 2013 to user messages; any other value, including 0, gives the
     * generic error text.
     */
    public static String getErrorMessage(int state) {
        switch (state) {
            case 2000:
                return "群名的长度超出限制（1到30位）";

            case 2001:
                return "群名只支持中英文、数字、下划线";

            case 2002:
                return "群已存在";

            case 2003:
                return "真实姓名的长度超出限制（1到10位）";

            case 2004:
                return "身份证号码不正确";

            case 2005:
                return "电话号码无效";

            case 2006:
                return "你已经创建了一个商家群";

            case 2007:
                return "已经提交过申请正在审核中";

            case 2008:
                return "申请失败请重新申请";

            case 2009:
                return "群ID不能为空";

            case 2010:
                return "商家群名不能重复";

            case 2011:
                return "参数不能全部为空";

            case 2012:
                return "修改失败";

            case 2013:
                return "群已经满了不能再加人了";

            default:
                return "请求出错";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_shop;
    }


}
