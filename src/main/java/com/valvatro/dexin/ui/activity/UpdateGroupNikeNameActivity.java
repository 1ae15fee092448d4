/*
 * Screen where the user enters their nickname for one group. The header's confirm text trims the
 * input, rejects it if empty, and otherwise returns it to the launching activity as the
 * "group_nick_name" extra with RESULT_OK. The cancel text finishes with no result. For request
 * code UPDATE_GROUP_NICK_NAME, doInBackground sends whatever newName the last confirm click stored
 * through action.setWhichUserMsg.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.ClearWriteEditText;

public class UpdateGroupNikeNameActivity extends BaseActivity implements View.OnClickListener {


    private ClearWriteEditText mNameEditText;
    /**
     * onFailure shows its failure toast only for this code.
     */
    private static final int UPDATE_NAME = 7;
    /**
     * doInBackground maps this request code to action.setWhichUserMsg.
     */
    public static final int UPDATE_GROUP_NICK_NAME = 9;
    /**
     * Holds the trimmed text from the latest confirm click, so it must be set before
     * doInBackground runs for code 9.
     */
    private String newName;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private TextView tv_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        setTitle("我在本群昵称", true);
        setLeftTextVisibility("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The image button on the right is hidden so that the right-hand header slot shows the
        // confirm text, which this activity handles as its own click listener.
        mBtnRight.setVisibility(View.GONE);
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText(getString(R.string.confirm));
        mHeadRightText.setOnClickListener(this);
        mNameEditText = (ClearWriteEditText) findViewById(R.id.update_name);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_tips.setVisibility(View.VISIBLE);
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case UPDATE_GROUP_NICK_NAME: {
                return action.setWhichUserMsg( newName);
            }
        }

        // Any other request code is left to BaseActivity.
        return super.doInBackground(requestCode, id);
    }


    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case UPDATE_NAME: {
                NToast.shortToast(mContext, "昵称更改失败！");
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Trimming means input of only spaces becomes empty and is rejected below with a toast and
        // a shake.
        newName = mNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            NToast.shortToast(mContext, "昵称不能为空");
            mNameEditText.setShakeAnimation();
        } else {
            // The nickname is handed back to the caller instead of being sent here
            Intent intent = new Intent();
            intent.putExtra("group_nick_name", newName);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

}
