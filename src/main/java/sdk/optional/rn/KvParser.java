/*
 * Converts KV config JSON into plain Java collections by recursion. Objects become HashMaps
 * through parse, arrays become ArrayLists through toValue, and JSON null becomes Java null. All
 * other values stay as org.json returns them, so strings remain strings.
 */
package sdk.optional.rn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the KV config JSON into nested HashMaps (arrays into ArrayLists); strings stay strings.
 */
public class KvParser {
    public static HashMap<String, Object> parse(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        return parse(new JSONObject(json));
    }

    public static HashMap<String, Object> parse(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is converted before it is stored, so nested objects and arrays come out
            // fully converted.
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return parse((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Elements go through the same conversion, so arrays of objects become lists of
                // maps.
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL stands for a JSON null; mapping it to null means {"a":null} gives a map
        // holding key a with the value null.
        return value == JSONObject.NULL ? null : value;
    }
}
