/*
 * Opens Mp4PlayActivity from a video post in the square feed. The feed is stubbed with one post
 * whose video URL points at the same host the app's API uses, so AppRule can stub or omit the
 * file. The media thumbnail is tapped and the next started player is returned. With the file
 * stubbed, the player fragment attaches, share is shown and progress is hidden. Without the stub,
 * a 播放失败 toast appears and share stays hidden.
 */
package com.valvatro.dexin.secondui.util.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragmentTest;
import com.valvatro.dexin.server.network.http.ApiHostSetting;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The video of a post in the square: downloaded and handed to the player; a failed download says so. */
@RunWith(RobolectricTestRunner.class)
public class Mp4PlayActivityTest {

    @Rule
    public AppRule app = new AppRule();

    private Mp4PlayActivity play(String video) throws Exception {
        // Write storage permission is granted before the post is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.json("pull/recommend", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("v1", 3, "clip",
                ",\"video\":\"" + System.getProperty(ApiHostSetting.PROPERTY) + video + "\",\"thumbnail\":\"http://img.example/t.jpg\"") + "]}");
        RecyclerView square = FindModuleFragmentTest.square(app, 1);
        RecyclerView media = FindModuleFragmentTest.row(square, 0).findViewById(R.id.rl_photos);
        AppRule.click(FindModuleFragmentTest.row(media, 0).findViewById(R.id.img));
        return AppRule.next((MainActivity) square.getContext(), Mp4PlayActivity.class);
    }

    @Test
    public void aPostsVideoIsDownloadedAndPlayed() throws Exception {
        // Any body served at this path stands for the video file, and the test only needs the
        // download to succeed.
        app.json("media/v1.mp4", "video bytes");
        Mp4PlayActivity player = play("/media/v1.mp4");
        // The player attaches its fragment through the framework fragment manager, not the support
        // one.
        AppRule.await(() -> player.getFragmentManager().findFragmentById(R.id.video_container) != null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_share).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.video_progress).getVisibility());
    }

    @Test
    public void aVideoThatCannotBeFetchedSaysSo() throws Exception {
        // Nothing is stubbed at this path, so the fetch fails.
        Mp4PlayActivity player = play("/media/missing.mp4");
        AppRule.await(() -> ShadowToast.showedToast("播放失败"));
        assertEquals(View.GONE, player.findViewById(R.id.video_share).getVisibility());
    }
}
