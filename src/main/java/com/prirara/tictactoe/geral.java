/*
 * Holds process-wide state and helpers shared by the app's screens: a catalog of game boards and
 * campaign levels, an ad-size calculation, and screen-size and font-size adjustments.
 * _process_globals must run first, because it creates the two lists and the accessibility helper
 * that the other methods use. _prepareactivity ties the pieces together: it rebuilds the catalog
 * so names follow the current language, then walks the activity's view tree, translating texts and
 * dividing text sizes by the user's font scale. The record classes carry catalog entries and
 * banner dimensions. getObject throws because the module has no instance.
 */
package com.prirara.tictactoe;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.Accessibility;
import anywheresoftware.b4a.objects.collections.List;

public class geral {
private static geral mostCurrent = new geral();
/**
 * Read only by _applyfontscale, which divides text sizes by the font scale it reports.
 */
public static Accessibility.Accessibility2 _accessibilityhelper = null;
/**
 * Set in _process_globals to 1000 × 60 / 2 = 30000 milliseconds.
 */
public static int _timerintervalms = 0;
/**
 * Holds _tipojogo entries with IDs 1 to 11, rebuilt by each _initializecatalog call.
 */
public static List _games = null;
/**
 * Holds _tipocampanha entries, 11 games × 3 difficulties × 3 tiers = 99 after _initializecatalog.
 */
public static List _campaigns = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public com.prirara.tictactoe.main _main = null;
public com.prirara.tictactoe.alarmservice _alarmservice = null;
public com.prirara.tictactoe.starter _starter = null;
public com.prirara.tictactoe.tela _tela = null;
public com.prirara.tictactoe.httputils2service _httputils2service = null;
public com.prirara.tictactoe.xuiviewsutils _xuiviewsutils = null;
/**
 * One game entry: ID, Nome, and the two sizes passed to _creategame, which range from 3 to 9 for
 * TabSize and from 3 to 5 for WinSize in the catalog. Initialize zeroes every field before
 * _creategame overwrites them.
 */
public static class _tipojogo{
public boolean IsInitialized;
public int ID;
public String Nome;
public int TabSize;
public int WinSize;
public void Initialize() {
IsInitialized = true;
ID = 0;
Nome = "";
TabSize = 0;
WinSize = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}
/**
 * One campaign level tied to a game through JogoID, with Dificuldade 1 to 3, PctgErro between 5
 * and 25 in steps of 5, and Estrelas 1 to 3.
 */
public static class _tipocampanha{
public boolean IsInitialized;
public int JogoID;
public int Dificuldade;
public int PctgErro;
public int Estrelas;
public void Initialize() {
IsInitialized = true;
JogoID = 0;
Dificuldade = 0;
PctgErro = 0;
Estrelas = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}
/**
 * Native holds the size object returned by the ads library, and Width and Height are its
 * dimensions in pixels.
 */
public static class _adsize{
public boolean IsInitialized;
public Object Native;
public int Width;
public int Height;
public void Initialize() {
IsInitialized = true;
Native = new Object();
Width = 0;
Height = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}

public static Object  getObject() {
		throw new RuntimeException("Code module does not support this method.");}

// Fills the game catalog and, for each game, three difficulty levels with three star tiers each
public static String  _initializecatalog(anywheresoftware.b4a.BA _ba) throws Exception{
int _idjogo = 0;
int _pct = 0;
int _est = 0;
_idjogo = 0;
_pct = 0;
_est = 0;
// Initialize followed by Clear leaves the list empty, so each call replaces the catalog instead of
// appending to it. The list must already exist, which _process_globals ensures.
_games.Initialize();
_games.Clear();
// IDs must stay 1 to 11 without gaps, because the campaign loops below count _idjogo from 1 to 11
// instead of reading this list.
_games.Add((Object)(_creategame(_ba,(int) (1),starter._localizator._localize("jogo da velha"),(int) (3),(int) (3))));
_games.Add((Object)(_creategame(_ba,(int) (2),starter._localizator._localize("4 em linha"),(int) (4),(int) (4))));
// The suffix is appended after localization, so only the base name is translated. For example, ID
// 3 becomes the translated name plus " S", with sizes 5 and 4.
_games.Add((Object)(_creategame(_ba,(int) (3),starter._localizator._localize("4 em linha")+" S",(int) (5),(int) (4))));
_games.Add((Object)(_creategame(_ba,(int) (4),starter._localizator._localize("4 em linha")+" L",(int) (6),(int) (4))));
_games.Add((Object)(_creategame(_ba,(int) (5),starter._localizator._localize("4 em linha")+" XL",(int) (7),(int) (4))));
_games.Add((Object)(_creategame(_ba,(int) (6),starter._localizator._localize("4 em linha")+" XXL",(int) (9),(int) (4))));
_games.Add((Object)(_creategame(_ba,(int) (7),starter._localizator._localize("5 em linha"),(int) (5),(int) (5))));
_games.Add((Object)(_creategame(_ba,(int) (8),starter._localizator._localize("5 em linha")+" S",(int) (6),(int) (5))));
_games.Add((Object)(_creategame(_ba,(int) (9),starter._localizator._localize("5 em linha")+" L",(int) (7),(int) (5))));
_games.Add((Object)(_creategame(_ba,(int) (10),starter._localizator._localize("5 em linha")+" XL",(int) (8),(int) (5))));
_games.Add((Object)(_creategame(_ba,(int) (11),starter._localizator._localize("5 em linha")+" XXL",(int) (9),(int) (5))));
_campaigns.Initialize();
_campaigns.Clear();
{
final int step45 = 1;
final int limit45 = (int) (11);
// Difficulty 1 adds three entries per game. The list ends up grouped by difficulty, then by game,
// then by tier.
for (_idjogo = (int) (1) ; (step45 > 0 && _idjogo <= limit45) || (step45 < 0 && _idjogo >= limit45); _idjogo = ((int)(0 + _idjogo + step45)) ) {
// Resetting _est for each game makes every game's tiers start again at 1.
_est = 0;
_est = (int) (0);
{
final int step47 = -5;
final int limit47 = (int) (15);
// The step is negative, so the loop runs while _pct >= 15 and yields 25, 20, 15 paired with
// Estrelas 1, 2, 3. A lower PctgErro therefore carries more Estrelas.
for (_pct = (int) (25) ; (step47 > 0 && _pct <= limit47) || (step47 < 0 && _pct >= limit47); _pct = ((int)(0 + _pct + step47)) ) {
_est = (int) (_est+1);
_campaigns.Add((Object)(_createcampaign(_ba,_idjogo,(int) (1),_pct,_est)));
 }
}
;
 }
}
;
{
final int step57 = 1;
final int limit57 = (int) (11);
for (_idjogo = (int) (1) ; (step57 > 0 && _idjogo <= limit57) || (step57 < 0 && _idjogo >= limit57); _idjogo = ((int)(0 + _idjogo + step57)) ) {
_est = 0;
_est = (int) (0);
{
final int step59 = -5;
final int limit59 = (int) (10);
// Difficulty 2 uses the same pattern with PctgErro 20, 15, 10.
for (_pct = (int) (20) ; (step59 > 0 && _pct <= limit59) || (step59 < 0 && _pct >= limit59); _pct = ((int)(0 + _pct + step59)) ) {
_est = (int) (_est+1);
_campaigns.Add((Object)(_createcampaign(_ba,_idjogo,(int) (2),_pct,_est)));
 }
}
;
 }
}
;
{
final int step69 = 1;
final int limit69 = (int) (11);
for (_idjogo = (int) (1) ; (step69 > 0 && _idjogo <= limit69) || (step69 < 0 && _idjogo >= limit69); _idjogo = ((int)(0 + _idjogo + step69)) ) {
_est = 0;
_est = (int) (0);
{
final int step71 = -5;
final int limit71 = (int) (5);
// Difficulty 3 uses PctgErro 15, 10, 5, with 5 as the last value the >= test accepts.
for (_pct = (int) (15) ; (step71 > 0 && _pct <= limit71) || (step71 < 0 && _pct >= limit71); _pct = ((int)(0 + _pct + step71)) ) {
_est = (int) (_est+1);
_campaigns.Add((Object)(_createcampaign(_ba,_idjogo,(int) (3),_pct,_est)));
 }
}
;
 }
}
;
return "";
}
/**
 * Builds a single campaign record from the given values. The Initialize call sets IsInitialized
 * before the fields are filled in.
 */
public static geral._tipocampanha  _createcampaign(anywheresoftware.b4a.BA _ba,int _gameid,int _dif,int _pct,int _est) throws Exception{
geral._tipocampanha _c = null;
_c = new geral._tipocampanha();
_c.Initialize();
_c.JogoID = _gameid;
_c.Dificuldade = _dif;
_c.PctgErro = _pct;
_c.Estrelas = _est;
return _c;
}
/**
 * Builds a single game record in the same way. The order of arguments is id, name, TabSize,
 * WinSize.
 */
public static geral._tipojogo  _creategame(anywheresoftware.b4a.BA _ba,int _id,String _n,int _tab,int _win) throws Exception{
geral._tipojogo _g = null;
_g = new geral._tipojogo();
_g.Initialize();
_g.ID = _id;
_g.Nome = _n;
_g.TabSize = _tab;
_g.WinSize = _win;
return _g;
}
// Asks the ads library for an anchored adaptive banner size fitting the full screen width
public static geral._adsize  _getadsize(anywheresoftware.b4a.BA _ba) throws Exception{
int _wdp = 0;
anywheresoftware.b4j.object.JavaObject _mjo = null;
anywheresoftware.b4j.object.JavaObject _selsize = null;
geral._adsize _s = null;
_mjo = new anywheresoftware.b4j.object.JavaObject();
// The ads methods need an Android Context, so the process context is used when one exists and the
// given BA otherwise.
_mjo.InitializeContext(_ba.processBA!=null?_ba.processBA:_ba);
_selsize = new anywheresoftware.b4j.object.JavaObject();
// Converts the full screen width from pixels to dp. For example, 1080 px at scale 3 gives 360 dp.
_wdp = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(_ba).Scale));
_s = new geral._adsize();
// The ads library returns a banner size fitted to that width in the current orientation.
_s.Native = (Object)(_selsize.InitializeStatic("com.google.android.gms.ads.AdSize").RunMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize",new Object[]{(Object)(_mjo.getObject()),_wdp}));
// The returned object is rewrapped so its own methods can be called through reflection.
_selsize = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _s.Native);
// Pixel dimensions are read with the same context used to create the size.
_s.Width = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_selsize.RunMethod("getWidthInPixels",new Object[]{(Object)(_mjo.getObject())})));
_s.Height = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_selsize.RunMethod("getHeightInPixels",new Object[]{(Object)(_mjo.getObject())})));
return _s;
}
// Enlarges a size on tablets and larger phones
public static int  _scalesize(anywheresoftware.b4a.BA _ba,int _valor) throws Exception{
// For example, a base value of 20 becomes 28 on a screen sized above 9 (20 × 1.41 = 28.2, cast
// truncates) and 22 above 4.5. Smaller screens return it unchanged.
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(_ba).getApproximateScreenSize()>9) { 
_valor = (int) (_valor*1.41);
 }else if(anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(_ba).getApproximateScreenSize()>4.5) { 
_valor = (int) (_valor*1.12);
 };
return _valor;
}
public static String  _process_globals() throws Exception{
_accessibilityhelper = new Accessibility.Accessibility2();
_timerintervalms = (int) (1000*60/(double)2);
_games = new anywheresoftware.b4a.objects.collections.List();
_campaigns = new anywheresoftware.b4a.objects.collections.List();
return "";
}
// Rebuilds the catalog in the current language and applies the font scale to the activity's views
public static String  _prepareactivity(anywheresoftware.b4a.BA _ba) throws Exception{
_initializecatalog(_ba);
// _ba.vg is the activity's root ViewGroup, wrapped as a panel so the walk below can index its
// children.
_applyfontscale(_ba,(anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_ba.vg)));
return "";
}
// Translates label texts and undoes the user's font scaling, recursing into child panels
public static String  _applyfontscale(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _p) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _i = 0;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.SpinnerWrapper _spin = null;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
{
final int step2 = 1;
// An empty panel gives a limit of -1, so the loop body never runs.
final int limit2 = (int) (_p.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
// Each child is first wrapped generically so its class can be tested.
_v = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_p.Get(_i)));
// ViewGroups are checked first, so a container's tags are updated and its children walked before
// any leaf handling. A spinner is a ViewGroup too, but it is rescaled as a leaf below.
if (_v.getObjectOrNull() instanceof android.view.ViewGroup && !(_v.getObjectOrNull() instanceof anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner)) { 
starter._localizator._localizelayout((anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_v.getObject())));
_applyfontscale(_ba,(anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_v.getObject())));
 }else if(_v.getObjectOrNull() instanceof android.widget.TextView) { 
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_v.getObject()));
// The test matches every TextView subclass, so buttons and edit fields are translated and rescaled
// too.
_lbl.setText(anywheresoftware.b4a.BA.ObjectToCharSequence(starter._localizator._localize(_lbl.getText())));
_lbl.setTextSize((float) (_lbl.getTextSize()/(double)_accessibilityhelper.GetUserFontScale()));
 }else if(_v.getObjectOrNull() instanceof anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner) { 
_spin = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spin = (anywheresoftware.b4a.objects.SpinnerWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.SpinnerWrapper(), (anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner)(_v.getObject()));
// Only the spinner's text size changes, and its items are not passed through _localize here.
_spin.setTextSize((float) (_spin.getTextSize()/(double)_accessibilityhelper.GetUserFontScale()));
 };
 }
};
return "";
}
}
