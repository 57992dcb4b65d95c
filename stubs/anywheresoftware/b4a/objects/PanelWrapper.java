// Stand-in for the B4A runtime's PanelWrapper: a BALayout holding views at absolute positions.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.collections.List;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    public void LoadLayout(String name, BA ba) throws Exception {
        // Reads the JSON asset through LayoutLoader, where B4A loads the designer's .bal layout
        // file.
        LayoutLoader.load(getObject(), name, ba);
    }

    public void AddView(View v, int left, int top, int width, int height) {
        getObject().addView(v, new BALayout.LayoutParams(left, top, width, height));
    }

    public int getSize() {
        return getObject().getChildCount();
    }

    public View Get(int index) {
        return getObject().getChildAt(index);
    }

    public List GetAllViewsRecursive() {
        List l = new List();
        l.Initialize();
        addAll(getObject(), l);
        return l;
    }

    static void addAll(ViewGroup g, List l) {
        for (int i = 0; i < g.getChildCount(); i++) {
            l.Add(g.getChildAt(i));
            if (g.getChildAt(i) instanceof ViewGroup) addAll((ViewGroup) g.getChildAt(i), l);
        }
    }
}
