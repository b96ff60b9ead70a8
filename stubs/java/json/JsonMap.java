/*
 * Stand-in for the Bmob SDK's JSON map node: a JSON object of a server reply, read by key.
 */
package json;

import org.json.JSONObject;

public class JsonMap extends JsonNode {

    JsonMap(JSONObject value) {
        super(value);
    }

    /**
     * @return the node under the key, or null when the key is missing
     */
    public JsonNode get(String key) {
        JSONObject object = (JSONObject) value;
        return object.has(key) ? of(object.opt(key)) : null;
    }
}
