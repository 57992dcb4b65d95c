/*
 * Keeps one player's link to a shared game room whose records are JSON read and written over HTTP
 * under a base URL, using HTTP jobs and resumable subs that pause on WaitFor and Sleep.
 * _initialize sets the base URL and a per-player key prefix. NewRoom and FindRoom pick a room
 * number and a player slot, and _setroomandplayer must then store them, because Retrieve and
 * SendInfo build their URL from _roomid. SendInfo writes one player's timestamp, coordinates and
 * status under player-suffixed keys so both players share one record. AguardarJogada polls
 * Retrieve until the watched player's timestamp advances, a local move is flagged through
 * _notifymovemade, or 20 attempts run out.
 */
package com.prirara.tictactoe;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class onlinemultiplayer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only on the first call for this instance and fills the static htSubs
     * table only for the first instance. It then runs _class_globals, by reflection in shell mode
     * or through raiseEvent2 otherwise, which resets every global field to its default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.prirara.tictactoe.onlinemultiplayer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", onlinemultiplayer.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Base address for every request; it is empty until _initialize assigns it.
 */
public String _firebaseurl = "";
/**
 * Room number used by Retrieve and SendInfo; only _setroomandplayer assigns it, while NewRoom and
 * FindRoom just report candidates.
 */
public int _roomid = 0;
/**
 * Player number whose p and s keys AguardarJogada reads, and the suffix under which it writes -9
 * or -1.
 */
public int _playerid = 0;
/**
 * Largest p timestamp of _playerid seen by AguardarJogada; it only grows, so a record already
 * reported is not returned twice.
 */
public long _lastturncount = 0L;
/**
 * Set by _notifymovemade and cleared by _setroomandplayer and _class_globals. AguardarJogada reads
 * it but does not clear it, so once set, each later call returns at once until it is cleared.
 */
public boolean _moveready = false;
/**
 * Key prefix built from the id passed to _initialize and put before the room number in every path;
 * for example, 3 gives r3_.
 */
public String _roomprefix = "";
public b4a.example.dateutils _dateutils = null;
public com.prirara.tictactoe.main _main = null;
public com.prirara.tictactoe.alarmservice _alarmservice = null;
public com.prirara.tictactoe.geral _geral = null;
public com.prirara.tictactoe.starter _starter = null;
public com.prirara.tictactoe.tela _tela = null;
public com.prirara.tictactoe.httputils2service _httputils2service = null;
public com.prirara.tictactoe.xuiviewsutils _xuiviewsutils = null;
public String  _class_globals() throws Exception{
_firebaseurl = "";
_roomid = 0;
_playerid = 0;
_lastturncount = 0L;
_moveready = false;
_roomprefix = "";
return "";
}
/**
 * Records the sender and reports every sub name as not found, so nothing is dispatched by name
 * through this path.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * innerInitialize must run first: it runs _class_globals, which blanks _firebaseurl and
 * _roomprefix, so assigning them earlier would be lost.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _pid) throws Exception{
innerInitialize(_ba);
// The base URL comes from the tictactoe.dburl system property, with a built-in default when the
// property is unset.
_firebaseurl = System.getProperty("tictactoe.dburl", "https://game-db.example/tictactoe");
_roomprefix = "r"+BA.NumberToString(_pid)+"_";
return "";
}
/**
 * Stores the room and player chosen elsewhere and drops any pending local-move flag;
 * _lastturncount is left as it is.
 */
public String  _setroomandplayer(int _rid,int _pid) throws Exception{
_roomid = _rid;
_playerid = _pid;
_moveready = __c.False;
return "";
}
/**
 * Makes the next check in AguardarJogada return a map with status -9 for _playerid instead of
 * polling.
 */
public String  _notifymovemade() throws Exception{
_moveready = __c.True;
return "";
}
/**
 * Starts the wait and returns its wrapper; the first resume runs until the first WaitFor or Sleep,
 * and the caller receives the map later through the complete event.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _aguardarjogada(anywheresoftware.b4a.objects.LabelWrapper _lblinfo) throws Exception{
ResumableSub_AguardarJogada rsub = new ResumableSub_AguardarJogada(this,_lblinfo);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine form of the wait: each case is one step and state names the next one. A return
 * after WaitFor or Sleep suspends until resume is called with the awaited result.
 */
public static class ResumableSub_AguardarJogada extends BA.ResumableSub {
public ResumableSub_AguardarJogada(com.prirara.tictactoe.onlinemultiplayer parent,anywheresoftware.b4a.objects.LabelWrapper _lblinfo) {
this.parent = parent;
this._lblinfo = _lblinfo;
}
com.prirara.tictactoe.onlinemultiplayer parent;
anywheresoftware.b4a.objects.LabelWrapper _lblinfo;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _tentativastotais = 0;
int _tentativas = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return ;
case 0:
this.state = 1;
// At most 20 polls are made; with sleeps of 1000 to 1500 ms between them, a full timeout lasts at
// least about 20 seconds plus request time.
_tentativastotais = (int) (20);
_tentativas = (int) (0);
if (true) break;

case 1:
//do while
this.state = 28;
// Acts as the loop test: the while body exits at once, sending control to state 3 while attempts
// remain and to state 28 otherwise.
while (_tentativas<_tentativastotais) {
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//if
this.state = 7;
// A local move flagged through _notifymovemade ends the wait before any request is made.
if (parent._moveready) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// The value -9 under s plus the player number marks the local move; no server data is included.
_m.Put((Object)("s"+BA.NumberToString(parent._playerid)),(Object)(-9));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_m));
return;

case 7:
this.state = 8;
// Runs Retrieve and suspends; state 29 picks up the map it returns through the complete event.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._retrieve());
this.state = 29;
return;
case 29:
this.state = 8;
_m = (anywheresoftware.b4a.objects.collections.Map) result[0];
if (true) break;

case 8:
//if
this.state = 21;
// Retrieve signals a failed request or an exception with an error key; such a poll is counted and
// retried without changing _lastturncount.
if (parent.__c.Not(_m.ContainsKey((Object)("error")))) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
//if
this.state = 20;
// Only a p timestamp newer than the last one seen counts, and a missing key reads as 0. Example:
// with the last value 1000 and server p2 1500 for _playerid 2, the test passes and stores 1500,
// and the same record fails the test on the next poll.
if (BA.ObjectToNumber(_m.GetDefault((Object)("p"+BA.NumberToString(parent._playerid)),(Object)(0)))>parent._lastturncount) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent._lastturncount = BA.ObjectToLongNumber(_m.Get((Object)("p"+BA.NumberToString(parent._playerid))));
if (true) break;

case 14:
//if
this.state = 19;
// Once the timestamp has advanced, a status of 1 or more returns the whole map; a lower status
// keeps polling with the new timestamp stored.
if (1<=BA.ObjectToNumber(_m.Get((Object)("s"+BA.NumberToString(parent._playerid))))) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 19;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_m));
return;

case 19:
this.state = 20;
 if (true) break;

case 20:
this.state = 21;
 if (true) break;

case 21:
this.state = 22;
// The counter rises before the sleep, so the label step below sees the count of finished polls.
_tentativas = (int) (_tentativas+1);
// Rnd gives a delay from 1000 ms up to, but not including, 1500 ms.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,anywheresoftware.b4a.keywords.Common.Rnd((int) (1000),(int) (1500)));
this.state = 30;
return;
case 30:
this.state = 22;
if (true) break;

case 22:
//if
this.state = 27;
// From the fifth poll on, the label shows the polls left: 15 after 5 polls and 1 after 19.
if (_tentativas>=5) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 27;
_lblinfo.setText(BA.ObjectToCharSequence(com.prirara.tictactoe.starter._localizator._localizeparams("Pensando bastante... {1}",anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{(int) (_tentativastotais-_tentativas)}))));
 if (true) break;

case 27:
this.state = 1;
 if (true) break;

case 28:
this.state = -1;
// On timeout, the last retrieved map is returned with s plus the player number set to -1; if that
// poll failed, it is the error map.
_m.Put((Object)("s"+BA.NumberToString(parent._playerid)),(Object)(-1));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_m));
return;
            }
        }
    }
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _newroom() throws Exception{
ResumableSub_NewRoom rsub = new ResumableSub_NewRoom(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Tries up to five random room numbers and reports through complete the first one whose path is
 * empty, -1 on a failed request or exception, or -2 when all five were taken.
 */
public static class ResumableSub_NewRoom extends BA.ResumableSub {
public ResumableSub_NewRoom(com.prirara.tictactoe.onlinemultiplayer parent) {
this.parent = parent;
}
com.prirara.tictactoe.onlinemultiplayer parent;
int _t = 0;
int _r = 0;
com.prirara.tictactoe.httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return ;
case 0:
this.state = 1;
_t = (int) (0);
_r = 0;
if (true) break;

case 1:
//do while
this.state = 22;
while (_t<5) {
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 4;
_t = (int) (_t+1);
// Candidate numbers lie from 100000 up to, but not including, 999999, outside the 1001 to 1100
// range that FindRoom scans.
_r = anywheresoftware.b4a.keywords.Common.Rnd((int) (100000),(int) (999999));
 if (true) break;

case 4:
//try
this.state = 21;
// A catchState of 20 sends any exception thrown in the request steps to the logging branch through
// the catch below, instead of rethrowing it.
this.catchState = 20;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 20;
_j = new com.prirara.tictactoe.httpjob();
_j._initialize(ba,"jroom",parent);
// The path is the base URL, a slash, the prefix, the room number and .json; for example, prefix
// r3_ and number 123456 give /r3_123456.json after the base.
_j._get(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._firebaseurl))+"/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._roomprefix))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_r))+".json");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 23;
return;
case 23:
this.state = 7;
_j = (com.prirara.tictactoe.httpjob) result[0];
if (true) break;

case 7:
//if
this.state = 18;
if (_j._success) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
//if
this.state = 15;
// A body of exactly null means nothing is stored at that path, so the number is free and returned;
// any other body means the room is taken and leads to another try.
if (_j._getstring().equals("null")) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_r));
return;

case 15:
this.state = 18;
 if (true) break;

case 17:
this.state = 18;
// A failed request ends the search at once with -1 rather than trying another number.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(-1));
return;

case 18:
this.state = 21;
 if (true) break;

case 20:
this.state = 21;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("4849683",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())),0);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(-1));
return;

case 21:
this.state = 1;
this.catchState = 0;
// Waits one second between tries; this runs only after an occupied number.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (1000));
this.state = 24;
return;
case 24:
this.state = 1;
 if (true) break;

case 22:
this.state = -1;
// -2 reports that all five numbers tried were taken.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(-2));
return;
            }
        }
        catch (Exception e) {
            // A catchState of 0 means no try block is active, so the exception propagates;
            // otherwise the exception is stored for LastException and control jumps to the catch
            // state.
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _findroom() throws Exception{
ResumableSub_FindRoom rsub = new ResumableSub_FindRoom(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Scans rooms 1001 to 1100 in order and reports, through complete, an int pair of room number and
 * player slot: [r,1] for an empty or stale room, [r,2] for a room to join, [-1,0] on a failed
 * request or exception, and [-2,0] when no room fits.
 */
public static class ResumableSub_FindRoom extends BA.ResumableSub {
public ResumableSub_FindRoom(com.prirara.tictactoe.onlinemultiplayer parent) {
this.parent = parent;
}
com.prirara.tictactoe.onlinemultiplayer parent;
int _t = 0;
int _r = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
com.prirara.tictactoe.httpjob _j = null;
anywheresoftware.b4a.objects.collections.JSONParser _json = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return ;
case 0:
this.state = 1;
_t = (int) (0);
_r = 0;
if (true) break;

case 1:
//do while
this.state = 28;
while (_t<100) {
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 4;
_t = (int) (_t+1);
// The first try is 1001 and the hundredth is 1100.
_r = (int) (1000+_t);
 if (true) break;

case 4:
//try
this.state = 27;
this.catchState = 26;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 26;
_j = new com.prirara.tictactoe.httpjob();
_j._initialize(ba,"jroom",parent);
_j._get(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._firebaseurl))+"/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._roomprefix))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_r))+".json");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 29;
return;
case 29:
this.state = 7;
_j = (com.prirara.tictactoe.httpjob) result[0];
if (true) break;

case 7:
//if
this.state = 24;
if (_j._success) { 
this.state = 9;
}else {
this.state = 23;
}if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
//if
this.state = 21;
// A stored record is parsed and tested; a body of null falls to state 20, which claims the empty
// room as player 1.
if (_j._getstring().equals("null")==false) { 
this.state = 12;
}else {
this.state = 20;
}if (true) break;

case 12:
this.state = 13;
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
_json.Initialize(_j._getstring());
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _json.NextObject();
 if (true) break;

case 13:
//if
this.state = 18;
// Join as player 2 while the room waits for a second player and was opened recently;
// take it over as player 1 once it has been idle for more than five minutes.
if (0==BA.ObjectToNumber(_m.GetDefault((Object)("s1"),(Object)(0))) && anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)("p2"))) && anywheresoftware.b4a.keywords.Common.DateTime.getNow()-BA.ObjectToNumber(_m.GetDefault((Object)("p1"),(Object)(0)))<com.prirara.tictactoe.geral._timerintervalms) { 
this.state = 15;
}
else if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-BA.ObjectToNumber(_m.GetDefault((Object)("p1"),(Object)(0)))>5*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute) { 
// Example of the takeover test: with millisecond ticks, five minutes is 300000, so a p1 written
// 360000 ms ago qualifies. A room that fails both tests is skipped after the one-second pause.
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
// A second element of 2 tells the caller to play as player 2; 1 in the branches below means player
// 1.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(new int[]{_r,(int) (2)}));
return;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(new int[]{_r,(int) (1)}));
return;

case 18:
this.state = 21;
 if (true) break;

case 20:
this.state = 21;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(new int[]{_r,(int) (1)}));
return;

case 21:
this.state = 24;
 if (true) break;

case 23:
this.state = 24;
// A failed request stops the scan with -1 and player 0.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(new int[]{(int) (-1),(int) (0)}));
return;

case 24:
this.state = 27;
 if (true) break;

case 26:
this.state = 27;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("4980769",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())),0);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(new int[]{(int) (-1),(int) (0)}));
return;

case 27:
this.state = 1;
this.catchState = 0;
// Reached after a room that matched neither test; waits one second before the next number.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (1000));
this.state = 30;
return;
case 30:
this.state = 1;
 if (true) break;

case 28:
this.state = -1;
// -2 reports that none of the 100 rooms fit.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(new int[]{(int) (-2),(int) (0)}));
return;
            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Reads the record for the stored _roomid and hands it back through complete. Callers detect
 * failure by the error key, which holds 0 for an unsuccessful request and the exception object
 * when one was thrown.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _retrieve() throws Exception{
ResumableSub_Retrieve rsub = new ResumableSub_Retrieve(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Retrieve extends BA.ResumableSub {
public ResumableSub_Retrieve(com.prirara.tictactoe.onlinemultiplayer parent) {
this.parent = parent;
}
com.prirara.tictactoe.onlinemultiplayer parent;
com.prirara.tictactoe.httpjob _j = null;
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.Map _m = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return ;
case 0:
this.state = 1;
if (true) break;

case 1:
//try
this.state = 12;
this.catchState = 11;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 11;
_j = new com.prirara.tictactoe.httpjob();
_j._initialize(ba,"jretrieve",parent);
// Uses the same path layout as NewRoom, but with the stored _roomid.
_j._get(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._firebaseurl))+"/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._roomprefix))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._roomid))+".json");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 13;
return;
case 13:
this.state = 4;
_j = (com.prirara.tictactoe.httpjob) result[0];
if (true) break;

case 4:
//if
this.state = 9;
if (_j._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
_json.Initialize(_j._getstring());
_m = new anywheresoftware.b4a.objects.collections.Map();
// The parsed top-level object is returned as it is; the empty map created just before is replaced.
_m = _json.NextObject();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_m));
return;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("error"),(Object)(0)})));
return;

case 9:
this.state = 12;
 if (true) break;

case 11:
this.state = 12;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("5046288","Retrieve: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())),0);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("error"),(Object)(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getObject())})));
return;

case 12:
this.state = -1;
this.catchState = 0;
 if (true) break;
            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Writes the given player's fields into the current room and, through complete, reports True when
 * the HTTP job succeeds and False on failure or an exception.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _sendinfo(final com.prirara.tictactoe.onlinemultiplayer._typeinfo _sinfo) throws Exception{
ResumableSub_SendInfo rsub = new ResumableSub_SendInfo(this,_sinfo);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SendInfo extends BA.ResumableSub {
public ResumableSub_SendInfo(com.prirara.tictactoe.onlinemultiplayer parent,com.prirara.tictactoe.onlinemultiplayer._typeinfo _sinfo) {
this.parent = parent;
this._sinfo = _sinfo;
}
com.prirara.tictactoe.onlinemultiplayer parent;
com.prirara.tictactoe.onlinemultiplayer._typeinfo _sinfo;
anywheresoftware.b4a.objects.collections.Map _info = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongenerator = null;
String _jsonstring = "";
com.prirara.tictactoe.httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return ;
case 0:
this.state = 1;
if (true) break;

case 1:
//try
this.state = 18;
this.catchState = 17;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 17;
_info = new anywheresoftware.b4a.objects.collections.Map();
_info.Initialize();
// Example: prefix r3_ with room 1001 stores room r3_1001.
_info.Put((Object)("room"),(Object)(parent._roomprefix+BA.NumberToString(parent._roomid)));
// p plus the player number holds the send time from DateTime.Now; AguardarJogada compares p of
// _playerid against _lastturncount to spot a new record.
_info.Put((Object)("p"+BA.NumberToString(_sinfo.Player)),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_info.Put((Object)("x"+BA.NumberToString(_sinfo.Player)),(Object)(_sinfo.X));
_info.Put((Object)("y"+BA.NumberToString(_sinfo.Player)),(Object)(_sinfo.Y));
// Example: Player 2, X 1, Y 0 and Status 1 give the keys p2, x2, y2 and s2, so a PATCH leaves
// player 1's keys in the record untouched.
_info.Put((Object)("s"+BA.NumberToString(_sinfo.Player)),(Object)(_sinfo.Status));
_jsongenerator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongenerator.Initialize(_info);
_jsonstring = "";
_jsonstring = _jsongenerator.ToPrettyString((int) (0));
_j = new com.prirara.tictactoe.httpjob();
_j._initialize(ba,"jsend",parent);
if (true) break;

case 4:
//if
this.state = 9;
// POST is used only when this info is player 1 with status 0, because s1 exists only when Player
// is 1 and it defaults to -1 otherwise. Every other send uses PATCH on the same path, which keeps
// the other player's fields.
if (0==BA.ObjectToNumber(_info.GetDefault((Object)("s1"),(Object)(-1)))) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_j._postdata(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._firebaseurl))+"/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._roomprefix))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._roomid))+".json",_jsonstring);
 if (true) break;

case 8:
this.state = 9;
_j._patchdata(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._firebaseurl))+"/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._roomprefix))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._roomid))+".json",_jsonstring);
 if (true) break;

case 9:
this.state = 10;
// Both branches start the request before this shared wait; state 19 receives the finished job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 19;
return;
case 19:
this.state = 10;
_j = (com.prirara.tictactoe.httpjob) result[0];
if (true) break;

case 10:
//if
this.state = 15;
// Only the job's success flag is checked; the response body is not read.
if (_j._success) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));
return;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.False));
return;

case 15:
this.state = 18;
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("4915232","Send: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())),0);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.False));
return;

case 18:
this.state = -1;
this.catchState = 0;
 if (true) break;
            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Empty handlers; the jobdone and complete events aimed at this object are the ones the WaitFor
 * calls above wait on, so nothing else happens here.
 */
public void  _jobdone(com.prirara.tictactoe.httpjob _j1) throws Exception{
}
public void  _complete(anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
}
/**
 * One player's move as sent by SendInfo: Player picks the key suffix, and X, Y and Status become
 * the x, y and s values; SendInfo does not read IsInitialized or Data.
 */
public static class _typeinfo{
public boolean IsInitialized;
public int Player;
public int X;
public int Y;
public int Status;
public long Data;
/**
 * Marks the record as initialized and sets every numeric field to zero.
 */
public void Initialize() {
IsInitialized = true;
Player = 0;
X = 0;
Y = 0;
Status = 0;
Data = 0L;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
