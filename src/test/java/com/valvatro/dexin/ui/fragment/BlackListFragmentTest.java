/*
 * Checks the black list that the account settings lead to. blackList sets an answer with two
 * entries and opens the settings from the mine tab. It then checks the add-me entry, opens the
 * black list and waits until the adapter holds both rows. The tests then read the row names to
 * check their order, or open a row's profile and take that user off the list through the more
 * screen.
 */
package com.valvatro.dexin.ui.fragment;

import static com.valvatro.dexin.secondui.activity.my.mo.MyFriendActivityTest.mineEntry;
import static com.valvatro.dexin.ui.activity.UserDetailActivityTest.click;
import static com.valvatro.dexin.ui.activity.UserDetailActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.setting.AddMeAcivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.AccountSettingActivity;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.activity.UserDetailMoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account settings lead to the ways others may add me and to the black list, which lists what the backend holds and lets a user out of it. */
@RunWith(RobolectricTestRunner.class)
public class BlackListFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    /** The black list, opened from the account settings and laid out with its two rows. */
    private ToolbarContentActivity blackList() throws Exception {
        app.json("user/blacklist", "{\"code\":200,\"result\":[{\"id\":\"u8\",\"nickname\":\"Zed\",\"portrait_uri\":\"\"},"
                + "{\"id\":\"u9\",\"nickname\":\"Amy\",\"portrait_uri\":\"\"}]}");
        AccountSettingActivity settings = mineEntry(app.signedIn(), R.id.mine_setting, AccountSettingActivity.class);
        // Only checks that this entry opens the add-me screen; the returned activity is not used
        // again.
        click(settings, R.id.ll_add_me, AddMeAcivity.class);
        ToolbarContentActivity blackList = click(settings, R.id.ll_black_list, ToolbarContentActivity.class);
        ListView list = blackList.findViewById(R.id.listview);
        // The adapter can still be null while the list loads, so it is checked before its count is
        // read.
        AppRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Measuring and laying out at 480 by 800 gives the list row views, which the tests read
        // with getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return blackList;
    }

    @Test
    public void listsTheBlackListInPinyinOrder() throws Exception {
        ListView list = blackList().findViewById(R.id.listview);
        assertEquals("Amy", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Zed", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void removesAUserFromTheBlackList() throws Exception {
        // Status 31 makes the more screen label the black-list row as a removal, as asserted
        // below.
        app.json("user/u8", user("u8", "Zed", 31));
        app.json("user/remove_from_blacklist", "{\"code\":200}");
        ToolbarContentActivity blackList = blackList();
        ListView list = blackList.findViewById(R.id.listview);
        // After sorting, row 1 is u8, so this click opens the profile whose answer is set above.
        list.performItemClick(list.getChildAt(1), 1, 1);
        UserDetailActivity detail = AppRule.next(blackList, UserDetailActivity.class);
        AppRule.await(() -> ((TextView) detail.findViewById(R.id.tv_address)).getText().toString().equals("地区: P C K"));
        UserDetailMoreActivity more = click(detail, R.id.btn_right, UserDetailMoreActivity.class);
        assertEquals("移出黑名单", ((TextView) more.findViewById(R.id.tv_black_list)).getText().toString());
        // Removing sends remove_from_blacklist with no confirmation dialog, unlike adding in
        // UserDetailActivityTest, which calls confirm.
        AppRule.click(more.findViewById(R.id.ll_add_black_list));
        AppRule.await(more::isFinishing);
        assertTrue(app.request("/user/remove_from_blacklist").contains("\"id\":\"u8\""));
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
    }
}
