/*
 * Gives the media selector one video and checks what its preview offers by length. The preview
 * helper makes a temporary file and registers its duration both with Robolectric's metadata
 * retriever shadow and as a MediaStore video row. It then grants storage write, opens the selector
 * from the main screen and taps that single row. A 15 s clip is sent on to trimming, while an 8 s
 * clip is returned for publishing, where releasing stops for lack of a thumbnail.
 */
package com.valvatro.dexin.secondui.activity.publish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragmentTest;
import com.valvatro.dexin.secondui.frag.publish.PublishActivity;
import com.valvatro.dexin.secondui.frag.publish.PublishActivityTest;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** A video picked in the media selector: a long one goes to trimming, where it plays; a short one is chosen for a post. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @Rule
    public AppRule app = new AppRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * These are kept in fields because the short-video test hands the preview's result to the
     * selector and then reaches the publish screen from main.
     */
    private MainActivity main;
    private MediaSelectorActivity selector;

    /** The preview of the only video on the device, lasting the given milliseconds, tapped in the selector. */
    private VideoPreviewActivity preview(long duration) throws Exception {
        String path = folder.newFile("clip.mp4").getAbsolutePath();
        // The same path gets its duration both from the retriever and in the MediaStore row, so
        // the two sources agree.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        PublishActivityTest.mediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED},
                new Object[]{path, duration, 1});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = app.signedIn();
        selector = PublishActivityTest.selector(main, 1);
        AppRule.click(FindModuleFragmentTest.row(selector.findViewById(R.id.rv_media_list), 0));
        return AppRule.next(selector, VideoPreviewActivity.class);
    }

    @Test
    public void aLongVideoGoesToTrimmingWhereItPlays() throws Exception {
        VideoPreviewActivity preview = preview(15000);
        // At 15000 ms the confirm button reads as an edit action and the tip is visible.
        assertEquals("编辑", ((TextView) preview.findViewById(R.id.tv_preview_confirm)).getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_preview_tips).getVisibility());
        AppRule.click(preview.findViewById(R.id.tv_preview_confirm));
        VideoTrimActivity trim = AppRule.next(preview, VideoTrimActivity.class);
        assertTrue(trim.getSupportFragmentManager().findFragmentById(R.id.fl_trim_video) instanceof VideoPlayFragment);
        // Trimming hosts a play fragment in its container and starts on the range from 00:00 to
        // 00:10.
        assertEquals("00:00 - 00:10", ((TextView) trim.findViewById(R.id.tv_trim_range)).getText().toString());
    }

    @Test
    public void aShortVideoIsChosenForAPostWhichNeedsAThumbnail() throws Exception {
        VideoPreviewActivity preview = preview(8000);
        // At 8000 ms the button confirms the choice directly, and the preview finishes with a
        // result.
        assertEquals("确定", ((TextView) preview.findViewById(R.id.tv_preview_confirm)).getText().toString());
        AppRule.click(preview.findViewById(R.id.tv_preview_confirm));
        assertTrue(preview.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller by itself, so the
        // preview's result intent is delivered to the selector by hand.
        shadowOf(selector).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        PublishActivity publish = PublishActivityTest.picked(main, selector);
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) publish.findViewById(R.id.rv_file)).getAdapter().getItemCount());
        ((EditText) publish.findViewById(R.id.et_content)).setText("my clip");
        AppRule.click(publish.findViewById(R.id.btn_release));
        // The temporary file is empty, and the release is refused with a thumbnail-failure toast
        // while the button stays enabled.
        assertEquals("获取视频缩略图失败", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.findViewById(R.id.btn_release).isEnabled());
    }
}
