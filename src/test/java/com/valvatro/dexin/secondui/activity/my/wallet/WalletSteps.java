package com.valvatro.dexin.secondui.activity.my.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.wallet.TiXianActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Steps the wallet and VIP tests share: entries of the mine tab, taps past the app's fast-click guard, dialog texts. */
public final class WalletSteps {

    private WalletSteps() {
    }

    /** Signed in, the mine tab open, its entry {@code id} tapped: the screen it starts. */
    public static <T extends Activity> T fromMine(AppRule app, int id, Class<T> type) {
        // Each entry needs a signed-in main screen with the mine tab selected.
        MainActivity main = app.signedIn();
        MineFragment mine = AppRule.tab(main, R.id.tab_mine, MineFragment.class);
        AppRule.click(mine.getView().findViewById(id));
        return AppRule.next(main, type);
    }

    /** The wallet, as the mine tab's wallet entry opens it. */
    public static MyWalletActivity openWallet(AppRule app) {
        return fromMine(app, R.id.my_wallet, MyWalletActivity.class);
    }

    /** The change screen (balance, recharge, withdraw, points), as the wallet's balance row opens it. */
    public static MyChangeActivity change(AppRule app) {
        MyWalletActivity wallet = openWallet(app);
        AppRule.click(wallet.findViewById(R.id.ll_recharge));
        return AppRule.next(wallet, MyChangeActivity.class);
    }

    /** The withdraw screen's own choice of channels, reached from the change screen with the password set, the user verified and two cards. */
    public static TiXianActivity tiXian(AppRule app) throws Exception {
        // With the password flag already set, the withdraw path does not detour into setting one.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("isSetPayPwd", true).commit();
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"800\"}}");
        app.json("user/get_auth", "{\"code\":200}");
        // All three channels are "1", so the withdraw screen offers each of them.
        app.json("rush/order/gettixianset", "{\"code\":200,\"data\":{\"show_wx_tixian\":\"1\",\"show_yhk_tixian\":\"1\",\"show_zfb_tixian\":\"1\"}}");
        // Two cards: the withdrawal test picks the second one (c2, CCB, ending 4444).
        app.json("customer/bank/banklist", "{\"code\":200,\"data\":[{\"id\":\"c1\",\"bank_name\":\"ICBC\",\"card_num\":\"6222000011112222\","
                + "\"card_type\":\"debit\"},{\"id\":\"c2\",\"bank_name\":\"CCB\",\"card_num\":\"6217000033334444\",\"card_type\":\"debit\"}]}");
        // The withdrawal test looks for min_withdraw 100 in the bottom tip; a balance of 800
        // covers its 200.
        app.json("customer/cash/balance", "{\"code\":200,\"data\":{\"balance\":\"800\",\"fee\":1,\"min_withdraw\":100,\"max_withdraw\":5000}}");
        MyChangeActivity change = change(app);
        AppRule.click(change.findViewById(R.id.btn_withdrawal));
        TiXianActivity tiXian = AppRule.next(change, TiXianActivity.class);
        // Both flags are set only by the screen's auth and card requests, so returning before they
        // are answered would leave the card entry unusable.
        AppRule.await(() -> (boolean) field(tiXian, "hasVerify") && (boolean) field(tiXian, "hasBankCard"));
        return tiXian;
    }


    /** A private field of a screen, for states the screen shows nowhere (what its requests answered). */
    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, so a field inherited from a
            // superclass is not found.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion rather than as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** A user's tap (AppRule.click): on a view shown with a size, taken by MyUtils.isFastClick as a new one, however soon after the previous. */
    public static void tap(View view) {
        AppRule.click(view);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last (alerts), or "" when none. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs without android.R.id.message (custom layouts) also give "".
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The payment password typed into InputPayPswDialog, after the 100 ms at which it asks for the keyboard. */
    public static void typePassword(View passwordDialog, String password) {
        // Idling 200 ms lets the dialog's 100 ms keyboard request run before the text is set.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ((EditText) passwordDialog.findViewById(R.id.edit_password)).setText(password);
    }

    /** The view under {@code root} showing exactly {@code text}, or null (dialogs built in code have no ids). */
    public static View withText(View root, String text) {
        // The text must match exactly, not as a substring; the first match in depth-first child
        // order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the dialog fragment shown under {@code tag}, waiting for it. */
    public static View dialogView(FragmentManager manager, String tag) {
        // The fragment is added asynchronously and has no view until it is created, so both are
        // checked.
        AppRule.await(() -> manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag).getView() != null);
        return ((DialogFragment) manager.findFragmentByTag(tag)).getView();
    }
}
