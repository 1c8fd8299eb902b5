/*
 * Tests push notification handling. MainAct starts push with its key and tag and binds the channel
 * to the user's session on the server. Clicks are routed by the "type" field in the custom
 * content. When MainAct is running, a click opens the target screen directly. Otherwise the app is
 * launched at the login screen with the push in "bundlePush", and sign-in passes that bundle to
 * MainAct, which then opens the target. The click helper returns the one activity each click
 * starts.
 */
package com.melvevo.mystore.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.dialog.UpgradeDialog;
import com.melvevo.mystore.function.MainAct;
import com.melvevo.mystore.function.activity.ActHome;
import com.melvevo.mystore.function.login.LoginAct;
import com.melvevo.mystore.function.my.newsCenter.MyNewsAct;
import com.melvevo.mystore.stub.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    /**
     * Shadow of the application, used to read the activities started from outside any screen.
     */
    private ShadowApplication started;

    @Before
    public void setUp() {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        started = shadowOf(app);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private Intent click(String customContent) {
        while (started.getNextStartedActivity() != null) ;
        PushManager.notificationClicked(app, "好店", "新消息", customContent);
        // Idling the main looper runs the work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = started.getNextStartedActivity();
        // Each click must start exactly one activity.
        assertNull(started.getNextStartedActivity());
        return intent;
    }

    @Test
    public void mainStartsPushBindsTheChannelAndAClickOpensTheScreenOfItsType() {
        User user = TestSupport.signIn();
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        // PushManager records the key and tags it was started with, so these assertions show what
        // MainAct passed to it.
        assertEquals("stand-in-push-key", PushManager.apiKey);
        assertEquals(Collections.singletonList("retail"), PushManager.tags);
        Session session = TestSupport.server.state().sessions.get(user.token);
        // The channel id reaches the session only after the bind request is handled, so the test
        // waits for it before checking its length.
        TestSupport.waitFor(() -> !session.channelId.isEmpty());
        assertEquals(19, session.channelId.length());

        // MainAct is up: the screen opens directly.
        Intent news = click("{\"type\":\"1\"}");
        assertEquals(MyNewsAct.class.getName(), news.getComponent().getClassName());
        // Type 11 opens the activity page, and its "id" becomes the integer extra "act_id", here
        // 7.
        Intent act = click("{\"type\":\"11\",\"id\":\"7\"}");
        assertEquals(ActHome.class.getName(), act.getComponent().getClassName());
        assertEquals(7, act.getIntExtra("act_id", 0));
        // Empty content, and type 11 without an id, both fall back to the news screen.
        assertEquals(MyNewsAct.class.getName(), click("").getComponent().getClassName());
        assertEquals(MyNewsAct.class.getName(), click("{\"type\":\"11\"}").getComponent().getClassName());

        // MainAct is gone: the app is launched once with the push in bundlePush, sign-in hands it
        // to MainAct, which opens the activity page.
        main.pause().stop().destroy();
        // With MainAct destroyed, the same click starts the login screen instead.
        Intent launch = click("{\"type\":\"11\",\"id\":\"7\"}");
        assertEquals(LoginAct.class.getName(), launch.getComponent().getClassName());
        Bundle push = launch.getBundleExtra("bundlePush");
        assertEquals("11", push.getString("type"));
        // Inside the bundle, the id is renamed "act_id" and kept as a string, like the type.
        assertEquals("7", push.getString("act_id"));
        LoginAct login = Robolectric.buildActivity(LoginAct.class, launch).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        MainAct again = Robolectric.buildActivity(MainAct.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // MainAct opens the page only after it has started, so the test waits until an intent is
        // pending.
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent page = shadowOf(again).getNextStartedActivity();
        assertEquals(ActHome.class.getName(), page.getComponent().getClassName());
        assertEquals(7, page.getIntExtra("act_id", 0));
    }

    @Test
    public void aClickWithoutATypeIsIgnoredAfterSignIn() {
        // MainAct is not running: the receiver's fallback launches the app with an empty bundlePush.
        MainAct.resumed = false;
        // With MainAct marked not resumed, a click with empty content launches the app with an
        // empty bundle.
        Bundle push = click("").getBundleExtra("bundlePush");
        assertTrue(push.isEmpty());
        User user = TestSupport.signIn();
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("bundlePush", push)).setup().get();
        Session session = TestSupport.server.state().sessions.get(user.token);
        TestSupport.waitFor(() -> !session.channelId.isEmpty());
        // An empty bundle opens nothing after sign-in, and MainAct stays open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void aNewerVersionShowsTheUpgradeDialog() {
        TestSupport.signIn();
        // Raising v_code to 2 in the version state lets the server report a newer version. The
        // change is made under the state lock.
        synchronized (TestSupport.server.state()) {
            TestSupport.server.state().obj("version").addProperty("v_code", 2);
        }
        Robolectric.buildActivity(MainAct.class).setup();
        // The upgrade dialog appears only after the version check returns, so the test waits for
        // it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
