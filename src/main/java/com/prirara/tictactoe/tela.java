/*
 * Runs the game screen of a grid game on the B4A runtime, where players place pieces until one
 * completes a line or the board fills. The Activity lifecycle methods pass Android callbacks on to
 * B4A hooks and events, and the static underscore methods are the event subs those events reach.
 * Activity_Create loads the layout, builds a grid of cell panels inside _panelf, loads sounds and
 * calls _startnextturn. Each cell tap goes through PanelXY_Click, which marks the cell and updates
 * gameEngine, then lets the computer, the second local player or the online opponent answer.
 * GameOver scores the round, draws the result on _panelf2, clears the pieces and either starts the
 * next round or closes the screen. Static fields hold the game state all these subs share, and the
 * subs reach views only through mostCurrent, so they must run while an instance is current.
 */
package com.prirara.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class tela extends Activity implements B4AActivity {
    /**
     * Set once WaitForLayout sees a non-zero layout width, and reset in every onCreate so each new
     * instance waits for its own layout before afterFirstLayout runs.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and leaves processBA
     * unpaused.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * The instance that the static subs act on; set in onCreate and onResume, and cleared in
     * onPause unless dontPause is set.
     */
    public static tela mostCurrent;
    /**
     * Weak link to an instance that paused without finishing; the next onCreate finishes it if it
     * is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Built by the first onCreate of the process and kept across instances; every event and hook
     * goes through it.
     */
    public static BA processBA;
    /**
     * Passed to activity_create as its first-time flag and cleared right after, so only the first
     * instance created in the process sees true.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    public static game gameEngine = null;
    /**
     * Holds one of the _modo_* values; the 0 set by _process_globals matches none of them.
     */
    public static byte currentMode = 0;
    /**
     * _process_globals sets these four to 10, 20, 30 and 40; the code here only compares
     * currentMode against them.
     */
    public static byte _modo_solo = 0;
    public static byte _modo_local = 0;
    public static byte _modo_online = 0;
    public static byte _modo_campanha = 0;
    /**
     * Reused message object for online play: X, Y and Status are filled in before each _sendinfo,
     * and in Activity_Create its Player field decides whether player two opens.
     */
    public static onlinemultiplayer._typeinfo currentMove = null;
    /**
     * Also written into the statistics key that GameOver updates.
     */
    public static int difficulty = 0;
    public static int errorPercent = 0;
    public static geral._tipojogo gameType = null;
    /**
     * Text shown by ShowSplash; Activity_Create skips the splash only when this equals the empty
     * string.
     */
    public static Object infoMessage = null;
    /**
     * Once Activity_Create initializes it, it ticks every 1000 ms into _tempojogada_tick;
     * _updateturndisplay turns it on or off each turn.
     */
    public static Timer tempoJogadaTimer = null;
    /**
     * Side of one square cell in pixels, set by _buildboard; GameOver uses it to turn cell indexes
     * into canvas coordinates.
     */
    public static float _cellsize = 0.0F;
    /**
     * Round counts: index 0 is shown in _lblempate, 1 in _lblplayer1 and 2 in _lblplayer2;
     * GameOver adds 1 at the index equal to the evaluated winner value.
     */
    public static int[] _scores = null;
    /**
     * Seconds counted by the move timer in the current turn; reset to 0 when the timer is enabled
     * and again when it reaches 5.
     */
    public static int _turnticks = 0;
    /**
     * Who opens the current round; GameOver flips it after every round, so the opening move
     * alternates.
     */
    public static boolean _playeronefirst = false;
    /**
     * True while the computer's reply is pending or an online move is awaited; while it is set,
     * PanelXY_Click turns a tap into a waiting text and does nothing else.
     */
    public static boolean _aithinking = false;
    /**
     * Picks which piece a tap places and which turn indicator is shown; it is flipped before each
     * tapped piece is drawn.
     */
    public static boolean _isplayeronesturn = false;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Board panel that holds the grid-line images and the cell panels; while it is disabled,
     * PanelXY_Click drops taps.
     */
    public PanelWrapper _panelf = null;
    /**
     * Overlay that GameOver draws the winning line or the draw circle on through a canvas.
     */
    public PanelWrapper _panelf2 = null;
    /**
     * Splash panel that ShowSplash shows and then fades out.
     */
    public PanelWrapper _panels = null;
    /**
     * Piece images that _buildboard loads at cell size; player two's image is also the one
     * _markcell draws for every computer or online move.
     */
    public CanvasWrapper.BitmapWrapper _player1bitmap = null;
    public CanvasWrapper.BitmapWrapper _player2bitmap = null;
    public LabelWrapper _lblvez = null;
    public LabelWrapper _lblplayer1 = null;
    public LabelWrapper _lblplayer2 = null;
    public LabelWrapper _lblempate = null;
    public LabelWrapper _lblinfos = null;
    public LabelWrapper _lblinfogame = null;
    /**
     * Label that _loadbannerad places directly above the banner.
     */
    public LabelWrapper _lblads = null;
    /**
     * Turn-indicator images, sized to _imgvez in Activity_Create and swapped in by
     * _updateturndisplay.
     */
    public B4XViewWrapper.B4XBitmapWrapper _turnbitmapone = null;
    public B4XViewWrapper.B4XBitmapWrapper _turnbitmaptwo = null;
    public ImageViewWrapper _imgvez = null;
    public MediaPlayerWrapper _piecesound = null;
    public MediaPlayerWrapper _losesound = null;
    public MediaPlayerWrapper _winsound = null;
    public MediaPlayerWrapper _drawsound = null;
    /**
     * Banner view, added to the activity the first time it is initialized and asked for a new ad
     * on every resume.
     */
    public AdViewWrapper _adview = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public alarmservice _alarmservice = null;
    public geral _geral = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Claiming mostCurrent first lets WaitForLayout and afterFirstLayout recognise this
        // instance as the one to set up.
        mostCurrent = this;
        // Only the first instance of the process builds processBA and loads its event subs. Later
        // instances reuse it and instead finish a previous instance left paused, so a stale copy
        // does not linger behind this one.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.prirara.tictactoe",
                    "com.prirara.tictactoe.tela");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (tela).");
                activity.finish();
            }
        }
        // The process counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // The no-title feature has to be requested before setContentView, which follows a few
        // lines below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Dropping the shared activity reference means no sub reaches the old activity's BA until
        // afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        // View sizes are unknown until the first layout pass, so setup waits in WaitForLayout,
        // which polls every 5 ms.
        WaitForLayout layout = new WaitForLayout();
        // startFromActivity also receives the poll runnable; only when it returns true does this
        // method post the poll itself after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, layout, false)) {
            BA.handler.postDelayed(layout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A poll that fires for an instance that is no longer current does nothing, so only the
        // latest instance builds its BA and raises create.
        if (this == mostCurrent) {
            // Each instance gets its own activity BA, bound to its layout and parented by the
            // shared processBA; the shared BA holds it only through a weak reference.
            activityBA = new BA(this, layout, processBA, "com.prirara.tictactoe",
                    "com.prirara.tictactoe.tela");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Only when the runtime check reports shell mode are the SHELL and CREATE events
            // raised and the activity wrapper reinitialized for the shell.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.prirara.tictactoe.tela", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals run before the per-instance globals, and both run before
            // activity_create, so Activity_Create finds a fresh wrapper in every view field.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (tela) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // mostCurrent is checked again because activity_create runs sub code during which it
            // may have been replaced or cleared.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (tela) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu exists only from API 11, so it is reached by reflection to
                // rebuild the menu after create; a failure is only printed.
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
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; reflection keeps this harmless on API levels without an action bar, and any
            // failure is just printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu replaces the item list. With no hook and no items the
        // method returns false, which tells Android not to show a menu.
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
                        if (item.addToBar) {
                            // Items flagged addToBar go into the action bar when it has room.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Event names are lower-cased with the runtime's culture, so a tap raises that
                // lower-case name followed by _click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home button arrives as android.R.id.home and becomes activity_actionbarhomeclick;
        // other items go to the platform, since items built above carry their own click listeners.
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
        // The hook runs on every preparation, and the menu is shown whatever the hook returns.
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
        // The focus event is raised only when a sub for it exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return tela.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Hooks get the first say. Only when none consumes the key is activity_keypress consulted,
        // and whether that sub exists is looked up once and cached in onKeySubExist.
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // From API 18 the back key is reported as handled at once and the keypress event
                // runs later on the handler, so a false result there still finishes the activity
                // through runDirectly.
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.keyCode = keyCode;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Other keys run the event synchronously; when the sub lets the key go, the
                // platform default handles it.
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
        // activity_keyup consumes the key when it returns true or returns nothing; only an
        // explicit false passes the key to the platform.
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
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
        // Storing the new intent makes later getIntent calls return it instead of the one that
        // started the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an instance that finished setup and is still current reports the pause.
        if (_activity != null && this == mostCurrent) {
            // Open message boxes are dismissed before the pause event is raised.
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (tela) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (tela) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // activity_pause receives whether the activity is finishing, which _activity_pause
                // treats as the user closing the screen.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            // Without dontPause, processBA is paused and mostCurrent cleared, so ResumeMessage and
            // WaitForLayout ignore this instance from now on.
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            // A pause that is not a finish leaves this instance in previousOne, so a later
            // onCreate can close it.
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
        // Clearing previousOne here keeps the next onCreate from finishing an instance that is
        // already destroyed.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA exists only after afterFirstLayout, so a new instance raises no resume here
        // the first time; afterFirstLayout raises that first activity_resume itself.
        if (activityBA != null) {
            // The resume is posted rather than raised, so it runs after this callback returns, and
            // ResumeMessage checks that the instance is still current first.
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // processBA handles the result first; the hook then receives only the request and result
        // codes, not the intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals event, which runs _globals and recreates every per-instance view
        // field.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission raises its own activity_permissionresult, with the permission name and
        // whether it was granted; both arrays are read in step by index.
        for (int index = 0; index < permissions.length; index++) {
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static void initializeProcessGlobals() {
        // The process-wide initializer lives on the package's main class, found by name and
        // invoked by reflection; any failure is rethrown unchecked and stops setup.
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void _activity_create(boolean _firsttime) throws Exception {
        // Starts the create routine as a resumable sub; when a splash is shown, this call returns
        // before the routine has finished.
        new ResumableSub_Activity_Create(null, _firsttime).resume(processBA, null);
    }

    public static void _complete() throws Exception {}

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // leaving an online match tells the other player
        if (currentMode == _modo_online && _userclosed) {
            // X and Y of -1 carry no cell; status 2 is the value EsperandoJogadaOnline treats as
            // the opponent having left.
            currentMove.X = -1;
            currentMove.Y = -1;
            currentMove.Status = 2;
            starter._online._sendinfo(currentMove);
            starter._online._notifymovemade();
        }
        // the sounds loaded at create are released when the screen closes
        if (_userclosed) {
            mostCurrent._piecesound.Release();
            mostCurrent._losesound.Release();
            mostCurrent._winsound.Release();
            mostCurrent._drawsound.Release();
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        // A banner request is made on every resume, including the first one that afterFirstLayout
        // raises.
        _loadbannerad();
        return "";
    }

    public static String _loadbannerad() throws Exception {
        try {
            // geral supplies the banner's pixel width and height together with the size value the
            // view is initialized with.
            geral._adsize _adsize = geral._getadsize(mostCurrent.activityBA);
            // The view is created and placed only once per instance; later resumes go straight to
            // a new request.
            if (Common.Not(mostCurrent._adview.IsInitialized())) {
                mostCurrent._adview.Initialize2(mostCurrent.activityBA,
                        "BannerAd", "ca-app-pub-0000000000000000/0000000000", _adsize.Native);
                // The banner sits flush with the bottom edge. For a 1280-pixel-tall activity and a
                // 100-pixel banner its top is 1180, and a 40-pixel label then goes to top 1140,
                // just above it.
                mostCurrent._activity.AddView(mostCurrent._adview.getObject(),
                        0, Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - _adsize.Height, _adsize.Width,
                        _adsize.Height);
                mostCurrent._lblads.setTop(Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - _adsize.Height
                        - mostCurrent._lblads.getHeight());
                mostCurrent._lblads.setLeft(Common.DipToCurrent(1));
                mostCurrent._lblads.setVisible(true);
            }
            // Each request asks for non-personalized ads.
            AdViewWrapper.AdRequestBuilderWrapper _requestbuilder = new AdViewWrapper.AdRequestBuilderWrapper();
            _requestbuilder.Initialize();
            _requestbuilder.NonPersonalizedAds();
            mostCurrent._adview.LoadAdWithBuilder(_requestbuilder);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("6619152", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    public static String _buildboard(int _qtd) throws Exception {
        // One bitmap serves every grid line: the asset is stretched to a fiftieth of the board
        // width across and to the full board width in length, ignoring aspect ratio.
        B4XViewWrapper.B4XBitmapWrapper _leves = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                new B4XViewWrapper.B4XBitmapWrapper(),
                Common.LoadBitmapResize(File.getDirAssets(), "lec.png",
                (int) (mostCurrent._panelf.getWidth() / 50.0), mostCurrent._panelf.getWidth(), false)
                .getObject());
        // Cells are square, the board width split into _qtd parts: a 600-pixel board with _qtd 3
        // gives 200-pixel cells, and rows use the same size.
        _cellsize = (float) ((double) mostCurrent._panelf.getWidth() / _qtd);
        // The outer index j is the column: each pass adds the lines before column j, none for the
        // first, and then every cell of that column.
        for (int _j = 0; _j <= _qtd - 1; _j++) {
            if (_j > 0) {
                // vertical grid line
                ImageViewWrapper _cruz = new ImageViewWrapper();
                _cruz.Initialize(mostCurrent.activityBA, "LeC");
                _cruz.setWidth((int) _leves.getWidth());
                _cruz.setHeight((int) _leves.getHeight());
                // Rnd(0, 2) yields 0 or 1, so each line is drawn either as loaded or turned by 180
                // degrees.
                _cruz.SetBackgroundImageNew(_leves.Rotate(Common.Rnd(0, 2) * 180).getObject());
                _cruz.setTag("LeC");
                // The line is centred on the cell boundary and clamped at 0: with a 12-pixel line
                // and 200-pixel cells the first vertical line starts at x 194 and the second at
                // 394.
                mostCurrent._panelf.AddView(_cruz.getObject(),
                        (int) Common.Max(_cellsize * _j - _cruz.getWidth() / 2.0, 0.0), 0,
                        _cruz.getWidth(), _cruz.getHeight());
                // horizontal grid line
                _cruz = new ImageViewWrapper();
                _cruz.Initialize(mostCurrent.activityBA, "LeC");
                // Swapping width and height and turning a further 90 degrees makes the same bitmap
                // a horizontal line.
                _cruz.setWidth((int) _leves.getHeight());
                _cruz.setHeight((int) _leves.getWidth());
                _cruz.SetBackgroundImageNew(_leves.Rotate(Common.Rnd(0, 2) * 180 + 90).getObject());
                _cruz.setTag("LeC");
                mostCurrent._panelf.AddView(_cruz.getObject(), 0,
                        (int) Common.Max(_cellsize * _j - _cruz.getHeight() / 2.0, 0.0),
                        _cruz.getWidth(), _cruz.getHeight());
            }
            for (int _i = 0; _i <= _qtd - 1; _i++) {
                PanelWrapper _painel = new PanelWrapper();
                // Every cell raises PanelXY_Click, and its tag "column,row" is the key gameEngine
                // uses for that cell, which PanelXY_Click and _markcell rely on.
                _painel.Initialize(mostCurrent.activityBA, "PanelXY");
                _painel.setColor(Colors.Transparent);
                _painel.setTag(BA.NumberToString(_j) + "," + BA.NumberToString(_i));
                // The elevation draws the cells above the grid-line images added before them.
                _painel.setElevation(Common.DipToCurrent(1));
                mostCurrent._panelf.AddView(_painel.getObject(),
                        (int) (_cellsize * _j),
                        (int) (_cellsize * _i),
                        (int) _cellsize,
                        (int) _cellsize);
            }
        }
        // Piece images are loaded at the final cell size, with the true flag keeping their aspect
        // ratio.
        mostCurrent._player1bitmap = Common.LoadBitmapResize(File.getDirAssets(), "p1.png",
                (int) _cellsize, (int) _cellsize, true);
        mostCurrent._player2bitmap = Common.LoadBitmapResize(File.getDirAssets(), "p2.png",
                (int) _cellsize, (int) _cellsize, true);
        return "";
    }

    public static Common.ResumableSubWrapper _esperandojogadaonline(boolean _first) throws Exception {
        // Returns at once with a wrapper that callers can wait on for the sub's true or false
        // result, while the sub itself waits for the opponent.
        ResumableSub_EsperandoJogadaOnline rsub = new ResumableSub_EsperandoJogadaOnline(null, _first);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static void _gameover() throws Exception {
        // Callers go on or return right away while GameOver runs its pauses and animations.
        new ResumableSub_GameOver(null).resume(processBA, null);
    }

    public static String _globals() throws Exception {
        // Runs once per instance through initializeGlobals: it replaces every view wrapper and
        // zeroes the round scores, so scores start over with each new game screen.
        mostCurrent._panelf = new PanelWrapper();
        mostCurrent._panelf2 = new PanelWrapper();
        mostCurrent._panels = new PanelWrapper();
        _cellsize = 0.0F;
        _scores = new int[3];
        _turnticks = 0;
        mostCurrent._player1bitmap = new CanvasWrapper.BitmapWrapper();
        mostCurrent._player2bitmap = new CanvasWrapper.BitmapWrapper();
        _playeronefirst = false;
        _aithinking = false;
        _isplayeronesturn = false;
        mostCurrent._lblvez = new LabelWrapper();
        mostCurrent._lblplayer1 = new LabelWrapper();
        mostCurrent._lblplayer2 = new LabelWrapper();
        mostCurrent._lblempate = new LabelWrapper();
        mostCurrent._lblinfos = new LabelWrapper();
        mostCurrent._lblinfogame = new LabelWrapper();
        mostCurrent._lblads = new LabelWrapper();
        mostCurrent._turnbitmapone = new B4XViewWrapper.B4XBitmapWrapper();
        mostCurrent._turnbitmaptwo = new B4XViewWrapper.B4XBitmapWrapper();
        mostCurrent._imgvez = new ImageViewWrapper();
        mostCurrent._piecesound = new MediaPlayerWrapper();
        mostCurrent._losesound = new MediaPlayerWrapper();
        mostCurrent._winsound = new MediaPlayerWrapper();
        mostCurrent._drawsound = new MediaPlayerWrapper();
        mostCurrent._adview = new AdViewWrapper();
        return "";
    }

    public static String _startnextturn() throws Exception {
        // The board is re-enabled because GameOver disables it for the end-of-round display.
        mostCurrent._panelf.setEnabled(true);
        // the computer opens the round with a random move
        if (Common.Not(currentMode == _modo_online) && Common.Not(currentMode == _modo_local)
                && Common.Not(_playeronefirst)) {
            // The computer's opening move is stored as player two and drawn with its piece; Rnd
            // excludes its upper bound, so X and Y each fall between 0 and the board size minus 1.
            game._minimaxop _m = new game._minimaxop();
            _m.X = Common.Rnd(0, gameEngine._getboardsize());
            _m.Y = Common.Rnd(0, gameEngine._getboardsize());
            gameEngine._trysetcell(_m.X, _m.Y, (byte) gameEngine._playertwo);
            _markcell(_m);
            _isplayeronesturn = true;
        }
        // When the online opponent opens, the wait runs with _first set, so the waiting sub itself
        // hands the turn to player one.
        if (currentMode == _modo_online && Common.Not(_playeronefirst)) {
            _esperandojogadaonline(true);
        }
        _updateturndisplay();
        // Score labels are refreshed at the start of every round, after GameOver has counted the
        // last one.
        mostCurrent._lblempate.setText(BA.ObjectToCharSequence(_scores[0]));
        mostCurrent._lblplayer1.setText(BA.ObjectToCharSequence(_scores[1]));
        mostCurrent._lblplayer2.setText(BA.ObjectToCharSequence(_scores[2]));
        // An event named jogando, carrying the current hour, goes out through starter._analytics
        // each time a round starts.
        starter._analytics.SendEvent("jogando", Common.createMap(new Object[]{"h", DateTime.GetHour(DateTime.getNow())}));
        return "";
    }

    public static void _markpiece(B4XViewWrapper _pnl, B4XViewWrapper.B4XBitmapWrapper _p) throws Exception {
        // The grow animation runs on while the caller goes on updating the engine.
        new ResumableSub_MarkPiece(null, _pnl, _p).resume(processBA, null);
    }

    public static String _markcell(game._minimaxop _move) throws Exception {
        // The search is linear over every view in the board, grid lines included; those carry the
        // tag LeC and so never match a coordinate pair.
        BA.IterableList _ms = mostCurrent._panelf.GetAllViewsRecursive();
        int size = _ms.getSize();
        for (int _i = 0; _i < size; _i++) {
            B4XViewWrapper _pnl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _ms.Get(_i));
            // A move with X 2 and Y 0 matches the panel tagged 2,0, the top cell of the third
            // column; the loop stops at the first match.
            if (_pnl.getTag().equals(BA.NumberToString(_move.X) + "," + BA.NumberToString(_move.Y))) {
                // Always draws player two's piece: this method serves the computer's and the
                // online opponent's moves, while taps draw their own piece in PanelXY_Click.
                _markpiece(_pnl,
                        (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                        mostCurrent._player2bitmap.getObject()));
                break;
            }
        }
        return "";
    }

    public static String _updateturndisplay() throws Exception {
        // The indicator slides in 100 ms to the left edge of player one's label, or to the right
        // edge of player two's label: with that label at left 400 and width 200 and a 50-pixel
        // indicator, it ends at left 550.
        if (_isplayeronesturn) {
            mostCurrent._imgvez.setBitmap(mostCurrent._turnbitmapone.getObject());
            mostCurrent._imgvez.SetLayoutAnimated(100, mostCurrent._lblplayer1.getLeft(), mostCurrent._imgvez.getTop(),
                    mostCurrent._imgvez.getWidth(), mostCurrent._imgvez.getHeight());
            mostCurrent._lblvez.setText(BA.ObjectToCharSequence(starter._localizator._localize("Sua vez, Player 1")));
        } else {
            mostCurrent._imgvez.setBitmap(mostCurrent._turnbitmaptwo.getObject());
            mostCurrent._imgvez.SetLayoutAnimated(100,
                    mostCurrent._lblplayer2.getLeft() + mostCurrent._lblplayer2.getWidth()
                    - mostCurrent._imgvez.getWidth(), mostCurrent._imgvez.getTop(), mostCurrent._imgvez.getWidth(),
                    mostCurrent._imgvez.getHeight());
            // Only in _modo_local does player two tap on this device; in other modes a different
            // localized text is shown.
            if (currentMode == _modo_local) {
                mostCurrent._lblvez.setText(BA.ObjectToCharSequence(starter._localizator._localize("Sua vez, Player 2")));
            } else {
                mostCurrent._lblvez.setText(BA.ObjectToCharSequence(starter._localizator._localize("Aguarde o Player 2")));
            }
        }
        mostCurrent._lblinfogame.setText(BA.ObjectToCharSequence(""));
        // A tag of @, set by PanelXY_Click after a random computer move, shows ! once; clearing
        // the tag keeps it from showing again next turn.
        if ((currentMode == _modo_solo || currentMode == _modo_campanha) && mostCurrent._lblinfogame.getTag().equals("@")) {
            mostCurrent._lblinfogame.setText(BA.ObjectToCharSequence("!"));
            mostCurrent._lblinfogame.setTag("");
        }
        // In online play the info label shows @ and the room id every turn, replacing the text set
        // above.
        if (currentMode == _modo_online) {
            mostCurrent._lblinfogame.setText(BA.ObjectToCharSequence("@" + BA.NumberToString(starter._online._roomid)));
        }
        // the move timer only runs while a human is to play
        if (currentMode == _modo_online && _isplayeronesturn || currentMode == _modo_local) {
            // && binds tighter than ||, so this reads as online with player one to move, or
            // _modo_local; each start resets the tick count, so the five-second notice counts from
            // this turn.
            _turnticks = 0;
            tempoJogadaTimer.setEnabled(true);
        } else {
            tempoJogadaTimer.setEnabled(false);
        }
        return "";
    }

    private static boolean isOpenCell(int x, int y) throws Exception {
        // Coordinates outside the board are rejected before the engine is asked, so out-of-range
        // values from the network never reach _isemptyat; a board of size 3 accepts 0 to 2.
        int size = gameEngine._getboardsize();
        if (x < 0 || y < 0 || x >= size || y >= size) {
            return false;
        }
        return gameEngine._isemptyat(BA.NumberToString(x) + "," + BA.NumberToString(y));
    }

    public static void _panelxy_click() throws Exception {
        // Runs on each cell tap; the sub itself decides from the board state whether the tap
        // counts.
        new ResumableSub_PanelXY_Click(null).resume(processBA, null);
    }

    public static String _process_globals() throws Exception {
        // Process-wide state: the engine, the mode values and the move timer outlive each
        // instance, while _globals handles the per-instance views.
        gameEngine = new game();
        currentMode = 0;
        _modo_solo = 10;
        _modo_local = 20;
        _modo_online = 30;
        _modo_campanha = 40;
        currentMove = new onlinemultiplayer._typeinfo();
        difficulty = 0;
        errorPercent = 0;
        gameType = new geral._tipojogo();
        infoMessage = new Object();
        tempoJogadaTimer = new Timer();
        return "";
    }

    public static Common.ResumableSubWrapper _showsplash() throws Exception {
        // The splash disables the board while it shows, so taps during it are dropped.
        ResumableSub_ShowSplash rsub = new ResumableSub_ShowSplash(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _tempojogada_tick() throws Exception {
        // Counts one per second; at 5 it shows a localized notice and turns the timer off, and the
        // timer stays off until _updateturndisplay enables it again.
        _turnticks++;
        if (_turnticks >= 5) {
            _turnticks = 0;
            // Rnd(1, 6) picks a suffix from 1 to 5, selecting one of five localization keys that
            // begin with demorando.
            mostCurrent._lblinfogame.setText(BA.ObjectToCharSequence(starter._localizator._localize("demorando"
                    + Common.SmartStringFormatter("1.0", Common.Rnd(1, 6)))));
            tempoJogadaTimer.setEnabled(false);
        }
        return "";
    }

    /**
     * Each case runs until a Sleep, sets the state to resume at and returns; the runtime calls
     * resume again when the sleep ends.
     */
    public static class ResumableSub_ShowSplash extends BA.ResumableSub {
        tela parent;

        public ResumableSub_ShowSplash(tela parent) {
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
                        // Shows infoMessage for 1.5 seconds with the board disabled.
                        tela.mostCurrent._panelf.setEnabled(false);
                        tela.mostCurrent._panels.setVisible(true);
                        tela.mostCurrent._lblinfos.setText(BA.ObjectToCharSequence(tela.infoMessage));
                        Common.Sleep(tela.mostCurrent.activityBA, this, 1500);
                        state = 1;
                        break;
                    case 1:
                        state = -1;
                        // Fades the panel out over 500 ms and sleeps just as long, so the board is
                        // re-enabled only once the panel is gone.
                        tela.mostCurrent._panels.SetVisibleAnimated(500, false);
                        Common.Sleep(tela.mostCurrent.activityBA, this, 500);
                        state = 2;
                        break;
                    case 2:
                        state = -1;
                        tela.mostCurrent._panelf.setEnabled(true);
                        // Completes with true, which ends the wait in Activity_Create or GameOver.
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
     * Handles a cell tap. It ends early when the board is disabled, a reply is pending or the cell
     * is taken; otherwise it places the piece of whoever is to move. It then checks for the end of
     * the game, sends the move online and waits for the reply, or lets the computer answer after a
     * short pause.
     */
    public static class ResumableSub_PanelXY_Click extends BA.ResumableSub {
        PanelWrapper _pnl1 = null;
        String[] _pos = null;
        game._minimaxop _ia = null;
        tela parent;

        public ResumableSub_PanelXY_Click(tela parent) {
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
                        // State 3 leaves through break and return without doing anything, so a tap
                        // on a disabled board is dropped.
                        state = 6;
                        if (!tela.mostCurrent._panelf.getEnabled()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        break;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 10;
                        // While _aithinking is set the tap only shows a localized text and ends
                        // there.
                        if (tela._aithinking) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        tela.mostCurrent._lblvez.setText(BA.ObjectToCharSequence(starter._localizator._localize("Calma =]")));
                        break;
                    case 10:
                        state = 11;
                        // The tapped panel is the event's sender, and its tag gives the cell key.
                        _pnl1 = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                (ViewGroup) Common.Sender(tela.mostCurrent.activityBA));
                        continue;
                    case 11:
                        state = 16;
                        // A cell the engine reports as taken ends the sub through state 13.
                        if (Common.Not(tela.gameEngine._isemptyat(BA.ObjectToString(_pnl1.getTag())))) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 16;
                        break;
                    case 16:
                        state = 17;
                        // The tag splits into column and row strings that are parsed as doubles
                        // and truncated: tag 1,2 gives X 1 and Y 2.
                        _pos = Regex.Split(",", BA.ObjectToString(_pnl1.getTag()));
                        continue;
                    case 17:
                        state = 22;
                        // The flag is flipped before the piece is drawn, so the display update
                        // that follows already shows the next player.
                        if (tela._isplayeronesturn) {
                            state = 19;
                            continue;
                        }
                        state = 21;
                        continue;
                    case 19:
                        state = 22;
                        tela._isplayeronesturn = false;
                        tela._markpiece((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                _pnl1.getObject()),
                                (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                                tela.mostCurrent._player1bitmap.getObject()));
                        tela.gameEngine._trysetcell((int) Double.parseDouble(_pos[0]), (int) Double.parseDouble(_pos[1]),
                                (byte) tela.gameEngine._playerone);
                        continue;
                    case 21:
                        state = 22;
                        tela._isplayeronesturn = true;
                        tela._markpiece((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                _pnl1.getObject()),
                                (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                                tela.mostCurrent._player2bitmap.getObject()));
                        tela.gameEngine._trysetcell((int) Double.parseDouble(_pos[0]), (int) Double.parseDouble(_pos[1]),
                                (byte) tela.gameEngine._playertwo);
                        continue;
                    case 22:
                        state = 23;
                        tela._updateturndisplay();
                        continue;
                    case 23:
                        state = 30;
                        // Outside online play the game end is checked straight after the tap; a
                        // finished game goes to _gameover and this tap ends there.
                        if (Common.Not(tela.currentMode == tela._modo_online)) {
                            state = 25;
                        }
                        continue;
                    case 25:
                        state = 26;
                        continue;
                    case 26:
                        state = 29;
                        if (tela.gameEngine._checkgameover()) {
                            state = 28;
                        }
                        continue;
                    case 28:
                        state = 29;
                        tela._gameover();
                        break;
                    case 29:
                        state = 30;
                        continue;
                    case 30:
                        state = 53;
                        // Modes other than _modo_local and online are the computer's turn;
                        // _modo_local ends after the check above, and online play sends the move.
                        if (tela.currentMode != tela._modo_local && tela.currentMode != tela._modo_online) {
                            state = 46;
                            continue;
                        }
                        state = 32;
                        continue;
                    case 32:
                        state = 33;
                        continue;
                    case 33:
                        state = 44;
                        if (tela.currentMode == tela._modo_online) {
                            state = 35;
                            continue;
                        }
                        state = 43;
                        continue;
                    case 35:
                        state = 36;
                        // The outgoing message carries status 1 with the tapped coordinates.
                        tela.currentMove.X = (int) Double.parseDouble(_pos[0]);
                        tela.currentMove.Y = (int) Double.parseDouble(_pos[1]);
                        tela.currentMove.Status = 1;
                        starter._online._sendinfo(tela.currentMove);
                        continue;
                    case 36:
                        state = 41;
                        // Online, the end check comes after sending, so the opponent also receives
                        // the final move; if the game goes on, the sub waits for the reply and
                        // resumes in state 57.
                        if (tela.gameEngine._checkgameover()) {
                            state = 38;
                            continue;
                        }
                        state = 40;
                        continue;
                    case 38:
                        state = 41;
                        tela._gameover();
                        break;
                    case 40:
                        state = 41;
                        // Passing _first as false leaves the turn switch to state 56 below.
                        Common.WaitFor("complete", tela.processBA, this, tela._esperandojogadaonline(false));
                        state = 57;
                        break;
                    case 41:
                        state = 44;
                        continue;
                    case 43:
                        state = 44;
                        break;
                    case 44:
                        state = 53;
                        continue;
                    case 46:
                        state = 47;
                        // _aithinking blocks taps during the pause of 500 to 999 ms before the
                        // computer moves.
                        tela._aithinking = true;
                        Common.Sleep(tela.mostCurrent.activityBA, this, Common.Rnd(500, 1000));
                        state = 58;
                        break;
                    case 47:
                        state = 52;
                        // When the engine reports a random move, the info label's tag is set to @
                        // for _updateturndisplay to pick up.
                        if (_ia.Random) {
                            state = 49;
                        }
                        continue;
                    case 49:
                        state = 52;
                        tela.mostCurrent._lblinfogame.setTag("@");
                        continue;
                    case 52:
                        state = 53;
                        continue;
                    case 53:
                        state = 56;
                        // After the computer's or the online opponent's move the end of the game
                        // is checked again; if play goes on, the turn returns to player one.
                        if (tela.gameEngine._checkgameover()) {
                            state = 55;
                        }
                        continue;
                    case 55:
                        state = 56;
                        tela._gameover();
                        break;
                    case 56:
                        state = -1;
                        tela._isplayeronesturn = true;
                        tela._updateturndisplay();
                        continue;
                    case 57:
                        state = 41;
                        continue;
                    case 58:
                        state = 47;
                        tela._aithinking = false;
                        // The engine chooses its reply from the point just played; the choice is
                        // stored as player two and drawn with player two's piece.
                        _ia = tela.gameEngine._choosemove(tela.gameEngine._makepoint((int) Double.parseDouble(_pos[0]),
                                (int) Double.parseDouble(_pos[1])));
                        tela.gameEngine._trysetcell(_ia.X, _ia.Y, (byte) tela.gameEngine._playertwo);
                        tela._markcell(_ia);
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Places a piece image on a cell with a grow animation, playing the piece sound first unless
     * the stored sound setting is false.
     */
    public static class ResumableSub_MarkPiece extends BA.ResumableSub {
        int _l = 0;
        int _t = 0;
        int _wh = 0;
        tela parent;
        B4XViewWrapper _pnl;
        B4XViewWrapper.B4XBitmapWrapper _p;

        public ResumableSub_MarkPiece(tela parent, B4XViewWrapper _pnl, B4XViewWrapper.B4XBitmapWrapper _p) {
            this.parent = parent;
            this._pnl = _pnl;
            this._p = _p;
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
                        // The sound setting counts as on when it has never been stored.
                        if (BA.ObjectToBoolean(starter._kvs._getdefault("sound", true))) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        tela.mostCurrent._piecesound.Play();
                        continue;
                    case 6:
                        state = -1;
                        // The cell's position and width are saved so the animation ends exactly
                        // where the cell was.
                        _pnl.SetBitmap(_p.getObject());
                        _l = _pnl.getLeft();
                        _t = _pnl.getTop();
                        _wh = _pnl.getWidth();
                        // shrink to the centre, then grow back to the full cell
                        _pnl.setWidth((int) (_wh / 10.0));
                        _pnl.setHeight((int) (_wh / 10.0));
                        // For a 200-pixel cell at left 0 the piece starts as a 20-pixel box at 80
                        // and grows back to left 0 and 200 wide over 250 ms, and the same happens
                        // vertically.
                        _pnl.setLeft((int) (_pnl.getLeft() + _wh / 2.5));
                        _pnl.setTop((int) (_pnl.getTop() + _wh / 2.5));
                        _pnl.SetLayoutAnimated(250, _l, _t, _wh, _wh);
                        // Sleeping for the length of the animation ends the sub only after it
                        // completes; callers do not wait for that.
                        Common.Sleep(tela.mostCurrent.activityBA, this, 250);
                        state = 7;
                        break;
                    case 7:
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
     * Ends a round: it scores the result, plays a sound, records statistics and shows the result
     * on the overlay for two seconds. It then resets the board and the pieces and swaps who opens.
     * Finally it starts the next round or, after player one wins in _modo_campanha, shows the
     * splash and closes the screen.
     */
    public static class ResumableSub_GameOver extends BA.ResumableSub {
        /**
         * Loop state for clearing the board's views, kept in fields because the loop is spread
         * over several states of the sub.
         */
        BA.IterableList group40;
        int groupLen40;
        int index40;
        CanvasWrapper _canvas = null;
        float _x1 = 0.0F;
        float _x2 = 0.0F;
        float _y1 = 0.0F;
        float _y2 = 0.0F;
        game._evaluate _eval = null;
        String _mp = "";
        B4XViewWrapper _pnl = null;
        String _t = "";
        tela parent;

        public ResumableSub_GameOver(tela parent) {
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
                        // The board stays disabled until _startnextturn re-enables it, so taps
                        // during the result display are dropped.
                        tela.mostCurrent._panelf.setEnabled(false);
                        _canvas = new CanvasWrapper();
                        _canvas.Initialize(tela.mostCurrent._panelf2.getObject());
                        _x1 = 0.0F;
                        _x2 = 0.0F;
                        _y1 = 0.0F;
                        _y2 = 0.0F;
                        _eval = tela.gameEngine._evaluateboard();
                        // The evaluated winner value doubles as the index into _scores.
                        tela._scores[_eval.W] = tela._scores[_eval.W] + 1;
                        continue;
                    case 1:
                        state = 20;
                        if (BA.ObjectToBoolean(starter._kvs._getdefault("sound", true))) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 19;
                        // A player-two win plays the win sound only in _modo_local, where player
                        // two plays on this device; in other modes it plays the lose sound.
                        if (_eval.W == tela.gameEngine._playertwo) {
                            state = 6;
                            continue;
                        }
                        if (_eval.W == tela.gameEngine._playerone) {
                            state = 16;
                            continue;
                        }
                        state = 18;
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 14;
                        if (tela.currentMode == tela._modo_local) {
                            state = 9;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 9:
                        state = 14;
                        tela.mostCurrent._winsound.Play();
                        continue;
                    case 11:
                        state = 14;
                        tela.mostCurrent._losesound.Play();
                        continue;
                    case 14:
                        state = 19;
                        continue;
                    case 16:
                        state = 19;
                        tela.mostCurrent._winsound.Play();
                        continue;
                    case 18:
                        state = 19;
                        tela.mostCurrent._drawsound.Play();
                        continue;
                    case 19:
                        state = 20;
                        continue;
                    case 20:
                        state = 21;
                        // per mode, difficulty, game type and result counters
                        // Keys have the form "MP,M<mode>,D<difficulty>,J<type>,V<winner>"; each
                        // finished game adds 1 to its key, starting from 0 when absent.
                        _mp = "MP,M" + Common.SmartStringFormatter("1.0", tela.currentMode)
                                + ",D" + Common.SmartStringFormatter("1.0", tela.difficulty)
                                + ",J" + Common.SmartStringFormatter("1.0", tela.gameType.ID)
                                + ",V" + Common.SmartStringFormatter("", _eval.W);
                        starter._kvs._put(_mp,
                                BA.ObjectToNumber(starter._kvs._getdefault(_mp, 0)) + 1.0);
                        // A second key per game type stores the time of the last finished game.
                        starter._kvs._put("J" + Common.SmartStringFormatter("1.0", tela.gameType.ID) + ",MP,UP",
                                DateTime.getNow());
                        continue;
                    case 21:
                        state = 24;
                        // Line ends are computed only when there is a winner, as cell centres:
                        // with 200-pixel cells, a line from cell 0,0 to cell 2,2 runs from 100,100
                        // to 500,500.
                        if (_eval.W != tela.gameEngine._emptycell) {
                            state = 23;
                        }
                        continue;
                    case 23:
                        state = 24;
                        _y1 = (float) (tela._cellsize * 0.5 + tela._cellsize * _eval.I.Y);
                        _x1 = (float) (tela._cellsize * 0.5 + tela._cellsize * _eval.I.X);
                        _y2 = (float) (tela._cellsize * 0.5 + tela._cellsize * _eval.F.Y);
                        _x2 = (float) (tela._cellsize * 0.5 + tela._cellsize * _eval.F.X);
                        continue;
                    case 24:
                        state = 25;
                        tela.mostCurrent._panelf2.SetVisibleAnimated(300, true);
                        continue;
                    case 25:
                        state = 30;
                        // A winner gets the line and any other result the circle; both stay for
                        // two seconds, and states 52 and 53 then redraw them in
                        // Colors.Transparent.
                        if (_eval.W != 0) {
                            state = 27;
                            continue;
                        }
                        state = 29;
                        continue;
                    case 27:
                        state = 30;
                        _canvas.DrawLine(_x1, _y1, _x2, _y2, Colors.Yellow, Common.DipToCurrent(15));
                        Common.Sleep(tela.mostCurrent.activityBA, this, 2000);
                        state = 52;
                        break;
                    case 29:
                        state = 30;
                        // The circle is centred on the board with a radius of a third of its side:
                        // 3 cells of 200 pixels give centre 300,300 and radius 200.
                        _canvas.DrawCircle((float) (tela._cellsize * (tela.gameEngine._getboardsize() / 2.0)),
                                (float) (tela._cellsize * (tela.gameEngine._getboardsize() / 2.0)),
                                (float) (tela._cellsize * (tela.gameEngine._getboardsize() / 3.0)),
                                Colors.Yellow, false, Common.DipToCurrent(15));
                        Common.Sleep(tela.mostCurrent.activityBA, this, 2000);
                        state = 53;
                        break;
                    case 30:
                        state = 31;
                        tela.mostCurrent._panelf2.SetVisibleAnimated(300, false);
                        // After the overlay hides, the engine board is reset and the opener
                        // swapped, so the player who did not open this round opens the next.
                        tela.gameEngine._resetboard();
                        tela._playeronefirst = Common.Not(tela._playeronefirst);
                        tela._isplayeronesturn = tela._playeronefirst;
                        continue;
                    case 31:
                        state = 40;
                        _pnl = new B4XViewWrapper();
                        group40 = tela.mostCurrent._panelf.GetAllViewsRecursive();
                        index40 = 0;
                        groupLen40 = group40.getSize();
                        state = 54;
                        continue;
                    case 33:
                        state = 34;
                        continue;
                    case 34:
                        state = 39;
                        // Every board view except the grid lines loses its bitmap, which clears
                        // all the pieces.
                        if (!_pnl.getTag().equals("LeC")) {
                            state = 36;
                        }
                        continue;
                    case 36:
                        state = 39;
                        _pnl.SetBitmap((Bitmap) Common.Null);
                        continue;
                    case 39:
                        state = 55;
                        continue;
                    case 40:
                        state = 51;
                        if (tela.currentMode == tela._modo_campanha) {
                            state = 42;
                            continue;
                        }
                        state = 50;
                        continue;
                    case 42:
                        state = 43;
                        _t = "Campanha,I" + Common.SmartStringFormatter("1.0",
                                starter._kvs._getdefault("Campanha,UC", 0));
                        starter._kvs._put(_t,
                                BA.ObjectToNumber(starter._kvs._getdefault(_t, 0)) + 1.0);
                        continue;
                    case 43:
                        state = 48;
                        // Only a winner value of 1 raises Campanha,UC, updates player one's score
                        // label, shows the splash and then finishes the activity; any other result
                        // starts the next round.
                        if (_eval.W == 1) {
                            state = 45;
                            continue;
                        }
                        state = 47;
                        continue;
                    case 45:
                        state = 48;
                        starter._kvs._put("Campanha,UC",
                                BA.ObjectToNumber(starter._kvs._getdefault("Campanha,UC", 0)) + 1.0);
                        tela.mostCurrent._lblplayer1.setText(BA.ObjectToCharSequence(tela._scores[1]));
                        // Spaces in the localized text become line breaks for the splash.
                        tela.infoMessage = starter._localizator._localize("n\u00edvel completado").replace(" ", "\n");
                        Common.WaitFor("complete", tela.processBA, this, tela._showsplash());
                        state = 56;
                        break;
                    case 47:
                        state = 48;
                        tela._startnextturn();
                        continue;
                    case 48:
                        state = 51;
                        continue;
                    case 50:
                        state = 51;
                        tela._startnextturn();
                        continue;
                    case 51:
                        state = -1;
                        continue;
                    case 52:
                        state = 30;
                        // The line is redrawn in Colors.Transparent after the two-second pause,
                        // and the flow then rejoins the reset in state 30.
                        _canvas.DrawLine(_x1, _y1, _x2, _y2, Colors.Transparent, Common.DipToCurrent(15));
                        continue;
                    case 53:
                        state = 30;
                        _canvas.DrawCircle((float) (tela._cellsize * (tela.gameEngine._getboardsize() / 2.0)),
                                (float) (tela._cellsize * (tela.gameEngine._getboardsize() / 2.0)),
                                (float) (tela._cellsize * (tela.gameEngine._getboardsize() / 3.0)),
                                Colors.Transparent, false, Common.DipToCurrent(15));
                        continue;
                    case 54:
                        state = 40;
                        // Walks the board's views by index; once the index passes the last view
                        // the flow moves on to state 40.
                        if (index40 < groupLen40) {
                            state = 33;
                            _pnl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    group40.Get(index40));
                        }
                        continue;
                    case 55:
                        state = 54;
                        index40++;
                        continue;
                    case 56:
                        state = 48;
                        // The activity finishes only after the splash has completed.
                        tela.mostCurrent._activity.Finish();
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Waits for the online opponent's move: it blocks taps, waits for the online helper to return
     * a map, and reads its status, x and y entries for this player's id. A valid move is drawn and
     * stored as player two's and the sub completes with true. Any other status or an invalid cell
     * shows a toast, finishes the activity and completes with false.
     */
    public static class ResumableSub_EsperandoJogadaOnline extends BA.ResumableSub {
        Map _m = null;
        game._minimaxop _mm = null;
        tela parent;
        boolean _first;

        public ResumableSub_EsperandoJogadaOnline(tela parent, boolean _first) {
            this.parent = parent;
            this._first = _first;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        state = 1;
                        // Set before the wait so PanelXY_Click drops taps until the move arrives;
                        // only the success path clears it.
                        tela._aithinking = true;
                        // The info label is handed to the online helper for the wait; when it
                        // ends, state 13 takes the map from result[0] and clears the label.
                        Common.WaitFor("complete", tela.processBA, this,
                                starter._online._aguardarjogada(tela.mostCurrent._lblinfogame));
                        state = 13;
                        break;
                    case 1:
                        // status 1: move received, 2: opponent left, anything else: connection error
                        state = 12;
                        // Keys are a letter followed by the player id, so with id 2 the entries
                        // read are s2, x2 and y2.
                        if (1.0 == BA.ObjectToNumber(_m.Get("s"
                                + Common.SmartStringFormatter("", starter._online._playerid)))) {
                            state = 3;
                            continue;
                        }
                        if (2.0 == BA.ObjectToNumber(_m.Get("s"
                                + Common.SmartStringFormatter("", starter._online._playerid)))) {
                            state = 9;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 3:
                        state = 4;
                        _mm = new game._minimaxop();
                        _mm.X = (int) BA.ObjectToNumber(_m.Get("x"
                                + Common.SmartStringFormatter("", starter._online._playerid)));
                        _mm.Y = (int) BA.ObjectToNumber(_m.Get("y"
                                + Common.SmartStringFormatter("", starter._online._playerid)));
                        // Coordinates outside the board, or on a taken cell, are treated like a
                        // connection error.
                        if (!tela.isOpenCell(_mm.X, _mm.Y)) {
                            state = 11;
                            continue;
                        }
                        tela._markcell(_mm);
                        tela.gameEngine._trysetcell(_mm.X, _mm.Y, (byte) tela.gameEngine._playertwo);
                        continue;
                    case 4:
                        state = 7;
                        // Only the opening wait hands the turn to player one here; later waits
                        // return to PanelXY_Click, which does it in state 56.
                        if (_first) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        tela._isplayeronesturn = true;
                        tela._updateturndisplay();
                        continue;
                    case 7:
                        state = 12;
                        tela._aithinking = false;
                        Common.ReturnFromResumableSub(this, true);
                        break;
                    case 9:
                        state = 12;
                        Common.ToastMessageShow(BA.ObjectToCharSequence(starter._localizator._localize("Jogador saiu da sala. Encerrando partida...")),
                                false);
                        // Finishing leads to onPause with the finishing flag set, so
                        // _activity_pause sends the status-2 message and releases the sounds.
                        tela.mostCurrent._activity.Finish();
                        continue;
                    case 11:
                        state = 12;
                        Common.ToastMessageShow(BA.ObjectToCharSequence(starter._localizator._localize("Erro na conex\u00e3o...")),
                                false);
                        tela.mostCurrent._activity.Finish();
                        continue;
                    case 12:
                        state = -1;
                        // Every path other than a valid move completes with false.
                        Common.ReturnFromResumableSub(this, false);
                        break;
                    case 13:
                        state = 1;
                        _m = (Map) result[0];
                        tela.mostCurrent._lblinfogame.setText(BA.ObjectToCharSequence(""));
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Sets up a new game screen: it loads the layout and images, initializes the timer and the
     * engine, and builds the board. It then decides who opens, loads the sounds and starts the
     * first round, and last shows the splash unless infoMessage is empty.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        tela parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(tela parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        // The layout has to load first, because the sizes of _activity and _imgvez
                        // read below, and of _panelf in _buildboard, come from it.
                        tela.mostCurrent._activity.LoadLayout("game", tela.mostCurrent.activityBA);
                        tela.mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmapResize(File.getDirAssets(), "fundo.png",
                                tela.mostCurrent._activity.getWidth(),
                                tela.mostCurrent._activity.getHeight(), true).getObject());
                        tela.mostCurrent._turnbitmapone = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(),
                                Common.LoadBitmapResize(File.getDirAssets(), "vez1.png", tela.mostCurrent._imgvez.getWidth(),
                                tela.mostCurrent._imgvez.getHeight(), true).getObject());
                        tela.mostCurrent._turnbitmaptwo = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(),
                                Common.LoadBitmapResize(File.getDirAssets(), "vez2.png", tela.mostCurrent._imgvez.getWidth(),
                                tela.mostCurrent._imgvez.getHeight(), true).getObject());
                        // Timer events reach _tempojogada_tick once a second; the timer is not
                        // running until _updateturndisplay enables it.
                        tela.tempoJogadaTimer.Initialize(tela.processBA, "TempoJogada", 1000L);
                        // The search depth is the difficulty plus one; errorPercent is the share of random moves.
                        tela.gameEngine._initialize(tela.processBA, tela.gameType.TabSize, tela.gameType.WinSize,
                                tela.difficulty + 1, tela.errorPercent);
                        tela._isplayeronesturn = true;
                        tela._playeronefirst = true;
                        // The board is built from the engine's size, so the engine has to be
                        // initialized first; _startnextturn later needs the cell panels and piece
                        // images created here.
                        tela._buildboard(tela.gameEngine._getboardsize());
                        continue;
                    case 1:
                        state = 4;
                        // Online, a current move whose Player is 2 means this device plays second,
                        // so player two opens.
                        if (tela.currentMode == tela._modo_online && tela.currentMove.Player == 2) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        tela._playeronefirst = false;
                        tela._isplayeronesturn = false;
                        continue;
                    case 4:
                        state = 5;
                        // Sounds are loaded before _startnextturn, because an opening computer
                        // move plays the piece sound.
                        tela.mostCurrent._piecesound.Initialize();
                        tela.mostCurrent._piecesound.Load(File.getDirAssets(), "som_peca.mp3");
                        tela.mostCurrent._piecesound.setLooping(false);
                        tela.mostCurrent._losesound.Initialize();
                        tela.mostCurrent._losesound.Load(File.getDirAssets(), "som_perdeu.mp3");
                        tela.mostCurrent._losesound.setLooping(false);
                        tela.mostCurrent._winsound.Initialize();
                        tela.mostCurrent._winsound.Load(File.getDirAssets(), "som_ganhou.mp3");
                        tela.mostCurrent._winsound.setLooping(false);
                        tela.mostCurrent._drawsound.Initialize();
                        tela.mostCurrent._drawsound.Load(File.getDirAssets(), "som_empate.mp3");
                        tela.mostCurrent._drawsound.setLooping(false);
                        tela._startnextturn();
                        continue;
                    case 5:
                        state = 8;
                        // Any infoMessage other than the empty string shows the splash, and the
                        // sub waits for it before ending.
                        if (!tela.infoMessage.equals("")) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        Common.WaitFor("complete", tela.processBA, this, tela._showsplash());
                        state = 9;
                        break;
                    case 8:
                        state = -1;
                        continue;
                    case 9:
                        state = 8;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Posted by onResume; the weak reference lets a destroyed instance be collected, and the
     * resume event is raised only if that same instance is still current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            tela mostCurrent = tela.mostCurrent;
            if (mostCurrent != null && mostCurrent == activity.get()) {
                tela.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (tela) Resume **");
                if (mostCurrent == tela.mostCurrent) {
                    tela.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Raises activity_keypress for one key code, either later through the handler or at once
     * through runDirectly.
     */
    private class HandleKeyDelayed implements Runnable {
        int keyCode;

        @Override
        public void run() {
            runDirectly(keyCode);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean eventResult = (Boolean) tela.processBA.raiseEvent2(tela.this._activity, false, "activity_keypress", false, keyCode);
            // Only an explicit false lets the key go: the back key then finishes the activity and
            // still counts as handled, and other keys return false to onKeyDown; null or true
            // means the sub consumed the key.
            if (eventResult != null && !eventResult) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    tela.this.finish();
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
            // The item's title is passed as the sender of the click event.
            tela.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls until the layout has a width, then writes the measured size into its layout params and
     * runs setup once; polling stops when setup has already run or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!tela.afterFirstLayout && tela.mostCurrent != null) {
                if (tela.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    tela.mostCurrent.layout.getLayoutParams().height = tela.mostCurrent.layout.getHeight();
                    tela.mostCurrent.layout.getLayoutParams().width = tela.mostCurrent.layout.getWidth();
                    tela.afterFirstLayout = true;
                    tela.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
