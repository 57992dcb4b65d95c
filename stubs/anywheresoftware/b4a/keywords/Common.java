// Stand-in for the B4A runtime's Common keywords: the built-in subs that compiled B4A code calls,
// done on Android's own classes.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1;
    public static DateTime DateTime;
    public static Regex Regex;
    public static File File;
    private static final Random random = new Random();
    private static ProgressDialog progress;

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static class B4AException extends AbsObjectWrapper<Exception> {
        @Override
        public String toString() {
            return String.valueOf(getObjectOrNull());
        }
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * BALayout.getDeviceScale());
    }

    private static DisplayMetrics metrics() {
        return BA.applicationContext.getResources().getDisplayMetrics();
    }

    public static int PerXToCurrent(float per, BA ba) {
        return (int) (metrics().widthPixels * per / 100);
    }

    public static int PerYToCurrent(float per, BA ba) {
        return (int) (screenBA(ba).getHeight() * per / 100);
    }

    private static android.view.View screenBA(BA ba) {
        BA a = ba.vg != null ? ba : ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return a.vg;
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        LayoutValues lv = new LayoutValues();
        lv.Scale = metrics().density;
        lv.Width = metrics().widthPixels;
        lv.Height = metrics().heightPixels;
        return lv;
    }

    public static class LayoutValues {
        public float Scale;
        public int Width, Height;

        public double getApproximateScreenSize() {
            return Math.sqrt((double) Width * Width + (double) Height * Height) / 160 / Scale;
        }
    }

    public static void LogImpl(String id, String text, int color) {
        Log.i("B4A", text);
    }

    public static String NumberFormat(double number, int minInt, int maxFrac) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance(BA.cul);
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        return f.format(number);
    }

    /** "" prints the value as is, "1.2" as a number with two decimals, "datetime" as a date and time. */
    public static String SmartStringFormatter(String format, Object value) {
        if (format.isEmpty()) return value instanceof Number ? BA.NumberToString(((Number) value).doubleValue()) : String.valueOf(value);
        if (format.equals("datetime")) return anywheresoftware.b4a.keywords.DateTime.Date(BA.ObjectToLongNumber(value)) + " "
                + anywheresoftware.b4a.keywords.DateTime.Time(BA.ObjectToLongNumber(value));
        // Any other format lands here. B4A also accepts "date", "time" and "xml", but in this stub
        // "date" splits to the single part "date", so Integer.parseInt throws a
        // NumberFormatException.
        String[] p = format.split("\\.");
        return NumberFormat(BA.ObjectToNumber(value), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
    }

    public static Map createMap(Object[] data) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < data.length; i += 2) m.Put(data[i], data[i + 1]);
        return m;
    }

    public static List ArrayToList(Object array) {
        List l = new List();
        l.Initialize();
        for (int i = 0; i < java.lang.reflect.Array.getLength(array); i++) l.Add(java.lang.reflect.Array.get(array, i));
        return l;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(() -> BA.resumeSub(rs, ba, null), ms);
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        if (sender instanceof ResumableSubWrapper) {
            ResumableSubWrapper w = (ResumableSubWrapper) sender;
            BA.waitForSub(w.getObject(), rs, ba);
        } else {
            BA.waitForEvent(ba, event, sender, rs);
        }
    }

    public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
        BA.handler.post(() -> BA.subReturned(rs, value));
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static Context context(BA ba) {
        BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return a != null && a.activity != null ? a.activity : ba.activity != null ? ba.activity : null;
    }

    private static Intent intentOf(Object o) {
        return o instanceof Intent ? (Intent) o : new Intent(BA.applicationContext, (Class<?>) o);
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent in = intentOf(activity);
        Context c = context(ba);
        if (c == null) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c = BA.applicationContext;
        }
        c.startActivity(in);
    }

    public static void StartService(BA ba, Object service) {
        BA.applicationContext.startService(intentOf(service));
    }

    /** An exact alarm for the service's receiver (Service$Service_BR), replacing the earlier one. */
    public static void StartServiceAtExact(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        Class<?> c = (Class<?>) service;
        Intent in = new Intent(BA.applicationContext, Class.forName(c.getName() + "$" + c.getSimpleName() + "_BR"));
        PendingIntent pi = PendingIntent.getBroadcast(BA.applicationContext, 1, in,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
        if (duringSleep) am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi);
        else am.setExact(AlarmManager.RTC_WAKEUP, time, pi);
    }

    public static boolean IsPaused(BA ba, Object module) throws Exception {
        BA p = (BA) ((Class<?>) module).getField("processBA").get(null);
        return p == null || p.isActivityPaused();
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String file, int width, int height,
                                                              boolean keepRatio) throws Exception {
        InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(file)
                : new java.io.FileInputStream(new java.io.File(dir, file));
        Bitmap b = BitmapFactory.decodeStream(in);
        in.close();
        double w = Math.max(1, width), h = Math.max(1, height);
        if (keepRatio) {
            double r = Math.min(w / b.getWidth(), h / b.getHeight());
            w = b.getWidth() * r;
            h = b.getHeight() * r;
        }
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        bw.setObject(Bitmap.createScaledBitmap(b, (int) Math.max(1, w), (int) Math.max(1, h), true));
        return bw;
    }

    private static void show(BA ba, AlertDialog.Builder b, boolean cancelable) {
        b.setCancelable(cancelable);
        AlertDialog d = b.create();
        d.show();
        anywheresoftware.b4a.Msgbox.track(d);
    }

    private static AlertDialog.Builder builder(BA ba, CharSequence title) {
        return new AlertDialog.Builder(context(ba)).setTitle(title);
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /** Raises msgbox_result with the DialogResponse of the button pressed. */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
                                    String negative, CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        // This stub ignores the icon argument, unlike B4A's Msgbox2Async, which shows the given
        // bitmap as the dialog's icon.
        AlertDialog.Builder b = builder(ba, title).setMessage(message);
        android.content.DialogInterface.OnClickListener l = (d, which) -> ba.raiseEventFromUI(null, "msgbox_result", which);
        if (!positive.isEmpty()) b.setPositiveButton(positive, l);
        if (!cancel.isEmpty()) b.setNeutralButton(cancel, l);
        if (!negative.isEmpty()) b.setNegativeButton(negative, l);
        b.setOnCancelListener(d -> ba.raiseEventFromUI(null, "msgbox_result", DialogResponse.CANCEL));
        show(ba, b, cancelable);
    }

    /** Raises inputlist_result with the index picked, or DialogResponse.CANCEL. */
    public static void InputListAsync(List items, CharSequence title, int checked, final BA ba, boolean cancelable) {
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(items.Get(i));
        AlertDialog.Builder b = builder(ba, title).setSingleChoiceItems(texts, checked, (d, which) -> {
            d.dismiss();
            ba.raiseEventFromUI(null, "inputlist_result", which);
        });
        b.setOnCancelListener(d -> ba.raiseEventFromUI(null, "inputlist_result", DialogResponse.CANCEL));
        show(ba, b, cancelable);
    }

    @SuppressWarnings("deprecation")
    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progress = ProgressDialog.show(context(ba), "", text, true, cancelable);
    }

    public static void ProgressDialogHide() {
        if (progress != null) progress.dismiss();
        progress = null;
    }
}
