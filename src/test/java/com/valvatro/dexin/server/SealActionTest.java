/*
 * Tests SealAction.login against a MockWebServer whose URL is set as the API host property for
 * each test and cleared afterwards. A success should POST the phone to /user/login and read the
 * user's id and token. A refusal should keep the server's code and put its message in the result's
 * status. An unreachable host should end in HttpException.
 */
package com.valvatro.dexin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.valvatro.dexin.server.network.http.ApiHostSetting;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** SealAction.login through the app's synchronous HTTP client against a local server. */
@RunWith(RobolectricTestRunner.class)
public class SealActionTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The host is read from this property, so it must be set before login is called.
        System.setProperty(ApiHostSetting.PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiHostSetting.PROPERTY);
        server.shutdown();
    }

    private SealAction action() {
        return new SealAction(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginPostsThePhoneAndReadsTheUser() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"result\":{\"id\":\"u1\",\"token\":\"t1\"}}"));

        LoginResponse response = action().login("13800000000", "secret", "86");

        assertEquals(200, response.getCode());
        assertEquals("u1", response.getResult().getId());
        assertEquals("t1", response.getResult().getToken());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/user/login", request.getPath());
        // The body is read as UTF-8 text and only checked for the phone number.
        assertTrue(request.getBody().readUtf8().contains("13800000000"));
    }

    @Test
    public void refusedLoginCarriesTheServerMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1000,\"message\":\"wrong password\"}"));

        LoginResponse response = action().login("13800000000", "bad", "86");

        assertEquals(1000, response.getCode());
        // The server's message is read into the result's status field, not a separate message
        // field.
        assertEquals("wrong password", response.getResult().getStatus());
    }

    @Test
    public void unreachableHostThrowsHttpException() throws Exception {
        // This replaces the mock server's URL for this test only, and tearDown clears it. The port
        // is 1 on the loopback address.
        System.setProperty(ApiHostSetting.PROPERTY, "http://127.0.0.1:1");
        try {
            action().login("13800000000", "secret", "86");
            fail("expected HttpException");
        } catch (HttpException expected) {
            // the client's error path
        }
    }
}
