/*
 * Covers WeChat sign-in: LoginActivity's WeChat button when the WeChat app is absent, and
 * WXEntryActivity handling SendAuth responses. A cancelled response starts nothing. An accepted
 * one carrying a code leads to BindingFirstActivity and then BindingTwoActivity, where asking for
 * an SMS code turns the button into a countdown.
 */
package com.valvatro.dexin.secondui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valvatro.dexin.R;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.LoginActivity;
import com.valvatro.dexin.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in: without the WeChat app the login screen says so; WeChat's accepted answer goes on to binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class BindingFirstActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void weChatSignInWithoutTheWeChatAppSaysSoAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRule.click(login.findViewById(R.id.de_login_wechat));
        // The button shows the login_wechat_missing text and starts no activity, so the user stays
        // on the login screen.
        assertEquals(login.getString(R.string.login_wechat_missing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anAcceptedWeChatAnswerGoesOnToBindAPhone() {
        // Set up with no intent from WeChat, the entry screen finishes at once; onResp is still
        // called on it to check that a cancelled answer starts nothing.
        WXEntryActivity notFromWeChat = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(notFromWeChat.isFinishing());
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        notFromWeChat.onResp(refused);
        assertNull(shadowOf(notFromWeChat).peekNextStartedActivity());

        // Only created, not started or resumed, before the accepted answer with code wx-code-1 is
        // handed to it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp accepted = new SendAuth.Resp();
        accepted.errCode = BaseResp.ErrCode.ERR_OK;
        accepted.code = "wx-code-1";
        entry.onResp(accepted);
        BindingFirstActivity first = AppRule.next(entry, BindingFirstActivity.class);
        AppRule.click(first.findViewById(R.id.ids_login));
        BindingTwoActivity two = AppRule.next(first, BindingTwoActivity.class);
        AppRule.click(two.findViewById(R.id.ids_getModify));
        // After the click, the SMS button's label becomes the 60-second retry countdown.
        assertEquals("60秒后重试", ((TextView) two.findViewById(R.id.ids_getModify)).getText().toString());
    }
}
