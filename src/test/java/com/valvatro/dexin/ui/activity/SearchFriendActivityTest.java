/*
 * Drives the add-friend screen's scan end to end under Robolectric with native graphics. scan
 * grants the camera permission, clicks the scan row, and checks that the scanner was started. It
 * then builds the capture screen from that intent, with a generated PNG as its data. returnResult
 * passes the scanner's outcome back through the add-friend screen's shadow. The scanIntent field
 * carries the request from scan to returnResult, so each returnResult must follow the scan it
 * answers. The tests cover a user code, a group code, a blank picture and a code of a form the app
 * refuses.
 */
package com.valvatro.dexin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.activity.group.ApplyGroupActivity;
import com.valvatro.dexin.secondui.zxing.act.CaptureActivity;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Scanning from the add-friend screen: the camera's picture is decoded by zxing and a user's code opens the profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchFriendActivityTest {

    @Rule
    public AppRule app = new AppRule();
    /**
     * Holds the PNG files that picture writes; JUnit deletes the folder after each test, so no
     * picture outlives its test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A PNG of the text as a QR code (or a blank picture for null), as the camera would hand it over. */
    private Uri picture(String text) throws Exception {
        // The bitmap and the QR matrix are both 240 by 240, so each matrix cell maps to one pixel
        // with no scaling. A null text leaves the picture all white, with no code to find.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // QRCodeWriter pads the symbol with a quiet margin to fill the requested size, so the
            // loops below cover every cell of the matrix.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the module edges reach the decoder intact; Android ignores the
            // quality argument for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The capture screen reads the picture from this file URI, which scan sets as the data of
        // the scanner's intent.
        return Uri.fromFile(file);
    }

    /**
     * Set by scan and read by returnResult, so the result goes back against the same intent the
     * add-friend screen started for a result.
     */
    private Intent scanIntent;

    /** Hands the scanner's result back to the add-friend screen. */
    private void returnResult(SearchFriendActivity add, CaptureActivity capture) {
        // receiveResult looks up the request that was started with this intent and calls the
        // screen's result callback with the scanner's code and data.
        shadowOf(add).receiveResult(scanIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** The add-friend screen's scan, the camera handing over the picture of text. */
    private CaptureActivity scan(SearchFriendActivity add, String text) throws Exception {
        // The permission is granted before the click so that the click can go on to start the
        // scanner, which the next lines assert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRule.click(add.findViewById(R.id.scan_layout));
        scanIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());
        // The request intent is copied and given the picture as its data. setup takes the scanner
        // through create, start and resume, so decoding has already run when this returns; the
        // blank-picture test reads its toast right after.
        return Robolectric.buildActivity(CaptureActivity.class, new Intent(scanIntent).setData(picture(text))).setup().get();
    }

    @Test
    public void aScannedUserCodeOpensTheUsersProfile() throws Exception {
        app.json("user/u7", "{\"code\":200,\"result\":{\"id\":\"u7\",\"nickname\":\"Gus\",\"portraitUri\":\"\"}}");
        app.signedIn();
        SearchFriendActivity add = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        // The id after the double colon, u7, is the user whose answer is set above. The profile
        // intent carries that user parsed as a Friend.
        CaptureActivity capture = scan(add, "http://qr.messenger.example/user::u7");
        returnResult(add, capture);
        Intent profile = AppRule.nextIntent(add);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Gus", profile.<Friend>getParcelableExtra("friend").getName());
    }

    @Test
    public void aPictureWithoutACodeStaysAndAForeignCodeIsRefused() throws Exception {
        app.signedIn();
        SearchFriendActivity add = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        // A picture with no code leaves the scanner open with a toast, so this test hands no
        // result back for it.
        CaptureActivity blank = scan(add, null);
        assertEquals("未发现二维码/条码", ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());
        // This text decodes but does not have the form of the app's links, so the add-friend
        // screen refuses it with a toast after the result comes back.
        CaptureActivity foreign = scan(add, "hello::world");
        returnResult(add, foreign);
        assertEquals("二维码无法识别，请使用正确的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedGroupCodeOpensTheGroupToJoin() throws Exception {
        // memberCount 4 is what the join screen shows in tv_num. join_new has to answer 200 for
        // the confirm click to go on and open the group chat.
        app.json("group/g8", "{\"code\":200,\"result\":{\"id\":\"g8\",\"name\":\"Hikers\",\"creatorId\":\"u9\",\"type\":1,"
                + "\"memberCount\":4,\"maxMemberCount\":50,\"isJoin\":0,\"is_open\":0}}");
        app.json("group/join_new", "{\"code\":200}");
        app.signedIn();
        SearchFriendActivity add = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        returnResult(add, scan(add, "http://qr.messenger.example/group::g8"));
        ApplyGroupActivity apply = AppRule.next(add, ApplyGroupActivity.class);
        assertEquals("(共4人)", ((TextView) apply.findViewById(R.id.tv_num)).getText().toString());
        AppRule.click(apply.findViewById(R.id.btn_affirm));
        // Joining opens a conversation whose targetId is the group id, and the body sent to
        // join_new names the same group.
        assertEquals("g8", AppRule.nextIntent(apply).getData().getQueryParameter("targetId"));
        assertTrue(app.request("/group/join_new").contains("\"groupId\":\"g8\""));
    }
}
