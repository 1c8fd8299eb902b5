/*
 * Covers sign-in and the main tab screen, with the test server started before and stopped after
 * every test. A correct login finishes the login screen, stores the user, and starts MainAct. Each
 * tab button then selects its tab tag. A wrong or empty password keeps the login screen open. The
 * college tab handles only the back key itself.
 */
package com.melvevo.mystore.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.function.login.LoginAct;
import com.melvevo.mystore.function.my.MyAct;
import com.melvevo.mystore.function.myAccount.AccountHomeAct;
import com.melvevo.mystore.function.xy.ActXy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Builds a fresh login screen, fills both fields and presses login. The request may still be
     * running when this returns, so callers wait for its effect.
     */
    private LoginAct login(String phone, String password) {
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) act.findViewById(R.id.et_password)).setText(password);
        act.findViewById(R.id.btn_login).performClick();
        return act;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signInOpensMainWhoseFourTabButtonsShowTheirTabs() {
        LoginAct act = login("13800000000", "123456");
        TestSupport.waitFor(act::isFinishing);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", MyApp.getUser().phone);
        // The signed-in user carries four stores from the server's reply.
        assertEquals(4, MyApp.getUser().getStoreList().size());

        // Robolectric runs no LocalActivityManager, so the tab's content is checked by tag and by
        // opening the tab's screen with the same intent MainAct gives it.
        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        // MainAct opens on the 商家 tab.
        assertEquals("商家", main.getTabHost().getCurrentTabTag());
        int[] buttons = {R.id.rb_xy, R.id.rb_zh, R.id.rb_my, R.id.rb_manage};
        String[] tags = {"学院", "账户", "我", "商家"};
        Class<?>[] tabs = {ActXy.class, AccountHomeAct.class, MyAct.class, MerchantAct.class};
        String[] titles = {"网络学院", "我的账户", "我", "全部门店"};
        // The arrays are matched by index: button, expected tag, tab screen class and that
        // screen's title.
        for (int i = 0; i < buttons.length; i++) {
            ((RadioButton) main.findViewById(buttons[i])).performClick();
            assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
            Activity tab = Robolectric.buildActivity((Class<? extends Activity>) tabs[i]).setup().get();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheLoginScreen() {
        LoginAct act = login("13800000000", "999999");
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        // A rejected login stores no token.
        assertTrue(MyApp.getUser().token == null);

        login("13800000000", "");
        // An empty password is caught without waiting for the server, so the toast is read at once
        // with no wait.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCollegeTabLeavesKeysOtherThanBackToTheDefaultHandling() {
        ActXy xy = Robolectric.buildActivity(ActXy.class).setup().get();
        // onKeyDown returns false for any key other than back, which leaves it to the default
        // handling.
        assertFalse(xy.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back is consumed and asks for a second press to exit.
        assertTrue(xy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
