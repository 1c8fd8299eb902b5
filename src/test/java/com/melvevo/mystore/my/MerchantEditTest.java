/*
 * Tests MerchantEditAct opened from the 我 tab. Saving updates the user record on the server, and
 * picking an avatar from the gallery uploads it and stores its url on the signed-in user. A second
 * test checks the required fields in order (name, contact, phone, location), with each refusal
 * leaving the screen open. Navigation helpers come from Screens.
 */
package com.melvevo.mystore.my;

import static com.melvevo.mystore.my.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.function.my.MerchantEditAct;
import com.melvevo.mystore.stub.State;
import com.melvevo.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MerchantEditTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void profileIsSavedAndTheAvatarUploaded() throws Exception {
        MerchantEditAct edit = open(myTab(), R.id.tv_merchant_edit);
        assertEquals("美乐便利", text(edit, R.id.et_company_name));
        type(edit, R.id.et_nickname, "小张");
        type(edit, R.id.et_phone, "13911112222");
        edit.findViewById(R.id.ib_title_right).performClick();
        // Saving is asynchronous and the screen finishes only after the server accepts, so the
        // toast is checked after the wait.
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小张", State.str(TestSupport.server.state().find("users", "id", 1), "nickname"));
        assertEquals("13911112222", State.str(TestSupport.server.state().find("users", "id", 1), "phone"));
        // Signing in again reloads the user, so the next screen shows the saved nickname.
        TestSupport.signIn(); // the sign-in phone stays 13800000000

        MerchantEditAct again = Robolectric.buildActivity(MerchantEditAct.class).setup().get();
        assertEquals("小张", text(again, R.id.et_nickname));

        again.findViewById(R.id.iv_header).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) picker.getContentView().findViewById(R.id.lv_list)).performItemClick(null, 1, 1); // 相册
        Intent gallery = next(again);
        // The bytes need not form a real image; the test only checks that they reach the server
        // unchanged.
        byte[] photo = {1, 2, 3, 4};
        File picked = FileUtil.getTempFile(again, "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(photo);
        }
        shadowOf(again).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // face_url is empty until the upload completes.
        TestSupport.waitFor(() -> !MyApp.getUser().face_url.isEmpty());
        assertEquals(TestSupport.server.filesBase(), MyApp.getUser().face_domain);
        assertArrayEquals(photo, TestSupport.server.state().files.get(MyApp.getUser().face_url));
    }

    @Test
    public void nameContactPhoneAndLocationAreRequired() {
        TestSupport.signIn();
        // A province code of 0 counts as no location, so the final save fails on location.
        MyApp.getUser().province_code = 0;
        MerchantEditAct edit = Robolectric.buildActivity(MerchantEditAct.class).setup().get();
        // Each step pairs a view id name with the toast expected when only that field is blank.
        String[][] steps = {{"et_company_name", "输入商户名称"}, {"et_contact", "输入联系人"}, {"et_phone", "输入电话"}};
        for (String[] step : steps) {
            // The id is resolved from its name at run time, because the steps hold names rather
            // than ids.
            int id = edit.getResources().getIdentifier(step[0], "id", edit.getPackageName());
            String kept = text(edit, id);
            // A single space is refused like an empty field, so the check trims input first.
            type(edit, id, " ");
            edit.findViewById(R.id.ib_title_right).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            // Restoring the field lets the next save get past this check to the next one.
            type(edit, id, kept);
        }
        edit.findViewById(R.id.ib_title_right).performClick();
        assertEquals("选择所在地", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
