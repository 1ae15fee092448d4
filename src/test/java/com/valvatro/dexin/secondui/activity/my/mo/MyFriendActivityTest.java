/*
 * Checks two mine-tab entries on a signed-in MainActivity: the friend list built from
 * friendship/all and the followed-shops list from shop/follow/list. mineEntry resets the click
 * guard, taps the entry on the mine tab and returns the screen it starts. open and the tests both
 * go through mineEntry.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the mine tab: the friend list (status 20) in pinyin order, a tap opening the profile; the shops I follow. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Three friendships: u3 and u2 with status 20, u4 with status 11. Only the two with status 20
     * are listed. u2 appears under its displayName Bob, while u3, whose displayName is empty,
     * shows its nickname 张三.
     */
    static final String FRIENDS = "{\"code\":200,\"result\":["
            + "{\"friendId\":\"u3\",\"displayName\":\"\",\"status\":20,\"user\":{\"id\":\"u3\",\"nickname\":\"张三\",\"portraitUri\":\"\"}},"
            + "{\"friendId\":\"u4\",\"displayName\":\"\",\"status\":11,\"message\":\"hi\",\"user\":{\"id\":\"u4\",\"nickname\":\"Dan\",\"portraitUri\":\"\"}},"
            + "{\"friendId\":\"u2\",\"displayName\":\"Bob\",\"status\":20,\"user\":{\"id\":\"u2\",\"nickname\":\"Robert\",\"portraitUri\":\"\"}}]}";

    /** MainActivity -> mine tab -> the entry's screen. */
    public static <T extends android.app.Activity> T mineEntry(MainActivity main, int entry, Class<T> type) throws Exception {
        // MineFragment ignores a click within 800 ms of the last one; MyUtils keeps that time in a static
        java.lang.reflect.Field last = com.valvatro.dexin.secondui.util.MyUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Because the field is static, zeroing it makes the next tap count regardless of earlier
        // taps, including those from other tests.
        last.setLong(null, 0L);
        AppRule.click(AppRule.tab(main, R.id.tab_mine, MineFragment.class).getView().findViewById(entry));
        return AppRule.next(main, type);
    }

    public static MyFriendActivity open(MainActivity main) throws Exception {
        return mineEntry(main, R.id.rl_friends, MyFriendActivity.class);
    }

    @Test
    public void listsTwoFriendsInPinyinOrderAndOpensAProfile() throws Exception {
        app.json("friendship/all", FRIENDS);
        MyFriendActivity friends = open(app.signedIn());
        ListView list = friends.findViewById(R.id.listview);
        AppRule.await(() -> list.getAdapter().getCount() == 2);
        // A ListView creates its child rows only on layout, so it is measured and laid out before
        // getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Bob comes first under catalog letter B, ahead of 张三.
        assertEquals("B", ((TextView) list.getChildAt(0).findViewById(R.id.tv_catalog)).getText().toString());
        assertEquals("张三", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // Clicking position 1 opens UserDetailActivity with the Friend for u3 as its friend extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        UserDetailActivity detail = AppRule.next(friends, UserDetailActivity.class);
        assertEquals("u3", detail.getIntent().<Friend>getParcelableExtra("friend").getUserId());
        assertEquals("张三", ((TextView) detail.findViewById(R.id.contact_top)).getText().toString());
    }

    @Test
    public void listsTheShopsIFollow() throws Exception {
        app.json("shop/follow/list", "{\"code\":200,\"data\":{\"total\":1,\"list\":[{\"shop_id\":\"s1\",\"shop_name\":\"Tea House\",\"logo\":\"\"}]}}");
        MyAttentionActivity attention = mineEntry(app.signedIn(), R.id.ll_attention, MyAttentionActivity.class);
        RecyclerView list = attention.findViewById(R.id.rl);
        // Waits on the adapter's data rather than on views, since rows appear only after the
        // layout below.
        AppRule.await(() -> ((MyAttentionActivity.AttentionAdapter) list.getAdapter()).getData().size() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Tea House", ((TextView) list.getChildAt(0).findViewById(R.id.tv_shop_name)).getText().toString());
        // The first page is requested with pageNum=1.
        assertTrue(app.request("/shop/follow/list").contains("pageNum=1"));
    }
}
