// Stand-in for the B4A runtime's NotificationWrapper: builds and posts an Android notification.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends AbsObjectWrapper<Notification> {
    public Notification.Builder builder;
    private boolean autoCancel;

    static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A notification on the plain "default" channel. */
    public void Initialize() {
        manager().createNotificationChannel(new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT));
        builder = new Notification.Builder(BA.applicationContext, "default").setSmallIcon(android.R.drawable.ic_dialog_info);
    }

    public void setAutoCancel(boolean value) {
        autoCancel = value;
        if (builder != null) builder.setAutoCancel(value);
    }

    static PendingIntent open(Object activity) {
        Intent in = new Intent(BA.applicationContext, (Class<?>) activity);
        return PendingIntent.getActivity(BA.applicationContext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void SetInfo2New(BA ba, CharSequence title, CharSequence body, CharSequence tag, Object activity) {
        // The tag argument is ignored here, while B4A puts it in the starting intent's
        // Notification_Tag extra for the opened activity.
        builder.setContentTitle(title).setContentText(body).setContentIntent(open(activity)).setAutoCancel(autoCancel);
        setObject(builder.build());
    }

    public void Notify(int id) {
        manager().notify(id, getObject());
    }
}
