/*
 * Plays a collected video after downloading it to a local file, and offers forwarding, saving or
 * removing it from the collection. The caller passes an id, a nickname and a remote path as
 * extras. onCreate reads them before inflating the layout. onResume starts the download once
 * write-storage permission is held, either directly or later from the permission result. The
 * download callback stores the file in local and swaps in a playback fragment, and the share menu
 * opens only while local is set. Removing the item runs a background request keyed by the stored
 * id and closes the screen when the code is 200.
 */
package com.valvatro.dexin.secondui.activity.my.mo.collection;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.bean.response.DeleteCollectResponse;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.sight.player.PlaybackVideoFragment;

import java.io.File;

public class CollectMp4PlayActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView share;
    private ProgressBar progress;
    private String videoUrl;
    /**
     * Set only by a successful download and null until then; the share button checks it, which
     * keeps the menu's getAbsolutePath calls from running on a missing file.
     */
    private File local;
    private TextView tv_details;
    private String receivedTime;
    private String nickName;
    /**
     * Collect id from the launching intent; when it is empty, the delete option silently does
     * nothing.
     */
    private String id;
    /**
     * Becomes true once the user refuses, so later onResume calls stop asking again; if the
     * permission is granted elsewhere afterwards, the first branch in onResume still picks it up.
     */
    private boolean permissionDenied = false;

    /**
     * The extra keys must match the ones getData reads, and path must be non-empty, or the new
     * screen throws during onCreate.
     */
    public static void startActivity(Context context, String id, String nickName, String path) {
        Intent intent = new Intent(context, CollectMp4PlayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("nickName", nickName);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading extras before setContentView makes a missing path fail before any layout is
        // inflated.
        getData();
        setContentView(R.layout.activity_collect_mp4_play);
        setHeadVisibility(View.GONE);
        initView();
    }



    private void getData() {
        Intent intent = this.getIntent();
        id = intent.getStringExtra("id");
        nickName = intent.getStringExtra("nickName");
        videoUrl = intent.getStringExtra("path");
        // Precondition: the screen cannot work without a remote video path, so it fails
        // immediately instead of attempting an empty download.
        if (TextUtils.isEmpty(videoUrl)) {
            throw new IllegalArgumentException("shareVideo path is not null");
        }
    }

    private void initView() {
        findViewById(R.id.video_finish).setOnClickListener(this);
        share = (AppCompatImageView) findViewById(R.id.video_share);
        progress = (ProgressBar) findViewById(R.id.video_progress);
        tv_details = findViewById(R.id.tv_details);
        share.setOnClickListener(this);
    }

    /**
     * Shows the spinner and hides the share button for the whole download; onFinish hides the
     * spinner whichever of onSuccess or onError ran.
     */
    private void initData() {
        progress.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
        CommonManager.downloadMp4(this, videoUrl, new FileCallback() {
            @Override
            public void onSuccess(Response<File> response) {
                share.setVisibility(View.VISIBLE);
                // Storing the file first is what later enables the share menu, even when the
                // fragment is not attached because the screen is closing.
                local = response.body();
                // The same local path is given for both of the first two arguments, so playback
                // never needs the remote URL.
                PlaybackVideoFragment videoFragment = PlaybackVideoFragment.newInstance(local.getAbsolutePath(), local.getAbsolutePath(), null, false, false);
                // commitAllowingStateLoss lets the callback replace the fragment even if it
                // arrives after state has been saved; once the screen is closed it is not added.
                if (!isDestroyed() && !isFinishing()) {
                    getFragmentManager().beginTransaction().replace(R.id.video_container, videoFragment).commitAllowingStateLoss();
                }

            }

            @Override
            public void onError(Response<File> response) {
                // Leaving share hidden on failure keeps the menu unreachable, because there is no
                // local file to forward or save.
                share.setVisibility(View.GONE);
                showMsg("播放失败");

            }

            @Override
            public void onFinish() {
                progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and above the download runs only with write-storage permission. Every resume
        // with the permission granted calls initData again, so returning to the screen repeats the
        // download and replaces the fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态权限判断
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                //权限已经被授予，在这里直接写要执行的内容即可
                initData();
            } else if (!permissionDenied) {
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                //请求权限方法
                int requestCode = 0x00; //可自定义
                // This request code must equal the case handled in onRequestPermissionsResult.
                requestPermissions(permission, requestCode);

            }
        } else {
            //小于6.0一下系统，不需要动态申请，直接写要执行的内容即可
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0x00:
                //只申请了一个权限，所以只看下标0的结果
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //已获取读写存储卡权限
                        initData();
                    } else {
                        permissionDenied = true;
                        NToast.shortToast(this, "缺少读写存储卡权限");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_share) {
            if (local != null) {
                // The order of these labels fixes the indices checked below: 0 forward, 1 save, 2
                // delete, 3 cancel.
                final OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(this, new String[]{getString(R.string.send_to_friend), getString(R.string.save_video_local), getString(R.string.delete), getString(R.string.cancel)});
                dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        if (which == 0) {
                            //转发给朋友
                            CommonManager.selectFriends(CollectMp4PlayActivity.this, videoUrl, local.getAbsolutePath());

                        } else if (which == 1) {
                            //保存本地
                            CommonManager.saveFile2SdCard(CollectMp4PlayActivity.this, local);
                        } else if(which==2){
                            cancelVideoCollect();
                        }else if (which == 3) {
                            // The final local dialog is what lets the listener dismiss the popup
                            // it belongs to.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }).show();
            }
        } else if (v.getId() == R.id.video_finish) {
            finish();
        }
    }


    private void cancelVideoCollect() {
        if (!TextUtils.isEmpty(id)) {
            // Request code 5 identifies this task. doInBackground ignores its own id parameter and
            // reads the activity's id field instead.
            AsyncTaskManager.getInstance(this).request(5, new OnDataListener() {
                public Object doInBackground(int requestCode, String id) throws HttpException {
                    return new SealAction(CollectMp4PlayActivity.this).deleteCollect(CollectMp4PlayActivity.this.id);
                }

                @Override
                public void onSuccess(int requestCode, Object result) {
                    if (result != null) {
                        DeleteCollectResponse response = (DeleteCollectResponse) result;
                        // Only code 200 counts as removed; the screen then finishes and returns to
                        // the list. Any other code shows a failure toast and keeps the video open.
                        if (response.getCode() == 200) {
                            ToastHelper.showToast("视频取消收藏成功", CollectMp4PlayActivity.this);
                            finish();
                        } else {
                            ToastHelper.showToast("视频取消收藏失败", CollectMp4PlayActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {

                }
            });
        }
    }

}
