package com.mibetix.jobcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command (see README): Robolectric, as the app's host, launches the manifest's launcher
 * activity with the manifest's Application against the stand-in backend, lets the app run its own
 * flow until it settles on a screen, then writes a PNG of that screen and prints its activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppHost host = AppHost.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        Activity shown = null;
        long since = System.currentTimeMillis();
        while (System.currentTimeMillis() - since < 3000) {
            host.run(100);
            if (host.current() != shown) {
                shown = host.current();
                since = System.currentTimeMillis();
            }
        }
        File png = host.snap(System.getProperty("start.png", "target/start.png"));
        System.out.println("START screen: " + shown.getClass().getName());
        System.out.println("START toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("START png: " + png.getAbsolutePath());
    }
}
