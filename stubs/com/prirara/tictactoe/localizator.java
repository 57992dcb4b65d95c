// Stand-in for the Localizator library class: texts from the assets file "strings.txt", one per
// line as key TAB language TAB text ("\n" for a line break). An unknown key comes back unchanged.
package com.prirara.tictactoe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class localizator {
    private final HashMap<String, String> texts = new HashMap<>();
    private String language = Locale.getDefault().getLanguage();

    public String _initialize(BA ba, String dir, String fileName) throws Exception {
        // The dir argument is ignored and the file always comes from the assets, where Localizator
        // reads an SQLite database from the folder given.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(BA.applicationContext.getAssets().open(fileName),
                StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] p = line.split("\t");
                if (p.length == 3) texts.put(p[1] + "\t" + p[0], p[2].replace("\\n", "\n"));
            }
        }
        return "";
    }

    public String _getlanguage() {
        return language;
    }

    public String _forcelocale(String lang) {
        language = lang;
        return "";
    }

    public String _localize(String key) {
        String t = texts.get(language + "\t" + key);
        return t == null ? key : t;
    }

    /** Localizes the key, then puts the n-th parameter in place of {n}. */
    public String _localizeparams(String key, List params) {
        String t = _localize(key);
        for (int i = 0; i < params.getSize(); i++) t = t.replace("{" + (i + 1) + "}", BA.ObjectToString(params.Get(i)));
        return t;
    }

    public List _localizelist(List keys) {
        List l = new List();
        l.Initialize();
        for (int i = 0; i < keys.getSize(); i++) l.Add(_localize(BA.ObjectToString(keys.Get(i))));
        return l;
    }

    public String _localizelayout(PanelWrapper panel) {
        localizeViews(panel.getObject());
        return "";
    }

    private void localizeViews(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView) ((TextView) v).setText(_localize(((TextView) v).getText().toString()));
            else if (v instanceof ViewGroup) localizeViews((ViewGroup) v);
        }
    }
}
