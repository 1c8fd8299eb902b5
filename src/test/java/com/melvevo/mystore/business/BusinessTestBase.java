/*
 * Gives screen tests a fresh StubServer and a signed-in merchant for each test, and shuts the
 * server down afterwards. The helpers open activities, read text, wait for text or row counts
 * through TestSupport.waitFor, pick from the latest dialog, trigger pull refreshes, make paths
 * fail, and relay DateSelectorActivity results. Each wait ends only when the condition holds and
 * the server has gone quiet, so requests still under way have been delivered first.
 */
package com.melvevo.mystore.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;
import com.melvevo.mystore.stub.State;
import com.melvevo.mystore.stub.StubServer;
import com.melvevo.widget.refresh.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Vector;

/** Signs the seeded merchant in against a fresh stand-in backend; small steps the screen tests share. */
abstract class BusinessTestBase {

    /**
     * The order is required: signIn posts to BaseUrl.login, which points at the stub only after
     * startServer.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    static State state() {
        return TestSupport.server.state();
    }

    /**
     * setup() takes the activity through create, start and resume, so its first requests are
     * already sent when this returns.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * A missing view reads as "", so a wait on it keeps polling instead of failing with a
     * NullPointerException.
     */
    static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void waitText(Activity a, int id, String expected) {
        // The 9 s limit ends the wait before waitFor's own 10 s timeout. A mismatch therefore
        // fails on assertEquals, showing the expected and actual text, rather than on "timed out".
        long end = System.currentTimeMillis() + 9000;
        TestSupport.waitFor(() -> text(a, id).equals(expected) || System.currentTimeMillis() > end);
        assertEquals(expected, text(a, id));
    }

    static void waitRows(ListView lv, int count) {
        long end = System.currentTimeMillis() + 9000;
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == count || System.currentTimeMillis() > end);
        assertEquals(count, lv.getAdapter().getCount());
    }

    /**
     * A new row view is built each time, with no recycled view, so nothing left over from an
     * earlier bind carries into it.
     */
    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The click carries a null view and id 0. The always-true wait then only drains the requests
     * the pick started.
     */
    static void pickInDialog(int position) {
        ((ListView) dialog().findViewById(R.id.lv_list)).performItemClick(null, position, 0);
        TestSupport.waitFor(() -> true);
    }

    static void pull(PullToRefreshView v, boolean footer) {
        // The header is child 0 and the footer is the last child. The view is captured before the
        // refresh and waited on until it is hidden again.
        View line = v.getChildAt(footer ? v.getChildCount() - 1 : 0);
        if (footer) v.footerRefresh(); else v.headerRefresh();
        TestSupport.waitFor(() -> line.getVisibility() == View.GONE);
    }

    /** Makes the path fail like a lost connection and keeps the pageNo each request asked for. */
    static List<Integer> failPages(String path) {
        // The route handler runs on the server's thread while the test reads the list, so a
        // synchronized Vector is used.
        List<Integer> pages = new Vector<>();
        TestSupport.server.route(path, c -> {
            pages.add(c.integer("pageNo"));
            throw new StubServer.Refused("网络连接失败，请稍后重试");
        });
        return pages;
    }

    static void chooseDate(Activity caller, int presetId) {
        // The caller must have just requested DateSelectorActivity for a result. The same intent
        // opens the selector, and its result code and intent are fed back to the caller.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(DateSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        DateSelectorActivity selector = open(DateSelectorActivity.class, asked.intent);
        selector.findViewById(presetId).performClick();
        shadowOf(caller).receiveResult(asked.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }
}
