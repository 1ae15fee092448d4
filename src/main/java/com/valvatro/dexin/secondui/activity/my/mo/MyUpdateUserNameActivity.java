/*
 * Edits a nickname passed in the "name" extra and returns either the edited text or the original
 * name to the caller. The standard header is hidden, and this layout's own title, cancel text and
 * OK button take its place. Cancel returns the original at once. The OK button opens a two-choice
 * dialog: its save choice returns the trimmed text and its other choice returns the original.
 * Every path ends with RESULT_OK and finish(), and no network request is made here.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.MyCenterDialogUtil;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class MyUpdateUserNameActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_cancel,tv_title;
    private ImageView iv_del;
    private EditText et_address_user_name;
    private Button btn_ok;
    private String mNickName;//界面跳转获取的昵称 ，用于取消按钮的判断
    private MyCenterDialogUtil dialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_update_user_name);
        // initView must run before getIntentData, which writes into the EditText that findView
        // looks up.
        initView();
        getIntentData();
    }

    private void initView() {
        findView();
        showTitle();

    }

    private void showTitle() {
        setHeadVisibility(View.GONE);
        tv_title.setText("设置名字");
        tv_title.setTextColor(getResources().getColor(R.color.black));

    }

    private void findView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title_1);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        et_address_user_name = (EditText) findViewById(R.id.et_address_user_name);
        iv_del = (ImageView) findViewById(R.id.iv_del);

        tv_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        et_address_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns. Text longer than 25 characters is neither cut nor blocked, and the
                // toast repeats on every further edit while the text stays over the limit.
                if (s.length() > 25) {
                    ToastHelper.showToast("最大长度为25", MyUpdateUserNameActivity.this);
                }
            }
        });


    }

    private void getIntentData() {
        // A missing extra gives null, which leaves the field empty; cancel then returns a null
        // name.
        mNickName = getIntent().getStringExtra("name");
        et_address_user_name.setText(mNickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                updateName("cancel");
                break;
            case R.id.iv_del:
                // Clears the field only; nothing is returned until cancel or one of the dialog
                // choices.
                et_address_user_name.setText("");
                break;
            case R.id.btn_ok:
                showComfirmDialog();
                break;
        }
    }

    /**
     * 具体修改
     */
    private void updateName(String type) {
        // An empty type, or one other than cancel or confirm, sends back an Intent with no "name"
        // extra.
        Intent data = new Intent();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("cancel")) {
                data.putExtra("name", mNickName);
            } else if (type.equals("confirm")) {
                // Trimmed, so a name made only of spaces comes back as an empty string.
                data.putExtra("name", et_address_user_name.getText().toString().trim());
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }


    private void showComfirmDialog() {
        // The dialog helper is created on the first tap and reused on later ones.
        if (dialogUtil == null) {
            dialogUtil = new MyCenterDialogUtil(this);
        }
        dialogUtil.showDialog("保存本次编辑？", "不保存", "保存", R.color.black, R.color.frag_blue, new MyCenterDialogUtil.MyCenterDialogListener() {

            @Override
            public void clickConfirm() {
                updateName("confirm");
            }

            @Override
            public void clickCancel() {
                updateName("cancel");
            }
        });
    }

}
