/*
 * Walks the forgot-password flow from LoginActivity. FindPassActivity sends and verifies an SMS
 * code, and FindPassTwoActivity takes the new password twice and returns to login. The
 * verification token from verify_code has to travel into the reset_password request together with
 * the password. The second test checks the empty-field toasts and shows that a refused code keeps
 * the user on the first screen.
 */
package com.valvatro.dexin.secondui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password from the login screen: an SMS code, a new password twice, back to login. */
@RunWith(RobolectricTestRunner.class)
public class FindPassActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Casts to TextView so that the same helper fills any text field by id.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private FindPassActivity findPass() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRule.click(login.findViewById(R.id.de_login_forgot));
        return AppRule.next(login, FindPassActivity.class);
    }

    @Test
    public void aVerifiedCodeResetsThePasswordAndReturnsToLogin() throws Exception {
        app.json("user/send_code", "{\"code\":200}");
        // The token fp8 from this answer is what the reset_password body must carry later.
        app.json("user/verify_code", "{\"code\":200,\"result\":{\"verification_token\":\"fp8\"}}");
        app.json("user/reset_password", "{\"code\":200}");
        FindPassActivity find = findPass();
        type(find, R.id.ids_user, "13800000038");
        AppRule.click(find.findViewById(R.id.ids_getModify));
        // The send_code answer arrives asynchronously, so the "SMS sent" toast is awaited rather
        // than read at once.
        AppRule.await(() -> "短信已经发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.ids_modify, "123456");
        AppRule.click(find.findViewById(R.id.ids_next));
        FindPassTwoActivity two = AppRule.next(find, FindPassTwoActivity.class);

        type(two, R.id.ids_pass3, "abc12345");
        // The second entry differs only in its last character, so the "passwords differ" toast
        // appears and the screen stays.
        type(two, R.id.ids_pass4, "abc12346");
        AppRule.click(two.findViewById(R.id.ids_ok));
        assertEquals("两次输入密码不一样", ShadowToast.getTextOfLatestToast());
        type(two, R.id.ids_pass4, "abc12345");
        AppRule.click(two.findViewById(R.id.ids_ok));
        // Reaching LoginActivity proves that the reset succeeded; the success toast is read after
        // it.
        AppRule.next(two, LoginActivity.class);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        String body = app.request("/user/reset_password");
        assertTrue(body, body.contains("fp8") && body.contains("abc12345"));
    }

    @Test
    public void emptyFieldsAndARefusedCodeStay() throws Exception {
        // verify_code answers with code 1000 instead of 200, which the screen treats as a refused
        // code.
        app.json("user/verify_code", "{\"code\":1000}");
        FindPassActivity find = findPass();
        AppRule.click(find.findViewById(R.id.ids_next));
        // The phone is checked before the code, so an all-empty form reports the phone first.
        assertEquals("手机号不可有空", ShadowToast.getTextOfLatestToast());
        type(find, R.id.ids_user, "13800000048");
        AppRule.click(find.findViewById(R.id.ids_next));
        assertEquals("验证码不可为空", ShadowToast.getTextOfLatestToast());
        type(find, R.id.ids_modify, "000000");
        AppRule.click(find.findViewById(R.id.ids_next));
        // Exactly one request, the verify call: the two empty-field attempts sent nothing, and no
        // send_code was made because the code was typed in by hand.
        AppRule.await(() -> app.requests().size() == 1);
        // The refused code starts no next screen.
        assertNull(shadowOf(find).getNextStartedActivity());
    }
}
