/*
 * Prefills the nickname field from preferences. The confirm text trims the input, refuses an empty
 * name, and otherwise shows a loading dialog and calls request(UPDATE_NAME). The inherited request
 * flow then calls doInBackground with that code and reports back through onSuccess or onFailure.
 * newName is the state these steps share: onClick sets it, doInBackground sends it to the server,
 * and onSuccess stores it.
 */
package com.valvatro.dexin.ui.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SetNameResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.ClearWriteEditText;
import com.valvatro.dexin.server.widget.LoadDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Edits the user's nickname. The field is prefilled from "loginnickname"; on code 200 the new name
 * is stored, the IM user cache refreshed and "CHANGEINFO" broadcast so the profile screens update.
 */
public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This request code routes the call through doInBackground, onSuccess and onFailure.
     */
    private static final int UPDATE_NAME = 7;
    private ClearWriteEditText mNameEditText;
    /**
     * Set in onClick before the request starts. The server call and the stored value both read it,
     * so the name saved is the one that was sent.
     */
    private String newName;
    private SharedPreferences sp;
    /**
     * The editor writes to the same "config" preferences that the field was prefilled from.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        setTitle("设置昵称", true);
        setLeftTextVisibility("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right image button is hidden and the right text becomes the confirm button.
        mBtnRight.setVisibility(View.GONE);
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText(getString(R.string.confirm));
        mHeadRightText.setOnClickListener(this);
        mNameEditText = (ClearWriteEditText) findViewById(R.id.update_name);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        String name = sp.getString("loginnickname", "");
        mNameEditText.setText(name);
        // Places the cursor after the prefilled name.
        mNameEditText.setSelection(name.length());
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case UPDATE_NAME:
                // Other request codes fall through to the base class.
                return action.setWhichUserMsg(newName);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The loading dialog is closed first, whatever the response.
        LoadDialog.dismiss(mContext);
        switch (requestCode) {
            case UPDATE_NAME:
                SetNameResponse response = (SetNameResponse) result;
                // A null response or any code other than 200 counts as a failure. The screen stays
                // open so the user can try again.
                if (response != null && response.getCode() == 200) {
                    // commit writes synchronously, so the new name is stored before the cache
                    // refresh and broadcast below.
                    editor.putString("loginnickname", newName).commit();
                    String userId = sp.getString("loginid", "");
                    String portrait = sp.getString("loginPortrait", "");
                    // The cached user keeps the stored id and portrait and takes only the new
                    // name.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, newName, Uri.parse(portrait)));
                    BroadcastManager.getInstance(mContext).sendBroadcast("CHANGEINFO");
                    NToast.shortToast(mContext, "昵称更改成功");
                    finish();
                } else {
                    NToast.shortToast(mContext, "昵称更改失败！");
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case UPDATE_NAME:
                // The dialog is dismissed only for this request code.
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, "昵称更改失败！");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Trimming means a name made only of spaces counts as empty.
        newName = mNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            NToast.shortToast(mContext, "昵称不能为空");
            mNameEditText.setShakeAnimation();
        } else {
            LoadDialog.show(mContext);
            request(UPDATE_NAME);
        }
    }
}
