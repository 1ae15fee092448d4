/*
 * Tests the album screens reached from the mine tab through MineSteps.fromMine: creating an album
 * in CreateAlbumActivity, and opening a picture of the photo album in AlbumDetailsActivity, which
 * loads the picture's post through get_feed_info. openPicture waits for two pages of pictures
 * before tapping a row, so the list handed to the details screen is complete. deleteShownPost
 * deletes through the more menu and its confirmation dialog. Canned answers are keyed by path, so
 * a test that needs a different post later registers get_feed_info again partway through.
 */
package com.valvatro.dexin.secondui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.album.AlbumDetailsActivity;
import com.valvatro.dexin.secondui.activity.my.album.NewAlbumListActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.WalletSteps;
import com.valvatro.dexin.secondui.activity.my.xiangce.CreateAlbumActivity;
import com.valvatro.dexin.secondui.activity.my.xiangce.SeeAblueActivity;
import com.valvatro.dexin.secondui.frag.CommentDialogFragment;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.MineSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Albums from the mine tab: an album created and opened, and the photo album's pictures opened with their post,
 * one without an address, and a post deleted from them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Row 0 of the album grid opens creation; after an album is created, row 1 opens
     * SeeAblueActivity.
     */
    @Test
    public void albumIsCreatedAndOpened() throws Exception {
        // The code here is the string "200", and the screen still takes it as success.
        app.json("POST/photo/create", "{\"code\":\"200\"}");
        MyAlbumActivity albums = MineSteps.fromMine(app, R.id.ll_my_album, MyAlbumActivity.class);
        RecyclerView grid = albums.findViewById(R.id.ids_album);
        MineSteps.tap(MineSteps.row(grid, 0).itemView);
        CreateAlbumActivity create = AppRule.next(albums, CreateAlbumActivity.class);
        MineSteps.tap(create.findViewById(R.id.ids_login));
        // An empty name is stopped by the toast asking for an album name.
        assertEquals("请填写相册名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.ids_user)).setText("Trip");
        MineSteps.tap(create.findViewById(R.id.ids_login));
        // The create screen closes once creation succeeds; the toast is checked after that.
        AppRule.await(create::isFinishing);
        assertTrue(app.request("/photo/create").contains("Trip"));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        MineSteps.tap(MineSteps.row(grid, 1).itemView);
        AppRule.next(albums, SeeAblueActivity.class);
    }

    @Test
    public void refusedAlbumStays() throws Exception {
        // With code "500" the screen shows the failure toast and stays open.
        app.json("POST/photo/create", "{\"code\":\"500\"}");
        MyAlbumActivity albums = MineSteps.fromMine(app, R.id.ll_my_album, MyAlbumActivity.class);
        MineSteps.tap(MineSteps.row(albums.findViewById(R.id.ids_album), 0).itemView);
        CreateAlbumActivity create = AppRule.next(albums, CreateAlbumActivity.class);
        ((EditText) create.findViewById(R.id.ids_user)).setText("Trip");
        MineSteps.tap(create.findViewById(R.id.ids_login));
        AppRule.await(() -> "创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
    }

    /**
     * Two pictures of post f1 in one date group; tapping row 3 hands position 1 to the details
     * screen, which shows f1's text and its like and comment counts, and its comment button opens
     * the comment dialog.
     */
    @Test
    public void photoAlbumListsPicturesAndOpensOneWithItsPost() throws Exception {
        app.json("POST/photo/get_photo_pic", "{\"code\":200,\"result\":[{\"date\":1764547200,\"list\":["
                + "{\"pic\":\"http://img.example/p1.png\",\"feed_id\":\"f1\"},{\"pic\":\"http://img.example/p2.png\",\"feed_id\":\"f1\"}]}]}");
        app.json("POST/pull/get_feed_info", "{\"code\":200,\"result\":{\"_id\":\"f1\",\"content\":{\"text\":\"Sea day\"},"
                + "\"like\":3,\"comment\":2,\"timestamp\":1764547200,\"isLike\":0}}");
        AlbumDetailsActivity details = openPicture(3);
        // Matched as the whole recorded line (album 1, page 0, size 10), so key order and spacing
        // in the body matter.
        assertTrue(app.requests().contains("POST /photo/get_photo_pic {\"albumId\":1,\"page\":0,\"pageSize\":10}"));
        assertEquals(1, details.getIntent().getIntExtra("position", -1));
        // The post text arrives asynchronously from get_feed_info, so it is awaited before the
        // counts are read.
        AppRule.await(() -> "Sea day".equals(((TextView) details.findViewById(R.id.tv_content)).getText().toString()));
        assertEquals("3", ((TextView) details.findViewById(R.id.tv_praise_count)).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.tv_comments_count)).getText().toString());

        // Tapping comments adds a CommentDialogFragment under the tag "CommentDialogFragment".
        MineSteps.tap(details.findViewById(R.id.tv_comments));
        AppRule.await(() -> details.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment") != null);
        assertTrue(details.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment") instanceof CommentDialogFragment);
    }

    /**
     * The second picture has no pic field, so loading it fails; the test checks that no LoadDialog
     * is left showing and that paging away and back keeps the post text.
     */
    @Test
    public void pictureWithoutAddressOpensWithItsPostAndNoLoadingDialogLeft() throws Exception {
        app.json("POST/photo/get_photo_pic", "{\"code\":200,\"result\":[{\"date\":1764547200,\"list\":["
                + "{\"pic\":\"http://img.example/p1.png\",\"feed_id\":\"f1\"},{\"feed_id\":\"f1\"}]}]}");
        app.json("POST/pull/get_feed_info", "{\"code\":200,\"result\":{\"_id\":\"f1\",\"content\":{\"text\":\"Sea day\","
                + "\"images\":[\"http://img.example/p1.png\"]},\"like\":3,\"comment\":2,\"timestamp\":1764547200,\"isLike\":0}}");
        AlbumDetailsActivity details = openPicture(3);
        AppRule.await(() -> "Sea day".equals(((TextView) details.findViewById(R.id.tv_content)).getText().toString()));
        // the picture has no address to load: the loading dialog still goes once it fails
        AppRule.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadDialog && d.isShowing()));
        // swiped to the post's other picture and back
        ViewPager pager = details.findViewById(R.id.view_pager);
        // Going to item 0 and back to 1 shows the picture without an address again, and the text
        // must stay.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        assertEquals("Sea day", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Pictures come from posts f1 and f2: the first delete moves the screen to f2's post, the
     * second leaves nothing so the screen finishes, and the last delete request names f2.
     */
    @Test
    public void deletingAPostMovesTheScreenToThePostLeft() throws Exception {
        app.json("POST/photo/get_photo_pic", "{\"code\":200,\"result\":[{\"date\":1764547200,\"list\":["
                + "{\"pic\":\"http://img.example/p1.png\",\"feed_id\":\"f1\"},{\"pic\":\"http://img.example/p2.png\",\"feed_id\":\"f2\"}]}]}");
        app.json("POST/pull/get_feed_info", "{\"code\":200,\"result\":{\"_id\":\"f1\",\"content\":{\"text\":\"Sea day\"},\"like\":3,\"comment\":2,\"timestamp\":1764547200,\"isLike\":0}}");
        app.json("POST/pub/del_sns", "{\"code\":200}");
        AlbumDetailsActivity details = openPicture(2);
        AppRule.await(() -> "Sea day".equals(((TextView) details.findViewById(R.id.tv_content)).getText().toString()));
        // the stand-in answers by path alone: from the delete on, it answers with the post that is left
        app.json("POST/pull/get_feed_info", "{\"code\":200,\"result\":{\"_id\":\"f2\",\"content\":{\"text\":\"Hill day\"},\"like\":5,\"comment\":0,\"timestamp\":1764547200,\"isLike\":0}}");
        // The answer for f2 is registered before the delete, so the reload that follows the delete
        // receives it.
        deleteShownPost(details);
        AppRule.await(() -> "Hill day".equals(((TextView) details.findViewById(R.id.tv_content)).getText().toString()));
        // The like count 5 comes from f2's answer, so the whole post was refreshed, not only its
        // text.
        assertEquals("5", ((TextView) details.findViewById(R.id.tv_praise_count)).getText().toString());

        deleteShownPost(details);
        AppRule.await(details::isFinishing);
        assertTrue(app.request("/pub/del_sns").contains("\"f2\""));
    }

    /** The photo album from the mine tab, its pictures listed, and the one at the row tapped. */
    private AlbumDetailsActivity openPicture(int row) throws Exception {
        // Reached through the mine tab's photos entry, as a user would.
        NewAlbumListActivity list = MineSteps.fromMine(app, R.id.ll_photos, NewAlbumListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_album);
        // Waits until at least four rows exist and row 3 is bound on the first page.
        AppRule.await(() -> rv.getAdapter().getItemCount() >= 4 && MineSteps.row(rv, 3) != null);
        // the short first page leaves load-more on, and the stand-in answers page 1 alike: scroll to
        // it and wait for both pages, so the list the details screen is handed no longer grows under it
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Waits for a page-1 request and for at least 7 rows.
        AppRule.await(() -> app.requests().toString().contains("\"page\":1,") && rv.getAdapter().getItemCount() >= 7);
        // The row as the screen shows it (scrolled to, laid out by the window), so the tap is one a user can make.
        rv.scrollToPosition(row);
        // findViewHolderForAdapterPosition stays null until the row is laid out after the scroll,
        // so the row is polled until it is both bound and visible.
        AppRule.await(() -> rv.findViewHolderForAdapterPosition(row) != null && rv.findViewHolderForAdapterPosition(row).itemView.isShown());
        MineSteps.tap(rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img));
        // Built by hand from the intent the list started, so the test gets the details activity
        // after its full setup.
        return Robolectric.buildActivity(AlbumDetailsActivity.class, AppRule.nextIntent(list)).setup().get();
    }

    /** Deletes the post shown as a user does: the more menu's 删除, then the confirmation. */
    private static void deleteShownPost(AlbumDetailsActivity details) throws Exception {
        // The popup's delete item is ids_st10; the confirmation dialog's "全部删除" button is found by
        // its text.
        MineSteps.tap(details, R.id.iv_more);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MineSteps.tap(menu.getContentView().findViewById(R.id.ids_st10));
        MineSteps.tap(WalletSteps.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全部删除"));
    }
}
