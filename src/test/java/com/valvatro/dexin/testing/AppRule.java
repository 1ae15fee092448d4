package com.valvatro.dexin.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.RetrofitSetting;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.network.http.ApiHostSetting;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.LoginActivity;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.JsonBackend;

/**
 * Tests' way into the app: the backend stand-in on a temporary folder of JSON answers with the API
 * host pointed at it, and the screens entered the way a user enters them, from the launcher.
 */
public class AppRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private JsonBackend backend;

    @Override
    protected void before() throws Throwable {
        folder.create();
        backend = new JsonBackend(folder.getRoot(), 0);
        // Set before the Retrofit statics are rebuilt, so the rebuilt instances carry this test's
        // host.
        System.setProperty(ApiHostSetting.PROPERTY, backend.url());
        // Must run before the getInstance calls below. With the statics null, those calls build
        // fresh instances on the host just set.
        forgetRetrofit();
        // the HttpMethods singleton keeps the clients it was built with: give it this test's
        HttpMethods.getInstance().retrofit = RetrofitSetting.getInstance();
        HttpMethods.getInstance().retrofit1 = RetrofitSetting.getInstance1();
        // a loading dialog left from an earlier test's activity would be dismissed on a dead window
        Field loadDialog = LoadDialog.class.getDeclaredField("loadDialog");
        loadDialog.setAccessible(true);
        loadDialog.set(null, null);
        // A stamp left by an earlier test's click would make this test's first click count as a
        // fast double click.
        resetClickGuard();
        // and earlier tests' screens stay subscribed to the default bus: start a fresh one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Override
    protected void after() {
        // Cleared in the reverse order of before(), so the next test cannot reuse Retrofit
        // instances built on this stopped backend.
        backend.stop();
        System.clearProperty(ApiHostSetting.PROPERTY);
        forgetRetrofit();
        folder.delete();
    }

    /** RetrofitSetting keeps its Retrofit instances, with the host they were built on, in statics. */
    private static void forgetRetrofit() {
        try {
            // These are field names as they stand. If one is renamed, the NoSuchFieldException
            // fails every test as an AssertionError.
            for (String name : new String[]{"retrofit", "retrofit1", "retrofit2_2"}) {
                Field field = RetrofitSetting.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The answer to a request path (METHOD/path for one method only), e.g. json("user/login", ...). */
    public AppRule json(String path, String body) throws Exception {
        // The answer file is the path plus ".json", so "group/g1" becomes group/g1.json. Writing
        // the same path again replaces the answer; tests use this to change a reply mid-test.
        File file = new File(folder.getRoot(), path + ".json");
        // Nested paths need their parent folders.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** The storage service's upload: a token in its form (key, signature, encoded policy) and the upload (POST /). */
    public AppRule storage(String domain, String key) throws Exception {
        // URL_SAFE and NO_WRAP keep the encoded policy free of '+', '/' and line breaks, so the
        // token stays one line inside the JSON string.
        String token = "ak:sig:" + android.util.Base64.encodeToString("{\"scope\":\"b\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        json("user/get_image_token", "{\"code\":200,\"result\":{\"domain\":\"" + domain + "\",\"token\":\"" + token + "\"}}");
        // Answers the method-only "POST" path, which is the upload to "/".
        return json("POST", "{\"key\":\"" + key + "\"}");
    }

    /** The requests the backend answered: "METHOD /path?query body". */
    public List<String> requests() {
        return backend.requests();
    }

    /** The last request to a path ("/user/login"), or fails. */
    public String request(String path) {
        // Walks from the newest request back, so a repeated path returns its latest call.
        for (int i = requests().size() - 1; i >= 0; i--) {
            String request = requests().get(i);
            // Splitting on a space or '?' leaves the path at index 1 with the query dropped. For
            // example, "GET /user/u1?x=1" gives "/user/u1".
            if (request.split("[ ?]")[1].equals(path)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path + " in " + requests());
    }

    /** User u1 signed in (token cached as a login leaves it; the IM stand-in takes the token for the user id), entered through the launcher. */
    public MainActivity signedIn() {
        Context app = RuntimeEnvironment.getApplication();
        // commit(), not apply(), so the preferences are written before the launcher reads them.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("loginToken", "u1")
                .putString("userid", "u1").putString("loginnickname", "Ann").putString("loginphone", "13800000000").commit();
        com.valvatro.dexin.secondui.http.util.TokenHelper.addShopToken("u1", "u1");
        // The launcher is built through onResume and must go on to MainActivity because a login
        // token is cached.
        return next(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class);
    }

    /**
     * Taps as a user does: only a view shown on the screen with a size (a user cannot tap one of 0 px), past the
     * app's 800 ms double-click guard (MyUtils.isFastClick, a static stamp).
     */
    public static void click(View view) {
        // Pending posts and layout run first, so the shown and size checks see the current screen.
        ShadowLooper.idleMainLooper();
        assertTrue("a user cannot tap " + view + " (" + view.getWidth() + "x" + view.getHeight() + ", shown: " + view.isShown() + ")",
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // Reset right before the tap, because other taps in the same test would otherwise fall
        // inside the 800 ms window.
        resetClickGuard();
        view.performClick();
    }

    private static void resetClickGuard() {
        try {
            Field last = MyUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // A zero stamp puts the last tap far in the past, so the next one is never taken as
            // fast.
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a tab of the main screen and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> type) {
        click(main.findViewById(tabId));
        // Lets the tab's fragment transaction commit before the fragments are read.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Checks visibility too, because a hidden tab may hold a fragment of the same type.
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The activity that {@code from} started next (waiting for it), created, started and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextIntent(from);
        // Checks the target class before building, so a wrong screen fails with both class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent {@code from} started next, waiting for it. */
    public static Intent nextIntent(Activity from) {
        // An array so the lambda can store the intent it polled.
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so each start can be
        // taken only once.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /** Runs the main looper until the condition holds, failing after fifteen seconds. */
    public static void await(BooleanSupplier condition) {
        // The timeout is wall-clock time. Background threads such as HTTP calls keep running while
        // the main looper is idled.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                // Gives those threads time between idles instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs callbacks posted by whatever made the condition true before the caller reads the
        // screen.
        ShadowLooper.idleMainLooper();
    }
}
