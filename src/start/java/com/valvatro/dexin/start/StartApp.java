/*
 * Runs the app's launcher screen under Robolectric against a local JSON backend and dumps what it
 * shows. start() starts the backend and publishes its url through the API host property before the
 * activity is built, so anything that reads that property during start-up reaches the backend. It
 * then resolves the launcher activity from the package manager, drives it through its lifecycle,
 * prints the visible texts and draws the decor view into a PNG.
 */
package com.valvatro.dexin.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valvatro.dexin.server.network.http.ApiHostSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.JsonBackend;

/**
 * The app's start on its host here (Robolectric): starts the backend stand-in on the JSON folder
 * given as -Ddexin.json, points the API host setting at it, builds the manifest's application and
 * launcher activity, prints the texts on screen and saves a screenshot to target/start/screen.png.
 * Not a test: README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Ddexin.json the folder "backend" is used, relative to the working directory.
        JsonBackend backend = new JsonBackend(new File(System.getProperty("dexin.json", "backend")), 0);
        System.setProperty(ApiHostSetting.PROPERTY, backend.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match and throws if the manifest declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() runs the activity through create, start, resume and becoming visible; idling the
        // main looper then runs work posted during start-up, so texts set by that work are on
        // screen before printing.
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        // The decor view has been laid out by setup(), so its size comes from the configured
        // qualifiers, 360 by 640 dp at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/screen.png");
        // The target/start folder is created on the first run; an existing folder is left as it
        // is.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        backend.stop();
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree, so texts inside GONE or INVISIBLE containers never print. TextViews
     * with empty text are skipped, and since EditText extends TextView, empty input fields are
     * skipped too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
