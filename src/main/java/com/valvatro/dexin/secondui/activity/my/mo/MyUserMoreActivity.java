/*
 * Shows the user's sex, address and signature read from the "config" preferences, and lets each be
 * edited. Sex is edited in another activity started for a result, and its reply is written into
 * the label. Signature is edited in another activity; the label is re-read from preferences
 * whenever a "CHANGEINFO" broadcast arrives. Address comes from an AddrPopupWindow that is rebuilt
 * on each resume and on EventMsg code 32. Its callback stores the four chosen names and starts
 * request SEND_ADDRESS, and a 200 response saves the joined address, broadcasts the change and
 * updates the label.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.view.popupwindow.AddrPopupWindow;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SetNameResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

public class MyUserMoreActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Used both as the request code for the address update and as the level handed to the popup
     * before it is shown.
     */
    private static final int SEND_ADDRESS = 1;
    private LinearLayout ll_parent;
    private TextView tv_sex;
    private LinearLayout ll_sex;
    private LinearLayout ll_address;
    private LinearLayout ll_msg;
    private TextView tv_address;
    private TextView tv_msg;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Space-separated address loaded from "myAddress", passed into each new popup and to
     * initAddressData, and replaced after a successful update.
     */
    private String address;

    /**
     * Filled only by the popup callback and read by doInBackground and onSuccess, so they stay
     * null until a first choice is made.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private String townName;

    private AddrPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_more);
        findView();
        bindView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here gives the popup the current address field, including one changed by
        // onSuccess.
        initPop();
    }

    private void bindView() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        String sex = "";
        // Stored value 1 maps to 男 and 2 to 女; 0 or any other value leaves the label empty.
        int i = sharedPreferences.getInt("mySex", 0);
        if (i == 1){
            sex = "男";
        }
        else if (i ==2){
            sex = "女";
        }
        tv_sex.setText(sex);
        ll_sex.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_msg.setOnClickListener(this);
    }

    private void findView() {
        setOpenEventBus(true);
        tv_address = findViewById(R.id.tv_address);
        tv_sex = findViewById(R.id.tv_sex);
        tv_msg = findViewById(R.id.tv_msg);
        ll_sex = findViewById(R.id.ll_sex);
        ll_address = findViewById(R.id.ll_address);
        ll_msg = findViewById(R.id.ll_msg);
        ll_parent = findViewById(R.id.ll_parent);
        setTitle("更多信息",false);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Kept as a field because onSuccess writes the new address through it.
        editor = sp.edit();
        int sex = sp.getInt("mySex",0);
        if (sex==0){
            tv_sex.setText("");
        }
        else if (sex == 1){
            tv_sex.setText("男");
        }
        else if (sex == 2){
            tv_sex.setText("女");
        }
        address = sp.getString("myAddress","").trim();
        tv_address.setText(address);
        address.trim().split(" ");
        tv_msg.setText(sp.getString("myIdiograph",""));
        // Fires on every "CHANGEINFO" broadcast, including the one this screen sends after an
        // address change, and is removed again in onDestroy.
        BroadcastManager.getInstance(this).addAction("CHANGEINFO", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tv_msg.setText(sp.getString("myIdiograph",""));
            }
        });
    }

    private void initData() {

    }

    private void initListener(){
        // The callback also receives codes, but only the four names are kept.
        popupWindow.setChooseFinishListener(new AddrPopupWindow.ChooseFinishListener() {
            @Override
            public void ChooseFinish(String provinceName, String cityName, String areaName, String townName, String provinceCode, String cityCode, String areaCode, String townCode) {
                MyUserMoreActivity.this.provinceName = provinceName;
                MyUserMoreActivity.this.cityName = cityName;
                MyUserMoreActivity.this.areaName = areaName;
                MyUserMoreActivity.this.townName = townName;
                // Hands off to the base class request flow, which the doInBackground override
                // serves for this code.
                request(SEND_ADDRESS);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg){
        // Only code 32 rebuilds the popup; other messages are ignored.
        if (msg.getMsgCode() == 32){
            initPop();
        }
    }

    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.addr_popup,null,false);
        // Height is two thirds of the screen, multiplied before dividing: 1920 px gives 3840 / 3 =
        // 1280 px.
        this.popupWindow = new AddrPopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels*2/3,true,null,address,0,getAction());
        // A fresh popup has no listener, so it must be attached after every rebuild.
        initListener();
    }

    private void showPopupWindow(){
        LoadDialog.show(this);
        this.popupWindow.setLevel(SEND_ADDRESS);
        this.popupWindow.initAddressData(address);
        this.popupWindow.showAtLocation(ll_parent,Gravity.BOTTOM,0,0);
        backgroundAlpha(0.6f);
        LoadDialog.dismiss(this);
        // The popup is still shown; this only tells the user the address list is being fetched.
        if (this.popupWindow.getData() == null || this.popupWindow.getData().size() == 0){
            showMsg("获取地址中,请稍候");
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode){
            case SEND_ADDRESS:
                // Country is fixed to "中国"; the other levels are the last names chosen in the
                // popup.
                return action.setUpdateMyAddress("中国",provinceName,cityName,areaName,townName);
            default:
                return super.doInBackground(requestCode, id);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        LoadDialog.dismiss(mContext);
        // The cast holds because SEND_ADDRESS is the only request this class issues.
        SetNameResponse response = (SetNameResponse) result;
        if (response == null){
            return;
        }
        // Other codes leave preferences and the label unchanged and show no message.
        if (response.getCode() == 200){
            NToast.shortToast(mContext,"地址更改成功！");
            // Names are joined with single spaces, so province A, city B, area C and town D are
            // stored as "A B C D".
            editor.putString("myAddress",provinceName+" "+cityName+" "+areaName+" "+townName);
            editor.commit();
            // This also triggers this screen's own receiver, which re-reads the signature.
            BroadcastManager.getInstance(mContext).sendBroadcast("CHANGEINFO");
            address = provinceName+" "+cityName+" "+areaName+" "+townName;
            tv_address.setText(address);
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only SEND_ADDRESS failures dismiss the dialog and show the failure toast.
        switch (requestCode){
            case SEND_ADDRESS:
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext,"地址更改失败！");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports are dropped.
        if (MyUtils.getInstance().isFastClick())
            return;
        switch (v.getId()){
            case R.id.ll_address:
                showPopupWindow();
                break;
            case R.id.ll_msg:
                updateUserSignature();
                break;
            case R.id.ll_sex:
                updateUserSex();
                break;
        }
    }

    private void updateUserSex(){
        Intent sexIntent = new Intent(this, MyUpdateSexActivity.class);
        // The reply comes back under request code 1 and is handled in onActivityResult.
        sexIntent.putExtra("sex",tv_sex.getText().toString().trim());
        startActivityForResult(sexIntent,1);
    }

    private void updateUserSignature(){
        Intent signIntent = new Intent(this, MySelfdomSignActivity.class);
        signIntent.putExtra("sign",tv_msg.getText().toString().trim());
        // Started without a result; tv_msg is refreshed by the "CHANGEINFO" receiver instead.
        startActivity(signIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null)
            return;
        // -1 is Activity.RESULT_OK, so a cancelled edit leaves the label as it was.
        if (resultCode==-1){
            //数据返回
            switch (requestCode){
                // Matches the request code in updateUserSex; the returned text is shown as is and
                // is not written to preferences here.
                case 1:
                    tv_sex.setText(data.getStringExtra("sex"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in findView before the base class tears down.
        BroadcastManager.getInstance(this).destroy("CHANGEINFO");
        super.onDestroy();
    }
}
