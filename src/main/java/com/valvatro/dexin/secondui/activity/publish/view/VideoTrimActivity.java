/*
 * Lets the user pick a start point and cuts a copy of that stretch of a local video. onCreate
 * reads the duration first and closes the screen when there is none. It then fixes the seek bar
 * range and starts a background thread that decodes the thumbnail frames and posts each one to the
 * main-thread handler. Confirming runs cut on another worker thread. cut pipes samples from a
 * MediaExtractor into a MediaMuxer, and its file or failure comes back through the same handler.
 * startMs is the only state the seek bar, the label and the cut share.
 */
package com.valvatro.dexin.secondui.activity.publish.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.publish.adapter.VideoTrimAdapter;
import com.valvatro.dexin.secondui.activity.publish.model.VideoEditInfo;
import com.valvatro.dexin.secondui.activity.publish.util.ExtractVideoInfoUtil;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Cuts a clip of at most MAX_CLIP_MS out of a local video. A strip of frames shows the video and
 * a seek bar picks the start; confirming copies that stretch (no re-encoding, so the cut starts
 * at the key frame before the chosen point) into a new .mp4 and returns its path under
 * MediaSelectorActivity.KEY_RESULT_DATA.
 */
public class VideoTrimActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bounds both the seek bar range and the clip end: 10000 ms, so a clip is never longer than
     * ten seconds.
     */
    private static final long MAX_CLIP_MS = 10000;
    /**
     * Used twice: the number of frames decoded and the divisor of the screen width, so the ten
     * thumbnails together span the screen.
     */
    private static final int THUMB_COUNT = 10;

    /**
     * The path travels under "video_path", which onCreate reads back; the caller gets the trimmed
     * path in onActivityResult under its own requestCode.
     */
    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, VideoTrimActivity.class);
        intent.putExtra("video_path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    private String mVideoPath;
    /**
     * Milliseconds from the container metadata; it stays 0 when the video can't be read, and
     * onCreate then finishes.
     */
    private long duration;
    /**
     * Clip start in milliseconds, equal to the seek bar progress; showRange and trim both read it.
     */
    private long startMs;
    private TextView tvRange;
    private VideoTrimAdapter adapter;
    /**
     * Bound to the main looper so both worker threads can hand UI work back through post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so onDestroy can interrupt it; the frame loop checks the interrupt flag between frames.
     */
    private Thread thumbThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        mVideoPath = getIntent().getStringExtra("video_path");

        findViewById(R.id.tv_trim_cancel).setOnClickListener(this);
        findViewById(R.id.tv_trim_confirm).setOnClickListener(this);
        tvRange = findViewById(R.id.tv_trim_range);

        RecyclerView rvThumbs = findViewById(R.id.rv_trim_thumbs);
        rvThumbs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Each thumbnail gets a tenth of the screen width, e.g. 1080 px gives 108 px per frame.
        adapter = new VideoTrimAdapter(getResources().getDisplayMetrics().widthPixels / THUMB_COUNT);
        rvThumbs.setAdapter(adapter);

        // An unopenable path (the util's constructor throws) or a non-numeric length (parseLong
        // throws) lands in the catch with duration still 0. The retriever is released at once
        // because only the length is needed here.
        try {
            ExtractVideoInfoUtil info = new ExtractVideoInfoUtil(mVideoPath);
            String length = info.getVideoLength();
            info.release();
            duration = TextUtils.isEmpty(length) ? 0 : Long.parseLong(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero covers missing metadata, an empty string and every exception above; the return
        // skips all later setup, including the thumbnail thread.
        if (duration <= 0) {
            Toast.makeText(this, "无法读取视频", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The video plays above the strip when the user starts it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_trim_video, VideoPlayFragment.newInstance(mVideoPath, false)).commit();

        // Example: a 25000 ms video gives max 15000, so the latest start still leaves a full
        // ten-second clip; a 6000 ms video gives max 0, so the start stays 0 and the clip is the
        // whole video.
        SeekBar seekBar = findViewById(R.id.sb_trim_start);
        // The bar runs over the positions a full clip can start at, in milliseconds.
        seekBar.setMax((int) Math.max(0, duration - MAX_CLIP_MS));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used as milliseconds directly because the bar's max is in
                // milliseconds; fromUser isn't checked, so any change updates the range.
                startMs = progress;
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Shows the first range before any drag, e.g. 00:00 - 00:10 for a long video.
        showRange();
        loadThumbs();
    }

    private void showRange() {
        // The end is clamped to the duration: start 15000 on a 25000 ms video gives end 25000, and
        // a 6000 ms video shows 00:00 - 00:06.
        long end = Math.min(duration, startMs + MAX_CLIP_MS);
        tvRange.setText(String.format(Locale.getDefault(), "%s - %s", format(startMs), format(end)));
    }

    private static String format(long ms) {
        // Integer division drops the milliseconds: 75900 ms becomes 75 s and prints "01:15".
        // Minutes aren't wrapped into hours, so 3600000 ms prints "60:00".
        long seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Takes THUMB_COUNT evenly spaced frames off the main thread and appends each as it comes. */
    private void loadThumbs() {
        thumbThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ExtractVideoInfoUtil info;
                try {
                    // A second retriever is opened on this worker thread; if it can't be opened,
                    // the strip simply stays empty.
                    info = new ExtractVideoInfoUtil(mVideoPath);
                } catch (Exception e) {
                    return;
                }
                // Example: 25000 / 10 = 2500, so frames are taken at 0, 2500, …, 22500 ms.
                long step = duration / THUMB_COUNT;
                for (int i = 0; i < THUMB_COUNT && !Thread.currentThread().isInterrupted(); i++) {
                    // Each frame is written as a JPEG in the cache dir. A null (no frame decoded,
                    // or the write failed) is skipped, so the strip can hold fewer than ten items.
                    final File frame = info.extractFrameFile(VideoTrimActivity.this, i * step);
                    if (frame != null) {
                        // The adapter is touched only on the main thread; frame is final so the
                        // posted runnable can capture it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addItemVideoInfo(new VideoEditInfo(frame.getAbsolutePath()));
                            }
                        });
                    }
                }
                // Reached both after all ten frames and after an interrupt stops the loop early.
                info.release();
            }
        });
        thumbThread.start();
    }

    @Override
    public void onClick(View view) {
        // Cancel finishes without setResult, so the caller sees Android's default RESULT_CANCELED.
        if (view.getId() == R.id.tv_trim_cancel) {
            finish();
        } else if (view.getId() == R.id.tv_trim_confirm) {
            trim();
        }
    }

    private void trim() {
        // The dialog stays up until the posted runnable below dismisses it, on success and on
        // failure alike.
        LoadDialog.show(this);
        // MediaExtractor works in microseconds: startMs 15000 becomes 15,000,000 µs, and on a
        // 25000 ms video toUs is 25,000,000.
        final long fromUs = startMs * 1000;
        final long toUs = Math.min(duration, startMs + MAX_CLIP_MS) * 1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File out = null;
                try {
                    // Any exception thrown by cut leaves out null, which the main-thread step
                    // reports with a failure toast.
                    out = cut(mVideoPath, fromUs, toUs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final File result = out;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(VideoTrimActivity.this);
                        if (result == null) {
                            Toast.makeText(VideoTrimActivity.this, "视频裁剪失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The result is a one-element list holding the new file's path.
                        ArrayList<String> selected = new ArrayList<>();
                        selected.add(result.getAbsolutePath());
                        Intent data = new Intent();
                        data.putExtra(MediaSelectorActivity.KEY_RESULT_DATA, selected);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the audio and video samples between fromUs and toUs into a new MP4 in the app cache,
     * with times shifted so the clip starts at 0.
     */
    private File cut(String src, long fromUs, long toUs) throws IOException {
        // The file is named by the current time in the app cache dir, so each trim writes a new
        // file.
        File out = new File(getCacheDir(), "trim_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps extractor track index to muxer track index; -1 marks a track whose MIME is not
            // video/ or audio/, and its samples are never written.
            int[] trackMap = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE among copied tracks, so
            // readSampleData has room for any sample they declare.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    // Only selected tracks are returned by readSampleData, and every addTrack must
                    // happen before muxer.start below.
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    trackMap[i] = -1;
                }
            }
            // The source's rotation is copied so the clip plays in the same orientation;
            // setOrientationHint has to run before muxer.start.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(src);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (!TextUtils.isEmpty(rotation)) {
                    muxer.setOrientationHint(Integer.parseInt(rotation));
                }
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }

            // Seeks back to the sync sample at or before fromUs. Example: fromUs 3,000,000 with a
            // key frame at 2,000,000 makes the clip begin at 2 s, so it can be longer than the
            // range shown.
            extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            // -1 means no sample has been read yet; the first sample's time becomes the output's
            // zero.
            long baseUs = -1;
            while (true) {
                // A negative size means every selected track is exhausted.
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                // The loop ends at the first sample of any track that lies past toUs.
                if (time > toUs) {
                    break;
                }
                // Example: a first sample at 2,000,000 µs is written at 0, and one at 2,033,333 µs
                // is written at 33,333.
                if (baseUs < 0) {
                    baseUs = time;
                }
                int track = trackMap[extractor.getSampleTrackIndex()];
                // The time check drops samples of another track that lie before the first sample,
                // since they would get negative timestamps.
                if (track >= 0 && time >= baseUs) {
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = time - baseUs;
                    // The extractor's sync flag becomes the codec key-frame flag, so the muxer
                    // marks key frames in the new file.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                // Moves to the next sample in time order across all selected tracks.
                extractor.advance();
            }
            // stop finishes the MP4. An exception before this point propagates to trim, which
            // treats it as a failed cut.
            muxer.stop();
            return out;
        } finally {
            // Runs on success and on failure; errors from releasing the muxer are ignored.
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thumbThread != null) {
            // Only the thumbnail thread is interrupted here.
            thumbThread.interrupt();
        }
    }
}
