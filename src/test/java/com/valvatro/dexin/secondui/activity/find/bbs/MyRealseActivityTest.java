package com.valvatro.dexin.secondui.activity.find.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragmentTest;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My posts, from the mine tab: the list the stand-in returns. */
@RunWith(RobolectricTestRunner.class)
public class MyRealseActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void myPostsListWhatTheStandInReturns() throws Exception {
        app.json("Pull/my_feed", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("m1", 1, "first of mine", "") + ","
                + FindModuleFragmentTest.post("m2", 1, "second of mine", "") + "]}");
        MainActivity main = app.signedIn();
        MineFragment mine = AppRule.tab(main, R.id.tab_mine, MineFragment.class);
        mine.getView().findViewById(R.id.ll_fa_bu).performClick();
        MyRealseActivity mineList = AppRule.next(main, MyRealseActivity.class);
        RecyclerView list = mineList.findViewById(R.id.recyclerView);
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertEquals("second of mine", ((TextView) FindModuleFragmentTest.row(list, 1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Ann", ((TextView) mineList.findViewById(R.id.user_name)).getText().toString());
        assertTrue(app.request("/Pull/my_feed").contains("\"pageSize\":10"));
    }
}
