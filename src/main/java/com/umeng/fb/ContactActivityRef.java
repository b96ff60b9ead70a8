/*
 * Holds a fixed reference to a ContactActivity; the shown code gives it no behaviour.
 */
package com.umeng.fb;

final class ContactActivityRef {
    final ContactActivity activity;

    ContactActivityRef(ContactActivity activity) {
        this.activity = activity;
    }
}
