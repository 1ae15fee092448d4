/*
 * Builds the screen for forwarding a post: it sets the title and a right-hand "发布" action,
 * inflates activity_forward, binds its input box, quoted text, photo list, content container and
 * counter view, then calls getData.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

/*
转发动态
 */
public class ForwardActivity extends BaseActivity {
    private EditText et_content;
    private TextView tv_content;
    private RecyclerView rl_photos;
    private ConstraintLayout content_layout;
    private TextView tv_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("转发");
        setRightText2("发布");

        setContentView(R.layout.activity_forward);
        initView();
        getData();
    }

    /**
     * Each cast must match the view type declared for that id in activity_forward, or a
     * ClassCastException is thrown while the screen opens.
     */
    private void initView() {

        et_content = (EditText) findViewById(R.id.et_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl_photos = (RecyclerView) findViewById(R.id.rl_photos);
        content_layout = (ConstraintLayout) findViewById(R.id.content_layout);
        tv_number = (TextView) findViewById(R.id.tv_number);

    }

    private void getData() {

    }
}
