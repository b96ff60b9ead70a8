/*
 * Stand-in for the Bmob SDK's request configuration: what request.RequestManager sends (GET or POST,
 * the path on the Bmob server, the parameters that make the JSON body).
 */
package request;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {

    /** 0 GET, 1 POST */
    public final int method;
    /** the server the path belongs to ("api"); the stand-in serves every one from one base URL */
    public final String apiMethod;
    /** a path on the server, or a full URL */
    public final String url;
    public final Map<String, Object> params;
    public final Context context;

    public ApiRequest(Context context, int method, String apiMethod, String url,
            Map<String, Object> params) {
        this.context = context;
        this.method = method;
        this.apiMethod = apiMethod;
        this.url = url;
        this.params = params;
    }

    /**
     * The body of a POST: the parameters as one JSON object, e.g. {"params":{"data":{"_e":"getCoverUrl"}}}.
     */
    public String getBody() {
        return params == null ? "{}" : new JSONObject(params).toString();
    }
}
