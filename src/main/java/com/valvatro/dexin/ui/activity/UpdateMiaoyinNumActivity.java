/*
 * Screen where the user sets the number stored under the "miaoyinhao" preference. The field is
 * prefilled from the "config" preferences. On confirm, the trimmed input must be non-empty and at
 * least 8 characters long. The screen then shows a LoadDialog and calls request(1), which
 * doInBackground passes to action.setMyNum. If the response bean has code 200, the new number is
 * returned as the "miaoyin_num" extra with RESULT_OK. Any other code, or a failed request,
 * dismisses the dialog, shows a toast and leaves the screen open.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.SetMyNumBean;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.ClearWriteEditText;
import com.valvatro.dexin.server.widget.LoadDialog;

public class UpdateMiaoyinNumActivity extends BaseActivity implements View.OnClickListener {


    private ClearWriteEditText mNameEditText;
    /**
     * Holds the value taken at the latest confirm click; both doInBackground and the success
     * result read it.
     */
    private String newNum;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_miaoyin_num);
        setTitle("设置安信号", true);
        setLeftTextVisibility("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtnRight.setVisibility(View.GONE);
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText(getString(R.string.confirm));
        mHeadRightText.setOnClickListener(this);
        mNameEditText = (ClearWriteEditText) findViewById(R.id.update_name);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The default is "", so with nothing saved the field starts empty and the cursor is set to
        // position 0.
        String miaoyinhao = sp.getString("miaoyinhao", "");
        mNameEditText.setText(miaoyinhao);
        // The cursor moves to the end only for stored values shorter than 13. For example, 12
        // characters puts it at 12, while 13 or more leaves the default position.
        if (miaoyinhao.length() < 13) {
            mNameEditText.setSelection(miaoyinhao.length());
        }
        editor = sp.edit();
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case 1: {
                return action.setMyNum(newNum);
            }
        }

        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog is dismissed before the switch, so a success for any request code closes it.
        LoadDialog.dismiss(mContext);
        switch (requestCode) {
            case 1: {
                SetMyNumBean bean = (SetMyNumBean) result;
                // Only code 200 counts as success. Any other code shows the failure toast and
                // keeps the screen open for another try.
                if (bean.getCode() == 200) {
                    NToast.shortToast(getApplicationContext(), "安信号修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("miaoyin_num", newNum);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    NToast.shortToast(mContext, "安信号修改失败");
                }

                break;
            }

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case 1: {
                // Here the dismiss is inside case 1, so failures with other codes leave the dialog
                // open.
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, "安信号修改失败");
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        newNum = mNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(newNum)) {
            NToast.shortToast(mContext, "安信号不能为空");
            mNameEditText.setShakeAnimation();
        } else {
            // Empty input was handled above with a shake. Here "1234567" (7 characters) gets only
            // a toast and no request, while "12345678" passes.
            if (newNum.length() < 8){
                NToast.shortToast(mContext, "安信号最少为8位");
                return;
            }
            // The dialog is shown before request(1) so that onSuccess or onFailure can close it
            // when the call ends.
            LoadDialog.show(mContext);
            request(1);
        }
    }

}
