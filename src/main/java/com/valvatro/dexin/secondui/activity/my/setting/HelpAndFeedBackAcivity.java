/*
 * Feedback form. Tapping commit shows a loading dialog and calls request(COMMIT_IDEA), which this
 * activity's own doInBackground, onSuccess and onFailure overrides handle. On success the screen
 * shows a toast and closes; on failure it shows a toast and stays open with the text kept.
 */
package com.valvatro.dexin.secondui.activity.my.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SetNameResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class HelpAndFeedBackAcivity extends BaseActivity implements View.OnClickListener {


    /**
     * The only request code this activity issues. Other codes in doInBackground are passed to the
     * superclass.
     */
    private static final int COMMIT_IDEA = 1;
    private EditText et_idea;
    private Button btn_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_helpandfeedback_layout);
        showTitle();
        initView();
    }

    private void showTitle() {
        setTitle("意见与反馈", false);
    }

    private void initView() {
        et_idea = (EditText) findViewById(R.id.et_idea);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                LoadDialog.show(this);
                request(COMMIT_IDEA);
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case COMMIT_IDEA:
                // The text is trimmed, so whitespace-only input is sent as an empty string, and
                // there is no empty check before sending.
                String idea = et_idea.getText().toString().trim();
                return action.setHelpAndFeed(idea);
            default:
                return super.doInBackground(requestCode, id);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog is dismissed whatever the code. A null result returns silently, and a non-200
        // code leaves the form open with no message.
        LoadDialog.dismiss(mContext);
        SetNameResponse setNameResponse = (SetNameResponse) result;
        if (setNameResponse == null) {
            return;
        }
        if (setNameResponse.getCode() == 200) {
            NToast.shortToast(mContext, "意见与反馈，提交成功！");
            finish();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case COMMIT_IDEA:
                // The dialog is dismissed only inside this case, so a failure with any other
                // request code leaves it showing.
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, "意见与反馈，提交失败！");
                break;
        }
    }


}
