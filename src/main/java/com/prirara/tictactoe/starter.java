/*
 * Sets up the app's process on the first creation of this service and hands events to the app's
 * subs. The first instance in a process builds the static processBA and calls main's
 * initializeProcessGlobals by reflection. It then registers the subs and raises service_create,
 * which opens the settings store and the string table and initializes analytics. Static fields
 * hold the shared key-value store, localizer, analytics, online and game-services objects that
 * other classes and the tests read through starter. Start and destroy raise service_start and
 * service_destroy, and destroy clears mostCurrent.
 */
package com.prirara.tictactoe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service {
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so this one-time setup runs only while it is null;
        // Device.newProcess sets it back to null so that each test starts as a fresh process.
        if (processBA == null) {
		processBA = new BA(this, null, null, "com.prirara.tictactoe", "com.prirara.tictactoe.starter");
            try {
                // The main class is found at run time from the package name. Any reflection
                // failure becomes a RuntimeException, so service creation fails outright.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Each service instance gets its own ServiceHelper, outside the one-time block.
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        // The starter runs first: the activities and services that waited for it go on now.
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	BA.LogInfo("** Service (starter) Start **");
    	// handleStartIntent turns the raw start intent into the argument that service_start
    	// receives.
    	processBA.raiseEvent(null, "service_start", ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA));
		// START_NOT_STICKY: after the process is killed, the system does not recreate the service
		// on its own.
		return Service.START_NOT_STICKY;
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        // The links to this instance are cleared only after service_destroy has run, so handlers
        // of that event still see them.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static keyvaluestore _kvs = null;
public static localizator _localizator = null;
public static anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper _analytics = null;
public static onlinemultiplayer _online = null;
public static gameservices _gameservices = null;
/**
 * Builds fresh instances of every shared object; service_create initializes only three of them.
 */
public static String  _process_globals() throws Exception{
_kvs = new keyvaluestore();
_localizator = new localizator();
_analytics = new anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper();
_online = new onlinemultiplayer();
_gameservices = new gameservices();
return "";
}
public static String  _service_create() throws Exception{
// settings.dat is kept in internal storage and strings.txt is read from assets. Both use
// processBA, so they must run after onCreate has set it.
_kvs._initialize(processBA,anywheresoftware.b4a.objects.streams.File.getDirInternal(),"settings.dat");
_localizator._initialize(processBA,anywheresoftware.b4a.objects.streams.File.getDirAssets(),"strings.txt");
_analytics.Initialize();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
}
