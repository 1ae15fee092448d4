/*
 * Walks the account-security screens reached from the mine tab's settings: password reset, phone
 * change and account cancellation. answers stubs the profile, code sending and code verification
 * for every test. accountSecurity opens Asactivity and waits until the profile reply has filled in
 * the account number. Each test then follows the screens with AppRule.next and checks the toasts,
 * intent extras and requests the flow produced. The token vt1 from verify_code is the value later
 * steps must carry.
 */
package com.valvatro.dexin.secondui.activity.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.myphone.DelUserActivity;
import com.valvatro.dexin.anxinui.myphone.DelUserSuccessActivity;
import com.valvatro.dexin.anxinui.myphone.MyPhoneActivity;
import com.valvatro.dexin.anxinui.myphone.NewPhoneVerificationActivity;
import com.valvatro.dexin.anxinui.myphone.PhoneValidationActivity;
import com.valvatro.dexin.anxinui.myphone.SureCancellActivity;
import com.valvatro.dexin.anxinui.myphone.SureOldPhoneVerificationActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MySettingPassActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.AccountSettingActivity;
import com.valvatro.dexin.ui.activity.ForgetPasswordActivity;
import com.valvatro.dexin.ui.activity.LoginActivity;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Account and security (Mine, account settings): reset password, change phone, cancel the account. */
@RunWith(RobolectricTestRunner.class)
public class AsactivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void answers() throws Exception {
        // The profile reply supplies the phone shown on the phone screens and the number ax001
        // that accountSecurity waits for.
        app.json("user/u1", "{\"code\":200,\"result\":{\"id\":\"u1\",\"phone\":\"13800000000\",\"miaoyin_num\":\"ax001\",\"portraitUri\":\"\"}}");
        app.json("user/send_code", "{\"code\":200}");
        app.json("user/verify_code", "{\"code\":200,\"result\":{\"verification_token\":\"vt1\"}}");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A user's tap on the activity's view (AppRule.click passes MyUtils.isFastClick's 800 ms guard). */
    private static void click(Activity activity, int id) {
        AppRule.click(activity.findViewById(id));
    }

    private static void awaitToast(String text) {
        // Polls because each toast here follows an asynchronous reply, and the latest toast must
        // equal the text exactly.
        AppRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Asactivity accountSecurity() throws Exception {
        MineFragment mine = AppRule.tab(app.signedIn(), R.id.tab_mine, MineFragment.class);
        click(mine.getActivity(), R.id.mine_setting);
        AccountSettingActivity settings = AppRule.next(mine.getActivity(), AccountSettingActivity.class);
        AppRule.click(settings.findViewById(R.id.ll_account_security));
        Asactivity as = AppRule.next(settings, Asactivity.class);
        // The screen fills in the profile after opening, so returning before ax001 shows would
        // race that reply.
        AppRule.await(() -> "ax001".equals(text(as, R.id.ids_st8)));
        return as;
    }

    @Test
    public void resetPasswordVerifiesTheStoredPhone() throws Exception {
        Asactivity as = accountSecurity();
        click(as, R.id.ll_forget_password);
        ForgetPasswordActivity forget = AppRule.next(as, ForgetPasswordActivity.class);
        // Next with no code entered is refused with an empty-code toast.
        AppRule.click(forget.findViewById(R.id.btn_next));
        assertEquals("验证码不可为空", ShadowToast.getTextOfLatestToast());
        AppRule.click(forget.findViewById(R.id.btn_get_code));
        awaitToast("短信已经发送，请注意查收");
        type(forget, R.id.et_code, "123456");
        AppRule.click(forget.findViewById(R.id.btn_next));
        MySettingPassActivity pass = AppRule.next(forget, MySettingPassActivity.class);
        // The password form receives the verify_code token as its codeToken extra.
        assertEquals("vt1", pass.getIntent().getStringExtra("codeToken"));
    }

    @Test
    public void aPhoneChangeVerifiesTheOldNumberThenTheNewOne() throws Exception {
        app.json("user/modify_phone", "{\"code\":200}");
        Asactivity as = accountSecurity();
        click(as, R.id.ids_st2);
        MyPhoneActivity my = AppRule.next(as, MyPhoneActivity.class);
        // The current phone comes from the user/u1 reply.
        assertEquals("当前手机号：13800000000", text(my, R.id.tv_my_phone));
        AppRule.click(my.findViewById(R.id.btn_change_phone));
        SureOldPhoneVerificationActivity old = AppRule.next(my, SureOldPhoneVerificationActivity.class);
        assertEquals("手机号：13800000000", text(old, R.id.tv_my_phone));
        AppRule.click(old.findViewById(R.id.forget_getcode));
        awaitToast("短信已经发送，请注意查收");
        type(old, R.id.et_code, "111111");
        AppRule.click(old.findViewById(R.id.btn_sure));
        NewPhoneVerificationActivity fresh = AppRule.next(old, NewPhoneVerificationActivity.class);

        // A three-digit number is refused with a toast when a code is requested.
        type(fresh, R.id.et_new_phone, "139");
        AppRule.click(fresh.findViewById(R.id.forget_getcode));
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        type(fresh, R.id.et_new_phone, "13900000001");
        AppRule.click(fresh.findViewById(R.id.forget_getcode));
        // The valid number reaches send_code in a JSON body under the phone field.
        AppRule.await(() -> app.request("/user/send_code").contains("\"phone\":\"13900000001\""));
        type(fresh, R.id.et_code, "222222");
        AppRule.click(fresh.findViewById(R.id.btn_sure));
        // On success the screen shows a toast and finishes, and the modify_phone body carries
        // token vt1 from verify_code.
        awaitToast("修改手机成功");
        assertTrue(fresh.isFinishing());
        assertTrue(app.request("/user/modify_phone").contains("vt1"));
    }

    @Test
    public void cancellingTheAccountVerifiesThePhoneAndSignsOut() throws Exception {
        app.json("user/del_user", "{\"code\":200}");
        Asactivity as = accountSecurity();
        AppRule.click(as.findViewById(R.id.ll_del_user));
        DelUserActivity del = AppRule.next(as, DelUserActivity.class);
        assertEquals("安信号：ax001", text(del, R.id.tv_my_number));
        AppRule.click(del.findViewById(R.id.btn_del_user));
        PhoneValidationActivity validation = AppRule.next(del, PhoneValidationActivity.class);
        // The validation screen masks the middle four digits of 13800000000.
        assertEquals("1380****0000", text(validation, R.id.phone));
        // No button is tapped here: the code goes out as the screen opens, so the test only waits
        // for its toast.
        awaitToast("短信已经发送，请注意查收");
        type(validation, R.id.verification_edit, "123456");
        AppRule.click(validation.findViewById(R.id.btn_authentication));
        SureCancellActivity sure = AppRule.next(validation, SureCancellActivity.class);
        // The confirmation screen fills in its phone text asynchronously.
        AppRule.await(() -> "手机号：13800000000".equals(text(sure, R.id.tv_my_phone)));
        AppRule.click(sure.findViewById(R.id.btn_sure));
        DelUserSuccessActivity success = AppRule.next(sure, DelUserSuccessActivity.class);
        AppRule.click(success.findViewById(R.id.btn_sure));
        // Confirming on the success screen leads to LoginActivity, and loginToken in the config
        // preferences then reads empty.
        AppRule.next(success, LoginActivity.class);
        assertEquals("", success.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginToken", ""));
    }
}
