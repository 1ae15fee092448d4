// Stand-in for the WebRTC call library (com.dds.webrtclib): the one-to-one call screen. Without a
// media engine it shows whom the call is for, says the call cannot be connected, and closes on
// the hang-up button.
package com.dds.webrtclib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dds.webrtclib.bean.ToUserBean;

public class ChatSingleActivity extends Activity {

    private static final String EXTRA_OUTGOING = "outgoing";
    private static final String EXTRA_INVITE = "invite";
    private static final String EXTRA_TO_USER = "toUser";

    public static void openActivity(Context context, boolean isOutgoing, String inviteObj, ToUserBean toUser) {
        Intent intent = new Intent(context, ChatSingleActivity.class);
        intent.putExtra(EXTRA_OUTGOING, isOutgoing);
        intent.putExtra(EXTRA_INVITE, inviteObj);
        intent.putExtra(EXTRA_TO_USER, toUser);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The invite extra put in by openActivity is never read back, so it changes nothing on
        // this screen.
        ToUserBean toUser = (ToUserBean) getIntent().getSerializableExtra(EXTRA_TO_USER);
        boolean outgoing = getIntent().getBooleanExtra(EXTRA_OUTGOING, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView name = new TextView(this);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(22);
        name.setText(toUser != null ? toUser.getNickname() : "");
        root.addView(name);

        TextView state = new TextView(this);
        state.setGravity(Gravity.CENTER);
        state.setText(outgoing ? "视频通话无法接通" : "无法接听视频通话");
        root.addView(state);

        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(hangUp);

        setContentView(root);
    }
}
