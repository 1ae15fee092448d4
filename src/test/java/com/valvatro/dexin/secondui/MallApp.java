package com.valvatro.dexin.secondui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.shop.AnXinShopFragment;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.fragment.MineFragment;

import java.time.Duration;

/** AppRule with the steps the mall's tests share. */
public class MallApp extends AppRule {


    /** Signs in through the launcher, opens a tab and clicks one of its entries: the screen that starts. */
    public <T extends Activity> T open(int tabId, Class<? extends Fragment> tabType, int entryId, Class<T> screen) {
        // Every entry goes through a fresh sign-in and the main screen; the tab fragment must be
        // of tabType or the cast fails.
        MainActivity main = signedIn();
        click(AppRule.tab(main, tabId, tabType).getView().findViewById(entryId));
        return AppRule.next(main, screen);
    }

    public <T extends Activity> T fromMine(int entryId, Class<T> screen) {
        return open(R.id.tab_mine, MineFragment.class, entryId, screen);
    }

    public <T extends Activity> T fromShop(int entryId, Class<T> screen) {
        return open(R.id.tab_shop, AnXinShopFragment.class, entryId, screen);
    }


    /** The first row of a list once it has rows, laid out. */
    public static View firstRow(RecyclerView list) {
        // rows of data, not the empty view that a list shows while it waits
        AppRule.await(() -> list.getAdapter() instanceof BaseQuickAdapter ? !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()
                : list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A spec of 0 is UNSPECIFIED with size 0, so the list measures its rows freely.
        list.measure(0, 0);
        // The list is laid out 5000 tall so at least the first row is attached. Without a layout,
        // getChildAt(0) returns null.
        list.layout(0, 0, 1000, 5000);
        return list.getChildAt(0);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * In the pay dialog (PayDialogFragment, tag "payDialogFragment" in {@code host}) once the wallet
     * shows {@code money}: balance, pay, and the password typed into the password dialog.
     */
    public static void payByBalance(FragmentManager host, String money) throws Exception {
        // Waits for the tag first, so the cast below never runs on null.
        AppRule.await(() -> host.findFragmentByTag("payDialogFragment") != null);
        DialogFragment pay = (DialogFragment) host.findFragmentByTag("payDialogFragment");
        // tv_change holds the wallet balance; waiting for money means the balance has loaded
        // before balance is picked.
        AppRule.await(() -> pay.getView() != null && text(pay.getView(), R.id.tv_change).contains(money));
        // Order matters: open the pay-type list, pick balance, then confirm.
        click(pay.getView().findViewById(R.id.rl_pay_type));
        click(pay.getView().findViewById(R.id.rl_balance));
        click(pay.getView().findViewById(R.id.btn_sure_pay));
        // The password dialog lives in the pay dialog's child manager under the tag "Pay".
        typePassword(pay.getChildFragmentManager(), "Pay");
    }

    /** Types a pay password into the password dialog shown in {@code host} under {@code tag}. */
    public static void typePassword(FragmentManager host, String tag) {
        // A one-element array, because the lambda can only capture an effectively final local. It
        // holds the fragment the wait found.
        Fragment[] password = new Fragment[1];
        AppRule.await(() -> (password[0] = host.findFragmentByTag(tag)) != null && password[0].getView() != null);
        // the dialog raises the keyboard 100 ms after it opens, before anyone can type six digits
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) password[0].getView().findViewById(R.id.edit_password)).setText("123456");
    }
}
