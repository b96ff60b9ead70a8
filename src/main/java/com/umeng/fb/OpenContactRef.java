/*
 * Holds a fixed reference to an OpenContactListener, so resource lookups can reach its activity.
 */
package com.umeng.fb;

final class OpenContactRef {
    final OpenContactListener listener;

    OpenContactRef(OpenContactListener listener) {
        this.listener = listener;
    }
}
