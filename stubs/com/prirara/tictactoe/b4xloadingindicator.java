// Stand-in for the XUI Views loading indicator: an indeterminate ProgressBar in its designer panel.
package com.prirara.tictactoe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xloadingindicator {
    private ViewGroup base;

    public String _initialize(BA ba, String eventName) {
        return "";
    }

    /**
     * lbl and props are ignored; the XUI Views indicator reads its style and colour from props.
     */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        this.base = (ViewGroup) base;
        ProgressBar bar = new ProgressBar(this.base.getContext());
        bar.setIndeterminate(true);
        this.base.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _hide();
        return "";
    }

    public String _show() {
        base.setVisibility(View.VISIBLE);
        return "";
    }

    public String _hide() {
        base.setVisibility(View.INVISIBLE);
        return "";
    }
}
