package com.valvatro.dexin.secondui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.album.AlbumDetailsActivity;
import com.valvatro.dexin.secondui.activity.my.album.NewAlbumListActivity;
import com.valvatro.dexin.secondui.activity.my.xiangce.CreateAlbumActivity;
import com.valvatro.dexin.secondui.activity.my.xiangce.SeeAblueActivity;
import com.valvatro.dexin.secondui.frag.CommentDialogFragment;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.MineSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Albums from the mine tab: an album created and opened, and the photo album's pictures opened with their post. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void albumIsCreatedAndOpened() throws Exception {
        // Here "code" is the string "200"; the refused case uses "500".
        app.json("POST/photo/create", "{\"code\":\"200\"}");
        MyAlbumActivity albums = MineSteps.fromMine(app, R.id.ll_my_album, MyAlbumActivity.class);
        RecyclerView grid = albums.findViewById(R.id.ids_album);
        // Row 0 of the grid is the create entry. Row 1 opens an existing album (SeeAblueActivity).
        MineSteps.tap(MineSteps.row(grid, 0).itemView);
        CreateAlbumActivity create = AppRule.next(albums, CreateAlbumActivity.class);
        MineSteps.tap(create.findViewById(R.id.ids_login));
        // An empty name is refused by a toast, and nothing is sent.
        assertEquals("请填写相册名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.ids_user)).setText("Trip");
        MineSteps.tap(create.findViewById(R.id.ids_login));
        AppRule.await(create::isFinishing);
        assertTrue(app.request("/photo/create").contains("Trip"));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        MineSteps.tap(MineSteps.row(grid, 1).itemView);
        AppRule.next(albums, SeeAblueActivity.class);
    }

    @Test
    public void refusedAlbumStays() throws Exception {
        app.json("POST/photo/create", "{\"code\":\"500\"}");
        MyAlbumActivity albums = MineSteps.fromMine(app, R.id.ll_my_album, MyAlbumActivity.class);
        MineSteps.tap(MineSteps.row(albums.findViewById(R.id.ids_album), 0).itemView);
        CreateAlbumActivity create = AppRule.next(albums, CreateAlbumActivity.class);
        ((EditText) create.findViewById(R.id.ids_user)).setText("Trip");
        MineSteps.tap(create.findViewById(R.id.ids_login));
        AppRule.await(() -> "创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
    }

    @Test
    public void photoAlbumListsPicturesAndOpensOneWithItsPost() throws Exception {
        // One date group holding two pictures, both from feed f1, so either picture opens the same
        // post.
        app.json("POST/photo/get_photo_pic", "{\"code\":200,\"result\":[{\"date\":1764547200,\"list\":["
                + "{\"pic\":\"http://img.example/p1.png\",\"feed_id\":\"f1\"},{\"pic\":\"http://img.example/p2.png\",\"feed_id\":\"f1\"}]}]}");
        app.json("POST/pull/get_feed_info", "{\"code\":200,\"result\":{\"_id\":\"f1\",\"content\":{\"text\":\"Sea day\"},"
                + "\"like\":3,\"comment\":2,\"timestamp\":1764547200,\"isLike\":0}}");
        NewAlbumListActivity list = MineSteps.fromMine(app, R.id.ll_photos, NewAlbumListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_album);
        AppRule.await(() -> rv.getAdapter().getItemCount() >= 4 && MineSteps.row(rv, 3) != null);
        // the short first page leaves load-more on, and the stand-in answers page 1 alike: scroll to
        // it and wait for both pages, so the list the details screen is handed no longer grows under it
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The match on "\"page\":1," with its comma keeps a page 10 to 19 request from counting as
        // page 1.
        AppRule.await(() -> app.requests().toString().contains("\"page\":1,") && rv.getAdapter().getItemCount() >= 7);
        // Row 3 as the screen shows it (scrolled to, laid out by the window), so the tap is one a user can make.
        rv.scrollToPosition(3);
        AppRule.await(() -> rv.findViewHolderForAdapterPosition(3) != null && rv.findViewHolderForAdapterPosition(3).itemView.isShown());
        // The first request asks for album 1, page 0, with 10 per page. Two pictures fill less
        // than that, which is the short page.
        assertTrue(app.requests().contains("POST /photo/get_photo_pic {\"albumId\":1,\"page\":0,\"pageSize\":10}"));

        // The tap is on adapter position 3, yet the intent carries picture position 1, so list
        // rows and detail positions differ.
        MineSteps.tap(rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img));
        Intent open = AppRule.nextIntent(list);
        assertEquals(1, open.getIntExtra("position", -1));
        AlbumDetailsActivity details = org.robolectric.Robolectric.buildActivity(AlbumDetailsActivity.class, open).setup().get();
        // The text comes from get_feed_info for f1, the feed_id of the tapped picture.
        AppRule.await(() -> "Sea day".equals(((TextView) details.findViewById(R.id.tv_content)).getText().toString()));
        // The counts are the like 3 and comment 2 of the feed answer.
        assertEquals("3", ((TextView) details.findViewById(R.id.tv_praise_count)).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.tv_comments_count)).getText().toString());

        MineSteps.tap(details.findViewById(R.id.tv_comments));
        AppRule.await(() -> details.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment") != null);
        assertTrue(details.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment") instanceof CommentDialogFragment);
    }
}
