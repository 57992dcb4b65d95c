// Stand-in for the B4A runtime's designer layout loading. A layout is the asset <name>.json: a JSON
// array of views {type, name, l, t, w, h (dip; -1 fills the parent), text, tag, color, textColor,
// size, font, event, visible, views}. Each view is set on the module's field "_" + lower-case name,
// and its clicks raise <event>_click.
package anywheresoftware.b4a.objects;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

public class LayoutLoader {
    /** The designer name of each view a layout created. */
    public static final java.util.WeakHashMap<View, String> names = new java.util.WeakHashMap<>();

    static void load(ViewGroup parent, String name, BA ba) throws Exception {
        // Loads a JSON asset instead of B4A's designer .bal file, and runs no designer script
        // after adding the views, unlike B4A.
        InputStream in = BA.applicationContext.getAssets().open(name.toLowerCase(BA.cul) + ".json");
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        Class<?> module = Class.forName(ba.className);
        Object target = module.getDeclaredField("mostCurrent").get(null);
        addViews(parent, new JSONArray(text), ba, module, target);
    }

    private static int size(ViewGroup parent, JSONObject o, String key, boolean width) {
        int v = o.optInt(key, -1);
        if (v >= 0) return Common.DipToCurrent(v);
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        int p = lp == null ? -1 : width ? lp.width : lp.height;
        return p >= 0 ? p : width ? parent.getWidth() : parent.getHeight();
    }

    private static void addViews(ViewGroup parent, JSONArray views, BA ba, Class<?> module, Object target) throws Exception {
        for (int i = 0; i < views.length(); i++) {
            JSONObject o = views.getJSONObject(i);
            String type = o.getString("type");
            Field f = null;
            try {
                f = module.getDeclaredField("_" + o.optString("name").toLowerCase(BA.cul));
            } catch (NoSuchFieldException ignored) {
            }
            ViewWrapper<?> w = type.equals("Label") ? new LabelWrapper() : type.equals("ImageView") ? new ImageViewWrapper()
                    : type.equals("ScrollView") ? new ScrollViewWrapper() : new PanelWrapper();
            w.Initialize(ba, o.optString("event"));
            View v = w.getObject();
            int width = size(parent, o, "w", true), height = size(parent, o, "h", false);
            parent.addView(v, new anywheresoftware.b4a.BALayout.LayoutParams(Common.DipToCurrent(o.optInt("l")),
                    Common.DipToCurrent(o.optInt("t")), width, height));
            v.setTag(o.optString("tag"));
            names.put(v, o.optString("name"));
            if (o.has("color")) v.setBackgroundColor(Color.parseColor(o.getString("color")));
            v.setVisibility(o.optBoolean("visible", true) ? View.VISIBLE : View.GONE);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                t.setText(o.optString("text"));
                t.setTextSize(o.optInt("size", 16));
                t.setTextColor(Color.parseColor(o.optString("textColor", "#FFFFFF")));
                if (o.has("font")) t.setTypeface(o.getString("font").equals("awesome")
                        ? TypefaceWrapper.getFONTAWESOME() : TypefaceWrapper.getMATERIALICONS());
            }
            if (type.equals("Custom")) {
                Object custom = f.getType().newInstance();
                custom.getClass().getMethod("_initialize", BA.class, String.class).invoke(custom, ba, o.optString("event"));
                LabelWrapper lbl = new LabelWrapper();
                lbl.Initialize(ba, "");
                // The Props map is always empty here, so designer custom properties never reach
                // the view, and the label is fresh rather than carrying the designer's text
                // settings as in B4A.
                custom.getClass().getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class)
                        .invoke(custom, v, lbl, new Map());
                f.set(target, custom);
            } else if (f != null) {
                f.set(target, AbsObjectWrapper.ConvertToWrapper((AbsObjectWrapper) f.getType().newInstance(), v));
            }
            if (o.has("views")) {
                ViewGroup g = v instanceof android.widget.ScrollView ? (ViewGroup) ((ViewGroup) v).getChildAt(0) : (ViewGroup) v;
                addViews(g, o.getJSONArray("views"), ba, module, target);
            }
        }
    }
}
