/*
 * Stand-in for the Bmob SDK's server time client: asks the Bmob server (request.RequestManager)
 * for GET /8/timestamp, whose reply data is the server time as a number.
 */
package servertime;

import android.content.Context;

import cn.bmob.v3.listener.XListener;

import request.ApiRequest;
import request.RequestManager;

public class ServerTimeClient {

    public void fetch(Context context, XListener listener) {
        RequestManager.getInstance(context).request(
                new ApiRequest(context, 0, "api", "/8/timestamp", null), listener);
    }
}
