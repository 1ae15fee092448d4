/*
 * Shows a thumbnail of one chosen video and lets the user play it in an outside player. It then
 * either returns the path or sends the video to VideoTrimActivity first. The video length decides
 * the branch: initData reads it and sets the tip and the button label, and confirm acts on it. A
 * trimmed result comes back through onActivityResult, which swaps in the new path and runs
 * initData again.
 */
package com.valvatro.dexin.secondui.activity.publish.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.publish.util.ExtractVideoInfoUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.utils.NLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    public static void start(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("video_path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    private String mVideoPath;
    private AppCompatTextView tips,confirm;
    private AppCompatImageView imageView;
    /**
     * Length reported by ExtractVideoInfoUtil, parsed as an integer; it stays 0 if it is never
     * read.
     */
    private int duration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        mVideoPath = getIntent().getStringExtra("video_path");
        initView();
    }

    private void initView() {
        imageView = findViewById(R.id.iv_preview_image);
        findViewById(R.id.iv_preview_play).setOnClickListener(this);
        findViewById(R.id.iv_preview_back).setOnClickListener(this);
        tips = findViewById(R.id.tv_preview_tips);
        confirm = findViewById(R.id.tv_preview_confirm);
        confirm.setOnClickListener(this);
        initData();
    }

    private void initData() {
        File file = new File(mVideoPath);
        ImageLoaderManager.getInstance().displayImage(file, imageView);
        // If reading or parsing the length throws, duration keeps its previous value: 0 on first
        // load, or the earlier video's length after a trim.
        try {
            String duration = new ExtractVideoInfoUtil(mVideoPath).getVideoLength();
            this.duration = Integer.parseInt(new ExtractVideoInfoUtil(mVideoPath).getVideoLength());
            NLog.d("VideoPreviewActivity", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A length of 11000 or more shows the tip and labels the button 编辑. A length of 10999 or
        // less hides the tip and labels the button 确定; INVISIBLE is used so the layout keeps the
        // tip's space.
        if (this.duration > 10999) {
            tips.setVisibility(View.VISIBLE);
            confirm.setText("编辑");
        } else {
            tips.setVisibility(View.INVISIBLE);
            confirm.setText("确定");
        }
    }

    private void preview() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Shares the file through a content URI from the app's FileProvider, whose authority is
        // the package name plus .FileProvider. Read and write access is granted to every app that
        // can open it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", new File(mVideoPath));
        intent.setDataAndType(uri, "video/*");
        List<ResolveInfo> rit = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : rit) {
            grantUriPermission(ri.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_preview_back) {
            finish();
        } else if (view.getId() == R.id.iv_preview_play) {
            preview();
        } else if (view.getId() == R.id.tv_preview_confirm) {
            confirm();
        }
    }

    private void confirm() {
        // Uses the same threshold as initData, so the button label always matches the action
        // taken.
        if (this.duration > 10999) {
            VideoTrimActivity.startActivity(this,mVideoPath,0);
        }else {
            // Returns the path in the same list form and under the same key that
            // MediaSelectorActivity forwards to its caller.
            ArrayList<String> selected = new ArrayList<>();
            selected.add(mVideoPath);
            Intent data = new Intent();
            data.putExtra(MediaSelectorActivity.KEY_RESULT_DATA, selected);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A trimmed video replaces the current path, and initData then re-reads its length. A
        // short enough trim turns the button into 确定, which returns the path on a second tap.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> selected = data.getStringArrayListExtra("key_result_data");
            if (selected != null && !selected.isEmpty()) {
                mVideoPath = selected.get(0);
                initData();
            }
        }
    }
}
