/*
 * Plays the device for the app under Robolectric. It keeps activity controllers as a back stack,
 * service controllers by class, and intents aimed outside the app. run advances the main looper in
 * 20 ms steps, and after each step it calls serve until serve finds nothing more. serve starts the
 * services asked for, launches in-package activities on top of the stack, records other intents,
 * and destroys finishing activities, resuming the one that becomes front. view and tap find views
 * by layout name or tag; texts, report and screenshot read back what the device shows.
 */
package com.prirara.tictactoe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import anywheresoftware.b4a.objects.LayoutLoader;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Plays the device for the app under Robolectric: starts main as the launcher would, creates and
 * starts the services and activities the app asks for, runs the main looper's clock and taps
 * views. None of the app's logic lives here.
 */
public class Device {
    /**
     * The last element is the front activity; those below it have been paused and stopped by
     * launch.
     */
    public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One controller per service class: created on the first start and reused for later starts, as
     * a running service would be.
     */
    public final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** Intents for activities outside the app (browser, share chooser, store). */
    public final ArrayList<Intent> external = new ArrayList<>();
    /**
     * When set, each 20 ms step also sleeps 20 ms of wall time, for work that waits on real
     * threads or sockets.
     */
    public boolean realTime;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new process: the app's static state as it is before anything ran. */
    public static void newProcess() throws Exception {
        // Clears the static fields of these classes by reflection; a class that lacks one of the
        // names simply skips it.
        for (Class<?> c : new Class<?>[]{main.class, tela.class, starter.class, alarmservice.class}) {
            for (String f : new String[]{"processBA", "mostCurrent", "previousOne", "isFirst", "afterFirstLayout", "processGlobalsRun"}) {
                try {
                    java.lang.reflect.Field field = c.getDeclaredField(f);
                    field.setAccessible(true);
                    // Boolean fields become true only for isFirst and false otherwise; all other
                    // fields named here become null.
                    field.set(null, field.getType() == boolean.class ? f.equals("isFirst") : null);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        // Makes the next starter creation run its first-start path again.
        ServiceHelper.StarterHelper.starterDone = false;
    }

    /** Launches main in a new process and runs until it has settled. */
    public static Device start() throws Exception {
        newProcess();
        Device d = new Device();
        d.launch(main.class, null);
        // 6 s of looper time lets the splash screen and the starter service finish.
        d.run(6000);
        return d;
    }

    public void launch(Class<? extends Activity> c, Intent intent) {
        // The old front is paused and stopped before the new one is set up; setup takes the new
        // one through create, start and resume.
        if (!stack.isEmpty()) front().pause().stop();
        stack.add(Robolectric.buildActivity(c, intent).setup());
    }

    public ActivityController<? extends Activity> front() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return front().get();
    }

    /** Hands on what the app asked for: started services, started activities, finished screens. */
    private boolean serve() {
        boolean any = false;
        Intent in;
        while ((in = shadowOf(app()).getNextStartedService()) != null) {
            any = true;
            try {
                // The service class comes from the intent's component; an unknown class aborts the
                // test.
                Class<? extends Service> c = Class.forName(in.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> s = services.get(c);
                if (s == null) services.put(c, s = Robolectric.buildService(c, in).create());
                // Every start intent reaches startCommand, including the one that created the
                // service.
                s.withIntent(in).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        while ((in = shadowOf(app()).getNextStartedActivity()) != null) {
            any = true;
            // Only intents naming a component in the app's own package are launched; intents with
            // no component or another package are kept in external.
            if (in.getComponent() != null && in.getComponent().getPackageName().equals(app().getPackageName())) {
                try {
                    launch(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            } else {
                external.add(in);
            }
        }
        // Walks down from the top so that removing index i leaves the lower indexes valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                any = true;
                boolean wasFront = i == stack.size() - 1;
                ActivityController<? extends Activity> a = stack.remove(i);
                a.pause().stop().destroy();
                // The activity below comes back only if the removed one was in front.
                if (wasFront && !stack.isEmpty()) front().restart().resume();
            }
        }
        return any;
    }

    /** Runs the main looper for ms of its clock (and of the wall clock when realTime is set). */
    public Device run(long ms) throws InterruptedException {
        // For example, run(1000) takes 50 steps of 20 ms, and run(30) takes 2 steps, or 40 ms.
        for (long t = 0; t < ms; t += 20) {
            if (realTime) Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            while (serve()) shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }

    /** The front activity's shown view of that layout name, else the first one tagged so. */
    public View view(String nameOrTag) {
        View v = find(activity().getWindow().getDecorView(), nameOrTag);
        if (v == null) throw new AssertionError("no view " + nameOrTag);
        return v;
    }

    private static View find(View v, String name) {
        // Hidden views are skipped together with everything inside them.
        if (v.getVisibility() != View.VISIBLE) return null;
        // && binds tighter than ||, so a layout name matches any view but a tag matches only a
        // view with a click listener. The search is depth-first and the first match wins.
        if (name.equals(LayoutLoader.names.get(v)) || name.equals(v.getTag()) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), name);
                if (f != null) return f;
            }
        return null;
    }

    public Device tap(String nameOrTag) throws Exception {
        // A tap is a click followed by 1 s of looper time.
        view(nameOrTag).performClick();
        return run(1000);
    }

    public Device back() throws Exception {
        // Sends both key-down and key-up, so the activity gets a whole back press.
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return run(500);
    }

    /** The texts the screen shows, one per line. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        collect(activity().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, and newlines inside a text become spaces so that each view
        // gives one line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** What else the device shows: the last dialog and toast, posted notifications, external intents. */
    public String report() {
        StringBuilder sb = new StringBuilder();
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is reported, and only while it is still showing.
        if (d != null && d.isShowing()) {
            sb.append("dialog:\n");
            collect(d.getWindow().getDecorView(), sb);
        }
        if (ShadowToast.getTextOfLatestToast() != null) sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        for (Intent i : external) sb.append("intent: ").append(i).append('\n');
        return sb.toString();
    }

    public void screenshot(File file) throws Exception {
        View root = activity().getWindow().getDecorView();
        // Draws the decor view at its laid-out size into an ARGB bitmap and writes it as PNG,
        // creating the parent directories first.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
