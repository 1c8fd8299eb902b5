/*
 * Helpers for walking the 我 tab. myTab signs in and builds MyAct, and open taps a view and builds
 * whatever activity that tap started; the rest fill or read views, lists and dialogs. Since each
 * screen is built from the captured intent, tests can chain calls to open without naming classes.
 */
package com.melvevo.mystore.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.function.my.MyAct;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening the screens of the 我 tab the way the app joins them. */
class Screens {

    static MyAct myTab() {
        TestSupport.signIn();
        return Robolectric.buildActivity(MyAct.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * If the tap started no activity, next returns null and start throws NullPointerException.
     */
    static <T extends Activity> T open(Activity from, int viewId) throws ClassNotFoundException {
        from.findViewById(viewId).performClick();
        return start(next(from));
    }

    /** What VipListAct (MODEL 1) hands back for a picked member. */
    static Intent picked(int id, String name) {
        // The member is stored under its class name as the extra key.
        NObj_VipInfoApp vip = new NObj_VipInfoApp();
        vip.id = id;
        vip.vip_name = name;
        return new Intent().putExtra(NObj_VipInfoApp.class.getName(), vip);
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Works on a Dialog or an Activity; any other holder fails the cast to Activity.
     */
    static void type(Object holder, int id, String text) {
        EditText edit = holder instanceof Dialog ? (EditText) ((Dialog) holder).findViewById(id) : (EditText) ((Activity) holder).findViewById(id);
        edit.setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    static Object row(Activity a, int listId, int i) {
        return ((ListView) a.findViewById(listId)).getAdapter().getItem(i);
    }

    /**
     * Taps OK on the newest dialog and returns that dialog for further checks.
     */
    static Dialog ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
        return d;
    }

    static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
