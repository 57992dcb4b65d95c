// Stand-in for the B4A runtime's ServiceHelper: automatic foreground mode of a service, and the
// StarterHelper that makes the starter service run before any other activity or service.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static final int AUTOMATIC_FOREGROUND_WHEN_NEEDED = 2;
    public Notification AutomaticForegroundNotification;
    public int AutomaticForegroundMode;
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static class StarterHelper {
        public static boolean starterDone;
        private static final ArrayList<Runnable> waiting = new ArrayList<>();

        private static boolean ensureStarter() {
            if (!starterDone) BA.applicationContext.startService(new Intent().setClassName(BA.applicationContext,
                    BA.applicationContext.getPackageName() + ".starter"));
            return starterDone;
        }

        /** True when the starter ran; else the layout wait runs once it has. */
        public static boolean startFromActivity(Context activity, BA processBA, Runnable waitForLayout, boolean b) {
            if (ensureStarter()) return true;
            waiting.add(() -> BA.handler.postDelayed(waitForLayout, 5));
            return false;
        }

        public static boolean startFromServiceCreate(BA processBA, boolean b) {
            return ensureStarter();
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterDone) return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        public static void removeWaitForLayout() {
        }

        /** Called by the starter once its service_create has run. */
        public static void runWaitForLayouts() {
            starterDone = true;
            ArrayList<Runnable> copy = new ArrayList<>(waiting);
            waiting.clear();
            for (Runnable r : copy) r.run();
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> ba) {
            // The foreground flag is ignored here; B4A starts a foreground service when it is set.
            context.startService(intent);
        }

        /** Runs the start in the foreground when the service asks for it, and hands on the starting intent. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            if (helper.AutomaticForegroundMode == AUTOMATIC_FOREGROUND_WHEN_NEEDED && helper.AutomaticForegroundNotification != null)
                helper.service.startForeground(51042, helper.AutomaticForegroundNotification);
            Intent inner = intent == null ? null : intent.getParcelableExtra("b4a_internal_intent");
            return (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), inner != null ? inner : intent);
        }
    }
}
