/*
 * Exercises the post detail screen reached from the find tab's square. The open helper registers a
 * one-post square, two comments and one like, then clicks the first square row. It then rebuilds
 * the started intent through a Parcel and starts CommentsDetailActivity from that copy. Other
 * helpers find the comment and like pages among the activity's fragments, read tab titles, and
 * drive the delete sheet from a long press. The tests check the header, list sizes, the counts in
 * the tab titles after a comment, like or delete, and the empty-comment toast. They also check the
 * profile opened from the avatar and the forward screen.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragmentTest;
import com.valvatro.dexin.secondui.http.bean.response.CommentsListBean;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.activity.UserDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A post opened from the square: its comments and likes, a comment, a like, a deleted comment, the forward screen. */
@RunWith(RobolectricTestRunner.class)
public class CommentsDetailActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Builds one comment's JSON. The nickname is N followed by the user id, and every comment has
     * the same timestamp.
     */
    private static String comment(String id, String user, String text) {
        return "{\"comment_id\":\"" + id + "\",\"user_id\":\"" + user + "\",\"content\":\"" + text
                + "\",\"timestamp\":1700000000,\"user\":{\"nickname\":\"N" + user + "\"}}";
    }

    private CommentsDetailActivity open() throws Exception {
        return open(FindModuleFragmentTest.post("p1", 1, "look", ""));
    }

    private CommentsDetailActivity open(String post) throws Exception {
        // All three answers are registered before the square loads so they are in place when the
        // detail screen asks for comments and likes.
        app.json("pull/recommend", "{\"code\":200,\"result\":[" + post + "]}");
        app.json("pull/comments", "{\"code\":200,\"result\":[" + comment("c1", "u1", "mine") + "," + comment("c2", "u2", "theirs") + "]}");
        app.json("pull/likes", "{\"code\":200,\"result\":[{\"user_id\":\"u5\",\"timestamp\":1700000000,\"user\":{\"nickname\":\"Eve\"}}]}");
        RecyclerView square = FindModuleFragmentTest.square(app, 1);
        AppRule.click(FindModuleFragmentTest.row(square, 0).findViewById(R.id.cl_root));
        // Parcelled as a device hands an intent to the activity it starts: the post is a copy, not the list's object.
        Parcel parcel = Parcel.obtain();
        // nextIntent takes the intent that MainActivity started, and it is written into the parcel
        // here.
        AppRule.nextIntent((MainActivity) square.getContext()).writeToParcel(parcel, 0);
        // The position is rewound so createFromParcel reads from the first byte written.
        parcel.setDataPosition(0);
        // setup() runs create, start and resume, so the pages and views exist when this returns.
        return Robolectric.buildActivity(CommentsDetailActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    private static <T extends Fragment> T page(CommentsDetailActivity detail, Class<T> type) {
        // findFirst().get() throws if no fragment of that type has been added.
        return detail.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    private static String tab(CommentsDetailActivity detail, int index) {
        // The tab titles carry the counts that the tests wait on.
        return ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(index).getText().toString();
    }

    @Test
    public void aPostShowsItsCommentsAndLikesTakesACommentAndALike() throws Exception {
        // These answers are added before open() so they are in place when the bottom buttons are
        // pressed.
        app.json("POST/Operate/comment", "{\"code\":\"200\"}");
        app.json("POST/Operate/like", "{\"code\":\"200\"}");
        CommentsDetailActivity detail = open();
        assertEquals("look", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView comments = page(detail, RecommendFragment.class).getView().findViewById(R.id.recyclerview);
        // The shown list asks for page 1 as well, and the stand-in answers every page alike: wait for both pages.
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 4);
        RecyclerView likes = page(detail, LikeFragment.class).getView().findViewById(R.id.recyclerview);
        // One like was registered, so the like page settles at one row.
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) likes.getAdapter()).getData().size() == 1);

        AppRule.click(detail.findViewById(R.id.layout_comments_bottom));
        EditText input = detail.findViewById(R.id.et_bottom);
        input.setText("nice");
        // The comment is sent through the keyboard's send action; no button is clicked.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // After the send, the first tab's title shows a count of 2.
        AppRule.await(() -> tab(detail, 0).equals("评论2"));
        assertTrue(app.request("/Operate/comment").contains("nice"));

        AppRule.click(detail.findViewById(R.id.layout_praise_bottom));
        // The like tab's count changes only after the like reply, so it is waited on rather than
        // read at once.
        AppRule.await(() -> tab(detail, 1).equals("点赞 4"));
        assertTrue(app.request("/Operate/like").contains("p1"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        CommentsDetailActivity detail = open();
        AppRule.click(detail.findViewById(R.id.layout_comments_bottom));
        ((EditText) detail.findViewById(R.id.et_bottom)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Sending with an empty field raises a toast, and the request log has no comment call at
        // all.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(app.requests().stream().noneMatch(r -> r.contains("/Operate/comment")));
    }

    @Test
    public void theAuthorDeletesOwnCommentAndARefusalKeepsIt() throws Exception {
        // The first delete answer carries code 500, so the comment must stay. The answer is
        // swapped for code 200 before the second try.
        app.json("POST/Operate/del_comment", "{\"code\":\"500\",\"message\":\"no\"}");
        CommentsDetailActivity detail = open();
        RecommendFragment fragment = page(detail, RecommendFragment.class);
        RecyclerView comments = fragment.getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) comments.getAdapter();
        // The shown list asks for page 1 as well, and the stand-in answers every page alike: wait for both pages.
        AppRule.await(() -> adapter.getData().size() == 4);
        // A long press on the row for comment c2 by user u2 returns false because it is not
        // consumed.
        assertEquals(false, FindModuleFragmentTest.row(comments, 1).performLongClick());

        deleteFirst(fragment, comments);
        AppRule.await(() -> ShadowToast.showedToast("删除失败"));
        // After the refusal, c1 is still the first entry.
        assertEquals("c1", first(adapter));

        app.json("POST/Operate/del_comment", "{\"code\":\"200\"}");
        deleteFirst(fragment, comments);
        AppRule.await(() -> ShadowToast.showedToast("删除成功"));
        assertTrue(app.request("/Operate/del_comment").contains("c1"));
        // Once c1 is removed, c2 moves to the front.
        assertEquals("c2", first(adapter));
        // The first tab's title then shows a count of 0.
        AppRule.await(() -> tab(detail, 0).equals("评论0"));
    }

    private static String first(BaseQuickAdapter<?, ?> comments) {
        // The adapter's rows are CommentsListBean.ResultBean, so the first row is cast to read its
        // comment id.
        return ((CommentsListBean.ResultBean) comments.getData().get(0)).getComment_id();
    }

    private static void deleteFirst(RecommendFragment fragment, RecyclerView comments) {
        // The long press adds a DeleteCommentFragment to the comment page's child fragments.
        // Waiting for it to go keeps one call's sheet from overlapping the next.
        FindModuleFragmentTest.row(comments, 0).performLongClick();
        AppRule.await(() -> fragment.getChildFragmentManager().getFragments().stream().anyMatch(DeleteCommentFragment.class::isInstance));
        DeleteCommentFragment sheet = (DeleteCommentFragment) fragment.getChildFragmentManager().getFragments().stream()
                .filter(DeleteCommentFragment.class::isInstance).findFirst().get();
        AppRule.click(sheet.getView().findViewById(R.id.tv_delete));
        AppRule.await(() -> fragment.getChildFragmentManager().getFragments().stream().noneMatch(DeleteCommentFragment.class::isInstance));
    }

    @Test
    public void theAvatarOfAnAuthorWithoutPortraitOpensTheProfile() throws Exception {
        // The portrait key and value are cut out of the post JSON, so the author has no portrait
        // field at all.
        CommentsDetailActivity detail = open(FindModuleFragmentTest.post("p1", 1, "look", "")
                .replace(",\"portrait_uri\":\"http://img.example/u2.png\"", ""));
        AppRule.click(detail.findViewById(R.id.iv_head));
        UserDetailActivity profile = AppRule.next(detail, UserDetailActivity.class);
        // The profile receives the author as a Friend parcelable under friend, with user u2 and a
        // null portrait.
        Friend author = profile.getIntent().getParcelableExtra("friend");
        assertEquals("u2", author.getUserId());
        assertNull(author.getPortraitUri());
        assertEquals("Bob", ((TextView) profile.findViewById(R.id.contact_top)).getText().toString());
    }

    @Test
    public void forwardOpensTheForwardScreen() throws Exception {
        CommentsDetailActivity detail = open();
        AppRule.click(detail.findViewById(R.id.tv_forwarding_bottom));
        ForwardActivity forward = AppRule.next(detail, ForwardActivity.class);
        assertEquals("转发", ((TextView) forward.findViewById(R.id.tv_title)).getText().toString());
    }
}
