/*
 * Hosts MyPublishFragment for either the user's own posts or a friend's, chosen by the type and
 * friend extras in the launching intent. initView builds the matching fragment, places it in
 * fl_my_feed and wires the release button, which opens PublishActionFragment as a dialog, as the
 * fragment's own button does.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.frag.publish.PublishActionFragment;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.StatusBarUtil;

public class MyRealseActivity extends BaseActivity {

    /**
     * Values of the type extra; any value other than MY_SELF is handled as someone else's posts.
     */
    public static final int MY_SELF = 0;
    public static final int OTHERS = 1;
    private int type;
    private Friend mFriend;
    private ImageButton btn_release;
    private MyPublishFragment myPublishFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_realse);
        initView();

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
    }

    /**
     * Sets the base title bar: own posts get a right-hand action that opens the publish dialog,
     * and a friend's get a title built from the friend's name, which needs mFriend to be set.
     */
    private void showTitle() {
        if (type == MY_SELF) {
            setTitle("我的发布");
            setRightText3("发布", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublishActionFragment dialogFragment = new PublishActionFragment();
                    dialogFragment.show(getSupportFragmentManager(), null);
                }
            });
        } else {
            setTitle(mFriend.getName() + "的发布");
        }
        showBaseLine(0);
    }

    private void initView() {
        mFriend = getIntent().getParcelableExtra("friend");
        // A missing type extra counts as the user's own posts.
        type = getIntent().getIntExtra("type", MY_SELF);
        btn_release = (ImageButton) findViewById(R.id.btn_release);
        setTitleHide();
        if (type == MY_SELF) {
            // The no-argument fragment reads no arguments, so it keeps type 0 and shows the user's
            // own feed and release button.
            myPublishFragment = MyPublishFragment.newInstance();
        } else {
            myPublishFragment = MyPublishFragment.newInstance(type, mFriend);
            // For someone else's posts, the activity's release button is hidden as well.
            btn_release.setVisibility(View.GONE);
        }
        // Added only when no instance was restored into the container.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_my_feed) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_my_feed, myPublishFragment).commit();
        }
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActionFragment dialogFragment = new PublishActionFragment();
                dialogFragment.show(getSupportFragmentManager(), null);
            }
        });
    }
}
