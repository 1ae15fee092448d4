/*
 * Drives the collections screen reached from the mine tab against a stubbed backend. Each test
 * sets the JSON replies for the paths the screens call, opens the screen with MineSteps.fromMine,
 * then waits on views with AppRule.await, because the replies arrive asynchronously. The tests
 * cover a link row that keeps a single row through a second layout, image and product rows with a
 * two-tap deletion, the six category tabs and the image grid's detail intent, a product's web
 * address, a player closed while its video still downloads, and a reply that is not JSON.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.trustyapp.gridheaders.TrustyGridGridView;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.secondui.activity.my.mo.collection.CollectImageDetailActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.CollectMp4PlayActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.FileActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.HttpActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.ImgAndVideoActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.LocationActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.TreauseActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.VideoActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.MineSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Collections from the mine tab: the list by kind, a deletion, each category, an image's details, a product's page and a video closed before it downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * Holds the replies and the recorded requests that each test reaches through app.json and
     * app.request.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Starts each test where a user would, by tapping the ll_collection entry on the mine tab.
     */
    private MyCollectionActivity openCollections() throws Exception {
        return MineSteps.fromMine(app, R.id.ll_collection, MyCollectionActivity.class);
    }

    @Test
    public void aCollectedLinkIsListedAndLaidOutAgain() throws Exception {
        // A single type 8 item whose content is an empty JSON object.
        app.json("collect/my_collect_list", "{\"code\":200,\"result\":[{\"id\":\"c8\",\"type\":8,\"content\":\"{}\"}]}");
        ListView list = openCollections().findViewById(R.id.lv);
        AppRule.await(() -> list.getAdapter().getCount() == 1);
        for (int i = 0; i < 2; i++) { // the second layout recycles the row by its view type
            // An exact 480 by 800 measure and layout attaches the row as a child; the adapter
            // count alone counts items, not laid-out rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.requestLayout();
        }
        // Exactly one child means the second pass reused the row instead of adding another beside
        // it.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void listShowsEachKindAndDeletesOne() throws Exception {
        // Two kinds of item: a type 2 image, whose time line joins to_nickname and create_date
        // with two spaces, and a type 5 product, whose detail line shows its des.
        app.json("collect/my_collect_list", "{\"code\":200,\"result\":["
                + "{\"id\":\"c1\",\"type\":2,\"content\":\"{\\\"img_url\\\":\\\"http://img.example/a.png\\\"}\",\"to_nickname\":\"Bo\",\"create_date\":\"2026-12-01\"},"
                + "{\"id\":\"c2\",\"type\":5,\"content\":\"{\\\"img\\\":\\\"http://img.example/s.png\\\",\\\"des\\\":\\\"Red shoes\\\",\\\"product_id\\\":\\\"p1\\\"}\",\"to_nickname\":\"Cy\",\"create_date\":\"2026-12-02 10:00:00\"}]}");
        // Reply for the POST that deletes a collected item.
        app.json("POST/collect/delete_find", "{\"code\":200}");
        MyCollectionActivity collections = openCollections();
        ListView list = collections.findViewById(R.id.lv);
        AppRule.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The rows the list shows (not detached copies), so the taps below are ones a user can make.
        AppRule.await(() -> list.getChildCount() == 2);
        View image = list.getChildAt(0);
        assertEquals("Bo  2026-12-01", ((TextView) image.findViewById(R.id.tv_time)).getText().toString());
        View product = list.getChildAt(1);
        assertEquals("Red shoes", ((TextView) product.findViewById(R.id.tv_detail)).getText().toString());

        // The first tap on the delete area only reveals tv_confirm_del; a second tap on the same
        // area sends the deletion.
        MineSteps.tap(image.findViewById(R.id.ll_del));
        assertEquals(View.VISIBLE, image.findViewById(R.id.tv_confirm_del).getVisibility());
        MineSteps.tap(image.findViewById(R.id.ll_del));
        // The row leaves the adapter once the delete reply arrives, so the count drops from 2 to
        // 1.
        AppRule.await(() -> list.getAdapter().getCount() == 1);
        // The recorded request names c1, the image's id, so the tapped row's item was the one
        // deleted.
        assertTrue(app.request("/collect/delete_find").contains("c1"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCategoryOpensAndAnImageShowsItsDetails() throws Exception {
        // An empty main list makes the screen show its ll_null view, while the images category
        // gets one month group that holds a type 2 item.
        app.json("collect/my_collect_list", "{\"code\":200,\"result\":[]}");
        app.json("collect/my_collect_img_video", "{\"code\":200,\"result\":[{\"time\":\"2026-12\",\"data\":["
                + "{\"id\":\"c5\",\"type\":2,\"content\":\"{\\\"img_url\\\":\\\"http://img.example/b.png\\\"}\",\"to_nickname\":\"Di\","
                + "\"create_date\":\"2026-12-03\",\"create_month\":\"2026-12\"}]}]}");
        MyCollectionActivity collections = openCollections();
        AppRule.await(() -> collections.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE);
        RecyclerView tabs = collections.findViewById(R.id.rv_tab);
        // The expected screen for each tab position, in adapter order; the count check below ties
        // the two lengths together.
        Class<?>[] screens = {ImgAndVideoActivity.class, TreauseActivity.class, FileActivity.class,
                HttpActivity.class, LocationActivity.class, VideoActivity.class};
        assertEquals(screens.length, tabs.getAdapter().getItemCount());
        // Each tap is checked against the next started intent straight away, so a tab that opens
        // the wrong screen fails at its own index.
        for (int i = screens.length - 1; i >= 0; i--) {
            MineSteps.tap(MineSteps.row(tabs, i).itemView);
            assertEquals(screens[i].getName(), AppRule.nextIntent(collections).getComponent().getClassName());
        }
        // Built directly from a plain intent, because under Robolectric the tab intents above were
        // only recorded, not started.
        ImgAndVideoActivity images = org.robolectric.Robolectric.buildActivity(ImgAndVideoActivity.class,
                new Intent(collections, ImgAndVideoActivity.class)).setup().get();
        TrustyGridGridView grid = images.findViewById(R.id.gv_image);
        // The wait checks for a null adapter as well as for rows, since the grid may have no
        // adapter before the reply comes in.
        AppRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Clicks position 0, with no view and id 0, which is the one image in the month group.
        grid.performItemClick(null, 0, 0);
        Intent detail = AppRule.nextIntent(images);
        assertEquals(CollectImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries img_url from the item's content as imgUrl, and the item's id
        // as id.
        assertEquals("http://img.example/b.png", detail.getStringExtra("imgUrl"));
        assertEquals("c5", detail.getStringExtra("id"));
    }

    @Test
    public void aCollectedProductOpensItsPageOverHttps() throws Exception {
        // A single type 5 item with a product_id and no image.
        app.json("collect/my_collect_list", "{\"code\":200,\"result\":[{\"id\":\"c2\",\"type\":5,"
                + "\"content\":\"{\\\"des\\\":\\\"Red shoes\\\",\\\"product_id\\\":\\\"p1\\\"}\",\"to_nickname\":\"Cy\",\"create_date\":\"2026-12-02\"}]}");
        MyCollectionActivity collections = openCollections();
        // Tab position 1 is TreauseActivity, as the category test above checks.
        MineSteps.tap(MineSteps.row(collections.findViewById(R.id.rv_tab), 1).itemView);
        TreauseActivity products = AppRule.next(collections, TreauseActivity.class);
        MineSteps.tap(MallApp.firstRow(products.findViewById(R.id.rv)).findViewById(R.id.rl_item));
        // The address puts the token before id=p1, the product_id taken from the item's content.
        assertEquals("https://mall.example/#/details?token=u1&id=p1", AppRule.nextIntent(products).getStringExtra("weburl"));
    }

    @Test
    public void aVideoDownloadedAfterTheUserClosedItAddsNoPlayer() throws Exception {
        // Holds the stubbed video download until the player has been closed, so the download
        // finishes after finish was tapped.
        CountDownLatch closed = new CountDownLatch(1);
        MockWebServer videos = new MockWebServer();
        videos.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                closed.await(); // the download ends only once the user has tapped finish
                return new MockResponse().setBody("video bytes");
            }
        });
        videos.start();
        try {
            // Grants storage writes so that the player gets as far as starting the download.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The item's media_url points at the local MockWebServer, so the player's request
            // reaches the blocking dispatcher.
            app.json("collect/my_collect_list", "{\"code\":200,\"result\":[{\"id\":\"c4\",\"type\":4,\"content\":\"{\\\"media_url\\\":\\\""
                    + videos.url("/v.mp4") + "\\\",\\\"duration\\\":\\\"5\\\"}\",\"to_nickname\":\"Bo\",\"create_date\":\"2026-12-04\"}]}");
            MyCollectionActivity collections = openCollections();
            ListView list = collections.findViewById(R.id.lv);
            AppRule.await(() -> list.getChildCount() == 1);
            // Tapping the row's video area starts the player for that item.
            MineSteps.tap(list.getChildAt(0).findViewById(R.id.cl_video));
            CollectMp4PlayActivity player = AppRule.next(collections, CollectMp4PlayActivity.class);
            // Finishing while the dispatcher still blocks leaves the download pending.
            MineSteps.tap(player, R.id.video_finish);
            assertTrue(player.isFinishing());
            // Releasing the latch lets the download complete on an activity that is already
            // finishing.
            closed.countDown();
            // Waits until the progress view is hidden, so the download's completion has been
            // handled.
            AppRule.await(() -> player.findViewById(R.id.video_progress).getVisibility() == View.GONE);
            // No fragment sits in video_container, so the late download added no player to the
            // closed screen.
            assertNull(player.getFragmentManager().findFragmentById(R.id.video_container));
        } finally {
            // A second countDown does nothing once the count is zero. It unblocks the dispatcher
            // if an assertion failed before the first countDown, so the server thread is not left
            // blocked.
            closed.countDown();
            videos.shutdown();
        }
    }

    @Test
    public void failedListShowsTheError() throws Exception {
        // A body that cannot be parsed as JSON makes the list request fail.
        app.json("collect/my_collect_list", "not json");
        MyCollectionActivity collections = openCollections();
        // The failure toast comes after the reply, so the test waits for any toast before
        // comparing its text.
        AppRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(collections.getString(R.string.request_data_error), ShadowToast.getTextOfLatestToast());
    }
}
