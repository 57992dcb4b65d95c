// Stand-in for the B4A runtime's JSONParser and JSONGenerator, on org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    public Map NextObject() throws JSONException {
        return toMap(new JSONObject(new JSONTokener(text)));
    }

    private static Object convert(Object o) throws JSONException {
        if (o instanceof JSONObject) return toMap((JSONObject) o).getObject();
        if (o instanceof JSONArray) {
            List l = new List();
            l.Initialize();
            for (int i = 0; i < ((JSONArray) o).length(); i++) l.Add(convert(((JSONArray) o).get(i)));
            return l.getObject();
        }
        return o == JSONObject.NULL ? null : o;
    }

    private static Map toMap(JSONObject jo) throws JSONException {
        Map m = new Map();
        m.Initialize();
        for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
            String k = it.next();
            m.Put(k, convert(jo.get(k)));
        }
        return m;
    }

    public static class JSONGenerator {
        private JSONObject json;

        public void Initialize(Map map) {
            json = new JSONObject(map.getObject());
        }

        public String ToPrettyString(int indent) throws JSONException {
            return indent > 0 ? json.toString(indent) : json.toString();
        }
    }
}
