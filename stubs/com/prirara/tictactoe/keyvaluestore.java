// Stand-in for the KeyValueStore library class: typed values kept in a serialized map in the app's
// files, written on every change, so they survive a process restart.
package com.prirara.tictactoe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import anywheresoftware.b4a.BA;

public class keyvaluestore {
    private File file;
    private HashMap<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public String _initialize(BA ba, String dir, String name) throws Exception {
        file = new File(dir, name);
        values = new HashMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values = (HashMap<String, Object>) in.readObject();
            }
        }
        return "";
    }

    /**
     * Rewrites the whole map on every put or remove, where KeyValueStore keeps each key as a row
     * of an SQLite table.
     */
    private void save() throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        }
    }

    public Object _get(String key) {
        return values.get(key);
    }

    public Object _getdefault(String key, Object defaultValue) {
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }

    public String _put(String key, Object value) throws Exception {
        values.put(key, value);
        save();
        return "";
    }

    public String _remove(String key) throws Exception {
        values.remove(key);
        save();
        return "";
    }
}
