/*
 * Drives the poster creation forms reached from the poster union on the Find tab. It covers the
 * link form, with its type picker, its banner picked from a gallery and then cropped, and its
 * computed total; the order of the picture form's validation rules; and adding gallery pictures to
 * the picture grid. openCreate sets the list and shop-type replies, walks Find, the union, its add
 * button and the action chooser, and returns the form screen. Each validation case changes one
 * field, taps submit and compares the latest toast. Gallery and crop results are fed back by hand
 * through Robolectric's ShadowActivity.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import static com.valvatro.dexin.testing.Screens.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valvatro.dexin.testing.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragment;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Creating a link or a picture poster from the union's add button: the form, its picked banner, type and total, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class CreateLinkPosterFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * kind is the view id of the chooser entry to click, either link or picture; the two shop
     * types returned here fill the type picker.
     */
    private ToolbarContentActivity openCreate(int kind) throws Exception {
        app.json("advertising/get_adsense_list", "{\"code\":200,\"result\":[]}");
        app.json("advertising/get_shop_type", "{\"code\":200,\"result\":[{\"id\":4,\"name\":\"Food\"},{\"id\":5,\"name\":\"Travel\"}]}");
        FindModuleFragment find = AppRule.tab(app.signedIn(), R.id.tab_find, FindModuleFragment.class);
        AppRule.click(find.getView().findViewById(R.id.tv_ad));
        ContentActivity union = AppRule.next(find.getActivity(), ContentActivity.class);
        AppRule.click(fragment(union, PosterUnionFragment.class).getView().findViewById(R.id.btn_add_ad));
        AppRule.click(fragment(union, ActionSelectionFragment.class).getView().findViewById(kind));
        return AppRule.next(union, ToolbarContentActivity.class);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so a submit that shows no toast would be judged against
     * an earlier toast's text.
     */
    private static void submitSays(View form, String message) {
        AppRule.click(form.findViewById(R.id.btn_poster_submit));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkPosterFormTakesItsBannerTypeAndTotal() throws Exception {
        // The permissions are granted first so that the banner picker is not halted by a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ToolbarContentActivity create = openCreate(R.id.tv_link_adv);
        View form = fragment(create, CreateLinkPosterFragment.class).getView();
        type(form, R.id.et_poster_title, "Fresh tea sale today");
        type(form, R.id.et_poster_link, "http://tea.example");

        AppRule.click(form.findViewById(R.id.tv_poster_type));
        AppRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming without moving the picker picks the first type, which is why the label
        // becomes Food.
        AppRule.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppRule.await(() -> "Food".equals(text(form, R.id.tv_poster_type)));

        AppRule.click(form.findViewById(R.id.btn_poster_banner));
        Dialog options = ShadowDialog.getLatestDialog();
        // The option list is found by walking the dialog's decor view; position 1 is the choice
        // that starts the gallery for a result.
        ListView choices = findList(options.getWindow().getDecorView());
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(create).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add("/sdcard/DCIM/tea.jpg");
        // Picked paths come back as a string list under key_result_data.
        shadowOf(create).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_result_data", picked));
        // After the gallery result the form starts a crop request on the picked path, naming an
        // output uri in its extras.
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("/sdcard/DCIM/tea.jpg", crop.intent.getData().getPath());
        // The crop output file is created and given three bytes before the crop result is
        // delivered, so the form finds a non-empty file.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        assertTrue(cropped.createNewFile());
        java.nio.file.Files.write(cropped.toPath(), new byte[]{1, 2, 3});
        shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Once a banner is set the image view replaces the add button.
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_poster_banner).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.btn_poster_banner).getVisibility());

        type(form, R.id.et_poster_out_price, "0.5");
        type(form, R.id.et_poster_count, "400");
        // The total is price times count: 0.5 × 400 = 200, shown with two decimals and a unit, and
        // the submit label repeats it.
        assertEquals("200.00元", text(form, R.id.et_poster_total));
        assertEquals("支付并提交审核(¥200.00)", text(form, R.id.btn_poster_submit));
        type(form, R.id.et_poster_count, "100");
        // 100 is below the minimum of 200 that the toast states, so submitting stops at this rule.
        submitSays(form, "点击次数最少200，最多100000");
        type(form, R.id.et_poster_count, "400");
        // The count goes back to a valid 400, so the next failure can only be the empty link.
        type(form, R.id.et_poster_link, "");
        submitSays(form, "请输入推广网址");
        // The uploaded banner's address must come back under this host in the create request.
        app.storage("img.example", "k"); // the upload, at the API host
        app.json("advertising/create", "{\"code\":200,\"result\":\"{\\\"id\\\":\\\"o5\\\"}\"}");
        type(form, R.id.et_poster_link, "http://tea.example");
        AppRule.click(form.findViewById(R.id.btn_poster_submit));
        CreateLinkPosterFragment owner = fragment(create, CreateLinkPosterFragment.class);
        // The pay dialog appears only after create succeeds, so the request body is read after
        // that point.
        AppRule.await(() -> owner.getChildFragmentManager().findFragmentByTag("payDialogFragment") != null);
        String saved = app.request("/advertising/create");
        assertTrue(saved, saved.contains("Fresh tea sale today") && saved.contains("http://img.example/"));
    }

    @Test
    public void pictureFormRulesComeInOrder() throws Exception {
        ToolbarContentActivity create = openCreate(R.id.tv_picture_adv);
        View form = fragment(create, CreatePicturePosterFragment.class).getView();
        type(form, R.id.et_poster_out_price, "0.5");
        type(form, R.id.et_poster_count, "400");
        // Price and count are valid first, so the missing title is the first rule hit.
        submitSays(form, "请输入主标题");
        type(form, R.id.et_poster_title, "Short");
        // "Short" has 5 characters, under the 8-character minimum.
        submitSays(form, "主标题不能少于8个字");
        type(form, R.id.et_poster_title, "Fresh tea sale today");
        // "Tea" has 3 characters and is rejected, while the empty subtitle typed next passes
        // through to the image rule.
        type(form, R.id.et_poster_sub_title, "Tea");
        submitSays(form, "副标题不能少于8个字");
        type(form, R.id.et_poster_sub_title, "");
        submitSays(form, "请选择广告图片");
        // 0.05 × 400 would be 20, yet the total reads 0元 and submit turns disabled, so this price
        // is refused before any total is formed.
        type(form, R.id.et_poster_out_price, "0.05");
        assertEquals("0元", text(form, R.id.et_poster_total));
        assertEquals(false, form.findViewById(R.id.btn_poster_submit).isEnabled());
    }

    @Test
    public void picturesAreAddedToThePosterGrid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ToolbarContentActivity create = openCreate(R.id.tv_picture_adv);
        RecyclerView grid = fragment(create, CreatePicturePosterFragment.class).getView().findViewById(R.id.rv_poster_images);
        // The grid's first cell is the one that opens the picture options.
        AppRule.click(Screens.layout(grid).getChildAt(0).findViewById(R.id.network_img));
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        ArrayList<String> picked = new ArrayList<>();
        picked.add("/sdcard/DCIM/tea.jpg");
        picked.add("/sdcard/DCIM/cup.jpg");
        Intent gallery = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_result_data", picked));
        Screens.layout(grid);
        // The two picked pictures plus the add cell make three children.
        assertEquals(3, grid.getChildCount());
        // The second cell starts at 360 pixels, so the cells sit side by side in a row instead of
        // being stacked.
        assertEquals(360, grid.getChildAt(1).getLeft());
    }

    /** The first list under root. */
    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        // The search is depth first in child order; it returns the first ListView found, or null
        // when the tree has none.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
