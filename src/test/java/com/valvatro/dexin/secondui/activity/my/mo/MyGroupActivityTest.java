/*
 * Tests the my-groups screen from the mine tab, and the group picker reached when sharing goods,
 * both against stubbed group replies. The helpers find a page fragment's list and lay it out until
 * its rows are real group rows, read the text in a row, and tap a row to build the conversation it
 * starts. The shared GROUPS reply shows that the two lists filter and order differently: the shop
 * page keeps only type 2 groups and puts the signed-in user's own first, while the share picker
 * lists all three in reply order.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.shop.AnXinShopFragment;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.secondui.activity.group.SecondGroupListActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.view.X5WebView;
import com.valvatro.dexin.server.network.http.ApiHostSetting;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.ConversationActivity;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My groups from the mine tab: shop groups (type 2, mine first) and saved groups, as the backend lists them; all my groups to share goods into. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Two type 2 shop groups, one created by u9 and one by u1 (whose row the tests expect to be
     * tagged as mine), plus a type 1 group that the shop page leaves out.
     */
    public static final String GROUPS = "{\"code\":200,\"result\":["
            + "{\"id\":\"g3\",\"name\":\"Shop B\",\"creatorId\":\"u9\",\"type\":2,\"memberCount\":8,\"bulletin\":\"b\"},"
            + "{\"id\":\"g2\",\"name\":\"Plain\",\"creatorId\":\"u9\",\"type\":1,\"memberCount\":3,\"bulletin\":\"\"},"
            + "{\"id\":\"g1\",\"name\":\"Shop A\",\"creatorId\":\"u1\",\"type\":2,\"memberCount\":5,\"bulletin\":\"a\"}]}";

    /**
     * Opens the screen through MyFriendActivityTest.mineEntry, using the ll_group entry of the
     * mine tab.
     */
    public static MyGroupActivity open(MainActivity main) throws Exception {
        return MyFriendActivityTest.mineEntry(main, R.id.ll_group, MyGroupActivity.class);
    }

    /** The list of the page fragment of that type, laid out once it has rows. */
    public static RecyclerView list(MyGroupActivity groups, Class<? extends Fragment> type, int rows) {
        // Looks the fragment up by class among the added fragments, so each page's list is found
        // without knowing its pager position.
        for (Fragment fragment : groups.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
                // rows laid out with their names (an empty list shows one empty-view row)
                AppRule.await(() -> {
                    // A zero measure spec means UNSPECIFIED with size 0. Laying out at 480 by 1600
                    // on every poll attaches any rows that arrived since the previous try.
                    list.measure(0, 0);
                    list.layout(0, 0, 480, 1600);
                    // Requiring the name view rejects the empty-view row, so a list expecting one
                    // row does not pass while it is still empty.
                    return list.getAdapter().getItemCount() == rows && list.getChildAt(0) != null
                            && list.getChildAt(0).findViewById(R.id.tv_group_detail_name) != null;
                });
                return list;
            }
        }
        // Reached when no fragment of that class has been added yet.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Row is a child index, so it reaches only rows that the layout has attached.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps the row and opens the group chat it starts. */
    public static ConversationActivity chat(Activity from, RecyclerView list, int row) {
        AppRule.click(list.getChildAt(row));
        Intent intent = AppRule.nextIntent(from);
        // The intent is resolved through the package manager rather than read from getComponent,
        // so an intent that names its target only through its data still checks out.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // Built with the same intent, so the chat reads its targetId from the intent's data.
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    @Test
    public void listsMyShopGroupsAndSavedGroupsAndOpensAChat() throws Exception {
        app.json("user/groups", GROUPS);
        app.json("group/my_save_group", "{\"code\":200,\"result\":[{\"groupId\":\"g4\",\"name\":\"Saved\",\"memberCount\":2}]}");
        MyGroupActivity groups = open(app.signedIn());
        // Two rows: Plain is type 1 and is left out, and Shop A, created by u1, comes first with
        // the mine tag, ahead of Shop B.
        RecyclerView shops = list(groups, MyGroupFragment.class, 2);
        assertEquals("Shop A", text(shops, 0, R.id.tv_group_detail_name));
        assertEquals(View.VISIBLE, shops.getChildAt(0).findViewById(R.id.tv_my_group_tag).getVisibility());
        assertEquals("Shop B", text(shops, 1, R.id.tv_group_detail_name));
        // memberCount 8 is shown with the 人 suffix, as 8人.
        assertEquals("8人", text(shops, 1, R.id.tv_people_number));
        // The saved page reads its own reply, in which the group id comes as groupId.
        RecyclerView saved = list(groups, MySaveGroupFragment.class, 1);
        assertEquals("Saved", text(saved, 0, R.id.tv_group_detail_name));
        assertEquals("2人", text(saved, 0, R.id.tv_people_number));
        ConversationActivity chat = chat(groups, saved, 0);
        assertEquals("g4", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void sharesAGoodsPageIntoOneOfMyGroups() throws Exception {
        app.json("user/groups", GROUPS);
        app.json("shop/index/getclassifyid", "{\"code\":200,\"data\":{\"classify\":[{\"id\":\"3\",\"name\":\"Tea\"}]}}");
        app.json("shop/index/getclassifyproduct", "{\"code\":200,\"data\":[{\"name\":\"Green tea\",\"price\":\"12.5\",\"product_id\":\"p1\"}]}");
        MainActivity main = app.signedIn();
        // Taps the first product in the shop tab's classify list.
        AppRule.click(MallApp.firstRow(AppRule.tab(main, R.id.tab_shop, AnXinShopFragment.class).getView().findViewById(R.id.contents)));
        ShoppingWebActivity page = AppRule.next(main, ShoppingWebActivity.class);
        assertEquals("https://shop.example/#/details?token=u1&id=p1", page.getIntent().getStringExtra("weburl"));
        // the goods page calls app.shareCommodity(goods) as its share button's action
        Object bridge = shadowOf((WebView) ((X5WebView) page.findViewById(R.id.ids_shop)).getView()).getJavascriptInterface("app");
        // The method is looked up on the bridge object registered on the page's underlying
        // WebView, and it takes the goods as a JSON string.
        java.lang.reflect.Method share = bridge.getClass().getMethod("shareCommodity", String.class);
        // setAccessible lets the reflective call go through even if the bridge class itself is not
        // public.
        share.setAccessible(true);
        // the share dialog fetches the goods picture first, here from the backend stand-in
        share.invoke(bridge, "{\"id\":\"p1\",\"name\":\"Green tea\",\"price\":\"12.5\",\"image\":\"" + System.getProperty(ApiHostSetting.PROPERTY) + "/p1.png\"}");
        // ll_second_group is the dialog's option to share into one of my groups.
        AppRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_second_group));

        SecondGroupListActivity groups = AppRule.next(page, SecondGroupListActivity.class);
        RecyclerView list = groups.findViewById(R.id.list);
        // All three groups are listed here, the type 1 group included.
        AppRule.await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        // Lays the rows out so that getChildAt reaches them.
        list.layout(0, 0, 480, 1600);
        // Reply order is kept: Shop B comes first and Shop A last, at index 2, with its mine tag
        // and 5人.
        assertEquals("Shop B", text(list, 0, R.id.groupname));
        assertEquals("5人", text(list, 2, R.id.group_count));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.tv_my_group_tag).getVisibility());
        ConversationActivity chat = chat(groups, list, 0);
        // Row 0 opens the chat for g3, the first group in the reply.
        assertEquals("g3", chat.getIntent().getData().getQueryParameter("targetId"));
    }
}
