/*
 * Shows a group passed in the launching Intent under the key "bean" as a serializable group-info
 * result. It fills in the group's name, member count and avatar. Tapping the confirm button hands
 * the group's id to joinGroup. initView must run before initData, because setData writes into the
 * views that initView looks up.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * 发现群
 */
public class ApplyGroupActivity extends BaseActivity {
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_num;
    private GetGroupInfoResponse.ResultBean entity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_group);
        initView();
        initData();
    }
    
    private void initView() {
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_num = findViewById(R.id.tv_num);
        Button btn_affirm = findViewById(R.id.btn_affirm);
        
        btn_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity stays null when the Intent carried no "bean", and then the button
                // does nothing. A group with an empty id is skipped the same way.
                if (entity != null && !TextUtils.isEmpty(entity.getId())) {
                    joinGroup(entity.getId());
                }
            }
        });
    }
    
    private void initData() {
        entity = (GetGroupInfoResponse.ResultBean) getIntent().getSerializableExtra("bean");
        if (entity != null) setData(entity);
    }
    
    private void setData(GetGroupInfoResponse.ResultBean bean) {
        tv_name.setText(bean.getName());
        // Example: a member count of 12 is shown as "(共12人)".
        tv_num.setText("(共" + bean.getMemberCount() + "人)");
        ImageLoaderManager.getInstance().displayImage(bean.getPortraitUri(), iv_head);
    }
    
}
