/*
 * Opens the mine tab of the signed-in main screen with answers for the counts, the profile and
 * three POST-only calls. It waits until the counts and signature are shown, then checks the views
 * and the address and sex the tab saves to the config preferences. After that it walks a table
 * that maps entry ids to the screens they should open. It taps each entry with the guarded click
 * and compares the class of the intent it starts. Last comes the service entry, whose chat intent
 * carries a fixed target id.
 */
package com.valvatro.dexin.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.qianggou.MyRushActivity;
import com.valvatro.dexin.anxinui.vip.VIPHomeActivity;
import com.valvatro.dexin.secondui.activity.find.bbs.MyRealseActivity;
import com.valvatro.dexin.secondui.activity.my.MyAlbumActivity;
import com.valvatro.dexin.secondui.activity.my.MyCouponActivity;
import com.valvatro.dexin.secondui.activity.my.SettingActivity;
import com.valvatro.dexin.secondui.activity.my.album.NewAlbumListActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyAttentionActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyCollectionActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyFriendActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderDiffActivity;
import com.valvatro.dexin.secondui.activity.my.person.RecommendPersonActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.MyChangeActivity;
import com.valvatro.dexin.secondui.activity.shop.MyNewShoppingChatActivity;
import com.valvatro.dexin.secondui.agent.AgentApplyActivity;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.MineSteps;
import com.valvatro.dexin.ui.activity.AboutRongCloudActivity;
import com.valvatro.dexin.ui.activity.AccountSettingActivity;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.activity.MyAccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab: the profile and counts from the server, and the screen each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    /** Clicks an entry past MyUtils' 800 ms double-tap guard and returns the intent it started. */
    private static Intent click(MainActivity main, View root, int id) throws Exception {
        MineSteps.tap(root.findViewById(id));
        return AppRule.nextIntent(main);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileAndCountsAndOpensEachEntry() throws Exception {
        // Each count is distinct, so a count put in the wrong view fails its own check.
        app.json("user/my_count", "{\"code\":200,\"result\":{\"countFollow\":3,\"countCollection\":5,\"countGroup\":7,\"countFriend\":9}}");
        // The sex and the four area parts are saved to the config preferences, the area joined by
        // single spaces, as the assertions below check.
        app.json("user/u1", "{\"code\":200,\"result\":{\"id\":\"u1\",\"nickname\":\"Bea\",\"sex\":2,\"signature\":\"hello\","
                + "\"miaoyin_num\":\"ax1\",\"area\":{\"province\":\"广东\",\"city\":\"深圳\",\"county\":\"南山\",\"town\":\"粤海\"}}}");
        // These three POST-only answers let the tab's other loads complete; the test asserts none
        // of their effects.
        app.json("POST/user/get_recommend_info", "{\"code\":500}");
        app.json("POST/customer/commission/getcommission", "{\"code\":200,\"data\":{\"grade\":1}}");
        app.json("POST/group/apply_shop_status", "{\"code\":2020}");
        MainActivity main = app.signedIn();
        MineFragment mine = AppRule.tab(main, R.id.tab_mine, MineFragment.class);
        View root = mine.getView();
        // The tab loads asynchronously. Waiting on both the friend count and the signature covers
        // the counts call and the profile call.
        AppRule.await(() -> text(root, R.id.tv_friends_num).equals("9") && text(root, R.id.tv_details).equals("hello"));
        assertEquals("3", text(root, R.id.tv_attention_num));
        assertEquals("5", text(root, R.id.tv_collect_num));
        assertEquals("7", text(root, R.id.tv_group_num));
        assertEquals("广东 深圳 南山 粤海", main.getSharedPreferences("config", 0).getString("myAddress", ""));
        assertEquals(2, main.getSharedPreferences("config", 0).getInt("mySex", 0));
        // The name comes from the signed-in account, not from the nickname in the profile answer,
        // which differs.
        assertEquals("Ann", text(root, R.id.mine_name));

        // Each row pairs an entry's view id with the activity class its tap must start. Some
        // entries open generic content activities, so only the class is compared, not which page
        // they show.
        Object[][] entries = {
                {R.id.start_user_profile, MyAccountActivity.class}, {R.id.mine_setting, AccountSettingActivity.class},
                {R.id.mine_about, AboutRongCloudActivity.class}, {R.id.ll_attention, MyAttentionActivity.class},
                {R.id.ll_collection, MyCollectionActivity.class}, {R.id.ll_group, MyGroupActivity.class},
                {R.id.rl_friends, MyFriendActivity.class}, {R.id.ll_fa_bu, MyRealseActivity.class},
                {R.id.ll_photos, NewAlbumListActivity.class}, {R.id.ll_my_album, MyAlbumActivity.class}, {R.id.ll_orders, MyOrderDiffActivity.class},
                {R.id.ll_coupon, MyCouponActivity.class}, {R.id.ll_buy_car, MyNewShoppingChatActivity.class},
                {R.id.ll_wallet, MyChangeActivity.class}, {R.id.ll_system, SettingActivity.class},
                {R.id.ll_recommend_person, RecommendPersonActivity.class}, {R.id.ll_my_ad, ContentActivity.class},
                {R.id.dt_vip, VIPHomeActivity.class}, {R.id.dt_hot_shop, MyRushActivity.class},
                {R.id.ll_open_agent, AgentApplyActivity.class}, {R.id.ll_open_shop, ToolbarContentActivity.class},
        };
        for (Object[] entry : entries) {
            // The resource entry name is the assertion's message, so a failure names the entry
            // that opened the wrong screen.
            assertEquals(main.getResources().getResourceEntryName((Integer) entry[0]), ((Class<?>) entry[1]).getName(), click(main, root, (Integer) entry[0]).getComponent().getClassName());
        }
        Intent service = click(main, root, R.id.mine_service);
        // The service entry opens a chat whose targetId is a fixed service account id, not an id
        // taken from any of the answers.
        assertEquals("KEFU146001495753714", service.getData().getQueryParameter("targetId"));
    }
}
