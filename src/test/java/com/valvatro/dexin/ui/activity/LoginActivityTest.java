/*
 * Tests the sign-in screen in Robolectric, from the app's launcher entry through to MainActivity.
 * The type helper checks which activity the launcher resolves to, builds LoginActivity, fills the
 * phone and one other field, and clicks a button. Each test sets canned server replies through the
 * AppRule field before typing. It then checks the toasts, the requests sent, the values stored in
 * the config preferences, or that no activity was started. The SMS test needs its steps in order:
 * the code is sent, then verified, then used to log in.
 */
package com.valvatro.dexin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher is LoginActivity; a login by password or SMS code reaches MainActivity; an empty field, a refused login and a wrong code stay. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public AppRule app = new AppRule();

    private LoginActivity typeLogin(String phone, String password) {
        return type(phone, R.id.de_login_password, password, R.id.de_login_sign);
    }

    /** From the launcher: the phone and one more field typed, then a button clicked. */
    private LoginActivity type(String phone, int field, String value, int button) {
        // Before building the activity, asks the package manager which activity answers a launcher
        // intent limited to this app's package, so the test fails if the launcher entry points
        // elsewhere; get(0) throws if nothing resolves.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.de_login_phone)).setText(phone);
        ((EditText) activity.findViewById(field)).setText(value);
        AppRule.click(activity.findViewById(button));
        return activity;
    }

    @Test
    public void loginSavesTheUserAndOpensMainWithItsTabs() throws Exception {
        // user/login hands back the id u1, and the reply for user/u1, the path built from that id,
        // supplies the nickname Ann that ends up under loginnickname.
        app.json("user/login", "{\"code\":200,\"result\":{\"id\":\"u1\",\"token\":\"im-token-1\"}}");
        app.json("user/u1", "{\"code\":200,\"result\":{\"id\":\"u1\",\"nickname\":\"Ann\",\"portraitUri\":\"p.png\"}}");
        LoginActivity activity = typeLogin("13800000000", "secret1");
        MainActivity main = AppRule.next(activity, MainActivity.class);
        // The token comes from the login reply and the nickname from the profile reply, but
        // loginphone holds the number that was typed.
        android.content.SharedPreferences sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals("im-token-1", sp.getString("loginToken", ""));
        assertEquals("u1", sp.getString("userid", ""));
        assertEquals("Ann", sp.getString("loginnickname", ""));
        assertEquals("13800000000", sp.getString("loginphone", ""));
        // Switching to the mine tab checks that MainActivity built its tabs after the login.
        AppRule.tab(main, R.id.tab_mine, MineFragment.class);
    }

    @Test
    public void emptyPasswordShowsTheMessageAndStays() throws Exception {
        // No reply is set here: the empty password is caught before any request, so the toast is
        // read without waiting.
        LoginActivity activity = typeLogin("13800000000", "");
        assertEquals(activity.getString(R.string.password_is_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void refusedLoginShowsTheServerMessageAndStays() throws Exception {
        // A reply with a non-200 code and a message: the message text itself becomes the toast.
        app.json("user/login", "{\"code\":1000,\"message\":\"wrong password\"}");
        LoginActivity activity = typeLogin("13800000000", "secret1");
        // The reply is handled asynchronously, so the toast is polled for rather than read at
        // once.
        AppRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void smsLoginSendsAndChecksTheCodeThenOpensMain() throws Exception {
        app.json("user/send_code", "{\"code\":200}");
        app.json("user/verify_code", "{\"code\":200,\"result\":{\"verification_token\":\"vt1\"}}");
        app.json("user/sms_login", "{\"code\":200,\"result\":{\"id\":\"u1\",\"token\":\"im-token-1\"}}");
        app.json("user/u1", "{\"code\":200,\"result\":{\"id\":\"u1\",\"nickname\":\"Ann\",\"portraitUri\":\"p.png\"}}");
        // The code field is left empty and the get-code button is pressed, so only send_code is
        // involved at this step.
        LoginActivity activity = type("13800000000", R.id.de_login_code, "", R.id.de_login_getcode);
        AppRule.await(() -> activity.getString(R.string.messge_send).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.request("/user/send_code").contains("13800000000"));
        ((EditText) activity.findViewById(R.id.de_login_code)).setText("123456");
        AppRule.click(activity.findViewById(R.id.de_login_sms));
        MainActivity main = AppRule.next(activity, MainActivity.class);
        // The typed code must reach verify_code and the phone must reach sms_login, so the code is
        // checked before the SMS login is requested.
        assertTrue(app.request("/user/verify_code").contains("123456"));
        assertTrue(app.request("/user/sms_login").contains("13800000000"));
        android.content.SharedPreferences sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals("im-token-1", sp.getString("loginToken", ""));
        assertEquals("u1", sp.getString("userid", ""));
        AppRule.tab(main, R.id.tab_mine, MineFragment.class);
    }

    @Test
    public void emptyOrWrongCodeShowsTheMessageAndStays() throws Exception {
        app.json("user/verify_code", "{\"code\":1000}");
        // The first click has an empty code and is refused at once with code_is_null; the
        // verify_code reply is used only by the second click, with 000000.
        LoginActivity activity = type("13800000000", R.id.de_login_code, "", R.id.de_login_sms);
        assertEquals(activity.getString(R.string.code_is_null), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.de_login_code)).setText("000000");
        AppRule.click(activity.findViewById(R.id.de_login_sms));
        AppRule.await(() -> activity.getString(R.string.verification_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // With verify_code refused, sms_login must never be requested.
        assertFalse(app.requests().toString().contains("/user/sms_login"));
    }
}
