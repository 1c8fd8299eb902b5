/*
 * Holds process-wide state in static fields. App.onCreate creates the single MyApp, and the static
 * helpers reach the Application through that instance, so they all need the application to have
 * started first. The user is cached in memory and mirrored to LocalDataStore: setUser writes both,
 * clearUserInfo resets both, and getUser loads from storage lazily.
 */
package com.melvevo.mystore;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.melvevo.mystore.comm.bean.User;
import com.melvevo.util.AppInfo;
import com.melvevo.util.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's state: the signed-in user (kept in LocalDataStore under "user") and the open
 * activities. The Android Application is the nested App: a Context already has instance methods
 * getUser() and getDeviceId() of other types, so MyApp itself cannot be one.
 */
public class MyApp {

    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            instance = new MyApp(this);
        }
    }

    public static boolean isDebug = false;

    /**
     * Filled by BaseFrgAct.onCreate and emptied by BaseFrgAct.onDestroy and by closeAllActivities.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    private static MyApp instance;
    private static User user;

    private final Application application;

    private MyApp(Application application) {
        this.application = application;
        // Clearing the cache makes the first getUser call read the stored user.
        user = null;
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * The signed-in user, read back from LocalDataStore after a restart; a blank User when signed
     * out, never null.
     */
    public static User getUser() {
        if (user == null) {
            user = LocalDataStore.getInstance(instance.application).getObject("user", User.class);
            if (user == null) {
                user = new User();
            }
        }
        return user;
    }

    public static void setUser(User newUser) {
        user = newUser;
        LocalDataStore.getInstance(instance.application).putObject("user", newUser);
    }

    public static void clearUserInfo() {
        // A blank User rather than null, so getUser returns it straight away instead of reading
        // storage again.
        user = new User();
        LocalDataStore.getInstance(instance.application).remove("user");
    }

    public void closeAllActivities() {
        // Iterates over a copy so that the list can change while the activities finish.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Cleared at once instead of waiting for each onDestroy to remove its activity.
        activities.clear();
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null; callers get an empty string in that case.
        return id == null ? "" : id;
    }

    public String getMachineCode() {
        return getDeviceId();
    }

    public static String getDeviceDesc() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static int getVersionCode() {
        return AppInfo.getVersionCode(instance.application);
    }
}
