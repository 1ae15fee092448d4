/*
 * Loads the friends through SecondUserInfoManger, gives each one a sort letter, sorts them and
 * hands them to a FriendListAdapter in select mode. Row taps check or uncheck friends in the
 * adapter, and the header's right text calls send. send reads the checked ids from the adapter and
 * picks one sharing path from the flags read in onCreate, tried in order: "share", then shareType
 * "2", then shareGood with non-empty content. When none of them applies, the screen still shows
 * the sent toast and closes.
 */
package com.valvatro.dexin.ui.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.message.ShareGoodMessage;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.util.PinyinUtils;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.server.pinyin.PinyinComparator;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.adapter.FriendListAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks friends to share with, then sends to each one privately. The extras choose what is sent:
 * "share" sends the picture or video in "shareContent" (CommonManager.share), "shareType" "2" a
 * poster, and "shareGood" a goods or shop card built from the "shareContent" JSON.
 */
public class SelectFriendsActivity extends BaseActivity {

    /**
     * The adapter also owns the checked ids, so send asks it for them instead of keeping its own
     * selection.
     */
    private FriendListAdapter mAdapter;
    /**
     * Starts empty so the adapter can draw before the load returns; loadFriends replaces it with
     * the loaded list.
     */
    private List<Friend> mFriends = new ArrayList<>();
    private boolean isShare;
    private boolean isShareGood;
    private String shareType;
    private String shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends);
        setTitle("选择好友");
        // The extras are read once here and only used later, by send and sendShareGood.
        isShare = getIntent().getBooleanExtra("share", false);
        isShareGood = getIntent().getBooleanExtra("shareGood", false);
        shareType = getIntent().getStringExtra("shareType");
        shareContent = getIntent().getStringExtra("shareContent");

        ListView listView = (ListView) findViewById(R.id.lv_friends);
        // true turns on select mode, so every row shows a check box bound to the adapter's checked
        // ids.
        mAdapter = new FriendListAdapter(this, mFriends, true);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes straight from the ListView and indexes the adapter's list, since
                // no header rows are added here.
                mAdapter.toggle(position);
            }
        });
        setRightText("发送", Color.BLACK);
        // The right header text acts as the send button.
        mHeadRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        loadFriends();
    }

    private void loadFriends() {
        SecondUserInfoManger.getInstance().getFriends(new SecondUserInfoManger.ResultCallback<List<Friend>>() {
            @Override
            public void onSuccess(List<Friend> friends) {
                for (Friend friend : friends) {
                    // The remark is used when the friend has one, else the name. For example, a
                    // pinyin starting with "w" gives "W", one starting with a digit gives "#", and
                    // an empty result also gives "#".
                    String pinyin = PinyinUtils.getPingYin(friend.isExitsDisplayName() ? friend.getDisplayName() : friend.getName());
                    String letter = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
                    friend.setLetters(letter.matches("[A-Z]") ? letter : "#");
                }
                // The letters are set before sorting and before the adapter draws, because the
                // adapter builds each row's letter header from them.
                Collections.sort(friends, PinyinComparator.getInstance());
                // From here on the adapter shows the loaded list, not the empty one it was created
                // with.
                mFriends = friends;
                mAdapter.updateListView(mFriends);
            }

            @Override
            public void onError(String errString) {
                // On failure the list stays empty, so any send is refused as having nothing
                // checked.
                NToast.shortToast(mContext, "获取好友列表失败");
            }
        });
    }

    private void send() {
        // A copy of the checked ids, so the loops below work on a fixed list.
        List<String> ids = new ArrayList<>(mAdapter.getCheckedIds());
        // With nothing checked the screen stays open.
        if (ids.isEmpty()) {
            NToast.shortToast(mContext, "请选择好友");
            return;
        }
        if (isShare) {
            // This path sends to every id in one call, while the poster and goods paths below send
            // to one friend at a time.
            CommonManager.share(this, Conversation.ConversationType.PRIVATE, ids, shareContent);
        } else if ("2".equals(shareType)) {
            for (String id : ids) {
                CommonManager.sharePoster(this, Conversation.ConversationType.PRIVATE, id, shareContent);
            }
        } else if (isShareGood && !TextUtils.isEmpty(shareContent)) {
            for (String id : ids) {
                sendShareGood(id);
            }
            // Posted once, after sendShareGood has run for every id, without waiting for any send
            // callback.
            EventBus.getDefault().post(new EventMsg(28));
        }
        // The toast and finish come straight after the send calls return, whatever their outcome.
        NToast.shortToast(mContext, "已发送");
        finish();
    }

    /**
     * shareContent is JSON: a non-empty "id" is goods (picture "image", with price), otherwise a
     * non-empty "shopId" is a shop (picture "logo", no price). A "pid1" other than the current
     * user is sent in place of "pid2", as the group share does.
     */
    private void sendShareGood(String targetId) {
        // The "config" preferences supply the current user's id and, below, the nickname used in
        // the push text.
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String userId = sp.getString("userid", "");
        try {
            JSONObject json = new JSONObject(shareContent);
            // optString gives "" for a missing key, so the emptiness checks below cover both
            // missing and empty values.
            String id = json.optString("id");
            String shopId = json.optString("shopId");
            boolean isGood = !TextUtils.isEmpty(id);
            // With neither id present, nothing is sent to this friend and no message is shown.
            if (!isGood && TextUtils.isEmpty(shopId)) {
                return;
            }
            String pid1 = json.optString("pid1");
            String pid2 = json.optString("pid2");
            // Example: with userId "u1", a pid1 of "u2" and a pid2 of "u3", the pid2 sent becomes
            // "u2". With pid1 "u1", pid2 stays "u3", and with an empty pid1 both values are kept.
            if (!TextUtils.isEmpty(pid1)) {
                if (!pid1.equals(userId)) {
                    pid2 = pid1;
                } else {
                    userId = pid1;
                }
            }
            // The arguments are name, description, picture, price (empty for a shop), the goods or
            // shop id, shareType, the user id and pid2.
            ShareGoodMessage message = new ShareGoodMessage(json.optString("name"), json.optString("description"),
                    json.optString(isGood ? "image" : "logo"), isGood ? json.optString("price") : "",
                    isGood ? id : shopId, shareType, userId, pid2);
            // The push text is the sender's stored nickname followed by a goods-link or shop-link
            // line.
            String push = sp.getString("loginnickname", "") + (isGood ? "给您分享了一条商品链接" : "给您分享了一条店铺链接");
            RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, message), push, "附加字段", new IRongCallback.ISendMessageCallback() {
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
        } catch (JSONException e) {
            // If the JSON is malformed, only a stack trace is printed; the loop in send moves on
            // to the next friend and the sent toast still shows.
            e.printStackTrace();
        }
    }
}
