/*
 * Drives the settings screen of the My tab under Robolectric against a stub server that is started
 * before and stopped after every test, so each test begins from freshly seeded server state. The
 * first test walks about, share, version check and sign-out in that order on one settings screen.
 * The second raises the server's version code before opening settings, so the same version check
 * leads to the upgrade dialog instead of the up-to-date toast.
 */
package com.melvevo.mystore.my;

import static com.melvevo.mystore.my.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.dialog.UpgradeDialog;
import com.melvevo.mystore.function.login.LoginAct;
import com.melvevo.mystore.function.my.setting.AboutUsAct;
import com.melvevo.mystore.function.my.setting.SettingAct;
import com.melvevo.mystore.stub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        // Each test gets its own server and state, and tearDown stops it, so an edit such as the
        // raised version code cannot leak into the next test.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void settingsShowAboutShareUpToDateAndSignOut() throws Exception {
        SettingAct setting = open(myTab(), R.id.tv_setting);

        AboutUsAct about = open(setting, R.id.tr_about_us);
        assertEquals("V1.0.0", text(about, R.id.tv_version));

        setting.findViewById(R.id.tr_recommend).performClick();
        // Sharing leaves the app instead of opening one of its screens, so only the action of the
        // next started intent is checked.
        assertEquals(Intent.ACTION_SEND, next(setting).getAction());

        setting.findViewById(R.id.tr_check_version).performClick();
        // With the seeded version the check ends in the up-to-date toast; the toast arrives after
        // the server reply, so it is waited for.
        waitToast("恭喜您,已是最新版本");

        setting.findViewById(R.id.bt_logout).performClick();
        // Sign-out asks for confirmation first; only after accepting it is the user reset (id 0)
        // and settings finished.
        ok();
        assertEquals(0, MyApp.getUser().id);
        assertTrue(setting.isFinishing());
        Intent login = next(setting);
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        // the task under the login screen is cleared
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void aNewerVersionOffersTheUpgrade() throws Exception {
        State state = TestSupport.server.state();
        // State is edited under its lock because the stub server may read it while the test runs;
        // setting v_code to 2 makes the server report a newer version than the installed one.
        synchronized (state) {
            state.obj("version").addProperty("v_code", 2);
        }
        SettingAct setting = open(myTab(), R.id.tv_setting);
        setting.findViewById(R.id.tr_check_version).performClick();
        // The dialog appears only after the server reply, so the latest dialog is polled until it
        // is the upgrade dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
