/*
 * Shows one collected image and its source line, then offers actions on it through a popup. The
 * image is first downloaded to a local file, and that file is required by all three actions:
 * forwarding, saving to the phone and un-collecting. Un-collecting calls the server in the
 * background and closes the screen when the server answers with code 200.
 */
package com.valvatro.dexin.secondui.activity.my.mo.collection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.bean.response.DeleteCollectResponse;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.io.File;

/**
 * Shows one collected image with who it came from and when. The image is fetched to a local file
 * first; once there, "更多" offers forward, save and un-collect. Extras: "id" (collection id),
 * "imgUrl", "nickName", "createDate".
 */
public class CollectImageDetailActivity extends BaseActivity {

    /**
     * Collection id sent to the server when un-collecting. Without it that option does nothing.
     */
    private String id;
    private String imgUrl;
    /**
     * Null until the download succeeds. It gates the options menu and supplies the path used for
     * forwarding and saving.
     */
    private File local;
    private ImageView imageView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_image_detail);
        setTitle("图片详情");
        id = getIntent().getStringExtra("id");
        imgUrl = getIntent().getStringExtra("imgUrl");
        String nickName = getIntent().getStringExtra("nickName");
        String createDate = getIntent().getStringExtra("createDate");

        imageView = (ImageView) findViewById(R.id.iv_collect_image);
        progress = (ProgressBar) findViewById(R.id.pb_collect_image);
        TextView details = (TextView) findViewById(R.id.tv_details);
        // Missing extras print as empty text instead of "null".
        details.setText("来自" + (nickName == null ? "" : nickName) + "  " + (createDate == null ? "" : createDate));

        setRightText2("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptions();
            }
        });
        loadImage();
    }

    private void loadImage() {
        // Without a URL there is nothing to fetch, so local stays null and the options never open.
        if (TextUtils.isEmpty(imgUrl)) {
            showMsg("图片地址为空");
            return;
        }
        progress.setVisibility(View.VISIBLE);
        CommonManager.downloadImage(this, imgUrl, new FileCallback() {
            @Override
            public void onSuccess(Response<File> response) {
                // The downloaded file is kept before display so later options can use it.
                local = response.body();
                ImageLoaderManager.getInstance().displayImage(local, imageView);
            }

            @Override
            public void onError(Response<File> response) {
                showMsg("图片加载失败");
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and error, so the spinner is hidden in either
                // case.
                progress.setVisibility(View.GONE);
            }
        });
    }

    /** Taps before the image is local are ignored, since there is no file to act on yet. */
    private void showOptions() {
        if (local == null) {
            return;
        }
        // Option order defines the indices handled below: 0 forward, 1 save, 2 un-collect, 3
        // cancel.
        final OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(this, new String[]{getString(R.string.send_to_friend), "保存到手机", getString(R.string.delete), getString(R.string.cancel)});
        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Forwarding passes both the remote URL and the local file path.
                    CommonManager.selectFriends(CollectImageDetailActivity.this, imgUrl, local.getAbsolutePath());
                } else if (which == 1) {
                    CommonManager.saveFile2SdCard(CollectImageDetailActivity.this, local);
                } else if (which == 2) {
                    cancelImageCollect();
                } else if (which == 3) {
                    // Cancel only closes the dialog, and only while it is still showing.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }).show();
    }

    private void cancelImageCollect() {
        // With no collection id, un-collect does nothing and shows no feedback.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The request runs off the UI thread in doInBackground, and its outcome comes back through
        // onSuccess or onFailure.
        AsyncTaskManager.getInstance(this).request(5, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return new SealAction(CollectImageDetailActivity.this).deleteCollect(id);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // A null result gives no message at all. Any non-200 code shows the failure toast
                // and keeps the screen open.
                if (result != null) {
                    DeleteCollectResponse response = (DeleteCollectResponse) result;
                    // Only code 200 counts as removed. The screen then closes, since its item is
                    // no longer collected.
                    if (response.getCode() == 200) {
                        ToastHelper.showToast("图片取消收藏成功", CollectImageDetailActivity.this);
                        finish();
                    } else {
                        ToastHelper.showToast("图片取消收藏失败", CollectImageDetailActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // A network or request failure shows the same toast as a non-200 reply.
                ToastHelper.showToast("图片取消收藏失败", CollectImageDetailActivity.this);
            }
        });
    }
}
