/*
 * Form screen for creating an album by name. initView makes this activity the click handler for
 * the cancel text, the submit button and the ids_st1 entry, and onClick dispatches by view id to
 * close, submit, or open AblueQXActivity. Submitting checks the name, then createAlbum sends it
 * through HttpMethods and reports the outcome with a message, closing the screen only on success.
 */
package com.valvatro.dexin.secondui.activity.my.xiangce;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.view.TextViewPlus;
import com.valvatro.dexin.secondui.view.tone.LineEditText;
import com.valvatro.dexin.ui.activity.BaseActivity;

import rx.Subscriber;

public class CreateAlbumActivity extends BaseActivity implements View.OnClickListener{
    private LineEditText ids_user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_xiangcee);
        initView();
        setTitleHide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ids_cancel:

                finish();
                break;
            case R.id.ids_login:
                String albumname = ids_user.getEditableText().toString();
                // TextUtils.isEmpty rejects only an empty string here, so a name made only of
                // spaces still goes to the request.
                if (TextUtils.isEmpty(albumname)) {
                    showMsg("请填写相册名称");
                    return;
                }
                createAlbum(albumname);
                break;
            case R.id.ids_st1:
                startActivity(AblueQXActivity.class);
                break;
        }
    }

    private void createAlbum(String albumname) {
        // The result arrives on this subscriber; the screen stays open until onNext sees success.
        HttpMethods.getInstance().createAlbum(albumname, 1, null, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showMsg("创建失败");
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Only a non-null response whose code equals the string "200" counts as success;
                // any other response is routed through onError, so the failure message is shown
                // from one place.
                if (baseBean != null && baseBean.code.equals("200")) {
                    showMsg("创建成功");
                    finish();
                } else {
                    onError(new Throwable());
                }
            }
        });
    }

    private void initView() {
        // These views stay local because only their listeners are needed after setup; ids_user is
        // a field because onClick reads its text.
        TextView ids_cancel = findViewById(R.id.ids_cancel);
        ids_user = findViewById(R.id.ids_user);
        TextViewPlus idsTextview2 = findViewById(R.id.ids_st1);
        Button ids_login = findViewById(R.id.ids_login);
        ids_cancel.setOnClickListener(this);
        ids_login.setOnClickListener(this);
        idsTextview2.setOnClickListener(this);
    }
}
