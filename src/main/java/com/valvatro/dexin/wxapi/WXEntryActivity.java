package com.valvatro.dexin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvatro.dexin.anxinui.event.BindWXEvent;
import com.valvatro.dexin.secondui.activity.main.BindingFirstActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat answers the sign-in that LoginActivity asked for (the SDK's fixed name,
 * package.wxapi.WXEntryActivity): an accepted sign-in goes on to binding a phone number; an
 * accepted "bind_wx" request (binding WeChat for withdrawals) is posted as a BindWXEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not one the SDK can handle, and this
        // screen then closes at once.
        if (!WXAPIFactory.createWXAPI(this, Constant1.WEIXIN_APP_ID, true).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or failed sign-ins, and any other response type, only close this screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The request's state tells the two flows apart; only the code goes on to the binding
            // event.
            if ("bind_wx".equals(((SendAuth.Resp) resp).state)) {
                EventBus.getDefault().post(new BindWXEvent(((SendAuth.Resp) resp).code));
            } else {
                startActivity(new Intent(this, BindingFirstActivity.class));
            }
        }
        finish();
    }
}
