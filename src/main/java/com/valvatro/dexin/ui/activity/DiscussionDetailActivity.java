/*
 * Offers the background setting for a discussion chat and reports a change back to its own caller.
 * The setting screen is started for a result, and a RESULT_OK from it is passed on as this
 * activity's result.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.second.SettingIMBackgroundActivity;

/**
 * Settings of a discussion chat ("TargetId"): only the chat background. A changed background
 * returns RESULT_OK.
 */
public class DiscussionDetailActivity extends BaseActivity {

    /**
     * Request code of the background screen; only results with this code are checked.
     */
    private static final int SET_BACKGROUND = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_detail);
        setTitle("讨论组详情");
        // Read as "TargetId" but passed on below under the key "targetId", which is the key the
        // background screen receives.
        final String targetId = getIntent().getStringExtra("TargetId");
        findViewById(R.id.ll_chat_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiscussionDetailActivity.this, SettingIMBackgroundActivity.class);
                intent.putExtra("targetId", targetId);
                startActivityForResult(intent, SET_BACKGROUND);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_BACKGROUND && resultCode == RESULT_OK) {
            // Only the result is set, without finish, so the caller gets RESULT_OK when the user
            // leaves this screen; if the user never changes the background, it gets the default
            // RESULT_CANCELED.
            setResult(RESULT_OK);
        }
    }
}
