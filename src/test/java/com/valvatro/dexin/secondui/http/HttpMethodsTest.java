/*
 * Checks that HttpMethods.getclassifyid sends the mall classify request to a local MockWebServer
 * and delivers the result to an Rx subscriber. A JSON classify list should arrive as response
 * beans, and an error code should arrive in onError. Each test first points the API host property
 * at the server and clears RetrofitSetting's cached instance, so the next build picks up that
 * host. The Result subscriber records what it receives, and its await pumps the main looper until
 * the subscription ends. The shop token stored in setUp is expected back as request headers.
 */
package com.valvatro.dexin.secondui.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvatro.dexin.anxinui.bean.response.GetClassifyByIdResponse;
import com.valvatro.dexin.secondui.http.util.TokenHelper;
import com.valvatro.dexin.server.network.http.ApiHostSetting;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import rx.Subscriber;

/** The mall's first-level classify list (AnXinShopFragment.getShopTabs) through HttpMethods. */
@RunWith(RobolectricTestRunner.class)
public class HttpMethodsTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The server must be started before url() is called, because url() needs the bound port.
        server.start();
        System.setProperty(ApiHostSetting.PROPERTY, server.url("/").toString());
        // The property is set first, so the instance built after this reset reads the mock
        // server's host.
        forgetRetrofit(); // RetrofitSetting fixes its host when first built
        // the signed-in mall session, as the login stores it
        TokenHelper.addShopToken("shop-token", "uuid-1");
    }

    @After
    public void tearDown() throws Exception {
        // Clearing again stops a later test from reusing a client bound to this server once it is
        // shut down.
        forgetRetrofit();
        System.clearProperty(ApiHostSetting.PROPERTY);
        server.shutdown();
    }

    private static void forgetRetrofit() throws Exception {
        // The field is static, so null is passed as the target object and null as the new value.
        Field field = RetrofitSetting.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Subscribes like the fragment does and waits on the main looper for the outcome. */
    private static class Result extends Subscriber<GetClassifyByIdResponse> {
        /**
         * The count is 1, and either onCompleted or onError lowers it, so await returns on
         * whichever ending comes first.
         */
        final CountDownLatch done = new CountDownLatch(1);
        GetClassifyByIdResponse value;
        Throwable error;

        @Override public void onCompleted() { done.countDown(); }
        @Override public void onError(Throwable e) { error = e; done.countDown(); }
        @Override public void onNext(GetClassifyByIdResponse r) { value = r; }

        /**
         * Each 20 ms wait that times out idles the main looper so callbacks posted there can run.
         * After 10 s it stops, and the assertion then fails with "finished" if the latch was never
         * counted down.
         */
        Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
            }
            assertEquals("finished", 0, done.getCount());
            return this;
        }
    }

    @Test
    public void classifyListIsReadIntoBeans() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"classify\":["
                + "{\"id\":\"3\",\"name\":\"Food\"},{\"id\":\"5\",\"name\":\"Tea\"}]}}"));

        Result result = new Result();
        new HttpMethods().getclassifyid(0, result);
        result.await();

        assertNull(result.error);
        assertEquals(200, result.value.getCode());
        List<GetClassifyByIdResponse.DataBean.ClassifyBean> classify = result.value.getData().getClassify();
        assertEquals(2, classify.size());
        assertEquals("5", classify.get(1).getId());
        assertEquals("Tea", classify.get(1).getName());
        RecordedRequest request = server.takeRequest();
        // classifyId 0 travels as a query parameter, and both headers carry the values that
        // TokenHelper stored in setUp.
        assertEquals("/shop/index/getclassifyid?classifyId=0", request.getPath());
        assertEquals("shop-token", request.getHeader("access-token"));
        assertEquals("uuid-1", request.getHeader("fecshop-uuid"));
    }

    @Test
    public void tokenErrorReachesOnErrorAsApiException() throws Exception {
        // Code 545 is expected to become an ApiException whose message joins the code and the
        // server message with a bar: "545|token expired".
        server.enqueue(new MockResponse().setBody("{\"code\":545,\"message\":\"token expired\"}"));

        Result result = new Result();
        new HttpMethods().getclassifyid(0, result);
        result.await();

        // onNext is never reached on this path, so value stays null.
        assertNull(result.value);
        assertTrue(result.error instanceof ApiException);
        assertEquals("545|token expired", result.error.getMessage());
    }
}
