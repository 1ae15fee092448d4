/*
 * Adds a red packet entry to the chat input extension and sends the resulting packet as a chat
 * message. onClick opens SetRedPckActivity with the target id and conversation type, using request
 * code 111. onActivityResult picks up that code with RESULT_OK and posts a RedPackectMessage to a
 * group or a private conversation. Which one depends on a boolean extra in the returned Intent.
 */
package com.valvatro.dexin.secondui.redpck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.RedPackectMessage;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RedPlugin implements IPluginModule {


    @Override
    public Drawable obtainDrawable(Context context) {
        // Supplies the icon shown for this plugin in the extension panel.
        return context.getResources().getDrawable(R.drawable.im_red_packet);
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {

        // The target id comes from the current fragment's arguments under "to_im_id". The
        // conversation type is passed as its name string.
        Intent intent = new Intent(currentFragment.getActivity(), SetRedPckActivity.class);
        intent.putExtra("to_im_id", currentFragment.getArguments().getString("to_im_id"));
        intent.putExtra("conversation_type", extension.getConversationType().getName());
        // Request code 111 is the value that onActivityResult checks, so the two must stay equal.
        extension.startActivityForPluginResult(intent, 111, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results are ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // The returned "conversation_type" extra is read as a boolean. If it is missing it
            // defaults to false, so the private branch is used.
            boolean isGroup = data.getBooleanExtra("conversation_type",false);
            if(isGroup){
                // The packet id and note come from the result, and an empty note gets the default
                // blessing. The third and fourth arguments are a fixed "0" and a type tag that
                // tells group packets from private ones.
                RedPackectMessage redPackectMessage = new RedPackectMessage(data.getStringExtra("im_red_pck_id"), TextUtils.isEmpty(data.getStringExtra("im_red_pck_note")) ? "恭喜发财，大吉大利" : data.getStringExtra("im_red_pck_note"),
                        "0", "group_red_pck");
                Message message = Message.obtain(data.getStringExtra("to_im_id"), Conversation.ConversationType.GROUP, redPackectMessage);
                // The push text and the extra field are fixed strings, and the callback does
                // nothing with attach, success or error.
                RongIM.getInstance().sendMessage(message, "您收到一个安信红包，请及时领取", "附加字段", new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }else{
                // This mirrors the group branch, with the private tag and conversation type and a
                // different push text.
                RedPackectMessage redPackectMessage = new RedPackectMessage(data.getStringExtra("im_red_pck_id"), TextUtils.isEmpty(data.getStringExtra("im_red_pck_note")) ? "恭喜发财，大吉大利" : data.getStringExtra("im_red_pck_note"),
                        "0", "private_red_pck");
                Message message = Message.obtain(data.getStringExtra("to_im_id"), Conversation.ConversationType.PRIVATE, redPackectMessage);
                RongIM.getInstance().sendMessage(message, "您收到一个私音红包，请及时领取", "附加字段", new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }



        }
    }
}
