// Stand-in for the Firebase Analytics library (an outside service): logs each event, sends nothing.
package anywheresoftware.b4a.objects;

import android.util.Log;

import anywheresoftware.b4a.objects.collections.Map;

public class FirebaseAnalyticsWrapper {
    public String lastEvent;

    public void Initialize() {
    }

    public void SendEvent(String name, Map params) {
        lastEvent = name;
        Log.i("B4A", "analytics: " + name + " " + (params == null ? "" : params.getObject()));
    }
}
