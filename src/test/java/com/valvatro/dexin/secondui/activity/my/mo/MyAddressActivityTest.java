/*
 * Exercises the delivery address book reached from the profile screen, with the address list and
 * the save and remove replies stubbed on the AppRule. openAddresses walks from the mine tab to the
 * address list. Screens opened for a result are built by hand from the recorded intent, and their
 * results are fed back with receiveResult so the caller reacts as if the user had returned. pick
 * and confirm drive the region popup and the save confirmation dialog. The tests cover adding
 * through the three-level region picker, editing and deleting an entry, and the form refusing a
 * short phone number or address detail.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.MineSteps;
import com.valvatro.dexin.ui.activity.MyAccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses from the profile: added through the region picker, edited, deleted, and the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

    /**
     * Two saved addresses: the first has id 7, is_default 1 and region ids, while the second has
     * id 8 and no region ids. The list shows state, city, street1 and street2 joined with no
     * separators, e.g. 北京 + 北京市 + 朝阳区 + 建国路88号.
     */
    private static final String TWO = "{\"code\":200,\"data\":["
            + "{\"address_id\":\"7\",\"first_name\":\"Ann\",\"telephone\":\"13800000000\",\"state\":\"北京\",\"city\":\"北京市\","
            + "\"street1\":\"朝阳区\",\"street2\":\"建国路88号\",\"province_id\":\"110000\",\"city_id\":\"110100\",\"area_id\":\"110105\","
            + "\"area_code\":\"86\",\"is_default\":\"1\"},"
            + "{\"address_id\":\"8\",\"first_name\":\"Bo\",\"telephone\":\"13900000000\",\"state\":\"广东\",\"city\":\"广州市\","
            + "\"street1\":\"天河区\",\"street2\":\"体育西路1号\",\"is_default\":\"2\"}]}";

    @Rule
    public AppRule app = new AppRule();

    private MyAddressActivity openAddresses() throws Exception {
        // Stubs the profile's verify_miaoyin_num call, then taps the profile entry from the mine
        // tab and then the address row.
        app.json("POST/user/verify_miaoyin_num", "{\"code\":200,\"result\":{\"is_my\":1}}");
        MyAccountActivity profile = MineSteps.fromMine(app, R.id.start_user_profile, MyAccountActivity.class);
        MineSteps.tap(profile, R.id.ll_address);
        return AppRule.next(profile, MyAddressActivity.class);
    }

    /** The row of the picker's current level that shows the name, tapped where the list shows it. */
    private static void pick(PopupWindow popup, String name) throws Exception {
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // Each row's text is read from a fresh adapter view, so the search does not depend on
        // which rows are laid out; only the matching row is tapped where it is shown. The tests
        // call this on the same popup for each level in turn: province, then city, then district.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView row = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name);
            if (name.equals(row.getText().toString())) {
                MineSteps.tap(MineSteps.shown(list, i).findViewById(R.id.tv_name));
                return;
            }
        }
        // A name missing from the current level fails the test at once rather than tapping
        // nothing.
        throw new AssertionError("no " + name);
    }

    private static void confirm() {
        // Accepts the most recent dialog through its positive button; that dialog must be an
        // AlertDialog or the cast fails.
        AppRule.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void addedAddressIsSentAndListed() throws Exception {
        // An empty address list leaves the ListView GONE, which the test waits for.
        app.json("checkout/cart/getaddress", "{\"code\":200,\"data\":[]}");
        app.json("POST/customer/address/save", "{\"code\":\"200\"}");
        MyAddressActivity addresses = openAddresses();
        ListView list = addresses.findViewById(R.id.dvl_address);
        AppRule.await(() -> list.getVisibility() == View.GONE);

        MineSteps.tap(addresses.findViewById(R.id.ll_add_address));
        // The add form is started for a result, so it is built from the recorded intent. Its
        // result is handed back only at the end, after the list reply has been swapped.
        Intent addIntent = AppRule.nextIntent(addresses);
        MySetAddressActivity form = Robolectric.buildActivity(MySetAddressActivity.class, addIntent).setup().get();
        MineSteps.tap(form.findViewById(R.id.tv_user_name));
        Intent nameIntent = AppRule.nextIntent(form);
        MyUpdateUserNameActivity name = Robolectric.buildActivity(MyUpdateUserNameActivity.class, nameIntent).setup().get();
        ((EditText) name.findViewById(R.id.et_address_user_name)).setText("Cyd");
        MineSteps.tap(name.findViewById(R.id.btn_ok));
        // Confirming the name in its dialog sets the result that receiveResult then hands back to
        // the form.
        MineSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        shadowOf(form).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        ((EditText) form.findViewById(R.id.et_photo_num)).setText("13912345678");
        MineSteps.tap(form.findViewById(R.id.tv_address));
        // The region picker is a PopupWindow rather than an activity, so it is taken as the latest
        // one the application shadow saw.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick(popup, "广东");
        pick(popup, "深圳市");
        pick(popup, "南山区");
        MineSteps.tap(popup.getContentView().findViewById(R.id.tv_sure));
        // Sure joins the three picked names: 广东 + 深圳市 + 南山区.
        assertEquals("广东深圳市南山区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) form.findViewById(R.id.et_address_detail)).setText("科技园1号楼");
        MineSteps.tap(form.findViewById(R.id.text_right));
        // Save asks for confirmation before sending, and the test then waits for the form to
        // finish.
        confirm();
        AppRule.await(form::isFinishing);
        String sent = app.request("/customer/address/save");
        // The saved body must hold the name, the phone, the district name and the value 440305.
        assertTrue(sent, sent.contains("Cyd") && sent.contains("13912345678") && sent.contains("南山区") && sent.contains("440305"));

        // The reply is switched to TWO before the form's result is fed back. The reload the test
        // then waits for returns two rows and makes the list visible again.
        app.json("checkout/cart/getaddress", TWO);
        shadowOf(addresses).receiveResult(addIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppRule.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京北京市朝阳区建国路88号", ((TextView) row.findViewById(R.id.tv_address_detail)).getText().toString());
        // The first row, with is_default 1, shows the tv_normal mark.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_normal).getVisibility());
    }

    @Test
    public void addressIsEditedAndDeleted() throws Exception {
        app.json("checkout/cart/getaddress", TWO);
        app.json("POST/customer/address/save", "{\"code\":\"200\"}");
        app.json("POST/customer/address/remove", "{\"code\":\"200\"}");
        MyAddressActivity addresses = openAddresses();
        ListView list = addresses.findViewById(R.id.dvl_address);
        // Waits until the adapter exists and holds both rows before tapping any shown row.
        AppRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Edit on row 0 opens the form prefilled with state, city and street1: 北京 + 北京市 + 朝阳区.
        MineSteps.tap(MineSteps.shown(list, 0).findViewById(R.id.tv_edit));
        MySetAddressActivity form = AppRule.next(addresses, MySetAddressActivity.class);
        assertEquals("北京北京市朝阳区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) form.findViewById(R.id.et_address_detail)).setText("建国路99号");
        MineSteps.tap(form.findViewById(R.id.text_right));
        confirm();
        AppRule.await(form::isFinishing);
        String sent = app.request("/customer/address/save");
        // The save body must hold the new detail and the address id 7.
        assertTrue(sent, sent.contains("建国路99号") && sent.contains("7"));

        // Delete on row 1 sends id 8, drops the list to one row and shows a success toast.
        MineSteps.tap(MineSteps.shown(list, 1).findViewById(R.id.btn_del));
        AppRule.await(() -> list.getAdapter().getCount() == 1);
        assertTrue(app.request("/customer/address/remove").contains("8"));
        assertEquals("收货地址，删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formRefusesAShortPhoneOrDetail() throws Exception {
        app.json("checkout/cart/getaddress", TWO);
        MyAddressActivity addresses = openAddresses();
        ListView list = addresses.findViewById(R.id.dvl_address);
        AppRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        MineSteps.tap(MineSteps.shown(list, 0).findViewById(R.id.tv_edit));
        MySetAddressActivity form = AppRule.next(addresses, MySetAddressActivity.class);
        ((EditText) form.findViewById(R.id.et_photo_num)).setText("1380000");
        MineSteps.tap(form.findViewById(R.id.text_right));
        assertEquals(form.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_photo_num)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_address_detail)).setText("1号");
        // With a valid phone, the two-character detail 1号 falls below the 5–120 character range
        // and gets its own toast.
        MineSteps.tap(form.findViewById(R.id.text_right));
        assertEquals("请输入5-120个字符的详细地址..", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the form.
        assertFalse(form.isFinishing());
    }
}
