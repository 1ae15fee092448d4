package com.valvatro.dexin.secondui.activity.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a picture for its caller and returns the file path under "key_path" (RESULT_OK).
 * Callers pass "key_camera_feature" (257 photo only, 259 photo or video) or "isSight"; there is
 * no camera device behind this screen, so a capture is a generated frame (a coloured image
 * stamped with the time) saved as a .jpg, whatever the feature asks for.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_PATH = "key_path";

    private static final int FRAME_WIDTH = 720;
    private static final int FRAME_HEIGHT = 960;

    private ImageView preview;
    private Button btnCapture;
    private Button btnConfirm;
    private Bitmap frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens2_activity_camera);
        setTitle("拍摄");
        preview = (ImageView) findViewById(R.id.iv_camera_preview);
        btnCapture = (Button) findViewById(R.id.btn_camera_capture);
        btnConfirm = (Button) findViewById(R.id.btn_camera_confirm);
        btnCapture.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera_capture:
                capture();
                break;
            case R.id.btn_camera_confirm:
                confirm();
                break;
        }
    }

    /** Makes a new frame and shows it; the capture button then reads "retake". */
    private void capture() {
        if (frame != null) {
            preview.setImageDrawable(null);
            frame.recycle();
        }
        long now = System.currentTimeMillis();
        frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        float hue = (now / 1000) % 360;
        canvas.drawColor(Color.HSVToColor(new float[]{hue, 0.4f, 0.9f}));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(now));
        canvas.drawText(stamp, FRAME_WIDTH / 2f, FRAME_HEIGHT / 2f, paint);
        preview.setImageBitmap(frame);
        btnCapture.setText(R.string.screens2_camera_retake);
        btnConfirm.setVisibility(View.VISIBLE);
    }

    /** Writes the frame as a JPEG and hands its path back to the caller. */
    private void confirm() {
        if (frame == null) {
            return;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            showMsg("保存照片失败");
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent data = new Intent();
        data.putExtra(KEY_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }
}
