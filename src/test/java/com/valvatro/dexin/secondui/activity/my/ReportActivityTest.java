/*
 * Covers reporting user u2 from PrivateChatDetailActivity and opening the user agreement from the
 * about pages. openReport registers two report reasons (ids 3 and 4), opens the chat details of a
 * private conversation with u2, taps report, then waits until both reasons are bound. Submitting
 * needs a chosen reason. The sent body carries the target, the description and the chosen reason's
 * id, and a refused answer keeps the screen open.
 */
package com.valvatro.dexin.secondui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.setting.AboutSecondActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.MineSteps;
import com.valvatro.dexin.ui.activity.AboutRongCloudActivity;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.activity.PrivateChatDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.model.Conversation;

/** Reporting a user from the private chat's details with a reason; the user agreement from the about pages. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** The report screen as the chat details open it for user u2 (the chat's "more" hands over TargetId). */
    private ReportActivity openReport() throws Exception {
        // Reason row 0 is id 3 (Spam) and row 1 is id 4 (Fraud).
        app.json("POST/report/get_report_type", "{\"code\":200,\"result\":[{\"id\":3,\"content\":\"Spam\"},{\"id\":4,\"content\":\"Fraud\"}]}");
        MainActivity main = app.signedIn();
        // Built directly with the extras the chat details read: conversation type PRIVATE and
        // TargetId u2.
        Intent chatDetail = new Intent(main, PrivateChatDetailActivity.class)
                .putExtra("conversationType", Conversation.ConversationType.PRIVATE).putExtra("TargetId", "u2");
        PrivateChatDetailActivity details = Robolectric.buildActivity(PrivateChatDetailActivity.class, chatDetail).setup().get();
        MineSteps.tap(details.findViewById(R.id.ll_report));
        ReportActivity report = AppRule.next(details, ReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.report_reason);
        // Waits for both the count and row 1's holder, because the tests tap a row straight after
        // this returns.
        AppRule.await(() -> reasons.getAdapter().getItemCount() == 2 && MineSteps.row(reasons, 1) != null);
        return report;
    }

    @Test
    public void userIsReportedWithAReason() throws Exception {
        app.json("POST/report/user", "{\"code\":200}");
        ReportActivity report = openReport();
        MineSteps.tap(report.findViewById(R.id.report_submit));
        // Submitting with no reason chosen only shows the toast asking for one.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = report.findViewById(R.id.report_reason);
        // Row 1 selects reason id 4, which the body check below looks for next to u2 and the
        // description.
        MineSteps.tap(MineSteps.row(reasons, 1).itemView);
        ((EditText) report.findViewById(R.id.report_desc)).setText("asks for money");
        MineSteps.tap(report.findViewById(R.id.report_submit));
        AppRule.await(report::isFinishing);
        String sent = app.request("/report/user");
        assertTrue(sent, sent.contains("u2") && sent.contains("asks for money") && sent.contains("4"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedReportStays() throws Exception {
        // A 500 answer shows the "report failed" toast and leaves the screen open.
        app.json("POST/report/user", "{\"code\":500}");
        ReportActivity report = openReport();
        // A reason is chosen first so that the submit passes the reason check and actually sends
        // the request.
        MineSteps.tap(MineSteps.row(report.findViewById(R.id.report_reason), 0).itemView);
        MineSteps.tap(report.findViewById(R.id.report_submit));
        AppRule.await(() -> "举报失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());
    }

    @Test
    public void userAgreementOpensFromTheAboutPages() throws Exception {
        // Goes from the mine tab to about, then to about the app, then to the user service page,
        // each step checked by the activity it starts.
        AboutRongCloudActivity about = MineSteps.fromMine(app, R.id.mine_about, AboutRongCloudActivity.class);
        MineSteps.tap(about.findViewById(R.id.ll_about));
        AboutSecondActivity aboutApp = AppRule.next(about, AboutSecondActivity.class);
        MineSteps.tap(aboutApp.findViewById(R.id.tv_user_service));
        AppRule.next(aboutApp, UserServiceActivity.class);
    }
}
