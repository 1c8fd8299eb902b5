/*
 * Checks MY_API's post and postImage against the StubServer: each reply's code and result or
 * message land in the callbacks of a VolleyFactory.BaseRequest, and a token the server does not
 * know clears the user and starts the login action instead of calling back. The callbacks from
 * keep() write into answer, which the tests poll with waitFor: index 0 holds the code, index 1 the
 * result or message. A bare Activity built in setUp is the context for every call.
 */
package com.melvevo.mystore.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvevo.common.StringUtil;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.UploadImageBean;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.bean.business.LoginReq;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyApiTest {

    private Activity activity;
    /**
     * answer[0] stays null until a callback runs, which is what every wait checks.
     */
    private final Object[] answer = new Object[2];

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Both outcomes write the same two slots, so a test tells them apart by the code.
     */
    private <T> VolleyFactory.BaseRequest<T> keep() {
        return new VolleyFactory.BaseRequest<T>() {
            @Override
            public void requestSucceed(int code, T result) {
                answer[0] = code;
                answer[1] = result;
            }

            @Override
            public void requestFailed(int code, String msg) {
                answer[0] = code;
                answer[1] = msg;
            }
        };
    }

    @Test
    public void signInArrivesInRequestSucceedAndAWrongPasswordInRequestFailed() {
        LoginReq req = new LoginReq();
        req.login_phone = "13800000000";
        req.login_password = StringUtil.encodePassword("123456");
        MY_API.instance().post(activity, BaseUrl.login, req, User.class, this.<User>keep());
        TestSupport.waitFor(() -> answer[0] != null);
        // Success arrives as code 0 with a User.
        assertEquals(0, answer[0]);
        User user = (User) answer[1];
        assertEquals("13800000000", user.phone);
        assertTrue(user.getStoreList().size() > 1);

        // Reset so the next wait sees the second reply and not the first.
        answer[0] = null;
        req.login_password = StringUtil.encodePassword("654321");
        MY_API.instance().post(activity, BaseUrl.login, req, User.class, this.<User>keep());
        TestSupport.waitFor(() -> answer[0] != null);
        // A wrong password arrives in requestFailed as code 1 with the server's message.
        assertEquals(1, answer[0]);
        assertEquals("用户名或密码错误", answer[1]);
    }

    @Test
    public void anUnknownTokenClearsTheUserAndStartsTheLoginAction() {
        User stale = new User();
        stale.id = 1;
        stale.token = "expired";
        MyApp.setUser(stale);
        Map<String, String> params = new HashMap<>();
        params.put("channelId", "c1");
        // The token set above is unknown to the server.
        MY_API.instance().post(activity, "push/setChannelId", params, String.class, this.<String>keep());
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.melvevo.mystore.employer.login", started.getAction());
        assertNull(MyApp.getUser().token);
        // No callback ran; the request ended in the login redirect.
        assertNull(answer[0]);
    }

    @Test
    public void postImageUploadsTheFileAndGetsItsAddressBack() throws Exception {
        TestSupport.signIn();
        File file = new File(activity.getCacheDir(), "face.jpg");
        // Four bytes are enough, because the check below only compares their count.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        MY_API.instance().postImage(activity, "file/upload", file.getPath(), UploadImageBean.class, this.<UploadImageBean>keep());
        TestSupport.waitFor(() -> answer[0] != null);
        assertEquals(0, answer[0]);
        UploadImageBean image = (UploadImageBean) answer[1];
        // The reply's domain is the server's file base, and the file stored under the returned url
        // holds the 4 bytes written.
        assertEquals(TestSupport.server.filesBase(), image.domain);
        assertEquals(4, TestSupport.server.state().files.get(image.url).length);
    }
}
