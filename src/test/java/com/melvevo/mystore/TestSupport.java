/*
 * Starts and stops the shared StubServer and redirects BaseUrl's two hosts to it. It drives the
 * main looper until a condition holds and the server has gone quiet, and signs the seeded merchant
 * in through MY_API. Tests call startServer first, so that later requests reach the stub.
 */
package com.melvevo.mystore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.bean.business.LoginReq;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.mystore.stub.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the stand-in backend, points the app at it, and waits on the main looper. */
public class TestSupport {

    /**
     * This is null between stopServer and the next startServer. waitFor then skips its quiet-wait
     * phase.
     */
    public static StubServer server;

    /**
     * BaseUrl.host and host_pay are static, so every request built after this call goes to the new
     * server.
     */
    public static StubServer startServer() {
        server = StubServer.start();
        BaseUrl.host = server.host();
        BaseUrl.host_pay = server.hostPay();
        return server;
    }

    public static void stopServer() {
        if (server != null)
            server.stop();
        server = null;
    }

    /**
     * Idles the main looper until the condition holds (at most 10 s), then until the backend has
     * been quiet for 100 ms (at most 2 s), so that answers to requests still under way (the
     * screens send several at once) have arrived before the test goes on.
     */
    public static void waitFor(BooleanSupplier condition) {
        // If the condition is already true on entry, the loop is skipped. The quiet phase and the
        // final pause still run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause();
        }
        long settled = System.currentTimeMillis() + 2000;
        while (server != null && !server.quiet(100) && System.currentTimeMillis() < settled) {
            pause();
        }
        pause();
    }

    /**
     * The 20 ms sleep gives Volley's network threads time to work. idle then runs the main-looper
     * tasks they posted, such as response deliveries.
     */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the seeded merchant in through business/login, as LoginAct does. */
    public static User signIn() {
        // A one-element array lets the anonymous callback hand the user back, since a local
        // variable it captures must stay effectively final.
        final User[] result = new User[1];
        LoginReq req = new LoginReq();
        req.login_phone = "13800000000";
        req.login_password = com.melvevo.common.StringUtil.encodePassword("123456");
        MY_API.instance().post(RuntimeEnvironment.getApplication(), BaseUrl.login, req, User.class, new VolleyFactory.BaseRequest<User>() {
            @Override
            public void requestSucceed(int code, User user) {
                result[0] = user;
            }

            @Override
            public void requestFailed(int code, String msg) {
                // This throws inside a main-looper task during pause, so the sign-in failure ends
                // the calling test instead of timing out.
                throw new AssertionError(code + " " + msg);
            }
        });
        waitFor(() -> result[0] != null);
        // The signed-in user is stored in MyApp, so screens opened afterwards run as this
        // merchant.
        MyApp.setUser(result[0]);
        return result[0];
    }
}
