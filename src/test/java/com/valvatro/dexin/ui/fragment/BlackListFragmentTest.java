package com.valvatro.dexin.ui.fragment;

import static com.valvatro.dexin.secondui.activity.my.mo.MyFriendActivityTest.mineEntry;
import static com.valvatro.dexin.ui.activity.UserDetailActivityTest.click;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.setting.AddMeAcivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.AccountSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account settings lead to the ways others may add me and to the black list, which lists what the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class BlackListFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void listsTheBlackListInPinyinOrder() throws Exception {
        app.json("user/blacklist", "{\"code\":200,\"result\":[{\"id\":\"u8\",\"nickname\":\"Zed\",\"portrait_uri\":\"\"},"
                + "{\"id\":\"u9\",\"nickname\":\"Amy\",\"portrait_uri\":\"\"}]}");
        AccountSettingActivity settings = mineEntry(app.signedIn(), R.id.mine_setting, AccountSettingActivity.class);
        click(settings, R.id.ll_add_me, AddMeAcivity.class);
        ToolbarContentActivity blackList = click(settings, R.id.ll_black_list, ToolbarContentActivity.class);
        ListView list = blackList.findViewById(R.id.listview);
        AppRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Amy", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Zed", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
