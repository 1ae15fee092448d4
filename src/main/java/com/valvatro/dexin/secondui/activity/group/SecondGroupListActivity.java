/*
 * Lists the current user's groups, filters them locally by name, and acts on a tapped group
 * according to the launch extras. onCreate reads the extras and the stored user id, builds the
 * list, then loads every group once into data. The adapter is built on data, and filterData uses
 * it as its source. A tap does one of four things: it returns the group id as the result when
 * share is set, or shares a poster when shareType is "2", or sends a goods or shop card into the
 * group when shareGood is set with non-empty content, or otherwise opens the group chat.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.message.ShareGoodMessage;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.util.DeviceManager;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.secondui.view.tone.SearchEditText;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetGroupResponse;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondGroupListActivity extends BaseActivity {

    private RecyclerView list;
    /**
     * Full, unfiltered group list from the server. The adapter is constructed on this same list,
     * and filterData always filters from it.
     */
    private List<GetGroupResponse.ResultBean> data = new ArrayList<>();
    private ShareGroupAdapter shareGroupAdapter;
    private String mCurrentUser;
    private BaseEmptyView emptyView;
    private SearchEditText group_search;
    private String shareContent;
    private boolean isShareGood;
    /**
     * The value "2" selects poster sharing. Any other value is passed into the card message
     * unchanged.
     */
    private String shareType;
    /**
     * Checked first on a tap. When true, the tap only returns the group id to the caller.
     */
    private boolean isShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_group_list);
        setTitle("我的群");
        shareContent = getIntent().getStringExtra("shareContent");
        isShareGood = getIntent().getBooleanExtra("shareGood",false);
        shareType = getIntent().getStringExtra("shareType");
        isShare = getIntent().getBooleanExtra("share",false);
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // Defaults to an empty string, so the equals call in convert always has a non-null
        // receiver.
        mCurrentUser = sharedPreferences.getString("userid", "");
        initView();
        attachListener();
        getdata();
    }

    private void getdata() {
        // The empty view's type is set to 4 before loading and changed to 3 or 1 afterwards
        // depending on the outcome. BaseEmptyView interprets these codes.
        emptyView.setType(4);
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
               return action.getGroups();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if(result!=null){
                    GetGroupResponse getGroupResponse = (GetGroupResponse) result;
                    if(getGroupResponse.getResult()!=null) {
                        // The result is appended. getdata is called only from onCreate, so data is
                        // still empty at this point.
                        data.addAll(getGroupResponse.getResult());
                        shareGroupAdapter.notifyDataSetChanged();
                    }
                }
                // Type 3 is shown when nothing was loaded, including when the result or its list
                // is null.
                if(data.size() == 0) emptyView.setType(3);
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // On failure the empty view changes only if no groups are shown. It becomes type 1
                // when DeviceManager reports no internet and type 3 otherwise.
                if(data.size() == 0) {
                    if(!DeviceManager.hasInternet()){
                        emptyView.setType(1);
                    }else{
                        emptyView.setType(3);
                    }
                }
            }
        });
    }

    /**
     * Matching is a case-sensitive substring test on the group name. For example, the key "ab"
     * keeps "xabc" but drops "XAB".
     */
    private void filterData(String key) {
        List<GetGroupResponse.ResultBean> newData = new ArrayList<>();
        if(TextUtils.isEmpty(key)) {
            // An empty key passes data itself, which restores the full list.
            newData = data;
        } else {
            for (GetGroupResponse.ResultBean bean : data) {
                if(bean.getName().contains(key)) {
                    newData.add(bean);
                }
            }
        }
        shareGroupAdapter.setNewData(newData);
        if(newData.size() == 0) {
            // When nothing matches, a new BaseEmptyView without the group drawable becomes the
            // adapter's empty view. The emptyView field still points to the earlier one.
            shareGroupAdapter.setEmptyView(new BaseEmptyView(this));
        }
    }

    private void attachListener() {
        group_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is filtered on every change to the text.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        shareGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetGroupResponse.ResultBean item = (GetGroupResponse.ResultBean) adapter.getItem(position);
                if(item!=null){
                    if(isShare){
                        Intent intent = new Intent();
                        // The caller receives the group id under the extra "id".
                        intent.putExtra("id",item.getId());
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        // Calling equals on the literal also covers a null shareType.
                        if("2".equals(shareType)){
                            CommonManager.sharePoster(SecondGroupListActivity.this, Conversation.ConversationType.GROUP,item.getId(),shareContent);
                            finish();
                        }else{
                            if (isShareGood && !TextUtils.isEmpty(shareContent)) {
                                try {
                                    // shareContent is parsed as a JSON object. Malformed text is
                                    // caught below, and the chat is still opened afterwards.
                                    JSONObject jsonObject = new JSONObject(shareContent);
                                    // The current user id, sent in the card as its own party.
                                    String string = getSharedPreferences("config", MODE_PRIVATE).getString("userid", "");
                                    String id = jsonObject.optString("id");
                                    // A non-empty "id" makes a goods card. Otherwise the code
                                    // falls back to "shopId" for a shop card.
                                    if(!TextUtils.isEmpty(id)){
                                        String name = jsonObject.optString("name");
                                        String description = jsonObject.optString("description");
                                        String pic = jsonObject.optString("image");
                                        String price = jsonObject.optString("price");
                                        String uid1 = jsonObject.optString("pid1");
                                        String uid2 = jsonObject.optString("pid2");
                                        // When pid1 is set and differs from the user, it replaces
                                        // pid2. For example, user "u1", pid1 "p9" and pid2 "p5"
                                        // send "u1" and "p9". With pid1 "u1", the card sends "u1"
                                        // and "p5".
                                        if(uid1!=null&&!TextUtils.isEmpty(uid1)){
                                            if(!uid1.equals(string)){
                                                uid2 = uid1;
                                            }else{
                                                string = uid1;
                                            }
                                        }

                                        ShareGoodMessage shareGoodMessage = new ShareGoodMessage(name, description, pic, price, id, shareType, string, uid2);
                                        // The push text starts with the stored login nickname. All
                                        // send callbacks are empty, so the screen moves on without
                                        // waiting for the send outcome.
                                        RongIM.getInstance().sendMessage(Message.obtain(item.getId(), Conversation.ConversationType.GROUP, shareGoodMessage), getSharedPreferences("config", MODE_PRIVATE).getString("loginnickname", "") + "给您分享了一条商品链接", "附加字段", new IRongCallback.ISendMessageCallback() {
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
                                        // A shop card uses "logo" as its picture, an empty price,
                                        // and shopId as its id.
                                        String shopId = jsonObject.optString("shopId");
                                        // If neither "id" nor "shopId" is present, no message is
                                        // sent, but the chat is still opened.
                                        if(!TextUtils.isEmpty(shopId)){
                                            String name = jsonObject.optString("name");
                                            String description = jsonObject.optString("description");
                                            String pic = jsonObject.optString("logo");
                                            String uid1 = jsonObject.optString("pid1");
                                            String uid2 = jsonObject.optString("pid2");
                                            if(uid1!=null&&!TextUtils.isEmpty(uid1)){
                                                if(!uid1.equals(string)){
                                                    uid2 = uid1;
                                                }else{
                                                    string = uid1;
                                                }
                                            }

                                            ShareGoodMessage shareGoodMessage = new ShareGoodMessage(name, description, pic, "", shopId, shareType, string, uid2);
                                            RongIM.getInstance().sendMessage(Message.obtain(item.getId(), Conversation.ConversationType.GROUP, shareGoodMessage), getSharedPreferences("config", MODE_PRIVATE).getString("loginnickname", "") + "给您分享了一条店铺链接", "附加字段", new IRongCallback.ISendMessageCallback() {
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
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This runs after any send attempt, even when parsing failed: it
                                // opens the group chat, posts EventMsg(28) on the EventBus, and
                                // closes this screen.
                                RongIM.getInstance().startGroupChat(SecondGroupListActivity.this,item.getId(),item.getName());
                                EventBus.getDefault().post(new EventMsg(28));
                                finish();
                            } else {
                                RongIM.getInstance().startGroupChat(SecondGroupListActivity.this,item.getId(),item.getName());
                            }
                        }
                    }

                }
            }
        });
    }


    private void initView() {
        group_search = (SearchEditText) findViewById(R.id.group_search);
        list = (RecyclerView)findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        shareGroupAdapter = new ShareGroupAdapter(data);
        // The adapter binds itself to the list, which also sets it as the list's adapter.
        shareGroupAdapter.bindToRecyclerView(list);
        // Default empty view, showing the group drawable. getdata switches its type.
        emptyView = new BaseEmptyView(this,R.drawable.ic_no_data_group);
        shareGroupAdapter.setEmptyView(emptyView);
    }

    class ShareGroupAdapter extends BaseQuickAdapter<GetGroupResponse.ResultBean,BaseViewHolder>{

        public ShareGroupAdapter(List<GetGroupResponse.ResultBean> data) {
            super(R.layout.group_item_new, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetGroupResponse.ResultBean item) {
            // The member count is shown with the suffix "人".
            helper.setText(R.id.groupname, item.getName()).setText(R.id.group_count, item.getMemberCount() + "人");
            ImageLoaderManager.getInstance().displayGroup(item.getPortraitUri(), (ImageView)helper.getView(R.id.groupuri));
            // The shop icon is shown for groups of type 2. The tag is shown when the current user
            // is the group's creator.
            helper.setVisible(R.id.ic_shop,item.getType()==2).setVisible(R.id.tv_my_group_tag,mCurrentUser.equals(item.getCreatorId()));
        }

    }
}
