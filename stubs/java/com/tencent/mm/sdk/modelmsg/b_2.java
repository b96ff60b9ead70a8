/*
 * Stand-in for the WeChat SDK's request parameters (under the name the app uses,
 * com.tencent.mm.sdk.modelmsg.b_2): reads the transaction id of WeChat's request from the extras
 * of the intent WeChat opened the app with.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class b_2 {

    /** transaction id */
    public String a;

    public b_2(Bundle bundle) {
        a = bundle.getString(com.tencent.mm.sdk.g.a_2.EXTRA_TRANSACTION);
    }
}
