// Stand-in for the B4A runtime's BA (outside code, no registry serves it): event dispatch by sub
// name, resumable subs, process/activity state and the value conversions the compiled code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static final Locale cul = Locale.US;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final BA processBA;
    public final Object eventsTarget;
    public final String className;
    public Service service;
    public HashMap<String, Method> htSubs;
    public SharedProcessBA sharedProcessBA;
    private boolean paused = true;
    private static Exception lastException;
    private final ArrayList<Object[]> waits = new ArrayList<>();
    private final ArrayList<Object[]> parked = new ArrayList<>();

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public interface IterableList {
        Object Get(int index);
        int getSize();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** A compiled resumable sub: a state machine that resume() drives on. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        ResumableSub waiter;
        BA waiterBA;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    /** Process BA (processBA null) or activity BA of a module. */
    public BA(Context context, BALayout vg, BA processBA, String pkg, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.eventsTarget = null;
        this.className = className;
        if (context != null) {
            applicationContext = context.getApplicationContext();
            packageName = pkg;
        }
        sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        if (processBA != null) htSubs = processBA.htSubs;
    }

    /** BA of a class instance; its events go to the instance's subs. */
    public BA(BA other, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = other == null ? applicationContext : other.context;
        this.activity = other == null ? null : other.activity;
        this.vg = other == null ? null : other.vg;
        this.processBA = other == null ? null : (other.processBA != null ? other.processBA : other);
        this.eventsTarget = eventsTarget;
        this.className = className;
        this.htSubs = htSubs;
        this.sharedProcessBA = other == null ? new SharedProcessBA() : other.sharedProcessBA;
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<>();
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && !htSubs.containsKey(m.getName().substring(1))) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    private BA events() {
        return eventsTarget == null && processBA != null ? processBA : this;
    }

    public boolean subExists(String sub) {
        return events().htSubs != null && events().htSubs.containsKey(sub.toLowerCase(cul));
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    /** On resume, the subs parked while this activity was paused go on; those of a closed one are dropped. */
    public void setActivityPaused(boolean value) {
        paused = value;
        if (value) return;
        for (Object[] p : new ArrayList<>(parked)) {
            parked.remove(p);
            if (p[3] == currentActivity()) handler.post(() -> resumeSub((ResumableSub) p[0], (BA) p[1], (Object[]) p[2]));
        }
    }

    /** An activity module (not a class instance or a service) whose activity is paused gets no events. */
    private boolean pausedActivity() {
        BA t = events();
        return t.paused && t.eventsTarget == null && !(t.context instanceof Service);
    }

    private Activity currentActivity() {
        BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return a == null ? null : a.activity;
    }

    public boolean isActivityPaused() {
        return paused;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    /**
     * This stub's onActivityResult has an empty body, so results are dropped, whereas B4A's BA
     * passes each result on to the object that started the activity for that result.
     */
    public void onActivityResult(int request, int result, Intent intent) {
    }

    /** Parks rs until event is raised on ba (from sender, when one is given). */
    public static void waitForEvent(BA ba, String event, Object sender, ResumableSub rs) {
        ba.events().waits.add(new Object[]{event.toLowerCase(cul), sender, rs, ba});
    }

    /** Parks rs until sub returns; its value comes as result[0]. */
    public static void waitForSub(ResumableSub sub, ResumableSub rs, BA ba) {
        sub.waiter = rs;
        sub.waiterBA = ba;
    }

    public static void subReturned(ResumableSub sub, Object value) {
        if (sub.waiter != null) resumeSub(sub.waiter, sub.waiterBA, new Object[]{value});
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
                              Object... params) {
        String name = event.toLowerCase(cul);
        BA target = events();
        for (Object[] w : new ArrayList<>(target.waits)) {
            if (w[0].equals(name) && (w[1] == null || w[1] == sender)) {
                target.waits.remove(w);
                resumeSub((ResumableSub) w[2], (BA) w[3], params == null ? new Object[0] : params);
                return null;
            }
        }
        Method m = target.htSubs == null ? null : target.htSubs.get(name);
        // This stub ignores throwErrorIfMissingSub, so a missing sub always gives null, whereas
        // B4A throws an error for a missing sub when that flag is true.
        if (m == null || !allowDuringPause && pausedActivity()) return null;
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target.eventsTarget, params);
        } catch (Exception e) {
            throw new RuntimeException("Error in sub " + name, e.getCause() != null ? e.getCause() : e);
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int token, String event,
                                              boolean throwError, Object[] params) {
        raiseEventFromUI(sender, event, params);
    }

    /** Resumes rs; a sub of an activity module is parked while that activity is paused, and dropped if it is closing. */
    public static void resumeSub(ResumableSub rs, BA ba, Object[] result) {
        if (Activity.class.isAssignableFrom(rs.getClass().getEnclosingClass()) && ba.pausedActivity()) {
            Activity a = ba.events().currentActivity();
            if (a != null && !a.isFinishing()) ba.events().parked.add(new Object[]{rs, ba, result, a});
            return;
        }
        try {
            rs.resume(ba, result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void LogInfo(String s) {
        Log.i("B4A", s);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Character) return (Character) o;
        return Double.parseDouble(String.valueOf(o));
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        return (long) Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static String NumberToString(double d) {
        return d == (long) d ? Long.toString((long) d) : Double.toString(d);
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String NumberToString(float f) {
        return NumberToString((double) f);
    }

    /** Index of the first value equal to o (numbers compared by value), or -1. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (o instanceof Number && v instanceof Number) {
                if (((Number) o).doubleValue() == ((Number) v).doubleValue()) return i;
            } else if (String.valueOf(o).equals(String.valueOf(v))) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object getEnumFromString(Class c, String name) {
        return Enum.valueOf(c, name);
    }

    public static String TypeToString(Object o, boolean b) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            try {
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException ignored) {
            }
        }
        return sb.append(']').toString();
    }
}
