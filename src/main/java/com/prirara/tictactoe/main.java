/*
 * Runs the main menu of a tic-tac-toe game on the B4A runtime and launches each game mode.
 * onCreate builds or reuses the process-wide BA, then WaitForLayout polls until the root layout
 * has a width and calls afterFirstLayout, which runs the process globals once, then globals, then
 * raises activity_create and activity_resume; the runtime dispatches these to the static
 * _activity_create and _activity_resume. The static handlers all go through mostCurrent, so they
 * only work while an instance is current. Each play button writes mode, difficulty, error rate,
 * game and info text into static fields of tela before starting it. Flows that wait on timers,
 * dialogs or network calls are ResumableSub state machines whose resume is called again after each
 * Sleep or WaitFor.
 */
package com.prirara.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;
import b4a.util.BClipboard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity {
    /**
     * False from onCreate until WaitForLayout sees a measured layout; once true, later
     * WaitForLayout runs do nothing, so afterFirstLayout runs at most once per creation.
     */
    static boolean afterFirstLayout;
    /**
     * Key rows for decodeString: rows 0 to 2 are filled on the first call in the process and
     * reused, row 3 is rebuilt from the seed on every call.
     */
    private static byte[][] stringKeys;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and mostCurrent
     * set.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * The instance the static handlers work through. onCreate and onResume set it; onPause clears
     * it unless dontPause is set. Null means this activity is not showing, which
     * isAnyActivityVisible relies on.
     */
    public static main mostCurrent;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * it if it is a different object, so two menu instances do not stay alive; onDestroy clears
     * it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created by the first onCreate in the process and kept across activity instances; every
     * lifecycle hook and event goes through it.
     */
    public static BA processBA;
    /**
     * True only until the first activity_create has been raised, which receives it as its
     * firsttime flag; later creations in the same process see false.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Index into geral._games of the game shown on the menu. _btntrocarjogo_click advances it and
     * wraps it, and _btnrank_click uses it in a lookup key; _globals resets it to 0.
     */
    public static int _gameindex = 0;
    /**
     * Cycles through 1, 2, 3: _activity_create sets it to 1 and the game-switch sub increments it
     * and wraps 4 back to 1.
     */
    public static int _gamecycle = 0;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Null until the first key press; then it caches whether an activity_keypress handler exists,
     * so the lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public b4xdrawer _drawer = null;
    public MediaPlayerWrapper _mediaplayer = null;
    public ScrollViewWrapper _scrollviewitens = null;
    public LabelWrapper _lbljogo = null;
    public LabelWrapper _lblcampuc = null;
    public LabelWrapper _lblcampprox = null;
    public LabelWrapper _btncampanha = null;
    public LabelWrapper _btnjogarrapido = null;
    public LabelWrapper _btncancelar = null;
    public LabelWrapper _lblinfoonline = null;
    public LabelWrapper _lblsidemenu = null;
    public LabelWrapper _lblads = null;
    public PanelWrapper _psplash = null;
    public PanelWrapper _panelonline = null;
    public ImageViewWrapper _isplash = null;
    /**
     * The game handed to tela for every mode except campaign; it starts as the first entry of
     * geral._games and changes when the game-switch sub runs.
     */
    public geral._tipojogo _selectedgame = null;
    public LabelWrapper _lpdversao = null;
    public LabelWrapper _lpdsom = null;
    public LabelWrapper _imgpdsom = null;
    public ImageViewWrapper _imgdlogo = null;
    public ImageViewWrapper _imgfeedback = null;
    public ImageViewWrapper _imgfacebook = null;
    public ImageViewWrapper _imgarf = null;
    public b4xloadingindicator _loadingonline = null;
    public AdViewWrapper _banner = null;
    public dateutils _dateutils = null;
    public alarmservice _alarmservice = null;
    public geral _geral = null;
    public starter _starter = null;
    public tela _tela = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // The first creation in the process builds the shared BA and loads the handler table; any
        // later creation instead finishes a stale instance left by a pause.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.prirara.tictactoe",
                    "com.prirara.tictactoe.main");
            processBA.loadHtSubs(getClass());
            // The display density is recorded once per process, because BALayout scales layouts by
            // it.
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            // The check against this keeps a re-created instance from finishing itself.
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (main).");
                activity.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout or ResumeMessage marks it resumed,
        // so the resume event is not raised before the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android accepts requestFeature only before content is set, so the no-title request has
        // to come before setContentView below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The shared activity BA is cleared so other components cannot reach the previous
        // instance's BA until afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Reset per creation so the new WaitForLayout poll actually reaches afterFirstLayout.
        afterFirstLayout = false;
        WaitForLayout layout = new WaitForLayout();
        // When the helper returns true, the layout poll is posted here with a 5 ms delay;
        // otherwise it is left to the helper, which was given the same runnable.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, layout, false)) {
            BA.handler.postDelayed(layout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become current before the layout finished; in that case this
        // instance builds nothing.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.prirara.tictactoe",
                    "com.prirara.tictactoe.main");
            // Published as a weak reference so components outside this class can find the activity
            // BA without keeping a finished activity alive.
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // The view id counter restarts so views created for this instance are numbered from
            // zero again.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Extra events are raised only in shell mode, and SHELL only on the first creation.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.prirara.tictactoe.main", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // The order matters: process globals run once per process, then _globals replaces the
            // view wrappers with fresh objects, and only then does activity_create load the
            // layouts into them.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            // isFirst is passed before it is cleared, so only the first creation in the process
            // sees true.
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Checked again because the create handler runs app code that may have moved on to
            // another activity.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is called by reflection, so menu items added during
                // activity_create get rebuilt on API 11 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on the first added item; the items are only turned into real menu
        // entries in onCreateOptionsMenu.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is turned on by reflection, and only if a home-click
            // handler exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook may build the menu itself. Otherwise the stored items are added, and the method
        // returns false when there are none, so no menu is shown.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        // Items flagged addToBar request a place on the action bar when there is
                        // room; on older API levels they stay in the overflow menu.
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lower-cased with the runtime's culture, so clicking raises
                // "<name>_click" in the same case as the handler table.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home button raises its own event instead of the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true, so the menu is shown whatever the hook does.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus event is raised only if a handler exists, which avoids a lookup failure on
        // every focus change.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        // Passed as the module identity to components such as the drawer and socialshare, and to
        // StartActivity when the menu restarts itself.
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // A hook that consumes the key skips all further handling and the method returns true.
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // On API 18 and later a back press is posted to run later and reported as handled
                // at once; the posted handler may then finish the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.keyCode = keyCode;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Other keys go through activity_keypress right away; only when it does not
                // consume them does the default handling below run.
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                // A null result, meaning no explicit answer, counts as consumed just like true;
                // only an explicit false falls through to the default handling.
                Boolean eventResult = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (eventResult == null || eventResult) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the intent makes later getIntent calls return the newest one instead of the one
        // that first started the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current instance, after afterFirstLayout has created _activity, runs pause
        // logic; a pause of a replaced instance is ignored.
        if (_activity != null && this == mostCurrent) {
            // Open message boxes are dismissed so they do not outlive the paused window.
            Msgbox.dismiss(true);
            if (!dontPause) {
                // UserClosed is reported as isFinishing, which is true when the activity is being
                // closed and false when it is only going to the background.
                BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            // Unless dontPause is set, clearing mostCurrent here makes isAnyActivityVisible false
            // and stops static handlers from reaching this instance.
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            // An instance that stays alive in the background is remembered so the next onCreate
            // can finish it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference means a later onCreate has nothing stale to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the resume message is posted, so ResumeMessage can match this instance when
        // it runs.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA exists only after afterFirstLayout, so the first resume of a creation raises
        // activity_resume from there and not from here.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result goes to processBA first, which passes it to whichever component started the
        // request.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the event that runs _globals, which recreates the view wrappers for this
        // instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event is raised per permission, each carrying the
        // permission name and whether it was granted.
        for (int index = 0; index < permissions.length; index++) {
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static boolean isAnyActivityVisible() {
        // True while this menu or the tela activity has a current instance.
        return mostCurrent != null || tela.mostCurrent != null;
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // The drawer wraps the whole activity; its left panel is 275 dip wide, passed through
        // geral._scalesize.
        mostCurrent._drawer._initialize(mostCurrent.activityBA, getObject(), "Drawer",
                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()),
                mostCurrent._geral._scalesize(mostCurrent.activityBA, Common.DipToCurrent(275)));
        // The center panel gets the main layout and the left panel the side menu; the views these
        // layouts contain fill the wrapper fields.
        mostCurrent._drawer._getcenterpanel().LoadLayout("main", mostCurrent.activityBA);
        mostCurrent._drawer._getleftpanel().LoadLayout("left", mostCurrent.activityBA);
        mostCurrent._scrollviewitens.getPanel().LoadLayout("main_itens", mostCurrent.activityBA);
        // The scroll panel's inner height is set to a scaled 720 dip so the menu items can scroll;
        // _loadbanner later shrinks the outer view, not this panel.
        mostCurrent._scrollviewitens.getPanel().setHeight(mostCurrent._geral._scalesize(mostCurrent.activityBA, Common.DipToCurrent(720)));
        // Gestures stay off while views are loaded and filled, and are switched on again once
        // setup is done below.
        mostCurrent._drawer._setgestureenabled(false);
        // The saved "language" setting, falling back to the localizator's current language, is
        // forced before the panels are localized, so their text appears in that language.
        mostCurrent._starter._localizator._forcelocale(BA.ObjectToString(mostCurrent._starter._kvs._getdefault("language",
                mostCurrent._starter._localizator._getlanguage())));
        // Both drawer panels are localized after loading, because the text only exists once the
        // layouts are in place.
        mostCurrent._starter._localizator._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) mostCurrent._drawer._getcenterpanel().getObject()));
        mostCurrent._starter._localizator._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) mostCurrent._drawer._getleftpanel().getObject()));
        mostCurrent._geral._prepareactivity(mostCurrent.activityBA);
        // Only the first creation in the process shows the splash and starts alarmservice; later
        // creations hide the splash panel at once. The splash runs on its own without being waited
        // for.
        if (_firsttime) {
            _splashscreen();
            Common.StartService(processBA, mostCurrent._alarmservice.getObject());
        } else {
            mostCurrent._psplash.setVisible(false);
        }
        // Each icon is loaded at the size of its view, which is known because the layouts were
        // loaded above.
        mostCurrent._imgdlogo.setBitmap(Common.LoadBitmapResize(File.getDirAssets(), "i_logo.png",
                mostCurrent._imgdlogo.getWidth(), mostCurrent._imgdlogo.getHeight(), true).getObject());
        mostCurrent._imgfacebook.setBitmap(Common.LoadBitmapResize(File.getDirAssets(), "i_menufacebook.png",
                mostCurrent._imgfacebook.getWidth(), mostCurrent._imgfacebook.getHeight(), true).getObject());
        mostCurrent._imgarf.setBitmap(Common.LoadBitmapResize(File.getDirAssets(), "i_menuarf.png",
                mostCurrent._imgarf.getWidth(), mostCurrent._imgarf.getHeight(), true).getObject());
        mostCurrent._imgfeedback.setBitmap(Common.LoadBitmapResize(File.getDirAssets(), "i_menuplaystore.jpg",
                mostCurrent._imgfeedback.getWidth(), mostCurrent._imgfeedback.getHeight(), true).getObject());
        mostCurrent._lpdversao.setText(BA.ObjectToCharSequence(B4AApplication.getVersionName()));
        // The "sound" setting defaults to on. The label and icon show the action that will toggle
        // it, the same pairs the side-menu sound item sets.
        if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("sound", true))) {
            mostCurrent._lpdsom.setText(BA.ObjectToCharSequence(mostCurrent._starter._localizator._localize("Desativar sons")));
            mostCurrent._imgpdsom.setText(BA.ObjectToCharSequence(Common.Chr(0xE050)));
        } else {
            mostCurrent._lpdsom.setText(BA.ObjectToCharSequence(mostCurrent._starter._localizator._localize("Ativar sons")));
            mostCurrent._imgpdsom.setText(BA.ObjectToCharSequence(Common.Chr(0xE04E)));
        }
        mostCurrent._drawer._setgestureenabled(true);
        // The click sound is prepared once here; the play buttons only call Play when sound is
        // enabled.
        mostCurrent._mediaplayer.Initialize();
        mostCurrent._mediaplayer.Load(File.getDirAssets(), "");
        mostCurrent._mediaplayer.setLooping(false);
        mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmapResize(File.getDirAssets(), "fundo.png",
                mostCurrent._activity.getWidth(), mostCurrent._activity.getHeight(), true).getObject());
        // The first game is selected, matching the _gameindex of 0 that _globals set.
        _gamecycle = 1;
        mostCurrent._selectedgame = (geral._tipojogo) mostCurrent._geral._games.Get(0);
        // the label's original left position is kept for the slide animation
        mostCurrent._lbljogo.setTag(mostCurrent._lbljogo.getLeft());
        // The campaign labels are filled now and refreshed again by every activity_resume.
        _updatecampaigninfo();
        // Game services are initialized with processBA and connected.
        mostCurrent._starter._gameservices._initialize(processBA);
        mostCurrent._starter._gameservices._connect(true);
        return "";
    }

    public static boolean _activity_keypress(int _keycode) throws Exception {
        boolean _result = false;
        // Back closes the side menu or the online panel and reports the key as consumed; otherwise
        // false lets HandleKeyDelayed finish the activity.
        if (_keycode == KeyCodes.KEYCODE_BACK
                && (mostCurrent._drawer._getleftopen() || mostCurrent._panelonline.getVisible())) {
            // Clearing the online info label is also what the waiting loop of the quick-match sub
            // treats as a cancel.
            _btncancelar_click();
            mostCurrent._drawer._setleftopen(false);
            _result = true;
        }
        return _result;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static void _activity_resume() throws Exception {
        // Starts the resume flow; the call returns at its first wait, and the rest runs later.
        ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
        rsub.resume(processBA, null);
    }

    public static void _msgbox_result(int _result) throws Exception {
    }

    public static String _loadbanner() throws Exception {
        try {
            geral._adsize _size = mostCurrent._geral._getadsize(mostCurrent.activityBA);
            // Only the first call creates the banner and makes room for it; later calls only
            // request a new ad.
            if (Common.Not(mostCurrent._banner.IsInitialized())) {
                mostCurrent._banner.Initialize2(mostCurrent.activityBA, "BannerAd", "", _size.Native);
                // The scroll view loses the banner height plus the ad label height; for example
                // 1000 px with a 50 px banner and a 20 px label becomes 930 px.
                mostCurrent._scrollviewitens.setHeight(mostCurrent._scrollviewitens.getHeight() - _size.Height
                        - mostCurrent._lblads.getHeight());
                // The banner sits at the bottom edge: its top is the full activity height minus
                // the banner height.
                mostCurrent._drawer._getcenterpanel().AddView(mostCurrent._banner.getObject(), 0,
                        Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - _size.Height, _size.Width, _size.Height);
                // The ad label sits directly above the banner, 1 dip from the left edge.
                mostCurrent._lblads.setTop(Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - _size.Height
                        - mostCurrent._lblads.getHeight());
                mostCurrent._lblads.setLeft(Common.DipToCurrent(1));
                mostCurrent._lblads.setVisible(true);
            }
            AdViewWrapper.AdRequestBuilderWrapper _request = new AdViewWrapper.AdRequestBuilderWrapper();
            _request.Initialize();
            // Each request asks for non-personalized ads.
            _request.NonPersonalizedAds();
            mostCurrent._banner.LoadAdWithBuilder(_request);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    public static void _btncampanha_click() throws Exception {
        ResumableSub_btnCampanha_Click rsub = new ResumableSub_btnCampanha_Click(null);
        rsub.resume(processBA, null);
    }

    public static String _btncancelar_click() throws Exception {
        // The empty text is the cancel signal that the quick-match waiting loop checks once a
        // second.
        mostCurrent._lblinfoonline.setText(BA.ObjectToCharSequence(""));
        return "";
    }

    public static String _btnjogarlocal_click() throws Exception {
        // The click sound plays only when the "sound" setting is on, which defaults to on.
        if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("sound", true))) {
            mostCurrent._mediaplayer.Play();
        }
        // tela reads these fields when it starts, so they are all set before StartActivity. Local
        // play has no difficulty or error rate.
        mostCurrent._tela.currentMode = mostCurrent._tela._modo_local;
        mostCurrent._tela.difficulty = 0;
        mostCurrent._tela.errorPercent = 0;
        mostCurrent._tela.gameType = mostCurrent._selectedgame;
        mostCurrent._tela.infoMessage = "";
        Common.StartActivity(processBA, mostCurrent._tela.getObject());
        // The analytics event carries the current hour of the day.
        mostCurrent._starter._analytics.SendEvent("jogando_local",
                Common.createMap(new Object[]{"", DateTime.GetHour(DateTime.getNow())}));
        return "";
    }

    public static void _btnjogarrapido_click() throws Exception {
        ResumableSub_btnJogarRapido_Click rsub = new ResumableSub_btnJogarRapido_Click(null);
        rsub.resume(processBA, null);
    }

    public static void _complete(int[] _room) throws Exception {
    }

    public static String _btnrank_click() throws Exception {
        mostCurrent._starter._analytics.SendEvent("ranking",
                Common.createMap(new Object[]{"", DateTime.GetHour(DateTime.getNow())}));
        // The tapped label is the sender, and its tag picks which section of the ranking is built.
        LabelWrapper _lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(mostCurrent.activityBA));
        CSBuilder _builder = new CSBuilder();
        _builder.Initialize();
        // Every section begins with a centered header holding the localized time of the last
        // match, read from storage under a key built from _gameindex and defaulting to now.
        _builder.Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                .Append(BA.ObjectToCharSequence(mostCurrent._starter._localizator._localizeparams("\u00daltima partida em {1}",
                        Common.ArrayToList(new Object[]{"" + Common.SmartStringFormatter("datetime",
                                mostCurrent._starter._kvs._getdefault("" + Common.SmartStringFormatter("1.0", _gameindex) + "",
                                        DateTime.getNow()))}))))
                .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"));
        // The tag is matched against three values giving cases 0 to 2; a tag that matches none of
        // them shows only the header.
        switch (BA.switchObjectToInt(_lbl.getTag(), "", "", "")) {
            case 0: {
                _builder.RelativeSize(2.0F).Typeface(TypefaceWrapper.getFONTAWESOME())
                        .Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(0xF2BE)) + ""
                                + BA.ObjectToString(Common.Chr(0xF17B)))).PopAll()
                        .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"));
                // For each game, its name in capitals is followed by three rows, one per
                // difficulty from 1 to 3; each row shows as many star glyphs as its difficulty,
                // then three counts.
                final int limit = mostCurrent._geral._games.getSize() - 1;
                for (int _i = 0; _i <= limit; _i++) {
                    geral._tipojogo _jogo = (geral._tipojogo) mostCurrent._geral._games.Get(_i);
                    _builder.RelativeSize(1.3F).Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                            .Bold().Append(BA.ObjectToCharSequence(_jogo.Nome.toUpperCase())).PopAll()
                            .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"));
                    for (int _s = 1; _s <= 3; _s++) {
                        _builder.Color(Colors.DarkGray).Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                                .RelativeSize(1.5F).Typeface(TypefaceWrapper.getFONTAWESOME());
                        for (int _n = 1; _n <= _s; _n++) {
                            _builder.Append(BA.ObjectToCharSequence(Common.Chr(0xF005)));
                        }
                        _builder.PopAll().Append(BA.ObjectToCharSequence("\n"))
                                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"));
                        // Each count is read from storage under the solo mode value, the
                        // difficulty and the 1-based game number joined together, defaulting to 0,
                        // and shown as a whole number.
                        _builder.Color(Colors.Red).Bold().Append(BA.ObjectToCharSequence("")).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault(""
                                        + Common.SmartStringFormatter("1.0", mostCurrent._tela._modo_solo) + ""
                                        + Common.SmartStringFormatter("1.0", _s) + ""
                                        + Common.SmartStringFormatter("1.0", _i + 1) + "", 0)), 1, 0)))
                                .Append(BA.ObjectToCharSequence(""));
                        _builder.Color(Colors.Blue).Bold().Append(BA.ObjectToCharSequence("")).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault(""
                                        + Common.SmartStringFormatter("1.0", mostCurrent._tela._modo_solo) + ""
                                        + Common.SmartStringFormatter("1.0", _s) + ""
                                        + Common.SmartStringFormatter("1.0", _i + 1) + "", 0)), 1, 0)))
                                .Append(BA.ObjectToCharSequence(""));
                        _builder.Color(Colors.DarkGray).Bold().Append(BA.ObjectToCharSequence("")).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault(""
                                        + Common.SmartStringFormatter("1.0", mostCurrent._tela._modo_solo) + ""
                                        + Common.SmartStringFormatter("1.0", _s) + ""
                                        + Common.SmartStringFormatter("1.0", _i + 1) + "", 0)), 1, 0)))
                                .Append(BA.ObjectToCharSequence("")).PopAll().Append(BA.ObjectToCharSequence("\n"))
                                .Append(BA.ObjectToCharSequence("\n"));
                    }
                    _builder.Append(BA.ObjectToCharSequence("\n"));
                }
                break;
            }
            // Shows local scores for every game, stored under difficulty 0; the online block is
            // added only for the first game, the only one whose quick-play button is shown.
            case 1: {
                _builder.RelativeSize(2.0F).Typeface(TypefaceWrapper.getFONTAWESOME())
                        .Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(0xF2BE)) + ""
                                + BA.ObjectToString(Common.Chr(0xF2BE)))).PopAll()
                        .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"));
                final int limit = mostCurrent._geral._games.getSize() - 1;
                for (int _i = 0; _i <= limit; _i++) {
                    geral._tipojogo _jogo = (geral._tipojogo) mostCurrent._geral._games.Get(_i);
                    _builder.RelativeSize(1.3F).Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                            .Bold().Append(BA.ObjectToCharSequence(_jogo.Nome.toUpperCase())).PopAll()
                            .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"));
                    _builder.Color(Colors.DarkGray).Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                            .Append(BA.ObjectToCharSequence("- LOCAL -")).PopAll()
                            .Append(BA.ObjectToCharSequence("\n"))
                            .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"));
                    _builder.Color(Colors.Red).Bold().Append(BA.ObjectToCharSequence("")).Pop().Pop()
                            .Append(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault(""
                                    + Common.SmartStringFormatter("1.0", mostCurrent._tela._modo_local) + ""
                                    + Common.SmartStringFormatter("1.0", 0) + ""
                                    + Common.SmartStringFormatter("1.0", _i + 1) + "", 0)), 1, 0)))
                            .Append(BA.ObjectToCharSequence(""));
                    _builder.Color(Colors.Blue).Bold().Append(BA.ObjectToCharSequence("")).Pop().Pop()
                            .Append(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault(""
                                    + Common.SmartStringFormatter("1.0", mostCurrent._tela._modo_local) + ""
                                    + Common.SmartStringFormatter("1.0", 0) + ""
                                    + Common.SmartStringFormatter("1.0", _i + 1) + "", 0)), 1, 0)))
                            .Append(BA.ObjectToCharSequence(""));
                    _builder.Color(Colors.DarkGray).Bold().Append(BA.ObjectToCharSequence("")).Pop().Pop()
                            .Append(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault(""
                                    + Common.SmartStringFormatter("1.0", mostCurrent._tela._modo_local) + ""
                                    + Common.SmartStringFormatter("1.0", 0) + ""
                                    + Common.SmartStringFormatter("1.0", _i + 1) + "", 0)), 1, 0)))
                            .Append(BA.ObjectToCharSequence("")).PopAll().Append(BA.ObjectToCharSequence("\n"))
                            .Append(BA.ObjectToCharSequence("\n"));
                    // Only the first game, with _i equal to 0, gets online scores.
                    if (_i == 0) {
                        _builder.Color(Colors.DarkGray).Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                                .Append(BA.ObjectToCharSequence("- ONLINE -")).PopAll()
                                .Append(BA.ObjectToCharSequence("\n"))
                                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"));
                        _builder.Color(Colors.Red).Bold().Append(BA.ObjectToCharSequence("")).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault(""
                                        + Common.SmartStringFormatter("1.0", mostCurrent._tela._modo_online) + ""
                                        + Common.SmartStringFormatter("1.0", 0) + ""
                                        + Common.SmartStringFormatter("1.0", _i + 1) + "", 0)), 1, 0)))
                                .Append(BA.ObjectToCharSequence(""));
                        _builder.Color(Colors.Blue).Bold().Append(BA.ObjectToCharSequence("")).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault(""
                                        + Common.SmartStringFormatter("1.0", mostCurrent._tela._modo_online) + ""
                                        + Common.SmartStringFormatter("1.0", 0) + ""
                                        + Common.SmartStringFormatter("1.0", _i + 1) + "", 0)), 1, 0)))
                                .Append(BA.ObjectToCharSequence(""));
                        _builder.Color(Colors.DarkGray).Bold().Append(BA.ObjectToCharSequence("")).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault(""
                                        + Common.SmartStringFormatter("1.0", mostCurrent._tela._modo_online) + ""
                                        + Common.SmartStringFormatter("1.0", 0) + ""
                                        + Common.SmartStringFormatter("1.0", _i + 1) + "", 0)), 1, 0)))
                                .Append(BA.ObjectToCharSequence("")).PopAll().Append(BA.ObjectToCharSequence("\n"));
                        _builder.Append(BA.ObjectToCharSequence("\n"));
                    }
                    _builder.Append(BA.ObjectToCharSequence("\n"));
                }
                break;
            }
            // Lists campaign levels in order with their stored results, each line starting with
            // the 1-based level number.
            case 2: {
                _builder.RelativeSize(2.0F).Typeface(TypefaceWrapper.getFONTAWESOME())
                        .Append(BA.ObjectToCharSequence(Common.Chr(0xF024))).PopAll()
                        .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"))
                        .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"));
                final int limit = mostCurrent._geral._campaigns.getSize() - 1;
                for (int _i = 0; _i <= limit; _i++) {
                    int _n = (int) BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault("Campanha,I"
                            + Common.SmartStringFormatter("1.0", _i), 0));
                    // stop at the first level that was never played
                    if (_n == 0) {
                        // Because the loop stops here, a level after an unplayed one is never
                        // listed, even if it has a value.
                        break;
                    }
                    _builder.Bold().Append(BA.ObjectToCharSequence(mostCurrent._starter._localizator._localize("")))
                            .Append(BA.ObjectToCharSequence(" "))
                            .Append(BA.ObjectToCharSequence(Common.NumberFormat(_i + 1, 1, 0)))
                            .Append(BA.ObjectToCharSequence(": ")).Pop()
                            .Append(BA.ObjectToCharSequence(Common.NumberFormat(_n, 1, 0)))
                            .Append(BA.ObjectToCharSequence(""));
                    _builder.VerticalAlign(Common.DipToCurrent(2)).Typeface(TypefaceWrapper.getMATERIALICONS());
                    // Fewer points give more icons: up to 5 gives three, 6 to 15 gives two and
                    // more gives one, so a level with 10 shows two icons.
                    if (_n <= 5) {
                        _builder.Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(0xE815))
                                + BA.ObjectToString(Common.Chr(0xE815)) + BA.ObjectToString(Common.Chr(0xE815))));
                    } else if (_n <= 15) {
                        _builder.Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(0xE815))
                                + BA.ObjectToString(Common.Chr(0xE815))));
                    } else {
                        _builder.Append(BA.ObjectToCharSequence(Common.Chr(0xE815)));
                    }
                    _builder.Pop().Pop().Append(BA.ObjectToCharSequence("\n"));
                }
                break;
            }
            default:
                break;
        }
        // All open spans are closed before the text goes into a non-blocking message box titled
        // Ranking.
        Common.MsgboxAsync(BA.ObjectToCharSequence(_builder.PopAll().getObject()), BA.ObjectToCharSequence("Ranking"),
                processBA);
        return "";
    }

    public static String _btnsolo_click() throws Exception {
        if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("sound", true))) {
            mostCurrent._mediaplayer.Play();
        }
        // The tapped label's tag holds the solo difficulty.
        LabelWrapper _lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(mostCurrent.activityBA));
        mostCurrent._tela.currentMode = mostCurrent._tela._modo_solo;
        mostCurrent._tela.difficulty = (int) BA.ObjectToNumber(_lbl.getTag());
        // Rnd excludes its upper bound, so the result is 1, 2 or 3 and errorPercent becomes 3, 6
        // or 9.
        mostCurrent._tela.errorPercent = Common.Rnd(1, 4) * 3;
        mostCurrent._tela.gameType = mostCurrent._selectedgame;
        CSBuilder _builder = new CSBuilder();
        _builder.Initialize();
        _builder.RelativeSize(2.0F).Typeface(TypefaceWrapper.getFONTAWESOME());
        // One glyph is added per difficulty level. errorPercent divided by 3 picks which glyph, so
        // difficulty 2 with errorPercent 6 gives two copies of the second glyph.
        final int limit = mostCurrent._tela.difficulty;
        for (int _i = 1; _i <= limit; _i++) {
            switch (BA.switchObjectToInt(mostCurrent._tela.errorPercent / 3.0, 1, 2, 3)) {
                case 0: {
                    _builder.Append(BA.ObjectToCharSequence(Common.Chr(0xF005)));
                    break;
                }
                case 1: {
                    _builder.Append(BA.ObjectToCharSequence(Common.Chr(0xF123)));
                    break;
                }
                case 2: {
                    _builder.Append(BA.ObjectToCharSequence(Common.Chr(0xF006)));
                    break;
                }
                default:
                    break;
            }
        }
        // The glyph string becomes tela's info message, and analytics records the hour and the
        // difficulty.
        mostCurrent._tela.infoMessage = _builder.PopAll().getObject();
        Common.StartActivity(processBA, mostCurrent._tela.getObject());
        mostCurrent._starter._analytics.SendEvent("jogando_solo", Common.createMap(new Object[]{"",
                DateTime.GetHour(DateTime.getNow()), "", mostCurrent._tela.difficulty}));
        return "";
    }

    public static void _btntrocarjogo_click() throws Exception {
        ResumableSub_btnTrocarJogo_Click rsub = new ResumableSub_btnTrocarJogo_Click(null);
        rsub.resume(processBA, null);
    }

    public static String _globals() throws Exception {
        // Run through the globals event on every creation, before activity_create, so each
        // instance starts at the first game with fresh wrappers that the layout loading then
        // fills.
        _gameindex = 0;
        _gamecycle = 0;
        mostCurrent._drawer = new b4xdrawer();
        mostCurrent._mediaplayer = new MediaPlayerWrapper();
        mostCurrent._scrollviewitens = new ScrollViewWrapper();
        mostCurrent._lbljogo = new LabelWrapper();
        mostCurrent._lblcampuc = new LabelWrapper();
        mostCurrent._lblcampprox = new LabelWrapper();
        mostCurrent._btncampanha = new LabelWrapper();
        mostCurrent._btnjogarrapido = new LabelWrapper();
        mostCurrent._btncancelar = new LabelWrapper();
        mostCurrent._lblinfoonline = new LabelWrapper();
        mostCurrent._lblsidemenu = new LabelWrapper();
        mostCurrent._lblads = new LabelWrapper();
        mostCurrent._psplash = new PanelWrapper();
        mostCurrent._panelonline = new PanelWrapper();
        mostCurrent._isplash = new ImageViewWrapper();
        mostCurrent._selectedgame = new geral._tipojogo();
        mostCurrent._lpdversao = new LabelWrapper();
        mostCurrent._lpdsom = new LabelWrapper();
        mostCurrent._imgpdsom = new LabelWrapper();
        mostCurrent._imgdlogo = new ImageViewWrapper();
        mostCurrent._imgfeedback = new ImageViewWrapper();
        mostCurrent._imgfacebook = new ImageViewWrapper();
        mostCurrent._imgarf = new ImageViewWrapper();
        mostCurrent._loadingonline = new b4xloadingindicator();
        mostCurrent._banner = new AdViewWrapper();
        return "";
    }

    public static String _updatecampaigninfo() throws Exception {
        CSBuilder _builder = new CSBuilder();
        // A stored campaign position of -1, which is also the default, means the campaign was
        // never started, so only an invitation and a dash placeholder are shown.
        if (-1.0 == BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault("Campanha,UC", -1))) {
            mostCurrent._lblcampprox.setText(BA.ObjectToCharSequence(mostCurrent._starter._localizator._localize("vamos l\u00e1!")));
            mostCurrent._lblcampuc.setText(BA.ObjectToCharSequence("- - -"));
        } else {
            double _levelcount = mostCurrent._geral._campaigns.getSize();
            // A stored position equal to the number of campaign levels means every level is done.
            if (_levelcount == BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault("Campanha,UC", -1))) {
                mostCurrent._lblcampprox.setText(BA.ObjectToCharSequence("- - -"));
                mostCurrent._lblcampuc.setText(BA.ObjectToCharSequence(mostCurrent._starter._localizator._localize("completado!")));
            } else {
                _builder.Initialize();
                _builder.Append(BA.ObjectToCharSequence(mostCurrent._starter._localizator._localize("\u00faltimo n\u00edvel")
                        + " -> ")).VerticalAlign(Common.DipToCurrent(5)).Typeface(TypefaceWrapper.getMATERIALICONS());
                // Otherwise the stored position UC is the next level to play, and the result of
                // level UC minus 1 is read. With UC 3 and 10 levels it reads "Campanha,I" plus the
                // formatted 2 and shows the next level as 4/10.
                int _i = (int) BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault("Campanha,I"
                        + Common.SmartStringFormatter("1.0",
                        BA.ObjectToNumber(mostCurrent._starter._kvs._get("Campanha,UC")) - 1.0), 0));
                // The same thresholds as the ranking: at most 5 gives three icons, at most 15
                // gives two, anything higher gives one.
                if (_i <= 5) {
                    _builder.Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(0xE815))
                            + BA.ObjectToString(Common.Chr(0xE815)) + BA.ObjectToString(Common.Chr(0xE815))));
                } else if (_i <= 15) {
                    _builder.Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(0xE815))
                            + BA.ObjectToString(Common.Chr(0xE815))));
                } else {
                    _builder.Append(BA.ObjectToCharSequence(Common.Chr(0xE815)));
                }
                mostCurrent._lblcampuc.setText(BA.ObjectToCharSequence(_builder.PopAll().getObject()));
                mostCurrent._lblcampprox.setText(BA.ObjectToCharSequence(mostCurrent._starter._localizator._localize("pr\u00f3ximo n\u00edvel")
                        + "\n" + BA.NumberToString(BA.ObjectToNumber(mostCurrent._starter._kvs._getdefault("Campanha,UC",
                        -1)) + 1.0)
                        + "/" + BA.NumberToString(mostCurrent._geral._campaigns.getSize())));
            }
        }
        return "";
    }

    public static String _lblsidemenu_click() throws Exception {
        // Opens the side menu, the same panel the drawer gesture opens.
        mostCurrent._drawer._setleftopen(true);
        return "";
    }

    public static void _pditem_click() throws Exception {
        ResumableSub_PDItem_Click rsub = new ResumableSub_PDItem_Click(null);
        rsub.resume(processBA, null);
    }

    public static void _inputlist_result(int _result) throws Exception {
    }

    public static void initializeProcessGlobals() {
        // The flag means the modules' process globals run once per process, whatever number of
        // activity instances are created.
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            // The modules run in a fixed order, and any failure is rethrown unchecked, which stops
            // the activity creation.
            try {
                dateutils._process_globals();
                _process_globals();
                alarmservice._process_globals();
                geral._process_globals();
                starter._process_globals();
                tela._process_globals();
                httputils2service._process_globals();
                xuiviewsutils._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Decodes an obfuscated string in place by XOR with the package name, the version name,
     * the version code and a value derived from the seed.
     */
    public static String decodeString(byte[] data, int seed) throws Exception {
        // The decoding runs in the instance initializer of an anonymous Runnable whose run method
        // is empty, so creating the object does all the work.
        new Runnable() {
            {
                // The seed is halved and shifted by a constant before it becomes the fourth key
                // row.
                int mixedSeed = seed / 2 + 748372;
                // The package, version-name and version-code rows are built on the first call and
                // reused after that; only the seed row changes from call to call.
                if (main.stringKeys == null) {
                    main.stringKeys = new byte[4][];
                    main.stringKeys[0] = BA.packageName.getBytes("UTF8");
                    main.stringKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName
                            .getBytes("UTF8");
                    if (main.stringKeys[1].length == 0) {
                        main.stringKeys[1] = "".getBytes("UTF8");
                    }
                    main.stringKeys[2] = new byte[]{(byte) BA.applicationContext.getPackageManager()
                            .getPackageInfo(BA.packageName, 0).versionCode};
                }
                // The mixed seed is split into four bytes, most significant first.
                main.stringKeys[3] = new byte[]{(byte) (mixedSeed >>> 24), (byte) (mixedSeed >>> 16),
                        (byte) (mixedSeed >>> 8), (byte) mixedSeed};
                // Four passes, one per key row: each byte is XORed with the row byte at its
                // position modulo the row length, so with a 3-byte row, position 5 uses row byte
                // 2.
                for (int part = 0; part < 4; part++) {
                    int pos = 0;
                    try {
                        for (; pos < data.length; pos++) {
                            data[pos] ^= main.stringKeys[part][pos % main.stringKeys[part].length];
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void run() {
            }
        };
        // The input array itself is changed by the passes; the result is that array read as UTF-8.
        return new String(data, "UTF8");
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static Common.ResumableSubWrapper _splashscreen() throws Exception {
        // The splash starts at once, and the returned wrapper lets a caller wait for it to finish;
        // _activity_create does not wait.
        ResumableSub_SplashScreen rsub = new ResumableSub_SplashScreen(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Splash animation as a resumable state machine. Each case runs one step and sets the next
     * state; after a Sleep the method returns, and the runtime calls resume again later. State -1
     * ends the sub.
     */
    public static class ResumableSub_SplashScreen extends BA.ResumableSub {
        main parent;

        public ResumableSub_SplashScreen(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        state = -1;
                        // The splash image is loaded at the size of its view.
                        parent.mostCurrent._isplash.setBitmap(Common.LoadBitmapResize(File.getDirAssets(), "i_splash.png",
                                parent.mostCurrent._isplash.getWidth(), parent.mostCurrent._isplash.getHeight(), true).getObject());
                        // zoom the splash image to 180% around its centre
                        parent.mostCurrent._isplash.SetLayoutAnimated(2500,
                                (int) (parent.mostCurrent._isplash.getLeft() - parent.mostCurrent._isplash.getWidth() * 0.4),
                                (int) (parent.mostCurrent._isplash.getTop() - parent.mostCurrent._isplash.getHeight() * 0.4),
                                (int) (parent.mostCurrent._isplash.getWidth() * 1.8),
                                (int) (parent.mostCurrent._isplash.getHeight() * 1.8));
                        // The wait is 1 second longer than the 2.5 second zoom, so the enlarged
                        // image stays on screen for a moment before the fade.
                        Common.Sleep(mostCurrent.activityBA, this, 3500);
                        state = 1;
                        break;
                    case 1:
                        state = -1;
                        // The splash panel fades out over 500 ms, and the sub waits for the fade
                        // before reporting completion.
                        parent.mostCurrent._psplash.SetVisibleAnimated(500, false);
                        Common.Sleep(mostCurrent.activityBA, this, 500);
                        state = 2;
                        break;
                    case 2:
                        state = -1;
                        // Returns true to anyone waiting on the wrapper from _splashscreen.
                        Common.ReturnFromResumableSub(this, true);
                        break;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Runs the action of a tapped side-menu item, picked by the item panel's tag; every branch
     * ends at state 60, which sends a "main_" analytics event with that tag. Fields carry state
     * across waits, and the limit and step pairs drive the two help loops.
     */
    public static class ResumableSub_PDItem_Click extends BA.ResumableSub {
        int limit32;
        int limit35;
        int step32;
        int step35;
        PanelWrapper _pd = null;
        Phone.PhoneIntents _p = null;
        String _texto = "";
        socialshare _ss = null;
        CSBuilder _builder = null;
        int _i = 0;
        List _l = null;
        int _s = 0;
        int _n = 0;
        main parent;

        public ResumableSub_PDItem_Click(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                // The tapped panel is taken from the event sender before anything
                                // else, because the later states only have the saved field.
                                _pd = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                        (ViewGroup) Common.Sender(mostCurrent.activityBA));
                                _p = new Phone.PhoneIntents();
                                continue;
                            case 1:
                                state = 60;
                                // Each known tag jumps to its own branch; an unknown tag leaves
                                // state at 60 and only the analytics event is sent.
                                switch (BA.switchObjectToInt(_pd.getTag(), "titulo", "feedback", "site", "share",
                                        "facebook", "ajuda", "", "linguagem", "anuncio")) {
                                    case 0:
                                        state = 3;
                                        continue;
                                    case 1:
                                        state = 5;
                                        continue;
                                    case 2:
                                        state = 7;
                                        continue;
                                    case 3:
                                        state = 9;
                                        continue;
                                    case 4:
                                        state = 17;
                                        continue;
                                    case 5:
                                        state = 25;
                                        continue;
                                    case 6:
                                        state = 34;
                                        continue;
                                    case 7:
                                        state = 42;
                                        continue;
                                    case 8:
                                        state = 59;
                                        continue;
                                    default:
                                        continue;
                                }
                            case 3:
                                state = 60;
                                Common.ToastMessageShow(BA.ObjectToCharSequence(""), false);
                                continue;
                            case 5:
                                state = 60;
                                // Opens this app's store page using the package name.
                                Common.StartActivity(processBA,
                                        _p.OpenBrowser("market://details?id=" + B4AApplication.getPackageName()));
                                continue;
                            case 7:
                                state = 60;
                                Common.StartActivity(processBA, _p.OpenBrowser(""));
                                continue;
                            case 9:
                                state = 10;
                                _texto = "";
                                continue;
                            case 10:
                                // Opens a protected region: while catchState is 14, any exception
                                // thrown in step 12 makes the outer catch move to state 14 instead
                                // of failing the sub.
                                state = 15;
                                catchState = 14;
                                state = 12;
                                continue;
                            case 12:
                                state = 15;
                                catchState = 14;
                                // The share helper is created with this module as both target and
                                // event source, and the text is shared in the helper's own share
                                // mode.
                                _ss = new socialshare();
                                _ss._initialize(processBA, main.getObject(), main.getObject());
                                _ss._sharetext(_texto, _ss._getsharemode());
                                continue;
                            case 14:
                                // sharing failed: copy the text to the clipboard instead
                                state = 15;
                                catchState = 0;
                                BClipboard.setText(mostCurrent.activityBA, _texto);
                                Common.ToastMessageShow(BA.ObjectToCharSequence(_texto), false);
                                // Besides the clipboard copy and the toast, the recorded exception
                                // is logged.
                                Common.LogImpl("", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                continue;
                            // Leaving the region sets catchState back to 0, so later exceptions
                            // are thrown again.
                            case 15:
                                state = 60;
                                catchState = 0;
                                continue;
                            case 17:
                                state = 18;
                                continue;
                            case 18:
                                state = 23;
                                // Protected region: if opening the app link throws, the outer
                                // catch moves to state 22, which opens the web page.
                                catchState = 22;
                                state = 20;
                                continue;
                            case 20:
                                state = 23;
                                catchState = 22;
                                Common.StartActivity(processBA, _p.OpenBrowser("fb://page/000000000000000"));
                                continue;
                            case 22:
                                // the Facebook app is not available: open the page in the browser
                                state = 23;
                                catchState = 0;
                                Common.StartActivity(processBA, _p.OpenBrowser("http://facebook.com/examplepage"));
                                continue;
                            case 23:
                                state = 60;
                                catchState = 0;
                                continue;
                            case 25:
                                state = 26;
                                // The help dialog starts with the centered logo at 100 dip, then
                                // switches back to normal alignment for the text.
                                _builder = new CSBuilder();
                                _builder.Initialize();
                                _builder.Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                                        .Image(Common.LoadBitmapResize(File.getDirAssets(), "i_logo.png",
                                                Common.DipToCurrent(100), Common.DipToCurrent(100), true).getObject(),
                                                Common.DipToCurrent(100), Common.DipToCurrent(100), true).PopAll()
                                        .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"))
                                        .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_NORMAL"));
                                continue;
                            case 26:
                                state = 29;
                                // Loop set-up: state 61 tests the loop, 28 is the body and 62 the
                                // increment. With step 1 and limit 4, the localized paragraphs
                                // keyed by the help prefix plus 1 to 4 are added in turn before
                                // moving on to state 29.
                                step32 = 1;
                                limit32 = 4;
                                _i = 1;
                                state = 61;
                                continue;
                            case 28:
                                state = 62;
                                _builder.Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("ajuda"
                                                + Common.SmartStringFormatter("1.0", _i))))
                                        .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"));
                                continue;
                            case 29:
                                state = 32;
                                // A second loop of the same shape, through states 63, 31 and 64,
                                // adds help images 1 to 3, each loaded from assets at 200 dip.
                                step35 = 1;
                                limit35 = 3;
                                _i = 1;
                                state = 63;
                                continue;
                            case 31:
                                state = 64;
                                _builder.Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                                        .Image(Common.LoadBitmapResize(File.getDirAssets(),
                                                "ajuda" + Common.SmartStringFormatter("1.0", _i) + ".png",
                                                Common.DipToCurrent(200), Common.DipToCurrent(200), true).getObject(),
                                                Common.DipToCurrent(200), Common.DipToCurrent(200), true)
                                        .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"))
                                        .PopAll();
                                continue;
                            case 32:
                                state = 60;
                                _builder.PopAll();
                                // A final bold red line closes the text, and it is shown in a
                                // non-blocking message box.
                                _builder.Bold().Color(Colors.Red)
                                        .Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("ajuda-final")))
                                        .PopAll();
                                Common.MsgboxAsync(BA.ObjectToCharSequence(_builder.getObject()),
                                        BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("Me ajude a jogar")),
                                        processBA);
                                continue;
                            case 34:
                                state = 35;
                                continue;
                            case 35:
                                state = 40;
                                // The sound setting is flipped. When it was off it turns on and
                                // plays the click at once as feedback; when it was on it only
                                // turns off. The label then shows the opposite action.
                                if (!BA.ObjectToBoolean(parent.mostCurrent._starter._kvs._getdefault("sound", true))) {
                                    state = 37;
                                    continue;
                                }
                                state = 39;
                                continue;
                            case 37:
                                state = 40;
                                parent.mostCurrent._starter._kvs._put("sound", true);
                                parent.mostCurrent._lpdsom.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("Desativar sons")));
                                parent.mostCurrent._imgpdsom.setText(BA.ObjectToCharSequence(Common.Chr(0xE050)));
                                parent.mostCurrent._mediaplayer.Play();
                                continue;
                            case 39:
                                state = 40;
                                parent.mostCurrent._starter._kvs._put("sound", false);
                                parent.mostCurrent._lpdsom.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("Ativar sons")));
                                parent.mostCurrent._imgpdsom.setText(BA.ObjectToCharSequence(Common.Chr(0xE04E)));
                                continue;
                            case 40:
                                state = 60;
                                continue;
                            case 42:
                                state = 43;
                                // Two choices are offered, and the current language decides which
                                // one, _s, is preselected.
                                _l = new List();
                                _s = 0;
                                _l.Initialize();
                                _l.Add("");
                                _l.Add("");
                                continue;
                            case 43:
                                state = 48;
                                switch (BA.switchObjectToInt(parent.mostCurrent._starter._localizator._getlanguage(), "")) {
                                    case 0:
                                        state = 45;
                                        continue;
                                    default:
                                        state = 47;
                                        continue;
                                }
                            case 45:
                                state = 48;
                                _s = 1;
                                continue;
                            case 47:
                                state = 48;
                                _s = 0;
                                continue;
                            case 48:
                                state = 49;
                                Common.InputListAsync(parent.mostCurrent._starter._localizator._localizelist(_l),
                                        BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("Mudar linguagem")),
                                        _s, processBA, false);
                                // The sub stops here until the list dialog raises
                                // inputlist_result; state 65 then stores the chosen index in _n.
                                Common.WaitFor("inputlist_result", processBA, this, null);
                                state = 65;
                                break;
                            case 49:
                                state = 54;
                                // Each of the two indexes saves its language and forces it; any
                                // other index changes nothing here.
                                switch (_n) {
                                    case 0:
                                        state = 51;
                                        continue;
                                    case 1:
                                        state = 53;
                                        continue;
                                    default:
                                        continue;
                                }
                            case 51:
                                state = 54;
                                parent.mostCurrent._starter._kvs._put("language", "");
                                parent.mostCurrent._starter._localizator._forcelocale("");
                                continue;
                            case 53:
                                state = 54;
                                parent.mostCurrent._starter._kvs._put("language", "");
                                parent.mostCurrent._starter._localizator._forcelocale("");
                                continue;
                            case 54:
                                state = 57;
                                // The activity restarts only when the choice differs from the
                                // preselected entry, so picking the current language keeps the
                                // screen as it is.
                                if (_n != _s) {
                                    state = 56;
                                }
                                continue;
                            case 56:
                                // restart the activity so the new language is applied
                                state = 57;
                                parent.mostCurrent._activity.Finish();
                                Common.StartActivity(processBA, main.getObject());
                                continue;
                            case 57:
                                state = 60;
                                continue;
                            case 59:
                                state = 60;
                                Common.StartActivity(processBA, _p.OpenBrowser("market://search?q=pub:Example Developer"));
                                continue;
                            case 60:
                                state = -1;
                                // Reached from every branch, so each side-menu tap is recorded
                                // once with its tag.
                                parent.mostCurrent._starter._analytics.SendEvent("main_" + Common.SmartStringFormatter("", _pd.getTag()),
                                        Common.createMap(new Object[]{"", DateTime.GetHour(DateTime.getNow())}));
                                continue;
                            case 61:
                                state = 29;
                                // The test handles either step sign, counting up to the limit or
                                // down to it.
                                if (step32 > 0 && _i <= limit32 || step32 < 0 && _i >= limit32) {
                                    state = 28;
                                }
                                continue;
                            case 62:
                                state = 61;
                                _i = _i + 0 + step32;
                                continue;
                            case 63:
                                state = 32;
                                if (step35 > 0 && _i <= limit35 || step35 < 0 && _i >= limit35) {
                                    state = 31;
                                }
                                continue;
                            case 64:
                                state = 63;
                                _i = _i + 0 + step35;
                                continue;
                            case 65:
                                state = 49;
                                _n = (Integer) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    // With no protected region active the exception is rethrown; otherwise the sub
                    // continues at the catch state and stores the exception so that LastException
                    // can report it.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Cycles the menu to the next game with a slide-out and slide-in animation, after playing the
     * click when sound is on.
     */
    public static class ResumableSub_btnTrocarJogo_Click extends BA.ResumableSub {
        main parent;

        public ResumableSub_btnTrocarJogo_Click(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 6;
                        if (BA.ObjectToBoolean(parent.mostCurrent._starter._kvs._getdefault("sound", true))) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        parent.mostCurrent._mediaplayer.Play();
                        continue;
                    case 6:
                        state = 7;
                        // _gamecycle counts 1, 2, 3 and wraps, so a value of 3 becomes 4 and is
                        // reset to 1.
                        _gamecycle++;
                        continue;
                    case 7:
                        state = 12;
                        if (_gamecycle == 4) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 12;
                        _gamecycle = 1;
                        continue;
                    case 12:
                        // slide the game label out to the right
                        state = 13;
                        // After the 200 ms slide-out and sleep, state 27 advances _gameindex, then
                        // state 13 wraps it.
                        parent.mostCurrent._lbljogo.SetLayoutAnimated(200, Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                parent.mostCurrent._lbljogo.getTop(), parent.mostCurrent._lbljogo.getWidth(),
                                parent.mostCurrent._lbljogo.getHeight());
                        Common.Sleep(mostCurrent.activityBA, this, 200);
                        state = 27;
                        break;
                    case 13:
                        state = 18;
                        // With three games, index 2 advances to 3, which is not less than the
                        // size, so it wraps to 0.
                        if (_gameindex >= parent.mostCurrent._geral._games.getSize()) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 18;
                        _gameindex = 0;
                        continue;
                    case 18:
                        state = 19;
                        continue;
                    case 19:
                        state = 26;
                        // The quick-play button is shown only for the first game, the only one
                        // with online play in the ranking.
                        if (_gameindex > 0) {
                            state = 21;
                            continue;
                        }
                        state = 23;
                        continue;
                    case 21:
                        state = 26;
                        parent.mostCurrent._btnjogarrapido.setVisible(false);
                        continue;
                    case 23:
                        state = 26;
                        parent.mostCurrent._btnjogarrapido.setVisible(true);
                        continue;
                    case 26:
                        // slide the new game label in from the left
                        state = -1;
                        // The label is moved just off the left edge, then slides back to the left
                        // position that _activity_create stored in its tag.
                        parent.mostCurrent._selectedgame = (geral._tipojogo) parent.mostCurrent._geral._games.Get(_gameindex);
                        parent.mostCurrent._lbljogo.setText(BA.ObjectToCharSequence(parent.mostCurrent._selectedgame.Nome));
                        parent.mostCurrent._lbljogo.setLeft(-parent.mostCurrent._lbljogo.getWidth());
                        parent.mostCurrent._lbljogo.SetLayoutAnimated(200, (int) BA.ObjectToNumber(parent.mostCurrent._lbljogo.getTag()),
                                parent.mostCurrent._lbljogo.getTop(), parent.mostCurrent._lbljogo.getWidth(),
                                parent.mostCurrent._lbljogo.getHeight());
                        Common.Sleep(mostCurrent.activityBA, this, 200);
                        state = 28;
                        break;
                    case 27:
                        state = 13;
                        _gameindex++;
                        continue;
                    case 28:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Quick online match: it looks for a room, joins or opens one, waits with a countdown for an
     * opponent and falls back to a bot game when nobody arrives. _conexao turns true once an error
     * is shown or a game is started, which blocks the fallback.
     */
    public static class ResumableSub_btnJogarRapido_Click extends BA.ResumableSub {
        boolean _conexao = false;
        int[] _room = null;
        onlinemultiplayer._typeinfo _sinfo = null;
        boolean _ok = false;
        int _c = 0;
        Map _r = null;
        String[] _names = null;
        main parent;

        public ResumableSub_btnJogarRapido_Click(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                _conexao = false;
                                continue;
                            case 1:
                                state = 6;
                                if (BA.ObjectToBoolean(parent.mostCurrent._starter._kvs._getdefault("sound", true))) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 6;
                                parent.mostCurrent._mediaplayer.Play();
                                continue;
                            case 6:
                                state = 7;
                                parent.mostCurrent._starter._analytics.SendEvent("conectando_online",
                                        Common.createMap(new Object[]{"", DateTime.GetHour(DateTime.getNow())}));
                                // The menu is locked and the online panel shown; Sleep 0 returns
                                // to the message loop once so the panel draws before the network
                                // work starts.
                                parent.mostCurrent._drawer._setgestureenabled(false);
                                parent.mostCurrent._lblsidemenu.setVisible(false);
                                parent.mostCurrent._scrollviewitens.setVisible(false);
                                parent.mostCurrent._panelonline.setVisible(true);
                                parent.mostCurrent._loadingonline._show();
                                parent.mostCurrent._lblinfoonline.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("Conectando...")));
                                Common.Sleep(mostCurrent.activityBA, this, 0);
                                state = 63;
                                break;
                            case 7:
                                state = 58;
                                // The whole network part is a protected region: any exception
                                // jumps to 57, which logs it, and then to 58, which restores the
                                // menu.
                                catchState = 57;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                catchState = 57;
                                // The sub waits for the complete event of the room search, and
                                // state 64 stores its int array in _room.
                                Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._online._findroom());
                                state = 64;
                                break;
                            case 10:
                                state = 55;
                                // A negative room value is an error; its number is shown in
                                // brackets in the toast.
                                if (_room[0] < 0) {
                                    state = 12;
                                    continue;
                                }
                                state = 14;
                                continue;
                            case 12:
                                state = 55;
                                _conexao = true;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("[" + BA.NumberToString(_room[0]) + "] "
                                        + parent.mostCurrent._starter._localizator._localize("Erro ao se conectar ao servidor online! Tente mais tarde...")),
                                        false);
                                continue;
                            case 14:
                                state = 15;
                                continue;
                            case 15:
                                state = 54;
                                // A second value of 2 takes the join path and 1 the waiting path;
                                // any other value shows nothing and ends at the UI restore.
                                if (_room[1] == 2) {
                                    state = 17;
                                    continue;
                                }
                                if (_room[1] == 1) {
                                    state = 25;
                                }
                                continue;
                            case 17:
                                state = 18;
                                _conexao = true;
                                // A progress dialog covers the join; Sleep 0 lets it appear, then
                                // state 65 registers the room as player 1, sends player 2 with
                                // status 0 and waits for the reply.
                                Common.ProgressDialogShow2(mostCurrent.activityBA,
                                        BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("Conectando...")),
                                        false);
                                Common.Sleep(mostCurrent.activityBA, this, 0);
                                state = 65;
                                break;
                            case 18:
                                state = 23;
                                if (Common.Not(_ok)) {
                                    state = 20;
                                    continue;
                                }
                                state = 22;
                                continue;
                            case 20:
                                state = 23;
                                Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("Erro ao se conectar ao servidor online! Tente mais tarde...")),
                                        false);
                                continue;
                            case 22:
                                state = 23;
                                // On success tela starts with the current move set to player 2.
                                parent.mostCurrent._tela.currentMove.Player = 2;
                                Common.StartActivity(processBA, parent.mostCurrent._tela.getObject());
                                parent.mostCurrent._starter._analytics.SendEvent("jogando_online",
                                        Common.createMap(new Object[]{"", DateTime.GetHour(DateTime.getNow())}));
                                continue;
                            case 23:
                                state = 54;
                                continue;
                            case 25:
                                state = 26;
                                // Waiting path: the room is registered as player 2 and player 1 is
                                // sent with status 0; a failed send shows error [1].
                                parent.mostCurrent._starter._online._setroomandplayer(_room[0], 2);
                                _sinfo = new onlinemultiplayer._typeinfo();
                                _sinfo.Player = 1;
                                _sinfo.X = -1;
                                _sinfo.Y = -1;
                                _sinfo.Status = 0;
                                Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._online._sendinfo(_sinfo));
                                state = 67;
                                break;
                            case 26:
                                state = 53;
                                if (Common.Not(_ok)) {
                                    state = 28;
                                    continue;
                                }
                                state = 30;
                                continue;
                            case 28:
                                state = 53;
                                _conexao = true;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("[1] "
                                        + parent.mostCurrent._starter._localizator._localize("Erro ao se conectar ao servidor online! Tente mais tarde...")),
                                        false);
                                continue;
                            case 30:
                                // countdown in seconds while waiting for an opponent
                                state = 31;
                                // The countdown starts at timerintervalms in whole seconds; for
                                // 30000 ms it counts from 30 down to 0, making 31 one-second
                                // steps.
                                _c = (int) (parent.mostCurrent._geral._timerintervalms / 1000.0);
                                continue;
                            case 31:
                                state = 52;
                                if (_c >= 0) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 37;
                                // An empty info label means the user cancelled through the cancel
                                // button or back; status 2 is then sent, and state 68 leaves the
                                // loop by jumping to 52.
                                if (parent.mostCurrent._lblinfoonline.getText().equals("")) {
                                    state = 36;
                                }
                                continue;
                            case 36:
                                // the wait was cancelled: report it and leave the loop
                                state = 37;
                                _sinfo = new onlinemultiplayer._typeinfo();
                                _sinfo.Player = 1;
                                _sinfo.X = -1;
                                _sinfo.Y = -1;
                                _sinfo.Status = 2;
                                Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._online._sendinfo(_sinfo));
                                state = 68;
                                break;
                            case 37:
                                state = 38;
                                // The label shows the room id and the remaining seconds, and the
                                // loop sleeps one second per step.
                                parent.mostCurrent._lblinfoonline.setText(BA.ObjectToCharSequence("@"
                                        + BA.NumberToString(parent.mostCurrent._starter._online._roomid) + "\n"
                                        + parent.mostCurrent._starter._localizator._localizeparams("Aguardando por algu\u00e9m... {1}",
                                        Common.ArrayToList(new int[]{_c}))));
                                Common.Sleep(mostCurrent.activityBA, this, 1000);
                                state = 69;
                                break;
                            case 38:
                                state = 51;
                                // The server is polled only when the count is a multiple of 5, so
                                // roughly every five seconds.
                                if (_c % 5 == 0) {
                                    state = 40;
                                }
                                continue;
                            case 40:
                                state = 41;
                                Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._online._retrieve());
                                state = 70;
                                break;
                            case 41:
                                state = 50;
                                // An error key in the reply ends the wait with error [2].
                                if (_r.ContainsKey("error")) {
                                    state = 43;
                                    continue;
                                }
                                if (_r.ContainsKey("")) {
                                    state = 45;
                                }
                                continue;
                            case 43:
                                state = 50;
                                _conexao = true;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("[2] "
                                        + parent.mostCurrent._starter._localizator._localize("Erro ao se conectar ao servidor online! Tente mais tarde...")),
                                        false);
                                state = 52;
                                continue;
                            case 45:
                                state = 46;
                                continue;
                            case 46:
                                state = 49;
                                if (-1.0 == BA.ObjectToNumber(_r.GetDefault("", 0))
                                        && -1.0 == BA.ObjectToNumber(_r.GetDefault("", 0))
                                        && 0.0 == BA.ObjectToNumber(_r.GetDefault("", 0))) {
                                    // The opponent counts as present only when the reply's fields
                                    // hold the checked values and its timestamp is less than
                                    // timerintervalms old.
                                    double elapsed = DateTime.getNow() - BA.ObjectToNumber(_r.GetDefault("", 0));
                                    if (elapsed < parent.mostCurrent._geral._timerintervalms) {
                                        state = 48;
                                    }
                                }
                                continue;
                            case 48:
                                state = 49;
                                _conexao = true;
                                // The waiting side starts tela as player 1 and leaves the loop.
                                parent.mostCurrent._tela.currentMove.Player = 1;
                                Common.StartActivity(processBA, parent.mostCurrent._tela.getObject());
                                parent.mostCurrent._starter._analytics.SendEvent("jogando_online",
                                        Common.createMap(new Object[]{"", DateTime.GetHour(DateTime.getNow())}));
                                state = 52;
                                continue;
                            case 49:
                                state = 50;
                                continue;
                            case 50:
                                state = 51;
                                continue;
                            case 51:
                                state = 31;
                                // One second used; state 31 ends the loop once the count falls
                                // below 0.
                                _c--;
                                continue;
                            case 52:
                                state = 53;
                                continue;
                            case 53:
                                state = 54;
                                continue;
                            case 54:
                                state = 55;
                                continue;
                            case 55:
                                state = 58;
                                continue;
                            case 57:
                                state = 58;
                                catchState = 0;
                                Common.LogImpl("", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                continue;
                            case 58:
                                state = 59;
                                catchState = 0;
                                // Reached from every path, including errors, so the menu, side
                                // button and drawer gestures always come back.
                                parent.mostCurrent._drawer._setgestureenabled(true);
                                parent.mostCurrent._lblsidemenu.setVisible(true);
                                parent.mostCurrent._scrollviewitens.setVisible(true);
                                parent.mostCurrent._panelonline.setVisible(false);
                                continue;
                            case 59:
                                state = 62;
                                // The bot game starts only when no outcome was reached and the
                                // wait was not cancelled, meaning the countdown simply ran out.
                                if (Common.Not(_conexao)) {
                                    if (!parent.mostCurrent._lblinfoonline.getText().equals("")) {
                                        state = 61;
                                    }
                                }
                                continue;
                            case 61:
                                // nobody joined in time: start a solo game against the computer
                                state = 62;
                                parent.mostCurrent._starter._analytics.SendEvent("jogando_bot", Common.createMap(new Object[]{"",
                                        DateTime.GetHour(DateTime.getNow()), "", parent.mostCurrent._tela.difficulty}));
                                _names = new String[]{"", "", "", "", "", "", "", ""};
                                parent.mostCurrent._tela.currentMode = parent.mostCurrent._tela._modo_solo;
                                // Rnd excludes its upper bound: difficulty is 2 or 3 and
                                // errorPercent 10 to 29. The info message ends with both numbers,
                                // so difficulty 3 with 17 gives "_317".
                                parent.mostCurrent._tela.difficulty = Common.Rnd(2, 4);
                                parent.mostCurrent._tela.errorPercent = Common.Rnd(10, 30);
                                parent.mostCurrent._tela.gameType = parent.mostCurrent._selectedgame;
                                parent.mostCurrent._tela.infoMessage = _names[Common.Rnd(0, _names.length)] + "_"
                                        + BA.NumberToString(parent.mostCurrent._tela.difficulty)
                                        + BA.NumberToString(parent.mostCurrent._tela.errorPercent);
                                Common.StartActivity(processBA, parent.mostCurrent._tela.getObject());
                                continue;
                            case 62:
                                state = -1;
                                continue;
                            case 63:
                                state = 7;
                                // Online mode is set on tela before any network call, and the
                                // online helper is initialized with the selected game's ID.
                                parent.mostCurrent._tela.currentMode = parent.mostCurrent._tela._modo_online;
                                parent.mostCurrent._tela.difficulty = 0;
                                parent.mostCurrent._tela.errorPercent = 0;
                                parent.mostCurrent._tela.gameType = parent.mostCurrent._selectedgame;
                                parent.mostCurrent._tela.infoMessage = "";
                                parent.mostCurrent._starter._online._initialize(processBA, parent.mostCurrent._selectedgame.ID);
                                continue;
                            case 64:
                                state = 10;
                                _room = (int[]) result[0];
                                continue;
                            case 65:
                                state = 18;
                                parent.mostCurrent._starter._online._setroomandplayer(_room[0], 1);
                                _sinfo = new onlinemultiplayer._typeinfo();
                                _sinfo.Player = 2;
                                _sinfo.X = -1;
                                _sinfo.Y = -1;
                                _sinfo.Status = 0;
                                Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._online._sendinfo(_sinfo));
                                state = 66;
                                break;
                            case 66:
                                state = 18;
                                _ok = (Boolean) result[0];
                                Common.ProgressDialogHide();
                                continue;
                            case 67:
                                state = 26;
                                _ok = (Boolean) result[0];
                                continue;
                            case 68:
                                state = 37;
                                _ok = (Boolean) result[0];
                                state = 52;
                                continue;
                            case 69:
                                state = 38;
                                continue;
                            case 70:
                                state = 41;
                                _r = (Map) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the next campaign level after the click sound; when the campaign is complete it first
     * asks whether to start over.
     */
    public static class ResumableSub_btnCampanha_Click extends BA.ResumableSub {
        int limit22;
        int step22;
        int _result = 0;
        geral._tipocampanha _campanha = null;
        CSBuilder _builder = null;
        int _i = 0;
        main parent;

        public ResumableSub_btnCampanha_Click(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 6;
                        if (BA.ObjectToBoolean(parent.mostCurrent._starter._kvs._getdefault("sound", true))) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        parent.mostCurrent._mediaplayer.Play();
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7: {
                        state = 16;
                        double _levelcount = parent.mostCurrent._geral._campaigns.getSize();
                        // The stored campaign position equals the level count only when every
                        // level is done.
                        if (_levelcount == BA.ObjectToNumber(parent.mostCurrent._starter._kvs._getdefault("Campanha,UC",
                                -1))) {
                            state = 9;
                        }
                        continue;
                    }
                    case 9:
                        // the campaign is complete: ask whether to start over
                        state = 10;
                        // The question is non-blocking; the sub waits for the dialog result, and
                        // state 29 stores it.
                        Common.Msgbox2Async(
                                BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("Deseja come\u00e7ar sua campanha de novo?")),
                                BA.ObjectToCharSequence(B4AApplication.getLabelName()),
                                parent.mostCurrent._starter._localizator._localize("Sim"),
                                parent.mostCurrent._starter._localizator._localize(""), "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null), processBA, false);
                        Common.WaitFor("", processBA, this, null);
                        state = 29;
                        break;
                    case 10:
                        state = 15;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 12;
                            continue;
                        }
                        state = 14;
                        continue;
                    case 12:
                        state = 15;
                        parent.mostCurrent._starter._kvs._remove("Campanha,UC");
                        main._activity_resume();
                        break;
                    // Declining ends the sub here, so no level is started.
                    case 14:
                        state = 15;
                        break;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        state = 17;
                        // The level at the stored position, 0 when none is stored, sets tela's
                        // mode, difficulty and error rate. JogoID counts from 1, so JogoID 2 picks
                        // the second game.
                        _campanha = (geral._tipocampanha) parent.mostCurrent._geral._campaigns.Get((int) BA.ObjectToNumber(
                                parent.mostCurrent._starter._kvs._getdefault("Campanha,UC", 0)));
                        parent.mostCurrent._tela.currentMode = parent.mostCurrent._tela._modo_campanha;
                        parent.mostCurrent._tela.difficulty = _campanha.Dificuldade;
                        parent.mostCurrent._tela.errorPercent = _campanha.PctgErro;
                        parent.mostCurrent._tela.gameType = (geral._tipojogo) parent.mostCurrent._geral._games.Get(_campanha.JogoID - 1);
                        _builder = new CSBuilder();
                        _builder.Initialize();
                        // The message shows the level number, which is the stored position plus 1,
                        // and then the game name.
                        _builder.Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("") + " "
                                        + Common.NumberFormat(BA.ObjectToNumber(parent.mostCurrent._starter._kvs._getdefault("Campanha,UC",
                                        0)) + 1.0, 1, 0)))
                                .Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence("\n"));
                        _builder.Append(BA.ObjectToCharSequence(parent.mostCurrent._tela.gameType.Nome))
                                .Append(BA.ObjectToCharSequence("\n")).Typeface(TypefaceWrapper.getFONTAWESOME());
                        continue;
                    case 17:
                        state = 28;
                        step22 = 1;
                        // One glyph is added per difficulty level; Estrelas of 1, 2 or 3 picks
                        // which glyph, and any other value adds nothing.
                        limit22 = parent.mostCurrent._tela.difficulty;
                        _i = 1;
                        state = 30;
                        continue;
                    case 19:
                        state = 20;
                        continue;
                    case 20:
                        state = 27;
                        switch (BA.switchObjectToInt(_campanha.Estrelas, 1, 2, 3)) {
                            case 0:
                                state = 22;
                                continue;
                            case 1:
                                state = 24;
                                continue;
                            case 2:
                                state = 26;
                                continue;
                            default:
                                continue;
                        }
                    case 22:
                        state = 27;
                        _builder.Append(BA.ObjectToCharSequence(Common.Chr(0xF006)));
                        continue;
                    case 24:
                        state = 27;
                        _builder.Append(BA.ObjectToCharSequence(Common.Chr(0xF123)));
                        continue;
                    case 26:
                        state = 27;
                        _builder.Append(BA.ObjectToCharSequence(Common.Chr(0xF005)));
                        continue;
                    case 27:
                        state = 31;
                        continue;
                    case 28:
                        state = -1;
                        // The finished glyph text becomes tela's info message before the activity
                        // is started.
                        parent.mostCurrent._tela.infoMessage = _builder.PopAll().getObject();
                        Common.StartActivity(processBA, parent.mostCurrent._tela.getObject());
                        parent.mostCurrent._starter._analytics.SendEvent("jogando_campanha",
                                Common.createMap(new Object[]{"", DateTime.GetHour(DateTime.getNow())}));
                        continue;
                    case 29:
                        state = 10;
                        _result = (Integer) result[0];
                        continue;
                    case 30:
                        state = 28;
                        if (step22 > 0 && _i <= limit22 || step22 < 0 && _i >= limit22) {
                            state = 19;
                        }
                        continue;
                    case 31:
                        state = 30;
                        _i = _i + 0 + step22;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Runs on each activity_resume: reloads the banner, refreshes the campaign labels and
     * sometimes asks for a store rating, with the time of the last request kept under "Feedback".
     */
    public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
        long _datafeedback = 0L;
        int _result = 0;
        Phone.PhoneIntents _p = null;
        main parent;

        public ResumableSub_Activity_Resume(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        main._loadbanner();
                        main._updatecampaigninfo();
                        _datafeedback = BA.ObjectToLongNumber(parent.mostCurrent._starter._kvs._getdefault("Feedback", 0));
                        continue;
                    case 1:
                        // 0: never asked, -1: the user already rated
                        state = 16;
                        if (_datafeedback == 0L) {
                            state = 3;
                            continue;
                        }
                        if (_datafeedback != -1L) {
                            state = 5;
                        }
                        continue;
                    case 3:
                        // first start: pretend the last request was a week ago
                        state = 16;
                        // The next check asks once more than ten days have passed, so the first
                        // prompt comes about three days after the first start.
                        _datafeedback = DateTime.getNow() - DateTime.TicksPerDay * 7L;
                        parent.mostCurrent._starter._kvs._put("Feedback", _datafeedback);
                        continue;
                    case 5:
                        state = 6;
                        continue;
                    case 6:
                        state = 15;
                        // ask again when more than ten days have passed
                        if (DateTime.getNow() - _datafeedback > DateTime.TicksPerDay * 10L) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 9;
                        // The time is saved before asking, so choosing later postpones the next
                        // prompt by another ten days; the dialog appears after a 3 second delay.
                        parent.mostCurrent._starter._kvs._put("Feedback", DateTime.getNow());
                        Common.Sleep(mostCurrent.activityBA, this, 3000);
                        state = 17;
                        break;
                    case 9:
                        state = 14;
                        // Positive opens the store page, and negative, the third button, stores -1
                        // so the prompt never returns; cancel keeps only the new timestamp.
                        if (_result == DialogResponse.POSITIVE) {
                            state = 11;
                            continue;
                        }
                        if (_result == DialogResponse.NEGATIVE) {
                            state = 13;
                        }
                        continue;
                    case 11:
                        state = 14;
                        _p = new Phone.PhoneIntents();
                        Common.StartActivity(processBA,
                                _p.OpenBrowser("market://details?id=" + B4AApplication.getPackageName()));
                        continue;
                    case 13:
                        state = 14;
                        parent.mostCurrent._starter._kvs._put("Feedback", -1);
                        continue;
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 9;
                        Common.Msgbox2Async(
                                BA.ObjectToCharSequence(parent.mostCurrent._starter._localizator._localize("Would you rate us at Play Store? Tell us your 5 stars experience!")),
                                BA.ObjectToCharSequence(B4AApplication.getLabelName()),
                                parent.mostCurrent._starter._localizator._localize("Let's go!"),
                                parent.mostCurrent._starter._localizator._localize("I'll do after"),
                                parent.mostCurrent._starter._localizator._localize("I already did"),
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null), processBA, true);
                        Common.WaitFor("", processBA, this, null);
                        state = 18;
                        break;
                    case 18:
                        state = 9;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Posted by onResume; it raises activity_resume only if the instance it was built for is still
     * the current one when it runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main mostCurrent = main.mostCurrent;
            if (mostCurrent != null && mostCurrent == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                // Checked again just before raising the event, because logging or the unpause
                // could run in between.
                if (mostCurrent == main.mostCurrent) {
                    main.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int keyCode;

        @Override
        public void run() {
            runDirectly(keyCode);
        }

        /**
         * A null result, meaning no explicit answer, counts as handled. Only an explicit false on
         * the back key finishes the activity; other keys with false are left to the default
         * handling.
         */
        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean eventResult = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (eventResult != null && !eventResult) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as the event sender, and the menu click is always reported
            // as consumed.
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // The poll stops once the layout has been handled or no instance is current.
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                // A zero width means the layout is not measured yet, so the check repeats every 5
                // ms.
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // The measured size is fixed into the layout parameters before
                    // afterFirstLayout builds views against it.
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
