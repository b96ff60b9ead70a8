/*
 * Stand-in for the WeChat SDK's answer type (com.tencent.mm.sdk.modelbase.BaseResp): what the app
 * gives back to a request of WeChat's.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, while the SDK's BaseResp carries errCode, errStr and transaction.
 */
public class BaseResp {
}
