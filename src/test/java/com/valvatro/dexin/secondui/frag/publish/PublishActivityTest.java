/*
 * Drives publishing from the Find tab's publish sheet: a text post, an empty post that sends
 * nothing, a refused post that keeps the screen open, and a post of two pictures chosen in the
 * media selector. sheet, selector, picked and mediaStore are public static so other tests can take
 * the same path. The media store is answered by the nested Media provider, whose static rows map
 * mediaStore fills before registering it under MediaStore.AUTHORITY. Pictures are real JPEG files
 * in a temporary folder, so the selector and the upload have files to read.
 */
package com.valvatro.dexin.secondui.frag.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.find.bbs.MyRealseActivity;
import com.valvatro.dexin.secondui.activity.publish.view.MediaSelectorActivity;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragment;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragmentTest;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Publishing from the find tab: a text post, a post of two pictures picked in the media selector, an empty or refused post. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Rule
    public AppRule app = new AppRule();
    /**
     * TemporaryFolder deletes the picture files after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The publish sheet, opened from the find tab's publish button. */
    public static PublishActionFragment sheet(MainActivity main) {
        FindModuleFragment find = AppRule.tab(main, R.id.tab_find, FindModuleFragment.class);
        AppRule.click(find.getView().findViewById(R.id.btn_release));
        // A one-element array lets the lambda store the found sheet, because a lambda can only
        // capture effectively final locals.
        PublishActionFragment[] sheet = new PublishActionFragment[1];
        AppRule.await(() -> (sheet[0] = sheetIn(main.getSupportFragmentManager())) != null);
        return sheet[0];
    }

    /**
     * The search is depth first through each fragment's child manager; it returns the first
     * PublishActionFragment found, or null.
     */
    private static PublishActionFragment sheetIn(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            PublishActionFragment sheet = fragment instanceof PublishActionFragment ? (PublishActionFragment) fragment
                    : sheetIn(fragment.getChildFragmentManager());
            if (sheet != null) {
                return sheet;
            }
        }
        return null;
    }

    /**
     * Signs in, opens the writing screen, types the text and taps release, then leaves checking
     * the outcome to the caller.
     */
    private PublishActivity write(String text) throws Exception {
        MainActivity main = app.signedIn();
        AppRule.click(sheet(main).getView().findViewById(R.id.iv_write_action));
        PublishActivity publish = AppRule.next(main, PublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText(text);
        AppRule.click(publish.findViewById(R.id.btn_release));
        return publish;
    }

    @Test
    public void aTextPostIsPublishedAndMyPostsOpen() throws Exception {
        // Here code is the string "200", not a number.
        app.json("POST/Pub/sns_text", "{\"code\":\"200\"}");
        PublishActivity publish = write("hello all");
        Intent next = AppRule.nextIntent(publish);
        assertEquals(MyRealseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(publish.isFinishing());
        // A successful publish finishes the screen, opens the user's posts and shows the success
        // toast.
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.publish_success)));
        assertTrue(app.request("/Pub/sns_text").contains("hello all"));
    }

    @Test
    public void anEmptyPostIsNotSentAndARefusedOneStays() throws Exception {
        // Whitespace-only text counts as empty: a toast is shown and no request goes to any /Pub/
        // path.
        PublishActivity empty = write("  ");
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertTrue(app.requests().stream().noneMatch(r -> r.contains("/Pub/")));
        empty.finish();

        // On code 500 the message is shown as a toast, the release button is enabled again and the
        // screen stays open.
        app.json("POST/Pub/sns_text", "{\"code\":\"500\",\"message\":\"busy\"}");
        PublishActivity refused = write("hello");
        AppRule.await(() -> ShadowToast.showedToast("busy"));
        assertTrue(refused.findViewById(R.id.btn_release).isEnabled());
        assertTrue(!refused.isFinishing());
    }

    /** The media selector, opened from the publish sheet's album entry, once it lists n files. */
    public static MediaSelectorActivity selector(MainActivity main, int n) {
        AppRule.click(sheet(main).getView().findViewById(R.id.iv_photo_action));
        // The selector is built from the intent that main started, and setup runs it up to
        // resumed.
        MediaSelectorActivity selector = Robolectric.buildActivity(MediaSelectorActivity.class, AppRule.nextIntent(main)).setup().get();
        RecyclerView media = selector.findViewById(R.id.rv_media_list);
        // Waiting for n items ensures the media query has loaded before any row is tapped.
        AppRule.await(() -> media.getAdapter().getItemCount() == n);
        return selector;
    }

    /** The selector's choice handed back to the publish sheet, and the publish screen it opens. */
    public static PublishActivity picked(MainActivity main, MediaSelectorActivity selector) {
        // Confirming must have finished the selector; its result intent is then handed to main,
        // which opens the publish screen.
        assertTrue(selector.isFinishing());
        shadowOf(main).receiveResult(selector.getIntent(), Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        return AppRule.next(main, PublishActivity.class);
    }

    private String picture(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file is a 40 × 30 bitmap compressed as JPEG at quality 90.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void twoPicturesFromTheMediaSelectorAreUploadedAndPublished() throws Exception {
        String a = picture("a.jpg");
        String b = picture("b.jpg");
        // a is given DATE_ADDED 2 and b is given 1, and the rows are passed in that order.
        mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                new Object[]{a, 2}, new Object[]{b, 1});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.storage("cdn.example", "k"); // the upload, at the API host
        app.json("POST/Pub/sns_image", "{\"code\":\"200\"}");

        MainActivity main = app.signedIn();
        MediaSelectorActivity selector = selector(main, 2);
        RecyclerView media = selector.findViewById(R.id.rv_media_list);
        AppRule.click(FindModuleFragmentTest.row(media, 0));
        AppRule.click(FindModuleFragmentTest.row(media, 1));
        AppRule.click(selector.findViewById(R.id.tv_confirm));
        PublishActivity publish = picked(main, selector);
        RecyclerView files = publish.findViewById(R.id.rv_file);
        // The two pictures plus one more item make three.
        assertEquals(3, files.getAdapter().getItemCount());
        ((EditText) publish.findViewById(R.id.et_content)).setText("two pictures");
        AppRule.click(publish.findViewById(R.id.btn_release));
        assertEquals(MyRealseActivity.class.getName(), AppRule.nextIntent(publish).getComponent().getClassName());
        String post = app.request("/Pub/sns_image");
        // Splitting on the host prefix gives 3 parts exactly when it appears twice, once for each
        // uploaded picture.
        assertTrue(post, post.contains("two pictures") && post.split("http://cdn.example/").length == 3);
    }

    /** Rows of the device's media store under a content uri, as its provider answers them. */
    public static void mediaStore(Uri uri, String[] columns, Object[]... rows) {
        // The map is static and survives across tests, so clearing it stops an earlier uri from
        // still answering.
        Media.rows.clear();
        // The supplier builds a new cursor for each query, so every query starts again from the
        // first row.
        Media.rows.put(uri, () -> {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        });
        // Registering under MediaStore.AUTHORITY sends media-store queries made through the
        // resolver to Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    /** The media store provider: answers queries with the rows given above. */
    public static class Media extends ContentProvider {
        /**
         * The map is static because the provider instance is built by Robolectric and cannot be
         * handed rows directly.
         */
        static final Map<Uri, Supplier<Cursor>> rows = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An unregistered uri is answered with a null cursor.
            return rows.containsKey(uri) ? rows.get(uri).get() : null;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that creation succeeded; the write methods below change
            // nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
