/*
 * Stand-in for the Bmob SDK's JSON node: one value of a server reply (a map, a list or a plain value),
 * read through asMap/asList/asPrimitive/asLong; toString gives the value as JSON text.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonNode {

    /** JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL */
    final Object value;

    JsonNode(Object value) {
        this.value = value;
    }

    /**
     * Parses JSON text (an object, an array or a plain value).
     */
    public static JsonNode parse(String text) throws JSONException {
        return of(new JSONTokener(text).nextValue());
    }

    /**
     * Wraps a value read by org.json: objects become JsonMap, arrays JsonList.
     */
    public static JsonNode of(Object value) {
        if (value instanceof JSONObject) {
            return new JsonMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonList((JSONArray) value);
        }
        return new JsonNode(value);
    }

    /**
     * @throws ClassCastException when the node is not a map
     */
    public JsonMap asMap() {
        return (JsonMap) this;
    }

    /**
     * @throws ClassCastException when the node is not a list
     */
    public JsonList asList() {
        return (JsonList) this;
    }

    /**
     * The plain value: a String (without quotes), a Number or a Boolean.
     */
    public Object asPrimitive() {
        return value;
    }

    public long asLong() {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return Long.parseLong(String.valueOf(value));
    }

    /**
     * JSON text: a string value comes with its quotes.
     */
    @Override
    public String toString() {
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return String.valueOf(value);
    }
}
