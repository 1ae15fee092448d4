/*
 * Lets the user write a post with up to nine images, or a single video, and publish it. `data`
 * backs the grid adapter and usually ends with an add tile while fewer than nine items are
 * present. Picker and camera results are merged into `data` in `onActivityResult`. `publish()`
 * then picks a video, image or text-only upload, each ending in a `PublishSubscriber`.
 * `startPublish` locks the button and shows a loading dialog. Every failure path calls
 * `stopPublish` to undo this, while success finishes the activity.
 */
package com.valvatro.dexin.secondui.frag.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.find.CameraActivity;
import com.valvatro.dexin.secondui.activity.find.bbs.MyRealseActivity;
import com.valvatro.dexin.secondui.activity.publish.util.ExtractVideoInfoUtil;
import com.valvatro.dexin.secondui.activity.publish.view.MediaSelectorActivity;
import com.valvatro.dexin.secondui.adapter.PublishFileAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.SelectableFileBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.util.preview.QiuNiuManager;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.BottomMenuDialog;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.image.Compressor;

import io.rong.imkit.utilities.PromptPopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 发帖
 */
public class PublishActivity extends BaseActivity implements
    View.OnClickListener, PublishFileAdapter.OnFileClickListener {
  /**
   * Grid items shown by `mAdapter`; type 1 is uploaded as video and type 0 as images, and a video
   * entry takes the whole list.
   */
  private ArrayList<SelectableFileBean> data = new ArrayList<>();

  private AppCompatEditText etContent;

  private PublishFileAdapter mAdapter;

  private static final int SELECT_PHOTO = 0;

  private static final int SELECT_CAMERA = 1;

  private AppCompatTextView btnPublish;
  private CheckBox sync_square;
  /**
   * Sync flag sent with every publish request: "1" by default, "2" while the sync checkbox is
   * checked.
   */
  private String is_sysc = "1";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_publish);
    etContent = findViewById(R.id.et_content);
    setHeadVisibility(View.GONE);
    List<SelectableFileBean> list =
        getIntent().getParcelableArrayListExtra("data");
    if (list != null && !list.isEmpty()) {
      data.clear();
      // Items passed in through the intent replace the default empty list.
      data.addAll(0, list);
    }
    // An add tile is appended unless the list already holds a video or is full at nine, e.g. three
    // images become four entries.
    if (!checkData(data, 1) && data.size() != 9) {
      data.add(SelectableFileBean.add());
    }
    initView();
  }

  private void initView() {
    findViewById(R.id.btn_cancel).setOnClickListener(this);
    btnPublish = findViewById(R.id.btn_release);
    btnPublish.setOnClickListener(this);
    btnPublish.setEnabled(true);
    btnPublish.setClickable(true);
    final RecyclerView rvFile = findViewById(R.id.rv_file);
    rvFile.setHasFixedSize(false);
    rvFile.setNestedScrollingEnabled(false);
    rvFile.setLayoutManager(new GridLayoutManager(this, 3));
    mAdapter = new PublishFileAdapter(data, this);
    rvFile.setAdapter(mAdapter);
    sync_square = findViewById(R.id.sync_square);
    // Only the flag changes here; it is read when a request is built, so toggling after publish
    // has no effect on it.
    sync_square.setOnCheckedChangeListener((view,checked)->
        is_sysc = checked ? "2" : "1");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cancel:
        finish();
        break;
      case R.id.btn_release:
        publish();
        break;
      default:
        break;
    }
  }

  private void publish() {
    if (TextUtils.isEmpty(getContent())) {
      NToast.shortToast(this, "说点什么吧");
      return;
    }
    // The button is disabled before any branch starts, so each branch must end in either
    // `finish()` or `stopPublish()`.
    startPublish();

    // Video is checked first, so a video entry is published alone even if other types are present.
    if (checkData(data, 1)) {
      uploadVideo(data.get(0));
    } else if(checkData(data, 0)){
      uploadImages();
    } else {
      publishText();
    }
  }

  /**
   *  权限不足时展示的
   */
  private  void  showDialog(){
    stopPublish();
    // The loading state is cleared before the prompt appears, so the user can retry after closing
    // it.
    PromptPopupDialog promptPopupDialog =PromptPopupDialog.newInstance(PublishActivity.this, getString(R.string.you_have_been_banned_from_publishing));
    promptPopupDialog.setLayoutRes(R.layout.rc_dialog_popup_prompt).show();
  }
  private void publishText() {
    HttpMethods.getInstance().TextPublish(getContent(), is_sysc, new PublishSubscriber());
  }

  @Override
  public void onDelete(int position) {
    // Negative positions are ignored.
    if (position >= 0) {
      data.remove(position);
      mAdapter.notifyItemRemoved(position);
      // After a removal the add tile comes back only when the list is below nine and no type -1
      // entry is already present. This stops a second tile from being added.
      if (data.size() != 9
          && !checkData(data, -1)) {
        data.add(SelectableFileBean.add());
        mAdapter.notifyItemInserted(data.size() - 1);
      }
    }
  }

  @Override
  public void onAdd(int position) {
    if (null != dialog && dialog.isShowing()) {
      dialog.dismiss();
    }
    // The three labels map to confirm (camera), middle (album) and cancel listeners, in that
    // order.
    dialog = new BottomMenuDialog(this, "拍照", "从手机相册选择", "取消");
    dialog.setCancelListener(v -> {
      if (null != dialog && dialog.isShowing()) {
        dialog.dismiss();
      }
    });
    dialog.setConfirmListener(v -> {
      if (null != dialog && dialog.isShowing()) {
        dialog.dismiss();
      }
      Intent intent = new Intent(this, CameraActivity.class);
      // The feature value is passed to `CameraActivity` unchanged; the result arrives under
      // `SELECT_CAMERA`.
      intent.putExtra("key_camera_feature", 257);
      startActivityForResult(intent, SELECT_CAMERA);
    });
    dialog.setMiddleListener(v -> {
      if (null != dialog && dialog.isShowing()) {
        dialog.dismiss();
      }
      addImage();
    });
    dialog.show();
  }

  private void addImage() {
    if (checkData(data, 0)) {
      // The picker limit is 10 minus the current size, since one entry is the add tile. For
      // example, three images plus the tile allow six more.
      MediaSelectorActivity.multi(this, 10 - data.size(),SELECT_PHOTO);
    } else {
      MediaSelectorActivity.weChat(this, 9,SELECT_PHOTO);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode,
      Intent dataIntent) {
    super.onActivityResult(requestCode, resultCode, dataIntent);
    if (resultCode == RESULT_OK && dataIntent != null) {
      List<SelectableFileBean> list = new ArrayList<>();
      switch (requestCode) {
        case SELECT_PHOTO:
          final ArrayList<String> pictures =
              dataIntent.getStringArrayListExtra("key_result_data");
          // Each returned path ending in "mp4" becomes a video entry that uses the path as both
          // file and thumbnail; all others become images.
          if (!pictures.isEmpty()) {
            for (String url: pictures) {
              list.add(url.endsWith("mp4") ? SelectableFileBean.video(url, url)
                  : SelectableFileBean.image(url));
            }
          }
          break;
        case SELECT_CAMERA:
          final String url = dataIntent.getStringExtra("key_path");
          // This case falls through into the empty default, so it behaves like a break.
          list.add(url.endsWith("mp4") ? SelectableFileBean.video(url, url)
              : SelectableFileBean.image(url));
        default:
          break;
      }
      if (!list.isEmpty()) {
        // A video result replaces the whole list, with no add tile, so later checks route
        // publishing to the video branch.
        if (checkData(list, 1)) {
          data.clear();
          data.add(list.get(0));
        } else {
          // New items are inserted before the last entry, which keeps the add tile at the end. For
          // example, three images, the tile and six picks make ten entries. Index 9 (the tile) is
          // then dropped, leaving nine images.
          data.addAll(data.size() - 1, list);
          if (data.size() == 10) {
            data.remove(9);
          }
        }
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Linear scan that reports whether any entry has the given type; an empty list returns false.
   */
  private boolean checkData(List<SelectableFileBean> data, int fileType) {
    for (SelectableFileBean bean: data) {
      if (bean.getFileType() == fileType) {
        return true;
      }
    }
    return false;
  }

  private BottomMenuDialog dialog;

  private void startPublish() {
    LoadDialog.show(this);
    btnPublish.setEnabled(false);
    btnPublish.setClickable(false);
  }

  private void stopPublish() {
    LoadDialog.dismiss(this);
    btnPublish.setEnabled(true);
    btnPublish.setClickable(true);
  }

  private void uploadVideo(final SelectableFileBean bean) {
    // A frame is taken from the video to act as its cover; failing that, publishing stops before
    // anything is uploaded.
    File file = new ExtractVideoInfoUtil(bean.getFilePath())
        .extractFrameFile(this);
    if (file == null) {
      NToast.shortToast(this, "获取视频缩略图失败");
      stopPublish();
    } else {
      // The video path is placed first and the cover second, and `onSuccess` reads the returned
      // URLs by those positions.
      ArrayList<String> images = new ArrayList<>();
      images.add(bean.getFilePath());
      images.add(file.getAbsolutePath());
      new QiuNiuManager(images, new QiuNiuManager.QiuNiuUploadCallback() {
        @Override
        public void onSuccess(List<String> urls) {
          String video = urls.get(0);
          String image = urls.get(1);
          // If the first returned URL ends with "jpg", the two URLs are passed to `VideoPublish`
          // in swapped order.
          if (video.endsWith("jpg")) {
              HttpMethods.getInstance().VideoPublish(getContent()
                  , image, video,is_sysc,new PublishSubscriber());
          } else {
              HttpMethods.getInstance().VideoPublish(getContent()
                  , video, image,is_sysc,new PublishSubscriber());
          }
        }

        @Override
        public void onError(Throwable e) {
          NToast.shortToast(PublishActivity.this, "图片上传失败");
          stopPublish();
        }
      }).upload();
    }
  }

  private String getContent() {
    // A null editor text counts as empty, which makes `publish()` refuse with a prompt.
    return etContent.getText() == null ? ""
        : trimEnter(etContent.getText().toString().trim());
  }

  private String trimEnter(String message) {
    if (message.endsWith("\n")) {
      String shortened = message.substring(0, message.length() - 2);
      if (shortened.endsWith("\n")) {
        trimEnter(shortened);
      }
    }
    return message;
  }

  private void uploadImages() {
    final ArrayList<String> images = new ArrayList<>();
    for (SelectableFileBean bean: data) {
      // Entries with an empty thumbnail path are skipped, so only real images are uploaded.
      if(!TextUtils.isEmpty(bean.getThumbPath())) {
        // Each image is compressed before upload; `getCompressorImage` falls back to the original
        // file when compression returns null.
        images.add(getCompressorImage(bean.getThumbPath()).getAbsolutePath());
      }
    }
    new QiuNiuManager(images, new QiuNiuManager.QiuNiuUploadCallback() {
      @Override
      public void onSuccess(List<String> url) {
        // The uploaded URLs are sent together with the text in a single request.
        HttpMethods.getInstance().PicTextPublish(getContent(), url,is_sysc, new PublishSubscriber());
      }

      @Override
      public void onError(Throwable e) {
        NToast.shortToast(PublishActivity.this, "图片上传失败");
        stopPublish();
      }
    }).upload();
  }

  private File getCompressorImage(String path) {
    Compressor compressor = new Compressor(this);
    File file = compressor.compressToFile(new File(path));
    if (file == null) {
      file = new File(path);
    }
    return file;
  }

  private class PublishSubscriber extends Subscriber<BaseBean> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
      // Request failures reset the loading state and show the exception text inside the message.
      stopPublish();
      NToast.shortToast(PublishActivity.this,
          String.format(Locale.getDefault(), "发布失败[%s]", e.toString()));
    }

    @Override
    public void onNext(BaseBean bean) {
      if (null != bean) {
        // Code "200" means success: the app posts event 10, opens `MyRealseActivity` with
        // `CLEAR_TOP` and closes this screen. Code "9004" shows the banned prompt, and any other
        // code shows the server message.
        if("200".equals(bean.code)){
          NToast.shortToast(PublishActivity.this,
              PublishActivity.this.getString(R.string.publish_success));
          EventBus.getDefault().post(new EventMsg(10));
          Intent intent1 = new Intent(PublishActivity.this,
              MyRealseActivity.class);
          intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent1);
          finish();
        } else if("9004".equals(bean.code)){
          showDialog();
        } else {
          NToast.shortToast(PublishActivity.this, bean.message);
          stopPublish();
        }
      } else {
        // A null response body is treated as a network failure and unlocks the button.
        NToast.shortToast(PublishActivity.this, "网络开小差了，请稍后再试");
        stopPublish();
      }
    }
  }
}
