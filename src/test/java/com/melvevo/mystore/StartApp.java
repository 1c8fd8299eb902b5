/*
 * Runs the app against the stub server under Robolectric. It launches LoginAct, renders its window
 * into a 480×800 bitmap and writes it to target/start-screen.png, then stops the server whether or
 * not this worked. Native graphics mode is what makes the drawn bitmap hold real pixels.
 */
package com.melvevo.mystore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melvevo.mystore.function.login.LoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: starts the stand-in backend, launches the launcher
 * screen LoginAct and saves a screenshot of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The server has to start first, because it sets BaseUrl's hosts before LoginAct can send
     * anything.
     */
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        try {
            LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
            View root = act.getWindow().getDecorView();
            // The window is measured and laid out at exactly the bitmap's size. Without this the
            // views would have no size and the drawing would be empty.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, otherwise FileOutputStream throws
            // FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start-screen.png; stand-in backend at " + TestSupport.server.host());
        } finally {
            TestSupport.stopServer();
        }
    }
}
