/*
 * Drives the payment-management screen, reached from the wallet's more button, through three
 * paths: setting a password after an SMS code, a refused password change, and the real-name check.
 * Each test registers JSON answers by path on the rule before navigating. It then asserts on the
 * screens, toasts and preferences, and on the request bodies the rule recorded. payManage keeps
 * the wallet in a field, so a test can open the management screen a second time from the same
 * wallet after changing the answers.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The payment password set through the SMS code, a refused change, and the real-name check sent, from the wallet's menu. */
@RunWith(RobolectricTestRunner.class)
public class PayManageActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set by payManage; the real-name test uses it again to reopen the management screen once the
     * auth answers have changed.
     */
    private MyWalletActivity wallet;

    /**
     * Registers the money-info answer before the wallet opens, then returns the activity that the
     * more button starts.
     */
    private PayManageActivity payManage() throws Exception {
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"1\"}}");
        wallet = WalletSteps.openWallet(app);
        AppRule.click(wallet.findViewById(R.id.iv_more));
        return AppRule.next(wallet, PayManageActivity.class);
    }

    /**
     * Each call replaces the field's text with a full six-digit entry, and the tests treat each
     * call as one submitted entry.
     */
    private static void type(Activity activity, String password) {
        ((EditText) activity.findViewById(R.id.passwordInputView)).setText(password);
    }

    @Test
    public void setPasswordAfterTheSmsCodeAndTwoMatchingEntries() throws Exception {
        app.json("im/all/sendsms", "{\"code\":200}");
        app.json("im/all/checksms", "{\"code\":200}");
        app.json("customer/cash/modifypaypassword", "{\"code\":200}");
        PayManageActivity manage = payManage();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_set_password).getVisibility());
        AppRule.click(manage.findViewById(R.id.tv_set_password));
        PayPwdCodeActivity code = AppRule.next(manage, PayPwdCodeActivity.class);
        // The code screen sends the SMS on its own; waiting for that POST keeps the test from
        // typing a code before the SMS has gone out.
        AppRule.await(() -> app.requests().stream().anyMatch(r -> r.startsWith("POST /im/all/sendsms")));
        ((EditText) ((ViewGroup) code.findViewById(R.id.et_phone_code)).getChildAt(1)).setText("654321");
        AppRule.click(code.findViewById(R.id.btn_next));
        PayPwdActivity pwd = AppRule.next(code, PayPwdActivity.class);
        String check = app.request("/im/all/checksms");
        // The typed code reaches checksms as a quoted string field named code.
        assertTrue(check, check.contains("\"code\":\"654321\""));

        type(pwd, "111111");
        // After the first entry, the prompt asks for the same password once more to confirm it.
        assertEquals("请再次填写以确认", WalletSteps.text(pwd, R.id.tv_tips1));
        type(pwd, "222222"); // not the same: start again
        // A mismatch shows the second tips line, and the next two entries then form a fresh pair.
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.tv_tips2).getVisibility());
        type(pwd, "111111");
        type(pwd, "111111");
        AppRule.click(pwd.findViewById(R.id.btn_done));
        // Waiting for isFinishing lets the asynchronous save complete before the toast and the
        // preference are read.
        AppRule.await(pwd::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.request("/customer/cash/modifypaypassword").contains("111111"));
        // A successful save stores isSetPayPwd in the config preferences; the next test shows that
        // this flag hides the set-password row.
        assertTrue(pwd.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isSetPayPwd", false));
    }

    @Test
    public void wrongOldPasswordIsRefusedAndAsksForItAgain() throws Exception {
        app.json("customer/cash/modifypaypassword", "{\"code\":400,\"message\":\"wrong old password\"}");
        // With the flag already true, the set-password row is hidden and only the change row is
        // reachable.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isSetPayPwd", true).commit();
        PayManageActivity manage = payManage();
        assertEquals(View.GONE, manage.findViewById(R.id.tv_set_password).getVisibility());
        AppRule.click(manage.findViewById(R.id.tv_modify_password));
        PayPwdActivity pwd = AppRule.next(manage, PayPwdActivity.class);
        // In change mode there are three entries: the old password first, then the new one twice.
        type(pwd, "999999");
        type(pwd, "222222");
        type(pwd, "222222");
        AppRule.click(pwd.findViewById(R.id.btn_done));
        // On code 400, the server's message text becomes the toast.
        AppRule.await(() -> "wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen is back at its change title, ready to take the old password
        // again.
        assertEquals("修改密码", WalletSteps.text(pwd, R.id.tv_tips));
        // The body carries old_password directly before new_password, so the check depends on that
        // order.
        assertTrue(app.request("/customer/cash/modifypaypassword").contains("\"old_password\":\"999999\",\"new_password\":\"222222\""));
    }

    @Test
    public void realNameRowOpensTheCheckWhenUnverifiedAndTheMaskedNameWhenVerified() throws Exception {
        app.json("user/get_auth", "{\"code\":400}");
        PayManageActivity manage = payManage();
        // A get_auth answer of 400 makes the row read as unverified.
        AppRule.await(() -> WalletSteps.text(manage, R.id.tv_real_name).equals("未认证"));
        AppRule.click(manage.findViewById(R.id.rl_real_name));
        VerifyIdentityActivity verify = AppRule.next(manage, VerifyIdentityActivity.class);
        AppRule.click(verify.findViewById(R.id.btn_verify));
        // The name is checked before the ID card, so with both fields empty the name toast comes
        // first.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_real_name)).setText("Ann Lee");
        AppRule.click(verify.findViewById(R.id.btn_verify));
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        app.json("POST", "{\"code\":200}"); // the check posts to the API's base URL itself
        ((EditText) verify.findViewById(R.id.et_id_card)).setText("330100199001010000");
        AppRule.click(verify.findViewById(R.id.btn_verify));
        // Waiting for the check screen to finish covers the asynchronous post before the toast is
        // read.
        AppRule.await(verify::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // request("") is the request made to the base URL, and its body holds name and id_card as
        // one JSON object.
        assertTrue(app.request("").contains("{\"name\":\"Ann Lee\",\"id_card\":\"330100199001010000\"}"));

        // The new answers are registered before reopening, so the second visit sees a verified
        // user.
        app.json("user/get_auth", "{\"code\":200}");
        app.json("user/get_auth_info", "{\"code\":200,\"result\":{\"realname\":\"Ann\"}}");
        AppRule.click(wallet.findViewById(R.id.iv_more));
        PayManageActivity verified = AppRule.next(wallet, PayManageActivity.class);
        AppRule.await(() -> WalletSteps.text(verified, R.id.tv_real_name).equals("已认证"));
        AppRule.click(verified.findViewById(R.id.rl_real_name));
        AuthInfoActivity info = AppRule.next(verified, AuthInfoActivity.class);
        // The auth info screen keeps the name's first character and turns each following character
        // into a star.
        AppRule.await(() -> WalletSteps.text(info, R.id.tv_auth_real_name).equals("真实姓名：A**"));
    }
}
