/*
 * Tests the registration flow that starts from the login screen's register link, using canned
 * replies set through AppRule. The main test goes through the SMS code, the image-code dialog
 * (first refused, then accepted), and the result handed back to login. It then signs in, sets the
 * nickname on the profile screen, joins two interest groups, and ends on MainActivity. Results
 * between activities are passed by hand: each test keeps the intent an activity started for a
 * result and feeds the child's result back with receiveResult. Other tests check the area-code
 * picker and the error toasts.
 */
package com.valvatro.dexin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.main.ChooseAreaActivity;
import com.valvatro.dexin.secondui.activity.main.SettingInfoActivity;
import com.valvatro.dexin.secondui.activity.main.selectgroup.SelectGroupAcitivity;
import com.valvatro.dexin.secondui.view.dialog.VerifyCodeDialogFragment;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register from the login screen: SMS code, image code, back to login, then name, interest groups, main. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public AppRule app = new AppRule();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls because most toasts in these tests follow a network reply.
     */
    private static void awaitToast(String text) {
        AppRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The register screen from the login screen's link, with a code sent to the phone. */
    private RegisterActivity registerWithCodeSent(LoginActivity login, String phone) throws Exception {
        // The phone is reported free and the send succeeds, so the get-code click ends with the
        // code-sent toast.
        app.json("user/check_phone_available", "{\"code\":200,\"result\":true}");
        app.json("user/send_code", "{\"code\":200}");
        AppRule.click(login.findViewById(R.id.de_login_register));
        RegisterActivity register = AppRule.next(login, RegisterActivity.class);
        type(register, R.id.reg_phone, phone);
        AppRule.click(register.findViewById(R.id.reg_getcode));
        awaitToast(register.getString(R.string.messge_send));
        return register;
    }

    /**
     * Waits until the list found under parent has more than position items, then scrolls there so
     * that a holder gets bound, then waits for that holder and returns its row view.
     */
    private static View child(View parent, int listId, int position) {
        RecyclerView list = parent.findViewById(listId);
        AppRule.await(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        AppRule.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newUserRegistersSetsANamePicksGroupsAndLandsOnMain() throws Exception {
        // Replies for the whole path: a code check giving vt8, an image code, an IP from cityjson,
        // a first register refusal, a login as r8 whose profile has an empty nickname, a nickname
        // change refused with 1020, and a group shop holding two groups under Pets.
        app.json("user/verify_code", "{\"code\":200,\"result\":{\"verification_token\":\"vt8\"}}");
        app.json("verify/img_code", "{\"code\":200,\"result\":{\"img\":\"aW1n\"}}");
        app.json("cityjson", "var returnCitySN = {\"cip\":\"10.0.0.8\"};");
        app.json("user/register", "{\"code\":400,\"message\":\"image code refused\"}");
        app.json("user/login", "{\"code\":200,\"result\":{\"id\":\"r8\",\"token\":\"r8\"}}");
        app.json("user/r8", "{\"code\":200,\"result\":{\"id\":\"r8\",\"nickname\":\"\",\"portraitUri\":\"p8.png\"}}");
        app.json("user/mod", "{\"code\":1020}");
        app.json("group/interest_group_shop", "{\"code\":200,\"result\":[{\"name\":\"Pets\",\"child\":["
                + "{\"group_id\":\"g81\",\"name\":\"Cats\"},{\"group_id\":\"g82\",\"name\":\"Dogs\"}]}]}");
        app.json("group/g81", "{\"code\":200,\"result\":{\"id\":\"g81\",\"memberCount\":1,\"maxMemberCount\":100}}");
        app.json("group/g82", "{\"code\":200,\"result\":{\"id\":\"g82\",\"memberCount\":1,\"maxMemberCount\":100}}");
        app.json("group/join_new", "{\"code\":200}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = registerWithCodeSent(login, "13800000008");
        // The intent that login started for a result is kept, so the register screen's result can
        // be handed back to login later.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;

        type(register, R.id.reg_code, "123456");
        type(register, R.id.reg_password, "abc12345");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        // With the code, password and agreement box all set, register opens the image-code dialog;
        // the loop scans the fragment manager until that dialog exists and has a view.
        AppRule.click(register.findViewById(R.id.reg_button));
        VerifyCodeDialogFragment[] dialog = new VerifyCodeDialogFragment[1];
        AppRule.await(() -> {
            for (Fragment f : register.getSupportFragmentManager().getFragments()) {
                if (f instanceof VerifyCodeDialogFragment) dialog[0] = (VerifyCodeDialogFragment) f;
            }
            return dialog[0] != null && dialog[0].getView() != null;
        });
        // Confirm is first clicked with the image field untouched, and the register reply set
        // above refuses it.
        View confirm = dialog[0].getView().findViewById(R.id.btn_verify_code);
        AppRule.click(confirm);
        awaitToast("image code refused");
        // Splitting on the path gives three pieces when it appears twice, so this waits until the
        // image code has been fetched a second time after the refusal.
        AppRule.await(() -> app.requests().toString().split("/verify/img_code").length == 3);
        // A second reply for the same path replaces the refusal, so the next confirm succeeds.
        app.json("user/register", "{\"code\":200,\"result\":{\"id\":\"r8\"}}");
        ((EditText) dialog[0].getView().findViewById(R.id.et_input_verify_code)).setText("x7k2");
        AppRule.click(confirm);
        // A successful register finishes the screen, and its request must carry the typed image
        // code, the vt8 token from verify_code and the IP from cityjson.
        AppRule.await(register::isFinishing);
        String body = app.request("/user/register");
        assertTrue(body, body.contains("\"code_login\":\"x7k2\"") && body.contains("\"verification_token\":\"vt8\"") && body.contains("10.0.0.8"));
        // Result code 1001 is passed back to login, which then fills its phone field with the
        // registered number.
        assertEquals(1001, shadowOf(register).getResultCode());

        shadowOf(login).receiveResult(toRegister, 1001, shadowOf(register).getResultIntent());
        assertEquals("13800000008", ((TextView) login.findViewById(R.id.de_login_phone)).getText().toString());
        // Signing in as r8 now opens the profile screen rather than main.
        AppRule.click(login.findViewById(R.id.de_login_sign));
        SettingInfoActivity info = AppRule.next(login, SettingInfoActivity.class);
        // its loading dialog closes once the region file's version is asked for (no newer one here)
        AppRule.await(() -> app.requests().toString().contains("/misc/get_area") && !ShadowDialog.getLatestDialog().isShowing());
        // Next with no nickname gives the fill-in toast at once; with Neo typed, the 1020 reply to
        // user/mod gives the nickname-error toast; once user/mod answers 200, next moves on to
        // group picking.
        AppRule.click(info.findViewById(R.id.ib_next));
        assertEquals("请填写完资料..", ShadowToast.getTextOfLatestToast());
        type(info, R.id.ids_user, "Neo");
        AppRule.click(info.findViewById(R.id.ib_next));
        awaitToast("昵称有误，请重新输入！");
        app.json("user/mod", "{\"code\":200}");
        AppRule.click(info.findViewById(R.id.ib_next));
        SelectGroupAcitivity groups = AppRule.next(info, SelectGroupAcitivity.class);
        assertTrue(app.request("/user/mod").contains("Neo"));

        // Opening the first category, Pets, shows its groups inside ll_group_details; each of the
        // two is joined, and its button must change to the joined label before the next one is
        // clicked.
        AppRule.click(child(groups.getWindow().getDecorView(), R.id.rl_group, 0));
        LinearLayout details = groups.findViewById(R.id.ll_group_details);
        for (int i = 0; i < 2; i++) {
            View join = child(details.getChildAt(0), R.id.rl_group_detail_list, i).findViewById(R.id.btn_join);
            AppRule.click(join);
            AppRule.await(() -> "已加入".equals(((TextView) join).getText().toString()));
        }
        // The tip counts the joined groups, so it must read the add_group_amount text for 2.
        assertEquals(groups.getString(R.string.add_group_amount, 2),
                ((TextView) groups.findViewById(R.id.tv_group_tips)).getText().toString());
        AppRule.click(groups.findViewById(R.id.ib_next));
        AppRule.next(groups, MainActivity.class);
    }

    @Test
    public void aPickedAreaCodeIsShownAndSetsThePhoneLength() throws Exception {
        // Two country codes are offered; position 1 is Hong Kong with the prefix 852.
        app.json("misc/get_country_code", "{\"code\":200,\"result\":[{\"country\":\"China\",\"mobile_prefix\":\"86\"},"
                + "{\"country\":\"Hong Kong\",\"mobile_prefix\":\"852\"}]}");
        app.json("user/check_phone_available", "{\"code\":200,\"result\":true}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRule.click(login.findViewById(R.id.de_login_register));
        RegisterActivity register = AppRule.next(login, RegisterActivity.class);
        AppRule.click(register.findViewById(R.id.tv_area_code));
        // The intent register started for a result is used to build ChooseAreaActivity directly,
        // and the picked row's result is delivered back to register.
        Intent toArea = shadowOf(register).getNextStartedActivityForResult().intent;
        ChooseAreaActivity area = Robolectric.buildActivity(ChooseAreaActivity.class, toArea).setup().get();
        AppRule.click(child(area.getWindow().getDecorView(), R.id.rv_choose_area, 1));
        shadowOf(register).receiveResult(toArea, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("+852", ((TextView) register.findViewById(R.id.tv_area_code)).getText().toString());

        // With +852 set, an 11-digit number is refused with the format error, while the 8-digit
        // one passes and is checked with nationCode 852.
        type(register, R.id.reg_phone, "13800000058");
        AppRule.click(register.findViewById(R.id.reg_getcode));
        assertEquals(register.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        type(register, R.id.reg_phone, "61234567");
        AppRule.click(register.findViewById(R.id.reg_getcode));
        AppRule.await(() -> app.requests().toString().contains("check_phone_available"));
        assertTrue(app.request("/user/check_phone_available").contains("\"nationCode\":\"852\""));
    }

    @Test
    public void emptyFieldsATakenNumberAndAWrongCodeShowTheirMessages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRule.click(login.findViewById(R.id.de_login_register));
        RegisterActivity register = AppRule.next(login, RegisterActivity.class);
        // Get-code with no phone typed gives the empty-phone toast at once.
        AppRule.click(register.findViewById(R.id.reg_getcode));
        assertEquals("手机号不可以为空", ShadowToast.getTextOfLatestToast());
        // A false result means the number is already taken.
        app.json("user/check_phone_available", "{\"code\":200,\"result\":false}");
        type(register, R.id.reg_phone, "13800000018");
        AppRule.click(register.findViewById(R.id.reg_getcode));
        awaitToast(register.getString(R.string.phone_number_has_been_registered));

        // A fresh register screen with a code sent; register is pressed with no code typed, so
        // code_is_null shows before any check.
        register = registerWithCodeSent(login, "13800000028");
        type(register, R.id.reg_password, "abc12345");
        AppRule.click(register.findViewById(R.id.reg_button));
        assertEquals(register.getString(R.string.code_is_null), ShadowToast.getTextOfLatestToast());

        // A typed code refused by verify_code gives the error toast, adds no image-code dialog
        // fragment and starts nothing.
        app.json("user/verify_code", "{\"code\":1000}");
        type(register, R.id.reg_code, "000000");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        AppRule.click(register.findViewById(R.id.reg_button));
        awaitToast(register.getString(R.string.verification_code_error));
        assertTrue(register.getSupportFragmentManager().getFragments().isEmpty());
        assertNull(shadowOf(register).peekNextStartedActivity());
    }
}
