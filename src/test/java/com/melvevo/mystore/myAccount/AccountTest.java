/*
 * Runs the account screens under Robolectric against a StubServer whose State holds the account,
 * orders and records, and logs every request it receives. setUp starts the server, keeps its State
 * and signs in before each test, and tearDown stops the server afterwards. Each test builds
 * activities directly or reaches them through the 我 screen's rows, then acts on their views. It
 * waits for asynchronous replies with TestSupport.waitFor and checks both the UI and what the
 * server saw, through state.sent and state rows. Reads and writes of State are wrapped in
 * synchronized blocks on it because the server answers on another thread.
 */
package com.melvevo.mystore.myAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevo.common.StringUtil;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.AccountDetailParams;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;
import com.melvevo.mystore.function.my.MyAct;
import com.melvevo.mystore.function.myAccount.AccountAuthAct;
import com.melvevo.mystore.function.myAccount.AccountCashAct;
import com.melvevo.mystore.function.myAccount.AccountHomeAct;
import com.melvevo.mystore.function.myAccount.AccountQualificationAuth;
import com.melvevo.mystore.function.myAccount.IncomeDetailAct;
import com.melvevo.mystore.function.myAccount.NewIncomeOrderAct;
import com.melvevo.mystore.function.myAccount.PayPwdAct;
import com.melvevo.mystore.function.myAccount.PosOnlinePayShowQrcodeAct;
import com.melvevo.mystore.function.myAccount.SpendingDetailAct;
import com.melvevo.mystore.stub.AccountRoutes;
import com.melvevo.mystore.stub.State;
import com.melvevo.mystore.stub.StubServer;
import com.melvevo.widget.refresh.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The server's data for the current test; the server thread changes this same object while
     * answering, so shared reads and writes lock on it.
     */
    private State state;

    @Before
    public void setUp() {
        // The server is started first so the State kept here is the one it uses for the whole
        // test; signing in follows.
        state = TestSupport.startServer().state();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the next setUp can start its own server.
        TestSupport.stopServer();
    }

    /**
     * Reads a TextView's current text; a missing id makes getText throw NullPointerException, and
     * a view that is not a TextView fails the cast.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's whole text in one step, as a paste would, rather than key by key.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Recorded toasts are cleared first, so null means this click showed no toast at all rather
     * than that an earlier one lingered; only a toast shown synchronously by the click is seen.
     */
    private static String toastAfterClick(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest dialog; waits until it is not the loading dialog. */
    private static Dialog dialogWith(int viewId) {
        // Checking for viewId tells the wanted dialog apart from a loading dialog that may still
        // be showing; the wait keeps polling until the latest showing dialog contains that view.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void waitLoaded() {
        // Treats no dialog, or a closed latest dialog, as loaded, so it returns at once if the
        // request has not opened its loading dialog yet.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the screen the 我 tab's row starts. */
    private static <T extends Activity> T fromMy(int rowId, Class<T> cls) {
        // setup runs create, start and resume, so the row's click listener is attached before the
        // click.
        MyAct my = Robolectric.buildActivity(MyAct.class).setup().get();
        my.findViewById(rowId).performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        // The row's target is checked, then built from the very same Intent, so any extras the row
        // passes reach the new screen.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private JsonObject account() {
        // Locked because the server thread may change the account; the returned object is still
        // live, so callers that write to it lock again.
        synchronized (state) {
            return state.obj("account");
        }
    }

    @Test
    public void homeListsOrdersPerRangeAndStatusAndRefundMovesAnOrderToRefunded() {
        AccountHomeAct home = Robolectric.buildActivity(AccountHomeAct.class).setup().get();
        ListView list = home.findViewById(R.id.lv_order);
        // The first load uses the default range and the all-status tab: one order and a total of
        // ￥35.50.
        TestSupport.waitFor(() -> text(home, R.id.tv_summary).equals("￥35.50"));
        assertEquals(1, list.getAdapter().getCount());
        ViewGroup tabs = home.findViewById(R.id.title_acct_income_list);
        // Tabs 1 to 3 filter by one status each, so totals[i - 1] pairs tab i with its sum; for
        // example tab 2 with ￥9.00.
        String[] totals = {"￥18.00", "￥9.00", "￥0.00"};
        for (int i = 1; i <= 3; i++) {
            tabs.getChildAt(i).performClick();
            // Copied to an effectively final local so the lambda can capture it, since i keeps
            // changing.
            String expected = totals[i - 1];
            TestSupport.waitFor(() -> text(home, R.id.tv_summary).equals(expected));
        }

        // Back on tab 0 before picking a date, so the later counts cover every status.
        tabs.getChildAt(0).performClick();
        TestSupport.waitFor(() -> text(home, R.id.tv_summary).equals("￥35.50"));

        // 昨天 from the date screen: no order that day
        home.findViewById(R.id.tv_date_select).performClick();
        // The date screen is started for a result; its request Intent is kept so the result can be
        // handed back for the same request.
        Intent dateIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        DateSelectorActivity dates = Robolectric.buildActivity(DateSelectorActivity.class, dateIntent).setup().get();
        dates.findViewById(R.id.tv_yesterday).performClick();
        // Robolectric does not pass results between separately built activities, so the chosen
        // date is delivered to home by hand.
        shadowOf(home).receiveResult(dateIntent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        TestSupport.waitFor(() -> text(home, R.id.tv_summary).equals("￥0.00") && list.getAdapter().getCount() == 0);
        assertEquals("昨天", text(home, R.id.tv_date_select));
        // Choosing today brings back the single order that the refund steps below act on.
        dates = Robolectric.buildActivity(DateSelectorActivity.class, dateIntent).setup().get();
        dates.findViewById(R.id.tv_today).performClick();
        shadowOf(home).receiveResult(dateIntent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("订单号：T0002", ((TextView) row.findViewById(R.id.tv_trade_no)).getText().toString());
        // Refunding asks for confirmation; dialogWith waits past any loading dialog for the one
        // that has btn_ok.
        row.findViewById(R.id.tv_refund).performClick();
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor(() -> "退款成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Tab 3 lists refunded orders: it showed ￥0.00 before the refund and now shows ￥35.50 with
        // one row.
        tabs.getChildAt(3).performClick();
        // The status text is part of the wait because the list can redraw the old row before the
        // refreshed data arrives.
        TestSupport.waitFor(() -> text(home, R.id.tv_summary).equals("￥35.50") && list.getAdapter().getCount() == 1
                && "已退款".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_pay_status)).getText().toString()));
        View refunded = list.getAdapter().getView(0, null, list);
        assertEquals("已退款", ((TextView) refunded.findViewById(R.id.tv_pay_status)).getText().toString());
        assertEquals(View.GONE, refunded.findViewById(R.id.tv_refund).getVisibility());
        // Exactly one refund request reached the server, so confirming did not send it twice.
        assertEquals(1, state.sent("refund").size());
    }

    @Test
    public void newOrderChecksTheAmount() {
        NewIncomeOrderAct order = Robolectric.buildActivity(NewIncomeOrderAct.class).setup().get();
        // Empty, zero, non-numeric and negative amounts all give the same toast; the assertion
        // message names the input that failed.
        for (String bad : new String[]{"", "0", "abc", "-1"}) {
            type(order, R.id.cet_amt, bad);
            assertEquals(bad, "请填写金额！", toastAfterClick(order, R.id.btn_f2fpay));
        }
        // None of the rejected amounts sent a payment request.
        assertTrue(state.sent("payment").isEmpty());
    }

    @Test
    public void collectFaceToFacePollsUntilPaidThenBothScreensCloseAndRemoteShares() {
        AccountHomeAct home = Robolectric.buildActivity(AccountHomeAct.class).setup().get();
        home.findViewById(R.id.btn_new).performClick();
        NewIncomeOrderAct order = Robolectric.buildActivity(NewIncomeOrderAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        type(order, R.id.cet_amt, "12.5");
        order.findViewById(R.id.btn_f2fpay).performClick();
        // The QR screen starts only after the create-order reply, so the test waits for the start
        // instead of reading it at once.
        TestSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent qrIntent = shadowOf(order).getNextStartedActivity();
        assertEquals(PosOnlinePayShowQrcodeAct.class.getName(), qrIntent.getComponent().getClassName());
        JsonObject created;
        // The newest pay_orders row is the one this click created; locked because the server
        // thread appends to that list.
        synchronized (state) {
            List<JsonObject> rows = state.rows("pay_orders");
            created = rows.get(rows.size() - 1);
        }
        // The typed 12.5 is stored with two decimals, 12.50.
        assertEquals("12.50", State.str(created, "amount"));
        assertEquals(created.get("qr_code").getAsString(), qrIntent.getStringExtra("qr_code"));

        ActivityController<PosOnlinePayShowQrcodeAct> c = Robolectric.buildActivity(PosOnlinePayShowQrcodeAct.class, qrIntent);
        // Set on the controller's instance before setup, so the polling started during setup
        // already runs every 50 ms.
        ReflectionHelpers.setField(c.get(), "pollIntervalMillis", 50);
        PosOnlinePayShowQrcodeAct qr = c.setup().get();
        BitmapDrawable qrImage = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable();
        assertEquals(350, qrImage.getBitmap().getWidth());
        // not paid: it keeps asking; back warns and 取消 stays
        TestSupport.waitFor(() -> { synchronized (state) { return State.integer(created, "queries") >= 3; } });
        assertFalse(qr.isFinishing());
        qr.findViewById(R.id.ib_back).performClick();
        // Cancel in the leave warning keeps the screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(qr.isFinishing());

        // Once the row is paid, the next poll finishes the QR screen with RESULT_OK.
        AccountRoutes.markPaid(state, State.integer(created, "id"));
        TestSupport.waitFor(qr::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        // Handing that result to the order screen makes it finish as well.
        shadowOf(order).receiveResult(qrIntent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        assertTrue(order.isFinishing());

        // leaving after the warning closes without a result
        PosOnlinePayShowQrcodeAct left = Robolectric.buildActivity(PosOnlinePayShowQrcodeAct.class, qrIntent).setup().get();
        left.findViewById(R.id.ib_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());

        // 远程: a WeChat order whose link is shared
        NewIncomeOrderAct remote = Robolectric.buildActivity(NewIncomeOrderAct.class).setup().get();
        type(remote, R.id.cet_amt, "8");
        // Cleared so the wait below passes only on a share made by this click.
        OnekeyShare.last = null;
        remote.findViewById(R.id.btn_remotepay).performClick();
        TestSupport.waitFor(() -> OnekeyShare.last != null);
        // Index 1 because the face-to-face order above was payment 0 and this remote one is the
        // second.
        Map<String, Object> pay = state.sent("payment").get(1);
        assertEquals(2, pay.get("pay_type"));
        // The shared link ends with the created order's id, tying the share to that order.
        assertTrue(OnekeyShare.last.url.endsWith("oid=" + pay.get("order_id")));
        assertEquals("Wechat", OnekeyShare.last.platform);
        synchronized (state) {
            assertEquals(1, state.find("pay_orders", "id", pay.get("order_id")).get("pay_status").getAsInt());
        }
    }

    @Test
    public void withdrawChecksAmountRefusesAWrongPayPasswordAndLowersTheBalance() {
        // Reached through the 我 screen's row, which also checks that the row opens this screen.
        AccountCashAct cash = fromMy(R.id.tv_account_cash, AccountCashAct.class);
        // The account info arrives asynchronously, so the test waits for the bank line before
        // reading balance and fee.
        TestSupport.waitFor(() -> text(cash, R.id.tv_bank).equals("招商银行（5678）"));
        assertTrue(text(cash, R.id.tv_cash).contains("￥28.00"));
        assertEquals("手续费：￥2.00", text(cash, R.id.tv_cash_extra));
        // Empty, 0 and a lone decimal point all count as no amount.
        type(cash, R.id.et_cash, "");
        assertEquals("请输入提现金额", toastAfterClick(cash, R.id.btn_ok));
        type(cash, R.id.et_cash, "0");
        assertEquals("请输入提现金额", toastAfterClick(cash, R.id.btn_ok));
        type(cash, R.id.et_cash, ".");
        assertEquals("请输入提现金额", toastAfterClick(cash, R.id.btn_ok));
        // a pasted third decimal stays, one more typed digit is dropped
        type(cash, R.id.et_cash, "1.234");
        ((EditText) cash.findViewById(R.id.et_cash)).getText().append("5");
        assertEquals("1.234", text(cash, R.id.et_cash));
        // 28.01 is one cent above the 28.00 available, so it is refused before any password is
        // asked for.
        type(cash, R.id.et_cash, "28.01");
        assertEquals("可用金额不足", toastAfterClick(cash, R.id.btn_ok));

        type(cash, R.id.et_cash, "10");
        // The first pass uses a password the server rejects and the second the accepted one; the
        // password dialog is opened afresh each time.
        for (String pwd : new String[]{"000000", "888888"}) {
            cash.findViewById(R.id.btn_ok).performClick();
            Dialog pay = dialogWith(R.id.et_pay_pwd);
            ((EditText) pay.findViewById(R.id.et_pay_pwd)).setText(pwd);
            pay.findViewById(R.id.btn_ok).performClick();
            waitLoaded();
            // After the wrong password the screen stays open and the balance is untouched.
            if (pwd.equals("000000")) {
                assertFalse(cash.isFinishing());
                assertEquals("28.00", State.str(account(), "available_money"));
            }
        }
        // After the accepted password: 28.00 minus 10 leaves 18.00, so the 2.00 fee shown earlier
        // is not subtracted from the available balance.
        assertTrue(cash.isFinishing());
        assertEquals("您的提现申请已经提交，预计24小时内到账，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals("18.00", State.str(account(), "available_money"));
        // The typed 10 is sent as the two-decimal string 10.00.
        assertEquals("10.00", state.sent("withdrawal").get(0).get("amount"));

        // the withdrawal is listed under 支出明细, newest first
        SpendingDetailAct spending = fromMy(R.id.tv_spending_detail, SpendingDetailAct.class);
        ListView list = spending.findViewById(R.id.lv_news);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("类型：提现", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_money)).getText().toString().contains("(手续费：2.00)"));
        assertTrue(((TextView) row.findViewById(R.id.tv_money_status)).getText().toString().contains("在途"));
    }

    @Test
    public void withdrawCodesShowTheirDialogsAndAnUnknownBankOrZeroBalanceIsHandled() {
        // Each row holds the account field to change, its value, the expected dialog message, and
        // the screen OK should open, or null for none.
        Object[][] cases = {
                {"auth_status", 0, "您的账户还未认证，不能提现", AccountAuthAct.class},
                {"auth_status", 1, "您的账户认证正在审核中，不能提现", null},
                {"pay_password", "", "为保证您的账户安全，请先设置支付密码", PayPwdAct.class},
                {"last_cash_date", State.today(), "每天只能提现一次，明天再来提现吧", null},
                {"auth_status", 3, "您的账户认证有误，请重新修改认证", null},
        };
        for (Object[] refusal : cases) {
            // Saved before the change and put back at the end of the pass, so every case starts
            // from the same account.
            JsonObject saved = account().deepCopy();
            synchronized (state) {
                // addProperty has separate overloads, so the value's runtime type chooses the
                // Integer or the String one.
                if (refusal[1] instanceof Integer) account().addProperty((String) refusal[0], (Integer) refusal[1]);
                else account().addProperty((String) refusal[0], (String) refusal[1]);
            }
            AccountCashAct cash = Robolectric.buildActivity(AccountCashAct.class).setup().get();
            // The refusal dialog appears on load, before the withdraw button is tapped.
            Dialog dialog = dialogWith(R.id.tv_msg);
            assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(refusal[2], ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            dialog.findViewById(R.id.btn_ok).performClick();
            assertTrue(cash.isFinishing());
            Intent next = shadowOf(cash).getNextStartedActivity();
            if (refusal[3] == null) assertNull(next);
            else assertEquals(((Class<?>) refusal[3]).getName(), next.getComponent().getClassName());
            synchronized (state) {
                // This replaces the account object itself, so objects taken earlier from account()
                // are no longer the stored one.
                state.objects.put("account", saved);
            }
        }

        synchronized (state) {
            // An unknown bank code still shows the bank line, but with no icon; a zero balance is
            // refused only on tap.
            account().addProperty("bankcode", "XYZ");
            account().addProperty("available_money", "0.00");
        }
        AccountCashAct cash = Robolectric.buildActivity(AccountCashAct.class).setup().get();
        TestSupport.waitFor(() -> text(cash, R.id.tv_bank).equals("招商银行（5678）"));
        // Index 0 of getCompoundDrawables is the left drawable.
        assertNull(((TextView) cash.findViewById(R.id.tv_bank)).getCompoundDrawables()[0]);
        type(cash, R.id.et_cash, "1");
        assertEquals("您的可用余额为0，无法进行提现", toastAfterClick(cash, R.id.btn_ok));

        // another refusal leaves the screen without the account info: OK does nothing
        TestSupport.server.route("account/manualCashtransferShow", c -> { throw new StubServer.Refused("系统繁忙"); });
        AccountCashAct refused = Robolectric.buildActivity(AccountCashAct.class).setup().get();
        waitLoaded();
        type(refused, R.id.et_cash, "1");
        // Without account info the OK tap neither toasts nor closes the screen.
        assertNull(toastAfterClick(refused, R.id.btn_ok));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void payPasswordChecksSmsCountdownAndTheNewPasswordIsWhatWithdrawalAccepts() {
        PayPwdAct pwd = Robolectric.buildActivity(PayPwdAct.class).setup().get();
        // The phone field is filled in from the signed-in user.
        assertEquals("13800000000", text(pwd, R.id.et_phone));
        // Checks run in a fixed order (new password, confirmation, match, code), and the toast
        // names the first one that fails.
        assertEquals("输入支付密码", toastAfterClick(pwd, R.id.btn_ok));
        type(pwd, R.id.et_new_pwd, "246810");
        assertEquals("输入确认密码", toastAfterClick(pwd, R.id.btn_ok));
        type(pwd, R.id.et_confirm_pwd, "246811");
        assertEquals("两次密码不一致", toastAfterClick(pwd, R.id.btn_ok));
        // Spaces around the confirmation are ignored: the match passes and the next check, the
        // code, fails.
        type(pwd, R.id.et_confirm_pwd, " 246810 ");
        assertEquals("输入验证码", toastAfterClick(pwd, R.id.btn_ok));

        pwd.findViewById(R.id.btn_checkcode).performClick();
        // A successful code request disables the button and starts the countdown shown on it.
        TestSupport.waitFor(() -> !pwd.findViewById(R.id.btn_checkcode).isEnabled());
        assertEquals("(119)秒后，重新获取", text(pwd, R.id.btn_checkcode));
        // Robolectric's paused main looper runs due callbacks only as its clock is advanced, so
        // idleFor moves the countdown forward: 119, then 118 after one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("(118)秒后，重新获取", text(pwd, R.id.btn_checkcode));
        // 118 more seconds bring the count to zero, which enables the button and restores its
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertTrue(pwd.findViewById(R.id.btn_checkcode).isEnabled());
        assertEquals("获取验证码", text(pwd, R.id.btn_checkcode));
        Map<String, Object> sms = state.sent("sms").get(0);
        assertEquals("13800000000", sms.get("phone"));

        // A wrong code is sent and refused, so the screen stays open.
        type(pwd, R.id.et_checkcode, "x" + sms.get("code"));
        pwd.findViewById(R.id.btn_ok).performClick();
        waitLoaded();
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.et_checkcode, (String) sms.get("code"));
        pwd.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor(pwd::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server stores the encoded form of the new password, not the plain digits.
        assertEquals(StringUtil.encodePassword("246810"), State.str(account(), "pay_password"));

        AccountCashAct cash = Robolectric.buildActivity(AccountCashAct.class).setup().get();
        TestSupport.waitFor(() -> text(cash, R.id.tv_cash).contains("28.00"));
        type(cash, R.id.et_cash, "5");
        cash.findViewById(R.id.btn_ok).performClick();
        Dialog pay = dialogWith(R.id.et_pay_pwd);
        ((EditText) pay.findViewById(R.id.et_pay_pwd)).setText("246810");
        pay.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor(cash::isFinishing);
        // 28.00 minus 5 leaves 23.00, so withdrawal accepted the password just set.
        assertEquals("23.00", State.str(account(), "available_money"));

        // without a phone on the account neither the code nor the password is sent
        MyApp.getUser().phone = "";
        PayPwdAct noPhone = Robolectric.buildActivity(PayPwdAct.class).setup().get();
        assertEquals("输入手机号", toastAfterClick(noPhone, R.id.btn_checkcode));
        type(noPhone, R.id.et_new_pwd, "1");
        type(noPhone, R.id.et_confirm_pwd, "1");
        assertEquals("输入手机号", toastAfterClick(noPhone, R.id.btn_ok));
        // Still only the one code sent earlier.
        assertEquals(1, state.sent("sms").size());
    }

    @Test
    public void qualificationShowsFourOrSixDocumentsAndUploadsThePickedPhoto() throws Exception {
        AccountAuthAct auth = Robolectric.buildActivity(AccountAuthAct.class).setup().get();
        auth.findViewById(R.id.tv_personal).performClick();
        AccountQualificationAuth personal = Robolectric.buildActivity(AccountQualificationAuth.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        // The personal variant relabels the third document and hides row 5.
        assertEquals("手持身份证照片", text(personal, R.id.tv_auth_3));
        assertEquals(View.GONE, personal.findViewById(R.id.ll_auth_5).getVisibility());

        auth.findViewById(R.id.tv_company).performClick();
        AccountQualificationAuth company = Robolectric.buildActivity(AccountQualificationAuth.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_auth_5).getVisibility());
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_auth_6).getVisibility());
        assertEquals("税务登记证", text(company, R.id.tv_auth_6));

        // Tapping document 6 opens a popup list of picture sources; item 1 is the gallery.
        company.findViewById(R.id.iv_auth_6).performClick();
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list);
        choices.performItemClick(null, 1, 1); // 相册
        Intent pick = shadowOf(company).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a photo as a gallery hands it: a content uri (read as a stream; Robolectric's decoder
        // cannot read a file descriptor)
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Real JPEG bytes, so decoding succeeds; their count is later compared with the size the
        // upload reported.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri photo = Uri.parse("content://gallery/images/7");
        // The supplier hands out a new stream on every open, so the screen can read the uri more
        // than once.
        shadowOf(company.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(company).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        TestSupport.waitFor(() -> "资质上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = state.sent("qualification").get(0);
        // Document 6 on the company screen is uploaded as TAX_REGISTRATION.
        assertEquals("TAX_REGISTRATION", sent.get("filetype"));
        // The upload reports the same byte count as the picked JPEG.
        assertEquals(jpeg.size(), (int) (Integer) sent.get("size"));
        assertNotNull(state.find("qualifications", "filetype", "TAX_REGISTRATION"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainOnTheNextPullUp() {
        synchronized (state) {
            // A copy of record 3 with id 0 and an old date adds one more record, so a further page
            // exists.
            JsonObject older = state.find("account_records", "id", 3).deepCopy();
            older.addProperty("id", 0);
            older.addProperty("create_date", "2000-01-01 00:00:00");
            state.insert("account_records", older);
        }
        Class<?>[] screens = {IncomeDetailAct.class, SpendingDetailAct.class};
        String[] paths = {"tranRecords/queryAccountIncome", "tranRecords/queryAccountExpenses"};
        for (int i = 0; i < screens.length; i++) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screens[i].asSubclass(Activity.class));
            // pageSize 1 is set on the screen's params before setup, so the first load brings a
            // single row.
            ReflectionHelpers.<AccountDetailParams>getField(c.get(), "params").pageSize = 1;
            Activity a = c.setup().get();
            ListView list = a.findViewById(R.id.lv_news);
            PullToRefreshView refresh = a.findViewById(R.id.view_refresh);
            TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
            // The next page request gets a refusal from the server.
            TestSupport.server.route(paths[i], call -> { throw new StubServer.Refused("网络错误"); });
            refresh.footerRefresh();
            // The footer is the refresh view's last child; its hiding shows the failed load has
            // ended.
            View footer = refresh.getChildAt(refresh.getChildCount() - 1);
            TestSupport.waitFor(() -> footer.getVisibility() == View.GONE);
            // Registering the account routes again restores the working handler; the next pull
            // must ask again and add the second row.
            AccountRoutes.register(TestSupport.server);
            refresh.footerRefresh();
            TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        }
    }

    @Test
    public void incomeListsReceiptsWithTheirTypeAndStatus() {
        IncomeDetailAct income = fromMy(R.id.tv_income_detail, IncomeDetailAct.class);
        ListView list = income.findViewById(R.id.lv_news);
        // The first receipt came from the cashier and shows its order number; the second, a system
        // reward, hides that line.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("类型：收银端", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("订单号：PO0001", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_money_status)).getText().toString().contains("到账"));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("类型：系统奖励", ((TextView) second.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.tv_content).getVisibility());
    }
}
