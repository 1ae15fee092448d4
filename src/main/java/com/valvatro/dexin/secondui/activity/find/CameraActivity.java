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

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a picture, or a video when the caller allows one, and returns the file path under
 * "key_path" (RESULT_OK). Callers pass "key_camera_feature" (257 photo only, 259 photo or video) or
 * "isSight" (a sight: photo or video); there is no camera device behind this screen, so a capture
 * is a generated frame (a coloured image stamped with the time) saved as a .jpg, and a recording is
 * the plainest clip an .mp4 can hold: its file type and a movie header with the recorded length,
 * no tracks.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_PATH = "key_path";

    private static final int FRAME_WIDTH = 720;
    private static final int FRAME_HEIGHT = 960;

    private ImageView preview;
    private Button btnCapture;
    private Button btnConfirm;
    private Button btnRecord;
    private Bitmap frame;
    private long recordStart;
    private File clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        setTitle("拍摄");
        preview = (ImageView) findViewById(R.id.iv_camera_preview);
        btnCapture = (Button) findViewById(R.id.btn_camera_capture);
        btnConfirm = (Button) findViewById(R.id.btn_camera_confirm);
        btnCapture.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnRecord = (Button) findViewById(R.id.btn_camera_record);
        btnRecord.setOnClickListener(this);
        // Video is offered only for a sight or for feature 259. A missing feature extra defaults
        // to 257, photo only.
        if (getIntent().getBooleanExtra("isSight", false) || getIntent().getIntExtra("key_camera_feature", 257) == 259) {
            btnRecord.setVisibility(View.VISIBLE);
        }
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
            case R.id.btn_camera_record:
                record();
                break;
        }
    }

    /** Makes a new frame and shows it; the capture button then reads "retake". */
    private void capture() {
        // The preview is cleared before recycling so the ImageView never draws a recycled bitmap.
        if (frame != null) {
            preview.setImageDrawable(null);
            frame.recycle();
        }
        // A new frame replaces any earlier clip, so confirm hands back the photo.
        clip = null;
        long now = System.currentTimeMillis();
        frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // The hue moves one degree per second and repeats every 360 seconds, e.g. 725 s gives hue
        // 5.
        float hue = (now / 1000) % 360;
        canvas.drawColor(Color.HSVToColor(new float[]{hue, 0.4f, 0.9f}));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(now));
        canvas.drawText(stamp, FRAME_WIDTH / 2f, FRAME_HEIGHT / 2f, paint);
        preview.setImageBitmap(frame);
        btnCapture.setText(R.string.camera_retake);
        btnConfirm.setVisibility(View.VISIBLE);
    }

    /** Starts a recording, or stops it and writes the clip, which the confirm button then hands back. */
    private void record() {
        // recordStart of 0 means not recording. Confirm is hidden while recording so an earlier
        // frame or clip cannot be handed back mid-take.
        if (recordStart == 0) {
            recordStart = System.currentTimeMillis();
            btnRecord.setText(R.string.camera_stop);
            btnConfirm.setVisibility(View.GONE);
            return;
        }
        File file = new File(dir(), "camera_" + System.currentTimeMillis() + ".mp4");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // ftyp box of 20 bytes: size 4, type 4, major brand 4, minor version 4, one compatible
            // brand 4.
            out.writeInt(20);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isom");
            // moov holds only its 8-byte header and one mvhd of 108 bytes, 116 in all.
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            // mvhd of 108 bytes: header 8, version, flags and times 12, scale 4, duration 4, rate
            // 4, volume 2, reserved 10, matrix 36, pre-defined 24, next track 4.
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.write(new byte[12]); // version, flags, creation and modification times
            out.writeInt(1000); // time scale: milliseconds
            // Recorded length in milliseconds, matching the time scale of 1000.
            out.writeInt((int) (System.currentTimeMillis() - recordStart));
            out.writeInt(0x10000); // rate 1.0
            out.writeShort(0x100); // volume 1.0
            out.write(new byte[10]);
            for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
                out.writeInt(m); // identity matrix
            }
            out.write(new byte[24]);
            out.writeInt(1); // next track id
            // Set only after every byte is written; the stream is closed when the try block ends.
            clip = file;
            btnConfirm.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            showMsg("保存视频失败");
        }
        // Reset on failure too, so the next tap starts a new recording.
        recordStart = 0;
        btnRecord.setText(R.string.camera_record);
    }

    private File dir() {
        // The external cache is null when shared storage is unavailable, so internal cache is the
        // fallback.
        return getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
    }

    /** Hands the recorded clip back, else writes the frame as a JPEG and hands its path back. */
    private void confirm() {
        // A finished clip takes precedence over a frame.
        if (clip != null) {
            handBack(clip);
            return;
        }
        if (frame == null) {
            return;
        }
        File file = new File(dir(), "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90; the file is closed in finally before its path is handed back.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            showMsg("保存照片失败");
            // On failure the screen stays open, so the user can try again.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        handBack(file);
    }

    private void handBack(File file) {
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
