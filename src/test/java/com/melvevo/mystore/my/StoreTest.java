/*
 * Exercises store management reached from the My tab: the store list, the per-store details screen
 * with its check switch and required fields, and the batch screen that applies one check setting
 * to every store. The state field is taken from the stub server in setUp, and store() reads single
 * rows from it under its lock, so assertions see what the server last wrote. Every step that waits
 * on a server reply is followed by a waitFor poll, because replies arrive asynchronously.
 */
package com.melvevo.mystore.my;

import static com.melvevo.mystore.my.Screens.*;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.ListView;

import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.function.my.MyAct;
import com.melvevo.mystore.function.my.storeManage.AllStoreSettingAct;
import com.melvevo.mystore.function.my.storeManage.StoreAddOrModifyAct;
import com.melvevo.mystore.function.my.storeManage.StoreManageAct;
import com.melvevo.mystore.stub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private State state;

    @Before
    public void setUp() {
        // The state belongs to this test's server, so each test starts from the same three seeded
        // stores of user 1.
        state = TestSupport.startServer().state();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private String store(int id, String field) {
        // The lock keeps this read from interleaving with a write by the server; the field comes
        // back as a string, which is why flags are compared as "1" and "2".
        synchronized (state) {
            return State.str(state.find("stores", "id", id), field);
        }
    }

    /**
     * Clicking a list row starts the details activity; that started intent is then built so the
     * returned screen is the one the row opened.
     */
    private StoreAddOrModifyAct details(StoreManageAct list, int position) throws Exception {
        ((ListView) list.findViewById(R.id.lv_store)).performItemClick(null, position, position);
        return start(next(list));
    }

    @Test
    public void storesAreListedKeptOnLeavingCheckedEditedAndSetTogether() throws Exception {
        MyAct my = myTab();
        my.findViewById(R.id.tv_store_manage).performClick();
        ActivityController<StoreManageAct> manage = Robolectric.buildActivity(StoreManageAct.class, next(my)).setup();
        StoreManageAct list = manage.get();
        // Both conditions are needed: three rows on screen, and store 3 cached on the user, since
        // later steps look stores up by id through the user.
        TestSupport.waitFor(() -> rows(list, R.id.lv_store) == 3 && MyApp.getUser().getStoreById(3) != null);

        // Leaving a store's details saves its check switch and keeps its close date.
        String closeDate = store(1, "close_date");
        StoreAddOrModifyAct first = details(list, 0);
        ((CheckBox) first.findViewById(R.id.cb_check_switch)).setChecked(false);
        // Leaving with back is what saves the switch; unchecked is stored as check_flag "2", so
        // the poll waits for that value.
        first.findViewById(R.id.ib_back).performClick();
        TestSupport.waitFor(() -> "2".equals(store(1, "check_flag")));
        assertEquals(closeDate, store(1, "close_date"));

        StoreAddOrModifyAct second = details(list, 1);
        second.findViewById(R.id.ib_title_right).performClick();
        int[] ids = {R.id.et_stroe_name, R.id.et_contact, R.id.et_phone, R.id.et_addr};
        String[] toasts = {"请输入门店名称", "请输入联系人", "请输入电话", "请输入地址"};
        // Each required field in turn is set to a single space, submit is refused with that
        // field's toast, and the field is then restored; a space counting as empty shows input is
        // trimmed. The first field gets the new name instead of its old value, so after the loop
        // all four fields are valid and only the name differs.
        for (int i = 0; i < ids.length; i++) {
            String kept = text(second, ids[i]);
            type(second, ids[i], " ");
            second.findViewById(R.id.bt_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(second, ids[i], i == 0 ? "二号店（新）" : kept);
        }
        second.findViewById(R.id.bt_submit).performClick();
        waitToast("提交成功");
        assertEquals("二号店（新）", store(2, "store_name"));
        // Pausing and resuming the manage screen reloads the stores, which is what updates the
        // user's cached store 2 with the new name.
        manage.pause().resume();
        TestSupport.waitFor(() -> "二号店（新）".equals(MyApp.getUser().getStoreById(2).store_name));

        AllStoreSettingAct all = open(list, R.id.tv_title_right);
        ((CheckBox) all.findViewById(R.id.cb_check_switch)).setChecked(true);
        all.findViewById(R.id.bt_submit).performClick();
        // The batch setting asks for confirmation; the screen finishes only after the server
        // accepts it.
        ok();
        TestSupport.waitFor(all::isFinishing);
        // All three stores, including store 1 switched off above, end with check_flag 1 and
        // today's close date, so the batch setting overrides per-store values.
        for (int id = 1; id <= 3; id++) {
            assertEquals("1", store(id, "check_flag"));
            assertEquals(LocalDate.now().toString(), store(id, "close_date"));
        }
    }

    @Test
    public void aNewStoreIsAddedOnce() throws Exception {
        // Signing in directly replaces the My tab route; started without extras, the screen adds a
        // new store rather than editing one.
        TestSupport.signIn();
        StoreAddOrModifyAct add = Robolectric.buildActivity(StoreAddOrModifyAct.class).setup().get();
        type(add, R.id.et_stroe_name, "四号店");
        type(add, R.id.et_contact, "王五");
        type(add, R.id.et_phone, "13700000000");
        type(add, R.id.et_addr, "北路4号");
        add.findViewById(R.id.bt_submit).performClick();
        waitToast("提交成功");
        synchronized (state) {
            // Three seeded stores plus the one submitted give 4; a fifth row would mean the same
            // store was sent twice.
            assertEquals(4, state.where("stores", "uid", 1).size());
        }
    }
}
