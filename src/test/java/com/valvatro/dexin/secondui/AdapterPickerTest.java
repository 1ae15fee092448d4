/*
 * Runs the country-code picker against a local MockWebServer instead of AppRule, pointing the app
 * at it through the ApiHostSetting system property. The test queues a two-row reply and starts
 * ChooseAreaActivity. It then polls until the adapter holds both rows and lays the RecyclerView
 * out so a row holder exists to read and click. The click must finish the activity with RESULT_OK
 * and the picked AreaCodeBean.ResultBean in the extra named bean.
 */
package com.valvatro.dexin.secondui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.main.ChooseAreaActivity;
import com.valvatro.dexin.secondui.bean.AreaCodeBean;
import com.valvatro.dexin.server.network.http.ApiHostSetting;
import com.valvatro.dexin.testing.AppRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The country-code picker: ChooseAreaActivity loads the list into ChooseAreaAdapter and returns the row picked. */
@RunWith(RobolectricTestRunner.class)
public class AdapterPickerTest {

    /**
     * One server per test, started in setUp and shut down in tearDown.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The property is set before any activity is built so the app's request reaches this
        // server. url("/") gives the server's base address.
        System.setProperty(ApiHostSetting.PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // The property is cleared because system properties are shared by the whole JVM and would
        // otherwise outlast this test.
        System.clearProperty(ApiHostSetting.PROPERTY);
        server.shutdown();
    }

    @Test
    public void loadedRowsShowThePrefixAndAClickReturnsThatRow() throws Exception {
        // Only one response is queued, and takeRequest later checks the path of the first request
        // received.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"result\":["
                + "{\"country\":\"China\",\"mobile_prefix\":\"86\"},"
                + "{\"country\":\"Japan\",\"mobile_prefix\":\"81\"}]}"));

        Activity activity = Robolectric.buildActivity(ChooseAreaActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_choose_area);
        // The loop polls for up to ten seconds: the reply is handled off the main thread, and each
        // idle runs whatever was posted back to the main looper.
        long end = System.currentTimeMillis() + 10_000;
        while (rv.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A count below 2 here means the ten seconds ran out.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("/misc/get_country_code", server.takeRequest().getPath());

        // Without a measure and layout pass the RecyclerView has created no row views, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(1);
        assertEquals("Japan", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The row shows the stored 81 with a plus sign, while the returned bean keeps the bare 81.
        assertEquals("+81", ((TextView) row.itemView.findViewById(R.id.tv_num)).getText().toString());

        AppRule.click(row.itemView);
        // Idling lets anything the click posted run before the result is read.
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Serializable bean = shadow.getResultIntent().getSerializableExtra("bean");
        assertTrue(bean.toString(), bean instanceof AreaCodeBean.ResultBean);
        assertEquals("81", ((AreaCodeBean.ResultBean) bean).getMobile_prefix());
        assertTrue(activity.isFinishing());
    }
}
