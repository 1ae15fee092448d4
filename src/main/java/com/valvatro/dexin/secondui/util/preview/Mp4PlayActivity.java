/*
 * Full-screen video player. Its intent carries either a path or URL string under "path", or a Uri
 * under "uripath". While a remote video downloads into the cache through CommonManager, a
 * thumbnail is shown; after that, the video plays in a PlaybackVideoFragment placed in the
 * container. Playback setup runs from onResume once write-storage permission is held (always on
 * API levels below 23), or from the permission result. When a local file is known, the share
 * button offers saving to the gallery and sending to friends. When the activity is opened with
 * collect enabled, it also offers saving the video to the user's collection on the server, using
 * sender and metadata taken from the intent.
 */
package com.valvatro.dexin.secondui.util.preview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.valvatro.dexin.R;
import com.valvatro.dexin.message.SecondSightMessage;
import com.valvatro.dexin.secondui.http.bean.response.CollectVideoResponse;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.sight.player.PlaybackVideoFragment;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Mp4PlayActivity extends BaseActivity implements View.OnClickListener {
    private String videoUrl;
    private Uri videoUri;
    private ProgressBar progress;
    private ImageView iv_thumb;
    private AppCompatImageView share;


    /**
     * Opening with only a path gives no collect option and no videoContent, so "send to friend"
     * uses the path itself.
     */
    public static void startActivity(Context context, String path) {
        Intent intent = new Intent(context, Mp4PlayActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String path, boolean isShowCollectAction, String sendUserId,String sendUserName, Map<String, Object> videoContent) {
        Intent intent = new Intent(context, Mp4PlayActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("sendUserId", sendUserId);
        intent.putExtra("sendUserName", sendUserName);
        // The map must be Serializable at runtime, as the HashMap built by the chat-message
        // overload is, or this cast throws.
        intent.putExtra("videoContent", (Serializable) videoContent);
        intent.putExtra("showCollectAction",isShowCollectAction);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Uri uri, boolean isShowCollectAction, String sendUserId,String sendUserName, Map<String, Object> videoContent) {
        Intent intent = new Intent(context, Mp4PlayActivity.class);
        // The Uri goes under its own key. When both extras are present, initData prefers the Uri
        // over the path.
        intent.putExtra("uripath", uri);
        intent.putExtra("sendUserId", sendUserId);
        intent.putExtra("sendUserName", sendUserName);
        intent.putExtra("videoContent", (Serializable) videoContent);
        intent.putExtra("showCollectAction",isShowCollectAction);
        context.startActivity(intent);
    }

    /**
     * Builds the same metadata map in both branches, with duration and received time stored as
     * strings. A downloaded message plays its local path. Otherwise the remote media URL is passed
     * on, and it is downloaded into the cache later. The sender id is passed as both sender id and
     * sender name, and collect is always enabled. If either argument is null, nothing is launched.
     */
    public static void startActivity(Context context, SecondSightMessage sightMessage, UIMessage message, boolean isDownloaded) {
        if (sightMessage != null && message != null) {
            if (isDownloaded) {
                Map<String, Object> videoContent = new HashMap<>();
                videoContent.put("media_url", MyUtils.uriToString(sightMessage.getMediaUrl()));
                videoContent.put("thumb_uri", sightMessage.getThumbnail());
                videoContent.put("received_time", String.valueOf(message.getReceivedTime()));
                videoContent.put("duration",sightMessage.getDuration()+"");
                startActivity(context, sightMessage.getLocalPath(), true, message.getSenderUserId(),message.getSenderUserId(), videoContent);
            } else {

                Map<String, Object> videoContent = new HashMap<>();
                videoContent.put("media_url", MyUtils.uriToString(sightMessage.getMediaUrl()));
                videoContent.put("thumb_uri", sightMessage.getThumbnail());
                videoContent.put("received_time", String.valueOf(message.getReceivedTime()));
                videoContent.put("duration",sightMessage.getDuration()+"");

                startActivity(context, MyUtils.uriToString(sightMessage.getMediaUrl()), true, message.getSenderUserId(),message.getSenderUserId(), videoContent);
            }
        }
    }


    private boolean isShowCollectAction;
    private String sendUserId;
    private String sendUserName;
    private Map<String,Object> videoContent;
    /**
     * Stops onResume from asking again after a refusal. Without it, the resume that follows the
     * dismissed dialog would request permission in a loop.
     */
    private boolean permissionDenied = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras before inflating the layout, so an intent with no video source fails
        // with IllegalArgumentException before any view work.
        getData();
        setContentView(R.layout.activity_mp4_play);
        setHeadVisibility(View.GONE);
        initView();
    }

    private void getData() {
        videoUrl = getIntent().getStringExtra("path");
        videoUri = getIntent().getParcelableExtra("uripath");
        if (TextUtils.isEmpty(videoUrl) && videoUri == null)
            throw new IllegalArgumentException("shareVideo path is not null");

        isShowCollectAction = getIntent().getBooleanExtra("showCollectAction",false);
        sendUserId = getIntent().getStringExtra("sendUserId");
        sendUserName =  getIntent().getStringExtra("sendUserName");
        // Null when the activity is started through the path-only overload.
        videoContent = ( Map<String,Object>)getIntent().getSerializableExtra("videoContent");

    }

    private void initView() {
        findViewById(R.id.video_finish).setOnClickListener(this);
        share = (AppCompatImageView) findViewById(R.id.video_share);
        progress = (ProgressBar) findViewById(R.id.video_progress);
        share.setOnClickListener(this);
        iv_thumb = findViewById(R.id.iv_thumb);
        // Only a string source gets a preview. Glide is handed the video path itself, and the
        // image stays until a download succeeds.
        if (!TextUtils.isEmpty(videoUrl)) {
            iv_thumb.setVisibility(View.VISIBLE);
            Glide.with(this).load(videoUrl).into(iv_thumb);
        }
    }

    /**
     * Runs on every qualifying onResume, so returning to the screen replaces the fragment again.
     * For a URL source it calls downloadMp4 again, which a cached file answers right away. The
     * share button stays hidden until a source is ready.
     */
    private void initData() {
        progress.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
        if (videoUri != null) {
            share.setVisibility(View.VISIBLE);
            // The fragment is committed only while the activity is alive. commitAllowingStateLoss
            // lets a commit that arrives after state is saved go through instead of throwing.
            if (!isDestroyed() && !isFinishing()) {
                PlaybackVideoFragment videoFragment = PlaybackVideoFragment.newInstance(videoUri.toString(), videoUri.toString(), null, false, false);

                getFragmentManager().beginTransaction().replace(R.id.video_container, videoFragment).commitAllowingStateLoss();
            }

            // Only file-scheme Uris yield a local File. For other schemes local stays null, and
            // the share button shows an error message instead of the options.
            if (videoUri.toString().startsWith("file")) {
                local = new File(videoUri.getPath());
            }

        } else if (!TextUtils.isEmpty(videoUrl)) {
            // On success the cached file becomes local and is played from its absolute path. On
            // error the share button stays hidden and a failure message is shown.
            CommonManager.downloadMp4(Mp4PlayActivity.this, videoUrl, new FileCallback() {
                @Override
                public void onSuccess(Response<File> response) {
                    share.setVisibility(View.VISIBLE);
                    iv_thumb.setVisibility(View.GONE);
                    local = response.body();

                    if (!isDestroyed() && !isFinishing()) {
                        PlaybackVideoFragment videoFragment = PlaybackVideoFragment.newInstance(local.getAbsolutePath(), local.getAbsolutePath(), null, false, false);

                        getFragmentManager().beginTransaction().replace(R.id.video_container, videoFragment).commitAllowingStateLoss();
                    }

                }

                @Override
                public void onError(Response<File> response) {
                    share.setVisibility(View.GONE);
                    showMsg("播放失败");
                }

                @Override
                public void onFinish() {
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 the permission is granted at install, so playback starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Mp4PlayActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else if (!permissionDenied) {
                Mp4PlayActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        } else {
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 0 matches the request in onResume. An empty result array, as when the
        // request is interrupted, is ignored and leaves permissionDenied false, so the next resume
        // asks again.
        if (requestCode == 0 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                permissionDenied = true;
                NToast.shortToast(Mp4PlayActivity.this, "缺少读写存储卡权限");
            }
        }
    }

    /**
     * The playable local file that the share options act on, set by initData.
     */
    private File local;

    @Override
    public void onClick(View v) {
        // Option positions map to 0 for save, 1 for send to a friend and 2 for collect. The third
        // option exists only when showCollectAction was true.
        if (v.getId() == R.id.video_share) {
            if (local != null) {
                String[] items;
                if (!isShowCollectAction) {
                     items = new String[]{
                            getString(R.string.save_video_local),
                            getString(R.string.send_to_friend)};
                }else{
                    items = new String[]{
                            getString(R.string.save_video_local),
                            getString(R.string.send_to_friend),
                            getString(R.string.collect_video)};
                }
                OptionsPopupDialog.newInstance(Mp4PlayActivity.this, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        if (which == 0) {
                            CommonManager.saveFile2SdCard(Mp4PlayActivity.this, local);
                        } else if (which == 1) {
                            // Uses "media_url" from videoContent. It is absent when the activity
                            // is started with only a path, so that path is used instead.
                            CommonManager.selectFriends(Mp4PlayActivity.this, videoContent != null ? videoContent.get("media_url").toString() : videoUrl, local.getAbsolutePath());
                        }else if(which == 2){
                            collectVideo();
                        }

                    }
                }).show();
            } else {
                showMsg("数据异常");
            }
        } else if (v.getId() == R.id.video_finish) {
            finish();
        }
    }

    /**
     * Runs under request code 9. A response code of 200 shows a success toast. Any other code
     * shows the server's message when it is not empty. A failure is only logged.
     */
    private void collectVideo() {
        AsyncTaskManager.getInstance(this).request(9,new OnDataListener(){

            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
               return new SealAction(Mp4PlayActivity.this).myCollectVideo(sendUserId,sendUserName,videoContent);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                 if(result != null){
                     CollectVideoResponse collectVideoResponse = (CollectVideoResponse) result;
                     if(collectVideoResponse.getCode() == 200){
                         ToastHelper.showToast("视频收藏成功",Mp4PlayActivity.this);
                     }else if(!TextUtils.isEmpty(collectVideoResponse.getMessage())){
                         ToastHelper.showToast(collectVideoResponse.getMessage(),Mp4PlayActivity.this);
                     }
                 }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NLog.e("Mp4PlayActivity","onFailure:"+result.toString());
            }
        });
    }
}
