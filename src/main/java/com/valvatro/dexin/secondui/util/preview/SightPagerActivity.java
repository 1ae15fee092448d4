/*
 * Shows a swipeable pager of the short-video messages in one conversation, starting on the message
 * passed in the intent. Older and newer video messages are fetched in pages of up to ten around a
 * message id and merged into SightAdapter, which builds a PlaySightFragment per page.
 * mCurrentIndex tracks the visible page; onPageSelected updates it and loads more when the user
 * reaches either end. The menu button downloads the current video and then saves it, shares it, or
 * posts it to the collect-video endpoint through collectMyVideo and requestCollectVideo.
 */
package com.valvatro.dexin.secondui.util.preview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.message.SecondSightMessage;
import com.valvatro.dexin.secondui.http.bean.response.CollectVideoResponse;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.photoview.HackyViewPager;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.SightMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SightPagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Conversation target id copied from the launching message; history is only requested when it
     * is non-empty.
     */
    private String mTargetId = null;
    private Message mMessage;

    private SightAdapter mSightAdapter;
    private HackyViewPager mViewPager;
    private SecondSightMessage mCurrentSightMessage;

    /**
     * True until the first FRONT result arrives; that result is the one that inserts the launching
     * message and positions the pager on it.
     */
    private boolean isFirstTime = false;
    /**
     * Index of the page the menu acts on; kept in step with the pager by onPageSelected and by the
     * history callbacks.
     */
    private int mCurrentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_fr_photo);
        // The intent must carry a "message" extra whose content is a SecondSightMessage, otherwise
        // the next lines fail.
        mMessage = getIntent().getParcelableExtra("message");
        mCurrentSightMessage = (SecondSightMessage) mMessage.getContent();
        mTargetId = mMessage.getTargetId();
        isFirstTime = true;
        ImageView ivShare = findViewById(R.id.iv_share);
        ivShare.setImageResource(R.drawable.m_three_more);
        ivShare.setOnClickListener(this);

        mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
        mSightAdapter = new SightAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSightAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        // get conversation sight uris
        getConversationSightUris(mMessage.getMessageId(), RongCommonDefine.GetMessageDirection.FRONT);
        // Both requests run at once and their callbacks may arrive in either order; addData
        // handles both orders, and only the FRONT callback adds the launching message.
        getConversationSightUris(mMessage.getMessageId(), RongCommonDefine.GetMessageDirection.BEHIND);
    }

    /**
     * Asks for up to 10 video messages older (FRONT) or newer (BEHIND) than messageId and merges
     * them into the adapter.
     */
    private void getConversationSightUris(final int messageId, final RongCommonDefine.GetMessageDirection direction) {
        Conversation.ConversationType type = mMessage.getConversationType();
        if (type != null && !TextUtils.isEmpty(mTargetId)) {
            RongIMClient.getInstance().getHistoryMessages(type, mTargetId, "RC:SightMsg", messageId, 10, direction, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    ArrayList<SightInfo> datas = new ArrayList<>();
                    if (messages != null) {
                        if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                            // FRONT results are reversed so that the list reads from oldest to
                            // newest before it is prepended.
                            Collections.reverse(messages);
                        }
                        for (int i = 0; i < messages.size(); i++) {
                            Message message = messages.get(i);
                            if (message.getContent() instanceof SightMessage) {
                                SecondSightMessage sightMessage = (SecondSightMessage) message.getContent();
                                datas.add(new SightInfo(message, sightMessage));
                            }
                        }
                    }
                    // First FRONT result: the launching message goes after its older neighbours,
                    // so its index is datas.size() - 1; e.g. 4 older videos give 5 items with the
                    // current one at index 4. If BEHIND items are already in the adapter, this
                    // batch is prepended and that index still points at the launching message.
                    if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT) && isFirstTime) {
                        datas.add(new SightInfo(mMessage, mCurrentSightMessage));
                        mSightAdapter.addData(datas, true);
                        // Setting the adapter again rebuilds the pager before it is moved onto the
                        // launching message.
                        mViewPager.setAdapter(mSightAdapter);
                        isFirstTime = false;
                        mViewPager.setCurrentItem(datas.size() - 1);
                        mCurrentIndex = datas.size() - 1;
                    } else {
                        if (datas.size() > 0) {
                            mSightAdapter.addData(datas, direction.equals(RongCommonDefine.GetMessageDirection.FRONT));
                            mSightAdapter.notifyDataSetChanged();
                            if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                                // After prepending n older items, the page that was at index 0 is
                                // now at index n, so the pager moves there to keep the same video
                                // on screen; e.g. 3 new items move index 0 to 3.
                                mViewPager.setCurrentItem(datas.size());
                                mCurrentIndex = datas.size();
                            }
                        }
                    }

                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }

    /**
     * Pairs a conversation message with its content already cast to SecondSightMessage.
     */
    private class SightInfo {
        private Message message;
        private SecondSightMessage sightMessage;

        public SightInfo(Message message, SecondSightMessage sightMessage) {
            this.message = message;
            this.sightMessage = sightMessage;
        }

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }

        public SecondSightMessage getSightMessage() {
            return sightMessage;
        }
    }

    /**
     * Holds pages in chronological order; each page is a PlaySightFragment built from that page's
     * message.
     */
    private class SightAdapter extends FragmentPagerAdapter {

        private ArrayList<SightInfo> messages = new ArrayList<>();

        public SightAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Linear scan by message id, used to avoid adding a batch that was already merged.
         */
        private boolean isDuplicate(int messageId) {
            Iterator<SightInfo> iterator = messages.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getMessage().getMessageId() == messageId) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A list that is null or empty is ignored. When the adapter is empty, any batch is taken
         * as is. Otherwise, a batch whose first message is already present is skipped.
         */
        public void addData(ArrayList<SightInfo> messages, boolean isFront) {
            if (messages == null || messages.size() == 0) return;
            if (this.messages.size() == 0) {
                this.messages.addAll(messages);
            } else if (isFront && !isDuplicate(messages.get(0).getMessage().getMessageId())) {
                ArrayList<SightInfo> arrayList = new ArrayList<>(this.messages);
                this.messages.clear();
                this.messages.addAll(messages);
                this.messages.addAll(this.messages.size(), arrayList);
            } else if (!isFront && !isDuplicate(messages.get(0).getMessage().getMessageId())) {
                this.messages.addAll(this.messages.size(), messages);
            }
        }

        @Override
        public PlaySightFragment getItem(int position) {
            return PlaySightFragment.newInstance(messages.get(position).message);
        }

        /**
         * FragmentPagerAdapter tags its fragments by this id, so after a prepend a stored fragment
         * is matched to the same message at its new index.
         */
        @Override
        public long getItemId(int position) {
            return messages.get(position).message.getMessageId();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged rebuilds all visible pages
            // after items are inserted at the front.
            return POSITION_NONE;
        }

        public Message getMessage(int position) {
            return messages.get(position).message;
        }

        @Override
        public int getCount() {
            return messages.size();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_share) {
            // Option order matters: index 0 saves to local storage, 1 sends to a friend, 2 adds
            // the video to the collection.
            OptionsPopupDialog.newInstance(this, new String[]{getString(R.string.save_video_local), getString(R.string.send_to_friend), getString(R.string.collect_video)}).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                @Override
                public void onOptionsItemClicked(final int which) {
                    final Message message = mSightAdapter.getMessage(mCurrentIndex);
                    SecondSightMessage sightMessage = (SecondSightMessage) message.getContent();
                    final Uri mediaUrl = sightMessage.getMediaUrl();
                    if (mediaUrl != null) {
                        // 下载，并回调成功
                        CommonManager.downloadMp4(SightPagerActivity.this, mediaUrl.toString(), new FileCallback() {
                            @Override
                            public void onSuccess(Response<File> response) {
                                if (response != null && response.body() != null) {
                                    if (which == 0) {
                                        CommonManager.saveFile2SdCard(SightPagerActivity.this, response.body());
                                    } else if (which == 1) {
                                        CommonManager.selectFriends(SightPagerActivity.this, mediaUrl.toString(), response.body().getAbsolutePath());
                                    } else if (which == 2) {
                                        collectMyVideo(message);
                                    }
                                }
                            }
                        });
                    }
                }
            }).show();
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentIndex = position;
            // Reaching the last page loads newer videos after it; reaching the first page loads
            // older ones. With a single page, only the newer-video request is made.
            if (position == mSightAdapter.getCount() - 1) {
                getConversationSightUris(mSightAdapter.getMessage(position).getMessageId(), RongCommonDefine.GetMessageDirection.BEHIND);
            } else if (position == 0) {
                getConversationSightUris(mSightAdapter.getMessage(position).getMessageId(), RongCommonDefine.GetMessageDirection.FRONT);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Builds the collect request for the video sender. The nickname is the friend display name,
     * then the friend name, then the cached user name, and otherwise an empty string.
     */
    private void collectMyVideo(Message message) {
        if (message != null) {
            String toUserId = message.getSenderUserId();
            String toNickName;
            Friend friend = getUserInfoById(message.getSenderUserId());
            if (friend != null) {
                String displayName = friend.getDisplayName();
                if (!TextUtils.isEmpty(displayName)) {
                    toNickName = displayName;
                } else {
                    toNickName = friend.getName();
                }
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                if (userInfo != null && userInfo.getName() != null) {
                    toNickName = userInfo.getName();
                } else {
                    toNickName = "";
                }
            }
            SecondSightMessage sightMessage = (SecondSightMessage) message.getContent();
            // 播放地址
            Uri mediaUrl = sightMessage.getMediaUrl();
            // 显示封面地址
            Uri thumbUri = Uri.parse(sightMessage.getThumbnail());
            // 接收视频的时间戳
            long receivedTime = message.getSentTime();
            // 视频的时长
            int duration = sightMessage.getDuration();
            // All values are sent as strings; received_time comes from the message sent time.
            Map<String, Object> content = new HashMap<>();
            content.put("media_url", mediaUrl.toString());
            content.put("thumb_uri", thumbUri.toString());
            content.put("received_time", receivedTime + "");
            content.put("duration", duration + "");
            requestCollectVideo(toUserId, toNickName, content);
        }
    }

    private void requestCollectVideo(final String toUserId, final String toNickName, final Map<String, Object> content) {
        // Request code 9 identifies this call to the task manager. doInBackground performs the
        // network call through SealAction, and its result is handed to onSuccess.
        AsyncTaskManager.getInstance(this).request(9, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(SightPagerActivity.this).myCollectVideo(toUserId, toNickName, content);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    CollectVideoResponse response = (CollectVideoResponse) result;
                    // A code of 200 shows a fixed success toast; any other code shows the server's
                    // message when one is present. Null results and failures show nothing.
                    if (response.getCode() == 200) {
                        ToastHelper.showToast("视频收藏成功", SightPagerActivity.this);
                    } else {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastHelper.showToast(response.getMessage(), SightPagerActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    private Friend getUserInfoById(String id) {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Removes the page listener so that no further history requests start from a destroyed
        // activity.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        super.onDestroy();
    }
}
