/*
 * Checks the alarm service's reminder through Robolectric's alarm and notification shadows. A
 * first start picks a time 3 to 9 days ahead during the day, saves it under "alarmservice" and
 * schedules exactly one alarm. A saved future time is kept and scheduled again. When the alarm
 * fires, an invitation notification is posted only if main is not in front, and a new time more
 * than two days ahead replaces the old one.
 */
package com.prirara.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import anywheresoftware.b4a.keywords.DateTime;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmTest {
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Device.app().getSystemService(Context.ALARM_SERVICE));
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Local midnight of t, so that differences count calendar days instead of 24-hour spans.
     */
    private static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void firstStartDrawsSavesAndSchedulesOneExactAlarm() throws Exception {
        long now = DateTime.getNow();
        Device.start();
        long alarm = alarmservice.nextAlarmTime;
        // Both times are cut to midnight first. An alarm on day+5 at 14:30 drawn at 23:00 counts
        // 5, and the rounding absorbs 23- or 25-hour days at daylight-saving changes.
        long days = Math.round((startOfDay(alarm) - startOfDay(now)) / (double) DateTime.TicksPerDay);
        assertTrue(days >= 3 && days <= 9);
        int minutes = DateTime.GetHour(alarm) * 60 + DateTime.GetMinute(alarm);
        // Minutes since midnight must lie between 08:10 (490) and 19:49 (1189).
        assertTrue(minutes >= 8 * 60 + 10 && minutes <= 19 * 60 + 49);
        assertEquals(alarm, starter._kvs._get("alarmservice"));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(alarm, alarms().getNextScheduledAlarm().getTriggerAtMs());
        assertTrue(posted().isEmpty());
    }

    @Test
    public void savedFutureAlarmIsKeptAndScheduledAgain() throws Exception {
        Device.start();
        // A time two days ahead; the second start must read it back rather than draw a new one.
        long saved = DateTime.getNow() + 2 * DateTime.TicksPerDay;
        starter._kvs._put("alarmservice", saved);
        Device.start();
        assertEquals(saved, alarmservice.nextAlarmTime);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(saved, alarms().getNextScheduledAlarm().getTriggerAtMs());
    }

    /** The alarm time has passed and the scheduled alarm fires. */
    private static void fire(Device d) throws Exception {
        // Moves the saved time into the past so the service treats this firing as due, then sends
        // the scheduled PendingIntent as AlarmManager would.
        alarmservice.nextAlarmTime = DateTime.getNow() - 1000;
        alarms().getNextScheduledAlarm().operation.send();
        d.run(500);
        // After firing, the next time is drawn again more than two days out, and there is still
        // only one alarm scheduled.
        assertTrue(alarmservice.nextAlarmTime > DateTime.getNow() + 2 * DateTime.TicksPerDay);
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void passedAlarmWithMainPausedPostsTheInvitation() throws Exception {
        Device d = Device.start();
        // Pausing and stopping main makes it not the front screen, which lets the notification
        // through.
        d.front().pause().stop();
        fire(d);
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals(starter._localizator._localize("Let’s play?"), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        boolean named = false;
        // The text must equal "What about {1} ?" filled with one of the three localized game
        // names.
        for (String g : new String[]{"jogo da velha", "4 em linha", "5 em linha"})
            named |= text.equals(starter._localizator._localizeparams("What about {1} ?",
                    anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{starter._localizator._localize(g)})));
        assertTrue(text, named);
        // The notification cancels itself on tap and opens main.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void passedAlarmWithMainInFrontPostsNothing() throws Exception {
        Device d = Device.start();
        fire(d);
        assertTrue(posted().isEmpty());
    }
}
