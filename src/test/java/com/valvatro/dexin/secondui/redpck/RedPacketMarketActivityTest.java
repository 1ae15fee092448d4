/*
 * Tests the red packet square market reached from the Find tab, with each test stubbing the market
 * endpoints before signing in. The first grabs the first packet in the cash fragment's grid and
 * checks the open dialog's sender and remark. It then follows the open button to the detail
 * screen's intent extras and the receive request. The second fills the square packet form, checks
 * the per-packet bound warning, pays by balance through SetRedPckActivityTest helpers and inspects
 * the addmarket body. The third opens the market from a shop group chat's extension board, and the
 * last drives touch events on the grid and measures its scrolling with a listener.
 */
package com.valvatro.dexin.secondui.redpck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragment;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.Screens;
import com.valvatro.dexin.ui.activity.ConversationActivity;
import com.valvatro.dexin.ui.activity.MainActivity;

import io.rong.imlib.model.Conversation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The square market from the Find tab: its chances, a packet grabbed from it, opened, and its details. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketMarketActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void marketShowsChancesAndAGrabbedPacketOpensToItsDetails() throws Exception {
        // num 3 gives three chances, and group_id g9 is the value the detail intent must carry as
        // to_im_id.
        app.json("im/redpacket/marketsquare", "{\"code\":200,\"data\":{\"group_id\":\"g9\",\"num\":3,\"ttl\":0}}");
        app.json("im/redpacket/receivemarketindex", "{\"code\":200,\"data\":{\"red_packet_id\":\"m1\",\"group_id\":\"g9\","
                + "\"send_user_name\":\"Shop\",\"remark\":\"Lucky\",\"status\":1}}");
        app.json("im/redpacket/receivemarket", "{\"code\":200}");
        MainActivity main = app.signedIn();
        FindModuleFragment find = AppRule.tab(main, R.id.tab_find, FindModuleFragment.class);
        AppRule.click(find.getView().findViewById(R.id.tv_red_pkg_square));
        RedPacketMarketActivity market = AppRule.next(main, RedPacketMarketActivity.class);
        CashRedPacketFragment cash = Screens.fragment(market, CashRedPacketFragment.class);
        // The add button becoming visible is taken as the sign that the fragment has bound the
        // market answer.
        AppRule.await(() -> cash.getView().findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        RecyclerView grid = cash.getView().findViewById(R.id.rl_read_pkg);
        AppRule.await(() -> grid.getChildCount() > 0);
        // Clicking a grid cell leads to the receivemarketindex answer, whose m1 packet the dialog
        // then shows under the show_redPacket tag.
        AppRule.click(grid.getChildAt(0));
        AppRule.await(() -> market.getSupportFragmentManager().findFragmentByTag("show_redPacket") != null);
        RedPacketOpenDialog dialog = (RedPacketOpenDialog) market.getSupportFragmentManager().findFragmentByTag("show_redPacket");
        assertEquals("Shop的红包", ((TextView) dialog.getView().findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("Lucky", ((TextView) dialog.getView().findViewById(R.id.tv_red_commend)).getText().toString());
        AppRule.click(dialog.getView().findViewById(R.id.btn_open));
        // Lets the open step's delayed work run before the next started intent is read.
        Screens.waitMillis(1000);
        android.content.Intent detail = AppRule.nextIntent(market);
        assertEquals(RedPacketRobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("im_red_pck_id"));
        assertEquals("g9", detail.getStringExtra("to_im_id"));
        // The receive request must name the packet from the index answer.
        assertTrue(app.request("/im/redpacket/receivemarket").contains("m1"));
    }

    @Test
    public void squarePacketPaidByBalanceIsAddedToTheMarket() throws Exception {
        // num 1 means one chance, so the second chance image (rp2) turns to the disabled drawable
        // once the answer is bound, which the await below relies on.
        app.json("im/redpacket/marketsquare", "{\"code\":200,\"data\":{\"group_id\":\"g9\",\"num\":1,\"ttl\":0}}");
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"100.00\"}}");
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        app.json("im/redpacket/addmarket", "{\"code\":200,\"data\":{\"pay_log_id\":\"l1\"}}");
        // Sets up the pay password state that the balance payment helper later enters; the body
        // check at the end looks for 123456.
        SetRedPckActivityTest.payPasswordSet();
        MainActivity main = app.signedIn();
        AppRule.click(AppRule.tab(main, R.id.tab_find, FindModuleFragment.class).getView().findViewById(R.id.tv_red_pkg_square));
        RedPacketMarketActivity market = AppRule.next(main, RedPacketMarketActivity.class);
        CashRedPacketFragment cash = Screens.fragment(market, CashRedPacketFragment.class);
        // the market's answer is in once its one chance left is drawn (the button shows before it, with no group yet)
        ImageView second = cash.getView().findViewById(R.id.rp2);
        AppRule.await(() -> shadowOf(second.getDrawable()).getCreatedFromResId() == R.drawable.red_pck_small_disable);
        AppRule.click(cash.getView().findViewById(R.id.btn_add));
        ToolbarContentActivity send = AppRule.next(market, ToolbarContentActivity.class);
        View form = Screens.fragment(send, SquareRedPacketFragment.class).getView();
        ((EditText) form.findViewById(R.id.et_amount)).setText("10");
        ((EditText) form.findViewById(R.id.et_total_num)).setText("500");
        assertEquals("单个红包不可低于0.03元，不可高于200元", Screens.text(form, R.id.tv_warning));
        ((EditText) form.findViewById(R.id.et_total_num)).setText("4");
        assertEquals(View.GONE, form.findViewById(R.id.tv_warning).getVisibility());
        AppRule.click(form.findViewById(R.id.commit));
        SetRedPckActivityTest.payByBalance(Screens.fragment(send, SquareRedPacketFragment.class).getChildFragmentManager());
        // The send screen finishes only after payment succeeds, so the toast and request are
        // checked after this point.
        AppRule.await(send::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));
        String body = app.request("/im/redpacket/addmarket");
        // The body must carry the market's group, the typed amount and count as strings, pay_type
        // 1 and the pay password.
        assertTrue(body, body.contains("\"group_id\":\"g9\"") && body.contains("\"total_money\":\"10\"")
                && body.contains("\"total_num\":\"4\"") && body.contains("\"pay_type\":\"1\"") && body.contains("123456"));
    }

    @Test
    public void aShopGroupOwnersChatOffersTheMarket() throws Exception {
        // A nanoTime suffix gives the group an id that no other test run uses.
        String group = "g" + System.nanoTime();
        // The test relies on this stub describing a shop group: type 2, a shop_id and creatorId
        // u1.
        app.json("group/" + group, "{\"code\":200,\"result\":{\"id\":\"" + group + "\",\"name\":\"Tea shop\",\"creatorId\":\"u1\","
                + "\"type\":2,\"memberCount\":3,\"isJoin\":1,\"shop_id\":5,\"tag\":\"tea\"}}");
        app.json("im/redpacket/marketsquare", "{\"code\":200,\"data\":{\"num\":0,\"ttl\":0}}");
        ConversationActivity chat = SetRedPckActivityTest.openChat(app.signedIn(), Conversation.ConversationType.GROUP, group);
        ViewGroup extension = chat.findViewById(R.id.rc_extension);
        // Child 1 of the extension is the board being watched; the fourth child of child 0 is the
        // button clicked to fill it.
        ViewGroup board = (ViewGroup) extension.getChildAt(1);
        AppRule.click(((ViewGroup) extension.getChildAt(0)).getChildAt(3));
        // Waits until the board's texts end with the square packet item, then clicks the board's
        // last child, which is that item.
        AppRule.await(() -> Screens.texts(board).endsWith("广场红包|"));
        AppRule.click(board.getChildAt(board.getChildCount() - 1));
        AppRule.next(chat, RedPacketMarketActivity.class);
    }

    @Test
    public void aFingerOnAPacketHoldsTheMarketAndLiftedItMovesAtItsPace() throws Exception {
        app.json("im/redpacket/marketsquare", "{\"code\":200,\"data\":{\"group_id\":\"g9\",\"num\":3,\"ttl\":0}}");
        MainActivity main = app.signedIn();
        AppRule.click(AppRule.tab(main, R.id.tab_find, FindModuleFragment.class).getView().findViewById(R.id.tv_red_pkg_square));
        RedPacketMarketActivity market = AppRule.next(main, RedPacketMarketActivity.class);
        RecyclerView grid = Screens.fragment(market, CashRedPacketFragment.class).getView().findViewById(R.id.rl_read_pkg);
        AppRule.await(() -> grid.getChildCount() > 0);
        // A one-element array lets the anonymous listener add to it; it sums the absolute vertical
        // scroll in pixels.
        int[] moved = {0};
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                moved[0] += Math.abs(dy);
            }
        });
        // the grid rests at its end, where its motion heads: it moves back there after the user drags it away
        View packet = grid.getChildAt(grid.getChildCount() / 2);
        float x = packet.getX() + packet.getWidth() / 2f;
        float y = packet.getY() + packet.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0)); // the packet takes it
        for (int step = 1; step <= 4; step++) {
            Screens.waitMillis(100);
            // Four moves of 30 px each, 100 ms apart, put the finger 120 px below its start, which
            // is also where ACTION_UP lands.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step * 30, 0));
        }
        // Reset after the moves so only scrolling during the held 200 ms is counted; zero means
        // the held finger stops the grid's own motion.
        moved[0] = 0;
        Screens.waitMillis(200);
        assertEquals("the finger holds the grid", 0, moved[0]);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 120, 0));
        // The first 48 ms after the lift are left out of the count, so the count below covers only
        // the 160 ms window.
        Screens.waitMillis(48);
        moved[0] = 0;
        Screens.waitMillis(160);
        // lifted, it moves on 2 px a frame (the list's default step): at most 11 frames' worth in 160 ms
        assertTrue("moved " + moved[0], moved[0] > 0 && moved[0] <= 22);
    }
}
