/*
 * Shows the image and short-video messages of one conversation as a grid and opens a full-screen
 * preview when a cell is tapped. onCreate builds the grid and its adapter over an empty list, then
 * initData reads the conversation from the intent and asks RongIMClient for its history, filtered
 * to the image and sight message types. The success callback walks the returned list from its end,
 * turning each ImageMessage or SecondSightMessage into an ImgRecordBean. It also keeps the raw
 * message list, so that a tap can map a grid position back to its message.
 */
package com.valvatro.dexin.secondui.activity.searchchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.SecondSightMessage;
import com.valvatro.dexin.model.SealSearchConversationResult;
import com.valvatro.dexin.secondui.adapter.TimeLineAdapter;
import com.valvatro.dexin.secondui.bean.ImgRecordBean;
import com.valvatro.dexin.secondui.util.preview.PhotoPagerActivity;
import com.valvatro.dexin.secondui.util.preview.SightPagerActivity;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.trustyapp.gridheaders.TrustyGridGridView;

import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索聊天记录-更多-图片与视频
 */
public class ImgRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TrustyGridGridView mGridView;
    private SealSearchConversationResult mResult;
    private int mFlag;
    private LinearLayout mNoData;
    /**
     * Grid rows, filled in reverse order of the fetched messages; this is the same list instance
     * the adapter received in initView.
     */
    private List<ImgRecordBean> mImgRecordBeans;
    private TimeLineAdapter timeLineAdapter;

    /**
     * Raw history as passed to onSuccess; it stays null until a fetch succeeds with results, and
     * onItemClick indexes it in reverse.
     */
    private List<Message> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_records);

        // initView must run first, because the fetch callback started in initData appends to the
        // list and adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {
        setTitle("图片与视频");
        mGridView = findViewById(R.id.gv_image);
        mNoData = findViewById(R.id.no_data);
        mImgRecordBeans = new ArrayList<>();
        timeLineAdapter = new TimeLineAdapter(this, mImgRecordBeans);
        mGridView.setAdapter(timeLineAdapter);
        mGridView.setOnItemClickListener(this);
    }


    private void initData() {
        Intent intent = getIntent();
        mResult = intent.getParcelableExtra("searchConversationResult");
        mFlag = intent.getIntExtra("flag", -1);

        // The conversation from the parcelled search result supplies the type and target id for
        // the history query.
        Conversation conversation = mResult.getConversation();

        // The dialog shown here is dismissed in both the success and error callbacks.
        LoadDialog.show(this);
        // Requests up to 1000 messages limited to the two object names, starting from 0 in
        // direction FRONT; results arrive later in the callback.
        RongIMClient.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), Arrays.asList("RC:ImgMsg", "second:sight"), 0, 1000, RongCommonDefine.GetMessageDirection.FRONT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                LoadDialog.dismiss(ImgRecordsActivity.this);
                if (null != messages && messages.size() > 0) {
                    // 倒序遍历消息
                    ImgRecordsActivity.this.messages = messages;
                    // Walking from the last index means bean position p comes from message index
                    // size-1-p; with 5 messages, position 0 is index 4, which is the mapping
                    // onItemClick reverses.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        if (messages.get(i).getContent() instanceof ImageMessage) {
                            ImageMessage imageMessage = (ImageMessage) messages.get(i).getContent();
                            mImgRecordBeans.add(new ImgRecordBean(imageMessage.getLocalUri(),
                                    imageMessage.getMediaUrl(),
                                    imageMessage.getThumUri(), imageMessage.getName(),
                                    messages.get(i).getSenderUserId(),
                                    messages.get(i).getReceivedTime(), 0, ImgRecordBean.TYPE_IMAGE));
                        }

                        // Videos put the media URL in the slot the image branch fills with the
                        // thumbnail URI, and pass their duration where images pass 0.
                        if (messages.get(i).getContent() instanceof SecondSightMessage) {
                            SecondSightMessage content = (SecondSightMessage) messages.get(i).getContent();
                            mImgRecordBeans.add(new ImgRecordBean(content.getLocalPath(),
                                    content.getMediaUrl(),
                                    content.getMediaUrl(), content.getName(),
                                    messages.get(i).getSenderUserId(),
                                    messages.get(i).getReceivedTime(), content.getDuration(), ImgRecordBean.TYPE_VIDEO));
                        }

                    }
                    timeLineAdapter.setData(mImgRecordBeans);
                } else {
                    // A null or empty result hides the grid and shows the no-data layout instead.
                    mGridView.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LoadDialog.dismiss(ImgRecordsActivity.this);
                // On failure only a toast is shown, and the grid keeps its empty list.
                NToast.shortToast(ImgRecordsActivity.this, "查找记录发生错误");
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mImgRecordBeans, the list the adapter displays, so its type picks which
        // preview screen opens.
        int type = mImgRecordBeans.get(position).getType();
        switch (type) {
            case ImgRecordBean.TYPE_IMAGE://图片
                Intent intent = new Intent(ImgRecordsActivity.this, PhotoPagerActivity.class);
                // mImgRecordBeans与messages顺序相反
                intent.putExtra("message", messages.get(messages.size() - 1 - position));
                startActivity(intent);
                break;
            case ImgRecordBean.TYPE_VIDEO:
                //小视频
                intent = new Intent(mContext, SightPagerActivity.class);
                // Same reversed index as the image case; the whole Message is passed to the sight
                // pager.
                intent.putExtra("message", messages.get(messages.size() - 1 - position));
                mContext.startActivity(intent);
                break;
        }
    }
}
