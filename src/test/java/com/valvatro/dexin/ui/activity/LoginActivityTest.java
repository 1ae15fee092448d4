package com.valvatro.dexin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.network.http.ApiHostSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.JsonBackend;

import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher is LoginActivity; a login reaches MainActivity; an empty field and a refused login stay. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private JsonBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new JsonBackend(folder.getRoot(), 0);
        System.setProperty(ApiHostSetting.PROPERTY, backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(ApiHostSetting.PROPERTY);
    }

    private void json(String path, String body) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private LoginActivity typeLogin(String phone, String password) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.de_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.de_login_password)).setText(password);
        activity.findViewById(R.id.de_login_sign).performClick();
        return activity;
    }

    /** Runs the main looper until the activity starts another one or the time is up. */
    private static Intent awaitNextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void loginSavesTheUserAndOpensMainWithItsTabs() throws Exception {
        json("user/login.json", "{\"code\":200,\"result\":{\"id\":\"u1\",\"token\":\"im-token-1\"}}");
        json("user/u1.json", "{\"code\":200,\"result\":{\"id\":\"u1\",\"nickname\":\"Ann\",\"portraitUri\":\"p.png\"}}");
        LoginActivity activity = typeLogin("13800000000", "secret1");
        Intent next = awaitNextStarted(activity);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        android.content.SharedPreferences sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals("im-token-1", sp.getString("loginToken", ""));
        assertEquals("u1", sp.getString("userid", ""));
        assertEquals("Ann", sp.getString("loginnickname", ""));
        assertEquals("13800000000", sp.getString("loginphone", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.tab_chat));
        main.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        boolean mineShown = false;
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            mineShown |= fragment instanceof com.valvatro.dexin.ui.fragment.MineFragment && fragment.isVisible();
        }
        assertTrue(mineShown);
    }

    @Test
    public void emptyPasswordShowsTheMessageAndStays() throws Exception {
        LoginActivity activity = typeLogin("13800000000", "");
        assertEquals(activity.getString(R.string.password_is_null), ShadowToast.getTextOfLatestToast());
        assertNull(awaitNextStarted(activity));
    }

    @Test
    public void refusedLoginShowsTheServerMessageAndStays() throws Exception {
        json("user/login.json", "{\"code\":1000,\"message\":\"wrong password\"}");
        LoginActivity activity = typeLogin("13800000000", "secret1");
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
