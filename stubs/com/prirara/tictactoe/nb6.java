// Stand-in for the NB6 notification builder class: an Android notification on its own channel
// (importance "LOW" is silent), with a bitmap icon, auto cancel and an intent that opens an activity.
package com.prirara.tictactoe;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class nb6 {
    private Notification.Builder builder;

    public String _initialize(BA ba, String channelId, String channelName, String importance) {
        NotificationManager m = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any importance but LOW becomes the default one, where NB6 also takes MIN and HIGH.
        m.createNotificationChannel(new NotificationChannel(channelId, channelName,
                importance.equals("LOW") ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT));
        builder = new Notification.Builder(BA.applicationContext, channelId);
        return "";
    }

    public void SetIcon(CanvasWrapper.BitmapWrapper icon) {
        builder.setSmallIcon(Icon.createWithBitmap(icon.getObject()));
    }

    /**
     * Only the title is kept here; NB6's SetInfo also sets the text and the activity a tap opens.
     */
    public void SetInfo(Object title, Object content, Object activity) {
        builder.setContentTitle(String.valueOf(title));
    }

    public void setAutoCancel(boolean value) {
        builder.setAutoCancel(value);
    }

    public NotificationWrapper build(Object title, Object content, Object tag, Object activity) {
        Intent in = new Intent(BA.applicationContext, (Class<?>) activity);
        builder.setContentTitle(String.valueOf(title)).setContentText(String.valueOf(content)).setContentIntent(
                PendingIntent.getActivity(BA.applicationContext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return (NotificationWrapper) AbsObjectWrapper.ConvertToWrapper(new NotificationWrapper(), builder.build());
    }
}
