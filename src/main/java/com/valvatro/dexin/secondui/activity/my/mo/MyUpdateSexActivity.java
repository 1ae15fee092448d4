/*
 * Lets the user pick one of two sex values, 男 or 女, send it to the server and hand the chosen
 * value back to the calling screen. The incoming "sex" extra seeds both the current and the
 * original selection, and taps on the two rows move a check image and overwrite sexName. Cancel
 * returns the original value at once. 完成 shows a loading dialog and runs the UPDATE_SEX request
 * through BaseActivity's request, doInBackground, onSuccess and onFailure cycle. Only a reply with
 * code 200 stores a numeric sex under "mySex" in the "config" preferences and finishes with the
 * new value.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SetNameResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class MyUpdateSexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to request(); doInBackground and onFailure branch on it to build and
     * handle the sex update.
     */
    private static final int UPDATE_SEX = 8;

    private String sexName;
    /**
     * Value the screen opened with, restored by cancel so the caller gets back exactly what it
     * sent.
     */
    private String oldSexName;
    private LinearLayout ll_sex_boy;
    private ImageView iv_boy;
    private ImageView iv_girl;
    private LinearLayout ll_sex_girl;
    private boolean isFirst =true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set_sex);
        // initData must run before initView, because initView reads sexName to decide which check
        // mark to show.
        initData();
        initView();
        showTitle();

    }

    private void initData() {
        // Null when the caller sends no extra; initView then falls back to selecting 男.
        sexName = getIntent().getStringExtra("sex");
        oldSexName= sexName;

    }

    private void showTitle() {
        setTitle("设置性别");
        setLeftTextVisibility("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOther("cancel");
            }
        });
        setRightText3("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOther("ok");
            }
        });
    }

    private void initView() {

        iv_boy = (ImageView) findViewById(R.id.iv_boy);
        iv_girl = (ImageView) findViewById(R.id.iv_girl);
        ll_sex_boy = (LinearLayout) findViewById(R.id.ll_sex_boy);
        ll_sex_girl = (LinearLayout) findViewById(R.id.ll_sex_girl);
        // An empty or missing value selects 男. A non-empty value other than 男 or 女 calls clickSex
        // with nothing, so the check marks keep their layout state and sexName keeps that value.
        if (TextUtils.isEmpty(sexName)) {
            clickSex(0);
        }else {
            if (sexName.equals("男")) {
                clickSex(0);
            } else if (sexName.equals("女")) {
                clickSex(1);
            }
        }
        ll_sex_boy.setOnClickListener(this);
        ll_sex_girl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sex_boy:   // 选择 “男”
                clickSex(0);
                break;

            case R.id.ll_sex_girl:  // 选择 “女”

                clickSex(1);
                break;
        }
    }

    /**
     * @param index 设置性别
     */
    private void clickSex(int index) {

        // Index 0 marks the 男 row and 1 the 女 row, and any other index changes nothing. The same
        // drawable goes on whichever image becomes visible, while the other is hidden rather than
        // cleared.
        final Drawable drawable =getResources().getDrawable(R.drawable.iv_my_choice_sex);
        if (index == 0) {
            iv_boy.setImageDrawable(drawable);
            iv_boy.setVisibility(View.VISIBLE);
            iv_girl.setVisibility(View.INVISIBLE);
            sexName = "男";

        } else if (index == 1) {
            iv_girl.setImageDrawable(drawable);
            iv_girl.setVisibility(View.VISIBLE);
            iv_boy.setVisibility(View.INVISIBLE);
            sexName = "女";
        }
    }

    /**
     * @param type 完成和取消
     */
    private void clickOther(String type) {
        if (type.equals("cancel")){
            // Discards any taps made on this screen. The result is RESULT_OK even for cancel, so
            // callers can tell the cases apart only by the returned value.
            sexName = oldSexName;
            Intent data = new Intent();
            data.putExtra("sex",sexName);
            setResult(RESULT_OK,data);
            finish();
        }else if (type.equals("ok")){
            // The dialog stays up until onSuccess or onFailure dismisses it.
            LoadDialog.show(this);
            request(UPDATE_SEX);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case UPDATE_SEX:
                // Server code is 1 for 男 and 2 for anything else, including 女 or an unrecognised
                // value kept from the intent.
                int sex=2;
                if ("男".equals(sexName)){
                   sex=1;
                }
                return action.ChangeSexRequest(sex);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismissed before the checks, so a null or non-200 reply still clears the dialog; in
        // those cases the screen stays open with no message.
        LoadDialog.dismiss(mContext);
        SetNameResponse response = (SetNameResponse) result;
        if (response == null){
            return;
        }
        if (response.getCode()==200){
            NToast.shortToast(mContext,"设置性别成功");
            SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
            // Matches the request's mapping for 男 (1) and 女 (2), but stays 0 for an empty or other
            // value, where the request sent 2.
            int mySex=0;
            if (!TextUtils.isEmpty(sexName)){
                if (sexName.equals("男")){

                    mySex=1;
                }else if (sexName.equals("女")){

                    mySex=2;
                }
            }

            // commit() writes synchronously, so the value is saved before finish() closes the
            // screen.
            sp.edit().putInt("mySex",mySex).commit();
            Intent data = new Intent();
            data.putExtra("sex",sexName);
            setResult(RESULT_OK,data);
            finish();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case UPDATE_SEX:
                // Only UPDATE_SEX failures dismiss the dialog and show the toast; other request
                // codes fall through silently.
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext,"设置性别失败");
                break;
        }
    }
}
