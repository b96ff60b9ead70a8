/*
 * Stand-in for the Bmob SDK's JSON list node: a JSON array of a server reply; toString gives its
 * JSON text.
 */
package json;

import org.json.JSONArray;

public class JsonList extends JsonNode {

    JsonList(JSONArray value) {
        super(value);
    }
}
