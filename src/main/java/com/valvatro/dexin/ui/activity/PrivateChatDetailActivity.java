/*
 * Loads the other user's name and portrait once through a GET_USER_INFO request and routes each
 * row tap to a screen keyed by the same target id. The loaded name also titles the conversation
 * passed to the record screens; before it arrives, that title is whatever the name view shows.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.model.SealSearchConversationResult;
import com.valvatro.dexin.secondui.activity.searchchat.ImgRecordsActivity;
import com.valvatro.dexin.secondui.activity.searchchat.LinkRecordsActivity;
import com.valvatro.dexin.secondui.activity.my.ReportActivity;
import com.valvatro.dexin.secondui.activity.second.SettingIMBackgroundActivity;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;

import io.rong.imlib.model.Conversation;

/**
 * Settings of a private chat ("TargetId" is the other user): the user's portrait and name, which
 * open the profile, the chat background, the chat history's images and links, and a report. A changed background returns RESULT_OK.
 */
public class PrivateChatDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for request(); SET_BACKGROUND is a startActivityForResult code read back in
     * onActivityResult.
     */
    private static final int GET_USER_INFO = 1;
    private static final int SET_BACKGROUND = 2;

    private String targetId;
    private ImageView ivPortrait;
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat_detail);
        setTitle("聊天详情");
        targetId = getIntent().getStringExtra("TargetId");
        ivPortrait = (ImageView) findViewById(R.id.iv_portrait);
        tvName = (TextView) findViewById(R.id.tv_name);
        findViewById(R.id.ll_user).setOnClickListener(this);
        findViewById(R.id.ll_chat_bg).setOnClickListener(this);
        findViewById(R.id.ll_report).setOnClickListener(this);
        findViewById(R.id.ll_img_records).setOnClickListener(this);
        findViewById(R.id.ll_link_records).setOnClickListener(this);
        // This request shows no loading dialog, and its failures go to the base class, since
        // onFailure is not overridden.
        request(GET_USER_INFO);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case GET_USER_INFO:
                return action.getUserInfoById(targetId);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result, a non-200 code or an empty result leaves the name and portrait views
        // unchanged.
        if (requestCode == GET_USER_INFO && result != null) {
            GetUserInfoByIdResponse response = (GetUserInfoByIdResponse) result;
            if (response.getCode() == 200 && response.getResult() != null) {
                tvName.setText(response.getResult().getNickname());
                ImageLoaderManager.getInstance().displayAvatar(response.getResult().getPortraitUri(), ivPortrait);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user:
                // Opens the user's profile through getUserInfoEnterDetail with the target id.
                getUserInfoEnterDetail(targetId);
                break;
            case R.id.ll_chat_bg:
                Intent intent = new Intent(this, SettingIMBackgroundActivity.class);
                intent.putExtra("targetId", targetId);
                startActivityForResult(intent, SET_BACKGROUND);
                break;
            case R.id.ll_report:
                ReportActivity.user(this, targetId);
                break;
            case R.id.ll_img_records:
                openRecords(ImgRecordsActivity.class);
                break;
            case R.id.ll_link_records:
                openRecords(LinkRecordsActivity.class);
                break;
        }
    }

    /** A record screen over this conversation's history (images and videos, or shared links). */
    private void openRecords(Class<?> screen) {
        SealSearchConversationResult result = new SealSearchConversationResult();
        // The conversation is rebuilt as PRIVATE from the target id and the shown name, then
        // passed under "searchConversationResult".
        result.setConversation(Conversation.obtain(Conversation.ConversationType.PRIVATE, targetId, tvName.getText().toString()));
        Intent intent = new Intent(this, screen);
        intent.putExtra("searchConversationResult", result);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed background change is passed on, as RESULT_OK with no data, the same
        // signal GroupDetailActivity sends for its background change.
        if (requestCode == SET_BACKGROUND && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }
}
