/*
 * Runs the withdrawal entry screen, which offers three routes through the views t_wx, t_card and
 * t_zfb. onCreate starts three independent requests: one for the bank card list, one for which
 * routes to show, and one for the auth check. Their replies set hasBankCard, the route visibility
 * and hasVerify, and each click handler checks those flags. Every route first needs verification
 * and a pay password stored as "isSetPayPwd" in the "config" preferences. The WeChat route then
 * checks the server-side binding and opens the WeChat detail screen, or offers binding. A binding
 * result comes back as a BindWXEvent and runs through access token, user info and the server bind
 * call.
 */
package com.valvatro.dexin.anxinui.wallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.response.CheckBindWXResponse;
import com.valvatro.dexin.anxinui.bean.response.CheckWXBindResponse;
import com.valvatro.dexin.anxinui.bean.response.ConfigTixianShowResponse;
import com.valvatro.dexin.anxinui.bean.response.GetWxAccessTokenResponse;
import com.valvatro.dexin.anxinui.bean.response.SimpleResponse;
import com.valvatro.dexin.anxinui.bean.response.WxUserInfoResponse;
import com.valvatro.dexin.anxinui.event.BindWXEvent;
import com.valvatro.dexin.anxinui.widget.BindWXBottomDialog;
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdCodeActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.VerifyIdentityActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.WithdrawalActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.WithdrawalRecordsActivity;
import com.valvatro.dexin.secondui.bean.response.GetAuthResponse;
import com.valvatro.dexin.secondui.bean.wallet.BankCardListBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.UserAuthInfoBean;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.wxapi.Constant1;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class TiXianActivity extends BaseActivity {

    /**
     * Assigned in initView; the display-config reply hides or shows these, so they must be
     * assigned before that reply is handled.
     */
    private DrawableTextView t_wx,t_card,t_zfb;
    /**
     * Read again on every click, so a pay password set on another screen is picked up without
     * recreating this activity.
     */
    private SharedPreferences sp;
    /**
     * Starts false and is only ever set to true, by requestBankCard; a card route click before the
     * list arrives is treated as having no card.
     */
    private boolean hasBankCard;
    private boolean hasBindWX;
    /**
     * Starts false and is set by getAuth or by a verification result with request code 9, so
     * clicks made before the auth reply arrives go to verification.
     */
    private boolean hasVerify = false;
    /**
     * Created lazily by showBindWX2 and reused on later calls.
     */
    BindWXBottomDialog bindWXBottomDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现");
        setContentView(R.layout.activity_ti_xian);
        sp = getSharedPreferences("config",MODE_PRIVATE);
        // The three requests run independently and their replies can arrive in any order.
        // requestWXshow is issued after initView so the view fields are already assigned when its
        // onNext touches them.
        requestBankCard();
        initView();
        // Needed for bindWXEvent to receive BindWXEvent posts.
        setOpenEventBus(true);
        setRightText2("提现记录", v -> {
            startActivity(WithdrawalRecordsActivity.class);
        });
        requestWXshow();
        getAuth();
    }

    private void requestWXshow() {
        LoadDialog.show(this);
        HttpMethods.getInstance().gettixianset(new Subscriber<ConfigTixianShowResponse>() {
            @Override
            public void onCompleted() {
                // Dismisses the dialog shown at the start of requestWXshow; onCompleted runs after
                // onNext.
                LoadDialog.dismiss(TiXianActivity.this);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ConfigTixianShowResponse configTixianShowResponse) {
                // Each route is visible only when its flag is exactly "1"; any other value,
                // including null, hides it. A non-200 code leaves the layout's default visibility
                // in place.
                if (configTixianShowResponse.getCode()==200){
                    t_wx.setVisibility(("1".equals(configTixianShowResponse.getData().getShow_wx_tixian())?View.VISIBLE:View.GONE));
                    t_card.setVisibility(("1".equals(configTixianShowResponse.getData().getShow_yhk_tixian())?View.VISIBLE:View.GONE));
                    t_zfb.setVisibility(("1".equals(configTixianShowResponse.getData().getShow_zfb_tixian())?View.VISIBLE:View.GONE));
                }
            }
        });
    }


    //验证
    private void getAuth() {
        LoadDialog.show(this);
        // Request code 125 is passed through to the callbacks unchanged. The background call runs
        // action.getAuth() and its result arrives in onSuccess.
        AsyncTaskManager.getInstance(this).request(125, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getAuth();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(TiXianActivity.this);
                // A null result leaves hasVerify unchanged, while any non-200 code clears it.
                if (null!=result){
                    GetAuthResponse authResponse = (GetAuthResponse)result;
                    if(authResponse.getCode() == 200){
                        hasVerify = true;
                    } else {
                        hasVerify = false;
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(TiXianActivity.this);
                hasVerify = false;
            }
        });
    }

    private void initView() {
        t_wx = findViewById(R.id.t_wx);
        t_card = findViewById(R.id.t_card);
        t_zfb = findViewById(R.id.t_zfb);
        t_wx.setOnClickListener(v -> {
            // Every route shares this gate. The current flag is sent to VerifyIdentityActivity,
            // and onActivityResult reads it back under request code 9.
            if (!hasVerify){
                showMsg("请先进行实名认证");

                Intent intent2 = new Intent(this, VerifyIdentityActivity.class);
                intent2.putExtra("hasVerify",hasVerify);
                startActivityForResult(intent2, 9);
                return;
            }
            // Checked after verification, so an unverified user never sees the pay-password
            // prompt.
            if (!sp.getBoolean("isSetPayPwd",false)){
                showSetPayPwd();
                return;
            }
            // The WeChat route skips the bank-card check and instead asks the server about the
            // WeChat binding.
            checkBindWx2();
        });
        t_card.setOnClickListener(v -> {
            if (!hasVerify){
                showMsg("请先进行实名认证");
                Intent intent = new Intent(this, VerifyIdentityActivity.class);
                intent.putExtra("hasVerify",hasVerify);
                startActivityForResult(intent, 9);
                return;
            }
            if (!sp.getBoolean("isSetPayPwd",false)){
                showSetPayPwd();
                return;
            }
            // Only the card route needs a stored card, and this check comes last, after
            // verification and the pay password.
            if (!hasBankCard){
                showSetBankCard();
                return;
            }
            startActivity(new Intent(TiXianActivity.this,WithdrawalActivity.class));
        });
        t_zfb.setOnClickListener(v -> {
            if (!hasVerify){
                showMsg("请先进行实名认证");
                Intent intent = new Intent(this, VerifyIdentityActivity.class);
                intent.putExtra("hasVerify",hasVerify);
                startActivityForResult(intent, 9);
                return;
            }
            if (!sp.getBoolean("isSetPayPwd",false)){
                showSetPayPwd();
                return;
            }
            // Opens ZfbTixianDetailActivity once verification and the pay password pass, with no
            // extra data.
            startActivity(new Intent(TiXianActivity.this,ZfbTixianDetailActivity.class));
        });

    }

    /**
     * Branches on is_auth: 1 loads the real name and opens the WeChat detail screen, and any other
     * value opens the bind dialog. A non-200 code or a transport error shows the same failure
     * message.
     */
    private void checkBindWx2() {
        HttpMethods.getInstance().checkWXbind(new Subscriber<CheckWXBindResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showMsg("获取用户微信信息失败");
            }

            @Override
            public void onNext(CheckWXBindResponse checkWXBindResponse) {
                if (checkWXBindResponse.getCode()==200){
                    if (checkWXBindResponse.getData().getIs_auth()==1){
                        getUserAuthInfo();
                    }else {
                        showBindWX2();
                    }

                }else {
                    showMsg("获取用户微信信息失败");
                }
            }
        });
    }

    /**
     * Fetches the user's real name and sends it as extra "realName" to WxTixianDetailActivity.
     */
    private void getUserAuthInfo(){
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return new SealAction(TiXianActivity.this).getUserAuthInfo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(TiXianActivity.this);
                if (result!=null){
                    UserAuthInfoBean userAuthInfoBean = (UserAuthInfoBean)result;
                    // A non-200 code or a missing result, like the null result below, is routed
                    // into onFailure by hand, so the dialog dismissal and failure message live in
                    // one place.
                    if (userAuthInfoBean.getCode() == 200 && userAuthInfoBean.getResult()!=null){
                        String realName = userAuthInfoBean.getResult().getRealname();
                        Intent intent = new Intent(TiXianActivity.this, WxTixianDetailActivity.class);
                        intent.putExtra("realName",realName);
                        startActivity(intent);
                    }else {
                        onFailure(requestCode,0,result);
                    }
                }else {
                    onFailure(requestCode,0,null);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(TiXianActivity.this);
                showMsg("获取用户信息失败");
            }
        });

    }


    //请求银行卡列表
    private void requestBankCard() {
        // Errors are ignored here, so if the request fails hasBankCard stays false and the card
        // route prompts to add a card.
        HttpMethods.getInstance().getBankCardList(new Subscriber<BankCardListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BankCardListBean bankCardListBean) {
                // One card in the list is enough; an empty or null list leaves the flag untouched.
                if (bankCardListBean.getCode() == 200 && bankCardListBean.getData()!=null
                        && bankCardListBean.getData().size()>0){
                    hasBankCard = true;
                }
            }
        });
    }

    //设置支付密码
    private void showSetPayPwd() {
        // The right button opens PayPwdCodeActivity with extra type 1, and the left button only
        // dismisses the dialog.
        UIAlertViewNew alertView = new UIAlertViewNew(this, "使用提现功能需设置支付密码", "取消", "设置支付密码");
        alertView.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                Intent intent = new Intent(TiXianActivity.this, PayPwdCodeActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }

            @Override
            public void doLeft() {
                alertView.dismiss();
            }
        });
        alertView.show();
    }
    private void showSetBankCard() {
        // The right button opens PayPwdActivity with extra type 4 to add a card.
        UIAlertViewNew alertView = new UIAlertViewNew(this, "使用银行卡提现功能需添加一张支持提现的银行卡", "取消", "添加银行卡");
        alertView.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                Intent intent = new Intent(TiXianActivity.this, PayPwdActivity.class);
                intent.putExtra("type",4);
                startActivity(intent);
            }

            @Override
            public void doLeft() {
                alertView.dismiss();
            }
        });
        alertView.show();
    }
    /**
     * The right button asks WeChat for user-info authorization through an IWXAPI made from the
     * application context. It sends state "bind_wx" with the request.
     */
    private void showBindWX() {
        UIAlertViewNew alertView = new UIAlertViewNew(this, "使用微信提现功能需添先绑定微信", "取消", "绑定微信");
        alertView.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                // The trailing true is the SDK's signature-check flag.
                IWXAPI api = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "bind_wx";
                api.sendReq(req);
            }

            @Override
            public void doLeft() {
                alertView.dismiss();
            }
        });
        alertView.show();
    }

    /**
     * Asks the server for the bound WeChat account. With code 200 and a non-empty openid it passes
     * that result as extra "bean" to the WeChat detail screen. Any other reply or a failure opens
     * the bind dialog, and a null result does nothing.
     */
    private void checkBindWx() {
        AsyncTaskManager.getInstance(this).request(273, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return action.checkBindWX();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result!=null){
                    CheckBindWXResponse checkWXResponse = (CheckBindWXResponse)result;
                    // Both conditions must hold; an empty or null openid counts as not bound.
                    if(checkWXResponse.getCode() == 200 && !TextUtils.isEmpty(checkWXResponse.getResult().getOpenid())){
                        Intent intent = new Intent(TiXianActivity.this, WxTixianDetailActivity.class);
                        intent.putExtra("bean",checkWXResponse.getResult());
                        startActivity(intent);
                    } else {
                        showBindWX2();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                showBindWX2();
            }
        });
    }

    /**
     * Reuses one dialog, so repeated clicks reopen the same instance rather than stacking new
     * ones.
     */
    private void showBindWX2() {
        if(bindWXBottomDialog == null)
            bindWXBottomDialog = new BindWXBottomDialog(this);
        bindWXBottomDialog.show();
    }

    //绑定微信回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindWXEvent(BindWXEvent event) {
        // Events with an empty or null code are ignored and no dialog is shown. Otherwise the
        // dialog shown here stays up through the token and user-info calls and is dismissed in
        // bindWX's callbacks.
        if(!TextUtils.isEmpty(event.getCode())) {
            LoadDialog.show(this);
            getAccessToken(event.getCode());
        }
    }

    /**
     * Exchanges the authorization code for an access token and openid through WeChat's OAuth
     * endpoint. It then chains into getWXUserInfo from OkHttp's callback thread.
     */
    private void getAccessToken(String code) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant1.WEIXIN_APP_ID + "&secret=" + Constant1.WEIXIN_SECRET + "&code=" + code + "&grant_type=authorization_code").build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // The body carries access and refresh tokens, so only the status is logged
                Log.e("onResponse", response.code() + " ");
                // Gson returns null for an empty body, which skips the next step; a body without
                // the token fields yields an object with null fields, and those are passed on as
                // they are.
                GetWxAccessTokenResponse getWxAccessTokenResponse = new Gson().fromJson(json, GetWxAccessTokenResponse.class);
                if (getWxAccessTokenResponse != null) {
                    getWXUserInfo(getWxAccessTokenResponse.getAccess_token(),getWxAccessTokenResponse.getOpenid());
                }
            }
        });
    }

    /**
     * Fetches the WeChat profile with the token and openid. It hands openid, nickname and avatar
     * URL to bindWX, so the three-step chain runs code, then token, then profile, then server
     * bind.
     */
    private void getWXUserInfo(String accessToken,String openId) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("onResponse", json + " ");
                WxUserInfoResponse wxUserInfoResponse = new Gson().fromJson(json, WxUserInfoResponse.class);
                if (wxUserInfoResponse != null) {
                    bindWX(wxUserInfoResponse.getOpenid(),wxUserInfoResponse.getNickname(),wxUserInfoResponse.getHeadimgurl());
                }
            }
        });
    }

    /**
     * Stores the WeChat identity on the server under request code 274. Both callbacks dismiss the
     * dialog opened in bindWXEvent, and only code 200 counts as success.
     */
    private void bindWX(String openid,String nickName,String avatar){
        AsyncTaskManager.getInstance(this).request(274, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return new SealAction(TiXianActivity.this).bindWX(openid,nickName,avatar);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(TiXianActivity.this);
                // A null result dismisses the dialog but shows no message.
                if(result!=null){
                    SimpleResponse simpleResponse = (SimpleResponse) result;
                    if(simpleResponse.getCode() == 200){
                        showMsg("微信绑定成功");
                    } else {
                        showMsg("微信绑定失败");
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(TiXianActivity.this);
                showMsg("微信绑定失败");
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored, so returning from verification without an Intent
        // leaves hasVerify as it was.
        if (data == null){
            return;
        }
        switch (resultCode) {
            case RESULT_CANCELED:
                break;

            case RESULT_OK:
                switch (requestCode) {

                    // Request code 9 matches the verification launches in initView. A missing
                    // extra counts as not verified.
                    case 9:
                        hasVerify = data.getBooleanExtra("hasVerify",false);
                        break;


                }


                break;
            case RESULT_FIRST_USER:
                break;

            default:
                break;
        }

    }
}
