// Stand-in for the B4XDrawer library class: a centre panel filling the parent and a left panel
// that slides in over a dark shade; a tap on the shade closes it.
package com.prirara.tictactoe;


import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

public class b4xdrawer {
    private final B4XViewWrapper center = new B4XViewWrapper(), left = new B4XViewWrapper();
    private final PanelWrapper shade = new PanelWrapper();
    private int width;
    private boolean open;

    private B4XViewWrapper panel(BA ba, B4XViewWrapper parent, B4XViewWrapper into, int l, int w) {
        PanelWrapper p = new PanelWrapper();
        p.Initialize(ba, "");
        parent.AddView(p.getObject(), l, 0, w, parent.getHeight());
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(into, p.getObject());
    }

    public String _initialize(BA ba, Object callback, String eventName, B4XViewWrapper parent, int width) {
        this.width = width;
        panel(ba, parent, center, 0, parent.getWidth());
        shade.Initialize(ba, "");
        shade.setColor(0x99000000);
        shade.setVisible(false);
        shade.getObject().setOnClickListener(v -> _setleftopen(false));
        parent.AddView(shade.getObject(), 0, 0, parent.getWidth(), parent.getHeight());
        panel(ba, parent, left, -width, width).getObject().setBackgroundColor(0xFFF2F2F2);
        left.getObject().setClickable(true);
        return "";
    }

    public B4XViewWrapper _getcenterpanel() {
        return center;
    }

    public B4XViewWrapper _getleftpanel() {
        return left;
    }

    /** Swipe gestures are not part of this stand-in; the drawer opens and closes by code. */
    public String _setgestureenabled(boolean enabled) {
        return "";
    }

    public boolean _getleftopen() {
        return open;
    }

    public String _setleftopen(boolean value) {
        if (value == open) return "";
        open = value;
        shade.SetVisibleAnimated(200, value);
        left.SetLayoutAnimated(200, value ? 0 : -width, 0, width, left.getHeight());
        return "";
    }
}
