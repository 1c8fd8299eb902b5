/*
 * Drives password reset end to end on Robolectric, against the server that TestSupport starts
 * before each test and stops after it. The first test goes from the login screen's link through
 * ForgetPwdAct and ResetPwdAct, then back to LoginAct. ForgetPwdAct covers the phone check, the
 * role choice, the SMS code and the countdown. The test ends by proving that only the new password
 * signs in. The second test checks that the countdown still ends when ticks are skipped, and that
 * the chosen role is sent again on a later request. Each screen is built in turn from the intent
 * its predecessor started, captured with shadowOf.
 */
package com.melvevo.mystore.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.function.MainAct;
import com.melvevo.mystore.function.login.LoginAct;
import com.melvevo.mystore.function.login.forgetPwd.ForgetPwdAct;
import com.melvevo.mystore.function.login.forgetPwd.ResetPwdAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Replaces the text of the EditText found by id on the given activity; an id that is not an
     * EditText throws ClassCastException.
     */
    private static void type(android.app.Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /**
     * Waits until the newest toast has exactly this text; calling equals on the expected string
     * keeps a missing toast from throwing.
     */
    private static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a fresh LoginAct from the given intent, so any flags set by ResetPwdAct come with it,
     * then fills the fixed phone and the given password and taps login; callers wait for the
     * outcome themselves.
     */
    private LoginAct login(Intent intent, String password) {
        LoginAct act = Robolectric.buildActivity(LoginAct.class, intent).setup().get();
        type(act, R.id.et_phone, "13800000000");
        type(act, R.id.et_password, password);
        act.findViewById(R.id.btn_login).performClick();
        return act;
    }

    @Test
    public void resetFromTheLoginLinkThenSignInTakesOnlyTheNewPassword() {
        // Starting from the login screen proves that the forget-password link really targets
        // ForgetPwdAct.
        LoginAct first = Robolectric.buildActivity(LoginAct.class).setup().get();
        first.findViewById(R.id.tv_forget_pwd).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(ForgetPwdAct.class.getName(), next.getComponent().getClassName());
        ForgetPwdAct forget = Robolectric.buildActivity(ForgetPwdAct.class, next).setup().get();
        Button getCode = forget.findViewById(R.id.btn_get_verification_code);

        // An empty phone is refused before anything is sent.
        getCode.performClick();
        // The toast is read straight after the click, so the empty-phone check runs with no
        // request, and the server's sms record stays empty.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.server.state().sent("sms").isEmpty());

        // The store role looks the phone up among employees: the boss's phone is refused there and
        // the button comes back at once.
        type(forget, R.id.et_phone, "13800000000");
        forget.findViewById(R.id.btn_store_business_role).performClick();
        getCode.performClick();
        // The button is disabled right after the click, which blocks repeat requests while the
        // lookup runs; it comes back once the refusal arrives.
        assertFalse(getCode.isEnabled());
        waitToast("该手机号未注册");
        assertTrue(getCode.isEnabled());

        // The boss role gets a code; the button counts down for two minutes.
        forget.findViewById(R.id.btn_boss_role).performClick();
        getCode.performClick();
        // Waiting on the server's sms record ties this step to a code actually being sent, not
        // just to a toast.
        TestSupport.waitFor(() -> TestSupport.server.state().sent("sms").size() == 1);
        // The label shows 119, not 120, right after sending, so the first tick is already shown;
        // idling the main looper for 120 seconds runs out the countdown and restores the label.
        assertEquals("(119)秒后，重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        // The code is read from the server's record of the sent SMS, so the test never depends on
        // how codes are made.
        String code = (String) TestSupport.server.state().sent("sms").get(0).get("code");
        assertEquals("13800000000", TestSupport.server.state().sent("sms").get(0).get("phone"));

        // A wrong code is refused; the sent one opens ResetPwdAct.
        type(forget, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.bt_next_step).performClick();
        waitToast("验证码错误");
        type(forget, R.id.et_verification_code, code);
        forget.findViewById(R.id.bt_next_step).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity that follows still returns
        // it.
        TestSupport.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent resetIntent = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPwdAct.class.getName(), resetIntent.getComponent().getClassName());

        // The new password must pass PasswordUtil and match its confirmation.
        ResetPwdAct reset = Robolectric.buildActivity(ResetPwdAct.class, resetIntent).setup().get();
        // "12ab" has four characters, below the minimum of six, so the length rule fires before
        // the confirmation is compared.
        type(reset, R.id.et_new_pwd, "12ab");
        reset.findViewById(R.id.bt_submit).performClick();
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_new_pwd, "abc123");
        type(reset, R.id.et_confirm_pwd, "abc124");
        reset.findViewById(R.id.bt_submit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_confirm_pwd, "abc123");
        reset.findViewById(R.id.bt_submit).performClick();
        waitToast("密码重置成功，请登录");
        Intent back = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), back.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP tests that bit alone, so other flags on the intent
        // cannot fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The old password is refused, the new one signs in.
        LoginAct old = login(back, "123456");
        waitToast("用户名或密码错误");
        assertFalse(old.isFinishing());
        LoginAct fresh = login(back, "abc123");
        // A successful sign-in finishes LoginAct and starts MainAct; waiting on isFinishing avoids
        // racing the asynchronous login.
        TestSupport.waitFor(fresh::isFinishing);
        assertEquals(MainAct.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDroppedTickStillFreesTheButtonAndAReturnKeepsTheStoreRoleShown() {
        ForgetPwdAct forget = Robolectric.buildActivity(ForgetPwdAct.class).setup().get();
        Button getCode = forget.findViewById(R.id.btn_get_verification_code);
        // Re-reads the server's sms record on every call, so later size checks see new sends.
        Supplier<List<Map<String, Object>>> sms = () -> TestSupport.server.state().sent("sms");
        type(forget, R.id.et_phone, "13800000001");
        forget.findViewById(R.id.btn_store_business_role).performClick();
        getCode.performClick();
        TestSupport.waitFor(() -> sms.get().size() == 1);
        // The main thread is busy for three seconds, so ticks are dropped; the countdown still ends.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(getCode.isEnabled());

        // The employee passes the check, comes back and asks again: the store role is sent again.
        type(forget, R.id.et_verification_code, (String) sms.get().get(0).get("code"));
        forget.findViewById(R.id.bt_next_step).performClick();
        // Passing the code check starts another activity, but the test stays on ForgetPwdAct to
        // request a code a second time.
        TestSupport.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        getCode.performClick();
        // Ending on either a second SMS or the button coming back keeps the wait from hanging on a
        // refusal; the next assertion tells the two cases apart.
        TestSupport.waitFor(() -> sms.get().size() == 2 || getCode.isEnabled());
        assertEquals(2, sms.get().size());
        // The second request still carries userType 4, matching the store role that was picked
        // before the first send.
        assertEquals(4, sms.get().get(1).get("userType"));
    }
}
