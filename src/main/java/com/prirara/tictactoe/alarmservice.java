/*
 * Runs a background reminder that, at a random moment a few days ahead, posts a notification
 * inviting the player to one of three games. The static nextAlarmTime is the shared state.
 * _service_start reloads it from the starter's key-value store under "alarmservice" when it is
 * zero. _setrandomalarm writes a fresh value back there, and _scheduleAlarm then asks the system
 * to start this service again at that moment. The static helpers read through mostCurrent, so they
 * depend on onCreate having run and onDestroy not yet.
 */
package com.prirara.tictactoe;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

public class alarmservice extends Service {

	/**
	 * Reminder moment in ticks; zero means not yet loaded or chosen in this process, which is also
	 * the value _process_globals resets it to.
	 */
	public static long nextAlarmTime=0;
	
    /**
     * Turns a broadcast into a start of this service. When there is an incoming intent, it goes
     * along as the "b4a_internal_intent" extra so the start path can see what triggered it.
     */
    public static class alarmservice_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (alarmservice) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, alarmservice.class);
            if (intent != null) {
                in.putExtra("b4a_internal_intent", intent);
            }
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; the static methods below reach instance fields
     * through it.
     */
    static alarmservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    /**
     * Class handed to StartServiceAtExact as the service to start.
     */
    public static Class<?> getObject() {
		return alarmservice.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so this block runs once per process; a later recreation of the
        // service reuses it and only rebuilds _service.
        if (processBA == null) {
		processBA = new BA(this, null, null, "com.prirara.tictactoe", "com.prirara.tictactoe.alarmservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals are set up through main by reflection; any failure is rethrown
                // unchecked rather than running half initialized.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills the event table that handleStart searches for service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.prirara.tictactoe.alarmservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the helper declines here, service_create is raised later from the deferred runnable
        // in onStartCommand, ahead of the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (alarmservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// On true the helper receives the runnable that calls handleStart. Otherwise creation and
    	// start are queued until the layout wait ends, and removeWaitForLayout runs only after
    	// both.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (alarmservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: a killed service is not recreated just to resume, and the next exact start
		// brings it back.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (alarmservice) Start **");
    	// With no service_start method nothing is raised, and the intent is wrapped only when the
    	// method declares a parameter, as _service_start does.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (alarmservice) Destroy **");
    	// Raised before service and mostCurrent are cleared, so a handler can still use them.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public dateutils dateUtils = null;
public main _main = null;
public geral _geral = null;
public starter _starter = null;
public tela _tela = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public static String  _scheduleAlarm() throws Exception{
// The final True asks for the start even while the device sleeps.
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,(Object)(alarmservice.getObject()),alarmservice.nextAlarmTime,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("1441794","AgendarHorario: "+mostCurrent.dateUtils._tickstostring(processBA,alarmservice.nextAlarmTime),0);
return "";
}
public static String  _setrandomalarm() throws Exception{
 // today at a random hour and minute, then a few random days ahead
alarmservice.nextAlarmTime = mostCurrent.dateUtils._setdateandtime(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.Rnd((int) (8),(int) (20)),anywheresoftware.b4a.keywords.Common.Rnd((int) (10),(int) (50)),(int) (0));
// Rnd leaves out its upper bound, so the hour is 8 to 19, the minute 10 to 49 and the offset 3 to
// 9 days; for example 14, 25 and then 5 give 14:25 five days from today.
alarmservice.nextAlarmTime = anywheresoftware.b4a.keywords.Common.DateTime.Add(alarmservice.nextAlarmTime,(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.Rnd((int) (3),(int) (10)));
// Stored before scheduling so a new process can recover the time through _service_start.
mostCurrent._starter._kvs._put("alarmservice",alarmservice.nextAlarmTime);
_scheduleAlarm();
return "";
}
public static anywheresoftware.b4a.objects.NotificationWrapper  _shownotification(String _remetente,Object _mensagem,String _assunto,String _idnotify,int _notificationid,boolean _low) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
nb6 _nc = null;
try {
// A 30-character message gives its first 20 characters plus "..."; an empty message makes
// substring throw and ends in the fallback below.
if ((_assunto).equals("")) { 
 // subject taken from the start of the message
String _texto = BA.ObjectToString(_mensagem);
_assunto = _texto.substring(0,(int) (anywheresoftware.b4a.keywords.Common.Min(_texto.length()-1,(int) (20))))+"...";
 };
_nc = new nb6();
// service_create passes true for its silent foreground notice, while the reminder passes false.
if (_low==anywheresoftware.b4a.keywords.Common.True) { 
_nc._initialize(processBA,"low","Notificações silenciosas","LOW");
 }else {
_nc._initialize(processBA,"default","Notificações gerais","DEFAULT");
 };
_nc.SetIcon(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"i_logo.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.False));
_nc.SetInfo(_remetente,anywheresoftware.b4a.keywords.Common.Null,_mensagem);
_nc.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n = _nc.build(_remetente,_assunto,_idnotify,(Object)(mostCurrent._main.getObject()));
// Only a positive notification id posts it. With zero the caller only gets the built object
// back, as service_create does.
if (_notificationid>0) { 
_n.Notify(_notificationid);};
 } 
       catch (Exception e41) {
			processBA.setLastException(e41);
anywheresoftware.b4a.keywords.Common.LogImpl("1507348",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 // fallback: a plain notification that is not shown
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize();
_n.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
// The fallback ignores _notificationid, so a failed reminder posts nothing and only the returned
// object remains.
_n.SetInfo2New(processBA,BA.ObjectToCharSequence(_remetente),BA.ObjectToCharSequence(_mensagem),BA.ObjectToCharSequence(_idnotify),mostCurrent._main.getObject());
 } 
;
return _n;
}
public static String  _process_globals() throws Exception{
nextAlarmTime = 0L;
return "";
}
public static String  _service_create() throws Exception{
// Texts are localized through the starter; the empty id and id 0 keep this notice unposted, for
// the service helper to use when it needs the foreground.
mostCurrent._service.AutomaticForegroundNotification = (android.app.Notification)(_shownotification(mostCurrent._starter._localizator._localize("Checking for messages"),mostCurrent._starter._localizator._localize("Checking..."),mostCurrent._starter._localizator._localize("Checking..."),"",(int) (0),anywheresoftware.b4a.keywords.Common.True).getObject());
// This mode lets the service run in the foreground with the silent notification built above. That
// notification gets id 0, so it is built but never posted by itself.
mostCurrent._service.AutomaticForegroundMode = ServiceHelper.AUTOMATIC_FOREGROUND_WHEN_NEEDED;
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
String[] _jogos = null;
String _texto = "";
// The stored value is read first, and a random time is chosen only when nothing was stored.
if (nextAlarmTime==0) { 
nextAlarmTime = (long)(BA.ObjectToLongNumber(mostCurrent._starter._kvs._getdefault("alarmservice",0)));
if (nextAlarmTime==0) { 
_setrandomalarm();
 };
anywheresoftware.b4a.keywords.Common.LogImpl("1310724","AlarmService: "+mostCurrent.dateUtils._tickstostring(processBA,nextAlarmTime),0);
 };
// A due or overdue time fires once and moves on to a new random time; an earlier start only sets
// the exact start again for the unchanged time.
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()>=nextAlarmTime) { 
_jogos = new String[]{mostCurrent._starter._localizator._localize("jogo da velha"),mostCurrent._starter._localizator._localize("4 em linha"),mostCurrent._starter._localizator._localize("5 em linha")};
// Rnd(0, length) yields index 0, 1 or 2, so each of the three games can be chosen.
_texto = mostCurrent._starter._localizator._localizeparams("What about {1} ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_jogos[anywheresoftware.b4a.keywords.Common.Rnd((int) (0),_jogos.length)]}));
 // notify only while the main activity is not in the foreground
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) { 
// Fixed id 1, so a new reminder replaces one still shown instead of stacking.
_shownotification(mostCurrent._starter._localizator._localize("Let’s play?"),_texto,_texto,"",(int) (1),anywheresoftware.b4a.keywords.Common.False);
 };
_setrandomalarm();
 }else {
_scheduleAlarm();
 };
// Ends any foreground state from AutomaticForegroundMode on both branches.
mostCurrent._service.StopAutomaticForeground();
return "";
}
}
