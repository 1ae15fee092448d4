/*
 * Feeds the square one post with two images, taps the second thumbnail, and expects
 * PhotoActivity's pager to hold both pages and open on index 1.
 */
package com.valvatro.dexin.secondui.util.preview;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragmentTest;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A photo of a post in the square, opened in the photo viewer at the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void aTappedPhotoOpensTheViewerAtIt() throws Exception {
        app.json("pull/recommend", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("i1", 2, "pics",
                ",\"images\":[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"]") + "]}");
        RecyclerView square = FindModuleFragmentTest.square(app, 1);
        RecyclerView photos = FindModuleFragmentTest.row(square, 0).findViewById(R.id.rl_photos);
        // Each image in the post becomes one thumbnail row.
        assertEquals(2, photos.getAdapter().getItemCount());
        AppRule.click(FindModuleFragmentTest.row(photos, 1).findViewById(R.id.network_img));
        PhotoActivity viewer = AppRule.next((MainActivity) square.getContext(), PhotoActivity.class);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The tapped row's index, 1, becomes the pager's starting page.
        assertEquals(1, pager.getCurrentItem());
    }
}
