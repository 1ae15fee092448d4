/*
 * Drives the profile reached from the mine tab under Robolectric: name, sex, signature, number and
 * area changes, the QR code and a new portrait. openProfile sets the number-check and auth
 * replies, signs in, taps the mine tab's profile entry and waits for the number-check request. It
 * keeps the main screen and mine fragment in fields so tests can check the tab after a change.
 * Child screens are taken with AppRule.next or built from their captured intent; built ones get
 * their results fed back with receiveResult. Successes are checked on screen, on the mine tab, in
 * the sent request and in the "config" preferences; refusals by toast, an open screen and
 * unchanged preferences.
 */
package com.valvatro.dexin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MyQrCodeActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MySelfdomSignActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyUpdateSexActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyUpdateUserPhotoActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyUserMoreActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.MineSteps;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The profile from the mine tab: name, sex, signature and number changed and shown where the app shows them; the user's QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set in openProfile. The mine fragment is read to check that a changed name or signature also
     * reaches the tab.
     */
    private MainActivity main;
    private MineFragment mine;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals the given string. For
     * a view that is not a ViewGroup the loop never runs, and null means no match anywhere below.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private MyAccountActivity openProfile(int isMy) throws Exception {
        // isMy is sent back as is_my. Most tests use 1; the number test uses 0, after which the
        // number row becomes enabled.
        app.json("POST/user/verify_miaoyin_num", "{\"code\":200,\"result\":{\"is_my\":" + isMy + "}}");
        app.json("POST/user/get_auth", "{\"code\":404}");
        main = app.signedIn();
        mine = AppRule.tab(main, R.id.tab_mine, MineFragment.class);
        MineSteps.tap(mine.getView().findViewById(R.id.start_user_profile));
        MyAccountActivity profile = AppRule.next(main, MyAccountActivity.class);
        // requests().toString() is searched as one string, so this waits until any logged request
        // mentions the number check.
        AppRule.await(() -> app.requests().toString().contains("/user/verify_miaoyin_num"));
        return profile;
    }

    @Test
    public void newNameShowsOnTheProfileAndTheMineTab() throws Exception {
        app.json("POST/user/mod", "{\"code\":200}");
        MyAccountActivity profile = openProfile(1);
        assertEquals("Ann", text(profile, R.id.tv_my_username));
        MineSteps.tap(profile, R.id.rl_my_username);
        UpdateNameActivity update = AppRule.next(profile, UpdateNameActivity.class);
        ((EditText) update.findViewById(R.id.update_name)).setText("Cyd");
        MineSteps.tap(update.findViewById(R.id.text_right));
        AppRule.await(update::isFinishing);
        assertTrue(app.request("/user/mod").contains("Cyd"));
        // The new name shows on the profile and in the mine tab's mine_name without any manual
        // result passing.
        assertEquals("Cyd", text(profile, R.id.tv_my_username));
        assertEquals("Cyd", ((TextView) mine.getView().findViewById(R.id.mine_name)).getText().toString());
    }

    @Test
    public void emptyOrRefusedNameKeepsTheOldOne() throws Exception {
        app.json("POST/user/mod", "{\"code\":500}");
        MyAccountActivity profile = openProfile(1);
        MineSteps.tap(profile, R.id.rl_my_username);
        UpdateNameActivity update = AppRule.next(profile, UpdateNameActivity.class);
        ((EditText) update.findViewById(R.id.update_name)).setText(" ");
        MineSteps.tap(update.findViewById(R.id.text_right));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.update_name)).setText("Cyd");
        MineSteps.tap(update.findViewById(R.id.text_right));
        // For "Cyd" the code 500 reply brings the failure toast, which arrives later, so it is
        // waited for rather than asserted at once.
        AppRule.await(() -> "昵称更改失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
        // The stored nickname stays "Ann", the name the profile showed when opened.
        assertEquals("Ann", update.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginnickname", ""));
    }

    @Test
    public void sexAndSignatureChangeFromMoreInfo() throws Exception {
        app.json("POST/user/mod", "{\"code\":200}");
        MyAccountActivity profile = openProfile(1);
        MineSteps.tap(profile, R.id.ll_more);
        MyUserMoreActivity more = AppRule.next(profile, MyUserMoreActivity.class);

        MineSteps.tap(more, R.id.ll_sex);
        // The sex screen is built from the captured intent because a started intent is only
        // recorded here, not launched.
        Intent sexIntent = AppRule.nextIntent(more);
        MyUpdateSexActivity sex = org.robolectric.Robolectric.buildActivity(MyUpdateSexActivity.class, sexIntent).setup().get();
        MineSteps.tap(sex.findViewById(R.id.ll_sex_girl));
        MineSteps.tap(sex.findViewById(R.id.text_right));
        AppRule.await(sex::isFinishing);
        // Picking the girl row saves mySex as 2, which the more-info screen shows as "女" once the
        // result is passed back.
        assertEquals(2, sex.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("mySex", 0));
        shadowOf(more).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(more, R.id.tv_sex));

        MineSteps.tap(more, R.id.ll_msg);
        MySelfdomSignActivity sign = AppRule.next(more, MySelfdomSignActivity.class);
        ((EditText) sign.findViewById(R.id.et_sign)).setText("carpe diem");
        MineSteps.tap(sign.findViewById(R.id.btn_ok));
        AppRule.await(sign::isFinishing);
        assertTrue(app.request("/user/mod").contains("carpe diem"));
        assertEquals("carpe diem", text(more, R.id.tv_msg));
        // The new signature shows on the more-info screen and in the mine tab's tv_details.
        assertEquals("carpe diem", ((TextView) mine.getView().findViewById(R.id.tv_details)).getText().toString());
    }

    @Test
    public void refusedSignatureIsNotSavedAndTheScreenStays() throws Exception {
        app.json("POST/user/mod", "{\"code\":500,\"message\":\"refused\"}");
        MyAccountActivity profile = openProfile(1);
        MineSteps.tap(profile, R.id.ll_more);
        MyUserMoreActivity more = AppRule.next(profile, MyUserMoreActivity.class);
        MineSteps.tap(more, R.id.ll_msg);
        MySelfdomSignActivity sign = AppRule.next(more, MySelfdomSignActivity.class);
        ((EditText) sign.findViewById(R.id.et_sign)).setText("carpe diem");
        MineSteps.tap(sign.findViewById(R.id.btn_ok));
        // showedToast checks every toast shown, not just the latest, so the success toast can be
        // ruled out below.
        AppRule.await(() -> ShadowToast.showedToast("个性签名更改失败！"));
        assertFalse(sign.isFinishing());
        assertFalse(ShadowToast.showedToast("个性签名更改成功！"));
        // The refused signature leaves no myIdiograph key at all in "config".
        assertFalse(sign.getSharedPreferences("config", Context.MODE_PRIVATE).contains("myIdiograph"));
    }

    @Test
    public void numberChangesOnceThenTheRowLocks() throws Exception {
        app.json("POST/user/set_my_num", "{\"code\":200}");
        MyAccountActivity profile = openProfile(0);
        // The number row becomes enabled only after the check answers is_my 0, so the tap waits
        // for it.
        AppRule.await(() -> profile.findViewById(R.id.rl_miaoyin_num).isEnabled());
        MineSteps.tap(profile, R.id.rl_miaoyin_num);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A confirm dialog sits between the row and the editor, and its "确定" button is found by
        // its text.
        MineSteps.tap(withText(dialog.getWindow().getDecorView(), "确定"));
        Intent numIntent = AppRule.nextIntent(profile);
        UpdateMiaoyinNumActivity number = org.robolectric.Robolectric.buildActivity(UpdateMiaoyinNumActivity.class, numIntent).setup().get();
        ((EditText) number.findViewById(R.id.update_name)).setText("ax12");
        MineSteps.tap(number.findViewById(R.id.text_right));
        // "ax12" has 4 characters and is refused by the 8-character minimum; "ax123456" has
        // exactly 8 and is accepted.
        assertEquals("安信号最少为8位", ShadowToast.getTextOfLatestToast());
        ((EditText) number.findViewById(R.id.update_name)).setText("ax123456");
        MineSteps.tap(number.findViewById(R.id.text_right));
        AppRule.await(number::isFinishing);
        assertTrue(app.request("/user/set_my_num").contains("ax123456"));
        shadowOf(profile).receiveResult(numIntent, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());
        assertEquals("ax123456", text(profile, R.id.tv_miao_yin_hao));
        // After the result is passed back, the new number shows and the row is disabled, so the
        // number changes only once.
        assertFalse(profile.findViewById(R.id.rl_miaoyin_num).isEnabled());
    }

    @Test
    public void areaChangesFromMoreInfo() throws Exception {
        app.json("POST/user/mod", "{\"code\":200}");
        MyAccountActivity profile = openProfile(1);
        MineSteps.tap(profile, R.id.ll_more);
        MyUserMoreActivity more = AppRule.next(profile, MyUserMoreActivity.class);
        MineSteps.tap(more, R.id.ll_address);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One place is picked per level, from province down to street. Each tap replaces the
        // list's rows, so the list is fetched again from the popup on every pass.
        for (String place : new String[]{"广东", "深圳市", "南山区", "粤海街道"}) {
            ListView list = popup.getContentView().findViewById(R.id.listview);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // getView with a null convertView builds a fresh row only to read its name; the
                // tap then goes to the row actually shown at that position.
                TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
                if (place.equals(row.getText().toString())) {
                    MineSteps.tap(MineSteps.shown(list, i).findViewById(R.id.tv_name));
                }
            }
        }
        MineSteps.tap(popup.getContentView().findViewById(R.id.tv_sure));
        AppRule.await(() -> "地址更改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The request carries the four picked places plus country 中国, which was not picked, with
        // keys in alphabetical order.
        assertTrue(app.request("/user/mod").contains("{\"city\":\"深圳市\",\"country\":\"中国\",\"county\":\"南山区\",\"province\":\"广东\",\"town\":\"粤海街道\"}"));
        // The more-info screen joins the four places with single spaces.
        assertEquals("广东 深圳市 南山区 粤海街道", text(more, R.id.tv_address));
    }

    @Test
    public void withoutACachedPortraitTheQrCodeIsStillMade() throws Exception {
        MyAccountActivity profile = openProfile(1);
        // An empty loginPortrait shows this run takes the path with no cached portrait.
        assertEquals("", profile.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginPortrait", ""));
        MineSteps.tap(profile, R.id.rl_qr_code);
        MyQrCodeActivity qr = AppRule.next(profile, MyQrCodeActivity.class);
        ImageView code = qr.findViewById(R.id.iv_qr);
        // made on a worker thread, set through the screen's handler
        AppRule.await(() -> code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap() != null);
    }

    @Test
    public void newPhotoGoesToStorageWithTheServersToken() throws Exception {
        app.storage("img.example", "user/avatar/a.png"); // the upload, at the API host
        app.json("user/mod", "{\"code\":200}");
        // Both storage permissions are granted up front so the photo screen can go on to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyAccountActivity profile = openProfile(1);
        MineSteps.tap(profile, R.id.rl_my_portrait);
        MyUpdateUserPhotoActivity photo = AppRule.next(profile, MyUpdateUserPhotoActivity.class);
        MineSteps.tap(photo.getHeadRightButton());
        // The head button opens a dialog, and its album option "从手机相册选择" is found by its text.
        MineSteps.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择"));
        Intent pick = AppRule.nextIntent(photo);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(photo.getCacheDir(), "picked.jpg");
        // The file is written into the cache dir so the Uri handed back points at an existing file
        // with content.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // RESULT_OK with the file's Uri as data is the picker answer the photo screen reads.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // uploaded with the server's token, then the new address is saved as the portrait
        AppRule.await(() -> app.requests().toString().contains("/user/mod"));
        // The saved portrait address is the storage host joined to the object key given to
        // app.storage.
        assertTrue(app.request("/user/mod").contains("http://img.example/user/avatar/a.png"));
        AppRule.await(() -> "http://img.example/user/avatar/a.png".equals(photo.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginPortrait", "")));
    }
}
