/*
 * Drives SettingActivity, opened from the mine tab of a signed-in MainActivity: the page each
 * entry opens, feedback, the version row, a password reset through account security, and logout.
 * openSettings keeps the MainActivity and the intent it started in fields, so the logout test can
 * hand the settings result back to MainActivity. confirmExit taps exit and then the confirm item
 * in the popup that appears. What follows depends on the logout answer: success finishes settings
 * with RESULT_OK and stores the user id, while failure leaves the popup showing and the login
 * kept.
 */
package com.valvatro.dexin.secondui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MySettingPassActivity;
import com.valvatro.dexin.secondui.activity.my.setting.Asactivity;
import com.valvatro.dexin.secondui.activity.my.setting.CurrencyAcivity;
import com.valvatro.dexin.secondui.activity.my.setting.HelpAndFeedBackAcivity;
import com.valvatro.dexin.secondui.activity.my.setting.InformationAcivity;
import com.valvatro.dexin.secondui.activity.my.setting.PrivacyAcivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.MineSteps;
import com.valvatro.dexin.ui.activity.ForgetPasswordActivity;
import com.valvatro.dexin.ui.activity.LoginActivity;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings from the mine tab: each page opens, feedback is sent, and logging out returns to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set by openSettings, which every test calls first, so both fields belong to the current test
     * only.
     */
    private MainActivity main;
    private Intent settingsIntent;

    private SettingActivity openSettings() throws Exception {
        main = app.signedIn();
        AppRule.tab(main, R.id.tab_mine, MineFragment.class);
        MineSteps.tap(main, R.id.ll_system);
        settingsIntent = AppRule.nextIntent(main);
        // Built by hand from the intent MainActivity started, so that exact intent can later be
        // passed to receiveResult.
        return org.robolectric.Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
    }

    /** Asks to exit and confirms in the popup; returns the popup. */
    private PopupWindow confirmExit(SettingActivity settings) throws Exception {
        // The exit entry on the settings screen and the confirm item in the popup share the id
        // ids_st10 but are found in different views.
        MineSteps.tap(settings, R.id.ids_st10);
        // The latest popup shown in the application is taken to be the exit popup.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MineSteps.tap(popup.getContentView().findViewById(R.id.ids_st10));
        return popup;
    }

    /**
     * Returns the class name of the activity the tap started, without creating that activity.
     */
    private static String opened(Activity from, int id) throws Exception {
        MineSteps.tap(from, id);
        return AppRule.nextIntent(from).getComponent().getClassName();
    }

    @Test
    public void eachSettingsPageOpensAndFeedbackIsSent() throws Exception {
        app.json("POST/user/feedback", "{\"code\":200}");
        SettingActivity settings = openSettings();
        assertEquals(Asactivity.class.getName(), opened(settings, R.id.ids_st1));
        assertEquals(InformationAcivity.class.getName(), opened(settings, R.id.ids_st2));
        assertEquals(PrivacyAcivity.class.getName(), opened(settings, R.id.ids_st3));
        assertEquals(CurrencyAcivity.class.getName(), opened(settings, R.id.ids_st4));
        // ids_st7 leads to the web screen rather than to a native settings page.
        assertEquals(ShoppingWebActivity.class.getName(), opened(settings, R.id.ids_st7));
        MineSteps.tap(settings, R.id.ids_st5);
        HelpAndFeedBackAcivity help = AppRule.next(settings, HelpAndFeedBackAcivity.class);
        ((EditText) help.findViewById(R.id.et_idea)).setText("more colours");
        MineSteps.tap(help.findViewById(R.id.btn_commit));
        AppRule.await(help::isFinishing);
        assertTrue(app.request("/user/feedback").contains("more colours"));
        assertEquals("意见与反馈，提交成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionShowsOnTheSettingsAndGoesToTheAboutPage() throws Exception {
        SettingActivity settings = openSettings();
        // The version row reads "版本1.0.0"; tapping it opens the web about page with the same
        // version in the weburl extra.
        assertEquals("版本1.0.0", ((TextView) settings.findViewById(R.id.ids_st8)).getText().toString());
        MineSteps.tap(settings, R.id.ids_st8);
        assertEquals("http://shop.example/#/about?v=1.0.0", AppRule.nextIntent(settings).getStringExtra("weburl"));
    }

    @Test
    public void passwordIsResetFromAccountSecurity() throws Exception {
        app.json("POST/user/send_code", "{\"code\":200}");
        app.json("POST/user/verify_code", "{\"code\":200,\"result\":{\"verification_token\":\"vt1\"}}");
        app.json("POST/user/reset_password", "{\"code\":200}");
        SettingActivity settings = openSettings();
        MineSteps.tap(settings, R.id.ids_st1);
        Asactivity security = AppRule.next(settings, Asactivity.class);
        MineSteps.tap(security, R.id.ll_forget_password);
        ForgetPasswordActivity forget = AppRule.next(security, ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.et_code)).setText("123456");
        // Only the code is typed; moving on relies on verify_code answering with the token vt1,
        // which reset_password must carry later.
        MineSteps.tap(forget.findViewById(R.id.btn_next));
        MySettingPassActivity pass = AppRule.next(forget, MySettingPassActivity.class);
        ((EditText) pass.findViewById(R.id.et_password)).setText("Abc_12345");
        ((EditText) pass.findViewById(R.id.et_password_ok)).setText("Abc_1234");
        // The confirmation is one character short, so the passwords_do_not_match toast appears and
        // the screen stays.
        MineSteps.tap(pass.findViewById(R.id.btn_ok));
        assertEquals(pass.getString(R.string.passwords_do_not_match), ShadowToast.getTextOfLatestToast());
        ((EditText) pass.findViewById(R.id.et_password_ok)).setText("Abc_12345");
        MineSteps.tap(pass.findViewById(R.id.btn_ok));
        AppRule.await(pass::isFinishing);
        // After a successful reset the password screen finishes with result code 1002.
        assertEquals(1002, shadowOf(pass).getResultCode());
        assertTrue(app.request("/user/reset_password").contains("vt1"));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheLoginScreen() throws Exception {
        app.json("POST/user/logout", "{\"code\":200}");
        SettingActivity settings = openSettings();
        PopupWindow popup = confirmExit(settings);
        AppRule.await(settings::isFinishing);
        assertFalse(popup.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // A successful logout stores the user id u1 as preClearConversationId in the "config"
        // preferences.
        assertEquals("u1", settings.getSharedPreferences("config", Context.MODE_PRIVATE).getString("preClearConversationId", ""));

        // Hands the settings result to MainActivity as the system would; MainActivity then
        // finishes and opens login.
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        LoginActivity login = AppRule.next(main, LoginActivity.class);
        // The default is also "", so this passes whether the token was set to "" or removed.
        assertEquals("", main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginToken", ""));
        assertTrue(login.findViewById(R.id.de_login_sign).isShown());
    }

    @Test
    public void failedLogoutKeepsThePopupAndTheLogin() throws Exception {
        app.json("POST/user/logout", "{\"code\":500}");
        SettingActivity settings = openSettings();
        PopupWindow popup = confirmExit(settings);
        // Waits only for the logout request to go out, then checks the failure path: the popup is
        // still showing, the screen is open and the token still reads u1.
        AppRule.await(() -> app.requests().toString().contains("/user/logout"));
        assertTrue(popup.isShowing());
        assertFalse(settings.isFinishing());
        assertEquals("u1", settings.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginToken", ""));
    }
}
