/*
 * Lets the user pick local images or videos from a four-column grid and returns the chosen file
 * paths to the caller as a string list under KEY_RESULT_DATA. The static launchers put the mode
 * and the limit into the intent, and onCreate reads them back. Once storage permission is held,
 * every onResume queues a loader on a single background thread. The loader calls onComplete off
 * the main thread, which posts back to rebuild the list and re-mark items whose paths are in
 * selected. Taps update selected and the confirm label; in WeChat mode a tapped video goes to
 * VideoPreviewActivity, whose result is passed straight through.
 */
package com.valvatro.dexin.secondui.activity.publish.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.publish.adapter.MediaSelectorAdapter;
import com.valvatro.dexin.secondui.activity.publish.model.MediaFile;
import com.valvatro.dexin.secondui.activity.publish.respository.LocalImageLoader;
import com.valvatro.dexin.secondui.activity.publish.respository.LocalMediaLoader;
import com.valvatro.dexin.secondui.activity.publish.respository.OnMediaLoadCompleteCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaSelectorActivity extends AppCompatActivity implements MediaSelectorAdapter.OnItemClickListener, View.OnClickListener, OnMediaLoadCompleteCallback {

    //选择模式 : 单选
    public static final int SELECT_SINGLE = 0;

    //选择模式 : 多选
    public static final int SELECT_MULTI = 1;

    //选择模式 : 微信模式
    public static final int SELECT_WECHAT = 2;

    /**
     * Result extra holding an ArrayList<String> of paths. VideoPreviewActivity writes its result
     * under this same key, so that result can be forwarded unchanged.
     */
    public static final String KEY_RESULT_DATA = "key_result_data";

    private MediaSelectorAdapter adapter;
    private ArrayList<MediaFile> models = new ArrayList<>();
    /**
     * Paths picked so far, in tap order. It outlives each reload of models, and onComplete uses it
     * to restore check marks on the freshly loaded items.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount = 9;
    private ExecutorService mExecutorService;
    private Handler handler = new Handler(Looper.getMainLooper());
    private AppCompatTextView tvConfirm;

    private int selectType = SELECT_MULTI;

    private boolean permissionDenied = false;

    //选择模式 : 微信模式
    public static void weChat(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("select_type", SELECT_WECHAT);
        activity.startActivityForResult(intent, requestCode);
    }


    //选择模式 : 微信模式
    public static void weChat(Fragment fragment, int maxCount, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MediaSelectorActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("select_type", SELECT_WECHAT);
        fragment.startActivityForResult(intent, requestCode);
    }

    //选择模式 : 单选
    public static void single(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra("select_type", SELECT_SINGLE);
        activity.startActivityForResult(intent, requestCode);
    }

    //选择模式 : 单选
    public static void single(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MediaSelectorActivity.class);
        intent.putExtra("select_type", SELECT_SINGLE);
        fragment.startActivityForResult(intent, requestCode);
    }

    //选择模式 : 多选
    public static void multi(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra("select_type", SELECT_MULTI);
        intent.putExtra("max_count", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    //选择模式 : 多选
    public static void multi(Fragment fragment, int maxCount, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MediaSelectorActivity.class);
        intent.putExtra("select_type", SELECT_MULTI);
        intent.putExtra("max_count", maxCount);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One worker with an unbounded queue, so load requests from repeated resumes run one after
        // another rather than in parallel.
        mExecutorService = new ThreadPoolExecutor(1,
                1,
                0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r);
                    }
                });
        // When an extra is absent, the limit becomes 9 and the mode becomes SELECT_WECHAT, so the
        // field default SELECT_MULTI is always overwritten here.
        maxCount = getIntent().getIntExtra("max_count", 9);
        selectType = getIntent().getIntExtra("select_type", SELECT_WECHAT);
        setContentView(R.layout.activity_media_selector);
        initView();
    }


    private void initView() {
        findViewById(R.id.iv_arrow_back).setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        // Single mode finishes on the first tap, so it has no confirm button.
        tvConfirm.setVisibility(selectType == SELECT_SINGLE ? View.GONE : View.VISIBLE);
        RecyclerView rvMediaList = findViewById(R.id.rv_media_list);
        rvMediaList.setHasFixedSize(true);
        rvMediaList.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MediaSelectorAdapter(models, this);
        rvMediaList.setAdapter(adapter);
    }

    /**
     * WeChat mode loads through LocalMediaLoader, and both other modes load through
     * LocalImageLoader; each reports back to this activity via onComplete.
     */
    protected void queryMediaFile() {
        if(selectType == SELECT_WECHAT){
            mExecutorService.execute(new LocalMediaLoader(this, this));
        }else {
            mExecutorService.execute(new LocalImageLoader(this, this));
        }
    }

    protected void notifyConfirmText() {
        // With 3 of 9 picked the label reads 确定(3/9); with nothing picked it shows plain 确定.
        String txt = selected.isEmpty() ? "确定" : String.format(Locale.getDefault(), "确定(%d/%d)", selected.size(), maxCount);
        tvConfirm.setText(txt);
    }

    protected void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 the manifest grant is enough, so loading starts at once. On newer systems
        // the load runs on every resume while the permission is held, which refreshes the grid
        // after returning from another screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                queryMediaFile();
            } else if (!permissionDenied) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        } else {
            queryMediaFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the one passed to requestPermissions in onResume.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                queryMediaFile();
            } else {
                permissionDenied = true;
                toast("缺少读取存储卡权限");
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        MediaFile media = models.get(position);
        if(selectType == SELECT_WECHAT){
            // A positive duration marks a video. Videos cannot be mixed with images, so a video
            // opens the preview only while nothing is selected; the preview's result is handled in
            // onActivityResult.
            if (media.getDuration() > 0) {
                if (selected.isEmpty()) {
                    VideoPreviewActivity.start(this, media.getPath(), 0);
                } else {
                    toast("不能同时选择图片或视频");
                }
            } else {
                if (media.isChecked()) {
                    media.setChecked(false);
                    selected.remove(media.getPath());
                } else {
                    // At the limit, a tap on an unchecked item is ignored without feedback. With
                    // maxCount 9 and nine paths held, only unchecking works.
                    if (selected.size() == maxCount) {
                        return;
                    }
                    media.setChecked(true);
                    selected.add(media.getPath());
                }
                adapter.notifyItemChanged(position);
                notifyConfirmText();
            }
        }else if(selectType == SELECT_SINGLE){
            // Single mode returns the first tapped path immediately.
            selected.add(media.getPath());
            confirm();
        }else{
            if (media.isChecked()) {
                media.setChecked(false);
                selected.remove(media.getPath());
            } else {
                if (selected.size() == maxCount) {
                    return;
                }
                media.setChecked(true);
                selected.add(media.getPath());
            }
            adapter.notifyItemChanged(position);
            notifyConfirmText();
        }
    }

    @Override
    public boolean isCheckBoxVisible(int position) {
        long duration = models.get(position).getDuration();
        boolean isVisible = false;
        if(selectType == SELECT_WECHAT){
            isVisible = duration <= 0;
        }else if(selectType == SELECT_SINGLE){
            isVisible = false;
        }else{
            isVisible = true;
        }

        return isVisible;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_arrow_back) {
            finish();
        } else if (view.getId() == R.id.tv_confirm) {
            confirm();
        }
    }

    private void confirm() {
        // An empty selection leaves the screen open and sets no result.
        if (selected.isEmpty()) return;
        Intent data = new Intent();
        data.putExtra(KEY_RESULT_DATA, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 here is the VideoPreviewActivity launch. Its OK intent already carries
        // KEY_RESULT_DATA, so it is returned as this screen's result.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(final List<MediaFile> data) {
        // Loaders call back on the worker thread, so the list and the adapter are updated on the
        // main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (MediaFile file : data) {
                    // Loaded items are new objects, so their checked state is rebuilt from the
                    // saved paths.
                    file.setChecked(selected.contains(file.getPath()));
                }
                models.clear();
                models.addAll(data);
                notifyDataSetChanged();
            }
        });
    }
}
