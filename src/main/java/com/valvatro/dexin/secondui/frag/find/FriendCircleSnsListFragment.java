/*
 * Shows the friend circle through the shared list base, loading pages of 10 with the inherited
 * pageIndex and SnsSubscriber, and reloading whenever an "update_friend" broadcast arrives. The
 * row's right action removes the post with the type string "2".
 */
package com.valvatro.dexin.secondui.frag.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.server.broadcast.BroadcastManager;

public class FriendCircleSnsListFragment extends SquareSnsListFragment {

    /**
     * Kept so onDestroy can unregister the exact receiver registered in onCreate.
     */
    private BroadcastReceiver updateFriendReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册接收消息广播
        BroadcastManager.getInstance(getContext())
                .addAction("update_friend", updateFriendReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        onRefresh();
                    }
                });
    }

    @Override
    public void onDestroy() {
        BroadcastManager.getInstance(getContext()).destroy("update_friend", updateFriendReceiver);
        super.onDestroy();
    }

    @Override
    protected void doRequest() {
        // Each page holds at most 10 posts, and the base class's pageIndex picks the page.
        HttpMethods.getInstance().obtainFriendCircle(pageIndex, 10, new SnsSubscriber());
    }

    @Override
    public void onRightActionClick(int position) {
        // "2" is the same type string FindTabFragment sends for its friend-circle tab.
        remove("2", position);
    }
}
