package com.mibetix.jobcard;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import jobcardstub.StubServer;

/**
 * The host's part of running the app under Robolectric, shared by the start command and the tests:
 * the stand-in backend for this JVM (the app reaches it through the jobcard.base.url and
 * jobcard.store.url settings), the system's part of starting and finishing activities, and the
 * main looper running with its clock.
 */
public final class AppHost {
    private static StubServer server;
    /** Hosts not yet closed: their activities would still observe the process-wide repositories. */
    private static final List<AppHost> open = new ArrayList<>();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents the app sent to other apps (viewer, dialer, camera, store). */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the stub backend once per JVM and points the app's settings at it. */
    public static synchronized StubServer backend() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("jobcard.base.url", server.baseUrl());
            System.setProperty("jobcard.store.url", server.storeUrl());
        }
        return server;
    }

    /** Launches an activity as the launcher does. */
    public static AppHost launch(Class<? extends Activity> cls, Intent intent) {
        backend();
        // activities an earlier test left open still observe the process-wide repositories: end their
        // lifecycle (their windows belong to that test's looper, so they are not closed)
        for (AppHost left : open) {
            for (ActivityController<? extends Activity> c : left.stack) {
                ((LifecycleRegistry) ((ComponentActivity) c.get()).getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
            }
        }
        open.clear();
        AppHost host = new AppHost();
        open.add(host);
        host.stack.push(Robolectric.buildActivity(cls, intent).setup());
        return host;
    }

    public Activity current() {
        return stack.peek().get();
    }

    /** Runs the main looper, its clock going forward, until done holds; starts the activities the app asks for. */
    public void until(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + current());
        }
    }

    /** Lets the app run for the given time of its clock. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 50) step();
    }

    private void step() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                external.add(next);
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                external.add(next);
            }
        }
        // finished activities leave; the one below comes back
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c != stack.peek() && c.get().isFinishing()) {
                stack.remove(c);
                c.destroy();
            }
        }
        if (stack.size() > 1 && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
        }
    }

    /** The user leaves for another app (e.g. the viewer, or home) and comes back: the current activity stops and restarts. */
    public void leaveAndComeBack() {
        stack.peek().pause().stop();
        stack.peek().restart().resume();
    }

    /** Ends the activities of this host, as the system does when their task goes away. */
    public void close() {
        if (!open.remove(this)) return;
        stack.pop().pause().stop().destroy();
        while (!stack.isEmpty()) stack.pop().destroy();
    }

    /** Draws the current screen, and a dialog over it if one shows, into a PNG file. */
    public File snap(String path) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((bmp.getWidth() - d.getWidth()) / 2f, (bmp.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File out = new File(path);
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
