/*
 * Edits the remark shown for one friend and saves it to the server. The friend id and current
 * display name come from the launch intent and prefill the field. The Done button starts disabled
 * and is switched by SetMaxLengthWatcher's callback as the text changes. Done checks the text,
 * then request(SET_FRIEND_REMARK) runs doInBackground, which reads the field again. When the reply
 * code is 200, onSuccess returns the new name as the result, passes it to SecondUserInfoManger,
 * and closes the screen.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.secondui.view.SetMaxLengthWatcher;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SetFriendDisplayNameResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.ClearWriteEditText;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class SetFriendRemarkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used to route doInBackground, onSuccess and onFailure for this save.
     */
    private static final int SET_FRIEND_REMARK = 99;
    /**
     * Limit handed to SetMaxLengthWatcher. The 30-character check in onClick is separate.
     */
    private static final int MAX_COUNT = 15;
    private ClearWriteEditText et_remarkName;
    private String mFriendId;
    private String mDisplayName;
    private String mRemarkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        initHeadLayout();
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
         mFriendId = intent.getStringExtra("friendId");
         mDisplayName = intent.getStringExtra("displayName");
         // The previous name is kept as the field's starting text.
         mRemarkName = mDisplayName; //改名旧名称
    }

    private void initView() {
        et_remarkName = (ClearWriteEditText) findViewById(R.id.update_name);
        et_remarkName.setText(mRemarkName);
        // Places the cursor after the prefilled name.
        et_remarkName.setSelection(mRemarkName.length());
        SetMaxLengthWatcher maxLengthWatcher = new SetMaxLengthWatcher(et_remarkName, MAX_COUNT);
        maxLengthWatcher.setListener(new SetMaxLengthWatcher.onListener() {
            @Override
            public void listener(boolean enableToast) {
                // The watcher's flag enables Done when true and disables it when false. The rules
                // for the flag are inside the watcher.
                if (enableToast) {
                    mHeadRightText.setEnabled(true);
                } else {
                    mHeadRightText.setEnabled(false);
                }
            }
        });
        et_remarkName.addTextChangedListener(maxLengthWatcher);
    }

    private void initHeadLayout() {
        showTitle();
        showLeftBack();
        showRightText();
    }

    private void showTitle() {
        setTitle("设置备注", true);
    }


    private void showLeftBack() {
        setLeftTextVisibility("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showRightText() {
        mBtnRight.setVisibility(View.GONE);
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText(getString(R.string.Done));
        mHeadRightText.setOnClickListener(this);
        // Done stays disabled until the watcher first reports.
        mHeadRightText.setEnabled(false);
    }


    @Override
    public void onClick(View v) {
        String updataName = et_remarkName.getText().toString().trim();
        // All spaces are removed, both inside and at the ends, for the spaced-name check below.
        String newName = updataName.replace(" ", "");

        // Empty text skips every check and goes straight to the request, so an empty remark is
        // sent.
        if (!TextUtils.isEmpty(updataName)) {
            // The three reserved names are each rejected with their own hint. The fourth check
            // catches robot_name3 written with spaces inside it, which matches only after the
            // spaces are removed.
            if (updataName.equals(getResources().getString(R.string.robot_name))) {
                NToast.shortToast(this, getResources().getString(R.string.robot_name_error_hint));
                return;
            } else if (updataName.equals(getResources().getString(R.string.robot_name2))) {
                NToast.shortToast(this, getResources().getString(R.string.robot_name_error_hint2));
                return;
            } else if (updataName.equals(getResources().getString(R.string.robot_name3))) {
                NToast.shortToast(this, getResources().getString(R.string.robot_name_error_hint3));
                return;
            } else if (updataName.contains(" ") && newName.equals(getResources().getString(R.string.robot_name3))) {
                NToast.shortToast(this, getResources().getString(R.string.robot_name_error_hint4));
                return;
            }

            // Names longer than 30 characters are rejected here, after the reserved-name checks.
            if (updataName.length() > 30) {
                NToast.shortToast(this, getString(R.string.nickname_max_length));
                return;
            }

        }
        requestSetRemark();

    }

    private void requestSetRemark() {
        request(SET_FRIEND_REMARK, true);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == SET_FRIEND_REMARK) {
            // The field is read again when the task runs, so the text sent is what the field holds
            // at that moment.
            String displayName = et_remarkName.getText().toString().trim();
            return action.setFriendDisplayName(mFriendId, displayName);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (result != null) {
            if (requestCode == SET_FRIEND_REMARK) {
                SetFriendDisplayNameResponse googleCodeResponse = (SetFriendDisplayNameResponse) result;

                if (googleCodeResponse.getCode() == 200) {
                    showMsg("修改备注成功");
                    Intent intent = new Intent();
                    // The result extra carries the untrimmed text, while SecondUserInfoManger gets
                    // the trimmed text.
                    intent.putExtra("displayName", et_remarkName.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    SecondUserInfoManger.getInstance().updateFriendDisplayName(mFriendId, et_remarkName.getText().toString().trim());
                    finish();
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only failures for this request code are passed to BaseActivity's failure handling.
        // Others are ignored.
        if (requestCode == SET_FRIEND_REMARK) {
            super.onFailure(requestCode, state, result);
        }
    }
}
