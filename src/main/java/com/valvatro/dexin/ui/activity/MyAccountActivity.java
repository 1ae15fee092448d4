/*
 * Shows the signed-in user's profile page. Cached nickname, avatar and number are read from the
 * "config" preferences and shown at once, then two background requests decide which rows may be
 * tapped. The number row starts disabled and is enabled only when the verify request answers code
 * 200 with is_my 0, while the real-name row follows the auth request through changeRealNameStyle.
 * Row taps open editing or detail screens, and results for request codes 100 and 9 come back
 * through onActivityResult to refresh the number or re-run the auth check. Two receivers on the
 * "CHANGEINFO" action refresh name and avatar, and onDestroy calls destroy for that action.
 */
package com.valvatro.dexin.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MyAddressActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyQrCodeActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyUpdateUserPhotoActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyUserMoreActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.AuthInfoActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.VerifyIdentityActivity;
import com.valvatro.dexin.secondui.bean.VerifyMiaoyinNumBean;
import com.valvatro.dexin.secondui.bean.response.GetAuthResponse;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.photo.PhotoUtils;
import com.valvatro.dexin.server.widget.BottomMenuDialog;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.server.widget.SelectableRoundedImageView;
import com.qiniu.android.storage.UploadManager;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    private static final int UP_LOAD_PORTRAIT = 8;
    /**
     * Request code for the number check, handled by this class's doInBackground, onSuccess and
     * onFailure.
     */
    private static final int VERIFY_MIAOYIN_NUM = 1;
    private SelectableRoundedImageView imageView;
    private String mCacheName;
    /**
     * Set only when a cached nickname exists, so otherwise it stays null and reaches the QR code
     * screen as null.
     */
    private String mPortraitUri;
    private UploadManager uploadManager;
    private static final int GET_QI_NIU_TOKEN = 128;
    private String mUserAddress;
    private LinearLayout ll_more, ll_address;
    private SharedPreferences sp;
    private TextView mName;
    private String imageUrl;
    private Uri selectUri;
    private TextView tv_miao_yin_hao;
    private SharedPreferences.Editor editor;
    private PhotoUtils photoUtils;
    private BottomMenuDialog dialog;
    private RelativeLayout rl_miaoyin_num;
    private ImageView iv_miaoyin_num_right;
    private RelativeLayout rl_qr_code;
    private View rl_real_name;
    private TextView tv_real_name;
    /**
     * Result of the last auth check, written only by changeRealNameStyle and read by onClick to
     * pick which real-name screen to open.
     */
    private boolean hasVerify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        setTitle("个人信息");
        setHeadRightButtonVisibility(View.INVISIBLE);

        // The cached values shown here and the receivers' refresh reads all come from this one
        // "config" store.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        initView();
    }

    private void initView() {
        // Any exception in this block is only logged, and the real-name setup after the block
        // still runs.
        try {
            initMyMoreViews();
            RelativeLayout myPortrait = (RelativeLayout) findViewById(R.id.rl_my_portrait);
            RelativeLayout myUserName = (RelativeLayout) findViewById(R.id.rl_my_username);
            rl_miaoyin_num = (RelativeLayout) findViewById(R.id.rl_miaoyin_num);
            imageView = (SelectableRoundedImageView) findViewById(R.id.img_my_portrait);
            iv_miaoyin_num_right = (ImageView) findViewById(R.id.iv_miaoyin_num_right);
            mName = (TextView) findViewById(R.id.tv_my_username);
            myPortrait.setOnClickListener(this);
            myUserName.setOnClickListener(this);
            rl_miaoyin_num.setOnClickListener(this);

            mCacheName = sp.getString("loginnickname", "");
            sp.getString("loginPortrait", "");
            sp.getString("loginphone", "");

            // The avatar is loaded only when a nickname is cached; with an empty nickname, name
            // and picture keep their layout defaults.
            if (!TextUtils.isEmpty(mCacheName)) {
                mName.setText(mCacheName);
                mPortraitUri = sp.getString("loginPortrait", "");
                ImageLoaderManager.getInstance().displayAvatar(mPortraitUri, imageView);
            }

            // Re-reads the nickname from preferences each time a "CHANGEINFO" broadcast arrives.
            BroadcastManager.getInstance(mContext).addAction("CHANGEINFO", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mName.setText(sp.getString("loginnickname", ""));
                }
            });

            String miaoyin = sp.getString("miaoyinhao", "");
            tv_miao_yin_hao = (TextView) findViewById(R.id.tv_miao_yin_hao);
            if (!TextUtils.isEmpty(miaoyin)) {
                tv_miao_yin_hao.setText(miaoyin + "");
            }

            // A second receiver on the same action redraws the avatar, but only when a login id is
            // stored and the image view exists.
            BroadcastManager.getInstance(mContext).addAction("CHANGEINFO", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String id = sp.getString("loginid", "");
                    String portrait = sp.getString("loginPortrait", "");
                    if (!TextUtils.isEmpty(id) && (null != imageView)) {
                        ImageLoaderManager.getInstance().displayAvatar(portrait, imageView);
                    }
                }
            });

            // Kept disabled until onSuccess learns whether the number may still be changed, so no
            // tap can open the edit flow before that answer.
            rl_miaoyin_num.setEnabled(false);
            request(VERIFY_MIAOYIN_NUM);
        } catch (Exception e) {
            DebugLog.e("error2:" + e.getMessage() + "---------------");
        }

        //实名认证
        rl_real_name = findViewById(R.id.rl_real_name);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);

        rl_real_name.setOnClickListener(this);
        getAuth();
    }

    /**
     * Checks real-name status with request code 125 through its own listener rather than this
     * activity's callbacks. Code 200 marks the user verified, any other code or a failed request
     * marks them unverified, and a null result only closes the loading dialog.
     */
    private void getAuth() {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(125, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getAuth();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {

                LoadDialog.dismiss(MyAccountActivity.this);
                GetAuthResponse authResponse = (GetAuthResponse) result;
                if (authResponse != null) {
                    if (authResponse.getCode() == 200) {
                        changeRealNameStyle(true);
                    } else {
                        changeRealNameStyle(false);

                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(MyAccountActivity.this);
                changeRealNameStyle(false);
            }

        });
    }

    /**
     * Stores the status and restyles the row, which stays tappable only while unverified; for
     * example isVerify true gives the verified label in grey and a disabled row.
     */
    private void changeRealNameStyle(boolean isVerify) {
        this.hasVerify = isVerify;
        rl_real_name.setEnabled(!hasVerify);
        if (hasVerify) {
            tv_real_name.setText("已认证");
            tv_real_name.setTextColor(getResources().getColor(R.color.Ccccccc));
        } else {
            tv_real_name.setText("未认证");
            tv_real_name.setTextColor(getResources().getColor(R.color.c7f7e7e));
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only VERIFY_MIAOYIN_NUM is answered here; every other request code falls through to the
        // base class.
        switch (requestCode) {
            case VERIFY_MIAOYIN_NUM:
                return action.verifyMiaoyinNum();


        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        LoadDialog.dismiss(mContext);
        switch (requestCode) {
            case VERIFY_MIAOYIN_NUM:
                VerifyMiaoyinNumBean verify = (VerifyMiaoyinNumBean) result;
                // Example: code 200 with is_my 0 shows the arrow and enables the row, while is_my
                // of any other value or any non-200 code hides the arrow and disables the row.
                if (verify.getCode() == 200) {
                    if (verify.getResult().getIs_my() == 0) {
                        iv_miaoyin_num_right.setVisibility(View.VISIBLE);
                        rl_miaoyin_num.setEnabled(true);
                    } else {
                        iv_miaoyin_num_right.setVisibility(View.INVISIBLE);
                        rl_miaoyin_num.setEnabled(false);
                    }
                } else {
                    iv_miaoyin_num_right.setVisibility(View.INVISIBLE);
                    rl_miaoyin_num.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failed check leaves the number row locked, the same as a refused one.
        switch (requestCode) {
            case VERIFY_MIAOYIN_NUM:
                LoadDialog.dismiss(mContext);
                iv_miaoyin_num_right.setVisibility(View.INVISIBLE);
                rl_miaoyin_num.setEnabled(false);
                break;
        }
    }

    private void initMyMoreViews() {
        rl_qr_code = (RelativeLayout) findViewById(R.id.rl_qr_code);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        rl_qr_code.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        ll_address.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any selected menu item closes the screen before the base class handles it.
        finish();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void request(int action) {
        super.request(action);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_my_portrait:
                intent = new Intent(this, MyUpdateUserPhotoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_username:
                startActivity(new Intent(this, UpdateNameActivity.class));
                break;
            // The notice comes first, and only its right button opens the edit screen, with
            // request code 100 so the new number returns through onActivityResult.
            case R.id.rl_miaoyin_num:

                UIAlertViewNew uiavn2 = new UIAlertViewNew(mContext, "提示", "安信号只能修改一次", "", "确定");
                uiavn2.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                    @Override
                    public void doLeft() {

                    }

                    @Override
                    public void doRight() {
                        Intent intentJ = new Intent(mContext, UpdateMiaoyinNumActivity.class);
                        startActivityForResult(intentJ, 100);
                    }
                });
                uiavn2.show();

                break;
            case R.id.rl_qr_code:
                intent = new Intent(this, MyQrCodeActivity.class);
                // Passes the name currently displayed, which can differ from cacheName after a
                // "CHANGEINFO" refresh.
                intent.putExtra("name", mName.getText().toString().trim());
                intent.putExtra("address", mUserAddress);
                intent.putExtra("cacheName", mCacheName);
                intent.putExtra("portraitUri", mPortraitUri);
                startActivity(intent);
                break;
            case R.id.ll_address:
                startActivity(MyAddressActivity.class);
                break;
            case R.id.ll_more:
                startActivity(MyUserMoreActivity.class);
                break;
            case R.id.rl_real_name:
                // Verified users see their stored auth details; others go to identity verification
                // with request code 9, which triggers a fresh auth check on return.
                if (hasVerify) {
                    startActivity(new Intent(this, AuthInfoActivity.class));
                } else {
                    intent = new Intent(MyAccountActivity.this, VerifyIdentityActivity.class);
                    intent.putExtra("hasVerify", hasVerify);
                    startActivityForResult(intent, 9);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:

                if (data == null) {
                    return;
                }
                String miaoyinNum = data.getStringExtra("miaoyin_num");

                // An empty number is ignored; a new one is shown and the row locked, matching the
                // notice that the number can be changed only once.
                if (!TextUtils.isEmpty(miaoyinNum)) {
                    tv_miao_yin_hao.setText(miaoyinNum);
                    iv_miaoyin_num_right.setVisibility(View.INVISIBLE);
                    rl_miaoyin_num.setEnabled(false);
                }
                break;
            //实名认证回调，更新个人信息页的实名认证状态
            case 9:
                getAuth();
                break;


        }

    }


    @Override
    protected void onDestroy() {
        // Uses the same action name both receivers were added under, before the base class's
        // teardown.
        BroadcastManager.getInstance(this).destroy("CHANGEINFO");
        super.onDestroy();
    }
}
