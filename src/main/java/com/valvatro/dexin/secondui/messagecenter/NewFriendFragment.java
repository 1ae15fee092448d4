/*
 * Shows the user's friend relationships in a list, with entries of status 11 pinned to the top and
 * statuses 31 and 32 left out, and lets the user accept a request. getFriends fetches all
 * relationships in the background, rebuilds the shared datas list and tells FriendAdapter to
 * redraw. The adapter binds each row and exposes an accept button only on status 11 rows.
 * Accepting calls agreeFriendRequest, which on success broadcasts update_friend and
 * update_red_dot, stores the new friend locally, reloads the list and sends a greeting to that
 * friend. A receiver for update_friend, registered once the activity exists and removed in
 * onDestroy, reloads the list on each such broadcast.
 */
package com.valvatro.dexin.secondui.messagecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.entity.SecondUserEntity;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.decoration.SpacesItemDecoration;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.AgreeFriendsResponse;
import com.valvatro.dexin.server.response.UserRelationshipResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.UserDetailActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewFriendFragment extends BaseFragment {

    public static NewFriendFragment newInstance() {
        return new NewFriendFragment();
    }

    private FriendAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_publish, container, false);
    }

    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter, which is built over this same list object; getFriends
     * mutates it in place and then calls notifyDataSetChanged, so assigning a new list here would
     * leave the adapter drawing the old one.
     */
    private List<UserRelationshipResponse.ResultBean> datas = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The layout inflated in onCreateView must contain a RecyclerView with id recyclerview;
        // getView() is non-null at this point because onCreateView returned a view.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);

        recyclerView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(getContext(), 1.0f));

        adapter = new FriendAdapter(datas);
        adapter.bindToRecyclerView(recyclerView);

        // Order matters: attachListener dereferences adapter, so it must follow the construction
        // above, and getFriends then starts the first load.
        attachListener();
        getFriends();

        // Each update_friend broadcast triggers another full reload, including the one
        // agreeFriendRequest sends after a successful accept.
        BroadcastManager.getInstance(getActivity()).addAction("update_friend", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getFriends();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the action registered in onActivityCreated, so no reload is attempted after the
        // fragment is gone.
        BroadcastManager.getInstance(getActivity()).destroy("update_friend");
        super.onDestroy();
    }

    private void attachListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the data list, hence the check
                // before building the intent.
                UserRelationshipResponse.ResultBean user = (UserRelationshipResponse.ResultBean) adapter.getItem(position);
                if (user != null) {
                    Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                    // The detail screen receives a Friend built from the friend id, the display
                    // name or, when that is null or empty, the user's nickname, and the parsed
                    // portrait URI.
                    intent.putExtra("friend", new Friend(user.getFriendId(), TextUtils.isEmpty(
                            user.getDisplayName()) ? user.getUser().getNickname() : user.getDisplayName(),
                            Uri.parse(user.getUser().getPortraitUri())));
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // friend_agree is the only child view registered in convert, and it is visible
                // only on status 11 rows, so this path accepts pending requests only.
                if (view.getId() == R.id.friend_agree) {
                    UserRelationshipResponse.ResultBean user = (UserRelationshipResponse.ResultBean) adapter.getItem(position);
                    if (user != null) {
                        agreeFriendRequest(user);
                    }
                }
            }
        });
    }

    /**
     * Shows a blocking loading dialog, calls the server off the main thread, and on code 200
     * refreshes everything tied to the friend list. A non-200 code only closes the loading dialog
     * with no message, while a request failure also shows an error through showMsg.
     */
    private void agreeFriendRequest(final UserRelationshipResponse.ResultBean resultBean) {
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(13105, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).agreeFriends(resultBean.getFriendId());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                AgreeFriendsResponse agreeFriendsResponse = (AgreeFriendsResponse) result;
                if (agreeFriendsResponse.getCode() == 200) {
                    // Sent on the same action this fragment listens on, so its own receiver also
                    // reloads the list.
                    BroadcastManager.getInstance(getContext()).sendBroadcast("update_friend");
                    // 通知红点更新
                    BroadcastManager.getInstance(getContext()).sendBroadcast("update_red_dot");

                    // Caches the new friend's id, nickname, display name and portrait locally; the
                    // display name is stored as received, even when empty.
                    SecondUserEntity entity = new SecondUserEntity(resultBean.getFriendId(),
                            resultBean.getUser().getNickname(),
                            resultBean.getDisplayName(),
                            resultBean.getUser().getPortraitUri());
                    SecondUserInfoManger.getInstance().putUserToDB(entity);
                    getFriends();

                    // 自动发送文本消息
                    TextMessage myMessage = TextMessage.obtain("我们已经是好友啦，快来聊天吧");
                    // Sends a fixed greeting to the new friend in a private conversation; all
                    // three callbacks are empty, so a failed send is neither retried nor reported.
                    Message message = Message.obtain(resultBean.getFriendId(), Conversation.ConversationType.PRIVATE, myMessage);
                    RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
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

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getContext());
                showMsg("添加好友失败，请稍后再试");
            }
        });
    }

    /**
     * Loads every relationship for the current user and rebuilds datas. Example: server order
     * A(20), B(11), C(31), D(11) is reversed to D, C, B, A; D goes to the front, C is dropped, B
     * goes in front of D and A is appended, giving B, D, A. Status 11 entries therefore keep
     * server order at the top while the rest appear in reverse server order.
     */
    public void getFriends() {
        AsyncTaskManager.getInstance(getContext()).request(819, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return new SealAction(getContext()).getAllUserRelationship();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                UserRelationshipResponse response = (UserRelationshipResponse) result;
                if (response != null && response.getCode() == 200) {

                    List<UserRelationshipResponse.ResultBean> fs = response.getResult();
                    // A null or empty result, like a non-200 code or a failure, leaves the current
                    // rows in place.
                    if (fs != null && fs.size() > 0) {
                        datas.clear();
                        // Reverses the response's own list in place; the placement rule in the
                        // loop depends on this reversed order.
                        Collections.reverse(fs);

                        for (UserRelationshipResponse.ResultBean bean : fs) {
                            // 排除拉黑、拉黑陌生人的
                            if (bean.getStatus() != 31 && bean.getStatus() != 32) {
                                // 请求的好友
                                if (bean.getStatus() == 11) {
                                    // Inserting each status 11 entry at index 0 reverses them a
                                    // second time, restoring their server order at the top.
                                    datas.add(0, bean);
                                } else {
                                    datas.add(bean);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Binds one relationship per row of rs_ada_user_ship; whether friend_agree or ship_state is
     * shown depends only on the status.
     */
    static class FriendAdapter extends BaseQuickAdapter<UserRelationshipResponse.ResultBean, BaseViewHolder> {

        public FriendAdapter(@Nullable List<UserRelationshipResponse.ResultBean> data) {
            super(R.layout.rs_ada_user_ship, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserRelationshipResponse.ResultBean item) {

            // The display name wins when non-empty, otherwise the nickname, the same rule used for
            // the name passed to the detail screen.
            String name = TextUtils.isEmpty(item.getDisplayName()) ? item.getUser().getNickname() : item.getDisplayName();
            helper.setVisible(R.id.ship_message,true);
            helper.setText(R.id.ship_name, name)
                    .setText(R.id.ship_message,item.getMessage())
                    .setText(R.id.ship_state, getStatus(item.getStatus()));
            // Registers friend_agree for the fragment's child-click listener on every row,
            // including rows where it is hidden.
            helper.addOnClickListener(R.id.friend_agree);
            ImageLoaderManager.getInstance().displayAvatar(item.getUser().getPortraitUri(),
                    (ImageView) helper.getView(R.id.new_header));


            // Both views are set in each branch because rows are recycled; a row reused from a
            // status 11 entry would otherwise keep showing the accept button.
            if (item.getStatus() == 11) {
                helper.getView(R.id.friend_agree).setVisibility(View.VISIBLE);
                helper.getView(R.id.ship_state).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.friend_agree).setVisibility(View.GONE);
                helper.getView(R.id.ship_state).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Maps a status code to its label; any code outside the listed cases yields an empty
         * string, so the label view shows nothing.
         */
        private String getStatus(int status) {
            String value = "";
            switch (status) {
                case 10:
                    value = "已申请";
                    break;
                case 11:
                    value = "被请求";
                    break;
                case 20:
                    value = "已添加";
                    break;
                case 21:
                    value = "已忽略";
                    break;
                case 30:
                    value = "已删除";
                    break;
                case 31:
                    value = "已拉黑";
                    break;
                case 32:
                    value = "已拉黑(陌生人)";
                    break;
            }
            return value;
        }
    }

}
