/*
 * Lists collected images and videos in a grid and fetches them from the server again on every
 * resume. The server returns groups, each with a time and its entries. Entries of type 2 become
 * image beans and entries of type 4 become video beans, with URLs and duration taken from each
 * entry's JSON content, and entries lacking the needed URLs are dropped. The filled list goes to
 * ImgAndVideoTimeAdapter, and onItemClick uses the same list by position to open the image detail
 * screen or the video player.
 */
package com.valvatro.dexin.secondui.activity.my.mo.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.ImgAndVideoTimeAdapter;
import com.valvatro.dexin.secondui.bean.collect.ImgAndVideoBean;
import com.valvatro.dexin.secondui.http.bean.response.MyCollectImageVideoResponse;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.trustyapp.gridheaders.TrustyGridGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgAndVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TrustyGridGridView mGridView;
    private ImgAndVideoTimeAdapter imgAndVideoTimeAdapter;
    /**
     * One shared list: the adapter is built with it, setData receives it again, and onItemClick
     * indexes into it, so grid positions must follow this list's order.
     */
    private List<ImgAndVideoBean> mImgAndVideoBeans;
    /**
     * Empty-state view, shown only when the server returns no groups at all.
     */
    private LinearLayout ll_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_and_video);
        showTitle();
        initView();
    }

    private void showTitle() {
        setTitle("图片与视频");
        showBaseLine(View.VISIBLE);

    }

    private void initView() {
        mGridView = (TrustyGridGridView) findViewById(R.id.gv_image);
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        mImgAndVideoBeans = new ArrayList<>();
        imgAndVideoTimeAdapter = new ImgAndVideoTimeAdapter(this, mImgAndVideoBeans);
        mGridView.setAdapter(imgAndVideoTimeAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloading on each resume, including the return from the detail or player screen, makes
        // an item removed there disappear from the grid.
        super.onResume();
        requestData();
    }


    private void requestData() {
        // Request code 1 tags this background fetch.
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return new SealAction(ImgAndVideoActivity.this).myCollectImgVideo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    MyCollectImageVideoResponse response = (MyCollectImageVideoResponse) result;
                    if (response.getCode() == 200) {
                        // The clear happens only on a 200 response, so a failed or non-200 reply
                        // leaves the previous items on screen.
                        if (mImgAndVideoBeans != null) {
                            mImgAndVideoBeans.clear();
                            imgAndVideoTimeAdapter.notifyDataSetChanged();
                        }
                        // The outer loop walks groups and the inner loop walks their entries; each
                        // group's time is copied into every bean built from it.
                        for (int i = 0; i < response.getResult().size(); i++) {
                            List<MyCollectImageVideoResponse.ResultBean.DataBean> data = response.getResult().get(i).getData();
                            String time = response.getResult().get(i).getTime();
                            for (int p = 0; p < data.size(); p++) {
                                MyCollectImageVideoResponse.ResultBean.DataBean dataBean = data.get(p);
                                //图片地址是从data的content中去获取的
                                String content = dataBean.getContent();
                                // Entries with empty content are skipped, and so is any type other
                                // than 2 and 4.
                                if (!TextUtils.isEmpty(content)) {
                                    int type = dataBean.getType();
                                    if (type == 2) {//图片
                                        // The try sits inside the loop, so malformed JSON drops
                                        // only that one entry and the rest are still added.
                                        try {
                                            JSONObject object = new JSONObject(content);
                                            //图片地址存在 img_url，可能没有地址
                                            String img_url = "";
                                            if (object.has("img_url")) {
                                                img_url = object.optString("img_url");
                                            }
                                            if (!TextUtils.isEmpty(img_url)) {
                                                // The image URL goes into the thumbnail slot, with
                                                // an empty media URL and duration 0; onItemClick
                                                // reads it back through getThumUri.
                                                mImgAndVideoBeans.add(new ImgAndVideoBean(dataBean.getId(), dataBean.getCreate_date(), dataBean.getCreate_month(), "", "", img_url, dataBean.getTo_nickname(), dataBean.getUser_id(), time, 0, ImgAndVideoBean.TYPE_IMAGE));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else if (type == 4) {//视频
                                        try {
                                            JSONObject object = new JSONObject(content);
                                            String media_url = "";
                                            String thumb_uri = "";
                                            String duration = "";
                                            if (object.has("media_url")) {
                                                media_url = object.optString("media_url");
                                            }
                                            if (object.has("thumb_uri")) {
                                                thumb_uri = object.optString("thumb_uri");
                                            }
                                            if (object.has("duration")) {
                                                duration = object.optString("duration");
                                            }
                                            // A video needs both a media URL and a thumbnail;
                                            // duration is optional and becomes 0 when it is
                                            // missing.
                                            if (!TextUtils.isEmpty(media_url) && !TextUtils.isEmpty(thumb_uri)) {
                                                // A decimal such as "12.5" is cut to whole seconds;
                                                // only non-numeric text skips the entry.
                                                long durationValue = TextUtils.isEmpty(duration) ? 0 : Double.valueOf(duration).longValue();
                                                mImgAndVideoBeans.add(new ImgAndVideoBean(dataBean.getId(), dataBean.getCreate_date(), dataBean.getCreate_month(), "", media_url, thumb_uri, dataBean.getTo_nickname(), dataBean.getUser_id(), time, durationValue, ImgAndVideoBean.TYPE_VIDEO));
                                            }
                                        } catch (JSONException | NumberFormatException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        }

                        // Hands over the list that was just rebuilt, after all groups have been
                        // processed.
                        imgAndVideoTimeAdapter.setData(mImgAndVideoBeans);

                    } else {
                        NToast.shortToast(ImgAndVideoActivity.this, R.string.request_data_error);
                    }
                    // This check runs for any response code, so a non-200 reply without results
                    // also shows the empty view. When groups exist but every entry was filtered
                    // out, the grid stays visible with nothing in it.
                    if (response.getResult() == null || response.getResult().size() < 1) {
                        mGridView.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(ImgAndVideoActivity.this, R.string.request_data_error);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the clicked position being an index into mImgAndVideoBeans.
        ImgAndVideoBean imgAndVideoBean = mImgAndVideoBeans.get(position);
        int type = imgAndVideoBean.getType();
        if (type == ImgAndVideoBean.TYPE_IMAGE) {//图片
            Intent intent = new Intent(ImgAndVideoActivity.this, CollectImageDetailActivity.class);
            intent.putExtra("id", imgAndVideoBean.getId());
            // Image beans keep their URL in the thumbnail field, so that value is passed on as
            // imgUrl.
            intent.putExtra("imgUrl", imgAndVideoBean.getThumUri());
            intent.putExtra("nickName", imgAndVideoBean.getName());
            intent.putExtra("createDate", imgAndVideoBean.getReceivedTime());
            startActivity(intent);
        } else if (type == ImgAndVideoBean.TYPE_VIDEO) {//视频
            // The media URL goes to the player as its required path; video beans were only added
            // when that URL was non-empty.
            CollectMp4PlayActivity.startActivity(mContext, imgAndVideoBean.getId(), imgAndVideoBean.getName(), imgAndVideoBean.getMediaUrl());
        }

    }
}
